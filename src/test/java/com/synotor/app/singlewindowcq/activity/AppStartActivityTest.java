/*
 * Runs the splash screen through three launches. The first has no saved login: it asks for storage
 * and camera permissions and then opens ChooseActivity. The second has a saved login, which logs
 * in and opens the enterprise main screen. The third has a saved password that the server rejects.
 * runFor drives the timing, so the splash delays pass without real waiting.
 */
package com.synotor.app.singlewindowcq.activity;

import android.Manifest;
import android.content.pm.PackageManager;

import com.synotor.app.singlewindowcq.R;
import com.synotor.app.singlewindowcq.config.Config;
import com.synotor.app.singlewindowcq.utils.DateUtils;
import com.synotor.app.singlewindowcq.utils.SharedPreUtils;
import com.synotor.app.singlewindowcq.utils.ToolUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import stub.start.DeviceToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the splash, then the saved login or ChooseActivity. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = DeviceToast.class)
public class AppStartActivityTest extends StartTest {

    @Test
    public void splashThenChooseOrSavedLogin() {
        AppStartActivity start = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        // Partway through the splash, the day and the warning text are already filled in.
        runFor(1300);
        assertEquals(DateUtils.fillZero(ToolUtils.getDay()), text(start.getWindow().getDecorView(), R.id.my_day1));
        assertTrue(text(start.getWindow().getDecorView(), R.id.start_warn).length() > 0);
        runFor(3500);
        // first start: the user allows the permissions asked for
        ShadowActivity.PermissionsRequest asked = shadowOf(start).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                asked.requestedPermissions);
        // The grant is recorded on the application and the result callback is called by hand,
        // since no system dialog answers in the test.
        shadowOf(start.getApplication()).grantPermissions(asked.requestedPermissions);
        start.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        settle();
        started(start, ChooseActivity.class);

        // a saved login logs in and opens the user's main screen
        SharedPreUtils.setSharedString(start, "username", "cqtrade");
        SharedPreUtils.setSharedString(start, "password", "123456");
        start = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        // 4800 ms matches the whole first launch (1300 + 3500), enough for the saved-login branch
        // to finish.
        runFor(4800);
        started(start, MainEntBottomActivity.class);
        assertEquals("cqtrade", Config.user.getName());

        // a saved login that fails goes to ChooseActivity
        SharedPreUtils.setSharedString(start, "password", "654321");
        // Only the saved password has changed, so this launch tries the same user and the server
        // refuses it.
        start = Robolectric.buildActivity(AppStartActivity.class).setup().get();
        runFor(4800);
        assertEquals("用户名或密码错误！", ShadowToast.getTextOfLatestToast());
        started(start, ChooseActivity.class);
    }
}
