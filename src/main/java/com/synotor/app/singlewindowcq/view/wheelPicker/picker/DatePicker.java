/*
 * Builds and shows a bottom dialog with year, month and day NumberPickers each time show is
 * called, reading the year range and the starting date from fields that the constructor sets to
 * today and twenty years either side. Values are clamped into range when the wheels are built. A
 * shared listener resets the day wheel's maximum whenever the year or month changes, so it matches
 * that month's length. Confirming copies the wheel values back into the selected fields, so the
 * next show starts from the last confirmed date, and passes the year as plain digits and the month
 * and day as two-digit strings. Cancelling only closes the dialog.
 */
package com.synotor.app.singlewindowcq.view.wheelPicker.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * 年月日滚轮选择器：从底部弹出年、月、日三列滚轮，确定后回调选中的日期，月、日补足两位
 */
public class DatePicker {

    private Activity activity;
    private int startYear, endYear;
    /**
     * The month is 1-based (1 to 12), unlike Calendar.MONTH.
     */
    private int selectedYear, selectedMonth, selectedDay;
    private OnYearMonthDayPickListener onDatePickListener;
    private NumberPicker np_year, np_month, np_day;

    public DatePicker(Activity activity) {
        this.activity = activity;
        Calendar calendar = Calendar.getInstance();
        selectedYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so one is added.
        selectedMonth = calendar.get(Calendar.MONTH) + 1;
        selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
        startYear = selectedYear - 20;
        endYear = selectedYear + 20;
    }

    /**
     * 可选的年份范围
     */
    public void setRange(int startYear, int endYear) {
        // The values are not checked against each other; they become the year wheel's minimum and
        // maximum on the next show.
        this.startYear = startYear;
        this.endYear = endYear;
    }

    /**
     * 默认选中的日期，月份从1开始
     */
    public void setSelectedItem(int year, int month, int day) {
        // Out-of-range values are clamped on show: month 13 becomes 12, and day 31 in a 30-day
        // month becomes 30.
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        this.onDatePickListener = listener;
    }

    public void show() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        // 顶部：取消、确定
        LinearLayout top = new LinearLayout(activity);
        top.setOrientation(LinearLayout.HORIZONTAL);
        Button btn_cancel = newButton("取消");
        Button btn_submit = newButton("确定");
        View space = new View(activity);
        top.addView(btn_cancel);
        // The weighted empty view takes the spare width, which pushes the confirm button to the
        // right edge.
        top.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        top.addView(btn_submit);
        root.addView(top);

        // 滚轮：年、月、日
        LinearLayout wheels = new LinearLayout(activity);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        // A selectedYear outside startYear..endYear snaps to the nearer bound.
        np_year = newWheel(startYear, endYear, Math.min(Math.max(selectedYear, startYear), endYear), "%d年");
        np_month = newWheel(1, 12, Math.min(Math.max(selectedMonth, 1), 12), "%02d月");
        // The day wheel is built with a maximum taken from the already clamped year and month
        // wheels and a value of 1. The selected day is set on the next line, once that maximum is
        // known.
        np_day = newWheel(1, daysOf(np_year.getValue(), np_month.getValue()), 1, "%02d日");
        np_day.setValue(Math.min(Math.max(selectedDay, 1), np_day.getMaxValue()));
        wheels.addView(np_year, wheelParams());
        wheels.addView(np_month, wheelParams());
        wheels.addView(np_day, wheelParams());
        root.addView(wheels);

        // 年、月变化时，日的范围跟着变（如2月只有28或29天）
        NumberPicker.OnValueChangeListener changeListener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // setMaxValue also lowers the current value if it exceeds the new maximum, so day
                // 31 becomes 30 when the month changes from March to April.
                np_day.setMaxValue(daysOf(np_year.getValue(), np_month.getValue()));
            }
        };
        np_year.setOnValueChangedListener(changeListener);
        np_month.setOnValueChangedListener(changeListener);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The month's length is applied again before reading the day, so the day passed on
                // lies within the chosen year and month.
                np_day.setMaxValue(daysOf(np_year.getValue(), np_month.getValue()));
                selectedYear = np_year.getValue();
                selectedMonth = np_month.getValue();
                selectedDay = np_day.getValue();
                if (onDatePickListener != null) {
                    // The year is passed unpadded, while month 3 becomes "03" and day 5 becomes
                    // "05".
                    onDatePickListener.onDatePicked(String.valueOf(selectedYear),
                            String.format(Locale.CHINA, "%02d", selectedMonth),
                            String.format(Locale.CHINA, "%02d", selectedDay));
                }
            }
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private Button newButton(String text) {
        Button button = new Button(activity);
        button.setText(text);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setTextColor(Color.parseColor("#1E88E5"));
        return button;
    }

    private NumberPicker newWheel(int min, int max, int value, final String format) {
        NumberPicker wheel = new NumberPicker(activity);
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setValue(value);
        // Without wrapping, scrolling stops at the minimum and maximum instead of cycling round.
        wheel.setWrapSelectorWheel(false);
        // Blocks the picker's inner text field from taking focus, so values can't be typed and the
        // keyboard doesn't open.
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheel.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // The format string is applied to every shown value; for example, "%02d月" shows 3
                // as 03月.
                return String.format(Locale.CHINA, format, value);
            }
        });
        return wheel;
    }

    private LinearLayout.LayoutParams wheelParams() {
        return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
    }

    private static int daysOf(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear drops the current date and time so the calendar holds exactly the given year,
        // month and day 1. getActualMaximum then gives 28 or 29 for February depending on the
        // year, and 30 or 31 for other months.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }
}
