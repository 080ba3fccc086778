/*
 * Parcelable carrier for the add-device parameters that the pairing activities pass to each other
 * under "intent_ac_add_info". The two factories differ in whether the device is marked new and
 * whether a topic is set. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them.
 */
package com.lanronia.h608689.add;

import android.os.Parcel;
import android.os.Parcelable;

public class AddInfo implements Parcelable {

    public String sku;
    public int type;
    /**
     * The initializers here and on isDefault, hasWifi and extraJson apply only to objects built
     * with new. The Parcel constructor overwrites all of them from the stream.
     */
    public int subType = 0;
    public String deviceName;
    public String productSpecification;
    public int version;
    public String deviceVersion;
    public String hardwareVersion;

    /**
     * 是否是一个新设备
     */
    public boolean isNewDevice;
    public boolean isDefault = true;

    public String deviceTopic;

    public boolean hasWifi = true;

    /**
     * Forwarded unchanged into ApInfo by ApCommAc.launch.
     */
    public String extraJson = "{}";

    public AddInfo() {
    }

    /**
     * Reads fields in the same sequence writeToParcel writes them. The booleans come back from
     * single bytes, and any nonzero byte means true. A new field must be added at the same
     * position in both methods, or every later field is read misaligned.
     */
    protected AddInfo(Parcel in) {
        sku = in.readString();
        type = in.readInt();
        subType = in.readInt();
        deviceName = in.readString();
        productSpecification = in.readString();
        version = in.readInt();
        deviceVersion = in.readString();
        hardwareVersion = in.readString();
        isNewDevice = in.readByte() != 0;
        isDefault = in.readByte() != 0;
        deviceTopic = in.readString();
        hasWifi = in.readByte() != 0;
        extraJson = in.readString();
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


    /**
     * Used for a device that already has a topic: isNewDevice is false and deviceTopic is set.
     * deviceVersion and hardwareVersion stay null.
     */
    public static AddInfo createWithTopic(String sku, int type, int subType, String deviceName
            , String productSpecification, int version, String topic) {
        AddInfo addInfo = new AddInfo();
        addInfo.sku = sku;
        addInfo.type = type;
        addInfo.subType = subType;
        addInfo.deviceName = deviceName;
        addInfo.productSpecification = productSpecification;
        addInfo.version = version;
        addInfo.isNewDevice = false;
        addInfo.deviceTopic = topic;
        return addInfo;
    }

    /**
     * Marks the device as new and leaves deviceTopic null. The defaults still apply: isDefault and
     * hasWifi are true and extraJson is "{}".
     */
    public static AddInfo createWithoutTopic(String sku, int type, int subType, String deviceName
            , String productSpecification, int version) {
        AddInfo addInfo = new AddInfo();
        addInfo.sku = sku;
        addInfo.type = type;
        addInfo.subType = subType;
        addInfo.deviceName = deviceName;
        addInfo.productSpecification = productSpecification;
        addInfo.version = version;
        addInfo.isNewDevice = true;
        return addInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each boolean is written as a byte, 1 for true and 0 for false, matching the != 0 test on
     * read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sku);
        dest.writeInt(type);
        dest.writeInt(subType);
        dest.writeString(deviceName);
        dest.writeString(productSpecification);
        dest.writeInt(version);
        dest.writeString(deviceVersion);
        dest.writeString(hardwareVersion);
        dest.writeByte((byte) (isNewDevice ? 1 : 0));
        dest.writeByte((byte) (isDefault ? 1 : 0));
        dest.writeString(deviceTopic);
        dest.writeByte((byte) (hasWifi ? 1 : 0));
        dest.writeString(extraJson);
    }
}
