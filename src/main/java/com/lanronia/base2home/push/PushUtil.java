/*
 * Helpers for push handling: random notification ids that avoid recent repeats, and a jump to a
 * target screen that works whether or not an activity is showing. When no activity exists, the
 * target is packed into extras for the home activity together with PUSH_TOKEN, rather than started
 * directly.
 */
package com.lanronia.base2home.push;

import android.app.Activity;
import android.os.Bundle;

import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.push.UtilPush;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.util.App2ForegroundUtil;
import com.solritor.base2app.util.JumpUtil;

import java.util.UUID;

public class PushUtil {
    /**
     * Sent with the push extras to the home activity, which opens the named screen only when it
     * matches, so other apps cannot use it to open internal screens.
     */
    public static final String PUSH_TOKEN = UUID.randomUUID().toString();

    /**
     * The id is in the range 0 to 9999. For example, a random value of 0.12345 gives 1234. Used
     * ids go into UtilPush.pushIds and a repeat draws again. Once the set holds more than 1000 ids
     * it is cleared, so older ids can come back.
     */
    public static int generateUniqueId() {
        int randomInt = (int) (Math.random() * 10000);
        if (UtilPush.pushIds.size() > 1000) {
            UtilPush.pushIds.clear();
        }
        if (UtilPush.pushIds.contains(randomInt)) {
            return generateUniqueId();
        } else {
            UtilPush.pushIds.add(randomInt);
            return randomInt;
        }
    }


    public static void jumpToPage(Class<?> pageClass, Bundle bundle, boolean finishOther) {
        if (pageClass == null) return;
        Activity topActivity = BaseApplication.getBaseApplication().getTopActivity();
        // A top activity exists, so the app is brought forward if it is backgrounded before
        // navigating from that activity.
        if (topActivity != null) {
            if (BaseApplication.getBaseApplication().isInBackground()) {
                App2ForegroundUtil.toForeground();
            }
            // With finishOther set, the other activities are finished and the configured main
            // activity is used as the base before pageClass is started with the bundle.
            if(finishOther){
                Class mainAcClass = Base2homeConfig.getConfig().getMainAcClass();
                BaseApplication.getBaseApplication()
                        .finishOtherAndStartNewAc(mainAcClass, pageClass, bundle);
            }else{
                JumpUtil.jumpWithBundle(topActivity, pageClass, bundle);
            }

        } else {
            // No activity exists, so the home activity is started in a new task. It receives a
            // flag, the optional caller bundle, the target class name and the token as extras.
            Bundle pushBundle = new Bundle();
            pushBundle.putBoolean("intent_push_to_ac", true);
            if (bundle != null)
                pushBundle.putBundle("intent_push_bundle", bundle);
            pushBundle.putString("intent_push_jump_ac", pageClass.getName());
            pushBundle.putString("intent_push_token", PUSH_TOKEN);
            Class mainAc = Base2homeConfig.getConfig().getHomeAcClass();
            JumpUtil.jumpActivityNewTask(BaseApplication.getContext(), mainAc, pushBundle);
        }

    }


}
