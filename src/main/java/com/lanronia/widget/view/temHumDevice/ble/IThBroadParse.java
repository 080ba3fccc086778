package com.lanronia.widget.view.temHumDevice.ble;

import java.util.List;

/**
 * 定义温湿度广播解析接口，规定解析方法
 */
public interface IThBroadParse {
    /**
     * 日志tag
     */
    String TAG = "ThBroadcastUtil";
    /**
     * 温度最小值
     */
    int TEM_MOST_MIN = -40;
    /**
     * 温度最大值
     */
    int TEM_MOST_MAX = 100;
    /**
     * 湿度最大值
     */
    int HUM_MAX_VALUE = 100;
    /**
     * 自定义厂商标识
     */
    byte[] COMPANY_SELF_FLAG = {(byte) 0x88, (byte) 0xec};

    /**
     * 无效数据flag
     */
    byte INVALID_DATA_BYTE = (byte) 0xff;

    /**
     * 设备自定义flag
     */
    byte BROADCAST_SELF_TYPE = (byte) 0xFF;
    /**
     * 通过ble广播信息，解析温湿度值
     *
     * @param scanRecord        ble广播报文
     * @return  解析出的数值数组，无法解析时返回null
     */
    int[] parse(byte[] scanRecord);

    /**
     * 返回了支持的sku数据列表
     * @return  返回了支持的sku数据列表
     */
    List<String> supportSku();
}
