/*
 * Connects a NormAdapter.ViewHolder4Norm to its row layout. The constructor looks up fifteen views
 * under the given source view and casts each one to ImageView or TextView. It stores each view in
 * the matching holder field and attaches a click listener that forwards to the holder's
 * onClickLeft, onClickCenter or onClickRight. A second reference to each clickable view is kept
 * here, so unbind can detach the listeners after the holder's fields are cleared. The holder's
 * view fields are usable from construction until unbind, and unbind may be called only once.
 */
package com.lanronia.scalev1.adjust;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.scalev1.R;

public class NormAdapter$ViewHolder4Norm_ViewBinding implements Unbinder {
  /**
   * The holder being bound. unbind sets it to null and uses that null to detect a second call.
   */
  private NormAdapter.ViewHolder4Norm target;

  /**
   * Each View field ending in "View" holds the same object as the holder field with the similar
   * name. It is typed as plain View and kept only so unbind can remove its click listener after
   * the holder's own reference is gone.
   */
  private View ivIconCenterView;

  private View ivIconLeftView;

  private View ivIconRightView;

  private View tvDesCenterView;

  private View tvDesLeftView;

  private View tvDesRightView;

  private View tvContentCenterView;

  private View tvCenterUnitView;

  private View tvContentLeftView;

  private View tvLeftUnitView;

  private View tvContentRightView;

  private View tvRightUnitView;

  private View tvNormCenterView;

  private View tvNormLeftView;

  private View tvNormRightView;

