/*
 * Ties one goods row's view holder to its layout. The constructor finds the goods icon, the
 * description text and the shopping button by id and stores them in the holder's fields; any
 * missing view or wrong type fails right away. unbind clears the target first and then nulls those
 * fields, so a second call throws IllegalStateException.
 */
package com.lanronia.base2light.ac.club;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanronia.base2home.R;

public class GoodsDialog$GoodsAdapter$ViewHolder4Goods_ViewBinding implements Unbinder {
    private GoodsDialog.GoodsAdapter.ViewHolder4Goods target;

    @UiThread
    public GoodsDialog$GoodsAdapter$ViewHolder4Goods_ViewBinding(GoodsDialog.GoodsAdapter.ViewHolder4Goods target,
            View source) {
        this.target = target;


        target.goodsIconIv = Utils.findRequiredViewAsType(source, R.id.goods_icon, "field 'goodsIconIv'", ImageView.class);
        target.desTv = Utils.findRequiredViewAsType(source, R.id.des, "field 'desTv'", TextView.class);
        target.btnShoppingIv = Utils.findRequiredViewAsType(source, R.id.btn_shopping, "field 'btnShoppingIv'", ImageView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        GoodsDialog.GoodsAdapter.ViewHolder4Goods target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.goodsIconIv = null;
        target.desTv = null;
        target.btnShoppingIv = null;
    }
}
