/*
 * Central dispatcher for push traffic, subscribed on the EventBus. It hands notification clicks
 * and incoming push data to registered IPush handlers in the order they were added. A click that
 * no handler consumes falls back to bringing the app forward or starting the home activity. Push
 * data goes only to the first handler that accepts it.
 */
package com.lanronia.base2home.push;

import com.lanronia.base2home.alarm.PriorityManager;
import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.push.PushData;
import com.lanronia.push.event.NotificationClickEvent;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.manager.AbsEventManager;
import com.solritor.base2app.util.App2ForegroundUtil;
import com.solritor.base2app.util.JumpUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class PushM extends AbsEventManager {
    private static final String TAG = "PushM";

    /**
     * Lazy singleton. The holder class is initialised on first access, so the instance is created
     * once and the JVM guards that creation.
     */
    public static PushM getInstance() {
        return PushM.Builder.instance;
    }

    private PushM() {

    }

    private static class Builder {
        private static PushM instance = new PushM();
    }


    /**
     * Handlers in registration order. There is no removal and no duplicate check, so adding a
     * handler twice makes it run twice.
     */
    private List<IPush> pushListeners = new ArrayList<>();


    public void addPushListener(IPush iPush) {
        pushListeners.add(iPush);
    }


    /**
     * 通知 点击事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotificationClickEvent(NotificationClickEvent event) {
        //当前有高优先级展示 暂时不跳转push
        if (!PriorityManager.instance.isHighPriority()) {
            // The first handler that returns true ends processing. Later handlers never see the
            // event, and the default jump below is skipped.
            for (IPush iPush : pushListeners) {
                if (iPush.checkConsumePush(event)) return;
            }
        } else {
            // While a high-priority display is active, no handler is asked. Control falls through
            // to the default handling below.
            LogInfra.Log.e(TAG, "isInHighPriority push can not jump");
        }


        //没有消费 默认 跳转到首页
        boolean hadAcCreated = BaseApplication.getBaseApplication().hadAcCreated();
        LogInfra.Log.i(TAG, "hadAcCreated = " + hadAcCreated);
        // An activity already exists, so the app is only brought to the foreground when it is in
        // the background. A foreground app is left as it is.
        if (hadAcCreated) {
            boolean inBackground = BaseApplication.getBaseApplication().isInBackground();
            LogInfra.Log.i(TAG, "inBackground = " + inBackground);
            if (inBackground) {
                App2ForegroundUtil.toForeground();
            }
        } else {
            // No activity has been created yet, so the configured home activity is started in a
            // new task with no extras.
            Class mainAc = Base2homeConfig.getConfig().getHomeAcClass();
            JumpUtil.jumpActivityNewTask(BaseApplication.getContext(), mainAc, null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onPushData(PushData pushData) {
        if (pushData == null) return;
        String sku = pushData.getSku();
        String messageType = pushData.getType();
        if (LogInfra.openLog())
            LogInfra.Log.i(TAG, "onPushData sku:" + sku + "----messageType:" + messageType);
        for (IPush iPush : pushListeners) {
            // Only the first handler whose check passes shows the data, and the break stops the
            // rest. If none match, the data is dropped silently.
            if (iPush.checkPushData(sku, pushData.goodsType, messageType)) {
                iPush.showPushData(pushData);
                break;
            }
        }
    }
}
