/*
 * Checks whether shared DIY and scene effects can run on devices of the listed SKUs, and applies
 * them by opening a Bluetooth DIY dialog. The constructor fixes the SKU list and key from
 * getSupportSkus, and support filters devices by that list. The two support checks test effect
 * codes against a set chosen by firmware version. Both apply methods go through showDiyDialog,
 * which parses the effect string and reads the Bluetooth address and name from the device's stored
 * settings JSON.
 */
package com.lanronia.h6104.sku;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceExtMode;
import com.lanronia.base2light.ac.BleDeviceSetting;
import com.lanronia.base2light.ac.club.EffectData;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ac.diy.DiyShare;
import com.lanronia.base2light.ac.diy.IDiyOp;
import com.lanronia.base2light.ac.diy.ISceneOp;
import com.lanronia.base2light.ac.diy.local.ShareDiy;
import com.lanronia.base2light.ac.diy.v1.EffectCodes;
import com.lanronia.h6104.adjust.Diy;
import com.lanronia.h6104.ble.OpDiyCommDialog4Ble;
import com.solritor.base2app.util.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

abstract class AbsEffectOp4Ble implements IDiyOp, ISceneOp {
    /**
     * Filled once in the constructor and only read afterwards, by support.
     */
    private final List<String> supportedSkus = new ArrayList<>();
    private final String key;

    /**
     * The key is the SKU names joined in order, so {"H6104"} gives "H6104". A null or empty list
     * gives "0" and leaves supportedSkus empty, so support then returns false for every device.
     */
    public AbsEffectOp4Ble() {
        String[] skus = getSupportSkus();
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

    protected String[] getSupportSkus() {
        return new String[]{Sku.skuH6104};
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public boolean support(@NonNull AbsDevice device, int param) {
        return supportedSkus.contains(device.getSku());
    }

    @Override
    public boolean supportDiyEffect(@NonNull AbsDevice ac, int[] effectCodes) {
        //按软件版本选择diy效果集
        boolean diyModeSupport = Sku.isSoftVersionAtLeast10135(ac.getVersionSoft());
        // Firmware that Sku.isSoftVersionAtLeast10135 accepts uses the default set, and older
        // firmware uses the alternate one. A set whose effectCodes is null supports nothing.
        EffectCodes codes = (diyModeSupport ? Diy.getDefaultSupport() : Diy.getAlternateSupport()).effectCodes;
        if (codes != null) {
            return codes.supportDiyEffect(effectCodes);
        }
        return false;
    }

    @Override
    public boolean applyDiyEffect(Context context, @NonNull AbsDevice ac, @NonNull DiyShare diy) {
        return showDiyDialog(context, ac, diy.name, diy.type);
    }

    /**
     * Returns false without showing anything when the string does not parse or the settings JSON
     * yields no BleDeviceSetting. It returns true only once the dialog is shown.
     */
    private boolean showDiyDialog(Context context, @NonNull AbsDevice ac, String effectStr, int effectType) {
        DiyProtocol protocol = ShareDiy.parseDiyProtocol(effectStr);
        if (protocol == null) return false;
        DeviceExtMode mode = ac.getDeviceExt();
        BleDeviceSetting deviceSetting = JsonUtil.fromJson(mode.getDeviceSettings(), BleDeviceSetting.class);
        if (deviceSetting == null) return false;
        OpDiyCommDialog4Ble.show(context, deviceSetting.getAddress(), deviceSetting.getBleName(), protocol, effectType);
        return true;
    }

    @Override
    public boolean supportSceneEffect(@NonNull AbsDevice ac, @NonNull EffectData.ShareEffect shareEffect) {
        // Only parse version 0 is handled; any other version is reported unsupported.
        if (shareEffect.parseVersion == 0) {
            return supportDiyEffect(ac, shareEffect.effectCodes);
        }
        return false;
    }

    @Override
    public boolean applySceneEffect(Context context, @NonNull AbsDevice ac, @NonNull EffectData.ShareEffect shareEffect) {
        if (shareEffect.parseVersion == 0) {
            // Scene effects always use effect type 103, while applyDiyEffect passes the share's
            // own type.
            return showDiyDialog(context, ac, shareEffect.effectStr, 103);
        }
        return false;
    }
}
