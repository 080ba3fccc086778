/*
 * Reads or sends the brightness value as command 0x04 and posts each outcome as an
 * EventBrightness, with 0 on failure.
 */
package com.solritor.lightbelt.light.controller;

import com.solritor.lightbelt.ble.BleUtil;
import com.solritor.lightbelt.light.event.EventBrightness;

import org.greenrobot.eventbus.EventBus;

public class BrightnessController extends BaseSingleController {
    private int brightness;

    public BrightnessController() {
        super(false);
    }

    public BrightnessController(int brightness) {
        super(true);
        this.brightness = brightness;
    }

    @Override
    protected byte[] getPayload() {
        // The int is cast to one byte, so only its low 8 bits are sent; 300 goes out as 44.
        byte[] content = {(byte) brightness};
        return content;
    }

    @Override
    public void parseResponse(byte[] payload) {
        brightness = BleUtil.getUnsignedByte(payload[0]);
    }

    @Override
    protected void notifySuccess() {
        // The no-argument form reports the value parsed from the reply, while the int form reports
        // the value it was built with, since only non-query controllers parse replies.
        EventBus.getDefault().post(new EventBrightness(true, isQuery(), brightness));
    }

    @Override
    protected void notifyFailure() {
        EventBus.getDefault().post(new EventBrightness(false, isQuery(), 0));
    }

    @Override
    public byte getCommand() {
        return (byte) 0X4;
    }

}
