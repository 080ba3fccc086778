/*
 * Applies shared colour, DIY and scene effects to one device type by opening the matching control
 * dialog. Each apply path parses the device settings JSON into a BleIotExt to get the Bluetooth
 * address, name and topic. DIY shares, and scenes with parse version 0, go through
 * dispatchDiyEffect, which tries three DIY formats in turn. The support methods decide which
 * effects are offered, using the subclass goods type and a support flag built from versions, pact
 * code and sku.
 */
package com.lanronia.dreamcolorlightv2.pact.bleiot;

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
import com.lanronia.dreamcolorlightv2.adjust.Diy;
import com.lanronia.dreamcolorlightv2.iot.OpColorCommDialog4BleIot;
import com.lanronia.dreamcolorlightv2.iot.OpColorCommDialog4BleIotV1;
import com.lanronia.dreamcolorlightv2.iot.OpDiyCommDialog4BleIot;
import com.lanronia.dreamcolorlightv2.iot.OpDiyCommDialog4BleIotV1;
import com.lanronia.dreamcolorlightv2.iot.OpDiyCommDialog4BleIotV2;
import com.lanronia.dreamcolorlightv2.iot.OpSceneCommDialog4BleIot;
import com.lanronia.dreamcolorlightv2.iot.OpSceneCommDialog4BleIotV1;
import com.lanronia.dreamcolorlightv2.pact.Support;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JsonUtil;

abstract class AbsEffectOp4BleIot implements IDiyOp, IColorOp, ISceneOp {

    @Override
    public boolean support(@NonNull AbsDevice device, int type) {
        // Matching uses only the goods type; the type argument is ignored.
        return device.getGoodsType() == this.getGoodsType();
    }

