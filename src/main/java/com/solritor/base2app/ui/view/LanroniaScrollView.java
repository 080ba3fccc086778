/*
 * A ScrollView whose height can be limited to a fraction of the screen width through the
 * maxHeightRatioToScreenWidth attribute. The one-argument constructor skips init, so that view is
 * never limited.
 */
package com.solritor.base2app.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solritor.base2app.R;
import com.solritor.base2app.util.AppUtil;

public class LanroniaScrollView extends ScrollView {

    private int maxHeight = 0;

    public LanroniaScrollView(@NonNull Context context) {
        super(context);
    }

    public LanroniaScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public LanroniaScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    /**
     * Same attribute as in LanroniaRecyclerView. maxHeight holds an AT_MOST spec, or 0 when unset.
     */
    private void init(Context context,AttributeSet attrs){
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LanroniaView);
        float documentWidthRatio = typedArray.getFloat(R.styleable.LanroniaView_maxHeightRatioToScreenWidth, 0);
        if( documentWidthRatio !=0){
            int widthPx = AppUtil.getScreenWidth();
            float v = widthPx * documentWidthRatio;
            maxHeight = MeasureSpec.makeMeasureSpec((int) v , MeasureSpec.AT_MOST);;
        }
        typedArray.recycle();
    }


    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The cap applies only when the parent offers a larger size; an equal or smaller size
        // keeps the parent's own spec and mode. Example: a cap of AT_MOST 540 replaces EXACTLY
        // 800, but AT_MOST 400 passes through unchanged.
        super.onMeasure(widthSpec, maxHeight == 0? heightSpec : (MeasureSpec.getSize(heightSpec)>MeasureSpec.getSize(maxHeight)?maxHeight:heightSpec)  );
    }
}
