/*
 * Builds the list item view for the H6113 SKU: it reports the SKU name and returns a new ItemH6113
 * bound to the model it is given.
 */
package com.solritor.lightbelt.sku.h6113;

import android.content.Context;

import com.lanronia.base2home.main.ItemView;
import com.solritor.lightbelt.main.LightBaseCreator;
import com.solritor.lightbelt.main.LightBaseModel;
import com.solritor.lightbelt.sku.Sku;

public class H6113Creator extends LightBaseCreator {
    @Override
    public String getSku() {
        // Same string that ItemH6113.getSku returns, so the creator and its view report one SKU.
        return Sku.H6113.name();
    }

    @Override
    public ItemView createItemView(Context context, LightBaseModel model) {
        ItemH6113 itemH6113 = new ItemH6113(context);
        itemH6113.bindModel(model);
        return itemH6113;
    }
}
