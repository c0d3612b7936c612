/*
 * Shows a paged, pull-to-refresh list of notices fetched through DataWare's "getnoticelist"
 * request, reusing NewsRecycleAdapter in its "notice_home" mode. findViewById sets the title,
 * wires the list and back button, and attaches refresh and load-more listeners that each start a
 * GetDataTask. mIsStart, chosen by the gesture, selects page 1 with list replacement or the next
 * page with appending. The background step fills the shared fields isSuccess, msg, total and
 * mData, and onPostExecute applies them to the adapter and the refresh layout on the main thread.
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

public class NoticeActivity extends AppCompatActivity {
    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private TextView title;


    private  Boolean isSuccess;
    /**
     * record_count from the last successful response; load-more stops once the adapter holds at
     * least this many items.
     */
    private int total=0;
    private String msg="";
    private  List<NewsBean> mData;
    private NewsRecycleAdapter mRecyclerAdapter;
    /**
     * True when the current task is a pull-to-refresh, false when it is a load-more; listeners set
     * it before starting each task.
     */
    private boolean mIsStart=true;
    /**
     * Items requested so far, in steps of Config.LoadDataCount; the requested page number is this
     * value divided by the page size.
     */
    private int mCurIndex=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_notice);
        findViewById();

        // Hidden on creation and on every resume, so the floating window does not reappear over
        // this screen.
        if (Config.startJQR) {
            FloatWindowManager.getInstance().dismissWindow();
        }
    }

    /**
     * Called once from onCreate after setContentView, since every lookup here needs the inflated
     * layout.
     */
    public void findViewById()
    {
        title=(TextView)findViewById(R.id.title);
        title.setText("公告");

        mRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerAdapter = new NewsRecycleAdapter(this,"notice_home");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mRecyclerAdapter);
        // Starts the first load through the refresh gesture, so the opening page is fetched by the
        // same path as a manual pull.
        mRefreshLayout.autoRefresh();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mIsStart=true;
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

        ImageButton ib=(ImageButton)findViewById(R.id.title_back_ib);
        ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoticeActivity.this.onBackPressed();
                NoticeActivity.this.overridePendingTransition(R.anim.back_common_in,R.anim.back_right_out);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Config.startJQR) {
            FloatWindowManager.getInstance().dismissWindow();
        }
    }

    private class GetDataTask extends AsyncTask<Void, Void, List<NewsBean>> {
        //后台处理部分
        @Override
        protected List<NewsBean> doInBackground(Void... params) {

            try {

                Map<String, String> pa = new HashMap<String, String>();
                if(mIsStart)
                {
                    pa.put("page_index","1");
                    mCurIndex=Config.LoadDataCount;
                }
                else {
                    // Example with 10 per page: refresh sets the index to 10 for page 1; the next
                    // load-more makes it 20, giving page 2. A failed load-more steps it back to
                    // 10, so the retry asks for page 2 again.
                    mCurIndex += Config.LoadDataCount;
                    pa.put("page_index",String.valueOf((int)Math.ceil((mCurIndex/Config.LoadDataCount))));//按每页10条数据来算
                }

                JSONObject jsonObjct = new JSONObject(pa);
                Result result=new DataWare().GetSaveDataByJson(NoticeActivity.this,jsonObjct,"getnoticelist");


                // Only code 1 is treated as failure. Code 0 without data, and any code other than
                // 0 or 1, fall to the last branch and count as success with an empty list.
                if (result.getCode()==0&&!ToolUtils.isNullOrEmpty(result.getData())) {
                    isSuccess=true;
                    jsonObjct=new JSONObject(result.getData());
                    total =jsonObjct.getInt("record_count");

                    JSONArray todaydata=jsonObjct.getJSONArray("list");

                    Gson gson=new Gson();
                    mData=gson.fromJson(todaydata.toString(),new TypeToken<ArrayList<NewsBean>>(){}.getType());
                }
                else if (result.getCode()==1) {
                    isSuccess=false;
                    msg=result.getMessage();
                    // 加载失败时回退页码，下次重新请求这一页
                    if (!mIsStart) mCurIndex -= Config.LoadDataCount;
                } else {
                    isSuccess=true;
                    mData=new ArrayList<>();
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }


            // The UI step reads isSuccess rather than this value to decide between showing data
            // and showing the message.
            return mData;
        }


        //这里是界面处理部分
        @Override
        protected void onPostExecute(List<NewsBean> newData) {
            if (isSuccess ) {
                if(mIsStart)
                {
                    mRecyclerAdapter.replaceData(newData);
                    mRefreshLayout.finishRefresh();
                    mRefreshLayout.resetNoMoreData();
                }
                else
                {
                    mRecyclerAdapter.addData(newData);
                    // Example: record_count 23 with pages of 10 — after the third load the adapter
                    // holds 23 items, so the footer shows no more data.
                    if (mRecyclerAdapter.getItemCount()>=total) {
                        //如果加载的数据超过了总共的数据，这里设置无更多数据
                        mRefreshLayout.finishLoadmoreWithNoMoreData();
                    }
                    else
                        mRefreshLayout.finishLoadmore();
                }

            } else {
                // Failure ends only the animation the gesture started and then toasts the server
                // message.
                if(mIsStart)
                    mRefreshLayout.finishRefresh();
                else
                    mRefreshLayout.finishLoadmore();
                Toast.makeText(NoticeActivity.this,msg,Toast.LENGTH_SHORT).show();
            }
        }
    }

}
