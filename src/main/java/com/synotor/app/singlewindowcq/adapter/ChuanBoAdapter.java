/*
 * Binds subscribed vessels into rows showing identity, type, last update, speed and speed status.
 * The detail area opens a map screen for the vessel's MMSI. The cancel button shows a blocking
 * progress dialog and runs CancelChuanBoTask with a parameter map from getData. The task calls the
 * "VesselUnsubscription" service on a worker thread, then dismisses the dialog, shows the server
 * message, and removes the row when the result code is 0.
 */
package com.synotor.app.singlewindowcq.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synotor.app.singlewindowcq.R;
import com.synotor.app.singlewindowcq.activity.data.ChuanBoMapActivity;
import com.synotor.app.singlewindowcq.config.Config;
import com.synotor.app.singlewindowcq.domain.ChuanBo;
import com.synotor.app.singlewindowcq.domain.Result;
import com.synotor.app.singlewindowcq.middle.DataWare;

import java.util.HashMap;
import java.util.Map;

public class ChuanBoAdapter extends BaseQuickAdapter<ChuanBo,BaseViewHolder> {
    private Activity activity;
    /**
     * Replaced on each cancel click and dismissed by the task's onPostExecute; isSuccess and msg
     * are likewise shared by every running task.
     */
    private ProgressDialog pd;
    private Boolean isSuccess;
    private String msg;

    public ChuanBoAdapter(Activity activity) {
        super(R.layout.dingyue_chuanbo_item);
        this.activity = activity;
    }

    @Override
    protected void convert(final BaseViewHolder viewHolder, final ChuanBo item) {
        viewHolder.setText(R.id.tv_mmsi_value, item.getMMSI())
                .setText(R.id.tv_name_value,item.getVesselName())
                .setText(R.id.tv_type_value,item.getVesselType())
                .setText(R.id.tv_time_value,item.getLastUpdateTime())
                .setText(R.id.tv_1,item.getSpeedValue())
                .setText(R.id.tv_3,item.getSpeedStatus());
        viewHolder.getView(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pd = new ProgressDialog(ChuanBoAdapter.this.mContext, ProgressDialog.THEME_HOLO_LIGHT);
                pd.setMessage("正在取消订阅，请稍候......");
                pd.setCancelable(false);
                pd.setCanceledOnTouchOutside(false);
                pd.show();

                // The map is built on the UI thread when the click happens, and the layout
                // position is captured now for the later removal.
                new ChuanBoAdapter.CancelChuanBoTask(getData(item.getMMSI()),viewHolder.getLayoutPosition()).execute();
            }
        });
        viewHolder.getView(R.id.ll_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The MMSI passed as an extra is the only data the map screen gets from this row.
                Intent intent = new Intent(mContext, ChuanBoMapActivity.class);
                intent.putExtra("MMSI",item.getMMSI());
                mContext.startActivity(intent);
            }
        });
    }
    //取消订阅船舶，需要传递的参数
    public Map<String,String> getData(String mmsi){
        // Reads the token from the logged-in user held in Config, so a user must be set before any
        // cancel is clicked.
        Map<String,String> pa = new HashMap<>();
        pa.put("Token", Config.user.getToken());
        pa.put("MMSI",mmsi);
        return pa;
    }

    private class CancelChuanBoTask extends AsyncTask<Void, Void, Boolean> {
        private int position;
        private Map<String,String> param ;

        CancelChuanBoTask(Map<String,String> pa, int position) {
            this.param = pa;
            this.position = position;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // The empty third argument is passed unchanged to DataWare; success means a result
            // code of 0, and msg keeps the message for both outcomes.
            Result result = new DataWare().GetSaveData(activity,param,"","VesselUnsubscription");
            if (result.getCode()==0) {
                isSuccess = true;
            } else {
                isSuccess = false;
            }
            msg = result.getMessage();
            return isSuccess;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // The dialog is closed before the toast, and only if it is still showing.
            if (pd != null) {
                if (pd.isShowing())
                    pd.dismiss();
            }
            if (success) {
                Toast.makeText(mContext,msg,Toast.LENGTH_SHORT).show();
                // The toast is shown before removing the item at the stored position, which shifts
                // the later rows up.
                ChuanBoAdapter.this.remove(position);
            }else {
                Toast.makeText(mContext,msg,Toast.LENGTH_SHORT).show();
            }
        }
    }
}
