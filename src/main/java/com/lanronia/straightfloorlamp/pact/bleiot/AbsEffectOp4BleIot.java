/*
 * Applies shared DIY, color and scene effects to a device by parsing the device settings JSON into
 * a BleIotExt and opening the matching dialog with its address, BLE name and topic. Subclasses
 * supply only the goods type, which both the key and support() use. Each apply method returns true
 * only when it shows a dialog; settings that parse to null give false. Scene effects with parse
 * version 0 are routed through the same DIY path as shared DIY effects.
 */
package com.lanronia.straightfloorlamp.pact.bleiot;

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
import com.lanronia.straightfloorlamp.adjust.Diy;
import com.lanronia.straightfloorlamp.iot.OpColorCommDialog4BleIot;
import com.lanronia.straightfloorlamp.iot.OpColorCommDialog4BleIotV1;
import com.lanronia.straightfloorlamp.iot.OpDiyCommDialog4BleIot;
import com.lanronia.straightfloorlamp.iot.OpDiyCommDialog4BleIotV2;
import com.lanronia.straightfloorlamp.iot.OpSceneCommDialog4BleIot;
import com.lanronia.straightfloorlamp.iot.OpSceneCommDialog4BleIotV1;
import com.lanronia.straightfloorlamp.pact.BleIotExt;
import com.lanronia.straightfloorlamp.pact.Support;
import com.solritor.base2app.util.JsonUtil;

abstract class AbsEffectOp4BleIot implements IDiyOp, IColorOp, ISceneOp {
    @Override
    public String getKey() {
        // The key is the goods type as a decimal string, e.g. "30" for EffectOp4BleIot.
        return String.valueOf(getGoodsType());
    }

    /**
     * Tries the name as classic DIY first, then as graffiti; the colors argument is not read here.
     */
    private boolean applyDiy(Context context, @NonNull AbsDevice device, String name, int[] colors, int type) {
        // Classic DIY
        DiyProtocol diy = ShareDiy.parseDiyProtocol(name);
        if (diy != null) {
            BleIotExt bleIotExt = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), BleIotExt.class);
            // If the classic DIY parses but the settings do not, control falls through and the
            // same name is tried as graffiti.
            if (bleIotExt != null) {
                OpDiyCommDialog4BleIot.showDialog(context, bleIotExt.address, bleIotExt.bleName, bleIotExt.topic, device.getSku(), device.getDevice(), diy, type);
                return true;
            }
        }
        // DIY Graffiti
        DiyGraffitiV2 diyGraffiti = ShareDiy.parseDiyGraffit4Rgbic(name);
        if (diyGraffiti != null) {
            BleIotExt bleIotExt = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), BleIotExt.class);
            if (bleIotExt != null) {
                // The graffiti must resize to the device's ic value; if it cannot, false is
                // returned and no dialog is shown.
                if (!diyGraffiti.resize(bleIotExt.ic))
                    return false;
                OpDiyCommDialog4BleIotV2.showDialog(context, bleIotExt.address, bleIotExt.bleName, bleIotExt.topic, device.getSku(), device.getDevice(), diyGraffiti, type);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean support(@NonNull AbsDevice device, int opType) {
        // opType is ignored, so support depends only on the goods type.
        return device.getGoodsType() == getGoodsType();
    }

    protected abstract int getGoodsType();

    @Override
    public boolean applyDiyEffect(Context context, @NonNull AbsDevice device, @NonNull DiyShare share) {
        return applyDiy(context, device, share.name, share.colors, share.type);
    }

    @Override
    public boolean applyColorEffect(Context context, @NonNull AbsDevice device, @NonNull EffectData.ColorEffect effect) {
        BleIotExt bleIotExt = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), BleIotExt.class);
        if (bleIotExt != null) {
            if (effect.isSingleColor()) {
                OpColorCommDialog4BleIot.showDialog(context, bleIotExt.address, bleIotExt.bleName, bleIotExt.topic, device.getSku(),
                        device.getDevice(), effect);
            } else {
                OpColorCommDialog4BleIotV1.showDialog(context, bleIotExt.address, bleIotExt.bleName, bleIotExt.topic, device.getSku(),
                        device.getDevice(), effect);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean supportDiyEffect(@NonNull AbsDevice device, int[] effCodes) {
        // The support code, 1 when the firmware passes the version check and 0 otherwise, selects
        // the Diy support table; a table without effect codes means no DIY support.
        EffectCodes codes = Diy.getSupport(Support.getSupportCode(device.getVersionSoft(), device.getVersionHard())).effectCodes;
        if (codes != null) {
            return codes.supportDiyEffect(effCodes);
        }
        return false;
    }

    @Override
    public boolean applySceneEffect(Context context, @NonNull AbsDevice device, @NonNull EffectData.ShareEffect effect) {
        BleIotExt bleIotExt = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), BleIotExt.class);
        // Version 0 does not need the settings parsed here, because applyDiy parses them again
        // itself.
        if (effect.parseVersion == 0)
            return applyDiy(context, device, effect.effectStr, effect.effectCodes, 103);
        else if (effect.parseVersion == 1 && bleIotExt != null) {
            OpSceneCommDialog4BleIot.showDialog(context, bleIotExt.address, bleIotExt.bleName, bleIotExt.topic, device.getSku(),
                    device.getDevice(), effect.effectStr);
            return true;
        } else if (effect.parseVersion == 2 && bleIotExt != null) {
            OpSceneCommDialog4BleIotV1.showDialog(context, bleIotExt.address, bleIotExt.bleName, bleIotExt.topic, device.getSku(),
                    device.getDevice(), effect.effectStr);
            return true;
        }
        return false;
    }

    @Override
    public boolean supportSceneEffect(@NonNull AbsDevice device, @NonNull EffectData.ShareEffect effect) {
        boolean supportEffect = false;
        if (effect.parseVersion == 0) {
            // Version 0 returns the DIY support answer directly, without checking isValidEffect.
            return supportDiyEffect(device, effect.effectCodes);
        } else if (effect.parseVersion == 1 || effect.parseVersion == 2) {
            supportEffect = true;
        }
        // For versions 1 and 2 the effect must also be valid; every other version gives false.
        return effect.isValidEffect() && supportEffect;
    }

    @Override
    public boolean supportColorEffect(EffectData.ColorEffect effect) {
        int size = effect.colorSet.length;
        // Exactly one or eight colors are accepted, e.g. a set of three gives false.
        return size == 1 || size == 8;
    }
}
