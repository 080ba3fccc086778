/*
 * Shared DIY, color and scene effect handler for one goods type, which the subclass supplies. Each
 * apply method parses the device settings JSON into a BleIotExt and gives up if that fails.
 * Support.isVersionSupported then picks the newer or older dialog for color and scene effects,
 * while the DIY dialog receives the result as a flag. The dialog does the actual sending to the
 * device's address, BLE name and topic.
 */
package com.lanronia.stringlightv2.pact.bleiot;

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
import com.lanronia.stringlightv2.adjust.Diy;
import com.lanronia.stringlightv2.iot.OpColorCommDialog4BleIot;
import com.lanronia.stringlightv2.iot.OpColorCommDialog4BleIotV1;
import com.lanronia.stringlightv2.iot.OpDiyCommDialog4BleIot;
import com.lanronia.stringlightv2.iot.OpSceneCommDialog4BleIot;
import com.lanronia.stringlightv2.iot.OpSceneCommDialog4BleIotV1;
import com.lanronia.stringlightv2.pact.BleIotExt;
import com.lanronia.stringlightv2.pact.Support;
import com.solritor.base2app.util.JsonUtil;

abstract class AbsEffectOp4BleIot implements IDiyOp, IColorOp, ISceneOp {

    protected abstract int getGoodsType();

    /**
     * An op matches a device only by the device's own goods type; the goodsType argument is not
     * used.
     */
    @Override
    public boolean support(@NonNull AbsDevice device, int goodsType) {
        return (device.getGoodsType() == getGoodsType());
    }

    /**
     * The goods type as a string serves as this op's key.
     */
    @Override
    public String getKey() {
        return String.valueOf(getGoodsType());
    }

    @Override
    public boolean applyColorEffect(Context context, @NonNull AbsDevice device, @NonNull EffectData.ColorEffect colorEffect) {
        BleIotExt ext = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), BleIotExt.class);
        if (null == ext) return false;
        boolean pactSupported = Support.isVersionSupported(device.getSku(),device.getGoodsType(), ext.pactType, ext.pactCode);
        if (pactSupported){
            OpColorCommDialog4BleIotV1.showColorEffectDialog(context,
                    ext.address,
                    ext.bleName,
                    ext.topic,
                    device.getSku(),
                    device.getDevice(),
                    colorEffect);
            return true;
        }
        OpColorCommDialog4BleIot.launch(context,
                ext.address,
                ext.bleName,
                ext.topic,
                device.getSku(),
                device.getDevice(),
                colorEffect);
        return true;
    }

    @Override
    public boolean supportColorEffect(EffectData.ColorEffect colorEffect) {
        return colorEffect.isSingleColor();
    }

    @Override
    public boolean supportDiyEffect(@NonNull AbsDevice device, int[] effectCodes) {
        EffectCodes supportCodes = Diy.getSupport().effectCodes;
        if(null!=supportCodes){
            return  supportCodes.supportDiyEffect(effectCodes);
        }
        return false;
    }

    @Override
    public boolean applyDiyEffect(Context context, @NonNull AbsDevice device, @NonNull DiyShare diyShare) {
        return applyDiyProtocol(context, device, diyShare.name, diyShare.type);
    }

    /**
     * Returns false when the shared text does not parse into a DiyProtocol or the device settings
     * do not parse. Otherwise it opens the DIY dialog, passing the pact check as a flag, and
     * returns true.
     */
    private boolean applyDiyProtocol(Context context, @NonNull AbsDevice device, String diyEffect, int diyEffectType) {
        DiyProtocol diyProtocol = ShareDiy.parseDiyProtocol(diyEffect);
        if (null == diyProtocol) return false;
        BleIotExt ext = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), BleIotExt.class);
        if (null == ext) return false;
        boolean pactSupported = Support.isVersionSupported(device.getSku(),device.getGoodsType(), ext.pactType, ext.pactCode);
       OpDiyCommDialog4BleIot.showDiyDialog(
                context,
                ext.address,
                ext.bleName,
                ext.topic,
                device.getSku(),
                device.getDevice(),
                diyProtocol,
                pactSupported,
                diyEffectType);
        return true;
    }

    @Override
    public boolean applySceneEffect(Context context, @NonNull AbsDevice device, @NonNull EffectData.ShareEffect shareEffect) {
        BleIotExt ext = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), BleIotExt.class);
        if(shareEffect.parseVersion==0){
            // code 0: 发送DiyProtocol
            return applyDiyProtocol(context, device, shareEffect.effectStr, 103);
        }else  if (shareEffect.parseVersion == 1) {
            if (null == ext) return false;
            boolean pactSupported = Support.isVersionSupported(device.getSku(),device.getGoodsType(), ext.pactType, ext.pactCode);
            if (pactSupported) {
                OpSceneCommDialog4BleIotV1.showSceneDialog(context,
                        ext.address,
                        ext.bleName,
                        ext.topic,
                        device.getSku(),
                        device.getDevice(),
                        shareEffect.effectStr);
                return true;
            } else {
                OpSceneCommDialog4BleIot.showSceneDialog(context,
                        ext.address,
                        ext.bleName,
                        ext.topic,
                        device.getSku(),
                        device.getDevice(),
                        shareEffect.effectStr);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean supportSceneEffect(@NonNull AbsDevice device, @NonNull EffectData.ShareEffect shareEffect) {
        // Version 0 is judged by its DIY effect codes. Any other version must be a valid effect,
        // must be version 1, and needs a support status of at least 1 for this device's soft
        // version, pact code and sku.
        if(shareEffect.parseVersion==0){
            // code 0: 发送Diy数组
            return supportDiyEffect(device, shareEffect.effectCodes);
        }else{
            if(!shareEffect.isValidEffect()) return false;
            int supportStatus = Support.getSupportStatus(device.getVersionSoft(),device.getPactCode(), device.getSku());
            return shareEffect.parseVersion == 1
                    && supportStatus>=1;
        }
    }
}
