/*
 * Builds a swipeable series of guide pages. A subclass supplies the page layouts, one control id
 * per page and a default bottom-margin percent. onCreate inflates each page, may lift its control
 * above the navigation bar, and hands the views to a PicsPagerAdapter. Tapping the last page's
 * control disables it, lets the subclass open the next screen through toNextAc, then records
 * through SplashUtil that this app version has shown the guide. Back presses are ignored, since
 * onBackPressed does not call super.
 */
package com.solritor.base2app.ui.splash;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.solritor.base2app.R;
import com.solritor.base2app.infra.FullDisplayConfig;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.ui.AbsActivity;
import com.solritor.base2app.util.AppUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 */
public abstract class AbsSplashActivity extends AbsActivity implements View.OnClickListener {

  @Override
  protected int getLayout() {
    return R.layout.activity_splash;
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ViewPager viewPager = findViewById(R.id.splash_view_pager);
    List<View> viewList = new ArrayList<>();
    int[] layoutIds = getSplashLayoutIds();
    int[] controlIds = getSplashControlIds();
    // The page count comes from layoutIds alone. controlIds must have at least as many entries,
    // and each page layout must contain its control, or the loop throws.
    int controlPos = layoutIds.length;
    LayoutInflater layoutInflater = LayoutInflater.from(this);
    for (int i = 0; i < controlPos; i++) {
      View load = layoutInflater.inflate(layoutIds[i], null);
      //hard code
      View button = load.findViewById(controlIds[i]);
      updateMarginBottom(button);
      // Within this loop only the final page's control gets the click listener; with 3 layouts
      // that is index 2.
      if (i == controlPos - 1) {
        button.setOnClickListener(this);
      }
      viewList.add(load);
    }
    PicsPagerAdapter picsPagerAdapter = new PicsPagerAdapter(viewList);
    viewPager.setAdapter(picsPagerAdapter);
    picsPagerAdapter.notifyDataSetChanged();
  }

  @Override
  public void onBackPressed() {

  }

  @Override
  protected int getAcContentRootViewId() {
    return R.id.ac_splash_container;
  }

  protected abstract int[] getSplashLayoutIds();

  protected abstract int[] getSplashControlIds();

  protected abstract float getDefaultMarginBottomPercent();

  /**
   * hard code 修改每页对应控件为底部margin
   */
  private void updateMarginBottom(View splashControlView) {
    try {
      FullDisplayConfig fullDisplayConfig = FullDisplayConfig.read();
      if (!fullDisplayConfig.isFullDisplay) {
        return;
      }
      int navigationHeight = fullDisplayConfig.navigationHeight;
      LogInfra.Log.i(TAG, "navigationHeight = " + navigationHeight);
      float marginBottomPercent = getDefaultMarginBottomPercent();
      // The 1.0f factor forces float division. It adds the navigation height as a fraction of
      // screen width: default 0.10, height 108 and width 1080 give 0.10 + 0.10 = 0.20.
      float actualMarginPercent = marginBottomPercent + navigationHeight * 1.0f / AppUtil.getScreenWidth();
      LogInfra.Log.i(TAG, "percent = " + actualMarginPercent);
      PercentRelativeLayout.LayoutParams layoutParams = (PercentRelativeLayout.LayoutParams) splashControlView.getLayoutParams();
      layoutParams.getPercentLayoutInfo().bottomMarginPercent.percent = actualMarginPercent;
    }catch (Exception e){
      e.printStackTrace();
    }
  }

  @Override
  public void onClick(View v) {
    v.setEnabled(false);
    toNextAc();
    SplashUtil.getInstance().beIntoSplash();
  }

  protected abstract void toNextAc();
}
