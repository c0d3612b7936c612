/*
 * Lets the user subscribe to a vessel by entering a bill number, a vessel name and an MMSI. Once
 * the name has more than three characters and count is 0, GetDataTask fetches matching vessels in
 * the background and popData shows them in an OptionPicker. Picking one fills the name and MMSI,
 * detaches the text watcher from the name and raises count, so no further lookups run until the
 * name's clear button resets both. The save menu item checks the bill number and name, shows a
 * blocking progress dialog and runs AddChuanBoTask, which on success returns result code 2 and
 * closes. isSuccess, msg and vesselArr are written in doInBackground and read in onPostExecute, so
 * they carry state between the two threads.
 */
package com.synotor.app.singlewindowcq.activity.data;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.synotor.app.singlewindowcq.R;
import com.synotor.app.singlewindowcq.config.Config;
import com.synotor.app.singlewindowcq.domain.Result;
import com.synotor.app.singlewindowcq.middle.DataWare;
import com.synotor.app.singlewindowcq.utils.ScreenUtils;
import com.synotor.app.singlewindowcq.utils.ToolUtils;
import com.synotor.app.singlewindowcq.view.wheelPicker.picker.OptionPicker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddChuanBoActivity extends AppCompatActivity implements View.OnClickListener {
	private Toolbar mToolbar;
	private EditText ed_danhao, ed_name, ed_mmsi;
	private ImageButton ib_mssi, ib_tidan, ib_mssiNo;
	private OptionPicker optionPicker;
	/**
	 * Shared by both tasks, and always set by doInBackground before onPostExecute reads it.
	 */
	private Boolean isSuccess;
	private String msg = "";
	private ProgressDialog pd;
	private String[] vesselArr = null;
	/**
	 * Gate for vessel lookups: 0 allows them, a pick raises it to 1 and the name clear button
	 * lowers it again.
	 */
	private int count = 0;

	/**
	 * One watcher instance serves both the bill number field and the name field, so an edit in
	 * either runs all three callbacks.
	 */
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Shows the bill number clear button once that field has text; only that button's own
			// click hides it again.
			if (ed_danhao.getText().length() > 0) {
				ib_tidan.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Because the watcher is shared, an edit in the bill field can also start a lookup
			// when the name already has at least four characters, for example "ABCD", and no pick
			// has been made.
			if (ed_name.getText().length() > 3 && count == 0) {
				new GetDataTask(getData("VesselInfo")).execute();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chuanbo_add);
		findViewById();
	}

	public void findViewById() {
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		ed_danhao = (EditText) findViewById(R.id.ed_danhao);
		ed_name = (EditText) findViewById(R.id.ed_name);
		ed_mmsi = (EditText) findViewById(R.id.ed_mmsi);
		ib_mssi = (ImageButton) findViewById(R.id.ib_mssi);
		ib_mssi.setOnClickListener(this);
		ib_tidan = (ImageButton) findViewById(R.id.ib_tidan);
		ib_tidan.setOnClickListener(this);
		ib_mssiNo = (ImageButton) findViewById(R.id.ib_mssiNo);
		ib_mssiNo.setOnClickListener(this);

		setSupportActionBar(mToolbar);
		getSupportActionBar().setTitle("添加船舶订阅");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		ed_danhao.addTextChangedListener(textWatcher);
		ed_name.addTextChangedListener(textWatcher);
	}

	/**
	 * Every request carries the user's token. "VesselSubscription" adds the MMSI and bill number,
	 * and any other service id sends only the vessel name.
	 */
	public Map<String, String> getData(String ServiceId) {
		Map<String, String> pa = new HashMap<String, String>();
		pa.put("Token", Config.user.getToken());
		if (ServiceId.equals("VesselSubscription")) {
			pa.put("MMSI", ed_mmsi.getText().toString());
			pa.put("BillNo", ed_danhao.getText().toString());
		} else {
			pa.put("VesselName", ed_name.getText().toString());
		}
		return pa;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_mssi:

			// This button is only shown after a pick, which removed the watcher from the name and
			// raised count. Clearing the text first therefore starts no lookup, and the decrement
			// brings count back to 0 before the watcher is attached again.
			ed_name.setText("");
			count--;
			ed_name.addTextChangedListener(textWatcher);
			ib_mssi.setVisibility(View.GONE);

			break;
		case R.id.ib_mssiNo:
			ed_mmsi.setText("");
			ib_mssiNo.setVisibility(View.GONE);
			break;
		case R.id.ib_tidan:
			ed_danhao.setText("");
			ib_tidan.setVisibility(View.GONE);
			break;
		default:
			break;
		}

	}

	private class GetDataTask extends AsyncTask<Void, Void, Boolean> {
		private Map<String, String> param;

		GetDataTask(Map<String, String> pa) {
			this.param = pa;
		}

		@Override
		protected Boolean doInBackground(Void... arg0) {
			try {

				JSONObject jsonObjct = new JSONObject(param);

				DataWare dataWare = new DataWare();
				// The service id is fixed to "VesselInfo", whatever keys the parameter map holds.
				Result mResult = dataWare.GetSaveDataByJson(AddChuanBoActivity.this, jsonObjct, "VesselInfo");
				// A lookup counts as a success only when the code is 0 and the data is non-empty;
				// otherwise the server message is kept in msg.
				if (mResult.getCode() == 0 && !ToolUtils.isNullOrEmpty(mResult.getData())) {
					isSuccess = true;

					JSONArray data = new JSONArray(mResult.getData());

					// The array is rebuilt at the size of each response, replacing the list from
					// any earlier lookup.
					vesselArr = new String[data.length()];
					for (int i = 0; i < data.length(); i++) {
						JSONObject js = (JSONObject) data.get(i);
						// Each entry is formatted as "name-MMSI". The picker callback splits on
						// the last "-" to recover the two parts.
						vesselArr[i] = js.getString("VesselName") + "-" + js.getString("MMSI");
					}

				} else {
					isSuccess = false;
					msg = mResult.getMessage();
				}
			} catch (JSONException e) {
				// A malformed response is treated as a failure, so onPostExecute shows no picker.
				isSuccess = false;
				e.printStackTrace();
			}
			return isSuccess;
		}

		@Override
		protected void onPostExecute(final Boolean success) {
			// count is checked again because a pick may have happened while this lookup was
			// running; in that case the list is not shown.
			if (isSuccess && count == 0) {
				popData(vesselArr, ed_name);
			}

		}
	}

	// 弹出框
	public void popData(String[] dataStr, final EditText editText) {
		String optionString;
		if (editText.getText().toString() == null) {
			optionString = "";
		} else {
			// The current text becomes the preselected option when it is non-empty.
			optionString = editText.getText().toString();
		}

		if (dataStr != null) {
			// Any picker still open from an earlier lookup is closed first, so only one is on
			// screen.
			if (optionPicker != null)
				optionPicker.dismiss();
			optionPicker = new OptionPicker(this, dataStr);
			// When the screen's smallest width is 600 or more, the picker uses wider padding and
			// larger text.
			if (ScreenUtils.getDeviceSmallWidth(getApplicationContext()) >= 600) {
				optionPicker.setMyPadding(50, 8, 50, 8);
				optionPicker.setTextSize(16);
				optionPicker.setTextOptionSize(19);
			}
			if (!ToolUtils.isNullOrEmpty(optionString)) {
				optionPicker.setSelectedItem(optionString);
			}
			optionPicker.setOffset(2);
			optionPicker.setCancelText("关闭");
			optionPicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
				@Override
				public void onOptionPicked(int position, String option) {
					// 按最后一个"-"分开：船名可含"-"，MMSI可为空
					String[] arr = option.split("-(?=[^-]*$)", -1);

					// Splitting with limit -1 keeps a trailing empty part, so "A-B-123" gives
					// ["A-B", "123"] and "X-" gives ["X", ""], and arr[1] always exists.
					editText.setText(arr[0]);
					ed_mmsi.setText(arr[1]);

					// With the watcher detached, later edits of the name start no lookups. The
					// raised count also blocks lookups started from the bill field, which still
					// uses the same watcher.
					editText.removeTextChangedListener(textWatcher);
					count++;
					editText.setSelection(arr[0].length());
					ed_mmsi.setSelection(arr[1].length());
					ib_mssi.setVisibility(View.VISIBLE);
					ib_mssiNo.setVisibility(View.VISIBLE);

				}
			});
			optionPicker.show();
		} else {
			Toast toast = Toast.makeText(getApplicationContext(), "没有数据", Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_add_ship, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		case R.id.discard_ship:
			onBackPressed();
			break;
		case R.id.save_ship:
			// An empty bill number or name marks the field with an error and sends nothing; the
			// MMSI is not checked.
			if (ed_danhao.getText().toString().length() == 0) {
				ed_danhao.setError("提运单号不能为空");
				break;
			}
			if (ed_name.getText().toString().length() == 0) {
				ed_name.setError("船舶名称不能为空");
				break;
			}

			// The dialog cannot be cancelled, so the screen stays blocked until AddChuanBoTask's
			// onPostExecute dismisses it.
			pd = new ProgressDialog(AddChuanBoActivity.this, ProgressDialog.THEME_HOLO_LIGHT);
			pd.setMessage("正在订阅，请稍候......");
			pd.setCancelable(false);
			pd.setCanceledOnTouchOutside(false);
			pd.show();

			new AddChuanBoTask(getData("VesselSubscription")).execute();
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	private class AddChuanBoTask extends AsyncTask<Void, Void, Boolean> {
		private Map<String, String> param;

		AddChuanBoTask(Map<String, String> pa) {
			this.param = pa;
		}

		@Override
		protected Boolean doInBackground(Void... arg0) {

			DataWare dataWare = new DataWare();
			Result mResult = dataWare.GetSaveData(AddChuanBoActivity.this, param, "", "VesselSubscription");
			// Only code 0 counts as a successful subscription; any other code keeps the server
			// message for the toast.
			if (mResult.getCode() == 0) {
				isSuccess = true;
			} else {
				isSuccess = false;
				msg = mResult.getMessage();
			}

			return isSuccess;
		}

		@Override
		protected void onPostExecute(final Boolean success) {
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			if (success) {

				Intent intent = new Intent();

				intent.putExtra("result", true);
				// The caller receives result code 2 with "result" set to true before this screen
				// closes.
				setResult(2, intent);
				onBackPressed();

			} else {
				// On failure the screen stays open with its inputs kept, so the user can try
				// saving again.
				Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
			}
		}
	}

}
