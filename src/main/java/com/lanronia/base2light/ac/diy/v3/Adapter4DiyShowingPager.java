/*
 * Serves ready-made Item4DiyShowing page views from a list to a ViewPager. instantiateItem
 * attaches the page to the container if needed and refreshes its UI. destroyItem detaches the
 * page. Because getItemPosition always returns POSITION_NONE, each notifyDataSetChanged, including
 * the one in setItems, makes the pager drop and re-instantiate its pages, so refreshUi runs again
 * for every page.
 */
package com.lanronia.base2light.ac.diy.v3;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.List;

class Adapter4DiyShowingPager extends PagerAdapter {
    private List<Item4DiyShowing> items = new ArrayList<>();

    /**
     * The list is kept by reference, not copied, and must not be null because getCount calls size
     * on it.
     */
    public void setItems(List<Item4DiyShowing> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Item4DiyShowing page = items.get(position);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(Adapter4DiyShowingPager.class.getSimpleName(), "instantiateItem() position = " + position + " ; page = " + page);
        }
        // Page views are reused across instantiate calls. A page is added only when it is not
        // already a child of this container, since adding a view that already has a parent throws.
        if (!container.equals(page.getParent())) {
            container.addView(page);
        }
        page.refreshUi();
        return page;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page object is its own view, so identity is the match.
        return view == object;
    }
}
