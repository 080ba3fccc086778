/*
 * Models a scale whose measurements arrive in advertisement (scan record) bytes.
 * buildData(Context, ScanResult) fills identity fields and decodes the weight and unit; once a
 * reading is steady, it also decodes the measure code and resistance. Every decode replaces the
 * shared QNConfig in QNConfigManager with one holding the decoded unit. generateScaleData combines
 * a completed reading with a QNUser to produce QNScaleData. syncUnit stores a new unit and
 * advertises it to the scale.
 */
package com.yolanda.health.qnblesdk.out;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.dravanex.qnble.scanner.ScanResult;
import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.decoder.AdvertiseStatusCallback;
import com.dravanex.scale.decoder.utils.UnitTransform;
import com.dravanex.scale.measure.broadcast.QNAdvertiseManager;
import com.dravanex.scale.model.BaseBroadcastData;
import com.dravanex.scale.model.BleScaleData;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.model.ScaleMeasuredBean;
import com.dravanex.scale.utils.ConvertUtils;
import com.dravanex.scale.utils.ScaleBleUtils;
import com.yolanda.health.qnblesdk.config.QNConfigManager;
import com.yolanda.health.qnblesdk.config.Unit;
import com.yolanda.health.qnblesdk.constant.CheckStatus;
import com.yolanda.health.qnblesdk.listener.QNResultCallback;
import com.yolanda.health.qnblesdk.utils.QNFileDataUtils;

import java.util.Date;

public class QNBleBroadcastDevice implements Parcelable {

    private final String TAG = QNBleBroadcastDevice.class.getSimpleName();

    /**
     * Set only by buildData(Context, ScanResult); syncUnit uses it when advertising.
     */
    private Context context;

    /**
     * Needed by generateScaleData to build a QNBleDevice; it stays null until initData runs.
     */
    private ScanResult scanResult;

    private String mac;
    private String name;
    private String modeId;
    private String bluetoothName;
    private int RSSI;
    /**
     * Boxed, so it stays null until scale type 120 or 121 is seen; syncUnit treats null as
     * unsupported.
     */
    private Boolean supportUnitChange;
    /**
     * Holds a config index 0–3 from Unit.BleToConfigUnit, not a WEIGHT_UNIT_* code.
     */
    private int unit;
    private double weight;
    /**
     * True only while the most recently decoded packet was steady.
     */
    private boolean isComplete;
    /**
     * This field and resistanceValue change only on steady packets, so later unsteady packets
     * leave the last steady values in place.
     */
    private int measureCode;
    private int resistanceValue;

    public static final Creator<QNBleBroadcastDevice> CREATOR = new Creator<QNBleBroadcastDevice>() {
        @Override
        public QNBleBroadcastDevice createFromParcel(Parcel in) {
            return new QNBleBroadcastDevice(in);
        }

        @Override
        public QNBleBroadcastDevice[] newArray(int size) {
            return new QNBleBroadcastDevice[size];
        }
    };

    public QNBleBroadcastDevice() {
    }

    /**
     * 可以通过Data，User 生成ScaleMeasuredBean对象
     *
     * @param data
     * @param user
     * @return
     */
    private ScaleMeasuredBean buildBean(BleScaleData data, BleUser user) {
        ScaleMeasuredBean scaleMeasuredBean = new ScaleMeasuredBean();
        scaleMeasuredBean.setData(data);
        scaleMeasuredBean.setUser(user);
        return scaleMeasuredBean;
    }

    /**
     * 生成称重数据BleScaleData
     *
     * @param weight
     * @param curtTime
     * @param resistance50
     * @param resistance500
     * @return
     */
    private BleScaleData buildData(double weight, long curtTime, int resistance50, int resistance500, boolean isTrueResistance) {
        // Raw and true resistance receive the same values, and hasMeasured mirrors
        // isTrueResistance, which generateScaleData passes as false.
        BleScaleData data = new BleScaleData();
        data.setHasMeasured(isTrueResistance);
        data.setWeight(weight);
        data.setMeasureTime(new Date(curtTime));
        data.setResistance50(resistance50);
        data.setResistance500(resistance500);
        data.setTrueResistance50(resistance50);
        data.setTrueResistance500(resistance500);
        data.setMac(mac);
        data.setMethod(QNFileDataUtils.getTargetDeviceData(modeId).getMethod());
        return data;
    }

