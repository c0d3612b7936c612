/*
 * Reads screen size values from the context's resources: the width in pixels and the smallest
 * width in dp.
 */
package com.synotor.app.singlewindowcq.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸
 */
public class ScreenUtils {

    // 屏幕宽度(px)
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Follows the current orientation, so the value changes when the device rotates.
        return dm.widthPixels;
    }

    // 设备最小宽度(dp)，平板一般 >= 600
    public static int getDeviceSmallWidth(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp;
    }
}
