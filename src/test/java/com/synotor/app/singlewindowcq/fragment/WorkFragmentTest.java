/*
 * Tests WorkFragment, the business tab, on its own in a bare host activity. chart() checks that
 * the line_bar WebView is visible and has loaded the bundled chart page, then returns the
 * StatisticsBean registered as its JavaScript interface "data". The bean's dateArr and countArr
 * are comma-separated lists matched by index. The test opens the tab first without login, where a
 * toast appears and no menu starts anything. It then logs in, builds a new host and checks the
 * week counts for all modes and for item 1 of the spinner, the month's dates, and the screens
 * three menu entries open.
 */
package com.synotor.app.singlewindowcq.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.Spinner;

import com.synotor.app.singlewindowcq.R;
import com.synotor.app.singlewindowcq.activity.yewu.BlankActivity;
import com.synotor.app.singlewindowcq.activity.yewu.PaymentConfirmActivity;
import com.synotor.app.singlewindowcq.activity.yewu.PaymentQueryActivity;
import com.synotor.app.singlewindowcq.activity.yewu.YewuTest;
import com.synotor.app.singlewindowcq.domain.StatisticsBean;
import com.synotor.app.singlewindowcq.utils.ToolUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WorkFragmentTest extends YewuTest {

    /** Test-only host of the tab alone; MainEntBottomActivity holds it the same way (its test opens the tab). */
    public static class Host extends FragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout frame = new FrameLayout(this);
            // add() needs a container id, so the frame gets a generated one before it becomes the
            // content view.
            frame.setId(View.generateViewId());
            setContentView(frame);
            getSupportFragmentManager().beginTransaction().add(frame.getId(), new WorkFragment()).commitNow();
        }
    }

    private StatisticsBean chart(Host host) {
        WebView line_bar = (WebView) host.findViewById(R.id.line_bar);
        assertEquals(View.VISIBLE, line_bar.getVisibility());
        assertEquals("file:///android_asset/zhexian_bar.html", shadowOf(line_bar).getLastLoadedUrl());
        // This is the object the page reads as "data", so its strings are what the chart draws.
        return (StatisticsBean) shadowOf(line_bar).getJavascriptInterface("data");
    }

    @Test
    public void chartsTheWeekAndMonthAndOpensTheFeeScreens() throws Exception {
        Host browse = Robolectric.buildActivity(Host.class).setup().get();
        settle();
        assertEquals("浏览模式，请您先登录！", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // The fee-application entry is tapped while not logged in. It repeats the browse toast,
        // and the next assertion shows no activity was started.
        withText(browse.findViewById(R.id.ll_check), "结费申请管理").performClick();
        assertEquals("浏览模式，请您先登录！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(browse).getNextStartedActivity());

        login("cqtrade", "123456");
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        settle();
        // today and now come from the clock at run time, so counts are looked up by today's
        // position in dateArr, not by a fixed index.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // this week, all modes: today has 3 declarations (2 by water, 1 by air)
        StatisticsBean bean = chart(host);
        List<String> dates = Arrays.asList(bean.getDateArr().split(","));
        // If today were missing, indexOf would give -1 and the array access would throw, so this
        // also requires today to be in the week.
        assertEquals("3", bean.getCountArr().split(",")[dates.indexOf(today)]);
        for (String d : dates) {
            // Dates in yyyy-MM-dd order the same way as strings. For example, "2018-03-12" to
            // "2018-03-18" holds every day of that Monday-to-Sunday week.
            assertTrue(d.compareTo(ToolUtils.getFirstOfWeek(now)) >= 0 && d.compareTo(ToolUtils.getLastOfWeek(now)) <= 0);
        }

        ((Spinner) host.findViewById(R.id.spDown)).setSelection(1); // 水运
        settle();
        bean = chart(host);
        dates = Arrays.asList(bean.getDateArr().split(","));
        assertEquals("2", bean.getCountArr().split(",")[dates.indexOf(today)]);

        // The click both checks cb_month and switches the chart to the current month.
        host.findViewById(R.id.cb_month).performClick();
        settle();
        assertTrue(((CheckBox) host.findViewById(R.id.cb_month)).isChecked());
        bean = chart(host);
        for (String d : bean.getDateArr().split(",")) {
            // The first 8 characters are the year and month with their dash, such as "2018-03-",
            // so every date must fall in this month.
            assertTrue(d.startsWith(today.substring(0, 8)));
        }

        View menus = host.findViewById(R.id.ll_check);
        withText(menus, "结费申请管理").performClick();
        // getNextStartedActivity takes intents off a queue, so each assertion sees only the intent
        // from the click just before it.
        assertEquals(PaymentQueryActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        withText(menus, "结费确认管理").performClick();
        assertEquals(PaymentConfirmActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        withText(menus, "银行对账信息").performClick();
        assertEquals(BlankActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
