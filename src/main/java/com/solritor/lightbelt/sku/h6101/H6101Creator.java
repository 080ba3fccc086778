/*
 * Maps the H6101 SKU to its list item by returning the enum name as the key and building an
 * ItemH6101 for a model.
 */
package com.solritor.lightbelt.sku.h6101;

import android.content.Context;

import com.lanronia.base2home.main.ItemView;
import com.solritor.lightbelt.main.LightBaseCreator;
import com.solritor.lightbelt.main.LightBaseModel;
import com.solritor.lightbelt.sku.Sku;

public class H6101Creator extends LightBaseCreator {

    @Override
    public String getSku() {
        return Sku.H6101.name();
    }

    @Override
    public ItemView createItemView(Context context, LightBaseModel data) {
        ItemH6101 view = new ItemH6101(context);
        // The model is bound before the view is returned, so callers receive a view that already
        // holds its data.
        view.bindModel(data);
        return view;
    }
}
