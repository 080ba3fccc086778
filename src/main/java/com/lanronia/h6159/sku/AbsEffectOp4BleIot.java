/*
 * Shared base of the DIY, color and scene effect operations, by default for the H6109, H6110 and
 * H6159 lamps. The constructor fixes the supported SKU list and a key built from it plus a version
 * code. support() checks the SKU first and then defers to the subclass's device check. The
 * support* methods decide whether a shared effect fits, and the apply* methods parse the device
 * settings from JSON and open the matching BLE or BLE+IoT dialog. Subclasses choose the effect
 * codes, the device types they accept and whether the DIY path uses Wi-Fi settings.
 */
package com.lanronia.h6159.sku;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.pact.support.OldRgbBkUtil;
import com.lanronia.base2light.ac.BleDeviceSetting;
import com.lanronia.base2light.ac.BleWifiDeviceSetting;
import com.lanronia.base2light.ac.club.EffectData;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ac.diy.DiyShare;
import com.lanronia.base2light.ac.diy.IColorOp;
import com.lanronia.base2light.ac.diy.IDiyOp;
import com.lanronia.base2light.ac.diy.ISceneOp;
import com.lanronia.base2light.ac.diy.local.ShareDiy;
import com.lanronia.base2light.ac.diy.v1.EffectCodes;
import com.lanronia.h6159.ble.OpDiyCommDialog4Ble;
import com.lanronia.h6159.iot.OpColorCommDialog4BleIot;
import com.lanronia.h6159.iot.OpColorCommDialog4BleIotV1;
import com.lanronia.h6159.iot.OpDiyCommDialog4BleIot;
import com.lanronia.h6159.iot.OpSceneCommDialog4Ble;
import com.lanronia.h6159.iot.OpSceneCommDialog4BleIot;
import com.solritor.base2app.util.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

abstract class AbsEffectOp4BleIot implements IDiyOp, IColorOp, ISceneOp {
    private final String key;
    private final List<String> skus = new ArrayList<>();
    /**
     * getSupportedSkus runs from this constructor, so an override must not rely on subclass
     * fields, which are not yet set. The key joins all SKUs and then the version code, e.g. the
     * default SKUs with code 2 give "H6109H6110H61592"; with no SKUs it becomes "0" followed by
     * the code.
     */
    public AbsEffectOp4BleIot(int diyOpVersionCode) {
        String[] skuArray = getSupportedSkus();
        if (skuArray != null && skuArray.length != 0) {
            skus.addAll(Arrays.asList(skuArray));
            StringBuilder keyBuilder = new StringBuilder();
            for (String sku : skuArray) {
                keyBuilder.append(sku);
            }
            this.key = keyBuilder.append(diyOpVersionCode).toString();
        } else {
            this.key = "0" + diyOpVersionCode;
        }
    }

    protected String[] getSupportedSkus() {
        String[] supportedSkusArray = new String[3];
        supportedSkusArray[0] = "H6109";
        supportedSkusArray[1] = "H6110";
        supportedSkusArray[2] = "H6159";
        return supportedSkusArray;
    }

    protected abstract boolean supportDevice(AbsDevice absDevice);

    protected abstract EffectCodes getEffectCodes();

    protected abstract boolean isWifiDevice();

    @Override
    public String getKey() {
        return this.key;
    }

    @Override
    public boolean support(@NonNull AbsDevice absDevice, int diyOpVersionCode) {
        String sku = absDevice.getSku();
        // Unknown SKUs return false without calling supportDevice.
        boolean isSupportSku = this.skus.contains(sku);
        if (isSupportSku) {
            return supportDevice(absDevice);
        }
        return isSupportSku;
    }

    @Override
    public boolean supportDiyEffect(@NonNull AbsDevice absDevice, int[] colors) {
        EffectCodes effectCodes = getEffectCodes();
        // Without effect codes, no DIY effect is supported.
        if (effectCodes != null) {
            return effectCodes.supportDiyEffect(colors);
        }
        return false;
    }

    @Override
    public boolean supportColorEffect(EffectData.ColorEffect colorEffect) {
        // Only single-color effects are accepted.
        return colorEffect.isSingleColor();
    }

    @Override
    public boolean supportSceneEffect(@NonNull AbsDevice absDevice, @NonNull EffectData.ShareEffect shareEffect) {
        int parseVersion = shareEffect.parseVersion;
        // Version 0 effects are treated as DIY effects and checked against the effect codes;
        // version 1 must also be valid, and any other version is rejected.
        if (parseVersion == 0) {
            return supportDiyEffect(absDevice, shareEffect.effectCodes);
        }
        if (!shareEffect.isValidEffect()) {
            return false;
        }
        if (parseVersion != 1) {
            return false;
        }
        // A version 1 effect is supported if the BLE soft version gives a nonzero scenes flag or
        // the SKU supports the Wi-Fi soft version; settings that fail to parse leave an empty
        // Wi-Fi version for that second check.
        BleWifiDeviceSetting diyBleWifiDeviceSetting = JsonUtil.fromJson(absDevice.getDeviceExt().getDeviceSettings(), BleWifiDeviceSetting.class);
        String wifiSoftVersion = diyBleWifiDeviceSetting == null ? "" : diyBleWifiDeviceSetting.getWifiSoftVersion();
        boolean scenesVersionSupported = Sku.getScenesVersionFlag(absDevice.getVersionSoft()) != 0;
        boolean softVersionSupported = Sku.isSoftVersionSupported(absDevice.getSku(), wifiSoftVersion);
        return scenesVersionSupported || softVersionSupported;
    }

