/*
 * Pair of codes identifying a broadcast protocol, compared field by field in matches and carried
 * across Parcels as two ints. writeToParcel and the Parcel constructor must keep the same order,
 * typeCode then subCode.
 */
package com.lanronia.base2home.pact;

import android.os.Parcel;
import android.os.Parcelable;

public class Protocol implements Parcelable {
    public int typeCode;
    public int subCode;


    /**
     * Package-private. Outside the package, instances come from GoodsType.createProtocol or
     * CREATOR.
     */
    Protocol(int typeCode, int subCode) {
        this.typeCode = typeCode;
        this.subCode = subCode;
    }

    /**
     * True only when both codes are equal, e.g. (5, 3) matches a Protocol built from {1, 5, 3}.
     */
    public boolean matches(int typeCode, int subCode) {
        return this.typeCode == typeCode && this.subCode == subCode;
    }

    public static final Creator<Protocol> CREATOR = new Creator<Protocol>() {
        @Override
        public Protocol createFromParcel(Parcel in) {
            return new Protocol(in);
        }

        @Override
        public Protocol[] newArray(int size) {
            return new Protocol[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(typeCode);
        dest.writeInt(subCode);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them.
     */
    protected Protocol(Parcel in) {
        typeCode = in.readInt();
        subCode = in.readInt();
    }
}
