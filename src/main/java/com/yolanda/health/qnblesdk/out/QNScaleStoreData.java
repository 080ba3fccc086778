/*
 * Keeps a reading stored on the scale (weight, time, MAC, two resistances, heart rate and device)
 * so the body indicators can be computed later for a chosen user. Data comes in either from an
 * encrypted string through buildStoreData, which checks it against the caller's weight, time and
 * MAC, or from a live reading through getStoreData. After setUser, generateScaleData runs the
 * calculation and hands the result to QNScaleData.convertData.
 */
package com.yolanda.health.qnblesdk.out;

import android.text.TextUtils;

import com.kitnew.ble.utils.EncryptUtils;
import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.yolanda.health.qnblesdk.constant.CheckStatus;
import com.yolanda.health.qnblesdk.listener.QNResultCallback;
import com.yolanda.health.qnblesdk.utils.SelfMethodUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 秤端存储的数据，可以直接用于算法生成测量数据
 */
public class QNScaleStoreData {

    private double weight;
    private Date measureTime;
    private String mac;
    private int resistance50;
    private int resistance500;
    private int heartRate;
    private QNBleDevice mQNBleDevice;
    private QNUser qnUser;

    /**
     * Decrypts hmac_str into JSON and accepts it only if its weight, time and MAC match the
     * arguments and its model_id is non-empty. The resistances and heart rate are taken from the
     * string, not from the arguments. Fields are written only after all checks pass, so a rejected
     * call returns null and leaves the object unchanged; the callback is called only on failure.
     */
    public QNScaleStoreData buildStoreData(double weight, Date measureTime, String mac, String hmac_str, QNResultCallback
            callback) {

        String orgStr = EncryptUtils.decrypt(hmac_str);
        try {
            JSONObject jsonObject = new JSONObject(orgStr);
            // A missing key throws JSONException, which ends in the catch below.
            Double hWeight = jsonObject.getDouble("weight");
            String hMeaureTime = jsonObject.getString("measure_time");
            String hMac = jsonObject.getString("mac");
            int hResistance50 = jsonObject.getInt("resistance_50");
            int hResistance500 = jsonObject.getInt("resistance_500");
            int hHeartRate = jsonObject.getInt("heart_rate");
            String hModel_id = jsonObject.getString("model_id");
            // Weight must match exactly; 60.0 against 60.05 is rejected.
            if (hWeight != weight) {
                QNLogUtils.logAndWrite("QNScaleStoreData", "体重不一致,weight=" + weight + ",hWeight=" + hWeight);
                CheckStatus status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
                callback.onResult(status.getCode(), status.getMsg());
                return null;
            }
            // Time is compared to the second in the default time zone: two Dates that differ only
            // in milliseconds give the same string and pass.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String dateStr = sdf.format(measureTime);
            if (!hMeaureTime.equalsIgnoreCase(dateStr)) {
                QNLogUtils.logAndWrite("QNScaleStoreData", "上传时间不一致,measureTime=" + dateStr + ",hMeaureTime=" + hMeaureTime);
                CheckStatus status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
                callback.onResult(status.getCode(), status.getMsg());
                return null;
            }
            // mac must be non-null; letter case is ignored.
            if (!mac.equalsIgnoreCase(hMac)) {
                QNLogUtils.logAndWrite("QNScaleStoreData", "mac地址不一致,mac=" + mac + ",hMac=" + hMac);
                CheckStatus status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
                callback.onResult(status.getCode(), status.getMsg());
                return null;
            }
            if (TextUtils.isEmpty(hModel_id)) {
                QNLogUtils.logAndWrite("QNScaleStoreData", "服务器返回设备型号为空,hModel_id=" + hModel_id);
                CheckStatus status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
                callback.onResult(status.getCode(), status.getMsg());
                return null;
            }

            this.weight = weight;
            this.measureTime = measureTime;
            this.mac = mac;
            this.resistance50 = hResistance50;
            this.resistance500 = hResistance500;
            this.heartRate = hHeartRate;
            // The device is rebuilt from the model id and the whole encrypted string.
            QNBleDevice qnBleDevice = new QNBleDevice().getBleDevice(hModel_id, hmac_str);
            mQNBleDevice = qnBleDevice;

            return this;
        } catch (JSONException e) {
            e.printStackTrace();
            QNLogUtils.logAndWrite("QNScaleStoreData", "加密字符串解析错误:" + e.getMessage());
            CheckStatus status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(status.getCode(), status.getMsg());
            return null;
        }
    }

