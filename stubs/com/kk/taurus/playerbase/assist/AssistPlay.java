// Stand-in for playerbase's AssistPlay (video player library not served): the player controls that an event handler applies a cover's request to.
package com.kk.taurus.playerbase.assist;

public interface AssistPlay {
    void pause();

    void resume();

    void seekTo(int msc);

    void replay();

    void retry();
}
