/*
 * Connects HomepageAc's view fields and click handlers to views found in the inflated layout. The
 * constructor looks up each required view by id, stores it in the activity, and attaches debounced
 * click listeners that call onBack, onClickTab for both tabs, and onClickFocus. unbind undoes this
 * by nulling every bound field and detaching those listeners.
 */
package com.lanronia.base2light.homepage;

import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.lanronia.base2home.custom.LanroniaImageView;
import com.lanronia.base2light.R;

public class HomepageAc_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value means the bindings were already released.
   */
  private HomepageAc target;

  /**
   * Each clickable view is kept in its own field so unbind can still remove its listener after the
   * activity's fields are nulled.
   */
  private View backView;

  private View tabTopicView;

  private View tabVideoView;

  private View followSelectView;

  @UiThread
  public HomepageAc_ViewBinding(final HomepageAc target, View source) {
    this.target = target;

    View view;
    // Required lookups throw, with the given description text, when a view is missing or has the
    // wrong type, so a layout mismatch fails at bind time.
    target.vpHomepage = Utils.findRequiredViewAsType(source, R.id.vpHomepage, "field 'vpHomepage'", ViewPager.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    target.motionHeader = Utils.findRequiredViewAsType(source, R.id.motion_header, "field 'motionHeader'", MotionLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'ivBack' and method 'onBack'");
    target.ivBack = view;
    backView = view;
    // The debouncing listener drops rapid repeat clicks, so one tap cannot run onBack twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack(v);
      }
    });
    // Both tab views call the same onClickTab, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.tvTabTopic, "field 'tvTabTopic' and method 'onClickTab'");
    target.tvTabTopic = Utils.castView(view, R.id.tvTabTopic, "field 'tvTabTopic'", TextView.class);
    tabTopicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTab(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvTabVideo, "field 'tvTabVideo' and method 'onClickTab'");
    target.tvTabVideo = Utils.castView(view, R.id.tvTabVideo, "field 'tvTabVideo'", TextView.class);
    tabVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTab(v);
      }
    });
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.ivHeader, "field 'ivHeader'", LanroniaImageView.class);
    target.ivIconFlag = Utils.findRequiredViewAsType(source, R.id.ivHeaderFlag, "field 'ivIconFlag'", ImageView.class);
    target.tvUserNm = Utils.findRequiredViewAsType(source, R.id.tvUserNm, "field 'tvUserNm'", TextView.class);
    target.tvUserTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvUserTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_follow_select, "field 'tvFollowSelect' and method 'onClickFocus'");
    target.tvFollowSelect = Utils.castView(view, R.id.tv_follow_select, "field 'tvFollowSelect'", CheckedTextView.class);
    followSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFocus(v);
      }
    });
    target.headerTop = Utils.findRequiredView(source, R.id.view_toolbar_contain, "field 'headerTop'");
    target.headerBottom = Utils.findRequiredView(source, R.id.view_bottom, "field 'headerBottom'");
  }

  @Override
  @CallSuper
  public void unbind() {
    HomepageAc target = this.target;
    // A second call to unbind fails here instead of clearing everything again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpHomepage = null;
    target.appBar = null;
    target.motionHeader = null;
    target.ivBack = null;
    target.tvTabTopic = null;
    target.tvTabVideo = null;
    target.ivHeader = null;
    target.ivIconFlag = null;
    target.tvUserNm = null;
    target.tvUserTitle = null;
    target.tvFollowSelect = null;
    target.headerTop = null;
    target.headerBottom = null;

    // Removing the listeners means the views no longer hold the activity through the anonymous
    // click classes.
    backView.setOnClickListener(null);
    backView = null;
    tabTopicView.setOnClickListener(null);
    tabTopicView = null;
    tabVideoView.setOnClickListener(null);
    tabVideoView = null;
    followSelectView.setOnClickListener(null);
    followSelectView = null;
  }
}
