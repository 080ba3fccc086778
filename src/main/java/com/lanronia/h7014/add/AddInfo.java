/*
 * Carries the choices made while adding a device so they can be passed between screens as a
 * Parcelable. The two factories differ in bleMode and in whether extraInfo is set. The parcel
 * constructor reads fields back in exactly the order writeToParcel writes them.
 */
package com.lanronia.h7014.add;

import android.os.Parcel;
import android.os.Parcelable;

public class AddInfo implements Parcelable {
    public String sku;
    public int deviceType;
    public int modelCode;
    public String deviceName;
    public String wifiName;
    public int connectType;

    /**
     * Neither factory sets deviceUuid or deviceTopic, so both stay null until assigned directly.
     */
    public String deviceUuid;
    public String deviceTopic;
    public boolean bleMode;
    /**
     * The defaults (true for wifiEnabled and autoConnect, an empty JSON object for extJson) hold
     * unless a caller changes them, and neither factory does.
     */
    public boolean wifiEnabled = true;
    public String extraInfo;
    public boolean autoConnect = true;
    public String extJson = "{}";

    public AddInfo() {
    }

    public static AddInfo createBleMode(String sku, int deviceType, int modelCode,String deviceName, String wifiName, int connectType) {
        AddInfo addInfo = new AddInfo();
        addInfo.sku = sku;
        addInfo.deviceType = deviceType;
        addInfo.modelCode = modelCode;
        addInfo.deviceName = deviceName;
        addInfo.wifiName = wifiName;
        addInfo.connectType = connectType;
        addInfo.bleMode = true;
        return addInfo;
    }

    /**
     * Reads must follow writeToParcel field for field. Changing one order without the other shifts
     * every later value.
     */
    protected AddInfo(Parcel in) {
        sku = in.readString();
        deviceType = in.readInt();
        modelCode = in.readInt();
        deviceName = in.readString();
        wifiName = in.readString();
        connectType = in.readInt();
        deviceUuid = in.readString();
        deviceTopic = in.readString();
        // Booleans travel as single bytes, and any non-zero byte reads back as true.
        bleMode = in.readByte() != 0;
        wifiEnabled = in.readByte() != 0;
        extraInfo = in.readString();
        autoConnect = in.readByte() != 0;
        extJson = in.readString();
    }

    public static AddInfo createApMode(String sku, int deviceType, int modelCode, String deviceName, String wifiName, int connectType,String extraInfo) {
        AddInfo addInfo = new AddInfo();
        addInfo.sku = sku;
        addInfo.deviceType = deviceType;
        addInfo.modelCode = modelCode;
        addInfo.deviceName = deviceName;
        addInfo.wifiName = wifiName;
        addInfo.connectType = connectType;
        addInfo.bleMode = false;
        addInfo.extraInfo=extraInfo;
        return addInfo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sku);
        dest.writeInt(deviceType);
        dest.writeInt(modelCode);
        dest.writeString(deviceName);
        dest.writeString(wifiName);
        dest.writeInt(connectType);
        dest.writeString(deviceUuid);
        dest.writeString(deviceTopic);
        dest.writeByte((byte) (bleMode ? 1 : 0));
        dest.writeByte((byte) (wifiEnabled ? 1 : 0));
        dest.writeString(extraInfo);
        dest.writeByte((byte) (autoConnect ? 1 : 0));
        dest.writeString(extJson);
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild an AddInfo from a parcel, for example
     * when ApCommAc calls getParcelableExtra.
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
