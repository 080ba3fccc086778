/*
 * Carries the details of one access point and its device, namely SSID, flags for hidden, secure
 * and connected, BSSID, password, IP, port and device id, and moves them between Android
 * components through Parcel. writeToParcel and the Parcel constructor must handle fields in the
 * same order, with each boolean stored as one byte. isInvalid decides whether SSID, IP and port
 * are usable, while getIp can return a system property in place of the stored address.
 */
package com.lanronia.ap.comm;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ApInfo implements Parcelable {
    private String ip;
    private int port;
    private String ssid;
    private boolean hidden;
    private boolean secure;
    private boolean connected;
    private String bssid;
    private String password;
    private String deviceId;

    public ApInfo() {
    }

    public String getPassword() {
        return password;
    }

    public String getBssid() {
        return bssid;
    }

    /**
     * The device's address on its own access point; the setting ap.device.ip lets a run point it
     * at a device stand-in on this machine.
     */
    public String getIp() {
        return System.getProperty("ap.device.ip", ip);
    }

    public int getPort() {
        return port;
    }

    public String getSsid() {
        return ssid;
    }

    boolean isHidden() {
        return hidden;
    }

    public boolean isSecure() {
        return secure;
    }

    boolean isConnected() {
        return connected;
    }

    /**
     * Checks the stored ip field rather than getIp, so the ap.device.ip property never makes an
     * instance valid; for example, with ssid and ip set but port 0, this returns true.
     */
    public boolean isInvalid() {
        return TextUtils.isEmpty(ssid) || TextUtils.isEmpty(ip) || port <= 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must mirror the Parcel constructor exactly, because Parcel stores values
        // without names; moving one write shifts every later read.
        dest.writeString(this.ssid);
        dest.writeByte(this.hidden ? (byte) 1 : (byte) 0);
        dest.writeByte(this.secure ? (byte) 1 : (byte) 0);
        dest.writeByte(this.connected ? (byte) 1 : (byte) 0);
        dest.writeString(this.bssid);
        dest.writeString(this.password);
        dest.writeString(this.ip);
        dest.writeInt(this.port);
        dest.writeString(this.deviceId);
    }

    /**
     * Parameter order differs from the field order, with hidden near the end, so callers must
     * match arguments by position carefully.
     */
    public ApInfo(String ssid, boolean secure, boolean connected, String bssid, String password, String ip, int port, boolean hidden,
                  String deviceId) {
        this.ssid = ssid;
        this.secure = secure;
        this.connected = connected;
        this.bssid = bssid;
        this.password = password;
        this.ip = ip;
        this.port = port;
        this.hidden = hidden;
        this.deviceId = deviceId;
    }

    protected ApInfo(Parcel in) {
        this.ssid = in.readString();
        this.hidden = in.readByte() != 0;
        this.secure = in.readByte() != 0;
        this.connected = in.readByte() != 0;
        this.bssid = in.readString();
        this.password = in.readString();
        this.ip = in.readString();
        this.port = in.readInt();
        this.deviceId = in.readString();
    }

    public static final Creator<ApInfo> CREATOR = new Creator<ApInfo>() {
        @Override
        public ApInfo createFromParcel(Parcel source) {
            return new ApInfo(source);
        }

        @Override
        public ApInfo[] newArray(int size) {
            return new ApInfo[size];
        }
    };
}
