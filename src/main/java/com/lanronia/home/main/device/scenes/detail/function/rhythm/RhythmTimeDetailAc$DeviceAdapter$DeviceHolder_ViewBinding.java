/*
 * Connects one device row's views to a DeviceHolder and routes its two tap areas to the holder.
 * The constructor looks up each required child view by id, casts it into the holder's fields, and
 * attaches debounced click listeners to the left and right areas, which forward to onClickDelete
 * and onClickDetail. unbind undoes both steps, clearing the holder's fields and detaching the
 * listeners, and must run at most once per binding.
 */
package com.lanronia.home.main.device.scenes.detail.function.rhythm;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanronia.home.R;

public class RhythmTimeDetailAc$DeviceAdapter$DeviceHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value marks the binding as already
   * released.
   */
  private RhythmTimeDetailAc.DeviceAdapter.DeviceHolder target;

  /**
   * Kept only so unbind can detach the listener; no holder field points at this view.
   */
  private View viewLeft;

  private View viewRight;

  @UiThread
  public RhythmTimeDetailAc$DeviceAdapter$DeviceHolder_ViewBinding(
      final RhythmTimeDetailAc.DeviceAdapter.DeviceHolder target, View source) {
    this.target = target;

    View view;
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvRule = Utils.findRequiredViewAsType(source, R.id.tv_rule, "field 'tvRule'", TextView.class);
    target.tvValue = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tvValue'", TextView.class);
    target.ivColor = Utils.findRequiredViewAsType(source, R.id.iv_color, "field 'ivColor'", ImageView.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    // The field tvVersion is filled from the tv_version_old id, not from an id matching its name.
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version_old, "field 'tvVersion'", TextView.class);
    // view_left is looked up only to receive the delete tap, so a missing id fails here with a
    // message naming onClickDelete.
    view = Utils.findRequiredView(source, R.id.view_left, "method 'onClickDelete'");
    viewLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDelete();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_right, "method 'onClickDetail'");
    viewRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDetail();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RhythmTimeDetailAc.DeviceAdapter.DeviceHolder target = this.target;
    // A second unbind throws instead of silently clearing views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvName = null;
    target.tvRule = null;
    target.tvValue = null;
    target.ivColor = null;
    target.line = null;
    target.tvVersion = null;

    // Listeners are detached before the references are dropped, so no tap can reach a released
    // holder.
    viewLeft.setOnClickListener(null);
    viewLeft = null;
    viewRight.setOnClickListener(null);
    viewRight = null;
  }
}