  /**
   * Must run on the main thread. Binding fails fast: Utils.findRequiredView throws if an id is
   * absent from source, and Utils.castView throws if the view is not of the requested class. The
   * quoted description passed with each id becomes part of that exception's message. Views are
   * bound in order, so a failure partway leaves the earlier holder fields already assigned.
   */
  @UiThread
  public NormAdapter$ViewHolder4Norm_ViewBinding(NormAdapter.ViewHolder4Norm target, View source) {
    this.target = target;

    View view;
    // The centre icon is one of five centre-column views (icon, description, content, unit and
    // flag) wired to onClickCenter. A tap anywhere in that column therefore reaches the same
    // handler.
    view = Utils.findRequiredView(source, R.id.iv_icon_center, "field 'ivIconCenter' and method 'onClickCenter'");
    target.ivIconCenter = Utils.castView(view, R.id.iv_icon_center, "field 'ivIconCenter'", ImageView.class);
    ivIconCenterView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before doClick runs, and the
    // holder's handler applies its own ClickUtil check as well. The anonymous listener captures
    // the constructor's target parameter, not this.target, so clearing this.target alone would not
    // stop clicks reaching the holder.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCenter();
      }
    });
    // The same pattern repeats for every view. Left-side ids always route to onClickLeft and
    // right-side ids to onClickRight, whatever order the columns appear in below.
    view = Utils.findRequiredView(source, R.id.iv_icon_left, "field 'ivIconLeft' and method 'onClickLeft'");
    target.ivIconLeft = Utils.castView(view, R.id.iv_icon_left, "field 'ivIconLeft'", ImageView.class);
    ivIconLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLeft();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_icon_right, "field 'ivIconRight' and method 'onClickRight'");
    target.ivIconRight = Utils.castView(view, R.id.iv_icon_right, "field 'ivIconRight'", ImageView.class);
    ivIconRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRight();
      }
    });
    // The description, content, unit and flag views interleave the three columns. The column each
    // one reports is set by the handler it calls, not by its place in this sequence.
    view = Utils.findRequiredView(source, R.id.tv_des_center, "field 'tvDesCenter' and method 'onClickCenter'");
    target.tvDesCenter = Utils.castView(view, R.id.tv_des_center, "field 'tvDesCenter'", TextView.class);
    tvDesCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCenter();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_des_left, "field 'tvDesLeft' and method 'onClickLeft'");
    target.tvDesLeft = Utils.castView(view, R.id.tv_des_left, "field 'tvDesLeft'", TextView.class);
    tvDesLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLeft();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_des_right, "field 'tvDesRight' and method 'onClickRight'");
    target.tvDesRight = Utils.castView(view, R.id.tv_des_right, "field 'tvDesRight'", TextView.class);
    tvDesRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRight();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_content_center, "field 'tvContentCenter' and method 'onClickCenter'");
    target.tvContentCenter = Utils.castView(view, R.id.tv_content_center, "field 'tvContentCenter'", TextView.class);
    tvContentCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCenter();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_center_unit, "field 'tvCenterUnit' and method 'onClickCenter'");
    target.tvCenterUnit = Utils.castView(view, R.id.tv_center_unit, "field 'tvCenterUnit'", TextView.class);
    tvCenterUnitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCenter();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_content_left, "field 'tvContentLeft' and method 'onClickLeft'");
    target.tvContentLeft = Utils.castView(view, R.id.tv_content_left, "field 'tvContentLeft'", TextView.class);
    tvContentLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLeft();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_left_unit, "field 'tvLeftUnit' and method 'onClickLeft'");
    target.tvLeftUnit = Utils.castView(view, R.id.tv_left_unit, "field 'tvLeftUnit'", TextView.class);
    tvLeftUnitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLeft();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_content_right, "field 'tvContentRight' and method 'onClickRight'");
    target.tvContentRight = Utils.castView(view, R.id.tv_content_right, "field 'tvContentRight'", TextView.class);
    tvContentRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRight();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right_unit, "field 'tvRightUnit' and method 'onClickRight'");
    target.tvRightUnit = Utils.castView(view, R.id.tv_right_unit, "field 'tvRightUnit'", TextView.class);
    tvRightUnitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRight();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_norm_center, "field 'tvNormCenter' and method 'onClickCenter'");
    target.tvNormCenter = Utils.castView(view, R.id.tv_norm_center, "field 'tvNormCenter'", TextView.class);
    tvNormCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCenter();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_norm_left, "field 'tvNormLeft' and method 'onClickLeft'");
    target.tvNormLeft = Utils.castView(view, R.id.tv_norm_left, "field 'tvNormLeft'", TextView.class);
    tvNormLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLeft();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_norm_right, "field 'tvNormRight' and method 'onClickRight'");
    target.tvNormRight = Utils.castView(view, R.id.tv_norm_right, "field 'tvNormRight'", TextView.class);
    tvNormRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRight();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NormAdapter.ViewHolder4Norm target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the holder's fields drops its references to the row's views. Any later bind or click
    // on this holder would then hit a NullPointerException on these fields.
    target.ivIconCenter = null;
    target.ivIconLeft = null;
    target.ivIconRight = null;
    target.tvDesCenter = null;
    target.tvDesLeft = null;
    target.tvDesRight = null;
    target.tvContentCenter = null;
    target.tvCenterUnit = null;
    target.tvContentLeft = null;
    target.tvLeftUnit = null;
    target.tvContentRight = null;
    target.tvRightUnit = null;
    target.tvNormCenter = null;
    target.tvNormLeft = null;
    target.tvNormRight = null;

    // Each listener is removed before its stored reference is dropped. The listener keeps the
    // holder reachable through the captured target, and without this removal the views could still
    // call the click handlers on a holder whose fields are null.
    ivIconCenterView.setOnClickListener(null);
    ivIconCenterView = null;
    ivIconLeftView.setOnClickListener(null);
    ivIconLeftView = null;
    ivIconRightView.setOnClickListener(null);
    ivIconRightView = null;
    tvDesCenterView.setOnClickListener(null);
    tvDesCenterView = null;
    tvDesLeftView.setOnClickListener(null);
    tvDesLeftView = null;
    tvDesRightView.setOnClickListener(null);
    tvDesRightView = null;
    tvContentCenterView.setOnClickListener(null);
    tvContentCenterView = null;
    tvCenterUnitView.setOnClickListener(null);
    tvCenterUnitView = null;
    tvContentLeftView.setOnClickListener(null);
    tvContentLeftView = null;
    tvLeftUnitView.setOnClickListener(null);
    tvLeftUnitView = null;
    tvContentRightView.setOnClickListener(null);
    tvContentRightView = null;
    tvRightUnitView.setOnClickListener(null);
    tvRightUnitView = null;
    tvNormCenterView.setOnClickListener(null);
    tvNormCenterView = null;
    tvNormLeftView.setOnClickListener(null);
    tvNormLeftView = null;
    tvNormRightView.setOnClickListener(null);
    tvNormRightView = null;
  }
}
