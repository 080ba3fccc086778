/*
 * Carries the same add data as the v1 AddInfo plus the Wi-Fi mac and the Wi-Fi soft and hard
 * versions, as a Parcelable whose read and write run through its fields in one fixed order.
 */
package com.lanronia.bulblightstringv1.add.v2;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * Keeps the class and its members from being removed or renamed by code shrinking.
 */
@Keep
public class AddInfoV2 implements Parcelable {
    public String sku;
    public int goodsType;
    public int pactType;
    public int pactCode;
    public String versionHard;
    public String versionSoft;
    public String bleName;
    public String deviceName;
    public String bleAddress;
    public String device;
    public String wifiMac;
    public String wifiSoftVersion;
    public String wifiHardVersion;

    public AddInfoV2() {
    }

    /**
     * Must read in the same order writeToParcel writes: the first ten values follow v1's order,
     * not the declaration order, and the three Wi-Fi strings come last.
     */
    protected AddInfoV2(Parcel in) {
        sku = in.readString();
        goodsType = in.readInt();
        bleName = in.readString();
        bleAddress = in.readString();
        deviceName = in.readString();
        pactType = in.readInt();
        pactCode = in.readInt();
        versionSoft = in.readString();
        versionHard = in.readString();
        device = in.readString();
        // A new field must be appended at the same place here and in writeToParcel, or every value
        // after it lands in the wrong field.
        wifiMac = in.readString();
        wifiSoftVersion = in.readString();
        wifiHardVersion = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sku);
        dest.writeInt(goodsType);
        dest.writeString(bleName);
        dest.writeString(bleAddress);
        dest.writeString(deviceName);
        dest.writeInt(pactType);
        dest.writeInt(pactCode);
        dest.writeString(versionSoft);
        dest.writeString(versionHard);
        dest.writeString(device);
        dest.writeString(wifiMac);
        dest.writeString(wifiSoftVersion);
        dest.writeString(wifiHardVersion);
    }

    /**
     * Android looks up this static CREATOR field to rebuild the object from a parcel and to make
     * typed arrays of it.
     */
    public static final Parcelable.Creator<AddInfoV2> CREATOR = new Parcelable.Creator<AddInfoV2>() {
        @Override
        public AddInfoV2 createFromParcel(Parcel in) {
            return new AddInfoV2(in);
        }

        @Override
        public AddInfoV2[] newArray(int size) {
            return new AddInfoV2[size];
        }
    };
}
