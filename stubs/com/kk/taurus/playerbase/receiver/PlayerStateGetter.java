// Stand-in for playerbase's PlayerStateGetter (video player library not served): the player's state as covers read it.
package com.kk.taurus.playerbase.receiver;

public interface PlayerStateGetter {
    int getState();

    boolean isBuffering();
}
