// A small stand-in for the Pgyer SDK's AppBean (com.pgyersdk), written from this app's callers;
// the SDK is not served by any registry here.
package com.pgyersdk.javabean;

/** A new version as the update service describes it. */
public class AppBean {

    private String downloadURL;

    public String getDownloadURL() {
        return downloadURL;
    }

    public void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }
}
