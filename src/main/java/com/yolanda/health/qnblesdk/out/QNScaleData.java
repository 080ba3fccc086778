/*
 * Turns one raw scale reading into a list of named indicator items for a user, and keeps an
 * encrypted copy of the two resistance values. convertData fills the item list from the reading,
 * choosing which indicators appear from the device's display data. It then stores an hmac built by
 * EncryptUtils from the resistances. setFatThreshold takes such an hmac back, installs a threshold
 * resistance adapter in the shared ResistanceAdjustManager, recomputes the reading and rebuilds
 * the items through convertData. Parceling carries only the user, measure time and hmac; the item
 * list and raw reading are not carried.
 */
package com.yolanda.health.qnblesdk.out;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.kitnew.ble.utils.EncryptUtils;
import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.config.ResistanceAdjust;
import com.dravanex.scale.config.ResistanceAdjustManager;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.yolanda.health.qnblesdk.bean.FileData;
import com.yolanda.health.qnblesdk.constant.CheckStatus;
import com.yolanda.health.qnblesdk.listener.QNResultCallback;
import com.yolanda.health.qnblesdk.resistance.ThresholdResistanceFix;
import com.yolanda.health.qnblesdk.utils.QNExtraUtils;
import com.yolanda.health.qnblesdk.utils.QNFileDataUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 秤测量后，输出的数据
 */
public class QNScaleData implements Parcelable {

    /**
     * Raw reading last passed to convertData; setFatThreshold recomputes from this object, so
     * convertData must have run before that call.
     */
    private BleScaleData bleScaleData;

    /**
     * Device from convertData, passed back into convertData by setFatThreshold; a null value there
     * selects default display data.
     */
    private QNBleDevice qnBleDevice;

    /**
     * 对应的人员，可能获取数据为空
     */
    private QNUser qnUser;

    //测量时间
    private Date measureTime;

    //具体数据
    private List<QNScaleItemData> datas = new ArrayList<QNScaleItemData>();

    /**
     * Encrypted JSON of resistance_50_adjust and resistance_500_adjust, written by convertData and
     * later handed back to setFatThreshold by callers. Each convertData call replaces it, and if
     * building the JSON fails it keeps its previous value.
     */
    private String hmac;

    private final String TAG = QNScaleData.class.getSimpleName();

    public QNScaleData() {

    }

