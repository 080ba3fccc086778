/*
 * Reports a target temperature with its PresetFoodType and presetId on the default EventBus. The
 * three static factories fill the same fields and differ only in how they set the success and
 * write slots.
 */
package com.lanronia.pact_bbqv1.ble.event;

import com.lanronia.base2newth.AbsControllerEvent;
import com.lanronia.pact_bbqv1.type.PresetFoodType;

import org.greenrobot.eventbus.EventBus;

public class EventTempPresetFoodType extends AbsControllerEvent {
    public float temperature;
    public PresetFoodType foodType;


    public int presetId;

    /**
     * The last base flag is !write.
     */
    protected EventTempPresetFoodType(boolean success, boolean write, byte type, byte pro) {
        super(success, write, type, pro, !write);
    }

    /**
     * The caller's success fills the write slot with success forced false, and no food data is
     * set.
     */
    public static void post(boolean success, byte type, byte pro) {
        EventBus.getDefault().post(new EventTempPresetFoodType(false, success, type, pro));
    }

    /**
     * success is true and write comes from the caller, so a read, with write false, gives a last
     * flag of true.
     */
    public static void postWithValue(boolean write, byte type, byte pro, float temperature, PresetFoodType foodType, int presetId) {
        EventTempPresetFoodType event = new EventTempPresetFoodType(true, write, type, pro);
        event.temperature = temperature;
        event.foodType = foodType;
        event.presetId = presetId;
        EventBus.getDefault().post(event);
    }

    public static void postWithValueReply(boolean write, byte type, byte pro, float temperature, PresetFoodType foodType, int presetId) {
        // The caller's write is stored in the success slot and the write slot is true, so the last
        // flag is false.
        EventTempPresetFoodType event = new EventTempPresetFoodType(write, true, type, pro);
        event.temperature = temperature;
        event.foodType = foodType;
        event.presetId = presetId;
        EventBus.getDefault().post(event);
    }
}
