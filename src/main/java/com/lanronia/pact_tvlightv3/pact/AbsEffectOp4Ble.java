/*
 * Base class that applies shared effects to a BLE light of one goods type: color effects, DIY
 * effects and version-0 scene effects. Each apply method reads the device's BLE address and name
 * from its settings JSON as a BleExt and opens the matching OpColorCommDialog4Ble or
 * OpDiyCommDialog4Ble dialog. When those settings can't be parsed it opens nothing and returns
 * false. Subclasses only supply getSupportedGoodsType, which drives both support and getKey.
 */
package com.lanronia.pact_tvlightv3.pact;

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
import com.lanronia.pact_tvlightv3.adjust.Diy;
import com.lanronia.pact_tvlightv3.ble.OpColorCommDialog4Ble;
import com.lanronia.pact_tvlightv3.ble.OpDiyCommDialog4Ble;
import com.solritor.base2app.util.JsonUtil;

abstract class AbsEffectOp4Ble implements IDiyOp, IColorOp, ISceneOp {

    /**
     * Returns true only when the effect string parses as a DiyProtocol and the settings parse as a
     * BleExt; otherwise no dialog opens.
     */
    private boolean launchDiyDialog(Context context, @NonNull AbsDevice device, String effect, int srcType) {
        DiyProtocol diyProtocol = ShareDiy.parseDiyProtocol(effect);
        if (diyProtocol != null) {
            BleExt ext = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), BleExt.class);
            if(ext!=null){
                OpDiyCommDialog4Ble.showDialog(context, ext.address, ext.bleName, diyProtocol, srcType);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean applyColorEffect(Context context, @NonNull AbsDevice device, @NonNull EffectData.ColorEffect effect) {
        BleExt ext = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), BleExt.class);
        if(ext!=null){
            OpColorCommDialog4Ble.showDialog(context, ext.address, ext.bleName, effect);
            return true;
        }
        return false;
    }

    @Override
    public boolean applyDiyEffect(Context context, @NonNull AbsDevice device, @NonNull DiyShare share) {
        return launchDiyDialog(context, device, share.name, share.type);
    }

    @Override
    public boolean applySceneEffect(Context context, @NonNull AbsDevice device, @NonNull EffectData.ShareEffect effect) {
        // Only parseVersion 0 is handled; its effect string goes through the DIY path with source
        // type 103, and any other version returns false.
        if (effect.parseVersion == 0) {
            return launchDiyDialog(context, device, effect.effectStr, 103);
        }
        return false;
    }

    @Override
    public String getKey() {
        return String.valueOf(getSupportedGoodsType());
    }

    /**
     * srcType is ignored; only the goods type decides.
     */
    @Override
    public boolean support(@NonNull AbsDevice device, int srcType) {
        return device.getGoodsType() == getSupportedGoodsType();
    }

    @Override
    public boolean supportColorEffect(EffectData.ColorEffect effectData) {
        // Accepts one or two colors; any other count, including zero, is rejected.
        int len = effectData.colorSet.length;
        return len == 1 || len == 2;
    }

    @Override
    public boolean supportDiyEffect(@NonNull AbsDevice device, int[] diyEffectCodes) {
        // Checks the codes against the effect codes of Diy.getSupport(); when that has none, every
        // DIY effect is refused.
        EffectCodes effectCodes = Diy.getSupport().effectCodes;
        return effectCodes != null && effectCodes.supportDiyEffect(diyEffectCodes);
    }

    @Override
    public boolean supportSceneEffect(@NonNull AbsDevice device, @NonNull EffectData.ShareEffect share) {
        if (share.parseVersion == 0) {
            return supportDiyEffect(device, share.effectCodes);
        }
        return false;
    }

    protected abstract int getSupportedGoodsType();
}
