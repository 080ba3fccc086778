/*
 * Carries the details of a device being added, from the scan through connection to naming. It
 * travels between screens as a Parcelable and is converted into BindExt and WarnRange holders when
 * the device is stored or bound.
 */
package com.lanronia.bbqmulti.add;

import android.os.Parcel;
import android.os.Parcelable;

public class AddInfo implements Parcelable {
    public String sku;
    public String device;
    public int goodsType;
    public String deviceName;
    public String softVersion;
    public String hardVersion;
    public int temMin = 0;
    public int temMax = 30000;
    public boolean temWarning;
    public int temCali;
    public int battery = 100;
    public String address;
    public String bleName;

    /**
     * Leaves every field at its declared default, so temMax is 30000 and battery 100 until set.
     */
    public AddInfo() {
    }

    /**
     * Copies fields one by one into a new BindExt. sku, device and goodsType are not carried over,
     * and the int temCali widens to BindExt's float field.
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
     * Uses only sku and device; ConnectDialog passes the result to WarnConfig after a successful
     * bind.
     */
    public WarnRange toWarnRange() {
        WarnRange range = new WarnRange();
        range.sku = sku;
        range.device = device;
        return range;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sku);
        dest.writeString(this.device);
        dest.writeInt(this.goodsType);
        dest.writeString(this.deviceName);
        dest.writeString(this.softVersion);
        dest.writeString(this.hardVersion);
        dest.writeInt(this.temMin);
        dest.writeInt(this.temMax);
        dest.writeByte(this.temWarning ? (byte) 1 : (byte) 0);
        dest.writeInt(this.temCali);
        dest.writeInt(this.battery);
        dest.writeString(this.address);
        dest.writeString(this.bleName);
    }

    public AddInfo(int goodsType, String sku, String bleName, String address) {
        this.sku = sku;
        this.goodsType = goodsType;
        this.address = address;
        this.bleName = bleName;
        this.temMin = 0;
        this.temMax = 30000;
    }

    protected AddInfo(Parcel in) {
        this.sku = in.readString();
        this.device = in.readString();
        this.goodsType = in.readInt();
        this.deviceName = in.readString();
        this.softVersion = in.readString();
        this.hardVersion = in.readString();
        this.temMin = in.readInt();
        this.temMax = in.readInt();
        this.temWarning = in.readByte() != 0;
        // Any nonzero byte read above counts as true for temWarning.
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
