/*
 * Creates the H6160 list entry: it reports the SKU name and returns a new ItemH6160, a Wi-Fi item
 * view, after binding the supplied model to it.
 */
package com.solritor.lightbelt.sku.h6160;

import android.content.Context;

import com.lanronia.base2home.main.ItemView;
import com.solritor.lightbelt.main.LightBaseCreator;
import com.solritor.lightbelt.main.LightBaseModel;
import com.solritor.lightbelt.sku.Sku;

public class H6160Creator extends LightBaseCreator {
    @Override
    public String getSku() {
        // Kept equal to ItemH6160.getSku.
        return Sku.H6160.name();
    }

    @Override
    public ItemView createItemView(Context context, LightBaseModel model) {
        ItemH6160 itemH6160= new ItemH6160(context);
        itemH6160.bindModel(model);
        return itemH6160;
    }
}
