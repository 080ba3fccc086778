/*
 * Opens a target activity from a widget tap, choosing the route by app state. When an activity is
 * on top, the app is brought forward if it is in the background. The target is then started either
 * through the main activity or directly. With no activity, the target name and bundle are packed
 * into a new bundle, and the home activity is launched with it.
 */
package com.lanronia.widget.util;

import android.app.Activity;
import android.os.Bundle;

import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.push.PushUtil;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.App2ForegroundUtil;

public class JumpUtil {
    /**
     * 根据前后台跳转逻辑，跳 Class
     *
     * @param targetCls 跳转目标 Class
     * @param bundle    跳转附带的 bundle 参数
     * @param isMain    是否经由主页面启动目标页面
     */
    public static void jump(Class<?> targetCls, Bundle bundle, boolean isMain) {

        if (targetCls == null) {
            return;
        }
        Activity topActivity = BaseApplication.getBaseApplication().getTopActivity();
        if (topActivity != null) {
            if (BaseApplication.getBaseApplication().isInBackground()) {
                App2ForegroundUtil.toForeground();
            }
            if (isMain) {
                BaseApplication.getBaseApplication().startNewAc(Base2homeConfig.getConfig().getMainAcClass(), targetCls, bundle);
            } else {
                com.solritor.base2app.util.JumpUtil.jumpWithBundle(topActivity, targetCls, bundle);
            }
        } else {
            if (LogInfra.openLog()) {
                LogInfra.Log.i("LanroniaWidgetService", "跳转逻辑");
            }
            Bundle b = new Bundle();
            // The keys of this bundle carry the push flag, the nested caller bundle, the target
            // class name and the push token, all passed to the home activity.
            b.putBoolean("intent_push_to_ac", true);
            if (bundle != null) {
                b.putBundle("intent_push_bundle", bundle);
            }
            b.putString("intent_push_jump_ac", targetCls.getName());
            b.putString("intent_push_token", PushUtil.PUSH_TOKEN);
            // The application context is used here because no activity is available.
            com.solritor.base2app.util.JumpUtil.jumpActivityNewTask(BaseApplication.getContext(), Base2homeConfig.getConfig().getHomeAcClass(), b);
        }
    }
}
