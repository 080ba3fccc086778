/*
 * Checks and applies shared color effects for the listed SKUs through a dialog that can reach the
 * device over Bluetooth or its IoT topic. As in AbsEffectOp4Ble, the constructor builds the SKU
 * list and key, and support filters devices by SKU. applyColorEffect reads the address, Bluetooth
 * name and topic from the device's stored settings JSON before opening OpColorCommDialog4BleIot.
 */
package com.lanronia.h6104.sku;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2light.ac.BleWifiDeviceSetting;
import com.lanronia.base2light.ac.club.EffectData;
import com.lanronia.base2light.ac.diy.IColorOp;
import com.lanronia.h6104.iot.OpColorCommDialog4BleIot;
import com.solritor.base2app.util.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

abstract class AbsEffectOp4BleIot implements IColorOp {
    private final List<String> supportedSkus = new ArrayList<>();
    private final String key;

    /**
     * The key is the SKU names joined in order, or "0" with an empty list when getSupportSkus
     * returns null or nothing.
     */
    public AbsEffectOp4BleIot() {
        String[] skus = getSupportSkus();
        if (skus == null || skus.length == 0) {
            key = "0";
            return;
        }
        supportedSkus.addAll(Arrays.asList(skus));
        StringBuilder builder = new StringBuilder();
        for (String sku : skus) {
            builder.append(sku);
        }
        key = builder.toString();
    }

    protected String[] getSupportSkus() {
        return new String[]{Sku.skuH6104};
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public boolean support(@NonNull AbsDevice device, int param) {
        String sku = device.getSku();
        return supportedSkus.contains(sku);
    }

    @Override
    public boolean supportColorEffect(EffectData.ColorEffect colorEffect) {
        return colorEffect.isSingleColor();
    }

    @Override
    public boolean applyColorEffect(Context context, @NonNull AbsDevice device, @NonNull EffectData.ColorEffect colorEffect) {
        DeviceExtMode mode = device.getDeviceExt();
        BleWifiDeviceSetting deviceSettings = JsonUtil.fromJson(mode.getDeviceSettings(), BleWifiDeviceSetting.class);
        // A settings string that does not parse to BleWifiDeviceSetting makes this return false
        // with no dialog.
        if (deviceSettings != null) {
            OpColorCommDialog4BleIot.showDialog(context,
                    deviceSettings.getAddress(),
                    deviceSettings.getBleName(),
                    deviceSettings.getTopic(),
                    device.getSku(),
                    device.getDevice(),
                    colorEffect);
            return true;
        }
        return false;
    }
}
