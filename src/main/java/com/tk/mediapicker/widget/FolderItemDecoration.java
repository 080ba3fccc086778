/*
 * Item decoration for the folder list that puts a gap of one density unit, rounded to whole
 * pixels, below each row except the last.
 */
package com.tk.mediapicker.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A 1 dp gap under every folder row but the last.
 */
public class FolderItemDecoration extends RecyclerView.ItemDecoration {
    private final int gap;

    public FolderItemDecoration(Context context) {
        // Rounds the density to pixels with a floor of 1: density 2.75 gives 3 px and 0.75 gives 1
        // px.
        gap = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        int position = parent.getChildAdapterPosition(view);
        // No adapter means no gap, and the last position gets none.
        if (adapter != null && position < adapter.getItemCount() - 1) {
            outRect.bottom = gap;
        }
    }
}
