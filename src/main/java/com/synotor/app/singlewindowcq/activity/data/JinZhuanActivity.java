/*
 * Shows a paged list of import transfer records from the "SearchICustomTransFollow" service,
 * filtered by the two text fields of a filter view, and lets the user subscribe a new number
 * through a centered popup. onCreate builds all views through findViewById. Both pull-to-refresh
 * and load-more build a parameter map with getData and hand it to a GetDataTask: its background
 * step picks the page from mIsStart and mCurIndex, and its post step replaces or extends the
 * adapter's rows. The search box and et_tidan mirror each other's text through two watchers that
 * detach each other while copying. The popup's save button runs a SaveDataTask against
 * "subscribeadd", and the fields total, msg and isSuccess are shared between the tasks and the UI
 * callbacks.
 */
package com.synotor.app.singlewindowcq.activity.data;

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
 * 进口转关查询
 */
public class JinZhuanActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Record count reported by the last successful query; load-more compares the adapter's item
     * count with it to decide whether more pages exist.
     */
    private int total = 0;
    /**
     * Server message from the last failed query or from the last save, shown in a toast by the
     * tasks' onPostExecute.
     */
    private String msg = "";
    /**
     * True for a refresh (page 1, rows replaced), false for load-more (next page, rows appended);
     * set by the listeners before each task starts and read in both task steps.
     */
    private boolean mIsStart = true;
    private ProgressDialog pd;
    /**
     * Written in doInBackground of either task and read in its onPostExecute, so it carries the
     * outcome from the background thread to the UI thread.
     */
    private Boolean isSuccess;
    private TextView tv_reset, tv_confirm;
    private LinearLayout ll_filter;

    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private BaoGuanAdapter baoGuanAdapter;
    private RelativeLayout rl_baoguan, rl_startdate, rl_enddate;
    /**
     * baoguan_et is only assigned when the subscribe popup is built, and the btn_save branch of
     * onClick reads it.
     */
    private EditText et_baojian, et_tidan, baoguan_et;
    private ImageButton ib_baoguan, ib_baojian, ib_tidan;
    private PopupWindow pop;
    /**
     * Holds the filter popup's content first; showPopwindow later reassigns it to the subscribe
     * layout.
     */
    private View view;
    /**
     * Running count of rows requested so far; the page number sent to the server is derived from
     * it.
     */
    private int mCurIndex = 0;
    //添加订阅对话框
    private MyPopupWindow mPopupWindow = null;
    /**
     * Sent as "url" in the subscribe request; starts as "i_zgd", is changed by the radio group and
     * keeps its value across popups.
     */
    private String type = "i_zgd";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before findViewById runs, because every lookup there depends
        // on it.
        setContentView(R.layout.check_list);
        findViewById();
    }

    //初始化控件
    public void findViewById() {
        //标题
        TextView title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("进口转关");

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
        //设置字体距离边框大小
        LinearLayout.LayoutParams chaxunLayoutParams = (LinearLayout.LayoutParams) tv_shaixuan.getLayoutParams();
        chaxunLayoutParams.rightMargin = 20;
        chaxunLayoutParams.bottomMargin = 26;
        tv_shaixuan.setLayoutParams(chaxunLayoutParams);

        // The filter layout has more rows than this screen uses; hiding these three leaves only
        // et_baojian and et_tidan as filters.
        view = getLayoutInflater().inflate(R.layout.activity_dingyue_shaixuan_yuyue, null);
        rl_baoguan = (RelativeLayout) view.findViewById(R.id.rl_baoguan);
        rl_baoguan.setVisibility(View.GONE);
        rl_startdate = (RelativeLayout) view.findViewById(R.id.rl_startdate);
        rl_startdate.setVisibility(View.GONE);
        rl_enddate = (RelativeLayout) view.findViewById(R.id.rl_enddate);
        rl_enddate.setVisibility(View.GONE);


        // Setting text on decl_search fires searchWatcher, which copies the text into et_tidan,
        // the field that getData sends as "preno".
        decl_search = (SearchEditText) findViewById(R.id.decl_search);
        decl_search.setOnClickListener(this);
        decl_search.addTextChangedListener(searchWatcher);
        decl_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                // The keyboard's search key starts a refresh, which reads the current field
                // values; returning true consumes only that action and lets other actions pass
                // through.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {// 修改回车键功能
                    mRefreshLayout.autoRefresh();
                    flag = true;
                }
                return flag;
            }
        });
        et_baojian = (EditText) view.findViewById(R.id.et_baojian);
        et_tidan = (EditText) view.findViewById(R.id.et_tidan);
        et_baojian.setOnClickListener(this);
        et_tidan.setOnClickListener(this);
        et_baojian.addTextChangedListener(textWatcher);
        // et_tidan gets a watcher that also mirrors its text into the search box, while
        // et_baojian's watcher only toggles its clear button.
        et_tidan.addTextChangedListener(zhuanguanWatcher);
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

        // Focusable so its EditTexts can take keyboard input; tv_reset turns this off and a tap on
        // either field turns it back on.
        pop = new PopupWindow(view);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_light));
        pop.setContentView(view);
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setAnimationStyle(R.style.popwin_anim);

        FloatingActionButton fab_add= (FloatingActionButton) findViewById(R.id.fab_add);
        fab_add.setOnClickListener(this);
        mRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        baoGuanAdapter = new BaoGuanAdapter(this,"JZ");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(baoGuanAdapter);
        mRecyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 16, getResources().getColor(R.color.bg_grey)));
        // Starts the first load without a user gesture, so the list is filled when the screen
        // opens.
        mRefreshLayout.autoRefresh();

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Must be set before the task starts, since doInBackground reads it to request
                // page 1 and onPostExecute reads it to replace the rows.
                mIsStart = true;
                // 先隐藏键盘
                View currentFocus = getCurrentFocus();
                if (currentFocus != null) {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(currentFocus.getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                new GetDataTask(getData()).execute();
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Marks this run as an append, so doInBackground advances mCurIndex to the next
                // page.
                mIsStart = false;
                new GetDataTask(getData()).execute();
            }
        });

        baoGuanAdapter.openLoadAnimation();
    }

    /**
     * 获取数据
     */
    public Map<String, String> getData() {
        // Reads both filter fields at call time into a new map per task, because doInBackground
        // adds "page_index" to the map it is given.
        Map<String, String> pa = new HashMap<String, String>();
        pa.put("preno", et_tidan.getText().toString());
        pa.put("billno", et_baojian.getText().toString());
        pa.put("currentindex", "");
        pa.put("token", Config.user.getToken());
        return pa;
    }

    private TextWatcher textWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                // Shows the clear button only while the field has text; the clear button empties
                // the field and hides itself again.
                if (et_baojian.getText().toString().length() > 0) {
                    ib_baojian.setVisibility(View.VISIBLE);
                } else {
                    ib_baojian.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher zhuanguanWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                // Removing searchWatcher first stops the search box's setText from copying the
                // text back into et_tidan, which would re-enter this watcher; afterTextChanged
                // attaches it again.
                decl_search.removeTextChangedListener(searchWatcher);
                decl_search.setIconLeft(true);
                decl_search.setText(s);
                // Puts the cursor at the end of the copied text.
                decl_search.setSelection(s.length());
                if (s.length() > 0) {
                    ib_tidan.setVisibility(View.VISIBLE);
                } else {
                    ib_tidan.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void afterTextChanged(Editable s) {
            // Runs after onTextChanged, so the search box listens again only once the copy has
            // been made.
            decl_search.addTextChangedListener(searchWatcher);
        }
    };
    private SearchEditText decl_search;
    private TextWatcher searchWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            try {
                // 同步文字前先移除对方的监听，避免两个输入框互相触发，
                // 在afterTextChanged中再重新添加
                et_tidan.removeTextChangedListener(zhuanguanWatcher);
                // zhuanguanWatcher is detached above, so this setText does not echo back into
                // decl_search.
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

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        public void afterTextChanged(Editable s) {
            // Re-attached here, mirroring the detach/attach pairing in zhuanguanWatcher.
            et_tidan.addTextChangedListener(zhuanguanWatcher);
        }
    };

    //联网获取数据
    private class GetDataTask extends AsyncTask<Void, Void, List<StoreBillHead>> {

        private Map<String, String> param;

        GetDataTask(Map<String, String> pa) {
            this.param = pa;
        }

        @Override
        protected List<StoreBillHead> doInBackground(Void... params) {
            List<StoreBillHead> mData = null;
            try {
                // With a page size N, a refresh sets mCurIndex to N and asks for page 1; the first
                // load-more raises it to 2N and asks for page 2N/N = 2, the next for page 3.
                if (mIsStart) {
                    param.put("page_index", "1");
                    mCurIndex = Config.LoadDataCount;
                } else {
                    mCurIndex = mCurIndex + Config.LoadDataCount;
                    param.put("page_index", String.valueOf((int) Math.ceil(mCurIndex / Config.LoadDataCount)));
                }
                JSONObject jsonObjct = new JSONObject(param);
                // The request runs synchronously on this background thread, so its result is
                // available on the next line.
                Result result = new DataWare().GetSaveDataByJson(JinZhuanActivity.this, jsonObjct, "SearchICustomTransFollow");

                // There are three outcomes. Code 0 with non-empty data is parsed into rows. Code 1
                // is a failure with a message. Any other result, including code 0 with empty data,
                // counts as success with an empty list, so a refresh then clears the list.
                if (result.getCode() == 0 && !ToolUtils.isNullOrEmpty(result.getData())) {
                    isSuccess = true;
                    JSONObject data = new JSONObject(result.getData());
                    // Stored for the end-of-data check in onPostExecute.
                    total = data.getInt("record_count");
                    JSONArray jsonArray = data.getJSONArray("list");
                    Gson gson = new Gson();
                    // The TypeToken supplies the generic list type that Gson needs to build
                    // StoreBillHead items.
                    mData = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<StoreBillHead>>() {
                    }.getType());
                } else if (result.getCode() == 1) {
                    isSuccess = false;
                    msg = result.getMessage();
                    // 加载失败时回退页码，下次重新请求这一页
                    if (!mIsStart) mCurIndex -= Config.LoadDataCount;
                } else {
                    isSuccess = true;
                    mData = new ArrayList<>();
                }
            } catch (JSONException e) {
                // On a parse error the method returns null and leaves isSuccess and msg as the
                // previous task set them.
                e.printStackTrace();
            }
            return mData;
        }

        @Override
        protected void onPostExecute(List<StoreBillHead> newData) {
            // Runs on the UI thread, so the adapter and refresh layout can be updated here.
            if (isSuccess) {
                if (mIsStart) {
                    // A refresh replaces all rows and clears any earlier no-more-data state, so
                    // load-more works again.
                    baoGuanAdapter.replaceData(newData);
                    mRefreshLayout.resetNoMoreData();
                    mRefreshLayout.finishRefresh();
                } else {
                    baoGuanAdapter.addData(newData);
                    // For example, with record_count 45 the footer switches to no-more-data once
                    // the appended rows bring the count to 45; at 40 it only finishes loading.
                    if (baoGuanAdapter.getItemCount() >= total) {
                        mRefreshLayout.finishLoadmoreWithNoMoreData();
                    } else {
                        mRefreshLayout.finishLoadmore();
                    }
                }
            } else {
                // On failure only the indicator that is running is stopped, and the server's
                // message is shown.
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_ib:
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (inputMethodManager.isActive()) {
                    // The keyboard is hidden before leaving, so it does not stay open over the
                    // previous screen.
                    inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                super.onBackPressed();
                break;
            case R.id.ll_filter:
                // ll_filter carries the "查询" label, so tapping it runs a query with the current
                // field values.
                mRefreshLayout.autoRefresh();
                break;
            case R.id.tv_confirm://查询
                pop.dismiss();
                mRefreshLayout.autoRefresh();
                break;
            case R.id.tv_reset://重置
                // Clearing et_tidan also empties the search box through zhuanguanWatcher; the
                // cursors stay hidden until a field is tapped again.
                pop.setFocusable(false);
                et_baojian.setText("");
                et_tidan.setText("");
                ib_tidan.setVisibility(View.GONE);
                ib_baojian.setVisibility(View.GONE);
                ib_baoguan.setVisibility(View.GONE);
                et_baojian.setCursorVisible(false);
                et_tidan.setCursorVisible(false);
                break;
            case R.id.decl_search:
                decl_search.requestFocus();
                decl_search.setIconLeft(true);
                decl_search.setCursorVisible(true);
                decl_search.setSelection(decl_search.getText().length());
                // update() applies the changed state to the popup while it is showing.
                pop.update();
                break;
            case R.id.et_baojian:
                // Focus is turned back on here because tv_reset turned it off and the field needs
                // it for typing.
                pop.setFocusable(true);
                et_baojian.setCursorVisible(true);
                break;
            case R.id.et_tidan:
                pop.setFocusable(true);
                et_tidan.setCursorVisible(true);
                break;
            case R.id.ib_baojian:
                et_baojian.setText("");
                ib_baojian.setVisibility(View.GONE);
                break;
            case R.id.ib_tidan:
                et_tidan.setText("");
                ib_tidan.setVisibility(View.GONE);
                break;
            case R.id.btn_save:
                // btn_save exists only in the subscribe layout, so baoguan_et has been assigned by
                // showPopwindow before this runs.
                String entry_id = baoguan_et.getText().toString();
                if (ToolUtils.isNullOrEmpty(entry_id)) {
                    Toast.makeText(JinZhuanActivity.this, "请输入单号", Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog cannot be cancelled; SaveDataTask.onPostExecute dismisses it when
                    // the request ends.
                    pd = new ProgressDialog(JinZhuanActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
                    pd.setMessage("正在订阅，请稍候......");
                    pd.setCancelable(false);
                    pd.setCanceledOnTouchOutside(false);
                    pd.show();
                    new SaveDataTask(entry_id).execute();
                }
                break;
            case R.id.btn_cancel:
                closePopwindow();
                break;
            case R.id.fab_add://显示添加订阅对话框
                showPopwindow(JinZhuanActivity.this);
                break;
            default:
                break;
        }
    }


    /**
     * 打开对话框添加订阅
     */
    public void showPopwindow(Context context) {
        // A new popup is built only when none exists or the old one is hidden, so a second tap on
        // the add button while it is visible does nothing.
        if (mPopupWindow == null || !mPopupWindow.isShowing()) {

            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.dingyue_add_pop, null);

            Button btn_save = (Button) view.findViewById(R.id.btn_save);
            Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
            RadioGroup rg_type = (RadioGroup) view.findViewById(R.id.rg_type);
            final RadioButton rd_bgd = (RadioButton) view.findViewById(R.id.rd_bgd);
            final RadioButton rd_i_zgd = (RadioButton) view.findViewById(R.id.rd_i_zgd);
            final RadioButton rd_e_zgd = (RadioButton) view.findViewById(R.id.rd_e_zgd);
            // Only the import transfer option stays visible, so the radio listener below normally
            // keeps type at "i_zgd".
            rd_i_zgd.setChecked(true); //默认为进口转关单
            rd_bgd.setVisibility(View.GONE);
            rd_e_zgd.setVisibility(View.GONE);
            final TextView baoguan_tv = (TextView) view.findViewById(R.id.baoguan_tv);
            baoguan_tv.setText("转关单号");
            baoguan_et = (EditText) view.findViewById(R.id.baoguan_et);

            // The popup is 80 pixels narrower than the screen and as tall as its content.
            mPopupWindow = new MyPopupWindow(view, ScreenUtils.getScreenWidth(context) - 80,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // 可获取焦点
            mPopupWindow.setFocusable(true);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            // 动画效果
            mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
            //设置区域外黑色
            mPopupWindow.setDarkStyle(-1);
            mPopupWindow.setDarkColor(Color.parseColor("#a0000000"));
            mPopupWindow.resetDarkPosition();
            mPopupWindow.darkFillScreen();

            // 设置位置
            mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

            // Both buttons go to this activity's onClick, which dispatches on the view id to save
            // or close.
            btn_cancel.setOnClickListener(this);
            btn_save.setOnClickListener(this);

            // 设置点击事件
            rg_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Maps the checked option to the type sent with the subscription and sets the
                    // label to match it.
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
    }

    public void closePopwindow() {
        // The reference is cleared so the next showPopwindow builds a fresh popup.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    private class SaveDataTask extends AsyncTask<Void, Void, Boolean> {
        private String param;

        SaveDataTask(String pa) {
            this.param = pa;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // A single condition map, field PRE_NO with the entered number, is added to both lists
            // as the same object.
            ArrayList<Map<String, String>> conditionmodellist = new ArrayList<>();
            ArrayList<Map<String, String>> filedmodellist = new ArrayList<>();
            Map<String, String> conditionMap = new HashMap<>();
            conditionMap.put("field", "PRE_NO");
            conditionMap.put("fieldvalue", param);
            conditionmodellist.add(conditionMap);
            filedmodellist.add(conditionMap);

            Map<String, Object> pa = new HashMap<String, Object>();
            pa.put("Token", Config.user.getToken());
            // The current type decides which kind of subscription the server adds.
            pa.put("url", type);
            pa.put("conditionmodellist", conditionmodellist);
            pa.put("filedmodellist", filedmodellist);

            JSONObject jsonObjct = new JSONObject(pa);
            DataWare dw = new DataWare();
            Result result = dw.GetSaveDataByJson(JinZhuanActivity.this, jsonObjct, "subscribeadd");
            // Code 0 is the only success; msg is taken in both cases for the toast.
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
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
            // After a successful subscription the list is refreshed so the new entry can appear.
            if (success) {
                mRefreshLayout.autoRefresh();
                Toast.makeText(JinZhuanActivity.this, msg, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(JinZhuanActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
            // The popup is closed whether or not the save succeeded.
            closePopwindow();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When Config.startJQR is set, the floating window is closed each time this screen comes
        // to the front.
        if (Config.startJQR) {
            FloatWindowManager.getInstance().dismissWindow();
        }
    }
}
