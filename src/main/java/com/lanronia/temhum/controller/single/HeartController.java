/*
 * Heartbeat exchange as controller type 0: it sends no payload, reads none, and posts an
 * EventHeart on success or failure.
 */
package com.lanronia.temhum.controller.single;

import com.lanronia.temhum.controller.event.EventHeart;

import org.greenrobot.eventbus.EventBus;

public class HeartController extends BaseSingleController {


    public HeartController() {
        super(false);
    }

    @Override
    public byte getType() {
        return 0;
    }

    @Override
    protected void onSuccess() {
        EventBus.getDefault().post(new EventHeart(true, isWrite(), getType()));
    }

    @Override
    protected void onFail() {
        EventHeart.sendHeart(isWrite(), getType());
    }

    @Override
    public void parse(byte[] payloads) {
        // heartbeat reply carries no data
    }

    @Override
    public byte[] translateWrite() {
        // Returns null because there is no body; the only constructor builds this controller as a
        // read through super(false).
        return null;
    }
}