    private void decodeData(byte[] scanRecord) {
        // Always parsed as type 121, whatever type buildData detected. A null result leaves every
        // measurement field unchanged.
        BaseBroadcastData baseBroadcastData = BaseBroadcastData.buildData(scanRecord, 121);
        if (baseBroadcastData == null) {
            return;
        }

        boolean isSteady = baseBroadcastData.isSteady();
        // Each packet, steady or not, replaces the process-wide QNConfig with a fresh one holding
        // only this unit.
        unit = Unit.BleToConfigUnit(baseBroadcastData.getUnitType());
        QNConfig config = new QNConfig();
        config.setUnit(unit);
        QNConfigManager.getInstance().setQNConfig(config);
        weight = baseBroadcastData.getWeight();
        if (isSteady) {
            measureCode = baseBroadcastData.getMeasureCode();
            resistanceValue = baseBroadcastData.getResistanceValue();
            isComplete = true;
        } else {
            isComplete = false;
        }
    }

    /**
     * 广播数据解析
     *
     * @param scanRecord
     */
    private void decodeNew(byte[] scanRecord) {
        // Packets shorter than 17 bytes are ignored; the fixed offsets read below reach index 10.
        if (scanRecord.length < 17) {
            return;
        }
        resistanceValue = scanRecord[7];
        byte flag = scanRecord[10];
        // Bits 1–2 of byte 10 give the unit, and 0 is read as device code 1. E.g. flag 0x05 has
        // the steady bit set, (5 >> 1) & 3 = 2, and BleToConfigUnit(2) = index 1.
        int unitType = (scanRecord[10] >> 1) & 0x03;
        unit = Unit.BleToConfigUnit(unitType == 0 ? 1 : unitType);
        QNConfig config = new QNConfig();
        config.setUnit(unit);
        QNConfigManager.getInstance().setQNConfig(config);
        boolean isSteady = (flag & 0x01) == 1;
        // Bytes 5–6 form the raw weight in hundredths, which decodeWeight then scales.
        weight = decodeWeight(ConvertUtils.bytes2Int(scanRecord[5], scanRecord[6]), 100);
        if (isSteady) {
            measureCode = scanRecord[4];
            isComplete = true;
        } else {
            isComplete = false;
        }
    }


    /**
     * Divides by baseFloat, then keeps dividing by 10 while the result exceeds 250. E.g. 6550
     * gives 65.5, while 30000 gives 300 and then 30.0.
     */
    private double decodeWeight(int weight, double baseFloat) {
        double result = weight / baseFloat;
        while (result > 250) {
            result = result / 10;
        }
        return result;
    }

    /**
     * 秤基本信息初始化
     *
     * @param result
     * @param supportUnitChange
     */
    private void initData(ScanResult result, boolean supportUnitChange) {
        this.scanResult = result;
        mac = result.getMac();
        // modeId keys the device-table lookups: the name here and the method in buildData.
        modeId = ScaleBleUtils.decodeInternalModel(result);
        name = QNFileDataUtils.getTargetDeviceData(modeId).getModel();
        bluetoothName = result.getDevice().getName();
        if (bluetoothName == null) {
            bluetoothName = result.getTruthLocalName();
        }
        RSSI = result.getRssi();
        this.supportUnitChange = supportUnitChange;
    }

    /**
     * Checks run in order: user, then completed measurement, then scanResult. Each failure reports
     * its CheckStatus through callback and returns null, so callback must never be null. On
     * success, the weight and resistance from the latest steady packet go through
     * ScaleMeasuredBean.generate, with the current time and a resistance500 of 0. The result is
     * converted against a new QNBleDevice built from scanResult, and OK is reported before the
     * data is returned.
     */
    public QNScaleData generateScaleData(QNUser user, QNResultCallback callback) {
        if (user == null) {
            callback.onResult(CheckStatus.ERROR_ILLEGAL_ARGUMENT.getCode(), CheckStatus.ERROR_ILLEGAL_ARGUMENT.getMsg());
            QNLogUtils.error(TAG, "generateScaleData(),QNUser为null");
            return null;
        }
        if (!isComplete) {
            callback.onResult(CheckStatus.ERROR_NOCOMPLETE_MEASURE.getCode(), CheckStatus.ERROR_NOCOMPLETE_MEASURE.getMsg());
            QNLogUtils.error(TAG, "generateScaleData(),未完成测量");
            return null;
        }
        if (scanResult == null) {
            callback.onResult(CheckStatus.ERROR_ILLEGAL_ARGUMENT.getCode(), CheckStatus.ERROR_ILLEGAL_ARGUMENT.getMsg());
            QNLogUtils.error(TAG, "generateScaleData(),scanResult未获取数据");
            return null;
        }
        ScaleMeasuredBean scaleMeasuredBean = buildBean(buildData(weight, System.currentTimeMillis(), resistanceValue, 0, false), user.getBleUser(user));
        QNBleDevice bleDevice = new QNBleDevice().getBleDevice(scanResult);
        QNScaleData scaleData = new QNScaleData().convertData(bleDevice, scaleMeasuredBean.generate().getData(), user);
        callback.onResult(CheckStatus.OK.getCode(), CheckStatus.OK.getMsg());
        QNLogUtils.log(TAG, "generateScaleData(),数据生成成功");
        QNLogUtils.log(TAG, this.toString());
        return scaleData;
    }


