/*
 * Shows a document-query screen with three parts: a horizontal strip of stage titles, a vertical
 * list of stage details parsed from embedded JSON, and a drop-down filter popup holding four
 * checkbox groups. onCreateView calls initData, then findViewById, then initpop, and then builds
 * the PopupWindow. That order is forced because each step reads fields the step before sets:
 * mDatas feeds the title adapter, and the checkboxes that initpop looks up live in the popup
 * layout that findViewById inflates into view. The fragment is the listener for every clickable
 * view and checkbox, so onClick and onCheckedChanged route by view id. onResume hides the floating
 * window when Config.startJQR is set.
 */
package com.synotor.app.singlewindowcq.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.synotor.app.singlewindowcq.R;
import com.synotor.app.singlewindowcq.adapter.FlowDetailRecycleAdapter;
import com.synotor.app.singlewindowcq.adapter.GuidRecycleFlowAdapter;
import com.synotor.app.singlewindowcq.config.Config;
import com.synotor.app.singlewindowcq.domain.FlowBean;
import com.synotor.app.singlewindowcq.permission.FloatWindowManager;
import com.synotor.app.singlewindowcq.view.SearchEditText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The same instance is registered as click listener on the filter bar and on the popup's confirm
 * and reset texts, and as checked-change listener on all fourteen checkboxes.
 */
public class DocumentOldFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {


     /**
      * Layout inflated in onCreateView; every on-screen view except the popup content is looked up
      * from it.
      */
     private View rootView;

    /**
     * Group 1 of the filter popup: its first box excludes the other two, and the other two may be
     * checked together, as enforced in onCheckedChanged.
     */
    private CheckBox item1_cb_1;
    private CheckBox item1_cb_2;
    private CheckBox item1_cb_3;

    private CheckBox item2_cb_1;
    private CheckBox item2_cb_2;
    private CheckBox item2_cb_3;
    private CheckBox item2_cb_4;

    private CheckBox item3_cb_1;
    private CheckBox item3_cb_2;
    private CheckBox item3_cb_3;
    private CheckBox item3_cb_4;

    /**
     * Group 4 acts as a single choice among three, and confirming the popup requires one of them
     * to be checked.
     */
    private CheckBox item4_cb_1;
    private CheckBox item4_cb_2;
    private CheckBox item4_cb_3;
    private TextView tv_reset;
    private TextView tv_confirm;
    /**
     * Built once per onCreateView around view, and shown or dismissed by taps on ll_filter.
     */
    private PopupWindow pop;
    /**
     * Popup content, inflated from activity_shaixuan_item in findViewById and then read by initpop
     * and by the PopupWindow.
     */
    private View view;
    private LinearLayout ll_filter;
    /**
     * Kept so that findViewById can inflate the popup layout outside onCreateView.
     */
    private LayoutInflater inflater;
    private SearchEditText mi_decl_search;
    /**
     * Eleven titles for the horizontal strip; an item click reports its index in this array.
     */
    String[] tabTitle = new String[]{"装船前", "运抵监管", "报检", "报关", "查验", "放行", "落装改配","货物装船前", "理货", "出港动态","出港申报"};
    /**
     * Resizable copy of tabTitle, filled by initData and handed to the strip adapter.
     */
    private ArrayList<String> mDatas;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Stored before findViewById runs, because that method inflates the popup with it.
        this.inflater =inflater;
        rootView = inflater.inflate(R.layout.tab_document_old, container, false);


