/*
 * Carries the pairing parameters for one gateway through the pairing screens. Each activity stores
 * it as a Parcelable in its intent extras under the key "intent_ac_add_info". Two factories fill
 * the common fields: one turns AP mode off and sets a device name, the other turns AP mode on.
 * Every other field keeps its declared default unless it is set directly. The parcel constructor
 * reads fields in exactly the order writeToParcel writes them, so the two must always be changed
 * together.
 */
package com.lanronia.gateway.pair;

import android.os.Parcel;
import android.os.Parcelable;

public class AddInfo implements Parcelable {

    /**
     * Android uses this to rebuild an instance from a parcel and to allocate typed arrays of it.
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
    public String sku;
    public int rangeStart;
    public int rangeEnd;
    public String ssid;
    public String gatewayIp;
    public int port;
    public String bleAddress;
    public String bleName;
    public boolean useApMode;
    /**
     * These defaults apply only to objects made by the no-argument constructor, including both
     * factories; a parcel overwrites them with whatever was written.
     */
    public boolean bleEnabled = false;
    public String deviceName;
    public boolean checkWifi = true;
    public boolean checkDevice = true;
    public String extraJson = "{}";

    public AddInfo() {
    }

    /**
     * Reads fields in write order, so a changed order in either method shifts every later field.
     * Each boolean arrives as one byte, and any nonzero byte means true.
     */
    protected AddInfo(Parcel in) {
        sku = in.readString();
        rangeStart = in.readInt();
        rangeEnd = in.readInt();
        ssid = in.readString();
        gatewayIp = in.readString();
        port = in.readInt();
        bleAddress = in.readString();
        bleName = in.readString();
        useApMode = in.readByte() != 0;
        bleEnabled = in.readByte() != 0;
        deviceName = in.readString();
        checkWifi = in.readByte() != 0;
        checkDevice = in.readByte() != 0;
        extraJson = in.readString();
    }

    /**
     * Leaves useApMode false and leaves bleAddress and bleName null. deviceName is set only here,
     * not in createForSku.
     */
    public static AddInfo createLegacy(String sku, String deviceName, int rangeStart, int rangeEnd, String ssid, String gatewayIp, int port) {
        AddInfo addInfo = new AddInfo();
        addInfo.sku = sku;
        addInfo.deviceName = deviceName;
        addInfo.rangeStart = rangeStart;
        addInfo.rangeEnd = rangeEnd;
        addInfo.ssid = ssid;
        addInfo.gatewayIp = gatewayIp;
        addInfo.port = port;
        addInfo.useApMode = false;
        return addInfo;
    }

    /**
     * Used by the H5040 and H5041 sku items. It leaves deviceName null and sets useApMode to true.
     */
    public static AddInfo createForSku(String sku, int rangeStart, int rangeEnd, String ssid, String gatewayIp, int port) {
        AddInfo addInfo = new AddInfo();
        addInfo.sku = sku;
        addInfo.rangeStart = rangeStart;
        addInfo.rangeEnd = rangeEnd;
        addInfo.ssid = ssid;
        addInfo.gatewayIp = gatewayIp;
        addInfo.port = port;
        addInfo.useApMode = true;
        return addInfo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sku);
        dest.writeInt(rangeStart);
        dest.writeInt(rangeEnd);
        dest.writeString(ssid);
        dest.writeString(gatewayIp);
        dest.writeInt(port);
        dest.writeString(bleAddress);
        dest.writeString(bleName);
        // Booleans go out as 1 or 0, which the parcel constructor reads back by comparing against
        // zero.
        dest.writeByte((byte) (useApMode ? 1 : 0));
        dest.writeByte((byte) (bleEnabled ? 1 : 0));
        dest.writeString(deviceName);
        dest.writeByte((byte) (checkWifi ? 1 : 0));
        dest.writeByte((byte) (checkDevice ? 1 : 0));
        dest.writeString(extraJson);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
