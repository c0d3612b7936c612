/*
 * Reserves mDividerHeight px below every item through getItemOffsets. onDraw then fills either
 * that gap or a strip to the right of each item with mPaint. On each draw pass it loops over the
 * attached children only, in child order.
 */
package com.synotor.app.singlewindowcq.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView分割线：每个item下方留出dividerHeight的间隔；
 * HORIZONTAL 在间隔里画横向分割线，VERTICAL 在item右侧画纵向分割线
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private Paint mPaint;
    /** 分割线高度，px */
    private int mDividerHeight;
    /** 分割线方向：LinearLayoutManager.HORIZONTAL 或 VERTICAL */
    private int mOrientation;

    /**
     * @param context       上下文
     * @param orientation   分割线方向
     * @param dividerHeight 分割线高度，px
     * @param dividerColor  分割线颜色
     */
    public RecycleViewDivider(Context context, int orientation, int dividerHeight, int dividerColor) {
        mOrientation = orientation;
        mDividerHeight = dividerHeight;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(dividerColor);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The same bottom offset is used for both orientations.
        outRect.set(0, 0, 0, mDividerHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Any value other than VERTICAL, including HORIZONTAL, draws horizontal lines.
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    /**
     * 画横向分割线：每个item下方
     */
    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        // Lines span the RecyclerView's width inside its padding, not the width of each child.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts past the child's bottom margin, at the top of the reserved gap. For
            // example, a child bottom of 200, a margin of 8 and a height of 2 draw from 208 to
            // 210.
            int top = child.getBottom() + params.bottomMargin;
            canvas.drawRect(left, top, right, top + mDividerHeight, mPaint);
        }
    }

    /**
     * 画纵向分割线：每个item右侧
     */
    private void drawVertical(Canvas canvas, RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Same as for horizontal lines, but measured from the child's right edge plus its
            // right margin, over the parent's height inside its padding.
            int left = child.getRight() + params.rightMargin;
            canvas.drawRect(left, top, left + mDividerHeight, bottom, mPaint);
        }
    }
}
