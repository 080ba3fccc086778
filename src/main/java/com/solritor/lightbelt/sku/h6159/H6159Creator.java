/*
 * Creates the H6159 list entry: it reports the SKU name and returns a new ItemH6159, a Wi-Fi item
 * view, after binding the supplied model to it.
 */
package com.solritor.lightbelt.sku.h6159;

import android.content.Context;

import com.lanronia.base2home.main.ItemView;
import com.solritor.lightbelt.main.LightBaseCreator;
import com.solritor.lightbelt.main.LightBaseModel;
import com.solritor.lightbelt.sku.Sku;

public class H6159Creator extends LightBaseCreator {
    @Override
    public String getSku() {
        // Kept equal to ItemH6159.getSku.
        return Sku.H6159.name();
    }

    @Override
    public ItemView createItemView(Context context, LightBaseModel model) {
        ItemH6159 itemH6159= new ItemH6159(context);
        itemH6159.bindModel(model);
        return itemH6159;
    }
}
