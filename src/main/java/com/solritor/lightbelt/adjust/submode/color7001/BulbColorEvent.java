/*
 * Carries the 24 RGB byte triples read from the bulbs, and whether the read finished.
 */
package com.solritor.lightbelt.adjust.submode.color7001;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class BulbColorEvent {
    public byte[][] bulbColor = new byte[24][3];
    public boolean result = false;
}
