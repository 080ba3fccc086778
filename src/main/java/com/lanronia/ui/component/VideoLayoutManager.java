/*
 * A LinearLayoutManager that pages one item at a time through a PagerSnapHelper and reports
 * selections to an OnViewPagerListener. Attaching to a RecyclerView installs the snap helper and
 * registers this class as a child-attach listener. The first child attached while a listener is
 * set triggers onPageSelected(true, position). After that, each time scrolling settles it reports
 * onPageSelected(false, snapped position).
 */
package com.lanronia.ui.component;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class VideoLayoutManager extends LinearLayoutManager implements RecyclerView.OnChildAttachStateChangeListener {
    private OnViewPagerListener pageListener;
    private boolean pageSelected = false;
    private PagerSnapHelper snapHelper = new PagerSnapHelper();

    public VideoLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * 获取到当前的index
     */
    public int getCurrentPosition() {
        // The snap helper returns the view it would settle on; with no such view, for example with
        // no children, the result is -1.
        View view = snapHelper.findSnapView(this);
        if (view != null) {
            return getPosition(view);
        }
        return -1;
    }

    public PagerSnapHelper getSnapHelper() {
        return snapHelper;
    }

    public void setPageListener(OnViewPagerListener pageListener) {
        this.pageListener = pageListener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        if (view == null) {
            throw new IllegalArgumentException("The attach RecycleView must not null!!");
        }
        view.addOnChildAttachStateChangeListener(this);
        // Installs the snap helper's scroll handling on the same RecyclerView this manager lays
        // out.
        snapHelper.attachToRecyclerView(view);
        super.onAttachedToWindow(view);
    }

    @Override
    public void onChildViewAttachedToWindow(@NonNull View view) {
        // pageSelected is never reset, so only the first attach reports initial=true. While no
        // listener is set, the flag stays false and a later attach can still fire.
        if (!pageSelected && pageListener != null) {
            pageSelected = true;
            int position = getPosition(view);
            pageListener.onPageSelected(true, position);
        }
    }

    @Override
    public void onChildViewDetachedFromWindow(@NonNull View view) {
    }

    @Override
    public void onScrollStateChanged(int state) {
        // Read before super runs; state 0 is RecyclerView's idle state, and -1 is passed through
        // when no snap view exists.
        int currentPosition = getCurrentPosition();
        if (state == 0 && pageListener != null) {
            pageListener.onPageSelected(false, currentPosition);
        }
        super.onScrollStateChanged(state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public boolean canScrollVertically() {
        // Returns true whatever orientation was given to the constructor.
        return true;
    }

    public interface OnViewPagerListener {
        void onPageSelected(boolean initial, int position);
    }
}
