/*
 * Holds one user's profile and passes it between Android components as a Parcelable, writing and
 * reading ten fields in one fixed order. Height is kept in cm and weight in kg, per the field
 * comments; heightUnit and weightUnit only choose how the height and weight getters convert
 * through NumberUtil for display. Birthday is a month/day/year string that getBirthdaySet parses,
 * and the other birthday getters build on it. isUserInfoOk checks the fields a profile must have.
 */
package com.lanronia.base2home.user;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.lanronia.base2home.R;
import com.lanronia.base2home.util.NumberUtil;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.base2home.util.TimeFormatM;
import com.solritor.base2app.util.ResUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * 用户信息
 */
@Keep
public class UserInfo implements Parcelable {
    /**
     * gender defaults to gender_woman, so an unset value makes isMan false.
     */
    public static final int gender_man = 1;
    public static final int gender_woman = 0;

    /**
     * weightUnit and heightUnit default to 0, which means lbs and inches until changed; these
     * codes differ from UserConfig's, where lbs is 2.
     */
    public static final int weight_unit_kg = 1;
    public static final int weight_unit_lbs = 0;

    public static final int height_unit_cm = 1;
    public static final int height_unit_inch = 0;

    public static final int main_user = 1;
    public static final int normal_user = 0;
    /**
     * Parcelable needs this CREATOR to rebuild instances, one at a time or as arrays.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
    /**
     * Stays -1 until an id is set, as RequestNewUser.toUserInfo does.
     */
    public int userId = -1;
    /**
     * 用户头像
     */
    public String avatarUrl;

    /**
     * 用户性别
     */
    public int gender = gender_woman;
    public String nickName;

    /*** 身高单位:cm*/
    public float height;
    /*** 体重，单位kg*/
    public float weight;
    /**
     * 体重单位
     */
    public int weightUnit;
    public int heightUnit;
    public int main = normal_user;
    public String birthday;

    public UserInfo() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side alone
     * misreads every later field.
     */
    protected UserInfo(Parcel in) {
        userId = in.readInt();
        avatarUrl = in.readString();
        gender = in.readInt();
        nickName = in.readString();
        height = in.readFloat();
        weight = in.readFloat();
        weightUnit = in.readInt();
        heightUnit = in.readInt();
        birthday = in.readString();
        main = in.readInt();
    }

    public void changeHeightUnit(boolean isCm) {
        this.heightUnit = isCm ? height_unit_cm : height_unit_inch;
    }

    public void changeMainUser() {
        // Toggles between main and normal; any value other than main_user becomes main_user.
        main = isMainUser() ? normal_user : main_user;
    }

