/*
 * Tests the home tab fragment inside FragmentHostActivity, which implements the tab's
 * OnButtonClick and records the id passed to it. host() builds the activity, passes it to the
 * fragment's constructor, registers it as the callback, adds the fragment and settles before any
 * view is read. The first test checks the notice marquee, the news count and where each tap leads,
 * including on a taller screen. The second recreates the activity so the fragment is rebuilt by
 * the system, then checks that a notice tap still opens its details.
 */
package com.synotor.app.singlewindowcq.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synotor.app.singlewindowcq.R;
import com.synotor.app.singlewindowcq.StubTest;
import com.synotor.app.singlewindowcq.activity.home.NoticeActivity;
import com.synotor.app.singlewindowcq.activity.news.NoticeDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DongTaiFragmentTest extends StubTest {

    private FragmentHostActivity host() {
        FragmentHostActivity host = Robolectric.buildActivity(FragmentHostActivity.class).setup().get();
        DongTaiFragment fragment = new DongTaiFragment(host);
        // clickedId is written only by FragmentHostActivity.onClick, so the assertion on
        // tv_moreNews depends on this registration.
        fragment.setOnButtonClick(host);
        host.show(fragment);
        settle();
        return host;
    }

    @Test
    public void homeTabShowsNoticesAndNews() {
        FragmentHostActivity host = host();
        ViewGroup marquee = (ViewGroup) host.findViewById(R.id.upview1);
        assertEquals(2, marquee.getChildCount());
        // The first marquee row's text is read from tv1 and the second row's from tv3, so each row
        // shows its notice in a different view.
        assertEquals("关于单一窗口系统升级维护的公告", ((TextView) marquee.getChildAt(0).findViewById(R.id.tv1)).getText().toString());
        assertEquals("关于中秋节期间业务安排的通知", ((TextView) marquee.getChildAt(1).findViewById(R.id.tv3)).getText().toString());
        assertEquals(4, ((RecyclerView) host.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        // The rl2 area of the first row opens the notice detail, with the notice id "G007" passed
        // as the "ID" extra.
        marquee.getChildAt(0).findViewById(R.id.rl2).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(NoticeDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("G007", intent.getStringExtra("ID"));

        host.findViewById(R.id.tv_more).performClick();
        assertEquals(NoticeActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // Unlike tv_more, this tap starts no activity. It only reaches the host through the
        // callback.
        host.findViewById(R.id.tv_moreNews).performClick();
        assertEquals(R.id.tv_moreNews, host.clickedId);

        // a tall screen shows six news
        RuntimeEnvironment.setQualifiers("+h600dp-xxhdpi");
        assertEquals(6, ((RecyclerView) host().findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void restoredHomeTabOpensANotice() {
        ActivityController<FragmentHostActivity> controller = Robolectric.buildActivity(FragmentHostActivity.class).setup();
        // No callback is registered here. Only the notice tap, which starts an activity directly,
        // is checked.
        controller.get().show(new DongTaiFragment(controller.get()));
        settle();
        // the system builds the tab again with its no-arg constructor
        controller.recreate();
        settle();
        ((ViewGroup) controller.get().findViewById(R.id.upview1)).getChildAt(0).findViewById(R.id.rl).performClick();
        assertEquals(NoticeDetailActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
