/*
 * Factory pair for one product: it builds the list model from an AbsDevice and the view bound to
 * that model. Creator registers it under its goods type when that is non-zero, otherwise under its
 * sku.
 */
package com.lanronia.base2home.main;

import android.content.Context;

public abstract class AbsCreator<T extends AbsMainModel> {
    public abstract String getSku();

    public abstract ItemView<?> createItemView(Context context, T model);

    public abstract T createModel(AbsDevice device);

    public boolean hasExtraPage() {
        return false;
    }
    public boolean hasDetailPage() {
        return false;
    }
    /**
     * 非0时按goodsType注册，否则按sku注册
     */
    public int getGoodsType() {
        return 0;
    }
}
