/*
 * Edit text whose right compound drawable doubles as a clear button. The constructor captures the
 * icon once. The focus and text callbacks both go through setRightStatus, which attaches the icon
 * or removes it while leaving the other three drawables as they were. A touch released over the
 * icon's area empties the field, and the touch still reaches the normal handling.
 */
package com.wallet.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * 带清除按钮的输入框: while focused and not empty it shows a clear icon on the right (the layout's
 * drawableRight, else the system one); a tap on the icon empties the text.
 */
public class ClearEditText extends AppCompatEditText {

    /**
     * The icon kept across show and hide. The right drawable slot is cleared while the icon is
     * hidden, so this field is the only place the icon survives.
     */
    private Drawable mClearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Index 2 is the right drawable. One set in the layout is reused with the bounds it
        // already has.
        mClearDrawable = getCompoundDrawables()[2];
        if (mClearDrawable == null) {
            mClearDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
            // setCompoundDrawables does not size drawables, so the bounds are set by hand to 1.2
            // times the text size. For example, 40 px text gives (int)(48.0f) = 48 px square.
            int size = (int) (getTextSize() * 1.2f);
            mClearDrawable.setBounds(0, 0, size, size);
        }
        // Starts hidden, which also removes a layout-given right drawable until focus and text
        // call for it.
        setRightStatus(false);
    }

    /**
     * Shows or hides the clear icon.
     */
    public void setRightStatus(boolean visible) {
        Drawable[] d = getCompoundDrawables();
        // Only the right slot changes. Left, top and bottom are put back as they were.
        setCompoundDrawables(d[0], d[1], visible ? mClearDrawable : null, d[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Gaining focus on an empty field keeps the icon hidden, and losing focus always hides it.
        setRightStatus(focused && length() > 0);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // called from the super constructor too, before mClearDrawable is set
        if (mClearDrawable != null) {
            // Uses isFocused, so typing into a field that is not focused, such as a setText call
            // from code, never shows the icon.
            setRightStatus(isFocused() && text.length() > 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The check runs only while the icon is attached. The hit area is the band between the
        // right padding's inner edge plus the drawable and the view's inner padding edge. For
        // example, width 600, total right padding 80 and right padding 20 accept x from 520 to
        // 580. Setting the text to empty then triggers onTextChanged, which hides the icon again.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight()
                && event.getX() <= getWidth() - getPaddingRight()) {
            setText("");
        }
        // Always passes the event on, so cursor placement and focus work even after a clear.
        return super.onTouchEvent(event);
    }
}