    public void changeWeightUnit(boolean isKg) {
        this.weightUnit = isKg ? weight_unit_kg : weight_unit_lbs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Takes only the profile values; userId, weightUnit and heightUnit keep their current values.
     */
    public void copy(@NonNull UserInfo genInfo) {
        this.avatarUrl = genInfo.avatarUrl;
        this.gender = genInfo.gender;
        this.nickName = genInfo.nickName;
        this.height = genInfo.height;
        this.weight = genInfo.weight;
        this.birthday = genInfo.birthday;
        this.main = genInfo.main;
    }

    public void genderChange(boolean isMan) {
        this.gender = isMan ? gender_man : gender_woman;
    }

    public Date getBirthdayDate() {
        int[] birthdaySet = getBirthdaySet();
        if (birthdaySet == null) {
            return null;
        }
        // Calendar months are zero-based, hence the -1; e.g. {1990, 3, 15} sets 15 March 1990.
        // Time of day stays at the current time, since only year, month and day are set.
        Calendar instance = Calendar.getInstance();
        instance.set(birthdaySet[0], birthdaySet[1] - 1, birthdaySet[2]);
        return instance.getTime();
    }

    public int[] getBirthdaySet() {
        if (TextUtils.isEmpty(birthday)) {
            return null;
        }
        // Expects month/day/year: "03/15/1990" gives {1990, 3, 15}. Any part count other than
        // three, or a part that is empty or not a number, such as "03//1990", yields null.
        String[] split = birthday.split("/");
        if (split.length != 3) {
            return null;
        }
        int[] params = new int[3];
        try {
            params[0] = Integer.parseInt(split[2]);//年
            params[1] = Integer.parseInt(split[0]);//月
            params[2] = Integer.parseInt(split[1]);//日

            return params;
        } catch (NumberFormatException numberFormatException) {
            numberFormatException.printStackTrace();
        }

        return null;
    }

    public String getBirthdayStr() {
        int[] params = getBirthdaySet();
        if (params == null) {
            return "";
        }
        // Returns an empty string when the birthday is missing or cannot be parsed.
        return TimeFormatM.getInstance().formatYearMonthDay(params[0], params[1], params[2]);
    }

    /**
     * Returns null when no height is set; in cm mode it splits with NumberUtil.splitTenths,
     * otherwise it converts with cmToFeetInches.
     */
    public int[] getHeightSet() {
        if (this.height <= 0) {
            return null;
        }
        if (isHeightUnitCm()) {
            return NumberUtil.splitTenths(this.height);
        }
        return NumberUtil.cmToFeetInches(this.height);
    }

    public String getHeightStr() {
        if (this.height <= 0) {
            return "";
        }
        if (this.heightUnit == height_unit_cm) {
            // The cm value is truncated, not rounded: 172.8 prints as 172 followed by the cm unit
            // string.
            return (int) this.height + " " + ResUtil.getString(R.string.height_unit_cm);
        }

        int[] ints = NumberUtil.cmToFeetInches(this.height);
        // Prints feet, then inches marked with two apostrophes, e.g. {5, 8} gives 5'8'' and then
        // the inch unit string.
        return ints[0] + "'" + ints[1] + "'' " + ResUtil.getString(R.string.height_unit_inch);
    }

    /**
     * 返回拆分后的结果
     */
    public int[] getWeightSet() {
        if (this.weight <= 0) {
            return null;
        }
        if (isWeightUnitKg()) {
            return NumberUtil.splitIntFraction(this.weight);
        }
        return NumberUtil.splitIntFraction(NumberUtil.kgToLb(this.weight));
    }

    public String getWeightStr() {
        if (this.weight <= 0) {
            return "";
        }
        if (this.weightUnit == weight_unit_kg) {
            // The float prints as is: 70.5 gives "70.5" plus the kg unit string.
            return this.weight + " " + ResUtil.getString(R.string.weight_unit_kg);
        }

        String temp = String.valueOf(NumberUtil.kgToLb(this.weight));
        // Drops the last character of the converted value's string form, e.g. "155.43" becomes
        // "155.4".
        temp = temp.substring(0, temp.length() - 1);
        return temp + " " + ResUtil.getString(R.string.weight_unit_lb);
    }

    public boolean isHeightUnitCm() {
        return this.heightUnit == height_unit_cm;
    }

    public boolean isMainUser() {
        return main == main_user;
    }

    public boolean isMan() {
        return gender == gender_man;
    }

    public boolean isUserInfoOk(boolean firstLogin) {
        // Nickname and birthday must be non-blank after trimming, and height must be positive;
        // weight is checked only on first login.
        if (TextUtils.isEmpty(StrUtil.trimOrEmpty(this.nickName))) {
            return false;
        }
        if (TextUtils.isEmpty(StrUtil.trimOrEmpty(this.birthday))) {
            return false;
        }
        if (this.height <= 0) {
            return false;
        }
        // True when this is not the first login, or when weight is above zero.
        return !firstLogin || !(this.weight <= 0);
    }

    public boolean isWeightUnitKg() {
        return this.weightUnit == weight_unit_kg;
    }

    public void setBirthday(String birth) {
        this.birthday = birth;
    }

    public void toNormalUser() {
        this.main = normal_user;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor's read order exactly.
        dest.writeInt(userId);
        dest.writeString(avatarUrl);
        dest.writeInt(gender);
        dest.writeString(nickName);
        dest.writeFloat(height);
        dest.writeFloat(weight);
        dest.writeInt(weightUnit);
        dest.writeInt(heightUnit);
        dest.writeString(birthday);
        dest.writeInt(main);
    }
}
