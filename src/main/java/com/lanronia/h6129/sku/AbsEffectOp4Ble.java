/*
 * Handles shared effects for the H6129: it decides which DIY, color and scene effects the device
 * can take and applies them by opening the matching BLE dialog. The apply methods read the
 * device's BLE address and name from its settings JSON and then show a DIY or color dialog. The
 * support methods filter by SKU, firmware version and the DIY effect codes in Diy.getDiySupport().
 * The key and the SKU list are fixed in the constructor from getSupportSkus().
 */
package com.lanronia.h6129.sku;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2light.ac.BleDeviceSetting;
import com.lanronia.base2light.ac.club.EffectData;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ac.diy.DiyShare;
import com.lanronia.base2light.ac.diy.IColorOp;
import com.lanronia.base2light.ac.diy.IDiyOp;
import com.lanronia.base2light.ac.diy.ISceneOp;
import com.lanronia.base2light.ac.diy.local.ShareDiy;
import com.lanronia.base2light.ac.diy.v1.EffectCodes;
import com.lanronia.h6129.adjust.Diy;
import com.lanronia.h6129.ble.OpColorCommDialog4Ble;
import com.lanronia.h6129.ble.OpDiyCommDialog4Ble;
import com.solritor.base2app.util.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

abstract class AbsEffectOp4Ble implements IDiyOp, IColorOp, ISceneOp {

    /**
     * Filled once in the constructor and used by support() to test membership.
     */
    private final List<String> supportedSkus = new ArrayList<>();
    /**
     * All supported SKUs joined with no separator: {"H6129"} gives "H6129" and {"A","B"} gives
     * "AB". With no SKUs it is "0".
     */
    private final String key;

    public AbsEffectOp4Ble() {
        // This overridable call runs during construction, before any subclass fields are set, so
        // an override must not read subclass instance state.
        String[] skus = getSupportSkus();
        if (null != skus && skus.length > 0) {
            supportedSkus.addAll(Arrays.asList(skus));
            StringBuilder builder = new StringBuilder();
            for (String sku : skus) {
                builder.append(sku);
            }
            key = builder.toString();
        } else {
            key = "0";
        }
    }


    /**
     * Returns true only when the content parses as a DiyProtocol and the device settings JSON
     * gives a BleDeviceSetting. In that case the DIY dialog is shown for that address and name
     * with the given parse version. If either step yields null, it returns false and shows
     * nothing.
     */
    private boolean applyDiy(Context context, @NonNull AbsDevice absDevice, String content, int parseVersion) {
        DiyProtocol diyProtocol = ShareDiy.parseDiyProtocol(content);
        if (null != diyProtocol) {
            BleDeviceSetting ble = JsonUtil.fromJson(absDevice.getDeviceExt().getDeviceSettings(), BleDeviceSetting.class);
            if (null != ble) {
                OpDiyCommDialog4Ble.showDiyDialog(context, ble.getAddress(), ble.getBleName(), diyProtocol, parseVersion);
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public boolean applyColorEffect(Context context, @NonNull AbsDevice absDevice, @NonNull EffectData.ColorEffect colorEffect) {
        BleDeviceSetting ble = JsonUtil.fromJson(absDevice.getDeviceExt().getDeviceSettings(), BleDeviceSetting.class);
        if (null != ble) {
            OpColorCommDialog4Ble.showColorDialog(context, ble.getAddress(), ble.getBleName(), colorEffect);
            return true;
        } else {
            return false;
        }
    }


    @Override
    public boolean applyDiyEffect(Context context, @NonNull AbsDevice absDevice, @NonNull DiyShare diyShare) {
        // The share's name is used as the protocol content and its type as the parse version.
        return applyDiy(context, absDevice, diyShare.name, diyShare.type);
    }


    @Override
    public boolean applySceneEffect(Context context, @NonNull AbsDevice absDevice, @NonNull EffectData.ShareEffect shareEffect) {
        // Only parse version 0 is handled. Its effect string is applied as DIY content with the
        // fixed parse version 103, and any other version returns false.
        if (shareEffect.parseVersion == 0) {
            return applyDiy(context, absDevice, shareEffect.effectStr, 103);
        } else {
            return false;
        }
    }

    protected String[] getSupportSkus() {
        return new String[]{"H6129"};
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public boolean support(@NonNull AbsDevice absDevice, int diyType) {
        String sku = absDevice.getSku();
        return supportedSkus.contains(sku);
    }

    @Override
    public boolean supportColorEffect(EffectData.ColorEffect colorEffect) {
        // Only single-color effects are accepted.
        return colorEffect.isSingleColor();
    }


    @Override
    public boolean supportDiyEffect(@NonNull AbsDevice absDevice, int[] effectCodes) {
        // Firmware older than the Sku.isLegacyVersion threshold is rejected before the DIY effect
        // codes are checked.
        boolean legacyVersion = Sku.isLegacyVersion(absDevice.getVersionSoft());
        if (legacyVersion) return false;
        EffectCodes codes = Diy.getDiySupport().effectCodes;
        // Without effect codes, nothing is reported as supported.
        if (null != codes) {
            return codes.supportDiyEffect(effectCodes);
        }
        return false;
    }

    @Override
    public boolean supportSceneEffect(@NonNull AbsDevice absDevice, @NonNull EffectData.ShareEffect shareEffect) {
        // Mirrors applySceneEffect: only version-0 scene shares are checked, and they are checked
        // as DIY effects.
        if (shareEffect.parseVersion == 0) {
            return supportDiyEffect(absDevice, shareEffect.effectCodes);
        } else {
            return false;
        }
    }
}
