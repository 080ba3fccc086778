/*
 * Base factory for this module's thermo-hygrometer cards. It wraps each device in a ThModel and
 * builds a MainItem for it, leaving only the goods type code to subclasses.
 */
package com.lanronia.thblev1.pact;

import android.content.Context;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.ItemView;

public abstract class AbsSubCreator extends AbsCreator<ThModel> {
    protected abstract int getGoodsTypeCode();

    @Override
    public boolean hasDetailPage() {
        return true;
    }

    @Override
    public int getGoodsType() {
        return getGoodsTypeCode();
    }

    @Override
    public String getSku() {
        return "";
    }

    @Override
    public ThModel createModel(AbsDevice device) {
        return new ThModel(device);
    }

    @Override
    public ItemView<ThModel> createItemView(Context context, ThModel model) {
        AbsItem item = new MainItem(context);
        // The item is bound before it is returned, so it is already registered for broadcasts and
        // has started its timer when added to the list.
        item.bindModel(model);
        return item;
    }
}
