/*
 * Adapts shared effect data (single colors or color sets, DIY entries and scene shares) to the
 * H6125 and H6126 device models over Bluetooth. The constructor builds a lookup list and a key
 * from getSupportSkus. The support method then filters devices by that list and by firmware
 * version. Each apply method parses the device's stored settings JSON to get the Bluetooth address
 * and name, then opens a dialog that sends the effect. DIY and scene applies share one private
 * path, which first parses the effect string into a DIY protocol.
 */
package com.lanronia.h612526.sku;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.pact.support.OldDreamColorUtil;
import com.lanronia.base2light.ac.BleDeviceSetting;
import com.lanronia.base2light.ac.club.EffectData;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ac.diy.DiyShare;
import com.lanronia.base2light.ac.diy.IColorOp;
import com.lanronia.base2light.ac.diy.IDiyOp;
import com.lanronia.base2light.ac.diy.ISceneOp;
import com.lanronia.base2light.ac.diy.local.ShareDiy;
import com.lanronia.base2light.ac.diy.v1.EffectCodes;
import com.lanronia.h612526.adjust.Diy;
import com.lanronia.h612526.ble.OpColorCommDialog4Ble;
import com.lanronia.h612526.ble.OpDiyCommDialog4Ble;
import com.solritor.base2app.util.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

abstract class AbsEffectOp4Ble implements IDiyOp, IColorOp, ISceneOp {
    /**
     * Key made by joining the supported codes with no separator, so the defaults give
     * "H6125H6126". It is "0" when getSupportSkus returns null or an empty array.
     */
    private final String sku;
    private final List<String> skuList = new ArrayList<>();

    public AbsEffectOp4Ble() {
        // getSupportSkus is called from this constructor, so a subclass override runs before that
        // subclass's own fields are set.
        String[] supportSkus = getSupportSkus();
        if (supportSkus == null || supportSkus.length == 0) {
            sku = "0";
        } else {
            skuList.addAll(Arrays.asList(supportSkus));
            StringBuilder stringBuilder = new StringBuilder();
            for (String item : supportSkus) {
                stringBuilder.append(item);
            }
            sku = stringBuilder.toString();
        }
    }

    /**
     * Subclasses may override this list; a null or empty array leaves skuList empty, so support
     * returns false for every device.
     */
    protected String[] getSupportSkus() {
        return new String[]{
                "H6125",
                "H6126"
        };
    }

    @Override
    public String getKey() {
        return sku;
    }

    @Override
    public boolean support(@NonNull AbsDevice device, int localVersion) {
        // A device passes only if its code is listed and the version helper returns false. Devices
        // whose firmware the helper accepts are therefore left to the newer flow, the same split
        // BleMain.onItemClick makes.
        String sku = device.getSku();
        boolean support = skuList.contains(sku);
        if (!support) return support;

        boolean isSupportedVersion = OldDreamColorUtil.isMainSkuVersionSupported(device.getSku(), device.getVersionSoft());
        return !isSupportedVersion;
    }

    @Override
    public boolean supportColorEffect(EffectData.ColorEffect effect) {
        // Only one color or exactly 15 colors are accepted; a set of 3 colors returns false.
        int size = effect.colorSet.length;
        return size == 1 || size == 15;
    }

    @Override
    public boolean applyColorEffect(Context context, @NonNull AbsDevice device, @NonNull EffectData.ColorEffect effect) {
        // If the stored settings do not parse into a BleDeviceSetting, no dialog opens and false
        // is returned.
        BleDeviceSetting deviceSetting = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), BleDeviceSetting.class);
        if (deviceSetting != null) {
            OpColorCommDialog4Ble.showDialog(context, deviceSetting.getAddress(), deviceSetting.getBleName(), effect);
            return true;
        }
        return false;
    }

    @Override
    public boolean supportDiyEffect(@NonNull AbsDevice device, int[] effectCodes) {
        // The result comes from the module-wide Diy support codes, so the device argument does not
        // change it.
        EffectCodes codes = Diy.getSupport().effectCodes;
        return codes != null && (codes.supportDiyEffect(effectCodes));
    }

    @Override
    public boolean applyDiyEffect(Context context, @NonNull AbsDevice device, @NonNull DiyShare share) {
        // The share's name is the string parsed as the DIY protocol, and its type is passed on
        // unchanged.
        return showDiyDialog(context, device, share.name, share.type);
    }

    /**
     * Returns true only when both the protocol parse and the settings parse give non-null results;
     * otherwise nothing is shown.
     */
    private boolean showDiyDialog(Context context, @NonNull AbsDevice device, String effectStr, int type) {
        DiyProtocol protocol = ShareDiy.parseDiyProtocol(effectStr);
        if (protocol != null) {
            BleDeviceSetting deviceSetting = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), BleDeviceSetting.class);
            if (deviceSetting != null) {
                OpDiyCommDialog4Ble.showDialog(context, deviceSetting.getAddress(), deviceSetting.getBleName(), protocol, type);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean supportSceneEffect(@NonNull AbsDevice device, @NonNull EffectData.ShareEffect share) {
        // Only parseVersion 0 is handled, and it is checked against the same codes as DIY effects;
        // any other version returns false.
        if (share.parseVersion == 0) {
            return supportDiyEffect(device, share.effectCodes);
        }
        return false;
    }

    @Override
    public boolean applySceneEffect(Context context, @NonNull AbsDevice device, @NonNull EffectData.ShareEffect share) {
        if (share.parseVersion == 0) {
            // Scene shares pass the fixed type 103 instead of a type taken from the share.
            return showDiyDialog(context, device, share.effectStr, 103);
        }
        return false;
    }
}
