/*
 * Applies shared color, DIY and scene effects to devices of a single goods type by launching the
 * matching command dialog. Each path reads the device settings JSON as BleIotExt for the address,
 * BLE name and topic. If that parse yields null, nothing is launched and false is returned. Scene
 * effects are routed by parseVersion: 0 is handled as a DIY effect with type 103, 1 goes to
 * OpSceneCommDialog4BleIot and 2 to its V1 variant. DIY strings are tried as a protocol, then as
 * graffiti, then as a template built from the effect codes.
 */
package com.lanronia.tablelampv1.pact;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2light.ac.club.EffectData;
import com.lanronia.base2light.ac.diy.DiyGraffiti;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ac.diy.DiyShare;
import com.lanronia.base2light.ac.diy.IColorOp;
import com.lanronia.base2light.ac.diy.IDiyOp;
import com.lanronia.base2light.ac.diy.ISceneOp;
import com.lanronia.base2light.ac.diy.local.ShareDiy;
import com.lanronia.base2light.ac.diy.v1.EffectCodes;
import com.lanronia.base2light.ble.ScenesOp;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV14DiyTemplate;
import com.lanronia.tablelampv1.adjust.Diy;
import com.lanronia.tablelampv1.iot.OpColorCommDialog4BleIot;
import com.lanronia.tablelampv1.iot.OpDiyCommDialog4BleIot;
import com.lanronia.tablelampv1.iot.OpDiyCommDialog4BleIotV1;
import com.lanronia.tablelampv1.iot.OpDiyCommDialog4BleIotV2;
import com.lanronia.tablelampv1.iot.OpSceneCommDialog4BleIot;
import com.lanronia.tablelampv1.iot.OpSceneCommDialog4BleIotV1;
import com.solritor.base2app.util.JsonUtil;

abstract class AbsEffectOp4BleIot implements IDiyOp, IColorOp, ISceneOp {


    @Override
    public boolean applyColorEffect(Context context, @NonNull AbsDevice device, @NonNull EffectData.ColorEffect colorEffect) {
        BleIotExt ext = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), BleIotExt.class);
        if (ext != null) {
            OpColorCommDialog4BleIot.launch(context, ext.address, ext.bleName, ext.topic, device.getSku(), device.getDevice(), colorEffect);
            return true;
        }
        return false;
    }

    @Override
    public String getKey() {
        // The key is the supported goods type as text, so goods type 5 gives "5".
        return String.valueOf(getSupportedGoodsType());
    }


    @Override
    public boolean support(@NonNull AbsDevice device, int bizKind) {
        // bizKind plays no part; only the goods type decides support.
        return device.getGoodsType() == getSupportedGoodsType();
    }

    protected abstract int getSupportedGoodsType();

    @Override
    public boolean supportColorEffect(EffectData.ColorEffect colorEffect) {
        // Only single-color effects are supported.
        return colorEffect.isSingleColor();
    }


    @Override
    public boolean applyDiyEffect(Context context, @NonNull AbsDevice device, @NonNull DiyShare diyEffect) {
        // The share's own type is passed through as the dialog's applyType.
        return dispatchDiyEffect(context, device, diyEffect.name, diyEffect.colors, diyEffect.type);
    }

    @Override
    public boolean supportDiyEffect(@NonNull AbsDevice device, int[] ints) {
        // Without effect codes from Diy.getDiySupport, no DIY effect is supported.
        EffectCodes effectCodes = Diy.getDiySupport().effectCodes;
        if (effectCodes != null) {
            return effectCodes.supportDiyEffect(ints);
        }
        return false;
    }

    @Override
    public boolean applySceneEffect(Context context, @NonNull AbsDevice device, @NonNull EffectData.ShareEffect sceneEffect) {
        BleIotExt ext = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), BleIotExt.class);
        // Version 0 does not use this ext; dispatchDiyEffect parses the settings again itself.
        if (sceneEffect.parseVersion == 0) {
            return dispatchDiyEffect(context, device, sceneEffect.effectStr, sceneEffect.effectCodes, 103);
        } else if (sceneEffect.parseVersion == 1 && ext != null) {
            OpSceneCommDialog4BleIot.launch(context, ext.address, ext.bleName, ext.topic, device.getSku(), device.getDevice(), sceneEffect.effectStr);
            return true;
        } else if (sceneEffect.parseVersion == 2 && ext != null) {
            OpSceneCommDialog4BleIotV1.launch(context, ext.address, ext.bleName, ext.topic, device.getSku(), device.getDevice(), sceneEffect.effectStr);
            return true;
        }
        return false;
    }

    @Override
    public boolean supportSceneEffect(@NonNull AbsDevice device, @NonNull EffectData.ShareEffect sceneEffect) {
        boolean effectDev = false;
        // Version 0 returns the DIY code check directly and skips isValidEffect. Versions 1 and 2
        // also need a valid effect, and any other version, such as 3, leaves effectDev false and
        // returns false.
        if (sceneEffect.parseVersion == 0) {
            return supportDiyEffect(device, sceneEffect.effectCodes);
        } else {
            int version = sceneEffect.parseVersion;
            if (version == 1 || version == 2) {
                effectDev = true;
            }
        }
        return sceneEffect.isValidEffect() && effectDev;
    }

    /**
     * The first format that parses and has a readable ext wins. If a protocol parses but ext is
     * null, the same string is still tried as graffiti and then as a template.
     */
    private boolean dispatchDiyEffect(Context context, AbsDevice device, String effectStr, int[] effectCodes, int type) {
        DiyProtocol protocol = ShareDiy.parseDiyProtocol(effectStr);
        if (protocol != null) {
            BleIotExt ext = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), BleIotExt.class);
            if (ext != null) {
                OpDiyCommDialog4BleIot.launch(context, ext.address, ext.bleName, ext.topic, device.getSku(), device.getDevice(), protocol, type);
                return true;
            }
        }
        DiyGraffiti diyGraffiti = ShareDiy.parseDiyGraffit(effectStr);
        if (diyGraffiti != null) {
            BleIotExt ext = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), BleIotExt.class);
            if (ext != null) {
                OpDiyCommDialog4BleIotV1.launch(context, ext.address, ext.bleName, ext.topic, device.getSku(), device.getDevice(), diyGraffiti, type);
                return true;
            }
        }

        // Unlike the first two formats, the template is built from both the effect codes and the
        // string.
        AbsMultipleControllerV14DiyTemplate diyTemplate = ScenesOp.createDiyController(effectCodes, effectStr);
        if (diyTemplate != null) {
            BleIotExt ext = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), BleIotExt.class);
            if (ext != null) {
                OpDiyCommDialog4BleIotV2.launch(context, ext.address, ext.bleName, ext.topic, device.getSku(), device.getDevice(), diyTemplate, type);
                return true;
            }
        }

        // Reached when no format parses or the settings JSON cannot be read.
        return false;
    }

}
