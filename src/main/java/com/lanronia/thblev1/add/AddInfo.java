/*
 * Carries the details gathered while adding one device over Bluetooth: identity, versions,
 * battery, and temperature and humidity warning limits and calibration. It moves between screens
 * as a Parcelable. It is turned into a BindExt for the stored device settings, or into a WarnRange
 * for the warning configuration. The field initializers and the four-argument constructor set the
 * same default limits, so both ways of creating it start from the same ranges.
 */
package com.lanronia.thblev1.add;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanronia.thblev1.pact.WarnRange;

public class AddInfo implements Parcelable {
    public String sku;
    public String deviceId;
    public int goodsType;
    public String deviceName;
    public String softVersion;
    public String hardVersion;
    public boolean humWarning;
    /**
     * Default warning bounds are humidity 0 to 10000 and temperature -2000 to 6000; the
     * four-argument constructor sets the same values again.
     */
    public int humMin = 0;
    public int humMax = 10000;
    public boolean temWarning;
    public int temMin = -2000;
    public int temMax = 6000;
    public int temCali;
    public int humCali;
    /**
     * Battery starts at 100 and keeps that value until a battery reading replaces it.
     */
    public int battery =100;
    public String address;
    public String bleName;

    public AddInfo() {
    }

    /**
     * Copies the display, version, link, battery and limit fields; sku, deviceId and goodsType are
     * not copied into the settings.
     */
    public BindExt toBindExt() {
        BindExt ext = new BindExt();
        ext.deviceName = this.deviceName;
        ext.bleSoftVersion = this.softVersion;
        ext.bleHardVersion = this.hardVersion;
        ext.bleName = this.bleName;
        ext.address = this.address;
        ext.battery = this.battery;
        ext.temMin = this.temMin;
        ext.temMax = this.temMax;
        ext.temWarning = this.temWarning;
        ext.temCali = this.temCali;
        ext.humMin = this.humMin;
        ext.humMax = this.humMax;
        ext.humWarning = this.humWarning;
        ext.humCali = this.humCali;
        return ext;
    }
    /**
     * Builds the warning record keyed by sku and deviceId; battery, the versions and bleName are
     * not included.
     */
    public WarnRange toWarnRange(){
        WarnRange range=new WarnRange();
        range.temMin=this.temMin;
        range.temMax=this.temMax;
        range.temWarning=this.temWarning;
        range.temCali=this.temCali;
        range.humMin=this.humMin;
        range.humMax=this.humMax;
        range.humWarning=this.humWarning;
        range.humCali=this.humCali;
        range.sku=this.sku;
        range.device=this.deviceId;
        range.goodsType=this.goodsType;
        range.deviceName=this.deviceName;
        range.address=this.address;
        return range;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sku);
        dest.writeString(this.deviceId);
        dest.writeInt(this.goodsType);
        dest.writeString(this.deviceName);
        dest.writeString(this.softVersion);
        dest.writeString(this.hardVersion);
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

    /**
     * Used when a scanned device is first chosen; deviceId, deviceName and both versions start as
     * null here.
     */
    public AddInfo( int goodsType,String sku, String bleName, String address) {
        this.sku = sku;
        this.goodsType = goodsType;
        this.address = address;
        this.bleName=bleName;
        this.humMin = 0;
        this.humMax = 10000;
        this.temMin = -2000;
        this.temMax = 6000;
    }

    /**
     * Reads the fields in the same order writeToParcel wrote them; any nonzero byte reads as true.
     */
    protected AddInfo(Parcel in) {
        this.sku = in.readString();
        this.deviceId = in.readString();
        this.goodsType = in.readInt();
        this.deviceName = in.readString();
        this.softVersion = in.readString();
        this.hardVersion = in.readString();
        this.humMin = in.readInt();
        this.humMax = in.readInt();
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

    /**
     * Lets Android rebuild an AddInfo from a Parcel, as happens when DeviceNameAc reads its intent
     * extra.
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
