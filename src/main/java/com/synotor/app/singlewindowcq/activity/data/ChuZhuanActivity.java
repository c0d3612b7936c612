/*
 * Shows a searchable, paged list of export transfer records and lets the user subscribe to one by
 * its number. Refresh and load-more gestures build a query map with getData(), and GetDataTask
 * posts it to "SearchECustomTransFollow". Its onPostExecute either replaces or appends the adapter
 * rows, using the shared flags mIsStart, isSuccess, msg, mCurIndex and total. The top search box
 * and the filter popup's et_tidan field copy each other's text through two paired TextWatchers, so
 * the search box feeds the "preno" query value. The floating button opens a subscription popup
 * whose save button runs SaveDataTask against "subscribeadd" and then refreshes the list.
 */
package com.synotor.app.singlewindowcq.activity.data;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synotor.app.singlewindowcq.R;
import com.synotor.app.singlewindowcq.activity.BaseActivity;
import com.synotor.app.singlewindowcq.adapter.BaoGuanAdapter;
import com.synotor.app.singlewindowcq.config.Config;
import com.synotor.app.singlewindowcq.domain.Result;
import com.synotor.app.singlewindowcq.domain.StoreBillHead;
import com.synotor.app.singlewindowcq.middle.DataWare;
import com.synotor.app.singlewindowcq.permission.FloatWindowManager;
import com.synotor.app.singlewindowcq.utils.ScreenUtils;
import com.synotor.app.singlewindowcq.utils.ToolUtils;
import com.synotor.app.singlewindowcq.view.MyPopupWindow;
import com.synotor.app.singlewindowcq.view.RecycleViewDivider;
import com.synotor.app.singlewindowcq.view.SearchEditText;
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

/**
 * Acts as the click listener for the title bar, the filter popup and the subscription popup,
 * dispatching on view id in onClick.
 */
