/*
 * Returns 10·log10 of the mean squared sample; for example, every sample being 100 gives
 * 10·log10(10000) = 40 dB.
 */
package com.lanronia.audio_process.util;

public class AudioUtil {

    // 平均功率的分贝值
    public static double getPowerDb(short[] audio) {
        long sum = 0L;
        // 把采样的数据，累加起来求平均数
        for (short i : audio) {
            sum += (long) (i * i);
        }
        return 10 * Math.log10(sum / (double) audio.length);
    }


}
