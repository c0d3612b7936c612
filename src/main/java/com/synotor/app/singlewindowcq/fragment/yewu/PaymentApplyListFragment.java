/*
 * Shows a paged list of payment applications in a RecyclerView, loaded from one of two services
 * chosen by the flag, with a pop-up filter panel whose fields become the request parameters.
 * Pull-down, the keyboard search action, the filter's confirm and reset buttons and the adapter's
 * refresh callback all go through autoRefresh to the refresh listener. That listener builds a
 * parameter map with getData on the main thread and hands it to a GetDataTask; load-more does the
 * same with mIsStart cleared. The task derives the page number from mCurIndex, calls DataWare on a
 * worker thread and, in onPostExecute, replaces or appends rows and closes the refresh or
 * load-more state. mIsStart, isSuccess, msg, total and mCurIndex are fields shared by the
 * listeners and the task rather than passed along, so each task acts on whatever the latest
 * trigger set.
 */
package com.synotor.app.singlewindowcq.fragment.yewu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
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
 * The constructors take arguments, so Lint's rule that fragments need only a no-argument
 * constructor is suppressed. The flag is also kept in the arguments, so after the system
 * recreates the fragment through the empty constructor onCreate gets it back. A null flag (the
 * context-only constructor) selects the applied-list service.
 */
