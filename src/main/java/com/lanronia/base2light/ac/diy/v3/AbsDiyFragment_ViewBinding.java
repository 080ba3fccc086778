package com.lanronia.base2light.ac.diy.v3;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

/**
 * Connects AbsDiyFragment's view fields and click handlers to views in source. Every lookup is
 * required and fails at once if the layout lacks the id.
 */
public class AbsDiyFragment_ViewBinding implements Unbinder {
  private AbsDiyFragment target;

  private View view;

  private View view2;

  @UiThread
  public AbsDiyFragment_ViewBinding(AbsDiyFragment target, View source) {
    this.target = target;

    target.bgView = Utils.findRequiredView(source, R.id.bg_view, "field 'bgView'");
    target.diyGroupList = Utils.findRequiredViewAsType(source, R.id.diy_group_list, "field 'diyGroupList'", RecyclerView.class);
    target.ivPre = Utils.findRequiredViewAsType(source, R.id.iv_pre, "field 'ivPre'", ImageView.class);
    target.ivNext = Utils.findRequiredViewAsType(source, R.id.iv_next, "field 'ivNext'", ImageView.class);
    // img_btn_group_edit is both a field and a click target. view keeps it so unbind can detach
    // the listener.
    view = Utils.findRequiredView(source, R.id.img_btn_group_edit, "field 'imgBtnGroupEdit' and method 'onClickBtnGroupEdit'");
    target.imgBtnGroupEdit = Utils.castView(view, R.id.img_btn_group_edit, "field 'imgBtnGroupEdit'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnGroupEdit();
      }
    });
    target.showingDiyList = Utils.findRequiredViewAsType(source, R.id.showing_diy_list, "field 'showingDiyList'", ViewPager.class);
    target.emptyContainer = Utils.findRequiredView(source, R.id.empty_container, "field 'emptyContainer'");
    // btn_add_shortcut_diy has no field, so view2 is the only reference used to detach its
    // listener.
    view2 = Utils.findRequiredView(source, R.id.btn_add_shortcut_diy, "method 'onClickBtnAddShortcutDiy'");
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnAddShortcutDiy();
      }
    });
  }

  /**
   * Works once; a second call throws. Nulls the fields so the fragment holds no views after its
   * view is gone.
   */
  @Override
  @CallSuper
  public void unbind() {
    AbsDiyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bgView = null;
    target.diyGroupList = null;
    target.ivPre = null;
    target.ivNext = null;
    target.imgBtnGroupEdit = null;
    target.showingDiyList = null;
    target.emptyContainer = null;

    view.setOnClickListener(null);
    view = null;
    view2.setOnClickListener(null);
    view2 = null;
  }
}
