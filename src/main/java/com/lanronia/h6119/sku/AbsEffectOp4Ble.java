/*
 * Decides whether shared color, DIY and scene effects fit an H6119 device and applies them by
 * opening a Bluetooth send dialog. support compares the device SKU with the list from getSkus, and
 * each apply method reads the device's stored BleDeviceSetting JSON for its address and Bluetooth
 * name. Scene and DIY effects both go through applyDiyData, which tries the DIY protocol format
 * first and then the RGBIC graffiti format. Firmware checks in Sku gate multi-color effects and
 * choose which DIY effect codes apply.
 */
package com.lanronia.h6119.sku;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2light.ac.BleDeviceSetting;
import com.lanronia.base2light.ac.club.EffectData;
import com.lanronia.base2light.ac.diy.DiyGraffitiV2;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ac.diy.DiyShare;
import com.lanronia.base2light.ac.diy.IColorOp;
import com.lanronia.base2light.ac.diy.IDiyOp;
import com.lanronia.base2light.ac.diy.ISceneOp;
import com.lanronia.base2light.ac.diy.local.ShareDiy;
import com.lanronia.base2light.ac.diy.v1.EffectCodes;
import com.lanronia.h6119.adjust.Diy;
import com.lanronia.h6119.ble.OpColorCommDialog4Ble;
import com.lanronia.h6119.ble.OpColorCommDialog4BleV1;
import com.lanronia.h6119.ble.OpDiyCommDialog4Ble;
import com.lanronia.h6119.ble.OpDiyCommDialog4BleV1;
import com.solritor.base2app.util.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

abstract class AbsEffectOp4Ble implements IDiyOp, IColorOp, ISceneOp {
    private final List<String> skus = new ArrayList<>();
    private final String key;

    /**
     * getSkus is called from this constructor, so an override runs before the subclass's own
     * fields are initialized and must not depend on them. The key is the SKUs joined with no
     * separator, e.g. {"H6119"} gives "H6119". A null or empty array gives "0" and leaves the list
     * empty, so support then returns false for every device.
     */
    public AbsEffectOp4Ble() {
        String[] skus = getSkus();
        if (skus == null || skus.length == 0) {
            this.key = "0";
            return;
        }
        this.skus.addAll(Arrays.asList(skus));
        StringBuilder keyBu = new StringBuilder();
        for (String s : skus) {
            keyBu.append(s);
        }
        this.key = keyBu.toString();
    }

    protected String[] getSkus() {
        return new String[]{"H6119"};
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public boolean support(@NonNull AbsDevice device, int wifiLevel) {
        String sku = device.getSku();
        boolean contained = skus.contains(sku);
        return contained;
    }

    @Override
    public boolean applyColorEffect(Context context, @NonNull AbsDevice device, @NonNull EffectData.ColorEffect effect) {
        BleDeviceSetting deviceSetting = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), BleDeviceSetting.class);
        if (deviceSetting != null) {
            // A single-color effect uses the basic dialog with no firmware check. A multi-color
            // effect needs firmware that passes Sku.isFirmwareSupported and uses the V1 dialog.
            if (effect.isSingleColor()) {
                OpColorCommDialog4Ble.showDialog(context, deviceSetting.getAddress(), deviceSetting.getBleName(), effect);
                return true;
            }
            boolean supported = Sku.isFirmwareSupported(device.getVersionSoft(), device.getVersionHard());
            if (supported) {
                OpColorCommDialog4BleV1.showDialog(context, deviceSetting.getAddress(), deviceSetting.getBleName(), effect);
            }
            // Returns false when the firmware check fails, so the caller learns that no dialog was
            // shown.
            return supported;
        }
        // Also false when the device settings JSON does not parse into a BleDeviceSetting.
        return false;
    }

    @Override
    public boolean supportColorEffect(EffectData.ColorEffect effect) {
        // Accepts any single-color effect; otherwise it accepts only a color set of exactly six
        // entries, e.g. five or seven colors are rejected.
        return effect.isSingleColor() ? true : effect.colorSet.length == 6 ? true : false;
    }

    @Override
    public boolean applyDiyEffect(Context context, @NonNull AbsDevice device, @NonNull DiyShare shareItem) {
        return applyDiyData(context, device, shareItem.name, shareItem.type);
    }

    @Override
    public boolean supportDiyEffect(@NonNull AbsDevice device, int[] codes) {
        // The firmware state (1 or 0 from Sku.getSupportState) selects which DIY support set
        // applies; a null effectCodes table means no code set is supported.
        EffectCodes effectCodes = Diy.getSupportByMode(Sku.getSupportState(device.getVersionSoft(), device.getVersionHard())).effectCodes;
        if (effectCodes != null) {
            return effectCodes.supportDiyEffect(codes);
        }
        return false;
    }

    @Override
    public boolean supportSceneEffect(@NonNull AbsDevice device, @NonNull EffectData.ShareEffect share) {
        // Only share version 0 is handled, and its effect codes are checked the same way as a DIY
        // effect; every other version is unsupported.
        if (share.parseVersion == 0) {
            return supportDiyEffect(device, share.effectCodes);
        }
        return false;
    }

    /**
     * Upper bound on the color groups a DIY protocol may carry; it is the same six as the
     * multi-color count in supportColorEffect.
     */
    private boolean isWithinLimit(int len) {
        return len <= 6;
    }

    private boolean applyDiyData(Context context, @NonNull AbsDevice device, String code, int type) {
        DiyProtocol diyProtocol = ShareDiy.parseDiyProtocol(code);
        if (diyProtocol != null) {
            int[][] colors = diyProtocol.getColors();
            // A null color array counts as zero groups and passes. More than six, e.g. seven
            // groups, returns false at once without trying the graffiti format, while missing
            // device settings fall through to the graffiti attempt.
            if (isWithinLimit(colors == null ? 0 : colors.length)) {
                BleDeviceSetting deviceSetting = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), BleDeviceSetting.class);
                if (deviceSetting != null) {
                    OpDiyCommDialog4Ble.showDialog(context, deviceSetting.getAddress(), deviceSetting.getBleName(), diyProtocol, type);
                    return true;
                }
            } else {
                return false;
            }
        }
        // Reached when the code is not a DIY protocol or no device settings were found. The
        // graffiti data must resize to the IC value from the settings; otherwise nothing is shown
        // and false is returned.
        DiyGraffitiV2 diyGraffitiV2 = ShareDiy.parseDiyGraffit4Rgbic(code);
        if (diyGraffitiV2 != null) {
            BleDeviceSetting deviceSetting = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), BleDeviceSetting.class);
            if (deviceSetting != null) {
                if (diyGraffitiV2.resize(deviceSetting.getIc())) {
                    OpDiyCommDialog4BleV1.showDialog(context, deviceSetting.getAddress(), deviceSetting.getBleName(), diyGraffitiV2, type);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean applySceneEffect(Context context, @NonNull AbsDevice device, @NonNull EffectData.ShareEffect shareItem) {
        boolean success = false;
        if (shareItem.parseVersion == 0) {
            // Scene effects reuse the DIY path with the effect string and a fixed type 103, which
            // is passed on to the dialog.
            success = applyDiyData(context, device, shareItem.effectStr, 103);
        }
        return success;
    }
}
