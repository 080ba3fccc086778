/*
 * Applies shared color, DIY and scene effects to a Bluetooth light. It reads the device's settings
 * JSON into a BleExt and opens a communication dialog with the stored address and name.
 * applyDiyEffect and applySceneEffect both go through applyDiyByString, which first tries the
 * string as a DiyProtocol and then as a graffiti effect. Each apply method has a matching support
 * check: supportDiyEffect and supportSceneEffect test effect codes against the codes allowed for
 * the device's support level. support matches the goods type that a subclass returns from
 * getGoodsTypeCode.
 */
package com.lanronia.chassislightv1.pact;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2light.ac.club.EffectData;
import com.lanronia.base2light.ac.diy.DiyGraffitiV2;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ac.diy.DiyShare;
import com.lanronia.base2light.ac.diy.IColorOp;
import com.lanronia.base2light.ac.diy.IDiyOp;
import com.lanronia.base2light.ac.diy.ISceneOp;
import com.lanronia.base2light.ac.diy.local.ShareDiy;
import com.lanronia.base2light.ac.diy.v1.EffectCodes;
import com.lanronia.chassislightv1.adjust.Diy;
import com.lanronia.chassislightv1.ble.OpColorCommDialog4Ble;
import com.lanronia.chassislightv1.ble.OpColorCommDialog4BleV1;
import com.lanronia.chassislightv1.ble.OpDiyCommDialog4Ble;
import com.lanronia.chassislightv1.ble.OpDiyCommDialog4BleV1;
import com.solritor.base2app.util.JsonUtil;

abstract class AbsEffectOp4Ble implements IDiyOp, IColorOp, ISceneOp {

    /**
     * Returns true only when a dialog is shown. If the string doesn't parse as a DiyProtocol, or
     * the settings JSON yields no BleExt, the graffiti form is tried next. If both fail, the
     * result is false.
     */
    private boolean applyDiyByString(Context context, @NonNull AbsDevice device, String diy, int effectType) {
        DiyProtocol diyProtocol = ShareDiy.parseDiyProtocol(diy);
        if (null != diyProtocol) {
            BleExt bleExt = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), BleExt.class);
            if (bleExt != null) {
                OpDiyCommDialog4Ble.showDialog(context, bleExt.address, bleExt.bleName, diyProtocol, effectType);
                return true;
            }
        }
        DiyGraffitiV2 diyGraffiti = ShareDiy.parseDiyGraffit4Rgbic(diy);
        if (null != diyGraffiti) {
            BleExt bleExt = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), BleExt.class);
            if (bleExt != null) {
                // resize must accept the device's ic value. If it doesn't, no dialog opens and the
                // effect is reported as not applied.
                if (!diyGraffiti.resize(bleExt.ic)) {
                    return false;
                }
                OpDiyCommDialog4BleV1.showDialog(context, bleExt.address, bleExt.bleName, diyGraffiti, effectType);
                return true;
            }
        }
        return false;
    }

    /**
     * Single-color effects always go through the basic dialog, whatever the firmware. Multi-color
     * effects need both the soft and hard versions to pass Support.isVersionSupported. Below those
     * versions, or when the settings don't parse, the method returns false and no dialog opens.
     */
    @Override
    public boolean applyColorEffect(Context context, @NonNull AbsDevice device, @NonNull EffectData.ColorEffect colorEffect) {
        BleExt bleExt = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), BleExt.class);
        if (bleExt != null) {
            boolean isOldProtocol = Support.isVersionSupported(device.getVersionSoft(), device.getVersionHard());
            if (colorEffect.isSingleColor()) {
                OpColorCommDialog4Ble.showDialog(context, bleExt.address, bleExt.bleName, colorEffect);
                return true;
            }
            if (isOldProtocol) {
                OpColorCommDialog4BleV1.showDialog(context, bleExt.address, bleExt.bleName, colorEffect);
            }
            return isOldProtocol;
        }
        return false;
    }


    @Override
    public boolean applyDiyEffect(Context context, @NonNull AbsDevice device, @NonNull DiyShare diyShare) {
        return applyDiyByString(context, device, diyShare.name, diyShare.type);
    }

    @Override
    public boolean applySceneEffect(Context context, @NonNull AbsDevice device, @NonNull EffectData.ShareEffect shareEffect) {
        // Only parseVersion 0 strings are handled; they are applied as DIY with effect type 103.
        // Any other version returns false.
        if(shareEffect.parseVersion==0){
            return applyDiyByString(context, device, shareEffect.effectStr, 103);
        }
        return false;
    }


    /**
     * The key is the goods type code as text, so EffectOp's 11 gives "11".
     */
    @Override
    public String getKey() {
        return String.valueOf(getGoodsTypeCode());
    }

    @Override
    public boolean support(@NonNull AbsDevice device, int action) {
        return device.getGoodsType() == getGoodsTypeCode();
    }

    @Override
    public boolean supportColorEffect(EffectData.ColorEffect colorEffect) {
        // Accepts a single color or exactly seven colors. Seven is the same count
        // Support.getBulbStringMaxNum returns.
        return colorEffect.isSingleColor() || colorEffect.colorSet.length == 7;
    }

    @Override
    public boolean supportDiyEffect(@NonNull AbsDevice device, int[] effectCodes) {
        // getSupportLevelV1 gives 1 when the versions meet the minimum and 0 otherwise.
        // Diy.getSupportByType turns that level into the set of allowed effect codes.
        EffectCodes supportEffectCodes = Diy.getSupportByType(Support.getSupportLevelV1(
                device.getSku(),
                device.getGoodsType(),
                device.getPactType(),
                device.getPactCode(),
                device.getVersionSoft(),
                device.getVersionHard()
        )).effectCodes;
        if (supportEffectCodes != null) {
            return supportEffectCodes.supportDiyEffect(effectCodes);
        }
        return false;
    }

    @Override
    public boolean supportSceneEffect(@NonNull AbsDevice device, @NonNull EffectData.ShareEffect shareEffect) {
        // Mirrors applySceneEffect: only parseVersion 0 is accepted, and its codes go through the
        // same DIY check.
        if (shareEffect.parseVersion == 0) {
            return supportDiyEffect(device, shareEffect.effectCodes);
        }
        return false;
    }

    /**
     * The goods type this op serves; both support and getKey depend on it.
     */
    protected abstract int getGoodsTypeCode();
}
