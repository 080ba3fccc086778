/*
 * Connects the H7315 SKU name with a factory that creates an ItemH7315 and binds the given model
 * to it.
 */
package com.solritor.lightbelt.sku.h7315;

import android.content.Context;

import com.lanronia.base2home.main.ItemView;
import com.solritor.lightbelt.main.LightBaseCreator;
import com.solritor.lightbelt.main.LightBaseModel;
import com.solritor.lightbelt.sku.Sku;

public class H7315Creator extends LightBaseCreator {
    @Override
    public String getSku() {
        return Sku.H7315.name();
    }

    @Override
    public ItemView createItemView(Context context, LightBaseModel model) {
        ItemH7315 iView = new ItemH7315(context);
        // Bound here, before the item is returned.
        iView.bindModel(model);
        return iView;
    }
}
