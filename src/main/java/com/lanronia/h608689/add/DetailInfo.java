/*
 * Carries the pairing's findings about the light from screen to screen as a Parcelable.
 * writeToParcel writes nine strings in a fixed order. The Parcel constructor reads them back in
 * that same order: eight through the public constructor, then productSpecification. The two
 * methods must change together, because one misplaced field shifts every field after it.
 */
package com.lanronia.h608689.add;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * What the access-point pairing learnt of the light, handed from ApComm to DeviceNameAc (under
 * "intent_ac_detail_info") and on to the control screen's bundle.
 */
@Keep
public class DetailInfo implements Parcelable {
    public String sku;
    public String device;
    public String deviceName;
    public String topic;
    public String wifiMac;
    public String wifiName;
    public String versionSoft;
    public String versionHard;
    public String productSpecification;

    public DetailInfo(String sku, String device, String deviceName, String topic, String wifiMac, String wifiName,
                      String versionSoft, String versionHard) {
        this.sku = sku;
        this.device = device;
        this.deviceName = deviceName;
        this.topic = topic;
        this.wifiMac = wifiMac;
        this.wifiName = wifiName;
        this.versionSoft = versionSoft;
        this.versionHard = versionHard;
    }

    protected DetailInfo(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString());
        // Read last to match its place in writeToParcel. The public constructor leaves
        // productSpecification null until it is assigned.
        productSpecification = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sku);
        dest.writeString(device);
        dest.writeString(deviceName);
        dest.writeString(topic);
        dest.writeString(wifiMac);
        dest.writeString(wifiName);
        dest.writeString(versionSoft);
        dest.writeString(versionHard);
        dest.writeString(productSpecification);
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
            // The platform calls this to size arrays of parcelled entries, and every slot starts
            // null.
            return new DetailInfo[size];
        }
    };
}
