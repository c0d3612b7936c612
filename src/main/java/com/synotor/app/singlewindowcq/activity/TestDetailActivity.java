/*
 * Shows a detail screen with a title bar, a horizontal strip of eleven fixed step titles and a
 * vertical list of flow groups. Both lists use data fixed in the class: the titles come from
 * tabTitle, and the groups are parsed with Gson from a JSON string of five groups, each with two
 * to four child entries. onCreate hides the floating window when Config.startJQR is set. Both the
 * system Back key and the title back button end in onBackPressed, which plays a slide-out
 * animation and clears Config.showFlag.
 */
package com.synotor.app.singlewindowcq.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.synotor.app.singlewindowcq.R;
import com.synotor.app.singlewindowcq.adapter.FlowDetailRecycleAdapter;
import com.synotor.app.singlewindowcq.adapter.GuidRecycleFlowAdapter;
import com.synotor.app.singlewindowcq.config.Config;
import com.synotor.app.singlewindowcq.domain.FlowBean;
import com.synotor.app.singlewindowcq.permission.FloatWindowManager;
import com.synotor.app.singlewindowcq.view.SyncHorizontalScrollView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TestDetailActivity extends AppCompatActivity implements View.OnClickListener{

    private TextView tv_carinfo;
    private LinearLayout rl_nav;
    private GuidRecycleFlowAdapter adapter;
    private SyncHorizontalScrollView my_horscrollview;
    private ImageView iv_nav_left;
    private ImageView iv_nav_right;
    private LayoutInflater mInflater;
    private int indicatorWidth;
    private GridView guid_gridview;
    private HorizontalScrollView guid_scrollview;
    private RadioGroup rg_nav_content;


    /**
     * The array order gives the positions in the horizontal strip, so index 7 is the entry that
     * findViewById scrolls to.
     */
    String[] tabTitle = {"装船前","运抵监管","报检","报关","查验","放行","落装改配","货物装船前","理货","出港动态", "出港申报"};

    private ArrayList<String> mDatas;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mydetail);

        if (Config.startJQR) {
            FloatWindowManager.getInstance().dismissWindow();
        }

        // initData must run first, because findViewById hands mDatas to the adapter, which would
        // otherwise receive null.
        initData();//数据
        findViewById();
    }

    private void findViewById() {

        //标题
        ((TextView) findViewById(R.id.title_tv)).setText("报检环节");
        ImageButton title_back_ib = (ImageButton) findViewById(R.id.title_back_ib);//返回键
        title_back_ib.setVisibility(View.VISIBLE);
        title_back_ib.setOnClickListener(this);

        GuidRecycleFlowAdapter guidAdapter = new GuidRecycleFlowAdapter(this, mDatas);

        RecyclerView recycler_view = (RecyclerView)findViewById(R.id.recycler_view);
        LinearLayoutManager mLayoutManage = new LinearLayoutManager(this);
        mLayoutManage.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_view.setLayoutManager(mLayoutManage);
        recycler_view.setAdapter(guidAdapter);
        // Scrolls the strip so that position 7, the eighth of the eleven titles, comes into view.
        // It is a fixed position and is not derived from any state.
        recycler_view.smoothScrollToPosition(7);

        guidAdapter.setOnItemClickListener(new GuidRecycleFlowAdapter.OnItemClickListener(){
            @Override
            public void onItemClick(View view, int position) {
               // A click only shows the tapped position as a toast, for example "0" for the first
               // title.
               Toast.makeText(TestDetailActivity.this, ""+position, Toast.LENGTH_SHORT).show();
            }

        });

        // getDatas parses the JSON anew on each call; here it is called once.
        FlowDetailRecycleAdapter flowAdapter = new FlowDetailRecycleAdapter(this, getDatas());

        RecyclerView flow_recycler = (RecyclerView)findViewById(R.id.flow_recycler);
        flow_recycler.setLayoutManager(new LinearLayoutManager(this));
        flow_recycler.setAdapter(flowAdapter);
    }

    private void initData() {
        // Copies the titles into a new ArrayList instead of using the fixed-size list from
        // Arrays.asList, so the list handed to the adapter can change size.
        mDatas = new ArrayList<String>(Arrays.asList(tabTitle));
    }
    private List<FlowBean>  getDatas(){

        // Five groups with 4, 3, 2, 4 and 3 children. Each child carries a name and two pairs of
        // status name and status date fields.
        String json="[{\"flowName\":\"装船前\",\"children\":[{\"flowName\":\"预配仓单\",\"flowStatusName1\":\"申报\",\"flowStatusDate1\":\"2018-01-10\",\"flowStatusName2\":\"审核通过\",\"flowStatusDate2\":\"2018-01-10\"},{\"flowName\":\"预配仓单1\",\"flowStatusName1\":\"申报1\",\"flowStatusDate1\":\"2018-01-10\",\"flowStatusName2\":\"审核通过1\",\"flowStatusDate2\":\"2018-01-10\"},{\"flowName\":\"预配仓单2\",\"flowStatusName1\":\"申报2\",\"flowStatusDate1\":\"2018-01-10\",\"flowStatusName2\":\"审核通过2\",\"flowStatusDate2\":\"2018-01-10\"},{\"flowName\":\"预配仓单3\",\"flowStatusName1\":\"申报3\",\"flowStatusDate1\":\"2018-01-10\",\"flowStatusName2\":\"审核通过3\",\"flowStatusDate2\":\"2018-01-10\"}]},{\"flowName\":\"运抵监管\",\"children\":[{\"flowName\":\"预配仓单\",\"flowStatusName1\":\"申报\",\"flowStatusDate1\":\"2018-01-10\",\"flowStatusName2\":\"审核通过\",\"flowStatusDate2\":\"2018-01-10\"},{\"flowName\":\"预配仓单1\",\"flowStatusName1\":\"申报1\",\"flowStatusDate1\":\"2018-01-10\",\"flowStatusName2\":\"审核通过1\",\"flowStatusDate2\":\"2018-01-10\"},{\"flowName\":\"预配仓单2\",\"flowStatusName1\":\"申报2\",\"flowStatusDate1\":\"2018-01-10\",\"flowStatusName2\":\"审核通过2\",\"flowStatusDate2\":\"2018-01-10\"}]},{\"flowName\":\"报检\",\"children\":[{\"flowName\":\"预配仓单\",\"flowStatusName1\":\"申报\",\"flowStatusDate1\":\"2018-01-10\",\"flowStatusName2\":\"审核通过\",\"flowStatusDate2\":\"2018-01-10\"},{\"flowName\":\"预配仓单1\",\"flowStatusName1\":\"申报1\",\"flowStatusDate1\":\"2018-01-10\",\"flowStatusName2\":\"审核通过1\",\"flowStatusDate2\":\"2018-01-10\"}]},{\"flowName\":\"报关\",\"children\":[{\"flowName\":\"预配仓单\",\"flowStatusName1\":\"申报\",\"flowStatusDate1\":\"2018-01-10\",\"flowStatusName2\":\"审核通过\",\"flowStatusDate2\":\"2018-01-10\"},{\"flowName\":\"预配仓单1\",\"flowStatusName1\":\"申报1\",\"flowStatusDate1\":\"2018-01-10\",\"flowStatusName2\":\"审核通过1\",\"flowStatusDate2\":\"2018-01-10\"},{\"flowName\":\"预配仓单2\",\"flowStatusName1\":\"申报2\",\"flowStatusDate1\":\"2018-01-10\",\"flowStatusName2\":\"审核通过2\",\"flowStatusDate2\":\"2018-01-10\"},{\"flowName\":\"预配仓单3\",\"flowStatusName1\":\"申报3\",\"flowStatusDate1\":\"2018-01-10\",\"flowStatusName2\":\"审核通过3\",\"flowStatusDate2\":\"2018-01-10\"}]},{\"flowName\":\"货物装船前\",\"children\":[{\"flowName\":\"预配仓单\",\"flowStatusName1\":\"申报\",\"flowStatusDate1\":\"2018-01-10\",\"flowStatusName2\":\"审核通过\",\"flowStatusDate2\":\"2018-01-10\"},{\"flowName\":\"预配仓单1\",\"flowStatusName1\":\"申报1\",\"flowStatusDate1\":\"2018-01-10\",\"flowStatusName2\":\"审核通过1\",\"flowStatusDate2\":\"2018-01-10\"},{\"flowName\":\"预配仓单2\",\"flowStatusName1\":\"申报2\",\"flowStatusDate1\":\"2018-01-10\",\"flowStatusName2\":\"审核通过2\",\"flowStatusDate2\":\"2018-01-10\"}]}]";
        // The anonymous TypeToken subclass keeps the generic type ArrayList<FlowBean>, so Gson
        // builds FlowBean objects rather than generic maps. Malformed JSON would make fromJson
        // throw JsonSyntaxException.
        List<FlowBean> flowBeans = new Gson().fromJson(json,new TypeToken<ArrayList<FlowBean>>(){}.getType());

        return flowBeans;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity, and overridePendingTransition is called right
        // after it, so the back animation replaces the default exit one.
        super.onBackPressed();
        //点击返回键动画
        overridePendingTransition(R.anim.back_common_in, R.anim.back_right_out);

        Config.showFlag = false;
        if (Config.startJQR) {
            FloatWindowManager.getInstance().dismissWindow();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the title back button is registered with this listener. Routing it through
        // onBackPressed gives it the same animation and cleanup as the Back key.
        switch (v.getId()) {
            case R.id.title_back_ib:
                onBackPressed();
                break;
            default:
                break;
        }
    }


}
