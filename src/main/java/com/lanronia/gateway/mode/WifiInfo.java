package com.lanronia.gateway.mode;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The Wi-Fi name and password chosen for the gateway, handed from the Wi-Fi setup screen back to
 * the pairing screen.
 */
public class WifiInfo implements Parcelable {
    public final String ssid;
    public final String password;

    public WifiInfo(String ssid, String password) {
        this.ssid = ssid;
        this.password = password;
    }

    protected WifiInfo(Parcel in) {
        ssid = in.readString();
        password = in.readString();
    }

    public static final Creator<WifiInfo> CREATOR = new Creator<WifiInfo>() {
        @Override
        public WifiInfo createFromParcel(Parcel in) {
            return new WifiInfo(in);
        }

        @Override
        public WifiInfo[] newArray(int size) {
            return new WifiInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ssid);
        dest.writeString(password);
    }
}
