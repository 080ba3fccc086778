/*
 * Reads or sets a pair of red and blue values, sent as a two-byte payload, and posts EventRedBlue
 * with the outcome. The constructor that takes the values passes true to the base class; the
 * no-argument one, documented as a query, passes false and leaves both values at zero. A failure
 * event always carries zeros.
 */
package com.solritor.lightbelt.light.controller.plant;

import com.solritor.lightbelt.ble.BleUtil;
import com.solritor.lightbelt.light.controller.BaseSingleController;
import com.solritor.lightbelt.light.event.EventRedBlue;

import org.greenrobot.eventbus.EventBus;

public class RedBlueController extends BaseSingleController {
    private int red;
    private int blue;

    /**
     * 查询
     */
    public RedBlueController(){
        super(false);
    }

    /**
     * 设置
     * @param red red
     * @param blue blue
     */
    public RedBlueController(int red,int blue){
        super(true);
        this.red = red;
        this.blue = blue;
    }

    @Override
    protected byte[] getPayload() {
        // Red comes first and blue second, each cast to a byte, so 200 is sent as 0xC8.
        return new byte[]{(byte)red,(byte)blue};
    }

    @Override
    public void parseResponse(byte[] response) {
        // The fields are replaced from the response only when isQuery() is false. Otherwise the
        // event reports the values the instance already holds.
        if(!isQuery()){
            red = BleUtil.toUnsignedInt(response[0]);
            blue = BleUtil.toUnsignedInt(response[1]);
        }
    }

    @Override
    protected void notifySuccess() {
        EventBus.getDefault().post(new EventRedBlue(true,isQuery(),red,blue));
    }

    @Override
    protected void notifyFailure() {
        EventBus.getDefault().post(new EventRedBlue(false,isQuery(),0,0));
    }

    @Override
    public byte getCommand() {
        return 13;
    }
}
