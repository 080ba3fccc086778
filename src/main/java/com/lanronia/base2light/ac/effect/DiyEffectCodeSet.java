/*
 * Carries two integer code arrays, plain and mixed effect codes, through an Android Parcel.
 */
package com.lanronia.base2light.ac.effect;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

@Keep
public class DiyEffectCodeSet implements Parcelable {
    /**
     * Null arguments become empty arrays, so an instance built here starts with two non-null
     * arrays.
     */
    public DiyEffectCodeSet(@Nullable int[] effectcodes, @Nullable int[] mixEffectcodes) {
        if (null == effectcodes) {
            effectcodes = new int[0];
        }

        if (null == mixEffectcodes) {
            mixEffectcodes = new int[0];
        }
        this.effectcodes = effectcodes;
        this.mixEffectCodes = mixEffectcodes;
    }

    public int[] effectcodes;
    public int[] mixEffectCodes;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matters: the Parcel constructor reads effectcodes first and mixEffectCodes second,
        // the same order written here.
        dest.writeIntArray(this.effectcodes);
        dest.writeIntArray(this.mixEffectCodes);
    }

    protected DiyEffectCodeSet(Parcel in) {
        // Unlike the public constructor, this path applies no null-to-empty substitution.
        this.effectcodes = in.createIntArray();
        this.mixEffectCodes = in.createIntArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances and arrays of them.
     */
    public static final Creator<DiyEffectCodeSet> CREATOR = new Creator<DiyEffectCodeSet>() {
        @Override
        public DiyEffectCodeSet createFromParcel(Parcel source) {
            return new DiyEffectCodeSet(source);
        }

        @Override
        public DiyEffectCodeSet[] newArray(int size) {
            return new DiyEffectCodeSet[size];
        }
    };
}
