/*
 * Shows the subscribed vessel list as soon as the screen opens: the adapter, divider, and refresh
 * and load-more listeners are set up in onCreate, and a refresh is requested at once. GetDataTask
 * fetches "VesselIist" with the user's token in the background and replaces the list on success.
 * Load-more is closed with no more data as soon as it is pulled, because each refresh loads the
 * whole list in one response. The add button opens AddChuanBoActivity for a result, and the list
 * is refreshed again only when that screen returns result code 2 with a true "result" extra.
 */
package com.synotor.app.singlewindowcq.activity.data;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.synotor.app.singlewindowcq.R;
import com.synotor.app.singlewindowcq.activity.BaseActivity;
import com.synotor.app.singlewindowcq.adapter.ChuanBoAdapter;
import com.synotor.app.singlewindowcq.config.Config;
import com.synotor.app.singlewindowcq.domain.ChuanBo;
import com.synotor.app.singlewindowcq.middle.DataWare;
import com.synotor.app.singlewindowcq.permission.FloatWindowManager;
import com.synotor.app.singlewindowcq.utils.ToolUtils;
import com.synotor.app.singlewindowcq.view.RecycleViewDivider;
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

public class ChuanBoDYActivity extends BaseActivity implements View.OnClickListener {
    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private FloatingActionButton fab_add;

    private ChuanBoAdapter chuanBoAdapter;
    /**
     * Set by GetDataTask's background step and read by its onPostExecute.
     */
    private Boolean isSuccess;
    private int total=0;
    private String msg="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dingyue_chuanbo_dy);
        findViewById();
    }

    /**
     * Unlike ChuanBoActivity, this sets up the list immediately: layout manager, adapter, and a
     * single divider added once here. It then requests the first refresh and wires the listeners.
     */
    public void findViewById(){
        TextView tv_title=findViewById(R.id.title_tv);
        tv_title.setText( "船舶订阅");

        ImageButton title_back_ib=findViewById(R.id.title_back_ib);
        title_back_ib.setVisibility(View.VISIBLE);
        title_back_ib.setOnClickListener(this);

        mRefreshLayout=findViewById(R.id.refreshLayout);
        mRecyclerView=findViewById(R.id.recyclerView);
        chuanBoAdapter=new ChuanBoAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(chuanBoAdapter);
        mRecyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 16, getResources().getColor(R.color.bg_grey)));
        mRefreshLayout.autoRefresh();
        // Each reported refresh starts a new GetDataTask, and the task finishes the refresh in
        // onPostExecute.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                new GetDataTask().execute();
            }
        });
        // Load-more is closed as soon as it is pulled, because a refresh already brings every
        // vessel. onPostExecute resets this state after each successful refresh.
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                mRefreshLayout.finishLoadmoreWithNoMoreData();

            }
        });
        chuanBoAdapter.openLoadAnimation();

        fab_add=findViewById(R.id.fab_add);
        fab_add.setOnClickListener(this);

        }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_back_ib://返回
                super.onBackPressed();
                break;
            case R.id.fab_add:
                // onActivityResult checks only the result code, not this request code 0.
                startActivityForResult(new Intent(this, AddChuanBoActivity.class),0);
                break;

        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 is handled, and its "result" extra decides the outcome. For example,
        // 2 with true triggers autoRefresh, while 2 with false leaves the list as it is.
        if(resultCode==2)
        {
            boolean result = data.getExtras().getBoolean("result");
            if(result){
                mRefreshLayout.autoRefresh();
            }
        }


    }

    /**
     * 获取船舶动态信息
     */
    private class GetDataTask extends AsyncTask<Void, Void, List<ChuanBo>> {
        /**
         * Same request as in ChuanBoActivity: it sends only the token and returns null unless the
         * code is 0 and the data is a non-empty, parseable JSON array.
         */
        @Override
        protected List<ChuanBo> doInBackground(Void... params) {
            List<ChuanBo> mData=null;
            try {
                DataWare dataWare=new DataWare();
                Map<String,String> pa=new HashMap<>();
                pa.put("Token", Config.user.getToken());
                com.synotor.app.singlewindowcq.domain.Result result=dataWare.GetSaveData(ChuanBoDYActivity.this,pa,"","VesselIist");
                if(result.getCode()==0&&!ToolUtils.isNullOrEmpty(result.getData())){
                    isSuccess=true;
                    JSONArray data=new JSONArray(result.getData());
                    total=data.length();
                    mData=new Gson().fromJson(data.toString(),new TypeToken<ArrayList<ChuanBo>>() {}.getType());
                }else {
                    isSuccess=false;
                    msg=result.getMessage();
                }
            }catch (JSONException e){
                e.printStackTrace();
            }

            return mData;
        }
        @Override
        protected void onPostExecute(List<ChuanBo> newData) {
            if (isSuccess){
                chuanBoAdapter.replaceData(newData);
                // Clears the no-more-data state left by the load-more listener, so the footer can
                // be pulled again after this refresh.
                mRefreshLayout.resetNoMoreData();

                mRefreshLayout.finishRefresh();


            }else {
                // A failed fetch only ends the refresh; unlike ChuanBoActivity, no message is
                // shown.
                mRefreshLayout.finishRefresh();
            }

        }
    }

    /**
     * 页面可见时移除悬浮窗气泡
     */
    @Override
    public void onResume() {
        // This screen does not refresh on resume; a refresh after adding a vessel comes only from
        // onActivityResult.
        super.onResume();
        if(Config.startJQR){
            FloatWindowManager.getInstance().dismissWindow();
        }
    }
}
