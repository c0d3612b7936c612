/*
 * Checks that TypeFragment's category strip (the tools layout) and its ViewPager stay in step in
 * both directions. Host adds the tab in onCreate with commitNow, so its views exist once setup
 * returns. Pages are looked up in the tab's child FragmentManager by the FUN_CODE argument of each
 * FragmentCotent. Their ListView rows are read through the adapter. The test taps a category,
 * swipes the pager, then detaches and reattaches a page to see that its list is built again with
 * the same rows.
 */
package com.synotor.app.singlewindowcq.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.synotor.app.singlewindowcq.R;
import com.synotor.app.singlewindowcq.StubTest;
import com.synotor.app.singlewindowcq.activity.Type.fragment.FragmentCotent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TypeFragmentTest extends StubTest {

    /** Stands in for MainBottomActivity, which shows the tab the same way. */
    public static class Host extends FragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // commitNow makes the tab the host manager's fragment before setup returns. pages()
            // depends on this when it takes fragment 0.
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new TypeFragment()).commitNow();
        }
    }

    /**
     * Set by the test method and read by pages(), which reaches the tab through it.
     */
    private Host host;

    @Test
    public void categoriesAndTheirPagesKeepInStep() {
        host = Robolectric.buildActivity(Host.class).setup().get();
        settle();
        LinearLayout tools = (LinearLayout) host.findViewById(R.id.tools);
        ViewPager pager = (ViewPager) host.findViewById(R.id.goods_pager);
        assertEquals(Arrays.asList("水运口岸", "铁路口岸", "航空口岸"), texts(tools, R.id.text));
        // Page codes follow the category order: "100" for item 0, "200" for item 1 and "300" for
        // item 2.
        assertEquals(Arrays.asList("通关作业", "舱单申报", "报检环节", "港区物流", "集装箱查询"), shown("100"));

        // a tap on a category turns the pager to its page
        tools.getChildAt(2).performClick();
        settle();
        assertEquals(2, pager.getCurrentItem());
        // 0xFFFF5D5E is the selected text color. An unselected category goes back to opaque black,
        // as the swipe check shows.
        assertEquals(0xFFFF5D5E, text(tools, 2).getCurrentTextColor());
        assertEquals(Arrays.asList("航班信息", "航班动态", "航空物流", "航空货运流程"), shown("300"));

        // a swipe marks its category
        pager.setCurrentItem(1);
        settle();
        assertEquals(0xFFFF5D5E, text(tools, 1).getCurrentTextColor());
        assertEquals(0xFF000000, text(tools, 2).getCurrentTextColor());
        assertEquals(Arrays.asList("中欧班列", "班列查询"), shown("200"));

        // back to the first category, whose page is built again
        tools.getChildAt(0).performClick();
        Fragment page = page("100");
        // Detaching and reattaching destroys and recreates the page's view. The assertion below
        // then proves the rebuilt list holds the same five rows, with no repeats.
        pages().beginTransaction().detach(page).commitNow();
        pages().beginTransaction().attach(page).commitNow();
        settle();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(Arrays.asList("通关作业", "舱单申报", "报检环节", "港区物流", "集装箱查询"), shown("100"));
    }

    /** The tab's own manager, which holds the pager's pages. */
    private FragmentManager pages() {
        // get(0) assumes the tab is the first fragment of the host's own manager, which Host's
        // onCreate ensures.
        return host.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager();
    }

    private Fragment page(String code) {
        for (Fragment f : pages().getFragments()) {
            // The instanceof check comes first, so other child fragments are skipped before their
            // arguments are read.
            if (f instanceof FragmentCotent && code.equals(f.getArguments().getString("FUN_CODE"))) {
                return f;
            }
        }
        // Failing with the missing code names the page in the test report instead of giving a null
        // pointer.
        throw new AssertionError("no page " + code);
    }

    private List<String> shown(String code) {
        ListView list = (ListView) page(code).getView().findViewById(R.id.my_listView);
        List<String> names = new ArrayList<>();
        // Each row is built through the adapter with no view to reuse, so rows off screen are read
        // too and the result does not depend on layout.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.typename)).getText().toString());
        }
        return names;
    }

    /**
     * Returns the label of category i. Index 2 is the third category.
     */
    private static TextView text(LinearLayout tools, int i) {
        return (TextView) tools.getChildAt(i).findViewById(R.id.text);
    }

    private static List<String> texts(LinearLayout parent, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < parent.getChildCount(); i++) {
            out.add(((TextView) parent.getChildAt(i).findViewById(id)).getText().toString());
        }
        return out;
    }
}
