/*
 * Applies shared DIY, color and scene effects to devices of a single goods type that are reached
 * over BLE and IoT. support accepts a device only when its goods type equals getSupportGoodsType.
 * Each apply method parses the device settings JSON into BleIotExt and opens a dialog with its
 * address, BLE name and topic. Scene effects without a parse version take the DIY protocol path,
 * version 1 opens the scene dialog, and every other version is rejected.
 */
package com.lanronia.hollowlamp.pact.bleiot;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2light.ac.club.EffectData;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ac.diy.DiyShare;
import com.lanronia.base2light.ac.diy.IColorOp;
import com.lanronia.base2light.ac.diy.IDiyOp;
import com.lanronia.base2light.ac.diy.ISceneOp;
import com.lanronia.base2light.ac.diy.local.ShareDiy;
import com.lanronia.hollowlamp.iot.OpColorCommDialog4BleIot;
import com.lanronia.hollowlamp.iot.OpDiyCommDialog4BleIot;
import com.lanronia.hollowlamp.iot.OpSceneCommDialog4BleIot;
import com.lanronia.hollowlamp.pact.BleIotExt;
import com.solritor.base2app.util.JsonUtil;

public abstract class AbsEffectOp4BleIot implements IDiyOp, IColorOp, ISceneOp {
    @Override
    public String getKey() {
        // The key is the supported goods type written as a decimal string.
        return String.valueOf(getSupportGoodsType());
    }

    protected abstract int getSupportGoodsType();

    /**
     * Returns false, without showing anything, when the string does not parse as a DIY protocol or
     * the settings JSON gives no BleIotExt.
     */
    private boolean applyDiyProtocol(Context context, @NonNull AbsDevice device, String sceneCodeStr, int sceneType) {
        DiyProtocol diyScene = ShareDiy.parseDiyProtocol(sceneCodeStr);
        if (diyScene != null) {
            BleIotExt bleIotExt = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), BleIotExt.class);
            if (bleIotExt != null) {
                OpDiyCommDialog4BleIot.showDialog(context, bleIotExt.address,
                    bleIotExt.bleName, bleIotExt.topic, device.getSku(), device.getDevice(),
                    diyScene, sceneType);
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean support(@NonNull AbsDevice device, int diyMode) {
        return device.getGoodsType() == getSupportGoodsType();
    }

    @Override
    public boolean supportColorEffect(EffectData.ColorEffect effect) {
        return effect.isSingleColor();
    }

    @Override
    public boolean supportSceneEffect(@NonNull AbsDevice device, @NonNull EffectData.ShareEffect effect) {
        // Version 0 defers to supportDiyEffect on the effect codes, version 1 also needs a valid
        // effect, and any other version is unsupported.
        int parseVersion = effect.parseVersion;
        if (parseVersion == 0) {
            // 无版本则按照diy effect处理
            return supportDiyEffect(device, effect.effectCodes);
        } else {
            // 有版本则不符合diy effect
            boolean supportDiy = parseVersion == 1;
            return effect.isValidEffect() && supportDiy;
        }
    }

    @Override
    public boolean applyDiyEffect(Context context, @NonNull AbsDevice device, @NonNull DiyShare share) {
        // share.name is passed as the protocol string to parse.
        return applyDiyProtocol(context, device, share.name, share.type);
    }

    @Override
    public boolean applySceneEffect(Context context, @NonNull AbsDevice device, @NonNull EffectData.ShareEffect effect) {
        BleIotExt bleIotExt = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), BleIotExt.class);
        int parseVersion = effect.parseVersion;
        if (parseVersion == 0) {
            // 无版本则按照diy effect处理
            int sceneType = 103;
            return applyDiyProtocol(context, device, effect.effectStr, sceneType);
        } else if (parseVersion == 1 && bleIotExt != null) {
            OpSceneCommDialog4BleIot.showDialog(context, bleIotExt.address, bleIotExt.bleName, bleIotExt.topic,
                device.getSku(), device.getDevice(), effect.effectStr);
            return true;
        }
        return false;
    }

    @Override
    public boolean applyColorEffect(Context context, @NonNull AbsDevice device, @NonNull EffectData.ColorEffect effect) {
        // Fails only when the settings JSON yields no BleIotExt; the effect itself is passed
        // through to the dialog unchecked.
        BleIotExt bleIotExt = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), BleIotExt.class);
        if (bleIotExt != null) {
            OpColorCommDialog4BleIot.show(context, bleIotExt.address, bleIotExt.bleName, bleIotExt.topic,
                device.getSku(), device.getDevice(), effect);
            return true;
        }

        return false;
    }
}
