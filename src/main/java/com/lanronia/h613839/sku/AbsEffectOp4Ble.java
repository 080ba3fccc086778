/*
 * Decides whether shared color, DIY and scene effects apply to a device and, if so, opens the
 * matching BLE dialog. Support is limited to the SKUs from getDefaultSkus, which are captured once
 * at construction together with a key built by joining them. Each apply method parses the device
 * settings JSON into a BleDeviceSetting to get the address and BLE name. Scene effects are routed
 * by parseVersion: 0 takes the DIY protocol path and 1 takes the scene dialog.
 */
package com.lanronia.h613839.sku;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.pact.support.OldRgbBkUtil;
import com.lanronia.base2light.ac.BleDeviceSetting;
import com.lanronia.base2light.ac.club.EffectData;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ac.diy.DiyShare;
import com.lanronia.base2light.ac.diy.IColorOp;
import com.lanronia.base2light.ac.diy.IDiyOp;
import com.lanronia.base2light.ac.diy.ISceneOp;
import com.lanronia.base2light.ac.diy.local.ShareDiy;
import com.lanronia.base2light.ac.diy.v1.EffectCodes;
import com.lanronia.h613839.adjust.Diy;
import com.lanronia.h613839.ble.OpColorCommDialog4Ble;
import com.lanronia.h613839.ble.OpDiyCommDialog4Ble;
import com.lanronia.h613839.ble.OpSceneCommDialog4Ble;
import com.solritor.base2app.util.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

abstract class AbsEffectOp4Ble implements IDiyOp, IColorOp, ISceneOp {

    private final String key;
    private final List<String> skuList = new ArrayList<>();

    /**
     * getDefaultSkus is called from this constructor, so an override runs before any subclass
     * fields are set and must not depend on them.
     */
    public AbsEffectOp4Ble() {
        String[] skus = getDefaultSkus();
        if (skus != null && skus.length != 0) {
            skuList.addAll(Arrays.asList(skus));
            StringBuilder sb = new StringBuilder();
            for (String sku : skus) {
                sb.append(sku);
            }
            // With the default SKUs the key becomes "H6138H6139". A null or empty array gives "0"
            // and leaves skuList empty, so support then returns false for every device.
            this.key = sb.toString();
        } else {
            this.key = "0";
        }
    }

    protected String[] getDefaultSkus() {
        return new String[]{"H6138", "H6139"};
    }

    @Override
    public boolean support(@NonNull AbsDevice device, int type) {
        // Matches on SKU only; type is not consulted.
        return skuList.contains(device.getSku());
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public boolean applyColorEffect(Context context, @NonNull AbsDevice device, @NonNull EffectData.ColorEffect colorEffect) {
        // If the settings do not yield a BleDeviceSetting, the method returns false and shows
        // nothing.
        BleDeviceSetting ble = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), BleDeviceSetting.class);
        if (ble != null) {
            boolean bkSupported = OldRgbBkUtil.isBkSupported(device.getSku(), device.getPactType(), device.getPactCode());
            OpColorCommDialog4Ble.launch(context, ble.getAddress(), ble.getBleName(), colorEffect, bkSupported);
            return true;
        }
        return false;
    }

    @Override
    public boolean supportColorEffect(EffectData.ColorEffect colorEffect) {
        return colorEffect.isSingleColor();
    }

    @Override
    public boolean applyDiyEffect(Context context, @NonNull AbsDevice device, @NonNull DiyShare share) {
        // share.name is passed as the protocol text to parse, and share.type is forwarded to the
        // dialog.
        return applyDiyProtocol(context, device,share.name,share.type);
    }

    private boolean applyDiyProtocol(Context context, @NonNull AbsDevice device,String protocol,int type) {
        // Returns false early when the text does not parse or the device settings do not
        // deserialize; the dialog is launched only after both succeed.
        DiyProtocol diyProtocol = ShareDiy.parseDiyProtocol(protocol);
        if (diyProtocol == null) {
            return false;
        }
        BleDeviceSetting ble = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), BleDeviceSetting.class);
        if (ble == null) {
            return false;
        }
        boolean isBk = OldRgbBkUtil.isBkSupported(device.getSku(), device.getPactType(), device.getPactCode());
        OpDiyCommDialog4Ble.launch(context, ble.getAddress(), ble.getBleName(), diyProtocol, isBk,type);
        return true;
    }

    @Override
    public boolean supportDiyEffect(@NonNull AbsDevice device, int[] effectCodes) {
        // Depends only on the global Diy support table, not on the device; if there are no effect
        // codes, nothing is supported.
        EffectCodes codes = Diy.getSupport().effectCodes;
        if (codes != null) {
            return codes.supportDiyEffect(effectCodes);
        }
        return false;
    }



    @Override
    public boolean applySceneEffect(Context context, @NonNull AbsDevice device, @NonNull EffectData.ShareEffect shareEffect) {
        int parseVersion=shareEffect.parseVersion;
        if(parseVersion==0)
        {
            // Version 0 effects carry DIY protocol text in effectStr, so they reuse
            // applyDiyProtocol with type 103. Any version other than 0 or 1 returns false.
            return applyDiyProtocol(context,device,shareEffect.effectStr,103);
        }else if(parseVersion==1)
        {
            BleDeviceSetting ble = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), BleDeviceSetting.class);
            if(ble!=null)
            {
                OpSceneCommDialog4Ble.launch(context,ble.getAddress(),ble.getBleName(),shareEffect.effectStr);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean supportSceneEffect(@NonNull AbsDevice device, @NonNull EffectData.ShareEffect shareEffect) {
        int parseVersion=shareEffect.parseVersion;
        if(parseVersion==0)
        {
            // Version 0 is decided before isValidEffect, so it skips that check and relies on
            // supportDiyEffect alone.
            return supportDiyEffect(device,shareEffect.effectCodes);
        }
        if(!shareEffect.isValidEffect())
        {
            return false;
        }
        // Version 1 needs a software version of at least 1.03.00, as checked by
        // Sku.isVersionSupported; any other version falls through to false.
        boolean versionSupported = Sku.isVersionSupported(device.getVersionSoft());
        if(parseVersion==1)
        {
            return versionSupported;
        }
        return false;
    }
}
