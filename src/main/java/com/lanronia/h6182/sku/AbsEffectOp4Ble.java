/*
 * Shares one Bluetooth-only effect operator for DIY and scene effects among the skus returned by
 * getSkus. The constructor builds the supported-sku list and the key from that array once. The
 * support checks match the device sku against the list, and supportDiyEffect asks the effect codes
 * in Diy.getSupport(). Both apply paths end in showDiyDialog, which needs a DIY protocol parsed
 * from the share data and Bluetooth settings parsed from the device's JSON.
 */
package com.lanronia.h6182.sku;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2light.ac.BleDeviceSetting;
import com.lanronia.base2light.ac.club.EffectData;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ac.diy.DiyShare;
import com.lanronia.base2light.ac.diy.IDiyOp;
import com.lanronia.base2light.ac.diy.ISceneOp;
import com.lanronia.base2light.ac.diy.local.ShareDiy;
import com.lanronia.base2light.ac.diy.v1.EffectCodes;
import com.lanronia.h6182.adjust.Diy;
import com.lanronia.h6182.ble.OpDiyCommDialog4Ble;
import com.solritor.base2app.util.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

abstract class AbsEffectOp4Ble implements IDiyOp, ISceneOp {
    private final List<String> skus = new ArrayList<>();
    private final String key;

    /**
     * The constructor calls getSkus, so an override changes both the key and the skus that support
     * accepts; an empty or null array gives key "0" and an empty list, and then support always
     * returns false.
     */
    public AbsEffectOp4Ble() {
        String[] skus = getSkus();
        if (skus == null || skus.length == 0) {
            this.key = "0";
        } else {
            this.skus.addAll(Arrays.asList(skus));
            /* The key is all supported skus joined together */
            StringBuilder sb = new StringBuilder();
            // Skus are joined with no separator: {"A", "B"} gives key "AB", and the default
            // {"H6182"} gives "H6182".
            for (String sku : skus) {
                sb.append(sku);
            }
            this.key = sb.toString();
        }
    }

    protected String[] getSkus() {
        return new String[]{"H6182"};
    }


    @Override
    public String getKey() {
        return key;
    }

    @Override
    public boolean support(@NonNull AbsDevice model, int type) {
        // Matches on the device sku alone; the type argument is not read.
        return skus.contains(model.getSku());
    }

    @Override
    public boolean supportDiyEffect(@NonNull AbsDevice model, int[] effects) {
        // Without effect codes for this product no DIY effect is supported, whatever the requested
        // codes are.
        EffectCodes effectCodes = Diy.getSupport().effectCodes;
        if (effectCodes != null) {
            return effectCodes.supportDiyEffect(effects);
        }
        return false;
    }

    /**
     * Returns false, and shows nothing, when the data does not parse into a DiyProtocol or the
     * device settings JSON does not parse into a BleDeviceSetting; otherwise it opens the
     * Bluetooth DIY dialog with that address and name.
     */
    private boolean showDiyDialog(Context context, @NonNull AbsDevice model, String data, int type) {

        DiyProtocol diyProtocol = ShareDiy.parseDiyProtocol(data);
        if (diyProtocol != null) {
            BleDeviceSetting bleDeviceSetting = JsonUtil.fromJson(model.getDeviceExt().getDeviceSettings(), BleDeviceSetting.class);
            if (bleDeviceSetting != null) {
                OpDiyCommDialog4Ble.showDialog(context, bleDeviceSetting.getAddress(), bleDeviceSetting.getBleName(), diyProtocol, type);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean applyDiyEffect(Context context, @NonNull AbsDevice model, @NonNull DiyShare diyShare) {
        // The share's name field is what gets parsed as the DIY protocol data.
        return showDiyDialog(context, model, diyShare.name, diyShare.type);
    }

    @Override
    public boolean supportSceneEffect(@NonNull AbsDevice model, @NonNull EffectData.ShareEffect shareEffect) {
        // Only scene shares with parse version 0 are handled; any other version is unsupported and
        // is not applied.
        if (shareEffect.parseVersion == 0) {
            return supportDiyEffect(model, shareEffect.effectCodes);
        }
        return false;
    }

    @Override
    public boolean applySceneEffect(Context context, @NonNull AbsDevice model, @NonNull EffectData.ShareEffect shareEffect) {
        if (shareEffect.parseVersion == 0) {
            return showDiyDialog(context, model, shareEffect.effectStr, 103);
        }
        return false;
    }
}
