/*
 * Shows a paged news list with pull-to-refresh and load-more. Each refresh or load-more sets
 * mIsStart and starts a GetDataTask, which requests one page from getNewsList on a background
 * thread. The task leaves its outcome in isSuccess, total, msg and mData. On the main thread it
 * then replaces or appends the adapter data and ends the refresh or load state, marking no more
 * data once the adapter holds total items. On resume it dismisses the floating robot window when
 * that feature is on.
 */
package com.synotor.app.singlewindowcq.fragment;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.synotor.app.singlewindowcq.R;
import com.synotor.app.singlewindowcq.adapter.NewsRecycleAdapter;
import com.synotor.app.singlewindowcq.config.Config;
import com.synotor.app.singlewindowcq.domain.NewsBean;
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

public class NewsFragment extends Fragment {

    private View rootView;
    private List<NewsBean> mData;
    private NewsRecycleAdapter mRecyclerAdapter;
    private RecyclerView mRecyclerView;

    /**
     * Outcome of the latest request; every branch of doInBackground sets it before onPostExecute
     * reads it.
     */
    private Boolean isSuccess;
    /**
     * record_count from the last successful non-empty response; load-more stops once the adapter
     * reaches it.
     */
    private int total = 0;
    private String msg = "";
    /**
     * True for a refresh (page 1, replace the list), false for load-more (next page, append); both
     * halves of the task read it.
     */
    private boolean mIsStart = true;
    /**
     * Counts the items requested so far, at 10 per page; a failed load-more takes its page back.
     * It is the source of the page number for load-more.
     */
    private int mCurIndex = 0;

    private RefreshLayout mRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.tab_message, container, false);
        findViewById();
        return rootView;
    }

    /**
     * Wires the adapter and the refresh and load-more listeners; both listeners start a new
     * GetDataTask and differ only in mIsStart.
     */
    public void findViewById() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ((LinearLayout) rootView.findViewById(R.id.message_ll)).setVisibility(View.VISIBLE);
        } else {
            ((LinearLayout) rootView.findViewById(R.id.message_ll)).setVisibility(View.GONE);
        }
        mRefreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);

        mRecyclerAdapter = new NewsRecycleAdapter(getActivity(), "news_news");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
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
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Config.startJQR)
            FloatWindowManager.getInstance().dismissWindow();
    }

    private class GetDataTask extends AsyncTask<Void, Void, List<NewsBean>> {
        @Override
        protected List<NewsBean> doInBackground(Void... voids) {
            try {
                Map<String, String> pa = new HashMap<>();
                // A refresh resets the counter to one page. With LoadDataCount at 10, a refresh
                // sets it to 10; the first load-more makes it 20 and asks for page 20/10 = 2, and
                // the next makes it 30 and asks for page 3.
                if (mIsStart) {
                    pa.put("page_index", "1");
                    mCurIndex = Config.LoadDataCount;
                } else {
                    mCurIndex += Config.LoadDataCount;
                    pa.put("page_index", String.valueOf((int) Math.ceil(mCurIndex / Config.LoadDataCount)));
                }
                JSONObject jsonObjct = new JSONObject(pa);
                com.synotor.app.singlewindowcq.domain.Result result = new DataWare().GetSaveDataByJson(getActivity(), jsonObjct, "getNewsList");
                if (result.getCode() == 0 && !ToolUtils.isNullOrEmpty(result.getData())) {
                    //成功
                    isSuccess = true;
                    JSONObject data = new JSONObject(result.getData());
                    total = data.getInt("record_count");
                    JSONArray jsonArray = data.getJSONArray("list");
                    mData = new Gson().fromJson(jsonArray.toString(),
                            new TypeToken<ArrayList<NewsBean>>() {
                            }.getType());
                } else if (result.getCode() == 0 && ToolUtils.isNullOrEmpty(result.getData())) {
                    isSuccess = true;
                    mData = new ArrayList<>();
                } else {
                    //失败
                    isSuccess = false;
                    msg = result.getMessage();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                isSuccess = false;
            }
            return mData;
        }

        @Override
        protected void onPostExecute(List<NewsBean> newData) {
            // 页面已离开
            if (getActivity() == null) {
                return;
            }
            // Each branch ends the refresh or load-more state that started the task, so the layout
            // never stays in its loading state.
            if (isSuccess) {
                if (mIsStart) {
                    mRecyclerAdapter.replaceData(newData);
                    mRefreshLayout.resetNoMoreData();
                    mRefreshLayout.finishRefresh();
                } else {
                    mRecyclerAdapter.addData(newData);
                    // Once the adapter holds at least record_count items, load-more is disabled
                    // until the next refresh calls resetNoMoreData.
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
                    // The failed page is asked for again by the next load-more.
                    mCurIndex -= Config.LoadDataCount;
                }
                // msg is set only by a failed response, so a JSON error shows whatever message was
                // stored earlier, which is empty at first.
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        }
    }


}
