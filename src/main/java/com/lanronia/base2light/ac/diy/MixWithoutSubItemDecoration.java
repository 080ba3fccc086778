/*
 * Spaces the rows of a RecyclerView by adding a top gap to every row except the first.
 */
package com.lanronia.base2light.ac.diy;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solritor.base2app.util.AppUtil;

class MixWithoutSubItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView
            parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent ,state);
        // Position 0 gets no gap, so nothing sits above the first row. Every other row, including
        // a view with no adapter position (-1), gets 25/750 of the screen width, for example 36 px
        // on a 1080 px screen.
        if (parent.getChildAdapterPosition(view) != 0) {
            outRect.top = AppUtil.getScreenWidth() * 25 / 750;
        }
    }
}
