/*
 * Builds group BLE controllers for the device described by deviceModel from raw command bytes, DIY
 * protocols, DIY values, templates and scene indexes. createControllerFromBytes dispatches on the
 * leading header bytes. For each header it picks an old or V2 parser through Support checks on
 * SKU, goods type, protocol type and code, and software and hardware versions. It returns null for
 * anything it does not recognise. The heartbeat controller is a SwitchController built with true.
 * Connection state comes from the base class's multiple-connection check.
 */
package com.lanronia.dreamcolorlightv2.ble;

import androidx.annotation.NonNull;

import com.lanronia.base2home.scenes.model.DeviceModel;
import com.lanronia.base2home.util.NumberUtil;
import com.lanronia.base2light.ac.diy.DiyGraffitiV2;
import com.lanronia.base2light.ac.diy.DiyProtocol;
import com.lanronia.base2light.ac.diy.v1.DiySupportV1;
import com.lanronia.base2light.ac.diy.v2.DiyTemplate;
import com.lanronia.base2light.ac.diy.v2.DiyValue;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.ScenesOp;
import com.lanronia.base2light.ble.comm.AbsBleCommGroup;
import com.lanronia.base2light.ble.comm.AbsMultipleBleCommGroup;
import com.lanronia.base2light.ble.controller.AbsController;
import com.lanronia.base2light.ble.controller.AbsMultipleControllerV1;
import com.lanronia.base2light.ble.controller.AbsSingleController;
import com.lanronia.base2light.ble.controller.BrightnessController;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.base2light.ble.controller.MultiDiyGraffitiController;
import com.lanronia.base2light.ble.controller.MultipleDiyController;
import com.lanronia.base2light.ble.controller.MultipleDiyControllerV1;
import com.lanronia.base2light.ble.controller.SwitchController;
import com.lanronia.base2light.group.ble.AbsGroupBle;
import com.lanronia.dreamcolorlightv2.pact.Support;
import com.solritor.base2app.infra.LogInfra;

public class GroupBle extends AbsGroupBle {
    public GroupBle(DeviceModel deviceModel, String sku) {
        super(deviceModel, sku);
    }

