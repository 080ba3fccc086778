/*
 * Pages a ViewPager through the batch views themselves, so each page object is also the view that
 * gets added to the container. Its list is the activity's own list, so resizing done there shows
 * after notifyDataSetChanged.
 */
package com.lanronia.base2light.ac.diy.v3;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.List;

class Adapter4DiyEdit2BatchPager extends PagerAdapter {
  private List<Item4DiyEditBatch> batches = new ArrayList<>();

  public void setBatches(List<Item4DiyEditBatch> batches) {
    // Stores the caller's list rather than a copy, so later changes to the activity's batches are
    // seen here.
    this.batches = batches;
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return batches.size();
  }

  @Override
  public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
    // A page matches its object only when they are the same instance, because instantiateItem
    // returns the view itself.
    return view == object;
  }

  @Override
  public int getItemPosition(@NonNull Object object) {
    // POSITION_NONE makes every notifyDataSetChanged rebuild every page, so pages reassigned to
    // other groups are redrawn.
    return POSITION_NONE;
  }

  @NonNull
  @Override
  public Object instantiateItem(@NonNull ViewGroup container, int position) {
    Item4DiyEditBatch page = batches.get(position);
    if (LogInfra.openLog()) {
      LogInfra.Log.i("Adapter4DiyEdit2BatchPager", "instantiateItem() position = " + position
          + " ; page = " + page);
    }
    // Pages are reused views, and adding one that is already a child would throw, so it is added
    // only when it is not already attached here.
    if(!container.equals(page.getParent())){
      container.addView(page);
    }
    // Each instantiation redraws the page from its current group.
    page.refreshUi();
    return page;
  }

  @Override
  public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    // The page itself is the object, so removing it detaches it while the list keeps it for reuse.
    if(object instanceof View){
      container.removeView((View)object);
    }
  }
}
