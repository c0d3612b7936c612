/*
 * Decides when the floating window is shown or dismissed, based on two checks. The first is
 * whether this app's process is the foreground process. The second is whether the given context's
 * simple class name is in notShowList. showFloatView asks FloatWindowManager to show the window
 * only when the app is in the foreground and the activity is not excluded. removeFloatView
 * dismisses it unless the app is in the foreground and the activity is excluded. The exclusion
 * list is static and shared, filled with fixed names when the class loads and extendable through
 * addFilterActivities.
 */
package com.synotor.app.singlewindowcq.permission;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FloatViewHelper {
    private static FloatView mFloatView = null;
    private static final String TAG = "FloatViewHelper";
    /**
     * 需要排除的activity的名字
     */
    private static List<String> notShowList = new ArrayList<>();

    static {
        // Entries are compared with getSimpleName, so they are bare class names without a package.
        notShowList.add("MainBottomActivity");
        notShowList.add("AppStartActivity");
        notShowList.add("ChooseActivity");
        notShowList.add("MenuMoreActivity");
        notShowList.add("MineActivity");
        notShowList.add("NewsDetailActivity");
        notShowList.add("RefrshBasicActivity");
        notShowList.add("TestDetailActivity");
        notShowList.add("YuyuePlanActivity");
        notShowList.add("LoginActivity");
    }


    /**
     * 显示悬浮窗
     *
     * @param context
     */
    public static void showFloatView(Context context) {
        if (isAppOnForeground(context) && !isTargetRunningForeground(context, notShowList)) {
            FloatWindowManager.getInstance().showWindow(context.getApplicationContext());
        }
    }

    /**
     * 清除悬浮窗口
     */
    public static void removeFloatView(Context context) {
        if (!(isAppOnForeground(context) && isTargetRunningForeground(context, notShowList))) {
            FloatWindowManager.getInstance().dismissWindow();
        }
    }

    /**
     * 添加需要排除的activity名字
     *
     * @param names
     */
    public static void addFilterActivities(List<String> names) {
        // Duplicates are kept, which is harmless because matching returns at the first equal name;
        // a null list makes addAll throw NullPointerException.
        notShowList.addAll(names);
    }

    /**
     * 判断本应用是否处于前台
     *
     * @param context 上下文
     * @return
     */
    public static boolean isAppOnForeground(Context context) {
        boolean isContains = false;
        // Returns a list of application processes that are running on the
        // device
        ActivityManager activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = context.getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        // A null process list is treated as the app not being in the foreground.
        if (appProcesses == null)
            return isContains;

        // The loop stops at the first process whose name equals the package name and whose
        // importance is IMPORTANCE_FOREGROUND. App processes under any other name never match, so
        // with none matching the result stays false.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                isContains = true;
                break;
            } else {
                isContains = false;
            }
        }
        return isContains;
    }

    /**
     * 检测当前activity是否在给定的名字列表中
     *
     * @param context
     * @return
     */
    public static boolean isTargetRunningForeground(Context context, List<String> list) {
        // 需要获取前台activity名称
        String topActivity = ((Activity) context).getClass().getSimpleName();
        // The cast above requires context to be an Activity; any other context throws
        // ClassCastException before this check.
        if (!TextUtils.isEmpty(topActivity)) {
            for (String string : list) {
                // The match is exact and case-sensitive, so a name that differs only in letter
                // case does not exclude the activity.
                if (topActivity.equals(string)) {
                    return true;
                }
            }
        }
        return false;
    }
}
