/*
 * Carries what the add flow knows about a scanned device between Android components as a
 * Parcelable. That covers its identity, protocol codes, hardware and software versions, and
 * network details. @Keep stops code shrinking from removing or renaming the class and its fields.
 */
package com.lanronia.pact_tvlightv4.add;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class AddInfoV1 implements Parcelable {
    public String sku;
    public int goodsType;
    public String bleName;
    public String bleAddress;
    public String deviceName;
    public String device;
    public int pactType;
    public int pactCode;
    public String versionHard;
    public String versionSoft;
    public String wifiSoftVersion;
    public String wifiHardVersion;
    public String wifiMac;
    public String topic;
    /**
     * Starts at -1 until it is assigned. It survives parceling because it is written and read as
     * the last value.
     */
    public int cameraPos = -1;

    /**
     * The write order here is the wire format. The Parcel constructor reads in exactly this
     * sequence, so a new field must be added at the same position in both places. Otherwise every
     * later value would land in the wrong field, or a read would mismatch int and string.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(sku);
        parcel.writeInt(goodsType);
        parcel.writeString(bleName);
        parcel.writeString(bleAddress);
        parcel.writeString(deviceName);
        parcel.writeInt(pactType);
        parcel.writeInt(pactCode);
        // versionSoft comes before versionHard here and in the reader, which is the reverse of
        // their declaration order.
        parcel.writeString(versionSoft);
        parcel.writeString(versionHard);
        parcel.writeString(device);
        parcel.writeString(wifiSoftVersion);
        parcel.writeString(wifiHardVersion);
        parcel.writeString(wifiMac);
        parcel.writeString(topic);
        parcel.writeInt(cameraPos);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<AddInfoV1> CREATOR = new Creator<AddInfoV1>() {
        @Override
        public AddInfoV1 createFromParcel(Parcel parcel) {
            return new AddInfoV1(parcel);
        }

        @Override
        public AddInfoV1[] newArray(int i) {
            return new AddInfoV1[i];
        }
    };

    public AddInfoV1() {
    }

    /**
     * Reads values back in the same order writeToParcel wrote them, and assigns them one for one
     * to the same fields.
     */
    protected AddInfoV1(Parcel parcel) {
        sku = parcel.readString();
        goodsType = parcel.readInt();
        bleName = parcel.readString();
        bleAddress = parcel.readString();
        deviceName = parcel.readString();
        pactType = parcel.readInt();
        pactCode = parcel.readInt();
        versionSoft = parcel.readString();
        versionHard = parcel.readString();
        device = parcel.readString();
        wifiSoftVersion = parcel.readString();
        wifiHardVersion = parcel.readString();
        wifiMac = parcel.readString();
        topic = parcel.readString();
        cameraPos = parcel.readInt();
    }
}
