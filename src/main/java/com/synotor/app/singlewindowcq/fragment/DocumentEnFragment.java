/*
 * Fragment screen for querying the status of customs declarations. The user types or scans a
 * declaration number, can narrow the query with a bill number and a transport mode in a popup
 * filter panel, and then pulls to refresh. The refresh listener checks the input and the login,
 * then starts GetDataTask, which calls remote services through DataWare in the background;
 * onPostExecute then fills the adapter or shows a toast. The search box and the panel's
 * declaration field copy each other through paired TextWatchers. Config.scanResult keeps the last
 * number so onResume can run the query again.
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
import com.synotor.app.singlewindowcq.adapter.DanZhengEnAdapter;
import com.synotor.app.singlewindowcq.config.Config;
import com.synotor.app.singlewindowcq.domain.Result;
import com.synotor.app.singlewindowcq.domain.WuliuDanzheng;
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
 * The fragment is its own click and checked-change listener, so every clickable view and checkbox
 * ends up in the two switch statements below, keyed on view id.
 */
public class DocumentEnFragment extends Fragment implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * ll_filter opens and closes the filter popup. ll_chaxun starts a query and is also the anchor
     * the popup drops down from.
     */
    private LinearLayout ll_filter, ll_chaxun;
    private ImageView iv_saomiao;
    /**
     * rootView is the fragment's own layout. The field view, further down, is the filter panel
     * inflated separately and used as the popup's content.
     */
    private View rootView;
    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private DanZhengEnAdapter baoGuanAdapter;
    private Spinner spDown;
    /**
     * Outcome flags that GetDataTask writes on its background thread and onPostExecute reads:
     * isSuccessDz is for the declaration lookup and isSuccess for the transport status lookup.
     */
    private Boolean isSuccess = false, isSuccessDz = false;
    /**
     * Text of the toast shown when a query fails. Each task resets it to a default not-found text,
     * and server messages overwrite it.
     */
    private String msg = "";
    private EditText et_search;
    /**
     * Kept from onCreateView because findViewById inflates the popup layout through it.
     */
    private LayoutInflater inflater;
    /**
     * Popup that holds the filter panel. It is created once in onCreateView and toggled by
     * ll_filter and the floating button.
     */
    private PopupWindow pop;
    private View view;
    /**
     * Record which of the six transport-mode boxes is currently chosen, so onCheckedChanged can
     * refuse to uncheck it. checkFlag1 starts true, so item1_cb_1 counts as chosen until another
     * box is picked.
     */
    private boolean checkFlag1 = true/*物流:判断checkbox1是否被选中*/, checkFlag3 = false,/*物流:判断checkbox3是否被选中*/
            checkFlag4 = false,/*物流:判断checkbox4是否被选中*/checkFlag5 = false,/*物流:判断checkbox5是否被选中*/
            checkFlag6 = false,/*物流:判断checkbox6是否被选中*/checkFlag7 = false;/*物流:判断checkbox7是否被选中*/
    /**
     * The item1_* boxes form the single-choice transport-mode group that decides which status
     * service is called. The item2_* boxes form the stage group, where item2_cb_1 excludes the
     * others.
     */
    private CheckBox item1_cb_1, item1_cb_2, item1_cb_3, item1_cb_4, item1_cb_5, item1_cb_6, item1_cb_7, item2_cb_1, item2_cb_2,
            item2_cb_3, item2_cb_4, item2_cb_5, item2_cb_6;
    /**
     * Clear buttons: ib_baoguan and ib_tiyun empty the two popup fields and ib_cancleButton
     * empties the search box. Each is shown only while its field has text.
     */
    private ImageButton ib_baoguan, ib_tiyun, ib_cancleButton;
    /**
     * Popup fields read by the refresh listener. et_baoguan supplies EntryId and is kept in step
     * with et_search; et_tiyun supplies BillNo.
     */
    private EditText et_baoguan, et_tiyun;
    private TextView tv_confirm, tv_reset;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Stored before findViewById runs, because that method inflates the popup layout through
        // this field.
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.tab_document, container, false);
        // Must run before the PopupWindow is built, because it inflates view, which would
        // otherwise still be null at this point.
        findViewById();
        pop = new PopupWindow(view);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.shape_light));
        pop.setContentView(view);
        // Focusable so that the EditText fields in the popup can get the soft keyboard.
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setAnimationStyle(R.style.popwin_anim);
        return rootView;
    }

    /**
     * Entry point for a scanned or remembered number. Writing it into et_search makes
     * searchWatcher copy it into et_baoguan, the field the refresh listener reads, and autoRefresh
     * then fires that listener. A scanned value is therefore shown and queried in one step.
     */
    public void refreshData(String scanResult) {
        et_search.setText(scanResult);
        // Moves the cursor after the text. scanResult must not be null, because length() is called
        // on it.
        et_search.setSelection(scanResult.length());
        mRefreshLayout.autoRefresh();
    }

    /**
     * Besides binding the screen's and the popup's views, this method inflates the popup content
     * view and installs every listener. It also sets up the direction spinner, the result list,
     * the refresh listener and the narrow-screen layout changes.
     */
    public void findViewById() {
        // The title row type_ll is shown from API 19 (KitKat) on and hidden on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            LinearLayout title_ll = (LinearLayout) rootView.findViewById(R.id.type_ll);
            title_ll.setVisibility(View.VISIBLE);
        } else {
            LinearLayout title_ll = (LinearLayout) rootView.findViewById(R.id.type_ll);
            title_ll.setVisibility(View.GONE);
        }
        // Uses the shared title bar: sets the 单证查询 (document query) title and hides its back
        // button.
        TextView title_tv = (TextView) rootView.findViewById(R.id.title_tv);
        title_tv.setText("单证查询");
        ImageButton title_back_ib = (ImageButton) rootView.findViewById(R.id.title_back_ib);
        title_back_ib.setVisibility(View.GONE);
        iv_saomiao = (ImageView) rootView.findViewById(R.id.iv_saomiao);
        iv_saomiao.setOnClickListener(this);

        ll_filter = (LinearLayout) rootView.findViewById(R.id.ll_filter);
        ll_filter.setOnClickListener(this);

        ll_chaxun = (LinearLayout) rootView.findViewById(R.id.ll_chaxun);
        ll_chaxun.setOnClickListener(this);


        // The floating button and ll_filter both toggle the filter popup in onClick.
        FloatingActionButton fab_shaixuan = (FloatingActionButton) rootView.findViewById(R.id.fab_shaixuan);
        fab_shaixuan.setOnClickListener(this);

        et_search = (EditText) rootView.findViewById(R.id.et_search);
        // A click on the search box only restores its focus and cursor. The query is started by
        // the keyboard's search action or by a refresh.
        et_search.setOnClickListener(this);
        et_search.addTextChangedListener(searchWatcher);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;// 表示事件未处理
                // Only the IME search action is consumed. Returning false for any other action
                // leaves it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mRefreshLayout.autoRefresh();
                    flag = true;// 已经处理
                }
                return flag;
            }
        });
        spDown = (Spinner) rootView.findViewById(R.id.spDown);
        ib_cancleButton = (ImageButton) rootView.findViewById(R.id.ib_cancleButton);
        ib_cancleButton.setOnClickListener(this);
        // The direction choices come from the documentFragmentItem array. The selected text is
        // compared with 进口 (import) in checkBaoGuanNum and in GetDataTask, and any other entry
        // counts as export.
        final ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.documentFragmentItem, R.layout.document_spinner);
        adapter.setDropDownViewResource(R.layout.document_spinner_item);
        spDown.setAdapter(adapter);
        // Selects the first entry before the listener is attached.
        spDown.setSelection(0, true);
        spDown.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Changing the direction clears the shown results and runs the query again,
                // because both the number check and the choice of status service depend on the
                // direction.
                List<Object> mData = new ArrayList<>();
                baoGuanAdapter.replaceData(mData);
                mRecyclerView.setAdapter(baoGuanAdapter);
                mRefreshLayout.autoRefresh();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The filter panel is inflated without a parent. It is handed to the PopupWindow in
        // onCreateView and never added to rootView.
        view = inflater.inflate(R.layout.tab_document_shaixuan, null);
        et_baoguan = (EditText) view.findViewById(R.id.et_baoguan);
        et_tiyun = (EditText) view.findViewById(R.id.et_tiyun);
        // et_baoguan and et_search each get a watcher that copies text into the other field; the
        // watchers below show how the loop between them is broken.
        et_baoguan.addTextChangedListener(baoguannWatcher);
        et_tiyun.addTextChangedListener(textWatcher);
        et_baoguan.setOnClickListener(this);
        et_tiyun.setOnClickListener(this);

        // Six transport-mode boxes, numbers 1 and 3 to 7, all routed to onCheckedChanged, where
        // they act as one single-choice group.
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
        // Screen width in pixels; below 720 the stage checkboxes are rearranged.
        int screenWidth = getActivity().getWindowManager()
                .getDefaultDisplay().getWidth();
        // Narrow-screen layout: the stage row gets a fixed height of 80 px, and boxes 1 to 5 are
        // pinned to its top. Box 6 loses its right-of rule and moves to a second line below box 1,
        // with a 12 px top margin.
        if (screenWidth < 720) {
            RelativeLayout detailType = (RelativeLayout) view
                    .findViewById(R.id.detail_type);
            ViewGroup.LayoutParams relayoutParams = detailType
                    .getLayoutParams();
            relayoutParams.height = 80;
            detailType.setLayoutParams(relayoutParams);
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) item2_cb_1
                    .getLayoutParams();
            layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            item2_cb_1.setLayoutParams(layoutParams1);
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) item2_cb_2
                    .getLayoutParams();
            layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            item2_cb_2.setLayoutParams(layoutParams2);
            RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) item2_cb_3
                    .getLayoutParams();
            layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            item2_cb_3.setLayoutParams(layoutParams3);
            RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) item2_cb_4
                    .getLayoutParams();
            layoutParams4.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            item2_cb_4.setLayoutParams(layoutParams4);
            RelativeLayout.LayoutParams layoutParams5 = (RelativeLayout.LayoutParams) item2_cb_5
                    .getLayoutParams();
            layoutParams5.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            item2_cb_5.setLayoutParams(layoutParams5);
            RelativeLayout.LayoutParams layoutParams6 = (RelativeLayout.LayoutParams) item2_cb_6
                    .getLayoutParams();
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

        // The time filter row of the panel layout is hidden on this screen.
        LinearLayout ll_time= (LinearLayout) view.findViewById(R.id.ll_time);
        ll_time.setVisibility(View.GONE);

        mRefreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        // The adapter starts empty. Every query result, and every clearing of the list, goes
        // through replaceData.
        baoGuanAdapter = new DanZhengEnAdapter(getActivity());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(baoGuanAdapter);
        mRecyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.HORIZONTAL,
                16, getResources().getColor(R.color.bg_grey)));
        // This is the single query path. The pull gesture, the keyboard search action, a spinner
        // change, tv_confirm, ll_chaxun and refreshData all end in autoRefresh, which calls this
        // listener.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            //下拉刷新
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Hides the soft keyboard before the query runs.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(rootView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // The query reads the popup fields, not et_search. Text typed in et_search reaches
                // EntryId only through the watchers that copy it.
                String EntryId = et_baoguan.getText().toString().trim();
                // Storing EntryId in Config.scanResult lets onResume pass it back through
                // refreshData, so the last declaration query runs again when the fragment returns.
                Config.scanResult = EntryId;
                String BillNo = et_tiyun.getText().toString().trim();
                // At least one of EntryId and BillNo must be non-blank after trimming.
                if (ToolUtils.isNullOrEmpty(EntryId)
                        && ToolUtils.isNullOrEmpty(BillNo)) {
                    Toast.makeText(getActivity(), "请输入查询条件",
                            Toast.LENGTH_SHORT).show();
                    // Clears any earlier results before the refresh is ended.
                    List<Object> mData = new ArrayList<>();
                    baoGuanAdapter.replaceData(mData);
                    mRecyclerView.setAdapter(baoGuanAdapter);
                    mRefreshLayout.autoRefresh();
                    mRefreshLayout.finishRefresh();
                } else {
                    // Config.user supplies the Token parameter. Without a user, the code shows a
                    // toast, starts LoginActivity with the extra flag "1" and finishes the host
                    // activity.
                    if (ToolUtils.isNull(Config.user)) {
                        Toast.makeText(getContext(), "浏览模式，请您先登录！", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.putExtra("flag", "1");
                        intent.setClass(getActivity(), LoginActivity.class);
                        getContext().startActivity(intent);
                        getActivity().finish();
                    } else {
                        String message = checkBaoGuanNum(EntryId);
                        // A non-empty message means the declaration number contradicts the chosen
                        // direction. The refresh is ended and no request is sent.
                        if (!ToolUtils.isNullOrEmpty(message)) {
                            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                            mRefreshLayout.finishRefresh();
                            // This early return also skips the setEnableLoadmore call at the end
                            // of the listener.
                            return;
                        }
                        Map<String, String> pa = new HashMap<>();
                        pa.put("EntryId", EntryId);
                        pa.put("BillNo", BillNo);
                        pa.put("Token", Config.user.getToken());
                        // The transport code comes from the first matching pair of boxes: 1 or 5
                        // gives HK, 3 or 6 gives TL, and 4 or 7 gives SY. If none is checked, flag
                        // stays empty, GetDataTask calls no status service, and the query ends in
                        // the failure toast.
                        String flag = "";
                        if (item1_cb_1.isChecked() || item1_cb_5.isChecked()) {
                            flag = "HK";//航空
                        } else if (item1_cb_3.isChecked() || item1_cb_6.isChecked()) {
                            flag = "TL";//铁路
                        } else if (item1_cb_4.isChecked() || item1_cb_7.isChecked()) {
                            flag = "SY";//水运
                        }
                        // Each trigger runs a new task. The parameters and transport code are
                        // captured here, but the direction is read from the spinner only when the
                        // task runs.
                        new GetDataTask(pa, flag).execute();
                    }
                }
                // Load-more paging is turned off; this screen only refreshes.
                mRefreshLayout.setEnableLoadmore(false);
            }
        });
        baoGuanAdapter.openLoadAnimation();
    }

    /**
     * 报关单号验证
     *
     * @param baoGuanNum
     */
    public String checkBaoGuanNum(String baoGuanNum) {
        // Returns an empty string when the number is acceptable or cannot be checked, and a
        // warning otherwise. Only 18-digit all-numeric input is checked: its ninth character
        // (index 8) must be 1 for import and 0 for export. Example: with 进口 selected and a ninth
        // digit of 0, the result is the "this number is export" warning. Empty input or input that
        // is not 18 digits returns "".
        String message = "";
        String flag;

        // Direction flag: "1" when the spinner text is 进口 (import), "0" for any other entry.
        if (("进口").equals(spDown.getSelectedItem().toString())) {
            flag = "1";
        } else {
            flag = "0";
        }
        Pattern pa = Pattern.compile("[0-9]{18}");
        if (pa.matcher(baoGuanNum).matches()) {    // 18位全数字匹配正则
            // The ninth digit is compared with the flag, so any digit other than 0 or 1 fails for
            // both directions.
            String directionDigit = baoGuanNum.substring(8, 9);
            if ("1".equals(flag)) {
                if (!flag.equals(directionDigit)) {
                    message = "该报关单号为出口,请确认！";
                }
            }
            if ("0".equals(flag)) {
                if (!flag.equals(directionDigit)) {
                    message = "该报关单号为进口,请确认！";
                }
            }
        }
        return message;
    }

    /**
     * Keeps two checkbox groups consistent. The transport boxes behave like radio buttons:
     * checking one unchecks the other five, and tapping the chosen one re-checks it. In the stage
     * group, item2_cb_1 excludes all the others.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        switch (buttonView.getId()) {
            case R.id.item1_cb_1:// 航空
                if (isChecked) {
                    buttonView.setSelected(true);
                    buttonView.setChecked(true);
                    // Each flag is cleared before its box is unchecked. The setChecked(false) call
                    // re-enters this method with isChecked false, and a flag that was still true
                    // would make that call re-check the box.
                    checkFlag3 = false;
                    item1_cb_3.setChecked(false);
                    checkFlag4 = false;
                    item1_cb_4.setChecked(false);
                    checkFlag5 = false;
                    item1_cb_5.setChecked(false);
                    checkFlag6 = false;
                    item1_cb_6.setChecked(false);
                    checkFlag7 = false;
                    item1_cb_7.setChecked(false);
                    // Set last, after the re-entrant callbacks for the other boxes have run.
                    checkFlag1 = true;
                } else if (!isChecked && checkFlag1) {
                    item1_cb_1.setChecked(true);
                }
                break;
            // Same pattern as item1_cb_1, for the rail box. In the refresh listener, item1_cb_6
            // maps to the same TL code.
            case R.id.item1_cb_3:// 铁路
                if (isChecked) {
                    buttonView.setSelected(true);
                    buttonView.setChecked(true);
                    checkFlag1 = false;
                    item1_cb_1.setChecked(false);
                    checkFlag4 = false;
                    item1_cb_4.setChecked(false);
                    checkFlag5 = false;
                    item1_cb_5.setChecked(false);
                    checkFlag6 = false;
                    item1_cb_6.setChecked(false);
                    checkFlag7 = false;
                    item1_cb_7.setChecked(false);
                    checkFlag3 = true;
                } else if (!isChecked && checkFlag3) {
                    item1_cb_3.setChecked(true);
                }
                break;
            case R.id.item1_cb_4:// 水运
                if (isChecked) {
                    buttonView.setSelected(true);
                    buttonView.setChecked(true);
                    checkFlag1 = false;
                    item1_cb_1.setChecked(false);
                    checkFlag3 = false;
                    item1_cb_3.setChecked(false);
                    checkFlag5 = false;
                    item1_cb_5.setChecked(false);
                    checkFlag6 = false;
                    item1_cb_6.setChecked(false);
                    checkFlag7 = false;
                    item1_cb_7.setChecked(false);
                    checkFlag4 = true;
                } else if (!isChecked && checkFlag4) {
                    item1_cb_4.setChecked(true);
                }
                break;
            // Boxes 5 to 7 repeat the air, rail and water choices of boxes 1, 3 and 4, and they
            // map to the same codes HK, TL and SY.
            case R.id.item1_cb_5:// 航空
                if (isChecked) {
                    buttonView.setSelected(true);
                    buttonView.setChecked(true);
                    checkFlag1 = false;
                    item1_cb_1.setChecked(false);
                    checkFlag3 = false;
                    item1_cb_3.setChecked(false);
                    checkFlag4 = false;
                    item1_cb_4.setChecked(false);
                    checkFlag6 = false;
                    item1_cb_6.setChecked(false);
                    checkFlag7 = false;
                    item1_cb_7.setChecked(false);
                    checkFlag5 = true;
                } else if (!isChecked && checkFlag5) {
                    item1_cb_5.setChecked(true);
                }
                break;
            case R.id.item1_cb_6:// 铁路
                if (isChecked) {
                    buttonView.setSelected(true);
                    buttonView.setChecked(true);
                    checkFlag1 = false;
                    item1_cb_1.setChecked(false);
                    checkFlag3 = false;
                    item1_cb_3.setChecked(false);
                    checkFlag4 = false;
                    item1_cb_4.setChecked(false);
                    checkFlag5 = false;
                    item1_cb_5.setChecked(false);
                    checkFlag7 = false;
                    item1_cb_7.setChecked(false);
                    checkFlag6 = true;
                } else if (!isChecked && checkFlag6) {
                    item1_cb_6.setChecked(true);
                }
                break;
            case R.id.item1_cb_7:// 水运
                if (isChecked) {
                    buttonView.setSelected(true);
                    buttonView.setChecked(true);
                    checkFlag1 = false;
                    item1_cb_1.setChecked(false);
                    checkFlag3 = false;
                    item1_cb_3.setChecked(false);
                    checkFlag4 = false;
                    item1_cb_4.setChecked(false);
                    checkFlag5 = false;
                    item1_cb_5.setChecked(false);
                    checkFlag6 = false;
                    item1_cb_6.setChecked(false);
                    checkFlag7 = true;
                } else if (!isChecked && checkFlag7) {
                    item1_cb_7.setChecked(true);
                }
                break;
            // The stage group has no re-check when a box is unchecked, so it can end up with no
            // box checked.
            case R.id.item2_cb_1:// 入仓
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
            case R.id.item2_cb_2:// 离仓
            case R.id.item2_cb_3:// 换单
            case R.id.item2_cb_4:// 查验
            case R.id.item2_cb_5:// 审核
            case R.id.item2_cb_6:// 放行
                // Any of stages 2 to 6 clears item2_cb_1 but leaves the other stage boxes alone,
                // so several of them can be checked together.
                if (isChecked) {
                    buttonView.setSelected(true);
                    buttonView.setChecked(true);
                    item2_cb_1.setChecked(false);
                }
                break;
        }
    }

    /**
     * Any RESULT_OK return is handled as the scan started by iv_saomiao. The "result" extra is
     * stored in Config.scanResult and queried at once through refreshData.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {// 调到扫描结果
            Config.scanResult = data.getExtras().getString("result");
            refreshData(Config.scanResult);//刷新数据
        }
    }

    /**
     * Dispatches every click by view id. The popup cases hide the search box cursor while the
     * panel is open and restore it, with the selection at the end, when the panel closes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_baoguan:
                // Turns popup focus back on (tv_reset turns it off) so the field can take keyboard
                // input again.
                pop.setFocusable(true);
                et_baoguan.setCursorVisible(true);
                break;
            case R.id.et_search:
                et_search.requestFocus();
                et_search.setCursorVisible(true);
                et_search.setSelection(et_search.getText().length());
                break;
            case R.id.et_tiyun:
                pop.setFocusable(true);
                et_tiyun.setCursorVisible(true);
                break;
            case R.id.fab_shaixuan:
            case R.id.ll_filter:
                // Toggle: shows the panel below ll_chaxun, offset by 30 px on each axis, or
                // dismisses it if it is already showing.
                if (pop == null || !pop.isShowing()) {
                    pop.showAsDropDown(ll_chaxun, 30, 30, Gravity.CENTER);
                    pop.setFocusable(true);
                    et_search.setCursorVisible(false);
                } else {
                    pop.dismiss();
                    et_search.setCursorVisible(true);
                    et_search.setSelection(et_search.getText().length());
                }
                break;
            case R.id.ib_baoguan:
                // Clearing et_baoguan also clears et_search through baoguannWatcher.
                et_baoguan.setText("");
                ib_baoguan.setVisibility(View.GONE);
                break;
            case R.id.ib_cancleButton:
                // Clearing the search box also empties et_baoguan through searchWatcher, which
                // hides the clear buttons too.
                et_search.setText("");
                ib_cancleButton.setVisibility(View.INVISIBLE);
                break;
            case R.id.ib_tiyun:
                et_tiyun.setText("");
                ib_tiyun.setVisibility(View.GONE);
                break;
            case R.id.iv_saomiao:
                // Starts the scanner with request code 0; the result comes back through
                // onActivityResult.
                Intent openCameraIntent = new Intent();
                openCameraIntent.setClass(getContext(), CaptureActivity.class);
                startActivityForResult(openCameraIntent, 0);
                break;
            case R.id.tv_reset:// 重置
                // Reset restores the defaults: empty fields, transport box 1 and stage box 1
                // checked, and every clear button hidden. If item1_cb_1 was not already checked,
                // checking it unchecks the other transport boxes through onCheckedChanged before
                // the explicit false calls run.
                pop.setFocusable(false);
                et_baoguan.setText("");
                et_tiyun.setText("");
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
            case R.id.tv_confirm:// 查询
            case R.id.ll_chaxun:
                // The panel's confirm button and ll_chaxun both start a query and close the popup.
                mRefreshLayout.autoRefresh();
                pop.dismiss();
                break;
            default:
                break;
        }

    }

    /**
     * Copies et_baoguan's text into et_search. onTextChanged removes searchWatcher before setText
     * so the copy does not bounce back, and afterTextChanged adds it again. Each edit removes and
     * re-adds it once, which leaves a single registration.
     */
    private TextWatcher baoguannWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            et_search.addTextChangedListener(searchWatcher);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            try {
                et_search.removeTextChangedListener(searchWatcher);
                et_search.setText(s);
                et_search.setSelection(s.length());
                // Both clear buttons follow the shared text: shown while it is non-empty, hidden
                // once it is empty, for example after ib_baoguan or tv_reset clears the field.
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
    };
    /**
     * Watches et_tiyun, but only to make ib_tiyun visible when text appears. The button is hidden
     * again by its own click or by tv_reset.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                if (et_tiyun.getText().toString().length() > 0) {
                    ib_tiyun.setVisibility(View.VISIBLE);
                }
            } catch (Exception ex) {
            }
        }
    };

    /**
     * Same as baoguannWatcher in the other direction. Edits to the search box, including text set
     * by refreshData, are copied into et_baoguan, the field the refresh listener reads.
     */
    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            et_baoguan.addTextChangedListener(baoguannWatcher);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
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
    };

    /**
     * Puts transType and the result of one status call into maps and updates isSuccess and msg.
     * Code 0 with data stores the result and sets isSuccess. Code 0 without data stores null and
     * leaves isSuccess as it was. Any other code stores null, clears isSuccess and keeps the
     * server message.
     */
    public Map setModelPub(Map maps, String transType, Result result) {
        maps.put("transType", transType);
        if (result.getCode() == 0) {
            if (!ToolUtils.isNullOrEmpty(result.getData())) {
                isSuccess = true;
                maps.put("result", result);
            } else {
                maps.put("result", null);
            }
        } else {
            maps.put("result", null);
            isSuccess = false;
            msg = result.getMessage();
        }
        return maps;
    }

    /**
     * Runs the two-stage query off the UI thread. Stage one looks up declarations by
     * EntryId/BillNo through "CustomDeclStatus". Stage two queries the transport-specific status
     * service for the bill number of the first declaration returned, the one the card shows.
     */
    private class GetDataTask extends AsyncTask<Void, Void, Object> {

        /**
         * Request parameters (EntryId, BillNo, Token) from the refresh listener. Stage two reuses
         * them with BillNo replaced.
         */
        private Map<String, String> param;
        /**
         * Transport code HK, TL or SY from the transport boxes, or empty when none matched.
         */
        private String flag;

        GetDataTask(Map<String, String> pa, String flag) {
            super();
            param = pa;
            this.flag = flag;
        }

        @Override
        protected Object doInBackground(Void... voids) {
            List<WuliuDanzheng> mdData = null;
            // 每次查询重新判断，找不到单证时不沿用上次的结果
            isSuccess = false;
            msg = "未查询到相关单证信息";
            // The direction is read once here. It picks between the import services IAirStatus,
            // ITrainStatus and IShipStatus and the export services.
            String selectedText = spDown.getSelectedItem().toString();
            Map maps = new HashMap<String, String>();
            try {
                // Stage one sends the refresh listener's parameters to the CustomDeclStatus
                // service.
                JSONObject jsonObjct = new JSONObject(param);
                Result dResult = new DataWare().GetSaveDataByJson(getActivity(), jsonObjct, "CustomDeclStatus");
                System.out.println("看下dResult的数据：" + dResult.getData());
                if (dResult.getCode() == 0) {
                    // Code 0 with non-empty data counts as found. If the data does not parse as a
                    // JSON array, the JSONException skips the rest with isSuccessDz already true
                    // but isSuccess still false, so onPostExecute takes the failure branch.
                    if (!ToolUtils.isNullOrEmpty(dResult.getData())) {
                        isSuccessDz = true;
                        JSONArray dData = new JSONArray(dResult.getData());
                        // Gson maps the array into WuliuDanzheng objects. They are stored under
                        // publicList and also supply the bill number for stage two.
                        mdData = new Gson().fromJson(dData.toString(), new TypeToken<ArrayList<WuliuDanzheng>>() {
                        }.getType());
                        maps.put("publicList", mdData);
                    } else {
                        isSuccessDz = false;
                        msg = dResult.getMessage();
                    }
                } else {
                    isSuccessDz = false;
                    msg = dResult.getMessage();
                }
                // Stage two runs only after a successful lookup. If mdData is empty, the loops
                // below never run and isSuccess stays false.
                if (isSuccessDz) {
                    String serviceId;
                    if ("进口".equals(selectedText)) {
                        if (flag.equals("HK")) {//航空
                            serviceId = "IAirStatus";
                            // The card shows the first declaration of mdData (the adapter reads
                            // element 0), so only its bill number's status is asked for.
                            for (WuliuDanzheng wuliu : mdData) {
                                String billno = wuliu.getBill_no();
                                // jsonObjct is reused, so EntryId and Token are sent unchanged and
                                // only BillNo is replaced by the declaration's bill number.
                                jsonObjct.put("BillNo", billno);
                                Result result = new DataWare().GetSaveDataByJson(getActivity(), jsonObjct, serviceId);
                                System.out.println("看下result的数据：" + result.getData());
                                if (result.getCode() == 0) {
                                    maps.put("transType", "HKJK");
                                    // Both branches under code 0 set isSuccess. With empty status
                                    // data the declarations are still shown, with result set to
                                    // null.
                                    if (!ToolUtils.isNullOrEmpty(result.getData())) {
                                        isSuccess = true;
                                        maps.put("result", result);
                                    } else {
                                        maps.put("result", null);
                                        isSuccess = true;
                                        msg = result.getMessage();
                                    }
                                } else {
                                    // A non-zero code leads to the failure branch, whose toast
                                    // shows this server message.
                                    maps.put("result", null);
                                    isSuccess = false;
                                    msg = result.getMessage();
                                }
                                break;// 卡片只显示第一个提运单
                            }

                        } else if (flag.equals("TL")) {//铁路
                            // Rail import: same handling as the air branch, with transType TLJK.
                            serviceId = "ITrainStatus";
                            for (WuliuDanzheng wuliu : mdData) {
                                String billno = wuliu.getBill_no();
                                jsonObjct.put("BillNo", billno);
                                Result result = new DataWare().GetSaveDataByJson(getActivity(), jsonObjct, serviceId);
                                System.out.println("看下result的数据：" + result.getData());
                                if (result.getCode() == 0) {
                                    maps.put("transType", "TLJK");
                                    if (!ToolUtils.isNullOrEmpty(result.getData())) {
                                        isSuccess = true;
                                        maps.put("result", result);

                                    } else {
                                        maps.put("result", null);
                                        isSuccess = true;
                                        msg = result.getMessage();
                                    }
                                } else {
                                    maps.put("result", null);
                                    isSuccess = false;
                                    msg = result.getMessage();
                                }
                                break;// 卡片只显示第一个提运单
                            }
                        } else if (flag.equals("SY")) {//水运
                            // Water import: same handling, with transType SYJK.
                            serviceId = "IShipStatus";
                            for (WuliuDanzheng wuliu : mdData) {
                                String billno = wuliu.getBill_no();
                                jsonObjct.put("BillNo", billno);
                                Result result = new DataWare().GetSaveDataByJson(getActivity(), jsonObjct, serviceId);
                                if (result.getCode() == 0) {
                                    maps.put("transType", "SYJK");
                                    if (!ToolUtils.isNullOrEmpty(result.getData())) {
                                        isSuccess = true;
                                        maps.put("result", result);
                                    } else {
                                        maps.put("result", null);
                                        isSuccess = true;
                                        msg = result.getMessage();
                                    }
                                } else {
                                    maps.put("result", null);
                                    isSuccess = false;
                                    msg = result.getMessage();
                                }
                                break;// 卡片只显示第一个提运单
                            }
                        }

                    } else {
                        // Export side: the same three modes, using the services eairstatus,
                        // ETrainStatus and eshipstatus and the transType values HKCK, TLCK and
                        // SYCK.
                        if (flag.equals("HK")) {//航空
                            serviceId = "eairstatus";
                            for (WuliuDanzheng wuliu : mdData) {
                                String billno = wuliu.getBill_no();
                                jsonObjct.put("BillNo", billno);
                                Result result = new DataWare().GetSaveDataByJson(getActivity(), jsonObjct, serviceId);
                                System.out.println("看下result的数据：" + result.getData());
                                if (result.getCode() == 0) {
                                    maps.put("transType", "HKCK");
                                    if (!ToolUtils.isNullOrEmpty(result.getData())) {
                                        isSuccess = true;
                                        maps.put("result", result);
                                    } else {
                                        maps.put("result", null);
                                        isSuccess = true;
                                        msg = result.getMessage();
                                    }
                                } else {
                                    maps.put("result", null);
                                    isSuccess = false;
                                    msg = result.getMessage();
                                }
                                break;// 卡片只显示第一个提运单
                            }

                        } else if (flag.equals("TL")) {//铁路
                            serviceId = "ETrainStatus";
                            for (WuliuDanzheng wuliu : mdData) {
                                String billno = wuliu.getBill_no();
                                jsonObjct.put("BillNo", billno);
                                Result result = new DataWare().GetSaveDataByJson(getActivity(), jsonObjct, serviceId);
                                System.out.println("看下result的数据：" + result.getData());
                                if (result.getCode() == 0) {
                                    maps.put("transType", "TLCK");
                                    if (!ToolUtils.isNullOrEmpty(result.getData())) {
                                        isSuccess = true;
                                        maps.put("result", result);
                                    } else {
                                        maps.put("result", null);
                                        isSuccess = true;
                                        msg = result.getMessage();
                                    }
                                } else {
                                    maps.put("result", null);
                                    isSuccess = false;
                                    msg = result.getMessage();
                                }
                                break;// 卡片只显示第一个提运单
                            }
                        } else if (flag.equals("SY")) {//水运
                            serviceId = "eshipstatus";
                            for (WuliuDanzheng wuliu : mdData) {
                                String billno = wuliu.getBill_no();
                                jsonObjct.put("BillNo", billno);
                                Result result = new DataWare().GetSaveDataByJson(getActivity(), jsonObjct, serviceId);
                                System.out.println("看下result的数据：" + result.getData());
                                if (result.getCode() == 0) {
                                    maps.put("transType", "SYCK");
                                    if (!ToolUtils.isNullOrEmpty(result.getData())) {
                                        isSuccess = true;
                                        maps.put("result", result);
                                    } else {
                                        maps.put("result", null);
                                        isSuccess = true;
                                        msg = result.getMessage();
                                    }
                                } else {
                                    maps.put("result", null);
                                    isSuccess = false;
                                    msg = result.getMessage();
                                }
                                break;// 卡片只显示第一个提运单
                            }

                        }
                    }


                }


            } catch (JSONException e) {
                // A parse failure is only logged. The partly filled map is still returned, and the
                // shared flags decide what is shown.
                e.printStackTrace();
            }
            // Wrapped in a list so that the whole map becomes a single item for replaceData.
            List<Object> retData = new ArrayList<>();
            retData.add(maps);
            return retData;
        }

        /**
         * Runs on the UI thread after doInBackground has finished, so the flags and msg written
         * there are visible here.
         */
        @Override
        protected void onPostExecute(Object newData) {
            // 页面已离开
            if (getActivity() == null) {
                return;
            }
            // Ends the refresh indicator for both outcomes.
            mRefreshLayout.finishRefresh();
            // Results are shown only when both stages succeeded.
            if (isSuccessDz && isSuccess) {
                // The task's list replaces the adapter content as a whole.
                List<Object> mData = (List<Object>) newData;
                baoGuanAdapter.replaceData(mData);
            } else {
                List<Object> mData = new ArrayList<Object>();
                baoGuanAdapter.replaceData(mData);
                mRecyclerView.setAdapter(baoGuanAdapter);
                // On failure the list is cleared. The autoRefresh below is ignored, since
                // finishRefresh above leaves the layout finishing, so the query is not rerun.
                mRefreshLayout.autoRefresh();
                // msg holds either the default not-found text or the last server message from
                // whichever stage failed.
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * When the fragment resumes with a non-empty Config.scanResult (the refresh listener sets it
     * to the last EntryId), the query runs again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!ToolUtils.isNullOrEmpty(Config.scanResult)) {
            refreshData(Config.scanResult);//刷新数据
        }
        // When Config.startJQR is set, every resume dismisses the floating window managed by
        // FloatWindowManager.
        if (Config.startJQR) {
            FloatWindowManager.getInstance().dismissWindow();
        }
    }



}
