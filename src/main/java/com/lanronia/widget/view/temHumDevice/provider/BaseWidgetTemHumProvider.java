/*
 * Renders paged lists of temperature and humidity devices into home-screen widgets and reacts to
 * the widget's own button broadcasts. bindClickIntents wires the left, right, settings and refresh
 * buttons to broadcasts aimed back at the concrete provider. onReceive turns those broadcasts into
 * page changes, the settings screen or a data refresh. Page changes store the new page per widget
 * id in WidgetTemHumDataConfig and redraw through updateWidget, which reads the device list from
 * WidgetDeviceListConfig each time. Subclasses supply the provider class and the page size, and
 * updateAllWidgets asks two concrete providers to redraw every instance.
 */
package com.lanronia.widget.view.temHumDevice.provider;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.google.gson.reflect.TypeToken;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.sku.ModelMaker;
import com.lanronia.base2home.temUnit.TemUnitConfig;
import com.lanronia.base2home.temUnit.TemperatureUnitType;
import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.base2home.util.NumberUtil;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.base2home.util.TimeFormatM;
import com.lanronia.widget.R;
import com.lanronia.widget.model.WidgetTemHumModel;
import com.lanronia.widget.util.JumpUtil;
import com.lanronia.widget.util.WidgetDeviceListConfig;
import com.lanronia.widget.util.WidgetTemHumDataConfig;
import com.lanronia.widget.util.glide.GlideCacheUtil;
import com.lanronia.widget.view.temHumDevice.set.TemHumWidgetSetActivity;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseWidgetTemHumProvider extends AppWidgetProvider {

    public static String logTag = "BaseWidgetTemHumProvider";



    /**
     * Set only by setLoading; while it is true, a second refresh request does not show the spinner
     * again or schedule another timeout.
     */
    private boolean isLoading;
    @Override
    public void onEnabled(Context context) {}

    @Override
    public void onDisabled(Context context) {}

    private void openSettingsPage() {
        JumpUtil.jump(TemHumWidgetSetActivity.class, null, true);
    }

    /**
     * All four PendingIntents share request code 0, but they stay distinct because PendingIntent
     * matching compares the action. Extras are not compared, so each binding with
     * FLAG_UPDATE_CURRENT replaces the stored widget id for that action with the latest one.
     */
    private void bindClickIntents(Context context, RemoteViews views, int appWidgetId) {
        Intent leftIntent = new Intent(context, getProviderClass());
        leftIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        leftIntent.setAction("widget_switch_page_left");
        PendingIntent pendingIntentLeft = PendingIntent.getBroadcast(context, 0, leftIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.ivArrowLeft, pendingIntentLeft);

        Intent rightIntent = new Intent(context, getProviderClass());
        rightIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        rightIntent.setAction("widget_switch_page_right");
        PendingIntent pendingIntentRight = PendingIntent.getBroadcast(context, 0, rightIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.ivArrowRight, pendingIntentRight);

        Intent settingsIntent = new Intent(context, getProviderClass());
        settingsIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        settingsIntent.setAction("widget_go_set_tem_hum");
        PendingIntent pendingIntentSettings = PendingIntent.getBroadcast(context, 0, settingsIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.tvToSetWidget, pendingIntentSettings);

        Intent refreshIntent = new Intent(context, getProviderClass());
        refreshIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        refreshIntent.setAction("widget_refresh_tem_hum");
        PendingIntent pendingIntentRefresh = PendingIntent.getBroadcast(context, 0, refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.ivRefresh, pendingIntentRefresh);
    }

    /**
     * canLoading true swaps the refresh icon for a progress bar, and false swaps it back. A true
     * request made while already loading returns at once, but a false request always goes through.
     * One RemoteViews object is reused for every id, and partiallyUpdateAppWidget only merges
     * these visibility changes into each widget, so its other content stays.
     */
    private void setLoading(boolean canLoading, int[] appWidgetIds) {
        Log.d(logTag, "setLoadingView: " + isLoading + canLoading);
        if (isLoading && canLoading) {
            return;
        }
        final Context context = BaseApplication.getContext();
        final AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        final RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_tem_hum_provider);
        isLoading = canLoading;
        for (int appWidgetId : appWidgetIds) {
            if (canLoading) {
                views.setViewVisibility(R.id.ivRefresh, View.GONE);
                views.setViewVisibility(R.id.pbRefresh, View.VISIBLE);
                // One timeout is posted per widget id, and each one calls setLoading(false, ...)
                // for all ids after 10 * 1000 ms, which is 10 seconds. The first one to run clears
                // the spinner, and the rest repeat the same visibility change. A full updateWidget
                // call also restores the icon, whether or not this timer has run.
                WidgetTemHumDataOp.getInstance().mainHandler.postDelayed(new CaughtRunnable() {
                    @Override
                    protected void execute() {
                        setLoading(false, appWidgetIds);
                    }
                }, 10 * 1000);
            } else {
                views.setViewVisibility(R.id.ivRefresh, View.VISIBLE);
                views.setViewVisibility(R.id.pbRefresh, View.GONE);
            }
            appWidgetManager.partiallyUpdateAppWidget(appWidgetId, views); // 更新
        }
    }

    /**
     * super.onReceive dispatches the standard widget broadcasts to onUpdate and onDeleted. The
     * custom actions below are handled only when the intent carries EXTRA_APPWIDGET_ID, so update
     * broadcasts that carry only an id array stop after the super call.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // The data operator is started on every broadcast, before the action is checked, so even
        // ignored broadcasts start it.
        WidgetTemHumDataOp.getInstance().start();
        String action = intent.getAction();
        final Bundle extras = intent.getExtras();
        int appWidgetId = -1;
        if(extras != null && extras.containsKey(AppWidgetManager.EXTRA_APPWIDGET_ID)){
            appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);
        }
        final List<WidgetTemHumModel> temHumModel = WidgetDeviceListConfig.read().getTemHumWidgetList();
        if (TextUtils.isEmpty(action) || -1 == appWidgetId)
        {
            return;
        }

        final int perPageNum = getPerPageNum();
        int _curPage = WidgetTemHumDataConfig.read().getCurPage(appWidgetId);
        final int curPage = _curPage;
        // Ceiling division: 7 devices at 3 per page give 7 % 3 = 1, so 7 / 3 + 1 = 3 pages. An
        // empty list gives 0 pages.
        final int maxPage = temHumModel.size() % perPageNum == 0 ? temHumModel.size() / perPageNum : temHumModel.size() / perPageNum + 1;
        if (LogInfra.openLog())
        {
            LogInfra.Log.i(logTag, "perPageNum:" + perPageNum + "\t curPage：" + curPage + "\t maxPage：" + maxPage + "\t action：" + action + "\t appWidgetId：" + appWidgetId);
        }
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        final ComponentName thisWidget = new ComponentName(context, getProviderClass());
        // The page is read from the clicked widget, but the new page is written to every instance
        // of this provider, so all of its widgets move together.
        final int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        switch (action) {
            case "widget_go_set_tem_hum":
                openSettingsPage();
                break;
            case "widget_switch_page_right":
                // A stored 0 counts as page 1. Stepping past the last page wraps to page 1, so
                // with 3 pages, page 3 becomes 4 and then 1.
                int _nextPage = Math.max(curPage, 1) + 1;
                if (_nextPage > maxPage)
                {
                    _nextPage = 1;
                }
                final int nextPage = _nextPage;
                for (int id : appWidgetIds)
                {
                    WidgetTemHumDataConfig.read().putCurPage(id, nextPage);
                    updateWidget(id);
                }
                break;
            case "widget_switch_page_left":
                // Page 1 or a stored 0 wraps to the last page. With 3 pages, page 1 goes to page 3
                // and page 3 goes to page 2.
                int _menxtPage = (1 < curPage) ? curPage - 1 : maxPage;
                final int menxtPage = _menxtPage;
                for (int id : appWidgetIds)
                {
                    WidgetTemHumDataConfig.read().putCurPage(id, menxtPage);
                    updateWidget(id);
                }
                break;
            case "widget_refresh_tem_hum":
                if (LogInfra.openLog())
                {
                    LogInfra.Log.i(logTag, "刷新数据");
                }
                //刷新的时候也记录一个埋点
                AnalyticsRecorder.getInstance().recordTimes("use_count", "thermometer_refresh_times", "times");
                // The spinner is shown before refresh() is called, so it is already visible while
                // new data loads.
                setLoading(true, appWidgetIds);
                WidgetTemHumDataOp.getInstance().refresh();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        try {
            // Only the stored page of appWidgetIds[0] is removed. An empty array throws here and
            // is caught.
            WidgetTemHumDataConfig.read().removeItem(appWidgetIds[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each id is rebuilt from stored data. The passed manager is not used, because updateWidget
     * gets its own from the application context.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            updateWidget(appWidgetId);
        }
    }

    /**
     * Sends an explicit ACTION_APPWIDGET_UPDATE broadcast to WidgetTemHumProvider_1 and
     * WidgetTemHumProvider_3, each with its current id array. super.onReceive in those providers
     * routes it to onUpdate, which redraws every instance.
     */
    public static void updateAllWidgets()
    {
        //更新所有桌面
        final Context context = BaseApplication.getContext();
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] _widgetTemHumProvider1 = appWidgetManager.getAppWidgetIds(new ComponentName(context, WidgetTemHumProvider_1.class));
        Intent intent = new Intent(context, WidgetTemHumProvider_1.class);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, _widgetTemHumProvider1);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        context.sendBroadcast(intent);
        int[] _widgetTemHumProvider3 = appWidgetManager.getAppWidgetIds(new ComponentName(context, WidgetTemHumProvider_3.class));
        Intent intent3 = new Intent(context, WidgetTemHumProvider_3.class);
        intent3.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, _widgetTemHumProvider3);
        intent3.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        context.sendBroadcast(intent3);
    }

    /**
     * Used both as the component that owns the widget ids and as the receiver of the button
     * broadcasts.
     */
    protected abstract Class<? extends BaseWidgetTemHumProvider> getProviderClass();
    /**
     * Number of device rows per page. updateWidget treats 0 as 1.
     */
    protected abstract int getPerPageNum();
    /**
     * Builds a fresh RemoteViews and pushes it with updateAppWidget, so it replaces the whole
     * widget rather than merging into it. Any exception inside is logged, and whatever was built
     * up to that point is still pushed at the end.
     */
    private void updateWidget(int appWidgetId) {
        final Context context = BaseApplication.getContext();
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_tem_hum_provider);
        try {
            // Device rows are appended to this container below, so it is emptied first.
            views.removeAllViews(R.id.llDeviceContainer);
            final List<WidgetTemHumModel> temHumModel = WidgetDeviceListConfig.read().getTemHumWidgetList();
            views.setViewVisibility(R.id.ivRefresh, View.VISIBLE);
            views.setViewVisibility(R.id.pbRefresh, View.GONE);

            // The click bindings are set on every redraw because a full update replaces the
            // earlier RemoteViews along with their intents.
            bindClickIntents(context, views, appWidgetId);

            views.setViewVisibility(R.id.pbLoading, View.GONE);

            // With no devices, only the empty-state container is shown, and the refresh button is
            // hidden as well.
            if (temHumModel.isEmpty()) {
                views.setViewVisibility(R.id.llDeviceContainer, View.GONE);
                views.setViewVisibility(R.id.llBottomGuide, View.GONE);

                views.setViewVisibility(R.id.llNoWidgetContainer, View.VISIBLE);
                views.setViewVisibility(R.id.ivRefresh, View.GONE);

            } else {

                views.setViewVisibility(R.id.llDeviceContainer, View.VISIBLE);
                views.setViewVisibility(R.id.llBottomGuide, View.VISIBLE);

                views.setViewVisibility(R.id.llNoWidgetContainer, View.GONE);
                views.setViewVisibility(R.id.ivRefresh, View.VISIBLE);

                int perPageNum = getPerPageNum();
                // Keeps the page arithmetic below from dividing by zero.
                if (perPageNum == 0) {
                    perPageNum = 1;
                }
                int curPage = WidgetTemHumDataConfig.read().getCurPage(appWidgetId);
                // 如果只有一页，则隐藏底部引导栏
                if(temHumModel.size() <= perPageNum){
                    views.setInt(R.id.llDeviceContainer, "setBackgroundResource",  R.drawable.widget_bg_style_2);
                    views.setViewVisibility(R.id.llBottomGuide, View.GONE);

                    // 重置一下页数
                    if(1 != curPage){
                        WidgetTemHumDataConfig.read().putCurPage(appWidgetId, 1);
                    }
                    curPage = 1;
                }else{
                    views.setInt(R.id.llDeviceContainer, "setBackgroundColor",  context.getResources().getColor(R.color.FFFFFFFF));
                }

                // 如当前页不应该超过最大页，则重置回来
                if(curPage > 1 && (curPage - 1) * perPageNum >= temHumModel.size() ){
                    WidgetTemHumDataConfig.read().putCurPage(appWidgetId, 1);
                    curPage = 1;
                }
                // A stored 0 is shown as page 1 but is not written back.
                if(0 == curPage){
                    curPage = 1;
                }
                final int maxPage = temHumModel.size() % perPageNum == 0 ? temHumModel.size() / perPageNum : temHumModel.size() / perPageNum + 1;
                String pageDesc = String.valueOf(curPage) + "/" + String.valueOf(maxPage);

                views.setTextViewText(R.id.tvDeviceOrder, pageDesc);
                // 最后一页不足 n 个的情况
                boolean lastPageMaybeLackSomeItem = false;
                // Only the last page of a multi-page list with more than one row per page can end
                // short and need filler rows.
                if(maxPage > 1 && curPage == maxPage && perPageNum > 1){
                    lastPageMaybeLackSomeItem = true;
                }

                // Zero-based position of the page's first device; page 2 at 3 per page starts at
                // index 3.
                int startIndex = (curPage - 1) * perPageNum;
                if (LogInfra.openLog())
                {
                    LogInfra.Log.i(logTag, "startIndex" + startIndex + "\t perPageNum:" + perPageNum
                            + "\t temHumModel.size :" + temHumModel.size()
                            + "\t curPage :" + curPage
                            + "\t appWidgetId :" + appWidgetId);
                }
                int index = 0;
                // Stops at a full page or at the end of the list, whichever comes first.
                while (index < perPageNum && startIndex < temHumModel.size()) {
                    RemoteViews item = new RemoteViews(context.getPackageName(), R.layout.widget_item_tem_hum_device);
                    if (LogInfra.openLog())
                    {
                        LogInfra.Log.i(logTag, "index:" + startIndex);
                    }
                    WidgetTemHumModel temHum = temHumModel.get(startIndex);
                    AbsDevice deviceInfo = temHum.getDeviceInfo();
                    if (LogInfra.openLog())
                    {
                        LogInfra.Log.i(logTag, "刷新设备信息：" + JsonUtil.toJson(temHum));
                    }
                    item.setTextViewText(R.id.tvDataTime, TimeFormatM.getInstance().formatMonthDayTime(temHum.getTime()));
                    item.setTextViewText(R.id.tvDeviceName, temHum.getItemName());
                    // Dashes stay when the model reports no temperature or humidity data.
                    String realTemStr = "— —";
                    String humStr = "— —";

                    if (!temHum.noTHData())
                    {
                        // The temperature unit is looked up per SKU and passed as a Fahrenheit
                        // flag together with the raw reading and its calibration. The same unit's
                        // label is appended after the value is rounded to one decimal.
                        float realTem = NumberUtil.sumScaled(TemUnitConfig.read().getTemUnit(deviceInfo.getSku()) == TemperatureUnitType.Fahrenheit, temHum.getTem(), temHum.getTemCali());
                        realTemStr = NumberUtil.roundTo1(realTem) + " " + TemUnitConfig.read().getTemUnit(deviceInfo.getSku()).getValue();

                        // Humidity is computed from the raw value and its calibration, then
                        // rounded to one decimal, with a percent sign added.
                        float realHum = NumberUtil.toClampedFloat(temHum.getHum(), temHum.getHumCali());
                        humStr = NumberUtil.roundTo1(realHum) + " " + StrUtil.getPercentSymbol();
                    }
                    if (LogInfra.openLog())
                    {
                        LogInfra.Log.i(logTag, "realTemStr：" + realTemStr);
                    }
                    item.setTextViewText(R.id.tvTemValue, realTemStr);
                    item.setTextViewText(R.id.tvHumValue, humStr);

                    String picUrl = ThemeM.instance.getSkuResource(deviceInfo.getSku(), deviceInfo.getSpec()).getSkuUrl();
                    try {
                        // For these two SKUs, the picture is picked by the groupOrder in the
                        // device settings JSON. Gson reads numbers inside a Map<String, Object> as
                        // Double, so the value is parsed as a double and cast to int. A missing
                        // key or bad JSON throws before picUrl is reassigned, so the default URL
                        // is kept.
                        if ("B5178".equals(deviceInfo.getSku()) || "B5175".equals(deviceInfo.getSku())) {
                            Map<String, Object> deviceSettingsMap = JsonUtil.fromJson(deviceInfo.getDeviceExt().getDeviceSettings(), new TypeToken<HashMap<String, Object>>() {
                            }.getType());
                            if (deviceSettingsMap != null) {
                                double groupOrder = Double.parseDouble(deviceSettingsMap.get("groupOrder").toString());
                                picUrl = ThemeM.instance.getSkuResourceV1(deviceInfo.getSku(), deviceInfo.getSpec(), (int) groupOrder).getSkuUrl();
                            }
                        }
                    } catch (Exception e) {
                        if (LogInfra.openLog()) {
                            LogInfra.Log.i(logTag, "加载B5178图片异常" + e.getMessage());
                        }
                        e.printStackTrace();
                    }
                    // Only an image already in the Glide cache is used. Otherwise, a bundled icon
                    // for the SKU is shown, and the generic "none" icon is replaced by the theme's
                    // SKU icon.
                    if (!TextUtils.isEmpty(picUrl) && GlideCacheUtil.getInstance().loadCachedBitmap(picUrl) != null) {
                        item.setImageViewBitmap(R.id.ivDevice, GlideCacheUtil.getInstance().loadCachedBitmap(picUrl));
                    } else {
                        int deviceIcon = ModelMaker.getInstance().getDeviceIconBySku(deviceInfo.getSku(), deviceInfo.getGoodsType(), deviceInfo.getSpec());
                        if (R.mipmap.new_add_list_type_device_defualt_none == deviceIcon) {
                            deviceIcon = ThemeM.getSkuIcon(deviceInfo.getSku());
                        }
                        item.setImageViewResource(R.id.ivDevice, deviceIcon);
                    }

                    // Both counters move before the last-item check, so index is the number of
                    // rows placed on this page.
                    index++;
                    startIndex++;
                    // 如果是该页最后一个设备，且不足以填充整页，则补充空视图
                    boolean lastItem = (index >= perPageNum) || (startIndex >= temHumModel.size());
                    RemoteViews emptyItem = null;
                    if(lastPageMaybeLackSomeItem && lastItem){
                        int left = perPageNum - index;
                        if(1 == left){
                            emptyItem = new RemoteViews(context.getPackageName(), R.layout.widget_item_empty);
                        }else if(2 == left){
                            emptyItem = new RemoteViews(context.getPackageName(), R.layout.widget_item_empty_2);
                        }
                    }
                    // The divider is hidden only under the final row when no filler follows it.
                    item.setViewVisibility(R.id.vBottomDivider, null == emptyItem && lastItem ? View.GONE : View.VISIBLE);

                    views.addView(R.id.llDeviceContainer, item);
                    if(null != emptyItem){
                        views.addView(R.id.llDeviceContainer, emptyItem);
                    }

                }
            }
        } catch (Exception e) {
            if (LogInfra.openLog())
            {
                LogInfra.Log.i(logTag, "TemHum小组件更新异常" + e.getMessage());
            }
            e.printStackTrace();
        }
        // Runs even after an exception, so the widget always receives the views built so far.
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

}
