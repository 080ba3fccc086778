/*
 * Routes notify packets to parsers. init must run before any packet arrives, because the singleton
 * only receives EventNotifyResult events while it is registered. Only the pair type has a parser.
 */
package com.lanronia.temhum.controller.notify;

import com.lanronia.temhum.controller.BleConstants;
import com.lanronia.temhum.controller.event.EventNotifyResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Arrays;

/**
 * Receives the notify packets that BleManager posts (0xee, type, payload) and hands the payload to
 * the parser of that type.
 */
public class BleNotifyComm {

    /**
     * Created eagerly, so every caller shares this one registration.
     */
    private static final BleNotifyComm instance = new BleNotifyComm();

    public static BleNotifyComm getInstance() {
        return instance;
    }

    private BleNotifyComm() {
    }

    /**
     * Calling this again is harmless, because registration happens only once.
     */
    public void init() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Runs on the main thread, so the parsers and their events run there too.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventNotifyResult(EventNotifyResult event) {
        byte[] value = event.value;
        // A packet needs a marker byte, a type byte and at least one payload byte.
        if (value == null || value.length < 3) {
            return;
        }
        // A new PairNotify is made for each packet, so no state carries over between packets.
        AbsNotifyParse parse = value[1] == BleConstants.SINGLE_LISTENER_PAIR ? new PairNotify() : null;
        if (parse != null) {
            parse.onNotify(Arrays.copyOfRange(value, 2, value.length));
        }
    }
}
