/*
 * Shows a full-screen dialog holding the camera preview, the builder's graphic overlay, an
 * optional centred frame image and a prompt, all configured from the builder. Surface callbacks
 * tie the camera to the preview: when the surface is created the builder starts the camera, and
 * when it is destroyed the builder stops it. Closing the dialog releases the camera. Detections
 * arrive in onDetected, where a volatile flag lets only the first one through. That detection may
 * beep, then swaps the frame image, stops the camera and closes the dialog through the builder,
 * and finally reaches the listener on the UI thread.
 */
package com.k2.workspace.features.barcode;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.vision.barcode.Barcode;

/**
 * A full-screen camera preview with the tracked barcodes drawn over it. The first barcode the
 * trackers report closes the scanner and goes to the builder's result listener.
 */
public class MaterialBarcodeScanner implements BarcodeGraphicTracker.NewDetectionListener {

    public interface OnResultListener {
        void onResult(Barcode barcode);
    }

    public final MaterialBarcodeScannerBuilder builder;
    private Dialog dialog;
    private ImageView centerOverlay;
    /**
     * Set by the first detection and never reset, so one scanner instance delivers at most one
     * result. It is volatile so that a write from one detector thread is seen by the others.
     */
    private volatile boolean resultSent;

    public MaterialBarcodeScanner(MaterialBarcodeScannerBuilder builder) {
        this.builder = builder;
    }

    /**
     * Shows the scanner on the activity's UI thread, so it may be called from any thread.
     */
    public void start() {
        builder.hostActivity.runOnUiThread(this::show);
    }

    private void show() {
        Activity activity = builder.hostActivity;
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.BLACK);
        SurfaceView preview = new SurfaceView(activity);
        root.addView(preview, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(builder.graphicOverlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.centerOverlay) {
            centerOverlay = new ImageView(activity);
            centerOverlay.setImageResource(builder.overlayDrawable);
            // The frame image is a square two thirds of the screen width on each side; a
            // 1080-pixel-wide screen gives 720 pixels.
            int side = activity.getResources().getDisplayMetrics().widthPixels * 2 / 3;
            root.addView(centerOverlay, new FrameLayout.LayoutParams(side, side, Gravity.CENTER));
        }
        TextView prompt = new TextView(activity);
        prompt.setText(builder.promptText);
        prompt.setTextColor(Color.WHITE);
        // setPadding takes pixels, so the prompt sits 96 pixels above the bottom edge.
        prompt.setPadding(0, 0, 0, 96);
        root.addView(prompt, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        preview.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The camera can only start once the surface exists. startCamera catches its own
                // failures, so this callback does not throw.
                builder.startCamera(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // builder.stop also dismisses the dialog, and the dismiss listener then releases
                // the camera.
                builder.stop();
            }
        });
        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(root);
        // Releasing the camera on dismissal covers every way the dialog closes, whether the user
        // backs out or a detection stops the scanner.
        dialog.setOnDismissListener(d -> builder.release());
        dialog.show();
    }

    /**
     * Does nothing if the dialog was never shown or has already closed, so stop can run more than
     * once without error.
     */
    void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Trackers call this from the detector's thread; only the first barcode is handed on.
     */
    @Override
    public void onDetected(final Barcode barcode) {
        if (resultSent) {
            return;
        }
        resultSent = true;
        if (builder.beepEnabled) {
            // The volume is 100 on ToneGenerator's 0 to 100 scale. The generator is released on
            // the main thread after 150 ms, the same length as the tone.
            final ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_MUSIC, 100);
            tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
            new Handler(Looper.getMainLooper()).postDelayed(tone::release, 150);
        }
        // The view change, stop and the listener run on the UI thread because onDetected is called
        // on the detector's thread. stop comes before the listener, so the dialog is already
        // closing when the result is handled.
        builder.hostActivity.runOnUiThread(() -> {
            if (centerOverlay != null) {
                centerOverlay.setImageResource(builder.detectedOverlayDrawable);
            }
            builder.stop();
            if (builder.onResultListener != null) {
                builder.onResultListener.onResult(barcode);
            }
        });
    }
}
