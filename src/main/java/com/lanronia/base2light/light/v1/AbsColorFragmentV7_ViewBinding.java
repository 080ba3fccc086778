/*
 * Binds the V7 colour fragment's views on top of the V1 binding: the select-all label, the bulb
 * row, the gradual switch icon and the relative-brightness seek bar. Clicks on select-all and on
 * the gradual icon pass through a debouncing listener to the fragment's no-argument handlers.
 * Those two views are kept so unbind can remove their listeners. unbind clears the fields once and
 * then calls the parent's unbind.
 */
package com.lanronia.base2light.light.v1;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;
import com.lanronia.ui.component.LinearProgressSeekBarV2;
import com.lanronia.ui.component.MoveLinearlayout;

public class AbsColorFragmentV7_ViewBinding extends AbsColorFragmentV1_ViewBinding {
  private AbsColorFragmentV7 target;

  private View viewSelectAll;
  private View viewGradualChange;

  @UiThread
  public AbsColorFragmentV7_ViewBinding(final AbsColorFragmentV7 target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.selectAll = Utils.castView(view = Utils.findRequiredView(source, R.id.select_all, "field 'selectAll' and method 'onSelectAllClick'"), R.id.select_all, "field 'selectAll'", TextView.class);
    viewSelectAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSelectAllClick();
      }
    });
    target.llLight1 = Utils.findRequiredViewAsType(source, R.id.ll_light1, "field 'llLight1'", MoveLinearlayout.class);
    target.ivGradual = Utils.castView(view = Utils.findRequiredView(source, R.id.iv_gradual_change, "field 'ivGradual' and method 'onClickGradual'"), R.id.iv_gradual_change, "field 'ivGradual'", ImageView.class);
    viewGradualChange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickGradual();
      }
    });
    // Only the view is bound here; the fragment attaches the seek bar's listener itself in
    // initViews.
    target.relativeBrightnessProgress = Utils.findRequiredViewAsType(source, R.id.relative_brightness_progress, "field 'relativeBrightnessProgress'", LinearProgressSeekBarV2.class);
  }

  @Override
  public void unbind() {
    AbsColorFragmentV7 target = this.target;
    // A second call throws, because the first one nulled this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectAll = null;
    target.llLight1 = null;
    target.ivGradual = null;
    target.relativeBrightnessProgress = null;

    viewSelectAll.setOnClickListener(null);
    viewSelectAll = null;
    viewGradualChange.setOnClickListener(null);
    viewGradualChange = null;

    // The parent is released last, after this class's fields and listeners.
    super.unbind();
  }
}
