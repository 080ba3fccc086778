/*
 * Base creator for this module's device items. The goods type comes from the subclass's
 * getItemTypeValue, and each model wraps the source device in a ThModel. Every item view is a
 * MainItem bound to its model at creation, and the creator's own sku is an empty string.
 */
package com.lanronia.thmultiblev1.pact;

import android.content.Context;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.ItemView;

public abstract class AbsSubCreator extends AbsCreator<ThModel> {

    @Override
    public int getGoodsType() {
        return getItemTypeValue();
    }

    protected abstract int getItemTypeValue();

    @Override
    public String getSku() {
        return "";
    }

    @Override
    public boolean hasDetailPage() {
        return true;
    }

    @Override
    public ThModel createModel(AbsDevice sourceDevice) {
        return new ThModel(sourceDevice);
    }

    @Override
    public ItemView<ThModel> createItemView(Context context, ThModel viewModel) {
        AbsItem itemView = new MainItem(context);
        itemView.bindModel(viewModel);
        return itemView;
    }
}
