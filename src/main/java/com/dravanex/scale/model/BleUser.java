/*
 * Holds the profile of the person on the scale and carries it between Android components as a
 * Parcel. Either the constructor or the parcel constructor fills every field, and there are no
 * setters, so an instance keeps its values once built. getAge turns the birthday into whole years
 * at a given moment, and ScaleMeasuredBean.generate reads the height, gender and that age.
 * writeToParcel and the parcel constructor must keep the same field order, since a parcel carries
 * no field names.
 */
package com.dravanex.scale.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/** The person on the scale as the measuring code takes it: height (cm), sex (1 male, 0 female), birthday, athlete flag and clothes weight (kg). */
public class BleUser implements Parcelable {
    /**
     * generate compares the gender with this value only, so any gender other than 1 counts as
     * female there.
     */
    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 0;
    private String userId;
    private int height;
    private int gender;
    private Date birthday;
    private int athleteType;
    private double clothesWeight;

    public BleUser(String userId, int height, int gender, Date birthday, int athleteType, double clothesWeight) {
        this.userId = userId;
        this.height = height;
        this.gender = gender;
        this.birthday = birthday;
        this.athleteType = athleteType;
        this.clothesWeight = clothesWeight;
    }

    public String getUserId() {
        return userId;
    }

    public int getHeight() {
        return height;
    }

    public int getGender() {
        return gender;
    }

    public Date getBirthday() {
        return birthday;
    }

    public int getAthleteType() {
        return athleteType;
    }

    public double getClothesWeight() {
        return clothesWeight;
    }

    /** Whole years from the birthday to the given time. */
    public int getAge(Date at) {
        // Both calendars use the default time zone. A null birthday is not handled here; generate
        // only calls this when a birthday is set.
        java.util.Calendar b = java.util.Calendar.getInstance();
        b.setTime(birthday);
        java.util.Calendar n = java.util.Calendar.getInstance();
        n.setTime(at);
        int age = n.get(java.util.Calendar.YEAR) - b.get(java.util.Calendar.YEAR);
        // The age drops by one when the birthday has not yet come in the year of at. Born 15 June
        // 1990 and measured 10 June 2024: 2024 - 1990 = 34, the month is the same and day 10 < 15,
        // so the result is 33.
        if (n.get(java.util.Calendar.MONTH) < b.get(java.util.Calendar.MONTH)
                || (n.get(java.util.Calendar.MONTH) == b.get(java.util.Calendar.MONTH)
                && n.get(java.util.Calendar.DAY_OF_MONTH) < b.get(java.util.Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeInt(height);
        dest.writeInt(gender);
        // Long.MIN_VALUE marks a missing birthday, and the parcel constructor turns it back into
        // null.
        dest.writeLong(birthday == null ? Long.MIN_VALUE : birthday.getTime());
        dest.writeInt(athleteType);
        dest.writeDouble(clothesWeight);
    }

    protected BleUser(Parcel in) {
        userId = in.readString();
        height = in.readInt();
        gender = in.readInt();
        long birthdayTime = in.readLong();
        birthday = birthdayTime == Long.MIN_VALUE ? null : new Date(birthdayTime);
        athleteType = in.readInt();
        clothesWeight = in.readDouble();
    }

    public static final Creator<BleUser> CREATOR = new Creator<BleUser>() {
        @Override
        public BleUser createFromParcel(Parcel in) {
            return new BleUser(in);
        }

        @Override
        public BleUser[] newArray(int size) {
            return new BleUser[size];
        }
    };
}
