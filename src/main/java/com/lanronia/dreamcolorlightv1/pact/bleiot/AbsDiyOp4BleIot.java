/*
 * Decides whether a shared color, DIY or scene effect fits a BLE-IoT device and applies it by
 * opening the matching control dialog. A device matches when its goods type equals
 * getDiyGoodsType. Each apply path parses the device settings JSON into BleIotExt to get address,
 * BLE name and topic, and returns false without showing anything when that parse gives null.
 * DIY-style effects go through dispatchDiyEffect, which tries three effect formats in turn.
 */
package com.lanronia.dreamcolorlightv1.pact.bleiot;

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
import com.lanronia.dreamcolorlightv1.iot.OpColorCommDialog4BleIot;
import com.lanronia.dreamcolorlightv1.iot.OpColorCommDialog4BleIotV1;
import com.lanronia.dreamcolorlightv1.iot.OpDiyCommDialog4BleIot;
import com.lanronia.dreamcolorlightv1.iot.OpDiyCommDialog4BleIotV1;
import com.lanronia.dreamcolorlightv1.iot.OpDiyCommDialog4BleIotV2;
import com.lanronia.dreamcolorlightv1.iot.OpSceneCommDialog4BleIot;
import com.lanronia.dreamcolorlightv1.iot.OpSceneCommDialog4BleIotV1;
import com.lanronia.dreamcolorlightv1.pact.Support;
import com.solritor.base2app.util.JsonUtil;

abstract class AbsDiyOp4BleIot implements IDiyOp, IColorOp, ISceneOp {
    protected abstract int getDiyGoodsType();

    @Override
    public String getKey() {
        // The key is the goods type as a decimal string, so subclasses with the same goods type
        // share a key.
        return String.valueOf(getDiyGoodsType());
    }

    @Override
    public boolean support(@NonNull AbsDevice gwDevice, int goodsType) {
        // Only the device's own goods type is compared; the goodsType argument plays no part.
        return gwDevice.getGoodsType() == getDiyGoodsType();
    }

    @Override
    public boolean supportDiyEffect(@NonNull AbsDevice gwDevice, int[] diyArr) {
        // The level comes from the BLE side alone (sku, type, pact, soft/hard version), and
        // Diy.supportFor maps it to the set of effect codes it accepts.
        int softLevel = Support.computeSupportLevelBle(gwDevice.getSku(), gwDevice.getGoodsType(), gwDevice.getPactType()
                , gwDevice.getPactCode(), gwDevice.getVersionSoft(), gwDevice.getVersionHard());
        EffectCodes effectCodes = Diy.supportFor(softLevel).effectCodes;
        // A level with no effect codes accepts no DIY effect.
        return effectCodes != null && effectCodes.supportDiyEffect(diyArr);
    }

    @Override
    public boolean supportColorEffect(EffectData.ColorEffect colorEffect) {
        int size = colorEffect.colorSet.length;
        // Exactly one color or exactly fifteen are accepted; for example 2 or 14 colors return
        // false.
        return size == 1 || size == 15;
    }

    @Override
    public boolean supportSceneEffect(@NonNull AbsDevice gwDevice, @NonNull EffectData.ShareEffect effectItem) {
        // Version 0 effects are plain DIY code arrays, so they are judged by the DIY code check
        // instead of by level.
        if (effectItem.parseVersion == 0) {
            return supportDiyEffect(gwDevice, effectItem.effectCodes);
        }
        if (!effectItem.isValidEffect()) {
            return false;
        }
        // If the settings do not parse, the Wi-Fi versions are passed as empty strings and the
        // level is computed from the BLE data alone.
        BleIotExt bleIotExt = JsonUtil.fromJson(gwDevice.getDeviceExt().getDeviceSettings(), BleIotExt.class);
        int supportLevel = Support.computeSupportLevelExtended(0, gwDevice.getSku(), gwDevice.getGoodsType(), gwDevice.getPactType()
                , gwDevice.getPactCode(), gwDevice.getVersionSoft(), gwDevice.getVersionHard(), bleIotExt != null ? bleIotExt.wifiSoftVersion : "", bleIotExt != null ? bleIotExt.wifiHardVersion : "");
        // Versions 1 and 2 need level 1 and version 3 needs level 2; for example level 1 accepts a
        // version 2 effect but rejects a version 3 one. Any other version returns false.
        if (effectItem.parseVersion == 1||effectItem.parseVersion==2) return supportLevel >= 1;
        if (effectItem.parseVersion == 3) return supportLevel >= 2;
        return false;
    }