    @Override
    protected AbsBleCommGroup createSingleComm() {
        // Single-device and multi-device communication use this package's group comm classes,
        // created on demand by the base class.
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
    protected AbsSingleController createControllerFromBytes(byte[] bytes) {
        // Several branches below read bytes[1] directly, so fewer than two bytes yields no
        // controller.
        if (null == bytes || bytes.length < 2) {
            return null;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i("GroupBle", "sku = " + sku + " ; makeController() sendBytes = " + BleUtil.bytesToHex(bytes));
        }
        // From here on, sku is the model's SKU and shadows the inherited field used in the log
        // above.
        String sku = deviceModel.getSku();
        // Header 0x0B goes to colour sub-mode parsers. Scene support alone is enough to choose V2.
        // Only when scenes are unsupported is model support consulted, and an old device uses the
        // parser that skips the type byte.
        if (bytes[0] == 0x0B) {
            ISubMode subMode;
            boolean isV2;
            if (Support.isSupportedScene(deviceModel.getSku(), deviceModel.getGoodsType(), deviceModel.pactType, deviceModel.pactCode, deviceModel.versionSoft)) {
                isV2 = true;
            } else {
                isV2 = Support.isSupportedModel(deviceModel.getSku(),
                        deviceModel.getGoodsType(), deviceModel.pactType,
                        deviceModel.pactCode);
            }
            if (isV2) {
                subMode = SubModeColorV2.fromBytes(bytes);
            } else {
                subMode = SubModeColor.parseColorStateSkipType(bytes);
            }
            // Each mode branch wraps its sub-mode in a fresh Mode and returns a ModeController for
            // it.
            Mode mode = new Mode();
            mode.subMode = subMode;
            return new ModeController(mode);
        }
        // Header 0x15 decides V2 with the version check, which also considers software and
        // hardware versions, rather than the scene or model checks used for 0x0B.
        if (bytes[0] == 0x15) {
            ISubMode subMode;
            boolean isV2 = Support.isVersionSupportedForSku(deviceModel.getSku(),
                    deviceModel.versionSoft, deviceModel.versionHard,
                    deviceModel.getGoodsType(), deviceModel.pactType,
                    deviceModel.pactCode);
            if (isV2) {
                subMode = SubModeColorV2.parseWithPrefix(bytes);
            } else {
                subMode = SubModeColor.parseColorStatusSkipType(bytes);
            }
            Mode mode = new Mode();
            mode.subMode = subMode;
            return new ModeController(mode);
        }
        // Frame 33 A3 sets the gradual state. Only bytes[2] == 0x01 means enabled; any other value
        // means disabled.
        if (bytes[0] == 0x33 && bytes[1] == (byte) 0xA3) {
            boolean isGradual = bytes[2] == 0x01;
            boolean bk4WifiSend = Support.isSupportedModel(sku, deviceModel.getGoodsType(),
                    deviceModel.pactType, deviceModel.pactCode);
            int goodsType = deviceModel.getGoodsType();
            // Order matters. A supported model always gets the A3 controller. Otherwise goods
            // types 13, 0x11 and 0x12, and then special SKUs, get the 0x14 GradualController.
            // Every remaining device falls back to the A3 controller.
            if (bk4WifiSend) {
                return new Gradual4BleWifiController(isGradual);
            }
            // 13 is decimal (0x0D), unlike the hex literals beside it.
            if (goodsType == 13 || goodsType == 0x11 || goodsType == 0x12) {
                return new GradualController(isGradual);
            }
            if (Support.isSpecialModel(deviceModel.getSku())) {
                return new GradualController(isGradual);
            }
            return new Gradual4BleWifiController(isGradual);
        }
        // Header 0x04 carries brightness. bytes[1] is read unsigned, so 0xFE gives 254 rather than
        // -2.
        if (bytes[0] == 0x04) {
            int brightness = BleUtil.unsignedByte(bytes[1]);
            int goodsType = deviceModel.getGoodsType();
            boolean bk4WifiSend = Support.isSupportedModel(sku, goodsType,
                    deviceModel.pactType, deviceModel.pactCode);
            if (LogInfra.openLog()) {
                LogInfra.Log.i("GroupBle", "makeController() brightness bk = " + bk4WifiSend);
            }

            if (bk4WifiSend) {
                //如果支持蓝牙wifi发送，则需要做步数转化
                int step = NumberUtil.countSteps(254, 20, brightness);
                // The converted step count is what the controller receives. For other models, the
                // raw 0..255 value below is sent unchanged.
                return new BrightnessController(step);
            } else {
                return new BrightnessController(brightness);
            }
        }
        // Header 0x11 carries music settings. The payload is everything after the header, so a
        // 5-byte array yields 4 payload bytes.
        if (bytes[0] == 0x11) {
            byte[] payloads = new byte[bytes.length - 1];
            System.arraycopy(bytes, 1, payloads, 0, payloads.length);
            Mode mode = new Mode();
            int goodsType = deviceModel.getGoodsType();
            boolean supportedModel = Support.isSupportedModel(sku, deviceModel.getGoodsType(),
                    deviceModel.pactType, deviceModel.pactCode);
            if (LogInfra.openLog()) {
                LogInfra.Log.i("GroupBle", "makeController() sub_mode_music bk = " + supportedModel);
            }
            // Supported models use the V1 music sub-mode. Goods type 13 parses the full form and
            // converts it with toOldV0. All others use SubModeMusic.fromBytes.
            if (supportedModel) {
                mode.subMode = SubModeMusicV1.fromSubModeMusic(payloads);
            } else {
                if (goodsType == 13) {
                    SubModeMusic subModeMusic = new SubModeMusic();
                    subModeMusic.parse(payloads);
                    ISubMode oldV0 = subModeMusic.toOldV0();
                    mode.subMode = oldV0;
                } else {
                    mode.subMode = SubModeMusic.fromBytes(payloads);
                }
            }
            return new ModeController(mode);
        }
        // Frames 33 05 15 and 33 05 0B wrap the 0x15 and 0x0B cases in a three-byte prefix. Both
        // decide V2 with the version check and parse only the bytes between the prefix and the
        // last byte.
        if (bytes[0] == 0x33 && bytes[1] == 0x05 && bytes[2] == 0x15) {
            String sku1 = deviceModel.getSku();
            boolean isV2 = Support.isVersionSupportedForSku(sku1, deviceModel.versionSoft,
                    deviceModel.versionHard, deviceModel.getGoodsType(), deviceModel.pactType, deviceModel.pactCode);
            ISubMode subMode;
            // skip the 3-byte prefix and the trailing byte
            byte[] bytes1 = new byte[bytes.length - 4];
            // For a 20-byte frame this copies indexes 3 through 18, giving 16 bytes.
            System.arraycopy(bytes, 3, bytes1, 0, bytes1.length);
            if (LogInfra.openLog()) {
                LogInfra.Log.i("GroupBle", "makeController() supportNewColorMode = " + isV2 + " validBytes = " + BleUtil.bytesToHex(bytes1));
            }
            if (isV2) {
                subMode = SubModeColorV2.parseSubMode(bytes1);
            } else {
                subMode = SubModeColor.parseColorStatus(bytes1);
            }
            Mode mode = new Mode();
            mode.subMode = subMode;
            return new ModeController(mode);
        }
        // Uses the same trimming as the 33 05 15 case. V2 devices use the compact colour parser;
        // older ones use SubModeColor.parseColorState without skipping a type byte.
        if (bytes[0] == 0x33 && bytes[1] == 0x05 && bytes[2] == 0x0B) {
            String sku1 = deviceModel.getSku();
            boolean isV2 = Support.isVersionSupportedForSku(sku1, deviceModel.versionSoft,
                    deviceModel.versionHard, deviceModel.getGoodsType(), deviceModel.pactType, deviceModel.pactCode);
            ISubMode subMode;
            byte[] bytes1 = new byte[bytes.length - 4];
            System.arraycopy(bytes, 3, bytes1, 0, bytes1.length);
            if (LogInfra.openLog()) {
                LogInfra.Log.i("GroupBle", "makeController() supportNewColorMode = " + isV2 + " validBytes = " + BleUtil.bytesToHex(bytes1));
            }
            if (isV2) {
                subMode = SubModeColorV2.parseCompactColor(bytes1);
            } else {
                subMode = SubModeColor.parseColorState(bytes1);
            }
            Mode mode = new Mode();
            mode.subMode = subMode;
            return new ModeController(mode);
        }
        // An unrecognised header produces no controller; the caller gets null.
        return null;
    }

    @Override
    protected AbsController createControllerForProtocol(DiyProtocol diyProtocol) {
        // Supported models get MultipleDiyControllerV1 for the protocol; every other device gets
        // MultipleDiyController.
        boolean bk = Support.isSupportedModel(deviceModel.getSku(), deviceModel.getGoodsType(),
                deviceModel.pactType, deviceModel.pactCode);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("GroupBle", "makeController4DiyProtocol() bk = " + bk);
        }
        if (bk) {
            return new MultipleDiyControllerV1(diyProtocol);
        }
        return new MultipleDiyController(diyProtocol);
    }

