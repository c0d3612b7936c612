/*
 * Pads numbers below 10 to two digits for use in date text.
 */
package com.synotor.app.singlewindowcq.utils;

public class DateUtils {

    // 不足两位的数字前补0，如 5 -> "05"
    public static String fillZero(int number) {
        return number < 10 ? "0" + number : String.valueOf(number);
    }
}
