/*
 * Reads temperature, humidity and battery from a BLE scan record for the H5179, using
 * BleUtil.findPrefixOffset to locate an eight-byte block. Bytes 3-4 give temperature, bytes 5-6
 * humidity and byte 7 battery. Null is returned for a missing block, a truncated record or
 * all-0xff readings, and no range limits are applied to the values.
 */
package com.lanronia.widget.view.temHumDevice.ble;

import com.lanronia.base2home.pact.BleUtil;
import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.List;

/**
 * H5179 ble广播解析
 */
public class H5179ThBroadParseImp implements IThBroadParse {
    /**
     * 工厂方法
     * @return  返回温湿度解析实现类对象
     */
    public static IThBroadParse create() {
        return new H5179ThBroadParseImp();
    }

    @Override
    public int[] parse(byte[] scanRecord) {
        if(LogInfra.openLog()){
            LogInfra.Log.i(TAG,"parseBroadcast() scanRecord2Hex = " + BleUtil.bytesToHexDump(scanRecord));
        }
        int startIndex = BleUtil.findPrefixOffset(scanRecord);
        if (startIndex == -1) {
            return null;
        }
        // Ensures the 8-byte copy fits.
        if (startIndex + 8 > scanRecord.length) {
            return null;
        }

        byte[] temHumsBytes = new byte[8];
        System.arraycopy(scanRecord, startIndex, temHumsBytes, 0, temHumsBytes.length);
        // All four reading bytes equal to 0xff mark invalid data, which is reported as null rather
        // than as zeros.
        if (temHumsBytes[3] == (byte) 0xff && temHumsBytes[4] == (byte) 0xff && temHumsBytes[5] == (byte) 0xff && temHumsBytes[6] == (byte) 0xff) {
            return null;
        }
        // Both shorts are widened to int in the result, so a negative temperature keeps its sign.
        short tem = BleUtil.bytesToShortBe(temHumsBytes[4], temHumsBytes[3]);
        short hum = BleUtil.bytesToShortBe(temHumsBytes[6], temHumsBytes[5]);
        int battery = BleUtil.unsignedByte(temHumsBytes[7]);
        if(LogInfra.openLog()){
            LogInfra.Log.i(TAG,"parseBroadcast() H5179 tem = " + tem + " ; hum = " + hum + " ; battery = " + battery);
        }
        return new int[]{tem, hum, battery};
    }

    @Override
    public List<String> supportSku() {
        List<String> skuList = new ArrayList<>();
        skuList.add("H5179");
        return skuList;
    }
}
