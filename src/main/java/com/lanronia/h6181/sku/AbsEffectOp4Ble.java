/*
 * Shared base for the BLE effect operator that decides whether shared DIY, color and scene effects
 * fit a device and, if so, opens the matching BLE dialog. Support checks match the device SKU
 * against the list from getSupportedSkus. They also gate DIY effects on the firmware version and
 * the Diy singleton's effect codes, and accept only single-color effects. The apply methods read
 * the device's BLE address and name from its settings JSON and return true only after a dialog is
 * shown.
 */
package com.lanronia.h6181.sku;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2light.ac.BleDeviceSetting;
import com.lanronia.base2light.ac.club.EffectData;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ac.diy.DiyShare;
import com.lanronia.base2light.ac.diy.IColorOp;
import com.lanronia.base2light.ac.diy.IDiyOp;
import com.lanronia.base2light.ac.diy.ISceneOp;
import com.lanronia.base2light.ac.diy.local.ShareDiy;
import com.lanronia.base2light.ac.diy.v1.EffectCodes;
import com.lanronia.h6181.adjust.Diy;
import com.lanronia.h6181.ble.OpColorCommDialog4Ble;
import com.lanronia.h6181.ble.OpDiyCommDialog4Ble;
import com.solritor.base2app.util.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

abstract class AbsEffectOp4Ble implements IDiyOp, IColorOp, ISceneOp {
    /**
     * Filled once in the constructor. It stays empty when getSupportedSkus returns null or an
     * empty array, and support then returns false for every device.
     */
    private final List<String> skus = new ArrayList<>();
    /**
     * Concatenation of the supported SKUs in order: {"H6181"} gives "H6181", {"A", "B"} gives
     * "AB", and null or empty gives "0".
     */
    private final String key;

    public AbsEffectOp4Ble() {
        String[] skus = getSupportedSkus();
        if (skus == null || skus.length == 0) {
            key = "0";
            return;
        }
        this.skus.addAll(Arrays.asList(skus));
        StringBuilder builder = new StringBuilder();
        for (String sku : skus) {
            builder.append(sku);
        }
        key = builder.toString();
    }

    protected String[] getSupportedSkus() {
        return new String[]{"H6181"};
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public boolean support(@NonNull AbsDevice device, int styleType) {
        return skus.contains(device.getSku());
    }

    @Override
    public boolean supportDiyEffect(@NonNull AbsDevice device, int[] codes) {
       // The version check runs first, so older firmware is rejected without consulting the effect
       // codes.
       if (!Sku.isVersionSupported(device.getVersionSoft())) {
            return false;
        }
        EffectCodes effectCodes = Diy.getInstance().effectCodes;
        // The Diy singleton's effectCodes may be null, and that case counts as unsupported.
        return effectCodes != null && effectCodes.supportDiyEffect(codes);
    }

    @Override
    public boolean supportColorEffect(EffectData.ColorEffect colorEffect) {
        return colorEffect.isSingleColor();
    }

    @Override
    public boolean applyDiyEffect(Context context, @NonNull AbsDevice device, @NonNull DiyShare diyShare) {
        // DIY shares pass their own type through to the dialog.
        return showDiyDialog(context, device, diyShare.name, diyShare.type);
    }

    @Override
    public boolean applyColorEffect(Context context, @NonNull AbsDevice device, @NonNull EffectData.ColorEffect colorEffect) {
        // If the device settings JSON doesn't parse into a BleDeviceSetting, no dialog is shown
        // and false is returned.
        BleDeviceSetting bleDeviceSetting = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), BleDeviceSetting.class);
        if (bleDeviceSetting != null) {
            OpColorCommDialog4Ble.showColorDialog(context, bleDeviceSetting.getAddress(), bleDeviceSetting.getBleName(), colorEffect);
            return true;
        }
        return false;
    }

    @Override
    public boolean supportSceneEffect(@NonNull AbsDevice device, @NonNull EffectData.ShareEffect shareEffect) {
        // Only parseVersion 0 is handled: its support reduces to the DIY check on the share's
        // effect codes, and every other version is rejected.
        if (shareEffect.parseVersion == 0) {
            return supportDiyEffect(device, shareEffect.effectCodes);
        }
        return false;
    }

    @Override
    public boolean applySceneEffect(Context context, @NonNull AbsDevice device, @NonNull EffectData.ShareEffect shareEffect) {
        if (shareEffect.parseVersion == 0) {
            // Scene shares carry no type of their own, so the fixed type 103 is passed to the
            // dialog instead.
            return showDiyDialog(context, device, shareEffect.effectStr, 103);
        }
        return false;
    }

    /**
     * Returns false without showing anything if the value doesn't parse to a DiyProtocol or the
     * settings don't parse to a BleDeviceSetting. The protocol is parsed first, so the settings
     * JSON is read only for a valid value.
     */
    private boolean showDiyDialog(Context context, @NonNull AbsDevice device, String value, int type){
        DiyProtocol diyProtocol = ShareDiy.parseDiyProtocol(value);
        if (diyProtocol != null) {
            BleDeviceSetting bleDeviceSetting = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), BleDeviceSetting.class);
            if (bleDeviceSetting != null) {
                OpDiyCommDialog4Ble.showDiyDialog(context, bleDeviceSetting.getAddress(), bleDeviceSetting.getBleName(), diyProtocol, type);
                return true;
            }
        }
        return false;
    }
}