    @Override
    public boolean applyColorEffect(Context context, @NonNull AbsDevice device, @NonNull EffectData.ColorEffect colorEffect) {
        BleIotExt bleIotExt = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), BleIotExt.class);
        if (bleIotExt != null) {
            boolean supportScene = Support.isSceneControlSupported(device.getSku(), device.getGoodsType()
                    , device.getPactType(), device.getPactCode());
            // Multi-color needs both the BLE versions to pass and the Wi-Fi soft version to pass
            // isVersionAtLeast103.
            boolean supportMultiColor = Support.isBleVersionsAtLeast(device.getVersionSoft(), device.getVersionHard()) &&
                    Support.isVersionAtLeast103(bleIotExt.wifiSoftVersion);
            // A single color opens the basic dialog; a color set opens the V1 dialog, which also
            // receives the multi-color flag.
            if (colorEffect.isSingleColor()) {
                OpColorCommDialog4BleIot.showDialog(context, bleIotExt.address, bleIotExt.bleName, bleIotExt.topic, device.getSku()
                        , device.getDevice(), colorEffect, supportScene);
            } else {
                OpColorCommDialog4BleIotV1.showDialog(context, bleIotExt.address, bleIotExt.bleName, bleIotExt.topic, device.getSku()
                        , device.getDevice(), colorEffect, supportScene, supportMultiColor);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean applyDiyEffect(Context context, @NonNull AbsDevice device, @NonNull DiyShare diyShare) {
        return dispatchDiyEffect(context, device, diyShare.name, diyShare.colors, diyShare.type);
    }

    @Override
    public boolean applySceneEffect(Context context, @NonNull AbsDevice device, @NonNull EffectData.ShareEffect shareEffect) {
        // Parsed once here for versions 1 to 3; the version 0 path parses again inside
        // dispatchDiyEffect.
        BleIotExt bleIotExt = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), BleIotExt.class);
        if (shareEffect.parseVersion == 0) {
            // Version 0 is routed like a shared DIY, using the effect string as the name, the
            // effect codes as the array and the fixed type 103.
            return dispatchDiyEffect(context, device, shareEffect.effectStr, shareEffect.effectCodes, 103);
        } else if (shareEffect.parseVersion == 1) {
            if (bleIotExt != null) {
                OpSceneCommDialog4BleIot.showDialog(context, bleIotExt.address, bleIotExt.bleName, bleIotExt.topic, device.getSku()
                        , device.getDevice(), shareEffect.effectStr);
                return true;
            }
        } else if (shareEffect.parseVersion == 2 || shareEffect.parseVersion == 3) {
            if (bleIotExt != null) {
                OpSceneCommDialog4BleIotV1.showDialog(context, bleIotExt.address, bleIotExt.bleName, bleIotExt.topic, device.getSku()
                        , device.getDevice(), shareEffect.effectStr);
                return true;
            }
        }
        // Reached for unknown versions, or when the settings did not parse for versions 1 to 3.
        return false;
    }

    /**
     * Tries, in order, a DiyProtocol parsed from the name, an RGBIC graffiti parsed from the name,
     * and a controller built from the code array and name. The first format that parses and has
     * usable settings opens its dialog and returns true. A format that parses while the settings
     * do not falls through to the next one.
     */
    private boolean dispatchDiyEffect(Context context, @NonNull AbsDevice device, String name, int[] diyArr, int type) {
        DiyProtocol diyProtocol = ShareDiy.parseDiyProtocol(name);
        if (diyProtocol != null) {
            BleIotExt bleIotExt = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), BleIotExt.class);
            if (bleIotExt != null) {
                boolean supportScene = Support.isSceneControlSupported(device.getSku(), device.getGoodsType()
                        , device.getPactType(), device.getPactCode());
                OpDiyCommDialog4BleIot.showDialog(context, bleIotExt.address, bleIotExt.bleName, bleIotExt.topic, device.getSku()
                        , device.getDevice(), diyProtocol, supportScene, type);
                return true;
            }
        }
        DiyGraffitiV2 graffiti = ShareDiy.parseDiyGraffit4Rgbic(name);
        if (graffiti != null) {
            BleIotExt ble = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), BleIotExt.class);
            if (ble != null) {
                // The graffiti is resized to the device's ic value; if that fails the method
                // returns false at once and the controller path is never tried.
                if (!graffiti.resize(ble.ic)) {
                    return false;
                }
                OpDiyCommDialog4BleIotV2.showDialog(context, ble.address, ble.bleName, ble.topic
                        , device.getSku(), device.getDevice(), graffiti, type);
                return true;
            }
        }

        // Last fallback, and the only one that uses the code array.
        AbsMultipleControllerV14DiyTemplate diy = ScenesOp.createDiyController(diyArr, name);
        if (diy != null) {
            BleIotExt bleIotExt = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), BleIotExt.class);
            if (bleIotExt != null) {
                boolean supportScene = Support.isSceneControlSupported(device.getSku(), device.getGoodsType()
                        , device.getPactType(), device.getPactCode());
                OpDiyCommDialog4BleIotV1.showDialog(context, bleIotExt.address, bleIotExt.bleName, bleIotExt.topic, device.getSku()
                        , device.getDevice(), diy, supportScene, type);
                return true;
            }
        }
        return false;
    }

}
