/*
 * Pager adapter over a fixed copy of the given views, where each page object is the view itself.
 */
package com.solritor.base2app.ui.splash;

import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class PicsPagerAdapter extends PagerAdapter {

  private List<View> pages = new ArrayList<>();

  public PicsPagerAdapter(List<View> pages) {
    // A null list leaves the adapter empty.
    if (pages == null) {
      return;
    }
    this.pages.addAll(pages);
  }

  @Override
  public int getCount() {
    return pages.size();
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return object == view;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {

  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    if (pages.isEmpty()) {
      return null;
    }
    int positionReal = position % pages.size();
    View page = pages.get(positionReal);
    // destroyItem leaves pages attached, so a revisited page may already sit in the container, and
    // adding it again would throw.
    if (!container.equals(page.getParent())) {
      container.addView(page);
    }
    return page;
  }
}
