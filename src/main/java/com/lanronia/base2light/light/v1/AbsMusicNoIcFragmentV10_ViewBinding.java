/*
 * Connects an AbsMusicNoIcFragmentV10 to its inflated layout and disconnects it again. The
 * constructor first lets the base class bind its own views. It then looks up each required view,
 * assigns the fragment's fields and installs click listeners that call onClickAutoSwitch or
 * onClickSubModes. The clicked views are kept in fields so that unbind can remove their listeners.
 * unbind can run once per binding: it clears the fragment's fields and the listeners, then lets
 * the base class release its own.
 */
package com.lanronia.base2light.light.v1;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;
import com.lanronia.ui.component.LinearProgressSeekBarV1;

public class AbsMusicNoIcFragmentV10_ViewBinding extends AbsColorFragmentV1_ViewBinding {
  private AbsMusicNoIcFragmentV10 target;

  private View viewMusicSubModeLeft;

  private View viewMusicSubModeCenter;

  private View viewMusicSubModeRight;

  private View viewAutoColorSwitch;

  @UiThread
  public AbsMusicNoIcFragmentV10_ViewBinding(AbsMusicNoIcFragmentV10 target, View source) {
    super(target, source);

    this.target = target;

    target.componentColorLayout = Utils.findRequiredViewAsType(source, R.id.compoent_color_layout, "field 'componentColorLayout'", ViewGroup.class);
    target.sensitivityProgress = Utils.findRequiredViewAsType(source, R.id.sensitivity_progress, "field 'sensitivityProgress'", LinearProgressSeekBarV1.class);
    View view;
    // One lookup serves both the field and the click target, so the view is also kept in
    // viewAutoColorSwitch for unbind.
    view = Utils.findRequiredView(source, R.id.auto_color_switch, "field 'autoColorSwitchIv' and method 'onClickAutoSwitch'");
    target.autoColorSwitchIv = Utils.castView(view, R.id.auto_color_switch, "field 'autoColorSwitchIv'", ImageView.class);
    viewAutoColorSwitch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAutoSwitch();
      }
    });
    target.autoColorIcon = Utils.findRequiredViewAsType(source, R.id.auto_color_mini_icon, "field 'autoColorIcon'", ImageView.class);
    target.autoColorLabel = Utils.findRequiredViewAsType(source, R.id.auto_color_label, "field 'autoColorLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.music_sub_mode_left, "method 'onClickSubModes'");
    viewMusicSubModeLeft = view;
    // The clicked view is passed on because onClickSubModes reads the sub-mode value from its tag.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSubModes(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.music_sub_mode_center, "method 'onClickSubModes'");
    viewMusicSubModeCenter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSubModes(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.music_sub_mode_right, "method 'onClickSubModes'");
    viewMusicSubModeRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSubModes(p0);
      }
    });
    // The tabs are looked up again to build the array. The left, center, right order here is the
    // index order bindSubModes uses for texts and values.
    target.musicSubModeTvs = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.music_sub_mode_left, "field 'musicSubModeTvs'", TextView.class), Utils.findRequiredViewAsType(source, R.id.music_sub_mode_center, "field 'musicSubModeTvs'", TextView.class), Utils.findRequiredViewAsType(source, R.id.music_sub_mode_right, "field 'musicSubModeTvs'", TextView.class));
  }

  @Override
  public void unbind() {
    AbsMusicNoIcFragmentV10 target = this.target;
    // A second call fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.componentColorLayout = null;
    target.sensitivityProgress = null;
    target.autoColorSwitchIv = null;
    target.autoColorIcon = null;
    target.autoColorLabel = null;
    target.musicSubModeTvs = null;

    // The listeners are removed so the views no longer call into the fragment after unbinding.
    viewAutoColorSwitch.setOnClickListener(null);
    viewAutoColorSwitch = null;
    viewMusicSubModeLeft.setOnClickListener(null);
    viewMusicSubModeLeft = null;
    viewMusicSubModeCenter.setOnClickListener(null);
    viewMusicSubModeCenter = null;
    viewMusicSubModeRight.setOnClickListener(null);
    viewMusicSubModeRight = null;

    // The base class is released last, after this class has cleared its own fields.
    super.unbind();
  }
}
