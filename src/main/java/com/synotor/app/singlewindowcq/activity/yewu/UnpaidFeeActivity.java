/*
 * Shows the fee records returned by the "PaymentConfirmList" service in a paged list with
 * pull-to-refresh and load-more, and filters them with a search box and a popup filter panel. Each
 * refresh or load-more collects the filter fields through getData() and hands them to GetDataTask,
 * which fetches one page off the UI thread and then replaces or appends the adapter's rows. The
 * task and its listeners share mIsStart, mCurIndex, isSuccess, total and msg. Two text watchers
 * keep the search box and the panel's declaration-number field mirrored, and each checkbox group
 * behaves as a single-choice selector.
 */
package com.synotor.app.singlewindowcq.activity.yewu;

import android.content.Context;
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
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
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
 * 类描述：   未缴费
 */
public class UnpaidFeeActivity extends BaseActivity implements View.OnClickListener, CheckBox.OnCheckedChangeListener {

    /**
     * Both the refresh and load-more gestures come from this layout, and its listeners start a
     * GetDataTask.
     */
    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private MoneyAdapter moneyAdapter;
    private List<PayBean> mData = new ArrayList<>();
    /**
     * Written in doInBackground on every path that returns, then read in onPostExecute to choose
     * between showing data and showing msg.
     */
    private Boolean isSuccess;
    /**
     * record_count from the latest successful response; load-more stops once the adapter holds
     * this many rows.
     */
    private int total;
    /**
     * Toast text for a failed load: the server message when the result code is 1, or the
     * JSONException message.
     */
    private String msg = "";
    /**
     * True for a refresh (page 1, replace rows) and false for load-more (next page, append rows).
     * The listener sets it on the UI thread before starting the task, and the task reads it both
     * in the background and in onPostExecute.
     */
    private boolean mIsStart = true;
    /**
     * Number of rows requested so far, always a multiple of Config.LoadDataCount; the page number
     * sent to the server is derived from it.
     */
    private int mCurIndex = 0;

    /**
     * Its text is mirrored to and from et_bgdh through searchWatcher and baoguannWatcher.
     */
    private SearchEditText decl_search;

    private LinearLayout ll_chaxun;
    /**
     * Filter panel built from the inflated view; the floating button opens and closes it, and
     * confirm or the query bar closes it after starting a refresh.
     */
    private PopupWindow pop;
    private FloatingActionButton fab_shaixuan;
    private View view;
    private EditText et_baoguan, et_bgdh, et_bjh, et_jingyingname;
    private ImageButton ib_baoguan, ib_bgdh, ib_bjh, ib_jingyingname;

    /**
     * Each of the three checkbox rows acts as one single-choice group; the first box of each group
     * sets its filter value to an empty string.
     */
    private CheckBox item1_cb_1, item1_cb_2, item1_cb_3;
    private CheckBox item2_cb_1, item2_cb_2, item2_cb_3, item2_cb_4, item2_cb_5, item2_cb_6, item2_cb_7;
    private CheckBox item3_cb_1, item3_cb_2, item3_cb_3;
    private TextView tv_confirm, tv_reset;

