/*
 * Shows the user's subscribed vessels in a pull-to-refresh list once the view button is pressed,
 * and a popup menu switches between that list and a scrollable regional-flow panel. A click on the
 * view button attaches a new ChuanBoAdapter to the RecyclerView and sets a refresh listener that
 * starts GetDataTask. The task asks DataWare for "VesselIist" with the logged-in user's token off
 * the UI thread and passes the parsed list to onPostExecute. The fields isSuccess, total and msg
 * carry the outcome from the background step to onPostExecute. onResume requests a refresh each
 * time the screen becomes visible, and the floating button opens AddChuanBoActivity.
 */
package com.synotor.app.singlewindowcq.activity.data;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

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
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 船舶订阅
 *
 */
public class ChuanBoActivity extends BaseActivity implements View.OnClickListener ,PopupMenu.OnMenuItemClickListener{
    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private FloatingActionButton fab_add;
    private Button btn_see;
    /**
     * view1, ll_title and the refresh layout are made visible only by the view button.
     */
    private View view1;
    private TextView tv_1;
    private LinearLayout ll_title;
    private ImageView iv_qiehuan;
    /**
     * Shown in place of the refresh list when the regional menu item is picked, and hidden again
     * by the dynamic item.
     */
    private NestedScrollView nestedScrollView;


