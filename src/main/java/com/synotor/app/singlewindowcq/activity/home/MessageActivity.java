/*
 * Shows the message list as a paged RecyclerView with pull-to-refresh and load-more. Each refresh
 * or load-more sets mIsStart and starts a GetDataTask. The task posts a page index and token to
 * "MessageList" through DataWare on a background thread, then parses record_count and the item
 * list with Gson. On the UI thread it replaces or appends the adapter data and ends the refresh or
 * load-more state. The listeners and the task share the activity fields mIsStart, mCurIndex,
 * total, msg, isSuccess and mData, so each step reads what the step before it left there.
 */
package com.synotor.app.singlewindowcq.activity.home;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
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

public class MessageActivity extends AppCompatActivity {

    private TextView title;
    private RecyclerView mRecyclerView;
    private NewsRecycleAdapter mRecyclerAdapter;
    private RefreshLayout mRefreshLayout;
    /**
     * Items parsed from the latest response; doInBackground returns this field, so after a
     * JSONException it still holds the previous page.
     */
    private List<NewsBean> mData;
    /**
     * Server's record_count, compared with the adapter's item count to decide whether more pages
     * remain.
     */
    private int total = 0;
    private String msg = "";

    /**
     * Set by the task before onPostExecute reads it; false only when the server answers with code
     * 1.
     */
    private Boolean isSuccess;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.home_notice);
        // When Config.startJQR is set, the FloatWindowManager window is hidden while this screen
        // is shown.
        findViewById();
        if (Config.startJQR)
            FloatWindowManager.getInstance().dismissWindow();
    }

    /**
     * Set by the listeners just before a task starts; true means page 1 replaces the list, false
     * means the next page is appended.
     */
    private boolean mIsStart = true;
    // 已加载的条目数，每页 10 条，用于计算下一页页码
    private int mCurIndex = 0;

    public void findViewById() {

        title = (TextView) findViewById(R.id.title);
        title.setText("消息");

        mRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerAdapter = new NewsRecycleAdapter(MessageActivity.this, "message_home");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(MessageActivity.this));
        mRecyclerView.setAdapter(mRecyclerAdapter);
        mRefreshLayout.autoRefresh();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mIsStart = true;
                new GetDataTask().execute();
            }
        });

        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                mIsStart = false;
                new GetDataTask().execute();
            }
        });

        mRecyclerAdapter.openLoadAnimation();

        ImageButton back = (ImageButton) findViewById(R.id.title_back_ib);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
                // Called after onBackPressed so the back animation applies to the finishing
                // transition.
                overridePendingTransition(R.anim.back_common_in, R.anim.back_right_out);

            }
        });

    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 each time the screen returns to the foreground, because the refresh
        // listener sets mIsStart to true.
        mRefreshLayout.autoRefresh();
        if (Config.startJQR)
            FloatWindowManager.getInstance().dismissWindow();
    }

    private class GetDataTask extends AsyncTask<Void, Void, List<NewsBean>> {

        @Override
        protected List<NewsBean> doInBackground(Void... params) {
            try {

                Map<String, String> pa = new HashMap<String, String>();
                if (mIsStart) {
                    pa.put("page_index", "1");
                    // A refresh resets the count to one page, so the next load-more asks for page
                    // 2.
                    mCurIndex = Config.LoadDataCount;
                } else {
                    mCurIndex += Config.LoadDataCount;
                    // mCurIndex always moves in whole pages, so the integer division is exact;
                    // with a page size of 10, loads give 20/10 = 2 and then 30/10 = 3.
                    pa.put("page_index", String.valueOf((int) Math.ceil(mCurIndex / Config.LoadDataCount)));
                }
                pa.put("token", Config.user.getToken());
                JSONObject jsonObjct = new JSONObject(pa);
                Result result = new DataWare().GetSaveDataByJson(MessageActivity.this, jsonObjct, "MessageList");
                // Only code 0 with non-empty data is parsed; code 1 is a failure, and any other
                // result counts as success with no items.
                if (result.getCode() == 0 && !ToolUtils.isNullOrEmpty(result.getData())) {
                    isSuccess = true;
                    JSONObject data = new JSONObject(result.getData());
                    total = data.getInt("record_count");
                    JSONArray jsonArray = data.getJSONArray("list");

                    Gson gson = new Gson();
                    // The TypeToken carries the generic ArrayList<NewsBean> type, which Gson
                    // cannot get from a plain class literal.
                    mData = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<NewsBean>>() {
                    }.getType());
                } else {
                    if (result.getCode() == 1) {
                        isSuccess = false;
                        msg = result.getMessage();
                        // 加载失败时回退页码，下次重新请求这一页
                        if (!mIsStart) mCurIndex -= Config.LoadDataCount;
                    } else {
                        isSuccess = true;
                        // An empty list makes a refresh clear the adapter and a load-more add
                        // nothing.
                        mData = new ArrayList<NewsBean>();
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return mData;
        }

        //完成下拉刷新或上拉加载更多
        @Override
        protected void onPostExecute(List<NewsBean> newData) {
            if (isSuccess) {

                if (mIsStart) {
                    mRecyclerAdapter.replaceData(newData);
                    mRefreshLayout.finishRefresh();//自动刷新结束
                    // Re-enables load-more after an earlier page reported no more data.
                    mRefreshLayout.resetNoMoreData();
                } else {
                    mRecyclerAdapter.addData(newData);
                    // With a total of 25 and pages of 10, the third load brings the count to 25
                    // and further loading is turned off.
                    if (mRecyclerAdapter.getItemCount() >= total) {
                        mRefreshLayout.finishLoadmoreWithNoMoreData();
                    } else {
                        mRefreshLayout.finishLoadmore();

                    }
                }
            } else {
                if (mIsStart) {
                    mRefreshLayout.finishRefresh();
                } else {
                    mRefreshLayout.finishLoadmore();
                }
                // msg holds the server's message from the last code-1 response.
                Toast.makeText(MessageActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

}
