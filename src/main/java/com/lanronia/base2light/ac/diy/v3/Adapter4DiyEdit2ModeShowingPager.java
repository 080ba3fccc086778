/*
 * Drives a ViewPager whose pages are themselves views, held as Item4DiyEditInModeShowing objects.
 * setItems replaces the list and requests a refresh. instantiateItem attaches the requested page
 * if needed and refreshes its UI, and destroyItem detaches it. Because getItemPosition returns
 * POSITION_NONE for every page, each notifyDataSetChanged makes the pager discard its current
 * pages and instantiate them again.
 */
package com.lanronia.base2light.ac.diy.v3;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.List;

class Adapter4DiyEdit2ModeShowingPager extends PagerAdapter {
    private List<Item4DiyEditInModeShowing> items = new ArrayList<>();


    public void setItems(List<Item4DiyEditInModeShowing> items) {
        // The caller's list is kept by reference, not copied. Passing null would make getCount
        // throw.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override public void destroyItem(@NonNull ViewGroup container, int position,
            @NonNull Object object) {
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    @Override public int getCount() {
        return items.size();
    }

    @NonNull @Override public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Item4DiyEditInModeShowing page = items.get(position);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(Adapter4DiyEdit2ModeShowingPager.class.getSimpleName(), "instantiateItem() position = " + position + " ; page = " + page);
        }
        // The same page object is handed out on every instantiation, so it may still be attached
        // here. Adding a view that already has a parent would throw.
        if (!container.equals(page.getParent())) {
            container.addView(page);
        }

        page.refreshUi();

        return page;
    }

    @Override public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    /**
     * The object returned by instantiateItem is the page view itself, so identity is the whole
     * check.
     */
    @Override public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
