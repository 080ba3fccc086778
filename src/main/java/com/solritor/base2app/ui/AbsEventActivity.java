/*
 * Ties an activity's EventBus subscription to its lifecycle: it registers on the default bus right
 * after super.onCreate and unregisters just before super.onDestroy, so subscriber methods only get
 * events while the activity exists.
 */
package com.solritor.base2app.ui;

import android.os.Bundle;
import androidx.annotation.Nullable;

import org.greenrobot.eventbus.EventBus;

public abstract class AbsEventActivity extends AbsActivity {
    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEventBus();
    }

    @Override protected void onDestroy() {
        unRegisterEventBus();
        super.onDestroy();
    }

    /**
     * The isRegistered check lets a subclass call this again without EventBus rejecting a second
     * registration of the same object.
     */
    protected void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    protected void unRegisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
