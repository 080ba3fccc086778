/*
 * Result of one RhythmMatcherV2.analyze call, adding peak-interval average and level.
 */
package com.lanronia.base2light.light;

public class RhythmDataV2 {
    public int volume;
    public int timeAverage;
    public int pointTimeAverage;
    public boolean highPoint = false;
    public int level;
}
