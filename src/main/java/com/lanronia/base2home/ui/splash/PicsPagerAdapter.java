/*
 * Serves a fixed list of prebuilt page views to a ViewPager. The views are copied into the
 * adapter's own list at construction and are added to the container only when first requested, and
 * nothing ever removes them, so each page view is reused.
 */
package com.lanronia.base2home.ui.splash;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PicsPagerAdapter extends PagerAdapter {

    private List<View> views = new ArrayList<>();

    public PicsPagerAdapter(List<View> views) {
        // A null list leaves the adapter empty, so getCount returns zero.
        if (views == null) {
            return;
        }
        this.views.addAll(views);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return object == view;
    }

    /**
     * Pages stay attached after scrolling away, which is why instantiateItem checks the parent
     * before adding.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        position = position % views.size();
        View view = views.get(position);
        // A view with no parent, or with another parent, is added, while one already in this
        // container is returned as is.
        if (!container.equals(view.getParent())) {
            container.addView(view);
        }
        return view;
    }
}
