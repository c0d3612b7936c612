package com.synotor.app.singlewindowcq.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.synotor.app.singlewindowcq.R;
import com.synotor.app.singlewindowcq.StubTest;
import com.synotor.app.singlewindowcq.adapter.TypeItemAdapter;
import com.synotor.app.singlewindowcq.domain.CategoryBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TestDetailActivityTest extends StubTest {

    /** Taps a function row of a category page. */
    public static Intent tapFunction(Activity host, String code, String name, String img) {
        CategoryBean bean = new CategoryBean();
        bean.setFUN_CODE(code);
        bean.setFUN_NAME(name);
        bean.setFUN_IMG(img);
        View row = new TypeItemAdapter(host, Collections.singletonList(bean)).getView(0, null, new FrameLayout(host));
        row.findViewById(R.id.ll_type_item).performClick();
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void inspectionFunctionShowsStagesAndSteps() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Intent next = tapFunction(host, "1001002", "报检环节", "baojian_blue");
        assertEquals(TestDetailActivity.class.getName(), next.getComponent().getClassName());

        TestDetailActivity detail = Robolectric.buildActivity(TestDetailActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("报检环节", ((TextView) detail.findViewById(R.id.title_tv)).getText().toString());
        RecyclerView strip = (RecyclerView) detail.findViewById(R.id.recycler_view);
        assertEquals(11, strip.getAdapter().getItemCount());
        assertEquals("货物装船前", name(strip.findViewHolderForAdapterPosition(7).itemView, R.id.flow_name));

        RecyclerView flows = (RecyclerView) detail.findViewById(R.id.flow_recycler);
        assertEquals(5, flows.getAdapter().getItemCount());
        View stage = flows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("装船前", name(stage, R.id.flow_name));
        GridView steps = (GridView) stage.findViewById(R.id.flow_gridview);
        assertEquals(4, steps.getAdapter().getCount());
        View step = steps.getChildAt(1);
        assertEquals("预配仓单1", name(step, R.id.flow_item_name));
        assertEquals("审核通过1", name(step, R.id.flow_item_status_name2));
        assertEquals(detail.getResources().getColor(R.color.check_color_2),
                ((TextView) step.findViewById(R.id.flow_item_status_name2)).getCurrentTextColor());
    }

    private static String name(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
