/*
 * Creates the H6163 list entry: it reports the SKU name and returns a new ItemH6163, a Wi-Fi item
 * view, after binding the supplied model to it.
 */
package com.solritor.lightbelt.sku.h6163;

import android.content.Context;

import com.lanronia.base2home.main.ItemView;
import com.solritor.lightbelt.main.LightBaseCreator;
import com.solritor.lightbelt.main.LightBaseModel;
import com.solritor.lightbelt.sku.Sku;

public class H6163Creator extends LightBaseCreator {
    @Override
    public String getSku() {
        // Kept equal to ItemH6163.getSku.
        return Sku.H6163.name();
    }

    @Override
    public ItemView createItemView(Context context, LightBaseModel model) {
        ItemH6163 itemH6163= new ItemH6163(context);
        itemH6163.bindModel(model);
        return itemH6163;
    }
}
