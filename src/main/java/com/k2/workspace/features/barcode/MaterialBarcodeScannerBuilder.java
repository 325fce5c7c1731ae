package com.k2.workspace.features.barcode;

import android.app.Activity;
import android.content.res.Configuration;
import android.util.Log;
import android.view.SurfaceHolder;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.images.Size;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.k2.workspace.R;

/**
 * Collects the scanner's settings; build() wires a barcode detector and camera source to a new
 * MaterialBarcodeScanner, which start() then shows.
 */
public class MaterialBarcodeScannerBuilder {
    private Activity activity;
    private boolean autoFocus;
    private boolean beepEnabled;
    private boolean centerOverlay;
    private String promptText = "";
    private int overlayDrawable;
    private int detectedOverlayDrawable;
    private MaterialBarcodeScanner.OnResultListener onResultListener;
    private CameraSource cameraSource;
    private GraphicOverlay<BarcodeGraphic> graphicOverlay;
    private MaterialBarcodeScanner scanner;

    public MaterialBarcodeScannerBuilder setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public MaterialBarcodeScannerBuilder setAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
        return this;
    }

    public MaterialBarcodeScannerBuilder setBeepEnabled() {
        this.beepEnabled = true;
        return this;
    }

    public MaterialBarcodeScannerBuilder setPromptText(String promptText) {
        this.promptText = promptText;
        return this;
    }

    public MaterialBarcodeScannerBuilder setCenterOverlay() {
        this.centerOverlay = true;
        return this;
    }

    public MaterialBarcodeScannerBuilder setOnResultListener(MaterialBarcodeScanner.OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
        return this;
    }

    public MaterialBarcodeScannerBuilder setOverlayDrawables(int overlayDrawable, int detectedOverlayDrawable) {
        this.overlayDrawable = overlayDrawable;
        this.detectedOverlayDrawable = detectedOverlayDrawable;
        return this;
    }

    public MaterialBarcodeScanner build() {
        scanner = new MaterialBarcodeScanner(this);
        graphicOverlay = new GraphicOverlay<>(activity);
        BarcodeDetector detector = new BarcodeDetector.Builder(activity).setBarcodeFormats(Barcode.ALL_FORMATS).build();
        detector.setProcessor(new MultiProcessor.Builder<>(new BarcodeTrackerFactory(graphicOverlay, scanner,
                ContextCompat.getColor(activity, R.color.colorAccent))).build());
        cameraSource = new CameraSource.Builder(activity, detector)
                .setFacing(CameraSource.CAMERA_FACING_BACK)
                .setAutoFocusEnabled(autoFocus)
                .setRequestedFps(15.0f)
                .build();
        return scanner;
    }

    /**
     * Starts the camera on the preview surface. Without a camera, or without permission for it, the
     * failure is logged and the scanner stays open until it is dismissed.
     */
    void startCamera(SurfaceHolder holder) {
        try {
            cameraSource.start(holder);
            Size size = cameraSource.getPreviewSize();
            boolean portrait = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            graphicOverlay.setPreviewSize(portrait ? size.getHeight() : size.getWidth(), portrait ? size.getWidth() : size.getHeight());
        } catch (Exception e) {
            Log.e("MaterialBarcodeScanner", "Could not start the camera: " + e.getMessage());
        }
    }

    /**
     * Stops the camera and closes the scanner.
     */
    public void stop() {
        if (cameraSource != null) {
            cameraSource.stop();
        }
        if (scanner != null) {
            scanner.dismiss();
        }
    }

    Activity getActivity() {
        return activity;
    }

    boolean isBeepEnabled() {
        return beepEnabled;
    }

    boolean hasCenterOverlay() {
        return centerOverlay;
    }

    String getPromptText() {
        return promptText;
    }

    int getOverlayDrawable() {
        return overlayDrawable;
    }

    int getDetectedOverlayDrawable() {
        return detectedOverlayDrawable;
    }

    MaterialBarcodeScanner.OnResultListener getOnResultListener() {
        return onResultListener;
    }

    GraphicOverlay<BarcodeGraphic> getGraphicOverlay() {
        return graphicOverlay;
    }
}
