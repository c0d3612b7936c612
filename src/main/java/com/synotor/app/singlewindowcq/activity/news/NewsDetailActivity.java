/*
 * Loads one news or notice item by ID from the server and shows it on a collapsing-toolbar page,
 * with a header image and an HTML body in a WebView. onCreate reads the intent extras, binds the
 * views, then starts GetDataTask. The task's background step picks the service and parameter key
 * from flag; its result step either toasts the server message or calls setData. setData fills in
 * the author and date, widens trailing images in the HTML, loads the body, sets the title and
 * chooses the header image. When Config.startJQR is set, the floating window is dismissed on
 * entry, and onBackPressed sets Config.showFlag from flag.
 */
package com.synotor.app.singlewindowcq.activity.news;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class NewsDetailActivity extends AppCompatActivity {

    private ImageView news_detail_photo_iv;
    private TextView news_detail_author, news_detail_from;
    private WebView news_detail;
    private CollapsingToolbarLayout mToolbarLayout;
    /**
     * Item id from the "ID" extra, or an empty string when the extra is absent. It is sent under
     * the key "id" or "ID", depending on flag.
     */
    private String ID;
    /**
     * Header image URL from the "img" extra. When it is empty, a bundled drawable is shown
     * instead.
     */
    private String img;
    /**
     * Message from a failed request. It is written by the background step and shown as a toast by
     * onPostExecute.
     */
    private String msg;
    /**
     * Caller tag, never null after onCreate. The exact value "notice_home" selects the notice
     * service. Any value containing "notice" gets the default header image, and one containing
     * "home" decides Config.showFlag on back.
     */
    private String flag;
    /**
     * List position from the "index" extra, defaulting to 0. Only its remainder by 4 is used, to
     * rotate the fallback header images.
     */
    private int index;
    /**
     * Set by GetDataTask only on success and read by setData. It stays null while no request has
     * succeeded.
     */
    private NewsBean newsBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_news_detail);
        if (Config.startJQR) {
            FloatWindowManager.getInstance().dismissWindow();
        }
        Intent intent = getIntent();
        index = intent.getIntExtra("index", 0);
        // Absent extras become "", so the later equals and contains calls on flag, ID and img need
        // no null checks.
        flag = intent.getStringExtra("flag") == null ? "" : intent.getStringExtra("flag");
        ID = intent.getStringExtra("ID") == null ? "" : intent.getStringExtra("ID");
        img = intent.getStringExtra("img") == null ? "" : intent.getStringExtra("img");
        findViewById();
        // Started after findViewById because onPostExecute calls setData, which writes into the
        // views bound there.
        new GetDataTask().execute();
    }

    public void findViewById() {
        news_detail_from = (TextView) findViewById(R.id.news_detail_from_tv);
        news_detail = (WebView) findViewById(R.id.news_detail_body_tv);
        news_detail.setHorizontalScrollBarEnabled(false);
        news_detail.setVerticalScrollBarEnabled(false);
        news_detail_author = (TextView) findViewById(R.id.news_detail_author);
        news_detail_photo_iv = (ImageView) findViewById(R.id.news_detail_photo_iv);
        mToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // A tap anywhere on the toolbar acts as a back press and goes through the override below.
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void setData() {
        // Author and date are set only when they are non-empty; otherwise the layout's own text
        // stays.
        if (!ToolUtils.isNullOrEmpty(newsBean.getAuthor())) {
            news_detail_author.setText("作者：" + newsBean.getAuthor());
        }
        if (!ToolUtils.isNullOrEmpty(newsBean.getPublish_date())) {
            news_detail_from.setText("发布时间：" + newsBean.getPublish_date());
        }

        Document doc_Dis = Jsoup.parse(newsBean.getContent());
        Elements ele_Img = doc_Dis.getElementsByTag("img");
        if (ele_Img.size() != 0) {
            for (Element e_Img : ele_Img) {
                // Only an image with no element after it among its siblings is stretched to full
                // width with auto height, for example a lone image inside a paragraph. An image
                // followed by another element keeps its size.
                if (e_Img.nextElementSibling() == null) {
                    e_Img.attr("width", "100%");
                    e_Img.attr("height", "auto");
                }
            }
        }
        // loadDataWithBaseURL takes the HTML as it is, so a '%' or '#' in it is not read as URL
        // encoding; the charset is UTF-8 for the Chinese text.
        news_detail.loadDataWithBaseURL(null, doc_Dis.toString(), "text/html", "utf-8", null);
        setWebSettings(news_detail);
        mToolbarLayout.setTitle(newsBean.getTitle());
        mToolbarLayout.setExpandedTitleColor(ContextCompat.getColor(NewsDetailActivity.this, R.color.white));
        mToolbarLayout.setCollapsedTitleTextColor(ContextCompat.getColor(NewsDetailActivity.this, R.color.white));

        // A non-empty URL is handed to the shared image loader. Otherwise a bundled drawable is
        // picked.
        if (!ToolUtils.isNullOrEmpty(img)) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
                    .cacheOnDisk(true).build();
            ImageLoader.getInstance().displayImage(img, news_detail_photo_iv);
        } else {
            if (flag.contains("notice")) {
                news_detail_photo_iv.setImageDrawable(getResources().getDrawable(R.mipmap.news_default));
            } else {
                // For example, index 6 gives 2 and shows news3. A negative index gives a negative
                // remainder, matches no case and leaves the layout's image.
                switch (index % 4) {
                    case 0:
                        news_detail_photo_iv.setImageDrawable(getResources().getDrawable(R.mipmap.news1));
                        break;
                    case 1:
                        news_detail_photo_iv.setImageDrawable(getResources().getDrawable(R.mipmap.news2));
                        break;
                    case 2:
                        news_detail_photo_iv.setImageDrawable(getResources().getDrawable(R.mipmap.news3));
                        break;
                    case 3:
                        news_detail_photo_iv.setImageDrawable(getResources().getDrawable(R.mipmap.news4));
                        break;
                }
            }
        }

    }

    public void setWebSettings(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        // LOAD_CACHE_ELSE_NETWORK uses any cached copy of a resource, even an expired one, before
        // going to the network.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
    }


    /**
     * Fetches the item off the main thread. onPostExecute then runs on the main thread, where the
     * views may be touched.
     */
    private class GetDataTask extends AsyncTask<Void, Void, NewsBean> {
        @Override
        protected NewsBean doInBackground(Void... arg0) {
            Map<String, String> pa = new HashMap<String, String>();
            String serviceId;
            // Only the exact flag "notice_home" uses getnoticedetail with a lowercase "id". Every
            // other flag, including other notice flags, uses getNewsDetail with "ID".
            if (flag.equals("notice_home")) {
                pa.put("id", ID);
                serviceId = "getnoticedetail";
            } else {
                pa.put("ID", ID);
                serviceId = "getNewsDetail";
            }
            DataWare dataWare = new DataWare();
            Result result = dataWare.GetSaveData(NewsDetailActivity.this, pa,"", serviceId);
            // Success needs both code 0 and non-empty data. Otherwise msg takes the server message
            // and newsBean keeps its previous value, null on the first run.
            if (result.getCode() == 0 && !ToolUtils.isNullOrEmpty(result.getData())) {
                newsBean = new Gson().fromJson(result.getData(), NewsBean.class);
            } else {
                msg = result.getMessage();
            }
            return newsBean;
        }

        @Override
        protected void onPostExecute(NewsBean newData) {
            // the server message is shown when the request failed
            if (newData == null) {
                Toast.makeText(NewsDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                return;
            }
            setData();
        }
    }

    @Override
    public void onBackPressed() {
        // The superclass call finishes the screen first. Config.showFlag is then true only for
        // callers whose flag contains "home", and it is changed only while Config.startJQR is set.
        super.onBackPressed();
        if (Config.startJQR) {
            if (flag.contains("home")) {
                Config.showFlag = true;
            } else {
                Config.showFlag = false;
            }
        }
    }
}
