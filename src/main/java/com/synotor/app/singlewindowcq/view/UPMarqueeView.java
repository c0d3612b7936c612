/*
 * Given a list of pages, advances through them one at a time every interval ms using the marquee
 * in and out animations, and reports a click on a page with that page's index.
 */
package com.synotor.app.singlewindowcq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

import com.synotor.app.singlewindowcq.R;

import java.util.List;

/**
 * 向上翻滚的跑马灯：每页一个View，定时向上翻到下一页
 */
public class UPMarqueeView extends ViewFlipper {

    /** 翻页间隔，毫秒 */
    private int interval = 3000;
    private OnItemClickListener onItemClickListener;

    public UPMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(interval);
        setInAnimation(context, R.anim.anim_marquee_in);
        setOutAnimation(context, R.anim.anim_marquee_out);
    }

    /**
     * 设置翻滚的页面
     */
    public void setViews(final List<View> views) {
        // Each call replaces all earlier pages.
        removeAllViews();
        for (int i = 0; i < views.size(); i++) {
            final int position = i;
            // Each view's own click listener is replaced; position is its index in the list passed
            // in.
            views.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position, views.get(position));
                    }
                }
            });
            addView(views.get(i));
        }
        // 多于一页才翻滚
        if (views.size() > 1) {
            startFlipping();
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }
}