@SuppressLint("ValidFragment")
public class PaymentApplyListFragment extends Fragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    private Context mContext;
    private List<PayBean> mData = new ArrayList<>();//数据
    private MoneyAdapter moneyAdapter;
    private LayoutInflater inflater;
    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private View rootView;
    private LinearLayout ll_chaxun;
    private FloatingActionButton fab_shaixuan;
    private TextView tv_confirm, tv_reset;
    private PopupWindow pop;
    private View view;
    /**
     * List type: "A1" selects the PaymentApplyList service in initView, and any other value, null
     * included, selects paymentappliedlist; the same value is also handed to MoneyAdapter.
     */
    private String mFlag;
    /**
     * Error text for the toast in onPostExecute; doInBackground writes it only on failure, so
     * after a success it keeps its previous value.
     */
    private String msg = "";
    /**
     * Outcome of the latest doInBackground, read back in onPostExecute to choose between updating
     * the list and showing msg.
     */
    private Boolean isSuccess;
    /**
     * True for a refresh (request page 1 and replace the list), false for load-more (request the
     * next page and append); the listeners set it before each task, and onPostExecute reads it
     * again.
     */
    private boolean mIsStart = true;
    /**
     * Filled from record_count of each successful response and compared with the adapter's item
     * count to decide when load-more is exhausted.
     */
    private int total;//总条数
    /**
     * Grows by Config.LoadDataCount for each page requested; a refresh resets it to one page and a
     * failed load-more steps it back.
     */
    private int mCurIndex = 0;//记录已经加载多少条
    /**
     * Text fields of the filter pop-up; getData sends et_bgdh as entry_id, et_bjh as decl_no,
     * et_baoguan as bill_no and et_jingyingname as trade_name.
     */
    private EditText et_baoguan, et_bgdh, et_bjh, et_jingyingname;
    /**
     * One clear button per text field, shown once that field has text and hidden when clicked or
     * on reset.
     */
    private ImageButton ib_baoguan, ib_bgdh, ib_bjh, ib_jingyingname;

    public PaymentApplyListFragment(Context context) {
        this.mContext = context;
    }

    public PaymentApplyListFragment(Context context, String flag) {
        this.mContext = context;
        this.mFlag = flag;
        Bundle args = new Bundle();
        args.putString("flag", flag);
        setArguments(args);
    }

    public PaymentApplyListFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mFlag = getArguments().getString("flag");
        }
    }

    /**
     * The inflater is kept because initView inflates the pop-up with it, and initView must run
     * after rootView is set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.bank_list, container, false);
        initView();
        return rootView;
    }

    /**
     * These choice values are written by onCheckedChanged and set to empty strings by reset; they
     * stay null until a box in their group is checked.
     */
    private String i_e_flag;//进出口/进口/出口
    private String declare_status;//企业接单/已制单/已调度/申报中/已申报/报关完成/终止报关
    private String is_repair_fees;//是否有修理费用/有/无
    /**
     * Three groups: item1 boxes set i_e_flag, item2 boxes set declare_status and item3 boxes set
     * is_repair_fees.
     */
    private CheckBox item1_cb_1;
    private CheckBox item1_cb_2;
    private CheckBox item1_cb_3;
    private CheckBox item2_cb_1;
    private CheckBox item2_cb_2;
    private CheckBox item2_cb_3;
    private CheckBox item2_cb_4;
    private CheckBox item2_cb_5;
    private CheckBox item2_cb_6;
    private CheckBox item2_cb_7;
    private CheckBox item3_cb_1;
    private CheckBox item3_cb_2;
    private CheckBox item3_cb_3;
    /**
     * Search box above the list; its text is kept equal to et_bgdh, so a search term reaches the
     * request as entry_id.
     */
    private SearchEditText decl_search;

    /**
     * Makes each CheckBox group act like a radio group: checking a box stores its code in the
     * group's field and unchecks its siblings. Each sibling being unchecked re-enters this method
     * with isChecked false, which does nothing, so a value is only replaced by the next checked
     * box. Example: checking item2_cb_4 sets declare_status to "2" and clears item2_cb_1 to
     * item2_cb_3 and item2_cb_5 to item2_cb_7.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.item1_cb_1:
                if (isChecked) {
                    // The first box of each group stores an empty string, the same value reset
                    // writes.
                    i_e_flag = "";
                    // setSelected drives the selected look; setChecked(true) on a box that is
                    // already checked does not call the listener again.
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
     * Shared by et_baoguan, et_bjh and et_jingyingname; on any change it checks all four text
     * fields and shows the clear button of each one that has text. It never hides a button; a
     * click on the button or reset does that.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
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
     * Attached to et_bgdh; copies its text into decl_search and shows or hides ib_bgdh by length.
     * searchWatcher is detached before setText so the copy does not echo back into et_bgdh and
     * loop, and afterTextChanged attaches it again.
     */
    private TextWatcher baoguannWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
                decl_search.removeTextChangedListener(searchWatcher);
                decl_search.setIconLeft(true);
                decl_search.setText(s);
                // Replacing the text would otherwise leave the cursor at the start, so it is moved
                // to the end.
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
            // Reattaches the searchWatcher removed in onTextChanged; the remove and add must stay
            // paired or the search box ends up with two copies of the watcher or none.
            decl_search.addTextChangedListener(searchWatcher);
        }
    };

    /**
     * Mirror of baoguannWatcher in the other direction: text typed in decl_search is copied into
     * et_bgdh with baoguannWatcher detached for the copy, and the clear button follows its length.
     */
    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            try {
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

    /**
     * Reads the filter views, so it is called on the main thread before a task starts; the task
     * later adds page_index to this same map. The choice values are whatever onCheckedChanged or
     * reset last stored, and the token comes from Config.user, which must be set by then.
     */
    public Map<String, String> getData() {
        Map<String, String> pa = new HashMap<>();
        pa.put("entry_id", et_bgdh.getText().toString());
        pa.put("decl_no", et_bjh.getText().toString());
        pa.put("bill_no", et_baoguan.getText().toString());
        pa.put("i_e_flag", i_e_flag);
        pa.put("trade_name", et_jingyingname.getText().toString());
        pa.put("is_repair_fees", is_repair_fees);
        pa.put("token", Config.user.getToken());
        return pa;
    }

    /**
     * Service name passed to DataWare, fixed from mFlag each time the view is built.
     */
    private String serviceID;

    /*************************************
     * 初始化一些控件信息
     ***********************************/
    public void initView() {
        // The bank_list layout carries its own title bar, which this screen hides.
        RelativeLayout title = (RelativeLayout) rootView.findViewById(R.id.rl_title);
        title.setVisibility(View.GONE);
        if ("A1".equals(mFlag)) {
            serviceID = "PaymentApplyList";
        } else {
            serviceID = "paymentappliedlist";
        }
        mRefreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);

        ll_chaxun = (LinearLayout) rootView.findViewById(R.id.ll_chaxun);
        ll_chaxun.setOnClickListener(this);

        fab_shaixuan = (FloatingActionButton) rootView.findViewById(R.id.fab_shaixuan);
        fab_shaixuan.setOnClickListener(this);

        decl_search = (SearchEditText) rootView.findViewById(R.id.decl_search);
        decl_search.setHint("请输入搜索报关单号/报检号/提单号");
        decl_search.setOnClickListener(this);
        decl_search.addTextChangedListener(searchWatcher);
        // The keyboard's search action starts the same refresh as a pull-down; returning true
        // consumes it, and other actions fall through to default handling.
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

        // Inflated without a parent, so the root's XML layout params are not applied; the pop-up
        // sets its width and height explicitly below.
        view = inflater.inflate(R.layout.activity_yewu_shaixuan_blank, null);
        // The filter layout also holds date and jfzt sections that this list does not use, so they
        // are hidden.
        RelativeLayout rl_startdate = (RelativeLayout) view.findViewById(R.id.rl_startdate);
        rl_startdate.setVisibility(View.GONE);
        RelativeLayout rl_enddate = (RelativeLayout) view.findViewById(R.id.rl_enddate);
        rl_enddate.setVisibility(View.GONE);
        TextView tv_jfzt = (TextView) view.findViewById(R.id.tv_jfzt);
        tv_jfzt.setVisibility(View.GONE);
        RelativeLayout rl_jfzt = (RelativeLayout) view.findViewById(R.id.rl_jfzt);
        rl_jfzt.setVisibility(View.GONE);
        et_baoguan = (EditText) view.findViewById(R.id.et_baoguan);
        et_bgdh = (EditText) view.findViewById(R.id.et_bgdh);
        et_bjh = (EditText) view.findViewById(R.id.et_bjh);
        et_jingyingname = (EditText) view.findViewById(R.id.et_jingyingname);
        et_baoguan.setOnClickListener(this);
        et_bgdh.setOnClickListener(this);
        et_bjh.setOnClickListener(this);
        et_jingyingname.setOnClickListener(this);

        // et_bgdh gets baoguannWatcher instead of textWatcher because it also mirrors the search
        // box.
        et_baoguan.addTextChangedListener(textWatcher);
        et_bgdh.addTextChangedListener(baoguannWatcher);
        et_bjh.addTextChangedListener(textWatcher);
        et_jingyingname.addTextChangedListener(textWatcher);

        ib_baoguan = (ImageButton) view.findViewById(R.id.ib_baoguan);
        ib_baoguan.setOnClickListener(this);
        ib_bgdh = (ImageButton) view.findViewById(R.id.ib_bgdh);
        ib_bgdh.setOnClickListener(this);
        ib_bjh = (ImageButton) view.findViewById(R.id.ib_bjh);
        ib_bjh.setOnClickListener(this);
        ib_jingyingname = (ImageButton) view.findViewById(R.id.ib_jingyingname);
        ib_jingyingname.setOnClickListener(this);

        item1_cb_1 = (CheckBox) view.findViewById(R.id.item1_cb_1);
        item1_cb_1.setOnCheckedChangeListener(this);
        item1_cb_2 = (CheckBox) view.findViewById(R.id.item1_cb_2);
        item1_cb_2.setOnCheckedChangeListener(this);
        item1_cb_3 = (CheckBox) view.findViewById(R.id.item1_cb_3);
        item1_cb_3.setOnCheckedChangeListener(this);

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
        item2_cb_7 = (CheckBox) view.findViewById(R.id.item2_cb_7);
        item2_cb_7.setOnCheckedChangeListener(this);

        item3_cb_1 = (CheckBox) view.findViewById(R.id.item3_cb_1);
        item3_cb_1.setOnCheckedChangeListener(this);
        item3_cb_2 = (CheckBox) view.findViewById(R.id.item3_cb_2);
        item3_cb_2.setOnCheckedChangeListener(this);
        item3_cb_3 = (CheckBox) view.findViewById(R.id.item3_cb_3);
        item3_cb_3.setOnCheckedChangeListener(this);

        tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);
        tv_reset = (TextView) view.findViewById(R.id.tv_reset);
        tv_reset.setOnClickListener(this);


        // Built once per view and reused: the fab toggles it, and confirm and ll_chaxun close it.
        pop = new PopupWindow(view);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_light));
        pop.setContentView(view);
        // Focusable so the text fields inside the pop-up can receive keyboard input; onClick sets
        // it again before showing and on each field tap.
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);// 设置点击popupwindow外屏幕其他地方时dismiss
        pop.setAnimationStyle(R.style.popwin_anim);

        moneyAdapter = new MoneyAdapter(getActivity(), mFlag);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));//这里用线性显示 类似于listview
        mRecyclerView.setAdapter(moneyAdapter);
        mRecyclerView.addItemDecoration(new RecycleViewDivider(getActivity(),
                LinearLayoutManager.VERTICAL, 10, getResources().getColor(R.color.bg_grey)));

        // Starts the first load as soon as the view is built.
        mRefreshLayout.autoRefresh();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Marks the coming task as a refresh: page 1, replace the list.
                mIsStart = true;
                InputMethodManager manager = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE); // 隐藏软键盘
                manager.hideSoftInputFromWindow(rootView.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                // getData runs here on the main thread because it reads the EditTexts; the task
                // only works with the resulting map.
                new GetDataTask(getData()).execute();
            }
        });

        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more: the task advances mCurIndex by one page and the rows are appended.
                mIsStart = false;
                new GetDataTask(getData()).execute();
            }
        });

        // Lets the adapter ask for a full reload; going through autoRefresh applies the same
        // listener and page reset.
        moneyAdapter.setOnRefreshListener(new MoneyAdapter.RefreshListener() {
            @Override
            public void refresh() {
                mRefreshLayout.autoRefresh();
            }
        });
        /**
         * 打开加载动画
         */
        moneyAdapter.openLoadAnimation();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.decl_search:
                decl_search.requestFocus();
                decl_search.setCursorVisible(true);
                decl_search.setSelection(decl_search.getText().length());
                break;
            case R.id.fab_shaixuan:
                // Toggles the filter pop-up; while it is open the search box hides its cursor, and
                // on close the cursor comes back at the end of the text.
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                    decl_search.setCursorVisible(true);
                    decl_search.setSelection(decl_search.getText().length());
                } else {
                    pop.setFocusable(true);
                    // Drops the pop-up below ll_chaxun, offset by 30 pixels on each axis.
                    pop.showAsDropDown(ll_chaxun, 30, 30, Gravity.CENTER);
                    decl_search.setCursorVisible(false);
                }
                break;
            case R.id.et_baoguan:
                // Each tap on a filter field makes the pop-up focusable again and shows that
                // field's cursor.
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
                // Clearing the text fires that field's watcher first; v is the clicked clear
                // button, so v.findViewById returns the button itself and hides it.
                et_baoguan.setText("");
                v.findViewById(R.id.ib_baoguan).setVisibility(View.GONE);
                break;
            case R.id.ib_bgdh:
                // Clearing et_bgdh also empties decl_search through baoguannWatcher.
                et_bgdh.setText("");
                v.findViewById(R.id.ib_bgdh).setVisibility(View.GONE);
                break;
            case R.id.ib_bjh:
                et_bjh.setText("");
                v.findViewById(R.id.ib_bjh).setVisibility(View.GONE);
                break;
            case R.id.ib_jingyingname:
                et_jingyingname.setText("");
                v.findViewById(R.id.ib_jingyingname).setVisibility(View.GONE);
                break;
            case R.id.tv_reset:
                // Clears every filter value and field, then checks the first box of each group;
                // that check runs onCheckedChanged, which stores the empty value again and
                // unchecks its siblings before the explicit unchecks. Ends with a refresh so the
                // list matches the cleared filter while the pop-up stays open.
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
                mRefreshLayout.autoRefresh();
                break;
            case R.id.ll_chaxun:
            // Both start a refresh with the current filter and close the pop-up; dismiss on a
            // pop-up that is not showing has no effect.
            case R.id.tv_confirm:
                mRefreshLayout.autoRefresh();
                pop.dismiss();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the fragment comes back to the foreground with Config.startJQR set, the
        // FloatWindowManager window is closed.
        if (Config.startJQR) {
            FloatWindowManager.getInstance().dismissWindow();
        }
    }

    /**
     * 获取列表数据
     */
    private class GetDataTask extends AsyncTask<Void, Void, List<PayBean>> {
        /**
         * Built by getData on the main thread; doInBackground adds page_index to it before
         * sending.
         */
        private Map<String, String> param;

        GetDataTask(Map<String, String> pa) {
            this.param = pa;
        }

        @Override
        protected List<PayBean> doInBackground(Void... voids) {
            // Local list that shadows the mData field; the outcome also travels through isSuccess,
            // msg and total.
            List<PayBean> mData = new ArrayList<>();
            try {
                if (mIsStart) {//首次加载
                    // Refresh: page 1, with mCurIndex counting one page as loaded.
                    param.put("page_index", "1");
                    mCurIndex = Config.LoadDataCount;
                } else {//加载更多
                    // With a page size of 10: a refresh sets mCurIndex to 10 and asks for page 1;
                    // the next load-more makes it 20 and asks for page 20 / 10 = 2, and the one
                    // after that makes it 30 and asks for page 3.
                    mCurIndex = mCurIndex + Config.LoadDataCount;
                    param.put("page_index", String.valueOf((int) Math.ceil(mCurIndex / Config.LoadDataCount)));
                }
                JSONObject jsonObjct = new JSONObject(param);
                DataWare dataWare = new DataWare();
                // Runs on the worker thread; the Result's code and data choose among the three
                // branches below.
                Result result = dataWare.GetSaveDataByJson(getActivity(), jsonObjct, serviceID);
                // Code 0 with non-empty data is parsed; code 1 fails with the server message; any
                // other code, or code 0 with empty data, counts as success with an empty list,
                // which empties the screen on a refresh.
                if (result.getCode() == 0 && !ToolUtils.isNullOrEmpty(result.getData())) {//成功获取到数据
                    isSuccess = true;
                    JSONObject data = new JSONObject(result.getData());
                    // A response without record_count or list throws JSONException and lands in
                    // the failure branch.
                    total = data.getInt("record_count");
                    JSONArray jsonArray = data.getJSONArray("list");
                    if (jsonArray.length() > 0) {
                        // The TypeToken keeps the generic element type, so Gson builds PayBean
                        // objects rather than maps.
                        mData = new Gson().fromJson(jsonArray.toString(), new TypeToken<ArrayList<PayBean>>() {
                        }.getType());
                    } else {
                        mData = new ArrayList<>();
                    }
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

        /**
         * Runs on the main thread and acts on mIsStart as it stands now, closing the refresh or
         * load-more animation in every branch.
         */
        @Override
        protected void onPostExecute(List<PayBean> newData) {
            if (isSuccess) {//刷新成功
                if (mIsStart) {//首次加载
                    moneyAdapter.replaceData(newData);
                    mRefreshLayout.resetNoMoreData();//恢复上拉状态
                    mRefreshLayout.finishRefresh();
                } else {//加载更多
                    moneyAdapter.addData(newData);
                    // With total 25 and pages of 10: after pages 1, 2 and 3 the adapter holds 25
                    // items, 25 >= 25, so load-more stays off until the next refresh calls
                    // resetNoMoreData.
                    if (moneyAdapter.getItemCount() >= total) {
                        mRefreshLayout.finishLoadmoreWithNoMoreData();//设置之后，直到更新数据或者重置了界面才会被重置
                    } else {
                        mRefreshLayout.finishLoadmore();
                    }
                }
            } else {//失败
                if (mIsStart) {//首次加载
                    mRefreshLayout.finishRefresh();
                } else {//加载更多
                    // The page failed, so the next load-more asks for it again.
                    mCurIndex = mCurIndex - Config.LoadDataCount;
                    mRefreshLayout.finishLoadmore();
                }
                // msg is the server message of a code 1 response, or the parse error. No toast
                // once the user has left the screen and the fragment has no context.
                if (getContext() != null) {
                    Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
                }
            }
        }

    }
}
