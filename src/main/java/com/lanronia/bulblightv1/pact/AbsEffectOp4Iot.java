/*
 * Lets shared color, DIY and scene effects be applied to a Wi-Fi bulb by opening an IoT command
 * dialog aimed at the device's topic. A subclass picks one goods type, and both support and getKey
 * come from it, so one op answers for one goods type. The topic is read on each apply by parsing
 * the device settings JSON as IotExt, and when that parse gives null the apply methods return
 * false and show nothing. DIY and scene payloads both go through sendDiyEffect, which first parses
 * the text into a DiyProtocol.
 */
package com.lanronia.bulblightv1.pact;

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
import com.lanronia.base2light.ac.diy.v1.EffectCodes;
import com.lanronia.bulblightv1.adjust.Diy;
import com.lanronia.bulblightv1.iot.OpColorCommDialog4Iot;
import com.lanronia.bulblightv1.iot.OpDiyCommDialog4Iot;
import com.solritor.base2app.util.JsonUtil;

abstract class AbsEffectOp4Iot implements IDiyOp, IColorOp, ISceneOp {
    /**
     * Goods type this op serves: support compares it with the device's goods type, and getKey
     * turns it into the registration key.
     */
    protected abstract int getEffectGoodsType();

    @Override
    public boolean support(@NonNull AbsDevice device, int save) {
        return device.getGoodsType() == getEffectGoodsType();
    }

    @Override
    public boolean supportColorEffect(EffectData.ColorEffect colorEffect) {
        // Only single-color effects are accepted; any other color effect gets false.
        return colorEffect.isSingleColor();
    }

    @Override
    public boolean applyColorEffect(Context context, @NonNull AbsDevice device, @NonNull EffectData.ColorEffect colorEffect) {
        IotExt iotExt = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), IotExt.class);
        if (null != iotExt) {
            OpColorCommDialog4Iot.showDialog(context, device.getSku(), device.getDevice(), iotExt.topic, colorEffect);
            return true;
        }
        return false;
    }

    @Override
    public String getKey() {
        return String.valueOf(getEffectGoodsType());
    }

    @Override
    public boolean supportDiyEffect(@NonNull AbsDevice device, int[] supportTypes) {
        // DIY support is decided by the bulb's configured effect codes, not by the device
        // argument, and with no codes configured nothing is supported.
        EffectCodes effectCodes = Diy.getSupport().effectCodes;
        if (null != effectCodes) {
            return effectCodes.supportDiyEffect(supportTypes);
        }
        return false;
    }

    @Override
    public boolean applyDiyEffect(Context context, @NonNull AbsDevice device, @NonNull DiyShare diyShare) {
        return sendDiyEffect(context, device, diyShare.name, diyShare.type);
    }

    @Override
    public boolean supportSceneEffect(@NonNull AbsDevice device, @NonNull EffectData.ShareEffect shareEffect) {
        // Only scenes with parse version 0 are handled, and their effect codes go through the same
        // DIY check.
        if (shareEffect.parseVersion == 0) {
            return supportDiyEffect(device, shareEffect.effectCodes);
        }
        return false;
    }

    @Override
    public boolean applySceneEffect(Context context, @NonNull AbsDevice device, @NonNull EffectData.ShareEffect shareEffect) {
        if (shareEffect.parseVersion == 0) {
            // Scene text is sent as a DIY protocol with source 103, while DIY shares pass their
            // own type as the source.
            return sendDiyEffect(context, device, shareEffect.effectStr, 103);
        }
        return false;
    }


    /**
     * Returns true only when the effect text parses and the device settings yield an IotExt;
     * either failure gives false and no dialog.
     */
    private boolean sendDiyEffect(Context context, @NonNull AbsDevice device, String effectStr, int source) {
        DiyProtocol diyProtocol = ShareDiy.parseDiyProtocol(effectStr);
        if (null != diyProtocol) {
            IotExt iotExt = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), IotExt.class);
            if (null != iotExt) {
                OpDiyCommDialog4Iot.showDialog(context, device.getSku(), device.getDevice(), iotExt.topic, diyProtocol, source);
                return true;
            }
        }
        return false;
    }
}
