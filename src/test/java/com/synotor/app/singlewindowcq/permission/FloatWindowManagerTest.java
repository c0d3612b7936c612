/*
 * Tests the floating robot. With overlay drawing granted, applyOrShowFloatWindow adds a FloatView
 * to the window manager, where the test finds it through the manager's shadow. Synthetic drags
 * move it, and on release it settles at the left or right edge, recorded in Config.floatSide and
 * the layout x. A drag of 2px is a tap and starts SelectPopupWindowActivity, whose buttons either
 * toast and finish or open an installed package. The static singleton and Config fields are reset
 * first and the window is dismissed at the end, since they outlive one test.
 */
package com.synotor.app.singlewindowcq.permission;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.synotor.app.singlewindowcq.R;
import com.synotor.app.singlewindowcq.activity.home.SelectPopupWindowActivity;
import com.synotor.app.singlewindowcq.config.Config;
import com.synotor.app.singlewindowcq.fragment.FragmentHostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowManagerTest {

    /**
     * Event clock. Each event takes the current value as its down time and a value 20 later as its
     * event time.
     */
    private long time = SystemClock.uptimeMillis();

    /** One touch at a screen point, which the robot takes; the finger is 10px inside it. */
    private void touch(View view, int action, float rawX, float rawY) {
        MotionEvent event = MotionEvent.obtain(time, time += 20, action, rawX, rawY, 0);
        // Moves getX and getY to 10,10 while the raw coordinates stay at the screen point. For
        // example, raw 300 is offset by -290.
        event.offsetLocation(10 - rawX, 10 - rawY);
        // dispatchTouchEvent must return true, which means the robot consumed every event of the
        // gesture.
        assertTrue(view.dispatchTouchEvent(event));
    }

    private void drag(View view, float fromX, float toX) {
        touch(view, MotionEvent.ACTION_DOWN, fromX, 300);
        // The move goes halfway. Dragging from 300 to 60 passes through 180.
        touch(view, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300);
        touch(view, MotionEvent.ACTION_UP, toX, 300);
    }

    @Test
    public void robotShowsDragsToEdgesAndOpensChooser() {
        Application app = RuntimeEnvironment.getApplication();
        // as StartTest: no robot of an earlier test's application, robot off
        ReflectionHelpers.setStaticField(FloatWindowManager.class, "instance", null);
        Config.startJQR = false;
        Config.isStarted = false;
        Config.floatSide = 1;
        Config.X = 0;
        Config.Y = 0;
        // Grants overlay drawing so the call below shows the robot, which Config.isStarted then
        // confirms.
        ShadowSettings.setCanDrawOverlays(true);
        FragmentHostActivity screen = Robolectric.buildActivity(FragmentHostActivity.class).setup().get();
        FloatWindowManager.getInstance().applyOrShowFloatWindow(screen);
        assertTrue(Config.isStarted);
        WindowManager wm = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        View robot = null;
        // The last FloatView found is kept. If there is none, robot stays null and the isShown
        // call throws.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (v instanceof FloatView) {
                robot = v;
            }
        }
        assertTrue(robot.isShown());

        // Dropped at x 60, the robot goes to the left side (floatSide -1) with its layout x at
        // -10.
        drag(robot, 300, 60);
        assertEquals(-1, Config.floatSide);
        assertEquals(-10, ((WindowManager.LayoutParams) robot.getLayoutParams()).x);
        // Dropped at 250, it goes to the right side with x at the display width minus 10.
        drag(robot, 20, 250);
        assertEquals(1, Config.floatSide);
        assertEquals(wm.getDefaultDisplay().getWidth() - 10, ((WindowManager.LayoutParams) robot.getLayoutParams()).x);

        // a tap opens the consult chooser
        drag(robot, 300, 302);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(SelectPopupWindowActivity.class.getName(), intent.getComponent().getClassName());

        SelectPopupWindowActivity chooser = Robolectric.buildActivity(SelectPopupWindowActivity.class, intent).setup().get();
        // With no package installed for this button, the chooser shows a toast and finishes.
        chooser.findViewById(R.id.btn_qq).performClick();
        assertEquals("本机未安装QQ应用", ShadowToast.getTextOfLatestToast());
        assertTrue(chooser.isFinishing());

        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        // Installing this package lets a new chooser's button start an activity inside it.
        shadowOf(app.getPackageManager()).installPackage(weixin);
        chooser = Robolectric.buildActivity(SelectPopupWindowActivity.class, intent).setup().get();
        chooser.findViewById(R.id.btn_weixin).performClick();
        assertEquals("com.tencent.mm", shadowOf(chooser).getNextStartedActivity().getComponent().getPackageName());
        // Dismisses the window so it is not left over for later tests.
        FloatWindowManager.getInstance().dismissWindow();
    }
}
