/*
 * Read-only holder of a state, a heart value and a remaining time, exposed through getters with no
 * setters.
 */
package com.lanronia.h5026.sku;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class DefendState {
    private int state;
    private int heart;
    private long remainTime;

    public int getHeart() {
        return heart;
    }

    public long getRemainTime() {
        return remainTime;
    }

    public int getState() {
        return state;
    }
}
