/*
 * Binds the views of a BaseUIManager layout to that object's fields, wires their click handlers,
 * and reverses both on unbind. The constructor looks up each id under a given root view, casts it
 * to the field's declared type and assigns it straight into the target, so every listed id must
 * exist in the inflated layout with a matching view type. Eight of the views also get a debouncing
 * click listener that forwards to a handler method on the target. Those eight views are kept in
 * this binding's own fields so that unbind can detach the listeners later. Call the constructor
 * once after inflation, and call unbind at most once when the views go away.
 */
package com.solritor.lightbelt.adjust.base;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.FullScreenScrollView;
import com.lanronia.base2home.custom.ISeekBar;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.view.IconView;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class BaseUIManager_ViewBinding implements Unbinder {
  /**
   * The object whose fields are filled. Unbind sets it to null, and a null value here is how a
   * second unbind is detected.
   */
  private BaseUIManager target;

  /**
   * Kept apart from target.btnBack because unbind nulls the target's fields first but still needs
   * this view to remove its listener. The other View fields below serve the same purpose.
   */
  private View btnBackView;

  private View btnSettingView;

  private View lightSwitchView;

  private View connectBtnView;

  private View lightVersionView;

  private View modeBtn1View;

  private View modeBtn2View;

  private View modeBtn3View;

  /**
   * Must run on the main thread. Each required lookup throws if the id is absent under source, and
   * each cast throws if the view is not of the named class. A layout change that drops or retypes
   * a view therefore fails here instead of leaving a null field. The quoted strings only name the
   * field or method in that error message.
   */
  @UiThread
  public BaseUIManager_ViewBinding(final BaseUIManager target, View source) {
    this.target = target;

    View view;
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollView'", FullScreenScrollView.class);
    target.toolbar = Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    // Looked up once as a plain View and then cast for the field, so the same instance serves both
    // the typed field and the listener below.
    view = Utils.findRequiredView(source, R.id.aal_btn_back, "field 'btnBack' and method 'onClickBtnBack'");
    target.btnBack = Utils.castView(view, R.id.aal_btn_back, "field 'btnBack'", ImageView.class);
    btnBackView = view;
    // The debouncing listener drops further clicks until it is re-enabled on a later main-thread
    // pass, so a quick double tap reaches onClickBtnBack only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickBtnBack(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.aal_btn_setting, "field 'btnSetting' and method 'onClickBtnSetting'");
    target.btnSetting = Utils.castView(view, R.id.aal_btn_setting, "field 'btnSetting'", ImageView.class);
    btnSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickBtnSetting(clicked);
      }
    });
    target.lightNameTitle = Utils.findRequiredViewAsType(source, R.id.light_name_title, "field 'lightNameTitle'", TextView.class);
    target.lightName = Utils.findRequiredViewAsType(source, R.id.aal_light_name, "field 'lightName'", TextView.class);
    target.lightStatus = Utils.findRequiredViewAsType(source, R.id.aal_light_status, "field 'lightStatus'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.aal_light_switch, "field 'lightSwitch' and method 'onClickLightSwitch'");
    target.lightSwitch = Utils.castView(view, R.id.aal_light_switch, "field 'lightSwitch'", ImageView.class);
    lightSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickLightSwitch(clicked);
      }
    });
    // The connect button's click goes to onClickRetryLink, not to a method named after the field.
    view = Utils.findRequiredView(source, R.id.aal_connect_btn, "field 'connectBtn' and method 'onClickRetryLink'");
    target.connectBtn = Utils.castView(view, R.id.aal_connect_btn, "field 'connectBtn'", TextView.class);
    connectBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickRetryLink(clicked);
      }
    });
    target.lightSwitchOffLabel = Utils.findRequiredViewAsType(source, R.id.aal_light_switch_off_label, "field 'lightSwitchOffLabel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.aal_light_version, "field 'lightVersion' and method 'onClickCheckVersion'");
    target.lightVersion = Utils.castView(view, R.id.aal_light_version, "field 'lightVersion'", TextView.class);
    lightVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickCheckVersion(clicked);
      }
    });
    target.lightVersionFlag = Utils.findRequiredView(source, R.id.aal_light_version_flag, "field 'lightVersionFlag'");
    target.lightConnectLabel = Utils.findRequiredViewAsType(source, R.id.aal_light_connect_label, "field 'lightConnectLabel'", TextView.class);
    target.lightConnectStatus = Utils.findRequiredViewAsType(source, R.id.aal_light_connect_status, "field 'lightConnectStatus'", ImageView.class);
    target.connectAnim = Utils.findRequiredViewAsType(source, R.id.aal_connect_anim, "field 'connectAnim'", ImageView.class);
    target.connectHintLabel = Utils.findRequiredView(source, R.id.aal_connect_hint_label, "field 'connectHintLabel'");
    target.lightAdjustContainer = Utils.findRequiredViewAsType(source, R.id.aal_light_adjust_container, "field 'lightAdjustContainer'", ViewGroup.class);
    target.timeSwitchContainer = Utils.findRequiredView(source, R.id.light_adjust_time_switch_container, "field 'timeSwitchContainer'");
    target.adjustBrightnessSeekBar = Utils.findRequiredViewAsType(source, R.id.lal_adjust_brightness_seek_bar, "field 'adjustBrightnessSeekBar'", ISeekBar.class);
    // All three mode buttons share onClickModel, so that handler must tell them apart from the
    // view it is passed, for example by its id.
    view = Utils.findRequiredView(source, R.id.mode_btn_1, "field 'modeBtn1' and method 'onClickModel'");
    target.modeBtn1 = Utils.castView(view, R.id.mode_btn_1, "field 'modeBtn1'", IconView.class);
    modeBtn1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickModel(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.mode_btn_2, "field 'modeBtn2' and method 'onClickModel'");
    target.modeBtn2 = Utils.castView(view, R.id.mode_btn_2, "field 'modeBtn2'", IconView.class);
    modeBtn2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickModel(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.mode_btn_3, "field 'modeBtn3' and method 'onClickModel'");
    target.modeBtn3 = Utils.castView(view, R.id.mode_btn_3, "field 'modeBtn3'", IconView.class);
    modeBtn3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickModel(clicked);
      }
    });
    // The mode items and labels are bound without listeners, so unbind only has to null their
    // fields.
    target.modeItem1 = Utils.findRequiredView(source, R.id.mode_item1, "field 'modeItem1'");
    target.modeItem2 = Utils.findRequiredView(source, R.id.mode_item2, "field 'modeItem2'");
    target.modeItem3 = Utils.findRequiredView(source, R.id.mode_item3, "field 'modeItem3'");
    target.modeLabelArea = Utils.findRequiredViewAsType(source, R.id.mode_label_area, "field 'modeLabelArea'", PercentRelativeLayout.class);
    target.modeLabelLeft = Utils.findRequiredViewAsType(source, R.id.mode_label_left, "field 'modeLabelLeft'", TextView.class);
    target.modeLabelMidle = Utils.findRequiredViewAsType(source, R.id.mode_label_midle, "field 'modeLabelMidle'", TextView.class);
    target.modeLabelRight = Utils.findRequiredViewAsType(source, R.id.mode_label_right, "field 'modeLabelRight'", TextView.class);
    target.aalBtnNew = Utils.findRequiredViewAsType(source, R.id.aal_btn_new, "field 'aalBtnNew'", ImageView.class);
    target.submodeContainer = Utils.findRequiredViewAsType(source, R.id.submode_container, "field 'submodeContainer'", PercentRelativeLayout.class);
  }

  /**
   * Clears the bindings in place. A second call finds target already null and throws
   * IllegalStateException. Subclasses that override this must call super, as CallSuper marks.
   */
  @Override
  @CallSuper
  public void unbind() {
    BaseUIManager target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first, so this binding drops its reference to the target and any repeat call hits the
    // check above.
    this.target = null;

    // Nulling each field lets the target outlive its views without keeping the view tree reachable
    // through them.
    target.scrollView = null;
    target.toolbar = null;
    target.btnBack = null;
    target.btnSetting = null;
    target.lightNameTitle = null;
    target.lightName = null;
    target.lightStatus = null;
    target.lightSwitch = null;
    target.connectBtn = null;
    target.lightSwitchOffLabel = null;
    target.lightVersion = null;
    target.lightVersionFlag = null;
    target.lightConnectLabel = null;
    target.lightConnectStatus = null;
    target.connectAnim = null;
    target.connectHintLabel = null;
    target.lightAdjustContainer = null;
    target.timeSwitchContainer = null;
    target.adjustBrightnessSeekBar = null;
    target.modeBtn1 = null;
    target.modeBtn2 = null;
    target.modeBtn3 = null;
    target.modeItem1 = null;
    target.modeItem2 = null;
    target.modeItem3 = null;
    target.modeLabelArea = null;
    target.modeLabelLeft = null;
    target.modeLabelMidle = null;
    target.modeLabelRight = null;
    target.aalBtnNew = null;
    target.submodeContainer = null;

    // Removing the listener breaks the link from the view back to the target, which each anonymous
    // listener captured in the constructor.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnSettingView.setOnClickListener(null);
    btnSettingView = null;
    lightSwitchView.setOnClickListener(null);
    lightSwitchView = null;
    connectBtnView.setOnClickListener(null);
    connectBtnView = null;
    lightVersionView.setOnClickListener(null);
    lightVersionView = null;
    modeBtn1View.setOnClickListener(null);
    modeBtn1View = null;
    modeBtn2View.setOnClickListener(null);
    modeBtn2View = null;
    modeBtn3View.setOnClickListener(null);
    modeBtn3View = null;
  }
}
