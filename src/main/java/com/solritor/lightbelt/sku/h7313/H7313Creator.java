/*
 * Links the H7313 SKU name to a factory that makes an ItemH7313 and binds the supplied model to
 * it.
 */
package com.solritor.lightbelt.sku.h7313;

import android.content.Context;

import com.lanronia.base2home.main.ItemView;
import com.solritor.lightbelt.main.LightBaseCreator;
import com.solritor.lightbelt.main.LightBaseModel;
import com.solritor.lightbelt.sku.Sku;

public class H7313Creator extends LightBaseCreator {
    @Override
    public String getSku() {
        return Sku.H7313.name();
    }

    @Override
    public ItemView createItemView(Context context, LightBaseModel model) {
        ItemH7313 iView = new ItemH7313(context);
        // Binding precedes return, so the view is ready.
        iView.bindModel(model);
        return iView;
    }
}
