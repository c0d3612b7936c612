/*
 * Logs in as a personal user with the robot switched on. It then steps through
 * MainBottomActivity's tabs, the news link on the home tab, a recreate, and the double back press
 * that exits. shown() decides which tab is open: it returns the first unhidden fragment in the
 * bottom container.
 */
package com.synotor.app.singlewindowcq.activity;

import android.widget.RadioButton;

import com.synotor.app.singlewindowcq.R;
import com.synotor.app.singlewindowcq.config.Config;
import com.synotor.app.singlewindowcq.fragment.DongTaiFragment;
import com.synotor.app.singlewindowcq.fragment.NewsFragment;
import com.synotor.app.singlewindowcq.fragment.TypeFragment;
import com.synotor.app.singlewindowcq.fragment.WorkFragment;
import com.synotor.app.singlewindowcq.utils.SharedPreUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 4: the personal main screen. */
@RunWith(RobolectricTestRunner.class)
public class MainBottomActivityTest extends StartTest {

    @Test
    public void personalTabs() {
        login("zhangsan", "123456");
        SharedPreUtils.setSharedString(RuntimeEnvironment.getApplication(), "startJQR", "true");
        // The controller is kept so the same activity can be recreated later.
        ActivityController<MainBottomActivity> controller = Robolectric.buildActivity(MainBottomActivity.class).setup();
        MainBottomActivity main = controller.get();
        settle();
        assertTrue(shown(main) instanceof DongTaiFragment);
        // startJQR saved as "true" before the screen started is what brings the robot up here.
        assertEquals(1, robots()); // the robot on the personal home
        main.findViewById(R.id.tab_rb_type).performClick();
        settle();
        assertTrue(shown(main) instanceof TypeFragment);
        main.findViewById(R.id.tab_rb_money).performClick();
        settle();
        assertTrue(shown(main) instanceof WorkFragment);
        main.findViewById(R.id.tab_rb_home).performClick();
        // The home tab holds DongTaiFragment, whose 更多新闻 link is clicked next.
        settle();
        // 更多新闻 switches to the news tab
        shown(main).getView().findViewById(R.id.tv_moreNews).performClick();
        settle();
        assertTrue(((RadioButton) main.findViewById(R.id.tab_rb_news)).isChecked());
        assertTrue(shown(main) instanceof NewsFragment);

        // turned: the screen is built again with one tab on it
        main = controller.recreate().get();
        settle();
        // Restored fragments must not pile up: exactly one tab fragment is visible, and it is
        // still the news tab.
        assertEquals(1, tabsShown(main));
        assertTrue(shown(main) instanceof NewsFragment);

        // The first back press only warns; the second finishes the activity and clears the
        // logged-in user.
        main.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertNull(Config.user);
    }
}
