/*
 * Shows a ring menu of fourteen labelled icons and, on request, fetches per-position figures from
 * the server so that tapping an item shows them. init inflates the filter popup before
 * findViewById binds controls, because the popup's fields are looked up in that inflated view. The
 * search bar and et_baoguan mirror each other through a pair of text watchers. A search key press
 * or the popup's confirm button runs fresh, which sends the two field values, the period flag and
 * the user token through a background GetDataTask. When the task returns a non-empty list,
 * itemClick installs a new menu listener that holds the list and maps each tapped position to one
 * of its entries.
 */
package com.synotor.app.singlewindowcq.activity.Type;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.synotor.app.singlewindowcq.R;
import com.synotor.app.singlewindowcq.activity.BaseActivity;
import com.synotor.app.singlewindowcq.config.Config;
import com.synotor.app.singlewindowcq.domain.Result;
import com.synotor.app.singlewindowcq.domain.WuLiuFlow;
import com.synotor.app.singlewindowcq.middle.DataWare;
import com.synotor.app.singlewindowcq.utils.ToolUtils;
import com.synotor.app.singlewindowcq.view.CircleMenuLayout;
import com.synotor.app.singlewindowcq.view.SearchEditText;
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
 * The popup, the period flag and the last task's outcome are kept as fields, so the click
 * handlers, the watchers and GetDataTask all share one instance's state.
 */
public class WuLiuCircleFlowActivity extends BaseActivity implements View.OnClickListener {
    /**
     * isSuccess and msg are written in GetDataTask.doInBackground and read in onPostExecute;
     * AsyncTask makes those writes visible to onPostExecute, and no other synchronization is used.
     */
    private Boolean isSuccess;
    private String msg = "";
    /**
     * Sent as Flag: the radio listener sets "1", "2" or "3", and the field starts as "1", the
     * value rd_day gives; tv_reset does not change it.
     */
    private String flag = "1";
    private ProgressDialog pd;
    private CircleMenuLayout mCircleMenuLayout;
    private TextView tvname1, tvname2, tvname3;//指定的布局控件
    private LinearLayout ll_name, ll_filter;

    private SearchEditText decl_search;
    /**
     * pop shows the filter panel, and view is its inflated layout; every popup control is found
     * through view, not through the activity.
     */
    private PopupWindow pop;
    private View view;
    private EditText et_baoguan, et_tiyun;
    private ImageButton ib_baoguan, ib_tiyun;
    private TextView tv_confirm, tv_reset;

