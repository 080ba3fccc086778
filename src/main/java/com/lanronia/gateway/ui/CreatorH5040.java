/*
 * Builds home-screen models for H5040 gateways. createH5040Model decodes the device's last
 * reported data through GatewayDeviceExtWrapper into an H5040DeviceModel and stores it in
 * GatewayModelCache, which may raise an offline hint. The model is not returned to the caller, and
 * createItemView hands off to buildItemView, which returns no view.
 */
package com.lanronia.gateway.ui;

import android.content.Context;

import com.lanronia.base2home.main.AbsCreator;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.AbsMainModel;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2home.main.ItemView;
import com.lanronia.gateway.Sku;
import com.lanronia.gateway.mode.GatewayDeviceExt;
import com.lanronia.gateway.mode.GatewayDeviceExtWrapper;
import com.lanronia.gateway.mode.H5040DeviceModel;

public class CreatorH5040 extends AbsCreator {
    @Override
    public AbsMainModel createModel(AbsDevice absDevice) {
        return createH5040Model(absDevice);
    }

    @Override
    public ItemView createItemView(Context context, AbsMainModel absMainModel) {
        // The cast assumes the model came from this creator; any other AbsMainModel subclass
        // throws ClassCastException.
        return buildItemView(context, (H5040DeviceModel) absMainModel);
    }

    @Override
    public String getSku() {
        return Sku.H5040.name();
    }

    public boolean isExtSupported() {
        return true;
    }

    public H5040DeviceModel createH5040Model(AbsDevice d) {
        String device = d.getDevice();
        String sku = d.getSku();
        String deviceName = d.getDeviceName();
        // getDeviceExt must be non-null, because its last device data is read on the next line.
        DeviceExtMode deviceExtModle = d.getDeviceExt();
        GatewayDeviceExt ext = new GatewayDeviceExtWrapper(deviceExtModle.getLastDeviceData()).toRealModel();
        final H5040DeviceModel gatewayDiyModel = new H5040DeviceModel(device, sku, d.getSpec(), deviceName, ext);
        // Caching is how the model takes effect here, and the cache keeps it only when the device
        // is offline.
        GatewayModelCache.getInstance().cacheModel(gatewayDiyModel);
        return null;
    }

    public ItemView buildItemView(Context context, H5040DeviceModel m) {
        return null;
    }
}
