/*
 * Applies color effects to supported BLE devices. support matches the device SKU against a list
 * taken from defaultSkus at construction, supportColorEffect accepts only single-color effects,
 * and applyColorEffect parses the device's stored settings and opens a color dialog for its
 * address and name.
 */
package com.lanronia.h7024.sku;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2light.ac.BleDeviceSetting;
import com.lanronia.base2light.ac.club.EffectData;
import com.lanronia.base2light.ac.diy.IColorOp;
import com.lanronia.h7024.ble.OpColorCommDialog4Ble;
import com.solritor.base2app.util.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract  class AbsEffectOp4Ble implements IColorOp {
    private final List<String> supportedSkus = new ArrayList<>();
    private final String key;

    /**
     * defaultSkus is called from this constructor, so a subclass override runs before that
     * subclass's own fields are initialized and must not read them.
     */
    public AbsEffectOp4Ble() {
        String[] skus = defaultSkus();
        if (skus == null || skus.length == 0) {
            // With null or no SKUs, the key becomes "0" and the list stays empty, so support
            // returns false for every device.
            key = "0";
            return;
        }
        supportedSkus.addAll(Arrays.asList(skus));
        StringBuilder skuBuilder = new StringBuilder();
        // The key is the SKUs joined with no separator: {"H7024"} gives "H7024" and {"A","B"}
        // gives "AB".
        for (String s : skus) {
            skuBuilder.append(s);
        }
        this.key = skuBuilder.toString();
    }

    protected String[] defaultSkus() {
        return new String[]{"H7024"};
    }

    @Override
    public boolean applyColorEffect(Context context, @NonNull AbsDevice device, @NonNull EffectData.ColorEffect effect) {
        BleDeviceSetting settings = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), BleDeviceSetting.class);
        // A null result ends here with false, and no dialog is shown.
        if (settings == null) {
            return false;
        }
        OpColorCommDialog4Ble.showColorDialog(context, settings.getAddress(), settings.getBleName(), effect);
        return true;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public boolean support(@NonNull AbsDevice device, int option) {
        String sku = device.getSku();
        return supportedSkus.contains(sku);
    }

    @Override
    public boolean supportColorEffect(EffectData.ColorEffect effect) {
        return effect.isSingleColor();
    }
}