    /**
     * Parallel arrays: text i is drawn with icon i, so both must keep the same length (fourteen)
     * and order.
     */
    private String[] mItemTexts;
    private int[] mItemImgs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wuliu_circle);
        // init must run first, because findViewById reads popup controls from view, which init
        // creates; swapping the two calls would dereference a null view.
        init();
        findViewById();

        mCircleMenuLayout = (CircleMenuLayout) findViewById(R.id.id_menulayout);
        // Positions run from 0 to 13, and itemClick turns a tapped position into an index of the
        // server list, so reordering these entries changes which list entry each item shows.
        mItemTexts = new String[]{"航班到港 ", "入库理货", "理货申报",
                "理货回执", "报检申请", "报检放行", "报关申请 ", "报关结关",
                "移箱申请", "移箱完成", "结费申请", "结费扣费",
                "提货申请 ", "提货放行"};
        mItemImgs = new int[]{R.mipmap.hangban_blue, R.mipmap.cangku_blue,
                R.mipmap.lihuo_blue, R.mipmap.lihuo_gray, R.mipmap.baojian_blue,
                R.mipmap.baojian_gray, R.mipmap.baoguan_blue,
                R.mipmap.baoguan_gray, R.mipmap.yixiang_blue,
                R.mipmap.yixiang_gray, R.mipmap.jiefei_blue,
                R.mipmap.jiefei_gray, R.mipmap.tihuo_blue,
                R.mipmap.tihuo_gray};
        mCircleMenuLayout.setMenuItemIconsAndTexts(mItemImgs, mItemTexts);
    }

    public void findViewById() {
        ImageButton title_back_ib = (ImageButton) findViewById(R.id.title_back_ib);
        title_back_ib.setVisibility(View.VISIBLE);
        title_back_ib.setOnClickListener(this);
        tvname1 = (TextView) findViewById(R.id.tvname1);
        tvname2 = (TextView) findViewById(R.id.tvname2);
        tvname3 = (TextView) findViewById(R.id.tvname3);
        ll_name = (LinearLayout) findViewById(R.id.ll_name);
        ll_filter = (LinearLayout) findViewById(R.id.ll_filter);
        ll_filter.setOnClickListener(this);
        // The text typed here is copied into et_baoguan by searchWatcher, so it becomes the
        // EntryId that fresh reads.
        decl_search = (SearchEditText) findViewById(R.id.decl_search);
        decl_search.setOnClickListener(this);
        decl_search.addTextChangedListener(searchWatcher);
        decl_search
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        boolean handled = false;
                        // Only the search action is consumed; returning false for any other action
                        // leaves it to the default handling.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) // 搜索键
                        {
                            fresh();// 执行查询
                            handled = true;
                        }
                        return handled;
                    }
                });
        // These controls belong to the popup layout, not the activity's content view, so they are
        // found through view.
        et_baoguan = (EditText) view.findViewById(R.id.et_baoguan);
        et_tiyun = (EditText) view.findViewById(R.id.et_tiyun);

        et_baoguan.setOnClickListener(this);
        et_tiyun.setOnClickListener(this);

        // et_baoguan gets the mirroring watcher, while et_tiyun's watcher only reveals its clear
        // button.
        et_baoguan.addTextChangedListener(baoguannWatcher);
        et_tiyun.addTextChangedListener(textWatcher);

        ib_baoguan = (ImageButton) view.findViewById(R.id.ib_baoguan);
        ib_baoguan.setOnClickListener(this);
        ib_tiyun = (ImageButton) view.findViewById(R.id.ib_tiyun);
        ib_tiyun.setOnClickListener(this);

        tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);
        tv_reset = (TextView) view.findViewById(R.id.tv_reset);
        tv_reset.setOnClickListener(this);


        RadioGroup rg_flag = (RadioGroup) view.findViewById(R.id.rg_flag);
        final RadioButton rd_day = (RadioButton) view.findViewById(R.id.rd_day);
        final RadioButton rd_week = (RadioButton) view.findViewById(R.id.rd_week);
        final RadioButton rd_month = (RadioButton) view.findViewById(R.id.rd_month);
        // The chosen period is only stored here; it takes effect on the next fresh call.
        rg_flag.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == rd_day.getId()) {//日
                    flag = "1";
                } else if (checkedId == rd_week.getId()) {//周
                    flag = "2";
                } else if (checkedId == rd_month.getId()) {//月
                    flag = "3";
                }
            }
        });

    }

    public void init() {
        //加载弹窗布局文件为View对象
        view = getLayoutInflater().inflate(R.layout.tab_document_shaixuan, null);
        // The popup is built once and reused; the click handlers show, update and dismiss this
        // same instance.
        pop = new PopupWindow(view);
        //设置窗口宽高
        pop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        pop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        //设置背景图片
        pop.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_light));
        //设置显示的View
        pop.setContentView(view);
        //设置焦点
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        // 设置动画
        pop.setAnimationStyle(R.style.popwin_anim);
    }

    /**
     * 获取航班流程
     */
    public void fresh() {
        // Hides the previous figures while the new query runs; a later item tap shows the panel
        // again.
        ll_name.setVisibility(View.GONE);
        // Empty fields are sent as empty strings rather than left out of the request.
        String EntryId = et_baoguan.getText().toString().trim();
        String BillNo = et_tiyun.getText().toString().trim();

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // getCurrentFocus can be null when no view has focus, so its window token is taken only
        // after the check.
        if (getCurrentFocus() != null) imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        pd = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        pd.setMessage("正在查询，请稍候......");
        // The dialog cannot be closed by back or by an outside touch; only
        // GetDataTask.onPostExecute dismisses it.
        pd.setCancelable(false);
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        Map<String, String> pa = new HashMap<>();
        pa.put("EntryId", EntryId);
        pa.put("BillNo", BillNo);
        pa.put("Flag", flag);
        // Needs Config.user to be set before any query, since its token goes with every request.
        pa.put("Token", Config.user.getToken());
        // Each call starts a new task and replaces pd; the result comes back through onPostExecute
        // on the main thread.
        new GetDataTask(pa).execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_ib:
                InputMethodManager inputMethodManager = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(
                            v.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                super.onBackPressed();
                break;
            case R.id.decl_search:
                decl_search.requestFocus();
                decl_search.setIconLeft(true);
                decl_search.setCursorVisible(true);
                decl_search.setSelection(decl_search.getText().length());
                // update only applies changes to a popup that is already showing; it does nothing
                // while the popup is hidden.
                pop.update();
                break;
            case R.id.ll_filter:
                // Toggles the popup: a second tap on ll_filter dismisses it and gives the cursor
                // back to decl_search.
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                    decl_search.setCursorVisible(true);
                    decl_search.setSelection(decl_search.getText().length());
                } else {
                    // Drops the popup below ll_filter, shifted by 30 pixels on each axis; the
                    // search cursor is hidden while the popup takes input.
                    pop.showAsDropDown(v, 30, 30, Gravity.CENTER);
                    pop.setFocusable(true);
                    decl_search.setCursorVisible(false);
                }
                break;
            case R.id.et_baoguan:
                pop.setFocusable(true);
                et_baoguan.setCursorVisible(true);
                break;
            case R.id.et_tiyun:
                pop.setFocusable(true);
                et_tiyun.setCursorVisible(true);
                break;
            case R.id.ib_baoguan:
                // Clearing et_baoguan also clears decl_search through baoguannWatcher.
                et_baoguan.setText("");
                ib_baoguan.setVisibility(View.GONE);
                break;
            case R.id.ib_tiyun:
                et_tiyun.setText("");
                ib_tiyun.setVisibility(View.GONE);
                break;
            case R.id.tv_confirm:
                // fresh reads both popup fields before the popup is dismissed; the fields keep
                // their text afterwards.
                fresh();
                pop.dismiss();
                break;
            case R.id.tv_reset:
                // Clears both fields, so decl_search too through the mirror, and hides their clear
                // buttons, but the period flag keeps its value.
                pop.setFocusable(false);
                et_baoguan.setText("");
                et_tiyun.setText("");
                ib_baoguan.setVisibility(View.GONE);
                ib_tiyun.setVisibility(View.GONE);
                et_baoguan.setCursorVisible(false);
                et_tiyun.setCursorVisible(false);
                break;
        }
    }

    /**
     * Runs the request off the main thread and returns a parsed list, an empty list or null,
     * leaving the message and the outcome in msg and isSuccess.
     */
    private class GetDataTask extends AsyncTask<Void, Void, List<WuLiuFlow>> {
        private Map<String, String> param;

        GetDataTask(Map<String, String> pa) {
            param = pa;
        }

        @Override
        protected List<WuLiuFlow> doInBackground(Void... params) {
            List<WuLiuFlow> mData = null;
            try {
                // Builds the request body from the four string entries that fresh put in the map.
                JSONObject jsonObjct = new JSONObject(param);
                Result result = new DataWare().GetSaveDataByJson(WuLiuCircleFlowActivity.this, jsonObjct, "AirportNvlDateApp");
                // Three outcomes: code 0 with data parses the array; code 1 is a failure that
                // returns null; any other code, including 0 with empty data, counts as success but
                // returns an empty list, so only msg is shown.
                if (result.getCode() == 0 && !ToolUtils.isNullOrEmpty(result.getData())) {
                    isSuccess = true;
                    JSONArray data = new JSONArray(result.getData());
                    msg = result.getMessage();
                    // Gson maps each array element to a WuLiuFlow, and the array order decides
                    // which menu position shows which entry.
                    mData = new Gson().fromJson(data.toString(), new TypeToken<ArrayList<WuLiuFlow>>() {
                    }.getType());
                } else if (result.getCode() == 1) {
                    isSuccess = false;
                    msg = result.getMessage();
                } else {
                    isSuccess = true;
                    msg = result.getMessage();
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
        protected void onPostExecute(final List<WuLiuFlow> newData) {

            if (pd != null && pd.isShowing()) pd.dismiss();
            // msg is shown for every outcome, failures included.
            Toast.makeText(WuLiuCircleFlowActivity.this, msg, Toast.LENGTH_SHORT).show();
            // 解析失败时 newData 为 null
            if (newData != null && isSuccess && newData.size() > 0)
                itemClick(newData);
        }
    }

    /**
     * Runs after each successful query and replaces the menu listener; the anonymous listener
     * keeps newData, so taps read the latest non-empty list.
     */
    private void itemClick(final List<WuLiuFlow> newData) {

        mCircleMenuLayout.setOnMenuItemClickListener(new CircleMenuLayout.OnMenuItemClickListener() {

            @Override
            public void itemClick(View view, int pos) {
                // 返回的环节不足八个时，点到没有数据的环节不显示
                if ((pos < 3 ? pos : pos / 2 + 1) >= newData.size()) {
                    return;
                }
                ll_name.setVisibility(View.VISIBLE);
                ImageView itemImage = (ImageView) view.findViewById(R.id.id_circle_menu_item_image);
                // Positions 0, 1 and 2 map to entries 0, 1 and 2, then the even positions (the blue
                // icons) start a stage pair: 4 to 3, 6 to 4, and so on up to 12 to 7. A position
                // whose entry the list lacks is skipped above. The other odd positions have no
                // case: they only reveal ll_name and leave the previous texts in place.
                switch (pos) {
                    case 0:
                        tvname1.setText("航班入港--入库");
                        tvname2.setText(newData.get(0).getStepNum());
                        tvname3.setText(newData.get(0).getAverageTime());
                        break;
                    case 1:
                        tvname1.setText("理货--理货申报");
                        tvname2.setText(newData.get(1).getStepNum());
                        tvname3.setText(newData.get(1).getAverageTime());
                        break;
                    case 2:
                        tvname1.setText("理货申报--理货回执");
                        tvname2.setText(newData.get(2).getStepNum());
                        tvname3.setText(newData.get(2).getAverageTime());
                        break;
                    case 4:
                        tvname1.setText("报检申报--报检回执");
                        tvname2.setText(newData.get(3).getStepNum());
                        tvname3.setText(newData.get(3).getAverageTime());
                        break;
                    case 6:
                        tvname1.setText("报关申报--结关");
                        tvname2.setText(newData.get(4).getStepNum());
                        tvname3.setText(newData.get(4).getAverageTime());
                        break;
                    case 8:
                        tvname1.setText("移箱申请--移箱完成");
                        tvname2.setText(newData.get(5).getStepNum());
                        tvname3.setText(newData.get(5).getAverageTime());
                        break;
                    case 10:
                        tvname1.setText("结费申请- 结费扣费");
                        tvname2.setText(newData.get(6).getStepNum());
                        tvname3.setText(newData.get(6).getAverageTime());
                        break;
                    case 12:
                        tvname1.setText("提货申请--提货放行");
                        tvname2.setText(newData.get(7).getStepNum());
                        tvname3.setText(newData.get(7).getAverageTime());
                        break;
                }
            }

            @Override
            public void itemCenterClick(View view) {
                Toast.makeText(WuLiuCircleFlowActivity.this,
                        "中间部分", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Only shows ib_tiyun; it is hidden again by ib_tiyun or tv_reset, not here when the text
     * becomes empty.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                if (et_tiyun.getText().toString().length() > 0) {
                    ib_tiyun.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {

            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Copies et_baoguan's text into decl_search and toggles ib_baoguan by whether the text is
     * empty.
     */
    private TextWatcher baoguannWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                // searchWatcher is removed first so that the copy does not echo back into
                // et_baoguan and loop between the two fields.
                decl_search.removeTextChangedListener(searchWatcher);
                decl_search.setText(s);
                // decl_search now holds exactly s, so s.length() puts the cursor at its end.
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
            // Re-adds searchWatcher once this change is done, pairing with the removal in
            // onTextChanged so that it is never attached twice.
            decl_search.addTextChangedListener(searchWatcher);
        }
    };
    /**
     * Mirrors decl_search into et_baoguan, the reverse of baoguannWatcher, and removes and re-adds
     * baoguannWatcher for the same reason.
     */
    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                et_baoguan.removeTextChangedListener(baoguannWatcher);
                et_baoguan.setText(s);
                et_baoguan.setSelection(s.length());
                if (s.length() > 0) {
                    // The clear button sits in the popup, yet it follows the search bar's text
                    // because both fields always hold the same value.
                    ib_baoguan.setVisibility(View.VISIBLE);
                } else {
                    ib_baoguan.setVisibility(View.GONE);
                }
            } catch (Exception e) {

            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Re-added after every change, pairing with the removal in onTextChanged, so the two
            // watchers stay attached exactly once each between edits.
            et_baoguan.addTextChangedListener(baoguannWatcher);
        }
    };
}
