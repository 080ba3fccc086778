/*
 * Holds the effect codes and mix codes a device accepts, and answers whether a requested code
 * sequence is supported. The constructor copies the given lists into its own, skipping null or
 * empty ones, and the array getters return null instead of an empty array.
 */
package com.lanronia.base2light.ac.diy.v1;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

/**
 * 通过此类判定diy 特效是否可用
 **/
@Keep
public class EffectCodes implements Parcelable {
    private List<Integer> codeList = new ArrayList<>(); //特效码队列
    private List<Integer> mixCodeList = new ArrayList<>();//组合特效码队列

    public EffectCodes(List<Integer> codeList, List<Integer> mixCodeList) {
        if (codeList != null && !codeList.isEmpty()) {
            this.codeList.addAll(codeList);
        }

        if (mixCodeList != null && !mixCodeList.isEmpty()) {
            this.mixCodeList.addAll(mixCodeList);
        }
    }

    public int[] getCodeSet() {
        if (this.codeList.isEmpty()) {
            return null;
        }
        int[] codeSet = new int[this.codeList.size()];
        for (int i = 0; i < codeSet.length; i++) {
            codeSet[i] = this.codeList.get(i);
        }
        return codeSet;
    }

    public int[] getMixCodeSet() {
        if (this.mixCodeList.isEmpty()) {
            return null;
        }
        int[] mixCodeSet = new int[this.mixCodeList.size()];
        for (int i = 0; i < mixCodeSet.length; i++) {
            mixCodeSet[i] = this.mixCodeList.get(i);
        }
        return mixCodeSet;
    }

    /**
     * A single value must be in codeList; with more values, the first must be in codeList and
     * every later one in mixCodeList. Example with codeList [1,2] and mixCodeList [10,11]: {2} and
     * {2,10,11} pass, while {2,12}, {3,10}, null and empty fail.
     */
    public boolean supportDiyEffect(int addressAndBackValue[]) {
        if (addressAndBackValue == null || addressAndBackValue.length <= 0) {
            return false;
        }
        int codeValue = addressAndBackValue.length;
        if (codeValue == 1) {//单值
            return codeList.contains(addressAndBackValue[0]);
        }

        int code = addressAndBackValue[0];
        if (codeList.contains(code)) {
            for (int i = 1; i < codeValue; i++) {//后面的值看mixCode 里面存不存在
                if (!mixCodeList.contains(addressAndBackValue[i])) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written codeList then mixCodeList, the same order the Parcel constructor reads them.
        dest.writeList(this.codeList);
        dest.writeList(this.mixCodeList);
    }


    protected EffectCodes(Parcel in) {
        this.codeList = new ArrayList<>();
        in.readList(this.codeList, Integer.class.getClassLoader());
        this.mixCodeList = new ArrayList<>();
        in.readList(this.mixCodeList, Integer.class.getClassLoader());
    }

    public static final Creator<EffectCodes> CREATOR = new Creator<EffectCodes>() {
        @Override
        public EffectCodes createFromParcel(Parcel in) {
            return new EffectCodes(in);
        }

        @Override
        public EffectCodes[] newArray(int size) {
            return new EffectCodes[size];
        }
    };
}
