/*
 * Result of one matchRhythm call: the buffer's average amplitude, the mean of recent averages held
 * in intervalAvg, and whether the buffer counts as a beat.
 */
package com.solritor.lightbelt.adjust.submode.mic;

public class RhythmData {
    public int amplitude;
    public int intervalAvg;
    public boolean isHighPoint = false;
}
