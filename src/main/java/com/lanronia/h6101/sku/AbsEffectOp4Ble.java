/*
 * Base color-effect operation for BLE devices. It applies to a device only if the device's SKU is
 * in its list, and it accepts only single-color effects. To apply an effect, it opens a BLE color
 * dialog with the address and name parsed from the device's settings JSON. Subclasses can override
 * getDefaultSkus to change both the supported list and the key.
 */
package com.lanronia.h6101.sku;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2light.ac.BleDeviceSetting;
import com.lanronia.base2light.ac.club.EffectData;
import com.lanronia.base2light.ac.diy.IColorOp;
import com.lanronia.h6101.ble.OpColorCommDialog4Ble;
import com.solritor.base2app.util.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class AbsEffectOp4Ble implements IColorOp {
    private final List<String> supportedSkus = new ArrayList<>();
    /**
     * The supported SKUs joined in order, so {"H6101"} gives "H6101". The key is "0" when the list
     * is null or empty.
     */
    private final String KEY;

    public AbsEffectOp4Ble() {
        // getDefaultSkus is called from the constructor, so an override runs before the subclass's
        // own fields are initialized and must not depend on them.
        String[] skus = getDefaultSkus();
        if(skus == null || skus.length == 0) {
            KEY = "0";
        } else {
            supportedSkus.addAll(Arrays.asList(skus));
            StringBuilder sb = new StringBuilder();
            for(String s : skus) {
                sb.append(s);
            }
            KEY = sb.toString();
        }
    }
    protected String[] getDefaultSkus() {
        return new String[]{"H6101"};
    }

    @Override
    public boolean applyColorEffect(Context context, @NonNull AbsDevice device, @NonNull EffectData.ColorEffect ce) {
        DeviceExtMode mode = device.getDeviceExt();
        // When JsonUtil returns null, no dialog opens and the method returns false.
        BleDeviceSetting bleDeviceSetting = JsonUtil.fromJson(mode.getDeviceSettings(),BleDeviceSetting.class);
        if(bleDeviceSetting != null) {
            OpColorCommDialog4Ble.showDialog(context, bleDeviceSetting.getAddress(),
                    bleDeviceSetting.getBleName(), ce);
            return true;
        }
        return false;
    }

    @Override
    public String getKey() {
        return KEY;
    }

    @Override
    public boolean support(@NonNull AbsDevice device, int index) {
        String sku = device.getSku();
        // index is ignored. Only an exact SKU match counts, so an unlisted SKU returns false.
        return supportedSkus.contains(sku);
    }

    @Override
    public boolean supportColorEffect(EffectData.ColorEffect ce) {
        return ce.isSingleColor();
    }
}
