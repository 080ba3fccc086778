/*
 * V1 writer for a scene payload given as-is; it reports through EventMultiNewScenes, with the
 * scene id on a result and only the name on failure.
 */
package com.lanronia.base2light.ble.controller;

/**
 * 写入新场景
 */
public abstract class AbsMultipleControllerV14Scenes extends AbsMultipleControllerV1 {
    protected byte[] payload;
    protected int sceneId;

    /**
     * name stays unset until setName is called, so events can carry null.
     */
    public AbsMultipleControllerV14Scenes(int sceneId, byte[] payload) {
        this.sceneId = sceneId;
        this.payload = payload;
    }

    @Override
    protected void onResultFailed() {
        EventMultiNewScenes.postRead(getCommandType(), getProType(), name);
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
        EventMultiNewScenes.postWrite(result, getCommandType(), getProType(), sceneId, name);
        return true;
    }

    public int getSceneId() {
        return sceneId;
    }
}
