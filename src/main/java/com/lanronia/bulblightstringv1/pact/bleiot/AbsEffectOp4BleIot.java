/*
 * Color operation that applies single-color effects to devices of one goods type. support compares
 * the device's goods type with the subclass value, and applyColorEffect parses the device settings
 * JSON into a BleIotExt and opens the shared color dialog with its BLE address, name and topic.
 * The same goods type, as a string, serves as the operation key.
 */
package com.lanronia.bulblightstringv1.pact.bleiot;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2light.ac.club.EffectData;
import com.lanronia.base2light.ac.diy.IColorOp;
import com.lanronia.bulblightstringv1.iot.OpColorCommDialog4BleIot;
import com.solritor.base2app.util.JsonUtil;

abstract class AbsEffectOp4BleIot implements IColorOp {

    @Override
    public boolean support(@NonNull AbsDevice device, int skuType) {
        return device.getGoodsType() == getSupportedGoodsType();
    }

    @Override
    public boolean supportColorEffect(EffectData.ColorEffect effect) {
        return effect.isSingleColor();
    }

    @Override
    public boolean applyColorEffect(Context context, @NonNull AbsDevice device, @NonNull EffectData.ColorEffect colorEffect) {
        BleIotExt ext = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(),BleIotExt.class);
        // When the settings do not parse to an object, no dialog is shown and false is returned.
        if(ext != null){
            OpColorCommDialog4BleIot.showColorDialog(context,ext.address,ext.bleName,ext.topic, device.getSku(), device.getDevice(), colorEffect);
            return true;
        }
        return false;
    }

    @Override
    public String getKey() {
        return String.valueOf(getSupportedGoodsType());
    }

    protected abstract int getSupportedGoodsType();
}
