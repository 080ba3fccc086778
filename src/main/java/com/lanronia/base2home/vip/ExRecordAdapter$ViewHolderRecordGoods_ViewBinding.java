/*
 * Binds the seven views of one exchange-record row to the fields of a ViewHolderRecordGoods and
 * clears them again in unbind. Each lookup is by id in the row's root view, and ButterKnife throws
 * at construction if any view is missing or has the wrong type. The holder reference doubles as
 * the "still bound" marker, so unbind works once and throws on a second call.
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

public class ExRecordAdapter$ViewHolderRecordGoods_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null means the bindings have already been cleared.
     */
    private ExRecordAdapter.ViewHolderRecordGoods holder;

    @UiThread
    public ExRecordAdapter$ViewHolderRecordGoods_ViewBinding(ExRecordAdapter.ViewHolderRecordGoods holder, View source) {
        this.holder = holder;

        // The casts are checked against the expected class, so a layout change that swaps an
        // ImageView for another widget fails here rather than later when the holder uses the
        // field.
        holder.exchangeStateIconIv = Utils.findRequiredViewAsType(source, R.id.exchange_state_icon, "field 'exchangeStateIconIv'", ImageView.class);
        holder.exchangeStateDesTv = Utils.findRequiredViewAsType(source, R.id.exchange_state_des, "field 'exchangeStateDesTv'", TextView.class);
        holder.exchangeStateOtherHintTv = Utils.findRequiredViewAsType(source, R.id.exchange_state_other_hint, "field 'exchangeStateOtherHintTv'", TextView.class);
        holder.goodsIconIv = Utils.findRequiredViewAsType(source, R.id.goods_icon, "field 'goodsIconIv'", ImageView.class);
        holder.goodsDesTv = Utils.findRequiredViewAsType(source, R.id.goods_des, "field 'goodsDesTv'", TextView.class);
        holder.exchangeTimeShowingTv = Utils.findRequiredViewAsType(source, R.id.exchange_time_showing, "field 'exchangeTimeShowingTv'", TextView.class);
        holder.pointsShowingTv = Utils.findRequiredViewAsType(source, R.id.points_showing, "field 'pointsShowingTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The holder is nulled before its fields are cleared, so a repeated call finds null and
        // throws instead of clearing twice.
        ExRecordAdapter.ViewHolderRecordGoods target = this.holder;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.holder = null;

        target.exchangeStateIconIv = null;
        target.exchangeStateDesTv = null;
        target.exchangeStateOtherHintTv = null;
        target.goodsIconIv = null;
        target.goodsDesTv = null;
        target.exchangeTimeShowingTv = null;
        target.pointsShowingTv = null;
    }
}
