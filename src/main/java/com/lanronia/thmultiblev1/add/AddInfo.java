/*
 * Carries one thermometer's data through the add flow and converts it into the bind payload
 * (BindExt) and the warning settings (WarnRange). Limits are scaled by 100: humidity defaults to 0
 * to 10000 and temperature to -2000 to 6000. groupOrder 0 marks the main device, and other orders
 * mark sub-devices tied to parentDevice, which copyAsOutdoor builds. As a Parcelable, its fields
 * travel through Parcels in a fixed order.
 */
package com.lanronia.thmultiblev1.add;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanronia.thmultiblev1.pact.WarnRange;

public class AddInfo implements Parcelable {
    public String sku;
    public int groupOrder;
    public String parentDevice;
    public int goodsType;
    public String deviceName;
    public String bleSoftVersion;
    public String bleHardVersion;
    public int humMin = 0;
    public int humMax = 100 * 100;
    public boolean humWarning;
    public int temMin = -20 * 100;
    public int temMax = 60 * 100;
    public boolean temWarning;
    public int humCali;
    public int temCali;
    /**
     * Starts at 100 unless it is set later or read from a Parcel.
     */
    public int battery = 100;
    public String address;
    public String bleName;

    public AddInfo() {
    }

    /**
     * Sets the identity fields and resets the limits to the same defaults as the field
     * initialisers. Battery stays 100, calibrations stay 0 and both warnings stay off.
     */
    public AddInfo(int goodsType, String sku, String bleName, String address) {
        this.sku = sku;
        groupOrder = 0;
        this.goodsType = goodsType;
        this.address = address;
        this.bleName = bleName;

        humMin = 0;
        humMax = 100 * 100;
        temMin = -20 * 100;
        temMax = 60 * 100;
    }

    public BindExt toBindExt() {
        BindExt ext = new BindExt();
        ext.deviceName = deviceName;
        ext.bleSoftVersion = bleSoftVersion;
        ext.bleHardVersion = bleHardVersion;
        ext.bleName = bleName;
        ext.address = address;
        ext.battery = battery;
        ext.temMin = temMin;
        ext.temMax = temMax;
        ext.temWarning = temWarning;
        ext.temCali = temCali;
        ext.humMin = humMin;
        ext.humMax = humMax;
        ext.humWarning = humWarning;
        ext.humCali = humCali;
        ext.groupOrder = groupOrder;
        // Role is 1 for groupOrder 0 and 2 for any other order. pDevice is filled only for
        // sub-devices, so a main device leaves it null.
        ext.groupRole = groupOrder == 0 ? 1 : 2;
        if (groupOrder != 0) {
            ext.pDevice = parentDevice;
        }
        return ext;
    }

    public WarnRange toWarnRange() {
        WarnRange warnRange = new WarnRange();
        warnRange.temMin = temMin;
        warnRange.temMax = temMax;
        warnRange.temWarning = temWarning;
        warnRange.temCali = temCali;
        warnRange.humMin = humMin;
        warnRange.humMax = humMax;
        warnRange.humWarning = humWarning;
        warnRange.humCali = humCali;
        warnRange.sku = sku;
        warnRange.groupOrder = groupOrder;
        // A main device uses parentDevice as is, while a sub-device appends its order: groupOrder
        // 2 gives parentDevice followed by "_2".
        warnRange.device = groupOrder == 0 ? parentDevice : parentDevice + "_" + groupOrder;
        warnRange.goodsType = goodsType;
        warnRange.deviceName = deviceName;
        warnRange.address = address;
        return warnRange;
    }

    /**
     * Builds a sub-device that shares type, sku, parent, BLE name and address, with a fixed name
     * and fixed versions. Limits, warnings, calibrations and battery fall back to the field
     * defaults.
     */
    public AddInfo copyAsOutdoor(int groupOrder) {
        AddInfo addInfo = new AddInfo();
        addInfo.groupOrder = groupOrder;
        addInfo.goodsType = goodsType;
        addInfo.sku = sku;
        addInfo.parentDevice = parentDevice;
        addInfo.bleName = bleName;
        addInfo.address = address;
        addInfo.deviceName = "Outdoor Thermometer";
        addInfo.bleSoftVersion = "1.00.00";
        addInfo.bleHardVersion = "1.00.00";
        return addInfo;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order and types here must match the Parcel constructor exactly. Booleans are written
     * as one byte, 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sku);
        dest.writeInt(this.groupOrder);
        dest.writeString(this.parentDevice);
        dest.writeInt(this.goodsType);
        dest.writeString(this.deviceName);
        dest.writeString(this.bleSoftVersion);
        dest.writeString(this.bleHardVersion);
        dest.writeInt(this.humMin);
        dest.writeInt(this.humMax);
        dest.writeByte(this.humWarning ? (byte) 1 : (byte) 0);
        dest.writeInt(this.temMin);
        dest.writeInt(this.temMax);
        dest.writeByte(this.temWarning ? (byte) 1 : (byte) 0);
        dest.writeInt(this.humCali);
        dest.writeInt(this.temCali);
        dest.writeInt(this.battery);
        dest.writeString(this.address);
        dest.writeString(this.bleName);
    }

    protected AddInfo(Parcel in) {
        this.sku = in.readString();
        this.groupOrder = in.readInt();
        this.parentDevice = in.readString();
        this.goodsType = in.readInt();
        this.deviceName = in.readString();
        this.bleSoftVersion = in.readString();
        this.bleHardVersion = in.readString();
        this.humMin = in.readInt();
        this.humMax = in.readInt();
        // Any non-zero byte reads as true.
        this.humWarning = in.readByte() != 0;
        this.temMin = in.readInt();
        this.temMax = in.readInt();
        this.temWarning = in.readByte() != 0;
        this.humCali = in.readInt();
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
