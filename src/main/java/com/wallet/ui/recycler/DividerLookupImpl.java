/*
 * Answers DividerItemDecoration's per-row questions with one colour and one size, both fixed when
 * the object is built.
 */
package com.wallet.ui.recycler;

import androidx.annotation.ColorInt;

import com.choices.divider.DividerItemDecoration;

/**
 * The same colour and size for every divider.
 */
public class DividerLookupImpl implements DividerItemDecoration.DividerLookup {

    private final int color;
    private final int size;

    public DividerLookupImpl(@ColorInt int color, int size) {
        this.color = color;
        this.size = size;
    }

    /**
     * The position is ignored, so adding or removing rows never changes any divider's colour.
     */
    @Override
    public int getColor(int position) {
        return color;
    }

    /**
     * The position is ignored as well. The size is passed through unchanged, in whatever unit the
     * decoration applies.
     */
    @Override
    public int getSize(int position) {
        return size;
    }
}
