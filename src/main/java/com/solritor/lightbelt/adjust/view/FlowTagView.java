/*
 * Puts one view per adapter item into rows. A view that would pass the right edge starts a new
 * row. When the adapter reports a data change, all views are rebuilt and each new view reports its
 * position to the click listener. onMeasure and onLayout use the same wrap rule, so the measured
 * height matches the rows that are laid out.
 */
package com.solritor.lightbelt.adjust.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Lays out its adapter's views left to right, wrapping to a new row when one is full; a tap on a
 * view reports its position.
 */
public class FlowTagView extends ViewGroup {
    public interface TagItemClickListener {
        void onTagClick(int pos);
    }

    private BaseAdapter adapter;
    private TagItemClickListener listener;
    /**
     * Final and shared, so it can be unregistered from the old adapter when a new one is set.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }
    };

    public FlowTagView(Context context) {
        super(context);
    }

    public FlowTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(BaseAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        rebuild();
    }

    public void setItemClickListener(TagItemClickListener listener) {
        this.listener = listener;
    }

    private void rebuild() {
        // getView gets a null convertView, so every change creates all views anew instead of
        // reusing any.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The position is fixed when the view is built, and stays right because any data
            // change rebuilds every view.
            final int position = i;
            View child = adapter.getView(i, null, this);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so it may be set before or after
                    // setAdapter.
                    if (listener != null) {
                        listener.onTagClick(position);
                    }
                }
            });
            addView(child);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int available = width - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int rowHeight = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // measureChild subtracts this view's padding from the specs, so the space a child gets
            // matches the available width used below.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // A row wraps only when it already holds a view, so a view wider than the space gets a
            // row of its own. For example, width 300 with padding 10 on each side gives 280. Three
            // 100-wide views make rows of 200 and 100.
            if (x > 0 && x + child.getMeasuredWidth() > available) {
                height += rowHeight;
                x = 0;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth();
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        // Height is the sum of the tallest view per row plus vertical padding. resolveSize then
        // fits it to the parent's limit.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The right limit stays in layout coordinates, because x starts at the left padding. The
        // same example gives 290: x runs 10, 110, 210, and 210 + 100 = 310 > 290 wraps the third
        // view, as in onMeasure.
        int available = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            // Comparing against the left padding, not 0, keeps the rule that an empty row never
            // wraps.
            if (x > getPaddingLeft() && x + w > available) {
                x = getPaddingLeft();
                y += rowHeight;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + child.getMeasuredHeight());
            x += w;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
