/*
 * Holds one user's measuring inputs, which buildUser fills and getBleUser converts for the
 * measuring code; it is passed between components as a Parcelable. Shape and goal default to none
 * and go through the parcel. getBleUser hands on only id, height, gender, birthday, athlete type
 * and clothes weight.
 */
package com.yolanda.health.qnblesdk.out;

import android.os.Parcel;
import android.os.Parcelable;

import com.dravanex.scale.model.BleUser;
import com.yolanda.health.qnblesdk.constant.UserGoal;
import com.yolanda.health.qnblesdk.constant.UserShape;

import java.util.Date;

/** A person the scale measures, as QNBleApi.buildUser checked it: gender is "male" or "female". */
public class QNUser implements Parcelable {
    private String userId;
    private int height;
    private String gender;
    private Date birthDay;
    private int athleteType;
    private UserShape userShape = UserShape.SHAPE_NONE;
    private UserGoal userGoal = UserGoal.GOAL_NONE;
    private double clothesWeight;

    /**
     * Package-private, so only code in this package can create an empty user to fill with
     * buildUser.
     */
    QNUser() {
    }

    /**
     * Overwrites every field, shape and goal included, and returns this so that creating and
     * filling chain in one expression.
     */
    QNUser buildUser(String userId, int height, String gender, Date birthDay, int athleteType, UserShape userShape, UserGoal userGoal, double clothesWeight) {
        this.userId = userId;
        this.height = height;
        this.gender = gender;
        this.birthDay = birthDay;
        this.athleteType = athleteType;
        this.userShape = userShape;
        this.userGoal = userGoal;
        this.clothesWeight = clothesWeight;
        return this;
    }

    /** The measuring code's form of the user, or null when the gender is neither "male" nor "female". */
    public BleUser getBleUser(QNUser user) {
        // Reads the passed user, not this one. The gender test is case-sensitive, so "Male" also
        // gives null.
        if (user == null || user.gender == null) {
            return null;
        }
        int bleGender;
        if (user.gender.equals("male")) {
            bleGender = BleUser.GENDER_MALE;
        } else if (user.gender.equals("female")) {
            bleGender = BleUser.GENDER_FEMALE;
        } else {
            return null;
        }
        return new BleUser(user.userId, user.height, bleGender, user.birthDay, user.athleteType, user.clothesWeight);
    }

    public String getUserId() {
        return userId;
    }

    public int getHeight() {
        return height;
    }

    public String getGender() {
        return gender;
    }

    public Date getBirthDay() {
        return birthDay;
    }

    public int getAthleteType() {
        return athleteType;
    }

    public UserShape getUserShape() {
        return userShape;
    }

    public UserGoal getUserGoal() {
        return userGoal;
    }

    public double getClothesWeight() {
        return clothesWeight;
    }

    @Override
    public String toString() {
        return "QNUser{userId=" + userId + ", height=" + height + ", gender=" + gender + ", birthDay=" + birthDay
                + ", athleteType=" + athleteType + ", clothesWeight=" + clothesWeight + "}";
    }

    @Override
    public int describeContents() {
        // Returns 0 because the user holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeInt(height);
        dest.writeString(gender);
        // A missing birthday is written as -1 and read back as null. The field order here must
        // match the parcel constructor exactly.
        dest.writeLong(birthDay == null ? -1 : birthDay.getTime());
        dest.writeInt(athleteType);
        // Enums are written as ordinals and read back through values(), so reordering UserShape or
        // UserGoal would change what an existing parcel decodes to.
        dest.writeInt(userShape.ordinal());
        dest.writeInt(userGoal.ordinal());
        dest.writeDouble(clothesWeight);
    }

    protected QNUser(Parcel in) {
        userId = in.readString();
        height = in.readInt();
        gender = in.readString();
        long time = in.readLong();
        birthDay = time == -1 ? null : new Date(time);
        athleteType = in.readInt();
        userShape = UserShape.values()[in.readInt()];
        userGoal = UserGoal.values()[in.readInt()];
        clothesWeight = in.readDouble();
    }

    /**
     * Android needs this static CREATOR field to rebuild a QNUser from a parcel and to make typed
     * arrays of it.
     */
    public static final Creator<QNUser> CREATOR = new Creator<QNUser>() {
        @Override
        public QNUser createFromParcel(Parcel in) {
            return new QNUser(in);
        }

        @Override
        public QNUser[] newArray(int size) {
            return new QNUser[size];
        }
    };
}
