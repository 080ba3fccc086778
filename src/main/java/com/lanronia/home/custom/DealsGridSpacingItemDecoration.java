/*
 * Adds spacing around deals grid items in a RecyclerView laid out by a GridLayoutManager. Items
 * spanning a whole row keep the default offsets; partial-span cells get left and right gutters
 * plus a bottom gap chosen by looking at the items that follow. Span sizes and column indices come
 * from the layout manager's SpanSizeLookup and the item count and view types from the adapter, so
 * both must belong to the RecyclerView being decorated.
 */
package com.lanronia.home.custom;

import android.graphics.Rect;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.lanronia.home.main.deals.DealsAdapter;
import com.solritor.base2app.util.AppUtil;

public class DealsGridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int halfSpacing;
    private int edgeSpacing;
    private int bottomSpacing;
    private int spanCount;
    private GridLayoutManager layoutManager;
    private DealsAdapter adapter;

    public DealsGridSpacingItemDecoration(DealsAdapter adapter, GridLayoutManager layoutManager,
                                          int spanCount, int spacing, int edgeSpacing,
                                          int bottomSpacing) {
        super();
        this.adapter = adapter;
        this.layoutManager = layoutManager;
        this.spanCount = spanCount;
        // The inner gutter is split between neighbouring cells, e.g. spacing 20 gives each side 10
        // so adjacent cells sit 20 apart; an odd value loses one pixel to integer division.
        this.halfSpacing = spacing / 2;
        this.edgeSpacing = edgeSpacing;
        this.bottomSpacing = bottomSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int childAdapterPosition = parent.getChildAdapterPosition(view);
        if (isNotFullSpan(childAdapterPosition)) {
            //后两项也都不占整行时
            int itemCount = adapter.getItemCount();
            // At least two more partial-span cells follow, so the grid continues below this cell
            // and the normal bottom gap is used.
            if (childAdapterPosition + 2 < itemCount && isNotFullSpan(childAdapterPosition + 1) && isNotFullSpan(childAdapterPosition + 2)) {
                outRect.bottom = bottomSpacing;
            } else if (itemCount - 1 != childAdapterPosition && itemCount - 2 != childAdapterPosition) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = (int) (AppUtil.getScreenWidth() * 0.0746F);
            } else {
                // One of the last two adapter items takes the normal bottom gap.
                outRect.bottom = bottomSpacing;
            }
            // Gutters are applied after the bottom value in every partial-span case, overriding
            // any left and right set by the super call.
            setSpacing(outRect, childAdapterPosition);
        } else {
            super.getItemOffsets(outRect, view, parent, state);
            // Among the first two positions, a full-span item of view type 0 gets no top offset.
            if (childAdapterPosition <= 1) {
                int itemViewType = adapter.getItemViewType(childAdapterPosition);
                if (itemViewType == 0) {
                    outRect.top = 0;
                }
            }
        }
    }

    private void setSpacing(Rect outRect, int position) {
        // Column 0 takes edge spacing on its left and half the gutter on its right; every other
        // column takes the mirrored arrangement.
        if (layoutManager.getSpanSizeLookup().getSpanIndex(position, spanCount) == 0) {
            //列数为0
            outRect.left = edgeSpacing;
            outRect.right = halfSpacing;
        } else {
            outRect.right = edgeSpacing;
            outRect.left = halfSpacing;
        }
    }

    private boolean isNotFullSpan(int pos) {
        int spanSize = layoutManager.getSpanSizeLookup().getSpanSize(pos);
        // A cell counts as partial whenever its span size is anything other than the full span
        // count.
        return spanSize != spanCount;
    }

}
