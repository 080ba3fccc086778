/*
 * Binds and clears the four view fields of a points-record row holder. The constructor looks up
 * each view by id under the given root and casts it, and unbind nulls the same fields so the
 * holder keeps no view references.
 */
package com.lanronia.base2home.vip;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class PointsRecordAdapter$ViewHolderExchangeGoods_ViewBinding implements Unbinder {
  private PointsRecordAdapter.ViewHolderExchangeGoods target;

  @UiThread
  public PointsRecordAdapter$ViewHolderExchangeGoods_ViewBinding(
      PointsRecordAdapter.ViewHolderExchangeGoods target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or the view has another type, and the
    // quoted field name appears in that message.
    target.typeNameTv = Utils.findRequiredViewAsType(source, R.id.typeNameTv, "field 'typeNameTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.timeTv, "field 'timeTv'", TextView.class);
    target.pointNumTv = Utils.findRequiredViewAsType(source, R.id.pointNumTv, "field 'pointNumTv'", TextView.class);
    target.pointTypeIv = Utils.findRequiredViewAsType(source, R.id.pointTypeIv, "field 'pointTypeIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PointsRecordAdapter.ViewHolderExchangeGoods target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typeNameTv = null;
    target.timeTv = null;
    target.pointNumTv = null;
    target.pointTypeIv = null;
  }
}
