/*
 * A RecyclerView whose height can be capped at a fraction of the screen width, and whose items are
 * separated by a bottom gap that is also a fraction of the screen width. Both ratios come from the
 * LanroniaView attributes read in init. Only the constructors that take attributes call init, so
 * the one-argument constructor gets neither the cap nor the gap.
 */
package com.solritor.base2app.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.solritor.base2app.R;
import com.solritor.base2app.util.AppUtil;

public class LanroniaRecyclerView extends RecyclerView {

    private int maxHeight = 0;

    public LanroniaRecyclerView(@NonNull Context context) {
        super(context);
    }

    public LanroniaRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public LanroniaRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LanroniaView);
        float maxHeightRatioToScreenWidth = typedArray.getFloat(R.styleable.LanroniaView_maxHeightRatioToScreenWidth, 0);
        if(maxHeightRatioToScreenWidth !=0){
            int widthPx = AppUtil.getScreenWidth();
            float v = widthPx * maxHeightRatioToScreenWidth;
            // This stores a whole AT_MOST measure spec, not a pixel size, and 0 means no cap. For
            // example, a screen width of 1080 and a ratio of 0.5 give AT_MOST 540.
            maxHeight = MeasureSpec.makeMeasureSpec((int) v , MeasureSpec.AT_MOST);;
        }
        float ratio = typedArray.getFloat(R.styleable.LanroniaView_itemSpaceRatioToScreenWidth, 0);
        int widthPx = AppUtil.getScreenWidth();
        final int itemSpace = (int) (widthPx * ratio);
        // The decoration is added even when the ratio is 0. Every item, the last one included,
        // gets a bottom offset of itemSpace.
        addItemDecoration(new ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = itemSpace;
            }
        });
        typedArray.recycle();
    }

    /**
     * Returns true when the content cannot scroll at all (the range equals the extent) or when the
     * vertical scroll offset is 0.
     */
    public boolean isTop() {
        int offset = computeVerticalScrollOffset();
        int range = computeVerticalScrollRange() - computeVerticalScrollExtent();
        if (range == 0) return true;
        if (offset != 0) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // When a cap is set, it replaces the parent's height spec entirely, whatever the parent's
        // mode or size.
        super.onMeasure(widthSpec, maxHeight==0?heightSpec:maxHeight);
    }
}
