/*
 * Builds the home-list pieces for the H5020 SKU. createModel turns a stored AbsDevice into an
 * H5020Model, decoding the device-settings JSON written at bind time by ConnectDialog into
 * SkipDeviceExt. createItemView wraps that model in an ItemH5020.
 */
package com.lanronia.skipv1.sku;

import android.content.Context;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.ItemView;
import com.solritor.base2app.util.JsonUtil;

public class H5020Creator extends AbsCreator<H5020Model> {

    @Override
    public ItemView<?> createItemView(Context context, H5020Model model) {
        ItemH5020 itemView = new ItemH5020(context);
        // Binding here makes ItemH5020.bindModel start the SDK and the connection attempt.
        itemView.bindModel(model);
        return itemView;
    }

    @Override
    public H5020Model createModel(AbsDevice device) {
        String deviceId = device.getDevice();
        String sku = device.getSku();
        String deviceName = device.getDeviceName();
        String spec = device.getSpec();
        SkipDeviceExt deviceExt = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), SkipDeviceExt.class);
        return new H5020Model(deviceId, sku, spec, deviceName, deviceExt);
    }

    @Override
    public String getSku() {
        return "H5020";
    }

    @Override
    public boolean hasExtraPage() {
        return true;
    }
}
