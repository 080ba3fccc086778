package com.lanronia.skipv1.adjust.history;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanronia.skipv1.db.RipRope;
import com.lanronia.skipv1.db.Skip;

import java.util.ArrayList;
import java.util.List;

/**
 * One skipping session as the screens, the upload request (its JSON body) and the detail screen
 * (as a Parcelable extra) carry it. skipType: 0 free, 1 timing, 2 count; time in ms; spendTime in s.
 */
public class SkipData implements Parcelable {
    public int skipId = -1;
    public long time;
    public int skipType;
    public int skipNum;
    public int spendTime;
    public float calories;
    public double caloriesRate;
    public int tripRope;
    public int averageFrequency;
    public int fastestFrequency;
    public int maxJumps;
    public List<SkipRipRope> ripRopes;

    public SkipData() {
    }

    /** Copies a stored session, its runs included. */
    public static SkipData make4Skip(Skip skip) {
        SkipData data = new SkipData();
        data.skipId = skip.skipId;
        data.time = skip.time;
        data.skipType = skip.skipType;
        data.skipNum = skip.skipNum;
        data.spendTime = skip.spendTime;
        data.calories = skip.calories;
        data.tripRope = skip.tripRope;
        data.averageFrequency = skip.averageFrequency;
        data.fastestFrequency = skip.fastestFrequency;
        data.maxJumps = skip.maxJumps;
        if (skip.ripRopes != null && !skip.ripRopes.isEmpty()) {
            data.ripRopes = new ArrayList<>();
            for (RipRope ripRope : skip.ripRopes) {
                SkipRipRope item = new SkipRipRope();
                item.num = ripRope.num;
                item.spendTime = ripRope.spendTime;
                data.ripRopes.add(item);
            }
        }
        return data;
    }

    protected SkipData(Parcel in) {
        skipId = in.readInt();
        time = in.readLong();
        skipType = in.readInt();
        skipNum = in.readInt();
        spendTime = in.readInt();
        calories = in.readFloat();
        caloriesRate = in.readDouble();
        tripRope = in.readInt();
        averageFrequency = in.readInt();
        fastestFrequency = in.readInt();
        maxJumps = in.readInt();
        ripRopes = in.createTypedArrayList(SkipRipRope.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(skipId);
        dest.writeLong(time);
        dest.writeInt(skipType);
        dest.writeInt(skipNum);
        dest.writeInt(spendTime);
        dest.writeFloat(calories);
        dest.writeDouble(caloriesRate);
        dest.writeInt(tripRope);
        dest.writeInt(averageFrequency);
        dest.writeInt(fastestFrequency);
        dest.writeInt(maxJumps);
        dest.writeTypedList(ripRopes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SkipData> CREATOR = new Creator<SkipData>() {
        @Override
        public SkipData createFromParcel(Parcel in) {
            return new SkipData(in);
        }

        @Override
        public SkipData[] newArray(int size) {
            return new SkipData[size];
        }
    };

    /** One run between two trips of the rope: skips and seconds. */
    public static class SkipRipRope implements Parcelable {
        public int num;
        public int spendTime;

        public SkipRipRope() {
        }

        protected SkipRipRope(Parcel in) {
            num = in.readInt();
            spendTime = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(num);
            dest.writeInt(spendTime);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<SkipRipRope> CREATOR = new Creator<SkipRipRope>() {
            @Override
            public SkipRipRope createFromParcel(Parcel in) {
                return new SkipRipRope(in);
            }

            @Override
            public SkipRipRope[] newArray(int size) {
                return new SkipRipRope[size];
            }
        };
    }
}
