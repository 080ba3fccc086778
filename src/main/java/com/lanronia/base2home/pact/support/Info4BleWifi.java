/*
 * Adds a Wi-Fi MAC, Wi-Fi versions and a topic to the BLE info, and parcels them after the base
 * fields. Each direction calls the superclass first, then handles the four Wi-Fi strings in one
 * matching order. Its own CREATOR lets the framework rebuild this subclass rather than a plain
 * Info4Ble.
 */
package com.lanronia.base2home.pact.support;

import android.os.Parcel;

/**
 * Info4Ble of a light that also has Wi-Fi: its Wi-Fi MAC and versions and its cloud topic.
 */
public class Info4BleWifi extends Info4Ble {
    public String wifiMac;
    public String wifiSoftVersion;
    public String wifiHardVersion;
    public String topic;

    public Info4BleWifi() {
    }

    public Info4BleWifi(int goodsType, String sku, String device, String deviceName, String bleAddress,
                        String bleName, String versionSoft, String versionHard, String wifiMac,
                        String wifiSoftVersion, String wifiHardVersion, String topic) {
        super(goodsType, sku, device, deviceName, bleAddress, bleName, versionSoft, versionHard);
        this.wifiMac = wifiMac;
        this.wifiSoftVersion = wifiSoftVersion;
        this.wifiHardVersion = wifiHardVersion;
        this.topic = topic;
    }

    protected Info4BleWifi(Parcel in) {
        // The base eight fields come first because super.writeToParcel writes them first; swapping
        // the order would put BLE values into the Wi-Fi fields.
        super(in);
        wifiMac = in.readString();
        wifiSoftVersion = in.readString();
        wifiHardVersion = in.readString();
        topic = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(wifiMac);
        dest.writeString(wifiSoftVersion);
        dest.writeString(wifiHardVersion);
        dest.writeString(topic);
    }

    public static final Creator<Info4BleWifi> CREATOR = new Creator<Info4BleWifi>() {
        @Override
        public Info4BleWifi createFromParcel(Parcel in) {
            return new Info4BleWifi(in);
        }

        @Override
        public Info4BleWifi[] newArray(int size) {
            return new Info4BleWifi[size];
        }
    };
}
