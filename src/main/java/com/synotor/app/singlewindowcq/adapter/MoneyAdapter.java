/*
 * Binds PayBean rows into one shared list item layout, relabelling the same text views and
 * enabling or dimming the three action areas by the adapter's flag and, for payment rows, by
 * declare_status. Tapping an action opens a single centred MyPopupWindow: either an invoice form
 * (showPopwindow), whose checkboxes act as radio groups through onCheckedChanged and are validated
 * by check(), or a confirm dialog (showDialog). Either path builds a parameter map holding the
 * user token and runs OperateTask. That task posts the map as JSON through DataWare off the UI
 * thread, closes the popup, refreshes through the RefreshListener on success and toasts the
 * resulting message. The popup, its checkboxes, the chosen invoice values and msg are fields
 * shared across these steps, and both show methods do nothing while a popup is already showing.
 */
package com.synotor.app.singlewindowcq.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.synotor.app.singlewindowcq.R;
import com.synotor.app.singlewindowcq.activity.yewu.PayConfirmDetailActivity;
import com.synotor.app.singlewindowcq.activity.yewu.PayQueryDetailActivity;
import com.synotor.app.singlewindowcq.config.Config;
import com.synotor.app.singlewindowcq.domain.PayBean;
import com.synotor.app.singlewindowcq.domain.Result;
import com.synotor.app.singlewindowcq.middle.DataWare;
import com.synotor.app.singlewindowcq.utils.ScreenUtils;
import com.synotor.app.singlewindowcq.utils.ToolUtils;
import com.synotor.app.singlewindowcq.view.MyPopupWindow;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * List adapter for payment rows whose labels, button states and click actions depend on flag:
 * "A1"/"A2" rows come from a check record, "C1"/"C2" rows from a payment record ("WJ" shows as
 * "C1", "YQ" as "C2").
 */
public class MoneyAdapter extends BaseQuickAdapter<PayBean, BaseViewHolder> implements CompoundButton.OnCheckedChangeListener {

    /**
     * The one popup shared by showPopwindow and showDialog. A null or dismissed popup lets a new
     * one be opened; closePopwindow sets it back to null after dismissing it.
     */
    private MyPopupWindow mPopupWindow = null;
    private Activity activity;
    /**
     * Fixed for the adapter's life; it picks the row labels and actions: "A1"/"A2", or
     * "C1"/"C2"/"WJ"/"YQ". Any other value leaves the row with only the labels set at the top of
     * convert.
     */
    private String flag;
    private AlertDialog.Builder builder;
    private RefreshListener refreshListener;
    /**
     * Root of the current popup's content, replaced each time a popup is inflated.
     */
    private View view;

    /**
     * Bound only in showPopwindow. onCheckedChanged and check() read them, so they refer to the
     * most recently opened invoice form.
     */
    private CheckBox cb_zhuanpiao, cb_pupiao, cb_XX, cb_XJ, cb_YJ;

    /**
     * Written by check() from the checkboxes and then read by the submit click in showPopwindow.
     */
    private String invoicetype, paymentmethod;
    /**
     * et_fptt and et_shuihao are bound in showPopwindow and read both by check() and by the submit
     * click.
     */
    private EditText et_fptt, et_fplx, et_shuihao, et_jffs;
    /**
     * Written by OperateTask.doInBackground and toasted in onPostExecute. The field is shared by
     * every task this adapter starts.
     */
    private String msg;

    /**
     * Every row uses blank_list_item, whatever the flag.
     */
    public MoneyAdapter(Activity activity, String flag) {
        super(R.layout.blank_list_item);
        this.activity = activity;
        this.flag = flag;
    }

