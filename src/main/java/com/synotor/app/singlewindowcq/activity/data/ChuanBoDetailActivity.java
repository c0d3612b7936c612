/*
 * Shows one subscribed vessel's details and lets the user cancel the subscription. onCreate reads
 * the "MMSI" extra, shows a non-cancelable progress dialog and starts GetDataTask. That task asks
 * DataWare for "VesselDetal" with the token and MMSI, parses the data into a ChuanBo, and fills
 * the text views and port list through setData on the UI thread. The cancel button shows a new
 * dialog and starts CancelChuanBoTask with the map from getData; on success the screen is closed.
 * Both tasks share the isSuccess, msg and pd fields.
 */
package com.synotor.app.singlewindowcq.activity.data;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.synotor.app.singlewindowcq.R;
import com.synotor.app.singlewindowcq.activity.BaseActivity;
import com.synotor.app.singlewindowcq.adapter.home.ChuanBoDetailAdapter;
import com.synotor.app.singlewindowcq.config.Config;
import com.synotor.app.singlewindowcq.domain.ChuanBo;
import com.synotor.app.singlewindowcq.domain.ChuanBoDetail;
import com.synotor.app.singlewindowcq.middle.DataWare;
import com.synotor.app.singlewindowcq.permission.FloatWindowManager;
import com.synotor.app.singlewindowcq.utils.ToolUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChuanBoDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Falls back to an empty string when the intent has no "MMSI" extra, so both requests always
     * send a non-null value.
     */
    private String MMSI;
    private TextView tv_chuanbo_name,tv_chuanbo_mmsi,tv_chuanbo_type,tv_chuanbo_speed,tv_chuanbo_tyd;
    private ListView list;
    /**
     * Written by GetDataTask's background step and read by setData, which runs only after that
     * step succeeded.
     */
    private ChuanBo chuanBo;



    private ChuanBoDetailAdapter chuanBoDetailAdapter;
    private List<ChuanBoDetail> mData;

    private String msg;
    private Boolean isSuccess;

    /**
     * Each task dismisses whichever dialog this field holds when it finishes, and only if it is
     * still showing.
     */
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dingyue_chuanbo_detail);

        findViewById();
        // Back and outside touches cannot close this dialog, so it stays until GetDataTask's
        // onPostExecute dismisses it.
        pd = new ProgressDialog(this,ProgressDialog.THEME_HOLO_LIGHT);
        pd.setMessage("正在查询，请稍候......");
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        new GetDataTask().execute();
    }

    /**
     * Also reads MMSI from the intent, so it must run before GetDataTask starts because the task
     * sends that value.
     */
    public void findViewById(){
        Intent intent = getIntent();
        MMSI = intent.getStringExtra("MMSI")==null?"":intent.getStringExtra("MMSI");

        ImageButton title_back_ib=findViewById(R.id.title_back_ib);
        title_back_ib.setVisibility(View.VISIBLE);
        title_back_ib.setOnClickListener(this);

        TextView bt_cancel=findViewById(R.id.bt_cancel);//取消订阅
        bt_cancel.setOnClickListener(this);

        tv_chuanbo_name=findViewById(R.id.tv_chuanbo_name);
        tv_chuanbo_mmsi=findViewById(R.id.tv_chuanbo_mmsi);
        tv_chuanbo_type=findViewById(R.id.tv_chuanbo_type);
        tv_chuanbo_speed=findViewById(R.id.tv_chuanbo_speed);
        tv_chuanbo_tyd=findViewById(R.id.tv_chuanbo_tyd);

        list=findViewById(R.id.my_listView);

    }

    /**
     * Requires chuanBo to be set, so it is called only from GetDataTask's success branch.
     */
    public void setData(){
        tv_chuanbo_name.setText(chuanBo.getVesselName());
        tv_chuanbo_mmsi.setText(chuanBo.getMMSI());
        tv_chuanbo_type.setText(chuanBo.getVesselType());
        tv_chuanbo_speed.setText(chuanBo.getSpeedValue());
        String billNos = "";
        String[] Bills=chuanBo.getBills();
        // Joins the bill numbers with commas and cuts the trailing comma at the last index. For
        // example, ["A","B"] gives "A," and then "A,B,", which is cut to "A,B"; an empty array
        // leaves "".
        for (int i = 0 ; i < Bills.length ; i ++){
            billNos = billNos+Bills[i]+",";
            if(i == Bills.length -1){
                billNos=billNos.substring(0,billNos.length()-1);
            }
        }
        tv_chuanbo_tyd.setText(billNos);

        // The vessel's port info list feeds the ListView through ChuanBoDetailAdapter.
        chuanBoDetailAdapter=new ChuanBoDetailAdapter(this,chuanBo.getListPortInfo());
        list.setAdapter(chuanBoDetailAdapter);



    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_back_ib://返回
                super.onBackPressed();
                break;
            case R.id.bt_cancel://取消订阅
                // Replaces the dialog in pd so that CancelChuanBoTask dismisses this one.
                pd = new ProgressDialog(this,ProgressDialog.THEME_HOLO_LIGHT);
                pd.setMessage("正在取消订阅，请稍候......");
                pd.setCancelable(false);
                pd.setCanceledOnTouchOutside(false);
                pd.show();
                // The MMSI from the intent, the one the detail is fetched by, so a cancel works
                // even when the detail fetch failed.
                new CancelChuanBoTask(getData(MMSI)).execute();
                break;
        }
    }


    /**
     * 取消订阅
     *
     */
    private class CancelChuanBoTask extends AsyncTask<Void,Void,Boolean> {
        private Map<String, String> param;
        /**
         * Keeps the parameter map built on the UI thread for use in doInBackground.
         */
        CancelChuanBoTask(Map<String, String> pa) {
            param = pa;
        }
        /**
         * Sends the request as "VesselUnsubscription"; only code 0 counts as success. msg is set
         * in both cases, so the toast always shows the server's message.
         */
        @Override
        protected Boolean doInBackground(Void... params) {
            com.synotor.app.singlewindowcq.domain.Result result=new DataWare().GetSaveData(ChuanBoDetailActivity.this,param, "","VesselUnsubscription");
            if(result.getCode()==0){
                isSuccess=true;
            }else {
                isSuccess=false;
            }
            msg=result.getMessage();
            return isSuccess;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            if(pd!=null&&pd.isShowing()){
                pd.dismiss();
            }
            Toast.makeText(ChuanBoDetailActivity.this,msg,Toast.LENGTH_SHORT).show();


            // A successful cancel leaves this screen by going back.
            if(success) {
                onBackPressed();
            }


        }
    }

    /**
     * 获取船舶详情
     */
    private class GetDataTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * On code 0 with non-empty data, Gson parses the data as a single ChuanBo object;
         * otherwise the server message is kept for the toast.
         */
        @Override
        protected Boolean doInBackground(Void... params) {
            DataWare dataWare=new DataWare();
            Map<String,String> pa=new HashMap<>();
            pa.put("Token", Config.user.getToken());
            pa.put("MMSI", MMSI);
            com.synotor.app.singlewindowcq.domain.Result result=dataWare.GetSaveData(ChuanBoDetailActivity.this,pa,"","VesselDetal");
            if(result.getCode()==0&&!ToolUtils.isNullOrEmpty(result.getData())){
                chuanBo=new Gson().fromJson(result.getData(),ChuanBo.class);
                isSuccess=true;
            }else {
                isSuccess=false;
                msg=result.getMessage();
            }
            return isSuccess;
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            if (isSuccess){
                setData();
            }else {
                Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_SHORT).show();
            }
            // The dialog is dismissed in both branches, after the views or the toast are set.
            if(pd!=null&&pd.isShowing()) {
                pd.dismiss();
            }

        }
    }
    /**
     * Builds the same Token and MMSI keys as the detail request, here for the unsubscribe call.
     */
    public Map<String, String> getData(String mmsi) {
        Map<String, String> pa = new HashMap<>();
        pa.put("Token", Config.user.getToken());
        pa.put("MMSI", mmsi);

        return pa;
    }
    /**
     * 页面可见时移除悬浮窗气泡
     */
    @Override
    public void onResume() {
        super.onResume();
        // The floating window is dismissed on resume only while Config.startJQR is set.
        if(Config.startJQR){
            FloatWindowManager.getInstance().dismissWindow();
        }
    }
}
