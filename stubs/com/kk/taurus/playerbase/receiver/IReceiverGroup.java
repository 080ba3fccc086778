// Stand-in for playerbase's IReceiverGroup (video player library not served): the listener for the group values that covers share.
package com.kk.taurus.playerbase.receiver;

public interface IReceiverGroup {
    interface OnGroupValueUpdateListener {
        /** The keys this listener hears of. */
        String[] filterKeys();

        void onValueUpdate(String key, Object value);
    }
}
