/*
 * Row type that DbM stores per user and that is passed between screens as a Parcelable. It holds
 * the body measurements as floats, a time used for ordering and duplicate checks, and a recordId.
 * The recordId stays -1 until DbM.updateRecordIds assigns one.
 */
package com.lanronia.scalev1.db;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
@Keep
public class Scale implements Parcelable {
    @Id
    public long id;
    public float weight;
    public float bmi;
    public float bodyFatRate;
    public float muscleMass;
    public float subcutaneousFat;
    public float visceralFat;
    public float moistureRate;
    public float skeletalMuscleRate;
    public float leanBodyMass;
    public float boneMass;
    public float protein;
    public float bmr;
    public int bodyAge;
    public long time;
    /**
     * -1 is the unrecorded marker that DbM queries on, and isValid needs a value above 0.
     */
    public int recordId = -1;
    public int age;
    public int height;

    public Scale() {
    }

    /**
     * 校验数据是不是更新
     */
    public Scale checkScale(Scale scale) {
        // Keeps whichever instance has the later time. On a tie or a null argument this instance
        // wins; for example, times 100 and 100 return this.
        if (scale == null) {
            return this;
        }
        if (scale.time > this.time) {
            return scale;
        }
        return this;
    }

    /**
     * True when the value is 0 or below; for example, 0f and -1f both give true.
     */
    public boolean validInvalid(float value) {
        return value <= 0;
    }

    public boolean isValid() {
        // Needs both an assigned record id and a positive weight. A freshly built Scale fails
        // because recordId starts at -1.
        return recordId > 0 && weight > 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor exactly, because fields are read
        // back by position.
        dest.writeLong(this.id);
        dest.writeFloat(this.weight);
        dest.writeFloat(this.bmi);
        dest.writeFloat(this.bodyFatRate);
        dest.writeFloat(this.muscleMass);
        dest.writeFloat(this.subcutaneousFat);
        dest.writeFloat(this.visceralFat);
        dest.writeFloat(this.moistureRate);
        dest.writeFloat(this.skeletalMuscleRate);
        dest.writeFloat(this.leanBodyMass);
        dest.writeFloat(this.boneMass);
        dest.writeFloat(this.protein);
        dest.writeFloat(this.bmr);
        dest.writeInt(this.bodyAge);
        dest.writeLong(this.time);
        dest.writeInt(this.recordId);
        dest.writeInt(this.age);
        dest.writeInt(this.height);
    }

    /**
     * Reads the fields in the same order that writeToParcel wrote them.
     */
    protected Scale(Parcel in) {
        this.id = in.readLong();
        this.weight = in.readFloat();
        this.bmi = in.readFloat();
        this.bodyFatRate = in.readFloat();
        this.muscleMass = in.readFloat();
        this.subcutaneousFat = in.readFloat();
        this.visceralFat = in.readFloat();
        this.moistureRate = in.readFloat();
        this.skeletalMuscleRate = in.readFloat();
        this.leanBodyMass = in.readFloat();
        this.boneMass = in.readFloat();
        this.protein = in.readFloat();
        this.bmr = in.readFloat();
        this.bodyAge = in.readInt();
        this.time = in.readLong();
        this.recordId = in.readInt();
        this.age = in.readInt();
        this.height = in.readInt();
    }

    public static final Creator<Scale> CREATOR = new Creator<Scale>() {
        @Override
        public Scale createFromParcel(Parcel source) {
            return new Scale(source);
        }

        @Override
        public Scale[] newArray(int size) {
            return new Scale[size];
        }
    };
}
