/*
 * Supplies the H6181 key and builds an ItemH6181 row bound to whatever model the caller passes in.
 */
package com.solritor.lightbelt.sku.h6181;

import android.content.Context;

import com.lanronia.base2home.main.ItemView;
import com.solritor.lightbelt.main.LightBaseCreator;
import com.solritor.lightbelt.main.LightBaseModel;
import com.solritor.lightbelt.sku.Sku;

public class H6181Creator extends LightBaseCreator {
    @Override
    public String getSku() {
        // name() returns the enum constant's identifier, the same key ItemH6181.getSku reports.
        return Sku.H6181.name();
    }

    @Override
    public ItemView createItemView(Context context, LightBaseModel lightBaseModel) {
        ItemH6181 view = new ItemH6181(context);
        // The caller receives the view already bound to the model.
        view.bindModel(lightBaseModel);
        return view;
    }
}
