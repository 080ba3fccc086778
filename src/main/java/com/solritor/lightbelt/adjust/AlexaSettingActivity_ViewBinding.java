/*
 * Binds AlexaSettingActivity's views after the parent binding has done its own. The constructor
 * looks up three fields and attaches debouncing click listeners that forward to the three click
 * handlers. unbind reverses this, clearing fields and listeners before the parent's unbind, and
 * throws if called twice.
 */
package com.solritor.lightbelt.adjust;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solritor.lightbelt.R;

public class AlexaSettingActivity_ViewBinding extends AbsSettingActivity_ViewBinding {
  private AlexaSettingActivity target;

  /**
   * Each clicked view is held so unbind can remove its listener.
   */
  private View viewWifiSetting;

  private View viewVoiceGuide;

  private View viewGroupBelong;

  @UiThread
  public AlexaSettingActivity_ViewBinding(final AlexaSettingActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails when an id is missing, so the layout must contain all six ids looked
    // up here.
    target.wifiName = Utils.findRequiredViewAsType(source, R.id.wifi_name, "field 'wifiName'", TextView.class);
    target.groupName = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'groupName'", TextView.class);
    target.shape3 = Utils.findRequiredView(source, R.id.divider_alexa_shape3, "field 'shape3'");
    view = Utils.findRequiredView(source, R.id.wifi_setting_label, "method 'onClickWifi'");
    viewWifiSetting = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a burst of taps
    // reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickWifi(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.voice_guide_label, "method 'onClickVoiceGuide'");
    viewVoiceGuide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickVoiceGuide(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.group_belong_lable, "method 'onClickChooseGroup'");
    viewGroupBelong = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickChooseGroup(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    AlexaSettingActivity target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wifiName = null;
    target.groupName = null;
    target.shape3 = null;

    viewWifiSetting.setOnClickListener(null);
    viewWifiSetting = null;
    viewVoiceGuide.setOnClickListener(null);
    viewVoiceGuide = null;
    viewGroupBelong.setOnClickListener(null);
    viewGroupBelong = null;

    super.unbind();
  }
}
