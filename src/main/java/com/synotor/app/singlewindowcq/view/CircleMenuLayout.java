/*
 * Sizes itself as a square and lays out menu items evenly on a circle inside it, with the first
 * child from the inflated layout, if there is one, placed in the centre. setMenuItemIconsAndTexts
 * inflates one item per icon and appends it after the existing children. onMeasure gives each item
 * a sixth of the side and the centre a third. onLayout then centres the centre child and places
 * the other children by angle. A single listener receives clicks: itemClick with a 0-based index
 * for ring items and itemCenterClick for the centre.
 */
package com.synotor.app.singlewindowcq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synotor.app.singlewindowcq.R;

/**
 * 圆形菜单：菜单项均匀排在一个圆上，布局里写的子控件放在圆心
 */
public class CircleMenuLayout extends ViewGroup {

    /**
     * Set only in onFinishInflate, so it is the first child declared in XML; every child added
     * later is treated as a ring item.
     */
    private View mCenterView;// 圆心
    /**
     * Divides the circle in onLayout. It matches the number of ring children only when
     * setMenuItemIconsAndTexts runs once, because each call appends views but overwrites this
     * count.
     */
    private int mMenuItemCount;
    private OnMenuItemClickListener mOnMenuItemClickListener;

    public interface OnMenuItemClickListener {
        void itemClick(View view, int pos);

        void itemCenterClick(View view);
    }

    public CircleMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            mCenterView = getChildAt(0);
            mCenterView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnMenuItemClickListener != null) {
                        mOnMenuItemClickListener.itemCenterClick(v);
                    }
                }
            });
        }
    }

    /**
     * 设置菜单的图标和文字，两个数组按下标对应
     */
    public void setMenuItemIconsAndTexts(int[] resIds, String[] texts) {
        // texts must be at least as long as resIds, or texts[i] throws.
        mMenuItemCount = resIds.length;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < mMenuItemCount; i++) {
            // pos is captured per item so each listener reports its own index in array order.
            final int pos = i;
            View view = inflater.inflate(R.layout.circle_menu_item, this, false);
            ImageView iv = (ImageView) view.findViewById(R.id.id_circle_menu_item_image);
            TextView tv = (TextView) view.findViewById(R.id.id_circle_menu_item_text);
            iv.setImageResource(resIds[i]);
            tv.setText(texts[i]);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnMenuItemClickListener != null) {
                        mOnMenuItemClickListener.itemClick(v, pos);
                    }
                }
            });
            addView(view);
        }
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // When the height is unspecified or zero the side equals the width; otherwise it is the
        // smaller of the two. For example, 1080 by 900 gives a 900 px square.
        int size = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED || height == 0
                ? width : Math.min(width, height);
        setMeasuredDimension(size, size);

        // 菜单项占直径的1/6，圆心占1/3
        int itemSpec = MeasureSpec.makeMeasureSpec(size / 6, MeasureSpec.EXACTLY);
        int centerSpec = MeasureSpec.makeMeasureSpec(size / 3, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mCenterView) {
                child.measure(centerSpec, centerSpec);
            } else {
                child.measure(itemSpec, itemSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int size = getMeasuredWidth();
        // This must stay equal to the size / 6 used in onMeasure, since items are laid out at this
        // size.
        int item = size / 6;
        // The radius runs to item centres, inset by half an item, so items stay inside the square.
        // With 900 px, the item is 150 and the radius is 375, so the top item spans 0 to 150.
        float radius = (size - item) / 2f;
        int index = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mCenterView) {
                // c centres the child; for example, (900 - 300) / 2 = 150 on both axes.
                int c = (size - child.getMeasuredWidth()) / 2;
                child.layout(c, c, c + child.getMeasuredWidth(), c + child.getMeasuredHeight());
                continue;
            }
            // 从正上方开始顺时针排列
            double angle = Math.toRadians(-90 + 360.0 * index / mMenuItemCount);
            // For a 900 px side, item 0 at -90 degrees gets left = 450 + 0 - 75 = 375 and top =
            // 450 - 375 - 75 = 0.
            int left = (int) (size / 2f + radius * Math.cos(angle) - item / 2f);
            int top = (int) (size / 2f + radius * Math.sin(angle) - item / 2f);
            child.layout(left, top, left + item, top + item);
            index++;
        }
    }
}
