/*
 * Extracts temperature, humidity and battery level from a 62-byte BLE scan record for the SKUs
 * listed in supportSku. It walks the advertising structures to find a manufacturer-specific one
 * carrying COMPANY_SELF_FLAG, copies the seven bytes after the flag, decodes bytes 1 to 3 through
 * ThValueDecoder.decodeTemHum and reads byte 4 as the battery. Out-of-range readings are set to 0,
 * and a three-element array is returned even when no matching structure is found.
 */
package com.lanronia.widget.view.temHumDevice.ble;

import com.lanronia.base2home.pact.BleUtil;
import com.solritor.base2app.infra.LogInfra;

import java.util.ArrayList;
import java.util.List;

/**
 * H5072、H5075温湿度数据解析
 */
public class H5072_75ThBroadParseImp implements IThBroadParse {

    /**
     * 工厂方法
     *
     * @return 返回温湿度解析实现类对象
     */
    public static IThBroadParse create() {
        return new H5072_75ThBroadParseImp();
    }

    @Override
    public int[] parse(byte[] scanRecord) {
        int startIndex = -1;
        //在scanRecord中寻找已自定义ble广播
        if (null != scanRecord && scanRecord.length == 62) {
            int temSize;
            // Each structure starts with its own length byte, so skipping length + 1 lands on the
            // next one; the bound keeps i + 3 inside the array.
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
        int tem = 0, hum = 0;
        byte[] temHumBytes = new byte[7];
        // When the record is null, is not 62 bytes long or lacks the flag, the copy is skipped and
        // every later value decodes from zeros, giving {0, 0, 0}.
        if (startIndex != -1 && startIndex + temHumBytes.length <= scanRecord.length) {
            System.arraycopy(scanRecord, startIndex, temHumBytes, 0, temHumBytes.length);
        }
        byte[] humBytes = new byte[3];
        System.arraycopy(temHumBytes, 1, humBytes, 0, humBytes.length);
        int[] temAndHum = ThValueDecoder.decodeTemHum(humBytes);
        tem = temAndHum[0];
        hum = temAndHum[1];
        int battery = BleUtil.unsignedByte(temHumBytes[4]);
        if (humBytes[0] == INVALID_DATA_BYTE && humBytes[1] == INVALID_DATA_BYTE && humBytes[2] == INVALID_DATA_BYTE) {
            hum = 0;
            tem = 0;
        }
        // The limits are scaled by 100 to match the decoded values, giving -4000 to 10000 for
        // temperature and 0 to 10000 for humidity.
        if (tem < TEM_MOST_MIN * 100 || tem > TEM_MOST_MAX * 100) {
            tem = 0;
        }
        if (hum < 0 || hum > (HUM_MAX_VALUE * 100)) {
            hum = 0;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "parseBroadcast() H5072 tem = " + tem + " ; hum = " + hum + " ; battery = " + battery);
        }
        return new int[]{tem, hum, battery};
    }

    @Override
    public List<String> supportSku() {
        List<String> skuList = new ArrayList<>();
        skuList.add("H5072");
        skuList.add("H5075");
        return skuList;
    }
}
