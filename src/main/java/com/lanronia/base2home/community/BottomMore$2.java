package com.lanronia.base2home.community;

import com.solritor.base2app.util.CaughtRunnable;

/**
 * Running this resets the footer to zero height with the loading hint.
 */
class BottomMore$2 extends CaughtRunnable {
    BottomMore bottomMore;
    @Override
    public void runSafe() {
        bottomMore.reset();
    }
}
