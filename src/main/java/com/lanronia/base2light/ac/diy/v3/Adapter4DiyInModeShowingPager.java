/*
 * Supplies a ViewPager with page views held as Item4DiyInModeShowing. instantiateItem attaches the
 * page only when it is not already in the container and then refreshes it, and destroyItem removes
 * it. POSITION_NONE from getItemPosition makes every setItems call rebuild all current pages.
 */
package com.lanronia.base2light.ac.diy.v3;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.List;

class Adapter4DiyInModeShowingPager extends PagerAdapter {
    private List<Item4DiyInModeShowing> items = new ArrayList<>();


    public void setItems(List<Item4DiyInModeShowing> items) {
        // The list is stored as given, without copying. Later changes to it by the caller show up
        // here, and null breaks getCount.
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
        Item4DiyInModeShowing page = items.get(position);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(Adapter4DiyInModeShowingPager.class.getSimpleName(), "instantiateItem() position = " + position + " ; page = " + page);
        }
        // Pages are long-lived objects that may still be attached. Adding a view that already has
        // a parent throws, so the parent is checked first.
        if (!container.equals(page.getParent())) {
            container.addView(page);
        }

        // The UI is refreshed on every instantiation, including pages that were already attached.
        page.refreshUi();

        return page;
    }

    @Override public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Pages serve as their own keys, so a view belongs to an object only when they are the
        // same instance.
        return view == object;
    }
}
