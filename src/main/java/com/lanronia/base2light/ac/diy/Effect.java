/*
 * Parcelable description of an effect: its code, a string resource id for its name, a mix flag and
 * its sub-effects. Two Effects are equal when their codes match, whatever their other fields hold.
 */
package com.lanronia.base2light.ac.diy;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.solritor.base2app.util.ResUtil;

@Keep
public class Effect implements Parcelable {
    private int code;
    private int resId;
    private boolean isMixEffect;
    private SubEffect[] subEffects;

    public Effect(int code, int resId, boolean isMixEffect, SubEffect[] subEffects) {
        this.code = code;
        this.resId = resId;
        this.isMixEffect = isMixEffect;
        this.subEffects = subEffects;
    }

    public int getCode() {
        return this.code;
    }


    /**
     * A resId of -1 means there is no label and gives an empty string; any other value is resolved
     * through ResUtil.
     */
    public String getName() {
        if (resId == -1) {
            return "";
        } else {
            return ResUtil.getString(resId);
        }
    }

    public SubEffect[] getSubEffects() {
        return this.subEffects;
    }

    public boolean isMixEffect() {
        return this.isMixEffect;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof Effect) {
            return ((Effect) obj).code == code;
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match the Parcel constructor exactly: code, resId, the mix flag as
     * one byte, then the sub-effect array.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.code);
        dest.writeInt(this.resId);
        dest.writeByte(this.isMixEffect ? (byte) 1 : (byte) 0);
        dest.writeTypedArray(this.subEffects, flags);
    }

    /**
     * Reads fields in write order; a null sub-effect array written by writeTypedArray comes back
     * as null.
     */
    protected Effect(Parcel in) {
        this.code = in.readInt();
        this.resId = in.readInt();
        this.isMixEffect = in.readByte() != 0;
        this.subEffects = in.createTypedArray(SubEffect.CREATOR);
    }

    public static final Creator<Effect> CREATOR = new Creator<Effect>() {
        @Override
        public Effect createFromParcel(Parcel source) {
            return new Effect(source);
        }

        @Override
        public Effect[] newArray(int size) {
            return new Effect[size];
        }
    };
}
