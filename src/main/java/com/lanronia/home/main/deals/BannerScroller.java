/*
 * Scroller that slows page scrolls by multiplying only a 200 ms duration by five, to 1000 ms; a
 * call with any other duration scrolls as asked.
 */
package com.lanronia.home.main.deals;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class BannerScroller extends Scroller {
  public BannerScroller(Context context, Interpolator interpolator) {
    super(context, interpolator);
  }

  @Override
  public void startScroll(int startX, int startY, int dx, int dy, int duration) {
    // Stretch the default 200 ms page scroll to make it slower.
    if (duration == 200) {
      duration = duration * 5;
    }
    super.startScroll(startX, startY, dx, dy, duration);
  }
}
