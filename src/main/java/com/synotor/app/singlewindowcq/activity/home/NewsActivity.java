/*
 * Shows a paged, pull-to-refresh list of news items fetched through DataWare's "getNewsList"
 * request. onCreate lays out the screen, and onIniti wires a back button, a RecyclerView backed by
 * NewsRecycleAdapter, and a refresh layout whose refresh and load-more gestures each start a new
 * GetDataTask. The isStart flag set by the gesture decides which page the background step requests
 * and whether the UI step replaces or appends the list. The background step leaves its outcome in
 * the shared fields isSuccess, msg, total and mData, which onPostExecute then reads on the main
 * thread.
 */
package com.synotor.app.singlewindowcq.activity.home;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.synotor.app.singlewindowcq.R;
import com.synotor.app.singlewindowcq.adapter.NewsRecycleAdapter;
import com.synotor.app.singlewindowcq.config.Config;
import com.synotor.app.singlewindowcq.domain.NewsBean;
import com.synotor.app.singlewindowcq.domain.Result;
import com.synotor.app.singlewindowcq.middle.DataWare;
import com.synotor.app.singlewindowcq.permission.FloatWindowManager;
import com.synotor.app.singlewindowcq.utils.ToolUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsActivity extends AppCompatActivity {
    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private NewsRecycleAdapter mNewsRecycleAdapter;
    /**
     * Server-reported record_count from the last successful parse; load-more compares the
     * adapter's item count against it to decide whether more pages exist.
     */
    private int total = 0;
    private String msg = "";
    private Boolean isSuccess;
    /**
     * Number of items requested so far, kept as a multiple of Config.LoadDataCount so that
     * dividing by that size gives the page number.
     */
    private int currentIndex;
    private List<NewsBean> mData;


    /**
     * True for pull-to-refresh (request page 1, replace the list), false for load-more (request
     * the next page, append). Each listener sets it just before starting its task.
     */
    private Boolean isStart = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_message);
        onIniti();

        // The floating window is hidden here and again in onResume, so it stays hidden when the
        // user returns to this screen.
        if (Config.startJQR) {
            FloatWindowManager.getInstance().dismissWindow();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (Config.startJQR) {
            FloatWindowManager.getInstance().dismissWindow();
        }
    }

    public void onIniti() {
        ImageButton ib_news_back = (ImageButton) findViewById(R.id.ib_news_back);
        ib_news_back.setVisibility(View.VISIBLE);
        ib_news_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                overridePendingTransition(R.anim.back_common_in, R.anim.back_right_out);
            }
        });

        mRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mNewsRecycleAdapter = new NewsRecycleAdapter(this ,"news_news");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mNewsRecycleAdapter);
        mRefreshLayout.autoRefresh();
        // Each gesture creates a fresh task, since an AsyncTask instance can be executed only
        // once.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                isStart = true;
                new GetDataTask().execute();
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                isStart = false;
                new GetDataTask().execute();
            }
        });
        mNewsRecycleAdapter.openLoadAnimation();
    }

    private class GetDataTask extends AsyncTask<Void, Void, List<NewsBean>> {
        //后台处理部分
        @Override
        protected List<NewsBean> doInBackground(Void... params) {

            JSONObject jsonObjct = null;
            try {


                Map<String,String> map = new HashMap<>();
                if(isStart)
                {
                    map.put("page_index","1");
                    currentIndex=Config.LoadDataCount;
                }
                else
                {
                    // Example with a page size of 10: a refresh sets the index to 10 and asks for
                    // page 1; the first load-more raises it to 20 and asks for page 20/10 = 2. If
                    // that fails, the rollback below returns it to 10, so the retry asks for page
                    // 2 again.
                    currentIndex+=Config.LoadDataCount;
                    map.put("page_index",String.valueOf(currentIndex/Config.LoadDataCount));
                }

                JSONObject jsonObject = new JSONObject(map);
                Result result = new DataWare().GetSaveDataByJson(NewsActivity.this, jsonObject, "getNewsList");
                // Code 0 with data is parsed; code 0 with null or empty data counts as success
                // with an empty list; any other code is a failure that keeps the server message
                // for the toast.
                if (result.getCode() == 0 && !ToolUtils.isNullOrEmpty(result.getData())) {
                    isSuccess = true;
                    jsonObjct = new JSONObject(result.getData());
                    total = jsonObjct.getInt("record_count");

                    JSONArray todaydata = jsonObjct.getJSONArray("list");

                    Gson gson = new Gson();
                    mData = gson.fromJson(todaydata.toString(),new TypeToken<ArrayList<NewsBean>>(){}.getType());
                } else if (result.getCode() == 0) {
                    isSuccess = true;
                    mData = new ArrayList<NewsBean>();
                } else {
                    isSuccess = false;
                    msg = result.getMessage();
                    // 加载失败时回退页码，下次重新请求这一页
                    if (!isStart) currentIndex -= Config.LoadDataCount;
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }


            // On failure this may be the list left by an earlier task, but onPostExecute ignores
            // the result when isSuccess is false.
            return mData;
        }


        //这里是界面处理部分
        @Override
        protected void onPostExecute(List<NewsBean> newsData) {
            if (isSuccess ) {
                if(isStart)
                {
                    mNewsRecycleAdapter.replaceData(newsData);
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.resetNoMoreData();
                }
                else
                {
                    mNewsRecycleAdapter.addData(newsData);
                    // Example: record_count 25 with pages of 10 — after the third page the count
                    // reaches 25, so the footer switches to "no more data" and further load-more
                    // is stopped.
                    if (mNewsRecycleAdapter.getItemCount()>=total) {
                        //如果加载的数据超过了总共的数据，这里设置无更多数据
                        mRefreshLayout.finishLoadmoreWithNoMoreData();
                    }
                    else
                        mRefreshLayout.finishLoadmore();
                }

            } else {
                // Whichever animation the gesture started is closed before the server message is
                // shown.
                if(isStart)
                    mRefreshLayout.finishRefresh();
                else
                    mRefreshLayout.finishLoadmore();
                Toast.makeText(NewsActivity.this,msg,Toast.LENGTH_SHORT).show();
            }
        }
    }
}
