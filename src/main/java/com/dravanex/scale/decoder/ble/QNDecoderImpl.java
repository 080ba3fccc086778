package com.dravanex.scale.decoder.ble;

import com.dravanex.scale.constant.DecoderConst;
import com.dravanex.scale.model.BaseBroadcastData;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.dravanex.scale.utils.ScaleBleUtils;

import java.util.Date;
import java.util.UUID;

/**
 * Stand-in for the scale SDK's protocol decoder (the scale's own GATT protocol is not known
 * here): each notification of at least 11 bytes is read as the scale data block that the scale
 * also advertises (see ScaleBleUtils and BaseBroadcastData). An unsteady weight is reported as
 * the live weight; the first steady one becomes the final reading, its body composition worked
 * out for the user, after which the scale is sent its body-fat and BMI levels.
 */
public class QNDecoderImpl {
    protected final BleScale scale;
    protected final BleUser user;
    protected final QNDecoderCallback callback;
    private boolean steadyReported;

    public QNDecoderImpl(BleScale scale, BleUser user, QNDecoderCallback callback) {
        this.scale = scale;
        this.user = user;
        this.callback = callback;
    }

    public void decode(UUID uuid, byte[] value) {
        if (value == null || value.length < ScaleBleUtils.MIN_DATA_LENGTH) {
            return;
        }
        BaseBroadcastData reading = BaseBroadcastData.fromScaleData(value, scale.getScaleCategory());
        if (!reading.isSteady()) {
            steadyReported = false;
            callback.onMeasureStateChange(DecoderConst.STATE_REAL_TIME);
            callback.onGetRealTimeWeight(reading.getWeight(), reading.getWeight());
            return;
        }
        if (steadyReported) {
            return;
        }
        steadyReported = true;
        BleScaleData data = new BleScaleData();
        data.setWeight(reading.getWeight());
        data.setMeasureTime(new Date());
        data.setResistance50(reading.getResistanceValue());
        data.setTrueResistance50(reading.getResistanceValue());
        data.setMac(scale.getMac());
        data.setMethod(scale.getAlgorithm());
        data.setHasMeasured(reading.getResistanceValue() > 0);
        ScaleMeasuredBean bean = new ScaleMeasuredBean();
        bean.setData(data);
        bean.setUser(user);
        bean.generate();
        callback.getStableWeightData(reading.getWeight());
        callback.onMeasureStateChange(DecoderConst.STATE_MEASURE_COMPLETED);
        callback.onGetData(bean);
        callback.onNeedSetFatAndBmiLevel(uuid, bean);
    }

    /** Writes [fat x10 (2 bytes), fat level, BMI x10 (2 bytes), BMI level] for the scale to show. */
    public void sendFatAndBmiLevel(UUID uuid, double bodyfat, int fatLevel, double bmi, int bmiLevel) {
        int fat = (int) Math.round(bodyfat * 10);
        int bmiValue = (int) Math.round(bmi * 10);
        callback.onWriteScaleData(uuid, new byte[]{(byte) (fat >> 8), (byte) fat, (byte) fatLevel, (byte) (bmiValue >> 8), (byte) bmiValue, (byte) bmiLevel});
    }
}
