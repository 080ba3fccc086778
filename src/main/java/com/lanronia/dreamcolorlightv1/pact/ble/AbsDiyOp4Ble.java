/*
 * Decides whether a shared DIY, color or scene effect fits a Bluetooth light of one goods type
 * and, if so, opens the matching send dialog. Support checks derive a level from the device's sku,
 * type, protocol and versions. Apply methods read the device's settings JSON into a BleExt to get
 * the Bluetooth address, name and ic count. Scene effects with parse version 0 are treated as DIY
 * and go through the same checks and dispatch as shared DIY effects.
 */
package com.lanronia.dreamcolorlightv1.pact.ble;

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
import com.lanronia.base2light.ble.ScenesOp;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV14DiyTemplate;
import com.lanronia.dreamcolorlightv1.adjust.Diy;
import com.lanronia.dreamcolorlightv1.ble.OpColorCommDialog4Ble;
import com.lanronia.dreamcolorlightv1.ble.OpDiyCommDialog4Ble;
import com.lanronia.dreamcolorlightv1.ble.OpDiyCommDialog4BleV1;
import com.lanronia.dreamcolorlightv1.ble.OpDiyCommDialog4BleV2;
import com.lanronia.dreamcolorlightv1.ble.OpSceneCommDialog4Ble;
import com.lanronia.dreamcolorlightv1.pact.Support;
import com.solritor.base2app.util.JsonUtil;

abstract class AbsDiyOp4Ble implements IDiyOp, IColorOp, ISceneOp {
    protected abstract int getGoodsType();

    @Override
    public String getKey() {
        // The goods type as a string serves as the key, so every subclass with the same type
        // shares one key.
        return String.valueOf(getGoodsType());
    }

    @Override
    public boolean support(@NonNull AbsDevice device, int mode) {
        // The mode argument is ignored; only the goods type must match.
        return device.getGoodsType() == getGoodsType();
    }

    @Override
    public boolean supportDiyEffect(@NonNull AbsDevice device, int[] effectCodes) {
        int supportLevel = Support.computeSupportLevelIot(device.getSku(), device.getGoodsType(),
                device.getPactType(), device.getPactCode(), device.getVersionSoft(),
                device.getVersionHard());
        // The level picks a Diy support entry, and a null code set there means no DIY effect is
        // supported.
        EffectCodes codes = Diy.supportFor(supportLevel).effectCodes;
        if (codes != null) {
            return codes.supportDiyEffect(effectCodes);
        }
        return false;
    }

    @Override
    public boolean supportColorEffect(EffectData.ColorEffect effect) {
        int size = effect.colorSet.length;
        // Only single-color or fifteen-color sets pass; for example, a set of 8 colors is
        // rejected.
        return size == 1 || size == 15;
    }

    @Override
    public boolean applyDiyEffect(Context context, @NonNull AbsDevice device, @NonNull DiyShare share) {
        return dispatchDiy(context, device, share.name, share.colors, share.type);
    }

