/*
 * Carries what is learned about a device while it is being added: first from the scanned
 * BluetoothDevice, then from the connect dialog's BLE replies. It also moves between activities as
 * a Parcelable. The constructor fills in the sku, address, BLE name and default warning ranges;
 * the other fields stay null, zero or false until callers set them. writeToParcel and the Parcel
 * constructor must handle the fields in exactly the same order and with the same types.
 */
package com.lanronia.h5074.add;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

public class AddInfo implements Parcelable {
    public String sku;
    public String deviceUuid;
    public String secretCode;
    public String deviceName;
    public String versionSoft;
    public String versionHard;

    public int humMax;
    public int humMin;
    public boolean humWarning;

    public int temMax;
    public int temMin;
    public boolean temWarning;

    public int humCali;
    public int temCali;

    public String bluetoothAddress;
    public String bleName;

    public AddInfo(String sku, BluetoothDevice device) {
        this.sku = sku;
        this.bluetoothAddress = device.getAddress();
        this.bleName = device.getName();
        // These defaults carry into the bound device settings whenever no warning reply with data
        // arrives before binding.
        humMin = 0;
        humMax = 10000;
        temMin = -2000;
        temMax = 6000;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sku);
        dest.writeString(this.deviceUuid);
        dest.writeString(this.secretCode);
        dest.writeString(this.deviceName);
        dest.writeString(this.versionSoft);
        dest.writeString(this.versionHard);
        dest.writeInt(this.humMin);
        dest.writeInt(this.humMax);
        // Booleans are written as one byte, 1 or 0, and the reader treats any nonzero byte as
        // true.
        dest.writeByte(this.humWarning ? (byte) 1 : (byte) 0);
        dest.writeInt(this.temMin);
        dest.writeInt(this.temMax);
        dest.writeByte(this.temWarning ? (byte) 1 : (byte) 0);
        dest.writeInt(this.humCali);
        dest.writeInt(this.temCali);
        dest.writeString(this.bluetoothAddress);
        dest.writeString(this.bleName);
    }

    /**
     * Reads follow writeToParcel field for field. humMin comes before humMax here, unlike the
     * declaration order, and both sides must keep that order.
     */
    protected AddInfo(Parcel in) {
        this.sku = in.readString();
        this.deviceUuid = in.readString();
        this.secretCode = in.readString();
        this.deviceName = in.readString();
        this.versionSoft = in.readString();
        this.versionHard = in.readString();
        this.humMin = in.readInt();
        this.humMax = in.readInt();
        this.humWarning = in.readByte() != 0;
        this.temMin = in.readInt();
        this.temMax = in.readInt();
        this.temWarning = in.readByte() != 0;
        this.humCali = in.readInt();
        this.temCali = in.readInt();
        this.bluetoothAddress = in.readString();
        this.bleName = in.readString();
    }

    public static final Parcelable.Creator<AddInfo> CREATOR = new Parcelable.Creator<AddInfo>() {
        @Override
        public AddInfo createFromParcel(Parcel source) {
            return new AddInfo(source);
        }

        @Override
        public AddInfo[] newArray(int size) {
            return new AddInfo[size];
        }
    };
}
