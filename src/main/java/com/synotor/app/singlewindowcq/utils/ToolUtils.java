/*
 * Static helpers used across the app: blank-string tests, current date parts, conversion of server
 * date strings into yyyy-MM-dd, week and month bounds, package lookups, reading asset text, and
 * date-picker dialogs that write the chosen date into a TextView. Formatters are created fresh on
 * each call. The three parse helpers return the input unchanged when it can't be parsed, while the
 * week helpers throw ParseException instead.
 */
package com.synotor.app.singlewindowcq.utils;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.DatePicker;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

/**
 * 常用工具方法
 */
public class ToolUtils {

    /**
     * 字符串为null、空白或"null"(服务器返回 data:null 时 getString 得到的值)时返回true
     */
    public static boolean isNullOrEmpty(String str) {
        // Trimming first makes "   " and " null " count as empty too. The comparison is
        // case-sensitive, so "NULL" counts as text.
        return str == null || str.trim().length() == 0 || "null".equals(str.trim());
    }

    public static boolean isNull(Object obj) {
        return obj == null;
    }

    // 今天是几号
    public static int getDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    // 当前月份 1-12
    public static int getMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    // 今天是星期几，如"星期一"
    public static String getWeekByDate() {
        String[] weeks = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives the array
        // index. For example, Monday is 2, which picks "星期一".
        return weeks[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
    }

    // 1到max之间的随机整数
    public static int getRandom(int max) {
        // nextInt(max) returns 0 to max-1, so adding 1 gives 1 to max. max must be positive, or
        // nextInt throws.
        return new Random().nextInt(max) + 1;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // If the lookup of this app's own package fails, an empty string is returned instead
            // of null.
            return "";
        }
    }

    // 是否安装了QQ
    public static boolean isQQClientAvailable(Context context) {
        return isInstalled(context, "com.tencent.mobileqq");
    }

    // 是否安装了微信
    public static boolean isWeixinAvilible(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package that isn't installed, and that is
     * read as false.
     */
    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 日期时间取日期部分："2018-03-13 09:59:47" 或 "2018-03-13T09:59:47" -> "2018-03-13"，
     * 无法解析时原样返回
     */
    public static String parseDate(String date) {
        if (isNullOrEmpty(date)) {
            return "";
        }
        // parse(String) stops once the pattern is matched and ignores the rest of the text, so
        // both separator forms work. Parsing is lenient, so out-of-range fields roll over; for
        // example, month 13 becomes January of the next year.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            return sdf.format(sdf.parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * 紧凑日期转为带横线的日期："20180313" 或 "20180313095947" -> "2018-03-13"，无法解析时原样返回
     */
    public static String parseToDate(String date) {
        if (isNullOrEmpty(date)) {
            return "";
        }
        try {
            // 只取前8位的年月日
            Date d = new SimpleDateFormat("yyyyMMdd").parse(date.length() > 8 ? date.substring(0, 8) : date);
            return new SimpleDateFormat("yyyy-MM-dd").format(d);
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * 毫秒时间戳转为日期："1520905187000" -> "2018-03-13"，不是时间戳时原样返回
     */
    public static String dateToStr(String time) {
        if (isNullOrEmpty(time)) {
            return "";
        }
        try {
            // The number is read as milliseconds since the epoch and formatted in the device time
            // zone. Non-numeric text throws NumberFormatException and is returned as it is.
            return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(time.trim())));
        } catch (NumberFormatException e) {
            return time;
        }
    }

    // 读取assets下的文本文件
    public static String getText(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // Reads in 4 KB chunks until read returns -1 at the end of the stream. The whole
            // buffer is then decoded as UTF-8 in one go, so multi-byte characters split across
            // chunks stay intact.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            // A missing file or a read error gives an empty string, not null.
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 所在周的周一，date格式 yyyy-MM-dd HH:mm:ss，返回 yyyy-MM-dd
     */
    public static String getFirstOfWeek(String date) throws ParseException {
        Calendar cal = Calendar.getInstance();
        // Throws ParseException to the caller when the text doesn't begin with the full date-time
        // pattern.
        cal.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date));
        // 周一为一周的第一天
        int offset = (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        cal.add(Calendar.DAY_OF_MONTH, -offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
    }

    /**
     * 所在周的周日，date格式 yyyy-MM-dd HH:mm:ss，返回 yyyy-MM-dd
     */
    public static String getLastOfWeek(String date) throws ParseException {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date));
        int offset = (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        // Uses the same offset as getFirstOfWeek, and adding 6 - offset reaches Sunday. For
        // example, a Wednesday is 4, giving offset 2, so the date moves forward 4 days.
        cal.add(Calendar.DAY_OF_MONTH, 6 - offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
    }

    // 本月第一天 yyyy-MM-dd
    public static String getFirstOfMonth() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        return new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
    }

    // 本月最后一天 yyyy-MM-dd
    public static String getLastOfMonth() {
        Calendar cal = Calendar.getInstance();
        // getActualMaximum gives the real length of the current month, for example 28 or 29 for
        // February.
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        return new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
    }

    /**
     * 弹出日期选择框，选中的日期以 yyyy-MM-dd 写入textView
     */
    public static void popDate(TextView textView, Context context) {
        // Theme 0 means the context's default dialog theme is used.
        showDateDialog(textView, context, 0);
    }

    /**
     * 同popDate，使用紧凑的滚轮样式，写入 yyyy-MM-dd
     */
    public static void popDateShort(TextView textView, Context context) {
        // Passes the holo light theme, so the dialog uses the spinner-style picker.
        showDateDialog(textView, context, AlertDialog.THEME_HOLO_LIGHT);
    }

    private static void showDateDialog(final TextView textView, Context context, int theme) {
        Calendar cal = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Calendar months run from 0 to 11, so month + 1 gives the shown month. For
                // example, year 2018, month 2 and day 5 write "2018-03-05".
                textView.setText(year + "-" + DateUtils.fillZero(month + 1) + "-" + DateUtils.fillZero(dayOfMonth));
            }
        };
        // The dialog opens on today's date.
        DatePickerDialog dialog = new DatePickerDialog(context, theme, listener,
                cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }
}
