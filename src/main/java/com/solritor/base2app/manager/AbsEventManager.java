/*
 * Base for managers that subscribe themselves to the default EventBus when constructed. onDestroy
 * unsubscribes them and sets the flag that isDestroy reports.
 */
package com.solritor.base2app.manager;

import android.text.TextUtils;

import com.solritor.base2app.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public abstract class AbsEventManager {

    public AbsEventManager() {
        registerEventBus();
    }

    private boolean destroy = false;

    private void registerEventBus() {
        // The isRegistered guard skips registering a subscriber that is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unRegisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 判断Manager是否已被销毁
     */
    public boolean isDestroy() {
        return this.destroy;
    }

    public void onDestroy() {
        this.destroy = true;
        unRegisterEventBus();
    }

    /**
     * Null or empty messages are dropped silently.
     */
    protected void toast(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        ToastUtil.getInstance().toast(msg);
    }
}
