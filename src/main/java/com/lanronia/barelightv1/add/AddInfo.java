package com.lanronia.barelightv1.add;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * What adding the light learns of it: its sku, goods type and protocol from the broadcast, its BLE
 * name and address, and (after connecting) its device id and versions; handed from the connect
 * dialog to DeviceNameAc as a parcel.
 */
@Keep
public class AddInfo implements Parcelable {
    public String sku;
    public int goodsType;
    public int pactType;
    public int pactCode;
    public String hardVersion;
    public String softVersion;
    public String bleName;
    public String deviceName;
    public String address;
    public String device;

    public AddInfo() {
    }

    protected AddInfo(Parcel in) {
        sku = in.readString();
        goodsType = in.readInt();
        pactType = in.readInt();
        pactCode = in.readInt();
        hardVersion = in.readString();
        softVersion = in.readString();
        bleName = in.readString();
        deviceName = in.readString();
        address = in.readString();
        device = in.readString();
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
        dest.writeString(hardVersion);
        dest.writeString(softVersion);
        dest.writeString(bleName);
        dest.writeString(deviceName);
        dest.writeString(address);
        dest.writeString(device);
    }

    public static final Creator<AddInfo> CREATOR = new Creator<AddInfo>() {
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
