/*
 * Connects the V4 fragment's switch and background fields and its click handlers to the inflated
 * layout, then releases them on unbind. The constructor runs the parent binding first, so
 * base-class fields are bound before these. unbind clears this class's references and listeners
 * before calling the parent's. switch_1 and light_1 both route to onClickLight1, and switch_2 and
 * light_2 to onClickLight2, so either view of a pair toggles the same light.
 */
package com.lanronia.base2light.light.v1;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class AbsColorFragmentV4_ViewBinding extends AbsColorFragmentV1_ViewBinding {
  private AbsColorFragmentV4 target;

  /**
   * Each clickable view is kept so that unbind can remove its listener.
   */
  private View viewLight1;

  private View viewLight2;

  private View viewSwitch1;

  private View viewSwitch2;

  @UiThread
  public AbsColorFragmentV4_ViewBinding(AbsColorFragmentV4 target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from the layout; the description string names
    // the field and method for that error.
    view = Utils.findRequiredView(source, R.id.switch_1, "field 'switch1' and method 'onClickLight1'");
    target.switch1 = Utils.castView(view, R.id.switch_1, "field 'switch1'", ImageView.class);
    viewSwitch1 = view;
    // DebouncingOnClickListener filters near-simultaneous repeat clicks before calling the
    // fragment, which applies its own ClickUtil check as well.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLight1();
      }
    });
    view = Utils.findRequiredView(source, R.id.switch_2, "field 'switch2' and method 'onClickLight2'");
    target.switch2 = Utils.castView(view, R.id.switch_2, "field 'switch2'", ImageView.class);
    viewSwitch2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLight2();
      }
    });
    target.bg1 = Utils.findRequiredView(source, R.id.bg_1, "field 'bg1'");
    target.bg2 = Utils.findRequiredView(source, R.id.bg_2, "field 'bg2'");
    view = Utils.findRequiredView(source, R.id.light_1, "method 'onClickLight1'");
    viewLight1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLight1();
      }
    });
    view = Utils.findRequiredView(source, R.id.light_2, "method 'onClickLight2'");
    viewLight2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLight2();
      }
    });
  }

  @Override
  public void unbind() {
    AbsColorFragmentV4 target = this.target;
    // A second unbind fails fast instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switch1 = null;
    target.switch2 = null;
    target.bg1 = null;
    target.bg2 = null;

    viewSwitch1.setOnClickListener(null);
    viewSwitch1 = null;
    viewSwitch2.setOnClickListener(null);
    viewSwitch2 = null;
    viewLight1.setOnClickListener(null);
    viewLight1 = null;
    viewLight2.setOnClickListener(null);
    viewLight2 = null;

    super.unbind();
  }
}
