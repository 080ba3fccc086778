/*
 * Carries the pick-up box's pairing details between screens as a Parcelable. The Parcel
 * constructor, reached through CREATOR, must read each value in the same order writeToParcel
 * writes it.
 */
package com.lanronia.pickupbox.add;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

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
    public String sn;

    public AddInfo() {
    }

    /**
     * The order is sku, goodsType, bleName, address, deviceName, pactType, pactCode, softVersion,
     * hardVersion, sn, matching writeToParcel rather than the field list. A new field has to go in
     * at the same spot in both methods.
     */
    protected AddInfo(Parcel in) {
        sku = in.readString();
        goodsType = in.readInt();
        bleName = in.readString();
        address = in.readString();
        deviceName = in.readString();
        pactType = in.readInt();
        pactCode = in.readInt();
        softVersion = in.readString();
        hardVersion = in.readString();
        sn = in.readString();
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
        dest.writeString(address);
        dest.writeString(deviceName);
        dest.writeInt(pactType);
        dest.writeInt(pactCode);
        dest.writeString(softVersion);
        dest.writeString(hardVersion);
        dest.writeString(sn);
    }

    /**
     * Android finds this static field by its name, CREATOR, when it unparcels the class.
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
