package com.solritor.base2app.dialog;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A dialog that receives EventBus events from its creation (and each show) until it is hidden or
 * dismissed.
 */
public abstract class BaseEventDialog extends BaseDialog {

    /**
     * Posted to hide the event dialogs whose key is key (by default a dialog's key is its class
     * name).
     */
    public static class DialogHideEvent {
        public final String key;

        public DialogHideEvent(String key) {
            this.key = key;
        }

        public static void sendDialogHideEvent(String key) {
            EventBus.getDefault().post(new DialogHideEvent(key));
        }
    }

    protected String eventKey = getClass().getName();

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
            EventBus.getDefault().register(this);
        }
    }

    protected void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public BaseEventDialog setEventKey(String eventKey) {
        this.eventKey = eventKey;
        return this;
    }

    @Override
    protected String getDialogTag() {
        return eventKey;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDialogHideEvent(DialogHideEvent event) {
        if (event.key != null && event.key.equals(eventKey)) {
            hide();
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

    @Override
    protected void dialogOnDismiss() {
        // Also closed by the back key or a tap outside, without hide(); not when shown again since.
        if (!isShowing()) {
            unregisterEventBus();
        }
        super.dialogOnDismiss();
    }
}
