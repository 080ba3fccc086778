// Stand-in for playerbase's OnTimerUpdateListener (video player library not served): a cover that wants the play position.
package com.kk.taurus.playerbase.player;

public interface OnTimerUpdateListener {
    void onTimerUpdate(int currentPosition, int duration, int bufferPercentage);
}
