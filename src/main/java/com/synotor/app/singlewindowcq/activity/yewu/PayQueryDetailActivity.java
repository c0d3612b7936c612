/*
 * Shows the detail of one payment application, named by the "checkID" extra, across six tabs: a
 * header page and five history lists. onCreate finds the views, sizes the tab indicator, builds
 * one radio button per title, shows a blocking progress dialog and starts GetInfoTask, and only
 * then attaches the listeners. The task posts the user token and checkID to "paymentapplydetail"
 * and parses the reply into the detail fields. onPostExecute creates the pager adapter only after
 * that, so each tab fragment is built from the filled fields. Checking a radio button slides the
 * indicator and turns the pager, and turning the pager clicks the matching button.
 */
package com.synotor.app.singlewindowcq.activity.yewu;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synotor.app.singlewindowcq.R;
import com.synotor.app.singlewindowcq.activity.BaseActivity;
import com.synotor.app.singlewindowcq.config.Config;
import com.synotor.app.singlewindowcq.domain.PaymentDetailHead;
import com.synotor.app.singlewindowcq.domain.PaymentDetailHistory;
import com.synotor.app.singlewindowcq.domain.Result;
import com.synotor.app.singlewindowcq.fragment.yewu.PaymentDetailHeadFragment;
import com.synotor.app.singlewindowcq.fragment.yewu.PaymentDetailHistoryFragment;
import com.synotor.app.singlewindowcq.middle.DataWare;
import com.synotor.app.singlewindowcq.permission.FloatWindowManager;
import com.synotor.app.singlewindowcq.utils.ToolUtils;
import com.synotor.app.singlewindowcq.view.SyncHorizontalScrollView;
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
 * 缴款申请详细信息界面
 */
