/*
 * Carries the state of one device-adding flow between screens as a Parcelable. It is built by
 * createManual or createAuto, put into an Intent under "intent_ac_add_info", and rebuilt through
 * CREATOR. writeToParcel and the Parcel constructor must handle the fields in the same order and
 * with the same types, or each later field is read from the wrong bytes.
 */
package com.lanronia.bulblightv1.add;

import android.os.Parcel;
import android.os.Parcelable;

public class AddInfo implements Parcelable {
    public int goodsType;
    public String sku;
    public int versionCode;
    public int pactType;
    public String device;
    public String deviceName;
    public int wifiType;
    public String topic;
    public String mac;
    public boolean fromScan;
    /**
     * Defaults to true, and neither factory changes it, so only code that sets it directly turns
     * AP support off.
     */
    public boolean supportAp = true;
    public String extra;
    public boolean hasWifi = true;
    /**
     * Defaults to an empty JSON object rather than null.
     */
    public String extJson = "{}";

    /**
     * Reads fields in exactly the order writeToParcel writes them. Each boolean comes back from
     * one byte, and any nonzero value means true.
     */
    protected AddInfo(Parcel in) {
        goodsType = in.readInt();
        sku = in.readString();
        versionCode = in.readInt();
        pactType = in.readInt();
        device = in.readString();
        deviceName = in.readString();
        wifiType = in.readInt();
        topic = in.readString();
        mac = in.readString();
        fromScan = in.readByte() != 0;
        supportAp = in.readByte() != 0;
        extra = in.readString();
        hasWifi = in.readByte() != 0;
        extJson = in.readString();
    }

    public AddInfo() {

    }

    /**
     * Builds an entry for a manually chosen device: fromScan is false and extra is kept, while
     * topic and mac stay null.
     */
    public static AddInfo createManual(int goodsType, String sku, int versionCode, int pactType, String bleDeviceID, String bleName,
                                       int wifiType, String extra) {
        AddInfo addInfo = new AddInfo();
        addInfo.goodsType = goodsType;
        addInfo.sku = sku;
        addInfo.versionCode = versionCode;
        addInfo.pactType = pactType;
        addInfo.device = bleDeviceID;
        addInfo.deviceName = bleName;
        addInfo.wifiType = wifiType;
        addInfo.fromScan = false;
        addInfo.extra = extra;
        return addInfo;
    }

    /**
     * Works like createManual, but marks the device as found by scan and leaves extra null.
     */
    public static AddInfo createAuto(int goodsType, String sku, int versionCode, int pactType, String device, String deviceName,
                                     int wifiType) {
        AddInfo addInfo = new AddInfo();
        addInfo.goodsType = goodsType;
        addInfo.sku = sku;
        addInfo.versionCode = versionCode;
        addInfo.pactType = pactType;
        addInfo.device = device;
        addInfo.deviceName = deviceName;
        addInfo.wifiType = wifiType;
        addInfo.fromScan = true;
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
        dest.writeInt(versionCode);
        dest.writeInt(pactType);
        dest.writeString(device);
        dest.writeString(deviceName);
        dest.writeInt(wifiType);
        dest.writeString(topic);
        dest.writeString(mac);
        dest.writeByte((byte) (fromScan ? 1 : 0));
        dest.writeByte((byte) (supportAp ? 1 : 0));
        dest.writeString(extra);
        dest.writeByte((byte) (hasWifi ? 1 : 0));
        dest.writeString(extJson);
    }

    /**
     * Lets Android rebuild an AddInfo from a Parcel, which is what getParcelableExtra does on the
     * receiving screens.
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
