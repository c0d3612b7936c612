/*
 * Checks ChooseActivity's two buttons and its robot checkbox. The login button opens
 * LoginActivity, and the browse button opens the personal or enterprise main screen according to
 * the saved roleType. The checkbox asks for overlay permission and shows or hides the floating
 * robot window, which robots() counts.
 */
package com.synotor.app.singlewindowcq.activity;

import android.content.Intent;
import android.provider.Settings;
import android.widget.CheckBox;

import com.synotor.app.singlewindowcq.R;
import com.synotor.app.singlewindowcq.utils.SharedPreUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: 登录 and 逛逛, also with the robot on. */
@RunWith(RobolectricTestRunner.class)
public class ChooseActivityTest extends StartTest {

    @Test
    public void loginOrBrowse() {
        ChooseActivity choose = Robolectric.buildActivity(ChooseActivity.class).setup().get();
        choose.findViewById(R.id.choose_login).performClick();
        started(choose, LoginActivity.class);
        // roleType "0" makes browse open the personal MainBottomActivity; "1", set below, opens
        // MainEntBottomActivity.
        SharedPreUtils.setSharedString(choose, "roleType", "0");
        choose = Robolectric.buildActivity(ChooseActivity.class).setup().get();
        choose.findViewById(R.id.guang_tv).performClick();
        started(choose, MainBottomActivity.class);

        // the robot on: its permission is asked, then granted
        SharedPreUtils.setSharedString(choose, "roleType", "1");
        // Without overlay permission, ticking the box opens the system settings screen for it
        // instead.
        ShadowSettings.setCanDrawOverlays(false);
        choose = Robolectric.buildActivity(ChooseActivity.class).setup().get();
        ((CheckBox) choose.findViewById(R.id.cb_jiqiren)).setChecked(true);
        Intent asked = shadowOf(choose).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.getAction());
        ShadowSettings.setCanDrawOverlays(true);
        choose.findViewById(R.id.guang_tv).performClick();
        MainEntBottomActivity main = next(choose, MainEntBottomActivity.class);
        settle();
        // Settling lets the main screen bring the robot up, and the tick is saved as the string
        // "true".
        assertEquals("true", SharedPreUtils.getSharedString(choose, "startJQR", ""));
        assertEquals(1, robots());
        // the Home key hides the robot
        main.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        // Settling lets the app handle the Home broadcast, whose reason extra homekey marks a Home
        // press.
        settle();
        assertEquals(0, robots());
        // on the start screen again: ticked, it shows at once; unticked, it goes
        choose = Robolectric.buildActivity(ChooseActivity.class).setup().get();
        CheckBox box = choose.findViewById(R.id.cb_jiqiren);
        // Unticking first makes the next tick a real change whatever state the box starts in, so
        // its listener runs.
        box.setChecked(false);
        box.setChecked(true);
        assertEquals(1, robots());
        box.setChecked(false);
        assertEquals(0, robots());
    }
}
