/*
 * Shared effect logic for H6160 devices, where each subclass picks a device type through
 * matchesDevice, the DIY code set through getEffectCodes and the dialog transport through
 * isWifiDevice. support needs both a listed SKU and a matching type. DIY effects and
 * parse-version-0 scene effects are checked against the subclass code set and opened through
 * openDiyDialog. Parse-version-1 scene effects are sent through the BLE/IoT scene dialogs, which
 * need the settings to parse as BleWifiDeviceSetting, and color effects always use the BLE/IoT
 * color dialog.
 */
package com.lanronia.h6160.sku;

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
import com.lanronia.h6160.ble.OpDiyCommDialog4Ble;
import com.lanronia.h6160.iot.OpColorCommDialog4BleIot;
import com.lanronia.h6160.iot.OpDiyCommDialog4BleIot;
import com.lanronia.h6160.iot.OpSceneCommDialog4BleIot;
import com.lanronia.h6160.iot.OpSceneCommDialog4BleIotV1;
import com.solritor.base2app.util.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

abstract class AbsEffectOp4BleIot implements IDiyOp, IColorOp, ISceneOp {
    private final List<String> supportedSkus = new ArrayList<>();
    private final String key;

    /**
     * getSupportedSkus is called during construction, before subclass fields exist, so overrides
     * must not rely on them. With the default list and subIndex 2 the key is "H61602". A null or
     * empty list gives "0" plus the index and an empty SKU list, so support returns false for
     * every device.
     */
    public AbsEffectOp4BleIot(int subIndex) {
        String[] skus = getSupportedSkus();
        if (skus == null || skus.length == 0) {
            key = "0" + subIndex;
        } else {
            supportedSkus.addAll(Arrays.asList(skus));
            StringBuilder builder = new StringBuilder();
            for (String sku : skus) {
                builder.append(sku);
            }
            builder.append(subIndex);
            key = builder.toString();
        }
    }

    protected abstract boolean isWifiDevice();

    protected String[] getSupportedSkus() {
        return new String[]{"H6160"};
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public boolean support(@NonNull AbsDevice device, int supportOp) {
        boolean contain = supportedSkus.contains(device.getSku());
        return contain && matchesDevice(device);
    }

    protected abstract boolean matchesDevice(AbsDevice device);

    @Override
    public boolean supportColorEffect(EffectData.ColorEffect effect) {
        return effect.isSingleColor();
    }

    @Override
    public boolean applyColorEffect(Context context, @NonNull AbsDevice device, @NonNull EffectData.ColorEffect effect) {
        BleWifiDeviceSetting deviceSetting = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), BleWifiDeviceSetting.class);
        if (deviceSetting != null) {
            boolean hasWW = OldRgbBkUtil.isBkSupported(device.getSku(), device.getPactType(), device.getPactCode());
            OpColorCommDialog4BleIot.showDialog(context, deviceSetting.getAddress(), deviceSetting.getBleName(), deviceSetting.getTopic(), device.getSku(), device.getDevice(), effect, hasWW);
            return true;
        }
        return false;
    }

    @Override
    public boolean supportSceneEffect(@NonNull AbsDevice device, @NonNull EffectData.ShareEffect effect) {
        // Version 0 is judged as a DIY effect by its effect codes, before the validity check
        // below.
        if (effect.parseVersion == 0) {
            return supportDiyEffect(device, effect.effectCodes);
        }
        if (!effect.isValidEffect()) {
            return false;
        }
        // Version 1 needs either a non-zero scenes mode for the soft version or a pass of the wifi
        // soft version check in isH6160Above103; when the settings do not parse, an empty wifi
        // version is passed to that check.
        if (effect.parseVersion == 1) {
            BleWifiDeviceSetting deviceSetting = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), BleWifiDeviceSetting.class);
            String wifiSoftVersion = deviceSetting == null ? "" : deviceSetting.getWifiSoftVersion();
            boolean above103 = Sku.isH6160Above103(device.getSku(), wifiSoftVersion);
            return Sku.getScenesMode(device.getSku(), device.getVersionSoft()) != 0 || above103;
        }
        // Any other parse version is unsupported.
        return false;
    }

    private boolean openDiyDialog(Context context, @NonNull AbsDevice device, String effStr, int dialogType) {
        DiyProtocol diyProtocol = ShareDiy.parseDiyProtocol(effStr);
        if (diyProtocol != null) {
            String deviceSettings = device.getDeviceExt().getDeviceSettings();
            // Wifi devices get the BLE/IoT dialog with topic and warm-white flag, and all others
            // get the BLE-only dialog; either way, false is returned when the protocol or the
            // matching settings type fails to parse.
            if (isWifiDevice()) {
                BleWifiDeviceSetting setting = JsonUtil.fromJson(deviceSettings, BleWifiDeviceSetting.class);
                if (setting != null) {
                    boolean hasWW = OldRgbBkUtil.isBkSupported(device.getSku(), device.getPactType(), device.getPactCode());
                    OpDiyCommDialog4BleIot.showDialog(context, setting.getAddress(), setting.getBleName(), setting.getTopic(), device.getSku(), device.getDevice(), diyProtocol, hasWW, dialogType);
                    return true;
                }
            } else {
                BleDeviceSetting setting = JsonUtil.fromJson(deviceSettings, BleDeviceSetting.class);
                if (setting != null) {
                    OpDiyCommDialog4Ble.showDialog(context, setting.getAddress(), setting.getBleName(), diyProtocol, dialogType);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean applySceneEffect(Context context, @NonNull AbsDevice device, @NonNull EffectData.ShareEffect effect) {
        // Settings are parsed up front but only version 1 needs them; version 0 goes to
        // openDiyDialog with dialog type 103 regardless.
        BleWifiDeviceSetting deviceSetting = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), BleWifiDeviceSetting.class);
        if (effect.parseVersion == 0) {
            return openDiyDialog(context, device, effect.effectStr, 103);
        } else if (effect.parseVersion == 1 && deviceSetting != null) {
            boolean hasWW = OldRgbBkUtil.isBkSupported(device.getSku(), device.getPactType(), device.getPactCode());
            boolean above103 = Sku.isH6160Above103(device.getSku(), deviceSetting.getWifiSoftVersion());
            // Devices that OldRgbBkUtil reports as warm-white capable use the V1 scene dialog and
            // others use the plain one; both get the above103 flag.
            if (hasWW) {
                OpSceneCommDialog4BleIotV1.showDialog(context, deviceSetting.getAddress(), deviceSetting.getBleName(), deviceSetting.getTopic(), device.getSku(), device.getDevice(), effect.effectStr, above103);
            } else {
                OpSceneCommDialog4BleIot.showDialog(context, deviceSetting.getAddress(), deviceSetting.getBleName(), deviceSetting.getTopic(), device.getSku(), device.getDevice(), effect.effectStr, above103);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean supportDiyEffect(@NonNull AbsDevice device, int[] colors) {
        // A null code set from the subclass means no DIY effect is supported.
        EffectCodes effectCodes = getEffectCodes();
        if (effectCodes != null) {
            return effectCodes.supportDiyEffect(colors);
        }
        return false;
    }

    protected abstract EffectCodes getEffectCodes();

    @Override
    public boolean applyDiyEffect(Context context, @NonNull AbsDevice device, @NonNull DiyShare diyShare) {
        // The DiyShare name is parsed as the effect string, and its type becomes the dialog type.
        return openDiyDialog(context, device, diyShare.name, diyShare.type);
    }
}
