/*
 * Base color-effect operation for BLE lights, keyed and matched by the subclass type code. It
 * supports a device only when the device's goods type equals that code, and it accepts
 * single-color effects only.
 */
package com.lanronia.bulblightstringv1.pact.ble;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2light.ac.club.EffectData;
import com.lanronia.base2light.ac.diy.IColorOp;
import com.lanronia.bulblightstringv1.ble.OpColorCommDialog4Ble;
import com.solritor.base2app.util.JsonUtil;

abstract class AbsEffectOp4Ble implements IColorOp {
    protected abstract int getTypeCode();

    @Override
    public String getKey() {
        return String.valueOf(getTypeCode());
    }

    @Override
    public boolean support(@NonNull AbsDevice device, int goodsType) {
        return device.getGoodsType() == getTypeCode();
    }

    @Override
    public boolean applyColorEffect(Context context, @NonNull AbsDevice device, @NonNull EffectData.ColorEffect colorEffect) {
        // The device settings JSON is read as a BleExt. If that gives null, no dialog is shown and
        // false is returned. Otherwise the effect dialog opens with the stored address and BLE
        // name.
        String extData = device.getDeviceExt().getDeviceSettings();
        BleExt ext = JsonUtil.fromJson(extData, BleExt.class);
        if (ext != null) {
            OpColorCommDialog4Ble.showColorEffect(context, ext.address, ext.bleName, colorEffect);
        }

        return ext != null;
    }

    @Override
    public boolean supportColorEffect(EffectData.ColorEffect colorEffect) {
       return colorEffect.isSingleColor();
    }
}
