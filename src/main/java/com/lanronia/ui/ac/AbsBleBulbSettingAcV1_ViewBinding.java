/*
 * Extends the base bulb settings binding by wiring the delete button of AbsBleBulbSettingAcV1 to
 * its confirmation handler. It clears its own listener before the base unbind runs.
 */
package com.lanronia.ui.ac;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class AbsBleBulbSettingAcV1_ViewBinding extends AbsBulbSettingAc_ViewBinding {
  private AbsBleBulbSettingAcV1 target40;

  private View btnDeleteView;

  @UiThread
  public AbsBleBulbSettingAcV1_ViewBinding(AbsBleBulbSettingAcV1 target, View source) {
    // The base binding connects the inherited fields and handlers first.
    super(target, source);

    // A separate reference gives this level its own already-cleared check.
    target40 = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_delete, "method 'onClickBtnDelete'");
    btnDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnDelete();
      }
    });
  }

  @Override
  public void unbind() {
    // This check runs before super.unbind, so a second call throws here, before the base class is
    // reached.
    if (target40 == null) throw new IllegalStateException("Bindings already cleared.");
    target40 = null;

    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;

    // The base cleanup runs last, after this level's listener is removed.
    super.unbind();
  }
}
