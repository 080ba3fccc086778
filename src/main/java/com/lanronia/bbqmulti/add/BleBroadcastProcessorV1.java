/*
 * Turns BLE scan results into device models for the device-choose list, and starts adding a device
 * when one is tapped. parse reads a type code from the advertising record and drops types that
 * Support does not list. It then builds the model's value and name from fixed record positions and
 * attaches the goods type and parsed protocol. onItemClick checks that protocol again before
 * opening ConnectDialog with a fresh AddInfo.
 */
package com.lanronia.bbqmulti.add;

import android.app.Activity;

import com.lanronia.base2home.main.choose.BaseBleDeviceModel;
import com.lanronia.base2home.main.choose.BaseBleProcessor;
import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2home.pact.GoodsType;
import com.lanronia.base2home.pact.Pact;
import com.lanronia.base2home.pact.Protocol;
import com.lanronia.base2home.util.ByteUtil;
import com.lanronia.bbqmulti.pact.Support;
import com.lanronia.ble.event.ScanEvent;
import com.solritor.base2app.infra.LogInfra;

public class BleBroadcastProcessorV1 extends BaseBleProcessor {
    // Scans for every 0x03 0x03 pair; the two bytes after the last one give the type
    private String parseType(byte[] scanRecord) {
        // Stays empty when no pair matches. Once the copy would pass the record's end, the read
        // throws, and the catch returns whatever type was found before that point.
        String type = "";
        try {
            for (int i = 0; i < 62; i++) {
                if (scanRecord[i] == 0x3 && scanRecord[i + 1] == 0x3) {
                    byte[] bytes = new byte[2];
                    System.arraycopy(scanRecord, i + 2, bytes, 0, bytes.length);
                    type = "H" + ByteUtil.bytesToHexString(bytes);
                }
            }
        } catch (Exception ignored) {

        }
        return type;
    }

    @Override
    public BaseBleDeviceModel parse(ScanEvent scanEvent) {
        try {
            BaseBleDeviceModel bleDeviceVo = null;
            byte[] scanRecord = scanEvent.getScanRecord();
            if (scanRecord != null && scanRecord.length >= 10) {
                String type = parseType(scanRecord);
                if (!Support.isSupportedSku(type)) return null;

                // value is the type plus bytes 10–11, and the BLE name uses bytes 9–11, so the two
                // share their last two bytes. A record of 10 or 11 bytes passes the length check,
                // but these copies then throw and the outer catch returns null.
                byte[] numberByte = new byte[2];
                System.arraycopy(scanRecord, 10, numberByte, 0, 2);
                String value = type + "_" + ByteUtil.bytesToHexString(numberByte);
                byte[] bleInfo = new byte[3];
                System.arraycopy(scanRecord, 9, bleInfo, 0, bleInfo.length);
                String bleNmStr = "GV" + type + "_" + ByteUtil.bytesToHexString(bleInfo);

                if (LogInfra.openLog()) {
                    LogInfra.Log.i("BleBroadcastProcessorV1", "bleNmStr:" + bleNmStr);
                    LogInfra.Log.i("BleBroadcastProcessorV1", "广播:" + BleUtil.bytesToHexDump(scanRecord));
                }

                BaseBleDeviceModel bleDevice = new BaseBleDeviceModel(scanEvent.getDevice(), value, bleNmStr, type, scanEvent.getRssi());
                // A goods type of 0 keeps the model without a protocol. Any other type must yield
                // a protocol from the record, or the device is dropped.
                int goodsType = Pact.instance.getGoodsType(type);
                bleDevice.goodsType = goodsType;
                if (goodsType != 0) {
                    Protocol protocol = GoodsType.parseProtocolInfo(goodsType, scanRecord);
                    if (protocol == null) {
                        if (LogInfra.openLog())
                            LogInfra.Log.w("BleBroadcastProcessorV1", "parse() goodsType = " + goodsType + " 无法解析出广播协议！！scanRecord = " + BleUtil.bytesToHexDump(scanEvent.getScanRecord()));
                        return null;
                    }
                    bleDevice.protocol = protocol;
                }
                bleDeviceVo = bleDevice;
            }
            return bleDeviceVo;
        } catch (Exception ignored) {
        }
        return null;
    }

    @Override
    public boolean onItemClick(Activity activity, BaseBleDeviceModel model, boolean produce) {
        int goodsType = model.goodsType;
        // Returns false without opening anything when Support rejects this pairing of goods type
        // and protocol.
        if (!Support.isProtocolSupported(goodsType, model.protocol)) return false;

        AddInfo addInfo = new AddInfo(goodsType, model.getSku(), model.getBleName(), model.getDevice().getAddress());
        addInfo.deviceName = model.getDeviceName();
        ConnectDialog connectDialog = ConnectDialog.create(activity, model.getDevice(), addInfo);
        connectDialog.show();
        return true;
    }
}
