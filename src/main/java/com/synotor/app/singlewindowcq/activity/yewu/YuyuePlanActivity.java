/*
 * Shows a list of booking records together with a drop-down filter panel. onCreate builds the
 * whole screen through findViewById(). The list refreshes and pages through getMessages(), which
 * parses a fixed JSON sample into StoreBillHead rows. The popup holds six text fields, two date
 * fields and three check boxes, and every control in it shares this class's one click handler and
 * one TextWatcher. onClick copies both date texts into startTime and endTime before it dispatches,
 * and the date-picker callbacks read those copies later.
 */
package com.synotor.app.singlewindowcq.activity.yewu;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.synotor.app.singlewindowcq.R;
import com.synotor.app.singlewindowcq.activity.BaseActivity;
import com.synotor.app.singlewindowcq.adapter.CheckAdapter;
import com.synotor.app.singlewindowcq.config.Config;
import com.synotor.app.singlewindowcq.domain.StoreBillHead;
import com.synotor.app.singlewindowcq.permission.FloatWindowManager;
import com.synotor.app.singlewindowcq.utils.ToolUtils;
import com.synotor.app.singlewindowcq.view.RecycleViewDivider;
import com.synotor.app.singlewindowcq.view.wheelPicker.picker.DatePicker;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the title bar, the filter bar and every button in the popup, and
 * as the checked-change listener for the three check boxes.
 */
