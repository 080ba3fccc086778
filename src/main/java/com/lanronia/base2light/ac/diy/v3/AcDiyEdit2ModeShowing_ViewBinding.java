/*
 * Connects the activity's view fields to views found under the source view and wires the back and
 * sure buttons to onClickBtnBack and onClickBtnSure through DebouncingOnClickListener. unbind
 * undoes this by nulling the fields and removing the button listeners. It only works once per
 * binding.
 */
package com.lanronia.base2light.ac.diy.v3;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class AcDiyEdit2ModeShowing_ViewBinding implements Unbinder {
  private AcDiyEdit2ModeShowing target;

  private View btnBackView;

  private View btnSureView;

  @UiThread
  public AcDiyEdit2ModeShowing_ViewBinding(AcDiyEdit2ModeShowing target, View source) {
    this.target = target;

    View view;
    target.diyGroupList = Utils.findRequiredViewAsType(source, R.id.diy_group_list, "field 'diyGroupList'", RecyclerView.class);
    target.ivPre = Utils.findRequiredView(source, R.id.iv_pre, "field 'ivPre'");
    target.ivNext = Utils.findRequiredView(source, R.id.iv_next, "field 'ivNext'");
    target.showingDiyList = Utils.findRequiredViewAsType(source, R.id.showing_diy_list, "field 'showingDiyList'", ViewPager.class);
    // The button views are kept in fields so unbind can remove their listeners later.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBtnBack'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickBtnBack(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sure, "method 'onClickBtnSure'");
    btnSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickBtnSure();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AcDiyEdit2ModeShowing target = this.target;
    // A second call finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to views from the old layout.
    target.diyGroupList = null;
    target.ivPre = null;
    target.ivNext = null;
    target.showingDiyList = null;

    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnSureView.setOnClickListener(null);
    btnSureView = null;
  }
}
