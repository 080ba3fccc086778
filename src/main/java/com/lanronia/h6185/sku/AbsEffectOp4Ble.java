/*
 * Applies shared effects (single colors, DIY designs and scenes) to BLE devices whose SKU is in a
 * fixed list. The support checks gate the apply methods: the device must match by SKU, a color
 * must be single, and DIY or scene codes must be accepted by the EffectCodes held in Diy's
 * singleton. To apply an effect, the code reads the device's BLE address and name from its JSON
 * settings and opens a dialog that sends it. A false return means the settings or the DIY protocol
 * did not parse.
 */
package com.lanronia.h6185.sku;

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
import com.lanronia.h6185.adjust.Diy;
import com.lanronia.h6185.ble.OpColorCommDialog4Ble;
import com.lanronia.h6185.ble.OpDiyCommDialog4Ble;
import com.solritor.base2app.util.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

abstract class AbsEffectOp4Ble implements IDiyOp, IColorOp, ISceneOp {

    /**
     * SKUs for which support returns true; the list is filled once, in the constructor.
     */
    private final List<String> supportedSkus = new ArrayList<>();
    /**
     * The SKUs joined with no separator: for example, {"H6185"} gives "H6185". It is "0" when
     * getDefaultSkus returns null or an empty array.
     */
    private final String key;

    /**
     * getDefaultSkus is called during construction, so a subclass override runs before that
     * subclass's own field initializers and must not rely on them.
     */
    public AbsEffectOp4Ble() {
        String[] defaultSkus = getDefaultSkus();
        if (defaultSkus != null && defaultSkus.length != 0) {
            supportedSkus.addAll(Arrays.asList(defaultSkus));
            StringBuilder stringBuilder = new StringBuilder();
            for (String sku : defaultSkus) {
                stringBuilder.append(sku);
            }
            key = stringBuilder.toString();
        } else {
            key = "0";
        }
    }

    /**
     * Parses diy into a DiyProtocol and, if the device settings JSON also parses, shows the DIY
     * send dialog. If either parse yields null, no dialog is shown and the method returns false.
     */
    private boolean showDiyDialog(Context mContext,@NonNull AbsDevice absDevice,String diy,int type){
        DiyProtocol diyProtocol = ShareDiy.parseDiyProtocol(diy);
        if (diyProtocol != null) {
            BleDeviceSetting bleDeviceSetting = JsonUtil.fromJson(absDevice.getDeviceExt().getDeviceSettings(), BleDeviceSetting.class);
            if (bleDeviceSetting != null) {
                OpDiyCommDialog4Ble.showDialog(mContext, bleDeviceSetting.getAddress(), bleDeviceSetting.getBleName(), diyProtocol, type);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean applyColorEffect(Context mContext, @NonNull AbsDevice absDevice, @NonNull EffectData.ColorEffect colorEffect) {
        // The settings JSON supplies the address and BLE name the dialog needs; without it the
        // effect cannot be sent and false is returned.
        BleDeviceSetting bleDeviceSetting = JsonUtil.fromJson(absDevice.getDeviceExt().getDeviceSettings(), BleDeviceSetting.class);
        if (bleDeviceSetting != null) {
            OpColorCommDialog4Ble.showDialog(mContext, bleDeviceSetting.getAddress(), bleDeviceSetting.getBleName(), colorEffect);
            return true;
        }
        return false;
    }

    @Override
    public boolean applyDiyEffect(Context context, @NonNull AbsDevice absDevice, @NonNull DiyShare diyShare) {
        return showDiyDialog(context,absDevice,diyShare.name,diyShare.type);
    }

    @Override
    public boolean applySceneEffect(Context context, @NonNull AbsDevice absDevice, @NonNull EffectData.ShareEffect shareEffect) {
        // Only scenes with parseVersion 0 are handled: their effect string is treated as DIY data
        // with type 103. Any other version returns false.
        if (shareEffect.parseVersion == 0) {
            return showDiyDialog(context,absDevice,shareEffect.effectStr,103);
        }
        return false;
    }

    /**
     * By default only the first SKU is supported, so key becomes that SKU string.
     */
    protected String[] getDefaultSkus() {
        return new String[]{Sku.skus[0]};
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public boolean support(@NonNull AbsDevice absDevice, int i) {
        return supportedSkus.contains(absDevice.getSku());
    }

    @Override
    public boolean supportColorEffect(EffectData.ColorEffect colorEffect) {
        // Only single-color effects are accepted; the device SKU is not checked here.
        return colorEffect.isSingleColor();
    }

    @Override
    public boolean supportDiyEffect(@NonNull AbsDevice absDevice, int[] diyCodes) {
        EffectCodes effectCodes = Diy.getInstance().effectCodes;
        // Until Diy holds effect codes, no DIY effect (and so no version-0 scene) is reported as
        // supported.
        if (effectCodes != null) {
            return effectCodes.supportDiyEffect(diyCodes);
        }
        return false;
    }

    @Override
    public boolean supportSceneEffect(@NonNull AbsDevice absDevice, @NonNull EffectData.ShareEffect shareEffect) {
        if (shareEffect.parseVersion == 0) {
            // Scene support reuses the DIY check on the scene's effect codes, matching how
            // applySceneEffect sends the scene as DIY data.
            return supportDiyEffect(absDevice, shareEffect.effectCodes);
        }
        return false;
    }
}
