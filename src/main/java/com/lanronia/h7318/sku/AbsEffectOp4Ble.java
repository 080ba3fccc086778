/*
 * Lets shared DIY, color and scene effects be applied to devices whose SKU is in a list fixed at
 * construction. Support checks compare the device SKU, or the effect's codes, against
 * Diy.getSupport(). Apply calls parse the device's stored settings JSON into a BleDeviceSetting
 * and open a BLE dialog with its address and name. Each apply method returns true only when a
 * dialog was shown.
 */
package com.lanronia.h7318.sku;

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
import com.lanronia.h7318.adjust.Diy;
import com.lanronia.h7318.ble.OpColorCommDialog4Ble;
import com.lanronia.h7318.ble.OpDiyCommDialog4Ble;
import com.solritor.base2app.util.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

abstract class AbsEffectOp4Ble implements IDiyOp, IColorOp, ISceneOp {
    private final List<String> supportedSkus = new ArrayList<>();
    private final String key;

    /**
     * The key is the SKUs joined with no separator, so {"H7318"} gives "H7318". A null or empty
     * list gives "0" and leaves supportedSkus empty, so support() is then false for every device.
     */
    public AbsEffectOp4Ble() {
        String[] skus = getDefaultSkus();
        if (skus == null || skus.length == 0) {
            key = "0";
            return;
        }
        supportedSkus.addAll(Arrays.asList(skus));
        StringBuilder builder = new StringBuilder();
        for (String sku : skus) {
            builder.append(sku);
        }
        key = builder.toString();
    }

    @Override
    public boolean support(@NonNull AbsDevice d, int action) {
        return supportedSkus.contains(d.getSku());
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public boolean supportDiyEffect(@NonNull AbsDevice d, int[] effectCodes) {
        // When effectCodes is null, no DIY effect counts as supported.
        EffectCodes supportDiyCodes = Diy.getSupport().effectCodes;
        if (supportDiyCodes != null) {
            return supportDiyCodes.supportDiyEffect(effectCodes);
        }
        return false;
    }

    /**
     * Both the parsed DIY protocol and the parsed device settings must be non-null. If either is
     * null, no dialog opens and false is returned.
     */
    private boolean openDiyDialog(Context context, @NonNull AbsDevice d, String diyStr, int diyType) {
        DiyProtocol diyProtocol = ShareDiy.parseDiyProtocol(diyStr);
        if (diyProtocol != null) {
            BleDeviceSetting bleDeviceSetting = JsonUtil.fromJson(d.getDeviceExt().getDeviceSettings(), BleDeviceSetting.class);
            if (bleDeviceSetting != null) {
                OpDiyCommDialog4Ble.showDiyDialog(context, bleDeviceSetting.getAddress(), bleDeviceSetting.getBleName(), diyProtocol, diyType);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean applyDiyEffect(Context context, @NonNull AbsDevice d, @NonNull DiyShare diyShare) {
        // The share's name field is what gets parsed as the DIY protocol string, and its type is
        // passed through.
        return openDiyDialog(context, d, diyShare.name, diyShare.type);
    }

    @Override
    public boolean supportColorEffect(EffectData.ColorEffect colorEffect) {
        return colorEffect.isSingleColor();
    }

    @Override
    public boolean applyColorEffect(Context context, @NonNull AbsDevice d, @NonNull EffectData.ColorEffect colorEffect) {
        BleDeviceSetting bleDeviceSetting = JsonUtil.fromJson(d.getDeviceExt().getDeviceSettings(), BleDeviceSetting.class);
        if (bleDeviceSetting != null) {
            OpColorCommDialog4Ble.showColorDialog(context, bleDeviceSetting.getAddress(), bleDeviceSetting.getBleName(), colorEffect);
            return true;
        }
        return false;
    }

    @Override
    public boolean supportSceneEffect(@NonNull AbsDevice d, @NonNull EffectData.ShareEffect shareEffect) {
        // Only parse version 0 is handled; any other version is reported as unsupported.
        if (shareEffect.parseVersion == 0) {
            return supportDiyEffect(d, shareEffect.effectCodes);
        }
        return false;
    }

    @Override
    public boolean applySceneEffect(Context context, @NonNull AbsDevice d, @NonNull EffectData.ShareEffect shareEffect) {
        if (shareEffect.parseVersion == 0) {
            // Uses the share's effect string with the fixed DIY type 103.
            return openDiyDialog(context, d, shareEffect.effectStr, 103);
        }
        return false;
    }

    /**
     * Read only once, in the constructor. Subclasses may override it to widen the SKU list.
     */
    protected String[] getDefaultSkus() {
        return new String[]{Sku.H7318};
    }
}
