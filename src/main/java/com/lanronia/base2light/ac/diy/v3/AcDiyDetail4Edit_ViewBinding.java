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
 * view2..view6 keep each clicked view for unbind.
 */
public class AcDiyDetail4Edit_ViewBinding implements Unbinder {
  private AcDiyDetail4Edit target;

  private View view;

  private View view2;

  private View view3;

  private View view4;

  private View view5;

  private View view6;

  @UiThread
  public AcDiyDetail4Edit_ViewBinding(AcDiyDetail4Edit target, View source) {
    this.target = target;

    target.diyBaseInfo = Utils.findRequiredViewAsType(source, R.id.sub_diy_base_info_container, "field 'diyBaseInfo'", ViewDiyBaseInfo.class);
    target.diyColorEdit = Utils.findRequiredViewAsType(source, R.id.sub_diy_color_container, "field 'diyColorEdit'", ViewDiyColorEdit.class);
    target.diyEffectEdit = Utils.findRequiredViewAsType(source, R.id.sub_diy_effect_container, "field 'diyEffectEdit'", ViewDiyEffectEdit.class);
    target.diyGraffiti = Utils.findRequiredViewAsType(source, R.id.sub_diy_graffiti_container, "field 'diyGraffiti'", ViewDiyGraffitiEdit.class);
    target.diyTemplate = Utils.findRequiredViewAsType(source, R.id.sub_diy_template_container, "field 'diyTemplate'", ViewDiyTemplateEdit.class);
    target.diyGraffitiEdit4Rgbic = Utils.findRequiredViewAsType(source, R.id.sub_diy_graffiti_container_4_rgbic, "field 'diyGraffitiEdit4Rgbic'", ViewDiyGraffitiEdit4Rgbic.class);
    // share_diy_hint and btn_delete are both fields and click targets. btn_share, btn_back,
    // btn_sure and btn_apply only get handlers.
    view = Utils.findRequiredView(source, R.id.share_diy_hint, "field 'shareDiyHintTv' and method 'onClickShareHintTv'");
    target.shareDiyHintTv = view;
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShareHintTv();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onClickBtnDelte'");
    target.btnDelete = view;
    view3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnDelte();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share, "method 'onClickBtnShare'");
    view4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnShare();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBtnBack'");
    view5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sure, "method 'onClickBtnSure'");
    view6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnSure();
      }
    });
    // btn_apply has no slot of its own. It stays in view after the constructor, which is why
    // unbind detaches view last.
    view = Utils.findRequiredView(source, R.id.btn_apply, "method 'onClickBtnApply'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnApply();
      }
    });
  }

  /**
   * Throws on a second call. Detaches every listener and nulls every field so the target keeps no
   * views.
   */
  @Override
  @CallSuper
  public void unbind() {
    AcDiyDetail4Edit target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.diyBaseInfo = null;
    target.diyColorEdit = null;
    target.diyEffectEdit = null;
    target.diyGraffiti = null;
    target.diyTemplate = null;
    target.diyGraffitiEdit4Rgbic = null;
    target.shareDiyHintTv = null;
    target.btnDelete = null;

    view2.setOnClickListener(null);
    view2 = null;
    view3.setOnClickListener(null);
    view3 = null;
    view4.setOnClickListener(null);
    view4 = null;
    view5.setOnClickListener(null);
    view5 = null;
    view6.setOnClickListener(null);
    view6 = null;
    view.setOnClickListener(null);
    view = null;
  }
}
