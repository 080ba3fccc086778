/*
 * Posts a brightness value on the default EventBus. The private constructor leaves
 * sendBrightnessEvent as the only way to create one.
 */
package com.solritor.lightbelt.adjust.fuc.brightness;

import com.solritor.base2app.KeepNoProguard;

import org.greenrobot.eventbus.EventBus;

@KeepNoProguard
public class BrightnessEvent
{
    private int brightness;
    private BrightnessEvent(int brightness){
        this.brightness = brightness;
    }
    public static void sendBrightnessEvent(int brightness){
        EventBus.getDefault().post(new BrightnessEvent(brightness));
    }

    public int getBrightness()
    {
        return brightness;
    }
}
