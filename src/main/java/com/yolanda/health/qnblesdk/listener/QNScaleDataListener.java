package com.yolanda.health.qnblesdk.listener;

import com.yolanda.health.qnblesdk.out.QNBleDevice;
import com.yolanda.health.qnblesdk.out.QNScaleData;
import com.yolanda.health.qnblesdk.out.QNScaleStoreData;

import java.util.List;

/**
 * Receives measurement events. Each call carries its device, so one listener can serve several
 * scales.
 */
public interface QNScaleDataListener {

    /**
     * 接收称重过程中的不稳定数据
     *
     * @param weight
     */
    void onGetUnsteadyWeight(QNBleDevice device, double weight);

    /**
     * 称的当前电量
     *
     * @param electric
     */
    void onGetElectric(QNBleDevice device, int electric);

    /**
     * 接收称重稳定后的数据
     *
     * @param scaleData
     */
    void onGetScaleData(QNBleDevice device, QNScaleData scaleData);

    /**
     * 接收秤存数据
     *
     * @param device
     * @param scaleDataList
     */
    void onGetStoredScale(QNBleDevice device, List<QNScaleStoreData> scaleDataList);

    /**
     * 秤的状态变化
     *
     * @param code 状态码
     */
    void onScaleStateChange(QNBleDevice device, int code);

}
