/*
 * Fills the icon, description and points views of a goods list item holder from its layout and
 * clears them on unbind. A missing id makes the lookup throw with the quoted field name.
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

public class GoodsAdapter$ViewHolderExchangeGoods_ViewBinding implements Unbinder {
    private GoodsAdapter.ViewHolderExchangeGoods target;

    @UiThread
    public GoodsAdapter$ViewHolderExchangeGoods_ViewBinding(GoodsAdapter.ViewHolderExchangeGoods target,
                                                            View source) {
        this.target = target;

        target.goodsIconIv = Utils.findRequiredViewAsType(source, R.id.goods_icon, "field 'goodsIconIv'", ImageView.class);
        target.goodsDesTv = Utils.findRequiredViewAsType(source, R.id.goods_des, "field 'goodsDesTv'", TextView.class);
        target.pointsTv = Utils.findRequiredViewAsType(source, R.id.points, "field 'pointsTv'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        GoodsAdapter.ViewHolderExchangeGoods target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target marks the binding as used, so a second unbind throws.
        this.target = null;

        target.goodsIconIv = null;
        target.goodsDesTv = null;
        target.pointsTv = null;
    }
}
