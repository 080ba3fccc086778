/*
 * Device-list factory for the H5054 sku. createModel turns a device record's last data and
 * settings into a LeakDeviceExt and wraps it, with the device, sku and spec, in an
 * H5054DeviceModel. createItemView builds an ItemH5054 bound to such a model, and hasDetailPage
 * reports that this item has a detail page.
 */
package com.lanronia.gateway.ui;

import android.content.Context;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;
import com.lanronia.gateway.mode.H5054DeviceModel;
import com.lanronia.gateway.mode.LeakDeviceExt;
import com.lanronia.gateway.mode.LeakDeviceExtWrapper;

public class CreatorH5054 extends AbsCreator<H5054DeviceModel> {
    @Override
    public ItemView<H5054DeviceModel> createItemView(Context context, H5054DeviceModel deviceModel) {
        ItemH5054 itemH5054 = new ItemH5054(context);
        itemH5054.bindModel(deviceModel);
        return itemH5054;
    }

    @Override
    public String getSku() {
        return "H5054";
    }

    @Override
    public boolean hasDetailPage() {
        return true;
    }

    @Override
    public H5054DeviceModel createModel(AbsDevice deviceData) {
        String device = deviceData.getDevice();
        String sku = deviceData.getSku();
        DeviceExtMode deviceExt = deviceData.getDeviceExt();

        // Expects the record to carry an ext object; LeakDeviceExtWrapper converts its last data
        // and settings into the typed model.
        LeakDeviceExt deviceExtInfo = new LeakDeviceExtWrapper(deviceExt.getLastDeviceData(),deviceExt.getDeviceSettings()).toRealModel();
        // Note that H5054DeviceModel takes device before sku.
        H5054DeviceModel h5054DeviceModel = new H5054DeviceModel(device,sku,deviceData.getSpec(),deviceExtInfo);
        return h5054DeviceModel;
    }

}
