/*
 * Handles shared DIY, color and scene effects for Bluetooth lights identified by a fixed sku list
 * rather than by the device's own goods type. The constructor builds the sku list and a key from
 * subclass data. Support requires a listed sku plus the subclass's supportDevice check. Support
 * levels and scene flags use the goods type that OldDreamColorUtil maps from the sku, and apply
 * methods read the device's settings JSON into a BleExt to open the matching send dialog.
 */
package com.lanronia.dreamcolorlightv1.pact.ble;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.pact.support.OldDreamColorUtil;
import com.lanronia.base2light.ac.club.EffectData;
import com.lanronia.base2light.ac.diy.DiyGraffitiV2;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ac.diy.DiyShare;
import com.lanronia.base2light.ac.diy.IColorOp;
import com.lanronia.base2light.ac.diy.IDiyOp;
import com.lanronia.base2light.ac.diy.ISceneOp;
import com.lanronia.base2light.ac.diy.local.ShareDiy;
import com.lanronia.base2light.ac.diy.v1.EffectCodes;
import com.lanronia.base2light.ble.ScenesOp;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV14DiyTemplate;
import com.lanronia.dreamcolorlightv1.adjust.Diy;
import com.lanronia.dreamcolorlightv1.ble.OpColorCommDialog4Ble;
import com.lanronia.dreamcolorlightv1.ble.OpDiyCommDialog4Ble;
import com.lanronia.dreamcolorlightv1.ble.OpDiyCommDialog4BleV1;
import com.lanronia.dreamcolorlightv1.ble.OpDiyCommDialog4BleV2;
import com.lanronia.dreamcolorlightv1.ble.OpSceneCommDialog4Ble;
import com.lanronia.dreamcolorlightv1.pact.Support;
import com.solritor.base2app.util.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

abstract class AbsDiyOp4BleOld implements IDiyOp, IColorOp, ISceneOp {
    /**
     * Filled once in the constructor and only read afterwards, by support.
     */
    private final List<String> skuList = new ArrayList<>();
    /**
     * Concatenation of all skus followed by all DIY codes, or "0" when there are no skus.
     */
    private final String key;

    protected abstract int[] getDiyCodes();

    protected abstract String[] getSkus();

    protected abstract boolean supportDevice(AbsDevice device);