    @Override
    public boolean applyColorEffect(Context context, @NonNull AbsDevice device, @NonNull EffectData.ColorEffect colorEffect) {
        BleIotExt bleIotExt = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), BleIotExt.class);
        if (null == bleIotExt) {
            return false;
        }
        // Here bk uses the device's own pact type and code, while dispatchDiyEffect uses the
        // values stored in the settings JSON.
        boolean bk = Support.isSupportedModel(device.getSku(), device.getGoodsType(), device.getPactType(), device.getPactCode());
        boolean colorV2 = Support.isBleVersionSupported(device.getVersionSoft(), device.getVersionHard());
        // Single-colour effects use the first dialog. Any other set, such as the 15-colour sets
        // accepted by supportColorEffect, uses the V1 dialog.
        if (colorEffect.isSingleColor()) {
            OpColorCommDialog4BleIot.showDialog(context
                    , bleIotExt.address, bleIotExt.bleName, bleIotExt.topic
                    , device.getSku(), device.getDevice(), colorEffect, bk, colorV2);
        } else {
            OpColorCommDialog4BleIotV1.showDialog(context
                    , bleIotExt.address, bleIotExt.bleName, bleIotExt.topic
                    , device.getSku(), device.getDevice(), colorEffect, bk, colorV2);
        }
        return true;
    }

    @Override
    public boolean applyDiyEffect(Context context, @NonNull AbsDevice device, @NonNull DiyShare diyShare) {
        // A DIY share passes its own type through as the channel type.
        return dispatchDiyEffect(context, device, diyShare.name, diyShare.colors, diyShare.type);
    }

    @Override
    public boolean applySceneEffect(Context context, @NonNull AbsDevice device, @NonNull EffectData.ShareEffect shareEffect) {
        BleIotExt bleIotExt = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), BleIotExt.class);
        // Version 0 is handled as a DIY effect with channel type 103. Versions 1, and 2 or 3, open
        // different scene dialogs, and any other version returns false. The settings null check
        // appears only in the later branches because dispatchDiyEffect parses the settings again
        // itself.
        if (shareEffect.parseVersion == 0) {
            return dispatchDiyEffect(context, device, shareEffect.effectStr, shareEffect.effectCodes, 103);
        } else if (shareEffect.parseVersion == 1) {
            if (bleIotExt == null) return false;
            OpSceneCommDialog4BleIot.launch(context, bleIotExt.address, bleIotExt.bleName
                    , bleIotExt.topic, device.getSku()
                    , device.getDevice()
                    , shareEffect.effectStr);
            return true;
        } else if (shareEffect.parseVersion == 2 || shareEffect.parseVersion == 3) {
            if (bleIotExt == null) return false;
            OpSceneCommDialog4BleIotV1.launch(context, bleIotExt.address, bleIotExt.bleName
                    , bleIotExt.topic, device.getSku()
                    , device.getDevice()
                    , shareEffect.effectStr);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Tries, in order, a DIY protocol, an RGBIC graffiti and a multi-controller template, all
     * parsed from effectStr. The first format that parses and has readable device settings opens
     * its dialog and returns true. When the settings do not parse, each step falls through, so the
     * result is false. effectCodes is used only by the template step.
     */
    private boolean dispatchDiyEffect(Context context, @NonNull AbsDevice device, String effectStr, int[] effectCodes, int channelType) {
        DiyProtocol diyProtocol = ShareDiy.parseDiyProtocol(effectStr);
        if (null != diyProtocol) {
            BleIotExt bleIotExt = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), BleIotExt.class);
            if (null != bleIotExt) {
                int pact = bleIotExt.pactType;
                int code = bleIotExt.pactCode;
                // Unlike applyColorEffect, this step takes the pact type and code from the
                // settings JSON.
                boolean supported = Support.isSupportedModel(device.getSku(), device.getGoodsType(), pact, code);
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("AbsEffectOp4BleIot", "applyDiyEffect() " + "" + "bk = " + supported + " ; pactType = " + pact + " ; pactCode = " + code);
                }
                OpDiyCommDialog4BleIot.showDialog(context, bleIotExt.address, bleIotExt.bleName
                        , bleIotExt.topic, device.getSku(), device.getDevice(), diyProtocol, supported, channelType);
                return true;
            }
        }
        DiyGraffitiV2 graffitiV2 = ShareDiy.parseDiyGraffit4Rgbic(effectStr);
        if (null != graffitiV2) {
            BleIotExt bleIotExt = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), BleIotExt.class);
            if (null != bleIotExt) {
                // The graffiti is resized to the stored ic value. If that fails, false is returned
                // at once, and the template step is not tried.
                if (!graffitiV2.resize(bleIotExt.ic)) return false;
                OpDiyCommDialog4BleIotV2.launch(context, bleIotExt.address, bleIotExt.bleName
                        , bleIotExt.topic, device.getSku(), device.getDevice(), graffitiV2, channelType);
                return true;
            }
        }
        AbsMultipleControllerV14DiyTemplate templateController = ScenesOp.createDiyController(effectCodes, effectStr);
        if (null != templateController) {
            BleIotExt bleIotExt = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), BleIotExt.class);
            if (null != bleIotExt) {
                OpDiyCommDialog4BleIotV1.showDialog(context, bleIotExt.address, bleIotExt.bleName
                        , bleIotExt.topic, device.getSku(), device.getDevice(), templateController, channelType);
                return true;
            }
        }
        return false;
    }

    protected abstract int getGoodsType();

    @Override
    public String getKey() {
        // The key is the goods type as a decimal string; for example, goods type 42 gives "42".
        return String.valueOf(getGoodsType());
    }

    @Override
    public boolean supportColorEffect(EffectData.ColorEffect colorEffect) {
        // Only sets of exactly 1 or 15 colours are accepted; a 7-colour set returns false.
        if (colorEffect.colorSet.length == 1 || colorEffect.colorSet.length == 15) return true;
        return false;
    }

    @Override
    public boolean supportDiyEffect(@NonNull AbsDevice device, int[] codes) {
        // Builds the support flag from goods type, versions, pact code and sku, then asks Diy for
        // the effect codes allowed at that flag. Null codes mean the device has no DIY support.
        EffectCodes effectCodes = Diy.getSupport(Support.getSupportFlag(
                device.getGoodsType()
                , device.getVersionSoft()
                , device.getVersionHard()
                , device.getPactCode(), device.getSku())).effectCodes;
        if (null != effectCodes) return effectCodes.supportDiyEffect(codes);
        return false;
    }

    @Override
    public boolean supportSceneEffect(@NonNull AbsDevice device, @NonNull EffectData.ShareEffect shareEffect) {
        // Version 0 scenes are plain DIY codes, so they are checked like DIY before the validity
        // test.
        if (shareEffect.parseVersion == 0) return supportDiyEffect(device, shareEffect.effectCodes);
        if (!shareEffect.isValidEffect()) return false;
        int supportType = Support.getSupportFlag(
                device.getGoodsType()
                , device.getVersionSoft()
                , device.getVersionHard()
                , device.getPactCode(), device.getSku());
        // Versions 1 and 2 need a flag of at least 1, and version 3 needs at least 2. For example,
        // flag 1 allows version 2 but not version 3.
        if (shareEffect.parseVersion == 1 || shareEffect.parseVersion == 2) {
            return supportType >= 1;
        } else if (shareEffect.parseVersion == 3) {
            return supportType >= 2;
        } else {
            return false;
        }
    }
}
