/*
 * Groups two event types posted on the default EventBus: one carries a list of scene categories,
 * the other a scene name with an index. Each posting helper builds a new event and posts it, so
 * subscribers registered for that exact class receive it.
 */
package com.lanronia.base2light.ac.effect;

import com.lanronia.base2light.ble.scenes.CategoryV1;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EffectEvent {
    /**
     * Private so the outer class only serves as a holder for the nested event types.
     */
    private EffectEvent() {
    }

    public static class EventCategory implements Serializable {

        private List<CategoryV1> categoryV1s;

        public EventCategory(List<CategoryV1> categoryV1s) {
            this.categoryV1s = categoryV1s;
        }

        public static void sendEventCategory(List<CategoryV1> categoryV1s) {
            EventBus.getDefault().post(new EventCategory(categoryV1s));
        }

        public List<CategoryV1> getCategoryV1s() {
            return categoryV1s;
        }
    }

    public static class EventEditScenes {
        public String name;
        public int index;

        private EventEditScenes(String name, int index) {
            this.name = name;
            this.index = index;
        }

        public static void post(String name, int index) {
            EventBus.getDefault().post(new EventEditScenes(name, index));
        }
    }
}
