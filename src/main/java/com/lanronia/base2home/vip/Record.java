/*
 * Carries one exchange record between components through a Parcel, with its audit state nested as
 * another Parcelable. writeToParcel and the Parcel constructor must handle the fields in exactly
 * the same order, because a mismatch shifts every later read.
 */
package com.lanronia.base2home.vip;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class Record implements Parcelable {
    public long recordId;
    public String content;
    public String goodsUrl;
    public long createTime;
    public int points;

    public Audit audit;
    /**
     * No-argument constructor for building a record field by field.
     */
    public Record(){}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.recordId);
        dest.writeString(this.content);
        dest.writeString(this.goodsUrl);
        dest.writeLong(this.createTime);
        dest.writeInt(this.points);
        // audit may be null; writeParcelable and readParcelable carry a null through.
        dest.writeParcelable(this.audit,flags);
    }

    protected Record(Parcel in) {
        this.recordId = in.readLong();
        this.content = in.readString();
        this.goodsUrl = in.readString();
        this.createTime = in.readLong();
        this.points = in.readInt();
        // Audit's class loader is passed so the nested object's class can be resolved on read.
        this.audit=in.readParcelable(Audit.class.getClassLoader());
    }

    public static final Parcelable.Creator<Record> CREATOR = new Parcelable.Creator<Record>() {
        @Override
        public Record createFromParcel(Parcel source) {
            return new Record(source);
        }

        @Override
        public Record[] newArray(int size) {
            return new Record[size];
        }
    };
}
