/*
 * Carries one light's sku, three int codes, BLE name and address, device name and id, softVersion
 * and hardVersion, Wi-Fi MAC and Wi-Fi versions as public fields filled step by step after the
 * empty constructor. writeToParcel flattens all thirteen into a Parcel and CREATOR rebuilds a new
 * object from them, so the writer and the Parcel constructor must keep one fixed order.
 */
package com.lanronia.dreamcolorlightv2.add;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * What the adding flow learns about one light (from its advertisement, then read over BLE while
 * connected) and hands from the connect dialog to the name and Wi-Fi screens as a Parcelable.
 */
@Keep
public class AddInfo implements Parcelable {
    public String sku;
    public int goodsType;
    public int pactType;
    public int pactCode;
    public String bleName;
    public String bleAddress;
    public String deviceName;
    public String device;
    public String softVersion;
    public String hardVersion;
    public String wifiMac;
    public String wifiSoftVersion;
    public String wifiHardVersion;

    public AddInfo() {
    }

    protected AddInfo(Parcel in) {
        // Mirrors writeToParcel field for field; strings written as null come back as null, so
        // fields the flow never filled stay null on the next screen.
        sku = in.readString();
        goodsType = in.readInt();
        pactType = in.readInt();
        pactCode = in.readInt();
        bleName = in.readString();
        bleAddress = in.readString();
        deviceName = in.readString();
        device = in.readString();
        softVersion = in.readString();
        hardVersion = in.readString();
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
        dest.writeString(softVersion);
        dest.writeString(hardVersion);
        // Wi-Fi MAC and versions follow softVersion and hardVersion; keep this tail in step with
        // the constructor's last three reads.
        dest.writeString(wifiMac);
        dest.writeString(wifiSoftVersion);
        dest.writeString(wifiHardVersion);
    }

    public static final Parcelable.Creator<AddInfo> CREATOR = new Parcelable.Creator<AddInfo>() {
        @Override
        public AddInfo createFromParcel(Parcel in) {
            return new AddInfo(in);
        }

        @Override
        public AddInfo[] newArray(int size) {
            return new AddInfo[size];
        }
    };
}
