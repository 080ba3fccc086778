package com.lanronia.dreamcolorlightv1.pact.bleiot;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.pact.support.OldDreamColorUtil;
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
import com.lanronia.dreamcolorlightv1.adjust.Diy;
import com.lanronia.dreamcolorlightv1.iot.OpColorCommDialog4BleIot;
import com.lanronia.dreamcolorlightv1.iot.OpColorCommDialog4BleIotV1;
import com.lanronia.dreamcolorlightv1.iot.OpDiyCommDialog4BleIot;
import com.lanronia.dreamcolorlightv1.iot.OpDiyCommDialog4BleIotV1;
import com.lanronia.dreamcolorlightv1.iot.OpDiyCommDialog4BleIotV2;
import com.lanronia.dreamcolorlightv1.iot.OpSceneCommDialog4BleIot;
import com.lanronia.dreamcolorlightv1.iot.OpSceneCommDialog4BleIotV1;
import com.lanronia.dreamcolorlightv1.pact.Support;
import com.solritor.base2app.util.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Same color, DIY and scene handling as the goods-type based op, but for devices picked out by sku
 * list. Goods type for support checks is derived from the sku through OldDreamColorUtil. DIY
 * support is judged at the fixed DIY_LEVEL instead of from device versions. The key is built once
 * in the constructor from getSkuList and getDiyCodes, so those hooks run during construction and
 * their results are fixed for the object's life. dispatchDiyEffect adds a support-level gate
 * before its graffiti and controller paths.
 */
abstract class AbsDiyOp4BleIotOld implements IDiyOp, IColorOp, ISceneOp {
    /**
     * Fixed level passed to Diy.supportFor, so supportDiyEffect gives the same answer for every
     * device.
     */
    private final static int DIY_LEVEL = 2;
    private final String key;
    /**
     * Filled only in the constructor and read by support to match a device's sku.
     */
    private final List<String> skuList = new ArrayList<>();

    public AbsDiyOp4BleIotOld() {
        String[] skus = getSkuList();
        // With no skus the key is "0" and the list stays empty, so support returns false for every
        // device.
        if (skus == null || skus.length == 0) {
            key = "0";
            return;
        }

        this.skuList.addAll(Arrays.asList(skus));

        // Key example: skus "X1" and "X2" with codes 5 and 12 give "X1X2512"; with no codes it is
        // just "X1X2".
        StringBuilder keyBuilder = new StringBuilder();
        for (String sku : skus) {
            keyBuilder.append(sku);
        }

        final int[] diyCodes = getDiyCodes();
        if (diyCodes == null || diyCodes.length == 0) {
            key = keyBuilder.toString();
            return;
        }

        for (int code : diyCodes) {
            keyBuilder.append(code);
        }

        key = keyBuilder.toString();
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public boolean support(@NonNull AbsDevice gwDevice, int goodsType) {
        String sku = gwDevice.getSku();
        // List.contains uses equals, so the sku must match one entry exactly, and the subclass
        // check must pass as well.
        boolean support = skuList.contains(sku);
        return support && isSupportedDevice(gwDevice);
    }

    @Override
    public boolean supportDiyEffect(@NonNull AbsDevice gwDevice, int[] diyArr) {
        // The device and the code array's origin are not used beyond the code check at the fixed
        // level.
        EffectCodes effectCodes = Diy.supportFor(DIY_LEVEL).effectCodes;
        return effectCodes != null && effectCodes.supportDiyEffect(diyArr);
    }


    @Override
    public boolean supportColorEffect(EffectData.ColorEffect colorEffect) {
        int size = colorEffect.colorSet.length;
        return size == 1 || size == 15;
    }

    @Override
    public boolean supportSceneEffect(@NonNull AbsDevice gwDevice, @NonNull EffectData.ShareEffect effectItem) {
        if (effectItem.parseVersion == 0) {
            return supportDiyEffect(gwDevice, effectItem.effectCodes);
        }
        if (!effectItem.isValidEffect()) {
            return false;
        }
        BleIotExt bleIotExt = JsonUtil.fromJson(gwDevice.getDeviceExt().getDeviceSettings(), BleIotExt.class);
        // The goods type here is derived from the sku instead of read from the device, and is
        // combined with Wi-Fi versions from the settings when they parse, or empty strings when
        // not. Version 1 or 2 then needs level 1 and version 3 needs level 2.
        int supportLevel = Support.computeSupportLevelExtended(0, gwDevice.getSku(), OldDreamColorUtil.getGoodsType(gwDevice.getSku()), gwDevice.getPactType()
                , gwDevice.getPactCode(), gwDevice.getVersionSoft(), gwDevice.getVersionHard(), bleIotExt != null ? bleIotExt.wifiSoftVersion : "", bleIotExt != null ? bleIotExt.wifiHardVersion : "");
        if (effectItem.parseVersion == 1||effectItem.parseVersion==2) return supportLevel >= 1;
        if (effectItem.parseVersion == 3) return supportLevel >= 2;
        return false;
    }

    @Override
    public boolean applyColorEffect(Context context, @NonNull AbsDevice device, @NonNull EffectData.ColorEffect colorEffect) {
        BleIotExt bleIotExt = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), BleIotExt.class);
        if (bleIotExt != null) {
            // Scene support is also checked against the sku-derived goods type.
            boolean supportScene = Support.isSceneControlSupported(device.getSku(), OldDreamColorUtil.getGoodsType(device.getSku())
                    , device.getPactType(), device.getPactCode());
            boolean supportMultiColor = Support.isBleVersionsAtLeast(device.getVersionSoft(), device.getVersionHard()) &&
                    Support.isVersionAtLeast103(bleIotExt.wifiSoftVersion);
            // One color goes to the basic dialog; a color set goes to the V1 dialog with the
            // multi-color flag.
            if (colorEffect.isSingleColor()) {
                OpColorCommDialog4BleIot.showDialog(context, bleIotExt.address, bleIotExt.bleName, bleIotExt.topic, device.getSku()
                        , device.getDevice(), colorEffect, supportScene);
            } else {
                OpColorCommDialog4BleIotV1.showDialog(context, bleIotExt.address, bleIotExt.bleName, bleIotExt.topic, device.getSku()
                        , device.getDevice(), colorEffect, supportScene, supportMultiColor);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean applyDiyEffect(Context context, @NonNull AbsDevice device, @NonNull DiyShare diyShare) {
        return dispatchDiyEffect(context, device, diyShare.name, diyShare.colors, diyShare.type);
    }

    @Override
    public boolean applySceneEffect(Context context, @NonNull AbsDevice device, @NonNull EffectData.ShareEffect shareEffect) {
        BleIotExt bleIotExt = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), BleIotExt.class);
        if (shareEffect.parseVersion == 0) {
            // Version 0 is routed like a shared DIY with the fixed type 103; versions 2 and 3
            // share the V1 scene dialog.
            return dispatchDiyEffect(context, device, shareEffect.effectStr, shareEffect.effectCodes, 103);
        } else if (shareEffect.parseVersion == 1) {
            if (bleIotExt != null) {
                OpSceneCommDialog4BleIot.showDialog(context, bleIotExt.address, bleIotExt.bleName, bleIotExt.topic, device.getSku()
                        , device.getDevice(), shareEffect.effectStr);
                return true;
            }
        } else if (shareEffect.parseVersion == 2 || shareEffect.parseVersion == 3) {
            if (bleIotExt != null) {
                OpSceneCommDialog4BleIotV1.showDialog(context, bleIotExt.address, bleIotExt.bleName, bleIotExt.topic, device.getSku()
                        , device.getDevice(), shareEffect.effectStr);
                return true;
            }
        }
        return false;
    }

