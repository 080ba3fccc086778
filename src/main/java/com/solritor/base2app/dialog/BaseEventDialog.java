package com.solritor.base2app.dialog;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * A dialog that receives EventBus events from its creation (and each show) until it is hidden.
 */
public abstract class BaseEventDialog extends BaseDialog {

    protected BaseEventDialog(Context context) {
        this(context, 0);
    }

    protected BaseEventDialog(Context context, int style) {
        super(context, style);
        if (context != null) {
            registerEventBus();
        }
    }

    protected void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            try {
                EventBus.getDefault().register(this);
            } catch (EventBusException e) {
                // A dialog without @Subscribe methods gets no events.
            }
        }
    }

    protected void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void show() {
        registerEventBus();
        super.show();
    }

    @Override
    public void hide() {
        unregisterEventBus();
        super.hide();
    }
}
