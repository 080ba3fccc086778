/*
 * Passes each message's what code to owner.handleLoadMessage; owner must be set before any message
 * arrives.
 */
package com.lanronia.ui.component;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

// 将消息转交给 HeaderUIV2 处理
class HeaderUIV2Handler extends Handler {
    HeaderUIV2 owner;

    @Override
    public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
        owner.handleLoadMessage(msg.what);
    }
}
