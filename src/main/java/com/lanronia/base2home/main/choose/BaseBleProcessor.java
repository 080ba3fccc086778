/*
 * Turns a BLE scan result into a device model. It reads the advertised name, splits out SKU parts,
 * looks up a goods type, and attaches protocol info decoded from the scan record. A name with an
 * unrecognized prefix, or any failed step, yields null, which BleProcessorManager treats as a cue
 * to try the next processor. Subclasses supply onItemClick and can call jumpToLoginIfNeeded to
 * send users with no stored token to the login screen.
 */
package com.lanronia.base2home.main.choose;

import android.content.Context;
import android.text.TextUtils;

import com.lanronia.base2home.account.LoginActivity;
import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2home.pact.GoodsType;
import com.lanronia.base2home.pact.Pact;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2home.pact.support.OldDreamColorUtil;
import com.lanronia.base2home.pact.support.OldRgbBkUtil;
import com.lanronia.ble.event.ScanEvent;
import com.lanronia.home.account.config.AccountConfig;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JumpUtil;

public abstract class BaseBleProcessor implements IBleProcessor {
    /**
     * Returns true after starting LoginActivity when no token is stored, so the caller should stop
     * its own handling. Returns false when a token exists.
     */
    protected boolean jumpToLoginIfNeeded(Context context) {
        if (!AccountConfig.read().isHadToken()) {
            JumpUtil.jump(context, LoginActivity.class);
            return true;
        }
        return false;
    }

    @Override
    public BaseBleDeviceModel parse(ScanEvent devices) {
        String bleName = devices.getDevice().getName();
        // A device that advertises a null or empty name can't be matched to a SKU, so it is
        // dropped.
        if (TextUtils.isEmpty(bleName)) {
            return null;
        }

        BaseBleDeviceModel model;
        Protocol protocol;
        int goodsType;
        // contains, not startsWith, so these prefixes may appear anywhere in the name.
        if (bleName.contains("solritor_") || bleName.contains("Lanronia_")
                || bleName.contains("Minger_")) {
            // Exactly three parts are required. "Lanronia_X1_AB12" gives sku "X1_AB12" and sku2 "X1".
            // One more underscore returns null.
            String[] split = bleName.split("_");
            if (split.length != 3) {
                return null;
            }
            // The model gets sku (both parts) as its second argument and sku2 (first part only) as
            // its fourth.
            String sku = split[1] + "_" + split[2];
            String sku2 = split[1];
            model = new BaseBleDeviceModel(devices.getDevice(), sku, bleName, sku2, devices.getRssi());
            // The goods type is looked up by the first part alone. A result of 0 takes the
            // older-light path instead of protocol decoding.
            goodsType = Pact.instance.getGoodsType(sku2);
            model.goodsType = goodsType;
            if (goodsType == 0) {
                // The result is only logged, so for these prefixes the model is returned even when
                // this parse fails.
                boolean parseOldDreamColorLight = OldDreamColorUtil.parseProtocol(sku2, model, devices.getScanRecord());
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("BaseBleProcessor", "parse() parseOldDreamColorLight = " + parseOldDreamColorLight + " ; bleName = " + bleName);
                }
            } else {
                // A nonzero goods type must yield a protocol from the scan record, or the device
                // is dropped.
                protocol = GoodsType.parseProtocolInfo(goodsType, devices.getScanRecord());
                if (protocol == null) {
                    if (LogInfra.openLog()) {
                        LogInfra.Log.w("BaseBleProcessor", "parse() goodsType = " + goodsType + " ; bleName = " + bleName + " 无法解析出广播协议！！scanRecord = " + BleUtil.bytesToHexDump(devices.getScanRecord()));
                    }
                    return null;
                }
                if (LogInfra.openLog()) {
                    LogInfra.Log.w("BaseBleProcessor", "parse() pactType = " + protocol.typeCode + " ; pactCode = " + protocol.subCode);
                }
                model.protocol = protocol;
            }
        } else if (bleName.startsWith("GBK_")) {
            String[] split = bleName.split("_");
            if (split.length != 3) {
                return null;
            }

            String sku = split[1] + "_" + split[2];
            String sku2 = split[1];
            model = new BaseBleDeviceModel(devices.getDevice(), sku, bleName, sku2, devices.getRssi());

            goodsType = Pact.instance.getGoodsType(sku2);
            model.goodsType = goodsType;
            // Unlike the first branch, goods type 0 must be matched by one of two older parsers,
            // tried in order. The model is dropped only when both fail.
            if (goodsType == 0) {
                boolean parseOldDreamColorLight = OldDreamColorUtil.parseProtocol(sku2, model, devices.getScanRecord());
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("BaseBleProcessor", "parse() parseOldDreamColorLight = " + parseOldDreamColorLight + " ; bleName = " + bleName);
                }
                if (!parseOldDreamColorLight) {
                    boolean parseOldRgbBkLight = OldRgbBkUtil.parseProtocol(sku2, model, devices.getScanRecord());
                    if (LogInfra.openLog()) {
                        LogInfra.Log.i("BaseBleProcessor", "parse() parseOldRgbBkLight = " + parseOldRgbBkLight);
                    }
                    if (!parseOldRgbBkLight) {
                        return null;
                    }
                }
            } else {
                protocol = GoodsType.parseProtocolInfo(goodsType, devices.getScanRecord());
                if (protocol == null) {
                    if (LogInfra.openLog()) {
                        LogInfra.Log.w("BaseBleProcessor", "parse() goodsType = " + goodsType + " ; bleName = " + bleName + " 无法解析出广播协议！！scanRecord = " + BleUtil.bytesToHexDump(devices.getScanRecord()));
                    }
                    return null;
                }
                if (LogInfra.openLog()) {
                    LogInfra.Log.w("BaseBleProcessor", "parse() pactType = " + protocol.typeCode + " ; pactCode = " + protocol.subCode + " ; bleName = " + bleName);
                }
                model.protocol = protocol;
            }
        } else if (bleName.startsWith("GVH")) {
            int index = bleName.indexOf("_");
            // A name with no underscore is dropped.
            if (index == -1) {
                return null;
            }
            String sku = bleName.substring(2, index);
            String sku2 = bleName.substring(2);
            model = new BaseBleDeviceModel(devices.getDevice(), sku2, bleName, sku, devices.getRssi());
            goodsType = Pact.instance.getGoodsType(sku);
            model.goodsType = goodsType;
            // Goods type 0 is accepted here with no protocol at all. Only a nonzero type must
            // decode.
            if (goodsType != 0) {
                protocol = GoodsType.parseProtocolInfo(goodsType, devices.getScanRecord());
                if (protocol == null) {
                    if (LogInfra.openLog()) {
                        LogInfra.Log.w("BaseBleProcessor", "parse() goodsType = " + goodsType + " ; bleName = " + bleName + " 无法解析出广播协议！！scanRecord = " + BleUtil.bytesToHexDump(devices.getScanRecord()));
                    }
                    return null;
                }
                model.protocol = protocol;
            }
        } else {
            // Any other name is not handled by this processor.
            return null;
        }
        return model;
    }

}