    private ChuanBoAdapter chuanBoAdapter;
    /**
     * Written by GetDataTask's background step and read by its onPostExecute; it is a Boolean
     * object and holds null until a task has set it.
     */
    private Boolean isSuccess;
    /**
     * Element count of the last fetched JSON array, compared with the adapter's item count to
     * decide whether load-more is closed.
     */
    private int total=0;
    /**
     * Server message from the last failed fetch, shown as a toast by onPostExecute.
     */
    private String msg="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dingyue_chuanbo);
        // Calls the no-argument method below, which must run after setContentView because every
        // lookup needs the inflated layout.
        findViewById();
    }

    /**
     * Binds the title, back button, view button, switch icon, scroll panel, refresh layout, list
     * and add button, and sets their click listeners; the list gets no adapter here, only on the
     * view-button click.
     */
    public void findViewById(){
        TextView tv_title=findViewById(R.id.title_tv);
        tv_title.setText( "船舶订阅");

        ImageButton title_back_ib=findViewById(R.id.title_back_ib);
        title_back_ib.setVisibility(View.VISIBLE);
        title_back_ib.setOnClickListener(this);

        btn_see=findViewById(R.id.btn_see);
        btn_see.setOnClickListener(this);
        view1=findViewById(R.id.view1);
        tv_1=findViewById(R.id.tv_1);
        ll_title=findViewById(R.id.ll_title);

        iv_qiehuan=findViewById(R.id.iv_qiehuan);
        iv_qiehuan.setOnClickListener(this);

        nestedScrollView=findViewById(R.id.nestedScrollView);
        mRefreshLayout=findViewById(R.id.refreshLayout);
        mRecyclerView=findViewById(R.id.recyclerView);
        fab_add=findViewById(R.id.fab_add);
        fab_add.setOnClickListener(this);

        }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_back_ib://返回
                super.onBackPressed();
                break;
            case R.id.btn_see://查看
                view1.setVisibility(View.VISIBLE);
                ll_title.setVisibility(View.VISIBLE);
                mRefreshLayout.getLayout().setVisibility(View.VISIBLE);

                // Each click builds a new adapter; the divider decoration is added on the first
                // click only, so repeated clicks do not stack dividers on the list.
                chuanBoAdapter=new ChuanBoAdapter(this);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
                mRecyclerView.setAdapter(chuanBoAdapter);
                if (mRecyclerView.getItemDecorationCount()==0)
                    mRecyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 16, getResources().getColor(R.color.bg_grey)));
                mRefreshLayout.autoRefresh();
                // Every refresh this layout reports starts a new GetDataTask, and the task ends
                // the refresh itself in onPostExecute.
                mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                    @Override
                    public void onRefresh(final RefreshLayout refreshlayout) {
                        new GetDataTask().execute();
                    }
                });
                chuanBoAdapter.openLoadAnimation();

                break;
            case R.id.iv_qiehuan://明细切换
                // The popup is anchored to the tapped switch icon, and its selections go to
                // onMenuItemClick.
                PopupMenu popup = new PopupMenu( this, v);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.main_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(this);
                popup.show();
                break;
            case R.id.fab_add:
                // Started without a result, so a newly added vessel reaches the list through the
                // refresh onResume requests when this screen returns.
                startActivity(new Intent(this, AddChuanBoActivity.class));
                break;

        }
    }

    /**
     * Changes the header text and which content is visible: the dynamic item shows the refresh
     * list and add button and hides the scroll panel, and the regional item does the reverse. It
     * returns false for every item, including handled ones.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.item_dongtai:
                tv_1.setText("船舶动态信息\nShip Dynamic Information");
                mRefreshLayout.getLayout().setVisibility(View.VISIBLE);
                fab_add.setVisibility(View.VISIBLE);
                nestedScrollView.setVisibility(View.GONE);
                break;
            case R.id.item_quyu:
                tv_1.setText("区域船舶流量信息\nRegional Ship Flow Rate Information");

                mRefreshLayout.getLayout().setVisibility(View.GONE);
                fab_add.setVisibility(View.GONE);
                nestedScrollView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        return false;
    }



    /**
     * 获取船舶动态信息
     */
    private class GetDataTask extends AsyncTask<Void, Void, List<ChuanBo>> {
        /**
         * Runs off the UI thread and sends only the user's token. On code 0 with non-empty data it
         * parses the data as a JSON array, stores its length in total and maps it to ChuanBo
         * objects with Gson. It returns null when the code is non-zero, the data is empty, or the
         * JSON does not parse.
         */
        @Override
        protected List<ChuanBo> doInBackground(Void... params) {
            List<ChuanBo> mData=null;
            try {
                DataWare dataWare=new DataWare();
                Map<String,String> pa=new HashMap<>();
                pa.put("Token", Config.user.getToken());
                com.synotor.app.singlewindowcq.domain.Result result=dataWare.GetSaveData(ChuanBoActivity.this,pa,"","VesselIist");
                if(result.getCode()==0&&!ToolUtils.isNullOrEmpty(result.getData())){
                    isSuccess=true;
                    // Parsing as a JSONArray first makes a non-array payload throw into the catch
                    // below, and gives the length used for total.
                    JSONArray data=new JSONArray(result.getData());
                    total=data.length();
                    mData=new Gson().fromJson(data.toString(),new TypeToken<ArrayList<ChuanBo>>() {}.getType());
                }else {
                    isSuccess=false;
                    msg=result.getMessage();
                }
            }catch (JSONException e){
                // msg is not set here, so the toast shows whatever msg last held, which starts as
                // an empty string.
                isSuccess=false;
                e.printStackTrace();
            }

            return mData;
        }
        @Override
        protected void onPostExecute(List<ChuanBo> newData) {
            // On failure the refresh is finished too and msg is shown.
            if (isSuccess){
                chuanBoAdapter.replaceData(newData);

                mRefreshLayout.finishRefresh();
                // For example, if the server returned 12 vessels and the adapter now holds 12,
                // then 12 >= 12 and load-more is closed with no more data; if it holds fewer,
                // load-more is only finished.
                if (chuanBoAdapter.getItemCount()>=total){
                    mRefreshLayout.finishLoadmoreWithNoMoreData();
                }else {
                    mRefreshLayout.finishLoadmore();
                }
            }else {
                mRefreshLayout.finishRefresh();
                Toast.makeText(ChuanBoActivity.this,msg,Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * 页面可见时移除悬浮窗气泡，并刷新列表
     */
    @Override
    public void onResume() {
        super.onResume();
        // The floating window is dismissed only while Config.startJQR is set.
        if(Config.startJQR){
            FloatWindowManager.getInstance().dismissWindow();
        }
        // Runs on every resume, including the first one after onCreate and the return from
        // AddChuanBoActivity.
        mRefreshLayout.autoRefresh();
    }
}
