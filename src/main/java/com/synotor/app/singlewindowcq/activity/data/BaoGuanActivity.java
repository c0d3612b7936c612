/*
 * Shows a paged, pull-to-refresh list of customs declaration records fetched from the
 * "SearchCustomDeclFollow" service through DataWare, and lets the user add a subscription by
 * number. Refresh and load-more both take a snapshot of the filter fields with getData and run
 * GetDataTask, which shares mIsStart, mCurIndex, total, msg and isSuccess with the UI thread to
 * decide whether to replace or append rows. The floating button opens a second popup whose number
 * SaveDataTask posts to "subscribeadd"; success triggers a refresh. The top search box and the
 * entry-number filter field mirror each other through two text watchers that briefly detach one
 * another.
 */
package com.synotor.app.singlewindowcq.activity.data;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles every click in the screen itself, including the buttons inside both popups, by switching
 * on the clicked view's id in onClick.
 */
public class BaoGuanActivity extends BaseActivity implements View.OnClickListener{
    /**
     * First holds the inflated filter layout that pop wraps; showPopwindow later reassigns it to
     * the subscribe-popup layout, so after that it no longer points at the filter views.
     */
    private View view;
    private Calendar calendar = Calendar.getInstance();
    private PopupWindow pop;
    /**
     * startTime and endTime are overwritten with the two date fields' text at the start of every
     * onClick, whatever was clicked.
     */
    private String startTime = "";
    private String endTime = "";
    /**
     * record_count from the last successful query; onPostExecute compares the adapter's item count
     * against it to decide whether more pages remain.
     */
    private int total = 0;
    /**
     * Message of the last failed query or of the last save attempt, shown in a Toast once the task
     * finishes.
     */
    private String msg = "";
    /**
     * True for a refresh (request page 1 and replace the list), false for load-more (request the
     * next page and append). Set on the UI thread before a task starts, and read in both
     * doInBackground and onPostExecute.
     */
    private boolean mIsStart = true;
    /**
     * Running count of rows requested so far, in steps of Config.LoadDataCount; the next page
     * number is derived from it.
     */
    private int mCurIndex = 0;
    /**
     * Outcome of the last GetDataTask or SaveDataTask, written in doInBackground and read in
     * onPostExecute.
     */
    private Boolean isSuccess;
    private SearchEditText decl_search;
    private RecyclerView mRecyclerView;
    private LinearLayout ll_filter;
    private BaoGuanAdapter baoGuanAdapter;
    private RefreshLayout mRefreshLayout;
    private EditText et_baoguan,et_baojian,et_tidan;
    private TextView tv_confirm,tv_reset;
    private TextView risk_approve_start,risk_approve_end;
    private ImageButton risk_start_clear,risk_end_clear;
    private ImageButton ib_tidan,ib_baojian,ib_baoguan;

