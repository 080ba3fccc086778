/*
 * Decides whether shared color, scene and DIY effects fit a BLE device of the SKUs from
 * getSupportedSkus (by default H6117 and H6163), and opens the dialog that applies them. Scene
 * effects are accepted only in parse version 0; they are checked and applied as DIY effects.
 * Applying goes through openDiyDialog, which parses the effect string into a DiyProtocol and shows
 * the BLE DIY dialog. Color effects go through the BLE/IoT color dialog, so they need the device
 * settings to parse as BleWifiDeviceSetting.
 */
package com.lanronia.h6160.sku;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.pact.support.OldDreamColorUtil;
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
import com.lanronia.h6160.adjust.Diy;
import com.lanronia.h6160.ble.OpDiyCommDialog4Ble;
import com.lanronia.h6160.iot.OpColorCommDialog4BleIot;
import com.solritor.base2app.util.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

abstract class AbsEffectOp4Ble implements IDiyOp, IColorOp, ISceneOp {
    private final List<String> supportedSkus = new ArrayList<>();
    private final String key;

    /**
     * Calls the overridable getSupportedSkus during construction, before subclass fields are set,
     * so overrides must return constants. The key joins the SKUs and the sub-index: for the
     * defaults and subIndex 0 it is "H6117H61630". With a null or empty array it is "0" plus the
     * index, the SKU list stays empty, and support always returns false.
     */
    public AbsEffectOp4Ble(int subIndex) {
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

    protected String[] getSupportedSkus() {
        return new String[]{"H6117", "H6163"};
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public boolean support(@NonNull AbsDevice device, int supportOp) {
        boolean contain = supportedSkus.contains(device.getSku());
        // Devices that newRgbIc accepts are excluded even when their SKU is listed.
        return contain && !newRgbIc(device);
    }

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
        if (effect.parseVersion == 0) {
            return supportDiyEffect(device, effect.effectCodes);
        }
        return false;
    }

    /**
     * Returns false, and shows no dialog, when the effect string does not parse or the device
     * settings do not parse as BleDeviceSetting.
     */
    private boolean openDiyDialog(Context context, @NonNull AbsDevice device, String effStr, int dialogType) {
        DiyProtocol diyProtocol = ShareDiy.parseDiyProtocol(effStr);
        if (diyProtocol != null) {
            BleDeviceSetting setting = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), BleDeviceSetting.class);
            if (setting != null) {
                OpDiyCommDialog4Ble.showDialog(context, setting.getAddress(), setting.getBleName(), diyProtocol, dialogType);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean applySceneEffect(Context context, @NonNull AbsDevice device, @NonNull EffectData.ShareEffect effect) {
        if (effect.parseVersion == 0) {
            // Dialog type 103 is used for shared scene effects.
            return openDiyDialog(context, device, effect.effectStr, 103);
        }
        return false;
    }

    @Override
    public boolean supportDiyEffect(@NonNull AbsDevice device, int[] colors) {
        // SKU and hardware versions that OldDreamColorUtil.isSecondSkuVersionSupported accepts
        // never take DIY effects here.
        if (OldDreamColorUtil.isSecondSkuVersionSupported(device.getSku(), device.getVersionHard())) {
            return false;
        }
        // The soft version selects the code set: supported versions are checked against the
        // default DIY codes and all others against the basic ones; a null code set means
        // unsupported.
        boolean isSupport4Auto = Sku.isSoftSupported(device.getVersionSoft());
        EffectCodes effectCodes = (isSupport4Auto ? Diy.getDefaultDiySupport() : Diy.getBasicDiySupport()).effectCodes;
        if (effectCodes != null) {
            return effectCodes.supportDiyEffect(colors);
        }
        return false;
    }

    @Override
    public boolean applyDiyEffect(Context context, @NonNull AbsDevice device, @NonNull DiyShare diyShare) {
        // The DiyShare name is passed as the effect string to parse, and its type becomes the
        // dialog type.
        return openDiyDialog(context, device, diyShare.name, diyShare.type);
    }

    private boolean newRgbIc(AbsDevice device) {
        return OldDreamColorUtil.isVersionSupported(device.getSku(), device.getVersionSoft(), device.getVersionHard());
    }
}
