/*
 * Shows a two-page confirmation screen. One PaymentConfirmListFragment is built with the code "C1"
 * and one with "C2", and their buttons are labelled pending and confirmed. Tapping a radio button
 * turns the ViewPager to its page, and turning the pager re-checks the buttons through
 * changeState, so the two stay in step. The back button returns to the previous screen.
 */
package com.synotor.app.singlewindowcq.activity.yewu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RadioButton;

import com.synotor.app.singlewindowcq.R;
import com.synotor.app.singlewindowcq.fragment.yewu.PaymentConfirmListFragment;

import java.util.ArrayList;

/**
 * 结费确认界面
 */
public class PaymentConfirmActivity extends FragmentActivity implements View.OnClickListener {
	private ViewPager viewPager;
	/**
	 * Built once in onCreate; the adapter hands out these same instances instead of creating new
	 * ones.
	 */
	private ArrayList<Fragment> fragments;
	private RadioButton payment_rb1;
	private RadioButton payment_rb2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment_query);
		payment_rb1 = (RadioButton) findViewById(R.id.payment_rb1);
		payment_rb2 = (RadioButton) findViewById(R.id.payment_rb2);
		ImageButton title_back_ib = (ImageButton) findViewById(R.id.title_back_ib);
		title_back_ib.setOnClickListener(this);
		payment_rb1.setText("结费待确认");
		payment_rb2.setText("结费已确认");
		fragments = new ArrayList<Fragment>();
		fragments.add(new PaymentConfirmListFragment(this, "C1"));
		fragments.add(new PaymentConfirmListFragment(this, "C2"));
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return fragments.size();
			}

			@Override
			public Fragment getItem(int position) {
				return fragments.get(position);
			}

			// super is not called, so only the fragment's view leaves the container and the
			// fragment object stays in the list for reuse.
			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView(fragments.get(position).getView());
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Keeps the top buttons in step when the user swipes instead of tapping.
				changeState(position);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		payment_rb1.setOnClickListener(this);
		payment_rb2.setOnClickListener(this);
	}

	/**
	 * 根据当前页切换顶部按钮的选中状态
	 * 
	 * @param index
	 */
	private void changeState(int index) {
		// Any index other than 0 checks the second button.
		if (index == 0) {
			payment_rb1.setChecked(true);
			payment_rb2.setChecked(false);
		} else {
			payment_rb1.setChecked(false);
			payment_rb2.setChecked(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the button turns the pager, and the page-change listener then sets both checked
		// states.
		case R.id.payment_rb1:
			viewPager.setCurrentItem(0);
			break;
		case R.id.payment_rb2:
			viewPager.setCurrentItem(1);
			break;
		case R.id.title_back_ib:
			super.onBackPressed();
			break;
		}
	}
}
