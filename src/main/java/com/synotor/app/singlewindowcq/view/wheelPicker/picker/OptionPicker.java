/*
 * Shows a single-choice list in a dialog pinned to the bottom of the screen. A grey bar above the
 * list holds the cancel text on the left and the confirm text on the right. Setters only store
 * values, and show() reads them to build a new view tree and Dialog on each call, so they apply at
 * the next show(). The chosen position is kept in selectedIndex: setSelectedItem seeds it, a row
 * tap changes it, and the confirm click reports it to the listener after closing the dialog.
 */
package com.synotor.app.singlewindowcq.view.wheelPicker.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

/**
 * 单项选择器：底部弹出，上方为取消/确定，下方为选项列表，选中项上下各显示offset项
 */
public class OptionPicker {

    private Activity activity;
    private String[] options;
    private Dialog dialog;
    /**
     * Index into options shared by setSelectedItem, the row click listener and the confirm click;
     * it starts at the first option.
     */
    private int selectedIndex = 0;
    /**
     * Rows shown on each side of the selected one; the list is at most 2 * offset + 1 rows tall,
     * so the default 1 gives three rows.
     */
    private int offset = 1;
    private int textSize = 15;
    private int textOptionSize = 16;
    /**
     * Left, top, right and bottom padding of the two bar texts, in dp; topButton converts it to
     * pixels.
     */
    private int[] padding = {20, 8, 20, 8};
    private String cancelText = "取消";
    private OnOptionPickListener onOptionPickListener;

    public OptionPicker(Activity activity, String[] options) {
        this.activity = activity;
        this.options = options;
    }

    public void setMyPadding(int left, int top, int right, int bottom) {
        padding = new int[]{left, top, right, bottom};
    }

    /** 取消/确定的字号 */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /** 选项的字号 */
    public void setTextOptionSize(int textOptionSize) {
        this.textOptionSize = textOptionSize;
    }

    public void setSelectedItem(String option) {
        // indexOf compares with equals and returns the first match, so a duplicate picks the
        // earliest; an option not in the array gives -1 and the current selection stays.
        int index = Arrays.asList(options).indexOf(option);
        if (index >= 0) {
            selectedIndex = index;
        }
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        this.onOptionPickListener = listener;
    }

    public void show() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout top = new LinearLayout(activity);
        top.setBackgroundColor(Color.parseColor("#EEEEEE"));
        TextView tv_cancel = topButton(cancelText);
        TextView tv_submit = topButton("确定");
        View space = new View(activity);
        top.addView(tv_cancel);
        // Zero width with weight 1 lets the empty view take all free width, pushing the confirm
        // text to the right edge.
        top.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        top.addView(tv_submit);
        root.addView(top);

        final ListView listView = new ListView(activity);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // 40 dp in pixels, e.g. 80 px at density 2.0; used as each row's minimum height and to
        // size the list.
        final int rowHeight = dp(40);
        listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_single_choice, options) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = (TextView) super.getView(position, convertView, parent);
                // textOptionSize is read from the field each time a row is drawn, not once at
                // show().
                tv.setTextSize(textOptionSize);
                tv.setMinHeight(rowHeight);
                return tv;
            }
        });
        // With CHOICE_MODE_SINGLE this marks the row's radio; tapping another row moves the mark,
        // and the click listener below keeps selectedIndex in step.
        listView.setItemChecked(selectedIndex, true);
        // Scrolls so the selected row sits offset rows below the top, in the middle of the window:
        // index 5 with offset 1 puts row 4 first, showing rows 4, 5 and 6. Near the start, max
        // keeps the position at 0.
        listView.setSelection(Math.max(0, selectedIndex - offset));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
            }
        });
        // Short lists get a shorter view: with offset 1, two options give two rows and ten options
        // give three.
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                rowHeight * Math.min(options.length, 2 * offset + 1)));

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard keeps an empty options array from reaching the listener, since index 0
                // is not below length 0.
                dismiss();
                if (onOptionPickListener != null && selectedIndex < options.length) {
                    onOptionPickListener.onOptionPicked(selectedIndex, options[selectedIndex]);
                }
            }
        });

        dialog = new Dialog(activity);
        // The no-title feature has to be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A touch outside closes the dialog without calling the listener, just like cancel.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Set after setContentView so the window spans the full width and wraps the list's height.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * Closes only the dialog built by the latest show(); does nothing before the first show() or
     * when that dialog is already closed.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private TextView topButton(String text) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setTextSize(textSize);
        tv.setTextColor(Color.parseColor("#1E88E5"));
        tv.setPadding(dp(padding[0]), dp(padding[1]), dp(padding[2]), dp(padding[3]));
        return tv;
    }

    private int dp(int value) {
        // Converts dp to pixels for the current display; the cast truncates, so 15 dp at density
        // 2.75 (41.25) gives 41.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }

    /**
     * Called on confirm with the chosen position and its text.
     */
    public interface OnOptionPickListener {
        void onOptionPicked(int position, String option);
    }
}
