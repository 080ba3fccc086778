/*
 * Base for applying shared color, DIY and scene effects to BLE devices of the listed SKUs. The
 * constructor fixes the SKU list and lookup key from getSkus, and support checks a device against
 * that list. DIY and scene strings are parsed into a DiyProtocol, while color effects pass through
 * as they are. Either way, the device's stored settings JSON supplies the BLE address and name for
 * the dialog that applies them. The support methods decide beforehand whether an effect fits,
 * using the Diy singleton's effect codes.
 */
package com.lanronia.h6114.sku;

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
import com.lanronia.h6114.adjust.Diy;
import com.lanronia.h6114.ble.OpColorCommDialog4Ble;
import com.lanronia.h6114.ble.OpDiyCommDialog4Ble;
import com.solritor.base2app.util.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

abstract class AbsEffectOp4Ble implements IDiyOp, IColorOp, ISceneOp {
    private final List<String> skus=new ArrayList<>();
    private final String key;
    /**
     * getSkus is called from the constructor, so a subclass override runs before that subclass's
     * own fields are set. The key is the SKUs joined with no separator: {"H6114"} gives "H6114".
     * Null or empty gives "0" and leaves skus empty, so support is then false for every device.
     */
    public AbsEffectOp4Ble(){
        String[] skuArray=getSkus();
        if(skuArray==null||skuArray.length==0){
            key="0";
            return;
        }
        skus.addAll(Arrays.asList(skuArray));
        StringBuilder builder=new StringBuilder();
        for (String s:skuArray){
            builder.append(s);
        }
        key=builder.toString();
    }

    protected String[] getSkus(){
        return new String[]{"H6114"};
    }


    /**
     * Returns true only when diyStr parses to a protocol and the settings JSON yields a
     * BleDeviceSetting. In any other case no dialog is shown and false is returned.
     */
    private boolean applyDiyProtocol(Context context, @NonNull AbsDevice absDevice,
                                     String diyStr,int shareType){
        DiyProtocol protocol = ShareDiy.parseDiyProtocol(diyStr);
        if (protocol != null) {
            BleDeviceSetting deviceSetting=JsonUtil.fromJson(absDevice.getDeviceExt().getDeviceSettings(),
                    BleDeviceSetting.class);
            if (deviceSetting!=null){
                OpDiyCommDialog4Ble.showDialog(context,deviceSetting.getAddress(), deviceSetting.getBleName(),
                        protocol,shareType);
                return true;
            }
        }
        return false;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public boolean support(@NonNull AbsDevice absDevice, int type) {
        String sku=absDevice.getSku();
        return skus.contains(sku);
    }



    @Override
    public boolean applyColorEffect(Context context, @NonNull AbsDevice absDevice,
                                    @NonNull EffectData.ColorEffect colorEffect) {
        // Settings are read from the device's stored JSON on each call. If that gives null, the
        // effect is reported as not applied and nothing is shown.
        BleDeviceSetting deviceSetting=JsonUtil.fromJson(absDevice.getDeviceExt().getDeviceSettings(),
                BleDeviceSetting.class);
        if (deviceSetting!=null){
            OpColorCommDialog4Ble.showDialog(context,deviceSetting.getAddress(), deviceSetting.getBleName(),
                    colorEffect);
            return true;
        }
        return false;
    }

    @Override
    public boolean supportColorEffect(EffectData.ColorEffect colorEffect) {
        return colorEffect.isSingleColor();
    }

    @Override
    public boolean applyDiyEffect(Context context, @NonNull AbsDevice absDevice, @NonNull DiyShare diyShare) {
        return applyDiyProtocol(context,absDevice, diyShare.name, diyShare.type);
    }

    @Override
    public boolean supportDiyEffect(@NonNull AbsDevice absDevice, int[] ints) {
        // Returns false while the Diy singleton holds no effect codes.
        EffectCodes effectCodes = Diy.getInstance().effectCodes;
        if (effectCodes!=null){
            return effectCodes.supportDiyEffect(ints);
        }
        return false;
    }

    @Override
    public boolean applySceneEffect(Context context, @NonNull AbsDevice absDevice, @NonNull EffectData.ShareEffect shareEffect) {
        // Only parseVersion 0 scene strings are treated as DIY protocols. Any other version is
        // refused here and in supportSceneEffect.
        if (shareEffect.parseVersion == 0){
            return applyDiyProtocol(context,absDevice, shareEffect.effectStr, 103);
        }
        return false;
    }

    @Override
    public boolean supportSceneEffect(@NonNull AbsDevice absDevice, @NonNull EffectData.ShareEffect shareEffect) {
        if (shareEffect.parseVersion == 0){
            return supportDiyEffect(absDevice, shareEffect.effectCodes);
        }
        return false;
    }

}
