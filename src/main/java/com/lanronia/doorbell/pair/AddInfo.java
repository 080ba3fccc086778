package com.lanronia.doorbell.pair;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The doorbell's pairing parameters, handed from screen to screen as a Parcelable under
 * "intent_ac_add_info": the sku, the Wi-Fi name and password length limits, the prefix of the
 * doorbell's access point, its address and port there, the device being paired again (null for a
 * new one), and what the Wi-Fi screen chose (the home Wi-Fi's name and password, the language of
 * the doorbell's prompts).
 */
public class AddInfo implements Parcelable {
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
    public String sku;
    public int nameMaxLength;
    public int passwordMaxLength;
    public String ssid;
    public String ip;
    public int port;
    public String device;
    public String wifiName;
    public String wifiPassword;
    public int language;

    public AddInfo() {
    }

    protected AddInfo(Parcel in) {
        sku = in.readString();
        nameMaxLength = in.readInt();
        passwordMaxLength = in.readInt();
        ssid = in.readString();
        ip = in.readString();
        port = in.readInt();
        device = in.readString();
        wifiName = in.readString();
        wifiPassword = in.readString();
        language = in.readInt();
    }

    public static AddInfo createQuick(String sku, int nameMaxLength, int passwordMaxLength, String ssid, String ip, int port) {
        AddInfo addInfo = new AddInfo();
        addInfo.sku = sku;
        addInfo.nameMaxLength = nameMaxLength;
        addInfo.passwordMaxLength = passwordMaxLength;
        addInfo.ssid = ssid;
        addInfo.ip = ip;
        addInfo.port = port;
        return addInfo;
    }

    /**
     * As createQuick, for the device that is paired again.
     */
    public static AddInfo createWithExtra(String sku, int nameMaxLength, int passwordMaxLength, String ssid, String ip, int port, String device) {
        AddInfo addInfo = createQuick(sku, nameMaxLength, passwordMaxLength, ssid, ip, port);
        addInfo.device = device;
        return addInfo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sku);
        dest.writeInt(nameMaxLength);
        dest.writeInt(passwordMaxLength);
        dest.writeString(ssid);
        dest.writeString(ip);
        dest.writeInt(port);
        dest.writeString(device);
        dest.writeString(wifiName);
        dest.writeString(wifiPassword);
        dest.writeInt(language);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
