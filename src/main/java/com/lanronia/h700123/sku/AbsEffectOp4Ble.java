/*
 * Base color-effect operation for these Bluetooth lights: the constructor stores the SKUs from
 * getSkus as a lookup list and a joined key, support matches a device's SKU against that list, and
 * applyColorEffect parses the device's settings JSON to open a color dialog. Only single-color
 * effects are accepted.
 */
package com.lanronia.h700123.sku;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2light.ac.BleDeviceSetting;
import com.lanronia.base2light.ac.club.EffectData;
import com.lanronia.base2light.ac.diy.IColorOp;
import com.lanronia.h700123.ble.OpColorCommDialog4Ble;
import com.solritor.base2app.util.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class AbsEffectOp4Ble implements IColorOp {
    private final List<String> supportedSkus = new ArrayList<>();
    private final String key;

    public AbsEffectOp4Ble() {
        String[] skus = getSkus();
        // With no SKUs the key falls back to "0" and the list stays empty, so support returns
        // false for every device.
        if (skus == null || skus.length == 0) {
            key = "0";
            return;
        }
        supportedSkus.addAll(Arrays.asList(skus));
        // SKUs are joined with no separator, so the default pair gives the key "H7001H7023".
        StringBuilder sb = new StringBuilder();
        for (String sku : skus) {
            sb.append(sku);
        }
        key = sb.toString();
    }

    protected String[] getSkus() {
        return new String[]{"H7001", "H7023"};
    }

    @Override
    public boolean applyColorEffect(Context context, @NonNull AbsDevice d, @NonNull EffectData.ColorEffect colorEffect) {
        BleDeviceSetting bleDeviceSetting = JsonUtil.fromJson(d.getDeviceExt().getDeviceSettings(), BleDeviceSetting.class);
        // When fromJson yields null, no dialog is shown and false is returned.
        if (bleDeviceSetting != null) {
            OpColorCommDialog4Ble.show23(context, bleDeviceSetting.getAddress(), bleDeviceSetting.getBleName(), colorEffect);
            return true;
        }
        return false;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public boolean support(@NonNull AbsDevice d, int version) {
        String sku = d.getSku();
        return supportedSkus.contains(sku);
    }

    @Override
    public boolean supportColorEffect(EffectData.ColorEffect colorEffect) {
        return colorEffect.isSingleColor();
    }
}
