/*
 * Holds one shipping address as public fields and passes it between screens as a Parcelable.
 * copyAddress overwrites every field from another instance, and getAddressStrSet formats the
 * fields into three display lines. writeToParcel and the Parcel constructor must keep the same
 * field order so that a parceled address reads back unchanged.
 */
package com.lanronia.base2home.vip;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

@Keep
public class Address implements Parcelable {
    public long addressId;
    public String userName;
    public String email;
    public String street;
    public String floor;// 门牌号
    public String city;
    public String state;
    public String postcode;// 邮政编码
    public boolean isDef;
    public String phoneNumber;

    public void copyAddress(@NonNull Address other) {
        addressId = other.addressId;
        userName = other.userName;
        email = other.email;
        street = other.street;
        floor = other.floor;
        city = other.city;
        state = other.state;
        postcode = other.postcode;
        isDef = other.isDef;
        phoneNumber = other.phoneNumber;
    }

    /**
     * Returns exactly three lines: name and phone, then email, then street and floor followed by a
     * newline and city, state and postcode. Java string concatenation turns any null field into
     * the text null.
     */
    public String[] getAddressStrSet() {
        String info1 = userName + " " + phoneNumber;
        String info2 = email;
        String info3 = street + " " + floor + "\n" + city + " " + state + " " + postcode;
        return new String[]{info1, info2, info3};
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.addressId);
        dest.writeString(this.userName);
        dest.writeString(this.email);
        dest.writeString(this.street);
        dest.writeString(this.floor);
        dest.writeString(this.city);
        dest.writeString(this.state);
        dest.writeString(this.postcode);
        // isDef is sent as one byte, 1 for true and 0 for false. The reader treats any non-zero
        // byte as true.
        dest.writeByte(this.isDef ? (byte) 1 : (byte) 0);
        dest.writeString(this.phoneNumber);
    }

    public Address() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Reordering either side
     * shifts every later value and mixes up the fields.
     */
    protected Address(Parcel in) {
        this.addressId = in.readLong();
        this.userName = in.readString();
        this.email = in.readString();
        this.street = in.readString();
        this.floor = in.readString();
        this.city = in.readString();
        this.state = in.readString();
        this.postcode = in.readString();
        this.isDef = in.readByte() != 0;
        this.phoneNumber = in.readString();
    }

    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel source) {
            return new Address(source);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };
}