    /**
     * Tries a DiyProtocol first, then, only if the gate below passes, a graffiti and then a
     * controller built from the code array and name. The first format that parses and has usable
     * settings opens its dialog.
     */
    private boolean dispatchDiyEffect(Context context, @NonNull AbsDevice device, String name, int[] diyArr, int type) {
        DiyProtocol diyProtocol = ShareDiy.parseDiyProtocol(name);
        if (diyProtocol != null) {
            BleIotExt bleIotExt = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), BleIotExt.class);
            if (bleIotExt != null) {
                boolean supportScene = Support.isSceneControlSupported(device.getSku(), OldDreamColorUtil.getGoodsType(device.getSku())
                        , device.getPactType(), device.getPactCode());
                OpDiyCommDialog4BleIot.showDialog(context, bleIotExt.address, bleIotExt.bleName, bleIotExt.topic, device.getSku()
                        , device.getDevice(), diyProtocol, supportScene, type);
                return true;
            }
        }
        // The gate uses the resolved device type, pact value 1 and no Wi-Fi versions. Level 0 ends
        // the dispatch with false, so such devices can take only the protocol format above.
        final int supportLevel = Support.computeSupportLevel(0, device.getSku(), Support.resolveDeviceType(device.getGoodsType(), device.getSku()), 1, device.getVersionSoft(), device.getVersionHard(), null, null);
        if (supportLevel == 0) {
            return false;
        }
        DiyGraffitiV2 graffiti = ShareDiy.parseDiyGraffit4Rgbic(name);
        if (graffiti != null) {
            BleIotExt ble = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), BleIotExt.class);
            if (ble != null) {
                // Graffiti is resized to the device's ic value; failure returns false without
                // trying the controller path.
                if (!graffiti.resize(ble.ic)) {
                    return false;
                }
                OpDiyCommDialog4BleIotV2.showDialog(context, ble.address, ble.bleName, ble.topic
                        , device.getSku(), device.getDevice(), graffiti, type);
                return true;
            }
        }

        // Last fallback, and the only path that uses the code array.
        AbsMultipleControllerV14DiyTemplate diy = ScenesOp.createDiyController(diyArr, name);
        if (diy != null) {
            BleIotExt bleIotExt = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), BleIotExt.class);
            if (bleIotExt != null) {
                boolean supportScene = Support.isSceneControlSupported(device.getSku(), OldDreamColorUtil.getGoodsType(device.getSku())
                        , device.getPactType(), device.getPactCode());
                OpDiyCommDialog4BleIotV1.showDialog(context, bleIotExt.address, bleIotExt.bleName, bleIotExt.topic, device.getSku()
                        , device.getDevice(), diy, supportScene, type);
                return true;
            }
        }
        return false;
    }

    /**
     * Extra per-device check that support applies after the sku matches.
     */
    protected abstract boolean isSupportedDevice(AbsDevice device);

    /**
     * Called from the constructor; its entries become both the match list and the start of the
     * key.
     */
    protected abstract String[] getSkuList();

    /**
     * Called from the constructor; each code is appended to the key after the skus.
     */
    protected abstract int[] getDiyCodes();
}
