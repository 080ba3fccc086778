/*
 * Carries the inputs of a device-add flow between screens as a Parcelable: goods type, sku,
 * protocol codes, Bluetooth name and address, pairing type, Wi-Fi credentials and flags. The two
 * factories differ only in the addDevice flag and in extraInfo. Both leave wifiName and
 * wifiPassword null.
 */
package com.lanronia.plugv1.add;

import android.os.Parcel;
import android.os.Parcelable;

public class AddInfo implements Parcelable {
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
    public int goodsType;
    public String sku;
    public int pactType;
    public int pactCode;
    public String bleName;
    public String bleAddress;
    public int pairType;
    public String wifiName;
    public String wifiPassword;
    public boolean addDevice;
    /**
     * supportBle, supportIot and extJson keep these defaults when an object is built with the
     * no-arg constructor or a factory. A parcel overwrites them with the values that were written.
     */
    public boolean supportBle = true;
    public String extraInfo;
    public boolean supportIot = true;
    public String extJson = "{}";

    /**
     * Reads must follow the exact order writeToParcel uses. Moving one read shifts every later
     * field, so for example an int would be read where a String was written.
     */
    protected AddInfo(Parcel in) {
        goodsType = in.readInt();
        sku = in.readString();
        pactType = in.readInt();
        pactCode = in.readInt();
        bleName = in.readString();
        bleAddress = in.readString();
        pairType = in.readInt();
        wifiName = in.readString();
        wifiPassword = in.readString();
        // Booleans travel as one byte each, 1 for true and 0 for false; any non-zero byte reads
        // back as true.
        addDevice = in.readByte() != 0;
        supportBle = in.readByte() != 0;
        extraInfo = in.readString();
        supportIot = in.readByte() != 0;
        extJson = in.readString();
    }

    public AddInfo() {
    }

    /**
     * Builds info with addDevice false and the given extraInfo.
     */
    public static AddInfo createWithExtra(int goodsType, String sku, int pactType, int pactCode, String bleName, String bleAddress, int pairType, String extraInfo) {
        AddInfo addInfo = new AddInfo();
        addInfo.goodsType = goodsType;
        addInfo.sku = sku;
        addInfo.pactType = pactType;
        addInfo.pactCode = pactCode;
        addInfo.bleName = bleName;
        addInfo.bleAddress = bleAddress;
        addInfo.pairType = pairType;
        addInfo.addDevice = false;
        addInfo.extraInfo = extraInfo;
        return addInfo;
    }

    /**
     * Builds the same info as createWithExtra, except that addDevice is true and extraInfo stays
     * null.
     */
    public static AddInfo create(int goodsType, String sku, int pactType, int pactCode, String bleName, String bleAddress, int pairType) {
        AddInfo addInfo = new AddInfo();
        addInfo.goodsType = goodsType;
        addInfo.sku = sku;
        addInfo.pactType = pactType;
        addInfo.pactCode = pactCode;
        addInfo.bleName = bleName;
        addInfo.bleAddress = bleAddress;
        addInfo.pairType = pairType;
        addInfo.addDevice = true;
        return addInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(goodsType);
        dest.writeString(sku);
        dest.writeInt(pactType);
        dest.writeInt(pactCode);
        dest.writeString(bleName);
        dest.writeString(bleAddress);
        dest.writeInt(pairType);
        dest.writeString(wifiName);
        dest.writeString(wifiPassword);
        dest.writeByte((byte) (addDevice ? 1 : 0));
        dest.writeByte((byte) (supportBle ? 1 : 0));
        dest.writeString(extraInfo);
        dest.writeByte((byte) (supportIot ? 1 : 0));
        dest.writeString(extJson);
    }
}