    private ProgressDialog pd;
    /**
     * Null whenever the subscribe popup is closed; closePopwindow resets it so the next
     * showPopwindow inflates a fresh layout.
     */
    private MyPopupWindow mPopupWindow = null;
    private RelativeLayout rl_zhuanguan;
    /**
     * Number field in the subscribe popup; it is assigned only in showPopwindow, so the btn_save
     * branch reads the field of the popup currently on screen.
     */
    private EditText baoguan_et;
    /**
     * Subscription kind sent as "url" by SaveDataTask; the radio listener in showPopwindow sets it
     * to "bgd", "i_zgd" or "e_zgd".
     */
    private String type = "bgd";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_list);
        // Calls the no-argument findViewById defined below, which builds the whole screen; it is a
        // separate overload from the activity's findViewById(int).
        findViewById();
    }
    /**
     * Wires the title bar, search box, filter popup, list and refresh callbacks; every query path
     * ends in mRefreshLayout.autoRefresh() or a direct GetDataTask.
     */
    public void findViewById(){
        TextView tv_title = (TextView) findViewById(R.id.title_tv);
        tv_title.setText("报关订阅");
        ImageButton ib_back = (ImageButton) findViewById(R.id.title_back_ib);
        ib_back.setVisibility(View.VISIBLE);
        ib_back.setOnClickListener(this);
        decl_search = (SearchEditText) findViewById(R.id.decl_search);
        decl_search.setOnClickListener(this);
        decl_search.addTextChangedListener(searchWatcher);
        // Pressing the keyboard's search action starts a refresh; because searchWatcher copies the
        // search text into et_baoguan, that text is sent as "entryid".
        decl_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mRefreshLayout.autoRefresh();
                    return true;
                }
                return false;
            }
        });

        // The filter bar is relabelled as a query button, with its icon hidden; tapping it only
        // calls autoRefresh (see onClick).
        ll_filter = (LinearLayout) findViewById(R.id.ll_filter);
        ll_filter.setOnClickListener(this);
        TextView tv_shaixuan = (TextView) findViewById(R.id.tv_shaixuan);
        tv_shaixuan.setText("查询");
        tv_shaixuan.setTextSize(16);
        ImageView iv_filter = (ImageView) findViewById(R.id.iv_filter);
        iv_filter.setVisibility(View.GONE);

        LinearLayout.LayoutParams chaxunLayoutParams= (LinearLayout.LayoutParams)tv_shaixuan.getLayoutParams();
        chaxunLayoutParams.rightMargin=20;
        chaxunLayoutParams.bottomMargin=26;
        tv_shaixuan.setLayoutParams(chaxunLayoutParams);

        // The filter layout is inflated once with no parent; the transfer-number row inside it is
        // hidden on this screen.
        view = getLayoutInflater().inflate(R.layout.activity_dingyue_shaixuan_yuyue,null);
        rl_zhuanguan = (RelativeLayout) view.findViewById(R.id.rl_zhuanguan);
        rl_zhuanguan.setVisibility(View.GONE);
        et_baoguan = (EditText) view.findViewById(R.id.et_baoguan);
        et_baojian = (EditText) view.findViewById(R.id.et_baojian);
        et_tidan = (EditText) view.findViewById(R.id.et_tidan);
        risk_approve_start = (TextView) view.findViewById(R.id.risk_approve_start);
        risk_approve_end = (TextView) view.findViewById(R.id.risk_approve_end);

        et_baoguan.setOnClickListener(this);
        et_baojian.setOnClickListener(this);
        et_tidan.setOnClickListener(this);

        // The entry-number field has its own watcher because it also mirrors into the search box;
        // the other inputs share textWatcher, which only toggles clear buttons.
        et_baoguan.addTextChangedListener(baoguanWatcher);
        et_baojian.addTextChangedListener(textWatcher);
        et_tidan.addTextChangedListener(textWatcher);
        risk_approve_start.addTextChangedListener(textWatcher);
        risk_approve_end.addTextChangedListener(textWatcher);

        view.findViewById(R.id.risk_start_picker).setOnClickListener(this);
        view.findViewById(R.id.risk_end_picker).setOnClickListener(this);
        ib_baoguan = (ImageButton) view.findViewById(R.id.ib_baoguan);
        ib_baoguan.setOnClickListener(this);
        ib_baojian = (ImageButton) view.findViewById(R.id.ib_baojian);
        ib_baojian.setOnClickListener(this);
        ib_tidan = (ImageButton) view.findViewById(R.id.ib_tidan);
        ib_tidan.setOnClickListener(this);
        risk_start_clear = (ImageButton) view.findViewById(R.id.risk_start_clear);
        risk_start_clear.setOnClickListener(this);
        risk_end_clear = (ImageButton) view.findViewById(R.id.risk_end_clear);
        risk_end_clear.setOnClickListener(this);
        tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);
        tv_reset = (TextView) view.findViewById(R.id.tv_reset);
        tv_reset.setOnClickListener(this);

        FloatingActionButton fab_add = (FloatingActionButton) findViewById(R.id.fab_add);
        fab_add.setOnClickListener(this);


        // The filter popup starts focusable so its EditTexts can take keyboard input; the
        // date-picker and clear handlers in onClick switch focusability off and tapping a text
        // field switches it back on.
        pop = new PopupWindow(view);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        pop.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_light));
        pop.setContentView(view);
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setAnimationStyle(R.style.popwin_anim);

        mRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        baoGuanAdapter = new BaoGuanAdapter(this,"BG");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(baoGuanAdapter);
        RecycleViewDivider recycleViewDivider = new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 16, getResources().getColor(R.color.bg_grey));
        mRecyclerView.addItemDecoration(recycleViewDivider);
        // The list loads once on start through the same path as a manual pull-down refresh.
        mRefreshLayout.autoRefresh();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Marks the request as page 1 before the task starts, so doInBackground resets
                // mCurIndex and onPostExecute replaces the list; the soft keyboard is hidden if a
                // view has focus.
                mIsStart = true;
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                View focus = getCurrentFocus();
                if (focus != null) {
                    inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // getData() runs here on the UI thread, so the task works on a snapshot of the
                // filter fields taken at the moment of the refresh.
                new GetDataTask(getData()).execute();
            }
        });

        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(@NonNull RefreshLayout refreshlayout) {
                // Load-more keeps the current filters but requests the next page, which
                // onPostExecute appends.
                mIsStart = false;
                new GetDataTask(getData()).execute();
            }
        });

        baoGuanAdapter.openLoadAnimation();
    }
    /**
     * Empty fields are sent as empty strings; the search text reaches the map only through
     * et_baoguan, and "page_index" is added later by GetDataTask.
     */
    public Map<String, String> getData() {
        Map<String, String> pa = new HashMap<>();
        pa.put("entryid",et_baoguan.getText().toString().trim());
        pa.put("billno",et_baojian.getText().toString().trim());
        // Every "-" is removed from the date text, so a value like yyyy-MM-dd is sent as yyyyMMdd.
        pa.put("startdate",risk_approve_start.getText().toString().replace("-",""));
        pa.put("enddate",risk_approve_end.getText().toString().replace("-",""));
        pa.put("token", Config.user.getToken());
        return pa;
    }
    @Override
    public void onClick(View view) {
        // Here "view" is the clicked view passed in, which hides the field of the same name for
        // the rest of this method.
        startTime = risk_approve_start.getText().toString();
        endTime = risk_approve_end.getText().toString();
        switch (view.getId()){
            case R.id.btn_cancel:
               closePopwindow();
                break;
            case R.id.btn_save:
                String entry_id = baoguan_et.getText().toString();
                // An empty number only shows a Toast and leaves the popup open; otherwise a
                // non-cancelable progress dialog blocks the screen until
                // SaveDataTask.onPostExecute dismisses it.
                if(ToolUtils.isNullOrEmpty(entry_id)){
                    Toast.makeText(this, "请输入单号", Toast.LENGTH_SHORT).show();
                }else {
                    //创建进度条对话框
                    pd = new ProgressDialog(this,ProgressDialog.THEME_HOLO_LIGHT);
                    pd.setMessage("正在订阅，请稍候......");
                    pd.setCancelable(false);//设置为false即按返回键控件不会消失
                    pd.setCanceledOnTouchOutside(false);//设置为false即当触碰外部时控件不会消失
                    pd.show();
                    new SaveDataTask(entry_id).execute();
                }
                break;
            case R.id.title_back_ib:
                // The keyboard is hidden using the clicked back button's window token before the
                // activity closes.
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(
                            view.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                super.onBackPressed();
                break;
            case R.id.decl_search:
                // Tapping the search box shows its cursor at the end of the existing text.
                decl_search.requestFocus();
                decl_search.setIconLeft(true);
                decl_search.setCursorVisible(true);
                decl_search.setSelection(decl_search.getText().length());
                pop.update();

                break;
            case R.id.ll_filter:
                mRefreshLayout.autoRefresh();
                break;
            case R.id.risk_start_picker:
                // The filter popup is made non-focusable before the date picker opens; when a date
                // is written into the TextView, textWatcher shows its clear button.
                pop.setFocusable(false);
                ToolUtils.popDateShort( risk_approve_start, this);
                break;
            case R.id.risk_end_picker:
                pop.setFocusable(false);
                ToolUtils.popDateShort( risk_approve_end, this);
                break;
            // Tapping any filter text field makes the popup focusable again so the keyboard can
            // type into it.
            case R.id.et_baoguan:
                pop.setFocusable(true);
                et_baoguan.setCursorVisible(true);
                break;
            case R.id.et_baojian:
                pop.setFocusable(true);
                et_baojian.setCursorVisible(true);
                break;
            case R.id.et_tidan:
                pop.setFocusable(true);
                et_tidan.setCursorVisible(true);
                break;
            case R.id.ib_baoguan:
                et_baoguan.setText("");
                // "view" is the clicked ib_baoguan itself, and View.findViewById returns the view
                // when its own id matches, so this hides that same button.
                view.findViewById(R.id.ib_baoguan).setVisibility(View.GONE);
                break;
            case R.id.ib_baojian:
                et_baojian.setText("");
                ib_baojian.setVisibility(View.GONE);
                break;
            case R.id.ib_tidan:
                et_tidan.setText("");
                ib_tidan.setVisibility(View.GONE);
                break;
            // Clearing a date also hides its button and turns popup focusability off, as the
            // picker handlers do.
            case R.id.risk_start_clear:
                pop.setFocusable(false);
                risk_approve_start.setText("");
                risk_start_clear.setVisibility(View.GONE);
                break;
            case R.id.risk_end_clear:
                pop.setFocusable(false);
                risk_approve_end.setText("");
                risk_end_clear.setVisibility(View.GONE);
                break;
            // Reset clears every filter and hides its clear button. It then queries page 1 again
            // directly, without autoRefresh.
            case R.id.tv_reset:
                pop.setFocusable(false);
                // Clearing et_baoguan fires baoguanWatcher, so the top search box is emptied too.
                et_baoguan.setText("");
                et_baojian.setText("");
                et_tidan.setText("");
                risk_approve_start.setText("");
                risk_approve_end.setText("");
                risk_end_clear.setVisibility(View.GONE);
                risk_start_clear.setVisibility(View.GONE);
                ib_tidan.setVisibility(View.GONE);
                ib_baojian.setVisibility(View.GONE);
                ib_baoguan.setVisibility(View.GONE);
                et_baoguan.setCursorVisible(false);
                et_baojian.setCursorVisible(false);
                et_tidan.setCursorVisible(false);
                mIsStart = true;
                new GetDataTask(getData()).execute();
                break;
            case R.id.tv_confirm:
                // The popup is dismissed before autoRefresh, whose listener then queries page 1
                // with the filters as they stand.
                pop.dismiss();
                mRefreshLayout.autoRefresh();

                break;
            case R.id.fab_add:
                showPopwindow(this);
                break;
            default:
                break;
        }
    }

    /**
     * Shared by several fields, so each change recomputes the visibility of all four clear buttons
     * instead of only the button of the field that changed.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            try{
                if(et_tidan.getText().toString().length()>0){
                    ib_tidan.setVisibility(View.VISIBLE);
                }else {
                    ib_tidan.setVisibility(View.GONE);
                }
                if (et_baojian.getText().toString().length()>0){
                    ib_baojian.setVisibility(View.VISIBLE);
                }else {
                    ib_baojian.setVisibility(View.GONE);
                }
                if (risk_approve_start.getText().toString().length()>0){
                    risk_start_clear.setVisibility(View.VISIBLE);
                }else {
                    risk_start_clear.setVisibility(View.GONE);
                }
                if (risk_approve_end.getText().toString().length()>0){
                    risk_end_clear.setVisibility(View.VISIBLE);
                }else {
                    risk_end_clear.setVisibility(View.GONE);
                }
            }catch (Exception e){

            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Copies entry-number text into the search box. searchWatcher is removed before setText so
     * that the search box does not write back into this field and loop; afterTextChanged attaches
     * it again once this change is complete.
     */
    private TextWatcher baoguanWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            try{
                decl_search.removeTextChangedListener(searchWatcher);
                decl_search.setText(charSequence);
                decl_search.setIconLeft(true);
                // The caret is moved to the end of the mirrored text, and the entry clear button
                // follows whether the text is empty.
                decl_search.setSelection(charSequence.length());
                if(charSequence.length()>0){
                    ib_baoguan.setVisibility(View.VISIBLE);
                }else {
                    ib_baoguan.setVisibility(View.GONE);
                }
            }catch (Exception e){

            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            decl_search.addTextChangedListener(searchWatcher);

        }
    };
    /**
     * Mirror image of baoguanWatcher: search text is copied into et_baoguan while baoguanWatcher
     * is detached, and afterTextChanged re-attaches it.
     */
    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            try{
                et_baoguan.removeTextChangedListener(baoguanWatcher);
                et_baoguan.setText(charSequence);
                et_baoguan.setSelection(charSequence.length());
                if(charSequence.length()>0){
                    ib_baoguan.setVisibility(View.VISIBLE);
                }else {
                    ib_baoguan.setVisibility(View.GONE);
                }
            }catch (Exception e){

            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            et_baoguan.addTextChangedListener(baoguanWatcher);
        }
    };

    /**
     * Builds and shows the subscribe popup only when none exists or the current one is hidden, so
     * tapping the floating button again while it is open does nothing. The popup is as wide as the
     * screen minus 80 pixels and is shown centred.
     */
    public void showPopwindow(Context context) {

        if (mPopupWindow == null || !mPopupWindow.isShowing()) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.dingyue_add_pop, null);
            Button btn_save = (Button) view.findViewById(R.id.btn_save);
            Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
            RadioGroup rg_type = (RadioGroup) view.findViewById(R.id.rg_type);
            final RadioButton rd_bgd = (RadioButton) view.findViewById(R.id.rd_bgd);
            final RadioButton rd_i_zgd = (RadioButton) view.findViewById(R.id.rd_i_zgd);
            final RadioButton rd_e_zgd = (RadioButton) view.findViewById(R.id.rd_e_zgd);
            // Only the declaration option is visible, so the user cannot pick either transfer
            // option here; the label starts in its declaration form.
            rd_bgd.setChecked(true);
            rd_i_zgd.setVisibility(View.GONE);
            rd_e_zgd.setVisibility(View.GONE);
            final TextView baoguan_tv = (TextView) view.findViewById(R.id.baoguan_tv);
            baoguan_tv.setText("报关单号");
            baoguan_et = (EditText) view.findViewById(R.id.baoguan_et);
            mPopupWindow = new MyPopupWindow(view, ScreenUtils.getScreenWidth(context) - 80, ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

            mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
            mPopupWindow.setDarkStyle(-1);
            mPopupWindow.setDarkColor(Color.parseColor("#a0000000"));
            mPopupWindow.resetDarkPosition();
            mPopupWindow.darkFillScreen();

            /**
             * 设置好参数之后再show
             */
            mPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

            btn_cancel.setOnClickListener(this);
            btn_save.setOnClickListener(this);

            // Maps the checked radio button to the type string sent on save and switches the field
            // label between declaration and transfer numbers.
            rg_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                    if(checkedId==rd_bgd.getId()){
                        type = "bgd";
                        baoguan_tv.setText("报关单号");
                    }else if(checkedId==rd_i_zgd.getId()){
                        type = "i_zgd";
                        baoguan_tv.setText("转关单号");
                    }else if(checkedId==rd_e_zgd.getId()){
                        type = "e_zgd";
                        baoguan_tv.setText("转关单号");
                    }
                }
            });
        }
    }

    /**
     * Dismissing also nulls the field, so the next showPopwindow inflates a new layout and
     * reassigns baoguan_et.
     */
    public void closePopwindow() {
        if (null != mPopupWindow && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow=null;
        }
    }



    /**
     * Fetches one page of records for the parameter map captured at construction and updates the
     * list in onPostExecute.
     */
    private class GetDataTask extends AsyncTask<Void, Void, List<StoreBillHead>> {

        private Map<String, String> param;

        GetDataTask(Map<String,String> pa){
            this.param = pa;
        }

        @Override
        protected List<StoreBillHead> doInBackground(Void... voids) {
            List<StoreBillHead> mData = null;
            try {
                // Worked example, taking LoadDataCount as 10: a refresh sends page 1 and sets
                // mCurIndex to 10; the first load-more raises it to 20 and sends page 20/10 = 2;
                // the next sends page 3.
                if(mIsStart){
                    param.put("page_index","1");
                    mCurIndex = Config.LoadDataCount;
                }else{
                    mCurIndex = mCurIndex + Config.LoadDataCount;
                    param.put("page_index",String.valueOf((int)Math.ceil(mCurIndex/Config.LoadDataCount)));
                }
                DataWare dw = new DataWare();
                JSONObject jsonObjct=new JSONObject(this.param);
                Result result = dw.GetSaveDataByJson(BaoGuanActivity.this, jsonObjct,"SearchCustomDeclFollow");
                // Code 0 with a non-empty data string is parsed; code 0 with empty data, or any
                // code other than 0 and 1, counts as success with an empty list, so the list is
                // cleared on refresh or unchanged on load-more.
                if (result.getCode()==0&&!ToolUtils.isNullOrEmpty(result.getData())) {
                    isSuccess = true;
                    JSONObject data = new JSONObject(result.getData());
                    // The server's record_count becomes total, and the "list" array is converted
                    // by Gson into StoreBillHead objects.
                    total = data.getInt("record_count");
                    JSONArray jsonArray = data.getJSONArray("list");
                    Gson gson = new Gson();
                    //解析列表数据
                    mData = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<StoreBillHead>>() {
                    }.getType());
                } else if(result.getCode()==1){
                    isSuccess = false;
                    msg = result.getMessage();
                    // 加载失败时回退页码，下次重新请求这一页
                    if (!mIsStart) mCurIndex -= Config.LoadDataCount;
                }else {
                    isSuccess = true;
                    mData = new ArrayList<>();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return mData;
        }

        @Override
        protected void onPostExecute(List<StoreBillHead> newData) {
            // On success, a refresh replaces the rows and re-enables load-more; a load-more
            // appends them and stops further paging once the adapter holds at least total items.
            // For example, with total 25 and pages of 10, the third page brings the count to 25
            // and shows the no-more-data state.
            if(isSuccess){
                if (mIsStart){
                    baoGuanAdapter.replaceData(newData);
                    mRefreshLayout.resetNoMoreData();
                    mRefreshLayout.finishRefresh();
                }else {
                    baoGuanAdapter.addData(newData);
                    if(baoGuanAdapter.getItemCount()>=total){
                        mRefreshLayout.finishLoadmoreWithNoMoreData();
                    }else {
                        mRefreshLayout.finishLoadmore();
                    }
                }
            }else {
                // On failure, whichever animation is running is finished and the server message is
                // shown; the rows already shown stay as they were.
                if (mIsStart){
                    mRefreshLayout.finishRefresh();
                }else {
                    mRefreshLayout.finishLoadmore();
                }
                Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 订阅保存数据
     */
    private class SaveDataTask extends AsyncTask<Void, Void, Boolean>{

        /**
         * The number typed in the subscribe popup, sent as the ENTRY_ID value.
         */
        private String param;
        SaveDataTask(String pa){
            this.param = pa;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {

            // Both lists hold the same single map {field: ENTRY_ID, fieldvalue: number}; the body
            // also carries the user's token and the selected type under "url".
            ArrayList conditionmodellist = new ArrayList();
            ArrayList filedmodellist = new ArrayList();

            Map<String, String> conditionMap = new HashMap<>();
            conditionMap.put("field", "ENTRY_ID");
            conditionMap.put("fieldvalue", this.param);
            conditionmodellist.add(conditionMap);
            filedmodellist.add(conditionMap);
            Map<String, Object> pa = new HashMap<>();
            pa.put("Token", Config.user.getToken());
            pa.put("url",type);
            pa.put("conditionmodellist",conditionmodellist);
            pa.put("filedmodellist",filedmodellist);
            JSONObject jsonObjct = new JSONObject(pa);
            DataWare dw = new DataWare();
            // A reply with code 0 counts as success; any other code is failure, and the server
            // message is kept in both cases for the Toast.
            Result result  = dw.GetSaveDataByJson(BaoGuanActivity.this,jsonObjct,"subscribeadd");
            if (result.getCode()==0){
                isSuccess = true;
            } else {
                isSuccess = false;
            }
            msg =result.getMessage();
            return isSuccess;
        }
        @Override
        protected void onPostExecute(Boolean success) {
            if (pd != null && pd.isShowing()) {// 如果进度对话框存在并且正在显示，则执行以下操作
                pd.dismiss();// 取消(或关闭)进度对话框
            }
            // A successful subscription refreshes the list from page 1 with the current filters;
            // the subscribe popup is closed whether or not the save succeeded.
            if (success) {
                mRefreshLayout.autoRefresh();
                Toast.makeText(BaoGuanActivity.this, msg, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(BaoGuanActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
            closePopwindow();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // When Config.startJQR is set, any window held by FloatWindowManager is dismissed each
        // time this screen returns to the foreground.
        if (Config.startJQR) {
            FloatWindowManager.getInstance().dismissWindow();
        }
    }

}
