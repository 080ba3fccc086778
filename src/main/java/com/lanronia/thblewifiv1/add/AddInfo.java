/*
 * Carries one device's details through the add flow. The constructor sets its identity and default
 * alarm ranges, BLE result events fill in the rest, and the object moves between screens as a
 * Parcelable. writeToParcel and the Parcel constructor form a single format, so both must list the
 * fields in exactly the same order and with the same types.
 */
package com.lanronia.thblewifiv1.add;

import android.os.Parcel;
import android.os.Parcelable;

public class AddInfo implements Parcelable {
    public int goodsType;
    public String sku;
    public String device;
    public String deviceName;
    public String bleSoftVersion;
    public String bleHardVersion;
    // 温度最小值
    public int temMin;
    // 温度最大值
    public int temMax;
    // 湿度最小值
    public int humMin;
    // 湿度最大值
    public int humMax;
    // 是否开启温度的告警功能
    public boolean temWarning;
    // 是否开启湿度的告警功能
    public boolean humWarning;
    // 湿度校正值
    public int humCali;
    // 温度校正值
    public int temCali;
    // 电量
    public int battery = 100;
    public String bleAddress;
    public String bleName;
    // 数据上传频率
    public int uploadRate;
    public String wifiSoftVersion;
    public String wifiHardVersion;

    /**
     * Sets only type, sku, name and address, plus alarm ranges of -2000 to 6000 and 0 to 10000,
     * which match the BindExt defaults. device, deviceName, versions, calibrations and upload rate
     * stay zero or null until the caller or an event sets them.
     */
    public AddInfo(int goodsType, String sku, String bleName, String bleAddress) {
        this.sku = sku;
        this.goodsType = goodsType;
        this.bleAddress = bleAddress;
        this.bleName = bleName;
        humMin = 0;
        humMax = 10000;
        temMin = -2000;
        temMax = 6000;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order is sku, device, goodsType rather than declaration order, and the Parcel
        // constructor reads in exactly this sequence. Any field that is added or moved must change
        // in both methods at the same position.
        parcel.writeString(this.sku);
        parcel.writeString(this.device);
        parcel.writeInt(this.goodsType);
        parcel.writeString(this.deviceName);
        parcel.writeString(this.bleSoftVersion);
        parcel.writeString(this.bleHardVersion);
        parcel.writeInt(this.humMin);
        parcel.writeInt(this.humMax);
        // Each boolean is written as one byte, 1 or 0, and read back as true for any non-zero
        // byte.
        parcel.writeByte(this.humWarning ? (byte) 1 : (byte) 0);
        parcel.writeInt(this.temMin);
        parcel.writeInt(this.temMax);
        parcel.writeByte(this.temWarning ? (byte) 1 : (byte) 0);
        parcel.writeInt(this.humCali);
        parcel.writeInt(this.temCali);
        parcel.writeInt(this.battery);
        parcel.writeString(this.bleAddress);
        parcel.writeString(this.bleName);
        parcel.writeInt(this.uploadRate);
        parcel.writeString(this.wifiSoftVersion);
        parcel.writeString(this.wifiHardVersion);
    }

    /**
     * Field initializers run first, so battery starts at 100, but every field is then overwritten
     * from the parcel.
     */
    protected AddInfo(Parcel in) {
        this.sku=(in.readString());
        this.device=(in.readString());
        this.goodsType=(in.readInt());
        this.deviceName=(in.readString());
        this.bleSoftVersion=(in.readString());
        this.bleHardVersion=(in.readString());
        this.humMin=(in.readInt());
        this.humMax=(in.readInt());
        this.humWarning=(in.readByte() != 0);
        this.temMin=(in.readInt());
        this.temMax=(in.readInt());
        this.temWarning=(in.readByte() != 0);
        this.humCali=(in.readInt());
        this.temCali=(in.readInt());
        this.battery=(in.readInt());
        this.bleAddress=(in.readString());
        this.bleName=(in.readString());
        this.uploadRate=(in.readInt());
        this.wifiSoftVersion=(in.readString());
        this.wifiHardVersion=(in.readString());
    }

    /**
     * Creator here is Parcelable.Creator, inherited through the interface; Android uses it to
     * rebuild an AddInfo from a Bundle or Intent.
     */
    public static final Creator<AddInfo> CREATOR = new Creator<AddInfo>() {
        @Override
        public AddInfo createFromParcel(Parcel source) {
            return new AddInfo(source);
        }

        @Override
        public AddInfo[] newArray(int size) {
            return new AddInfo[size];
        }
    };
}
