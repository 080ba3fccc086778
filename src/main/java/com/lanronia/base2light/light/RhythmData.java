/*
 * Result of one RhythmMatcher.analyze call: frame volume, running average, peak flag.
 */
package com.lanronia.base2light.light;

public class RhythmData {
    public int volume;
    public int timeAverage;
    public boolean highPoint = false;
}
