/*
 * Extracts temperature, humidity and battery from a 62-byte BLE scan record for the SKUs in
 * supportSku, finding the manufacturer-specific structure marked by COMPANY_SELF_FLAG by walking
 * the advertising structures. Instead of a packed three-byte value, it reads separate fields:
 * payload bytes 1-2 form the temperature short, bytes 3-4 the humidity and byte 5 the battery. A
 * three-element array is returned in every case, with zeros when the record does not match.
 */
package com.lanronia.widget.view.temHumDevice.ble;

import com.lanronia.base2home.pact.BleUtil;
import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.List;

/**
 * H5071、H5051、H5053、H5052、H5074 广播解析
 */
public class H50ThBroadParseImp implements IThBroadParse {
    /**
     * 工厂方法
     *
     * @return 返回温湿度解析实现类对象
     */
    public static IThBroadParse create() {
        return new H50ThBroadParseImp();
    }

    @Override
    public int[] parse(byte[] scanRecord) {
        int startIndex = -1;
        //在scanRecord中寻找已自定义ble广播
        if (null != scanRecord && scanRecord.length == 62) {
            int temSize;
            // Each structure begins with its length byte, so adding length + 1 moves to the next
            // structure; the bound keeps i + 3 in range.
            for (int i = 0; i < scanRecord.length - 5; ) {
                temSize = BleUtil.unsignedByte(scanRecord[i]);
                if (scanRecord[i + 1] == INVALID_DATA_BYTE && scanRecord[i + 2] == COMPANY_SELF_FLAG[0]
                        && scanRecord[i + 3] == COMPANY_SELF_FLAG[1]) {
                    startIndex = i + 3 + 1;
                    break;
                } else {
                    i += temSize + 1;
                }
            }
        }
        short tem = 0;
        int hum = 0, battery = 0;
        byte[] temHumBytes = new byte[7];
        // Without a located structure the seven bytes stay zero, so all three values come out as
        // 0.
        if (startIndex != -1 && startIndex + temHumBytes.length <= scanRecord.length) {
            System.arraycopy(scanRecord, startIndex, temHumBytes, 0, temHumBytes.length);
        }
        // Despite its name, humBytes holds the two temperature bytes.
        byte[] humBytes = new byte[2];
        System.arraycopy(temHumBytes, 1, humBytes, 0, humBytes.length);

        byte[] humidityBytes = new byte[2];
        System.arraycopy(temHumBytes, 3, humidityBytes, 0, humidityBytes.length);

        byte[] batteryBytes = new byte[1];
        // 3 + humBytes.length is offset 5, the byte right after the humidity pair.
        System.arraycopy(temHumBytes, 3 + humBytes.length, batteryBytes, 0, batteryBytes.length);

        tem = BleUtil.bytesToShortBe(humBytes[1], humBytes[0]);
        hum = BleUtil.bytesToInt(humidityBytes, false);
        battery = BleUtil.bytesToInt(batteryBytes, false);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "parseBroadcast()校正之前的数据 H5071 tem = " + tem + " ; hum = " + hum + " ; battery = " + battery);
        }
        // Only when all four temperature and humidity bytes are 0xff are both values treated as
        // missing and set to 0.
        if (humBytes[0] == INVALID_DATA_BYTE && humBytes[1] == INVALID_DATA_BYTE && humidityBytes[0] == INVALID_DATA_BYTE && humidityBytes[1] == INVALID_DATA_BYTE) {
            hum = 0;
            tem = 0;
        }
        // tem is a short, but the bounds -4000 and 10000 both fit within its range, so the
        // comparison needs no widening care.
        if (tem < TEM_MOST_MIN * 100 || tem > TEM_MOST_MAX * 100) {
            tem = 0;
        }
        if (hum < 0 || hum > (HUM_MAX_VALUE * 100)) {
            hum = 0;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "parseBroadcast() H5071 tem = " + tem + " ; hum = " + hum + " ; battery = " + battery);
        }

        return new int[]{tem, hum, battery};
    }

    @Override
    public List<String> supportSku() {
        List<String> skuList = new ArrayList<>();
        skuList.add("H5071");
        skuList.add("H5051");
        skuList.add("H5053");
        skuList.add("H5052");
        skuList.add("H5074");
        return skuList;
    }
}
