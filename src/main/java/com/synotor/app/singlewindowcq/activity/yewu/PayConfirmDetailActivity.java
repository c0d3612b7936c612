/*
 * Shows the fee-settlement details for one payment, chosen by the paymentID extra of the launching
 * Intent. initView() binds the views, shows a blocking progress dialog and starts GetInfoTask. The
 * task sends the token and payment id to the "paymentconfirmdetail" service on a background
 * thread. It stores the total amount, detail rows, error text and outcome in the activity's
 * fields. onPostExecute reads them to fill the list and the total, or shows the empty-state notice
 * or a toast.
 */
package com.synotor.app.singlewindowcq.activity.yewu;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.synotor.app.singlewindowcq.R;
import com.synotor.app.singlewindowcq.activity.BaseActivity;
import com.synotor.app.singlewindowcq.adapter.PayConfirmDetailAdapter;
import com.synotor.app.singlewindowcq.config.Config;
import com.synotor.app.singlewindowcq.domain.PayconfirmDetail;
import com.synotor.app.singlewindowcq.domain.Result;
import com.synotor.app.singlewindowcq.middle.DataWare;
import com.synotor.app.singlewindowcq.permission.FloatWindowManager;
import com.synotor.app.singlewindowcq.utils.ToolUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 结费明细
 */
public class PayConfirmDetailActivity extends BaseActivity implements View.OnClickListener {
    private String paymentID;
    /**
     * Amount string from the server's "amount" key, shown only when there are detail rows.
     */
    private String TotalMoney;
    private PayConfirmDetailAdapter adapter;
    private List<PayconfirmDetail> mData;
    private String msg = "";
    private ListView listView;
    private LinearLayout ll_totalmoney;
    private TextView tv_totalmoney;
    /**
     * Set on every path that returns from doInBackground, and also returned as its result.
     */
    private Boolean isSuccess;
    private ProgressDialog pd;
    /**
     * Empty-state notice, shown only when a successful load has no rows.
     */
    private TextView check_notice_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payconfirm_detail);
        Intent intent = getIntent();
        // A missing extra is sent as an empty paymentid, never as null.
        paymentID = intent.getStringExtra("paymentID") == null ? "" : intent.getStringExtra("paymentID");
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Config.startJQR) {
            FloatWindowManager.getInstance().dismissWindow();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_ib:
                super.onBackPressed();
                break;
        }
    }

    private void initView() {
        TextView title = findViewById(R.id.title_tv);
        title.setText("结费明细");
        ImageButton back = findViewById(R.id.title_back_ib);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        listView = findViewById(R.id.payconfirm_list);
        ll_totalmoney = findViewById(R.id.ll_totalmoney);
        tv_totalmoney = findViewById(R.id.tv_totalmoney);
        check_notice_tv = findViewById(R.id.detail_history_tv);
        pd = new ProgressDialog(PayConfirmDetailActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
        pd.setTitle("请稍候");
        pd.setMessage("正在连接服务器......");
        // The user cannot dismiss the dialog. Only onPostExecute closes it, on success or failure
        // alike.
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        new GetInfoTask().execute();
    }

    private class GetInfoTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... voids) {
            try {
                Gson gson = new Gson();
                DataWare dw = new DataWare();
                Map<String, String> pa = new HashMap<>();
                pa.put("token", Config.user.getToken());
                pa.put("paymentid", paymentID);
                JSONObject jsonObjct = new JSONObject(pa);
                Result result = dw.GetSaveDataByJson(PayConfirmDetailActivity.this, jsonObjct,"paymentconfirmdetail");

                // Code 0 with a body parses the amount and the rows, and code 1 is a failure with
                // a server message. Any other code, or an empty body, counts as a success with no
                // rows and leaves TotalMoney unset.
                if (result.getCode() == 0 && !ToolUtils.isNullOrEmpty(result.getData())) {
                    isSuccess = true;
                    JSONObject data = new JSONObject(result.getData());
                    // getString and getJSONArray throw JSONException when the key is missing. That
                    // lands in the failure branch below.
                    TotalMoney = data.getString("amount");
                    JSONArray jsonArray = data.getJSONArray("paymentConfirmDetail");
                    // An empty array becomes a new empty list without a Gson parse, which leads to
                    // the empty-state path.
                    if (jsonArray.length() > 0) {
                        mData = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<PayconfirmDetail>>() {
                        }.getType());
                    } else {
                        mData = new ArrayList<>();
                    }
                } else if (result.getCode() == 1) {
                    isSuccess = false;
                    msg = result.getMessage();
                } else {
                    isSuccess = true;
                    mData = new ArrayList<>();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                isSuccess = false;
                msg = e.getMessage();
            }
            return isSuccess;
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }

            // A success with no rows hides both the total and the list and shows the notice
            // instead. This includes the case of a code other than 0 or 1.
            if (isSuccess) {
                if (mData != null && mData.size() > 0) {
                    tv_totalmoney.setText(TotalMoney);
                    adapter = new PayConfirmDetailAdapter(PayConfirmDetailActivity.this, mData);
                    listView.setAdapter(adapter);
                    check_notice_tv.setVisibility(View.GONE);
                } else {
                    ll_totalmoney.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    check_notice_tv.setVisibility(View.VISIBLE);
                }
            } else {
                // On failure the list and total stay as the layout set them, and only the message
                // is shown.
                Toast toast = Toast.makeText(PayConfirmDetailActivity.this, msg, Toast.LENGTH_SHORT);
                toast.show();
            }
        }
    }

}
