// Stand-in for RecyclerView_Divider (com.choices.divider, not served by Maven Central): an
// ItemDecoration that draws a divider after each item, its colour and size asked from a DividerLookup.
// Vertical lists get lines below items, horizontal lists lines to the right, grids both.
package com.choices.divider;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public interface DividerLookup {
        @ColorInt
        int getColor(int position);

        /** Thickness in pixels; 0 for no divider. */
        int getSize(int position);
    }

    private final Paint paint = new Paint();
    private DividerLookup lookup;

    public void setDividerLookup(DividerLookup lookup) {
        this.lookup = lookup;
    }

    private boolean[] sides(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof GridLayoutManager) return new boolean[]{true, true};
        boolean vertical = !(lm instanceof LinearLayoutManager)
                || ((LinearLayoutManager) lm).getOrientation() == RecyclerView.VERTICAL;
        return new boolean[]{vertical, !vertical};
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (lookup == null || position == RecyclerView.NO_POSITION) return;
        boolean[] s = sides(parent);
        int size = lookup.getSize(position);
        outRect.set(0, 0, s[1] ? size : 0, s[0] ? size : 0);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (lookup == null) return;
        boolean[] s = sides(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) continue;
            int size = lookup.getSize(position);
            paint.setColor(lookup.getColor(position));
            if (s[0]) c.drawRect(child.getLeft(), child.getBottom(), child.getRight() + (s[1] ? size : 0),
                    child.getBottom() + size, paint);
            if (s[1]) c.drawRect(child.getRight(), child.getTop(), child.getRight() + size,
                    child.getBottom(), paint);
        }
    }
}
