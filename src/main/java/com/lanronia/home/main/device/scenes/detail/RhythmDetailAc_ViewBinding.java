/*
 * Connects RhythmDetailAc's view fields and click methods to the views of a given root, and undoes
 * that in unbind. The constructor looks up each id with required lookups, stores it in the
 * matching activity field, and installs a DebouncingOnClickListener that forwards to the
 * activity's @OnClick method. Clickable views are also kept here so that unbind can detach their
 * listeners. iv_add and img_add_new both forward to onClickAddTime.
 */
package com.lanronia.home.main.device.scenes.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.home.R;
import com.lanronia.ui.component.RhythmTimeView;

public class RhythmDetailAc_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private RhythmDetailAc target;

  /**
   * Clickable views are held only so that unbind can remove their listeners.
   */
  private View ivAddView;

  private View ivOpenView;

  private View ivEditView;

  private View ivAddTimeView;

  private View llRepeatView;

  private View btnBackView;

  private View btnDeleteView;

  @UiThread
  public RhythmDetailAc_ViewBinding(final RhythmDetailAc target, View source) {
    this.target = target;

    // Reused for each view that needs both a field cast and a listener, so the lookup happens only
    // once.
    View view;
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    // The description text appears in the exception message if the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.iv_open, "field 'ivOpen' and method 'onClickOpen'");
    target.ivOpen = Utils.castView(view, R.id.iv_open, "field 'ivOpen'", ImageView.class);
    ivOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickOpen();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add, "field 'ivAdd' and method 'onClickAddTime'");
    target.ivAdd = Utils.castView(view, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    ivAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAddTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_add_new, "field 'ivAddTime' and method 'onClickAddTime'");
    target.ivAddTime = Utils.castView(view, R.id.img_add_new, "field 'ivAddTime'", ImageView.class);
    ivAddTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAddTime();
      }
    });
    target.rvTimerList = Utils.findRequiredViewAsType(source, R.id.timer_list, "field 'rvTimerList'", RecyclerView.class);
    target.tvRepeat = Utils.findRequiredViewAsType(source, R.id.tv_repeat, "field 'tvRepeat'", TextView.class);
    target.arrow = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'arrow'", ImageView.class);
    target.netFailFreshViewV1 = Utils.findRequiredViewAsType(source, R.id.area_net_error, "field 'netFailFreshViewV1'", NetFailFreshViewV1.class);
    // Kept as a plain View, with no cast, matching the field's type.
    target.content = Utils.findRequiredView(source, R.id.area_fuc_container, "field 'content'");
    target.rhythmTimeView = Utils.findRequiredViewAsType(source, R.id.iv_round, "field 'rhythmTimeView'", RhythmTimeView.class);
    // btn_back, iv_edit, ll_repeat and btn_delete get a listener but no activity field.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBack'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_edit, "method 'onClickEdit'");
    ivEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_repeat, "method 'onClickRepeat'");
    llRepeatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRepeat();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "method 'onClickDelete'");
    btnDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDelete();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RhythmDetailAc target = this.target;
    // unbind works only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears each field that the constructor filled, so the activity no longer points at the
    // views.
    target.tvName = null;
    target.ivOpen = null;
    target.ivAdd = null;
    target.ivAddTime = null;
    target.rvTimerList = null;
    target.tvRepeat = null;
    target.arrow = null;
    target.netFailFreshViewV1 = null;
    target.content = null;
    target.rhythmTimeView = null;

    // Removing the listeners also drops their references to the activity.
    ivOpenView.setOnClickListener(null);
    ivOpenView = null;
    ivAddView.setOnClickListener(null);
    ivAddView = null;
    ivAddTimeView.setOnClickListener(null);
    ivAddTimeView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    ivEditView.setOnClickListener(null);
    ivEditView = null;
    llRepeatView.setOnClickListener(null);
    llRepeatView = null;
    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
  }
}
