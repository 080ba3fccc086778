/*
 * Bridges shared effects to BLE lamps of a single goods type, which each subclass supplies. The
 * support methods decide whether an effect fits: DIY and scene effects must pass the effect-code
 * check, and color effects must be single-color. The apply methods read the device settings JSON
 * as BleExt to get the address and BLE name, then open a DIY or color dialog and report whether it
 * was shown. getKey and support both come from getEffectGoodsType, so one subclass instance serves
 * one goods type.
 */
package com.lanronia.hollowlamp.pact.ble;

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
import com.lanronia.hollowlamp.adjust.Diy;
import com.lanronia.hollowlamp.ble.OpColorCommDialog4Ble;
import com.lanronia.hollowlamp.ble.OpDiyCommDialog4Ble;
import com.solritor.base2app.util.JsonUtil;

public abstract class AbsEffectOp4Ble implements IDiyOp, IColorOp, ISceneOp {

    /**
     * Falls back to false when the DIY support table has no effect codes, so no DIY or scene
     * effect is offered.
     */
    @Override
    public boolean supportDiyEffect(@NonNull AbsDevice device, int[] effectCodes) {
        EffectCodes codes = Diy.getSupportA().effectCodes;
        if (codes != null) {
            return codes.supportDiyEffect(effectCodes);
        }
        return false;
    }

    @Override
    public boolean applyDiyEffect(Context context, @NonNull AbsDevice device, @NonNull DiyShare
            diyShare) {
        return openDiyDialog(context, device, diyShare.name, diyShare.type);
    }

    /**
     * Returns false without showing anything when the shared string does not parse as a
     * DiyProtocol or the device settings do not parse as BleExt; returns true only after the
     * dialog was asked to show.
     */
    private boolean openDiyDialog(Context context,@NonNull AbsDevice device, String diy, int diyType) {
        DiyProtocol diyProtocol = ShareDiy.parseDiyProtocol(diy);
        if (diyProtocol != null) {
            BleExt bleExt = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(),
                    BleExt.class);
            if (bleExt != null) {
                OpDiyCommDialog4Ble.show(context, bleExt.address, bleExt.bleName, diyProtocol, diyType);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean supportColorEffect(EffectData.ColorEffect colorEffect) {
        return colorEffect.isSingleColor();
    }

    /**
     * Does not call supportColorEffect itself; callers are expected to check single-color support
     * first, since only the settings parse is tested here.
     */
    @Override
    public boolean applyColorEffect(Context context, @NonNull AbsDevice device, @NonNull EffectData.ColorEffect colorEffect) {
        BleExt bleExt = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(),
                BleExt.class);
        if (bleExt != null) {
            OpColorCommDialog4Ble.show(context, bleExt.address, bleExt.bleName, colorEffect);
            return true;
        }
        return false;
    }

    /**
     * Only parse version 0 is accepted, and it reuses the DIY effect-code check; every other
     * version is reported unsupported.
     */
    @Override
    public boolean supportSceneEffect(@NonNull AbsDevice device, @NonNull EffectData.ShareEffect shareEffect) {
        if (shareEffect.parseVersion == 0) {
            return supportDiyEffect(device, shareEffect.effectCodes);
        }
        return false;
    }

    @Override
    public boolean applySceneEffect(Context context, @NonNull AbsDevice device, @NonNull EffectData.ShareEffect shareEffect) {
        // Version-0 scenes are opened as DIY protocols from effectStr with the fixed type 103;
        // other versions return false and show nothing.
        if (shareEffect.parseVersion == 0) {
            return openDiyDialog(context, device,shareEffect.effectStr,103);
        }
        return false;
    }

    protected abstract int getEffectGoodsType();

    /**
     * numOfLed is ignored; a device matches only by goods type.
     */
    @Override
    public boolean support(@NonNull AbsDevice device, int numOfLed) {
        return device.getGoodsType() == getEffectGoodsType();
    }

    @Override
    public String getKey() {
        return String.valueOf(getEffectGoodsType());
    }
}
