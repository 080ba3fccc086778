package com.lanronia.home.main.cs;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager that pages the ad banners one item at a time (PagerSnapHelper) and tells its
 * listener which page the pager came to rest on, and whether that is after the previous one.
 */
public class AdsLayoutManager extends LinearLayoutManager {
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private OnViewPagerListener pagerListener;
    private int lastPosition = 0;

    public AdsLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setPagerListener(OnViewPagerListener pagerListener) {
        this.pagerListener = pagerListener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        snapHelper.attachToRecyclerView(view);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != RecyclerView.SCROLL_STATE_IDLE || pagerListener == null) return;
        View snapView = snapHelper.findSnapView(this);
        if (snapView == null) return;
        int position = getPosition(snapView);
        boolean isNext = position >= lastPosition;
        lastPosition = position;
        pagerListener.onPageSelected(isNext, position);
    }

    public interface OnViewPagerListener {
        void onPageSelected(boolean isNext, int position);
    }
}
