/*
 * Shows a two-page query screen. One PaymentApplyListFragment is built with the code "A1" and one
 * with "A2", and a ViewPager holds them. The radio buttons and the pager stay in step: a tap turns
 * the page, and a page change re-checks the buttons through changeState. The button labels come
 * from the shared payment_query layout, since this screen does not set them.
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
import com.synotor.app.singlewindowcq.fragment.yewu.PaymentApplyListFragment;

import java.util.ArrayList;

/**
 * 缴款申请查询界面
 */
public class PaymentQueryActivity extends FragmentActivity implements View.OnClickListener {
	private ViewPager viewPager;
	/**
	 * Created once in onCreate; getItem returns these same instances.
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
		fragments = new ArrayList<Fragment>();
		fragments.add(new PaymentApplyListFragment(this, "A1"));
		fragments.add(new PaymentApplyListFragment(this, "A2"));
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

			// super is not called, so only the fragment's view leaves the container while the
			// fragment stays in the list.
			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView(fragments.get(position).getView());
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Keeps the buttons in step when the page is changed by swiping.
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
		// Button taps only move the pager; the checked state is then set by the page-change
		// listener.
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
