/*
 * Adds the same bottom gap under every row of a RecyclerView, sized from the screen width.
 */
package com.lanronia.base2light.ac.diy;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solritor.base2app.util.AppUtil;

class MixWithSubItemDecoration extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView
            parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent ,state);
        // The gap is 25/750 of the screen width: on a 1080 px screen, 1080 * 25 / 750 = 36 px.
        outRect.bottom = AppUtil.getScreenWidth() * 25 / 750;
    }
}
