/*
 * Maps the H7310 SKU name to a factory that creates an ItemH7310 and binds the given model to it.
 */
package com.solritor.lightbelt.sku.h7310;

import android.content.Context;

import com.lanronia.base2home.main.ItemView;
import com.solritor.lightbelt.main.LightBaseCreator;
import com.solritor.lightbelt.main.LightBaseModel;
import com.solritor.lightbelt.sku.Sku;

public class H7310Creator  extends LightBaseCreator {
    @Override
    public String getSku() {
        return Sku.H7310.name();
    }

    @Override
    public ItemView createItemView(Context context, LightBaseModel model) {
        ItemH7310 iView = new ItemH7310(context);
        // The model is attached before returning, so the caller gets a populated view.
        iView.bindModel(model);
        return iView;
    }
}
