/*
 * Creates the H6116 list entry by building a new ItemH6116, binding the supplied model to it, and
 * returning it; it also reports the matching SKU name.
 */
package com.solritor.lightbelt.sku.h6116;

import android.content.Context;

import com.lanronia.base2home.main.ItemView;
import com.solritor.lightbelt.main.LightBaseCreator;
import com.solritor.lightbelt.main.LightBaseModel;
import com.solritor.lightbelt.sku.Sku;

public class H6116Creator extends LightBaseCreator {
    @Override
    public String getSku() {
        // Matches ItemH6116.getSku, keeping the creator and its view on one SKU.
        return Sku.H6116.name();
    }

    @Override
    public ItemView createItemView(Context context, LightBaseModel model){
        ItemH6116 view = new ItemH6116(context);
        view.bindModel(model);
        return view;
    }
}
