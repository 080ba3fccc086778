/*
 * Carries device, BLE, Wi-Fi and protocol data between the add-device screens as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order, and that
 * order differs from the declaration order. The ints go deviceNameInputLimit, goodsType, pactType,
 * pactCode, wifiSsidInputLimit, wifiPasswordInputLimit, and topic comes last. A new field has to
 * be added at the same position in both.
 */
package com.lanronia.stringlightv2.add;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class ExtInfo implements Parcelable {
    public String sku;
    public String device;
    public String deviceName;// 设备名称
    public String bleName;
    public String bleAddress;
    public String versionSoft;
    public String versionHard;
    public String spec;
    public String wifiSoftVersion;
    public String wifiHardVersion;
    public String wifiMac;
    public int deviceNameInputLimit;
    /**
     * WifiChooseAc passes this and wifiPasswordInputLimit to the base launch bundle.
     */
    public int wifiSsidInputLimit;
    public int wifiPasswordInputLimit;
    /**
     * Support.isType1 on this value decides whether the Wi-Fi steps and BleWifiBindExt are used.
     */
    public int goodsType;
    /**
     * Stays -1 unless it is set, and the value is sent unchanged in the bind settings JSON.
     */
    public int pactType=-1;//协议类型
    public int pactCode=-1;// 协议号
    public String topic;


    public ExtInfo() {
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
        dest.writeString(this.topic);
    }

    @Override
    public int describeContents() {
        return 0;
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
    }

    /**
     * Android looks up this CREATOR field when getParcelableExtra rebuilds an ExtInfo.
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
