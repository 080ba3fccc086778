/*
 * Holds what is collected about one sensor while it is being added (identity, versions, alarm
 * ranges and calibration) and carries it between screens as a Parcelable. The Bluetooth
 * constructor seeds the address, advertised name, a default display name and default ranges.
 * Pairing code then overwrites fields as device replies arrive, and the parcel constructor
 * rebuilds an equal copy on the receiving screen.
 */
package com.lanronia.h5072.add;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

public class AddInfo implements Parcelable {

    public String sku;
    public String uuid;
    public String secretCode;
    public String deviceName;
    public String versionSoft;
    public String versionHard;
    public int humMin;
    public int humMax;
    public boolean humWarning;
    public int temMin;
    public int temMax;
    public boolean temWarning;
    public int humCali;
    public int temCali;
    public String bluetoothAddress;
    public String bleName;

    /**
     * bluetoothDevice must be non-null because its address and name are read at once. The warning
     * flags stay false and both calibrations stay 0 until device replies set them.
     */
    public AddInfo(String sku, BluetoothDevice bluetoothDevice) {
        this.sku = sku;
        this.bluetoothAddress = bluetoothDevice.getAddress();
        this.bleName = bluetoothDevice.getName();
        this.deviceName = "Bluetooth thermometer";
        // These ranges are only defaults; they stay in place whenever the matching warning reply
        // never arrives or carries no result.
        this.humMin = 0;
        this.humMax = 10000;
        this.temMin = -2000;
        this.temMax = 6000;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the parcel layout. The parcel constructor must read the same fields
        // with the same types in the same order, or every later value shifts into the wrong field.
        dest.writeString(this.sku);
        dest.writeString(this.uuid);
        dest.writeString(this.secretCode);
        dest.writeString(this.deviceName);
        dest.writeString(this.versionSoft);
        dest.writeString(this.versionHard);
        dest.writeInt(this.humMin);
        dest.writeInt(this.humMax);
        // Each boolean is written as a single byte, 1 or 0, because this code writes no boolean
        // type to the parcel.
        dest.writeByte(this.humWarning ? (byte) 1 : (byte) 0);
        dest.writeInt(this.temMin);
        dest.writeInt(this.temMax);
        dest.writeByte(this.temWarning ? (byte) 1 : (byte) 0);
        dest.writeInt(this.humCali);
        dest.writeInt(this.temCali);
        dest.writeString(this.bluetoothAddress);
        dest.writeString(this.bleName);
    }

    protected AddInfo(Parcel in) {
        this.sku = in.readString();
        this.uuid = in.readString();
        this.secretCode = in.readString();
        this.deviceName = in.readString();
        this.versionSoft = in.readString();
        this.versionHard = in.readString();
        this.humMin = in.readInt();
        this.humMax = in.readInt();
        // Any nonzero byte reads back as true, which matches the 1 written for true above.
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
            // Delegates to the protected parcel constructor, which keeps it the only way a
            // parceled copy is rebuilt.
            return new AddInfo(source);
        }

        @Override
        public AddInfo[] newArray(int size) {
            return new AddInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
