/*
 * A document-query screen: the user types a declaration number or bill number, or scans a code,
 * and a pull-to-refresh starts a background request whose results fill one of two lists. The
 * search box and the popup's declaration field mirror each other through two text watchers, so
 * onRefresh reads its criteria from the popup alone. onRefresh checks the input, the login and the
 * number's direction digit, picks a service flag from the first checkbox group, and starts
 * GetDataTask. The task writes isSuccess and msg on the fragment, and onPostExecute reads them to
 * fill the adapter for the direction the spinner showed.
 */
package com.synotor.app.singlewindowcq.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.synotor.app.singlewindowcq.R;
import com.synotor.app.singlewindowcq.activity.LoginActivity;
import com.synotor.app.singlewindowcq.adapter.DanZhengAdapter;
import com.synotor.app.singlewindowcq.adapter.DanZhengChuKouAdapter;
import com.synotor.app.singlewindowcq.config.Config;
import com.synotor.app.singlewindowcq.domain.AirWuliu;
import com.synotor.app.singlewindowcq.domain.Result;
import com.synotor.app.singlewindowcq.middle.DataWare;
import com.synotor.app.singlewindowcq.permission.FloatWindowManager;
import com.synotor.app.singlewindowcq.utils.ToolUtils;
import com.synotor.app.singlewindowcq.utils.zxing.activity.CaptureActivity;
import com.synotor.app.singlewindowcq.view.RecycleViewDivider;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for the main layout and the filter popup, and checkbox changes for both popup
 * groups.
 */
