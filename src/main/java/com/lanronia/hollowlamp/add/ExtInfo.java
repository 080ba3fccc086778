/*
 * Parcelable carrier of the device details gathered while adding a device, passed from the scan
 * processor through the connect dialogs to the naming and Wi-Fi pages. Fields are public and
 * filled step by step; the parcel methods copy every field in one fixed order.
 */
package com.lanronia.hollowlamp.add;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class ExtInfo implements Parcelable {

    public String sku;
    public String device;
    public String deviceName;
    public String bleName;
    public String bleAddress;
    public String versionSoft;
    public String versionHard;
    public String spec;
    public String wifiSoftVersion;
    public String wifiHardVersion;
    public String wifiMac;
    public int deviceNameInputLimit;
    public int goodsType;
    /**
     * -1 marks protocol values that are not yet set, and hadCheckProtocol relies on it.
     */
    public int pactType = -1;
    public int pactCode = -1;

    public int ic;
    public String topic;
    public int wifiSsidInputLimit;
    public int wifiPasswordInputLimit;
    public ExtInfo() {

    }

    public boolean hadCheckProtocol() {
        // True only when all three are set. For example, goodsType 5, pactType 1 and pactCode 2
        // give true, while pactCode still at -1 gives false.
        return goodsType != 0 && pactType != -1 && pactCode != -1;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sku);
        dest.writeString(this.device);
        dest.writeString(this.deviceName);
        dest.writeString(this.bleName);
        dest.writeString(this.bleAddress);
        dest.writeString(this.versionSoft);
        dest.writeString(this.versionHard);
        dest.writeString(this.spec);
        dest.writeString(this.wifiSoftVersion);
        dest.writeString(this.wifiHardVersion);
        dest.writeString(this.wifiMac);
        dest.writeInt(this.deviceNameInputLimit);
        dest.writeInt(this.goodsType);
        dest.writeInt(this.pactType);
        dest.writeInt(this.pactCode);
        dest.writeInt(this.wifiSsidInputLimit);
        dest.writeInt(this.wifiPasswordInputLimit);
        // topic and ic are written after the Wi-Fi limits, not in declaration order. The Parcel
        // constructor must read in exactly this order, since Parcel values carry no names.
        dest.writeString(this.topic);
        dest.writeInt(this.ic);
    }

    protected ExtInfo(Parcel in) {
        this.sku = in.readString();
        this.device = in.readString();
        this.deviceName = in.readString();
        this.bleName = in.readString();
        this.bleAddress = in.readString();
        this.versionSoft = in.readString();
        this.versionHard = in.readString();
        this.spec = in.readString();
        this.wifiSoftVersion = in.readString();
        this.wifiHardVersion = in.readString();
        this.wifiMac = in.readString();
        this.deviceNameInputLimit = in.readInt();
        this.goodsType = in.readInt();
        this.pactType = in.readInt();
        this.pactCode = in.readInt();
        this.wifiSsidInputLimit = in.readInt();
        this.wifiPasswordInputLimit = in.readInt();
        this.topic = in.readString();
        this.ic = in.readInt();
    }

    /**
     * Android finds this static CREATOR field by name to rebuild ExtInfo objects from a Parcel,
     * such as the one DeviceNameAc reads from its intent.
     */
    public static final Parcelable.Creator<ExtInfo> CREATOR = new Parcelable.Creator<ExtInfo>() {
        @Override
        public ExtInfo createFromParcel(Parcel source) {
            return new ExtInfo(source);
        }

        @Override
        public ExtInfo[] newArray(int size) {
            return new ExtInfo[size];
        }
    };
}
