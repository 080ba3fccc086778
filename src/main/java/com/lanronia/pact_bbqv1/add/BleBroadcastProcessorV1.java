/*
 * Turns Bluetooth scan results into device models for a device-picker list, and opens the connect
 * dialog when a matching item is tapped. parse reads the SKU from the advertisement bytes, drops
 * unsupported SKUs, builds the Bluetooth and display names, and attaches the goods type and
 * protocol. onItemClick builds an AddInfo from that model and shows ConnectDialog. A null from
 * parse means the record is rejected.
 */
package com.lanronia.pact_bbqv1.add;

import android.app.Activity;

import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BaseBleProcessor;
import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2home.pact.GoodsType;
import com.lanronia.base2home.pact.Pact;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2home.util.ByteUtil;
import com.lanronia.ble.event.ScanEvent;
import com.lanronia.pact_bbqv1.pact.Support;
import com.solritor.base2app.infra.LogInfra;

public class BleBroadcastProcessorV1 extends BaseBleProcessor {
    @Override
    public boolean onItemClick(Activity activity, BaseBleDeviceModel model, boolean gattTurnOn) {
        int goodsType = model.goodsType;
        if (Support.matchesProtocol(goodsType, model.protocol)) {
            AddInfo info = new AddInfo(goodsType, model.getSku(), model.getBleName(),
                    model.getDevice().getAddress());
            info.deviceName = model.getDeviceName();
            ConnectDialog.create(activity, model.getDevice(), info).show();
            return true;
        }
        return false;
    }

    /**
     * 解析蓝牙广播包
     *
     * @param scanEvent 搜索到蓝牙对象
     * @return 解析后的模型， null 说明是无效的
     */
    @Override
    public BaseBleDeviceModel parse(ScanEvent scanEvent) {
        try {
            byte[] scanRecord = scanEvent.getScanRecord();
            if (scanRecord != null && scanRecord.length >= 10) {
                // scanRecord[2..3] 为 SKU 编码
                byte[] skuCode = new byte[2];
                System.arraycopy(scanRecord, 2, skuCode, 0, skuCode.length);
                // If ByteUtil writes two hex digits per byte, bytes 0x12 0x34 give the SKU H1234,
                // and that text is reused in both names below.
                String sku = "H" + ByteUtil.bytesToHexString(skuCode);

                if (!Support.isSupportedSku(sku)) {
                    return null;
                }

                // scanRecord[9..11] 用来拼接 bleName
                byte[] bleNameAppendixSource = new byte[3];
                System.arraycopy(scanRecord, 9, bleNameAppendixSource, 0, bleNameAppendixSource.length);
                // Bytes 9 to 11 form the Bluetooth name suffix, so with the SKU above the name
                // reads GVH1234_ followed by those bytes in hex.
                String bleName = "GV" + sku + "_" + ByteUtil.bytesToHexString(bleNameAppendixSource);

                // scanRecord[10..11] 用来拼接 deviceName
                byte[] macSource = new byte[2];
                System.arraycopy(scanRecord, 10, macSource, 0, macSource.length);
                // The display name reuses bytes 10 and 11, the last two of the Bluetooth suffix.
                String deviceName = sku + "_" + ByteUtil.bytesToHexString(macSource);

                BaseBleDeviceModel model = new BaseBleDeviceModel(scanEvent.getDevice(), deviceName, bleName, sku, scanEvent.getRssi());
                int goodsType = Pact.instance.getGoodsType(sku);
                model.goodsType = goodsType;

                // 解析协议
                if (goodsType != 0) {
                    Protocol protocol = GoodsType.parseProtocolInfo(goodsType, scanRecord);
                    if (protocol == null) {
                        if (LogInfra.openLog()) {
                            LogInfra.Log.w("BleBroadcastProcessorV1",
                                    "parse() goodsType = " + goodsType + " ; bleName = " + bleName +
                                            " 无法解析出广播协议！！scanRecord = " + BleUtil.bytesToHexDump(scanEvent.getScanRecord()));
                        }
                        return null;
                    }
                    model.protocol = protocol;
                }

                return model;
            }
        } catch (Exception ignored) {
        }
        return null;
    }
}
