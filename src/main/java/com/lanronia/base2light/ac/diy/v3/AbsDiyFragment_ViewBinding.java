/*
 * Links AbsDiyFragment's view fields to views in the given layout by id, and wires two buttons to
 * its click handlers through debouncing listeners. unbind reverses both, so the views stop
 * pointing at the fragment.
 */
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

public class AbsDiyFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private AbsDiyFragment target;

  private View viewImgBtnGroupEdit;

  private View viewBtnAddShortcutDiy;

  @UiThread
  public AbsDiyFragment_ViewBinding(AbsDiyFragment target, View source) {
    this.target = target;

    target.bgView = Utils.findRequiredView(source, R.id.bg_view, "field 'bgView'");
    target.diyGroupList = Utils.findRequiredViewAsType(source, R.id.diy_group_list, "field 'diyGroupList'", RecyclerView.class);
    target.ivPre = Utils.findRequiredViewAsType(source, R.id.iv_pre, "field 'ivPre'", ImageView.class);
    target.ivNext = Utils.findRequiredViewAsType(source, R.id.iv_next, "field 'ivNext'", ImageView.class);
    // img_btn_group_edit is both a field and a click target. viewImgBtnGroupEdit keeps it so unbind
    // can detach the listener.
    viewImgBtnGroupEdit = Utils.findRequiredView(source, R.id.img_btn_group_edit, "field 'imgBtnGroupEdit' and method 'onClickBtnGroupEdit'");
    target.imgBtnGroupEdit = Utils.castView(viewImgBtnGroupEdit, R.id.img_btn_group_edit, "field 'imgBtnGroupEdit'", ImageView.class);
    // DebouncingOnClickListener drops a click that follows another before its re-enable has been
    // posted back to the main thread. This is on top of the fragment's own isRapidClick check.
    viewImgBtnGroupEdit.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnGroupEdit();
      }
    });
    target.showingDiyList = Utils.findRequiredViewAsType(source, R.id.showing_diy_list, "field 'showingDiyList'", ViewPager.class);
    target.emptyContainer = Utils.findRequiredView(source, R.id.empty_container, "field 'emptyContainer'");
    // btn_add_shortcut_diy has no field, so viewBtnAddShortcutDiy is the only reference used to
    // detach its listener.
    viewBtnAddShortcutDiy = Utils.findRequiredView(source, R.id.btn_add_shortcut_diy, "method 'onClickBtnAddShortcutDiy'");
    viewBtnAddShortcutDiy.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtnAddShortcutDiy();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AbsDiyFragment target = this.target;
    // Throws on a second call because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bgView = null;
    target.diyGroupList = null;
    target.ivPre = null;
    target.ivNext = null;
    target.imgBtnGroupEdit = null;
    target.showingDiyList = null;
    target.emptyContainer = null;

    // Removing the listeners drops the reference to target that each anonymous listener holds.
    viewImgBtnGroupEdit.setOnClickListener(null);
    viewImgBtnGroupEdit = null;
    viewBtnAddShortcutDiy.setOnClickListener(null);
    viewBtnAddShortcutDiy = null;
  }
}
