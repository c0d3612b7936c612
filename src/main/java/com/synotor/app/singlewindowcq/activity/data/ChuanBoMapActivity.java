/*
 * Shows a vessel's position and track on a web map for the MMSI passed in the launching Intent,
 * using a WebView built at runtime and added to a layout container. The MMSI is kept in a field
 * and reused both in the map query and when opening the detail screen. On destroy the WebView is
 * blanked, detached and destroyed. The class also holds a background task that posts a vessel
 * unsubscription and reports the server's message, plus helpers for request parameters and WebView
 * settings.
 */
package com.synotor.app.singlewindowcq.activity.data;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synotor.app.singlewindowcq.R;
import com.synotor.app.singlewindowcq.activity.BaseActivity;
import com.synotor.app.singlewindowcq.config.Config;
import com.synotor.app.singlewindowcq.domain.ChuanBo;
import com.synotor.app.singlewindowcq.domain.Result;
import com.synotor.app.singlewindowcq.middle.DataWare;
import com.synotor.app.singlewindowcq.permission.FloatWindowManager;
import com.synotor.app.singlewindowcq.utils.NetworkUtils;
import com.synotor.app.singlewindowcq.view.Html5WebView;

import java.util.HashMap;
import java.util.Map;

public class ChuanBoMapActivity extends BaseActivity implements View.OnClickListener {
    private WebView mWebView;
    private LinearLayout mLayout;
    private ProgressDialog pd;
    private Boolean isSuccess;
    private String msg;
    private ChuanBo chuanBo;
    private String MMSI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dingyue_chuanbo_map);
        Intent intent = getIntent();
        // A missing extra becomes an empty string, so later encoding and the detail Intent get a
        // non-null value; with no extra the query ends up as kw= with nothing after it.
        MMSI = intent.getStringExtra("MMSI") == null ? "" : intent.getStringExtra("MMSI");
        initView();
    }

    private void initView() {
        ImageButton title_back_ib = (ImageButton) findViewById(R.id.title_back_ib);
        title_back_ib.setVisibility(View.VISIBLE);
        title_back_ib.setOnClickListener(this);
        TextView bt_stop_record = (TextView) findViewById(R.id.bt_stop_record);
        bt_stop_record.setOnClickListener(this);
        mLayout = (LinearLayout) findViewById(R.id.web_layout);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // Built with the application context rather than the activity, and sized to fill the
        // container added below.
        mWebView = new Html5WebView(getApplicationContext());
        mWebView.setLayoutParams(params);
        mLayout.addView(mWebView);
        // Uri.encode percent-encodes the MMSI so characters such as spaces or ampersands cannot
        // split the query string.
        String url = "http://api.shipxy.com/apicall/location?k=YOUR_SHIPXY_API_KEY&kw=" + Uri.encode(MMSI) +
                "&tip=1&track=1";
        mWebView.loadUrl(url);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume hides the floating window while the startJQR flag is set.
        if (Config.startJQR) {
            FloatWindowManager.getInstance().dismissWindow();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //安全地销毁Webview控件
        if (mWebView != null) {
            // Loading a blank page and clearing history first, then removing the view from its
            // parent, lets destroy run on a detached WebView; nulling the field keeps later calls
            // off the destroyed instance.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();

            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_stop_record:
                // Forwards the same MMSI so the detail screen describes the vessel shown on the
                // map.
                Intent intent = new Intent(this, ChuanBoDetailActivity.class);
                intent.putExtra("MMSI", MMSI);
                startActivity(intent);
                break;
            case R.id.title_back_ib:
                super.onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * 取消船舶订阅任务
     */
    private class CancelChuanBoTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Request parameters supplied by the caller, such as the map built by getData.
         */
        private Map<String, String> param;

        CancelChuanBoTask(Map<String, String> param) {
            this.param = param;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Runs off the UI thread; a result code of 0 counts as success and anything else as
            // failure.
            Result result = new DataWare().GetSaveData(ChuanBoMapActivity.this, param, "", "VesselUnsubscription");
            if (result.getCode() == 0) {
                isSuccess = true;
            } else {
                isSuccess = false;
            }
            // The outcome and server message are stored in the activity's fields so onPostExecute
            // can read them on the UI thread.
            msg = result.getMessage();
            return isSuccess;
        }

        @Override
        protected void onPostExecute(final Boolean success) {

            // Dismisses the progress dialog only if one exists and is showing.
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
            Toast.makeText(ChuanBoMapActivity.this, msg, Toast.LENGTH_SHORT).show();
            // On success the screen closes; on failure the toast is the only feedback.
            if (success) {
                onBackPressed();
            }
        }

    }

    /**
     * 传输参数
     */
    public Map<String, String> getData(String mmsi) {
        Map<String, String> params = new HashMap<String, String>();
        // The token comes from the logged-in user held in Config, so Config.user must be set
        // before calling.
        params.put("Token", Config.user.getToken());
        params.put("MMSI", mmsi);
        return params;
    }

    /**
     *  初始化WebSetting
     */
    private void setWebSettings(WebView mWebView) {
        WebSettings webSettings = mWebView.getSettings();
        // Online, pages load normally; offline, cached content is used even if stale, falling back
        // to the network.
        if (NetworkUtils.isNetworkAvailable(this)) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Network images are blocked, so remote images are not fetched.
        webSettings.setBlockNetworkImage(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
    }
}
