/*
 * Applies shared light effects (solid colors or color sets, DIY effects and shared scenes) to a
 * BLE device of one goods type, and reports whether a device can take them. Each apply path parses
 * the device's settings JSON into a BleExt to get the BLE address and name, then opens the
 * matching communication dialog with them. If the settings do not parse, nothing is launched and
 * false is returned. DIY shares and version-0 scenes both go through dispatchDiyEffect. Subclasses
 * supply only the goods type, which also forms the key and the device match.
 */
package com.lanronia.barelightv1.pact;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanronia.barelightv1.adjust.Diy;
import com.lanronia.barelightv1.ble.OpColorCommDialog4Ble;
import com.lanronia.barelightv1.ble.OpDiyCommDialog4Ble;
import com.lanronia.barelightv1.ble.OpDiyCommDialog4BleV1;
import com.lanronia.barelightv1.ble.OpDiyCommDialog4BleV2;
import com.lanronia.barelightv1.ble.OpSceneCommDialog4Ble;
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
import com.solritor.base2app.util.JsonUtil;

abstract class AbsEffectOp4Ble implements IDiyOp, IColorOp, ISceneOp {
    /**
     * The firmware check is passed to the color dialog, and it runs even when the settings fail to
     * parse and false is returned.
     */
    @Override
    public boolean applyColorEffect(Context context, @NonNull AbsDevice device, @NonNull EffectData.ColorEffect colorEffect) {
        BleExt bleExt = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), BleExt.class);
        boolean isFirmwareUpdatable = Support.isNewFirmware(device.getVersionSoft(),device.getVersionHard());
        if (bleExt != null) {
            OpColorCommDialog4Ble.launch(context, bleExt.address, bleExt.bleName, colorEffect, isFirmwareUpdatable);
            return true;
        }
        return false;
    }

    /**
     * DIY shares pass their own type to the dialog, while version-0 scenes always pass 0.
     */
    @Override
    public boolean applyDiyEffect(Context context, @NonNull AbsDevice device, @NonNull DiyShare share) {
        return dispatchDiyEffect(context,device,share.name,share.colors,share.type);
    }

    /**
     * Version 0 carries a DIY-style string plus effect codes and is dispatched like a DIY share;
     * versions 1 to 3 go to the scene dialog as a whole; any other version returns false.
     */
    @Override
    public boolean applySceneEffect(Context context, @NonNull AbsDevice device, @NonNull EffectData.ShareEffect shareEffect) {
        if (shareEffect.parseVersion == 0) {
            return dispatchDiyEffect(context, device, shareEffect.effectStr, shareEffect.effectCodes,0);
        } else if (shareEffect.parseVersion == 1 || shareEffect.parseVersion == 2 || shareEffect.parseVersion == 3) {
            BleExt bleExt = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), BleExt.class);
            if (bleExt != null) {
                OpSceneCommDialog4Ble.launch(context, bleExt.address, bleExt.bleName, shareEffect);
                return true;
            }
        }
        return false;
    }


    /**
     * The key is the goods type as decimal text, e.g. 13 becomes "13".
     */
    @Override
    public String getKey() {
        return String.valueOf(getGoodsType());
    }

    /**
     * Only the goods type decides support; the type argument is not read.
     */
    @Override
    public boolean support(@NonNull AbsDevice device, int type) {
        return device.getGoodsType() == getGoodsType();
    }

    /**
     * Only sets of exactly 1 or 15 colors are accepted, e.g. a 3-color set returns false.
     */
    @Override
    public boolean supportColorEffect(EffectData.ColorEffect colorEffect) {
        int count = colorEffect.colorSet.length;
        return count == 1 || count == 15;
    }

    /**
     * The support mode comes from sku, goods type, pact type and code, and both firmware versions;
     * Diy.getSupport maps it to the effect codes the device understands. With no codes, every DIY
     * effect is rejected.
     */
    @Override
    public boolean supportDiyEffect(@NonNull AbsDevice device, int[] effectCodes) {
        int mode = Support.getSupportMode(device.getSku(), device.getGoodsType(), device.getPactType(), device.getPactCode(), device.getVersionSoft(), device.getVersionHard());
        EffectCodes codes = Diy.getSupport(mode).effectCodes;
        if (null != codes) {
            return codes.supportDiyEffect(effectCodes);
        }
        return false;
    }

    @Override
    public boolean supportSceneEffect(@NonNull AbsDevice device, @NonNull EffectData.ShareEffect shareEffect) {
        if (shareEffect.parseVersion == 0) {
            return supportDiyEffect(device, shareEffect.effectCodes);
        } else {
            // Non-zero versions must first pass isValidEffect and then meet a minimum mode.
            // Versions 1 and 2 need mode 1 or more, and version 3 needs mode 2 or more, so mode 1
            // with version 3 returns false; other versions are rejected.
            if (!shareEffect.isValidEffect()) return false;
            int mode = Support.getSupportMode(device.getSku(), device.getGoodsType(), device.getPactType(), device.getPactCode(), device.getVersionSoft(), device.getVersionHard());
            if (shareEffect.parseVersion == 1 || shareEffect.parseVersion == 2) {
                if (mode >= 1) {
                    return true;
                }
            } else if (shareEffect.parseVersion == 3) {
                if (mode >= 2) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Goods type handled by this operator; getKey and support both derive from it.
     */
    protected abstract int getGoodsType();

    /**
     * Tries three parsings of the effect string in a fixed order and launches the dialog for the
     * first one that succeeds while the settings also parse. If a parse succeeds but the settings
     * do not, it falls through to the next kind instead of returning.
     */
    private boolean dispatchDiyEffect(Context context, @NonNull AbsDevice device, String effectStr, int[] effectCodes,int diyType) {
        // 0. 是否是 DIY
        DiyProtocol diyProtocol = ShareDiy.parseDiyProtocol(effectStr);
        if (diyProtocol != null) {
            BleExt bleExt = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), BleExt.class);
            if (bleExt != null) {
                OpDiyCommDialog4Ble.launch(context, bleExt.address, bleExt.bleName, diyProtocol, diyType);
                return true;
            }
        }

        // 1. 是否是 DiyGraffit: DIY 涂鸦
        DiyGraffitiV2 diyGraffiti = ShareDiy.parseDiyGraffit4Rgbic(effectStr);
        if (diyGraffiti != null) {
            BleExt bleExt = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), BleExt.class);
            if (bleExt != null) {
                // The graffiti is fitted to the ic value from the settings; if that fails, false
                // is returned and the template path is not tried.
                boolean resize = diyGraffiti.resize(bleExt.ic);
                if(!resize){
                    return false;
                }
                OpDiyCommDialog4BleV2.launch(context, bleExt.address, bleExt.bleName, diyGraffiti, diyType);
                return true;
            }
        }
        // 2. 是否是 DIY 模板
        int[] codes = effectCodes;
        String str = effectStr;
        // The template path is the only one that reads the effect codes, together with the string.
        AbsMultipleControllerV14DiyTemplate diy = ScenesOp.createDiyController(codes, str);
        if (diy != null) {
            BleExt bleExt = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), BleExt.class);
            if (bleExt != null) {
                OpDiyCommDialog4BleV1.launch(context, bleExt.address, bleExt.bleName, diy, diyType);
                return true;
            }
        }
        return false;
    }

}
