/*
 * Detects beats with the same frame-volume approach but different tuning. The running average uses
 * the newest 100 of up to 200 stored volumes, and the threshold shrinks as frames pass since the
 * last peak. A sensitivity-derived volume floor and a minimum gap gate each peak. A peak must beat
 * either the running average or one of the two previous frames. State persists across calls, so
 * frames must arrive in order.
 */
package com.lanronia.base2light.light;

import java.util.LinkedList;

public class RhythmMatcherV2 {
    int[] recentVolumes = new int[3];
    int threshold = 20;
    private int pointTimeAverage = 15;
    private LinkedList<Integer> volumeHistory = new LinkedList<>();
    private LinkedList<Integer> pointIntervals = new LinkedList<>();
    private int framesSinceHigh = 0;

    private int averageOf(LinkedList<Integer> intervals) {
        int sum = 0;
        for (Integer integer : intervals) {
            sum += integer;
        }
        return sum / intervals.size();
    }

    /**
     * Averages the elements from index start through end-1; end must be greater than start.
     */
    private int rangeAverage(LinkedList<Integer> intervals, int start, int end) {
        int sum = 0;
        for (int i = start; i < end; i++) {
            sum += intervals.get(i);
        }
        return sum / (end - start);
    }

    private int averageAbs(int numberRead, short[] buffer1) {
        int sum = 0;
        for (int i = 0; i < numberRead; i++) {
            sum += Math.abs(buffer1[i]);
        }
        return sum / numberRead;
    }

    public RhythmDataV2 analyze(short[] buffer, int numberRead, int sensitivity) {
        RhythmDataV2 rhythm = new RhythmDataV2();
        int volume = averageAbs(numberRead, buffer);
        rhythm.volume = volume;
        if (volume <= 0) {
            return rhythm;
        }
        if (volumeHistory.size() >= 200) {
            volumeHistory.poll();
        }
        volumeHistory.offer(volume);
        if (volumeHistory.size() > 100) {
            rhythm.timeAverage = rangeAverage(volumeHistory,
                    volumeHistory.size() - 100, volumeHistory.size());
        } else {
            rhythm.timeAverage = averageOf(volumeHistory);
        }
        // Incremented before the threshold, so it is at least 1 and the division below never
        // divides by zero.
        framesSinceHigh++;

        threshold = rhythm.timeAverage / 5;
        // Example: an average of 1000 gives 200; five frames after a peak this is 200*11/5 = 440,
        // after 22 frames 100, and after 44 or more it stays at the 50 floor.
        threshold = (int) (threshold * 11f / framesSinceHigh);
        threshold = Math.max(threshold, 50);
        // Sensitivity 100 gives 50, 50 gives 1050 and 0 gives 2050, so a higher sensitivity lets
        // quieter frames count.
        int level = 2050 - 2000 * sensitivity / 100;
        // Since the counter resets to 0 on a peak and includes the current frame, peaks are at
        // least five frames apart.
        if (framesSinceHigh > 4 && volume > level) {
            rhythm.highPoint = volume - rhythm.timeAverage > threshold;
            if (!rhythm.highPoint) {
                rhythm.highPoint = volume - recentVolumes[0] > threshold || volume - recentVolumes[1] > threshold;
            }
        }

        if (rhythm.highPoint) {
            // Keeps only the last three intervals.
            if (pointIntervals.size() >= 3) {
                pointIntervals.poll();
            }
            pointIntervals.offer(framesSinceHigh);
            rhythm.pointTimeAverage = averageOf(pointIntervals);
            pointTimeAverage = rhythm.pointTimeAverage;
            framesSinceHigh = 0;
        }

        recentVolumes[2] = recentVolumes[1];
        recentVolumes[1] = recentVolumes[0];
        recentVolumes[0] = volume;
        return rhythm;
    }
}