    public String getBluetoothName() {
        return bluetoothName;
    }

    public String getMac() {
        return mac;
    }

    public int getMeasureCode() {
        return measureCode;
    }

    public String getModeId() {
        return modeId;
    }

    public String getName() {
        return name;
    }

    public int getRSSI() {
        return RSSI;
    }

    public Boolean getSupportUnitChange() {
        return supportUnitChange;
    }

    public int getUnit() {
        return unit;
    }

    public double getWeight() {
        return weight;
    }

    public boolean isComplete() {
        return isComplete;
    }

    public void syncUnit(int unit, QNResultCallback callback) {
        // unit is a config index 0–3; e.g. 1 is stored as WEIGHT_UNIT_LB (2) through
        // Unit.getRealUnit.
        if (unit != 0 && unit != 1 && unit != 2 && unit != 3) {
            callback.onResult(CheckStatus.ERROR_ILLEGAL_ARGUMENT.getCode(), CheckStatus.ERROR_ILLEGAL_ARGUMENT.getMsg());
            QNLogUtils.error(TAG, "syncUnit(),unit=" + unit);
            return;
        }
        // A null supportUnitChange, as before any type 120 or 121 was seen, is rejected just like
        // false.
        if (!Boolean.TRUE.equals(supportUnitChange)) {
            callback.onResult(CheckStatus.ERROR_NOSUPPORT_MODIFY.getCode(), CheckStatus.ERROR_NOSUPPORT_MODIFY.getMsg());
            QNLogUtils.error(TAG, "不支持修改广播秤单位");
            return;
        }
        QNConfig config = new QNConfig();
        config.setUnit(Unit.getRealUnit(unit));
        QNConfigManager.getInstance().setQNConfig(config);
        // OK is reported before advertising starts; the advertise outcome is only logged.
        callback.onResult(CheckStatus.OK.getCode(), CheckStatus.OK.getMsg());
        // Advertises the stored unit, converted by UnitTransform.bleToBroadcast, using the
        // context, mac and modeId captured in buildData.
        QNAdvertiseManager.getInstance(new AdvertiseStatusCallback() {
            @Override
            public void onStartSuccess() {
                QNLogUtils.log(TAG, "AdvertiseStatusCallback(),设置成功");
            }

            @Override
            public void onStartFailure() {
                QNLogUtils.log(TAG, "AdvertiseStatusCallback(),设置失败");
            }
        }).advertise(context, mac, modeId, UnitTransform.bleToBroadcast(config.getUnit()));
        QNLogUtils.log(TAG, "syncUnit(),设置成功");
    }

    @Override
    public String toString() {
        return "QNBleBroadcastDevice{" +
                ", mac='" + mac + '\'' +
                ", name='" + name + '\'' +
                ", modeId='" + modeId + '\'' +
                ", bluetoothName='" + bluetoothName + '\'' +
                ", RSSI=" + RSSI +
                ", supportUnitChange=" + supportUnitChange +
                ", unit=" + unit +
                ", weight=" + weight +
                ", isComplete=" + isComplete +
                ", measureCode=" + measureCode +
                ", resistanceValue=" + resistanceValue +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Entry point for a scan result. Only types 120 and 121 fill the identity fields, and 121 also
     * marks unit change as supported. decodeData runs for every type, so calling again with a
     * newer packet refreshes the measurement.
     */
    public void buildData(Context context, ScanResult result) {
        this.context = context;
        byte[] scanRecord = result.getScanRecord().getBytes();
        int scaleType = ScaleBleUtils.checkScaleType(result);
        if (scaleType == 120) {
            initData(result, false);
        } else if (scaleType == 121) {
            initData(result, true);
        }
        decodeData(scanRecord);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor; context, scanResult and resistanceValue
        // are not written.
        dest.writeString(mac);
        dest.writeString(name);
        dest.writeString(modeId);
        dest.writeString(bluetoothName);
        dest.writeInt(RSSI);
        dest.writeValue(supportUnitChange);
        dest.writeInt(unit);
        dest.writeDouble(weight);
        dest.writeByte(isComplete ? (byte) 1 : (byte) 0);
        dest.writeInt(measureCode);

    }

    /**
     * A copy keeps defaults for the fields not parcelled, so generateScaleData on a complete copy
     * reports ERROR_ILLEGAL_ARGUMENT because scanResult is null.
     */
    protected QNBleBroadcastDevice(Parcel in) {
        mac = in.readString();
        name = in.readString();
        modeId = in.readString();
        bluetoothName = in.readString();
        RSSI = in.readInt();
        supportUnitChange = (Boolean) in.readValue(Boolean.class.getClassLoader());
        unit = in.readInt();
        weight = in.readDouble();
        isComplete = in.readByte() != 0;
        measureCode = in.readInt();
    }
}
