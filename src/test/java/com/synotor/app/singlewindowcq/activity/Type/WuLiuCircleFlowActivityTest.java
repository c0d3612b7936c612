package com.synotor.app.singlewindowcq.activity.Type;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.synotor.app.singlewindowcq.R;
import com.synotor.app.singlewindowcq.StubTest;
import com.synotor.app.singlewindowcq.view.CircleMenuLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.synotor.app.singlewindowcq.activity.TestDetailActivityTest.categoryTab;
import static com.synotor.app.singlewindowcq.activity.TestDetailActivityTest.tapFunction;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WuLiuCircleFlowActivityTest extends StubTest {

    private WuLiuCircleFlowActivity flow;

    @Test
    public void airCargoFlowAsksForStagesOfThePeriod() {
        FragmentActivity host = categoryTab();
        assertNull(tapFunction(host, "航空口岸", "300", "3002001"));
        assertEquals("浏览模式，请您先登录！", ShadowToast.getTextOfLatestToast());

        login("zhangsan", "123456");
        Intent next = tapFunction(host, "航空口岸", "300", "3002001");
        flow = Robolectric.buildActivity(WuLiuCircleFlowActivity.class, next).setup().get();

        // all waybills, this week
        filter("", "", R.id.rd_week);
        assertEquals("报检申报--报检回执 4 2小时15分", stage("报检申请"));
        assertEquals("航班入港--入库 4 1小时58分", stage("航班到港 "));

        // one bill, this month
        filter("", "78400000033", R.id.rd_month);
        assertEquals("报检申报--报检回执 1 2小时30分", stage("报检申请"));
    }

    private void filter(String declNo, String billNo, int period) {
        flow.findViewById(R.id.decl_search).performClick();
        shadowOf(flow).setCurrentFocus(flow.findViewById(R.id.decl_search)); // Robolectric keeps its own focus
        flow.findViewById(R.id.ll_filter).performClick();
        ((EditText) popView().findViewById(R.id.et_baoguan)).setText(declNo);
        ((EditText) popView().findViewById(R.id.et_tiyun)).setText(billNo);
        ((RadioButton) popView().findViewById(period)).performClick();
        popView().findViewById(R.id.tv_confirm).performClick();
        settle();
    }

    private View popView() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Taps the stage with this label on the circle; answers what the screen then shows. */
    private String stage(String label) {
        CircleMenuLayout circle = (CircleMenuLayout) flow.findViewById(R.id.id_menulayout);
        for (int i = 0; i < circle.getChildCount(); i++) {
            TextView text = (TextView) circle.getChildAt(i).findViewById(R.id.id_circle_menu_item_text);
            if (text != null && label.equals(text.getText().toString())) {
                circle.getChildAt(i).performClick();
            }
        }
        return text(R.id.tvname1) + " " + text(R.id.tvname2) + " " + text(R.id.tvname3);
    }

    private String text(int id) {
        return ((TextView) flow.findViewById(id)).getText().toString();
    }
}
