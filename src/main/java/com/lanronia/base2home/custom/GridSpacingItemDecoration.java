package com.lanronia.base2home.custom;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 每个item平分间距
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int rowSpacing;
    private int columnSpacing;
    private boolean includeEdge;
    private boolean horizontalEnabled; // 是否开启水平间距

    /** Spacing between columns and between rows, in pixels; includeEdge adds it at the edges too. */
    public GridSpacingItemDecoration(int spanCount, int columnSpacing, int rowSpacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.columnSpacing = columnSpacing;
        this.rowSpacing = rowSpacing;
        this.includeEdge = includeEdge;
        this.horizontalEnabled = true;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        if (position == RecyclerView.NO_POSITION) {
            position = parent.getChildLayoutPosition(view); // item being removed: keep its last laid-out position
        }
        // spanCount must be positive for this modulo and the divisions below.
        int column = position % spanCount; // item column

        if (includeEdge) {
            // Spacing 30, three columns: left/right are 30/10, 20/20, 10/30. Every inner gap and
            // both outer edges are 30. Integer division leaves gaps uneven when spacing isn't a
            // multiple of spanCount.
            outRect.left = columnSpacing - column * columnSpacing / spanCount; // columnSpacing - (column * ((1f / spanCount) * columnSpacing))
            outRect.right = (column + 1) * columnSpacing / spanCount; // (column + 1) * ((1f / spanCount) * columnSpacing)

            if (position < spanCount) { // top edge
                outRect.top = rowSpacing;
            }
            outRect.bottom = rowSpacing; // item bottom
        } else {
            if (horizontalEnabled) {
                // Spacing 30, three columns: 0/20, 10/10, 20/0, giving 30 between items and
                // nothing at the edges.
                outRect.left = column * columnSpacing / spanCount; // column * ((1f / spanCount) * columnSpacing)
                outRect.right = columnSpacing - (column + 1) * columnSpacing / spanCount; // columnSpacing - (column + 1) * ((1f /spanCount) * columnSpacing)
            }

            // The first row gets no top offset.
            if (position >= spanCount) {
                outRect.top = rowSpacing; // item top
            }
        }
    }

}
