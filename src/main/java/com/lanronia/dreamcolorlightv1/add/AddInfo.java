/*
 * Carries one light's sku, three int codes, BLE name and address, device name and id, and soft and
 * hard versions as public fields that the adding flow fills step by step after the empty
 * constructor. writeToParcel flattens them into a Parcel and CREATOR rebuilds a new object from it
 * on the receiving screen, so both sides walk the same ten fields in one fixed order.
 */
package com.lanronia.dreamcolorlightv1.add;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * What the adding flow learns about one BLE light (from its advertisement, then read over BLE
 * while connected) and hands from the connect dialog to the name screen as a Parcelable.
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
    public String versionSoft;
    public String versionHard;

    public AddInfo() {
    }

    protected AddInfo(Parcel in) {
        // Order must match writeToParcel exactly: sku, the three ints, then six strings; a change
        // on one side only shifts every later value into the wrong field.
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
