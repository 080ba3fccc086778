/*
 * Handler that turns delayed timeout messages into calls on AbsIotManagerV2, chosen by the
 * message's what code.
 */
package com.lanronia.base2light.ac;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

/**
 * Dispatches the timeouts of {@link AbsIotManagerV2}: 100 check online, 101 read, 102 write.
 */
class IotMessageHandler extends Handler {
    /**
     * Must be set before the first message is handled, since the switch calls it without a null
     * check.
     */
    AbsIotManagerV2 manager;

    @Override
    public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
        // Read and write timeouts carry the command string in obj; any other code is ignored.
        switch (msg.what) {
            case 100:
                manager.onCheckOnlineTimeout();
                break;
            case 101:
                String cmd = (String) msg.obj;
                manager.onReadTimeout(cmd);
                break;
            case 102:
                cmd = (String) msg.obj;
                manager.handleWriteTimeout(cmd);
                break;
        }
    }
}
