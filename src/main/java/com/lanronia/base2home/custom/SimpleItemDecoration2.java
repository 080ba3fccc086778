/*
 * Sets the gaps RecyclerView leaves around each item. Every decorated item gets the same top and
 * bottom, middle items get the common left and right, and the first and last items take their own
 * left and right. getItemOffsets chooses among these fixed values using the item's adapter
 * position and the state's item count.
 */
package com.lanronia.base2home.custom;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * SimpleItemDecoration with own left/right margins for the first and the last item, e.g. an edge
 * space before the first tab of a horizontal list.
 */
public class SimpleItemDecoration2 extends RecyclerView.ItemDecoration {
    private final int top;
    private final int bottom;
    private final int left;
    private final int right;
    /**
     * When false, the first item gets no offset of any kind from this decoration, not even top and
     * bottom.
     */
    private final boolean includeFirst;
    private final int firstLeft;
    private final int firstRight;
    private final int lastLeft;
    private final int lastRight;

    public SimpleItemDecoration2(int top, int bottom, int left, int right, boolean includeFirst,
                                 int firstLeft, int firstRight, int lastLeft, int lastRight) {
        this.top = top;
        this.bottom = bottom;
        this.left = left;
        this.right = right;
        this.includeFirst = includeFirst;
        this.firstLeft = firstLeft;
        this.firstRight = firstRight;
        this.lastLeft = lastLeft;
        this.lastRight = lastRight;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == 0 && !includeFirst) return;
        outRect.top = top;
        outRect.bottom = bottom;
        outRect.left = left;
        outRect.right = right;
        int count = state.getItemCount();
        if (position == 0) {
            outRect.left = firstLeft;
            outRect.right = firstRight;
        } else if (count > 1 && position == count - 1) {
            outRect.left = lastLeft;
            outRect.right = lastRight;
        }
    }
}
