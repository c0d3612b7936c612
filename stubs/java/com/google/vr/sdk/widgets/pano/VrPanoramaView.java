// A plain stand-in for Google VR's VrPanoramaView (com.google.vr.sdk), written from this app's
// callers; the SDK is not served by any registry here. It renders no sphere: the panorama is shown
// flat, filling the view's height, and a horizontal drag pans along it.
package com.google.vr.sdk.widgets.pano;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class VrPanoramaView extends ImageView {

    public static class Options {
        public static final int TYPE_MONO = 1;

        public int inputType = TYPE_MONO;
    }

    private Bitmap bitmap;
    private boolean touchTracking = true;
    private boolean paused = false;
    private float panX = 0;
    private float lastX;

    public VrPanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setTouchTrackingEnabled(boolean enabled) {
        touchTracking = enabled;
    }

    // This flat view draws no fullscreen, info or stereo buttons, so these switches have nothing
    // to show or hide.
    public void setFullscreenButtonEnabled(boolean enabled) {
    }

    public void setInfoButtonEnabled(boolean enabled) {
    }

    public void setStereoModeButtonEnabled(boolean enabled) {
    }

    /**
     * options is ignored here, while the SDK reads its inputType to tell a mono image from a
     * stereo one.
     */
    public void loadImageFromBitmap(Bitmap bitmap, Options options) {
        this.bitmap = bitmap;
        panX = 0;
        setImageBitmap(bitmap);
        updateMatrix();
    }

    /**
     * This only stops drag panning here; the SDK pauses its rendering.
     */
    public void pauseRendering() {
        paused = true;
    }

    public void resumeRendering() {
        paused = false;
    }

    public void shutdown() {
        setImageDrawable(null);
        bitmap = null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchTracking || paused || bitmap == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                panX += event.getX() - lastX;
                lastX = event.getX();
                updateMatrix();
                return true;
        }
        return super.onTouchEvent(event);
    }

    /** Scales the image to cover the view, centred, shifted by the pan and kept inside the image. */
    private void updateMatrix() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = Math.max((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float slack = bitmap.getWidth() * scale - getWidth();
        panX = Math.max(-slack / 2, Math.min(slack / 2, panX));
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(-slack / 2 + panX, (getHeight() - bitmap.getHeight() * scale) / 2);
        setImageMatrix(matrix);
    }
}
