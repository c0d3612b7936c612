/*
 * Builds a category browser from a menu JSON read through ToolUtils.getText. Entries with no
 * parent code become tabs in a left column, and every parsed entry is copied into Config.listmenu.
 * Each tab view's id is its index, so tapping a tab moves the ViewPager to that position. The
 * pager's page-selected callback then recolors the tab and scrolls the column to center it, while
 * ShopAdapter gives each page a FragmentCotent carrying that tab's FUN_CODE. A filter popup holds
 * three checkbox groups: in each, the first box and the remaining boxes exclude each other. Call
 * order in onCreateView matters, because the popup layout must be inflated before its checkboxes
 * are looked up, and toolsList must be filled before the adapter is attached.
 */
package com.synotor.app.singlewindowcq.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.synotor.app.singlewindowcq.R;
import com.synotor.app.singlewindowcq.activity.Type.fragment.FragmentCotent;
import com.synotor.app.singlewindowcq.config.Config;
import com.synotor.app.singlewindowcq.domain.CategoryBean;
import com.synotor.app.singlewindowcq.permission.FloatWindowManager;
import com.synotor.app.singlewindowcq.utils.ToolUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Category tab: left-side category list, content pager and a filter popup
public class TypeFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    // Left-side category column
    private LinearLayout toolsLayout;
    /**
     * Holds only top-level entries. Index i here is also the id of tab view i, slot i of
     * toolsTextViews and views, and pager position i, so all of them follow this order.
     */
    public List<CategoryBean> toolsList = new ArrayList<CategoryBean>();
    // TextViews of the category column
    private TextView[] toolsTextViews;
    // Item views of the category column
    private View[] views;
    // Scroll container of the category column
    private ScrollView scrollView;
    /**
     * Filled lazily by getScrollViewheight. Zero means not measured yet, so a measurement that
     * yields zero is simply retried on the next call.
     */
    private int scrollViewHeight = 0;
    private int scrollViewMiddle = 0;
    // ViewPager adapter
    private ShopAdapter shopAdapter;
    private ViewPager shop_pager;

    /**
     * Last position handled by onPageSelected. It lets a repeated report of the same page skip
     * re-highlighting and re-scrolling.
     */
    private int currentItem = 0;// current page, 0 by default

    // Filter
    private View rootView;
    private LinearLayout ll_filter;
    private LayoutInflater inflater;
    /**
     * Created in onCreateView around the inflated filter layout. It is focusable and
     * outside-touchable with a background set, so a touch outside it dismisses it.
     */
    private PopupWindow pop;
    /**
     * First assigned the R.id.view child of rootView, then replaced in findViewById by the
     * inflated popup layout. initpop and the PopupWindow both use that popup layout.
     */
    private View view;
    private TextView tv_confirm;
    private TextView tv_reset;

    //item1
    private CheckBox item1_cb_1;
    private CheckBox item1_cb_2;
    private CheckBox item1_cb_3;

    //item2
    private CheckBox item2_cb_1;
    private CheckBox item2_cb_2;
    private CheckBox item2_cb_3;
    private CheckBox item2_cb_4;
    //item3
    private CheckBox item3_cb_1;
    private CheckBox item3_cb_2;
    private CheckBox item3_cb_3;
    private CheckBox item3_cb_4;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept because findViewById and showToolsView inflate more layouts later with it.
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.tab_type, container,
                false);

        // Must run before initpop, since this is where the popup layout that initpop searches is
        // inflated into view.
        findViewById();

        initpop();

        pop = new PopupWindow(view);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        pop.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_light));
        pop.setContentView(view);
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setAnimationStyle(R.style.popwin_anim);

        // Fills toolsList before initPager attaches the adapter, so getCount already sees the
        // final number of tabs.
        showToolsView();
        initPager();
        return rootView;
    }

    public void findViewById() {

        // Show the status bar placeholder on API 19+
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            LinearLayout type_ll = (LinearLayout) rootView.findViewById(
                    R.id.type_ll);
            type_ll.setVisibility(View.VISIBLE);
        }else {
            LinearLayout type_ll = (LinearLayout) rootView.findViewById(
                    R.id.type_ll);
            type_ll.setVisibility(View.GONE);
        }

        scrollView = (ScrollView) rootView.findViewById(R.id.tools_scrlllview);
        shopAdapter = new ShopAdapter(getChildFragmentManager());

        shop_pager = (ViewPager) rootView.findViewById(R.id.goods_pager);
        toolsLayout = (LinearLayout) rootView.findViewById(R.id.tools);
        ll_filter = (LinearLayout) rootView.findViewById(R.id.ll_filter);
        // Overwritten a few lines below by the popup layout, so this lookup does not survive past
        // findViewById.
        view = rootView.findViewById(R.id.view);

        ll_filter.setOnClickListener(this);

        // Filter popup content
        view = inflater.inflate(R.layout.activity_shaixuan_item,null);
        tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);

        tv_reset = (TextView) view.findViewById(R.id.tv_reset);
        tv_reset.setOnClickListener(this);

    }

    public  void  initpop(){
        // Every box reports to onCheckedChanged, which applies that group's exclusion rule.
        item1_cb_1= (CheckBox) view.findViewById(R.id.item1_cb_1);
        item1_cb_1.setOnCheckedChangeListener(this);

        item1_cb_2= (CheckBox) view.findViewById(R.id.item1_cb_2);
        item1_cb_2.setOnCheckedChangeListener(this);

        item1_cb_3= (CheckBox) view.findViewById(R.id.item1_cb_3);
        item1_cb_3.setOnCheckedChangeListener(this);


        item2_cb_1= (CheckBox) view.findViewById(R.id.item2_cb_1);
        item2_cb_1.setOnCheckedChangeListener(this);

        item2_cb_2= (CheckBox) view.findViewById(R.id.item2_cb_2);
        item2_cb_2.setOnCheckedChangeListener(this);

        item2_cb_3= (CheckBox) view.findViewById(R.id.item2_cb_3);
        item2_cb_3.setOnCheckedChangeListener(this);

        item2_cb_4= (CheckBox) view.findViewById(R.id.item2_cb_4);
        item2_cb_4.setOnCheckedChangeListener(this);


        item3_cb_1= (CheckBox) view.findViewById(R.id.item3_cb_1);
        item3_cb_1.setOnCheckedChangeListener(this);

        item3_cb_2= (CheckBox) view.findViewById(R.id.item3_cb_2);
        item3_cb_2.setOnCheckedChangeListener(this);

        item3_cb_3= (CheckBox) view.findViewById(R.id.item3_cb_3);
        item3_cb_3.setOnCheckedChangeListener(this);

        item3_cb_4= (CheckBox) view.findViewById(R.id.item3_cb_4);
        item3_cb_4.setOnCheckedChangeListener(this);

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // For example, in group 2 checking box 3 unchecks box 1 but leaves boxes 2 and 4 alone,
        // while checking box 1 unchecks boxes 2, 3 and 4. The setChecked(false) calls re-enter
        // this method with isChecked false, which changes nothing. Unchecking is never reacted to,
        // so a group can end up with no box checked.
        switch (buttonView.getId()) {
            case R.id.item1_cb_1:
                if (isChecked) {
                    buttonView.setSelected(true);
                    // The box is already checked here, so CompoundButton does not fire the
                    // listener again and there is no recursion.
                    buttonView.setChecked(true);
                    item1_cb_2.setChecked(false);
                    item1_cb_3.setChecked(false);
                }
                break;
            case R.id.item1_cb_2:
            case R.id.item1_cb_3:
                if (isChecked) {
                    buttonView.setSelected(true);
                    buttonView.setChecked(true);
                    item1_cb_1.setChecked(false);
                }
                break;
            case R.id.item2_cb_1:
                if (isChecked) {
                    buttonView.setSelected(true);
                    buttonView.setChecked(true);
                    item2_cb_2.setChecked(false);
                    item2_cb_3.setChecked(false);
                    item2_cb_4.setChecked(false);
                }
                break;
            case R.id.item2_cb_2:
            case R.id.item2_cb_3:
            case R.id.item2_cb_4:
                if (isChecked) {
                    buttonView.setSelected(true);
                    buttonView.setChecked(true);
                    item2_cb_1.setChecked(false);
                }
                break;
            case R.id.item3_cb_1:
                if (isChecked) {
                    buttonView.setSelected(true);
                    buttonView.setChecked(true);
                    item3_cb_2.setChecked(false);
                    item3_cb_3.setChecked(false);
                    item3_cb_4.setChecked(false);
                }
                break;
            case R.id.item3_cb_2:
            case R.id.item3_cb_3:
            case R.id.item3_cb_4:
                if (isChecked) {
                    buttonView.setSelected(true);
                    buttonView.setChecked(true);
                    item3_cb_1.setChecked(false);
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.ll_filter:

                // Toggles the popup. It drops down below ll_filter, shifted 30 pixels right and
                // down.
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                } else {
                    pop.showAsDropDown(view,30,30, Gravity.CENTER);
                }
                break;

            case R.id.tv_confirm:
                // Confirm only closes the popup. The checkbox states stay as they are for the next
                // time it opens.
                pop.dismiss();
                break;
            case R.id.tv_reset:
                // Restores the default of first box checked in each group. The explicit false
                // calls also clear the other boxes when the first box was already checked, because
                // in that case no change callback fires.
                item1_cb_1.setChecked(true);
                item1_cb_2.setChecked(false);
                item1_cb_3.setChecked(false);

                item2_cb_1.setChecked(true);
                item2_cb_2.setChecked(false);
                item2_cb_3.setChecked(false);
                item2_cb_4.setChecked(false);

                item3_cb_1.setChecked(true);
                item3_cb_2.setChecked(false);
                item3_cb_3.setChecked(false);
                item3_cb_4.setChecked(false);
                break;
        }

    }

    /*
     * The id of each category item is its pager position
     */
    private View.OnClickListener toolsItemListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The view id is the index given in showToolsView. Changing the page fires
            // onPageSelected, which updates the highlight and the scroll position.
            shop_pager.setCurrentItem(v.getId());
        }

    };

    /**
     * Parses the menu JSON and builds the category column
     */
    private void showToolsView(){
        Gson gson = new Gson();
        // A parse failure is only logged. If it happens before the clear calls, both lists keep
        // their earlier contents; if it happens partway through the loop, they hold only the
        // entries parsed so far.
        String tmpJson = ToolUtils.getText(getActivity(),"cqmenuJson.txt");
        try {
            JSONObject jsonObj =  new JSONObject(tmpJson);
            JSONArray route =  jsonObj.getJSONArray("children");
            // Config.listmenu is static and receives every entry, children included, while
            // toolsList gets only top-level entries.
            Config.listmenu.clear();
            toolsList.clear();
            for (int i = 0; i < route.length(); i++) {
                Object childObj = route.get(i);
                // Each array element is turned back into a JSON string and mapped onto
                // CategoryBean by Gson.
                CategoryBean tag=gson.fromJson(childObj.toString(), CategoryBean.class);
                if(tag!=null){
                    // Only top-level entries go into the category column
                    if(tag.getPARENT_FUN_CODE()==null){
                        toolsList.add(tag);
                    }
                    Config.listmenu.add(tag);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        toolsTextViews = new TextView[toolsList.size()];
        views = new View[toolsList.size()];
        for (int i = 0; i < toolsList.size(); i++) {
            View view = inflater.inflate(R.layout.type_list_item_nav, null);
            // Using the index as the id is what lets toolsItemListener turn a tap into a pager
            // position.
            view.setId(i);
            view.setOnClickListener(toolsItemListener);
            TextView textView = (TextView) view.findViewById(R.id.text);
            textView.setText(toolsList.get(i).getFUN_NAME());
            toolsLayout.addView(view);

            toolsTextViews[i] = textView;
            views[i] = view;
        }
        // Starts with tab 0 highlighted, matching the pager's first page and the initial
        // currentItem of 0.
        changeTextColor(0);

    }

    /**
     * Initializes the ViewPager
     */
    private void initPager() {
        shop_pager.setAdapter(shopAdapter);
        shop_pager.setOnPageChangeListener(onPageChangeListener);

    }

    /**
     * Highlights the selected category
     */
    private void changeTextColor(int id) {
        // Resets every other tab to a transparent background with opaque black text, then paints
        // the chosen tab with a white background and the highlight color.
        for (int i = 0; i < toolsTextViews.length; i++) {
            if (i != id) {
                toolsTextViews[i].setBackgroundResource(android.R.color.transparent);
                toolsTextViews[i].setTextColor(0xFF000000);

            }
        }
        toolsTextViews[id].setBackgroundResource(android.R.color.white);
        toolsTextViews[id].setTextColor(0xFFFF5D5E);
    }

    /**
     * Scrolls the category column so the selected item is centered
     */
    private void changeTextLocation(int clickPosition) {
        // Places the item's center at the column's middle. For example, with the item top at 400,
        // a 600-tall scroll view (middle 300) and an 80-tall item, y = 400 - 300 + 40 = 140.
        // Negative results for items near the top are clamped by ScrollView.
        int y = views[clickPosition].getTop() - getScrollViewMiddle()
                + getViewheight(views[clickPosition]) / 2;
        scrollView.smoothScrollTo(0, y);
    }

    /*
     * Half the ScrollView height, cached
     */
    private int getScrollViewMiddle() {
        // Zero acts as the not-yet-computed marker, just as it does for the height cache.
        if (scrollViewMiddle == 0) {
            scrollViewMiddle = getScrollViewheight() / 2;
        }
        return scrollViewMiddle;
    }

    /**
     * ScrollView height, cached
     *
     * @return
     */
    private int getScrollViewheight() {
        if (scrollViewHeight == 0) {
            scrollViewHeight = scrollView.getBottom() - scrollView.getTop();
        }
        return scrollViewHeight;
    }

    private int getViewheight(View view) {
        return view.getBottom() - view.getTop();
    }

    /**
     * Page change listener
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Skips setCurrentItem when the pager is already on this position, so the call does
            // not repeat needlessly.
            if (shop_pager.getCurrentItem() != position) {
                shop_pager.setCurrentItem(position);
            }
            // Only a real change of page updates the tab highlight and the column scroll.
            if (currentItem != position) {
                changeTextColor(position);
                changeTextLocation(position);

            }
            currentItem = position;
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    /**
     * Pager adapter
     */
    private class ShopAdapter extends FragmentStatePagerAdapter {

        public ShopAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {


            // A fresh fragment is built for each requested position and receives its category
            // through the "FUN_CODE" argument key.
            FragmentCotent fragmentCotent = new FragmentCotent();
            Bundle bundle = new Bundle();
            final String FUN_CODE = toolsList.get(position).getFUN_CODE();

            bundle.putString("FUN_CODE",FUN_CODE);
            fragmentCotent.setArguments(bundle);
            return fragmentCotent;
        }

        @Override
        public int getCount() {
            return toolsList.size();
        }

        /**
         * Overridden without calling super, so the base FragmentStatePagerAdapter's removal and
         * state saving of page fragments that leave the range does not run here.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Hide the soft keyboard
        View view = getActivity().getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputmanger.isActive()) {
                inputmanger.hideSoftInputFromWindow(view.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

        // Close the floating window
        if (Config.startJQR) {
            // Runs on every resume of this tab while the static flag Config.startJQR is set,
            // through the FloatWindowManager singleton.
            FloatWindowManager.getInstance().dismissWindow();
        }

    }
}
