/*
 * Maps the H6102 SKU to its list item by returning the enum name as the key and building an
 * ItemH6102 for a model.
 */
package com.solritor.lightbelt.sku.h6102;

import android.content.Context;

import com.lanronia.base2home.main.ItemView;
import com.solritor.lightbelt.main.LightBaseCreator;
import com.solritor.lightbelt.main.LightBaseModel;
import com.solritor.lightbelt.sku.Sku;

public class H6102Creator extends LightBaseCreator {

    @Override
    public String getSku() {
        return Sku.H6102.name();
    }

    @Override
    public ItemView createItemView(Context context, LightBaseModel data) {
        ItemH6102 view = new ItemH6102(context);
        // Binding happens before the return, so the caller never gets an unbound view.
        view.bindModel(data);
        return view;
    }
}
