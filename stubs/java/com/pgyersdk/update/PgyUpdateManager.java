// A small stand-in for the Pgyer SDK's PgyUpdateManager (com.pgyersdk), written from this app's
// callers; the SDK is not served by any registry here. This update service has no newer version,
// so every check answers onNoUpdateAvailable().
package com.pgyersdk.update;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class PgyUpdateManager {

    private static UpdateManagerListener sListener;

    /** Starts a check; the answer comes later on the main thread unless unregister() comes first. */
    public static void register(Activity activity, final UpdateManagerListener listener) {
        sListener = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (sListener == listener) {
                    listener.onNoUpdateAvailable();
                }
            }
        });
    }

    public static void unregister() {
        sListener = null;
    }
}
