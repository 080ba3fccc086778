/*
 * Command result event carrying a multi-scene model and a save flag, both read through getters;
 * note that the constructor takes save before the model.
 */
package com.solritor.lightbelt.light.event;

import com.solritor.lightbelt.light.controller.multi.MultiSceneModel;

public class EventMultiScene extends CtrEvent {

    private MultiSceneModel multiSceneModel;

    private boolean save;

    public EventMultiScene(boolean result, boolean isWrite, boolean save, MultiSceneModel multiSceneModel) {
        super(result, isWrite);
        this.multiSceneModel = multiSceneModel;
        this.save = save;
    }

    public MultiSceneModel getMultiSceneModel() {
        return multiSceneModel;
    }

    public boolean getSave() {
        return save;
    }
}
