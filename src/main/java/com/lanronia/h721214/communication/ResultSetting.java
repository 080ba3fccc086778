/*
 * Holds device temperature, humidity and sensitivity settings that Gson reads from the short JSON
 * keys below, and lets them cross Android component boundaries as a Parcelable. The parcel
 * constructor reads the six ints in exactly the order writeToParcel writes them, so both must
 * change together. The two sensitivity getters repair out-of-range stored values in place rather
 * than only in the returned copy.
 */
package com.lanronia.h721214.communication;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class ResultSetting extends AbsResult implements Parcelable {
    /**
     * minimum temperature
     */
    @SerializedName("minT")
    private int minTem;
    /**
     * maximum temperature
     */
    @SerializedName("maxT")
    private int maxTem;
    /**
     * minimum humidity
     */
    @SerializedName("minH")
    private int minHum;
    /**
     * maximum humidity
     */
    @SerializedName("maxH")
    private int maxHum;

    /**
     * sensitivity level, valid range 0-2
     * out-of-range values fall back to 1
     */
    @SerializedName("stv")
    private int sensitivity;

    /**
     * motion sensitivity level, valid range 0-2
     * out-of-range values fall back to 1
     */
    @SerializedName("mstv")
    private int moveSensitivity;


    public int getMaxHum() {
        return maxHum;
    }

    public int getMaxTem() {
        return maxTem;
    }

    public int getMinHum() {
        return minHum;
    }

    public int getMinTem() {
        return minTem;
    }

    /**
     * Normalizes the field itself, so later reads and a later writeToParcel see the repaired
     * value; e.g. 3 or -1 becomes 1, while 0, 1 and 2 pass through unchanged.
     */
    public int getMoveSensitivity() {
        if (moveSensitivity > 2 || moveSensitivity < 0) {
            moveSensitivity = 1;
        }
        return moveSensitivity;
    }

    /**
     * Same repair as getMoveSensitivity: a stored value outside 0..2 is overwritten with 1 before
     * it is returned.
     */
    public int getSensitivity() {
        if (sensitivity > 2 || sensitivity < 0) {
            sensitivity = 1;
        }
        return sensitivity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(minTem);
        dest.writeInt(maxTem);
        dest.writeInt(minHum);
        dest.writeInt(maxHum);
        // Raw fields are written, so a sensitivity that was never read through its getter travels
        // unrepaired.
        dest.writeInt(sensitivity);
        dest.writeInt(moveSensitivity);
    }

    public ResultSetting() {
    }

    /**
     * Read order must mirror writeToParcel field for field; swapping two reads would silently
     * exchange their values.
     */
    private ResultSetting(Parcel in) {
        minTem = in.readInt();
        maxTem = in.readInt();
        minHum = in.readInt();
        maxHum = in.readInt();
        sensitivity = in.readInt();
        moveSensitivity = in.readInt();
    }

    public static final Creator<ResultSetting> CREATOR = new Creator<ResultSetting>() {
        @Override
        public ResultSetting createFromParcel(Parcel in) {
            return new ResultSetting(in);
        }

        @Override
        public ResultSetting[] newArray(int size) {
            return new ResultSetting[size];
        }
    };
}