public class YuyuePlanActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private CheckAdapter checkAdapter;
	private FloatingActionButton fab_add;
	private LinearLayout ll_filter;
	/**
	 * Built once in findViewById() and reused for every show and dismiss, so field contents
	 * survive between openings.
	 */
	private PopupWindow pop;
	/**
	 * Inflated filter panel; it becomes the popup's content and is the parent for all popup
	 * lookups.
	 */
	private View view;

	private CheckBox item1_cb_1,item1_cb_2,item1_cb_3;
	private TextView tv_confirm,tv_reset,risk_approve_start,risk_approve_end;
	private ImageButton ib_baoguan,ib_baojian,ib_tidan,ib_jingyingcode,ib_jingyingname,ib_shenbao,risk_start_clear,risk_end_clear;
	private EditText et_baoguan,et_baojian,et_tidan,et_jingyingcode,et_jingyingname,et_shenbao;
	/**
	 * Captured once when the activity is created, so the pickers' "today" default is the creation
	 * date, not the moment of the click.
	 */
	private Calendar calendar = Calendar.getInstance();
	/**
	 * Snapshots of the two date texts, refreshed at the start of each onClick and read afterwards
	 * by the picker callbacks.
	 */
	private String startTime = "", endTime = "";
	private RecyclerView mRecyclerView;
	private RefreshLayout mRefreshLayout;
	/**
	 * Holds whatever getMessages() last parsed; the same list is returned if a later parse fails.
	 */
	private List<StoreBillHead>  mData= new ArrayList<>();
	/**
	 * Load-more cap: when the adapter holds this many rows or more, further loading is turned off.
	 */
	private int total =  40;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_list);
		findViewById();
	}

	/**
	 * Must run after setContentView, because the list, title and filter views come from the
	 * activity layout, while the popup controls come from a separately inflated layout.
	 */
	public void findViewById() {
		TextView title_tv = findViewById(R.id.title_tv);
		title_tv.setText("在线预约");

		fab_add = findViewById(R.id.fab_add);
		fab_add.setVisibility(View.GONE);

		ImageButton title_back_ib = findViewById(R.id.title_back_ib);
		title_back_ib.setVisibility(View.VISIBLE);
		title_back_ib.setOnClickListener(this);

		ll_filter = findViewById(R.id.ll_filter);
		ll_filter.setOnClickListener(this);

		// Inflated with a null parent because it is not attached to the activity, only placed
		// inside the PopupWindow below.
		view = getLayoutInflater().inflate(R.layout.activity_yewu_shaixuan_yuyue,null);
		et_baoguan =  view.findViewById(R.id.et_baoguan);
		et_baojian =  view.findViewById(R.id.et_baojian);
		et_tidan =  view.findViewById(R.id.et_tidan);
		et_jingyingcode =  view.findViewById(R.id.et_jingyingcode);
		et_jingyingname =  view.findViewById(R.id.et_jingyingname);
		et_shenbao =  view.findViewById(R.id.et_shenbao);
		risk_approve_start = view.findViewById(R.id.risk_approve_start);
		risk_approve_end = view.findViewById(R.id.risk_approve_end);
		// One shared watcher covers all eight fields, so a change in any of them rechecks which
		// clear buttons to show.
		et_baoguan.addTextChangedListener(textWatcher);
		et_baojian.addTextChangedListener(textWatcher);
		et_tidan.addTextChangedListener(textWatcher);
		et_jingyingcode.addTextChangedListener(textWatcher);
		et_jingyingname.addTextChangedListener(textWatcher);
		et_shenbao.addTextChangedListener(textWatcher);
		risk_approve_start.addTextChangedListener(textWatcher);
		risk_approve_end.addTextChangedListener(textWatcher);

		// The picker triggers open date dialogs instead of accepting typed dates.
		view.findViewById(R.id.risk_start_picker).setOnClickListener(this);
		view.findViewById(R.id.risk_end_picker).setOnClickListener(this);

		ib_baoguan =  view.findViewById(R.id.ib_baoguan);
		ib_baoguan.setOnClickListener(this);
		ib_baojian =  view.findViewById(R.id.ib_baojian);
		ib_baojian.setOnClickListener(this);
		ib_tidan =  view.findViewById(R.id.ib_tidan);
		ib_tidan.setOnClickListener(this);
		ib_jingyingcode =  view.findViewById(R.id.ib_jingyingcode);
		ib_jingyingcode.setOnClickListener(this);
		ib_jingyingname =  view.findViewById(R.id.ib_jingyingname);
		ib_jingyingname.setOnClickListener(this);
		ib_shenbao =  view.findViewById(R.id.ib_shenbao);
		ib_shenbao.setOnClickListener(this);
		risk_start_clear =  view.findViewById(R.id.risk_start_clear);
		risk_start_clear.setOnClickListener(this);
		risk_end_clear =  view.findViewById(R.id.risk_end_clear);
		risk_end_clear.setOnClickListener(this);

		item1_cb_1 = view.findViewById(R.id.item1_cb_1);
		item1_cb_1.setOnCheckedChangeListener(this);
		item1_cb_2 = view.findViewById(R.id.item1_cb_2);
		item1_cb_2.setOnCheckedChangeListener(this);
		item1_cb_3 = view.findViewById(R.id.item1_cb_3);
		item1_cb_3.setOnCheckedChangeListener(this);

		tv_confirm = view.findViewById(R.id.tv_confirm);
		tv_confirm.setOnClickListener(this);
		tv_reset = view.findViewById(R.id.tv_reset);
		tv_reset.setOnClickListener(this);

		// Sized to full width and content height so the panel drops down across the screen under
		// the filter bar.
		pop = new PopupWindow(view);
		pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_light));
		pop.setContentView(view);
		pop.setFocusable(true);// 获取焦点，否则无法点击弹出框内的按钮
		pop.setOutsideTouchable(true); // 设置除("悬浮窗")以外触摸可以消失
		pop.setAnimationStyle(R.style.popwin_anim);

		mRefreshLayout = findViewById(R.id.refreshLayout);
        mRecyclerView = findViewById(R.id.recyclerView);

        // Uses a vertical linear layout with a 10-unit grey divider between rows.
        checkAdapter = new CheckAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(checkAdapter);
		mRecyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 10, getResources().getColor(R.color.bg_grey)));
		mRefreshLayout.autoRefresh();//第一次进入触发自动刷新
        // Refresh waits 2000 ms, then replaces all rows with a fresh batch of eight. It re-enables
        // loading in case an earlier load-more had hit the cap.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				mRefreshLayout.getLayout().postDelayed(new Runnable() {
					@Override
					public void run() {
						// replaceData discards the old rows, which resets the count that the
						// load-more check compares against total.
						checkAdapter.replaceData(getMessages());
						mRefreshLayout.resetNoMoreData();
						mRefreshLayout.finishRefresh();
					}
				}, 2000);
			}
		});
		// Each load-more appends another batch after the same 2000 ms delay.
		mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
			@Override
			public void onLoadmore(RefreshLayout refreshlayout) {
				mRefreshLayout.getLayout().postDelayed(new Runnable() {
					@Override
					public void run() {
						checkAdapter.addData(getMessages());
						// Starting from eight rows after a refresh, loads bring the count to 16,
						// 24, 32 and then 40. The fourth load reaches total and switches to the
						// no-more-data state; earlier loads just finish.
						if (checkAdapter.getItemCount() >= total) {
							mRefreshLayout.finishLoadmoreWithNoMoreData();
						} else {
							mRefreshLayout.finishLoadmore();
						}
					}
				}, 2000);
			}
		});
		checkAdapter.openLoadAnimation();
	}

	/**
	 * Parses the embedded sample response, takes its "Result" array and lets Gson map each object
	 * to a StoreBillHead. Every successful call returns a new list of eight records.
	 */
	private List<StoreBillHead> getMessages(){
		String resString = "{ \"TotalCount\": 8, \"IsSuccess\": true, \"Result\": [ { \"EntryId\": \"FG201803130001\", \"TRADE_NAME\": \"示例甲企业\", \"DECLARE_NAME\": \"示例乙企业\", \"DECL_GET_NO\":\"20180313A1\", \"APPROVE_DATE\": \"2017-09-20T09:59:47\", \"INNER_STATUS\": \"国检放行\", \"OUTER_STATUS\": \"海关放行\", \"I_E_FLAG\":\"进\" }, { \"EntryId\": \"FG201803130002\", \"TRADE_NAME\": \"示例甲企业\", \"DECLARE_NAME\": \"示例乙企业\", \"DECL_GET_NO\":\"20180313A2\", \"APPROVE_DATE\": \"2017-09-20T09:59:47\", \"INNER_STATUS\": \"国检放行\", \"OUTER_STATUS\": \"海关放行\", \"I_E_FLAG\":\"进\" }, { \"EntryId\": \"FG201803130003\", \"TRADE_NAME\": \"示例甲企业\", \"DECLARE_NAME\": \"示例乙企业\", \"DECL_GET_NO\":\"20180313A3\", \"APPROVE_DATE\": \"2017-09-20T09:59:47\", \"INNER_STATUS\": \"国检放行\", \"OUTER_STATUS\": \"海关放行\", \"I_E_FLAG\":\"出\" }, { \"EntryId\": \"FG201803130004\", \"TRADE_NAME\": \"示例甲企业\", \"DECLARE_NAME\": \"示例乙企业\", \"DECL_GET_NO\":\"20180313A4\", \"APPROVE_DATE\": \"2017-09-20T09:59:47\", \"INNER_STATUS\": \"国检放行\", \"OUTER_STATUS\": \"海关放行\", \"I_E_FLAG\":\"进\" }, { \"ENTRY_ID\": \"FG201803130005\", \"TRADE_NAME\": \"示例甲企业\", \"DECLARE_NAME\": \"示例乙企业\", \"DECL_GET_NO\":\"20180313A5\", \"APPROVE_DATE\": \"2017-09-20T09:59:47\", \"INNER_STATUS\": \"国检放行\", \"OUTER_STATUS\": \"海关放行\", \"I_E_FLAG\":\"出\" }, { \"EntryId\": \"FG201803130006\", \"TRADE_NAME\": \"示例甲企业\", \"DECLARE_NAME\": \"示例乙企业\", \"DECL_GET_NO\":\"20180313A6\", \"APPROVE_DATE\": \"2017-09-20T09:59:47\", \"INNER_STATUS\": \"国检放行\", \"OUTER_STATUS\": \"海关放行\", \"I_E_FLAG\":\"进\" }, { \"EntryId\": \"FG201803130007\", \"TRADE_NAME\": \"示例甲企业\", \"DECLARE_NAME\": \"示例乙企业\", \"DECL_GET_NO\":\"20180313A7\", \"APPROVE_DATE\": \"2017-09-20T09:59:47\", \"INNER_STATUS\": \"国检放行\", \"OUTER_STATUS\": \"海关放行\", \"I_E_FLAG\":\"进\" }, { \"EntryId\": \"FG201803130008\", \"TRADE_NAME\": \"示例甲企业\", \"DECLARE_NAME\": \"示例乙企业\", \"DECL_GET_NO\":\"20180313A8\", \"APPROVE_DATE\": \"2017-09-20T09:59:47\", \"INNER_STATUS\": \"国检放行\", \"OUTER_STATUS\": \"海关放行\", \"I_E_FLAG\":\"出\" } ] }";
		try {
			Gson gson = new Gson();
			JSONObject jsonObject = new JSONObject(resString);
			JSONArray jsonArray = jsonObject.getJSONArray("Result");
			// Re-serialising the JSONArray lets Gson convert the whole array in one call, using
			// the TypeToken to keep the element type.
			mData = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<StoreBillHead>>() {}.getType());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// On a JSONException, mData is not reassigned, so the previously stored list is returned;
		// on the first call that list is empty.
		return mData;
	}

	/**
	 * Keeps the first box exclusive of the other two: checking box 1 unchecks 2 and 3, and
	 * checking 2 or 3 unchecks 1. Boxes 2 and 3 may be checked together. Unchecking does nothing,
	 * so all three can end up clear.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()){
			case R.id.item1_cb_1:
				if (isChecked){
					buttonView.setSelected(true);
					buttonView.setChecked(true);
					// These setChecked(false) calls re-enter this method with isChecked false,
					// which falls through without action, so there is no loop.
					item1_cb_2.setChecked(false);
					item1_cb_3.setChecked(false);
				}
				break;
			case R.id.item1_cb_2:
			case R.id.item1_cb_3:
				if (isChecked){
					buttonView.setSelected(true);
					buttonView.setChecked(true);
					item1_cb_1.setChecked(false);
				}
				break;
		}
	}

	/**
	 * Dispatches every click on this screen by view id; the parameter shadows the view field, so
	 * here it is the clicked control.
	 */
	@Override
	public void onClick(View view) {
		// Read before the switch so both picker branches see the dates as they were at the moment
		// of the click.
		startTime = risk_approve_start.getText().toString();
		endTime = risk_approve_end.getText().toString();

		switch (view.getId()){
			case R.id.ll_filter:
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
				} else {
					// Anchored to the clicked filter bar and offset by 30 in each direction.
					pop.showAsDropDown(view, 30, 30, Gravity.CENTER);
				}
				break;
			// Confirm only closes the panel; field values stay in place for the next opening.
			case R.id.tv_confirm:
				pop.dismiss();
				break;
			case R.id.tv_reset:
				// Checking box 1 also fires onCheckedChanged, which would uncheck boxes 2 and 3
				// even without the next two lines.
				item1_cb_1.setChecked(true);
				item1_cb_2.setChecked(false);
				item1_cb_3.setChecked(false);

				et_baoguan.setText("");
				et_baojian.setText("");
				et_tidan.setText("");
				et_jingyingcode.setText("");
				et_jingyingcode.setText("");
				et_jingyingname.setText("");
				et_shenbao.setText("");

				risk_approve_start.setText("");
				risk_approve_end.setText("");

				// Emptying the fields does not hide the clear buttons, because the watcher only
				// ever shows them, so each one is hidden here.
				risk_end_clear.setVisibility(View.GONE);
				risk_start_clear.setVisibility(View.GONE);
				ib_shenbao.setVisibility(View.GONE);
				ib_jingyingname.setVisibility(View.GONE);
				ib_jingyingcode.setVisibility(View.GONE);
				ib_tidan.setVisibility(View.GONE);
				ib_baojian.setVisibility(View.GONE);
				ib_baoguan.setVisibility(View.GONE);
				break;
			// Opens a picker preset to the current start date, split on "/" into year, month and
			// day, or to the creation date if the field is empty.
			case R.id.risk_start_picker:
				int startYear = 0;
				int startMonth = 0;
				int startDay = 0;

				if(!ToolUtils.isNullOrEmpty(startTime)){
					startYear = Integer.parseInt(startTime.split("/")[0].toString());
					startMonth = Integer.parseInt(startTime.split("/")[1].toString());
					startDay = Integer.parseInt(startTime.split("/")[2].toString());
				}else{
					startYear = calendar.get(Calendar.YEAR);
					// Calendar months are zero-based, so 1 is added to match the picker's 1 to 12
					// months.
					startMonth = calendar.get(Calendar.MONTH) + 1;
					startDay = calendar.get(Calendar.DAY_OF_MONTH);
				}

				DatePicker startpicker = new DatePicker(this);
				// Years are limited to 2000 through 2030.
				startpicker.setRange(2000, 2030);
				startpicker.setSelectedItem(startYear,startMonth,startDay);
				startpicker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
					@Override
					public void onDatePicked(String year, String month, String day) {
						risk_approve_start.setText(year + "/" + month + "/" + day);
						//如果结束日期以填写就判断开始日期不能大于结束日期
						if(!ToolUtils.isNullOrEmpty(endTime)) {
							// Dates are compared as numbers made by joining their digits. For
							// example, start "2018","03","15" gives 20180315, and an end of
							// 2018/03/10 gives 20180310. Since 20180315 > 20180310, the end field
							// is cleared.
							Double endTimeD = Double.parseDouble(endTime.replaceAll("/", ""));
							Double startTimeD = Double.parseDouble(year + month + day);
							if(startTimeD > endTimeD){
								risk_approve_end.setText("");
							}
						}
					}
				});
				startpicker.show();
				break;
			case R.id.risk_start_clear:
				risk_approve_start.setText("");
				risk_start_clear.setVisibility(View.GONE);
				break;
			// The end picker needs a start date first; if the start snapshot is empty it shows a
			// toast, clears the end field and returns from onClick.
			case R.id.risk_end_picker:

				if(ToolUtils.isNullOrEmpty(startTime)){
					Toast toast = Toast.makeText(getApplicationContext(), "请先选择订阅开始日期", Toast.LENGTH_SHORT);
					toast.show();
					risk_approve_end.setText("");
					return;
				}


				int endYear = 0;
				int endMonth = 0;
				int endDay = 0;

				// Presets like the start picker: it uses the existing end date, or today's date
				// when none has been set.
				if(!ToolUtils.isNullOrEmpty(endTime)){
					endYear = Integer.parseInt(endTime.split("/")[0].toString());
					endMonth = Integer.parseInt(endTime.split("/")[1].toString());
					endDay = Integer.parseInt(endTime.split("/")[2].toString());
				}else{
					endYear = calendar.get(Calendar.YEAR);
					endMonth = calendar.get(Calendar.MONTH) + 1;
					endDay = calendar.get(Calendar.DAY_OF_MONTH);
				}
				DatePicker endpicker = new DatePicker(this);
				endpicker.setRange(2000, 2030);
				endpicker.setSelectedItem(endYear,endMonth,endDay);
				endpicker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
					@Override
					public void onDatePicked(String year, String month, String day) {
						// Reads the start field live, not the startTime snapshot, so a start date
						// changed after this click is still honoured.
						Double startTimeD = Double.parseDouble(risk_approve_start.getText().toString().replaceAll("/", ""));
						Double endtTimeD = Double.parseDouble(year + month + day);
						//判断结束日期是否大于开始日期。
						if(endtTimeD >= startTimeD){
							risk_approve_end.setText(year + "/" + month + "/" + day);
						}else {
							Toast toast = Toast.makeText(getApplicationContext(), "请选择订阅结束日期大于订阅开始日期", Toast.LENGTH_SHORT);
							toast.show();
							risk_approve_end.setText("");
						}
					}
				});
				endpicker.show();
				break;
			// Each clear button empties its field and hides itself; the watcher shows it again
			// once text returns.
			case R.id.risk_end_clear:
				risk_approve_end.setText("");
				risk_end_clear.setVisibility(View.GONE);
				break;
			case R.id.ib_baoguan:
				et_baoguan.setText("");
				view.findViewById(R.id.ib_baoguan).setVisibility(View.GONE);
				break;
			case R.id.ib_shenbao:
				et_shenbao.setText("");
				ib_shenbao.setVisibility(View.GONE);
				break;
			case R.id.ib_jingyingcode:
				et_jingyingcode.setText("");
				ib_jingyingcode.setVisibility(View.GONE);
				break;
			case R.id.ib_jingyingname:
				et_jingyingname.setText("");
				ib_jingyingname.setVisibility(View.GONE);
				break;
			case R.id.ib_tidan:
				et_tidan.setText("");
				ib_tidan.setVisibility(View.GONE);
				break;
			case R.id.ib_baojian:
				et_baojian.setText("");
				ib_baojian.setVisibility(View.GONE);
				break;
			// Goes straight to the parent class's back handling.
			case R.id.title_back_ib:
				super.onBackPressed();
				break;
		}
	}

	/**
	 * Only onTextChanged does work: it shows each clear button whose field holds text. Setting a
	 * field to "" also calls this watcher, but an empty field shows nothing, so the handlers that
	 * hide buttons are not undone.
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
			try {
				// All eight fields are checked on every change, not only the field that fired.
				if (et_shenbao.getText().toString().length() > 0) {
					ib_shenbao.setVisibility(View.VISIBLE);
				}
				if (et_jingyingname.getText().toString().length() > 0) {
					ib_jingyingname.setVisibility(View.VISIBLE);
				}
				if (et_jingyingcode.getText().toString().length() > 0) {
					ib_jingyingcode.setVisibility(View.VISIBLE);
				}
				if (et_tidan.getText().toString().length() > 0) {
					ib_tidan.setVisibility(View.VISIBLE);
				}
				if (et_baojian.getText().toString().length() > 0) {
					ib_baojian.setVisibility(View.VISIBLE);
				}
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
		public void afterTextChanged(Editable editable) {

		}
	};

	/**
	 * Runs on every return to the screen, not just on first launch.
	 */
	@Override
	public void onResume(){
		super.onResume();
		// When Config.startJQR is set, the shared FloatWindowManager instance dismisses its
		// floating window.
		if(Config.startJQR){//如果启动机器人服务则关闭漂浮层
			FloatWindowManager.getInstance().dismissWindow();
		}
	}


}
