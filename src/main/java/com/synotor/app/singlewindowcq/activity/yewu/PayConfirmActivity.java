/*
 * Shows a pageable list of payment-confirmation records that are fetched in the background and
 * filtered through a dropdown panel of text fields, date pickers and checkbox groups.
 * Pull-to-refresh, the keyboard search key, the query and confirm buttons, and reset all call
 * autoRefresh. Its listener builds a parameter map from the current filter state with getData and
 * runs a GetDataTask; load-more does the same with mIsStart false. The task advances mCurIndex to
 * pick a page, posts the request through DataWare, and on the UI thread either replaces or appends
 * the adapter's rows. The main search box and the declaration-number field mirror each other's
 * text, so either one feeds the entry_id parameter.
 */
package com.synotor.app.singlewindowcq.activity.yewu;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synotor.app.singlewindowcq.R;
import com.synotor.app.singlewindowcq.activity.BaseActivity;
import com.synotor.app.singlewindowcq.adapter.MoneyAdapter;
import com.synotor.app.singlewindowcq.config.Config;
import com.synotor.app.singlewindowcq.domain.PayBean;
import com.synotor.app.singlewindowcq.domain.Result;
import com.synotor.app.singlewindowcq.middle.DataWare;
import com.synotor.app.singlewindowcq.permission.FloatWindowManager;
import com.synotor.app.singlewindowcq.utils.ToolUtils;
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
 * Serves as the click listener and the checked-change listener for its own views and for those
 * inside the filter popup, and tells them apart by view id in onClick and onCheckedChanged.
 */
