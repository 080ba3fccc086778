/*
 * Carries a preset entry (index, target temperature, food type and level) as a controller event on
 * the default EventBus. request posts with no payload. reply posts with the reply flag true, and
 * notify posts with the set flag true. Both of those fill the same four fields. The base class's
 * last argument is the inverse of the set flag the constructor receives.
 */
package com.lanronia.bbqmulti.ble.event;

import com.lanronia.base2newth.AbsControllerEvent;
import com.lanronia.bbqmulti.type.PresetFoodType;

import org.greenrobot.eventbus.EventBus;

public class EventTempPresetFoodType extends AbsControllerEvent {
    protected EventTempPresetFoodType(boolean isReply, boolean isSet, byte type, byte subType) {
        super(isReply, isSet, type, subType, !isSet);
    }

    /**
     * Together with the next three fields, left at Java defaults (0, 0.0 and null) on events from
     * request.
     */
    public int presetIndex;
    public float temperature;
    public PresetFoodType foodType;
    public int presetLevel;

    public static void request(boolean isSet, byte type, byte subType) {
        EventBus.getDefault().post(new EventTempPresetFoodType(false, isSet, type, subType));
    }

    public static void reply(boolean isSet, byte type, byte subType, int presetIndex, float temperature, PresetFoodType foodType, int presetLevel) {
        EventTempPresetFoodType event = new EventTempPresetFoodType(true, isSet, type, subType);
        event.presetIndex = presetIndex;
        event.temperature = temperature;
        event.foodType = foodType;
        event.presetLevel = presetLevel;
        EventBus.getDefault().post(event);
    }

    public static void notify(boolean isSet, byte type, byte subType, int presetIndex, float temperature, PresetFoodType foodType, int presetLevel) {
        // Unlike reply, the caller's isSet fills the reply slot and the set flag is fixed to true,
        // so the base class's last argument is false.
        EventTempPresetFoodType event = new EventTempPresetFoodType(isSet, true, type, subType);
        event.presetIndex = presetIndex;
        event.temperature = temperature;
        event.foodType = foodType;
        event.presetLevel = presetLevel;
        EventBus.getDefault().post(event);
    }

}
