// A small stand-in for the Pgyer SDK's UpdateManagerListener (com.pgyersdk), written from this
// app's callers; the SDK is not served by any registry here.
package com.pgyersdk.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.pgyersdk.javabean.AppBean;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UpdateManagerListener {

    /** result is the service's answer, e.g. {"code":0,"data":{"downloadURL":"..."}}. */
    public abstract void onUpdateAvailable(String result);

    public abstract void onNoUpdateAvailable();

    public static AppBean getAppBeanFromString(String result) {
        AppBean appBean = new AppBean();
        try {
            JSONObject data = new JSONObject(result).getJSONObject("data");
            appBean.setDownloadURL(data.optString("downloadURL"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return appBean;
    }

    /** Hands the download address to the system, which fetches the new package. */
    public static void startDownloadTask(Activity activity, String downloadURL) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadURL)));
    }
}