    /**
     * Runs for each bound row, including recycled views, so each branch sets every label, value
     * and enabled state it relies on.
     */
    @Override
    protected void convert(final BaseViewHolder viewHolder, final PayBean item) {

        viewHolder.getView(R.id.tv_status).setSelected(true);

        ((TextView) viewHolder.getView(R.id.tv_danhao)).setText("报关单号");
        ((TextView) viewHolder.getView(R.id.tv_1)).setText("提单号");

        // Check-record rows: tv_zhangceno shows the apply date and tv_shenbaodate shows the step
        // name.
        if ("A1".equals(flag) || "A2".equals(flag)) {
            ((TextView) viewHolder.getView(R.id.tv_2)).setText("录入时间");
            ((TextView) viewHolder.getView(R.id.tv_3)).setText("放行状态");

            viewHolder.setText(R.id.tv_danhao_value, item.getEntry_id())
                    .setText(R.id.tv_qiye_value, item.getTrade_name())
                    .setText(R.id.tv_status, item.getBill_no())
                    .setText(R.id.tv_zhangceno, item.getApply_date())
                    .setText(R.id.tv_shenbaodate, item.getStep_name());

            // "A1" dims ll_tuidan and ll_zhuangang, leaving only ll_tongguo, which opens the
            // invoice form for this row. "A2" dims the whole ll_job area instead.
            if ("A1".equals(flag)) {

                // An alpha of 0.3 together with setEnabled(false) marks an action as unavailable;
                // an alpha of 1 with setEnabled(true) restores it.
                viewHolder.getView(R.id.ll_tuidan).setAlpha((float) 0.3);
                viewHolder.getView(R.id.ll_tuidan).setEnabled(false);
                viewHolder.getView(R.id.ll_zhuangang).setAlpha((float) 0.3);
                viewHolder.getView(R.id.ll_zhuangang).setEnabled(false);

                //结费申请
                viewHolder
                        .getView(R.id.ll_tongguo)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // getLayoutPosition is read when the click happens, so it gives
                                // the row's current position rather than its position at bind
                                // time.
                                showPopwindow(
                                        viewHolder.getLayoutPosition(),
                                        item
                                );
                            }
                        });
            } else {

                viewHolder.getView(R.id.ll_job).setAlpha((float) 0.3);
                viewHolder.getView(R.id.ll_job).setEnabled(false);

            }
            //查看明细
            viewHolder.getView(R.id.rl_short).setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            // Opens the check detail screen, keyed by this row's check_id.
                            Intent intent = new Intent(activity, PayQueryDetailActivity.class);
                            intent.putExtra("checkID", item.getCheck_id());
                            activity.startActivity(intent);
                        }
                    });

        } else if ("C1".equals(flag) || "C2".equals(flag) || "WJ".equals(flag) || "YQ".equals(flag)) {

            ((TextView) viewHolder.getView(R.id.tv_3)).setText("缴费状态");

            // Stays empty if declare_status is none of "0" to "5", which leaves the status cell
            // blank.
            String declare_status = "";

            // A switch on a String throws NullPointerException when the status is null.
            switch (item.getDeclare_status()) {
                // Status "0": only the apply action (ll_tongguo) is active.
                case "0":
                    declare_status = "申请结费";

                    viewHolder.getView(R.id.ll_tongguo).setAlpha(1);
                    viewHolder.getView(R.id.ll_tongguo).setEnabled(true);

                    viewHolder.getView(R.id.ll_tuidan).setAlpha((float) 0.3);
                    viewHolder.getView(R.id.ll_tuidan).setEnabled(false);
                    viewHolder.getView(R.id.ll_zhuangang).setAlpha((float) 0.3);
                    viewHolder.getView(R.id.ll_zhuangang).setEnabled(false);
                    break;
                // Status "1": confirm (ll_zhuangang) and cancel (ll_tuidan) are active, and apply
                // is dimmed.
                case "1":
                    declare_status = "已核算待确认";

                    viewHolder.getView(R.id.ll_tongguo).setAlpha((float) 0.3);
                    viewHolder.getView(R.id.ll_tongguo).setEnabled(false);

                    viewHolder.getView(R.id.ll_tuidan).setAlpha(1);
                    viewHolder.getView(R.id.ll_tuidan).setEnabled(true);
                    viewHolder.getView(R.id.ll_zhuangang).setAlpha(1);
                    viewHolder.getView(R.id.ll_zhuangang).setEnabled(true);
                    break;
                // Statuses "2", "3" and "4" dim and disable the whole ll_job area.
                case "2":
                    declare_status = "取消结费";

                    viewHolder.getView(R.id.ll_job).setAlpha((float) 0.3);
                    viewHolder.getView(R.id.ll_job).setEnabled(false);
                    break;
                case "3":
                    declare_status = "待扣款";

                    viewHolder.getView(R.id.ll_job).setAlpha((float) 0.3);
                    viewHolder.getView(R.id.ll_job).setEnabled(false);
                    break;
                case "4":
                    declare_status = "扣费成功";

                    viewHolder.getView(R.id.ll_job).setAlpha((float) 0.3);
                    viewHolder.getView(R.id.ll_job).setEnabled(false);
                    break;
                // Status "5": only cancel (ll_tuidan) stays active.
                case "5":
                    declare_status = "扣费失败";

                    viewHolder.getView(R.id.ll_tongguo).setAlpha((float) 0.3);
                    viewHolder.getView(R.id.ll_tongguo).setEnabled(false);

                    viewHolder.getView(R.id.ll_tuidan).setAlpha(1);
                    viewHolder.getView(R.id.ll_tuidan).setEnabled(true);

                    viewHolder.getView(R.id.ll_zhuangang).setAlpha((float) 0.3);
                    viewHolder.getView(R.id.ll_zhuangang).setEnabled(false);
                    break;
            }

            ((TextView) viewHolder.getView(R.id.tv_2)).setText("结费申请时间");

            // Payment rows show the insert date and the status text mapped above.
            viewHolder.setText(R.id.tv_danhao_value, item.getEntry_id())
                    .setText(R.id.tv_qiye_value, item.getTrade_name())
                    .setText(R.id.tv_status, item.getBill_no())
                    .setText(R.id.tv_zhangceno, item.getInsert_date())
                    .setText(R.id.tv_shenbaodate, declare_status);

            // Only "C1" and "WJ" attach confirm and cancel handlers. Status "1" gets both, status "5"
            // gets cancel only; a recycled view first drops the listeners of its earlier row.
            if ("C1".equals(flag) || "WJ".equals(flag)) {
                viewHolder.getView(R.id.ll_zhuangang).setOnClickListener(null);
                viewHolder.getView(R.id.ll_tuidan).setOnClickListener(null);

                switch (item.getDeclare_status()) {
                    case "1":
                        viewHolder.getView(R.id.ll_zhuangang).setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        // "OK" makes showDialog call the PaymentConfirmByOk
                                        // service.
                                        showDialog(viewHolder.getLayoutPosition(), item, "OK");
                                    }
                                });

                        viewHolder.getView(R.id.ll_tuidan).setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // "Cancel" makes showDialog call the
                                        // PaymentConfirmByCancel service.
                                        showDialog(viewHolder.getLayoutPosition(), item, "Cancel");
                                    }
                                });
                        break;
                    case "5":
                        viewHolder.getView(R.id.ll_tuidan).setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        showDialog(viewHolder.getLayoutPosition(), item, "Cancel");
                                    }
                                });
                        break;
                }
            } else {

                // "C2" and "YQ" rows are read-only: the whole action area is dimmed and disabled.
                viewHolder.getView(R.id.ll_job).setAlpha((float) 0.3);
                viewHolder.getView(R.id.ll_job).setEnabled(false);
            }

            //查看明细
            viewHolder.getView(R.id.rl_short).setOnClickListener(
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            // Opens the payment detail screen, keyed by this row's payment_id.
                            Intent intent = new Intent(activity, PayConfirmDetailActivity.class);
                            intent.putExtra("paymentID", item.getPayment_id());
                            activity.startActivity(intent);
                        }
                    });
        }
    }

    /**
     * Makes each group of checkboxes exclusive: cb_zhuanpiao and cb_pupiao form one group, and
     * cb_XX, cb_XJ and cb_YJ form the other. Only a check is acted on. For example, checking cb_XJ
     * while cb_XX is checked unchecks cb_XX and cb_YJ; that re-enters this method with isChecked
     * false, which does nothing. Unchecking the box that is checked leaves its group empty, and
     * check() then rejects the form.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_zhuanpiao:

                if (isChecked) {
                    buttonView.setSelected(true);
                    buttonView.setChecked(true);

                    cb_pupiao.setChecked(false);
                }
                break;

            case R.id.cb_pupiao:

                if (isChecked) {
                    buttonView.setSelected(true);
                    buttonView.setChecked(true);

                    cb_zhuanpiao.setChecked(false);
                }
                break;
            case R.id.cb_XX:

                if (isChecked) {
                    buttonView.setSelected(true);
                    buttonView.setChecked(true);

                    cb_XJ.setChecked(false);
                    cb_YJ.setChecked(false);
                }
                break;
            case R.id.cb_XJ:

                if (isChecked) {
                    buttonView.setSelected(true);
                    buttonView.setChecked(true);

                    cb_XX.setChecked(false);
                    cb_YJ.setChecked(false);
                }
                break;
            case R.id.cb_YJ:

                if (isChecked) {
                    buttonView.setSelected(true);
                    buttonView.setChecked(true);

                    cb_XX.setChecked(false);
                    cb_XJ.setChecked(false);
                }
                break;
        }
    }

    /**
     * Does nothing while a popup is showing. Otherwise it inflates a fresh form and rebinds the
     * checkbox and text fields to the new widgets, so onCheckedChanged and check() act on this
     * popup.
     */
    public void showPopwindow(final int position, final PayBean item) {
        if (mPopupWindow == null || !mPopupWindow.isShowing()) {
            view = ((LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.check_preplan_jiefei, null);
            Button btn_qr = (Button) view.findViewById(R.id.btn_qr);
            Button btn_tc = (Button) view.findViewById(R.id.btn_tc);

            cb_zhuanpiao = (CheckBox) view.findViewById(R.id.cb_zhuanpiao);
            cb_zhuanpiao.setOnCheckedChangeListener(this);

            cb_pupiao = (CheckBox) view.findViewById(R.id.cb_pupiao);
            cb_pupiao.setOnCheckedChangeListener(this);

            cb_XX = (CheckBox) view.findViewById(R.id.cb_XX);
            cb_XX.setOnCheckedChangeListener(this);
            cb_XJ = (CheckBox) view.findViewById(R.id.cb_XJ);
            cb_XJ.setOnCheckedChangeListener(this);
            cb_YJ = (CheckBox) view.findViewById(R.id.cb_YJ);
            cb_YJ.setOnCheckedChangeListener(this);

            et_fptt = (EditText) view.findViewById(R.id.et_fptt);
            et_shuihao = (EditText) view.findViewById(R.id.et_shuihao);

            // The popup is the screen width minus 80 pixels wide, and its height wraps its
            // content.
            mPopupWindow = new MyPopupWindow(view,
                    ScreenUtils.getScreenWidth(activity) - 80,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

            mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
            mPopupWindow.setDarkStyle(-1);
            mPopupWindow.setDarkColor(Color.parseColor("#a0000000"));
            mPopupWindow.resetDarkPosition();
            mPopupWindow.darkFillScreen();
            mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

            btn_tc.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    closePopwindow();
                }
            });

            btn_qr.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // check() returns true when an input is missing, after it has already shown a
                    // toast, so the request is sent only when it returns false.
                    if (!check()) {
                        Map<String, String> pa = new HashMap<String, String>();

                        // Config.user must already be set, because its token is read here.
                        pa.put("token", Config.user.getToken());
                        pa.put("checkid", item.getCheck_id());
                        pa.put("invoicetitle", et_fptt.getText().toString().trim());
                        pa.put("invoicetype", invoicetype);
                        pa.put("corporationtax", et_shuihao.getText().toString().trim());
                        pa.put("paymentmethod", paymentmethod);

                        // The popup stays open until the task finishes; onPostExecute then closes
                        // it. The button is disabled meanwhile, so a second tap sends nothing.
                        OperateTask mTask = new OperateTask(pa, "PaymentApply", position);
                        mTask.execute(new Void[0]);
                        view.setEnabled(false);
                    }
                }
            });
        }

    }

    /**
     * Reads the checkboxes into invoicetype ("Z" or "P") and paymentmethod ("XX", "XJ" or "YJ").
     * It then tests the title, invoice type, payment method and tax number in that order, toasts
     * the first one missing and returns true. It returns false only when all four are present. For
     * example, with a title filled in, cb_pupiao checked and no payment box checked, invoicetype
     * becomes "P", paymentmethod stays "", and it toasts the payment-method prompt and returns
     * true.
     */
    private Boolean check() {
        invoicetype = "";

        if (cb_zhuanpiao.isChecked()) {
            invoicetype = "Z";
        } else if (cb_pupiao.isChecked()) {
            invoicetype = "P";
        }

        paymentmethod = "";

        if (cb_XX.isChecked()) {
            paymentmethod = "XX";
        } else if (cb_XJ.isChecked()) {
            paymentmethod = "XJ";
        } else if (cb_YJ.isChecked()) {
            paymentmethod = "YJ";
        }

        if (ToolUtils.isNullOrEmpty(et_fptt.getText().toString().trim())) {
            Toast.makeText(activity, "请输入发票抬头", Toast.LENGTH_SHORT).show();
            return true;
        } else if (ToolUtils.isNullOrEmpty(invoicetype)) {
            Toast.makeText(activity, "请选择发票类型", Toast.LENGTH_SHORT).show();
            return true;
        } else if (ToolUtils.isNullOrEmpty(paymentmethod)) {
            Toast.makeText(activity, "请选择缴费方式", Toast.LENGTH_SHORT).show();
            return true;
        } else if (ToolUtils.isNullOrEmpty(et_shuihao.getText().toString().trim())) {
            Toast.makeText(activity, "请输入税号", Toast.LENGTH_SHORT).show();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Uses the same popup guard as showPopwindow. oprator "OK" or "Cancel" decides the service and
     * its parameters, and any other value leaves serviceID empty and the map empty.
     */
    public void showDialog(final int position, final PayBean item, final String oprator) {
        if (mPopupWindow == null || !mPopupWindow.isShowing()) {
            view = ((LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.check_confirm_dialog, null);
            Button btn_qr = (Button) view.findViewById(R.id.btn_qr);
            Button btn_tc = (Button) view.findViewById(R.id.btn_tc);

            mPopupWindow = new MyPopupWindow(view,
                    ScreenUtils.getScreenWidth(activity) - 80,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

            mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
            mPopupWindow.setDarkStyle(-1);
            mPopupWindow.setDarkColor(Color.parseColor("#a0000000"));
            mPopupWindow.resetDarkPosition();
            mPopupWindow.darkFillScreen();
            mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

            btn_tc.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    closePopwindow();
                }
            });

            btn_qr.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Map<String, String> pa = new HashMap<String, String>();
                    String serviceID = "";

                    switch (oprator) {
                        case "OK":
                            serviceID = "PaymentConfirmByOk";
                            pa.put("token", Config.user.getToken());
                            // Confirming sends the row's payment method, payment id and current
                            // status along with the token.
                            pa.put("type", item.getPayment_method());
                            pa.put("payment_id", item.getPayment_id());
                            pa.put("state", item.getDeclare_status());
                            break;
                        case "Cancel":
                            serviceID = "PaymentConfirmByCancel";
                            pa.put("token", Config.user.getToken());
                            pa.put("payment_id", item.getPayment_id());
                            break;
                    }

                    OperateTask mTask = new OperateTask(pa, serviceID, position);
                    mTask.execute(new Void[0]);
                    // Disables the confirm button so that further taps start no second request
                    // while the task runs.
                    view.setEnabled(false);
                }
            });
        }
    }

    /**
     * Runs one save request off the UI thread and reports the result on it. Because an AsyncTask
     * executes only once, each submit creates a new instance.
     */
    public class OperateTask extends AsyncTask<Void, Void, Boolean> {

        private Map<String, String> param;
        private String mServiceId;
        private int mPosition;

        OperateTask(Map<String, String> pa, String serviceId, int position) {
            param = pa;
            mServiceId = serviceId;
            mPosition = position;
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            // res starts as false, so an exception reports a failure with its own message.
            Boolean res = false;
            try {

                // Each map entry becomes a string field of the JSON request.
                JSONObject jsonObjct = new JSONObject(param);
                Result result = new DataWare().GetSaveDataByJson(activity,
                        jsonObjct, mServiceId);

                // A code of 0 means success; any other code is a failure, and both cases keep the
                // server's message.
                if (result.getCode() == 0) {
                    msg = result.getMessage();
                    res = true;
                } else {
                    msg = result.getMessage();
                    res = false;
                }

            } catch (Exception e) {
                e.printStackTrace();
                msg = e.getMessage();
            }
            return res;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // Closes the popup whether the request succeeded or failed.
            closePopwindow();

            if (success) {
                // On success the rows are redrawn and the host is asked to reload.
                // setOnRefreshListener must have been called before any request succeeds.
                notifyDataSetChanged();
                refreshListener.refresh();
            }

            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Does nothing when no popup is showing. Otherwise it dismisses the popup and clears the
     * field, so the next show call builds a new one.
     */
    public void closePopwindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    public void setOnRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Implemented by the host so that it can reload its data after an operation succeeds.
     */
    public interface RefreshListener {
        void refresh();
    }
}
