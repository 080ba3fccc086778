/*
 * V1 writer for a DIY template payload given as-is; success and failure are reported through
 * EventDiyTemplate4NewScenes, and the result event carries the template id, index and name.
 */
package com.lanronia.base2light.ble.controller;

/**
 * Diy 模板，只写入
 */
public abstract class AbsMultipleControllerV14DiyTemplate extends AbsMultipleControllerV1 {
    protected byte[] payload;
    protected int templateId;
    protected int templateIndex;

    /**
     * payload is sent unchanged; the ids only label the result event.
     */
    public AbsMultipleControllerV14DiyTemplate(int templateId, int index, byte[] payload) {
        this.templateId = templateId;
        this.templateIndex = index;
        this.payload = payload;
    }

    @Override
    protected void onResultFailed() {
        // The failure path posts only the command, protocol and name, with no template ids.
        EventDiyTemplate4NewScenes.postWrite(getCommandType(), getProType(), name);
    }

    @Override
    protected byte[] getWriteBytes() {
        return payload;
    }

    @Override
    public int getVersion() {
        return version;
    }

    @Override
    protected boolean onWriteResult(boolean result) {
        EventDiyTemplate4NewScenes.postNotify(result, getCommandType(), getProType(), templateId, templateIndex, name);
        return true;
    }

    public int getTemplateId() {
        return templateId;
    }
}
