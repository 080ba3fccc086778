/*
 * Carries one bulb string device's add data (sku, protocol, versions, BLE name and address, device
 * id) between Android components as a Parcelable, writing and reading its fields in one fixed
 * order.
 */
package com.lanronia.bulblightstringv1.add.v1;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * Keeps the class and its members from being removed or renamed by code shrinking.
 */
@Keep
public class AddInfo implements Parcelable {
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

    public AddInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes, which differs from the field declaration
     * order; changing one side without the other shifts every later value into the wrong field.
     */
    protected AddInfo(Parcel in) {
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
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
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
    }

    /**
     * Android looks up this static CREATOR field to rebuild the object from a parcel.
     */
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
