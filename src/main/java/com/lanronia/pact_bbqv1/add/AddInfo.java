/*
 * Carries the details gathered while adding one device (identity, versions, temperature limits,
 * battery, Bluetooth address and name) and lets them move between screens as an Android
 * Parcelable. Two conversion methods copy subsets into the BindExt and WarnRange holders.
 * Parceling writes and reads every field in one fixed order, so the writer and the reader must
 * change together.
 */
package com.lanronia.pact_bbqv1.add;

import android.os.Parcel;
import android.os.Parcelable;

public class AddInfo implements android.os.Parcelable {

    public String sku;
    public String deviceId;
    public int goodsType;
    public String deviceName;
    public String softVersion;
    public String hardVersion;

    public int temMin = 0;
    public int temMax = 0;

    public boolean temWarning;

    public int temCali;

    // 连接设备的电量
    public int battery = 100;

    // 连接设备的mac地址
    public String address;

    // 连接设备的ble名称
    public String bleName;

    /**
     * Copies the device name, versions, Bluetooth name and address, battery and temperature
     * settings. sku, deviceId and goodsType are not carried over, and the int temCali widens to
     * BindExt's float.
     */
    public BindExt toBindExt() {
        BindExt bindExt = new BindExt();
        bindExt.deviceName = deviceName;
        bindExt.bleSoftVersion = softVersion;
        bindExt.bleHardVersion = hardVersion;
        bindExt.bleName = bleName;
        bindExt.address = address;
        bindExt.battery = battery;
        bindExt.temMin = temMin;
        bindExt.temMax = temMax;
        bindExt.temWarning = temWarning;

        bindExt.temCali = temCali;
        return bindExt;
    }

    /**
     * Field initializers run before the constructor body, so this replaces temMax's 0 with 30000.
     * The four-argument constructor does the same, while the Parcel constructor takes temMax from
     * the parcel.
     */
    public AddInfo() {
        temMax = 30000;
    }

    public AddInfo(int goodsType, String sku, String bleName, String address) {
        this.sku = sku;
        this.goodsType = goodsType;
        this.address = address;
        this.bleName = bleName;
        temMax = 30000;
    }

    /**
     * Only sku and deviceId are copied, so call this after deviceId is known or the range carries
     * a null id.
     */
    public WarnRange toWarnRange() {
        WarnRange warnRange = new WarnRange();
        warnRange.sku = sku;
        warnRange.deviceId = deviceId;
        return warnRange;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format: the Parcel constructor reads the same 13 values in the
        // same order, and any mismatch shifts every later field.
        dest.writeString(this.sku);
        dest.writeString(this.deviceId);
        dest.writeInt(this.goodsType);
        dest.writeString(this.deviceName);
        dest.writeString(this.softVersion);
        dest.writeString(this.hardVersion);
        dest.writeInt(this.temMin);
        dest.writeInt(this.temMax);
        // The boolean is stored as one byte, 1 or 0, and the reader treats any nonzero byte as
        // true.
        dest.writeByte(this.temWarning ? (byte) 1 : (byte) 0);
        dest.writeInt(this.temCali);
        dest.writeInt(this.battery);
        dest.writeString(this.address);
        dest.writeString(this.bleName);
    }

    protected AddInfo(Parcel in) {
        this.sku = in.readString();
        this.deviceId = in.readString();
        this.goodsType = in.readInt();
        this.deviceName = in.readString();
        this.softVersion = in.readString();
        this.hardVersion = in.readString();
        this.temMin = in.readInt();
        this.temMax = in.readInt();
        this.temWarning = in.readByte() != 0;
        this.temCali = in.readInt();
        this.battery = in.readInt();
        this.address = in.readString();
        this.bleName = in.readString();
    }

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
