/*
 * Decodes temperature, humidity and battery from a BLE scan record for the SKUs in supportSku.
 * BleUtil.findPayloadOffsetChecked locates a seven-byte block whose bytes 3 to 5 hold the packed
 * temperature-humidity value decoded by ThValueDecoder, and whose byte 6 is the battery. Null
 * comes back when the block is missing or cut short; otherwise out-of-range readings become 0 and
 * the three values are returned.
 */
package com.lanronia.widget.view.temHumDevice.ble;

import com.lanronia.base2home.pact.BleUtil;
import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.List;

/**
 * H5101、H5102、H5174、H5177 广播解析
 */
public class H51ThBroadParseImp implements IThBroadParse {

    /**
     * 工厂方法
     *
     * @return 返回温湿度解析实现类对象
     */
    public static IThBroadParse create() {
        return new H51ThBroadParseImp();
    }

    @Override
    public int[] parse(byte[] scanRecord) {
        int startIndex = BleUtil.findPayloadOffsetChecked(scanRecord);
        if (startIndex == -1) {
            return null;
        }
        // The 7 payload bytes must fit.
        if (startIndex + 7 > scanRecord.length) {
            return null;
        }

        byte[] temHumsBytes = new byte[7];
        System.arraycopy(scanRecord, startIndex, temHumsBytes, 0, temHumsBytes.length);
        byte[] humBytes = new byte[3];
        System.arraycopy(temHumsBytes, 3, humBytes, 0, humBytes.length);
        // decodeTemHum clears the sign bit of humBytes[0] in place, so after this call the array
        // no longer holds the raw broadcast byte.
        int[] temAndHum = ThValueDecoder.decodeTemHum(humBytes);
        int battery = BleUtil.unsignedByte(temHumsBytes[6]);
        int tem = temAndHum[0];
        int hum = temAndHum[1];
        if (humBytes[0] == INVALID_DATA_BYTE && humBytes[1] == INVALID_DATA_BYTE && humBytes[2] == INVALID_DATA_BYTE) {
            hum = 0;
            tem = 0;
        }
        // Limits are scaled by 100 to match the decoded values: temperature must lie within
        // -4000..10000 and humidity within 0..10000, or it becomes 0.
        if (tem < TEM_MOST_MIN * 100 || tem > TEM_MOST_MAX * 100) {
            tem = 0;
        }
        if (hum < 0 || hum > (HUM_MAX_VALUE * 100)) {
            hum = 0;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "parseBroadcast() H5101 tem = " + tem + " ; hum = " + hum + " ; battery = " + battery);
        }
        return new int[]{tem, hum, battery};
    }

    @Override
    public List<String> supportSku() {
        List<String> skuList = new ArrayList<>();
        skuList.add("H5101");
        skuList.add("H5102");
        skuList.add("H5174");
        skuList.add("H5177");
        return skuList;
    }
}
