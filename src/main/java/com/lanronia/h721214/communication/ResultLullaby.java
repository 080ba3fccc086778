/*
 * Lullaby playback state decoded from a device reply, under short Gson keys: play flag, song id,
 * volume, remaining and configured delay, and loop mode. The getters clamp out-of-range volume and
 * loop values. currentTimeSub lets a caller count the delay down locally between replies.
 * Parceling writes and reads the six fields in one fixed order; the inherited code and result are
 * not written.
 */
package com.lanronia.h721214.communication;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class ResultLullaby extends AbsResult implements Parcelable {
    @SerializedName("pl")
    private int isPlay;
    @SerializedName("sId")
    private int songId;
    @SerializedName("vol")
    private int volume;
    @SerializedName("dly")
    private int currentDelayTime;
    @SerializedName("sdly")
    private int settingDelayTime;

    /**
     * Any loop value outside 0 to 2 reads as 0; for example -1 or 5 gives 0, and 2 stays 2.
     */
    public int getLoop() {
        return loop < 0 || loop > 2 ? 0 : loop;
    }

    @SerializedName("loop")
    private int loop;

    /**
     * Steps down by one and stops at 0; for example 2 becomes 1, then 0, then stays 0.
     */
    public void currentTimeSub() {
        if (currentDelayTime > 0) {
            --currentDelayTime;
        }
    }

    public int getCurrentDelayTime() {
        return currentDelayTime;
    }


    public int getSettingDelayTime() {
        return settingDelayTime;
    }

    public int getSongId() {
        return songId;
    }

    /**
     * Values outside 1 to 100 read as 1; for example 0 or 150 gives 1, and 40 stays 40.
     */
    public int getVolume() {
        return volume < 1 || volume > 100 ? 1 : volume;
    }

    /**
     * Only 1 means playing; 0, 2 or any other value does not.
     */
    public boolean isPlay() {
        return isPlay == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor's read order field for field, or the
     * values shift into the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.isPlay);
        dest.writeInt(this.songId);
        dest.writeInt(this.volume);
        dest.writeInt(this.currentDelayTime);
        dest.writeInt(this.settingDelayTime);
        dest.writeInt(this.loop);
    }

    /**
     * Declaring the Parcel constructor removes Java's implicit no-argument constructor, so this
     * one restores it for JSON decoding.
     */
    public ResultLullaby() {
    }

    private ResultLullaby(Parcel in) {
        this.isPlay = in.readInt();
        this.songId = in.readInt();
        this.volume = in.readInt();
        this.currentDelayTime = in.readInt();
        this.settingDelayTime = in.readInt();
        this.loop = in.readInt();
    }

    public static final Parcelable.Creator<ResultLullaby> CREATOR = new Parcelable.Creator<ResultLullaby>() {
        @Override
        public ResultLullaby createFromParcel(Parcel source) {
            return new ResultLullaby(source);
        }

        @Override
        public ResultLullaby[] newArray(int size) {
            return new ResultLullaby[size];
        }
    };
}
