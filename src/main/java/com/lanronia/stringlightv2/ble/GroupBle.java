/*
 * Builds the per-device controllers that a group operation sends to one light, either from raw
 * command bytes or from a DIY protocol. createControllerFromBytes reads the first byte as a
 * BleProtocol sub-mode code and the rest as parameters, yielding a brightness controller for
 * scenes or a ModeController for music and color. Which parser generation is used depends on
 * Support.isVersionSupported (the bk flag), or on OldRgbBkUtil for color. Connection state follows
 * the multi-device link.
 */
package com.lanronia.stringlightv2.ble;

import com.lanronia.base2home.pact.support.OldRgbBkUtil;
import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2home.util.NumberUtil;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.comm.AbsBleCommGroup;
import com.lanronia.base2light.ble.comm.AbsMultipleBleCommGroup;
import com.lanronia.base2light.ble.controller.AbsController;
import com.lanronia.base2light.ble.controller.AbsMode;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.controller.MultipleDiyController;
import com.lanronia.base2light.ble.controller.MultipleDiyControllerV1;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.base2light.group.ble.AbsGroupBle;
import com.lanronia.stringlightv2.pact.Support;
import com.solritor.base2app.infra.LogInfra;

public class GroupBle extends AbsGroupBle {

    /**
     * GroupOp passes the group sku here, which is kept apart from deviceModel.getSku(), the value
     * the version checks use.
     */
    public GroupBle(DeviceModel deviceModel, String sku) {
        super(deviceModel, sku);
    }

    @Override
    protected AbsBleCommGroup createSingleComm() {
        return new BleCommGroup();
    }

    @Override
    protected AbsMultipleBleCommGroup createMultipleComm() {
        return new BleMultiCommGroup();
    }

    @Override
    protected AbsSingleController createHeartController() {
        return new SwitchController(true);
    }

    @Override
    protected AbsSingleController createControllerFromBytes(byte[] sendBytes) {
        // A command needs a sub-mode code plus at least one parameter byte. Anything shorter
        // yields null, just as an unknown code does.
        if (sendBytes == null || sendBytes.length < 2) {
            return null;
        }
        if(LogInfra.openLog()){
            LogInfra.Log.i("GroupBle", "sku = " + sku + " ; makeController() sendBytes = " + BleUtil.bytesToHex(sendBytes));
        }
        AbsMode mode;
        // Parameters start right after the one-byte sub-mode code.
        int offset = 1;
        if (sendBytes[0] == BleProtocol.sub_mode_scenes) {
            int goodsType = deviceModel.getGoodsType();
            // The second byte is read through BleUtil.unsignedByte and used as the step.
            int currentStep = BleUtil.unsignedByte(sendBytes[offset]);
            boolean isBk = Support.isVersionSupported(deviceModel.getSku(), goodsType, deviceModel.pactType, deviceModel.pactCode);
            if (LogInfra.openLog()) {
                LogInfra.Log.i("GroupBle", "makeController() sub_mode_scenes bk = " + isBk);
            }
            if (isBk) {
                // BK devices get the step rescaled with NumberUtil.stepToValue(254, 20, ...).
                currentStep = NumberUtil.stepToValue(254, 20, currentStep);
            }
            // Scenes bytes produce a BrightnessController, not a ModeController, and any bytes
            // after the step are ignored.
            return new BrightnessController(currentStep);
        } else if (sendBytes[0] == BleProtocol.sub_mode_music) {
            int goodsType = deviceModel.getGoodsType();
            boolean isBk = Support.isVersionSupported(deviceModel.getSku(), goodsType, deviceModel.pactType, deviceModel.pactCode);
            if (LogInfra.openLog()) {
                LogInfra.Log.i("GroupBle", "makeController() sub_mode_music bk = " + isBk);
            }
            // Copies everything after the code byte, so a two-byte command gives a one-byte
            // parameter array.
            byte[] params = new byte[sendBytes.length - offset];
            System.arraycopy(sendBytes, offset, params, 0, params.length);
            ISubMode subMode;
            if (isBk) {
                subMode = SubModeMusicV2.fromBytes(params);
            } else {
                subMode = SubModeMusic.fromBytes(params);
            }
            mode = new Mode();
            mode.subMode = subMode;
            return new ModeController(mode);
        } else if (sendBytes[0] == BleProtocol.sub_mode_color) {
            byte[] params = new byte[sendBytes.length - offset];
            System.arraycopy(sendBytes, offset, params, 0, params.length);
            mode = new Mode();
            // The color branch checks OldRgbBkUtil against the group sku field, while the other
            // branches use Support with the device model's own sku.
            boolean oldBk = OldRgbBkUtil.isBkSupported(sku, deviceModel.pactType, deviceModel.pactCode);
            if (LogInfra.openLog()) {
                LogInfra.Log.i("GroupBle", "makeController() oldRgbBk = " + oldBk + " ; sku = " + sku);
            }
            ISubMode subMode;
            if (oldBk) {
                subMode = SubModeColor.fromBytes(params);
            } else {
                // 这些 sku 使用旧版颜色子模式解析
                boolean zero = "H6138".equals(sku) || "H6139".equals(sku) || "H6159".equals(sku) || "H6110".equals(sku) || "H6109".equals(sku) || "H6160".equals(sku);
                // This list is only consulted when oldBk is false, so an oldBk device with one of
                // these skus still uses SubModeColor.
                if (zero) {
                    subMode = SubModeColorOldV0.fromBytes(params);
                } else {
                    subMode = SubModeColor.fromBytes(params);
                }
            }
            mode.subMode = subMode;
            return new ModeController(mode);
        }

        // Any other first byte yields null, including sub_mode_new_diy and sub_mode_new_music.
        return null;
    }

    @Override
    protected AbsController createControllerForProtocol(DiyProtocol diyProtocol) {
        // Uses the same Support.isVersionSupported check as the scenes and music branches, so DIY
        // follows the same bk decision for this device.
        int goodsType = deviceModel.getGoodsType();
        boolean isBk = Support.isVersionSupported(deviceModel.getSku(), goodsType, deviceModel.pactType, deviceModel.pactCode);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("GroupBle", "makeController4DiyProtocol() bk = " + isBk);
        }
        if (isBk) {
            return new MultipleDiyControllerV1(diyProtocol);
        } else {
            return new MultipleDiyController(diyProtocol);
        }
    }

    @Override
    protected boolean isConnected() {
        // Only the multi-device link is consulted.
        return isMultipleConnected();
    }
}
