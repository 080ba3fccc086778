/*
 * Base for the H6102 handlers that check and apply shared colour, DIY and scene effects over BLE.
 * support gates devices by SKU list and by the OldDreamColorUtil version check. The supportX
 * methods check an effect against the firmware's DIY code set. The applyX methods parse the
 * effect, read the device's stored BLE settings JSON and open a BLE dialog. Scene and DIY effects
 * share applyDiyProtocol, which also caps the colour count on old firmware.
 */
package com.lanronia.h6102.sku;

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
import com.lanronia.h6102.adjust.Diy;
import com.lanronia.h6102.ble.OpColorCommDialog4Ble;
import com.lanronia.h6102.ble.OpDiyCommDialog4Ble;
import com.solritor.base2app.util.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

abstract class AbsEffectOp4Ble implements IDiyOp, IColorOp, ISceneOp {
    /**
     * Identity returned by getKey: the concatenated SKUs followed by the section number.
     */
    private final String effectKey;
    private final List<String> supportedSkus = new ArrayList<>();

    /**
     * getSkus is called from this constructor, so an override runs before subclass fields are set
     * and must not read them. With {"H6102"} and section 0 the key is "H61020". A null or empty
     * array gives "0" plus the section, such as "00", and leaves supportedSkus empty, so support
     * always returns false.
     */
    public AbsEffectOp4Ble(int section) {
        String[] skus = getSkus();
        if (skus != null && skus.length != 0) {
            supportedSkus.addAll(Arrays.asList(skus));
            StringBuilder builder = new StringBuilder();
            for (String sku : skus) builder.append(sku);
            this.effectKey = builder.toString() + section;
        } else {
            String key = "0";
            this.effectKey = key + section;
        }
    }

    protected String[] getSkus() {
        return new String[]{Sku.H6102};
    }

    @Override
    public String getKey() {
        return effectKey;
    }

    @Override
    public boolean support(@NonNull AbsDevice device, int childSectionCls) {
        String sku = device.getSku();
        // This is an exact, case-sensitive match against the SKUs taken from getSkus.
        boolean support = supportedSkus.contains(sku);
        if (support) {
            boolean oldDream = OldDreamColorUtil.isMainSkuVersionSupported(device.getSku(), device.getVersionSoft());
            if (oldDream) {
                // 去跳转老梦幻灯带
                support = false;
            }
        }
        return support;
    }

    @Override
    public boolean supportColorEffect(EffectData.ColorEffect colorEffect) {
        return colorEffect.isSingleColor();
    }

    @Override
    public boolean supportDiyEffect(@NonNull AbsDevice device, int[] codes) {
        String versionSoft = device.getVersionSoft();
        // Firmware below the old-version threshold is checked against the plain DIY set, and newer
        // firmware against the mix set. A set without effect codes refuses everything.
        EffectCodes effectCodes = (Sku.isOldVersion(versionSoft) ? Diy.getPlainSupport() : Diy.getMixSupport()).effectCodes;
        if (effectCodes != null) {
            return effectCodes.supportDiyEffect(codes);
        }
        return false;
    }

    @Override
    public boolean supportSceneEffect(@NonNull AbsDevice device, @NonNull EffectData.ShareEffect shareEffect) {
        int parseVersion = shareEffect.parseVersion;
        // Only parse version 0 is understood, and any other share format is refused, the same as
        // in applySceneEffect.
        if (parseVersion == 0) {
            boolean supportDiyEffect = supportDiyEffect(device, shareEffect.effectCodes);
            return supportDiyEffect;
        }
        return false;
    }

    @Override
    public boolean applyColorEffect(Context context, @NonNull AbsDevice device, @NonNull EffectData.ColorEffect colorEffect) {
        String deviceSettings = device.getDeviceExt().getDeviceSettings();
        BleDeviceSetting deviceSetting = JsonUtil.fromJson(deviceSettings, BleDeviceSetting.class);
        // Without a BLE address and name from the stored settings no dialog can be opened, so
        // false reports the effect as not applied.
        if (deviceSetting != null) {
            OpColorCommDialog4Ble.show(context, deviceSetting.getAddress(), deviceSetting.getBleName(), colorEffect);
            return true;
        }
        return false;
    }

    @Override
    public boolean applyDiyEffect(Context context, @NonNull AbsDevice device, @NonNull DiyShare diyShare) {
        return applyDiyProtocol(context, device, diyShare.name, diyShare.type);
    }

    @Override
    public boolean applySceneEffect(Context context, @NonNull AbsDevice device, @NonNull EffectData.ShareEffect shareEffect) {
        int parseVersion = shareEffect.parseVersion;
        if (parseVersion == 0) {
            // A parse-version-0 scene string is treated as a DIY protocol and applied with the
            // fixed DIY type 103.
            return applyDiyProtocol(context, device, shareEffect.effectStr, 103);
        }
        return false;
    }

    private boolean applyDiyProtocol(Context context, @NonNull AbsDevice device, String diyCode, int diyType) {
        // Returns true only after the dialog is shown. A parse failure, too many colours for old
        // firmware, or missing device settings all give false.
        DiyProtocol diyProtocol = ShareDiy.parseDiyProtocol(diyCode);
        if (diyProtocol != null) {
            int[][] colors = diyProtocol.getColors();
            // A protocol without a colour array counts as zero colours, which passes the
            // old-firmware limit.
            int len = colors != null ? colors.length : 0;
            if (isDiySupported(device, len)) {
                String deviceSettings = device.getDeviceExt().getDeviceSettings();
                BleDeviceSetting deviceSetting = JsonUtil.fromJson(deviceSettings, BleDeviceSetting.class);
                if (deviceSetting != null) {
                    OpDiyCommDialog4Ble.show(context, deviceSetting.getAddress(), deviceSetting.getBleName(), diyProtocol, diyType);
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isDiySupported(@NonNull AbsDevice device, int len) {
        // Old-version firmware passes only with at most 4 colours. For example, 5 colours returns
        // false. Newer firmware passes.
        boolean support = true;
        if (Sku.isOldVersion(device.getVersionSoft())) {
            support = len <= 4;
        }
        return support;
    }
}
