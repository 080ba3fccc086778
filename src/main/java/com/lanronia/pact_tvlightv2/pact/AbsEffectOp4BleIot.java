/*
 * Handles the DIY, color and scene sharing features for one goods type, which subclasses supply.
 * The support checks filter by goods type, color count or parse version. Each apply call parses
 * BleIotExt from the device settings JSON. It then opens the matching dialog with the address, BLE
 * name, topic, sku and device id. Apply calls return true once a dialog is shown. They return
 * false when the settings or the DIY protocol cannot be parsed, or the effect version is not
 * handled.
 */
package com.lanronia.pact_tvlightv2.pact;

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
import com.lanronia.pact_tvlightv2.adjust.Diy;
import com.lanronia.pact_tvlightv2.iot.OpColorCommDialog4BleIot;
import com.lanronia.pact_tvlightv2.iot.OpDiyCommDialog4BleIot;
import com.solritor.base2app.util.JsonUtil;

abstract class AbsEffectOp4BleIot implements IDiyOp, IColorOp, ISceneOp {
    protected abstract int getGoodsType();

    @Override
    public String getKey() {
        // The registry key is the goods type as text, so goods type 24 gives "24".
        return String.valueOf(getGoodsType());
    }

    @Override
    public boolean support(@NonNull AbsDevice device, int version) {
        // The version argument is ignored; only the goods type has to match.
        return device.getGoodsType() == getGoodsType();
    }

    @Override
    public boolean supportColorEffect(EffectData.ColorEffect colorEffect) {
        // Only color sets of exactly 1 or 15 entries are accepted, so a set of 2 or 16 is
        // rejected.
        return 1 == colorEffect.colorSet.length || 15 == colorEffect.colorSet.length;
    }

    @Override
    public boolean applyColorEffect(Context context, @NonNull AbsDevice device, @NonNull EffectData.ColorEffect colorEffect) {
        // If the settings JSON yields no BleIotExt, no dialog is shown and false is returned.
        BleIotExt bleIotExt = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), BleIotExt.class);
        if (null != bleIotExt) {
            OpColorCommDialog4BleIot.showColorDialog(context, bleIotExt.address, bleIotExt.bleName, bleIotExt.topic, device.getSku(), device.getDevice(), colorEffect);
            return true;
        }
        return false;
    }

    @Override
    public boolean supportDiyEffect(@NonNull AbsDevice device, int[] codes) {
        // Returns false when the current Diy support defines no effect codes at all.
        EffectCodes effectCodes = Diy.getSupport().effectCodes;
        return null == effectCodes ? false : effectCodes.supportDiyEffect(codes);
    }

    @Override
    public boolean applyDiyEffect(Context context, @NonNull AbsDevice device, @NonNull DiyShare diyShare) {
        return applyDiyProtocol(context, device, diyShare.name, diyShare.type);
    }

    @Override
    public boolean supportSceneEffect(@NonNull AbsDevice device, @NonNull EffectData.ShareEffect shareEffect) {
        // Only parse version 0 is supported. For it, the check reuses the DIY code check on the
        // shared effect codes.
        if (0 == shareEffect.parseVersion)
            return supportDiyEffect(device, shareEffect.effectCodes);
        return false;
    }

    @Override
    public boolean applySceneEffect(Context context, @NonNull AbsDevice device, @NonNull EffectData.ShareEffect shareEffect) {
        // A version 0 scene string is handled as DIY protocol text and passed on with protocol
        // type 103.
        if (0 == shareEffect.parseVersion)
            return applyDiyProtocol(context, device, shareEffect.effectStr, 103);
        return false;
    }

    private boolean applyDiyProtocol(Context context, @NonNull AbsDevice device, String diyName, int ptType) {
        // The dialog opens only if both the DIY parse and the settings parse succeed; if either
        // fails, the result is false.
        DiyProtocol diyProtocol = ShareDiy.parseDiyProtocol(diyName);
        if (null != diyProtocol) {
            BleIotExt bleIotExt = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), BleIotExt.class);
            if (null != bleIotExt) {
                OpDiyCommDialog4BleIot.showDiyDialog(context, bleIotExt.address, bleIotExt.bleName, bleIotExt.topic, device.getSku(), device.getDevice(), diyProtocol, ptType);
                return true;
            }
        }
        return false;
    }
}
