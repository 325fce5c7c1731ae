/*
 * Follows one barcode through the Mobile Vision tracker callbacks and keeps its BarcodeGraphic on
 * the overlay only while the barcode is being seen. onUpdate adds the graphic and hands it the
 * newest barcode, and onMissing and onDone take it off. onNewItem reports the first sighting to an
 * optional listener.
 */
package com.k2.workspace.features.barcode;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.barcode.Barcode;

public class BarcodeGraphicTracker extends Tracker<Barcode> {
    public GraphicOverlay<BarcodeGraphic> overlay;
    public BarcodeGraphic graphic;
    public NewDetectionListener detectionListener;

    public BarcodeGraphicTracker(GraphicOverlay<BarcodeGraphic> overlay, BarcodeGraphic graphic) {
        this.overlay = overlay;
        this.graphic = graphic;
    }

    @Override
    public void onDone() {
        overlay.remove(graphic);
    }

    @Override
    public void onNewItem(int id, Barcode item) {
        graphic.setId(id);

        // With no listener set, the first sighting is simply not reported.
        if (detectionListener != null) {
            detectionListener.onDetected(item);
        }
    }

    @Override
    public void onMissing(Detector.Detections<Barcode> detections) {
        overlay.remove(graphic);
    }

    @Override
    public void onUpdate(Detector.Detections<Barcode> detections, Barcode item) {
        // Adding on every update, not only in onNewItem, puts the graphic back after onMissing
        // removed it.
        overlay.add(graphic);
        graphic.updateBarcode(item);
    }

    /**
     * Must be set before onNewItem runs for the first detection to reach the listener.
     */
    public void setDetectionListener(NewDetectionListener listener) {
        this.detectionListener = listener;
    }

    public interface NewDetectionListener {
        void onDetected(Barcode barcode);
    }
}
