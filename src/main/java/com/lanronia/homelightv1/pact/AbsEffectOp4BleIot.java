/*
 * Color, DIY and scene sharing operations for every device whose goods type equals a code supplied
 * by subclasses. Each apply path parses BleIotExt from the device's settings JSON and opens a
 * command dialog with the stored address, BLE name and topic. It returns false when the settings
 * or the effect string do not parse. Colors are limited to single-color effects, and DIY and scene
 * support depends on the effect codes from Diy's support data. Scenes are accepted only at parse
 * version 0.
 */
package com.lanronia.homelightv1.pact;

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
import com.lanronia.homelightv1.adjust.Diy;
import com.lanronia.homelightv1.iot.OpColorCommDialog4BleIot;
import com.lanronia.homelightv1.iot.OpDiyCommDialog4BleIot;
import com.solritor.base2app.util.JsonUtil;

abstract class AbsEffectOp4BleIot implements IDiyOp, IColorOp, ISceneOp {

    protected abstract int getGoodsTypeCode();

    @Override
    public boolean support(@NonNull AbsDevice device, int account) {
        // Only the goods type decides support; the account argument is ignored.
        return device.getGoodsType()==getGoodsTypeCode();
    }

    @Override
    public String getKey() {
        // The key is the goods type code in decimal, so code 16 gives "16".
        return String.valueOf(getGoodsTypeCode());
    }

    @Override
    public boolean supportColorEffect(EffectData.ColorEffect colorEffect) {
        return colorEffect.isSingleColor();
    }

    @Override
    public boolean applyColorEffect(Context context, @NonNull AbsDevice device, @NonNull EffectData.ColorEffect colorEffect) {
        String settings = device.getDeviceExt().getDeviceSettings();
        // A null result covers both missing and unparsable settings, and the caller is then told
        // the effect was not applied.
        BleIotExt ext = JsonUtil.fromJson(settings, BleIotExt.class);
        if (ext != null) {
            OpColorCommDialog4BleIot.show(context, ext.address, ext.bleName, ext.topic, device.getSku(), device.getDevice(), colorEffect);
            return true;
        }
        return false;
    }

    @Override
    public boolean supportDiyEffect(@NonNull AbsDevice device, int[] effectCodes) {
        // With no effect code table, no DIY effect is supported.
        EffectCodes codes = Diy.getDiySupport().effectCodes;
        return codes != null && codes.supportDiyEffect(effectCodes);
    }

    @Override
    public boolean applyDiyEffect(Context context, @NonNull AbsDevice device, @NonNull DiyShare share) {
        return showDiyDialog(context, device, share.name, share.type);
    }

    @Override
    public boolean supportSceneEffect(@NonNull AbsDevice device, @NonNull EffectData.ShareEffect shareEffect) {
        // Any parse version other than 0 is rejected here and in applySceneEffect, so the two
        // always agree.
        if (shareEffect.parseVersion == 0) {
            return supportDiyEffect(device, shareEffect.effectCodes);
        }
        return false;
    }

    @Override
    public boolean applySceneEffect(Context context, @NonNull AbsDevice device, @NonNull EffectData.ShareEffect shareEffect) {
        if (shareEffect.parseVersion == 0) {
            // The scene's effect string is parsed as a DIY protocol and sent with the fixed
            // control value 103, where DIY shares pass their own share.type.
            return showDiyDialog(context, device, shareEffect.effectStr, 103);
        }
        return false;
    }

    /**
     * The effect string is parsed before the settings, and true is returned only once the dialog
     * has been shown.
     */
    private boolean showDiyDialog(Context context, @NonNull AbsDevice device, String str, int ctl) {

        DiyProtocol protocol = ShareDiy.parseDiyProtocol(str);
        if (protocol == null) {
            return false;
        }
        String settings = device.getDeviceExt().getDeviceSettings();
        BleIotExt ext = JsonUtil.fromJson(settings, BleIotExt.class);
        if (ext == null) {
            return false;
        }
        OpDiyCommDialog4BleIot.show(context, ext.address, ext.bleName, ext.topic, device.getSku(), device.getDevice(), protocol, ctl);
        return true;
    }
}
