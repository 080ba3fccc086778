/*
 * Adds the values this screen renders to the base light model: brightness, timer settings, and red
 * and blue channel values.
 */
package com.solritor.lightbelt.adjust.plant;

import com.solritor.lightbelt.adjust.fuc.BaseLightInfo;
import com.solritor.lightbelt.adjust.fuc.timer.TimerInfo;

public class H7017LightInfo extends BaseLightInfo {

    public int brightness;
    public TimerInfo timerInfo;
    public  int redValue;
    public int blueValue;

    public H7017LightInfo(String identifier) {
        super(identifier);
    }
}
