/*
 * Shifts the canvas right before the normal drawing so that a left compound drawable and one line
 * of text are centred together across the button; without a left drawable it draws unchanged.
 */
package com.synotor.app.singlewindowcq.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * 左侧图标与文字一起水平居中的按钮
 */
public class DrawableHorizontalButton extends AppCompatButton {

    public DrawableHorizontalButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            float textWidth = getPaint().measureText(getText().toString());
            float bodyWidth = textWidth + left.getIntrinsicWidth() + getCompoundDrawablePadding();
            // The drawable is normally drawn at paddingLeft, so that is subtracted. For example,
            // width 300, body 120 and paddingLeft 20 give a shift of 70, so the body starts at 90.
            canvas.translate((getWidth() - bodyWidth) / 2 - getPaddingLeft(), 0);
        }
        super.onDraw(canvas);
    }
}
