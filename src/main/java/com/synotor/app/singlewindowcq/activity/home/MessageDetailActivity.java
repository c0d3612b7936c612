/*
 * Shows one message in full: onCreate reads the messageid and flag extras, binds the views, then
 * starts GetDataTask. The task posts messageid and token to "MessageDetail" and parses the data
 * into newsBean with Gson. On success, setData fills in the publish date and rewrites the HTML
 * with Jsoup so trailing images span the width. It then loads the HTML into the WebView and sets
 * the titles; on failure the server message is toasted. When Config.startJQR is on, onBackPressed
 * sets Config.showFlag from the flag extra.
 */
package com.synotor.app.singlewindowcq.activity.home;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.synotor.app.singlewindowcq.R;
import com.synotor.app.singlewindowcq.config.Config;
import com.synotor.app.singlewindowcq.domain.NewsBean;
import com.synotor.app.singlewindowcq.domain.Result;
import com.synotor.app.singlewindowcq.middle.DataWare;
import com.synotor.app.singlewindowcq.permission.FloatWindowManager;
import com.synotor.app.singlewindowcq.utils.ToolUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class MessageDetailActivity extends AppCompatActivity {


    private ImageButton title_back_ib;
    private TextView title;
    private WebView news_detail;
    private ImageView news_detail_photo_iv;
    private CollapsingToolbarLayout mToolbarLayout;
    private TextView news_detail_author;
    private TextView news_detail_from;
    private String messageid;
    private NewsBean newsBean;
    private String msg;
    private String flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msg_notice_detail);

        if (Config.startJQR)
            FloatWindowManager.getInstance().dismissWindow();
        Intent intent = getIntent();
        // Missing extras become empty strings, so the request map and flag.contains never receive
        // null.
        messageid = (intent.getStringExtra("messageid") == null) ? "" : intent.getStringExtra("messageid");
        flag = (intent.getStringExtra("flag") == null) ? "" : intent.getStringExtra("flag");
        findViewById();
        new GetDataTask().execute();
    }

    public void findViewById() {

        news_detail_from = (TextView) findViewById(R.id.news_detail_from_tv);
        news_detail = (WebView) findViewById(R.id.news_detail_body_tv);

        news_detail.setHorizontalScrollBarEnabled(false);
        news_detail.setVerticalScrollBarEnabled(false);


        news_detail_author = (TextView) findViewById(R.id.news_detail_author);
        news_detail_author.setVisibility(View.GONE);
        news_detail_photo_iv = (ImageView) findViewById(R.id.news_detail_photo_iv);
        mToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);


        title_back_ib = (ImageButton) findViewById(R.id.title_back_ib);
        title = (TextView) findViewById(R.id.title);
        title_back_ib.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });
    }

    public void setData() {

        // The date line is filled only when a publish date is present.
        if (!ToolUtils.isNullOrEmpty(newsBean.getPublishdate())) {
            news_detail_from.setText("发布时间：" + newsBean.getPublishdate());
        }

        Document doc_Dis = Jsoup.parse(newsBean.getContent());
        Elements ele_Img = doc_Dis.getElementsByTag("img");
        if (ele_Img.size() != 0) {
            for (Element e_Img : ele_Img) {
                // nextElementSibling skips text nodes, so in <p><img><img></p> only the last image
                // becomes width 100% with auto height.
                if (e_Img.nextElementSibling() == null)
                    e_Img.attr("width", "100%").attr("height", "auto");
            }
        }
        // loadDataWithBaseURL takes the HTML as it is, so a '%' or '#' in it is not read as URL
        // encoding; the charset is UTF-8 for the Chinese text.
        news_detail.loadDataWithBaseURL(null, doc_Dis.toString(), "text/html", "utf-8", null);
        // These settings are applied after the HTML is loaded into the WebView.
        setWebSettings(news_detail);
        mToolbarLayout.setTitle(newsBean.getTitle());
        title.setText(newsBean.getTitle());
        // Selecting the TextView is what starts a marquee scroll, if the layout sets marquee
        // ellipsizing.
        title.setSelected(true);

        mToolbarLayout.setExpandedTitleColor(ContextCompat.getColor(MessageDetailActivity.this, R.color.white));
        mToolbarLayout.setCollapsedTitleTextColor(ContextCompat.getColor(MessageDetailActivity.this, R.color.white));
        // The header image is always the default drawable; nothing from the message sets it.
        news_detail_photo_iv.setImageDrawable(MessageDetailActivity.this.getResources().getDrawable(R.mipmap.news_default));
    }

    /**
     * LOAD_CACHE_ELSE_NETWORK uses cached resources even when expired; zoom works by pinch, with
     * the on-screen zoom buttons hidden.
     */
    public void setWebSettings(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
    }


    private class GetDataTask extends AsyncTask<Void, Void, NewsBean> {

        @Override
        protected NewsBean doInBackground(Void... params) {

            Map<String, String> pa = new HashMap<String, String>();
            pa.put("messageid", messageid);
            pa.put("token", Config.user.getToken());
            JSONObject jsonObjct = new JSONObject(pa);
            Result result = new DataWare().GetSaveDataByJson(MessageDetailActivity.this, jsonObjct, "MessageDetail");

            // newsBean is filled only on code 0 with non-empty data; otherwise it stays null and
            // msg takes the server message.
            if (result.getCode() == 0 && !ToolUtils.isNullOrEmpty(result.getData())) {
                Gson gson = new Gson();
                newsBean = gson.fromJson(result.getData(), NewsBean.class);
            } else {
                msg = result.getMessage();
            }

            return newsBean;
        }


        @Override
        protected void onPostExecute(NewsBean newData) {
            // A null result means the request failed, so setData, which dereferences newsBean, is
            // skipped.
            if (newData == null) {
                Toast.makeText(MessageDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                return;
            }
            setData();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (Config.startJQR) {
            // Any flag containing "home" sets Config.showFlag to true; every other flag, including
            // an empty one, sets it to false.
            if (flag.contains("home"))
                Config.showFlag = true;
            else
                Config.showFlag = false;
        }
    }
}
