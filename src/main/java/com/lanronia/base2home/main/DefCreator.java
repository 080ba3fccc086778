/*
 * Fallback creator used when no registered creator fits a device. It builds a DefModel from the
 * device's id, sku, spec and name, and a DefItemView already bound to that model.
 */
package com.lanronia.base2home.main;

import android.content.Context;

public class DefCreator extends AbsCreator<DefModel> {
    public DefCreator() {
    }

    @Override
    public String getSku() {
        return "";
    }

    @Override
    public ItemView<DefModel> createItemView(Context context, DefModel defModel) {
        // The model is bound right after construction, because the view's getters read it.
        DefItemView defItemView = new DefItemView(context);
        defItemView.bindModel(defModel);
        return defItemView;
    }

    @Override
    public DefModel createModel(AbsDevice absDevice) {
        // getSpec never returns null, so the model receives an empty spec instead of null.
        return new DefModel(absDevice.getDevice(), absDevice.getSku(), absDevice.getSpec(), absDevice.getDeviceName());
    }
}
