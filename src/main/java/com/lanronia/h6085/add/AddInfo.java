/*
 * Carries the details of a device being added between screens as a Parcelable. The two factories
 * differ in that createForSpec sets isBle false and records the specification, while createDefault
 * sets isBle true and leaves specification null. Both leave wifiName and wifiMac null. The Parcel
 * constructor must read fields in exactly the order and types that writeToParcel writes them,
 * because a Parcel is positional.
 */
package com.lanronia.h6085.add;

import android.os.Parcel;
import android.os.Parcelable;

public class AddInfo implements Parcelable {
    public String sku;
    public int type;
    public int version;
    public String deviceName;
    public String deviceTopic;
    public int protocol;
    public String wifiName;
    public String wifiMac;
    public boolean isBle;
    /**
     * enabled and needCheck start true, and extra starts as "{}", for every object made by the
     * no-argument constructor or the factories.
     */
    public boolean enabled = true;
    public String specification;
    /**
     * 是否需要验证
     */
    public boolean needCheck = true;
    public String extra = "{}";

    /**
     * Reads in the same order writeToParcel writes. A new field has to be inserted at the same
     * position in both, or every later field is read shifted.
     */
    protected AddInfo(Parcel in) {
        sku = in.readString();
        type = in.readInt();
        version = in.readInt();
        deviceName = in.readString();
        deviceTopic = in.readString();
        protocol = in.readInt();
        wifiName = in.readString();
        wifiMac = in.readString();
        // Booleans are carried as one byte each, with any nonzero value meaning true.
        isBle = in.readByte() != 0;
        enabled = in.readByte() != 0;
        specification = in.readString();
        needCheck = in.readByte() != 0;
        extra = in.readString();
    }

    public AddInfo() {
    }

    public static AddInfo createForSpec(String sku, int type, int version, String deviceName,
                                        String deviceTopic, int protocol, String spec) {
        AddInfo info = new AddInfo();
        info.sku = sku;
        info.type = type;
        info.version = version;
        info.deviceName = deviceName;
        info.deviceTopic = deviceTopic;
        info.protocol = protocol;
        info.isBle = false;
        info.specification = spec;
        return info;
    }

    public static AddInfo createDefault(String sku, int type, int version, String deviceName,
                                        String deviceTopic, int protocol) {
        AddInfo info = new AddInfo();
        info.sku = sku;
        info.type = type;
        info.version = version;
        info.deviceName = deviceName;
        info.deviceTopic = deviceTopic;
        info.protocol = protocol;
        info.isBle = true;
        return info;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sku);
        dest.writeInt(type);
        dest.writeInt(version);
        dest.writeString(deviceName);
        dest.writeString(deviceTopic);
        dest.writeInt(protocol);
        dest.writeString(wifiName);
        dest.writeString(wifiMac);
        dest.writeByte((byte) (isBle ? 1 : 0));
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeString(specification);
        dest.writeByte((byte) (needCheck ? 1 : 0));
        dest.writeString(extra);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable to rebuild instances. ApCommAc relies on it when it reads the add
     * info back with getParcelableExtra.
     */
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
