/*
 * Supplies the H7017 key and builds an ItemH7017 row bound to whatever model the caller passes in.
 */
package com.solritor.lightbelt.sku.h7017;

import android.content.Context;

import com.lanronia.base2home.main.ItemView;
import com.solritor.lightbelt.main.LightBaseCreator;
import com.solritor.lightbelt.main.LightBaseModel;
import com.solritor.lightbelt.sku.Sku;

public class H7017Creator extends LightBaseCreator {
    @Override
    public String getSku() {
        // name() returns the enum constant's identifier, the same key ItemH7017.getSku reports.
        return Sku.H7017.name();
    }

    @Override
    public ItemView createItemView(Context context, LightBaseModel lightBaseModel) {
        ItemH7017 view = new ItemH7017(context);
        // The caller receives the view already bound to the model.
        view.bindModel(lightBaseModel);
        return view;
    }
}
