/*
 * Shows the left arrow when the view is scrolled past the start and the right arrow when content
 * remains beyond the visible end, and rechecks after every scroll change and layout pass.
 * setSomeParam must supply the content view, both arrows and the Activity; until it is called,
 * view is null and showAndHideArrow returns without doing anything.
 */
package com.synotor.app.singlewindowcq.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * 横向滑动的选项卡条：哪一边还有内容可以滑动，就显示那一边的箭头
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {

    /** 滑动的内容 */
    private View view;
    private ImageView leftImage;
    private ImageView rightImage;
    private Activity mContext;

    public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param view       滑动的内容
     * @param leftImage  左箭头
     * @param rightImage 右箭头
     * @param context    所在的Activity
     */
    public void setSomeParam(View view, ImageView leftImage, ImageView rightImage, Activity context) {
        this.view = view;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.mContext = context;
    }

    /**
     * 根据当前位置显示、隐藏左右箭头
     */
    public void showAndHideArrow() {
        if (view == null || mContext.isFinishing()) {
            return;
        }
        // 还没布局时按屏幕宽度估算可见宽度
        int visibleWidth = getWidth() > 0 ? getWidth() - getPaddingLeft() - getPaddingRight()
                : mContext.getResources().getDisplayMetrics().widthPixels;
        // If the content has no width yet, it is measured with no constraints to get its natural
        // width.
        int contentWidth = view.getWidth() > 0 ? view.getWidth() : getChildContentWidth();
        int scrollX = getScrollX();
        leftImage.setVisibility(scrollX > 0 ? View.VISIBLE : View.GONE);
        // For example, with 1000 visible and 1500 of content, only the right arrow shows at
        // scrollX 0; at 500 only the left arrow shows, since 500 + 1000 is not less than 1500.
        rightImage.setVisibility(scrollX + visibleWidth < contentWidth ? View.VISIBLE : View.GONE);
    }

    private int getChildContentWidth() {
        view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        return view.getMeasuredWidth();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        showAndHideArrow();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        showAndHideArrow();
    }
}
