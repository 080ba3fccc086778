/*
 * Bridges shared colour, DIY and scene effects to BLE dialogs for one goods type. A subclass
 * supplies that goods type code. Each apply path reads the light's BLE address and name from the
 * device settings JSON and opens the matching dialog. Each support check screens an effect before
 * it is applied: colour effects must be single-colour, and DIY and scene effects must use effect
 * codes the Diy singleton accepts.
 */
package com.lanronia.bulblightv2.pact;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2light.ac.club.EffectData;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ac.diy.DiyShare;
import com.lanronia.base2light.ac.diy.IColorOp;
import com.lanronia.base2light.ac.diy.IDiyOp;
import com.lanronia.base2light.ac.diy.ISceneOp;
import com.lanronia.base2light.ac.diy.local.ShareDiy;
import com.lanronia.base2light.ac.diy.v1.EffectCodes;
import com.lanronia.bulblightv2.adjust.Diy;
import com.lanronia.bulblightv2.ble.OpColorCommDialog4Ble;
import com.lanronia.bulblightv2.ble.OpDiyCommDialog4Ble;
import com.solritor.base2app.util.JsonUtil;

abstract class AbsEffectOp4Ble implements IDiyOp, IColorOp, ISceneOp {
    /**
     * Needs both a parseable DIY protocol and BLE settings before opening the DIY dialog. It
     * returns false if either comes back null, so the caller knows nothing was sent.
     */
    private boolean applyDiyProtocol(Context context, @NonNull AbsDevice device,
                                     String effectStr, int source) {

        final DiyProtocol protocol = ShareDiy.parseDiyProtocol(effectStr);
        if (protocol != null) {
            DeviceExtMode deviceExt = device.getDeviceExt();
            // Device settings hold a JSON form of BleExt, which carries the address and BLE name
            // the dialog targets.
            BleExt bleExt = JsonUtil.fromJson(deviceExt.getDeviceSettings(), BleExt.class);
            if (bleExt != null) {
                String addr = bleExt.address;
                String bleName = bleExt.bleName;
                OpDiyCommDialog4Ble.showDialog(context, addr, bleName, protocol, source);
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean applyColorEffect(Context context, @NonNull AbsDevice device, @NonNull EffectData.ColorEffect colorEffect) {
        DeviceExtMode deviceExt = device.getDeviceExt();
        BleExt bleExt = JsonUtil.fromJson(deviceExt.getDeviceSettings(), BleExt.class);
        if (bleExt != null) {
            String addr = bleExt.address;
            String bleName = bleExt.bleName;
            OpColorCommDialog4Ble.showDialog(context, addr, bleName, colorEffect);
            return true;
        }
        return false;
    }

    @Override
    public boolean applyDiyEffect(Context context, @NonNull AbsDevice device, @NonNull DiyShare diyShare) {
        // The share's name is the effect string to parse, and its type is passed on as the dialog
        // source.
        return applyDiyProtocol(context, device, diyShare.name, diyShare.type);
    }

    @Override
    public boolean applySceneEffect(Context context, @NonNull AbsDevice device, @NonNull EffectData.ShareEffect sceneShare) {
        // Only parseVersion 0 scenes are handled. They are applied as DIY protocols with the fixed
        // source 103, and any other version returns false.
        if (sceneShare.parseVersion == 0) {
            return applyDiyProtocol(context, device, sceneShare.effectStr, 103);
        }
        return false;
    }

    @Override
    public String getKey() {
        // The goods type code as a string, e.g. 20 becomes "20".
        return String.valueOf(getGoodsTypeCode());
    }

    protected abstract int getGoodsTypeCode();

    @Override
    public boolean support(@NonNull AbsDevice device, int requestCode) {
        // Matching is by goods type alone; requestCode does not affect the result.
        return device.getGoodsType() == getGoodsTypeCode();
    }

    @Override
    public boolean supportColorEffect(EffectData.ColorEffect colorEffect) {
        // Only single-colour effects are accepted, because applyColorEffect uses the colour
        // dialog.
        return colorEffect.isSingleColor();
    }

    @Override
    public boolean supportDiyEffect(@NonNull AbsDevice device, int[] effects) {
        // Effect codes come from the Diy singleton; while it has none, every DIY effect is
        // rejected.
        EffectCodes diyEffect = Diy.getInstance().effectCodes;
        if (diyEffect != null) {
            return diyEffect.supportDiyEffect(effects);
        }
        return false;
    }

    @Override
    public boolean supportSceneEffect(@NonNull AbsDevice device, @NonNull EffectData.ShareEffect sceneShare) {
        // Mirrors applySceneEffect: a version 0 scene is supported when its effect codes pass the
        // DIY check.
        if (sceneShare.parseVersion == 0) {
            return supportDiyEffect(device, sceneShare.effectCodes);
        }
        return false;
    }
}
