/*
 * Applies shared color, diy and scene effects to devices of the one goods type the subclass names.
 * Each apply method parses the device's stored settings JSON as a BleIotExt to get the BLE name,
 * address and IoT topic, then opens a dialog that sends the effect over those links. Each returns
 * false when the settings or the diy protocol don't parse. The support methods filter effects
 * beforehand: color sets of one or two colors, and diy or version-0 scene codes that the local Diy
 * support list accepts.
 */
package com.lanronia.pact_tvlightv4.pact;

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
import com.lanronia.pact_tvlightv4.adjust.Diy;
import com.lanronia.pact_tvlightv4.iot.OpColorCommDialog4BleIot;
import com.lanronia.pact_tvlightv4.iot.OpDiyCommDialog4BleIot;
import com.solritor.base2app.util.JsonUtil;

abstract class AbsEffectOp4BleIot implements IDiyOp, IColorOp, ISceneOp {
    /**
     * Parses the diy protocol and shows the dialog that applies it over BLE or IoT.
     */
    private boolean showDiyDialog(Context view, @NonNull AbsDevice device, String diyName, int groupId) {
        // A name that doesn't parse ends here with false, before the device settings are read.
        DiyProtocol protocol = ShareDiy.parseDiyProtocol(diyName);
        if (null == protocol) {
            return false;
        }
        // Settings that are missing or not valid JSON for BleIotExt leave this null, so no dialog
        // opens.
        BleIotExt bleIotExt = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), BleIotExt.class);
        if (null != bleIotExt) {
            String bleName = bleIotExt.bleName;
            String address = bleIotExt.address;
            String topic = bleIotExt.topic;
            OpDiyCommDialog4BleIot.showDialog(view, address, bleName, topic,
                    device.getSku(), device.getDevice(),
                    protocol, groupId);
            return true;
        }
        return false;
    }

    @Override
    public boolean applyColorEffect(Context view, @NonNull AbsDevice device, @NonNull EffectData.ColorEffect colorEffect) {
        BleIotExt bleIotExt = JsonUtil.fromJson(device.getDeviceExt().getDeviceSettings(), BleIotExt.class);
        if (null != bleIotExt) {
            String bleName = bleIotExt.bleName;
            String address = bleIotExt.address;
            String topic = bleIotExt.topic;
            OpColorCommDialog4BleIot.showDialog(view, address, bleName, topic,
                    device.getSku(), device.getDevice(), colorEffect);
            return true;
        }
        return false;
    }

    @Override
    public boolean applyDiyEffect(Context view, @NonNull AbsDevice device, @NonNull DiyShare diy) {
        // The diy's type is passed through as the dialog's group id.
        return showDiyDialog(view, device, diy.name, diy.type);
    }

    @Override
    public boolean applySceneEffect(Context view, @NonNull AbsDevice device, @NonNull EffectData.ShareEffect sceneGroup) {
        // Only parse-version-0 scenes are handled, read as diy protocols with the fixed group id
        // 103. Other versions return false, matching supportSceneEffect.
        if (sceneGroup.parseVersion == 0) {
            return showDiyDialog(view, device, sceneGroup.effectStr, 103);
        }
        return false;
    }


    @Override
    public String getKey() {
        // The key is the goods type in decimal, e.g. "25" for EffectOp4BleIot.
        return String.valueOf(getGoodsType());
    }

    /**
     * Goods type handled by this op.
     */
    protected abstract int getGoodsType();

    @Override
    public boolean support(@NonNull AbsDevice device, int type) {
        // The type argument is not consulted; only the device's goods type must match.
        return device.getGoodsType() == getGoodsType();
    }

    @Override
    public boolean supportColorEffect(EffectData.ColorEffect colorEffect) {
        // A set of three colors, for example, gives len 3 and is rejected.
        int len = colorEffect.colorSet.length;
        return len == 1 || len == 2;
    }

    @Override
    public boolean supportDiyEffect(@NonNull AbsDevice device, int[] effectCodes) {
        // Without effect codes in the Diy support object no diy effect is accepted.
        EffectCodes codes = Diy.getSupport().effectCodes;
        if (null != codes) {
            return codes.supportDiyEffect(effectCodes);
        }
        return false;
    }

    @Override
    public boolean supportSceneEffect(@NonNull AbsDevice device, @NonNull EffectData.ShareEffect shareEffect) {
        if (shareEffect.parseVersion == 0) {
            return supportDiyEffect(device, shareEffect.effectCodes);
        }
        return false;
    }
}
