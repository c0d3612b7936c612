/*
 * Binds subscribed declaration or transit records into rows and lets the user cancel a
 * subscription. The flag given to the constructor picks the row labels, which identifier is sent,
 * and which server endpoint is used. A cancel click shows a blocking progress dialog and starts
 * SaveDataTask. The task posts a JSON request on a worker thread, then on the UI thread closes the
 * dialog, shows the server message and, on result code 0, removes the row. The dialog, success
 * flag and message live in adapter fields that the click handler and the task share.
 */
package com.synotor.app.singlewindowcq.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synotor.app.singlewindowcq.R;
import com.synotor.app.singlewindowcq.config.Config;
import com.synotor.app.singlewindowcq.domain.Result;
import com.synotor.app.singlewindowcq.domain.StoreBillHead;
import com.synotor.app.singlewindowcq.middle.DataWare;
import com.synotor.app.singlewindowcq.utils.ToolUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BaoGuanAdapter extends BaseQuickAdapter<StoreBillHead,BaseViewHolder> {
    private Activity activity;
    /**
     * Replaced with a new dialog on each cancel click; onPostExecute dismisses whichever dialog is
     * stored here when a task ends.
     */
    private ProgressDialog pd;
    /**
     * Written on the worker thread in doInBackground and read afterwards in onPostExecute, so
     * every running task shares this field and msg.
     */
    private Boolean isSuccess;
    private String msg;

    /**
     * "BG" selects the declaration layout and the ENTRY_ID key; "CZ" and any other value use the
     * transit layout and the PRE_NO key, with different endpoints.
     */
    private String flag;

    public BaoGuanAdapter(Activity activity,String flag) {
        super(R.layout.dingyue_baoguan_item);
        this.activity = activity;
        this.flag = flag;
    }

    @Override
    protected void convert(final BaseViewHolder viewHolder, final StoreBillHead item) {
        // Both branches read element 0 of the status list, so each item needs at least one status
        // entry, or the bind throws.
        if (flag.equals("BG")){
            viewHolder.getView(R.id.rl_code3).setVisibility(View.GONE);
            viewHolder.setText(R.id.tv_code1,"报关单号:")
                    .setText(R.id.tv_value1,item.getEntryId())
                    .setText(R.id.tv_code2,"提运单号:")
                    .setText(R.id.tv_value2,item.getBillNo())
                    .setText(R.id.tv_code4,"申报日期:")
                    .setText(R.id.tv_value4,ToolUtils.parseToDate(item.getDDate()))
                    .setText(R.id.tv_code5,"数据订阅日期:")
                    .setText(R.id.tv_value5,ToolUtils.dateToStr(item.getTime()))
                    .setText(R.id.tv_1,"最新状态")
                    .setText(R.id.tv_2,item.getStatusList().get(0).getStatus());
        }else {
            // The transit layout shows the third label/value row, which the "BG" branch hides; it
            // is made visible again because recycled rows may still hide it.
            viewHolder.getView(R.id.rl_code3).setVisibility(View.VISIBLE);
            viewHolder.setText(R.id.tv_code1,"转关单预录入号:")
                    .setText(R.id.tv_value1,item.getPreNo())
                    .setText(R.id.tv_code2,"提运单号:")
                    .setText(R.id.tv_value2,item.getBillNo())
                    .setText(R.id.tv_code3,"转关单号:")
                    .setText(R.id.tv_value3,item.getTurnNo())
                    .setText(R.id.tv_code4,"核销订阅时间:")
                    .setText(R.id.tv_value4, ToolUtils.parseToDate(item.getStatusList().get(0).getUpdateDate()))
                    .setText(R.id.tv_code5,"数据订阅日期:")
                    .setText(R.id.tv_value5,ToolUtils.dateToStr(item.getTime()))
                    .setText(R.id.tv_1,"核销标志")
                    .setText(R.id.tv_2,item.getStatusList().get(0).getStatus());
        }

        viewHolder.getView(R.id.ll_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        viewHolder.getView(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog cannot be cancelled by back or an outside touch, so only the task's
                // onPostExecute closes it.
                pd = new ProgressDialog(BaoGuanAdapter.this.mContext, ProgressDialog.THEME_HOLO_LIGHT);
                pd.setMessage("正在取消订阅，请稍候......");
                pd.setCancelable(false);
                pd.setCanceledOnTouchOutside(false);
                pd.show();
                if (flag.equals("BG")){
                    // The layout position is taken at click time, and the task removes the item at
                    // that index after a successful cancel.
                    new BaoGuanAdapter.SaveDataTask(item.getEntryId(),viewHolder.getLayoutPosition()).execute();
                }else {
                    new BaoGuanAdapter.SaveDataTask(item.getPreNo(),viewHolder.getLayoutPosition()).execute();
                }


            }
        });
    }

    /**
     * Sends one cancel request for a single identifier and applies the result to the list row at
     * the stored position.
     */
    private class SaveDataTask extends AsyncTask<Void, Void, Boolean> {
        private int position;
        private String param ;

        SaveDataTask(String pa,int position) {
            this.param = pa;
            this.position = position;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // The same condition map is added to both lists, so the request names one field and
            // value twice. For example, flag "CZ" gives url "e_zgd" with field PRE_NO and the
            // clicked item's pre-number as its value.
            ArrayList<Map<String,String>> conditionmodellist = new ArrayList<Map<String,String >>();
            ArrayList<Map<String,String>> filedmodellist = new ArrayList<Map<String,String >>();
            Map<String,String> conditionMap = new HashMap<>();
            conditionMap.put("fieldvalue",param);
            Map<String,Object> pa = new HashMap<>();
            pa.put("Token", Config.user.getToken());
            if (flag.equals("BG")){
                pa.put("url", "bgd");
                conditionMap.put("field","ENTRY_ID");
            }else if (flag.equals("CZ")){
                pa.put("url", "e_zgd");
                conditionMap.put("field","PRE_NO");
            }else {
                pa.put("url", "i_zgd");
                conditionMap.put("field","PRE_NO");
            }
            conditionmodellist.add(conditionMap);
            filedmodellist.add(conditionMap);
            pa.put("conditionmodellist",conditionmodellist);
            pa.put("filedmodellist",filedmodellist);
            JSONObject jsonObjct = new JSONObject(pa);
            // Blocking server call on the worker thread; a result code of 0 counts as success and
            // any other code as failure.
            Result result = new DataWare().GetSaveDataByJson(BaoGuanAdapter.this.mContext, jsonObjct, "subscribecancel");
            if (result.getCode()==0) {
                isSuccess = true;
            } else {
                isSuccess = false;
            }
            // The server message is kept for both outcomes so the toast can show it either way.
            msg = result.getMessage();
            return isSuccess;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // Dismissing only a dialog that is showing avoids acting on one that is already gone.
            if (pd != null) {
                if (pd.isShowing())
                    pd.dismiss();
            }
            if (success) {
                // Removing by adapter position shifts the later rows up and refreshes the list.
                BaoGuanAdapter.this.remove(position);
                Toast.makeText(mContext,msg,Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(mContext,msg,Toast.LENGTH_SHORT).show();
            }
        }
    }
}
