/*
 * Sets vertical gaps for a RecyclerView list: firstItemTop above the first item, itemTop above
 * every other, lastItemBottom below the last, and no side insets.
 */
package com.lanronia.doorbell.custom;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class MessagesItemDecoration extends RecyclerView.ItemDecoration {
    private int firstItemTop;
    private int lastItemBottom;
    private int itemTop;

    public MessagesItemDecoration(int firstItemTop, int lastItemBottom, int itemTop) {
        this.firstItemTop = firstItemTop;
        this.lastItemBottom = lastItemBottom;
        this.itemTop = itemTop;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        if (parent.getLayoutManager() != null) {
            int count = parent.getLayoutManager().getItemCount();
            // position > 0 means a single-item list gets only firstItemTop; NO_POSITION (-1) falls
            // into the middle case.
            boolean last = position > 0 && position == count - 1;
            boolean first = position == 0;
            outRect.top = first ? firstItemTop : itemTop;
            outRect.left = 0;
            outRect.right = 0;
            outRect.bottom = last ? lastItemBottom : 0;
        }
    }
}
