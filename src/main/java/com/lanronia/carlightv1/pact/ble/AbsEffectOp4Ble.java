/*
 * Provides DIY, single-color and scene effect operations for devices whose goods type equals the
 * subclass's value, which also serves as the key. Each apply method parses the device settings
 * JSON into a BleExt. If that succeeds, it opens a BLE command dialog with the address and name,
 * and returns true only when a dialog is shown. Scene effects with parse version 0 are treated as
 * DIY data with share type 0x67; version 1 goes to the scene dialog.
 */
package com.lanronia.carlightv1.pact.ble;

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
import com.lanronia.carlightv1.adjust.Diy;
import com.lanronia.carlightv1.ble.OpColorCommDialog4Ble;
import com.lanronia.carlightv1.ble.OpDiyCommDialog4Ble;
import com.lanronia.carlightv1.ble.OpSceneCommDialog4Ble;
import com.lanronia.carlightv1.pact.Support;
import com.solritor.base2app.util.JsonUtil;

abstract class AbsEffectOp4Ble implements IDiyOp, IColorOp, ISceneOp {

    @Override
    public String getKey() {
        return String.valueOf(getSupportedGoodsType());
    }

    @Override
    public boolean support(@NonNull AbsDevice device, int sceneType) {
        // Ignores sceneType; only the goods type decides.
        return device.getGoodsType()==getSupportedGoodsType();
    }

    @Override
    public boolean applyDiyEffect(Context context, @NonNull AbsDevice device, @NonNull DiyShare diyShare) {
        return applyDiyProtocol(context, device, diyShare.name, diyShare.type);
    }

    @Override
    public boolean supportColorEffect(EffectData.ColorEffect colorEffect) {
        // Only single-color effects pass this check.
        return colorEffect.isSingleColor();
    }

    @Override
    public boolean applyColorEffect(Context context, @NonNull AbsDevice device, @NonNull EffectData.ColorEffect colorEffect) {
        BleExt bleExt = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), BleExt.class);
        if (bleExt != null) {
            OpColorCommDialog4Ble.showDialog(context, bleExt.address, bleExt.bleName, colorEffect);
            return true;
        }
        return false;
    }

    @Override
    public boolean supportSceneEffect(@NonNull AbsDevice device, @NonNull EffectData.ShareEffect shareEffect) {
        int parseVersion = shareEffect.parseVersion;
        // Version 0 carries DIY effect codes, so it is checked against the DIY support set.
        // Version 1 also needs a valid effect and a device whose pact code is not 1, which gives
        // version index 1. For example, pact code 6 with a valid version-1 effect gives true, and
        // any other version gives false.
        if (parseVersion == 0) {
            return supportDiyEffect(device, shareEffect.effectCodes);
        }
        if(!shareEffect.isValidEffect()){
            return false;
        }
        int versionIndex = Support.toVersionIndex(device.getPactCode());
        return parseVersion == 1 && versionIndex >= 1;
    }

    @Override
    public boolean applySceneEffect(Context context, @NonNull AbsDevice device, @NonNull EffectData.ShareEffect effect) {
        BleExt bleExt = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), BleExt.class);
        int parseVersion = effect.parseVersion;
        // Version 0 takes the DIY path with share type 0x67. Version 1 needs parsed settings to
        // show the scene dialog. Anything else returns false.
        if (parseVersion == 0) {
            return applyDiyProtocol(context, device, effect.effectStr, 0x67);
        }
        if (parseVersion == 1 && bleExt != null) {
            OpSceneCommDialog4Ble.showDialog(context, bleExt.address, bleExt.bleName, effect.effectStr);
            return true;
        }
        return false;
    }

    @Override
    public boolean supportDiyEffect(@NonNull AbsDevice device, int[] effectCodes) {
        // Uses the Diy module's effect code set; when that set is null, no DIY effect is
        // supported.
        EffectCodes codes = Diy.getSupport().effectCodes;
        if (codes != null) {
            return codes.supportDiyEffect(effectCodes);
        }
        return false;
    }

    /**
     * Returns false if the DIY text cannot be parsed or the device settings give no BleExt.
     * Otherwise it shows the DIY dialog with the given share type and returns true.
     */
    public boolean applyDiyProtocol(Context context, @NonNull AbsDevice device, String diy, int diyShareType) {
        DiyProtocol diyProtocol = ShareDiy.parseDiyProtocol(diy);
        if (diyProtocol != null) {
            BleExt bleExt = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), BleExt.class);
            if (bleExt != null) {
                OpDiyCommDialog4Ble.showDialog(context, bleExt.address, bleExt.bleName, diyProtocol, diyShareType);
                return true;
            }
        }
        return false;
    }

    /**
     * The goods type this op serves, also returned as its key.
     */
    protected abstract int getSupportedGoodsType();
}
