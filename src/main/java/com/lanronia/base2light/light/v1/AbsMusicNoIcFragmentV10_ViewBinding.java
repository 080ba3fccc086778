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

/**
 * ButterKnife binding for AbsMusicNoIcFragmentV10. It finds the views, wires the two click
 * handlers and releases them in unbind.
 */
public class AbsMusicNoIcFragmentV10_ViewBinding extends AbsColorFragmentV1_ViewBinding {
  private AbsMusicNoIcFragmentV10 target;

  private View view6106;

  private View view6107;

  private View view6108;

  private View view5187;

  @UiThread
  public AbsMusicNoIcFragmentV10_ViewBinding(AbsMusicNoIcFragmentV10 target, View source) {
    super(target, source);

    this.target = target;

    // Required lookups throw if the layout lacks the id, so a layout without these views fails at
    // bind time.
    target.componentColorLayout = Utils.findRequiredViewAsType(source, R.id.compoent_color_layout, "field 'componentColorLayout'", ViewGroup.class);
    target.sensitivityProgress = Utils.findRequiredViewAsType(source, R.id.sensitivity_progress, "field 'sensitivityProgress'", LinearProgressSeekBarV1.class);
    View view;
    view = Utils.findRequiredView(source, R.id.auto_color_switch, "field 'autoColorSwitchIv' and method 'onClickAutoSwitch'");
    target.autoColorSwitchIv = Utils.castView(view, R.id.auto_color_switch, "field 'autoColorSwitchIv'", ImageView.class);
    view5187 = view;
    // The debouncing listener drops a click that arrives while another is still pending.
    // onClickAutoSwitch adds its own rapid-click check on top.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAutoSwitch();
      }
    });
    target.autoColorIcon = Utils.findRequiredViewAsType(source, R.id.auto_color_mini_icon, "field 'autoColorIcon'", ImageView.class);
    target.autoColorLabel = Utils.findRequiredViewAsType(source, R.id.auto_color_label, "field 'autoColorLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.music_sub_mode_left, "method 'onClickSubModes'");
    view6106 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSubModes(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.music_sub_mode_center, "method 'onClickSubModes'");
    view6107 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSubModes(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.music_sub_mode_right, "method 'onClickSubModes'");
    view6108 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSubModes(p0);
      }
    });
    // All three lookups are required, so the array always holds three views in left, center, right
    // order. That order matches the indexes bindSubModes uses.
    target.musicSubModeTvs = Utils.arrayFilteringNull(Utils.findRequiredViewAsType(source, R.id.music_sub_mode_left, "field 'musicSubModeTvs'", TextView.class), Utils.findRequiredViewAsType(source, R.id.music_sub_mode_center, "field 'musicSubModeTvs'", TextView.class), Utils.findRequiredViewAsType(source, R.id.music_sub_mode_right, "field 'musicSubModeTvs'", TextView.class));
  }

  @Override
  public void unbind() {
    AbsMusicNoIcFragmentV10 target = this.target;
    // A second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.componentColorLayout = null;
    target.sensitivityProgress = null;
    target.autoColorSwitchIv = null;
    target.autoColorIcon = null;
    target.autoColorLabel = null;
    target.musicSubModeTvs = null;

    // Listeners are cleared so the views no longer hold the fragment.
    view5187.setOnClickListener(null);
    view5187 = null;
    view6106.setOnClickListener(null);
    view6106 = null;
    view6107.setOnClickListener(null);
    view6107 = null;
    view6108.setOnClickListener(null);
    view6108 = null;

    // The parent clears its own bindings last.
    super.unbind();
  }
}
