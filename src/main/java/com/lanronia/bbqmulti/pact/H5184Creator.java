/*
 * Creator for goods type 34 that binds each BarbecuerModel to a new ItemH5184 view. Building the
 * model itself comes from AbsSubCreator.
 */
package com.lanronia.bbqmulti.pact;

import android.content.Context;

import com.lanronia.base2home.main.ItemView;
import com.lanronia.bbqmulti.model.BarbecuerModel;

public final class H5184Creator extends AbsSubCreator {

    @Override
    public ItemView<BarbecuerModel> createItemView(Context context, BarbecuerModel model) {
        ItemBbqMulti itemView = new ItemH5184(context);
        itemView.bindModel(model);
        return itemView;
    }

    @Override
    protected int getGoodsType2() {
        return 34;
    }
}
