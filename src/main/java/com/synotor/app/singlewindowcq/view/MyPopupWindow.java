/*
 * Adds a translucent view as its own panel window just before the popup is shown, so that it sits
 * under the popup and darkens the window behind. The dim layer's colour, animation, extent and
 * flags are held in mDarkView and mDarkParams and are applied when the layer is next added.
 * isDarkShowing records whether the layer is attached, so dismiss removes it once and showDark
 * does not add it twice.
 */
package com.synotor.app.singlewindowcq.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 弹出时把背后的界面变暗的PopupWindow：先在同一窗口上加一层半透明遮罩，再显示弹窗
 */
public class MyPopupWindow extends PopupWindow {

    private WindowManager mWindowManager;
    /** 变暗的遮罩层 */
    private View mDarkView;
    /**
     * These params are read only by addView in showDark, so changes made while the layer is
     * showing take effect on the next show.
     */
    private WindowManager.LayoutParams mDarkParams = new WindowManager.LayoutParams();
    private boolean isDarkShowing = false;

    public MyPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
        Context context = contentView.getContext();
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mDarkView = new View(context);
        mDarkView.setBackgroundColor(Color.parseColor("#a0000000"));
        // 与PopupWindow同为子窗口，先加的在下面
        mDarkParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        mDarkParams.format = PixelFormat.TRANSLUCENT;
        // The layer takes neither focus nor touches, so input goes to the windows around it and
        // not to the dim view.
        mDarkParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        resetDarkPosition();
    }

    /**
     * 遮罩层的动画样式，-1 为无动画
     */
    public void setDarkStyle(int style) {
        // A windowAnimations value of 0 means no animation, so -1 maps to 0; any other value is
        // used as an animation style resource.
        mDarkParams.windowAnimations = style == -1 ? 0 : style;
    }

    /**
     * 遮罩层颜色
     */
    public void setDarkColor(int color) {
        mDarkView.setBackgroundColor(color);
    }

    /**
     * 遮罩层回到默认位置：铺满所在窗口
     */
    public void resetDarkPosition() {
        mDarkParams.gravity = Gravity.LEFT | Gravity.TOP;
        mDarkParams.x = 0;
        mDarkParams.y = 0;
        mDarkParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mDarkParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        // Clearing these two flags undoes darkFillScreen.
        mDarkParams.flags &= ~(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * 遮罩层铺满整个屏幕（包括状态栏）
     */
    public void darkFillScreen() {
        // Lets the layer extend beyond the window's bounds, including under the status bar; this
        // applies on the next showAtLocation.
        mDarkParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The dim layer is added before the popup so that it stacks below the popup window.
        showDark(parent.getWindowToken());
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void dismiss() {
        // The guard means repeated dismiss calls remove the view only once. removeViewImmediate
        // detaches it at once, before the popup itself goes.
        if (isDarkShowing) {
            mWindowManager.removeViewImmediate(mDarkView);
            isDarkShowing = false;
        }
        super.dismiss();
    }

    private void showDark(IBinder token) {
        // Nothing is added while the layer is already attached or the popup is already showing, so
        // calling show twice does not stack a second dim view.
        if (!isDarkShowing && !isShowing()) {
            // token为空时由Activity的WindowManager补上本窗口的token
            mDarkParams.token = token;
            mWindowManager.addView(mDarkView, mDarkParams);
            isDarkShowing = true;
        }
    }
}
