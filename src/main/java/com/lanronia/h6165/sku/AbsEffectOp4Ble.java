/*
 * Shared effect handler for the H6165 and H6166 lights, answering whether a shared DIY, color or
 * scene effect suits a device and, if so, opening the matching BLE dialog. The constructor fixes
 * the supported skus and a key built from them; support() then checks a device's sku against that
 * list. Applying an effect parses the device's stored settings JSON into a BleDeviceSetting to get
 * the BLE address and name, and returns false without opening a dialog when that parse or the DIY
 * parse yields null.
 */
package com.lanronia.h6165.sku;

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
import com.lanronia.h6165.adjust.Diy;
import com.lanronia.h6165.ble.OpColorCommDialog4Ble;
import com.lanronia.h6165.ble.OpDiyCommDialog4Ble;
import com.solritor.base2app.util.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

abstract class AbsEffectOp4Ble implements IDiyOp, IColorOp, ISceneOp {
    /**
     * Filled once in the constructor from getDefaultSkus() and only read afterwards by support().
     */
    private final List<String> supportedSkus = new ArrayList<>();
    /**
     * The supported skus joined in order with no separator, e.g. "H6165" and "H6166" give
     * "H6165H6166"; "0" when the list is null or empty.
     */
    private final String key;

    /**
     * getDefaultSkus() is called from this constructor, so a subclass override runs before the
     * subclass's own fields are initialized and must not depend on them.
     */
    public AbsEffectOp4Ble() {
        String[] defaultSkus = getDefaultSkus();
        if (defaultSkus == null || defaultSkus.length == 0) {
            this.key = "0";
        } else {
            supportedSkus.addAll(Arrays.asList(defaultSkus));
            StringBuilder builder = new StringBuilder();
            for (String supportedSku : supportedSkus) {
                builder.append(supportedSku);
            }
            this.key = builder.toString();
        }
    }

    /**
     * Subclasses can override this to change both the sku list and the key derived from it.
     */
    protected String[] getDefaultSkus() {
        return new String[]{
                "H6165", "H6166"
        };
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public boolean support(@NonNull AbsDevice device, int versionSoft) {
        // The match is on the sku string only; versionSoft is not checked, so every firmware
        // version of a listed sku is accepted.
        return supportedSkus.contains(device.getSku());
    }

    @Override
    public boolean applyColorEffect(Context context, @NonNull AbsDevice device, @NonNull EffectData.ColorEffect colorEffect) {
        // The device settings JSON supplies the BLE address and name the dialog connects to; if it
        // parses to null, no dialog opens and false is returned.
        BleDeviceSetting deviceSetting = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), BleDeviceSetting.class);
        if (deviceSetting != null) {
            OpColorCommDialog4Ble.showColorDialog(context, deviceSetting.getAddress(), deviceSetting.getBleName(), colorEffect);
            return true;
        }
        return false;
    }

    @Override
    public boolean supportColorEffect(EffectData.ColorEffect colorEffect) {
        // Only single-color effects are accepted; anything else is reported as unsupported.
        return colorEffect.isSingleColor();
    }

    @Override
    public boolean supportDiyEffect(@NonNull AbsDevice device, int[] effectCode) {
        // Support is decided by the effect codes held on the Diy singleton; while that cache is
        // null, every DIY effect is reported as unsupported.
        EffectCodes effectCodesCaches = Diy.getInstance().effectCodes;
        if (effectCodesCaches != null)
            return effectCodesCaches.supportDiyEffect(effectCode);
        return false;
    }


    @Override
    public boolean applyDiyEffect(Context context, @NonNull AbsDevice device, @NonNull DiyShare diyShare) {
        // The share's name field is passed as the JSON to parse, together with its type as the
        // source type.
        return showDiyDialog(context, device, diyShare.name, diyShare.type);
    }

    /**
     * Both parses must succeed before the dialog opens: a null DiyProtocol or a null
     * BleDeviceSetting makes this return false.
     */
    private boolean showDiyDialog(Context context, @NonNull AbsDevice device, String diyJson, int sourceType) {
        DiyProtocol diyProtocol = ShareDiy.parseDiyProtocol(diyJson);
        if (diyProtocol != null) {
            BleDeviceSetting deviceSetting = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), BleDeviceSetting.class);
            if (deviceSetting != null) {
                OpDiyCommDialog4Ble.showDiyDialog(context, deviceSetting.getAddress(), deviceSetting.getBleName(), diyProtocol, sourceType);
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean supportSceneEffect(@NonNull AbsDevice device, @NonNull EffectData.ShareEffect shareEffect) {
        // Only parseVersion 0 is handled; any other version is reported as unsupported, and
        // applySceneEffect refuses it the same way.
        if (shareEffect.parseVersion == 0) {
            return supportDiyEffect(device, shareEffect.effectCodes);
        }
        return false;
    }


    @Override
    public boolean applySceneEffect(Context context, @NonNull AbsDevice device, @NonNull EffectData.ShareEffect shareEffect) {
        if (shareEffect.parseVersion == 0) {
            // The effect string is parsed as a DIY protocol and shown with the fixed source type
            // 103.
            return showDiyDialog(context, device, shareEffect.effectStr, 103);
        }
        return false;
    }


}