    /**
     * getSkus and getDiyCodes are called from this constructor, before subclass field initializers
     * run, so their results must not depend on subclass instance fields.
     */
    public AbsDiyOp4BleOld() {
        String[] skus = getSkus();
        // With no skus the key is "0" and the sku list stays empty, so support returns false for
        // every device.
        if (skus == null || skus.length == 0) {
            key = "0";
            return;
        }
        skuList.addAll(Arrays.asList(skus));
        StringBuilder keyBuilder = new StringBuilder();
        for (String s : skus) {
            // Values are joined with no separator; for skus A and B with codes 1 and 12, the key
            // is AB112.
            keyBuilder.append(s);
        }
        int[] diyCodes = getDiyCodes();
        if (diyCodes != null && diyCodes.length != 0) {
            for (int s : diyCodes) {
                keyBuilder.append(s);
            }
        }
        key = keyBuilder.toString();
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public boolean support(@NonNull AbsDevice device, int mode) {
        String sku = device.getSku();
        boolean contains = skuList.contains(sku);
        // When the sku is not listed this returns false (the value of contains) without calling
        // supportDevice; the mode argument is ignored.
        return contains ? supportDevice(device) : contains;
    }

    @Override
    public boolean supportDiyEffect(@NonNull AbsDevice device, int[] effectCodes) {
        // The goods type comes from the sku mapping, not from device.getGoodsType().
        int supportLevel = Support.computeSupportLevelIot(device.getSku(), OldDreamColorUtil.getGoodsType(device.getSku()),
                device.getPactType(), device.getPactCode(), device.getVersionSoft(),
                device.getVersionHard());
        // A null effect code set for the level means no DIY effect is supported.
        EffectCodes codes = Diy.supportFor(supportLevel).effectCodes;
        if (codes != null) {
            return codes.supportDiyEffect(effectCodes);
        }
        return false;
    }

    @Override
    public boolean supportColorEffect(EffectData.ColorEffect effect) {
        int size = effect.colorSet.length;
        // Accepts exactly one or fifteen colors; a three-color set returns false.
        return size == 1 || size == 15;
    }

    @Override
    public boolean applyDiyEffect(Context context, @NonNull AbsDevice device, @NonNull DiyShare share) {
        return dispatchDiy(context, device, share.name, share.colors, share.type);
    }

    /**
     * Tries the protocol format, then graffiti, then the code-based controller, and shows the
     * dialog for the first that parses while the settings JSON yields a BleExt. A null BleExt
     * moves on to the next format, or to false after the last one.
     */
    private boolean dispatchDiy(Context context, @NonNull AbsDevice device, String effect, int[] effectCodes, int type) {
        DiyProtocol protocol = ShareDiy.parseDiyProtocol(effect);
        if (protocol != null) {
            String extData = device.getDeviceExt().getDeviceSettings();
            BleExt bleExt = JsonUtil.fromJson(extData, BleExt.class);
            if (bleExt != null) {
                boolean supportScene = Support.isSceneControlSupported(device.getSku(), OldDreamColorUtil.getGoodsType(device.getSku()), device.getPactType(), device.getPactCode());
                OpDiyCommDialog4Ble.showDialog(context, bleExt.address, bleExt.bleName, protocol, supportScene, type);
                return true;
            }
        }

        DiyGraffitiV2 graffitiV2 = ShareDiy.parseDiyGraffit4Rgbic(effect);
        if (graffitiV2 != null) {
            String extData = device.getDeviceExt().getDeviceSettings();
            BleExt bleExt = JsonUtil.fromJson(extData, BleExt.class);
            if (bleExt != null) {
                // A graffiti that does not fit the ic count returns false at once rather than
                // trying the controller.
                if (graffitiV2.resize(bleExt.ic)) {
                    OpDiyCommDialog4BleV2.showDialog(context, bleExt.address, bleExt.bleName, graffitiV2, type);
                    return true;
                }
                return false;
            }
        }

        AbsMultipleControllerV14DiyTemplate controller = ScenesOp.createDiyController(effectCodes, effect);
        if (controller != null) {
            String extData = device.getDeviceExt().getDeviceSettings();
            BleExt bleExt = JsonUtil.fromJson(extData, BleExt.class);
            if (bleExt != null) {
                OpDiyCommDialog4BleV1.showDialog(context, bleExt.address, bleExt.bleName, controller, type);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean applyColorEffect(Context context, @NonNull AbsDevice device, @NonNull EffectData.ColorEffect effect) {
        String extData = device.getDeviceExt().getDeviceSettings();
        // Only a settings JSON that does not parse to a BleExt makes this return false; the color
        // count is not rechecked.
        BleExt bleExt = JsonUtil.fromJson(extData, BleExt.class);
        if (bleExt != null) {
            boolean supportScene = Support.isSceneControlSupported(device.getSku(), OldDreamColorUtil.getGoodsType(device.getSku()), device.getPactType(), device.getPactCode());
            boolean supportIot = Support.isIotVersionsAtLeast(device.getVersionSoft(), device.getVersionHard());
            OpColorCommDialog4Ble.showDialog(context, bleExt.address, bleExt.bleName, effect, supportScene, supportIot);
            return true;
        }
        return false;
    }


    @Override
    public boolean supportSceneEffect(@NonNull AbsDevice device, @NonNull EffectData.ShareEffect sEffect) {
        int parseVersion = sEffect.parseVersion;
        // Version 0 effects hold DIY codes, so they go through supportDiyEffect without the
        // isValidEffect check.
        if (parseVersion == 0) {
            return supportDiyEffect(device, sEffect.effectCodes);
        }
        if (!sEffect.isValidEffect()) {
            return false;
        }

        int supportLevel = Support.computeSupportLevelIot(device.getSku(), OldDreamColorUtil.getGoodsType(device.getSku()),
                device.getPactType(), device.getPactCode(), device.getVersionSoft(),
                device.getVersionHard());
        // Versions 1 and 2 require level 1 and version 3 requires level 2; for example, a level-2
        // device accepts versions 1 to 3, while any other version is rejected.
        switch (parseVersion) {
            case 1:
            case 2:
                return supportLevel >= 1;
            case 3:
                return supportLevel >= 2;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean applySceneEffect(Context context, @NonNull AbsDevice device, @NonNull EffectData.ShareEffect sEffect) {
        int parseVersion = sEffect.parseVersion;
        if (parseVersion == 0) {
            // Version 0 goes through DIY dispatch using type 103.
            return dispatchDiy(context, device, sEffect.effectStr, sEffect.effectCodes, 103);
        }

        switch (parseVersion) {
            case 1:
            case 2:
            case 3:
                // Only the BleExt is needed here; support levels are checked in supportSceneEffect
                // and not repeated.
                String extData = device.getDeviceExt().getDeviceSettings();
                BleExt lanInfoExt = JsonUtil.fromJson(extData, BleExt.class);
                if (lanInfoExt != null) {
                    OpSceneCommDialog4Ble.showDialog(context, lanInfoExt.address, lanInfoExt.bleName, sEffect);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }
}
