/*
 * Shows a paged list of bank reconciliation records, filtered by bill number and a date range. The
 * filter lives in a popup that findViewById() inflates once. The search box on the page and the
 * bill-number field in the popup copy each other's text, so either one can drive the query. Every
 * pull-to-refresh or load-more builds new parameters from the popup fields through getData() and
 * runs a GetDataTask. The task calls the "BankReconciliation" service on a background thread and
 * passes the parsed records to BankAdapter. The mIsStart flag and the mCurIndex counter are shared
 * by the listeners and the task, and they decide whether a result replaces the list or is appended
 * to it.
 */
package com.synotor.app.singlewindowcq.activity.yewu;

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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synotor.app.singlewindowcq.R;
import com.synotor.app.singlewindowcq.activity.BaseActivity;
import com.synotor.app.singlewindowcq.adapter.BankAdapter;
import com.synotor.app.singlewindowcq.config.Config;
import com.synotor.app.singlewindowcq.domain.BankBean;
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
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银行对账信息
 */

public class BlankActivity extends BaseActivity implements View.OnClickListener {

    private FloatingActionButton fab_shaixuan;
    private RecyclerView mRecyclerView;
    private RefreshLayout mRefreshLayout;
    private BankAdapter bankAdapter;
    private Calendar calendar = Calendar.getInstance();

    private EditText et_baoguan;
    private SearchEditText decl_search;
    private ImageButton ib_baoguan;
    private TextView risk_approve_start, risk_approve_end;
    private ImageButton risk_start_clear, risk_end_clear;
    private LinearLayout ll_chaxun;
    private TextView tv_confirm, tv_reset;

    private String startTime = "";
    private String endTime = "";

