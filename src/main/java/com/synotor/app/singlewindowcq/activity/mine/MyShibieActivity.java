/*
 * Screen that shows a fixed QR-code image from the app's resources and decodes it off the main
 * thread. onCreate sets up the views and a placeholder text, then starts DecodeTask. The task's
 * background step reads the same image into an ARGB pixel array and feeds it to ZXing's
 * MultiFormatReader. onPostExecute then writes either the decoded text or a not-found message into
 * tv_result.
 */
package com.synotor.app.singlewindowcq.activity.mine;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.synotor.app.singlewindowcq.R;

/**
 * 识别：识别在线咨询页的QQ群二维码图片，显示其内容
 */
public class MyShibieActivity extends Activity implements View.OnClickListener {

    private ImageView iv_code;
    private TextView tv_result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_shibie);
        findViewById();
        // Started after findViewById so that tv_result exists when onPostExecute writes to it.
        new DecodeTask().execute();
    }

    private void findViewById() {
        TextView title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("识别二维码");
        ImageButton title_back_ib = (ImageButton) findViewById(R.id.title_back_ib);
        title_back_ib.setVisibility(View.VISIBLE);
        title_back_ib.setOnClickListener(this);
        iv_code = (ImageView) findViewById(R.id.iv_code);
        iv_code.setImageResource(R.mipmap.zixun_qq_qun);
        tv_result = (TextView) findViewById(R.id.tv_result);
        tv_result.setText("正在识别...");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_ib://返回
                finish();
                overridePendingTransition(R.anim.back_common_in, R.anim.back_left_out);
                break;
        }
    }

    private class DecodeTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            // The resource is decoded again here, and getPixels copies it row by row into one int
            // array with stride equal to the width. For example, a 300x300 image gives 90,000 ARGB
            // values.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.zixun_qq_qun);
            int width = bitmap.getWidth(), height = bitmap.getHeight();
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
            try {
                // HybridBinarizer turns the luminance values into black and white for the reader.
                // A ReaderException, thrown when no code is found or it can't be read, is turned
                // into null.
                return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            } catch (ReaderException e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String text) {
            // A null result means the decode step caught a ReaderException.
            if (text != null) {
                tv_result.setText(text);
            } else {
                tv_result.setText("未识别到二维码");
            }
        }
    }
}
