/*
 * Loads a notice or news item by ID and shows it with a header image, an HTML body in a WebView,
 * and a separate title text above the collapsing toolbar. onCreate reads index, flag, ID and img
 * from the intent, binds the views and starts GetDataTask. On success, setData fills author, date,
 * body, both titles and the header image; on failure, the server message is toasted. While
 * Config.startJQR is set, the floating window is dismissed on entry, and leaving the screen sets
 * Config.showFlag from whether flag contains "home".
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class NoticeDetailActivity extends AppCompatActivity {

    /**
     * Set only when a request succeeds and read by setData; null until then.
     */
    private NewsBean newsBean;
    /**
     * Never null after onCreate. "notice_home" picks the notice service, "notice" anywhere picks
     * the default image, and "home" anywhere sets Config.showFlag on back.
     */
    private String flag;
    /**
     * Sent as "id" for "notice_home" and as "ID" for every other flag.
     */
    private String ID;
    private String img;
    /**
     * Only index % 4 is used, to choose one of four fallback header images.
     */
    private int index;
    /**
     * Holds the server message of a failed request until onPostExecute toasts it.
     */
    private String msg;
    /**
     * A second title view, filled with the same title as the collapsing toolbar.
     */
    private TextView title;
    private ImageView news_detail_photo_iv;
    private TextView news_detail_author, news_detail_from;
    private WebView news_detail;
    private CollapsingToolbarLayout mToolbarLayout;
    private ImageButton title_back_ib;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msg_notice_detail);
        if (Config.startJQR) {
            FloatWindowManager.getInstance().dismissWindow();
        }
        Intent intent = getIntent();
        index = intent.getIntExtra("index", 0);
        // Missing extras are replaced by "", so equals and contains on these fields cannot meet
        // null.
        flag = intent.getStringExtra("flag") == null ? "" : intent.getStringExtra("flag");
        ID = intent.getStringExtra("ID") == null ? "" : intent.getStringExtra("ID");
        img = intent.getStringExtra("img") == null ? "" : intent.getStringExtra("img");
        findViewById();
        // Runs after findViewById, since its result step writes into the views bound there.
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
        title_back_ib = (ImageButton) findViewById(R.id.title_back_ib);
        title = (TextView) findViewById(R.id.title);

        // Both the title back button and a tap on the toolbar go through onBackPressed, so either
        // one updates Config.showFlag.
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
        // Empty author or date leaves whatever text the layout already holds.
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
                // Stretches only an image that is the last element among its siblings to 100%
                // width with auto height. An image followed by, say, a line break element keeps
                // its own size.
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
        title.setText(newsBean.getTitle());
        // The selected state is what lets a TextView set to marquee ellipsizing scroll a long
        // title.
        title.setSelected(true);
        mToolbarLayout.setExpandedTitleColor(ContextCompat.getColor(NoticeDetailActivity.this, R.color.white));
        mToolbarLayout.setCollapsedTitleTextColor(ContextCompat.getColor(NoticeDetailActivity.this, R.color.white));

        // A remote URL wins; otherwise the header falls back to a bundled drawable.
        if (!ToolUtils.isNullOrEmpty(img)) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).bitmapConfig(Bitmap.Config.RGB_565)
                    .cacheOnDisk(true).build();
            ImageLoader.getInstance().displayImage(img, news_detail_photo_iv);
        } else {
            if (flag.contains("notice")) {
                news_detail_photo_iv.setImageDrawable(getResources().getDrawable(R.mipmap.news_default));
            } else {
                // Rotates four images by list position. For example, index 5 gives 1 and news2,
                // while a negative index matches no case and keeps the layout's image.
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
        // Serves any cached copy of a resource, even an expired one, and goes to the network only
        // when none is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
    }

    @Override
    public void onBackPressed() {
        // Finishes the screen first, then sets Config.showFlag only while Config.startJQR is on.
        super.onBackPressed();
        if (Config.startJQR) {
            if (flag.contains("home")) {
                Config.showFlag = true;
            } else {
                Config.showFlag = false;
            }
        }
    }

    /**
     * The request runs in the background; onPostExecute runs on the main thread and may update
     * views.
     */
    private class GetDataTask extends AsyncTask<Void, Void, NewsBean> {
        @Override
        protected NewsBean doInBackground(Void... arg0) {
            Map<String, String> pa = new HashMap<String, String>();
            String serviceId;
            if (flag.equals("notice_home")) {
                pa.put("id", ID);
                serviceId = "getnoticedetail";
            } else {
                pa.put("ID", ID);
                serviceId = "getNewsDetail";
            }
            DataWare dataWare = new DataWare();
            Result result = dataWare.GetSaveData(NoticeDetailActivity.this, pa, "",serviceId);
            // Needs both code 0 and non-empty data. On failure, newsBean keeps its earlier value,
            // so the result is null unless an earlier run succeeded.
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
                Toast.makeText(NoticeDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                return;
            }
            setData();
        }
    }

}
