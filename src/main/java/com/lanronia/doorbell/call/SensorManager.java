/*
 * Uses the proximity sensor to choose between speaker and earpiece. enable() and disable()
 * register and unregister the listener at most once each, and onSensorChanged updates speakerMode
 * and posts SensorChangeEvent only when the mode flips. release() disables the sensor and restores
 * speaker mode. Without a proximity sensor the enabled flag still toggles, but no readings arrive,
 * so speaker mode stays true.
 */
package com.lanronia.doorbell.call;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.lanronia.doorbell.device.event.SensorChangeEvent;
import com.solritor.base2app.BaseApplication;

/**
 * The proximity sensor while a voice plays: away from the ear the sound goes to the speaker
 * (speaker mode), held to the ear to the earpiece; each change posts SensorChangeEvent with the
 * speaker mode.
 */
public class SensorManager implements SensorEventListener {
    private final android.hardware.SensorManager manager;
    private final Sensor proximity;
    private boolean enabled;
    /**
     * Starts true, so audio goes to the speaker until a reading shows the phone is near the ear.
     */
    private boolean speakerMode = true;

    public SensorManager() {
        manager = (android.hardware.SensorManager) BaseApplication.getContext().getSystemService(Context.SENSOR_SERVICE);
        proximity = manager == null ? null : manager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
    }

    public void enable() {
        if (!enabled) {
            enabled = true;
            if (proximity != null) {
                manager.registerListener(this, proximity, android.hardware.SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    public void disable() {
        if (enabled) {
            enabled = false;
            if (proximity != null) {
                manager.unregisterListener(this);
            }
        }
    }

    public void release() {
        disable();
        // Reset without posting an event, so the next enable() starts again from speaker mode.
        speakerMode = true;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isSpeakerMode() {
        return speakerMode;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // A reading at the sensor's maximum range means nothing is near. For example, with a
        // maximum range of 5.0, a reading of 5.0 selects the speaker and 0.0 selects the earpiece.
        boolean speaker = event.values[0] >= proximity.getMaximumRange();
        if (speaker != speakerMode) {
            speakerMode = speaker;
            SensorChangeEvent.post(speaker);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
