/*
 * Shared handling of DIY, color and scene effects for the SKUs in defaultSkus. Each apply method
 * parses the device's stored JSON settings into a BleDeviceSetting, then opens a dialog with its
 * BLE address and name to send the effect. It returns false when the effect string or the settings
 * fail to parse. The support methods decide which effects are offered: single colors, scene
 * effects of parse version 0, and DIY effects whose codes the chosen DiySupportV1 lists.
 */
package com.lanronia.h73101217.sku;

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
import com.lanronia.base2light.ac.diy.v1.DiySupportV1;
import com.lanronia.base2light.ac.diy.v1.EffectCodes;
import com.lanronia.h73101217.adjust.Diy;
import com.lanronia.h73101217.ble.OpColorCommDialog4Ble;
import com.lanronia.h73101217.ble.OpDiyCommDialog4Ble;
import com.solritor.base2app.util.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

abstract class AbsEffectOp4Ble implements IDiyOp, IColorOp, ISceneOp {
    /**
     * Filled once in the constructor; support matches device SKUs against it.
     */
    private final List<String> skus = new ArrayList<>();
    private final String key;

    public AbsEffectOp4Ble(int pkgType) {
        // defaultSkus runs from the constructor before any subclass field is initialized, so an
        // override must not read subclass instance state.
        String[] skuStrs = defaultSkus();
        if (skuStrs == null || skuStrs.length == 0) {
            // Without SKUs the key is a zero followed by the package type; for example, pkgType 0
            // gives "00".
            this.key = "0" + pkgType;
        } else {
            skus.addAll(Arrays.asList(skuStrs));
            StringBuilder sb = new StringBuilder();
            for (String str : skuStrs) {
                sb.append(str);
            }
            // SKUs are joined with no separator and the package type is appended, so the default
            // list with pkgType 0 gives "H7310H73120".
            this.key = sb.toString() + pkgType;
        }
    }

    protected String[] defaultSkus() {
        return new String[]{"H7310", "H7312"};
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public boolean support(@NonNull AbsDevice device, int pkgType) {
        return skus.contains(device.getSku());
    }

    public boolean applyDiyProtocol(Context context, @NonNull AbsDevice device, String effectStr, int diyType) {
        DiyProtocol diyProtocol = ShareDiy.parseDiyProtocol(effectStr);
        if (diyProtocol != null) {
            BleDeviceSetting setting = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), BleDeviceSetting.class);
            if (setting != null) {
                OpDiyCommDialog4Ble.showDiyDialog(context, setting.getAddress(), setting.getBleName(), diyProtocol, diyType);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean applyColorEffect(Context context, @NonNull AbsDevice device, @NonNull EffectData.ColorEffect colorEffect) {
        BleDeviceSetting setting = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), BleDeviceSetting.class);
        if (setting != null) {
            OpColorCommDialog4Ble.showColorDialog(context, setting.getAddress(), setting.getBleName(), colorEffect);
            return true;
        }
        return false;
    }

    @Override
    public boolean applyDiyEffect(Context context, @NonNull AbsDevice device, @NonNull DiyShare diyShare) {
        // The share's name is parsed as the DIY protocol string, and the share's type is passed as
        // the DIY type.
        return applyDiyProtocol(context, device, diyShare.name, diyShare.type);
    }

    @Override
    public boolean applySceneEffect(Context context, @NonNull AbsDevice device, @NonNull EffectData.ShareEffect shareEffect) {
        // Only parse version 0 is handled, sent as DIY type 0; any other version returns false
        // without showing a dialog.
        if (shareEffect.parseVersion == 0) {
            return applyDiyProtocol(context, device, shareEffect.effectStr, 0);
        }
        return false;
    }

    @Override
    public boolean supportDiyEffect(@NonNull AbsDevice device, int[] effectCodes) {
        // True for H7317 or for a parsed soft version of at least 10100, which selects the full
        // DIY support set instead of the basic one.
        boolean sup = Sku.supportsBleVersionOrSku(device.getSku(),device.getVersionSoft());
        DiySupportV1 support = sup
                ? Diy.getFullDiySupport()
                : Diy.getBasicDiySupport();
        EffectCodes diys = support.effectCodes;
        if (diys != null) {
            return diys.supportDiyEffect(effectCodes);
        }
        return false;
    }

    @Override
    public boolean supportColorEffect(EffectData.ColorEffect colorEffect) {
        // Only single-color effects are accepted.
        return colorEffect.isSingleColor();
    }

    @Override
    public boolean supportSceneEffect(@NonNull AbsDevice device, @NonNull EffectData.ShareEffect shareEffect) {
        if (shareEffect.parseVersion == 0) {
            return supportDiyEffect(device, shareEffect.effectCodes);
        } else {
            return false;
        }
    }
}
