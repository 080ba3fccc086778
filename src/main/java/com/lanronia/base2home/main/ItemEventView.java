/*
 * ItemView that subscribes itself to the default EventBus once its views are set up and
 * unsubscribes on destroy. The isRegistered checks keep repeated calls from registering twice,
 * which EventBus would reject. A subclass needs at least one @Subscribe method for register to
 * succeed.
 */
package com.lanronia.base2home.main;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;

public abstract class ItemEventView<T extends AbsMainModel> extends ItemView<T>{
    public ItemEventView(Context context) {
        super(context);
    }

    @Override
    public void destroy(boolean isChangeScene) {
        super.destroy(isChangeScene);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}
