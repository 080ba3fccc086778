/*
 * A singleton that keeps the home-screen widgets in step by telling each widget's grid to reload
 * and by toggling the loading spinner. updateWidgets(true, delay) shows the spinner and schedules
 * refreshRunnable, which hides it after the delay. An EventWidgetOpResult arriving first on the
 * event bus hides it at once. The handler, AppWidgetManager, component name and bus registration
 * are set up together in initWidgetManager and dropped together in release, and the entry points
 * run setup again when they are gone.
 */
package com.lanronia.widget.view;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;

import com.lanronia.widget.R;
import com.lanronia.widget.manager.EventWidgetOpResult;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.JsonUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WidgetSwitchDataOp {
    private ComponentName widgetComponent;
    private AppWidgetManager appWidgetManager;
    private              Handler      handler;
    private boolean loading;
    private static final String       LOG_TAG         = "LanroniaWidgetService";

    /**
     * Ends a loading period that timed out by hiding the spinner.
     */
    private final CaughtRunnable refreshRunnable = new CaughtRunnable() {
        @Override
        protected void runSafe() {
            updateWidgets(false, 0);
        }
    };

    public static WidgetSwitchDataOp getInstance() {
        // The holder class creates the instance on first use, so construction and its event-bus
        // registration happen once, under class-initialisation locking.
        return Builder.INSTANCE;
    }

    private void initWidgetManager() {
        Context context = BaseApplication.getContext();
        // The handler posts to the main looper, so the timeout runs on the UI thread whichever
        // thread called updateWidgets.
        handler = new Handler(Looper.getMainLooper());
        registerEventBus();
        appWidgetManager = AppWidgetManager.getInstance(context);
        // Names the provider whose placed widgets getAppWidgetIds returns.
        widgetComponent = new ComponentName(context, LanroniaWidgetProvider.class);
    }

    protected boolean isLoading() {
        return loading;
    }

    public void notifyDataChanged() {
        // Only the manager is checked; after release, initWidgetManager restores it together with
        // the handler and the bus registration.
        if (appWidgetManager == null) {
            initWidgetManager();
        }
        int[] ids = appWidgetManager.getAppWidgetIds(widgetComponent);
        for (int appWidgetId : ids) {
            // Tells the system the gvDevices collection of each widget changed, which makes its
            // RemoteViewsFactory run onDataSetChanged.
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.gvDevices);
        }
    }

    protected void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    protected void release() {
        // Cancels any pending timeout before the fields it uses are cleared.
        if (handler != null) handler.removeCallbacks(refreshRunnable);
        handler = null;
        appWidgetManager = null;
        widgetComponent = null;
        unregisterEventBus();
    }

    protected void updateWidgets(boolean loading, int delayMillis) {
        this.loading = loading;
        if (appWidgetManager == null || handler == null) initWidgetManager();

        // Removing first leaves a single pending timeout: two calls at 0 ms and 100 ms with 5000
        // ms delays leave only the second, firing at 5100 ms.
        if (loading) {
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, delayMillis);
        } else handler.removeCallbacks(refreshRunnable);

        int[] ids = appWidgetManager.getAppWidgetIds(widgetComponent);
        for (int appWidgetId : ids) {
            Context context = BaseApplication.getContext();
            RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.widget_lanronia_provider);
            int visibility = loading ? View.VISIBLE : View.GONE;
            view.setViewVisibility(R.id.pbLoading, visibility);
            // A partial update changes only the spinner's visibility and leaves the rest of each
            // widget's views as they were.
            appWidgetManager.partiallyUpdateAppWidget(appWidgetId, view);
        }
    }

    protected void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventWidgetOpResult(EventWidgetOpResult result) {
        if (LogInfra.openLog()) LogInfra.Log.i(LOG_TAG, "小组件操作结果：" + JsonUtil.toJson(result));
        // Any operation result ends loading at once and cancels the pending timeout.
        updateWidgets(false, 0);
    }

    private WidgetSwitchDataOp() {
        initWidgetManager();
    }

    private static class Builder {
        private static final WidgetSwitchDataOp INSTANCE = new WidgetSwitchDataOp();
    }
}
