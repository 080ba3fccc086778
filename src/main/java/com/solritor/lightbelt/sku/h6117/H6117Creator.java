/*
 * Creates the H6117 list entry: it reports the SKU name and returns a new ItemH6117, a Wi-Fi item
 * view, after binding the supplied model to it.
 */
package com.solritor.lightbelt.sku.h6117;

import android.content.Context;

import com.lanronia.base2home.main.ItemView;
import com.solritor.lightbelt.main.LightBaseCreator;
import com.solritor.lightbelt.main.LightBaseModel;
import com.solritor.lightbelt.sku.Sku;

public class H6117Creator extends LightBaseCreator {
    @Override
    public String getSku() {
        // Kept equal to ItemH6117.getSku.
        return Sku.H6117.name();
    }

    @Override
    public ItemView createItemView(Context context, LightBaseModel model) {
        ItemH6117 itemH6117 = new ItemH6117(context);
        itemH6117.bindModel(model);
        return itemH6117;
    }
}
