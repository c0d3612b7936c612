/*
 * Opens the camera in onResume and starts the preview once both the camera and the preview surface
 * exist. onResume and surfaceCreated each check the other's field, so the preview starts from
 * whichever of the two runs second. Each preview frame reaches onPreviewFrame, which starts at
 * most one DecodeTask at a time and drops the frames that arrive while that task runs. The task
 * reads the frame's luminance with the shared MultiFormatReader on a background thread. Back on
 * the main thread it either clears decodeTask so a later frame can be tried, or returns the text
 * under the "result" extra with RESULT_OK and finishes.
 */
package com.synotor.app.singlewindowcq.utils.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.synotor.app.singlewindowcq.R;

import java.io.IOException;

/**
 * 扫描二维码/条码：打开相机预览，逐帧交给zxing识别，识别到后把内容放在"result"里返回
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private SurfaceView sv_preview;
    private Camera camera;
    private SurfaceHolder surfaceHolder;
    private DecodeTask decodeTask;
    private final MultiFormatReader multiFormatReader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        findViewById();
    }

    private void findViewById() {
        TextView title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("扫一扫");
        ImageButton title_back_ib = (ImageButton) findViewById(R.id.title_back_ib);
        title_back_ib.setVisibility(View.VISIBLE);
        title_back_ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sv_preview = (SurfaceView) findViewById(R.id.sv_preview);
        sv_preview.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        camera = Camera.open();
        // A value of 90 turns only the on-screen preview to portrait; the byte arrays passed to
        // onPreviewFrame keep the sensor's own layout, and the decoder reads them that way.
        camera.setDisplayOrientation(90);
        camera.setPreviewCallback(this);
        // onResume and surfaceCreated can run in either order, so each one starts the preview only
        // when the other has already supplied its part.
        if (surfaceHolder != null) {
            startPreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // The callback is cleared before stopPreview and release so that no more frames are
            // delivered for a camera that is being released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Precondition: both camera and surfaceHolder are non-null. If setPreviewDisplay throws, the
     * error is only printed and startPreview is still called.
     */
    private void startPreview() {
        try {
            camera.setPreviewDisplay(surfaceHolder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        camera.startPreview();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Nulling the holder stops a later onResume from attaching the camera to a surface that no
        // longer exists.
        surfaceHolder = null;
    }

    // 每一帧预览：上一帧识别完才识别下一帧
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // decodeTask works as a busy flag. It is set here and cleared only in onPostExecute, so at
        // most one task holds multiFormatReader at any time.
        if (decodeTask == null) {
            Camera.Size size = camera.getParameters().getPreviewSize();
            decodeTask = new DecodeTask(data, size.width, size.height);
            decodeTask.execute();
        }
    }

    private class DecodeTask extends AsyncTask<Void, Void, String> {

        private byte[] data;
        private int width, height;

        DecodeTask(byte[] data, int width, int height) {
            this.data = data;
            this.width = width;
            this.height = height;
        }

        @Override
        protected String doInBackground(Void... params) {
            // 预览帧为NV21格式，前width*height个字节即亮度
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
                    0, 0, width, height, false);
            // A frame with no readable code throws ReaderException, and the task returns null for
            // it, so the main thread simply waits for a later frame.
            try {
                return multiFormatReader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            } catch (ReaderException e) {
                return null;
            } finally {
                // The reader is reset after every attempt, whether it succeeded or failed, so no
                // state carries over from one frame to the next.
                multiFormatReader.reset();
            }
        }

        @Override
        protected void onPostExecute(String text) {
            // decodeTask is cleared before the null check, so a failed frame lets the next
            // onPreviewFrame start a new task.
            decodeTask = null;
            if (text != null) {
                Intent intent = new Intent();
                intent.putExtra("result", text);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }
}
