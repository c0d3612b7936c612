/*
 * Flags a URL as an ad page when it contains one fixed host path.
 */
package com.synotor.app.singlewindowcq.utils;

import android.content.Context;

public class ADFilterTool {
    public static boolean hasAd(Context context, String url) {
        return url.contains("eastday.com/toutiaoh5");
    }
}
