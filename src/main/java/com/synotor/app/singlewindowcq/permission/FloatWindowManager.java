/*
 * Process-wide singleton that owns one floating robot view. applyOrShowFloatWindow checks the
 * overlay permission: if granted, it shows the view and sets Config.isStarted; if not, it sends
 * the user to the system screen where the permission is granted. showWindow creates the view on
 * first use and reuses it afterwards, and dismissWindow only hides it.
 */
package com.synotor.app.singlewindowcq.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.synotor.app.singlewindowcq.activity.home.SelectPopupWindowActivity;
import com.synotor.app.singlewindowcq.config.Config;

/**
 * 悬浮窗管理：申请悬浮窗权限，显示、关闭机器人悬浮窗
 */
public class FloatWindowManager {

    private static FloatWindowManager instance;
    /** 悬浮的机器人，整个应用只有一个 */
    private FloatView floatView;

    /**
     * Synchronized so that two threads can't each create their own instance.
     */
    public static synchronized FloatWindowManager getInstance() {
        if (instance == null) {
            instance = new FloatWindowManager();
        }
        return instance;
    }

    /**
     * 有悬浮窗权限就显示悬浮窗，没有就跳到系统设置页申请
     */
    public void applyOrShowFloatWindow(Context context) {
        if (checkPermission(context)) {
            showWindow(context);
            Config.isStarted = true;
        } else {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName()));
            // Nothing is shown on this path, so the window appears only on a later call made after
            // the permission has been granted.
            context.startActivity(intent);
        }
    }

    private boolean checkPermission(Context context) {
        // 6.0以下安装时已授予
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From Android 6.0 the overlay permission is granted at runtime, so it is checked on
            // every call.
            return Settings.canDrawOverlays(context);
        }
        return true;
    }

    /**
     * 显示悬浮窗
     */
    public void showWindow(Context context) {
        if (floatView == null) {
            // The view is built on the application context, so the singleton does not hold on to
            // the first activity that called it.
            final Context appContext = context.getApplicationContext();
            floatView = new FloatView(appContext);
            // 点击机器人弹出在线咨询
            floatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(appContext, SelectPopupWindowActivity.class);
                    // Needed because the start comes from the application context rather than from
                    // an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    appContext.startActivity(intent);
                }
            });
        }
        floatView.show();
    }

    /**
     * 关闭悬浮窗
     */
    public void dismissWindow() {
        if (floatView != null) {
            floatView.hide();
        }
    }
}
