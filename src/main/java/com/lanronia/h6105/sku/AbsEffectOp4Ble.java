/*
 * Connects shared effects (single colors, DIY designs and scenes) to devices over BLE. The support
 * methods decide whether an effect fits: a device matches by SKU, colors must be single, and DIY
 * and scenes need a soft version that is not old plus a match against the DIY effect codes. The
 * apply methods read the device's BLE address and name from its stored settings JSON and launch
 * the matching dialog, returning false when that parsing yields nothing. The key and SKU list are
 * fixed at construction from getSkus().
 */
package com.lanronia.h6105.sku;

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
import com.lanronia.h6105.adjust.Diy;
import com.lanronia.h6105.ble.OpColorCommDialog4Ble;
import com.lanronia.h6105.ble.OpDiyCommDialog4Ble;
import com.solritor.base2app.util.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

abstract class AbsEffectOp4Ble implements IDiyOp, IColorOp, ISceneOp {
    /**
     * Filled once in the constructor; support() checks the device's SKU against it.
     */
    private final List<String> supportedSkus = new ArrayList<>();
    private final String key;

    /**
     * getSkus() is called during construction, so an override runs before any subclass field is
     * initialized and must not read one. With the default {"H6105"} the key is "H6105"; SKUs "A"
     * and "B" give "AB"; null or empty gives "0".
     */
    public AbsEffectOp4Ble() {
        String[] skus = getSkus();
        if (skus == null || skus.length == 0) {
            this.key = "0";
        } else {
            this.supportedSkus.addAll(Arrays.asList(skus));
            StringBuilder builder = new StringBuilder();
            for (String sku : skus) {
                builder.append(sku);
            }
            this.key = builder.toString();
        }
    }

    private boolean showDiyDialog(Context context, @NonNull AbsDevice device, String effectStr, int type) {
        // Both the DIY protocol and the BLE settings must parse; if either is null no dialog opens
        // and false is returned.
        DiyProtocol diyProtocol = ShareDiy.parseDiyProtocol(effectStr);
        if (diyProtocol != null) {
            BleDeviceSetting ble = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), BleDeviceSetting.class);
            if (ble != null) {
                OpDiyCommDialog4Ble.launch(context, ble.getAddress(), ble.getBleName(), diyProtocol, type);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean applyColorEffect(Context context, @NonNull AbsDevice device, @NonNull EffectData.ColorEffect colorEffect) {
        BleDeviceSetting ble = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), BleDeviceSetting.class);
        if (ble != null) {
            OpColorCommDialog4Ble.launch(context, ble.getAddress(), ble.getBleName(), colorEffect);
            return true;
        }
        return false;
    }

    @Override
    public boolean applyDiyEffect(Context context, @NonNull AbsDevice device, @NonNull DiyShare diyShare) {
        return showDiyDialog(context, device, diyShare.name, diyShare.type);
    }

    @Override
    public boolean applySceneEffect(Context context, @NonNull AbsDevice device, @NonNull EffectData.ShareEffect shareEffect) {
        // Only parseVersion 0 is handled, as in supportSceneEffect; its effect string goes through
        // the DIY dialog path with type 103.
        if (shareEffect.parseVersion == 0) {
            return showDiyDialog(context, device, shareEffect.effectStr, 103);
        }
        return false;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public boolean support(@NonNull AbsDevice device, int index) {
        String sku = device.getSku();
        return supportedSkus.contains(sku);
    }

    @Override
    public boolean supportColorEffect(EffectData.ColorEffect colorEffect) {
        return colorEffect.isSingleColor();
    }

    @Override
    public boolean supportDiyEffect(@NonNull AbsDevice device, int[] ints) {
        // Firmware that Sku.isOldVersion calls old never gets DIY effects, whatever the codes say.
        if (Sku.isOldVersion(device.getVersionSoft())) {
            return false;
        }
        // Without effect codes from Diy's support data, no DIY effect counts as supported.
        EffectCodes codes = Diy.getSupport().effectCodes;
        if (codes != null) {
            return codes.supportDiyEffect(ints);
        }
        return false;
    }

    @Override
    public boolean supportSceneEffect(@NonNull AbsDevice device, @NonNull EffectData.ShareEffect shareEffect) {
        if (shareEffect.parseVersion == 0) {
            return supportDiyEffect(device, shareEffect.effectCodes);
        }
        return false;
    }

    protected String[] getSkus() {
        return new String[]{Sku.SKUS[0]};
    }
}
