/*
 * Effect driven by each update call with two ints R and G and a beat flag.
 */
package com.solritor.lightbelt.adjust.submode.mic.mode;

public interface IMicMode {
    void update(int R, int G, boolean isBeat);
}