public class PayConfirmActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private MoneyAdapter moneyAdapter;
    private List<PayBean> mData = new ArrayList<>();
    /**
     * Error text set by GetDataTask on a code-1 result or a JSON parse error, then shown as a
     * toast in onPostExecute.
     */
    private String msg="";
    /**
     * Written in doInBackground and read in onPostExecute. True also covers results that are
     * neither code 0 with data nor code 1, which are treated as an empty page.
     */
    private Boolean isSuccess;
    private LinearLayout ll_chaxun;
    private FloatingActionButton fab_shaixuan;
    private View view;
    private PopupWindow pop;
    private ImageButton risk_start_clear, risk_end_clear;
    private SearchEditText decl_search;
    private EditText et_baoguan, et_bgdh, et_bjh, et_jingyingname;
    private TextView risk_approve_start, risk_approve_end, tv_confirm, tv_reset;
    private CheckBox item1_cb_1, item1_cb_2, item1_cb_3, item2_cb_1, item2_cb_2, item2_cb_3, item2_cb_4, item2_cb_5, item2_cb_6, item2_cb_7, item3_cb_1, item3_cb_2, item3_cb_3;
    private ImageButton ib_bgdh,ib_bjh,ib_baoguan,ib_jingyingname;
    /**
     * True for a refresh (page 1, adapter contents replaced) and false for load-more (next page,
     * rows appended). The refresh layout listeners set it just before each task starts.
     */
    private boolean mIsStart = true;
    /**
     * total holds record_count from the last successful response and decides when load-more
     * reports no more data. mCurIndex counts rows requested so far, in steps of
     * Config.LoadDataCount, and the page number is derived from it.
     */
    private int total,mCurIndex = 0;

    /**
     * Filter values chosen by the three checkbox groups in onCheckedChanged. Each stays null until
     * a box in its group is checked or reset sets it to an empty string.
     */
    private String i_e_flag;
    private String declare_status;
    private String is_repair_fees;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById runs, so the views it looks up exist.
        setContentView(R.layout.bank_list);
        findViewById();
    }

    @SuppressLint({"CutPasteId", "SourceLockedOrientationActivity", "InflateParams"})
    public void findViewById() {
        TextView title_tv=(TextView)findViewById(R.id.title_tv);
        title_tv.setText("结费确认查询");
        ImageButton title_back_ib =(ImageButton) findViewById(R.id.title_back_ib);
        title_back_ib.setVisibility(View.VISIBLE);
        title_back_ib.setOnClickListener(this);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRecyclerView = findViewById(R.id.recyclerView);
        ll_chaxun = findViewById(R.id.ll_chaxun);
        ll_chaxun.setOnClickListener(this);
        fab_shaixuan = findViewById(R.id.fab_shaixuan);
        fab_shaixuan.setOnClickListener(this);
        //搜索框
        decl_search=findViewById(R.id.decl_search);
        decl_search.setHint("请输入搜索报关单号/报检号/提单号");
        decl_search.setOnClickListener(this);
        decl_search.addTextChangedListener(searchWatcher);
        // The keyboard's search action starts a refresh, which reads the mirrored text through
        // getData. Other actions return false so the default handling continues.
        decl_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag=false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mRefreshLayout.autoRefresh();
                    flag= true;
                }
                return  flag;
            }
        });


        // 筛选弹出布局
        view = getLayoutInflater().inflate(R.layout.activity_yewu_shaixuan_blank, null);
        ((TextView) view.findViewById(R.id.tv_jfzt)).setVisibility(View.GONE);
        ((RelativeLayout) view.findViewById(R.id.rl_jfzt)).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.risk_approve_s)).setText("开始时间");
        ((TextView) view.findViewById(R.id.risk_approve_e)).setText("结束时间");

        et_baoguan = view.findViewById(R.id.et_baoguan);
        et_bgdh = view.findViewById(R.id.et_bgdh);
        et_bjh = view.findViewById(R.id.et_bjh);
        et_jingyingname = view.findViewById(R.id.et_jingyingname);
        risk_approve_start = view.findViewById(R.id.risk_approve_start);
        risk_approve_end = view.findViewById(R.id.risk_approve_end);

        et_baoguan.setOnClickListener(this);
        et_bgdh.setOnClickListener(this);
        et_bjh.setOnClickListener(this);
        et_jingyingname.setOnClickListener(this);
        view.findViewById(R.id.risk_start_picker).setOnClickListener(this);
        view.findViewById(R.id.risk_end_picker).setOnClickListener(this);

        // The declaration-number field gets baoguannWatcher, which also copies its text into the
        // search box. The other text fields and both date labels share textWatcher.
        et_baoguan.addTextChangedListener(textWatcher);
        et_bgdh.addTextChangedListener(baoguannWatcher);
        et_bjh.addTextChangedListener(textWatcher);
        et_jingyingname.addTextChangedListener(textWatcher);
        risk_approve_start.addTextChangedListener(textWatcher);
        risk_approve_end.addTextChangedListener(textWatcher);

        ib_baoguan = view.findViewById(R.id.ib_baoguan);ib_baoguan.setOnClickListener(this);
        ib_bgdh = view.findViewById(R.id.ib_bgdh);ib_bgdh.setOnClickListener(this);
        ib_bjh = view.findViewById(R.id.ib_bjh);ib_bjh.setOnClickListener(this);
        ib_jingyingname = view.findViewById(R.id.ib_jingyingname);ib_jingyingname.setOnClickListener(this);
        risk_start_clear = view.findViewById(R.id.risk_start_clear); risk_start_clear.setOnClickListener(this);
        risk_end_clear = view.findViewById(R.id.risk_end_clear); risk_end_clear.setOnClickListener(this);

        item1_cb_1 = view.findViewById(R.id.item1_cb_1);item1_cb_1.setOnCheckedChangeListener(this);
        item1_cb_2 = view.findViewById(R.id.item1_cb_2);item1_cb_2.setOnCheckedChangeListener(this);
        item1_cb_3 = view.findViewById(R.id.item1_cb_3);item1_cb_3.setOnCheckedChangeListener(this);
        item2_cb_1 = view.findViewById(R.id.item2_cb_1);item2_cb_1.setOnCheckedChangeListener(this);
        item2_cb_2 = view.findViewById(R.id.item2_cb_2);item2_cb_2.setOnCheckedChangeListener(this);
        item2_cb_3 = view.findViewById(R.id.item2_cb_3);item2_cb_3.setOnCheckedChangeListener(this);
        item2_cb_4 = view.findViewById(R.id.item2_cb_4);item2_cb_4.setOnCheckedChangeListener(this);
        item2_cb_5 = view.findViewById(R.id.item2_cb_5);item2_cb_5.setOnCheckedChangeListener(this);
        item2_cb_6 = view.findViewById(R.id.item2_cb_6);item2_cb_6.setOnCheckedChangeListener(this);
        item2_cb_7 = view.findViewById(R.id.item2_cb_7);item2_cb_7.setOnCheckedChangeListener(this);
        item3_cb_1 = view.findViewById(R.id.item3_cb_1);item3_cb_1.setOnCheckedChangeListener(this);
        item3_cb_2 = view.findViewById(R.id.item3_cb_2);item3_cb_2.setOnCheckedChangeListener(this);
        item3_cb_3 = view.findViewById(R.id.item3_cb_3);item3_cb_3.setOnCheckedChangeListener(this);
        tv_confirm = view.findViewById(R.id.tv_confirm);tv_confirm.setOnClickListener(this);
        tv_reset = view.findViewById(R.id.tv_reset);tv_reset.setOnClickListener(this);

        // The popup is focusable and closes on touches outside it, so the EditTexts inside can
        // take keyboard input. The filter button in onClick toggles it.
        pop = new PopupWindow(view);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        Drawable bg = getResources().getDrawable(R.drawable.shape_light);
        pop.setBackgroundDrawable(bg);
        pop.setContentView(view);
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setAnimationStyle(R.style.popwin_anim);

        moneyAdapter = new MoneyAdapter(this, "YQ");


        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(moneyAdapter);
        mRecyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 10, getResources().getColor(R.color.bg_grey)));

        // Starts the first load when the screen opens. The load itself runs in the refresh
        // listener registered just below.
        mRefreshLayout.autoRefresh();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mIsStart = true;
                //先将软件盘收起
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Hides the soft keyboard before loading. getCurrentFocus is null when no view
                // holds focus, hence the check.
                if (getCurrentFocus() != null) imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // Each refresh builds a fresh parameter map, so filter edits made since the last
                // load are picked up.
                new GetDataTask(getData()).execute();
            }

        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                mIsStart = false;
                // Load-more also calls getData again, so changing filters between pages sends the
                // new filters with the next page number.
                new GetDataTask(getData()).execute();
            }
        });
        moneyAdapter.openLoadAnimation();

    }

    /**
     * Shared by several fields, but on every change it checks all four text fields, not just the
     * one that changed.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                // Only makes clear buttons visible. They are hidden again by their own click
                // handler or by reset, not here.
                if (et_bgdh.getText().toString().length() > 0) {
                    ib_bgdh.setVisibility(View.VISIBLE);
                }
                if (et_bjh.getText().toString().length() > 0) {
                    ib_bjh.setVisibility(View.VISIBLE);
                }
                if (et_baoguan.getText().toString().length() > 0) {
                    ib_baoguan.setVisibility(View.VISIBLE);
                }
                if (et_jingyingname.getText().toString().length() > 0) {
                    ib_jingyingname.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    /**
     * Mirrors the declaration-number field into the main search box and shows or hides that
     * field's clear button to match.
     */
    private TextWatcher baoguannWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @SuppressLint("RestrictedApi")
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                // Removing searchWatcher before writing into the search box stops that write from
                // echoing back into et_bgdh and bouncing between the two watchers.
                // afterTextChanged adds it back once this edit is done.
                decl_search.removeTextChangedListener(searchWatcher);
                decl_search.setIconLeft(true);
                decl_search.setText(s);
                // Puts the cursor after the copied text; for a five-character value it lands at
                // index 5.
                decl_search.setSelection(s.length());
                if (s.length() > 0) {
                    ib_bgdh.setVisibility(View.VISIBLE);
                } else {
                    ib_bgdh.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every et_bgdh edit and pairs with the removal in onTextChanged, so the
            // search-box listener is attached again once per edit.
            decl_search.addTextChangedListener(searchWatcher);
        }
    };
    /**
     * Mirrors the main search box into the declaration-number field, the reverse of
     * baoguannWatcher.
     */
    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                // Text typed in the search box is copied into et_bgdh, which getData sends as
                // entry_id. baoguannWatcher is detached meanwhile so the copy does not come back,
                // and afterTextChanged reattaches it.
                et_bgdh.removeTextChangedListener(baoguannWatcher);
                et_bgdh.setText(s);
                et_bgdh.setSelection(s.length());
                if (s.length() > 0) {
                    ib_bgdh.setVisibility(View.VISIBLE);
                } else {
                    ib_bgdh.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            et_bgdh.addTextChangedListener(baoguannWatcher);
        }
    };

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Makes each checkbox group act like a radio group. Checking a box records its value and
        // unchecks the rest of its group. Those unchecks call back here with isChecked false,
        // which every case ignores, so only the newly checked box writes a value. Tapping the
        // active box to uncheck it leaves the group with no box checked and keeps the stored
        // value.
        switch (buttonView.getId()) {
            case R.id.item1_cb_1:
                // In group 1 the first box stores "", the second "I" and the third "E"; checking
                // the third sets i_e_flag to "E" and clears the other two.
                if (isChecked) {
                    i_e_flag = "";
                    buttonView.setSelected(true);
                    buttonView.setChecked(true);
                    item1_cb_2.setChecked(false);
                    item1_cb_3.setChecked(false);
                }
                break;
            case R.id.item1_cb_2:
                if (isChecked) {
                    i_e_flag = "I";
                    buttonView.setSelected(true);
                    buttonView.setChecked(true);
                    item1_cb_1.setChecked(false);
                    item1_cb_3.setChecked(false);
                }
                break;
            case R.id.item1_cb_3:
                if (isChecked) {
                    i_e_flag = "E";
                    buttonView.setSelected(true);
                    buttonView.setChecked(true);
                    item1_cb_1.setChecked(false);
                    item1_cb_2.setChecked(false);
                }
                break;
            case R.id.item2_cb_1:
                // Group 2 works the same way over seven boxes: the first stores "", and the rest
                // store "0" through "5" in order.
                if (isChecked) {
                    declare_status = "";
                    buttonView.setSelected(true);
                    buttonView.setChecked(true);
                    item2_cb_2.setChecked(false);
                    item2_cb_3.setChecked(false);
                    item2_cb_4.setChecked(false);
                    item2_cb_5.setChecked(false);
                    item2_cb_6.setChecked(false);
                    item2_cb_7.setChecked(false);
                }
                break;
            case R.id.item2_cb_2:
                if (isChecked) {
                    declare_status = "0";
                    buttonView.setSelected(true);
                    buttonView.setChecked(true);
                    item2_cb_1.setChecked(false);
                    item2_cb_3.setChecked(false);
                    item2_cb_4.setChecked(false);
                    item2_cb_5.setChecked(false);
                    item2_cb_6.setChecked(false);
                    item2_cb_7.setChecked(false);
                }
                break;
            case R.id.item2_cb_3:
                if (isChecked) {
                    declare_status = "1";
                    buttonView.setSelected(true);
                    buttonView.setChecked(true);
                    item2_cb_1.setChecked(false);
                    item2_cb_2.setChecked(false);
                    item2_cb_4.setChecked(false);
                    item2_cb_5.setChecked(false);
                    item2_cb_6.setChecked(false);
                    item2_cb_7.setChecked(false);
                }
                break;
            case R.id.item2_cb_4:
                if (isChecked) {
                    declare_status = "2";
                    buttonView.setSelected(true);
                    buttonView.setChecked(true);
                    item2_cb_1.setChecked(false);
                    item2_cb_2.setChecked(false);
                    item2_cb_3.setChecked(false);
                    item2_cb_5.setChecked(false);
                    item2_cb_6.setChecked(false);
                    item2_cb_7.setChecked(false);
                }
                break;
            case R.id.item2_cb_5:
                if (isChecked) {
                    declare_status = "3";
                    buttonView.setSelected(true);
                    buttonView.setChecked(true);
                    item2_cb_1.setChecked(false);
                    item2_cb_2.setChecked(false);
                    item2_cb_3.setChecked(false);
                    item2_cb_4.setChecked(false);
                    item2_cb_6.setChecked(false);
                    item2_cb_7.setChecked(false);
                }
                break;
            case R.id.item2_cb_6:
                if (isChecked) {
                    declare_status = "4";
                    buttonView.setSelected(true);
                    buttonView.setChecked(true);
                    item2_cb_1.setChecked(false);
                    item2_cb_2.setChecked(false);
                    item2_cb_3.setChecked(false);
                    item2_cb_4.setChecked(false);
                    item2_cb_5.setChecked(false);
                    item2_cb_7.setChecked(false);
                }
                break;
            case R.id.item2_cb_7:
                if (isChecked) {
                    declare_status = "5";
                    buttonView.setSelected(true);
                    buttonView.setChecked(true);
                    item2_cb_1.setChecked(false);
                    item2_cb_2.setChecked(false);
                    item2_cb_3.setChecked(false);
                    item2_cb_4.setChecked(false);
                    item2_cb_5.setChecked(false);
                    item2_cb_6.setChecked(false);
                }
                break;
            case R.id.item3_cb_1:
                // Group 3 has three boxes that store "", "0" and "1" into is_repair_fees.
                if (isChecked) {
                    is_repair_fees = "";
                    buttonView.setSelected(true);
                    buttonView.setChecked(true);
                    item3_cb_2.setChecked(false);
                    item3_cb_3.setChecked(false);
                }
                break;
            case R.id.item3_cb_2:
                if (isChecked) {
                    is_repair_fees = "0";
                    buttonView.setSelected(true);
                    buttonView.setChecked(true);
                    item3_cb_1.setChecked(false);
                    item3_cb_3.setChecked(false);
                }
                break;
            case R.id.item3_cb_3:
                if (isChecked) {
                    is_repair_fees = "1";
                    buttonView.setSelected(true);
                    buttonView.setChecked(true);
                    item3_cb_1.setChecked(false);
                    item3_cb_2.setChecked(false);
                }
                break;
            default:
                break;
        }
    }
    /**
     * Collects the current filter values into a new map for one request, and GetDataTask then adds
     * page_index to it. Blank text fields give empty strings, while the checkbox-backed values are
     * null until a box in their group is checked. Config.user must be non-null here, since its
     * token is read directly.
     */
    public Map<String, String> getData() {
        Map<String, String> pa = new HashMap<>();
        pa.put("entry_id", et_bgdh.getText().toString());
        pa.put("decl_no", et_bjh.getText().toString());
        pa.put("bill_no", et_baoguan.getText().toString());
        pa.put("i_e_flag", i_e_flag);
        pa.put("trade_name", et_jingyingname.getText().toString());
        pa.put("is_repair_fees", is_repair_fees);
        pa.put("startdate", risk_approve_start.getText().toString());
        pa.put("enddate", risk_approve_end.getText().toString());
        pa.put("token", Config.user.getToken());
        return pa;
    }

    @SuppressLint("CheckResult")
    @Override
    public void onClick(View view) {
        // The parameter named view hides the field that holds the popup layout, so inside this
        // method view is the clicked widget.
        switch (view.getId()) {
            //退出界面
            case R.id.title_back_ib:
                super.onBackPressed();
                break;
            //跳转页面数据查询
            case R.id.ll_chaxun:
            // The query button and the popup's confirm button both reload with the current filters
            // and close the popup.
            case R.id.tv_confirm:
                mRefreshLayout.autoRefresh();
                pop.dismiss();
                break;
            case R.id.fab_shaixuan:
                // Toggles the filter panel. While it is open the search-box cursor is hidden;
                // closing it restores the cursor at the end of the text.
                if (pop == null || !pop.isShowing()) {
                    pop.setFocusable(true);
                    pop.showAsDropDown(ll_chaxun, 30, 30, Gravity.CENTER);
                    decl_search.setCursorVisible(false);
                } else {
                    pop.dismiss();
                    decl_search.setCursorVisible(true);
                    decl_search.setSelection(decl_search.getText().length());
                }
                break;
            case R.id.decl_search:
                // Tapping the search box gives it focus and puts the cursor after any existing
                // text.
                decl_search.requestFocus();
                decl_search.setCursorVisible(true);
                decl_search.setSelection(decl_search.getText().length());
                break;
            case R.id.et_baoguan:
                pop.setFocusable(true);
                et_baoguan.setCursorVisible(true);
                break;
            case R.id.et_bgdh:
                pop.setFocusable(true);
                et_bgdh.setCursorVisible(true);
                break;
            case R.id.et_bjh:
                pop.setFocusable(true);
                et_bjh.setCursorVisible(true);
                break;
            case R.id.et_jingyingname:
                pop.setFocusable(true);
                et_jingyingname.setCursorVisible(true);
                break;
            case R.id.ib_baoguan:
                et_baoguan.setText("");
                // Here view is the tapped clear button, and View.findViewById matches the view
                // itself when the ids agree, so this hides that same button.
                view.findViewById(R.id.ib_baoguan).setVisibility(View.GONE);
                break;
            case R.id.ib_bgdh:
                et_bgdh.setText("");
                view.findViewById(R.id.ib_bgdh).setVisibility(View.GONE);
                break;
            case R.id.ib_bjh:
                et_bjh.setText("");
                view.findViewById(R.id.ib_bjh).setVisibility(View.GONE);
                break;
            case R.id.ib_jingyingname:
                et_jingyingname.setText("");
                view.findViewById(R.id.ib_jingyingname).setVisibility(View.GONE);
                break;
            case R.id.risk_start_picker:
                // ToolUtils.popDate is given the label to fill in. Setting its text fires
                // textWatcher, and getData later reads it as startdate.
                ToolUtils.popDate(risk_approve_start, PayConfirmActivity.this);
                break;
            case R.id.risk_start_clear:
                risk_approve_start.setText("");
                risk_start_clear.setVisibility(View.GONE);
                break;
            case R.id.risk_end_picker:
                ToolUtils.popDate(risk_approve_end, PayConfirmActivity.this);
                break;
            case R.id.risk_end_clear:
                risk_approve_end.setText("");
                risk_end_clear.setVisibility(View.GONE);
                break;
            // Reset clears the stored values and all text fields, then checks the first box of
            // each group. Those callbacks store an empty string again, and a reload follows.
            // Clearing et_bgdh also empties the main search box through baoguannWatcher.
            case R.id.tv_reset:
                //进出口、申报状态、补费筛选
                i_e_flag = "";
                declare_status = "";
                is_repair_fees = "";
                //报关单号
                et_bgdh.setText("");
                //报检单号
                et_bjh.setText("");
                //提单号
                et_baoguan.setText("");
                //经营单位名称
                et_jingyingname.setText("");
                //提交时间
                risk_approve_start.setText("");
                risk_approve_end.setText("");
                risk_end_clear.setVisibility(View.GONE);
                risk_start_clear.setVisibility(View.GONE);
                //清除按钮去掉
                ib_bgdh.setVisibility(View.GONE);
                ib_bjh.setVisibility(View.GONE);
                ib_baoguan.setVisibility(View.GONE);
                ib_jingyingname.setVisibility(View.GONE);
                //重置按钮
                item1_cb_1.setChecked(true);
                item1_cb_2.setChecked(false);
                item1_cb_3.setChecked(false);
                item2_cb_1.setChecked(true);
                item2_cb_2.setChecked(false);
                item2_cb_3.setChecked(false);
                item2_cb_4.setChecked(false);
                item2_cb_5.setChecked(false);
                item2_cb_6.setChecked(false);
                item2_cb_7.setChecked(false);
                item3_cb_1.setChecked(true);
                item3_cb_2.setChecked(false);
                item3_cb_3.setChecked(false);

                mRefreshLayout.autoRefresh();

                break;
            default:
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // When Config.startJQR is set, the floating window held by FloatWindowManager is dismissed
        // each time this screen comes to the front.
        if (Config.startJQR) {
            FloatWindowManager.getInstance().dismissWindow();
        }
    }
    /**
     * Runs one page request off the UI thread and applies the result on it. It reads and writes
     * the activity's mIsStart, mCurIndex, total, isSuccess and msg rather than copies of its own.
     * onPostExecute therefore acts on whatever mIsStart holds when it runs.
     */
    private class GetDataTask extends AsyncTask<Void, Void, List<PayBean>> {

        private Map<String, String> param;

        GetDataTask(Map<String, String> pa) {
            param = pa;
        }

        @Override
        protected List<PayBean> doInBackground(Void... voids) {
            // Starts empty, so every path that does not parse a page returns an empty list rather
            // than null.
            List<PayBean> mData = new ArrayList<>();
            try {
                // 每页 10 条
                if (mIsStart) {
                    param.put("page_index", "1");
                    mCurIndex = Config.LoadDataCount;
                } else {
                    mCurIndex += Config.LoadDataCount;
                    param.put("page_index", String.valueOf((int) Math.ceil(mCurIndex / Config.LoadDataCount)));
                }
                // The parameter map, including page_index, becomes the JSON body of the request.
                JSONObject jsonObjct = new JSONObject(param);
                DataWare ware = new DataWare();
                Result result = ware.GetSaveDataByJson(PayConfirmActivity.this, jsonObjct, "paymentconfirmedlist");
                // There are three outcomes. Code 0 with non-empty data is parsed as a page. Code 1
                // is a failure whose server message is shown. Any other result, including code 0
                // with empty data, counts as success with no rows.
                if (result.getCode() == 0 && !ToolUtils.isNullOrEmpty(result.getData())) {
                    isSuccess = true;
                    JSONObject data = new JSONObject(result.getData());
                    // record_count is the total across all pages. getInt throws JSONException if
                    // it is missing, which the catch below turns into a failure.
                    total = data.getInt("record_count");
                    JSONArray jsonArray = data.getJSONArray("list");
                    if (jsonArray.length() > 0) {
                        // Gson maps each array element onto a PayBean. The anonymous TypeToken
                        // subclass keeps the generic list type available at runtime.
                        mData = new Gson().fromJson(jsonArray.toString(), new TypeToken<ArrayList<PayBean>>() {
                        }.getType());
                    }else{
                        mData=new ArrayList<>();
                    }
                } else if(result.getCode()==1){
                    isSuccess = false;
                    msg= result.getMessage();
                }else{
                    isSuccess=true;
                    mData=new ArrayList<>();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                isSuccess = false;
                msg = e.getMessage();
            }
            return mData;
        }

        @Override
        protected void onPostExecute(List<PayBean> newData) {
            if (isSuccess) {
                // A refresh replaces all rows and clears any earlier no-more-data state, so
                // load-more works again.
                if (mIsStart) {
                    moneyAdapter.replaceData(newData);
                    mRefreshLayout.resetNoMoreData();
                    mRefreshLayout.finishRefresh();
                } else {
                    moneyAdapter.addData(newData);
                    // Compares the rows now shown with record_count. With a total of 25 and 10 per
                    // page, the third page brings the count to 25 and the footer switches to no
                    // more data.
                    if (moneyAdapter.getItemCount() >= total) {
                        mRefreshLayout.finishLoadmoreWithNoMoreData();
                    } else {
                        mRefreshLayout.finishLoadmore();
                    }
                }
            } else {
                // A failed refresh keeps the rows already shown and only stops the refresh
                // animation.
                if (mIsStart) {
                    mRefreshLayout.finishRefresh();
                } else {
                    // The page failed, so the next load-more asks for it again.
                    mCurIndex -= Config.LoadDataCount;
                    mRefreshLayout.finishLoadmore();
                }
                // msg holds either the server's message or the JSON exception's message from
                // doInBackground.
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

}
