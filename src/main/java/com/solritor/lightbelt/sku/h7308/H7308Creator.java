/*
 * Supplies the H7308 key and builds an ItemH7308 row bound to whatever model the caller passes in.
 */
package com.solritor.lightbelt.sku.h7308;

import android.content.Context;

import com.lanronia.base2home.main.ItemView;
import com.solritor.lightbelt.main.LightBaseCreator;
import com.solritor.lightbelt.main.LightBaseModel;
import com.solritor.lightbelt.sku.Sku;

public class H7308Creator extends LightBaseCreator {
    @Override
    public String getSku() {
        // name() returns the enum constant's identifier, the same key ItemH7308.getSku reports.
        return Sku.H7308.name();
    }

    @Override
    public ItemView createItemView(Context context, LightBaseModel lightBaseModel) {
        ItemH7308 view = new ItemH7308(context);
        // The caller receives the view already bound to the model.
        view.bindModel(lightBaseModel);
        return view;
    }
}
