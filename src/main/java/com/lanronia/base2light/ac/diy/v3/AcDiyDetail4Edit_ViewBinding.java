/*
 * Links AcDiyDetail4Edit's fields to the edit screen's views by id: six typed sub-editors and two
 * plain views. It routes taps on six click targets through debouncing listeners to the matching
 * handlers, and unbind clears the fields and detaches those listeners.
 */
package com.lanronia.base2light.ac.diy.v3;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;
import com.lanronia.base2light.ac.diy.v1.ViewDiyColorEdit;
import com.lanronia.base2light.ac.diy.v1.ViewDiyEffectEdit;
import com.lanronia.base2light.ac.diy.v1.ViewDiyGraffitiEdit;
import com.lanronia.base2light.ac.diy.v1.ViewDiyGraffitiEdit4Rgbic;
import com.lanronia.base2light.ac.diy.v1.ViewDiyTemplateEdit;

/**
 * Binds AcDiyDetail4Edit, and every lookup is required. view is reused for each lookup, while
 * viewShareDiyHint, viewBtnDelete, viewBtnShare, viewBtnBack and viewBtnSure keep each clicked
 * view for unbind.
 */
public class AcDiyDetail4Edit_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind. A null value makes a second unbind throw.
   */
  private AcDiyDetail4Edit target;

  /**
   * Holds whichever view was looked up last. After construction that is btn_apply, which has no
   * field of its own.
   */
  private View view;

  private View viewShareDiyHint;

  private View viewBtnDelete;

  private View viewBtnShare;

  private View viewBtnBack;

  private View viewBtnSure;

  @UiThread
  public AcDiyDetail4Edit_ViewBinding(AcDiyDetail4Edit target, View source) {
    this.target = target;

    // Each sub-editor is cast to its own view class, so a layout with another view type under that
    // id fails here.
    target.diyBaseInfo = Utils.findRequiredViewAsType(source, R.id.sub_diy_base_info_container, "field 'diyBaseInfo'", ViewDiyBaseInfo.class);
    target.diyColorEdit = Utils.findRequiredViewAsType(source, R.id.sub_diy_color_container, "field 'diyColorEdit'", ViewDiyColorEdit.class);
    target.diyEffectEdit = Utils.findRequiredViewAsType(source, R.id.sub_diy_effect_container, "field 'diyEffectEdit'", ViewDiyEffectEdit.class);
    target.diyGraffiti = Utils.findRequiredViewAsType(source, R.id.sub_diy_graffiti_container, "field 'diyGraffiti'", ViewDiyGraffitiEdit.class);
    target.diyTemplate = Utils.findRequiredViewAsType(source, R.id.sub_diy_template_container, "field 'diyTemplate'", ViewDiyTemplateEdit.class);
    target.diyGraffitiEdit4Rgbic = Utils.findRequiredViewAsType(source, R.id.sub_diy_graffiti_container_4_rgbic, "field 'diyGraffitiEdit4Rgbic'", ViewDiyGraffitiEdit4Rgbic.class);
    // The share hint is both a field and a click target, so the same view goes to shareDiyHintTv
    // and to viewShareDiyHint for unbind.
    view = Utils.findRequiredView(source, R.id.share_diy_hint, "field 'shareDiyHintTv' and method 'onClickShareHintTv'");
    target.shareDiyHintTv = view;
    viewShareDiyHint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShareHintTv();
      }
    });
    // btn_delete is likewise kept both as btnDelete and as viewBtnDelete.
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onClickBtnDelte'");
    target.btnDelete = view;
    viewBtnDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnDelte();
      }
    });
    // btn_share, btn_back and btn_sure have no fields, so their kept views are the only references
    // unbind can use.
    view = Utils.findRequiredView(source, R.id.btn_share, "method 'onClickBtnShare'");
    viewBtnShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBtnBack'");
    viewBtnBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sure, "method 'onClickBtnSure'");
    viewBtnSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnSure();
      }
    });
    // btn_apply gets no dedicated field. Its view stays in view, which unbind uses to detach this
    // listener.
    view = Utils.findRequiredView(source, R.id.btn_apply, "method 'onClickBtnApply'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnApply();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AcDiyDetail4Edit target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled before any listener is removed; only the eight bound fields are cleared
    // here.
    target.diyBaseInfo = null;
    target.diyColorEdit = null;
    target.diyEffectEdit = null;
    target.diyGraffiti = null;
    target.diyTemplate = null;
    target.diyGraffitiEdit4Rgbic = null;
    target.shareDiyHintTv = null;
    target.btnDelete = null;

    // Each click target loses its listener, so the views no longer reach target.
    viewShareDiyHint.setOnClickListener(null);
    viewShareDiyHint = null;
    viewBtnDelete.setOnClickListener(null);
    viewBtnDelete = null;
    viewBtnShare.setOnClickListener(null);
    viewBtnShare = null;
    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
    viewBtnSure.setOnClickListener(null);
    viewBtnSure = null;
    // view still refers to btn_apply at this point, so this detaches the apply button's listener.
    view.setOnClickListener(null);
    view = null;
  }
}
