/*
 * Shared base for the effect operator that answers DIY, colour and scene sharing requests for a
 * fixed set of skus. getSupportedSkus is called once, in the constructor, and fills both the sku
 * list used by support and the key. DIY shares and version-0 scene shares go through one private
 * path that parses a name into a DiyProtocol, reads the device's stored BLE settings as JSON and
 * opens OpDiyCommDialog4Ble. Single-colour effects open OpColorCommDialog4Ble from the same
 * settings, and each apply method returns true only once a dialog is shown.
 */
package com.lanronia.h6113.sku;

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
import com.lanronia.h6113.adjust.Diy;
import com.lanronia.h6113.ble.OpColorCommDialog4Ble;
import com.lanronia.h6113.ble.OpDiyCommDialog4Ble;
import com.solritor.base2app.util.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

abstract class AbsEffectOp4Ble implements IDiyOp, IColorOp, ISceneOp {
    /**
     * Filled only in the constructor; when it stays empty, support returns false for every device.
     */
    private final List<String> supportedSkus = new ArrayList<>();
    private final String key;

    /**
     * getSupportedSkus is called from the constructor, so a subclass override runs before the
     * subclass's own fields are initialised and must not depend on them.
     */
    public AbsEffectOp4Ble() {
        String[] strings = getSupportedSkus();
        // The key is the concatenation of all supported skus, or "0" when there are none
        if (strings == null || strings.length == 0) {
            key = "0";
            return;
        }
        supportedSkus.addAll(Arrays.asList(strings));
        // For the default array {"H6113"} the key is "H6113"; skus "A" and "B" would give "AB".
        StringBuilder stringBuilder = new StringBuilder();
        for (String str : strings) {
            stringBuilder.append(str);
        }
        key = stringBuilder.toString();
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public boolean support(@NonNull AbsDevice device, int channel) {
        String sku = device.getSku();
        // Matching is on the device sku alone; the channel argument plays no part.
        return supportedSkus.contains(sku);
    }

    @Override
    public boolean supportDiyEffect(@NonNull AbsDevice device, int[] effectCodes) {
        // The check is delegated to the effect codes held by the Diy singleton; while none are
        // loaded, every DIY effect is reported unsupported.
        EffectCodes codes = Diy.getInstance().effectCodes;
        if (codes != null) {
            return codes.supportDiyEffect(effectCodes);
        }
        return false;
    }

    @Override
    public boolean applyDiyEffect(Context context, @NonNull AbsDevice device, @NonNull DiyShare diyShare) {
        // The share's type is passed on as the scene code for the dialog.
        return showDiyDialog(context, device, diyShare.name, diyShare.type);
    }

    /**
     * Returns false without opening anything when the name does not parse to a DiyProtocol or the
     * stored settings do not deserialise to a BleDeviceSetting.
     */
    private boolean showDiyDialog(Context context, @NonNull AbsDevice device, String diyName, int sceneCode) {
        DiyProtocol diyProtocol = ShareDiy.parseDiyProtocol(diyName);
        if (diyProtocol == null) {
            return false;
        }
        // The dialog needs the BLE address and name, which are taken from the settings JSON saved
        // with the device.
        String deviceSettings = device.getDeviceExt().getDeviceSettings();
        BleDeviceSetting result = JsonUtil.fromJson(deviceSettings, BleDeviceSetting.class);
        if (result == null) {
            return false;
        }
        OpDiyCommDialog4Ble.showDialog(context, result.getAddress(), result.getBleName(), diyProtocol, sceneCode);
        return true;
    }

    @Override
    public boolean applySceneEffect(Context context, @NonNull AbsDevice device, @NonNull EffectData.ShareEffect share) {
        // Only parseVersion 0 shares are handled: their effect string is treated as a DIY name and
        // shown with scene code 103, and any other version returns false.
        if (share.parseVersion == 0) {
            return showDiyDialog(context, device, share.effectStr, 103);
        }
        return false;
    }

    @Override
    public boolean supportSceneEffect(@NonNull AbsDevice device, @NonNull EffectData.ShareEffect share) {
        // Mirrors applySceneEffect: only version 0 shares are checked, against their effect codes
        // through supportDiyEffect.
        if (share.parseVersion == 0) {
            return supportDiyEffect(device, share.effectCodes);
        }
        return false;
    }


    @Override
    public boolean supportColorEffect(EffectData.ColorEffect effect) {
        // Only single-colour effects count as supported.
        return effect.isSingleColor();
    }

    @Override
    public boolean applyColorEffect(Context context, @NonNull AbsDevice device, @NonNull EffectData.ColorEffect effect) {
        String deviceSettings = device.getDeviceExt().getDeviceSettings();
        // Same settings lookup as showDiyDialog; a null result means no dialog and a false return.
        BleDeviceSetting result = JsonUtil.fromJson(deviceSettings, BleDeviceSetting.class);
        if (result == null) {
            return false;
        }
        OpColorCommDialog4Ble.showDialog(context, result.getAddress(), result.getBleName(), effect);
        return true;
    }


    /**
     * Returning null or an empty array here leaves the sku list empty and sets the key to "0".
     */
    protected String[] getSupportedSkus() {
        return new String[]{"H6113"};
    }

}