        // Must run before findViewById, whose adapter receives mDatas; otherwise the adapter would
        // receive null.
        initData();
        /* init view */
        findViewById();
        // Must follow findViewById, since it looks up the checkboxes inside view.
        initpop();
        pop = new PopupWindow(view);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        pop.setBackgroundDrawable(  //画背景
                getResources().getDrawable(R.drawable.shape_light));
        pop.setContentView(view);
        // With a background drawable set, focus plus outside-touchable lets a tap outside the
        // popup or the back key close it.
        pop.setFocusable(true);
//设置点击popWindow外屏幕其它地方消失
        pop.setOutsideTouchable(true);
//设置popWindow出现和消失动画
        pop.setAnimationStyle(R.style.popwin_anim);
        return rootView;
    }

    public void findViewById() {
        // The type_ll row is shown only on API 19 and above and is hidden on older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            LinearLayout type_ll = (LinearLayout) rootView.findViewById(R.id.type_ll);
            type_ll.setVisibility(View.VISIBLE);
        } else {
            LinearLayout type_ll = (LinearLayout) rootView.findViewById(R.id.type_ll);
            type_ll.setVisibility(View.GONE);
        }
        TextView title_tv = (TextView) rootView.findViewById(R.id.title_tv);
        title_tv.setText("单证查询");
        ImageButton title_back_ib = (ImageButton) rootView.findViewById(R.id.title_back_ib);
        title_back_ib.setVisibility(View.GONE);
        ll_filter=(LinearLayout) rootView.findViewById(R.id.ll_filter);
        view=rootView.findViewById(R.id.view);
        // Inflated with a null parent, so the layout is not attached to the screen and serves only
        // as the popup's content.
        view=inflater.inflate(R.layout.activity_shaixuan_item,null);
        tv_confirm=(TextView) view.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);
        tv_reset=(TextView) view.findViewById(R.id.tv_reset);
        tv_reset.setOnClickListener(this);
        ll_filter.setOnClickListener(this);
        // Adapter for the title strip, fed with mDatas, which initData must already have filled.
        GuidRecycleFlowAdapter guidAdapter = new GuidRecycleFlowAdapter(getContext(), mDatas);
        RecyclerView recycler_view = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        LinearLayoutManager mLayoutManage = new LinearLayoutManager(getContext());
        // Horizontal orientation turns the title list into a sideways-scrolling strip.
        mLayoutManage.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_view.setLayoutManager(mLayoutManage);
        recycler_view.setAdapter(guidAdapter);
        // Scrolls so that index 7 of the eleven titles comes into view.
        recycler_view.smoothScrollToPosition(7);


        guidAdapter.setOnItemClickListener(new GuidRecycleFlowAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Shows the zero-based position; for example, tapping the third title shows "2".
                Toast.makeText(getContext(), position + "", Toast.LENGTH_SHORT).show();
            }
        });


        /*flow detail*/
        FlowDetailRecycleAdapter flowAdapter = new FlowDetailRecycleAdapter(getActivity(), getDatas());
        // Details list built from a fresh getDatas result each time the view is created.
        RecyclerView flow_recycler = (RecyclerView) rootView.findViewById(R.id.flow_recycler);
        flow_recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        flow_recycler.setAdapter(flowAdapter);
        mi_decl_search = (SearchEditText) rootView.findViewById(R.id.mi_decl_search);
    }


    private void initData() {
        // Arrays.asList gives a fixed-size list backed by tabTitle; wrapping it in an ArrayList
        // gives a separate list that can grow.
        mDatas = new ArrayList<>(Arrays.asList(tabTitle));
    }

    /**
     * 加载流程明细数据
     *
     */
    private List<FlowBean> getDatas() {
        // Five top-level stages, each with two to four children; the keys must match what FlowBean
        // declares for Gson to fill those fields.
        String json="[{\"flowName\":\"装船前\",\"children\":[{\"flowName\":\"预配仓单\",\"flowStatusName1\":\"申报\",\"flowStatusDate1\":\"2018-01-10\",\"flowStatusName2\":\"审核通过\",\"flowStatusDate2\":\"2018-01-10\"},{\"flowName\":\"预配仓单1\",\"flowStatusName1\":\"申报1\",\"flowStatusDate1\":\"2018-01-10\",\"flowStatusName2\":\"审核通过1\",\"flowStatusDate2\":\"2018-01-10\"},{\"flowName\":\"预配仓单2\",\"flowStatusName1\":\"申报2\",\"flowStatusDate1\":\"2018-01-10\",\"flowStatusName2\":\"审核通过2\",\"flowStatusDate2\":\"2018-01-10\"},{\"flowName\":\"预配仓单3\",\"flowStatusName1\":\"申报3\",\"flowStatusDate1\":\"2018-01-10\",\"flowStatusName2\":\"审核通过3\",\"flowStatusDate2\":\"2018-01-10\"}]},{\"flowName\":\"运抵监管\",\"children\":[{\"flowName\":\"预配仓单\",\"flowStatusName1\":\"申报\",\"flowStatusDate1\":\"2018-01-10\",\"flowStatusName2\":\"审核通过\",\"flowStatusDate2\":\"2018-01-10\"},{\"flowName\":\"预配仓单1\",\"flowStatusName1\":\"申报1\",\"flowStatusDate1\":\"2018-01-10\",\"flowStatusName2\":\"审核通过1\",\"flowStatusDate2\":\"2018-01-10\"},{\"flowName\":\"预配仓单2\",\"flowStatusName1\":\"申报2\",\"flowStatusDate1\":\"2018-01-10\",\"flowStatusName2\":\"审核通过2\",\"flowStatusDate2\":\"2018-01-10\"}]},{\"flowName\":\"报检\",\"children\":[{\"flowName\":\"预配仓单\",\"flowStatusName1\":\"申报\",\"flowStatusDate1\":\"2018-01-10\",\"flowStatusName2\":\"审核通过\",\"flowStatusDate2\":\"2018-01-10\"},{\"flowName\":\"预配仓单1\",\"flowStatusName1\":\"申报1\",\"flowStatusDate1\":\"2018-01-10\",\"flowStatusName2\":\"审核通过1\",\"flowStatusDate2\":\"2018-01-10\"}]},{\"flowName\":\"报关\",\"children\":[{\"flowName\":\"预配仓单\",\"flowStatusName1\":\"申报\",\"flowStatusDate1\":\"2018-01-10\",\"flowStatusName2\":\"审核通过\",\"flowStatusDate2\":\"2018-01-10\"},{\"flowName\":\"预配仓单1\",\"flowStatusName1\":\"申报1\",\"flowStatusDate1\":\"2018-01-10\",\"flowStatusName2\":\"审核通过1\",\"flowStatusDate2\":\"2018-01-10\"},{\"flowName\":\"预配仓单2\",\"flowStatusName1\":\"申报2\",\"flowStatusDate1\":\"2018-01-10\",\"flowStatusName2\":\"审核通过2\",\"flowStatusDate2\":\"2018-01-10\"},{\"flowName\":\"预配仓单3\",\"flowStatusName1\":\"申报3\",\"flowStatusDate1\":\"2018-01-10\",\"flowStatusName2\":\"审核通过3\",\"flowStatusDate2\":\"2018-01-10\"}]},{\"flowName\":\"货物装船前\",\"children\":[{\"flowName\":\"预配仓单\",\"flowStatusName1\":\"申报\",\"flowStatusDate1\":\"2018-01-10\",\"flowStatusName2\":\"审核通过\",\"flowStatusDate2\":\"2018-01-10\"},{\"flowName\":\"预配仓单1\",\"flowStatusName1\":\"申报1\",\"flowStatusDate1\":\"2018-01-10\",\"flowStatusName2\":\"审核通过1\",\"flowStatusDate2\":\"2018-01-10\"},{\"flowName\":\"预配仓单2\",\"flowStatusName1\":\"申报2\",\"flowStatusDate1\":\"2018-01-10\",\"flowStatusName2\":\"审核通过2\",\"flowStatusDate2\":\"2018-01-10\"}]}]";

        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds FlowBean
        // objects instead of generic maps.
        List<FlowBean> flowBeans= new Gson().fromJson(json, new TypeToken<ArrayList<FlowBean>>() {
        }.getType());
        return flowBeans;
    }
    /**
     * Requires view to be set by findViewById; registering the fragment on each box routes every
     * toggle to onCheckedChanged.
     */
    public  void initpop(){
        item1_cb_1 =(CheckBox) view.findViewById(R.id.item1_cb_1);
        item1_cb_1.setOnCheckedChangeListener(this);
        item1_cb_2 =(CheckBox) view.findViewById(R.id.item1_cb_2);
        item1_cb_2.setOnCheckedChangeListener(this);

        item1_cb_3 =(CheckBox) view.findViewById(R.id.item1_cb_3);
        item1_cb_3.setOnCheckedChangeListener(this);

        item2_cb_1 =(CheckBox) view.findViewById(R.id.item2_cb_1);
        item2_cb_1.setOnCheckedChangeListener(this);
        item2_cb_2 =(CheckBox) view.findViewById(R.id.item2_cb_2);
        item2_cb_2.setOnCheckedChangeListener(this);
        item2_cb_3 =(CheckBox) view.findViewById(R.id.item2_cb_3);
        item2_cb_3.setOnCheckedChangeListener(this);
        item2_cb_4 =(CheckBox) view.findViewById(R.id.item2_cb_4);
        item2_cb_4.setOnCheckedChangeListener(this);

        item3_cb_1 =(CheckBox) view.findViewById(R.id.item3_cb_1);
        item3_cb_1.setOnCheckedChangeListener(this);
        item3_cb_2 =(CheckBox) view.findViewById(R.id.item3_cb_2);
        item3_cb_2.setOnCheckedChangeListener(this);
        item3_cb_3 =(CheckBox) view.findViewById(R.id.item3_cb_3);
        item3_cb_3.setOnCheckedChangeListener(this);
        item3_cb_4 =(CheckBox) view.findViewById(R.id.item3_cb_4);
        item3_cb_4.setOnCheckedChangeListener(this);

        item4_cb_1 =(CheckBox) view.findViewById(R.id.item4_cb_1);
        item4_cb_1.setOnCheckedChangeListener(this);
        item4_cb_2 =(CheckBox) view.findViewById(R.id.item4_cb_2);
        item4_cb_2.setOnCheckedChangeListener(this);
        item4_cb_3 =(CheckBox) view.findViewById(R.id.item4_cb_3);
        item4_cb_3.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only a box becoming checked triggers a rule; unchecking a box by hand changes nothing
        // else.
        switch (buttonView.getId()) {
            // In groups 1 to 3 the first box clears its siblings; for example, checking item1_cb_1
            // unchecks item1_cb_2 and item1_cb_3.
            case R.id.item1_cb_1:
                if(isChecked){
                    buttonView.setSelected(true);
                    // The box is already checked, so this call changes nothing and fires no
                    // callback. Unchecking siblings calls back with isChecked false, which falls
                    // past the if.
                    buttonView.setChecked(true);
                    item1_cb_2.setChecked(false);
                    item1_cb_3.setChecked(false);
                }
                break;
            case R.id.item1_cb_2:
            case R.id.item1_cb_3:
                if(isChecked){
                    buttonView.setSelected(true);
                    buttonView.setChecked(true);
                    item1_cb_1.setChecked(false);
                }
                break;
            case R.id.item2_cb_1:
                if(isChecked){
                    buttonView.setSelected(true);
                    buttonView.setChecked(true);
                    item2_cb_2.setChecked(false);
                    item2_cb_3.setChecked(false);
                    item2_cb_4.setChecked(false);
                }
                break;
            // Checking item2_cb_3 while item2_cb_1 is checked clears item2_cb_1 and leaves
            // item2_cb_2 as it was, so boxes 2 to 4 can be combined.
            case R.id.item2_cb_2:
            case R.id.item2_cb_3:
            case R.id.item2_cb_4:
                if(isChecked){
                    buttonView.setSelected(true);
                    buttonView.setChecked(true);
                    item2_cb_1.setChecked(false);
                }
                break;
            case R.id.item3_cb_1:
                if(isChecked){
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
                if(isChecked){
                    buttonView.setSelected(true);
                    buttonView.setChecked(true);
                    item3_cb_1.setChecked(false);
                }
                break;
            // Each group-4 box clears the other two, so at most one stays checked. Unchecking the
            // checked one leaves none, and tv_confirm then refuses to close.
            case R.id.item4_cb_1:
                if(isChecked){
                    buttonView.setSelected(true);
                    buttonView.setChecked(true);
                    item4_cb_2.setChecked(false);
                    item4_cb_3.setChecked(false);
                }
                break;
            case R.id.item4_cb_2:
                if(isChecked){
                    buttonView.setSelected(true);
                    buttonView.setChecked(true);
                    item4_cb_1.setChecked(false);
                    item4_cb_3.setChecked(false);
                }
                break;
            case R.id.item4_cb_3:
                if(isChecked){
                    buttonView.setSelected(true);
                    buttonView.setChecked(true);
                    item4_cb_1.setChecked(false);
                    item4_cb_2.setChecked(false);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_filter:
                // Tapping the filter bar toggles the popup: it closes if showing and opens
                // otherwise.
                if(pop!=null&&pop.isShowing()) {
                    pop.dismiss();
                }else{
                    // Opens below the bar, offset by 30 pixels in x and in y; this overload with a
                    // gravity argument needs API 19 or above.
                    pop.showAsDropDown(v,30,30,Gravity.CENTER);

                }
                break;
            case R.id.tv_confirm:
                // Only group 4 gates closing the popup; groups 1 to 3 are not inspected here.
                if (item4_cb_1.isChecked() || item4_cb_2.isChecked() || item4_cb_3.isChecked()) {
                    pop.dismiss();
                } else {
                    // Leaves the popup open and shows a short toast asking the user to pick a
                    // group-4 option.
                    Toast.makeText(getContext(), "请选择一种口岸类别后再操作！", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.tv_reset:
                // Resets groups 1 to 3 to their first box and leaves the popup open. Group 4 is
                // not touched, so its earlier choice still decides whether confirm will close the
                // popup.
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
    @Override
    public void onResume() {
        super.onResume();
        // Runs every time the fragment returns to the foreground; the window is hidden through the
        // FloatWindowManager singleton only while the flag is set.
        if (Config.startJQR) {
            FloatWindowManager.getInstance().dismissWindow();
        }
    }

}
