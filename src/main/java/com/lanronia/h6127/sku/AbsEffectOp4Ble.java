/*
 * Decides whether a shared color, DIY or scene effect can run on these BLE lights and, if it can,
 * opens the matching command dialog. The support checks look at SKU, firmware version and the DIY
 * code tables from Diy. The apply methods parse the effect and read the device's stored BLE
 * settings JSON for its address and name, then pass these to OpColorCommDialog4Ble or
 * OpDiyCommDialog4Ble. Scene effects go through the DIY path and are accepted only when their
 * parseVersion is 0.
 */
package com.lanronia.h6127.sku;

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
import com.lanronia.h6127.adjust.Diy;
import com.lanronia.h6127.ble.OpColorCommDialog4Ble;
import com.lanronia.h6127.ble.OpDiyCommDialog4Ble;
import com.solritor.base2app.util.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

abstract class AbsEffectOp4Ble implements IDiyOp, IColorOp, ISceneOp {
    /**
     * Returned by getKey: the supported SKUs joined with no separator, e.g.
     * "H6107H6127H6116H6161", or "0" when the list is null or empty.
     */
    private final String key;
    private final List<String> supportedSkus = new ArrayList<>();

    /**
     * Both key and supportedSkus come from getSupportedSkus, so overriding it changes the key and
     * the SKU check together.
     */
    public AbsEffectOp4Ble() {
        String[] skus = getSupportedSkus();
        if (null != skus && skus.length != 0) {
            supportedSkus.addAll(Arrays.asList(skus));
            StringBuilder sb = new StringBuilder();
            for (String sku : skus) {
                sb.append(sku);
            }
            key = sb.toString();
        } else {
            key = "0";
        }
    }

    /**
     * Returns true once the DIY dialog is shown, not when the device applies the effect. It
     * returns false if the protocol string does not parse, has too many colors for the firmware,
     * or the stored BLE settings do not parse. A protocol with null colors counts as zero colors.
     */
    private boolean applyDiyProtocol(Context context, @NonNull AbsDevice device, String diyProtocol, int type) {
        DiyProtocol diyProtocolObj = ShareDiy.parseDiyProtocol(diyProtocol);
        if (diyProtocolObj == null) {
            return false;
        }

        int colorCount = 0;

        int[][] colors = diyProtocolObj.getColors();
        if (colors != null) {
            colorCount = colors.length;
        }

        // Older firmware accepts at most 4 colors
        if (!supportsDiyCodeCount(device, colorCount)) {
            return false;
        }

        BleDeviceSetting bleDeviceSetting = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), BleDeviceSetting.class);
        if (bleDeviceSetting == null) {
            return false;
        }

        OpDiyCommDialog4Ble.showDialog(context, bleDeviceSetting.getAddress(), bleDeviceSetting.getBleName(), device.getVersionSoft(), diyProtocolObj, type);
        return true;
    }

    /**
     * E.g. firmware below 10120 with 5 colors gives false and with 4 gives true; from 10120 on,
     * any count passes.
     */
    private boolean supportsDiyCodeCount(@NonNull AbsDevice mainDevice, int colorCodeNum) {
        if (Sku.isVersionBelow10120(mainDevice.getVersionSoft()) && colorCodeNum > 4) {
            return false;
        }

        return true;
    }

    @Override
    public boolean applyColorEffect(Context context, @NonNull AbsDevice device, @NonNull EffectData.ColorEffect colorEffect) {
        BleDeviceSetting bleDeviceSetting = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), BleDeviceSetting.class);
        if (bleDeviceSetting == null) {
            return false;
        }
        OpColorCommDialog4Ble.showDialog(context, bleDeviceSetting.getAddress(), bleDeviceSetting.getBleName(), colorEffect);
        return true;
    }

    @Override
    public boolean applyDiyEffect(Context context, @NonNull AbsDevice mainDevice, @NonNull DiyShare diyShare) {
        return applyDiyProtocol(context, mainDevice, diyShare.name, diyShare.type);
    }

    @Override
    public boolean applySceneEffect(Context context, @NonNull AbsDevice device, @NonNull EffectData.ShareEffect sceneShare) {
        // Only parseVersion 0 scenes are handled; their effectStr is read as a DIY protocol string
        // and sent with type 103.
        if (sceneShare.parseVersion == 0) {
            return applyDiyProtocol(context, device, sceneShare.effectStr, 103);
        } else {
            return false;
        }
    }


    public String[] getSupportedSkus() {
        return new String[]{
                Sku.H6107,
                Sku.H6127,
                Sku.H6116,
                Sku.H6161,
        };
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public boolean support(@NonNull AbsDevice mainDevice, int type) {
        // Devices for which OldDreamColorUtil.isMainSkuVersionSupported is true are left out, in
        // line with the card click handlers that send those devices to OldDreamColorUtil's adjust
        // screen.
        return supportedSkus.contains(mainDevice.getSku()) && !OldDreamColorUtil.isMainSkuVersionSupported(mainDevice.getSku(), mainDevice.getVersionSoft());
    }

    @Override
    public boolean supportColorEffect(EffectData.ColorEffect colorEffect) {
        return colorEffect.isSingleColor();
    }

    @Override
    public boolean supportDiyEffect(@NonNull AbsDevice mainDevice, int[] codes) {
        // SKUs that Sku.isSupportedVersion does not know pass this gate, so only the code table
        // check applies to them.
        if (!Sku.isSupportedVersion(mainDevice.getSku(), mainDevice.getVersionSoft())) {
            return false;
        }

        EffectCodes effectCodes;
        // H6107 always uses the basic table. The other SKUs use the lite table below 10120 and the
        // full table from 10120. E.g. H6127 at 10118 passes the gate above (which needs 10116) and
        // is checked against the lite table.
        if (Sku.H6107.equals(mainDevice.getSku())) {
            effectCodes = Diy.getDiySupportBasic().effectCodes;
        } else if (Sku.isVersionBelow10120(mainDevice.getVersionSoft())) {
            effectCodes = Diy.getDiySupportLite().effectCodes;
        } else {
            effectCodes = Diy.getDiySupport().effectCodes;
        }

        return effectCodes != null && effectCodes.supportDiyEffect(codes);
    }

    @Override
    public boolean supportSceneEffect(@NonNull AbsDevice mainDevice, @NonNull EffectData.ShareEffect sceneShare) {
        // Mirrors applySceneEffect: a parseVersion 0 scene is supported when its effectCodes pass
        // supportDiyEffect.
        if (sceneShare.parseVersion == 0) {
            return supportDiyEffect(mainDevice, sceneShare.effectCodes);
        } else {
            return false;
        }
    }

}
