/*
 * Decodes readings from multi-sensor BLE broadcasts for the SKUs in supportSku. After
 * BleUtil.findPayloadOffset locates a ten-byte block, byte 3 is the battery, bytes 4 to 6 are the
 * packed temperature-humidity value decoded by ThValueDecoder, and byte 7 is a status byte that
 * must split into a sign bit and a seven-bit number. The result has four elements, {tem, hum, 0,
 * battery}, so callers must not index it like the three-element results of the other parsers.
 */
package com.lanronia.widget.view.temHumDevice.ble;

import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2home.util.NumberUtil;
import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.List;

/**
 * B5175、B5178 多温湿度设备ble广播解析
 */
public class MultiThBroadParseImp implements IThBroadParse {
    /**
     * 工厂方法
     *
     * @return 返回温湿度解析实现类对象
     */
    public static IThBroadParse create() {
        return new MultiThBroadParseImp();
    }


    /**
     * 解析状态字节byte。返回长度为2的数组，value = {最高位(0或1), 低7位数值}，解析失败返回null
     */
    private static int[] parseStatusByte(byte statusByte) {
        try {
            // For the binary string "10000101", the top bit gives 1 and the remaining seven bits
            // "0000101" parse as 5, yielding {1, 5}.
            String statusStr = NumberUtil.toBinaryPadded(statusByte, 8);
            int tempSignByte = statusStr.startsWith("0") ? 0 : 1;
            int number = Integer.parseInt("0" + statusStr.substring(1), 2);
            return new int[]{tempSignByte, number};
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int[] parse(byte[] scanRecord) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "parseBroadcast() scanRecord2Hex = " + BleUtil.bytesToHexDump(scanRecord));
        }
        int startIndex = BleUtil.findPayloadOffset(scanRecord);
        if (startIndex == -1) {
            return null;
        }
        // Needs 10 payload bytes.
        if (startIndex + 10 > scanRecord.length) {
            return null;
        }

        byte[] temHumsBytes = new byte[10];
        System.arraycopy(scanRecord, startIndex, temHumsBytes, 0, temHumsBytes.length);
        // In this layout the battery comes before the reading bytes rather than after them.
        int battery = BleUtil.unsignedByte(temHumsBytes[3]);
        byte[] humBytes = new byte[3];
        System.arraycopy(temHumsBytes, 4, humBytes, 0, humBytes.length);
        int[] temAndHum = ThValueDecoder.decodeTemHum(humBytes);
        //解析状态值
        int[] statusArray = parseStatusByte(temHumsBytes[7]);
        if (statusArray == null) {
            return null;
        }
        int tem = temAndHum[0];
        int hum = temAndHum[1];
        if (humBytes[0] == INVALID_DATA_BYTE && humBytes[1] == INVALID_DATA_BYTE && humBytes[2] == INVALID_DATA_BYTE) {
            tem = 0;
            hum = 0;
        }
        // Limits are scaled by 100 to match the decoded values, so temperature outside
        // -4000..10000 and humidity outside 0..10000 become 0.
        if (tem < TEM_MOST_MIN * 100 || tem > TEM_MOST_MAX * 100) {
            tem = 0;
        }
        if (hum < 0 || hum > (HUM_MAX_VALUE * 100)) {
            hum = 0;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "parseBroadcast() B5175 tem = " + tem + " ; hum = " + hum + " ; battery = ");
        }
        return new int[]{tem, hum, 0, battery};
    }

    @Override
    public List<String> supportSku() {
        List<String> skuList = new ArrayList<>();
        skuList.add("B5175");
        skuList.add("B5178");
        return skuList;
    }
}
