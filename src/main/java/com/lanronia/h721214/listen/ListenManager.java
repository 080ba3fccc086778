/*
 * Process-wide holder of at most one ListenClient, created once through the nested Builder class.
 * start builds and connects a fresh client from a SocketInfo after tearing down any previous one.
 * onDestroy tears down the current client before the base cleanup.
 */
package com.lanronia.h721214.listen;

import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.manager.BaseNetManager;

public class ListenManager extends BaseNetManager {
    private static final String TAG = ListenManager.class.getSimpleName();
    public static ListenManager instance = Builder.instance;
    private ListenClient client = null;

    private static class Builder {
        private static ListenManager instance = new ListenManager();
    }

    public boolean start(SocketInfo info) {
        // isVaild is true when any required field is empty or a port is not positive, so both null
        // and incomplete info are refused with false.
        if (null == info || info.isVaild()) {
            LogInfra.Log.w(TAG, "isValid");
            return false;
        }
        if (null != client) {
            client.onDestroy();
            client = null;
        }
        client = new ListenClient(info);
        client.connectClient();
        return true;
    }

    ListenClient getClient() {
        return client;
    }

    @Override
    public void onDestroy() {
        if (null != client) {
            client.onDestroy();
            client = null;
        }
        super.onDestroy();
    }
}
