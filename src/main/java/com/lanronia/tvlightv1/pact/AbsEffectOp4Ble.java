/*
 * Implements the DIY, color and scene effect operations for one BLE goods type, and subclasses
 * supply only getGoodsType. Each apply method reads the device's settings JSON into a BleExt to
 * get the address and name, opens a BLE command dialog and returns true. It returns false when
 * that JSON or the effect string cannot be parsed. The support methods decide beforehand which
 * effects the op accepts: single colors, DIY codes listed in the shared Diy support table, and
 * scenes whose parseVersion is 0.
 */
package com.lanronia.tvlightv1.pact;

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
import com.lanronia.tvlightv1.adjust.Diy;
import com.lanronia.tvlightv1.ble.OpColorCommDialog4Ble;
import com.lanronia.tvlightv1.ble.OpDiyCommDialog4Ble;
import com.solritor.base2app.util.JsonUtil;

abstract class AbsEffectOp4Ble implements IDiyOp, IColorOp, ISceneOp {

    /**
     * Shared by the DIY and scene paths. The effect string must parse into a DiyProtocol and the
     * settings must yield a BleExt, or no dialog is shown. The type is passed to the dialog
     * unchanged.
     */
    private boolean applyDiy(Context context, @NonNull AbsDevice absDevice, String effect, int type) {
        DiyProtocol protocol = ShareDiy.parseDiyProtocol(effect);
        if (protocol != null) {
            BleExt bleExt = JsonUtil.fromJson(absDevice.getDeviceExt().getDeviceSettings(), BleExt.class);
            if (bleExt != null) {
                OpDiyCommDialog4Ble.show(context, bleExt.address, bleExt.bleName, protocol, type);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean applyColorEffect(Context context, @NonNull AbsDevice absDevice, @NonNull EffectData.ColorEffect colorEffect) {
        BleExt bleExt = JsonUtil.fromJson(absDevice.getDeviceExt().getDeviceSettings(), BleExt.class);
        if (bleExt != null) {
            OpColorCommDialog4Ble.show(context, bleExt.address, bleExt.bleName, colorEffect);
            return true;
        }
        return false;
    }

    @Override
    public boolean applyDiyEffect(Context context, @NonNull AbsDevice absDevice, @NonNull DiyShare diyShare) {
        // The share's name field is the string parsed as the DIY protocol.
        return applyDiy(context, absDevice, diyShare.name, diyShare.type);
    }

    @Override
    public boolean applySceneEffect(Context context, @NonNull AbsDevice absDevice, @NonNull EffectData.ShareEffect shareEffect) {
        // Only parseVersion 0 scenes are handled, as DIY strings sent with type 103; any other
        // version is refused with false.
        if (shareEffect.parseVersion == 0) {
            return applyDiy(context, absDevice, shareEffect.effectStr, 103);
        }
        return false;
    }

    @Override
    public String getKey() {
        return String.valueOf(getGoodsType());
    }

    @Override
    public boolean support(@NonNull AbsDevice absDevice, int goodsType) {
        // The goodsType argument is not consulted; only the device's own goods type is compared
        // with the subclass value.
        if (absDevice.getGoodsType() == getGoodsType()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean supportColorEffect(EffectData.ColorEffect colorEffect) {
        return colorEffect.isSingleColor();
    }

    @Override
    public boolean supportDiyEffect(@NonNull AbsDevice absDevice, int[] diyInts) {
        // The device argument is not consulted either. The answer depends only on the codes in the
        // global Diy support table, and a missing table means no support.
        EffectCodes effectCodes = Diy.getSupport().effectCodes;
        if (effectCodes != null && effectCodes.supportDiyEffect(diyInts)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean supportSceneEffect(@NonNull AbsDevice absDevice, @NonNull EffectData.ShareEffect shareEffect) {
        if (shareEffect.parseVersion == 0) {
            return supportDiyEffect(absDevice, shareEffect.effectCodes);
        }
        return false;
    }

    protected abstract int getGoodsType();
}
