/*
 * Binds AcDiyDetail4Share to its layout. The constructor looks up two content views and four
 * buttons under the given root, stores the views in the host's fields, and routes each button's
 * clicks to its host method through debounced listeners. unbind reverses all of this and can
 * succeed only once. The button references are kept so their listeners can be removed.
 */
package com.lanronia.base2light.ac.diy.v3;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;
import com.lanronia.base2light.ac.diy.v1.ViewDiyShareUser;

public class AcDiyDetail4Share_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks the bindings as already cleared.
   */
  private AcDiyDetail4Share host;

  private View backView;

  private View sureView;

  private View deleteView;

  private View applyView;

  @UiThread
  public AcDiyDetail4Share_ViewBinding(final AcDiyDetail4Share host, View source) {
    this.host = host;

    View view;
    // findRequiredViewAsType fails when the id is missing or the view has another type; the quoted
    // text names the field in that error.
    host.diyShareUser = Utils.findRequiredViewAsType(source, R.id.sub_diy_showing_user_container, "field 'diyShareUser'", ViewDiyShareUser.class);
    host.diyBaseInfo = Utils.findRequiredViewAsType(source, R.id.sub_diy_base_info_container, "field 'diyBaseInfo'", ViewDiyBaseInfo.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBtnBack'");
    backView = view;
    // DebouncingOnClickListener drops clicks that follow too closely, on top of the host's own
    // rapid-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        host.onClickBtnBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sure, "method 'onClickBtnSure'");
    sureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        host.onClickBtnSure();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "method 'onClickBtnDelte'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        host.onClickBtnDelte();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_apply, "method 'onClickBtnApply'");
    applyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        host.onClickBtnApply();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AcDiyDetail4Share host = this.host;
    // A second call throws instead of clearing twice.
    if (host == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.host = null;

    host.diyShareUser = null;
    host.diyBaseInfo = null;

    // Clearing the listeners stops the buttons from calling into the released host.
    backView.setOnClickListener(null);
    backView = null;
    sureView.setOnClickListener(null);
    sureView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    applyView.setOnClickListener(null);
    applyView = null;
  }
}
