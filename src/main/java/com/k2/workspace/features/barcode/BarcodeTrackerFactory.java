/*
 * Creates a tracker and graphic pair for each barcode the MultiProcessor starts following. Every
 * call to create makes a fresh BarcodeGraphic in the configured color and wraps it in a
 * BarcodeGraphicTracker tied to the shared overlay. It then attaches the detection listener if one
 * was given.
 */
package com.k2.workspace.features.barcode;

import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

public class BarcodeTrackerFactory implements MultiProcessor.Factory<Barcode> {
    public GraphicOverlay<BarcodeGraphic> overlay;
    public BarcodeGraphicTracker.NewDetectionListener detectionListener;
    public int color;

    public BarcodeTrackerFactory(GraphicOverlay<BarcodeGraphic> barcodeGraphicOverlay, BarcodeGraphicTracker.NewDetectionListener detectionListener, int color) {
        this.overlay = barcodeGraphicOverlay;
        this.detectionListener = detectionListener;
        this.color = color;
    }

    @Override
    public Tracker<Barcode> create(Barcode barcode) {
        BarcodeGraphic graphic = new BarcodeGraphic(overlay, color);
        BarcodeGraphicTracker tracker = new BarcodeGraphicTracker(overlay, graphic);

        // A null listener leaves the tracker's listener null, which onNewItem already skips.
        if (detectionListener != null) {
            tracker.setDetectionListener(detectionListener);
        }

        return tracker;
    }
}