public class PayQueryDetailActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Null until GetInfoTask finishes, because the adapter is created in onPostExecute.
	 */
	private TabFragmentPagerAdapter mAdapter;
	/** RadioGroup切换导航条 */
	private RelativeLayout rl_nav;// 滑动条的容器
	private ImageView iv_nav_left;// 左右两边提示按钮
	private ImageView iv_nav_right;
	private SyncHorizontalScrollView my_horscrollview;// 滑动选项卡
	private RadioGroup rg_nav_content;// 顶部导航条
	private ImageView iv_nav_indicator;// 滑块
	/**
	 * Start x of the next indicator animation; it is overwritten with the checked button's left
	 * edge after every switch.
	 */
	private int currentIndicatorLeft = 0;// 起始横坐标
	/**
	 * One tab's width in pixels, shared by the indicator and every radio button so the indicator
	 * covers exactly one button.
	 */
	private int indicatorWidth;// 滑动条的宽度
	/**
	 * Static and reassigned in every onCreate; getCount and the tab sizing both read its length.
	 */
	public static String[] tabTitle;
	/** 使ViewPager和RadioButton联动起来 */
	private ViewPager mViewPager;
	private LayoutInflater mInflater;
	private ProgressDialog pd;
	/**
	 * Server message from a code 1 reply, shown in the toast by onPostExecute.
	 */
	private String msg = "";
	/**
	 * Stays "" when the intent has no "checkID" extra.
	 */
	private String checkID = "";
	private PaymentDetailHead detailHead;// 表头
	private List<PaymentDetailHistory> detailAssist;// 系统环节
	private List<PaymentDetailHistory> detailEciq;// 查验结果
	private List<PaymentDetailHistory> detailEntry;// 报关单环节
	private List<PaymentDetailHistory> detailHistory;// 操作历史
	private List<PaymentDetailHistory> detailInspection;// 报检单环节
	private Boolean isSuccess;// true:有数据，false:服务器错误

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment_details);
		Intent intent = getIntent();
		// Falls back to "" so the request map never holds a null checkid.
		checkID = intent.getStringExtra("checkID") == null ? "" : intent.getStringExtra("checkID");
		// Title order must match the adapter's getItem positions 0 to 5 and the radio button ids 0
		// to 5.
		tabTitle = new String[] { "表头", "操作历史", "报关单环节", "报检单环节", "查验结果", "系统环节" };
		// Order matters: initView needs the views found here, and setListener checks child 0,
		// which initNavigationHSV creates inside initView.
		findViewById();
		initView();
		setListener();
	}

	@Override
	public void onResume() {
		super.onResume();
		// 关闭悬浮窗
		if (Config.startJQR) {
			FloatWindowManager.getInstance().dismissWindow();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_ib:
			super.onBackPressed();
			break;
		}
	}

	/**
	 * 初始化数据
	 */
	private void initView() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// With six titles on a 1080 px wide screen each tab is 1080 / 4 = 270 px, so only four fit
		// and the right arrow is shown.
		if (tabTitle.length > 4) {// 选项卡多于4条,需要左右按钮
			indicatorWidth = dm.widthPixels / 4;// 每个tablayout取4分之一屏幕宽度
			iv_nav_right.setVisibility(View.VISIBLE);
		} else {// 选项卡不多于4条,显屏宽度由选项卡决定
			// With four titles on a 1080 px screen each tab gets 1080 / 4 = 270 px and all tabs
			// fit on screen.
			indicatorWidth = dm.widthPixels / tabTitle.length;
		}
		// 初始化滑动条Title
		ViewGroup.LayoutParams cursor_Params = iv_nav_indicator.getLayoutParams();
		cursor_Params.width = indicatorWidth;// 初始化滑动条宽度
		iv_nav_indicator.setLayoutParams(cursor_Params);
		my_horscrollview.setSomeParam(rl_nav, iv_nav_left, iv_nav_right, this);
		mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 导航切换
		initNavigationHSV();
		// 加载详细的信息页面
		pd = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
		pd.setTitle("请稍候");
		pd.setMessage("正在连接服务器......");
		pd.setCancelable(false);
		pd.setCanceledOnTouchOutside(false);
		pd.show();
		new GetInfoTask().execute();
	}

	/**
	 * 导航样式切换
	 */
	private void initNavigationHSV() {
		// Clearing first means a second call rebuilds the buttons instead of adding duplicates.
		rg_nav_content.removeAllViews();
		for (int i = 0; i < tabTitle.length; i++) {
			RadioButton rb = (RadioButton) mInflater.inflate(R.layout.nav_radiogroup_item, null);
			// The id equals the index, so the checkedId seen by the check listener is both the
			// child index and the pager position.
			rb.setId(i);
			rb.setText(tabTitle[i]);
			// Each button takes indicatorWidth so the indicator lines up with it.
			rb.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth, ViewGroup.LayoutParams.MATCH_PARENT));
			rg_nav_content.addView(rb);
		}
	}

	/**
	 * 初始化控件
	 */
	private void findViewById() {
		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText("详细信息");
		ImageButton title_back_ib = (ImageButton) findViewById(R.id.title_back_ib);
		title_back_ib.setVisibility(View.VISIBLE);
		title_back_ib.setOnClickListener(this);
		rl_nav = (RelativeLayout) findViewById(R.id.rl_nav);
		my_horscrollview = (SyncHorizontalScrollView) findViewById(R.id.my_horscrollview);
		rg_nav_content = (RadioGroup) findViewById(R.id.rg_nav_content);
		iv_nav_indicator = (ImageView) findViewById(R.id.iv_nav_indicator);
		iv_nav_left = (ImageView) findViewById(R.id.iv_nav_left);
		iv_nav_right = (ImageView) findViewById(R.id.iv_nav_right);
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
	}

	/**
	 * 设置监听器
	 */
	private void setListener() {
		((RadioButton) rg_nav_content.getChildAt(0)).setChecked(true);
		// 选项卡联动
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Clicking the button checks it, which runs the check listener below, and that
				// listener sets the pager to this same position.
				if (rg_nav_content != null && rg_nav_content.getChildCount() > position) {
					((RadioButton) rg_nav_content.getChildAt(position)).performClick();
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		/** 设置顶部切换栏滑动监听及样式改变 */
		rg_nav_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// getChildAt returns null for an id outside the children, such as the -1 a
				// RadioGroup reports when its check is cleared.
				if (rg_nav_content.getChildAt(checkedId) != null) {
					// Slides from the last stored left edge to the checked button's left edge;
					// fillAfter keeps the indicator drawn at the end point.
					TranslateAnimation animation = new TranslateAnimation(currentIndicatorLeft,
							((RadioButton) rg_nav_content.getChildAt(checkedId)).getLeft(), 0f, 0f);
					animation.setInterpolator(new LinearInterpolator());
					animation.setDuration(100);
					animation.setFillAfter(true);
					iv_nav_indicator.startAnimation(animation);
					mViewPager.setCurrentItem(checkedId);
					// Stored after the animation starts so the next switch begins from this
					// button.
					currentIndicatorLeft = ((RadioButton) rg_nav_content.getChildAt(checkedId)).getLeft();
					if (tabTitle.length > 4) {// 选项卡多于4条时滚动导航条
						// The target is the checked button's left minus the third button's left.
						// With 270 px tabs in a row, tab 4 gives 1080 - 540 = 540, which leaves
						// the checked tab in the third slot. Tabs 0 and 1 give 1 - 540, a negative
						// value that smoothScrollTo clamps to the start.
						my_horscrollview.smoothScrollTo(
								((checkedId > 1 ? ((RadioButton) rg_nav_content.getChildAt(checkedId)).getLeft()
										: 1) - ((RadioButton) rg_nav_content.getChildAt(2)).getLeft()),
								1);
					}
				}
			}
		});
	}

	/**
	 * Runs the request off the UI thread, fills the detail fields and returns false only for a
	 * code 1 reply.
	 */
	private class GetInfoTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected Boolean doInBackground(Void... params) {

			// Starts true, so a JSONException below still reports success.
			Boolean res = true;
			try {
				Gson gson = new Gson();
				DataWare dataWare = new DataWare();
				Map<String, String> pa = new HashMap<String, String>();
				pa.put("token", Config.user.getToken());
				pa.put("checkid", checkID);
				JSONObject jsonObjct = new JSONObject(pa);
				Result result = dataWare.GetSaveDataByJson(PayQueryDetailActivity.this, jsonObjct, "paymentapplydetail");
				// Code 0 with non-empty data is the only branch that parses the reply.
				if (result.getCode() == 0 && !ToolUtils.isNullOrEmpty(result.getData())) {// 查询操作有数据
					isSuccess = true;
					JSONObject data = new JSONObject(result.getData());
					// json解析
					detailHead = gson.fromJson(data.getString("paymentApplyDetailHead"), PaymentDetailHead.class);
					JSONArray jsonArray = data.getJSONArray("paymentApplyDetailHistory");
					// An empty array becomes an empty list, so on this branch every list ends up
					// non-null.
					if (jsonArray.length() > 0) {
						detailHistory = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<PaymentDetailHistory>>() {
						}.getType());
					} else {
						detailHistory = new ArrayList<PaymentDetailHistory>();
					}
					jsonArray = data.getJSONArray("paymentApplyDetailEntry");
					if (jsonArray.length() > 0) {
						detailEntry = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<PaymentDetailHistory>>() {
						}.getType());
					} else {
						detailEntry = new ArrayList<PaymentDetailHistory>();
					}
					jsonArray = data.getJSONArray("paymentApplyDetailInspection");
					if (jsonArray.length() > 0) {
						detailInspection = gson.fromJson(jsonArray.toString(),
								new TypeToken<ArrayList<PaymentDetailHistory>>() {
								}.getType());
					} else {
						detailInspection = new ArrayList<PaymentDetailHistory>();
					}
					jsonArray = data.getJSONArray("paymentApplyDetailEciq");
					if (jsonArray.length() > 0) {
						detailEciq = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<PaymentDetailHistory>>() {
						}.getType());
					} else {
						detailEciq = new ArrayList<PaymentDetailHistory>();
					}
					jsonArray = data.getJSONArray("paymentApplyDetailAssist");
					if (jsonArray.length() > 0) {
						detailAssist = gson.fromJson(jsonArray.toString(), new TypeToken<ArrayList<PaymentDetailHistory>>() {
						}.getType());
					} else {
						detailAssist = new ArrayList<PaymentDetailHistory>();
					}
				} else if (result.getCode() == 1) {// 服务器返回错误
					isSuccess = false;
					msg = result.getMessage();
					res = false;
				} else {
					isSuccess = true;
					detailHead = new PaymentDetailHead();
					detailHistory = new ArrayList<PaymentDetailHistory>();
					detailEntry = new ArrayList<PaymentDetailHistory>();
					detailInspection = new ArrayList<PaymentDetailHistory>();
					detailEciq = new ArrayList<PaymentDetailHistory>();
					detailAssist = new ArrayList<PaymentDetailHistory>();
					res = true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return res;
		}

		@Override
		protected void onPostExecute(Boolean success) {
			// Built only now so that getItem reads the fields the task has just set.
			mAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), PayQueryDetailActivity.this);
			mViewPager.setAdapter(mAdapter);
			// Keeps two pages on each side of the current page in memory.
			mViewPager.setOffscreenPageLimit(2);// 预加载左右各两页
			// 关闭对话框
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			// Only a code 1 reply reaches this toast, with the server's message.
			if (!success) {
				Toast toast = Toast.makeText(PayQueryDetailActivity.this, msg, Toast.LENGTH_SHORT);
				toast.show();
			}
		}

	}

	/**
	 * ViewPager适配器
	 */
	public class TabFragmentPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Handed to every fragment this adapter creates.
		 */
		private Context context;

		public TabFragmentPagerAdapter(FragmentManager fm, Context context) {
			super(fm);
			this.context = context;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment ft = null;
			switch (position) {
			case 0:
				// Only the header gets a default here; the list fields are passed as they stand.
				if (detailHead == null) {
					detailHead = new PaymentDetailHead();
				}
				ft = new PaymentDetailHeadFragment(context, detailHead);
				break;
			case 1:
				// The second argument picks the list, and the third is a label for that list.
				ft = new PaymentDetailHistoryFragment(context, detailHistory, "history");
				break;
			case 2:
				ft = new PaymentDetailHistoryFragment(context, detailEntry, "entry");
				break;
			case 3:
				ft = new PaymentDetailHistoryFragment(context, detailInspection, "inspection");
				break;
			case 4:
				ft = new PaymentDetailHistoryFragment(context, detailEciq, "eciq");
				break;
			case 5:
				ft = new PaymentDetailHistoryFragment(context, detailAssist, "assist");
				break;
			// Not reached in practice, because getCount equals the six cases above.
			default:
				ft = null;
				break;
			}
			return ft;
		}

		@Override
		public int getCount() {
			// Follows tabTitle, so adding a title also needs a matching case in getItem.
			return tabTitle.length;
		}
	}
}
