/*
 * Detects beats in a stream of audio buffers by comparing each buffer's mean absolute sample with
 * the two previous ones. Each call adds to a 100-entry amplitude history whose mean sets an
 * adaptive threshold, and a beat adds to a 10-entry history of buffers between beats that scales
 * that threshold. State carries over between calls, so one instance has to see the buffers of a
 * single stream in order.
 */
package com.solritor.lightbelt.adjust.submode.mic;

import android.util.Log;

import java.util.LinkedList;
import java.util.Queue;

public class RhythmMatcher {

    /**
     * The last three buffer averages, newest first; only the first two are used in beat detection.
     */
    int[] recentAmplitudes = new int[3];
    int threshold = 20;
    private Queue<Integer> amplitudeHistory;
    private Queue<Integer> highPointIntervalHistory;
    private int highPointInterval = 15;
    private int framesSinceBeat = 0;

    public RhythmMatcher() {
        amplitudeHistory = new LinkedList<>();
        highPointIntervalHistory = new LinkedList<>();
    }

    public RhythmData matchRhythm(short[] buffer, int bufferSize) {
        RhythmData rhythmData = new RhythmData();
        int avg = averageAmplitude(bufferSize, buffer);
        rhythmData.amplitude = avg;
        // A silent buffer returns early and changes no history or counter, so it neither counts
        // toward beat spacing nor lowers the mean.
        if (rhythmData.amplitude <= 0) {
            return rhythmData;
        }
        Log.i("RhythmMatcher","avg = "+avg);
        if (amplitudeHistory.size() >= 100) {
            amplitudeHistory.poll();
            amplitudeHistory.offer(avg);
        } else {
            // put average into amplitudeHistory
            amplitudeHistory.offer(avg);
        }

        rhythmData.intervalAvg = average(amplitudeHistory);
        Log.i("RhythmMatcher","timeAvg = "+rhythmData.intervalAvg);
        // Example: a mean of 2000 gives 400, which is under the 800 cap; with the starting spacing
        // of 15 it becomes 400 * 11 / 15 = 293, above the floor of 100. Short beat spacing raises
        // the threshold and long spacing lowers it.
        threshold = rhythmData.intervalAvg / 5;
        threshold = Math.min(threshold, 800);
        threshold = (int) (threshold * 11.0f / highPointInterval);
        threshold = Math.max(threshold, 100);
        // With more than 18 buffers since the last beat, the expected spacing grows by one on each
        // call and older spacings are discarded, which lowers the threshold until a beat is found.
        if (framesSinceBeat > 18) {
            highPointInterval++;
            highPointIntervalHistory.clear();
        }
        // A beat needs the average to exceed both previous averages by more than the threshold,
        // e.g. with threshold 293, previous averages 1500 and 1600 and a current 1900, the margins
        // 400 and 300 both pass.
        rhythmData.isHighPoint = (avg - recentAmplitudes[0] > threshold)
                && (avg - recentAmplitudes[1] > threshold);
        if (rhythmData.isHighPoint) {
            Log.i("RhythmMatcher","rhythm.timeAvg:" + rhythmData.intervalAvg +
                    "  pointTimeAvg:" + highPointInterval + "  threshold:" + threshold +
                    "  rhythm.highPoint:" + rhythmData.isHighPoint);
        }
        // Incremented before it is stored, so every stored spacing is at least 1 and
        // highPointInterval never reaches zero in the division above.
        framesSinceBeat++;
        if (rhythmData.isHighPoint) {
            if (highPointIntervalHistory.size() >= 10) {
                highPointIntervalHistory.poll();
                highPointIntervalHistory.offer(framesSinceBeat);
            } else {
                highPointIntervalHistory.offer(framesSinceBeat);
            }
            framesSinceBeat = 0;
            highPointInterval = average(highPointIntervalHistory);
        }

        recentAmplitudes[2] = recentAmplitudes[1];
        recentAmplitudes[1] = recentAmplitudes[0];
        recentAmplitudes[0] = avg;
        return rhythmData;
    }

    /**
     * Integer mean; both queues are offered a value just before each call, so neither is empty
     * here.
     */
    private int average(Queue<Integer> integerQueue) {
        int sum = 0;
        for (int i : integerQueue) {
            sum += i;
        }
        return sum / integerQueue.size();
    }

    /**
     * Mean of absolute sample values over the first len samples; 2205 samples of at most 32768
     * each stay within an int. The caller skips empty reads, so len is positive.
     */
    private int averageAmplitude(int len, short[] arr) {
        int totalA = 0;
        for (int i = 0; i < len; i++) {
            totalA += Math.abs(arr[i]);
        }
        return totalA / len;
    }
}
