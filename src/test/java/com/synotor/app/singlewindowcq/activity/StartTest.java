package com.synotor.app.singlewindowcq.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;

import com.synotor.app.singlewindowcq.R;
import com.synotor.app.singlewindowcq.StubTest;
import com.synotor.app.singlewindowcq.config.Config;
import com.synotor.app.singlewindowcq.permission.FloatView;
import com.synotor.app.singlewindowcq.permission.FloatWindowManager;
import com.synotor.app.singlewindowcq.utils.SharedPreUtils;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The start and main screens' tests: no saved login, robot off, nothing scanned. */
public abstract class StartTest extends StubTest {

    @Before
    public void clearSaved() {
        Context app = RuntimeEnvironment.getApplication();
        // These keys decide where the start screens go; removing them gives the path with nothing
        // saved.
        for (String key : new String[]{"username", "password", "roleType", "startJQR"}) {
            SharedPreUtils.removeShared(app, key);
        }
        // Config's static fields are reset so no test sees another's state.
        Config.scanResult = null;
        Config.startJQR = false;
        Config.isStarted = false;
        Config.roleType = "1";
        // the robot window of an earlier test belonged to its application
        ReflectionHelpers.setStaticField(FloatWindowManager.class, "instance", null);
    }

    /** Lets ms of app time pass, the AsyncTasks finishing. */
    protected void runFor(long ms) {
        // Time moves in 100 ms steps with settle() between, so tasks a timer starts finish before
        // the clock moves on. ms rounds up to whole steps: 1300 gives 13, 250 gives 3.
        for (long t = 0; t < ms; t += 100) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            settle();
        }
    }

    /** Checks that from started a screen of the class expected; its intent. */
    protected static Intent started(Activity from, Class<?> expected) {
        // Takes the intent off the queue, so two calls check two starts in order.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Builds the screen that from started, checking it is of the class expected. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Built with the same intent, so its extras reach the new screen.
        return Robolectric.buildActivity(expected, started(from, expected)).setup().get();
    }

    /** The robot windows on screen. */
    protected static int robots() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        int n = 0;
        // Counts FloatView windows added through the application's WindowManager.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            n += v instanceof FloatView ? 1 : 0;
        }
        return n;
    }

    /** How many tab fragments are on screen. */
    protected static int tabsShown(FragmentActivity activity) {
        int n = 0;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Tab fragments are those in bottom_view_nav; hidden ones are kept but not counted.
            n += fragment.getId() == R.id.bottom_view_nav && !fragment.isHidden() ? 1 : 0;
        }
        return n;
    }

    /** The tab fragment on screen. */
    protected static Fragment shown(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.bottom_view_nav && !fragment.isHidden()) {
                return fragment;
            }
        }
        // Null when every tab fragment is hidden.
        return null;
    }
}
