/*
 * Writes one scene to multiple devices under command MULTI_SCENE and reports outcomes as
 * EventMultiScenes. The payload is either built once in the constructor or passed in ready-made.
 * copyWithName reuses that payload and the same scene id.
 */
package com.lanronia.bulblightstringv1.ble;

import com.lanronia.base2light.ble.controller.AbsMultipleController;

public class MultipleScenesController extends AbsMultipleController {
    private int sceneId;
    private byte[] sceneData;

    public MultipleScenesController(MultiSceneModel model) {
        super(true);
        byte[] data=model.data;
        // Null and empty data both give length 0 and a 5-byte payload.
        int dataLen=0;
        if (data!=null&&data.length>0){
            dataLen=data.length;
        }
        // Layout: sceneId, subMode, a zero byte, speed, the data length, then the data, each field
        // cut to its low 8 bits. Example: sceneId 3, subMode 2, speed 50 and 4 data bytes give 03
        // 02 00 32 04 followed by those four bytes, 9 bytes in all.
        sceneData = new byte[5+dataLen];
        sceneData[0] = (byte) model.sceneId;
        sceneData[1] = (byte) model.subMode;
        sceneData[2] = 0x00;
        sceneData[3] = (byte) model.speed;
        sceneData[4] = (byte) dataLen;
        if (dataLen>0){
            System.arraycopy(data,0,sceneData,5,dataLen);
        }
        this.sceneId = model.sceneId;
    }

    public MultipleScenesController(int sceneId,byte[] sceneData) {
        super(true);
        this.sceneId = sceneId;
        this.sceneData=sceneData;
    }


    @Override
    public byte getCommandType() {
        return BleProtocol.MULTI_SCENE;
    }

    @Override
    public boolean parseValidBytes(byte[] bytes) {
        // Replies carry nothing to parse, so every reply is accepted.
        return true;
    }

    @Override
    protected void onResultFailed() {
        EventMultiScenes.postQuery(isWrite(),getCommandType(),getProType(),sceneId);
    }

    @Override
    protected byte[] getWriteBytes() {
        return sceneData;
    }

    @Override
    public AbsMultipleController copyWithName(String name) {
        // The copy shares the same byte array; it is not cloned.
        AbsMultipleController controller=new MultipleScenesController(this.sceneId,this.sceneData);
        controller.setName(name);
        return controller;
    }

    @Override
    protected boolean onWriteResult(boolean isSuccess) {
        // isSuccess becomes the event's hasData.
        EventMultiScenes.postWrite(isSuccess,getCommandType(),getProType(),this.sceneId);
        return true;
    }
}
