/*
 * Posts the result of a video list load: whether it succeeded, whether data is exhausted, a type,
 * a scroll type, a position, a total and a limit.
 */
package com.lanronia.base2light.ac.club;

import androidx.annotation.NonNull;

import org.greenrobot.eventbus.EventBus;

public class EventScrollVideo {
    public boolean result;
    public boolean noMoreData;
    public String type;
    public int scrollType;
    public int limit;
    public int position;
    public int total;

    private EventScrollVideo(boolean result, boolean noMoreData, String type, int scrollType, int position, int total,int limit) {
        this.result = result;
        this.noMoreData = noMoreData;
        this.type = type;
        this.scrollType = scrollType;
        this.limit = limit;
        this.position = position;
        this.total = total;
    }

    /**
     * Arguments run position, total, then limit, which matches the private constructor but not the
     * order of the field declarations.
     */
    public static void post(boolean result, boolean noMoreData, String type, int scrollType,int position,int total,int limit) {
        EventBus.getDefault().post(new EventScrollVideo(result, noMoreData, type, scrollType, position, total,limit));
    }

    @NonNull
    @Override
    public String toString() {
        // The text includes result, noMoreData, type, scrollType and limit, and leaves out
        // position and total.
        return "EventScrollVideo{" +
                "result=" + result +
                ", noMoreData=" + noMoreData +
                ", type='" + type + '\'' +
                ", scrollType=" + scrollType +
                ", limit=" + limit +
                '}';
    }
}
