/*
 * Binds the activity's views by ID and wires debounced clicks on delete, change-group and back to
 * the activity's handler methods. unbind undoes all of this and may be called only once.
 */
package com.lanronia.base2light.ac.diy.v3;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2light.R;

public class AcGroupDiyOpEdit_ViewBinding implements Unbinder {
  private AcGroupDiyOpEdit target;

  private View btnDeleteView;
  private View btnChangeGroupView;
  private View btnBackView;

  @UiThread
  public AcGroupDiyOpEdit_ViewBinding(AcGroupDiyOpEdit target, View source) {
    this.target = target;
    int id = R.id.btn_delete;
    // findRequiredView throws with this description if the layout lacks the ID, so a missing view
    // fails at bind time rather than later.
    View view = Utils.findRequiredView(source, id, "field 'btnDelete' and method " +
        "'onClickBtnDelete'");
    target.btnDelete = Utils.castView(view, id, "field 'btnDelete'", TextView.class);
    btnDeleteView = view;
    // DebouncingOnClickListener drops a click that follows another too closely, before it reaches
    // onClickBtnDelete.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnDelete();
      }
    });
    id = R.id.btn_change_group;
    view = Utils.findRequiredView(source, id, "field 'btnChangeGroup' and method " +
        "'onClickBtnChangeGroup'");
    target.btnChangeGroup = Utils.castView(view, id, "field 'btnChangeGroup'", TextView.class);
    btnChangeGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnChangeGroup();
      }
    });
    target.diyGroupList = Utils.findRequiredViewAsType(source, R.id.diy_group_list,
        "field 'diyGroupList'", RecyclerView.class);
    // ivPre and ivNext are bound as plain View because the activity only toggles their visibility.
    target.ivPre = Utils.findRequiredView(source, R.id.iv_pre, "field 'ivPre'");
    target.ivNext = Utils.findRequiredView(source, R.id.iv_next, "field 'ivNext'");
    target.showingDiyList = Utils.findRequiredViewAsType(source, R.id.showing_diy_list,
        "field 'showingDiyList'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBtnBack'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtnBack(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AcGroupDiyOpEdit target = this.target;
    // A second unbind throws, because target is cleared below.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    target.btnDelete = null;
    target.btnChangeGroup = null;
    target.diyGroupList = null;
    target.ivPre = null;
    target.ivNext = null;
    target.showingDiyList = null;
    // Removing the listeners stops the kept views from calling into an activity whose fields are
    // now null.
    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
    btnChangeGroupView.setOnClickListener(null);
    btnChangeGroupView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
