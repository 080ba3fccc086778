/*
 * Carries one BLE + Wi-Fi light's sku, three int codes, BLE name and address, device name and id,
 * soft and hard versions, Wi-Fi MAC and Wi-Fi versions as public fields filled step by step after
 * the empty constructor. writeToParcel flattens all thirteen into a Parcel and CREATOR rebuilds a
 * new object from them, so the writer and the Parcel constructor must agree on one fixed order.
 */
package com.lanronia.dreamcolorlightv1.add.v2;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * What the adding flow learns about one BLE + Wi-Fi light (advertisement, then versions, Wi-Fi MAC
 * and serial number read over BLE) and hands to the name and Wi-Fi screens as a Parcelable.
 */
@Keep
public class AddInfoV2 implements Parcelable {
    public String sku;
    public int goodsType;
    public int pactType;
    public int pactCode;
    public String bleName;
    public String bleAddress;
    public String deviceName;
    public String device;
    public String versionSoft;
    public String versionHard;
    public String wifiMac;
    public String wifiSoftVersion;
    public String wifiHardVersion;

    public AddInfoV2() {
    }

    protected AddInfoV2(Parcel in) {
        // Reads in writeToParcel's order: sku, three ints, six strings, then the three Wi-Fi
        // strings; any field read out of turn takes a neighbour's value.
        sku = in.readString();
        goodsType = in.readInt();
        pactType = in.readInt();
        pactCode = in.readInt();
        bleName = in.readString();
        bleAddress = in.readString();
        deviceName = in.readString();
        device = in.readString();
        versionSoft = in.readString();
        versionHard = in.readString();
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
        dest.writeInt(pactType);
        dest.writeInt(pactCode);
        dest.writeString(bleName);
        dest.writeString(bleAddress);
        dest.writeString(deviceName);
        dest.writeString(device);
        dest.writeString(versionSoft);
        dest.writeString(versionHard);
        // The Wi-Fi fields go last, after the ten BLE and version fields; a new field must be
        // added at the same place here and in the Parcel constructor.
        dest.writeString(wifiMac);
        dest.writeString(wifiSoftVersion);
        dest.writeString(wifiHardVersion);
    }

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
