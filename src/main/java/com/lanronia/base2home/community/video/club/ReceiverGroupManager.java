/*
 * Lazily created singleton factory for receiver groups that hold the loading and error covers.
 * Each call builds new cover instances, and ListPlayer.switchCover adds the controller cover
 * afterwards.
 */
package com.lanronia.base2home.community.video.club;

import android.content.Context;

import com.kk.taurus.playerbase.receiver.GroupValue;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;

public class ReceiverGroupManager {
    private ReceiverGroupManager() {
    }


    private static ReceiverGroupManager instance;
    public static ReceiverGroupManager getInstance(){
        if (instance == null) {
            synchronized (ReceiverGroupManager.class) {
                if (instance == null) {
                    instance = new ReceiverGroupManager();
                }
            }
        }
        return instance;
    }

    public ReceiverGroup createDefaultGroup(Context context) {
        return createGroup(context, null);
    }



    public ReceiverGroup createGroup(Context context, GroupValue value) {
        // The given value object goes straight to ReceiverGroup, so callers can preset flags such
        // as KEY_LIST_PLAY; createDefaultGroup passes null.
        ReceiverGroup receiverGroup = new ReceiverGroup(value);
        receiverGroup.addReceiver(DataInter.ReceiverKey.KEY_LOADING_COVER, new LoadingCover(context));
        receiverGroup.addReceiver(DataInter.ReceiverKey.KEY_ERROR_COVER, new ErrorCover(context));
        return receiverGroup;
    }

}
