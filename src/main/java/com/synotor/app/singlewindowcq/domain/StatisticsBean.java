/*
 * Carries home-page figures as plain Strings to detail views. Three of its getters are annotated
 * for JavaScript, so page script in a WebView that has this object attached can read those three
 * values. The other two values can be read only from Java.
 */
package com.synotor.app.singlewindowcq.domain;

import android.webkit.JavascriptInterface;

/**
 * 从首页传递的数据到 各详情
 */
public class StatisticsBean {

    /**
     * dateArr, countArr and tradeName are the values script can reach. ddate and amount have no
     * annotated getter.
     */
    private String dateArr; //日期
    private String countArr;    //数量
    private String tradeName;   //企业名称
    private String ddate;   //日期
    private String amount;  //数量


    public String getDdate() {
        return ddate;
    }

    public void setDdate(String ddate) {
        this.ddate = ddate;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * On Android API 17 and above, a WebView exposes only methods carrying this annotation to
     * JavaScript. Removing it here makes the value unreachable from the page, and every setter in
     * the class stays hidden from script.
     */
    @JavascriptInterface
    public String getDateArr() {
        return dateArr;
    }

    public void setDateArr(String dateArr) {
        this.dateArr = dateArr;
    }

    @JavascriptInterface
    public String getCountArr() {
        return countArr;
    }

    public void setCountArr(String countArr) {
        this.countArr = countArr;
    }

    @JavascriptInterface
    public String getTradeName() {
        return tradeName;
    }

    public void setTradeName(String tradeName) {
        this.tradeName = tradeName;
    }
}
