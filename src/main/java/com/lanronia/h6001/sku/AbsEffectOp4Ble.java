/*
 * Base color-effect operation for BLE lights. It matches devices by SKU, accepts only single-color
 * effects, and applies an effect by opening the color dialog with the device's stored BLE address
 * and name. The SKUs come from getSkus and are also joined into the key that getKey returns.
 */
package com.lanronia.h6001.sku;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2light.ac.BleDeviceSetting;
import com.lanronia.base2light.ac.club.EffectData;
import com.lanronia.base2light.ac.diy.IColorOp;
import com.lanronia.h6001.ble.OpColorCommDialog4Ble;
import com.solritor.base2app.util.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

abstract class AbsEffectOp4Ble implements IColorOp {
    private final List<String> skus;
    private final String key;

    /**
     * getSkus is called from this constructor, so an override runs before the subclass's own
     * fields are assigned and must not rely on them. The key joins the SKUs with no separator:
     * {"H6001"} gives "H6001". A null or empty array gives "0" and an empty list, so support then
     * matches no device.
     */
    public AbsEffectOp4Ble() {
        this.skus = new ArrayList<>();
        String[] skus = getSkus();
        if (skus == null || skus.length == 0) {
            key = "0";
        } else {
            this.skus.addAll(Arrays.asList(skus));
            StringBuilder builder = new StringBuilder();
            for (String s : skus) {
                builder.append(s);
            }
            key = builder.toString();
        }
    }

    protected String[] getSkus() {
        return new String[]{"H6001"};
    }

    @Override
    public boolean applyColorEffect(Context context, @NonNull AbsDevice device, @NonNull EffectData.ColorEffect colorEffect) {
        // The settings are stored as JSON; when fromJson yields null, no dialog opens and false is
        // returned.
        BleDeviceSetting mConnSetting = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), BleDeviceSetting.class);
        if (mConnSetting != null) {
            OpColorCommDialog4Ble.showColorDialog(context, mConnSetting.getAddress(), mConnSetting.getBleName(), colorEffect);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean supportColorEffect(EffectData.ColorEffect colorEffect) {
        return colorEffect.isSingleColor();
    }

    @Override
    public boolean support(@NonNull AbsDevice device, int colorOperateSnMode) {
        // colorOperateSnMode is ignored; only membership of the device's SKU in the list decides.
        String sku = device.getSku();
        return skus.contains(sku);
    }

    @Override
    public String getKey() {
        return key;
    }
}
