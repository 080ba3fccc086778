/*
 * Serves a fixed list of prebuilt AnalysisView pages to a ViewPager. Each page's view is also the
 * key object that instantiateItem returns, so the pager can match pages with a plain identity
 * check. A page is added to the container when it is instantiated and removed when it is
 * destroyed.
 */
package com.lanronia.scalev1.adjust.analysis;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

class AnalysisAdapter extends PagerAdapter {
    private List<AnalysisView> views;

    AnalysisAdapter(List<AnalysisView> views) {
        this.views=views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity comparison is enough because instantiateItem returns the page view itself.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The same instance is reused each time a position is instantiated; destroyItem removes it
        // first, so it has no parent when it is added again.
        AnalysisView view = views.get(position);
        container.addView(view);
        return view;
    }
}
