package com.dravanex.scale.decoder.ble;

import com.dravanex.scale.model.ScaleMeasuredBean;

import java.util.List;
import java.util.UUID;

/** What the decoder reports while it talks to a scale, and the writes it asks for. */
public interface QNDecoderCallback {
    void onGetData(ScaleMeasuredBean bean);

    void onNeedSetFatAndBmiLevel(UUID uuid, ScaleMeasuredBean bean);

    void onGetStoreData(List<ScaleMeasuredBean> beans);

    void onMeasureStateChange(int state);

    void onGetRealTimeWeight(double weight, double allWeight);

    void onWriteModelData(UUID uuid, byte[] value);

    void onWriteBleData(UUID uuid, byte[] value);

    void onWriteScaleData(UUID uuid, byte[] value);

    void writeScaleModelSuccess();

    void getWriteScaleModel(String mac, String internalModel);

    void onGetBatteryInfo(int percent);

    void getStableWeightData(double weight);

    void readBattery(UUID serviceUuid);

    boolean isHoltek();

    void isHeartRateScale(boolean isHeartRate);
}
