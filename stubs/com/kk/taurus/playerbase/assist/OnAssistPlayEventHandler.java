// Stand-in for playerbase's OnAssistPlayEventHandler (video player library not served): applies the covers' requests to the player; an app overrides a request to veto it.
package com.kk.taurus.playerbase.assist;

import android.os.Bundle;

public class OnAssistPlayEventHandler {
    public void requestPause(AssistPlay assist, Bundle bundle) {
        assist.pause();
    }

    public void requestResume(AssistPlay assist, Bundle bundle) {
        assist.resume();
    }

    public void requestSeek(AssistPlay assist, Bundle bundle) {
        assist.seekTo(bundle == null ? 0 : bundle.getInt("int_data"));
    }

    public void requestRetry(AssistPlay assist, Bundle bundle) {
        assist.retry();
    }

    public void requestReplay(AssistPlay assist, Bundle bundle) {
        assist.replay();
    }
}
