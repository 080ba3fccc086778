/*
 * Shares one colour-effect operator, driven over Bluetooth or IoT, among the skus returned by
 * getSkus. The constructor builds the sku list and the key, and support matches the device sku
 * against that list. Only single-colour effects are accepted, and applying one opens the colour
 * dialog with the device's Bluetooth address, name and IoT topic, parsed from its settings JSON.
 */
package com.lanronia.h6182.sku;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2light.ac.BleWifiDeviceSetting;
import com.lanronia.base2light.ac.club.EffectData;
import com.lanronia.base2light.ac.diy.IColorOp;
import com.lanronia.h6182.iot.OpColorCommDialog4BleIot;
import com.solritor.base2app.util.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

abstract class AbsEffectOp4BleIot implements IColorOp {
    private final List<String> skus = new ArrayList<>();
    private final String key;

    /**
     * As in the Bluetooth-only operator, the skus are joined with no separator, so the default
     * gives key "H6182" and an empty or null array gives "0" with nothing supported.
     */
    public AbsEffectOp4BleIot() {
        String[] skus = getSkus();
        if (skus == null || skus.length == 0) {
            this.key = "0";
        } else {
            this.skus.addAll(Arrays.asList(skus));
            /* The key is all supported skus joined together */
            StringBuilder sb = new StringBuilder();
            for (String sku : skus) {
                sb.append(sku);
            }
            this.key = sb.toString();
        }
    }

    protected String[] getSkus() {
        return new String[]{"H6182"};
    }


    @Override
    public String getKey() {
        return key;
    }

    @Override
    public boolean support(@NonNull AbsDevice model, int type) {
        String sku = model.getSku();
        return skus.contains(sku);
    }

    @Override
    public boolean supportColorEffect(EffectData.ColorEffect colorEffect) {
        // Multi-colour effects are rejected here, so applyColorEffect is only reached for a single
        // colour.
        return colorEffect.isSingleColor();
    }

    @Override
    public boolean applyColorEffect(Context context, @NonNull AbsDevice model, @NonNull EffectData.ColorEffect colorEffect) {
        // Settings that do not parse into a BleWifiDeviceSetting make this return false without
        // showing a dialog.
        BleWifiDeviceSetting bleDeviceSetting = JsonUtil.fromJson(model.getDeviceExt().getDeviceSettings(), BleWifiDeviceSetting.class);
        if (bleDeviceSetting != null) {
            OpColorCommDialog4BleIot.showColorDialog(context, bleDeviceSetting.getAddress(), bleDeviceSetting.getBleName(), bleDeviceSetting.getTopic(), model.getSku(), model.getDevice(), colorEffect);
            return true;
        }
        return false;
    }
}
