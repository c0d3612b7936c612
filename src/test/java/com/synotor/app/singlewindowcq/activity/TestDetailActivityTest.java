/*
 * Drives the category tab in Robolectric to reach a function's detail screen and checks what that
 * screen shows. categoryTab builds and sets up the host activity. tapFunction clicks the category
 * whose label matches, runs the main looper, and finds the content fragment whose FUN_CODE
 * argument matches the category code. It then clicks the list row whose bean has the function code
 * and returns the intent that click started. The test hands that intent to TestDetailActivity and
 * checks its title, the stage strip, the flow list and one step of the first stage's grid.
 */
package com.synotor.app.singlewindowcq.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.synotor.app.singlewindowcq.R;
import com.synotor.app.singlewindowcq.activity.Type.fragment.FragmentCotent;
import com.synotor.app.singlewindowcq.domain.CategoryBean;
import com.synotor.app.singlewindowcq.fragment.TypeFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TestDetailActivityTest {

    /** The category tab, as the main screen shows it. */
    public static FragmentActivity categoryTab() {
        return Robolectric.buildActivity(TypeFragmentTest.Host.class).setup().get();
    }

    /** In the category tab, taps the category by its label, which turns to its page, and taps the row of the function there; what it started. */
    public static Intent tapFunction(FragmentActivity host, String category, String categoryCode, String code) {
        ViewGroup tools = (ViewGroup) host.findViewById(R.id.tools);
        // The loop does not break, so every tool whose label equals category is clicked, not just
        // the first one.
        for (int i = 0; i < tools.getChildCount(); i++) {
            if (category.equals(((TextView) tools.getChildAt(i).findViewById(R.id.text)).getText().toString())) {
                tools.getChildAt(i).performClick();
            }
        }
        // Runs what the click queued on the main looper, so the page switch has happened before
        // the fragments are read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = null;
        // the pages are the tab's own fragments
        for (Fragment tab : host.getSupportFragmentManager().getFragments()) {
            for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                // The page is matched by its FUN_CODE argument, and the matching page must be the
                // one visible to the user. If several pages match, the list of the last one is
                // used.
                if (f instanceof FragmentCotent && categoryCode.equals(f.getArguments().getString("FUN_CODE"))) {
                    assertTrue(f.getUserVisibleHint());
                    list = (ListView) f.getView().findViewById(R.id.my_listView);
                }
            }
        }
        // A matching page must have been found above; otherwise list is still null here.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (code.equals(((CategoryBean) list.getAdapter().getItem(i)).getFUN_CODE())) {
                // getChildAt takes an on-screen index, so the adapter position is shifted by the
                // first visible position. For example, with position 5 at the top, item 7 is child
                // 2. The click goes to the row's ll_type_item view.
                list.getChildAt(i - list.getFirstVisiblePosition()).findViewById(R.id.ll_type_item).performClick();
                // Returns null when the click started no activity. WuLiuCircleFlowActivityTest
                // relies on this for the case where the user is not logged in.
                return shadowOf(host).getNextStartedActivity();
            }
        }
        throw new AssertionError("no row of " + code);
    }

    @Test
    public void inspectionFunctionShowsStagesAndSteps() {
        FragmentActivity host = categoryTab();
        Intent next = tapFunction(host, "水运口岸", "100", "1001002");
        assertEquals(TestDetailActivity.class.getName(), next.getComponent().getClassName());

        TestDetailActivity detail = Robolectric.buildActivity(TestDetailActivity.class, next).setup().get();
        // Advances the main looper clock by 100 ms, so work the detail screen posts with a delay
        // of up to that long runs before its views are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("报检环节", name(detail.getWindow().getDecorView(), R.id.title_tv));
        RecyclerView strip = (RecyclerView) detail.findViewById(R.id.recycler_view);
        assertEquals(11, strip.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition returns only holders that are laid out, so position 7
        // must be on screen in the strip.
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
        // The status colour is compared with the resolved resource colour, not with the resource
        // id.
        assertEquals(detail.getResources().getColor(R.color.check_color_2),
                ((TextView) step.findViewById(R.id.flow_item_status_name2)).getCurrentTextColor());
    }

    /**
     * Reads the text of the TextView with this id inside the given view.
     */
    private static String name(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
