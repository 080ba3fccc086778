/*
 * Carries a BLE light's identity and versions as plain public fields, and flattens them into an
 * Android Parcel and back. writeToParcel and the Parcel constructor walk the same eight fields in
 * the same order. CREATOR is the entry the framework uses to rebuild an instance, and Info4BleWifi
 * extends both steps with its own fields.
 */
package com.lanronia.base2home.pact.support;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a BLE light's screens need to know about it (its goods type, sku, device id, name, BLE
 * address and name, versions), handed on in one parcel between the add and adjust screens.
 */
public class Info4Ble implements Parcelable {
    public int goodsType;
    public String sku;
    public String device;
    public String deviceName;
    public String bleAddress;
    public String bleName;
    public String versionSoft;
    public String versionHard;

    /**
     * Leaves every field at its default (0 or null); Info4BleWifi's no-argument constructor goes
     * through here.
     */
    public Info4Ble() {
    }

    public Info4Ble(int goodsType, String sku, String device, String deviceName, String bleAddress,
                    String bleName, String versionSoft, String versionHard) {
        this.goodsType = goodsType;
        this.sku = sku;
        this.device = device;
        this.deviceName = deviceName;
        this.bleAddress = bleAddress;
        this.bleName = bleName;
        this.versionSoft = versionSoft;
        this.versionHard = versionHard;
    }

    /**
     * Reads in exactly the order writeToParcel writes. A field added to one must be added at the
     * same place in the other, or every later field is read shifted. It is protected so
     * Info4BleWifi can read these eight before its own.
     */
    protected Info4Ble(Parcel in) {
        goodsType = in.readInt();
        sku = in.readString();
        device = in.readString();
        deviceName = in.readString();
        bleAddress = in.readString();
        bleName = in.readString();
        versionSoft = in.readString();
        versionHard = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(goodsType);
        dest.writeString(sku);
        dest.writeString(device);
        dest.writeString(deviceName);
        dest.writeString(bleAddress);
        dest.writeString(bleName);
        dest.writeString(versionSoft);
        dest.writeString(versionHard);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Info4Ble> CREATOR = new Creator<Info4Ble>() {
        @Override
        public Info4Ble createFromParcel(Parcel in) {
            return new Info4Ble(in);
        }

        @Override
        public Info4Ble[] newArray(int size) {
            return new Info4Ble[size];
        }
    };
}
