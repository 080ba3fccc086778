/*
 * Matches the H7316 SKU name to a factory that builds an ItemH7316 and binds the supplied model.
 */
package com.solritor.lightbelt.sku.h7316;

import android.content.Context;

import com.lanronia.base2home.main.ItemView;
import com.solritor.lightbelt.main.LightBaseCreator;
import com.solritor.lightbelt.main.LightBaseModel;
import com.solritor.lightbelt.sku.Sku;

public class H7316Creator extends LightBaseCreator {
    @Override
    public String getSku() {
        return Sku.H7316.name();
    }

    @Override
    public ItemView createItemView(Context context, LightBaseModel model) {
        ItemH7316 iView = new ItemH7316(context);
        // The model is bound before the view leaves the factory.
        iView.bindModel(model);
        return iView;
    }
}
