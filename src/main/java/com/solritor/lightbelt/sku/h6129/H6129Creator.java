/*
 * Creates the H6129 list entry by constructing an ItemH6129, binding the supplied model, and
 * returning it; also reports the matching SKU name.
 */
package com.solritor.lightbelt.sku.h6129;

import android.content.Context;

import com.lanronia.base2home.main.ItemView;
import com.solritor.lightbelt.main.LightBaseCreator;
import com.solritor.lightbelt.main.LightBaseModel;
import com.solritor.lightbelt.sku.Sku;

public class H6129Creator extends LightBaseCreator {
    @Override
    public String getSku() {
        // Matches ItemH6129.getSku.
        return Sku.H6129.name();
    }

    @Override
    public ItemView createItemView(Context context, LightBaseModel model) {
        ItemH6129 h6129 = new ItemH6129(context);
        h6129.bindModel(model);
        return h6129;
    }
}
