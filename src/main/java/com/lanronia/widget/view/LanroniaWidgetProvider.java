/*
 * Drives the home-screen collection widget. updateAllWidgets rebuilds every placed instance with a
 * RemoteViews whose grid is backed by LanroniaWidgetService, and wires clicks back to this
 * receiver as broadcasts. onReceive handles a grid-item tap by parsing the item from JSON and
 * toggling that device or scene, opens WidgetSetActivity for the set-up action, and rebuilds on a
 * system update request. WidgetSwitchDataOp is shared state: its loading flag blocks new toggles,
 * and it is released when the last widget is removed.
 */
package com.lanronia.widget.view;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.widget.R;
import com.lanronia.widget.manager.WidgetDeviceOpManager;
import com.lanronia.widget.manager.WidgetSceneOpManager;
import com.lanronia.widget.model.WidgetItemModel;
import com.lanronia.widget.util.JumpUtil;
import com.lanronia.widget.util.WidgetDeviceListConfig;
import com.lanronia.widget.view.switchDevice.set.WidgetSetActivity;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JsonUtil;

import java.util.Objects;

public class LanroniaWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // The passed ids are ignored; updateAllWidgets asks the manager itself for every instance.
        updateAllWidgets();
    }

    private PendingIntent buildCollectionIntent(Context context, int appWidgetId) {
        Intent intent = new Intent(context, LanroniaWidgetProvider.class);
        // Item clicks in the grid send this template broadcast, and the system merges each item's
        // fill-in intent into it before delivery.
        intent.setAction("com.lanronia.widget.COLLECTION_VIEW_ACTION");
        Bundle bundle = new Bundle();
        bundle.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intent.putExtras(bundle);
        return PendingIntent.getBroadcast(context, 3, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        // onDisabled runs when the last instance is removed, so the shared data state is released
        // only then.
        WidgetSwitchDataOp.getInstance().release();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super runs first so that standard callbacks such as onUpdate and onDisabled are still
        // dispatched for system broadcasts.
        super.onReceive(context, intent);
        String action = intent.getAction();
        try {
            if ("com.lanronia.widget.COLLECTION_VIEW_ACTION".equals(action)) {
                // While a previous toggle is still loading, further item taps are dropped
                // entirely.
                if (WidgetSwitchDataOp.getInstance().isLoading()) {
                    return;
                }
                if (!TextUtils.isEmpty(intent.getStringExtra("com.lanronia.widget.COLLECTION_VIEW_EXTRA"))) {
                    String stringExtra = intent.getStringExtra("com.lanronia.widget.COLLECTION_VIEW_EXTRA");
                    Objects.requireNonNull(stringExtra);
                    // A null result skips the toggle; any thrown exception lands in the catch
                    // below.
                    WidgetItemModel widgetItemModel = JsonUtil.fromJson(stringExtra, WidgetItemModel.class);
                    if (widgetItemModel != null) {
                        // Order: issue the operation, then update the saved switch state, then
                        // notify the widget data of the change.
                        handleQuickOperation(widgetItemModel);
                        WidgetDeviceListConfig.read().updateItemSwitch(widgetItemModel);
                        WidgetSwitchDataOp.getInstance().notifyDataChanged();
                    }
                }
            } else if ("com.lanronia.widget.GO_SET_WIDGET_ACTION".equals(action)) {
                JumpUtil.jump(WidgetSetActivity.class, null, true);
            } else if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)) {
                updateAllWidgets();
            }
        } catch (Exception e) {
            // Any failure in these paths is logged and swallowed, so the broadcast handler never
            // propagates it.
            Log.d("LanroniaWidgetService", "onReceive: 报异常" + e.getMessage());
            e.printStackTrace();
        }
    }

    private void updateAllWidgets() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("LanroniaWidgetService", "onUpdate" + System.currentTimeMillis());
        }
        try {
            // Uses the application context rather than one passed in, so the method needs no
            // arguments.
            Context context = BaseApplication.getContext();
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, LanroniaWidgetProvider.class));

            for (int appWidgetId : appWidgetIds) {
                Intent serviceIntent = new Intent(context, LanroniaWidgetService.class);
                serviceIntent.putExtra("appWidgetId", appWidgetId);
                // Embedding the intent's own URI as its data makes each widget's service intent
                // distinct under Intent.filterEquals, which ignores extras. Without it, every
                // widget would share one adapter factory.
                serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));

                RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.widget_lanronia_provider);
                remoteView.setRemoteAdapter(R.id.gvDevices, serviceIntent);
                remoteView.setPendingIntentTemplate(R.id.gvDevices, buildCollectionIntent(context, appWidgetId));
                // llNoWidgetContainer is shown in place of the grid when the adapter reports no
                // items.
                remoteView.setEmptyView(R.id.gvDevices, R.id.llNoWidgetContainer);

                Intent setIntent = new Intent(context, LanroniaWidgetProvider.class);
                setIntent.setAction("com.lanronia.widget.GO_SET_WIDGET_ACTION");
                // Request code 0 is shared with the next PendingIntent, but their differing
                // actions keep them separate.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, setIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                remoteView.setOnClickPendingIntent(R.id.tvToSetWidget, pendingIntent);

                Intent emptyIntent = new Intent(context, LanroniaWidgetProvider.class);
                // onReceive has no branch for this action, so taps on the title and empty area
                // reach only super.onReceive.
                emptyIntent.setAction("com.lanronia.widget.EMPTY_ACTION");
                PendingIntent emptyPendingIntent = PendingIntent.getBroadcast(context, 0, emptyIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
                remoteView.setOnClickPendingIntent(R.id.llTitle, emptyPendingIntent);
                remoteView.setOnClickPendingIntent(R.id.llNoWidgetContainer, emptyPendingIntent);
                remoteView.setViewVisibility(R.id.pbLoading, View.GONE);
                appWidgetManager.updateAppWidget(appWidgetId, remoteView);
            }
        } catch (Exception e) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i("LanroniaWidgetService", "开关小组件更新异常" + e.getMessage());
            }
            e.printStackTrace();
        }
    }

    private void handleQuickOperation(WidgetItemModel widgetItemModel) {
        // Every tap counts one operation. Device taps also record the SKU, and anything whose type
        // is not "device" is counted as a scene.
        AnalyticsRecorder.getInstance().recordTimes("use_count", "quick_operation_times", "times");
        if ("device".equals(widgetItemModel.getType())) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "quick_operation_use", widgetItemModel.getDeviceInfo().getSku());
            WidgetSwitchDataOp.getInstance().updateWidgets(true, 15000);
            boolean isTurnOn = widgetItemModel.isTurnOn();
            // Requests the opposite of the item's current on state: an item that is on is sent
            // false.
            WidgetDeviceOpManager.getInstance().refreshOp(widgetItemModel.getDeviceInfo(), !isTurnOn);
        } else {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "quick_operation_scene", "times");
            WidgetSwitchDataOp.getInstance().updateWidgets(true, 20000);
            WidgetSceneOpManager.getInstance().toggleWidgetScene(widgetItemModel);
        }
    }
}