    /**
     * These are null until onCheckedChanged or the reset button sets them, and getData passes them
     * on as they are.
     */
    private String i_e_flag, declare_status, is_repair_fees;//进出口，申报状态，是否补费

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findViewById() below is this class's own no-argument method; it wires all views, the
        // popup and the list.
        setContentView(R.layout.bank_list);
        findViewById();
    }

    /**
     * Wires the title bar, search box, filter panel, popup and list in one pass, then triggers the
     * first refresh. It must run after setContentView, because it looks up views in the bank_list
     * layout.
     */
    public void findViewById() {
        TextView tv_title = findViewById(R.id.title_tv);
        tv_title.setText("结费申请管理");
        ImageButton title_back_ib = findViewById(R.id.title_back_ib);
        title_back_ib.setVisibility(View.VISIBLE);
        title_back_ib.setOnClickListener(this);

        mRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        mRecyclerView = findViewById(R.id.recyclerView);

        ll_chaxun = findViewById(R.id.ll_chaxun);
        ll_chaxun.setOnClickListener(this);
        fab_shaixuan = findViewById(R.id.fab_shaixuan);
        fab_shaixuan.setOnClickListener(this);

        decl_search = findViewById(R.id.decl_search);
        decl_search.setHint("请输入搜索报关单号/报检号/提单号");
        decl_search.setOnClickListener(this);
        decl_search.addTextChangedListener(searchWatcher);
        decl_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
                // Pressing the keyboard's search key starts a refresh with the current filters,
                // and returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mRefreshLayout.autoRefresh();
                    return true;
                }
                return false;
            }
        });

        // Inflated once with no parent and kept for the popup's lifetime. The date rows and
        // payment-status row of this shared layout are then hidden.
        view = getLayoutInflater().inflate(R.layout.activity_yewu_shaixuan_blank, null);

        ((RelativeLayout) view.findViewById(R.id.rl_startdate)).setVisibility(View.GONE);
        ((RelativeLayout) view.findViewById(R.id.rl_enddate)).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.tv_jfzt)).setVisibility(View.GONE);
        ((RelativeLayout) view.findViewById(R.id.rl_jfzt)).setVisibility(View.GONE);

        et_baoguan = view.findViewById(R.id.et_baoguan);
        et_bgdh = view.findViewById(R.id.et_bgdh);
        et_bjh = view.findViewById(R.id.et_bjh);
        et_jingyingname = view.findViewById(R.id.et_jingyingname);
        et_baoguan.setOnClickListener(this);
        et_bgdh.setOnClickListener(this);
        et_bjh.setOnClickListener(this);
        et_jingyingname.setOnClickListener(this);
        // et_bgdh gets baoguannWatcher instead of textWatcher, because besides toggling its clear
        // button it mirrors its text into the search box.
        et_baoguan.addTextChangedListener(textWatcher);
        et_bgdh.addTextChangedListener(baoguannWatcher);
        et_bjh.addTextChangedListener(textWatcher);
        et_jingyingname.addTextChangedListener(textWatcher);

        ib_baoguan = view.findViewById(R.id.ib_baoguan);
        ib_baoguan.setOnClickListener(this);
        ib_bgdh = view.findViewById(R.id.ib_bgdh);
        ib_bgdh.setOnClickListener(this);
        ib_bjh = view.findViewById(R.id.ib_bjh);
        ib_bjh.setOnClickListener(this);
        ib_jingyingname = view.findViewById(R.id.ib_jingyingname);
        ib_jingyingname.setOnClickListener(this);

        item1_cb_1 = view.findViewById(R.id.item1_cb_1);
        item1_cb_1.setOnCheckedChangeListener(this);
        item1_cb_2 = view.findViewById(R.id.item1_cb_2);
        item1_cb_2.setOnCheckedChangeListener(this);
        item1_cb_3 = view.findViewById(R.id.item1_cb_3);
        item1_cb_3.setOnCheckedChangeListener(this);

        item2_cb_1 = view.findViewById(R.id.item2_cb_1);
        item2_cb_1.setOnCheckedChangeListener(this);
        item2_cb_2 = view.findViewById(R.id.item2_cb_2);
        item2_cb_2.setOnCheckedChangeListener(this);
        item2_cb_3 = view.findViewById(R.id.item2_cb_3);
        item2_cb_3.setOnCheckedChangeListener(this);
        item2_cb_4 = view.findViewById(R.id.item2_cb_4);
        item2_cb_4.setOnCheckedChangeListener(this);
        item2_cb_5 = view.findViewById(R.id.item2_cb_5);
        item2_cb_5.setOnCheckedChangeListener(this);
        item2_cb_6 = view.findViewById(R.id.item2_cb_6);
        item2_cb_6.setOnCheckedChangeListener(this);
        item2_cb_7 = view.findViewById(R.id.item2_cb_7);
        item2_cb_7.setOnCheckedChangeListener(this);

        item3_cb_1 = view.findViewById(R.id.item3_cb_1);
        item3_cb_1.setOnCheckedChangeListener(this);
        item3_cb_2 = view.findViewById(R.id.item3_cb_2);
        item3_cb_2.setOnCheckedChangeListener(this);
        item3_cb_3 = view.findViewById(R.id.item3_cb_3);
        item3_cb_3.setOnCheckedChangeListener(this);
        tv_confirm = view.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);
        tv_reset = view.findViewById(R.id.tv_reset);
        tv_reset.setOnClickListener(this);

        // The popup needs an explicit width and height because the view has no parent layout
        // params. With a background, focus and outside touch enabled, the fields in the panel can
        // take keyboard input and a tap outside closes the panel.
        pop = new PopupWindow(view);
        pop.setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        pop.setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_light));

        //加入菜单动画
        pop.setContentView(view);
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setAnimationStyle(R.style.popwin_anim);

        // The adapter calls back through RefreshListener (below) when it needs the list reloaded.
        moneyAdapter = new MoneyAdapter(this, "WJ");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(moneyAdapter);

        // Adds a 10-unit vertical divider in the grey background colour between rows.
        mRecyclerView.addItemDecoration(new RecycleViewDivider(
                this, LinearLayoutManager.VERTICAL, 10, getResources().getColor(R.color.bg_grey)));
        // 第一次加载数据
        mRefreshLayout.autoRefresh();
        // 设置数据加载监听
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Marks this run as a fresh load, so the task asks for page 1 and replaces the
                // rows.
                mIsStart = true;
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard when a view has focus, so the refreshed list is not
                // covered.
                if (getCurrentFocus() != null) imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // The filter values are read when the refresh starts, so edits made while the task
                // runs apply only to the next load.
                new GetDataTask(getData()).execute();
            }
        });

        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Marks this run as a load-more, so the task moves mCurIndex forward one page and
                // appends the rows.
                mIsStart = false;
                new GetDataTask(getData()).execute();
            }
        });

        moneyAdapter.setOnRefreshListener(new MoneyAdapter.RefreshListener() {
            @Override
            public void refresh() {
                mRefreshLayout.autoRefresh();
            }
        });

        moneyAdapter.openLoadAnimation();

    }

    /**
     * Loads one page per instance. The parameter map comes from getData(), and the page_index is
     * added here on the background thread.
     */
    private class GetDataTask extends AsyncTask<Void, Void, List<PayBean>> {

        private Map<String, String> param;

        GetDataTask(Map<String, String> pa) {
            param = pa;
        }

        @Override
        protected List<PayBean> doInBackground(Void... params) {
            // This local list shadows the field of the same name and is what gets returned; the
            // field is not changed by the task.
            List<PayBean> mData = new ArrayList<>();
            try {
                // Paging example with a LoadDataCount of 10: a refresh sends page 1 and sets
                // mCurIndex to 10; the next load-more sets it to 20 and sends 20 / 10 = page 2,
                // and the one after that sends page 3.
                if (mIsStart) {
                    param.put("page_index", "1");
                    mCurIndex = Config.LoadDataCount;
                } else {
                    mCurIndex = mCurIndex + Config.LoadDataCount;
                    param.put("page_index", String.valueOf((int) Math.ceil(mCurIndex / Config.LoadDataCount)));
                }

                // The filter map, including page_index and token, becomes the JSON request body.
                JSONObject jsonObjct = new JSONObject(param);
                // Runs the service call synchronously, which is why it sits in doInBackground.
                Result result = new DataWare().GetSaveDataByJson(UnpaidFeeActivity.this, jsonObjct, "PaymentConfirmList");

                // Code 0 with a non-empty data string is the only case that parses the record
                // count and rows.
                if (result.getCode() == 0 && !ToolUtils.isNullOrEmpty(result.getData())) {
                    isSuccess = true;

                    JSONObject data = new JSONObject(result.getData());
                    // getInt throws JSONException if record_count is absent, which sends the run
                    // down the failure path below.
                    total = data.getInt("record_count");

                    JSONArray jsonArray = data.getJSONArray("list");
                    // An empty list array yields an empty result, so a refresh shows no rows
                    // instead of leaving the old ones.
                    if (jsonArray.length() > 0) {
                        Gson gson = new Gson();
                        mData = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<PayBean>>() {
                        }.getType());
                    } else {
                        mData = new ArrayList<>();
                    }
                } else if (result.getCode() == 1) {
                    // Code 1 is the only code reported as a failure, and its server message is
                    // shown as a toast.
                    isSuccess = false;
                    msg = result.getMessage();
                } else {
                    // Any other code counts as a success with no rows, so on a refresh the list is
                    // cleared and no toast appears.
                    isSuccess = true;
                    mData = new ArrayList<>();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // A malformed response is reported like a code-1 failure, using the parser's
                // message as the toast text.
                isSuccess = false;
                msg = e.getMessage();
            }

            return mData;
        }

        @Override
        protected void onPostExecute(List<PayBean> newData) {
            //更新完要执行的操作
            if (isSuccess) {
                // A refresh replaces all rows and clears any earlier "no more data" state, so
                // load-more works again.
                if (mIsStart) {
                    moneyAdapter.replaceData(newData);
                    mRefreshLayout.resetNoMoreData();
                    mRefreshLayout.finishRefresh();
                } else {
                    moneyAdapter.addData(newData);

                    // Example with total 25 and pages of 10: after page 2 the adapter holds 20 <
                    // 25, so load-more stays on; page 3 adds 5, reaching 25 >= 25, and loading
                    // stops.
                    if (moneyAdapter.getItemCount() >= total) {
                        mRefreshLayout.finishLoadmoreWithNoMoreData();
                    } else {
                        mRefreshLayout.finishLoadmore();
                    }

                }
            } else {
                // A failed refresh keeps the previous rows and only ends the spinner.
                if (mIsStart) {
                    mRefreshLayout.finishRefresh();
                } else {
                    // The page failed, so the next load-more asks for it again.
                    mCurIndex = mCurIndex - Config.LoadDataCount;
                    mRefreshLayout.finishLoadmore();
                }
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Shared by three panel fields. It only makes a field's clear button visible once that field
     * has text; the buttons are hidden again by the clear-button clicks and by reset.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                if (et_bgdh.getText().toString().length() > 0)
                    ib_bgdh.setVisibility(View.VISIBLE);
                if (et_bjh.getText().toString().length() > 0)
                    ib_bjh.setVisibility(View.VISIBLE);
                if (et_baoguan.getText().toString().length() > 0)
                    ib_baoguan.setVisibility(View.VISIBLE);
                if (et_jingyingname.getText().toString().length() > 0)
                    ib_jingyingname.setVisibility(View.VISIBLE);
            } catch (Exception e) {

            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Copies the declaration-number field into the search box and shows or hides that field's
     * clear button.
     */
    private TextWatcher baoguannWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                // searchWatcher is detached first. Otherwise setText below would fire it, and it
                // would write the same text back into et_bgdh and trigger this watcher again.
                decl_search.removeTextChangedListener(searchWatcher);
                decl_search.setIconLeft(true);
                decl_search.setText(s);
                // Keeps the cursor at the end of the mirrored text.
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
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Re-attaches searchWatcher only after the change is complete. This pairs with the
            // removal in onTextChanged, so that exactly one instance stays attached.
            decl_search.addTextChangedListener(searchWatcher);
        }
    };

    /**
     * Mirror of baoguannWatcher in the other direction: typing in the search box fills et_bgdh, so
     * getData sends the searched text as entry_id.
     */
    private TextWatcher searchWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                // baoguannWatcher is detached for the same reason as in the reverse watcher, to
                // stop the two fields echoing into each other.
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
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Re-attaches baoguannWatcher once the search box change is finished.
            et_bgdh.addTextChangedListener(baoguannWatcher);
        }
    };

    /**
     * Makes each checkbox row act as a single-choice group and records the chosen value. Only
     * check events are handled. Unchecking the siblings re-enters this method with isChecked false
     * and does nothing, so the stored value stays the one from the last box checked. A box the
     * user unchecks directly also leaves its value unchanged.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.item1_cb_1:
                if (isChecked) {
                    // The first box of the row clears the i_e_flag filter.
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
            // Seven-way row: box 1 clears declare_status, and boxes 2 to 7 set "0" to "5" in
            // order.
            case R.id.item2_cb_1:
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
            // Third row: box 1 clears is_repair_fees, and boxes 2 and 3 set "0" and "1".
            case R.id.item3_cb_1:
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
     * Builds a fresh request map from the panel's text fields, the two stored checkbox values and
     * the user token. page_index is not set here; GetDataTask adds it.
     */
    public Map<String, String> getData() {
        Map<String, String> pa = new HashMap<>();
        // et_bgdh also carries whatever was typed in the search box, because of the mirroring
        // watchers.
        pa.put("entry_id", et_bgdh.getText().toString());
        pa.put("decl_no", et_bjh.getText().toString());
        pa.put("bill_no", et_baoguan.getText().toString());
        pa.put("i_e_flag", i_e_flag);
        pa.put("trade_name", et_jingyingname.getText().toString());
        pa.put("is_repair_fees", is_repair_fees);
        // Config.user must already be set when a load starts, since its token is read here.
        pa.put("token", Config.user.getToken());

        return pa;
    }

    /**
     * Handles every click listener registered in findViewById().
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back_ib:
                // Calls BaseActivity's back handling directly, so the title back button behaves
                // like the system back key.
                super.onBackPressed();
                break;
            case R.id.decl_search: {
                decl_search.requestFocus();
                decl_search.setCursorVisible(true);
                decl_search.setSelection(decl_search.getText().length());
                break;
            }
            case R.id.ll_chaxun:
            // The query bar and the panel's confirm button both reload with the current filters
            // and close the panel.
            case R.id.tv_confirm:
                mRefreshLayout.autoRefresh();
                pop.dismiss();
                break;
            case R.id.et_baoguan:
                // Tapping a panel field keeps the popup focusable and shows the field's cursor for
                // typing.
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
            case R.id.fab_shaixuan:
                // Toggles the filter panel. Closing it returns the cursor to the end of the search
                // box; opening it hides the search box cursor while the panel has input.
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                    decl_search.setCursorVisible(true);
                    decl_search.setSelection(decl_search.getText().length());
                } else {
                    pop.setFocusable(true);
                    pop.showAsDropDown(ll_chaxun, 30, 30, Gravity.CENTER);
                    decl_search.setCursorVisible(false);
                }
                break;
            case R.id.ib_baoguan:
                // Here the view parameter, not the field of the same name, is the clicked button,
                // and findViewById on it returns the button itself. Clearing et_bgdh through its
                // button also clears the search box through baoguannWatcher.
                et_baoguan.setText("");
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
            case R.id.tv_reset:
                // Reset clears the three stored values first. Then checking each first box fires
                // onCheckedChanged, which sets the same empty values and unchecks the siblings. If
                // a first box is already checked, no callback fires, and the value stays as
                // cleared here.
                i_e_flag = "";
                declare_status = "";
                is_repair_fees = "";

                et_bgdh.setText("");
                et_bjh.setText("");
                et_baoguan.setText("");
                et_jingyingname.setText("");

                ib_bgdh.setVisibility(View.GONE);
                ib_bjh.setVisibility(View.GONE);
                ib_baoguan.setVisibility(View.GONE);
                ib_jingyingname.setVisibility(View.GONE);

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

                // Reloads at once with the cleared filters, without waiting for confirm.
                mRefreshLayout.autoRefresh();
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When Config.startJQR is set, the floating window from FloatWindowManager is closed each
        // time this screen comes to the front.
        if (Config.startJQR) {
            FloatWindowManager.getInstance().dismissWindow();
        }

    }

}