public class DocumentFragment extends Fragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * Root of the fragment layout; its window token is also used to hide the soft keyboard in
     * onRefresh.
     */
    private View rootView;
    /**
     * Kept from onCreateView because findViewById inflates the filter popup's layout with it.
     */
    private LayoutInflater inflater;

    private ImageView iv_saomiao;
    private LinearLayout ll_filter, ll_chaxun;
    private RecyclerView mRecyclerView;
    private RefreshLayout mRefreshLayout;
    private DanZhengAdapter baoGuanAdapter;
    private EditText et_search, et_baoguan, et_tiyun;
    /**
     * Written by GetDataTask.doInBackground and read in its onPostExecute. Each task overwrites
     * the value left by the previous one.
     */
    private Boolean isSuccess;
    /**
     * Message from the last request, shown as a toast when a request does not succeed;
     * onPostExecute also compares it with a fixed text to tell the "no interface" case apart.
     */
    private String msg = "";
    /**
     * Filter popup whose content is the view inflated from tab_document_shaixuan.
     */
    private PopupWindow pop;
    private DanZhengChuKouAdapter baoGuanChuKouAdapter;
    /**
     * Content of the filter popup; it holds the two query fields and both checkbox groups.
     */
    private View view;
    private ImageButton ib_baoguan, ib_tiyun, ib_cancleButton;
    private TextView tv_confirm, tv_reset;
    private CheckBox item1_cb_1, item1_cb_2, item1_cb_3, item1_cb_4, item1_cb_5, item1_cb_6, item1_cb_7,
            item2_cb_1, item2_cb_2, item2_cb_3, item2_cb_4, item2_cb_5, item2_cb_6;
    private Spinner spDown;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.tab_document, container, false);
        // Must run before the PopupWindow is built, because findViewById is what inflates and
        // assigns the popup content view.
        findViewById();
        pop = new PopupWindow(view);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_light));
        pop.setContentView(view);
        // The popup is focusable so its EditTexts can take keyboard input, and outside-touchable
        // so a tap elsewhere closes it.
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setAnimationStyle(R.style.popwin_anim);
        return rootView;
    }

    /**
     * Puts a scanned or passed-in number into the search box, which searchWatcher copies into
     * et_baoguan before the refresh reads it.
     */
    public void refreshData(String result) {
        et_search.setText(result);
        // Moves the cursor to the end of the new text; for "ABC" the selection becomes 3.
        et_search.setSelection(result.length());
        // autoRefresh drives the pull-to-refresh indicator, and its onRefresh sends a guest to the
        // login screen; the task below is started only for a logged-in user.
        mRefreshLayout.autoRefresh();
        if (ToolUtils.isNull(Config.user)) {
            return;
        }

        // Besides the refresh, a second request is sent with the scanned value as EntryId, an
        // empty BillNo and the fixed "HK" flag, so it ignores the checkbox filters.
        Map<String, String> pa = new HashMap<>();
        pa.put("EntryId", result);
        pa.put("BillNo", "");
        pa.put("Token", Config.user.getToken());
        new GetDataTask(pa, "HK").execute();
    }

    /**
     * Binds every view of the main layout and the popup, registers the listeners, and sets up the
     * list, adapters and refresh handler. Several steps depend on one another, so their order
     * matters.
     */
    public void findViewById() {
        // The type row is shown only on API 19 and above and hidden below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ((LinearLayout) rootView.findViewById(R.id.type_ll)).setVisibility(View.VISIBLE);
        } else {
            ((LinearLayout) rootView.findViewById(R.id.type_ll)).setVisibility(View.GONE);
        }
        ((TextView) rootView.findViewById(R.id.title_tv)).setText("单证查询");
        // 隐藏回退按钮
        ImageButton title_back_ib = (ImageButton) rootView.findViewById(R.id.title_back_ib);
        title_back_ib.setVisibility(View.GONE);
        iv_saomiao = (ImageView) rootView.findViewById(R.id.iv_saomiao);
        iv_saomiao.setOnClickListener(this);
        ll_filter = (LinearLayout) rootView.findViewById(R.id.ll_filter);
        ll_filter.setOnClickListener(this);
        ll_chaxun = (LinearLayout) rootView.findViewById(R.id.ll_chaxun);
        ll_chaxun.setOnClickListener(this);
        FloatingActionButton fab_shaixuan = (FloatingActionButton) rootView.findViewById(R.id.fab_shaixuan);
        fab_shaixuan.setOnClickListener(this);
        et_search = (EditText) rootView.findViewById(R.id.et_search);
        et_search.setOnClickListener(this);
        // searchWatcher writes into et_baoguan, which is assigned further down; the mirroring only
        // works once the popup has been inflated.
        et_search.addTextChangedListener(searchWatcher);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search key starts the same refresh as a pull-down; other editor
                // actions return false so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mRefreshLayout.autoRefresh();
                    return true;
                }
                return false;
            }
        });

        spDown = (Spinner) rootView.findViewById(R.id.spDown);
        ib_cancleButton = (ImageButton) rootView.findViewById(R.id.ib_cancleButton);
        ib_cancleButton.setOnClickListener(this);
        // 建立数据源
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.documentFragmentItem, R.layout.document_spinner);
        adapter.setDropDownViewResource(R.layout.document_spinner_item);
        spDown.setAdapter(adapter);
        // Starts on the first spinner entry; the direction test below and in the task compares the
        // selected text with "进口".
        spDown.setSelection(0, true);// 默认选中项
        spDown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Switching direction clears both lists, so rows from the other direction never
                // stay on screen.
                baoGuanAdapter.replaceData(new ArrayList<AirWuliu>());
                baoGuanChuKouAdapter.replaceData(new ArrayList<AirWuliu>());
                // The import entry uses baoGuanAdapter and any other entry uses
                // baoGuanChuKouAdapter; the same test picks the adapter in onPostExecute.
                if ("进口".equals(spDown.getSelectedItem().toString())) {
                    mRecyclerView.setAdapter(baoGuanAdapter);
                } else {
                    mRecyclerView.setAdapter(baoGuanChuKouAdapter);
                }
                mRefreshLayout.autoRefresh();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Inflated with a null parent, so the popup content carries no parent layout params.
        view = inflater.inflate(R.layout.tab_document_shaixuan, null);
        // 筛选
        et_baoguan = (EditText) view.findViewById(R.id.et_baoguan);
        et_tiyun = (EditText) view.findViewById(R.id.et_tiyun);
        et_baoguan.addTextChangedListener(baoguannWatcher);
        et_tiyun.addTextChangedListener(textWatcher);
        et_baoguan.setOnClickListener(this);
        et_tiyun.setOnClickListener(this);
        // item1
        item1_cb_1 = (CheckBox) view.findViewById(R.id.item1_cb_1);
        item1_cb_1.setOnCheckedChangeListener(this);
        item1_cb_3 = (CheckBox) view.findViewById(R.id.item1_cb_3);
        item1_cb_3.setOnCheckedChangeListener(this);
        item1_cb_4 = (CheckBox) view.findViewById(R.id.item1_cb_4);
        item1_cb_4.setOnCheckedChangeListener(this);
        item1_cb_5 = (CheckBox) view.findViewById(R.id.item1_cb_5);
        item1_cb_5.setOnCheckedChangeListener(this);
        item1_cb_6 = (CheckBox) view.findViewById(R.id.item1_cb_6);
        item1_cb_6.setOnCheckedChangeListener(this);
        item1_cb_7 = (CheckBox) view.findViewById(R.id.item1_cb_7);
        item1_cb_7.setOnCheckedChangeListener(this);
        // item2
        item2_cb_1 = (CheckBox) view.findViewById(R.id.item2_cb_1);
        item2_cb_1.setOnCheckedChangeListener(this);
        item2_cb_2 = (CheckBox) view.findViewById(R.id.item2_cb_2);
        item2_cb_2.setOnCheckedChangeListener(this);
        item2_cb_3 = (CheckBox) view.findViewById(R.id.item2_cb_3);
        item2_cb_3.setOnCheckedChangeListener(this);
        item2_cb_4 = (CheckBox) view.findViewById(R.id.item2_cb_4);
        item2_cb_4.setOnCheckedChangeListener(this);
        item2_cb_5 = (CheckBox) view.findViewById(R.id.item2_cb_5);
        item2_cb_5.setOnCheckedChangeListener(this);
        item2_cb_6 = (CheckBox) view.findViewById(R.id.item2_cb_6);
        item2_cb_6.setOnCheckedChangeListener(this);

        // Width in pixels. On a screen narrower than 720 px the second checkbox group is laid out
        // in two rows.
        int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        if (screenWidth < 720) {
            // 复选框第二排形式
            RelativeLayout detailType = (RelativeLayout) view.findViewById(R.id.detail_type);
            ViewGroup.LayoutParams relayoutParams = detailType.getLayoutParams();
            // The second-row layout gets a fixed height of 80 px so both rows fit.
            relayoutParams.height = 80;
            detailType.setLayoutParams(relayoutParams);

            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) item2_cb_1.getLayoutParams();
            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            item2_cb_1.setLayoutParams(layoutParams1);

            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) item2_cb_2.getLayoutParams();
            layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            item2_cb_2.setLayoutParams(layoutParams2);

            RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) item2_cb_3.getLayoutParams();
            layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            item2_cb_3.setLayoutParams(layoutParams3);

            RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) item2_cb_4.getLayoutParams();
            layoutParams4.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            item2_cb_4.setLayoutParams(layoutParams4);

            RelativeLayout.LayoutParams layoutParams5 = (RelativeLayout.LayoutParams) item2_cb_5.getLayoutParams();
            layoutParams5.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            item2_cb_5.setLayoutParams(layoutParams5);

            RelativeLayout.LayoutParams layoutParams6 = (RelativeLayout.LayoutParams) item2_cb_6.getLayoutParams();
            // item2_cb_6 leaves the first row and sits below item2_cb_1 with a 12 px top margin,
            // which starts the second row.
            layoutParams6.removeRule(RelativeLayout.RIGHT_OF);
            layoutParams6.setMargins(0, 12, 0, 0);
            layoutParams6.addRule(RelativeLayout.BELOW, R.id.item2_cb_1);
            item2_cb_6.setLayoutParams(layoutParams6);
        }

        ib_baoguan = (ImageButton) view.findViewById(R.id.ib_baoguan);
        ib_baoguan.setOnClickListener(this);
        ib_tiyun = (ImageButton) view.findViewById(R.id.ib_tiyun);
        ib_tiyun.setOnClickListener(this);
        tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);
        tv_reset = (TextView) view.findViewById(R.id.tv_reset);
        tv_reset.setOnClickListener(this);

        LinearLayout ll_time = (LinearLayout) view.findViewById(R.id.ll_time);
        // The time range in the filter popup is always hidden in this screen.
        ll_time.setVisibility(View.GONE);
        mRefreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        baoGuanAdapter = new DanZhengAdapter(getActivity());
        baoGuanChuKouAdapter = new DanZhengChuKouAdapter(getActivity());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(baoGuanAdapter);
        // Draws a 16-unit grey gap between rows.
        mRecyclerView.addItemDecoration(new RecycleViewDivider(
                getActivity(), LinearLayoutManager.HORIZONTAL, 16, getResources().getColor(R.color.bg_grey)));

        // Every query path ends here, whether it starts from a pull, autoRefresh, the search key
        // or the confirm button.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // 主动隐藏输入法
                InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(rootView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                // Both criteria come from the popup fields; the search box reaches the query only
                // through its mirror in et_baoguan.
                String EntryId = et_baoguan.getText().toString().trim();
                String BillNo = et_tiyun.getText().toString().trim();
                // With both fields empty no request is sent and the indicator is stopped at once,
                // so it does not keep spinning.
                if (ToolUtils.isNullOrEmpty(EntryId) && ToolUtils.isNullOrEmpty(BillNo)) {
                    Toast.makeText(getActivity(), "请输入查询条件", Toast.LENGTH_SHORT).show();
                    mRefreshLayout.finishRefresh();
                } else {
                    // A guest is sent to LoginActivity with flag "1", and this activity is
                    // finished.
                    if (ToolUtils.isNull(Config.user)) {
                        Toast.makeText(getContext(), "浏览模式，请您先登录！", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.putExtra("flag", "1");
                        intent.setClass(getActivity(), LoginActivity.class);
                        getContext().startActivity(intent);
                        getActivity().finish();
                    } else {
                        // 验证报关单号是否有出入口相关联
                        String message = checkBaoGuanNum(EntryId);
                        // A direction mismatch stops the refresh before any request; a non-empty
                        // message always means no task is started.
                        if (!ToolUtils.isNullOrEmpty(message)) {
                            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                            mRefreshLayout.finishRefresh();
                            return;
                        }

                        Map<String, String> pa = new HashMap<>();
                        pa.put("EntryId", EntryId);
                        pa.put("BillNo", BillNo);
                        pa.put("Token", Config.user.getToken());

                        // The first checked pair wins: cb_1 or cb_5 gives "HK", cb_3 or cb_6 gives
                        // "TL", cb_4 or cb_7 gives "SY". With none checked the flag stays "", and
                        // the task then reports the "no interface" case.
                        String flag = "";
                        if (item1_cb_1.isChecked() || item1_cb_5.isChecked()) {
                            flag = "HK";
                        } else if (item1_cb_3.isChecked() || item1_cb_6.isChecked()) {
                            flag = "TL";
                        } else if (item1_cb_4.isChecked() || item1_cb_7.isChecked()) {
                            flag = "SY";
                        }

                        new GetDataTask(pa, flag).execute();
                    }
                }
                // Load-more is turned off on every path except the early return for a direction
                // mismatch.
                mRefreshLayout.setEnableLoadmore(false);
            }
        });

        // Only the adapter for the direction selected at setup gets the load animation.
        if ("进口".equals(spDown.getSelectedItem().toString())) {
            baoGuanAdapter.openLoadAnimation();
        } else {
            baoGuanChuKouAdapter.openLoadAnimation();
        }
    }

    /**
     * Returns an empty string when the number passes or cannot be checked, otherwise a warning for
     * the toast.
     */
    public String checkBaoGuanNum(String baoGuanNum) {
        String message = "";

        String flag = "";
        // 先判定一遍出入口
        if ("进口".equals(spDown.getSelectedItem().toString())) {
            // "1" stands for the import entry and "0" for any other; these match the direction
            // digit the number itself carries.
            flag = "1";
        } else {
            flag = "0";
        }
        // Only a number made of exactly 18 digits is checked. A shorter, longer or non-numeric
        // value, or an empty one when only BillNo is given, returns "".
        Pattern p = Pattern.compile("[0-9]{18}");
        if (p.matcher(baoGuanNum).matches()) {
            // The direction is the ninth character, at index 8. For "123456780123456789" it is
            // "0", so with import selected the export warning is returned.
            String directionDigit = baoGuanNum.substring(8, 9);
            if ("1".equals(flag) && !flag.equals(directionDigit)) {
                message = "该报关单号为出口,请确认！";
            }
            if ("0".equals(flag) && !flag.equals(directionDigit)) {
                message = "该报关单号为进口,请确认！";
            }
        }
        return message;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.item1_cb_1:
                // Unchecking others fires this method again with isChecked false, which does
                // nothing, so the calls do not recurse. Unchecking the current box leaves the
                // group with none checked.
                if (isChecked) {
                    buttonView.setSelected(true);
                    buttonView.setChecked(true);
                    item1_cb_3.setChecked(false);
                    item1_cb_4.setChecked(false);
                    item1_cb_5.setChecked(false);
                    item1_cb_6.setChecked(false);
                    item1_cb_7.setChecked(false);
                }
                break;
            case R.id.item1_cb_3:
                if (isChecked) {
                    buttonView.setSelected(true);
                    buttonView.setChecked(true);
                    item1_cb_1.setChecked(false);
                    item1_cb_4.setChecked(false);
                    item1_cb_5.setChecked(false);
                    item1_cb_6.setChecked(false);
                    item1_cb_7.setChecked(false);
                }
                break;
            case R.id.item1_cb_4:
                if (isChecked) {
                    buttonView.setSelected(true);
                    buttonView.setChecked(true);
                    item1_cb_1.setChecked(false);
                    item1_cb_3.setChecked(false);
                    item1_cb_5.setChecked(false);
                    item1_cb_6.setChecked(false);
                    item1_cb_7.setChecked(false);
                }
                break;
            case R.id.item1_cb_5:
                if (isChecked) {
                    buttonView.setSelected(true);
                    buttonView.setChecked(true);
                    item1_cb_1.setChecked(false);
                    item1_cb_3.setChecked(false);
                    item1_cb_4.setChecked(false);
                    item1_cb_6.setChecked(false);
                    item1_cb_7.setChecked(false);
                }
                break;
            case R.id.item1_cb_6:
                if (isChecked) {
                    buttonView.setSelected(true);
                    buttonView.setChecked(true);
                    item1_cb_1.setChecked(false);
                    item1_cb_3.setChecked(false);
                    item1_cb_4.setChecked(false);
                    item1_cb_5.setChecked(false);
                    item1_cb_7.setChecked(false);
                }
                break;
            case R.id.item1_cb_7:
                if (isChecked) {
                    buttonView.setSelected(true);
                    buttonView.setChecked(true);
                    item1_cb_1.setChecked(false);
                    item1_cb_3.setChecked(false);
                    item1_cb_4.setChecked(false);
                    item1_cb_5.setChecked(false);
                    item1_cb_6.setChecked(false);
                }
                break;

            case R.id.item2_cb_1:
                if (isChecked) {
                    buttonView.setSelected(true);
                    buttonView.setChecked(true);
                    item2_cb_2.setChecked(false);
                    item2_cb_3.setChecked(false);
                    item2_cb_4.setChecked(false);
                    item2_cb_5.setChecked(false);
                    item2_cb_6.setChecked(false);
                }
                break;
            case R.id.item2_cb_2:
            case R.id.item2_cb_3:
            case R.id.item2_cb_4:
            case R.id.item2_cb_5:
            case R.id.item2_cb_6:
                // Any of cb_2 to cb_6 only clears cb_1, so several of them may be checked at the
                // same time.
                if (isChecked) {
                    buttonView.setSelected(true);
                    buttonView.setChecked(true);
                    item2_cb_1.setChecked(false);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 处理二维码扫描结果
        if (resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            // The value stays in Config.scanResult, where onResume picks it up and clears it.
            Config.scanResult = bundle.getString("result");
            refreshData(Config.scanResult);
        }
    }

    @Override
    public void onClick(View view) {
        // Routes clicks for the main layout and the popup by view id.
        switch (view.getId()) {
            case R.id.iv_saomiao:
                Intent openCameraIntent = new Intent();
                openCameraIntent.setClass(getContext(), CaptureActivity.class);
                // Request code 0 starts the scanner; the result arrives in onActivityResult.
                startActivityForResult(openCameraIntent, 0);
                break;
            case R.id.fab_shaixuan:
            case R.id.ll_filter:
                // Acts as a toggle: shows the popup 30 px right of and below ll_chaxun, or
                // dismisses it if it is showing. The search cursor is hidden while the popup is
                // open and put back at the end of the text when it closes.
                if (pop == null || !pop.isShowing()) {
                    pop.showAsDropDown(ll_chaxun, 30, 30, Gravity.CENTER);
                    pop.setFocusable(true);

                    et_search.setCursorVisible(false);
                } else {
                    pop.dismiss();

                    // 设置输入框结尾
                    et_search.setCursorVisible(true);
                    int textLength = et_search.getText().length();
                    et_search.setSelection(textLength);
                }
                break;
            case R.id.ll_chaxun:
            case R.id.tv_confirm:
                // Starts the query before closing the popup; the criteria are already in the popup
                // fields.
                mRefreshLayout.autoRefresh();
                pop.dismiss();
                break;
            case R.id.ib_cancleButton:
                // Clearing the search box also clears et_baoguan through searchWatcher.
                et_search.setText("");
                ib_cancleButton.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_reset:
                // Drops popup focus so the keyboard goes away; tapping either field sets it again.
                pop.setFocusable(false);
                et_baoguan.setText("");
                et_tiyun.setText("");
                // Checking item1_cb_1 and item2_cb_1 already clears the other boxes of each group
                // through onCheckedChanged; the explicit false calls repeat it. The default flag
                // becomes "HK".
                item1_cb_1.setChecked(true);
                item1_cb_3.setChecked(false);
                item1_cb_4.setChecked(false);
                item1_cb_5.setChecked(false);
                item1_cb_6.setChecked(false);
                item1_cb_7.setChecked(false);
                item2_cb_1.setChecked(true);
                item2_cb_2.setChecked(false);
                item2_cb_3.setChecked(false);
                item2_cb_4.setChecked(false);
                item2_cb_5.setChecked(false);
                item2_cb_6.setChecked(false);

                ib_cancleButton.setVisibility(View.INVISIBLE);
                ib_baoguan.setVisibility(View.GONE);
                ib_tiyun.setVisibility(View.GONE);
                et_baoguan.setCursorVisible(false);
                et_tiyun.setCursorVisible(false);
                break;
            case R.id.ib_baoguan:
                et_baoguan.setText("");
                ib_baoguan.setVisibility(View.GONE);
                break;
            case R.id.ib_tiyun:
                et_tiyun.setText("");
                ib_tiyun.setVisibility(View.GONE);
                break;
            case R.id.et_baoguan:
                // Restores focus after a reset removed it, so the field can take input again.
                pop.setFocusable(true);
                et_baoguan.setCursorVisible(true);
                break;
            case R.id.et_tiyun:
                pop.setFocusable(true);
                et_tiyun.setCursorVisible(true);
                break;
            case R.id.et_search:
                // 获取焦点
                et_search.requestFocus();
                et_search.setCursorVisible(true);
                // 设置输入框结尾
                int textLength = et_search.getText().length();
                et_search.setSelection(textLength);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 先判断出扫描结果
        if (!ToolUtils.isNullOrEmpty(Config.scanResult)) {
            refreshData(Config.scanResult);
            Config.scanResult = null;
        }

        // 关闭浮动窗口
        if (Config.startJQR) {
            FloatWindowManager.getInstance().dismissWindow();
        }
    }

    /**
     * 从服务器取得数据
     */
    private class GetDataTask extends AsyncTask<Void, Void, List<AirWuliu>> {

        private Map<String, String> param;
        private String flag;
        private String selectedText;

        /**
         * flag selects the service. Only "HK" reaches the server; any other value, "" included,
         * gives an empty list and the "no interface" message.
         */
        GetDataTask(Map<String, String> pa, String flag) {
            this.param = pa;
            this.flag = flag;
        }

        @Override
        protected List<AirWuliu> doInBackground(Void... params) {
            List<AirWuliu> mData = null;
            // The spinner is read once here; onPostExecute fills the adapter of this direction even
            // if the user switches direction mid-request.
            selectedText = spDown.getSelectedItem().toString();
            try {
                JSONObject jsonObjct = new JSONObject(param);
                // Export uses AirportEAnalysisApp and import uses AirportAnalysisApp.
                if (flag.equals("HK")) {
                    String serviceId = "AirportEAnalysisApp";
                    if ("进口".equals(selectedText)) {
                        serviceId = "AirportAnalysisApp";
                    }
                    Result result = new DataWare()
                            .GetSaveDataByJson(getActivity(), jsonObjct, serviceId);

                    System.out.println("看下result的数据：" + result.getData());
                    // Code 0 with data parses the JSON array into AirWuliu items through Gson.
                    // Code 1 is a failure that keeps mData null. Any other code, or code 0 with
                    // empty data, counts as success with an empty list.
                    if (result.getCode() == 0 && !ToolUtils.isNullOrEmpty(result.getData())) {
                        isSuccess = true;
                        JSONArray data = new JSONArray(result.getData());
                        mData = new Gson().fromJson(data.toString(), new TypeToken<ArrayList<AirWuliu>>() {
                        }.getType());
                    } else if (result.getCode() == 1) {
                        isSuccess = false;
                        msg = result.getMessage();
                    } else {
                        isSuccess = true;
                        msg = result.getMessage();
                        mData = new ArrayList<>();
                    }
                } else {
                    isSuccess = false;
                    mData = new ArrayList<>();
                    msg = "暂未开发接口";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return mData;
        }

        @Override
        protected void onPostExecute(List<AirWuliu> newData) {
            // 页面已离开
            if (getActivity() == null) {
                return;
            }
            mRefreshLayout.finishRefresh();
            if (isSuccess) {
                if ("进口".equals(selectedText)) {
                    baoGuanAdapter.replaceData(newData);
                } else {
                    baoGuanChuKouAdapter.replaceData(newData);
                }
            } else {
                // Only the "no interface" failure replaces the list, with the empty one. A code 1
                // failure keeps the old rows and only shows the message.
                if (msg.equals("暂未开发接口")) {
                    if ("进口".equals(selectedText)) {
                        baoGuanAdapter.replaceData(newData);
                    } else {
                        baoGuanChuKouAdapter.replaceData(newData);
                    }
                }
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Watches the bill-number field. It only shows the clear button; hiding it is left to ib_tiyun
     * and tv_reset.
     */
    private TextWatcher textWatcher = new TextWatcher() {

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
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Copies the declaration field into the search box. searchWatcher is detached first, so the
     * copy does not echo back into et_baoguan.
     */
    private TextWatcher baoguannWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                et_search.removeTextChangedListener(searchWatcher);
                et_search.setText(s);
                et_search.setSelection(s.length());

                // The field's clear button and the search box's clear button both follow the text
                // length: visible when non-empty, hidden when empty.
                if (s.length() > 0) {
                    ib_baoguan.setVisibility(View.VISIBLE);
                } else {
                    ib_baoguan.setVisibility(View.GONE);
                }

                if (s.length() > 0) {
                    ib_cancleButton.setVisibility(View.VISIBLE);
                } else {
                    ib_cancleButton.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {

            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Re-attaches searchWatcher once the edit is done, so the user's next change in the
            // search box is mirrored again.
            et_search.addTextChangedListener(searchWatcher);
        }
    };

    /**
     * Copies the search box into et_baoguan. For a typed "5", baoguannWatcher is removed,
     * et_baoguan becomes "5" with the cursor at 1, both clear buttons show, and the watcher is
     * re-added in afterTextChanged.
     */
    private TextWatcher searchWatcher = new TextWatcher() {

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
                if (s.length() > 0) {
                    ib_cancleButton.setVisibility(View.VISIBLE);
                } else {
                    ib_cancleButton.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {

            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Restores the reverse mirroring detached in onTextChanged, so the two watchers never
            // trigger each other in a loop.
            et_baoguan.addTextChangedListener(baoguannWatcher);
        }
    };
}
