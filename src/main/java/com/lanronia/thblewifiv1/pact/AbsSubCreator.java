/*
 * Connects the sensor model to its list item: it builds a ThModel from a device and a bound
 * MainItem from a model. Subclasses supply only the goods type, through getViewType.
 */
package com.lanronia.thblewifiv1.pact;

import android.content.Context;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.ItemView;

public abstract class AbsSubCreator extends AbsCreator<ThModel> {
    protected abstract int getViewType();

    @Override
    public int getGoodsType() {
        return getViewType();
    }

    @Override
    public String getSku() {
        // Returns an empty sku here rather than a specific one.
        return "";
    }

    @Override
    public ItemView<ThModel> createItemView(Context context, ThModel m) {
        // Binding right away means the item registers for broadcasts as soon as it is created.
        MainItem item = new MainItem(context);
        item.bindModel(m);
        return item;
    }

    @Override
    public ThModel createModel(AbsDevice types) {
        return new ThModel(types);
    }

    @Override
    public boolean hasDetailPage() {
        return true;
    }
}
