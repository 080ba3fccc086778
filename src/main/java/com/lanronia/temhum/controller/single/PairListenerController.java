/*
 * Write-only request of type 15 with an empty payload; success and failure are posted as EventBus
 * events that carry no data.
 */
package com.lanronia.temhum.controller.single;

import com.lanronia.temhum.controller.event.EventPairListener;

import org.greenrobot.eventbus.EventBus;

// 配对状态监听
public class PairListenerController extends BaseSingleController{
    public PairListenerController() {
        super(true);
    }

    @Override
    protected void onSuccess() {
      EventBus.getDefault().post(new EventPairListener(true, isWrite(),getType()));
    }

    @Override
    protected void onFail() {
        EventPairListener.sendEventPairListener(isWrite(),getType());
    }

    @Override
    public byte getType() {
        return 15;
    }

    @Override
    public byte[] translateWrite() {
        return null;
    }

    /**
     * Never called in practice, because write controllers report needParse as false.
     */
    @Override
    public void parse(byte[] data) {

    }
}
