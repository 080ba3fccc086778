/*
 * Carries the review outcome of one exchange record. It parcels the state, the review time and the
 * failure text in a fixed order, and the Parcel constructor reads them back in that order.
 */
package com.lanronia.base2home.vip;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class Audit implements Parcelable {
    public static final int state_ing = 0;// 审核中
    public static final int state_suc = 1;// 兑换成功
    public static final int state_fail = 2;// 兑换失败
    public static final int state_undo = 3; // 撤销
    /**
     * Holds one of the four state_ constants. A new Audit starts at 0, which equals state_ing.
     */
    public int state;
    // 兑换成功时间
    public long auditTime;
    // 失败描述
    public String failDes;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.state);
        dest.writeLong(this.auditTime);
        dest.writeString(this.failDes);
    }

    public Audit() {
    }

    /**
     * Reads in the same order writeToParcel writes: int, then long, then string.
     */
    protected Audit(Parcel in) {
        this.state = in.readInt();
        this.auditTime = in.readLong();
        this.failDes = in.readString();
    }

    public static final Creator<Audit> CREATOR = new Creator<Audit>() {
        @Override
        public Audit createFromParcel(Parcel source) {
            return new Audit(source);
        }

        @Override
        public Audit[] newArray(int size) {
            return new Audit[size];
        }
    };
}