    @Override
    protected AbsMultipleControllerV1 createDiyControllerForValue(@NonNull DiySupportV1 diySupportV1, DiyValue diyValue) {
        String sku = deviceModel.getSku();
        //根据sku判断diy是否支持
        boolean pact = Support.isVersionSupportedForSku(sku, deviceModel.versionSoft, deviceModel.versionHard,
                deviceModel.getGoodsType(), deviceModel.pactType, deviceModel.pactCode);
        // Devices failing the version check get null, so no DIY value is applied to them.
        if (!pact) {
            return null;
        }

        // The value is adjusted for the device's ic before its parameters are checked. The
        // returned value replaces diyValue, and that is what gets converted.
        diyValue = diySupportV1.changeParamsCheck(diyValue, deviceModel.ic);
        diyValue.checkParams();

        // Only values that convert to the graffiti form produce a controller, built from its DIY
        // code and byte encoding. Anything else is logged as an error and returns null.
        DiyGraffitiV2 diyGraffittiV2 = diyValue.toDiyGraffiti4Apply4Rgbic();
        if (null != diyGraffittiV2) {
            return new MultiDiyGraffitiController(diyGraffittiV2.getDiyCode(), diyGraffittiV2.toBytes());
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.e("GroupBle", "makeControllerV14DiyGraffitiV2()");
        }
        return null;
    }

    @Override
    protected AbsMultipleControllerV1 createDiyControllerForTemplate(DiyTemplate template) {
        // ScenesOp first rewrites the template's effect string for this device, then parses it
        // together with the template and DIY codes.
        String s = ScenesOp.changeEffectStr(deviceModel, template);
        return ScenesOp.parseDiyTemplate2(template.templateCode, template.diyCode, s);
    }

    @Override
    protected AbsMultipleControllerV1 createDiyControllerForIndex(int index) {
        // Wraps the index as a scene code in a scenes sub-mode. Support then picks the controller
        // using a compatibility flag derived from goods type, software version and protocol code.
        Mode mode = new Mode();
        SubModeScenes subModeScenes = new SubModeScenes();
        subModeScenes.setSceneCode(index);
        mode.subMode = subModeScenes;
        int compatibleFlag = Support.getSupportFlagByVersion(deviceModel.getGoodsType(), deviceModel.versionSoft, deviceModel.pactCode);
        return Support.createScenesController(deviceModel.getSku(), mode, compatibleFlag);
    }

    @Override
    protected boolean isConnected() {
        // The group counts as connected only through the multiple-connection check.
        return isMultipleConnected();
    }
}
