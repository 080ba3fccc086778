/*
 * Creator for the H5053 SKU. It converts the device's last data and settings into an
 * H5053DeviceModel through toH5053RealModel, which, unlike the THModel creators, is not given the
 * device name. It returns a bound ItemH5053, reports a detail page, and leaves hasExtraPage to the
 * base class.
 */
package com.lanronia.temhum.main;

import android.content.Context;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;
import com.lanronia.temhum.main.model.H5053DeviceExt;
import com.lanronia.temhum.main.model.H5053DeviceModel;
import com.lanronia.temhum.main.model.THDeviceExtWrapper;

public class CreatorH5053 extends AbsCreator<H5053DeviceModel> {

    @Override
    public boolean hasDetailPage() {
        return true;
    }

    @Override
    public H5053DeviceModel createModel(AbsDevice device) {
        String deviceUuid = device.getDevice();
        String sku = device.getSku();
        DeviceExtMode deviceExt = device.getDeviceExt();
        THDeviceExtWrapper wrapper = new THDeviceExtWrapper(deviceExt.getLastDeviceData(),
                deviceExt.getDeviceSettings());
        H5053DeviceExt ext = wrapper.toH5053RealModel();
        return new H5053DeviceModel(deviceUuid, sku, device.getSpec(), ext);
    }

    @Override
    public ItemView<H5053DeviceModel> createItemView(Context context, H5053DeviceModel model) {
        // bindModel is called before returning, so the item never reaches the list unbound.
        ItemH5053 item = new ItemH5053(context);
        item.bindModel(model);
        return item;
    }


    @Override
    public String getSku() {
        return "H5053";
    }
}
