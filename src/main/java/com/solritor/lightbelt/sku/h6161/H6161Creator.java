/*
 * Creates the H6161 list entry by constructing an ItemH6161, binding the supplied model, and
 * returning it; also reports the matching SKU name.
 */
package com.solritor.lightbelt.sku.h6161;

import android.content.Context;

import com.lanronia.base2home.main.ItemView;
import com.solritor.lightbelt.main.LightBaseCreator;
import com.solritor.lightbelt.main.LightBaseModel;
import com.solritor.lightbelt.sku.Sku;

public class H6161Creator extends LightBaseCreator {
    @Override
    public String getSku() {
        // Matches ItemH6161.getSku.
        return Sku.H6161.name();
    }

    @Override
    public ItemView createItemView(Context context, LightBaseModel model) {
        ItemH6161 h6161 = new ItemH6161(context);
        h6161.bindModel(model);
        return h6161;
    }
}
