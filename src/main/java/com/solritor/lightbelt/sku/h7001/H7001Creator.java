/*
 * Supplies the H7001 key and builds an ItemH7001 row bound to whatever model the caller passes in.
 */
package com.solritor.lightbelt.sku.h7001;

import android.content.Context;

import com.lanronia.base2home.main.ItemView;
import com.solritor.lightbelt.main.LightBaseCreator;
import com.solritor.lightbelt.main.LightBaseModel;
import com.solritor.lightbelt.sku.Sku;

public class H7001Creator extends LightBaseCreator {
    @Override
    public String getSku() {
        // name() returns the enum constant's identifier, the same key ItemH7001.getSku reports.
        return Sku.H7001.name();
    }

    @Override
    public ItemView createItemView(Context context, LightBaseModel lightBaseModel) {
        ItemH7001 view = new ItemH7001(context);
        // Binding happens here, so the returned view already carries the model.
        view.bindModel(lightBaseModel);
        return view;
    }
}
