/*
 * Variant of the shared effect handling for the SKUs in defaultSkus, by default only H7317. Apply
 * methods read the device's BLE address and name from its JSON settings and open the V1 DIY dialog
 * or the common color dialog. They return false if the effect string or the settings do not parse.
 * Unlike the package-typed variant, the key carries no package type, scene effects use DIY type
 * 103, and DIY support always uses the full support set.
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
import com.lanronia.base2light.ac.diy.v1.EffectCodes;
import com.lanronia.h73101217.adjust.Diy;
import com.lanronia.h73101217.ble.OpColorCommDialog4Ble;
import com.lanronia.h73101217.ble.OpDiyCommDialog4BleV1;
import com.solritor.base2app.util.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

abstract class AbsEffectOp4BleV1 implements IDiyOp, IColorOp, ISceneOp {
    private final List<String> skus = new ArrayList<>();
    private final String key;

    public AbsEffectOp4BleV1() {
        // Called during construction, so a subclass override runs before that subclass's own
        // fields are set and must not depend on them.
        String[] skuStrs = defaultSkus();
        if (skuStrs == null || skuStrs.length == 0) {
            // With no SKUs the key is "0".
            this.key = "0";
        } else {
            skus.addAll(Arrays.asList(skuStrs));
            StringBuilder sb = new StringBuilder();
            for (String str : skuStrs) {
                sb.append(str);
            }
            // The joined SKUs alone form the key, for example "H7317" for the default list; two
            // lists with the same concatenation get the same key.
            this.key = sb.toString();
        }
    }

    protected String[] defaultSkus() {
        return new String[]{"H7317"};
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public boolean support(@NonNull AbsDevice device, int pkgType) {
        // Membership in skus decides support; pkgType plays no part.
        return skus.contains(device.getSku());
    }

    public boolean applyDiyProtocol(Context context, @NonNull AbsDevice device, String effectStr, int diyType) {
        DiyProtocol diyProtocol = ShareDiy.parseDiyProtocol(effectStr);
        if (diyProtocol != null) {
            BleDeviceSetting setting = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), BleDeviceSetting.class);
            if (setting != null) {
                // Returns true as soon as the dialog is shown; the outcome of the later write is
                // not reported here.
                OpDiyCommDialog4BleV1.showDiyDialogV1(context, setting.getAddress(), setting.getBleName(), diyProtocol, diyType);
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
        // Passes the share's name as the effect string and its type as the DIY type.
        return applyDiyProtocol(context, device, diyShare.name, diyShare.type);
    }

    @Override
    public boolean applySceneEffect(Context context, @NonNull AbsDevice device, @NonNull EffectData.ShareEffect shareEffect) {
        if (shareEffect.parseVersion == 0) {
            // Scenes of parse version 0 are applied as DIY type 103; any other version returns
            // false.
            return applyDiyProtocol(context, device, shareEffect.effectStr, 103);
        }
        return false;
    }

    @Override
    public boolean supportDiyEffect(@NonNull AbsDevice device, int[] effectCodes) {
        // The device's SKU and firmware are not checked, so every device gets the full DIY support
        // set.
        EffectCodes diys = Diy.getFullDiySupport().effectCodes;
        if (diys != null) {
            return diys.supportDiyEffect(effectCodes);
        }
        return false;
    }

    @Override
    public boolean supportColorEffect(EffectData.ColorEffect colorEffect) {
        return colorEffect.isSingleColor();
    }

    @Override
    public boolean supportSceneEffect(@NonNull AbsDevice device, @NonNull EffectData.ShareEffect shareEffect) {
        if (shareEffect.parseVersion == 0) {
            // Other parse versions are never offered, which matches what applySceneEffect accepts.
            return supportDiyEffect(device, shareEffect.effectCodes);
        } else {
            return false;
        }
    }
}
