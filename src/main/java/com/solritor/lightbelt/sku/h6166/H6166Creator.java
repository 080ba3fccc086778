/*
 * Supplies the H6166 key and builds an ItemH6166 row bound to whatever model the caller passes in.
 */
package com.solritor.lightbelt.sku.h6166;

import android.content.Context;

import com.lanronia.base2home.main.ItemView;
import com.solritor.lightbelt.main.LightBaseCreator;
import com.solritor.lightbelt.main.LightBaseModel;
import com.solritor.lightbelt.sku.Sku;

public class H6166Creator extends LightBaseCreator {
    @Override
    public String getSku() {
        // name() returns the enum constant's identifier, the same key ItemH6166.getSku reports.
        return Sku.H6166.name();
    }

    @Override
    public ItemView createItemView(Context context, LightBaseModel lightBaseModel) {
        ItemH6166 view = new ItemH6166(context);
        // Binding happens here, so the returned view already carries the model.
        view.bindModel(lightBaseModel);
        return view;
    }
}
