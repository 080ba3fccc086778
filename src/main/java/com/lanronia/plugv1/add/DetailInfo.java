/*
 * Holds nine plain values and parcels them in one positional order. writeToParcel writes goodsType
 * first and then the eight strings, and the Parcel constructor passes its reads straight into the
 * public constructor in that same order.
 */
package com.lanronia.plugv1.add;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * What the access-point pairing learnt of the plug, handed from ApComm to DeviceNameAc (under
 * "intent_ac_detail_info") and on to the control screen's bundle.
 */
@Keep
public class DetailInfo implements Parcelable {
    public int goodsType;
    public String sku;
    public String device;
    public String deviceName;
    public String spec;
    public String topic;
    public String mac;
    public String versionSoft;
    public String versionHard;

    public DetailInfo(int goodsType, String sku, String device, String deviceName, String spec, String topic,
                      String mac, String versionSoft, String versionHard) {
        this.goodsType = goodsType;
        this.sku = sku;
        this.device = device;
        this.deviceName = deviceName;
        this.spec = spec;
        this.topic = topic;
        this.mac = mac;
        this.versionSoft = versionSoft;
        this.versionHard = versionHard;
    }

    /**
     * Java evaluates the arguments left to right, so each read lines up with the parameter in the
     * same position. Reordering the constructor's parameters would change what gets read, with no
     * error.
     */
    protected DetailInfo(Parcel in) {
        this(in.readInt(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString(), in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The int goes first because the Parcel constructor reads it as the first argument. The
        // remaining strings follow the constructor's parameter list.
        dest.writeInt(goodsType);
        dest.writeString(sku);
        dest.writeString(device);
        dest.writeString(deviceName);
        dest.writeString(spec);
        dest.writeString(topic);
        dest.writeString(mac);
        dest.writeString(versionSoft);
        dest.writeString(versionHard);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DetailInfo> CREATOR = new Creator<DetailInfo>() {
        @Override
        public DetailInfo createFromParcel(Parcel in) {
            return new DetailInfo(in);
        }

        @Override
        public DetailInfo[] newArray(int size) {
            return new DetailInfo[size];
        }
    };
}
