/*
 * Fills twelve view fields of AbsDiyEditUIManager from the source view and wires four click
 * handlers to its methods. Two views, the done and style texts, are both fields and click targets.
 * The other two click targets are kept only here. Unbind nulls the fields, detaches the four
 * listeners and forgets the views, and throws when called a second time.
 */
package com.solritor.lightbelt.adjust.submode.diy;

import android.view.View;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import android.widget.EditText;
import com.solritor.lightbelt.adjust.view.FlowTagView;
import com.lanronia.base2home.custom.FullScreenScrollView;
import com.lanronia.base2home.custom.ISeekBar;
import android.widget.RadioGroup;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;
import com.solritor.lightbelt.R;

/**
 * Provides unbinding for {@link AbsDiyEditUIManager}
 */
public class AbsDiyEditUIManager_ViewBinding implements Unbinder {
  private AbsDiyEditUIManager target;

  /**
   * The four click views are kept so unbind can remove their listeners. The target holds no field
   * for two of them.
   */
  private View view2131427584;

  private View view2131427590;

  private View view2131427585;

  private View view2131427454;

  @UiThread
  public AbsDiyEditUIManager_ViewBinding(final AbsDiyEditUIManager target, View source) {
    this.target = target;

    // Reused for each view that needs both a lookup and a listener.
    View view;
    // Each required lookup throws when its id is absent from the source, so a missing view stops
    // construction here.
    target.openStyle = Utils.findRequiredView(source, 2131427804, "field 'openStyle'");
    target.sbSpeed = Utils.findRequiredViewAsType(source, 2131427851, "field 'sbSpeed'", ISeekBar.class);
    target.snEdit = Utils.findRequiredViewAsType(source, 2131427920, "field 'snEdit'", EditText.class);
    target.toolbar = Utils.findRequiredView(source, 2131427459, "field 'toolbar'");
    target.diyStyleList = Utils.findRequiredViewAsType(source, 2131427589, "field 'diyStyleList'", RecyclerView.class);
    target.styleColorList = Utils.findRequiredViewAsType(source, 2131427946, "field 'styleColorList'", RecyclerView.class);
    target.rgEffect = Utils.findRequiredViewAsType(source, 2131427841, "field 'rgEffect'", RadioGroup.class);
    target.prl_speed = Utils.findRequiredView(source, 2131427830, "field 'prl_speed'");
    target.scrollview = Utils.findRequiredViewAsType(source, 2131427871, "field 'scrollview'", FullScreenScrollView.class);
    target.diy_mixture_mode = Utils.findRequiredViewAsType(source, 2131427586, "field 'diy_mixture_mode'", FlowTagView.class);
    view = Utils.findRequiredView(source, 2131427584, "field 'diyDditDone' and method 'onClickDone'");
    // The view found for the listener is cast to TextView for the field, so the field and the
    // click target are one object.
    target.diyDditDone = Utils.castView(view, 2131427584, "field 'diyDditDone'", TextView.class);
    view2131427584 = view;
    // The debouncing listener drops a click that follows another one before the main thread
    // re-enables clicks. This keeps a double tap from calling onClickDone twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDone(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131427590, "field 'diyStyles' and method 'onClickStyle'");
    target.diyStyles = Utils.castView(view, 2131427590, "field 'diyStyles'", TextView.class);
    view2131427590 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickStyle(p0);
      }
    });
    // Only a click target: no field of the target receives this view.
    view = Utils.findRequiredView(source, 2131427585, "method 'onClickEditOk'");
    view2131427585 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEditOk(p0);
      }
    });
    // onClickBack also runs from DiyEditActivity.onBackPressed with a null view, so the method
    // must accept both.
    view = Utils.findRequiredView(source, 2131427454, "method 'onClickBack'");
    view2131427454 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AbsDiyEditUIManager target = this.target;
    // Clearing this.target first makes any later unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.diyDditDone = null;
    target.openStyle = null;
    target.sbSpeed = null;
    target.snEdit = null;
    target.toolbar = null;
    target.diyStyleList = null;
    target.styleColorList = null;
    target.diyStyles = null;
    target.rgEffect = null;
    target.prl_speed = null;
    target.scrollview = null;
    target.diy_mixture_mode = null;

    // Removing the listeners stops the kept views from calling into a target whose fields are now
    // null.
    view2131427584.setOnClickListener(null);
    view2131427584 = null;
    view2131427590.setOnClickListener(null);
    view2131427590 = null;
    view2131427585.setOnClickListener(null);
    view2131427585 = null;
    view2131427454.setOnClickListener(null);
    view2131427454 = null;
  }
}