    @Override
    public boolean applyDiyEffect(Context context, @NonNull AbsDevice absDevice, @NonNull DiyShare diyShare) {
        return showDiyDialog(context, absDevice, diyShare.name, diyShare.type);
    }

    @Override
    public boolean applyColorEffect(Context context, @NonNull AbsDevice absDevice, @NonNull EffectData.ColorEffect colorEffect) {
        BleWifiDeviceSetting diyBleWifiDeviceSetting = (BleWifiDeviceSetting) JsonUtil.fromJson(absDevice.getDeviceExt().getDeviceSettings(), BleWifiDeviceSetting.class);
        // Without parsable BLE+Wi-Fi settings, nothing is shown and false is returned.
        if (diyBleWifiDeviceSetting == null) {
            return false;
        }
        // bk-supported devices get the V1 color dialog and the rest the other one; both receive
        // the address, BLE name, topic, SKU and device.
        boolean isBkSupported = OldRgbBkUtil.isBkSupported(absDevice.getSku(), absDevice.getPactType(), absDevice.getPactCode());
        if(isBkSupported) {
            OpColorCommDialog4BleIotV1.showColorV1Dialog(context, diyBleWifiDeviceSetting.getAddress(), diyBleWifiDeviceSetting.getBleName(), diyBleWifiDeviceSetting.getTopic(), absDevice.getSku(), absDevice.getDevice(), colorEffect);
        } else {
            OpColorCommDialog4BleIot.showColorDialog(context, diyBleWifiDeviceSetting.getAddress(), diyBleWifiDeviceSetting.getBleName(), diyBleWifiDeviceSetting.getTopic(), absDevice.getSku(), absDevice.getDevice(), colorEffect);
        }
        return true;
    }

    /**
     * Parses the DIY protocol from the JSON and opens a DIY dialog; returns false if the protocol
     * or the settings of the kind chosen by isWifiDevice fail to parse.
     */
    private boolean showDiyDialog(Context context, @NonNull AbsDevice absDevice, String effectJson, int effectType) {
        DiyProtocol mDiyProtocol = ShareDiy.parseDiyProtocol(effectJson);
        if (mDiyProtocol == null) {
            return false;
        }
        String deviceSetting = absDevice.getDeviceExt().getDeviceSettings();
        // Wi-Fi subclasses read BLE+Wi-Fi settings and pass the topic and bk flag to the IoT
        // dialog; the others read BLE settings and use the BLE-only dialog.
        if (isWifiDevice()) {
            BleWifiDeviceSetting wifiSetting = JsonUtil.fromJson(deviceSetting, BleWifiDeviceSetting.class);
            if (wifiSetting != null) {
                boolean isBkSupported = OldRgbBkUtil.isBkSupported(absDevice.getSku(), absDevice.getPactType(), absDevice.getPactCode());
                OpDiyCommDialog4BleIot.showDiyDialog(context, wifiSetting.getAddress(), wifiSetting.getBleName(), wifiSetting.getTopic(), absDevice.getSku(), absDevice.getDevice(), mDiyProtocol, isBkSupported, effectType);
                return true;
            }
        } else {
            BleDeviceSetting bleSetting = JsonUtil.fromJson(deviceSetting, BleDeviceSetting.class);
            if (bleSetting != null) {
                OpDiyCommDialog4Ble.showDialog(context, bleSetting.getAddress(), bleSetting.getBleName(), mDiyProtocol, effectType);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean applySceneEffect(Context context, @NonNull AbsDevice absDevice, @NonNull EffectData.ShareEffect shareEffect) {
        int parseVersion = shareEffect.parseVersion;
        if (parseVersion == 0) {
            // Version 0 scene effects are applied as DIY effects with effect type 103.
            return showDiyDialog(context, absDevice, shareEffect.effectStr, 103);
        }
        if (parseVersion == 1) {
            BleWifiDeviceSetting diyBleWifiDeviceSetting = (BleWifiDeviceSetting) JsonUtil.fromJson(absDevice.getDeviceExt().getDeviceSettings(), BleWifiDeviceSetting.class);
            if (diyBleWifiDeviceSetting == null) {
                return false;
            }
            boolean isBkSupported = OldRgbBkUtil.isBkSupported(absDevice.getSku(), absDevice.getPactType(), absDevice.getPactCode());
            // A supported Wi-Fi soft version gets the IoT scene dialog with the bk flag; otherwise
            // the BLE scene dialog is used, which takes only the address and BLE name.
            if(Sku.isSoftVersionSupported(absDevice.getSku(), diyBleWifiDeviceSetting.getWifiSoftVersion())) {
                OpSceneCommDialog4BleIot.showSceneIotDialog(context, diyBleWifiDeviceSetting.getAddress(), diyBleWifiDeviceSetting.getBleName(), diyBleWifiDeviceSetting.getTopic(), absDevice.getSku(), absDevice.getDevice(), shareEffect.effectStr, isBkSupported);
            }else {
                OpSceneCommDialog4Ble.showSceneDialog(context, diyBleWifiDeviceSetting.getAddress(), diyBleWifiDeviceSetting.getBleName(), shareEffect.effectStr);
            }
            return true;
        }
        // Versions other than 0 and 1 are not applied.
        return false;
    }

}