    /**
     * Resets and refills datas from the reading, so repeated calls never duplicate items. Weight
     * (type 1) and BMI (type 2) are always added. Types 3 to 17, heart rate aside, are added only
     * when the device data shows them. Items 21 to 31 come from QNExtraUtils when isAddedShow is
     * true. Returns this for chaining.
     */
    public QNScaleData convertData(QNBleDevice bleDevice, BleScaleData bleScaleData, QNUser qnUser) {
        this.qnUser = qnUser;
        this.measureTime = bleScaleData.getMeasureTime();
        this.bleScaleData = bleScaleData;
        this.qnBleDevice=bleDevice;
        // Clearing first makes the list depend only on the latest reading; setFatThreshold relies
        // on this when it calls convertData a second time.
        datas.clear();
        {
            QNScaleItemData data = new QNScaleItemData();
            data.setName("weight");
            data.setType(1);
            data.setValue(bleScaleData.getWeight());
            data.setValueType(0);
            datas.add(data);
        }
        {
            QNScaleItemData data = new QNScaleItemData();
            data.setName("BMI");
            data.setType(2);
            data.setValue(bleScaleData.getBmi());
            data.setValueType(0);
            datas.add(data);
        }
        FileData.ModelsBean targetDeviceData;
        // A null device falls back to default display data, so convertData accepts it;
        // bleScaleData and the returned device data are dereferenced without checks.
        if (bleDevice == null) {

            targetDeviceData = QNFileDataUtils.buildDefaultDeviceData();//设备为空时，使用默认设备数据
            QNLogUtils.log(TAG, "构建测量数据时，当前设备为null");
        } else {
            //获取当前设备的展示类型数据
            targetDeviceData = QNFileDataUtils.getTargetDeviceData(bleDevice.getModeId());
        }
        // Each isNeedShow check uses the same number as the item type it guards, so the device
        // data decides per type whether that indicator is listed; list order follows type order.
        if (targetDeviceData.isNeedShow(3)) {
            QNScaleItemData data = new QNScaleItemData();
            data.setName("body fat rate");
            data.setType(3);
            data.setValue(bleScaleData.getBodyfat());
            data.setValueType(0);
            datas.add(data);
        }

        if (targetDeviceData.isNeedShow(4)) {
            QNScaleItemData data = new QNScaleItemData();
            data.setName("subcutaneous fat");
            data.setType(4);
            data.setValue(bleScaleData.getSubfat());
            data.setValueType(0);

            datas.add(data);
        }

        if (targetDeviceData.isNeedShow(5)) {
            QNScaleItemData data = new QNScaleItemData();
            data.setName("visceral fat");
            data.setType(5);
            data.setValue(bleScaleData.getVisfat());
            data.setValueType(1);

            datas.add(data);
        }

        if (targetDeviceData.isNeedShow(6)) {
            QNScaleItemData data = new QNScaleItemData();
            data.setName("body water rate");
            data.setType(6);
            data.setValue(bleScaleData.getWater());
            data.setValueType(0);

            datas.add(data);
        }
        if (targetDeviceData.isNeedShow(7)) {
            QNScaleItemData data = new QNScaleItemData();
            data.setName("muscle rate");
            data.setType(7);
            data.setValue(bleScaleData.getMuscle());
            data.setValueType(0);

            datas.add(data);
        }
        if (targetDeviceData.isNeedShow(8)) {
            QNScaleItemData data = new QNScaleItemData();
            data.setName("bone mass");
            data.setType(8);
            data.setValue(bleScaleData.getBone());
            data.setValueType(0);

            datas.add(data);
        }
        if (targetDeviceData.isNeedShow(9)) {
            QNScaleItemData data = new QNScaleItemData();
            data.setName("BMR");
            data.setType(9);
            data.setValue(bleScaleData.getBmr());
            data.setValueType(1);

            datas.add(data);
        }
        if (targetDeviceData.isNeedShow(10)) {
            QNScaleItemData data = new QNScaleItemData();
            data.setName("body type");
            data.setType(10);
            data.setValue(bleScaleData.getBodyShape());
            data.setValueType(1);

            datas.add(data);
        }
        if (targetDeviceData.isNeedShow(11)) {
            QNScaleItemData data = new QNScaleItemData();
            data.setName("protein");
            data.setType(11);
            data.setValue(bleScaleData.getProtein());
            data.setValueType(0);

            datas.add(data);
        }
        if (targetDeviceData.isNeedShow(12)) {
            QNScaleItemData data = new QNScaleItemData();
            data.setName("lean body weight");
            data.setType(12);
            data.setValue(bleScaleData.getLbm());
            data.setValueType(0);

            datas.add(data);
        }
        if (targetDeviceData.isNeedShow(13)) {
            QNScaleItemData data = new QNScaleItemData();
            data.setName("muscle mass");
            data.setType(13);
            data.setValue(bleScaleData.getMuscleMass());
            data.setValueType(0);

            datas.add(data);
        }
        if (targetDeviceData.isNeedShow(14)) {
            QNScaleItemData data = new QNScaleItemData();
            data.setName("metabolic age");
            data.setType(14);
            data.setValue(bleScaleData.getBodyAge());
            data.setValueType(1);

            datas.add(data);
        }
        if (targetDeviceData.isNeedShow(15)) {
            QNScaleItemData data = new QNScaleItemData();
            data.setName("health score");
            data.setType(15);
            data.setValue(bleScaleData.getScore());
            data.setValueType(0);

            datas.add(data);
        }
        // Heart rate is listed whenever the reading has one (zero or more), even if the device
        // hides it; when the device shows it but the reading is negative, 0 is stored. For
        // example, -1 with the flag off gives no item, -1 with it on gives 0, and 72 gives 72
        // either way.
        if (bleScaleData.getHeartRate() >= 0 || targetDeviceData.isNeedShow(16)) {
            QNScaleItemData data = new QNScaleItemData();
            data.setName("heart rate");
            data.setType(16);
            data.setValue(bleScaleData.getHeartRate() >= 0 ? bleScaleData.getHeartRate() : 0);
            data.setValueType(1);

            datas.add(data);
        }
        if (targetDeviceData.isNeedShow(17)) {
            QNScaleItemData data = new QNScaleItemData();
            data.setName("heart index");
            data.setType(17);
            data.setValue(bleScaleData.getHeartIndex());
            data.setValueType(0);

            datas.add(data);
        }

        //新增指标
        if (targetDeviceData.isAddedShow()) {
            // Eleven extra items, types 21 to 31, are built by QNExtraUtils from the user and
            // reading; they are added together or not at all.
            datas.add(QNExtraUtils.buildItemData(this.qnUser, bleScaleData, 21));
            datas.add(QNExtraUtils.buildItemData(this.qnUser, bleScaleData, 22));
            datas.add(QNExtraUtils.buildItemData(this.qnUser, bleScaleData, 23));
            datas.add(QNExtraUtils.buildItemData(this.qnUser, bleScaleData, 24));
            datas.add(QNExtraUtils.buildItemData(this.qnUser, bleScaleData, 25));
            datas.add(QNExtraUtils.buildItemData(this.qnUser, bleScaleData, 26));
            datas.add(QNExtraUtils.buildItemData(this.qnUser, bleScaleData, 27));
            datas.add(QNExtraUtils.buildItemData(this.qnUser, bleScaleData, 28));
            datas.add(QNExtraUtils.buildItemData(this.qnUser, bleScaleData, 29));
            datas.add(QNExtraUtils.buildItemData(this.qnUser, bleScaleData, 30));
            datas.add(QNExtraUtils.buildItemData(this.qnUser, bleScaleData, 31));
        }

        // The resistances go into the hmac so setFatThreshold can later recover them from the
        // string alone; these key names must match the ones it reads.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("resistance_50_adjust", bleScaleData.getResistance50());
            jsonObject.put("resistance_500_adjust", bleScaleData.getResistance500());
            hmac = EncryptUtils.encrypt(jsonObject.toString());
        } catch (JSONException e) {
            // On failure the item list is still complete; only hmac is left unchanged.
            e.printStackTrace();
        }

