/*
 * Posts a chosen scene with an index on the default EventBus; the private constructor means
 * instances only come from post.
 */
package com.lanronia.base2light.ac.effect;

import com.lanronia.base2light.ble.scenes.CategoryV1;

import org.greenrobot.eventbus.EventBus;

public class EventScenesEffect {
    public CategoryV1.SceneV1 scene;
    public int index;

    private EventScenesEffect(CategoryV1.SceneV1 scene, int index) {
        this.scene = scene;
        this.index = index;
    }

    public static void post(CategoryV1.SceneV1 scene, int index) {
        EventBus.getDefault().post(new EventScenesEffect(scene, index));
    }
}