    /**
     * 根据传入的用户数据和计算秤存储的数据，计算最终数据
     *
     * @return 计算得到的数据
     */

    public QNScaleData generateScaleData() {

        // setUser must be called first; without a user the method returns null.
        if (this.qnUser == null) {
            QNLogUtils.logAndWrite("QNScaleData", "generateScaleData--请先设置用户资料");
            return null;
        }
        //匹配算法
        int method = SelfMethodUtils.matchMethod(this.qnUser.getUserShape(), this.qnUser.getUserGoal());
        if (method == -1) {
            QNLogUtils.logAndWrite("QNScaleData", "generateScaleData--用户资料中匹配算法失败");
            return null;
        }

        // A matched method of 0 or 10 is replaced by the device's own method, so mQNBleDevice must
        // already be set by buildStoreData or getStoreData.
        if (method == 0 || method == 10) {
            method = this.mQNBleDevice.getMethod();
        }
        BleUser bleUser = this.qnUser.getBleUser(this.qnUser);
        if (bleUser == null) {
            QNLogUtils.logAndWrite("QNScaleData", "generateScaleData--设置的用户资料异常");
            return null;
        }

        //测量数据赋值
        BleScaleData bleScaleData = new BleScaleData();
        // The stored resistances fill both the raw and the true resistance fields, so the
        // calculation starts from the values exactly as stored.
        bleScaleData.setWeight(this.weight);
        bleScaleData.setResistance50(this.resistance50);
        bleScaleData.setResistance500(this.resistance500);
        bleScaleData.setTrueResistance50(this.resistance50);
        bleScaleData.setTrueResistance500(this.resistance500);
        bleScaleData.setHeartRate(this.heartRate);
        bleScaleData.setMethod(method);

        ScaleMeasuredBean scaleMeasuredBean = new ScaleMeasuredBean();
        scaleMeasuredBean.setData(bleScaleData);
        scaleMeasuredBean.setUser(bleUser);
        scaleMeasuredBean.generate();
        QNScaleData qnScaleData = new QNScaleData().convertData(this.mQNBleDevice, scaleMeasuredBean.getData(), this.qnUser);
        return qnScaleData;
    }


    public String getMac() {
        return mac;
    }

    public Date getMeasureTime() {
        return measureTime;
    }

    /**
     * Copies a live reading's weight, time, resistances and heart rate, plus the device and its
     * MAC; qnBleDevice must be non-null.
     */
    public QNScaleStoreData getStoreData(BleScaleData bleScaleData, QNBleDevice qnBleDevice) {
        this.resistance50 = bleScaleData.getResistance50();
        this.resistance500 = bleScaleData.getResistance500();
        this.measureTime = bleScaleData.getMeasureTime();
        this.weight = bleScaleData.getWeight();
        this.mQNBleDevice = qnBleDevice;
        this.mac = qnBleDevice.getMac();
        this.heartRate = bleScaleData.getHeartRate();
        return this;
    }

    public double getWeight() {
        return weight;
    }


    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMeasureTime(Date measureTime) {
        this.measureTime = measureTime;
    }

    public void setUser(QNUser qnUser) {
        this.qnUser = qnUser;
    }


    public void setWeight(double weight) {
        this.weight = weight;
    }

}
