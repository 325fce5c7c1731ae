/*
 * Fluent setters fill package-visible fields that MaterialBarcodeScanner reads directly.
 * setActivity must be called before build, because build needs the activity for the overlay, the
 * detector, the accent colour and the camera source. build() creates the scanner and an overlay,
 * then a detector for all barcode formats whose multi-processor tracker factory feeds both the
 * overlay and the scanner. It also creates a back-facing camera source requesting 15 frames per
 * second. Over the scanner's life its callbacks then call startCamera, stop and release, in that
 * order.
 */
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
 * Collects the scanner's settings (read by MaterialBarcodeScanner); build() wires a barcode
 * detector and camera source to a new MaterialBarcodeScanner, which start() then shows.
 */
public class MaterialBarcodeScannerBuilder {
    Activity hostActivity;
    boolean autoFocus;
    boolean beepEnabled;
    boolean centerOverlay;
    String promptText = "";
    int overlayDrawable;
    int detectedOverlayDrawable;
    MaterialBarcodeScanner.OnResultListener onResultListener;
    /**
     * Set by build and cleared by release, so a stop or release that comes after release finds
     * null and does nothing.
     */
    private CameraSource cameraSource;
    GraphicOverlay<BarcodeGraphic> graphicOverlay;
    private MaterialBarcodeScanner scanner;

    public MaterialBarcodeScannerBuilder setActivity(Activity activity) {
        this.hostActivity = activity;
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

    /**
     * Each call makes a new scanner, overlay, detector and camera source and replaces the ones
     * held in these fields.
     */
    public MaterialBarcodeScanner build() {
        scanner = new MaterialBarcodeScanner(this);
        graphicOverlay = new GraphicOverlay<>(hostActivity);
        BarcodeDetector detector = new BarcodeDetector.Builder(hostActivity).setBarcodeFormats(Barcode.ALL_FORMATS).build();
        detector.setProcessor(new MultiProcessor.Builder<>(new BarcodeTrackerFactory(graphicOverlay, scanner,
                ContextCompat.getColor(hostActivity, R.color.colorAccent))).build());
        cameraSource = new CameraSource.Builder(hostActivity, detector)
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
            boolean portrait = hostActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            // In portrait the code swaps the preview's width and height before handing them to the
            // overlay, so a 1280x720 preview becomes 720 wide by 1280 high.
            graphicOverlay.setPreviewSize(portrait ? size.getHeight() : size.getWidth(), portrait ? size.getWidth() : size.getHeight());
        } catch (Exception e) {
            Log.e("MaterialBarcodeScanner", "Could not start the camera: " + e.getMessage());
        }
    }

    /**
     * Stops the camera and closes the scanner.
     */
    public void stop() {
        // Runs both from the surface callback and after a detection. The null checks let it run
        // before build, or after release has cleared the camera source.
        if (cameraSource != null) {
            cameraSource.stop();
        }
        if (scanner != null) {
            scanner.dismiss();
        }
    }

    /**
     * Releases the camera and its detector once the scanner has closed.
     */
    void release() {
        // Clearing the field makes a second release do nothing and keeps later stop calls away
        // from a source that has already been released.
        if (cameraSource != null) {
            cameraSource.release();
            cameraSource = null;
        }
    }
}
