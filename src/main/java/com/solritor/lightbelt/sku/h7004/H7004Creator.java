/*
 * Supplies the H7004 key and builds an ItemH7004 row bound to whatever model the caller passes in.
 */
package com.solritor.lightbelt.sku.h7004;

import android.content.Context;

import com.lanronia.base2home.main.ItemView;
import com.solritor.lightbelt.main.LightBaseCreator;
import com.solritor.lightbelt.main.LightBaseModel;
import com.solritor.lightbelt.sku.Sku;

public class H7004Creator extends LightBaseCreator {
    @Override
    public String getSku() {
        // name() returns the enum constant's identifier, the same key ItemH7004.getSku reports.
        return Sku.H7004.name();
    }

    @Override
    public ItemView createItemView(Context context, LightBaseModel lightBaseModel) {
        ItemH7004 view = new ItemH7004(context);
        // The caller receives the view already bound to the model.
        view.bindModel(lightBaseModel);
        return view;
    }
}
