/*
 * Creates the H6127 list entry: reports the SKU name and returns a new ItemH6127 after binding the
 * given model to it.
 */
package com.solritor.lightbelt.sku.h6127;

import android.content.Context;

import com.lanronia.base2home.main.ItemView;
import com.solritor.lightbelt.main.LightBaseCreator;
import com.solritor.lightbelt.main.LightBaseModel;
import com.solritor.lightbelt.sku.Sku;

public class H6127Creator extends LightBaseCreator {
    @Override
    public String getSku() {
        // Same SKU string as ItemH6127.getSku.
        return Sku.H6127.name();
    }

    @Override
    public ItemView createItemView(Context context, LightBaseModel model) {
        ItemH6127 itemH6127= new ItemH6127(context);
        itemH6127.bindModel(model);
        return itemH6127;
    }
}
