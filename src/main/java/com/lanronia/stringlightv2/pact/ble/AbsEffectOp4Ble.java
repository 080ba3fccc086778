/*
 * Applies shared color, DIY and scene effects to a Bluetooth light. It reads the light's bind data
 * from the device settings JSON and opens the matching command dialog with that address and name.
 * The support checks decide which effects are offered: the device must match the subclass's goods
 * type, colors must be single, DIY codes must be in the global support list, and scenes depend on
 * their parse version. With no bind record, every apply method returns false without opening a
 * dialog.
 */
package com.lanronia.stringlightv2.pact.ble;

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
import com.lanronia.stringlightv2.adjust.Diy;
import com.lanronia.stringlightv2.ble.OpColorCommDialog4Ble;
import com.lanronia.stringlightv2.ble.OpDiyCommDialog4Ble;
import com.lanronia.stringlightv2.ble.OpSceneCommDialog4Ble;
import com.lanronia.stringlightv2.pact.BleBindExt;
import com.lanronia.stringlightv2.pact.Support;
import com.solritor.base2app.util.JsonUtil;

abstract class AbsEffectOp4Ble implements IDiyOp, IColorOp, ISceneOp {

    /**
     * Returns false when the name does not parse to a DIY protocol or the settings hold no bind
     * data; otherwise the dialog receives the caller's type and whether Support accepts the bound
     * pact type and code for this sku and goods type.
     */
    private boolean applyDiyProtocol(Context context, @NonNull AbsDevice device, String name, int type) {
        DiyProtocol diyProtocol = ShareDiy.parseDiyProtocol(name);
        if (null != diyProtocol) {
            DeviceExtMode deviceExt = device.getDeviceExt();
            BleBindExt ext = JsonUtil.fromJson(deviceExt.getDeviceSettings(), BleBindExt.class);
            if (null == ext) {
                return false;
            }
            boolean verSupport = Support.isVersionSupported(device.getSku(), device.getGoodsType(), ext.pactType, ext.pactCode);

            OpDiyCommDialog4Ble.showDiyDialog(context, ext.address, ext.bleName, diyProtocol, verSupport, type);
            return true;
        }
        return false;
    }

    @Override
    public boolean applyColorEffect(Context context, @NonNull AbsDevice device, @NonNull EffectData.ColorEffect colorEffect) {
        DeviceExtMode deviceExt = device.getDeviceExt();
        BleBindExt ext = JsonUtil.fromJson(deviceExt.getDeviceSettings(), BleBindExt.class);
        if (null == ext) {
            return false;
        }
        OpColorCommDialog4Ble.showColorDialog(context, ext.address, ext.bleName, colorEffect);
        return true;
    }

    @Override
    public boolean applyDiyEffect(Context context, @NonNull AbsDevice device, @NonNull DiyShare diyShare) {
        return applyDiyProtocol(context, device, diyShare.name, diyShare.type);
    }

    @Override
    public boolean applySceneEffect(Context context, @NonNull AbsDevice device, @NonNull EffectData.ShareEffect shareEffect) {
        DeviceExtMode deviceExt = device.getDeviceExt();
        BleBindExt ext = JsonUtil.fromJson(deviceExt.getDeviceSettings(), BleBindExt.class);

        // Version 0 carries a DIY string and goes through applyDiyProtocol with type 103, which
        // parses the settings again; version 1 opens the scene dialog; any other version returns
        // false.
        int parseVersion = shareEffect.parseVersion;
        if (parseVersion == 0) {
            return applyDiyProtocol(context, device, shareEffect.effectStr, 103);
        } else if (parseVersion == 1) {
            if (null == ext) {
                return false;
            }
            OpSceneCommDialog4Ble.showSceneDialog(context, ext.address, ext.bleName, shareEffect.effectStr);
            return true;
        }
        return false;
    }

    @Override
    public String getKey() {
        // The key is the goods type as text; for example, 2 gives "2".
        return String.valueOf(getGoodsType());
    }

    protected abstract int getGoodsType();

    @Override
    public boolean support(@NonNull AbsDevice device, int type) {
        // Only the goods type decides; type is ignored.
        return device.getGoodsType() == getGoodsType();
    }

    @Override
    public boolean supportColorEffect(EffectData.ColorEffect colorEffect) {
        return colorEffect.isSingleColor();
    }

    @Override
    public boolean supportDiyEffect(@NonNull AbsDevice device, int[] codes) {
        // Uses the global DIY support list rather than the device; with no list there is no DIY
        // support.
        EffectCodes effectCodes = Diy.getSupport().effectCodes;
        if (null == effectCodes) return false;
        return effectCodes.supportDiyEffect(codes);
    }

    @Override
    public boolean supportSceneEffect(@NonNull AbsDevice device, @NonNull EffectData.ShareEffect shareEffect) {
        // Version 0 scenes are judged as DIY codes. Others need a valid effect, parse version 1
        // and a support status of at least 1 for the device's software version, pact code and sku;
        // for example, version 2 with valid data is refused.
        int parseVersion = shareEffect.parseVersion;
        if (parseVersion == 0) {
            return supportDiyEffect(device, shareEffect.effectCodes);
        }
        if (!shareEffect.isValidEffect()) {
            return false;
        }
        int support = Support.getSupportStatus(device.getVersionSoft(), device.getPactCode(), device.getSku());
        return parseVersion == 1 && support >= 1;
    }
}
