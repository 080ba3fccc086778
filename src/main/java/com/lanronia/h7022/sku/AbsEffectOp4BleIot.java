/*
 * Base color-effect operation that applies single-color effects to devices whose SKU is in
 * getSupportedSkus. The constructor collects those SKUs and builds the key from them. support
 * matches a device by SKU. applyColorEffect parses the device's settings JSON and opens
 * OpColorCommDialog4BleIot with the BLE address, BLE name and topic found there.
 */
package com.lanronia.h7022.sku;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2light.ac.BleWifiDeviceSetting;
import com.lanronia.base2light.ac.club.EffectData;
import com.lanronia.base2light.ac.diy.IColorOp;
import com.solritor.base2app.util.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

abstract class AbsEffectOp4BleIot implements IColorOp {
    private final List<String> skus = new ArrayList<>();
    /**
     * Identifies this operation through getKey. It is built once from the supported SKUs.
     */
    private final String key;

    public AbsEffectOp4BleIot() {
        String[] supportedSkus = getSupportedSkus();
        // With a null or empty SKU array, the key is "0" and skus stays empty, so support returns
        // false for every device. Otherwise the key is the SKUs joined with no separator; for
        // example, {"A","B"} gives "AB".
        if (supportedSkus == null || supportedSkus.length == 0) {
            key = "0";
        } else {
            skus.addAll(Arrays.asList(supportedSkus));
            StringBuilder key = new StringBuilder();
            for (String sku : supportedSkus) {
                key.append(sku);
            }
            this.key = key.toString();
        }
    }

    protected String[] getSupportedSkus() {
        return new String[]{"H7022"};
    }

    @Override
    public boolean supportColorEffect(EffectData.ColorEffect colorEffect) {
        // Only single-color effects are accepted, which matches the dialog using just the first
        // entry of colorSet.
        return colorEffect.isSingleColor();
    }

    @Override
    public boolean applyColorEffect(Context context, @NonNull AbsDevice device, @NonNull EffectData.ColorEffect colorEffect) {
        // If the device settings do not parse to a BleWifiDeviceSetting, this returns false and
        // shows no dialog.
        BleWifiDeviceSetting deviceSetting = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), BleWifiDeviceSetting.class);
        if (deviceSetting != null) {
            OpColorCommDialog4BleIot.showDialog(context, deviceSetting.getAddress(), deviceSetting.getBleName(), deviceSetting.getTopic(), device.getSku(), device.getDevice(), colorEffect);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public boolean support(@NonNull AbsDevice device, int supportEffect) {
        String sku = device.getSku();
        // The match is an exact, case-sensitive lookup among the SKUs collected in the
        // constructor.
        return skus.contains(sku);
    }
}
