/*
 * Base creator for barbecue devices that builds a BarbecuerModel from an AbsDevice's id, sku,
 * spec, name and extension data, plus the item view that shows it. Subclasses supply only the
 * goods type, which getGoodsType forwards and createModel stamps on each new model.
 */
package com.lanronia.pact_bbqv1.pact;

import android.content.Context;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;
import com.lanronia.pact_bbqv1.model.BarbecuerExt;
import com.lanronia.pact_bbqv1.model.BarbecuerExtWrapper;
import com.lanronia.pact_bbqv1.model.BarbecuerModel;

public abstract class AbsSubCreator extends AbsCreator<BarbecuerModel> {

    @Override
    public int getGoodsType() {
        return getDeviceGoodsType();
    }

    @Override
    public ItemView<BarbecuerModel> createItemView(Context context, BarbecuerModel device) {
        // Both goods types use the same ItemH5181 view, and the model is bound right after
        // construction.
        ItemH5181 itemView = new ItemH5181(context);
        itemView.bindModel(device);
        return itemView;
    }

    @Override
    public BarbecuerModel createModel(AbsDevice device) {
        String account = device.getDevice();
        String sku = device.getSku();
        String deviceName = device.getDeviceName();
        DeviceExtMode deviceExtMode = device.getDeviceExt();
        // The wrapper merges the last device data with the device settings, and toRealModel turns
        // them into one BarbecuerExt. A null getDeviceExt result would throw here.
        BarbecuerExtWrapper barbecuerExtWrapper = new BarbecuerExtWrapper(deviceExtMode.getLastDeviceData(), deviceExtMode.getDeviceSettings());
        BarbecuerExt deviceExt = barbecuerExtWrapper.toRealModel();
        BarbecuerModel item_5181_model= new BarbecuerModel(account,sku,device.getSpec(), deviceName, deviceExt);
        // The goods type comes from the subclass, so an H5181Creator gives models with goods type
        // 28.
        item_5181_model.setGoodsType(getGoodsType());
        return item_5181_model;
    }

    protected abstract int getDeviceGoodsType();

    @Override
    public String getSku() {
        return "";
    }

    @Override
    public boolean hasExtraPage() {
        return true;
    }

    @Override
    public boolean hasDetailPage() {
        return true;
    }

}
