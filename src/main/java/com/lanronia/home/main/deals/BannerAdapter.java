/*
 * Supplies ViewPager pages from a list of BannerView objects, each of which inflates and caches a
 * single page view. With two or more banners the count is very large and positions wrap by modulo,
 * so several pages can map to the same cached view. attachCounts tracks how many live pages use
 * each view, so destroyItem removes a view only when its last page goes. getItemPosition returns
 * POSITION_NONE, so notifyDataSetChanged rebuilds every page.
 */
package com.lanronia.home.main.deals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanronia.base2home.main.user.Deal;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BannerAdapter extends PagerAdapter {
  private List<BannerView> banners;
  private BannerView currentBanner;
  private IDealOpClickListener opClickListener;
  /**
   * Number of live pages per shared page view, raised in instantiateItem and lowered in
   * destroyItem.
   */
  private final Map<View, Integer> attachCounts = new HashMap<>();

  void setBanners(List<BannerView> banners) {
    this.banners = banners;
    notifyDataSetChanged();
  }

  void setOpClickListener(IDealOpClickListener opClickListener) {
    this.opClickListener = opClickListener;
  }

  void refreshDeal(ViewPager viewPager) {
    try {
      // Runs only for a single banner, where currentBanner is that same banner, so its deal is
      // reapplied and its cover reloaded; a null banners list throws here and the exception is
      // only printed.
      if (this.banners.size() == 1 && this.currentBanner != null) {
        BannerView view = this.banners.get(0);
        Deal deal = view.getDeal();
        currentBanner.setDeal(viewPager.getContext(), deal);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
    if (object instanceof View) {
      Integer uses = attachCounts.get(object);
      // Example: a view at count 2 drops to 1 and stays attached for its other page.
      if (uses != null && uses > 1) {
        attachCounts.put((View) object, uses - 1);
      } else {
        attachCounts.remove(object);
        container.removeView(((View) object));
      }
    }
  }

  @Override
  public int getCount() {
    if (this.banners == null || this.banners.isEmpty()) {
      return 0;
    }
    if (this.banners.size() < 2) {
      return this.banners.size();
    }
    // A large count lets several banners scroll as an endless loop.
    return Integer.MAX_VALUE / 32;
  }

  @Override
  public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
    return view == object;
  }

  @NonNull
  @Override
  public Object instantiateItem(@NonNull ViewGroup container, int position) {
    if (this.banners == null || this.banners.isEmpty()) {
      return new ImageView(container.getContext());
    }
    // Example: with three banners, position 7 gives index 1.
    int index = position % this.banners.size();
    BannerView view = this.banners.get(index);
    view.setOpClickListener(opClickListener);
    View pageView = view.createView(container);
    Integer uses = attachCounts.get(pageView);
    attachCounts.put(pageView, uses == null ? 1 : uses + 1);
    // The cached view may already sit in the container for another position, and adding a view
    // that has a parent would throw.
    if (!container.equals(pageView.getParent())) {
      container.addView(pageView);
    }
    view.loadCover(container.getContext());
    currentBanner = view;
    return pageView;
  }

  @Override
  public int getItemPosition(@NonNull Object object) {
    return POSITION_NONE;
  }
}
