package com.dravanex.scale.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dravanex.scale.config.ResistanceAdjust;
import com.dravanex.scale.config.ResistanceAdjustManager;

import java.util.Date;

/**
 * A reading with the person it belongs to. generate works out the body composition from the
 * weight, the 50 kHz resistance and the person's height, sex and age with published formulas:
 * BMI, fat-free mass by bioimpedance (0.485 * H^2/R + 0.338 * W + 5.32, men +4.0), body fat,
 * body water (73% of fat-free mass), bone (4.5% of it), muscle mass (the rest) and its share,
 * protein (muscle not water) and basal metabolism (Katch-McArdle). Without a resistance only
 * weight and BMI are filled.
 */
public class ScaleMeasuredBean implements Parcelable {
    private BleScaleData data;
    private BleUser user;

    public ScaleMeasuredBean() {
    }

    public BleScaleData getData() {
        return data;
    }

    public void setData(BleScaleData data) {
        this.data = data;
    }

    public BleUser getUser() {
        return user;
    }

    public void setUser(BleUser user) {
        this.user = user;
    }

    /** Fills the data's body composition and returns this bean; null without data, user or weight. */
    public ScaleMeasuredBean generate() {
        if (data == null || user == null || data.getWeight() <= 0 || user.getHeight() <= 0) {
            return null;
        }
        ResistanceAdjust adjust = ResistanceAdjustManager.getInstance().getAdjustAdapter();
        if (adjust != null) {
            adjust.adjustResistance(this);
        }
        double w = data.getWeight();
        double h = user.getHeight();
        data.setBmi(round1(w / (h / 100) / (h / 100)));
        Date at = data.getMeasureTime() == null ? new Date() : data.getMeasureTime();
        int age = user.getBirthday() == null ? 0 : user.getAge(at);
        data.setBodyAge(age);
        int r = data.getResistance50();
        if (r <= 0) {
            return this;
        }
        boolean male = user.getGender() == BleUser.GENDER_MALE;
        double lbm = 0.485 * h * h / r + 0.338 * w + 5.32 + (male ? 4.0 : 0);
        lbm = Math.max(0, Math.min(w, lbm));
        double water = lbm * 0.73;
        double bone = lbm * 0.045;
        double muscleMass = lbm - bone;
        data.setLbm(round1(lbm));
        data.setBodyfat(round1((w - lbm) / w * 100));
        data.setWater(round1(water / w * 100));
        data.setBone(round1(bone));
        data.setMuscleMass(round1(muscleMass));
        data.setMuscle(round1(muscleMass / w * 100));
        data.setProtein(round1((muscleMass - water) / w * 100));
        data.setBmr((int) Math.round(370 + 21.6 * lbm));
        return this;
    }

    private static double round1(double v) {
        return Math.round(v * 10) / 10.0;
    }

    @Override
    public String toString() {
        return "ScaleMeasuredBean{weight=" + (data == null ? 0 : data.getWeight()) + ", bodyfat=" + (data == null ? 0 : data.getBodyfat()) + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(data, flags);
        dest.writeParcelable(user, flags);
    }

    protected ScaleMeasuredBean(Parcel in) {
        data = in.readParcelable(BleScaleData.class.getClassLoader());
        user = in.readParcelable(BleUser.class.getClassLoader());
    }

    public static final Creator<ScaleMeasuredBean> CREATOR = new Creator<ScaleMeasuredBean>() {
        @Override
        public ScaleMeasuredBean createFromParcel(Parcel in) {
            return new ScaleMeasuredBean(in);
        }

        @Override
        public ScaleMeasuredBean[] newArray(int size) {
            return new ScaleMeasuredBean[size];
        }
    };
}
