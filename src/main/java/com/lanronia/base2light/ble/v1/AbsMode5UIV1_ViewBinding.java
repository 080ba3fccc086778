/*
 * Wires the views of an AbsMode5UIV1 to its fields through ButterKnife. The constructor looks up
 * fourteen views in source by id and stores them on target. Each of the five mode icons also gets
 * a click listener that calls the matching onClickModeNIcon method on target. The five icon views
 * are kept in this object's own fields so that unbind can take those listeners off again. unbind
 * clears every view field on target and may run only once.
 */
package com.lanronia.base2light.ble.v1;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

/**
 * Holds the target only between construction and unbind; a null target marks the bindings as
 * already cleared.
 */
public class AbsMode5UIV1_ViewBinding implements Unbinder {
  private AbsMode5UIV1 target;

  /**
   * Kept only so unbind can remove the listener set on this icon; the same holds for mode2View to
   * mode5View.
   */
  private View mode1View;

  private View mode2View;

  private View mode3View;

  private View mode4View;

  private View mode5View;

  @UiThread
  public AbsMode5UIV1_ViewBinding(AbsMode5UIV1 target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is absent or the view has
    // another type, and the quoted text names the field in that message.
    target.modeDesTv = Utils.findRequiredViewAsType(source, R.id.mode_des, "field 'modeDesTv'", TextView.class);
    View view;
    // The description names both the field and the click method because a missing view breaks both
    // of them.
    view = Utils.findRequiredView(source, R.id.mode_1_icon, "field 'mode1IconIv' and method 'onClickMode1Icon'");
    target.mode1IconIv = Utils.castView(view, R.id.mode_1_icon, "field 'mode1IconIv'", ImageView.class);
    mode1View = view;
    // The debouncing listener drops further clicks until the pending one has been handled, so a
    // double tap calls onClickMode1Icon once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMode1Icon();
      }
    });
    target.mode1LabelTv = Utils.findRequiredViewAsType(source, R.id.mode_1_label, "field 'mode1LabelTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mode_2_icon, "field 'mode2IconIv' and method 'onClickMode2Icon'");
    target.mode2IconIv = Utils.castView(view, R.id.mode_2_icon, "field 'mode2IconIv'", ImageView.class);
    mode2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMode2Icon();
      }
    });
    target.mode2LabelTv = Utils.findRequiredViewAsType(source, R.id.mode_2_label, "field 'mode2LabelTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mode_3_icon, "field 'mode3IconIv' and method 'onClickMode3Icon'");
    target.mode3IconIv = Utils.castView(view, R.id.mode_3_icon, "field 'mode3IconIv'", ImageView.class);
    mode3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMode3Icon();
      }
    });
    target.mode3LabelTv = Utils.findRequiredViewAsType(source, R.id.mode_3_label, "field 'mode3LabelTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mode_4_icon, "field 'mode4IconIv' and method 'onClickMode4Icon'");
    target.mode4IconIv = Utils.castView(view, R.id.mode_4_icon, "field 'mode4IconIv'", ImageView.class);
    mode4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMode4Icon();
      }
    });
    target.mode4LabelTv = Utils.findRequiredViewAsType(source, R.id.mode_4_label, "field 'mode4LabelTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mode_5_icon, "field 'mode5IconIv' and method 'onClickMode5Icon'");
    target.mode5IconIv = Utils.castView(view, R.id.mode_5_icon, "field 'mode5IconIv'", ImageView.class);
    mode5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMode5Icon();
      }
    });
    target.mode5LabelTv = Utils.findRequiredViewAsType(source, R.id.mode_5_label, "field 'mode5LabelTv'", TextView.class);
    target.modeScrollContainer = Utils.findRequiredViewAsType(source, R.id.mode_scroll_container, "field 'modeScrollContainer'", HorizontalScrollView.class);
    target.subModeContainer = Utils.findRequiredViewAsType(source, R.id.mode_sub_container, "field 'subModeContainer'", FrameLayout.class);
    target.modeContentContainer = Utils.findRequiredViewAsType(source, R.id.mode_content_container, "field 'modeContentContainer'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets this.target be nulled at once, so a second unbind fails at the check
    // below instead of clearing twice.
    AbsMode5UIV1 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.modeDesTv = null;
    target.mode1IconIv = null;
    target.mode1LabelTv = null;
    target.mode2IconIv = null;
    target.mode2LabelTv = null;
    target.mode3IconIv = null;
    target.mode3LabelTv = null;
    target.mode4IconIv = null;
    target.mode4LabelTv = null;
    target.mode5IconIv = null;
    target.mode5LabelTv = null;
    target.modeScrollContainer = null;
    target.subModeContainer = null;
    target.modeContentContainer = null;

    // Each listener captured target, so the icon would keep the target reachable until its
    // listener is removed.
    mode1View.setOnClickListener(null);
    mode1View = null;
    mode2View.setOnClickListener(null);
    mode2View = null;
    mode3View.setOnClickListener(null);
    mode3View = null;
    mode4View.setOnClickListener(null);
    mode4View = null;
    mode5View.setOnClickListener(null);
    mode5View = null;
  }
}
