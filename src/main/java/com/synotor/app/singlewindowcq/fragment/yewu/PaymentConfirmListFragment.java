/*
 * Shows a paged list of payment records in a RecyclerView, fetched through DataWare with filters
 * taken from a popup panel. The popup's four text fields and three checkbox groups set the values
 * that getData reads, and the entry number field and the top search box copy each other's text. A
 * pull-to-refresh loads page 1 and replaces the rows, while a load-more appends the next page.
 * GetDataTask runs each request in the background and shares mIsStart, mCurIndex, total, isSuccess
 * and msg with the UI thread. initView, called from onCreateView, must build every view and the
 * popup before any click or refresh, and mFlag "C1" selects one service name while any other value
 * selects another.
 */
package com.synotor.app.singlewindowcq.fragment.yewu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
 * The fragment is its own click and checked-change listener, so onClick and onCheckedChanged
 * dispatch on view id across the search bar, the popup and the filter panel.
 */
@SuppressLint("ValidFragment")
public class PaymentConfirmListFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private Context mContext;
	private String mFlag;
	private View rootView;
	private SearchEditText decl_search;
	private LayoutInflater inflater;
	private RefreshLayout mRefreshLayout;
	private RecyclerView mRecyclerView;
	private LinearLayout ll_chaxun;
	private FloatingActionButton fab_shaixuan;
	private MoneyAdapter moneyAdapter;
	private List<PayBean> mData = new ArrayList<>();
	/**
	 * msg holds the error text shown by the failure toast; serviceID is the service name passed to
	 * DataWare, fixed in initView from mFlag.
	 */
	private String msg = "", serviceID;
	private PopupWindow pop;
	private View view;
	private EditText et_bgdh, et_bjh, et_jingyingname, et_baoguan;
	private TextView tv_confirm, tv_reset;
	private ImageButton ib_baoguan, ib_bgdh, ib_jingyingname, ib_bjh;
	private CheckBox item1_cb_1, item1_cb_2, item1_cb_3, item2_cb_1, item2_cb_2, item2_cb_3, item2_cb_4, item2_cb_5, item2_cb_6, item2_cb_7, item3_cb_1, item3_cb_2, item3_cb_3;
	/**
	 * Filter values set by the three checkbox groups, where the first box of each group stands for
	 * an empty string; they stay null until a box is checked or reset is pressed.
	 */
	private String i_e_flag, declare_status, is_repair_fees;
	/**
	 * True for a pull-to-refresh and false for a load-more; set on the UI thread before each
	 * GetDataTask starts and read by both halves of the task.
	 */
	private boolean mIsStart = true;
	/**
	 * total is the record_count of the last successful reply; mCurIndex counts the items requested
	 * so far, in whole pages of Config.LoadDataCount.
	 */
	private int total, mCurIndex = 0 ;
	/**
	 * Outcome of the last request, written in doInBackground and read in onPostExecute.
	 */
	private Boolean isSuccess;

	/**
	 * Needed so the framework can recreate the fragment. mFlag then comes back from the arguments
	 * in onCreate.
	 */
	public PaymentConfirmListFragment() {}

	/**
	 * Leaves mFlag and the arguments unset, so initView picks the non-C1 service.
	 */
	@SuppressLint("ValidFragment")
	public PaymentConfirmListFragment(Context context) {
		mContext = context;
	}

	/**
	 * The flag is kept both in the field and in the arguments; on recreation only the argument
	 * copy comes back, while mContext is not restored.
	 */
	@SuppressLint("ValidFragment")
	public PaymentConfirmListFragment(Context context, String flag) {
		mContext = context;
		mFlag = flag;
		Bundle args = new Bundle();
		args.putString("flag", flag);
		setArguments(args);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mFlag = getArguments().getString("flag");
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		this.inflater = inflater;
		// initView reads rootView, so it must be assigned before that call.
		rootView = inflater.inflate(R.layout.bank_list, container, false);
		initView();
		return rootView;
	}

	@SuppressLint("NonConstantResourceId")
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each group acts like a radio group: checking a box stores its value and unchecks its
		// siblings. Those setChecked(false) calls re-enter this method with isChecked false, which
		// matches no branch body, so nothing recurses further. Unchecking the current box by hand
		// leaves the group empty and the field keeps its last value.
		switch (buttonView.getId()){
			case R.id.item1_cb_1 :
				if (isChecked){
					i_e_flag = "";
					buttonView.setSelected(true);
					buttonView.setChecked(true);
					item1_cb_2.setChecked(false);
					item1_cb_3.setChecked(false);
				}
				break;
			case R.id.item1_cb_2 :
				if (isChecked){
					i_e_flag = "I";
					buttonView.setSelected(true);
					buttonView.setChecked(true);
					item1_cb_1.setChecked(false);
					item1_cb_3.setChecked(false);
				}
				break;
			case R.id.item1_cb_3 :
				if (isChecked){
					i_e_flag = "E";
					buttonView.setSelected(true);
					buttonView.setChecked(true);
					item1_cb_1.setChecked(false);
					item1_cb_2.setChecked(false);
				}
				break;
			// The seven status boxes map the first to "" and the rest to "0" through "5" in order.
			case R.id.item2_cb_1 :
				if (isChecked){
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
			case R.id.item2_cb_2 :
				if (isChecked){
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
			case R.id.item2_cb_3 :
				if (isChecked){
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
			case R.id.item2_cb_4 :
				if (isChecked){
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
			case R.id.item2_cb_5 :
				if (isChecked){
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
			case R.id.item2_cb_6 :
				if (isChecked){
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
			case R.id.item2_cb_7 :
				if (isChecked){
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
			case R.id.item3_cb_1 :
				if (isChecked){
					is_repair_fees = "";
					buttonView.setSelected(true);
					buttonView.setChecked(true);
					item3_cb_2.setChecked(false);
					item3_cb_3.setChecked(false);
				}
				break;
			case R.id.item3_cb_2 :
				if (isChecked){
					is_repair_fees = "0";
					buttonView.setSelected(true);
					buttonView.setChecked(true);
					item3_cb_1.setChecked(false);
					item3_cb_3.setChecked(false);
				}
				break;
			case R.id.item3_cb_3 :
				if (isChecked){
					is_repair_fees = "1";
					buttonView.setSelected(true);
					buttonView.setChecked(true);
					item3_cb_1.setChecked(false);
					item3_cb_2.setChecked(false);
				}
				break;
		}
	}

	/**
	 * Attached to three popup fields, yet it checks all four fields on every change. It only ever
	 * shows clear buttons; hiding them is left to the clear buttons themselves and to reset.
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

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
			} catch (Exception e) {}
		}

		@Override
		public void afterTextChanged(Editable s) {}
	};

	// Mirrors the entry number field into the search box; the search listener is detached meanwhile to avoid a loop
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
			// Runs after onTextChanged of the same edit, so searchWatcher is attached again once
			// the copy into decl_search is done.
			decl_search.addTextChangedListener(searchWatcher);
		}
	};

	// Mirrors the search box into the entry number field; the other listener is detached meanwhile to avoid a loop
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
			// Restores baoguannWatcher only after the copy into et_bgdh is finished, so later
			// typing in that field reaches the search box again.
			et_bgdh.addTextChangedListener(baoguannWatcher);
		}
	};

	/**
	 * Builds the request parameters from the popup fields and the current filter values.
	 * GetDataTask adds page_index before turning the map into JSON. entry_id also reflects the
	 * search box, because of the mirroring watchers. Config.user must be set, and filters that
	 * were never chosen go in as null.
	 */
	public Map<String, String> getData(){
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
	 * Builds every view, the filter popup and the list adapter, then wires refresh and load-more;
	 * the other methods assume the fields set here are present.
	 */
	public void initView() {
		RelativeLayout title = rootView.findViewById(R.id.rl_title);
		title.setVisibility(View.GONE);
		// Any other mFlag, null included, selects the second service.
		if ("C1".equals(mFlag)) {
			serviceID = "PaymentConfirmList";
		} else {
			serviceID = "paymentconfirmedlist";
		}
		mRefreshLayout = rootView.findViewById(R.id.refreshLayout);
		mRecyclerView = rootView.findViewById(R.id.recyclerView);
		ll_chaxun = rootView.findViewById(R.id.ll_chaxun);
		ll_chaxun.setOnClickListener(this);
		fab_shaixuan = rootView.findViewById(R.id.fab_shaixuan);
		fab_shaixuan.setOnClickListener(this);
		decl_search = rootView.findViewById(R.id.decl_search);
		decl_search.setHint("请输入搜索报关单号/报检号/提单号");

		decl_search.setOnClickListener(this);
		decl_search.addTextChangedListener(searchWatcher);
		decl_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action triggers a reload; other actions return false
				// and get the default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					mRefreshLayout.autoRefresh();
					return true;
				}
				return false;
			}
		});

		// The filter panel is inflated without a parent because it lives in a PopupWindow rather
		// than in rootView; the date rows and one status row are hidden on this screen.
		view = inflater.inflate(R.layout.activity_yewu_shaixuan_blank, null);
		view.findViewById(R.id.rl_startdate).setVisibility(View.GONE);
		view.findViewById(R.id.rl_enddate).setVisibility(View.GONE);
		view.findViewById(R.id.tv_jfzt).setVisibility(View.GONE);
		view.findViewById(R.id.rl_jfzt).setVisibility(View.GONE);

		et_baoguan = view.findViewById(R.id.et_baoguan);
		et_bgdh = view.findViewById(R.id.et_bgdh);
		et_bjh = view.findViewById(R.id.et_bjh);
		et_jingyingname = view.findViewById(R.id.et_jingyingname);
		et_baoguan.setOnClickListener(this);
		et_bgdh.setOnClickListener(this);
		et_bjh.setOnClickListener(this);
		et_jingyingname.setOnClickListener(this);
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

		pop = new PopupWindow(view);
		pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_light));
		pop.setContentView(view);
		// Being focusable lets the popup's text fields take input, and outside-touchable lets a
		// tap outside close it.
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setAnimationStyle(R.style.popwin_anim);

		moneyAdapter = new MoneyAdapter(getActivity(), mFlag);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		mRecyclerView.setAdapter(moneyAdapter);
		mRecyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 10, getResources().getColor(R.color.bg_grey)));

		// Starts the first load as soon as the views exist; each refresh reads the filters again
		// through getData.
		mRefreshLayout.autoRefresh();
		mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				// Marks the request as page 1 before the task starts, and hides the keyboard so
				// the list is visible.
				mIsStart = true;
				((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(rootView
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				new GetDataTask(getData()).execute();
			}
		});

		mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
			@Override
			public void onLoadmore(RefreshLayout refreshlayout) {
				// Load-more reuses the current filters and asks for the next page.
				mIsStart = false;
				new GetDataTask(getData()).execute();
			}
		});
		// The adapter can ask for a full reload from page 1 through this callback.
		moneyAdapter.setOnRefreshListener(new MoneyAdapter.RefreshListener() {
			@Override
			public void refresh() {
				mRefreshLayout.autoRefresh();
			}
		});
		moneyAdapter.openLoadAnimation();
	}

	@SuppressLint("NonConstantResourceId")
	@Override
	public void onClick(View view) {
		// The parameter shadows the popup field view, so view.findViewById below searches from the
		// clicked view itself. For a clear button that finds the button, so the button hides
		// itself.
		switch (view.getId()) {
			case R.id.decl_search:
				decl_search.requestFocus();
				decl_search.setCursorVisible(true);
				decl_search.setSelection(decl_search.getText().length());
				break;
			case R.id.ll_chaxun:
			// Searching from the bar or confirming in the popup both reload from page 1 with the
			// current filters and close the popup.
			case R.id.tv_confirm:
				mRefreshLayout.autoRefresh();
				pop.dismiss();
				break;
			case R.id.et_bgdh:
				pop.setFocusable(true);
				et_bgdh.setCursorVisible(true);
				break;
			case R.id.ib_bgdh:
				et_bgdh.setText("");
				view.findViewById(R.id.ib_bgdh).setVisibility(View.GONE);
				break;
			case R.id.et_baoguan:
				pop.setFocusable(true);
				et_baoguan.setCursorVisible(true);
				break;
			case R.id.ib_baoguan:
				et_baoguan.setText("");
				view.findViewById(R.id.ib_baoguan).setVisibility(View.GONE);
				break;
			case R.id.et_bjh:
				pop.setFocusable(true);
				et_bjh.setCursorVisible(true);
				break;
			case R.id.ib_bjh:
				et_bjh.setText("");
				view.findViewById(R.id.ib_bjh).setVisibility(View.GONE);
				break;
			case R.id.et_jingyingname:
				pop.setFocusable(true);
				et_jingyingname.setCursorVisible(true);
				break;
			case R.id.ib_jingyingname:
				et_jingyingname.setText("");
				view.findViewById(R.id.ib_jingyingname).setVisibility(View.GONE);
				break;
			// Reset clears the texts and filter values, then checks the first box of each group.
			// Those setChecked(true) calls run onCheckedChanged, which stores "" again and
			// unchecks the siblings. Clearing et_bgdh also clears the search box through
			// baoguannWatcher, and the final autoRefresh reloads page 1 unfiltered.
			case R.id.tv_reset:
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
			case R.id.fab_shaixuan:
				// Toggles the popup below the search row, offset by 30 pixels in each direction.
				// The search cursor is hidden while the popup is open, and on close it returns at
				// the end of the text.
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
		}
	}

	/**
	 * Runs one page request off the main thread and applies the result on the main thread. It
	 * writes the fragment's fields (mCurIndex, total, isSuccess, msg) rather than its own, so each
	 * result reflects whatever the latest task left there.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, List<PayBean>> {
		private Map<String, String> param;

		GetDataTask(Map<String, String> pa) {
			param = pa;
		}

		@Override
		protected List<PayBean> doInBackground(Void... params) {
			List<PayBean> mData = new ArrayList<>();
			try {
				if (mIsStart) {
					param.put("page_index","1");
					// With a page size of 10, a refresh sets mCurIndex to 10 and requests page 1.
					// The first load-more then makes it 20 and requests page 20/10 = 2, and the
					// next makes it 30 and requests page 3.
					mCurIndex = Config.LoadDataCount;
				} else {
					mCurIndex += Config.LoadDataCount;

					param.put("page_index", String.valueOf((int)Math.ceil(mCurIndex/Config.LoadDataCount)));
				}
				JSONObject jsonObjct = new JSONObject(param);
				// The param map, now including page_index, becomes the JSON body, and the call
				// blocks this background thread until the reply arrives.
				Result result = new DataWare().GetSaveDataByJson(getActivity(), jsonObjct, serviceID);
				// Code 0 with data is a success carrying the parsed list. Code 1 is a failure with
				// the server's message. Any other code, or code 0 with empty data, counts as a
				// success with an empty list.
				if (result.getCode() == 0 && !ToolUtils.isNullOrEmpty(result.getData())) {
					isSuccess = true;
					JSONObject data = new JSONObject(result.getData());
					// record_count is the full match count; onPostExecute compares it with the
					// number of items shown to end load-more.
					total = data.getInt("record_count");
					JSONArray jsonArray = data.getJSONArray("list");
					if (jsonArray.length() > 0) {
						// Gson maps each element of the list array to a PayBean.
						mData = new Gson().fromJson(jsonArray.toString(), new TypeToken<ArrayList<PayBean>>() {}.getType());
					}else{
						mData = new ArrayList<>() ;
					}
				}else if (result.getCode() == 1) {
					isSuccess = false ;
					msg = result.getMessage();
				}else{
					isSuccess = true;
					mData = new ArrayList<>() ;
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
			if (isSuccess)	{
				// A refresh replaces all rows and re-enables load-more, which an earlier end of
				// data may have switched off.
				if (mIsStart) {
					moneyAdapter.replaceData(newData);
					mRefreshLayout.resetNoMoreData();
					mRefreshLayout.finishRefresh();
				} else {
					moneyAdapter.addData(newData);
					// Paging ends once the adapter holds at least total items. For example, with
					// total 25 and pages of 10, the third page brings the count to 25 and stops
					// further loads.
					if (moneyAdapter.getItemCount()>=total) {
						mRefreshLayout.finishLoadmoreWithNoMoreData();
					}else{
						mRefreshLayout.finishLoadmore();
					}
				}
			}else{
				if (mIsStart) {
					mRefreshLayout.finishRefresh();
				} else {
					// The page failed, so the next load-more asks for it again.
					mCurIndex -= Config.LoadDataCount;
					mRefreshLayout.finishLoadmore();
				}
				// No toast once the user has left the screen and the fragment has no context.
				if (getContext() != null) {
					Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// When Config.startJQR is set, the FloatWindowManager window is dismissed each time this
		// fragment resumes.
		if (Config.startJQR) FloatWindowManager.getInstance().dismissWindow();
	}
}
