/*
 * A Parcelable that pairs an effect code with a string resource id for its display name; an id of
 * -1 means it has no name, and getName then returns an empty string.
 */
package com.lanronia.base2light.ac.diy;

import android.os.Parcel;
import android.os.Parcelable;

import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.util.ResUtil;

@KeepNoProguard
public class SubEffect implements Parcelable {

    private int code;
    private int resId;

    public SubEffect(int code, int resId) {
        this.code = code;
        this.resId = resId;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        if (resId == -1) {
            return "";
        }
        return ResUtil.getString(resId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written code first, then resId, and the Parcel constructor must read them in that
     * same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.code);
        dest.writeInt(this.resId);
    }

    protected SubEffect(Parcel in) {
        this.code = in.readInt();
        this.resId = in.readInt();
    }

    /**
     * The Android framework uses this to rebuild single instances and arrays when they are read
     * back from a Parcel.
     */
    public static final Parcelable.Creator<SubEffect> CREATOR = new Parcelable.Creator<SubEffect>() {
        @Override
        public SubEffect createFromParcel(Parcel source) {
            return new SubEffect(source);
        }

        @Override
        public SubEffect[] newArray(int size) {
            return new SubEffect[size];
        }
    };
}
