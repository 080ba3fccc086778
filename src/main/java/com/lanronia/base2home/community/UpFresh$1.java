package com.lanronia.base2home.community;

import com.solritor.base2app.util.CaughtRunnable;

/**
 * Running this resets the header to zero height with the loading hint.
 */
class UpFresh$1 extends CaughtRunnable {
    UpFresh upFresh;
    @Override
    public void runSafe() {
        upFresh.reset();
    }
}
