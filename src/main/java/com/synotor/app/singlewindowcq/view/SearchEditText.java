/*
 * Supplies a default search icon and icon padding at construction. While the field is empty and
 * not switched to left mode, it shifts the canvas so the icon and hint are drawn centred as one
 * block. Once text is entered or setIconLeft(true) is called, drawing falls back to the normal
 * left-aligned layout.
 */
package com.synotor.app.singlewindowcq.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.EditText;

import com.synotor.app.singlewindowcq.R;

/**
 * 搜索框：左侧带搜索图标；未激活时图标和提示文字居中，setIconLeft(true)后靠左
 */
public class SearchEditText extends EditText {

    /** 图标是否靠左 */
    private boolean isIconLeft = false;

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        Drawable[] drawables = getCompoundDrawables();
        // 布局里没有给左侧图标时用默认的搜索图标
        if (drawables[0] == null) {
            Drawable search = getResources().getDrawable(R.drawable.ic_search);
            // The icon side is 1.2 times the text size, so 40 px text gives a 48 px icon.
            // setBounds is needed because setCompoundDrawables uses the drawable's bounds as they
            // are.
            int size = (int) (getTextSize() * 1.2f);
            search.setBounds(0, 0, size, size);
            setCompoundDrawables(search, drawables[1], drawables[2], drawables[3]);
        }
        if (getCompoundDrawablePadding() == 0) {
            // 6 dp converted to px, for example 18 px at density 3.
            setCompoundDrawablePadding((int) (getResources().getDisplayMetrics().density * 6));
        }
    }

    public void setIconLeft(boolean iconLeft) {
        this.isIconLeft = iconLeft;
        // invalidate redraws the field at once with the new alignment.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 未激活且没有输入时，把图标和提示文字一起平移到中间
        if (!isIconLeft && getText().length() == 0) {
            // Relies on a left drawable being present, which initView ensures at construction.
            Drawable left = getCompoundDrawables()[0];
            CharSequence hint = getHint();
            float textWidth = hint == null ? 0 : getPaint().measureText(hint.toString());
            float bodyWidth = textWidth + left.getBounds().width() + getCompoundDrawablePadding();
            // space is the free width inside the padding. For example, a width of 600 with 20
            // padding on each side and a body of 200 leaves 360, giving a shift of 180; if the
            // body doesn't fit, there is no shift.
            float space = getWidth() - getPaddingLeft() - getPaddingRight() - bodyWidth;
            if (space > 0) {
                canvas.translate(space / 2, 0);
            }
        }
        super.onDraw(canvas);
    }
}