    /**
     * Tries three formats of the effect string in order (protocol, graffiti, then code-based
     * controller) and stops at the first that parses while the settings JSON yields a BleExt. A
     * branch whose BleExt is null falls through to the next format, or to false after the last
     * one.
     */
    private boolean dispatchDiy(Context context, @NonNull AbsDevice device, String effect,
                                int[] effectCodes, int type) {
        DiyProtocol protocol = ShareDiy.parseDiyProtocol(effect);
        if (protocol != null) {
            String extData = device.getDeviceExt().getDeviceSettings();
            BleExt bleExt = JsonUtil.fromJson(extData, BleExt.class);
            if (bleExt != null) {
                boolean supportScene = Support.isSceneControlSupported(device.getSku(), device.getGoodsType(), device.getPactType(), device.getPactCode());
                OpDiyCommDialog4Ble.showDialog(context, bleExt.address, bleExt.bleName, protocol, supportScene, type);
                return true;
            }
        }

        DiyGraffitiV2 graffitiV2 = ShareDiy.parseDiyGraffit4Rgbic(effect);
        if (graffitiV2 != null) {
            String extData = device.getDeviceExt().getDeviceSettings();
            BleExt bleExt = JsonUtil.fromJson(extData, BleExt.class);
            if (bleExt != null) {
                // A graffiti that cannot be resized to the device's ic count ends dispatch with
                // false instead of trying the controller format.
                if (graffitiV2.resize(bleExt.ic)) {
                    OpDiyCommDialog4BleV2.showDialog(context, bleExt.address, bleExt.bleName, graffitiV2, type);
                    return true;
                }
                return false;
            }
        }

        AbsMultipleControllerV14DiyTemplate controller = ScenesOp.createDiyController(effectCodes, effect);
        if (controller != null) {
            String extData = device.getDeviceExt().getDeviceSettings();
            BleExt bleExt = JsonUtil.fromJson(extData, BleExt.class);
            if (bleExt != null) {
                OpDiyCommDialog4BleV1.showDialog(context, bleExt.address, bleExt.bleName, controller, type);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean applyColorEffect(Context context, @NonNull AbsDevice device, @NonNull EffectData.ColorEffect effect) {
        // Returns false only when the settings JSON does not parse to a BleExt; the color set size
        // is not rechecked here.
        String extData = device.getDeviceExt().getDeviceSettings();
        BleExt bleExt = JsonUtil.fromJson(extData, BleExt.class);
        if (bleExt != null) {
            boolean supportScene = Support.isSceneControlSupported(device.getSku(), device.getGoodsType(), device.getPactType(), device.getPactCode());
            boolean supportIot = Support.isIotVersionsAtLeast(device.getVersionSoft(), device.getVersionHard());
            OpColorCommDialog4Ble.showDialog(context, bleExt.address, bleExt.bleName, effect, supportScene, supportIot);
            return true;
        }
        return false;
    }


    @Override
    public boolean supportSceneEffect(@NonNull AbsDevice device, @NonNull EffectData.ShareEffect sEffect) {
        int parseVersion = sEffect.parseVersion;
        // Version 0 effects carry DIY effect codes and are judged by supportDiyEffect, skipping
        // isValidEffect.
        if (parseVersion == 0) {
            return supportDiyEffect(device, sEffect.effectCodes);
        }
        if (!sEffect.isValidEffect()) {
            return false;
        }

        int supportLevel = Support.computeSupportLevelIot(device.getSku(), device.getGoodsType(),
                device.getPactType(), device.getPactCode(), device.getVersionSoft(),
                device.getVersionHard());
        // Versions 1 and 2 need level 1 or more, and version 3 needs level 2 or more; for example,
        // version 3 on a level-1 device returns false, and any other version is unsupported.
        switch (parseVersion) {
            case 1:
            case 2:
                return supportLevel >= 1;
            case 3:
                return supportLevel >= 2;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean applySceneEffect(Context context, @NonNull AbsDevice device, @NonNull EffectData.ShareEffect sEffect) {
        int parseVersion = sEffect.parseVersion;
        if (parseVersion == 0) {
            // Version 0 goes through DIY dispatch with type 0.
            return dispatchDiy(context, device, sEffect.effectStr, sEffect.effectCodes, 0);
        }

        switch (parseVersion) {
            case 1:
            case 2:
            case 3:
                // Versions 1 to 3 need only readable device settings here; the level check lives
                // in supportSceneEffect and is not repeated.
                String extData = device.getDeviceExt().getDeviceSettings();
                BleExt lanInfoExt = JsonUtil.fromJson(extData, BleExt.class);
                if (lanInfoExt != null) {
                    OpSceneCommDialog4Ble.showDialog(context, lanInfoExt.address, lanInfoExt.bleName, sEffect);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }
}
