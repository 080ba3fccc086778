/*
 * Applies shared light effects (single colors, DIY designs and version-0 scenes) to IoT devices of
 * the SKUs a subclass lists. Each apply method reads the device's settings JSON for its topic and
 * then opens a dialog that carries out the effect. A false return means the effect string or the
 * settings did not parse, or the scene version is not handled. The support methods filter by SKU,
 * by single-color effects and by the DIY effect codes from Diy.getSupport(), and getKey identifies
 * the op by its SKUs joined together.
 */
package com.lanronia.h608689.sku;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2light.ac.club.EffectData;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ac.diy.DiyShare;
import com.lanronia.base2light.ac.diy.IColorOp;
import com.lanronia.base2light.ac.diy.IDiyOp;
import com.lanronia.base2light.ac.diy.ISceneOp;
import com.lanronia.base2light.ac.diy.local.ShareDiy;
import com.lanronia.base2light.ac.diy.v1.EffectCodes;
import com.lanronia.h608689.adjust.Diy;
import com.lanronia.h608689.iot.OpColorCommDialog4Iot;
import com.lanronia.h608689.iot.OpDiyCommDialog4Iot;
import com.solritor.base2app.util.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

abstract class AbsEffectOp4Iot implements IDiyOp, IColorOp, ISceneOp {
    private final List<String> skus;
    private final String key;

    /**
     * getSkus is called from this constructor before any subclass field initializers run, so an
     * override must return data that does not depend on subclass instance fields.
     */
    public AbsEffectOp4Iot() {
        skus = new ArrayList<>();
        String[] skus = getSkus();
        // A null or empty SKU array leaves skus empty, so support returns false for every device,
        // and the key falls back to "0".
        if (skus == null || skus.length == 0) {
            key = "0";
            return;
        }
        this.skus.addAll(Arrays.asList(skus));
        StringBuilder sb = new StringBuilder();
        // The key is the SKUs joined without separators; for example {"H6086", "H6089"} gives
        // "H6086H6089", and the same SKUs in another order give a different key.
        for (String sku : skus) {
            sb.append(sku);
        }
        key = sb.toString();
    }

    protected abstract String[] getSkus();

    /**
     * Parses diyStr into a protocol and the device settings for the topic; if either fails to
     * parse it returns false and shows nothing. maxIcNum is passed to the dialog unchanged.
     */
    private boolean applyDiyProtocol(Context context, @NonNull AbsDevice device, String diyStr, int maxIcNum) {
        DiyProtocol protocol = ShareDiy.parseDiyProtocol(diyStr);
        if (protocol == null) {
            return false;
        }
        DeviceSetting deviceSetting = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), DeviceSetting.class);
        if (deviceSetting == null) {
            return false;
        }
        OpDiyCommDialog4Iot.showDiyDialog(context, device.getSku(), device.getDevice(), deviceSetting.getTopic(),
                protocol, maxIcNum);
        return true;
    }

    @Override
    public boolean applyColorEffect(Context context, @NonNull AbsDevice device, @NonNull EffectData.ColorEffect colorEffect) {
        // Only the topic from the settings is needed; a settings string that does not parse
        // returns false.
        DeviceSetting deviceSetting = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), DeviceSetting.class);
        if (deviceSetting == null) {
            return false;
        }
        OpColorCommDialog4Iot.showColorDialog(context, device.getSku(), device.getDevice(), deviceSetting.getTopic(),colorEffect);
        return true;
    }

    @Override
    public boolean applyDiyEffect(Context context, @NonNull AbsDevice device, @NonNull DiyShare diyShare) {
        // The share's name is used as the protocol string and its type as maxIcNum.
        return applyDiyProtocol(context, device, diyShare.name, diyShare.type);
    }

    @Override
    public boolean applySceneEffect(Context context, @NonNull AbsDevice device, @NonNull EffectData.ShareEffect shareEffect) {
        // Only parse version 0 is handled, with a fixed maxIcNum of 103; other versions return
        // false.
        if (shareEffect.parseVersion == 0) {
            return applyDiyProtocol(context, device, shareEffect.effectStr, 103);
        }
        return false;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public boolean support(@NonNull AbsDevice device, int index) {
        // The index argument is ignored; only the device's SKU decides.
        return skus.contains(device.getSku());
    }

    @Override
    public boolean supportColorEffect(EffectData.ColorEffect colorEffect) {
        return colorEffect.isSingleColor();
    }

    @Override
    public boolean supportDiyEffect(@NonNull AbsDevice device, int[] codes) {
        // The device argument plays no part because the effect codes come from Diy.getSupport();
        // null effect codes mean nothing is supported.
        EffectCodes effectCodes = Diy.getSupport().effectCodes;
        return effectCodes != null && effectCodes.supportDiyEffect(codes);
    }

    @Override
    public boolean supportSceneEffect(@NonNull AbsDevice device, @NonNull EffectData.ShareEffect shareEffect) {
        // Mirrors applySceneEffect: a version-0 scene is supported exactly when its effect codes
        // pass supportDiyEffect.
        if (shareEffect.parseVersion == 0) {
            return supportDiyEffect(device, shareEffect.effectCodes);
        }
        return false;
    }
}
