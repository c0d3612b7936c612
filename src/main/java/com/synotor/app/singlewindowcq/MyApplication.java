/*
 * Application subclass that stores the application Context in a static field for code that has no
 * Context of its own. It also sets up the image loader once, at process start, with default
 * settings.
 */
package com.synotor.app.singlewindowcq;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MyApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // 初始化图片加载
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    /**
     * Returns null until onCreate has run, because the field is only assigned there.
     */
    public static Context getAppContext() {
        return context;
    }
}
