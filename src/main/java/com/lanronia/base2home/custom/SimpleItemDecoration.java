/*
 * A RecyclerView decoration that gives every item the same top, bottom, left and right offsets,
 * optionally skipping the item at adapter position 0. It only sets spacing and draws nothing
 * extra.
 */
package com.lanronia.base2home.custom;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class SimpleItemDecoration extends RecyclerView.ItemDecoration {
    private int top;
    private int bottom;
    private int left;
    private int right;
    private boolean includeFirst;//是否包含第一个

    public SimpleItemDecoration(int top, int bottom, int left, int right, boolean includeFirst) {
        this.top = top;
        this.bottom = bottom;
        this.left = left;
        this.right = right;
        this.includeFirst = includeFirst;
    }


    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        boolean currentItemAvailable = true;
        // With includeFirst false, the first item keeps the offsets super left in outRect, so it
        // has no spacing of its own.
        if (!includeFirst &&  parent.getChildAdapterPosition(view) == 0) {
            currentItemAvailable = false;
        }
        if (currentItemAvailable) {
            outRect.bottom = bottom;
            outRect.left = left;
            outRect.right = right;
            outRect.top = top;
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }
}
