/*
 * A widget list entry that is either a device or a scene, chosen by the type string. For a scene
 * entry with a GroupModel set, the shown name and id come from that group. Otherwise both fall
 * back to the device-based values of WidgetModel. The turnOn flag holds the switch state that
 * WidgetDeviceListConfig flips and saves.
 */
package com.lanronia.widget.model;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.scenes.model.GroupModel;
import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class WidgetItemModel extends WidgetModel {
    public static final String TYPE_DEVICE = "device";
    public static final String TYPE_SCENE = "scene";

    private boolean turnOn;
    private GroupModel sceneInfo;
    private String type;

    @Override
    public String getItemName() {
        String name = super.getItemName();
        // A scene entry without sceneInfo, or an entry of any other type, returns the device name,
        // which is "" when no device is set.
        if (TYPE_SCENE.equals(type)) {
            if (sceneInfo != null) {
                return sceneInfo.name;
            }
        }
        return name;
    }

    public GroupModel getSceneInfo() {
        return sceneInfo;
    }

    public String getType() {
        return type;
    }

    @Override
    public String getWidgetItemId() {
        String id = super.getWidgetItemId();
        if (TYPE_SCENE.equals(type)) {
            if (sceneInfo != null) {
                return "" + sceneInfo.gId;
            }
        }
        return id;
    }

    public boolean isTurnOn() {
        return turnOn;
    }

    public void setSceneInfo(GroupModel sceneInfo) {
        this.sceneInfo = sceneInfo;
    }

    public void setTurnOn(boolean turnOn) {
        this.turnOn = turnOn;
    }

    public void setType(String type) {
        this.type = type;
    }

    public WidgetItemModel(AbsDevice deviceInfo, boolean turnOn, String type) {
        this.deviceInfo = deviceInfo;
        this.turnOn = turnOn;
        this.type = type;
    }

    /**
     * Leaves deviceInfo null, so name and id resolve only when type is TYPE_SCENE.
     */
    public WidgetItemModel(GroupModel sceneInfo, boolean turnOn, String type) {
        this.sceneInfo = sceneInfo;
        this.turnOn = turnOn;
        this.type = type;
    }

    public WidgetItemModel() {
    }
}
