/*
 * Unpacks the three-byte temperature-humidity value shared by several BLE parsers: the top bit of
 * the first byte is the temperature sign, and the remaining number splits into temperature and
 * humidity by thousands.
 */
package com.lanronia.widget.view.temHumDevice.ble;

import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2home.util.NumberUtil;

/**
 * 温湿度 ble广播数值解析工具类
 */
public final class ThValueDecoder {
    /**
     * 将3字节数据解析为温湿度值：首字节最高位为温度符号，
     * 其余数值除以1000的商为温度，余数为湿度，结果均乘以10
     * @param humBytes byte数组，首字节的符号位会被清除
     * @return int类型数组，依次为(温度十进制数值, 湿度十进制数值)
     */
    public static int[] decodeTemHum(byte[] humBytes) {
        int[] values = new int[2];
        boolean temSign = true;
        //tem
        String temb0_6 = NumberUtil.toBinaryPadded(humBytes[0], 8);
        //最大位符号1为负数，0为正数
        if (temb0_6.startsWith("0")) {
            temSign = true;
        } else {
            temSign = false;
            //去掉符号位
            humBytes[0] = (byte) (BleUtil.unsignedByte(humBytes[0]) - 128);
        }
        int value = BleUtil.bytesToInt(humBytes, true);
        // For a combined value of 250455, temperature is 250 and humidity 455, returned as 2500
        // and 4550; with the sign bit set, temperature becomes -2500.
        int tem = temSign ? (value / 1000) : (value / -1000);
        int hum = value % 1000;
        values[0] = tem * 10;
        values[1] = hum * 10;
        return values;
    }
}