public class ChuZhuanActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 筛选的布局
     */
    private LinearLayout ll_filter;
    /**
     * First holds the filter popup layout; showPopwindow later reassigns it to the subscription
     * layout, while pop keeps its own reference to the filter layout.
     */
    private View view;

    //报关单号
    private RelativeLayout rl_baoguan;
    //报检单号
    private EditText et_baojian;
    //提单号
    private EditText et_tidan;

    private ImageButton ib_baoguan;
    private ImageButton ib_baojian;
    private ImageButton ib_tidan;
    private TextView tv_confirm;
    private TextView tv_reset;

    //操作的PopupWindow
    private PopupWindow pop;
    /**
     * Written by both background tasks and read in their onPostExecute; a boxed Boolean that stays
     * null until the first task sets it.
     */
    private Boolean isSuccess;
    //分页时使用，默认请求
    private int mCurIndex = 0;
    //下拉加载与刷新的控件
    private RefreshLayout mRefreshLayout;
    //需要展现的列表
    private RecyclerView mRecyclerView;
    private BaoGuanAdapter baoGuanAdapter;

    /**
     * Server message from the last failed list load or from the last subscription call, shown as a
     * toast.
     */
    private String msg = "";
    //是否刷新或加载更多标记  true 刷新  false 加载更多
    private boolean mIsStart = true;
    //数据总数
    private int total = 0;

    /**
     * Blocking progress dialog for the subscription request; SaveDataTask.onPostExecute dismisses
     * it.
     */
    private ProgressDialog pd;
    /**
     * Number field of the current subscription popup, rebound each time showPopwindow inflates a
     * new layout.
     */
    private EditText baoguan_et;
    /**
     * Non-null only while a subscription popup exists; closePopwindow resets it so the next open
     * builds a fresh one.
     */
    private MyPopupWindow mPopupWindow = null;
    /**
     * Subscription type sent as the "url" value; stays "e_zgd" unless the radio listener sees
     * another button checked.
     */
    private String type = "e_zgd";
    /**
     * Top search box; its text is mirrored into et_tidan, which is what getData actually reads.
     */
    private SearchEditText decl_search;
    private RelativeLayout rl_startdate;
    private RelativeLayout rl_enddate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_list);
        findViewById();
    }

    /**
     * Binds the title bar, search box, filter popup, subscription button, list and refresh layout,
     * then starts the first load.
     */
    public void findViewById() {
        ((TextView) findViewById(R.id.title_tv)).setText("出口转关");
        ImageButton title_back_ib = (ImageButton) findViewById(R.id.title_back_ib);
        title_back_ib.setVisibility(View.VISIBLE);
        title_back_ib.setOnClickListener(this);

        ll_filter = (LinearLayout) findViewById(R.id.ll_filter);
        ll_filter.setOnClickListener(this);
        TextView tv_shaixuan = (TextView) findViewById(R.id.tv_shaixuan);
        tv_shaixuan.setText("查询");
        tv_shaixuan.setTextSize(16);
        ImageView iv_filter = (ImageView) findViewById(R.id.iv_filter);
        iv_filter.setVisibility(View.GONE);

        // Margins are in raw pixels, not dp, so the spacing varies with screen density.
        LinearLayout.LayoutParams chaxunLayoutParams = (LinearLayout.LayoutParams) tv_shaixuan.getLayoutParams();
        //设置右边距
        chaxunLayoutParams.rightMargin = 20;
        //设置下边距
        chaxunLayoutParams.bottomMargin = 26;
        //重新设置布局参数
        tv_shaixuan.setLayoutParams(chaxunLayoutParams);

        // Of the rows in the shared filter layout, only the two number fields stay visible; the
        // other three rows are hidden.
        view = this.getLayoutInflater().inflate(R.layout.activity_dingyue_shaixuan_yuyue, null);
        rl_baoguan = (RelativeLayout) view.findViewById(R.id.rl_baoguan);
        rl_baoguan.setVisibility(View.GONE);

        rl_startdate = (RelativeLayout) view.findViewById(R.id.rl_startdate);
        rl_startdate.setVisibility(View.GONE);

        rl_enddate = (RelativeLayout) view.findViewById(R.id.rl_enddate);
        rl_enddate.setVisibility(View.GONE);

        //转关单号
        decl_search = (SearchEditText) findViewById(R.id.decl_search);
        decl_search.setOnClickListener(this);
        decl_search.addTextChangedListener(searchWatcher);
        // Pressing the keyboard search key starts a refresh, which reads the mirrored et_tidan
        // value; other editor actions return false and are left to the default handling.
        decl_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mRefreshLayout.autoRefresh();
                    flag = true;
                }
                return flag;
            }
        });

        //报检单号
        et_baojian = (EditText) view.findViewById(R.id.et_baojian);
        //提单号
        et_tidan = (EditText) view.findViewById(R.id.et_tidan);
        et_baojian.setOnClickListener(this);
        et_tidan.setOnClickListener(this);
        // The bill field only toggles its clear button, while et_tidan also syncs with the search
        // box.
        et_baojian.addTextChangedListener(textWatcher);
        et_tidan.addTextChangedListener(zhuanguanWatcher);
        view.findViewById(R.id.risk_start_picker).setOnClickListener(this);
        view.findViewById(R.id.risk_end_picker).setOnClickListener(this);

        ib_baoguan = (ImageButton) view.findViewById(R.id.ib_baoguan);
        ib_baoguan.setOnClickListener(this);
        ib_baojian = (ImageButton) view.findViewById(R.id.ib_baojian);
        ib_baojian.setOnClickListener(this);
        ib_tidan = (ImageButton) view.findViewById(R.id.ib_tidan);
        ib_tidan.setOnClickListener(this);

        tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);
        tv_reset = (TextView) view.findViewById(R.id.tv_reset);
        tv_reset.setOnClickListener(this);

        FloatingActionButton fab_add = (FloatingActionButton) findViewById(R.id.fab_add);
        fab_add.setOnClickListener(this);
        //操作的PopupWindow
        pop = new PopupWindow(view);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_light));
        pop.setContentView(view);
        // Makes the popup focusable so its EditTexts can receive keyboard input.
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setAnimationStyle(R.style.popwin_anim);

        mRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        baoGuanAdapter = new BaoGuanAdapter(ChuZhuanActivity.this, "CZ");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(ChuZhuanActivity.this));
        mRecyclerView.setAdapter(baoGuanAdapter);
        mRecyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 16, getResources().getColor(R.color.bg_grey)));
        // The refresh listener is registered on the following lines, after this call.
        mRefreshLayout.autoRefresh();//第一次进入触发自动刷新

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Marks the request as page one so GetDataTask resets paging and onPostExecute
                // replaces the rows.
                mIsStart = true;
                // Hides the keyboard before reloading; getCurrentFocus can be null when nothing
                // holds focus.
                InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
                View focused = getCurrentFocus();
                if (focused != null) {
                    manager.hideSoftInputFromWindow(focused.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // A new map is built on each gesture, so the filter values are captured when the
                // gesture happens.
                new GetDataTask(getData()).execute();
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Marks an append request; GetDataTask advances mCurIndex by one page before it
                // builds page_index.
                mIsStart = false;
                new GetDataTask(getData()).execute();
            }
        });
        baoGuanAdapter.openLoadAnimation();
    }

    /**
     * Builds the query from the filter fields; page_index is added later by GetDataTask, not here.
     */
    public Map<String, String> getData() {
        Map<String, String> pa = new HashMap<>();
        // "preno" comes from et_tidan, which holds the same text as the search box because of the
        // paired watchers.
        pa.put("preno", et_tidan.getText().toString());

        pa.put("billno", et_baojian.getText().toString());

        pa.put("currentindex", "");

        // Config.user must already be set, or the token lookup fails.
        pa.put("token", Config.user.getToken());
        return pa;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_ib:
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // Hides the soft keyboard first so it does not stay on screen after the activity
                // closes.
                super.onBackPressed();
                break;
            case R.id.ll_filter:
                // The "查询" (query) label reloads page one with the current field values.
                mRefreshLayout.autoRefresh();
                break;
            case R.id.et_baojian:
                pop.setFocusable(true);
                et_baojian.setCursorVisible(true);
                break;
            case R.id.et_tidan:
                pop.setFocusable(true);
                et_tidan.setCursorVisible(true);
                break;
            case R.id.decl_search:
                // Requests focus and puts the cursor after the existing text so typing appends.
                decl_search.requestFocus();
                decl_search.setIconLeft(true);
                decl_search.setCursorVisible(true);
                decl_search.setSelection(decl_search.getText().length());
                pop.update();
                break;
            case R.id.ib_baojian:
                et_baojian.setText("");
                ib_baojian.setVisibility(View.GONE);
                break;
            case R.id.ib_tidan:
                et_tidan.setText("");
                ib_tidan.setVisibility(View.GONE);
                break;
            case R.id.tv_reset:
                // Clears both filter fields and hides all three clear buttons; clearing et_tidan
                // also empties the search box through the watcher.
                pop.setFocusable(false);
                et_baojian.setText("");
                et_tidan.setText("");
                ib_tidan.setVisibility(View.GONE);
                ib_baojian.setVisibility(View.GONE);
                ib_baoguan.setVisibility(View.GONE);
                et_baojian.setCursorVisible(false);
                et_tidan.setCursorVisible(false);
                break;
            case R.id.tv_confirm:
                // Closes the filter popup before reloading so the list is visible while it
                // refreshes.
                pop.dismiss();
                mRefreshLayout.autoRefresh();
                break;
            case R.id.fab_add:
                showPopwindow(ChuZhuanActivity.this);
                break;
            case R.id.btn_save:
                // The button belongs to the subscription popup, so baoguan_et is the field from
                // the latest showPopwindow call.
                String entry_id = baoguan_et.getText().toString();
                if (ToolUtils.isNullOrEmpty(entry_id)) {
                    Toast.makeText(ChuZhuanActivity.this, "请输入单号", Toast.LENGTH_SHORT).show();
                } else {
                    // Non-cancelable so the user cannot start a second request while one is
                    // running.
                    pd = new ProgressDialog(ChuZhuanActivity.this, AlertDialog.THEME_HOLO_LIGHT);
                    pd.setMessage("正在订阅，请稍候......");
                    pd.setCancelable(false);
                    pd.setCanceledOnTouchOutside(false);
                    pd.show();
                    new SaveDataTask(entry_id).execute();
                }
                break;
            case R.id.btn_cancel:
                // Cancel just closes the popup; nothing is sent.
                closePopwindow();
                break;
            default:
                break;
        }

    }

    /**
     * 显示对话框方法 showdialog
     */
    public void showPopwindow(Context context) {
        // Guards against stacking a second subscription popup while one is showing.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            return;
        }
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = layoutInflater.inflate(R.layout.dingyue_add_pop, null);
        Button btn_save = (Button) view.findViewById(R.id.btn_save);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        RadioGroup rg_type = (RadioGroup) view.findViewById(R.id.rg_type);
        final RadioButton rd_bgd = (RadioButton) view.findViewById(R.id.rd_bgd);
        final RadioButton rd_i_zgd = (RadioButton) view.findViewById(R.id.rd_i_zgd);
        final RadioButton rd_e_zgd = (RadioButton) view.findViewById(R.id.rd_e_zgd);
        //转关单订阅类型：出转关
        rd_e_zgd.setChecked(true);
        // Hiding the other two type buttons leaves export transfer as the only choice; the button
        // is checked before the listener is attached, so type keeps its default here.
        rd_bgd.setVisibility(View.GONE);
        rd_i_zgd.setVisibility(View.GONE);
        final TextView baoguan_tv = (TextView) view.findViewById(R.id.baoguan_tv);
        baoguan_tv.setText("转关单号");
        baoguan_et = (EditText) view.findViewById(R.id.baoguan_et);
        // 创建PopupWindow对象，指定宽度和高度
        mPopupWindow = new MyPopupWindow(view, ScreenUtils.getScreenWidth(context) - 80, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Width is the screen width minus 80 px, height wraps content, and the popup takes focus
        // so its EditText can accept input.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        mPopupWindow.setDarkStyle(-1);
        mPopupWindow.setDarkColor(Color.parseColor("#a0000000"));
        mPopupWindow.resetDarkPosition();
        mPopupWindow.darkFillScreen();
        mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        btn_cancel.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        // Maps the checked button to the type string and field label; with two buttons hidden this
        // only runs if e_zgd is re-checked.
        rg_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == rd_bgd.getId()) {
                    type = "bgd";
                    baoguan_tv.setText("报关单号");
                } else if (checkedId == rd_i_zgd.getId()) {
                    type = "i_zgd";
                    baoguan_tv.setText("转关单号");
                } else if (checkedId == rd_e_zgd.getId()) {
                    type = "e_zgd";
                    baoguan_tv.setText("转关单号");
                }
            }
        });
    }

    /**
     * 关闭订阅弹窗
     */
    public void closePopwindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            // Nulling the reference lets showPopwindow build a new popup next time instead of
            // returning early.
            mPopupWindow = null;
        }
    }

    /**
     * Sends one subscription for the number the user entered and reports the server message.
     */
    private class SaveDataTask extends AsyncTask<Void, Void, Boolean> {
        private String param;

        SaveDataTask(String pa) {
            this.param = pa;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Raw lists become the JSON arrays of the request body; the same condition map goes
            // into both lists.
            ArrayList conditionmodellist = new ArrayList();
            ArrayList filedmodellist = new ArrayList();
            Map<String, String> conditionMap = new HashMap<>();
            conditionMap.put("field", "PRE_NO");
            conditionMap.put("fieldvalue", param);
            conditionmodellist.add(conditionMap);
            filedmodellist.add(conditionMap);
            Map<String, Object> pa = new HashMap<>();
            pa.put("Token", Config.user.getToken());
            // Sends the current subscription type under the key "url".
            pa.put("url", type);
            pa.put("conditionmodellist", conditionmodellist);
            pa.put("filedmodellist", filedmodellist);
            JSONObject jsonObjct = new JSONObject(pa);
            Result result = new DataWare().GetSaveDataByJson(ChuZhuanActivity.this, jsonObjct, "subscribeadd");
            // Code 0 means success; any other code is reported as failure with the server's
            // message.
            if (result.getCode() == 0) {
                isSuccess = true;
            } else {
                isSuccess = false;
            }
            msg = result.getMessage();
            return isSuccess;
        }

        @Override
        protected void onPostExecute(Boolean success) {

            // The dialog is closed before the toast whether or not the request succeeded.
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
            if (success) {
                // Reloads page one so a new subscription shows up in the list.
                mRefreshLayout.autoRefresh();
                Toast.makeText(ChuZhuanActivity.this, msg, Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(ChuZhuanActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
            // The popup closes on failure too, so the user must reopen it to retry.
            closePopwindow();
        }
    }

    /**
     * Fetches one page of records for the query map and merges it into the adapter according to
     * mIsStart.
     */
    private class GetDataTask extends AsyncTask<Void, Void, List<StoreBillHead>> {
        private Map<String, String> param;

        GetDataTask(Map<String, String> pa) {
            this.param = pa;
        }

        @Override
        protected List<StoreBillHead> doInBackground(Void... params) {
            List<StoreBillHead> mData = new ArrayList<>();
            JSONObject jsonObjct;
            Result result;
            try {
                DataWare wareDAO = new DataWare();
                // Paging keeps mCurIndex as the number of rows requested so far; page_index is
                // mCurIndex divided by the page size.
                if (mIsStart) {
                    param.put("page_index", "1");
                    mCurIndex = Config.LoadDataCount;
                } else {
                    mCurIndex = mCurIndex + Config.LoadDataCount;
                    // With LoadDataCount 10: a refresh sets 10 and page 1, then load-more goes to
                    // 20 and page 2, then 30 and page 3; mCurIndex stays a multiple, so the
                    // division is exact.
                    param.put("page_index", String.valueOf((int) Math.ceil(mCurIndex / Config.LoadDataCount)));
                }
                jsonObjct = new JSONObject(param);
                result = wareDAO.GetSaveDataByJson(ChuZhuanActivity.this, jsonObjct, "SearchECustomTransFollow");
                // Parses only when the code is 0 and data is non-empty; record_count feeds the
                // no-more-data check and "list" becomes the rows.
                if (result.getCode() == 0 && !ToolUtils.isNullOrEmpty(result.getData())) {
                    isSuccess = true;
                    JSONObject data = new JSONObject(result.getData());
                    total = data.getInt("record_count");
                    JSONArray jsonArray = data.getJSONArray("list");
                    Gson gson = new Gson();
                    mData = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<StoreBillHead>>() {
                    }.getType());
                } else {
                    // Code 1 is the only failure path; any other outcome counts as success with an
                    // empty page, so the list is cleared on refresh or unchanged on load-more.
                    if (result.getCode() == 1) {
                        isSuccess = false;
                        msg = result.getMessage();
                        // 加载失败时回退页码，下次重新请求这一页
                        if (!mIsStart) mCurIndex -= Config.LoadDataCount;
                    } else {
                        // An empty page still ends the refresh or load-more spinner through the
                        // success branch.
                        isSuccess = true;
                        mData = new ArrayList<>();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Returns an empty list if parsing throws; isSuccess then keeps its previous value.
            return mData;
        }

        @Override
        protected void onPostExecute(List<StoreBillHead> newData) {
            // Every branch ends the running spinner, so the refresh layout never stays stuck in
            // loading.
            if (isSuccess) {
                if (mIsStart) {
                    baoGuanAdapter.replaceData(newData);
                    // A fresh first page clears any earlier no-more-data state so load-more works
                    // again.
                    mRefreshLayout.resetNoMoreData();
                    mRefreshLayout.finishRefresh();
                } else {
                    baoGuanAdapter.addData(newData);
                    // With total 25 and a page size of 10, the third load brings the count to 25,
                    // which meets total and stops further load-more.
                    if (baoGuanAdapter.getItemCount() >= total) {
                        mRefreshLayout.finishLoadmoreWithNoMoreData();
                    } else {
                        mRefreshLayout.finishLoadmore();
                    }
                }
            } else {
                // On failure the spinner stops and rows stay as they were; mCurIndex was already
                // rolled back for a failed load-more.
                if (mIsStart) {
                    mRefreshLayout.finishRefresh();
                } else {
                    mRefreshLayout.finishLoadmore();
                }
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When Config.startJQR is set, the FloatWindowManager window is dismissed each time this
        // screen returns to the foreground.
        if (Config.startJQR) {
            FloatWindowManager.getInstance().dismissWindow();
        }
    }

    /**
     * Shows the bill field's clear button only while the field has text.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                if (et_baojian.getText().toString().length() > 0) {
                    ib_baojian.setVisibility(View.VISIBLE);
                } else {
                    ib_baojian.setVisibility(View.GONE);
                }
            } catch (Exception e) {

            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Copies et_tidan text into the search box and toggles the et_tidan clear button.
     */
    private TextWatcher zhuanguanWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                // searchWatcher is detached during the copy; otherwise setText would call back
                // into et_tidan and the two watchers would loop forever.
                decl_search.removeTextChangedListener(searchWatcher);
                decl_search.setText(s);
                decl_search.setIconLeft(true);
                decl_search.setSelection(s.length());
                if (s.length() > 0) {
                    ib_tidan.setVisibility(View.VISIBLE);
                } else {
                    ib_tidan.setVisibility(View.GONE);
                }
            } catch (Exception e) {

            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reattached only in afterTextChanged, after the copy is done, so each remove is
            // matched by one add.
            decl_search.addTextChangedListener(searchWatcher);
        }
    };

    /**
     * Mirror of zhuanguanWatcher: copies search box text into et_tidan so getData sends what the
     * user typed as "preno".
     */
    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                // Detaching zhuanguanWatcher stops et_tidan.setText from writing back into the
                // search box.
                et_tidan.removeTextChangedListener(zhuanguanWatcher);
                et_tidan.setText(s);
                et_tidan.setSelection(s.length());
                if (s.length() > 0) {
                    ib_tidan.setVisibility(View.VISIBLE);
                } else {
                    ib_tidan.setVisibility(View.GONE);
                }
            } catch (Exception e) {

            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Restores et_tidan's watcher after the edit, keeping one registration on each side.
            et_tidan.addTextChangedListener(zhuanguanWatcher);
        }
    };

}
