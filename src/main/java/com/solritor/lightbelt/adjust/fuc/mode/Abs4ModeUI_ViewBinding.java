/*
 * Binds Abs4ModeUI's four IconViews, sends clicks on any of them to the shared onClickMode
 * handler, and binds the subclass's own modeDes and modeSubContainer fields. The super constructor
 * has already set the AbsModeUI fields with those names to the same views, so both pairs point at
 * one TextView and one container. unbind clears this class's fields and listeners before the super
 * call clears the inherited pair.
 */
package com.solritor.lightbelt.adjust.fuc.mode;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.view.IconView;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class Abs4ModeUI_ViewBinding extends AbsModeUI_ViewBinding {
  private Abs4ModeUI target;

  private View mode1View;

  private View mode2View;

  private View mode3View;

  private View mode4View;

  @UiThread
  public Abs4ModeUI_ViewBinding(final Abs4ModeUI target, View source) {
    // Runs first, so the inherited description and container fields are set before the icons are
    // looked up.
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.adjust_mode_1, "field 'mode1' and method 'onClickMode'");
    target.mode1 = Utils.castView(view, R.id.adjust_mode_1, "field 'mode1'", IconView.class);
    mode1View = view;
    // Every icon gets its own listener instance, and each forwards the clicked view to the same
    // onClickMode.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMode(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.adjust_mode_2, "field 'mode2' and method 'onClickMode'");
    target.mode2 = Utils.castView(view, R.id.adjust_mode_2, "field 'mode2'", IconView.class);
    mode2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMode(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.adjust_mode_3, "field 'mode3' and method 'onClickMode'");
    target.mode3 = Utils.castView(view, R.id.adjust_mode_3, "field 'mode3'", IconView.class);
    mode3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMode(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.adjust_mode_4, "field 'mode4' and method 'onClickMode'");
    target.mode4 = Utils.castView(view, R.id.adjust_mode_4, "field 'mode4'", IconView.class);
    mode4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMode(v);
      }
    });
    // These assign Abs4ModeUI's own fields, not the AbsModeUI ones, although they look up the same
    // ids.
    target.modeDes = Utils.findRequiredViewAsType(source, R.id.adjust_mode_des, "field 'modeDes'", TextView.class);
    target.modeSubContainer = Utils.findRequiredViewAsType(source, R.id.adjust_mode_sub_container, "field 'modeSubContainer'", PercentRelativeLayout.class);
  }

  @Override
  public void unbind() {
    Abs4ModeUI target = this.target;
    // A repeated unbind throws here because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mode1 = null;
    target.mode2 = null;
    target.mode3 = null;
    target.mode4 = null;
    target.modeDes = null;
    target.modeSubContainer = null;

    // Each stored view drops its listener so it stops referring to target.
    mode1View.setOnClickListener(null);
    mode1View = null;
    mode2View.setOnClickListener(null);
    mode2View = null;
    mode3View.setOnClickListener(null);
    mode3View = null;
    mode4View.setOnClickListener(null);
    mode4View = null;

    // Called last, so the inherited fields are cleared after this class's fields.
    super.unbind();
  }
}