    private List<BankBean> mData = new ArrayList<>();
    /**
     * Error text that GetDataTask sets on failure and onPostExecute shows as a toast.
     */
    private String msg = "";
    /**
     * True for a refresh (page 1, replace the list) and false for a load-more (next page, append).
     * The listeners set it before each task, and the task reads it again when it finishes.
     */
    private boolean mIsStart = true;
    /**
     * Record count from the last successful response. Load-more stops once the adapter holds at
     * least this many items.
     */
    private int total;
    /**
     * Number of rows requested so far. A refresh resets it to one page, and each load-more adds
     * one page before the page number is derived from it.
     */
    private int mCurIndex = 0;
    /**
     * Outcome of the last task. It is written in doInBackground and read in onPostExecute.
     */
    private Boolean isSuccess;
    /**
     * Root of the filter popup's layout. The filter fields are looked up inside it, not in the
     * activity layout.
     */
    private View view;
    private PopupWindow pop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bank_list);
        // Calls the no-argument method below, not the framework lookup. It needs setContentView
        // first so that its lookups find R.layout.bank_list.
        findViewById();
    }

    /**
     * Binds the title bar, list, search box and filter popup, then asks for the first refresh.
     * Every field that getData() and the watchers use later is assigned here.
     */
    public void findViewById() {
        TextView title = findViewById(R.id.title_tv);
        title.setText("银行对账信息");
        ImageButton back = findViewById(R.id.title_back_ib);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);

        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRecyclerView = findViewById(R.id.recyclerView);
        ll_chaxun = findViewById(R.id.ll_chaxun);
        ll_chaxun.setOnClickListener(this);
        fab_shaixuan = findViewById(R.id.fab_shaixuan);
        fab_shaixuan.setOnClickListener(this);
        decl_search = findViewById(R.id.decl_search);
        decl_search.setHint("请输入搜索提单号");
        decl_search.setOnClickListener(this);
        decl_search.addTextChangedListener(searchWatcher);
        // The keyboard's search action triggers a refresh, which reads the bill number through the
        // copied et_baoguan field. Any other action returns false, so the default handling still
        // runs.
        decl_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mRefreshLayout.autoRefresh();
                    handled = true;
                }
                return handled;
            }
        });
        // 条件筛选
        view = getLayoutInflater().inflate(R.layout.activity_yewu_shaixuan_blank, null);
        // The filter layout is cut down to the bill number and the date range. These rows are
        // hidden, and getData() never reads them.
        RelativeLayout rl_bgdh = (RelativeLayout) view.findViewById(R.id.rl_bgdh);
        rl_bgdh.setVisibility(View.GONE);
        RelativeLayout rl_bjh = (RelativeLayout) view.findViewById(R.id.rl_bjh);
        rl_bjh.setVisibility(View.GONE);
        RelativeLayout rl_jydw = (RelativeLayout) view.findViewById(R.id.rl_jydw);
        rl_jydw.setVisibility(View.GONE);
        TextView tv_ieflag = (TextView) view.findViewById(R.id.tv_ieflag);
        tv_ieflag.setVisibility(View.GONE);
        RelativeLayout rl_ieflag = (RelativeLayout) view.findViewById(R.id.rl_ieflag);
        rl_ieflag.setVisibility(View.GONE);
        TextView tv_jfzt = (TextView) view.findViewById(R.id.tv_jfzt);
        tv_jfzt.setVisibility(View.GONE);
        RelativeLayout rl_jfzt = (RelativeLayout) view.findViewById(R.id.rl_jfzt);
        rl_jfzt.setVisibility(View.GONE);
        TextView tv_isbufei = (TextView) view.findViewById(R.id.tv_isbufei);
        tv_isbufei.setVisibility(View.GONE);
        RelativeLayout rl_isbufei = (RelativeLayout) view.findViewById(R.id.rl_isbufei);
        rl_isbufei.setVisibility(View.GONE);
        et_baoguan = view.findViewById(R.id.et_baoguan);
        risk_approve_start = view.findViewById(R.id.risk_approve_start);
        risk_approve_end = view.findViewById(R.id.risk_approve_end);
        // One watcher serves all three fields. It only ever shows their clear buttons; the clear
        // and reset clicks hide them again.
        et_baoguan.addTextChangedListener(textWatcher);
        risk_approve_start.addTextChangedListener(textWatcher);
        risk_approve_end.addTextChangedListener(textWatcher);
        et_baoguan.setOnClickListener(this);
        view.findViewById(R.id.risk_start_picker).setOnClickListener(this);
        view.findViewById(R.id.risk_end_picker).setOnClickListener(this);
        ib_baoguan = view.findViewById(R.id.ib_baoguan);
        ib_baoguan.setOnClickListener(this);
        risk_start_clear = view.findViewById(R.id.risk_start_clear);
        risk_start_clear.setOnClickListener(this);
        risk_end_clear = view.findViewById(R.id.risk_end_clear);
        risk_end_clear.setOnClickListener(this);
        tv_confirm = view.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);
        tv_reset = view.findViewById(R.id.tv_reset);
        tv_reset.setOnClickListener(this);
        // The popup is focusable so the bill-number field inside it can take keyboard input.
        pop = new PopupWindow(view);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_light));
        pop.setContentView(view);
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setAnimationStyle(R.style.popwin_anim);

        bankAdapter = new BankAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(bankAdapter);
        mRecyclerView.addItemDecoration(new RecycleViewDivider(this,
                LinearLayoutManager.VERTICAL, 10, getResources().getColor(R.color.bg_grey)));
        mRefreshLayout.autoRefresh();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The task reads this flag both in the background and when it posts its result.
                mIsStart = true;
                // Hides any soft keyboard left open by the search box, but only if some view holds
                // focus.
                InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                View focus = BlankActivity.this.getCurrentFocus();
                if (focus != null) {
                    manager.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // getData() runs now, so the task works on a snapshot of the filter fields taken
                // when the refresh starts.
                new GetDataTask(getData()).execute();
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more reuses the same filters. The task moves mCurIndex forward to pick the
                // next page.
                mIsStart = false;
                new GetDataTask(getData()).execute();
            }
        });
        bankAdapter.openLoadAnimation();
    }

    /**
     * Builds the request from the popup's filter fields plus the logged-in user's token. An empty
     * field is sent as an empty string, not left out. GetDataTask adds page_index to this map
     * before sending it.
     */
    public Map<String, String> getData() {
        Map<String, String> pa = new HashMap<>();
        pa.put("billno", et_baoguan.getText().toString());//搜索提单号
        pa.put("startdate", risk_approve_start.getText().toString());
        pa.put("enddate", risk_approve_end.getText().toString());
        pa.put("token", Config.user.getToken());
        return pa;
    }

    /**
     * Checks all three fields on every change, not only the field that fired.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                if (et_baoguan.getText().toString().length() > 0) {
                    ib_baoguan.setVisibility(View.VISIBLE);
                }
                if (risk_approve_start.getText().toString().length() > 0) {
                    risk_start_clear.setVisibility(View.VISIBLE);
                }
                if (risk_approve_end.getText().toString().length() > 0) {
                    risk_end_clear.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {

            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    //查询条件里的报关单号改变监听事件
    private TextWatcher baoguannWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Copies the popup's bill number into the page search box. It detaches searchWatcher first
        // so the write does not echo back into et_baoguan and loop, and afterTextChanged
        // reattaches it.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                decl_search.removeTextChangedListener(searchWatcher);
                decl_search.setText(s);
                decl_search.setSelection(s.length());
                if (s.length() > 0) {
                    ib_baoguan.setVisibility(View.VISIBLE);
                } else {
                    ib_baoguan.setVisibility(View.GONE);
                }
            } catch (Exception e) {

            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            decl_search.addTextChangedListener(searchWatcher);
        }
    };
    //输入框改变监听事件
    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Copies the search box into et_baoguan, which getData() sends as billno. It detaches
        // baoguannWatcher during the write so the two watchers do not feed each other.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                et_baoguan.removeTextChangedListener(baoguannWatcher);
                et_baoguan.setText(s);
                et_baoguan.setSelection(s.length());
                if (s.length() > 0) {
                    ib_baoguan.setVisibility(View.VISIBLE);
                } else {
                    ib_baoguan.setVisibility(View.GONE);
                }
            } catch (Exception e) {

            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // This is the only place baoguannWatcher is added, so edits in the popup reach the
            // search box only after the search box has changed once.
            et_baoguan.addTextChangedListener(baoguannWatcher);
        }
    };

    @Override
    public void onClick(View view) {
        startTime = risk_approve_start.getText().toString();
        endTime = risk_approve_end.getText().toString();
        switch (view.getId()) {
            case R.id.title_back_ib:
                super.onBackPressed();
                break;
            // Both the query bar and the popup's confirm button reload page 1 with the current
            // filters and close the popup.
            case R.id.ll_chaxun:
            case R.id.tv_confirm:
                mRefreshLayout.autoRefresh();
                pop.dismiss();
                break;
            case R.id.fab_shaixuan:
                // Toggles the filter popup. Closing it gives the cursor back to the search box;
                // opening it hides that cursor so only the popup field looks active.
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                    decl_search.setCursorVisible(true);
                    decl_search.setSelection(decl_search.getText().length());
                } else {
                    pop.setFocusable(true);
                    // Drops the popup below the query bar, shifted 30 px right and 30 px down.
                    pop.showAsDropDown(ll_chaxun, 30, 30, Gravity.CENTER);
                    decl_search.setCursorVisible(false);
                }
                break;
            case R.id.decl_search:
                decl_search.requestFocus();
                decl_search.setCursorVisible(true);
                decl_search.setSelection(decl_search.getText().length());
                break;
            case R.id.et_baoguan:
                pop.setFocusable(true);
                et_baoguan.setCursorVisible(true);
                break;
            case R.id.ib_baoguan:
                et_baoguan.setText("");
                // The parameter named view hides the popup-root field, so this lookup runs on the
                // tapped button itself. The button matches its own id, so this hides it.
                view.findViewById(R.id.ib_baoguan).setVisibility(View.GONE);
                break;
            // Clears all filters and their clear buttons, then reloads page 1. Unlike confirm, it
            // leaves the popup open.
            case R.id.tv_reset:
                et_baoguan.setText("");
                risk_approve_start.setText("");
                risk_approve_end.setText("");
                risk_end_clear.setVisibility(View.GONE);
                risk_start_clear.setVisibility(View.GONE);
                ib_baoguan.setVisibility(View.GONE);
                mRefreshLayout.autoRefresh();
                break;
            case R.id.risk_start_picker:
                ToolUtils.popDate(risk_approve_start, this);
                break;
            case R.id.risk_end_picker:
                ToolUtils.popDate(risk_approve_end, this);
                break;
            case R.id.risk_start_clear:
                // textWatcher only ever shows this button, so clearing the text does not hide it;
                // it is hidden here by hand.
                risk_approve_start.setText("");
                risk_start_clear.setVisibility(View.GONE);
                break;
            case R.id.risk_end_clear:
                risk_approve_end.setText("");
                risk_end_clear.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Config.startJQR) {
            FloatWindowManager.getInstance().dismissWindow();
        }
    }

    /**
     * Loads one page in the background and applies it on the main thread. Only the records come
     * back as the return value; the outcome, error text and record count travel through the
     * isSuccess, msg and total fields.
     */
    private class GetDataTask extends AsyncTask<Void, Void, List<BankBean>> {
        private Map<String, String> param;

        GetDataTask(Map<String, String> pa) {
            param = pa;
        }

        @Override
        protected List<BankBean> doInBackground(Void... voids) {
            // This local list hides the field of the same name. It reaches the adapter only as the
            // return value, and it stays empty on any failure.
            List<BankBean> mData = new ArrayList<>();
            try {
                // With a page size of 10, a refresh sets mCurIndex to 10 and asks for page 1. The
                // first load-more raises it to 20 and asks for page 20 / 10 = 2, and the next one
                // asks for page 3.
                if (mIsStart) {
                    param.put("page_index", "1");
                    mCurIndex = Config.LoadDataCount;
                } else {
                    mCurIndex = mCurIndex + Config.LoadDataCount;
                    param.put("page_index", String.valueOf((int) Math.ceil(mCurIndex / Config.LoadDataCount)));
                }
                JSONObject jsonObjct = new JSONObject(param);
                DataWare dw = new DataWare();
                Result result = dw.GetSaveDataByJson(BlankActivity.this, jsonObjct, "BankReconciliation");
                // Code 0 with a body is a page of records, and code 1 is a failure whose message
                // is shown. Any other code, or code 0 with an empty body, counts as a success with
                // no records.
                if (result.getCode() == 0 && !ToolUtils.isNullOrEmpty(result.getData())) {
                    isSuccess = true;
                    JSONObject data = new JSONObject(result.getData());
                    // getInt and getJSONArray throw JSONException when a key is missing. That is
                    // caught below as a failure, and the empty list is returned.
                    total = data.getInt("record_count");
                    JSONArray jsonArray = data.getJSONArray("list");
                    // Gson maps each element of "list" to a BankBean.
                    mData = new Gson().fromJson(jsonArray.toString(), new TypeToken<ArrayList<BankBean>>() {
                    }.getType());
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
            return mData;
        }

        @Override
        protected void onPostExecute(List<BankBean> newData) {
            if (isSuccess) {
                if (mIsStart) {
                    // A refresh replaces the whole list and turns load-more back on, since an
                    // earlier end-of-data may have turned it off.
                    bankAdapter.replaceData(newData);
                    mRefreshLayout.resetNoMoreData();
                    mRefreshLayout.finishRefresh();
                } else {
                    bankAdapter.addData(newData);
                    // Compares the adapter's item count with the record_count from the last
                    // response, and marks the end of the data once it is reached.
                    if (bankAdapter.getItemCount() >= total) {
                        mRefreshLayout.finishLoadmoreWithNoMoreData();
                    } else {
                        mRefreshLayout.finishLoadmore();
                    }
                }
            } else {
                if (mIsStart) {
                    mRefreshLayout.finishRefresh();
                } else {
                    // The page failed, so the next load-more asks for it again.
                    mCurIndex = mCurIndex - Config.LoadDataCount;
                    mRefreshLayout.finishLoadmore();
                }
                // Both refresh and load-more failures show msg, which holds either the server
                // message for code 1 or the JSON error text.
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        }

    }

}
