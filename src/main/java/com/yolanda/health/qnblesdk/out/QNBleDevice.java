/*
 * Describes a scale found by scanning. buildDevice parses raw scan bytes and, only for a
 * recognised and matching scale, fills this object through getBleDevice(ScanResult). That method
 * reads identity and signal data and derives deviceType and capability flags from the scale type.
 * getBleDevice(modeId, mac) fills only identity and lookup fields. Both overloads mutate and
 * return this instance, and the object moves between components as a Parcelable.
 */
package com.yolanda.health.qnblesdk.out;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

import com.dravanex.qnble.scanner.ScanRecord;
import com.dravanex.qnble.scanner.ScanResult;
import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.utils.ScaleBleUtils;
import com.yolanda.health.qnblesdk.utils.QNFileDataUtils;
import com.yolanda.health.qnblesdk.utils.QNScaleUtils;

public class QNBleDevice implements Parcelable {

    private String mac;
    /**
     * This default and the modeId default hold until a getBleDevice overload runs.
     */
    private String name="Scale";
    private String modeId="0000";
    private String bluetoothName;
    private int rssi;
    private boolean isScreenOn;
    private boolean isSupportWifi;
    private boolean isOneToOne;
    private boolean supportChangeUnit;
    private int method;
    /**
     * Stays 100 unless the scale type selects 120 or 130.
     */
    private int deviceType = 100;

    private static final String TAG = "QNBleDevice";

    /**
     * Package-private; code outside the package gets instances through
     * QNBleDeviceManager.createDevice.
     */
    QNBleDevice() {
    }

    public static final Parcelable.Creator<QNBleDevice> CREATOR = new Parcelable.Creator<QNBleDevice>() {
        @Override
        public QNBleDevice createFromParcel(Parcel in) {
            return new QNBleDevice(in);
        }

        @Override
        public QNBleDevice[] newArray(int size) {
            return new QNBleDevice[size];
        }
    };

    /**
     * 根据扫描结果构建秤
     *
     * @param device
     * @param rssi
     * @param scanRecord
     * @return
     */
    QNBleDevice buildDevice(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // Returns null when the bytes cannot be parsed or the scale is not recognised, leaving
        // this object unchanged.
        ScanRecord record = ScanRecord.parseFromBytes(scanRecord);
        if (record == null) {
            QNLogUtils.logAndWrite(TAG, "buildDevice--scanRecord为null");
            return null;
        }
        QNLogUtils.log(TAG, "buildDevice--广播数据：" + QNLogUtils.byte2hex(scanRecord));
        ScanResult scanResult = new ScanResult(device, record, rssi);
        //判断内置model是否是已支持的秤
        if (ScaleBleUtils.isQNScale(scanResult) && QNScaleUtils.isMatchScale(scanResult)) {
            return getBleDevice(scanResult);
        }
        return null;
    }

    /**
     * Mutates this instance and returns it, as in new QNBleDevice().getBleDevice(result). Name and
     * method both come from the device-table entry for modeId.
     */
    public QNBleDevice getBleDevice(ScanResult scanResult) {
        mac = scanResult.getMac();
        modeId = ScaleBleUtils.decodeInternalModel(scanResult);
        name = QNFileDataUtils.getTargetDeviceData(modeId).getModel();
        bluetoothName = scanResult.getDevice().getName();
        if (bluetoothName == null) {
            bluetoothName = scanResult.getTruthLocalName();
        }
        rssi = scanResult.getRssi();
        isScreenOn = ScaleBleUtils.decodeState(scanResult.getScanRecord());
        method = QNFileDataUtils.getTargetDeviceData(modeId).getMethod();
        int scaleType = ScaleBleUtils.checkScaleType(scanResult);
        // Reset first because only type 124 sets it. E.g. type 121 gives deviceType 120 with unit
        // change, and 124 gives 100 with one-to-one. Any unlisted type gives 100 with unit change,
        // and Wi-Fi only for 130.
        isOneToOne = false;
        if (scaleType == 120) {
            deviceType = 120;
            isSupportWifi = false;
            supportChangeUnit = false;
        } else if (scaleType == 121) {
            deviceType = 120;
            isSupportWifi = false;
            supportChangeUnit = true;
        } else if (scaleType == 123) {
            deviceType = 130;
            isSupportWifi = false;
            supportChangeUnit = false;
        } else if (scaleType == 124) {
            deviceType = 100;
            isOneToOne = true;
            isSupportWifi = false;
            supportChangeUnit = true;
        } else {
            deviceType = 100;
            isSupportWifi = scaleType == 130;
            supportChangeUnit = true;
        }
        return this;
    }

    /**
     * 获取蓝牙名称
     *
     * @return
     */
    public String getBluetoothName() {
        return bluetoothName;
    }

    /**
     * 获取秤设备类型
     *
     * @return
     */
    public int getDeviceType() {
        return deviceType;
    }

    /**
     * 获取秤设备的mac
     *
     * @return
     */
    public String getMac() {
        return mac;
    }

    /**
     * 获取method
     *
     * @return
     */
    int getMethod() {
        return method;
    }

    /**
     * 获取秤设备的modeld
     *
     * @return
     */
    public String getModeId() {
        return modeId;
    }

    /**
     * 获取秤设备名称
     *
     * @return
     */
    public String getName() {
        return name;
    }

    boolean getOneToOne() {
        return isOneToOne;
    }

    /**
     * 获取rssi
     *
     * @return
     */
    public int getRssi() {
        return rssi;
    }

    /**
     * 支持秤的单位切换功能
     *
     * @return
     */
    boolean getSupportChangeUnit() {
        return supportChangeUnit;
    }

    /**
     * 秤的设备屏幕是否点亮
     *
     * @return
     */
    public boolean isScreenOn() {
        return isScreenOn;
    }

    /**
     * 是否支持Wifi
     *
     * @return
     */
    public boolean isSupportWifi() {
        return isSupportWifi;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor.
        dest.writeString(mac);
        dest.writeString(name);
        dest.writeString(modeId);
        dest.writeString(bluetoothName);
        dest.writeInt(rssi);
        dest.writeByte(isScreenOn ? (byte) 1 : (byte) 0);
        dest.writeByte(isSupportWifi ? (byte) 1 : (byte) 0);
        dest.writeByte(isOneToOne ? (byte) 1 : (byte) 0);
        dest.writeByte(supportChangeUnit ? (byte) 1 : (byte) 0);
        dest.writeInt(method);
        dest.writeInt(deviceType);
    }

    protected QNBleDevice(Parcel in) {
        mac = in.readString();
        name = in.readString();
        modeId = in.readString();
        bluetoothName = in.readString();
        rssi = in.readInt();
        isScreenOn = in.readByte() != 0;
        isSupportWifi = in.readByte() != 0;
        isOneToOne = in.readByte() != 0;
        supportChangeUnit = in.readByte() != 0;
        method = in.readInt();
        deviceType = in.readInt();
    }

    /**
     * Fills only mac, modeId, name and method. rssi, the flags, bluetoothName and deviceType keep
     * their previous values, which on a new instance means deviceType 100.
     */
    public QNBleDevice getBleDevice(String modeId, String mac) {
        this.mac = mac;
        this.modeId = modeId;
        this.name = QNFileDataUtils.getTargetDeviceData(modeId).getModel();
        this.method = QNFileDataUtils.getTargetDeviceData(this.modeId).getMethod();
        return this;
    }


}