        return this;
    }


    /**
     * Reads fields in the order writeToParcel writes them: user, then time as a long where -1
     * means null, then hmac. The item list stays empty, and the raw reading and device stay null,
     * after unparceling.
     */
    protected QNScaleData(Parcel in) {
        qnUser = (QNUser) in.readParcelable(QNUser.class.getClassLoader());
        long tmpMeasureTime = in.readLong();
        measureTime = tmpMeasureTime == -1 ? null : new Date(tmpMeasureTime);
        hmac = in.readString();
    }

    /**
     * 获取所有指标
     */
    public List<QNScaleItemData> getAllItem() {
        // Returns the live list itself, so changes made by a caller show up in getItem and
        // getItemValue.
        return datas;
    }

    public String getHmac() {
        return hmac;
    }

    /**
     * 获取具体指标的数据，比如体重
     */
    public QNScaleItemData getItem(int itemType) {
        // Linear scan returning the first item with that type, or null when convertData did not
        // list it.
        for (QNScaleItemData item : datas) {
            if (item.getType() == itemType) {
                return item;
            }
        }
        return null;
    }

    /**
     * Same scan as getItem, but a missing type yields 0.0 instead of null, so an unlisted
     * indicator reads the same as a real zero.
     */
    public Double getItemValue(int itemType) {
        for (QNScaleItemData item : datas) {
            if (item.getType() == itemType) {
                return item.getValue();
            }
        }
        return 0.0;
    }


    public Date getMeasureTime() {
        return measureTime;
    }

    public QNUser getQnUser() {
        return qnUser;
    }

    /**
     * 设置阻抗调整值
     *
     * @param callback                       结果回调
     * @param hmac                           测量结果中获取的hmac值
     * @param maxSubTrueResistanceInInterval 最大阻抗跳变阈值,单位Ω
     */
    public void setFatThreshold(@NonNull String hmac, @NonNull Double maxSubTrueResistanceInInterval, QNResultCallback callback) {
        // Every failure path reports ERROR_ILLEGAL_ARGUMENT through the callback and returns
        // before any recalculation; only a full pass ends with OK. The callback is used on every
        // path, so it must be non-null.
        if (TextUtils.isEmpty(hmac)) {
            QNLogUtils.logAndWrite(TAG, "setFatThreshold,hmac 传入为空");
            CheckStatus status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(status.getCode(), status.getMsg());
            return;
        } else {
            int resistance500;
            int resistance50;
            try {
                // The passed value must turn, through EncryptUtils.decrypt, into JSON holding
                // resistance_50_adjust and resistance_500_adjust, the form convertData produces.
                String orgStr = EncryptUtils.decrypt(hmac);
                JSONObject jsonObject = new JSONObject(orgStr);
                resistance50 = jsonObject.getInt("resistance_50_adjust");
                resistance500 = jsonObject.getInt("resistance_500_adjust");
            } catch (JSONException e) {
                QNLogUtils.logAndWrite(TAG, "hmac 传入的加密字符串有错误");
                CheckStatus status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
                callback.onResult(status.getCode(), status.getMsg());
                return;
            }
            // A zero 50 resistance is refused before any adapter is installed.
            if (resistance50 == 0) {
                QNLogUtils.logAndWrite(TAG, "hmac 上一次传入值为0");
                CheckStatus status = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
                callback.onResult(status.getCode(), status.getMsg());
                return;
            }
            //"QNResistanceAdjust" setFatThreshold技术方案从这里开始
            ThresholdResistanceFix thresholdResistanceFix = new ThresholdResistanceFix
                    (resistance50, resistance500, maxSubTrueResistanceInInterval);
            // The adapter is set on the shared ResistanceAdjustManager, so it applies to any
            // generate call made while installed; it has to be in place before generate runs
            // below.
            ResistanceAdjustManager.getInstance().setResistanceAdapter(thresholdResistanceFix);
            ScaleMeasuredBean scaleMeasuredBean = new ScaleMeasuredBean();
            scaleMeasuredBean.setData(this.bleScaleData);
            // qnUser must be set here, since it is dereferenced to build the BleUser for the
            // recalculation.
            BleUser bleUser = this.qnUser.getBleUser(this.qnUser);
            scaleMeasuredBean.setUser(bleUser);
            // generate is given this.bleScaleData, the same object convertData reads next, which
            // then rebuilds the item list and replaces hmac.
            scaleMeasuredBean.generate();
            this.convertData(this.qnBleDevice, this.bleScaleData, this.qnUser);
            ResistanceAdjust adjustAdapter = ResistanceAdjustManager.getInstance().getAdjustAdapter();
            // The adapter is cleared only if the manager still holds a ThresholdResistanceFix, so
            // any other adapter is left in place.
            if(adjustAdapter instanceof ThresholdResistanceFix){
                ResistanceAdjustManager.getInstance().setResistanceAdapter(null);
            }
            //"QNResistanceAdjust" setFatThreshold技术方案从这里结束
        }
        // Reached only after the recalculation, because each error branch above returns early.
        CheckStatus status = CheckStatus.OK;
        callback.onResult(status.getCode(), status.getMsg());
    }

    public void setHmac(String hmac) {
        this.hmac = hmac;
    }

    public void setMeasureTime(Date measureTime) {
        this.measureTime = measureTime;
    }

    public void setQnUser(QNUser qnUser) {
        this.qnUser = qnUser;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(qnUser, flags);
        // -1 stands for a null time and is turned back into null by the parcel constructor.
        dest.writeLong(measureTime != null ? measureTime.getTime() : -1);
        dest.writeString(hmac);
    }

    public static final Parcelable.Creator<QNScaleData> CREATOR = new Parcelable.Creator<QNScaleData>() {
        @Override
        public QNScaleData createFromParcel(Parcel in) {
            return new QNScaleData(in);
        }

        @Override
        public QNScaleData[] newArray(int size) {
            return new QNScaleData[size];
        }
    };
}
