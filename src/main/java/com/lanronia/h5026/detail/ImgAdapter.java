/*
 * Feeds a ViewPager from a list of ImgShow objects, where each page is the view that ImgShow
 * already owns rather than a newly inflated one. instantiateItem attaches that view if needed and
 * asks it to load every time the page is created. destroyItem only detaches the view, so the
 * ImgShow and its loaded state survive for the next instantiation.
 */
package com.lanronia.h5026.detail;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ImgAdapter extends PagerAdapter {
    private List<ImgShow> imgShows = new ArrayList<>();

    /**
     * Copies into the adapter's own list, so later changes to the caller's list have no effect. As
     * with any PagerAdapter, notifyDataSetChanged is needed before the pager sees the new count.
     */
    void setImgShows(List<ImgShow> imgShows) {
        this.imgShows.clear();
        if (imgShows == null || imgShows.isEmpty()) {
            return;
        }
        this.imgShows.addAll(imgShows);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    @Override
    public int getCount() {
        return imgShows.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImgShow imgShow = imgShows.get(position);
        View view = imgShow.getView();
        // addView throws if the view already has a parent, so the page is attached only when it is
        // not already a child of this container.
        if (!container.equals(view.getParent())) {
            container.addView(view);
        }
        // Runs on every instantiation; when the image is already loaded, the background step only
        // posts a re-fit.
        imgShow.startLoad();
        return view;
    }
}
