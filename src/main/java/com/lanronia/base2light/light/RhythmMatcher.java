/*
 * Detects beats in successive PCM frames by comparing each frame's mean absolute amplitude with
 * the two previous frames. A running average over the last 100 non-silent frames sets a threshold.
 * That threshold is scaled by the average gap, in frames, between recent peaks, and long stretches
 * without a peak slowly lower it. Queues and counters persist between calls, so one instance must
 * see frames in order.
 */
package com.lanronia.base2light.light;

import android.util.Log;

import java.util.LinkedList;
import java.util.Queue;

public class RhythmMatcher {
    int[] recentVolumes = new int[3];
    int threshold = 20;
    private int pointTimeAverage = 15;
    private Queue<Integer> volumeHistory = new LinkedList<>();
    private Queue<Integer> pointIntervals = new LinkedList<>();
    private int framesSinceHigh = 0;

    /**
     * Mean of the absolute sample values; numberRead must be positive. An int sum holds 2205
     * full-scale samples, about 72 million.
     */
    private int averageAbs(int numberRead, short[] buffer1) {
        int sum = 0;
        for (int i = 0; i < numberRead; i++) {
            sum += Math.abs(buffer1[i]);
        }
        return sum / numberRead;
    }

    private int averageOf(Queue<Integer> intervals) {
        int sum = 0;
        for (Integer integer : intervals) {
            sum += integer;
        }
        return sum / intervals.size();
    }

    public RhythmData analyze(short[] buffer, int numberRead) {
        RhythmData rhythm = new RhythmData();
        int volume = averageAbs(numberRead, buffer);
        rhythm.volume = volume;
        // Silent frames return at once and update no history.
        if (volume <= 0) {
            return rhythm;
        }
        Log.i("RhythmMatcher", "avg = " + volume);
        if (volumeHistory.size() >= 100) {
            volumeHistory.poll();
            volumeHistory.offer(volume);
        } else {
            volumeHistory.offer(volume);
        }
        rhythm.timeAverage = averageOf(volumeHistory);
        Log.i("RhythmMatcher", "timeAvg = " + rhythm.timeAverage);
        // Example: an average of 2000 gives 400, under the 800 cap; with pointTimeAverage 15 this
        // becomes 400*11/15 = 293, above the 100 floor.
        threshold = rhythm.timeAverage / 5;
        threshold = Math.min(threshold, 800);
        threshold = (int) (threshold * 11f / pointTimeAverage);
        threshold = Math.max(threshold, 100);
        // Beyond 18 frames without a peak, pointTimeAverage rises by one each frame and the
        // interval history is dropped, shrinking the 11/pointTimeAverage factor.
        if (framesSinceHigh > 18) {
            pointTimeAverage++;
            pointIntervals.clear();
        }
        // A peak must exceed both previous frames by the threshold.
        rhythm.highPoint = (volume - recentVolumes[0] > threshold && volume - recentVolumes[1] > threshold);

        if (rhythm.highPoint) {
            Log.i("RhythmMatcher", "rhythm.timeAvg:" + rhythm.timeAverage + "  pointTimeAvg:" + pointTimeAverage + "  threshold:" + threshold + "  rhythm.highPoint:" + true);
        }

        // Counted before storing, so each stored interval includes the peak frame; only the last
        // 10 intervals are kept.
        framesSinceHigh++;
        if (rhythm.highPoint) {
            if (pointIntervals.size() >= 10) {
                pointIntervals.poll();
                pointIntervals.offer(framesSinceHigh);
            } else {
                pointIntervals.offer(framesSinceHigh);
            }
            framesSinceHigh = 0;
            pointTimeAverage = averageOf(pointIntervals);
        }

        recentVolumes[2] = recentVolumes[1];
        recentVolumes[1] = recentVolumes[0];
        recentVolumes[0] = volume;
        return rhythm;
    }
}
