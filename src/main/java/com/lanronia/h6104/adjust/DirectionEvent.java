/*
 * EventBus message carrying one int, isChange. The private constructor means it can only be
 * created and posted through sendDirectionEvent.
 */
package com.lanronia.h6104.adjust;

import com.solritor.base2app.KeepNoProguard;

import org.greenrobot.eventbus.EventBus;

@KeepNoProguard
public class DirectionEvent {
    private int isChange;

    private DirectionEvent(int isChange) {
        this.isChange = isChange;
    }

    public static void sendDirectionEvent(int isChange) {
        EventBus.getDefault().post(new DirectionEvent(isChange));
    }

    public int getIsChange() {
        return isChange;
    }
}
