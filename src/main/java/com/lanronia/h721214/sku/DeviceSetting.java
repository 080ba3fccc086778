package com.lanronia.h721214.sku;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanronia.base2light.light.AbsSetting;
import com.lanronia.h721214.setting.TemperatureUnitType;
import com.solritor.base2app.KeepNoProguard;

/**
 * Built from JSON in H721214Model, so field names act as the JSON keys.
 */
@KeepNoProguard
public class DeviceSetting extends AbsSetting implements Parcelable {

    /* 是否为华氏度*/
    private boolean fahOpen;
    /* 是否开启温度警告*/
    private boolean temWarnSwitch;
    /* 是否开启湿度警告*/
    private boolean humWarnSwitch;
    /* 是否开启移动侦测警告*/
    private boolean moveDetectSwitch;
    /* 是否开启哭声侦测警告*/
    private boolean cryDetectSwitch;
    /* 当前是否有移动事件*/
    private int moveState;
    private String callId;
    public String wifiMac;
    private String p2pAddress;
    private int p2pPort;
    private String topic;
    private String address;
    private String bleName;

    public DeviceSetting(String versionSoft, String versionHard, String deviceName, String deviceId, String sku, String extJson) {
        super(versionSoft, versionHard, deviceName, deviceId, sku, extJson);
    }


    public boolean isFahOpen() {
        return fahOpen;
    }

    public boolean isTemWarnSwitch() {
        return temWarnSwitch;
    }

    public boolean isHumWarnSwitch() {
        return humWarnSwitch;
    }

    public String getCallId() {
        return callId;
    }

    public int getMoveState() {
        return moveState;
    }

    public boolean isMoveDetectSwitch() {
        return moveDetectSwitch;
    }

    public boolean isCryDetectSwitch() {
        return cryDetectSwitch;
    }

    public String getP2pAddress() {
        return p2pAddress;
    }

    public int getP2pPort() {
        return p2pPort;
    }

    /**
     * Reads the field named address.
     */
    public String getBleAddress() {
        return address;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(topic);
        dest.writeString(address);
        dest.writeString(bleName);
        // Each boolean is one byte, 1 or 0, read back as != 0.
        dest.writeByte(this.fahOpen ? (byte) 1 : (byte) 0);
        dest.writeByte(this.temWarnSwitch ? (byte) 1 : (byte) 0);
        dest.writeByte(this.humWarnSwitch ? (byte) 1 : (byte) 0);
        dest.writeByte(this.moveDetectSwitch ? (byte) 1 : (byte) 0);
        dest.writeByte(this.cryDetectSwitch ? (byte) 1 : (byte) 0);
        dest.writeInt(this.moveState);
        dest.writeString(this.callId);
        dest.writeString(this.wifiMac);
        dest.writeString(this.p2pAddress);
        dest.writeInt(this.p2pPort);
        dest.writeString(getVersionSoft());
        dest.writeString(getVersionHard());
        dest.writeString(getDeviceName());
    }

    /**
     * Reads fields in the order writeToParcel wrote them.
     */
    protected DeviceSetting(Parcel in) {
        topic = in.readString();
        address = in.readString();
        bleName = in.readString();
        this.fahOpen = in.readByte() != 0;
        this.temWarnSwitch = in.readByte() != 0;
        this.humWarnSwitch = in.readByte() != 0;
        this.moveDetectSwitch = in.readByte() != 0;
        this.cryDetectSwitch = in.readByte() != 0;
        this.moveState = in.readInt();
        this.callId = in.readString();
        this.wifiMac = in.readString();
        this.p2pAddress = in.readString();
        this.p2pPort = in.readInt();
        setVersionSoft(in.readString());
        setVersionHard(in.readString());
        setDeviceName(in.readString());
    }

    public static final Creator<DeviceSetting> CREATOR = new Creator<DeviceSetting>() {
        @Override
        public DeviceSetting createFromParcel(Parcel source) {
            return new DeviceSetting(source);
        }

        @Override
        public DeviceSetting[] newArray(int size) {
            return new DeviceSetting[size];
        }
    };

    public String getBleName() {
        return bleName;
    }

    public TemperatureUnitType getTemperatureUnit() {
        // fahOpen true gives Fahrenheit, otherwise Celsius.
        return isFahOpen() ? TemperatureUnitType.Fahrenheit : TemperatureUnitType.Celsius;
    }

    public String getTopic() {
        return topic;
    }
}
