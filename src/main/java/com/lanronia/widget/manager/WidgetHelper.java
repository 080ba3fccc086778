/*
 * Keeps the stored home-screen widget lists in step with the app's current devices and scenes, and
 * tells the widget hosts to redraw. Incoming data arrives through setWidgets, setTemHumWidgets,
 * updateDevices and updateScenes. Each reconciles it against the list read from
 * WidgetDeviceListConfig and writes the result back to that store. List widgets are then redrawn
 * through AppWidgetManager, and temperature/humidity widgets through their provider and data op. A
 * single lazily built instance registers itself on EventBus, so a successful logout clears the
 * stored lists.
 */
package com.lanronia.widget.manager;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lanronia.base2home.account.AccountEvent;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.scenes.model.GroupModel;
import com.lanronia.widget.R;
import com.lanronia.widget.model.WidgetItemModel;
import com.lanronia.widget.model.WidgetModel;
import com.lanronia.widget.model.WidgetTemHumModel;
import com.lanronia.widget.util.WidgetDeviceListConfig;
import com.lanronia.widget.view.LanroniaWidgetProvider;
import com.lanronia.widget.view.temHumDevice.provider.BaseWidgetTemHumProvider;
import com.lanronia.widget.view.temHumDevice.provider.WidgetTemHumDataOp;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WidgetHelper extends IWidgetHelper {
    /**
     * Maps each widget item id to the stored item object. cacheWidgetItems rebuilds it on every
     * non-empty setWidgets call.
     */
    private final Map<String, WidgetItemModel> widgetItemCache = new HashMap<>();
    /**
     * Static, so the one-off init and refresh broadcast in updateDeviceWidgets run on the first
     * call in the process, whatever the outcome.
     */
    private static boolean needsInit = true;

    /**
     * Replaces the stored list item by item. An incoming id already stored reuses the stored
     * object, and only new device items are registered with WidgetDeviceOpManager. Example: stored
     * [A,B] and incoming [B,C] give [stored B, new C], and A is dropped. Null or empty input
     * stores an empty list. Any exception is only logged, which also skips the redraw.
     */
    public void setWidgets(List<WidgetItemModel> widgets) {
        try {
            if (null != widgets && !widgets.isEmpty()) {
                cacheWidgetItems();
                List<WidgetItemModel> widgetList = new ArrayList<>();
                for (WidgetItemModel model : widgets) {
                    WidgetItemModel cached = widgetItemCache.get(model.getWidgetItemId());
                    if (cached != null) {
                        widgetList.add(cached);
                        continue;
                    }

                    if ("device".equals(model.getType())) {
                        WidgetDeviceOpManager.getInstance().addDevice(model.getDeviceInfo());
                    }

                    widgetList.add(model);

                    if (LogInfra.openLog()) {
                        Log.d("WidgetHelper", "refreshWidget: 添加成功" + model.getType());
                    }
                }
                WidgetDeviceListConfig.read().initDeviceList(widgetList);
            } else {
                WidgetDeviceListConfig.read().initDeviceList(new ArrayList<>());
            }
            notifyWidgetDataChanged();

        } catch (Exception e) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i("WidgetHelper", "设置Widget数据异常" + e.getMessage());
            }
            e.printStackTrace();
        }
    }

    /**
     * Regular list widgets are reconciled first, then temperature/humidity widgets, against the
     * same device list.
     */
    public void updateDevices(List<AbsDevice> devices) {
        updateDeviceWidgets(devices);
        updateTemHumDeviceWidgets(devices);
    }

    private void updateDeviceWidgets(List<AbsDevice> devices) {
        boolean changed = false;
        // A null or empty device list counts as a change, so every device item is removed below
        // and the empty result is saved.
        if (null == devices || devices.isEmpty()) {
            devices = new ArrayList<>();
            changed = true;
        }
        List<WidgetItemModel> widgetList = WidgetDeviceListConfig.read().getWidgetList();
        Map<String, AbsDevice> deviceMap = new HashMap<>();
        for (AbsDevice device : devices) {
            // Keyed by device key; if two devices share a key, the later one wins.
            deviceMap.put(device.getKey(), device);
        }

        for (int i = 0; i < widgetList.size(); i++) {
            WidgetItemModel itemModel = widgetList.get(i);
            // Scene items are left untouched here.
            if (!"device".equals(itemModel.getType())) {
                continue;
            }

            AbsDevice device = deviceMap.get(itemModel.getDeviceInfo().getKey());
            if (null == device) {
                // Removes in place and steps i back so the element that shifts into slot i is not
                // skipped. Example: [dev1, scene, dev2] with only dev2 present removes dev1, and i
                // becomes -1 then 0, which is the scene.
                widgetList.remove(i);
                i--;
                changed = true;
                continue;
            }

            // Compares by JSON form, so a device whose serialized fields are all unchanged causes
            // no write or redraw.
            if (JsonUtil.toJson(device).equals(JsonUtil.toJson(itemModel.getDeviceInfo()))) {
                continue;
            }
            changed = true;
            itemModel.setDeviceInfo(device);
        }

        if (changed) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i("WidgetHelper", "设备列表数据有变化了");
            }
            WidgetDeviceListConfig.read().initDeviceList(widgetList);
            notifyWidgetDataChanged();
        }

        // Runs whether or not anything changed, but only once per process because needsInit is
        // static.
        if (needsInit) {
            WidgetDeviceOpManager.getInstance().init();
            sendWidgetRefreshBroadcast();
            needsInit = false;
        }
    }

    private void updateTemHumDeviceWidgets(List<AbsDevice> devices) {
        boolean changed = false;
        if (null == devices || devices.isEmpty()) {
            devices = new ArrayList<>();
            changed = true;
        }
        List<WidgetTemHumModel> widgetList = WidgetDeviceListConfig.read().getTemHumWidgetList();
        Map<String, AbsDevice> deviceMap = new HashMap<>();
        for (AbsDevice device : devices) {
            deviceMap.put(device.getKey(), device);
        }

        // Unlike the list-widget pass, there is no type filter: every temperature/humidity item is
        // matched by its device key.
        for (int i = 0; i < widgetList.size(); i++) {
            WidgetModel itemModel = widgetList.get(i);
            AbsDevice device = deviceMap.get(itemModel.getDeviceInfo().getKey());
            if (null == device) {
                widgetList.remove(i);
                i--;
                changed = true;
                continue;
            }

            if (JsonUtil.toJson(device).equals(JsonUtil.toJson(itemModel.getDeviceInfo()))) {
                continue;
            }
            changed = true;
            itemModel.setDeviceInfo(device);
        }

        if (changed) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i("WidgetHelper", "设备列表数据有变化了");
            }
            WidgetDeviceListConfig.read().initTemHumDeviceList(widgetList);

            // These widgets are redrawn through their own provider and data op, not through
            // notifyWidgetDataChanged.
            refreshTemHumWidgets();
        }
    }

    /**
     * Stores the list exactly as given, with no merge against stored items, then redraws.
     */
    public void setTemHumWidgets(List<WidgetTemHumModel> widgets) {
        WidgetDeviceListConfig.read().initTemHumDeviceList(widgets);
        refreshTemHumWidgets();
    }

    /**
     * Delivered on the main thread. Only a successful logout clears the stored config, and then
     * only the list widgets are notified.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutResultEvent(AccountEvent.LogoutResultEvent resultEvent) {
        boolean result = resultEvent.getSuccess();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("WidgetHelper", "onLogoutResultEvent() result = " + result);
        }
        if (result) {
            WidgetDeviceListConfig.read().clear();
            notifyWidgetDataChanged();
        }
    }

    /**
     * groups must not be null, since it is iterated directly. Scene items are matched by gId and
     * removed or updated the same way device items are.
     */
    public void updateScenes(List<GroupModel> groups) {
        List<WidgetItemModel> widgetList = WidgetDeviceListConfig.read().getWidgetList();
        Map<Integer, GroupModel> groupMap = new HashMap<>();
        for (GroupModel groupModel : groups) {
            groupMap.put(groupModel.gId, groupModel);
        }

        boolean changed = false;
        for (int i = 0; i < widgetList.size(); i++) {
            WidgetItemModel itemModel = widgetList.get(i);
            if (!"scene".equals(itemModel.getType())) {
                continue;
            }

            GroupModel groupModel = groupMap.get(itemModel.getSceneInfo().gId);
            if (null == groupModel) {
                widgetList.remove(i);
                i--;
                changed = true;
                continue;
            }

            if (JsonUtil.toJson(groupModel).equals(JsonUtil.toJson(itemModel.getSceneInfo()))) {
                continue;
            }
            changed = true;
            itemModel.setSceneInfo(groupModel);
        }

        if (changed) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i("WidgetHelper", "场景列表数据有变化了");
            }
            // Written back through initDeviceList, the same store as device items, so device items
            // in the list are kept.
            WidgetDeviceListConfig.read().initDeviceList(widgetList);
            notifyWidgetDataChanged();
        }
    }

    private void cacheWidgetItems() {
        List<WidgetItemModel> widgetList = WidgetDeviceListConfig.read().getWidgetList();
        // Cleared first so ids left from an earlier call cannot match. If two stored items share
        // an id, the later one wins.
        widgetItemCache.clear();
        for (int i = 0; i < widgetList.size(); i++) {
            WidgetItemModel itemModel = widgetList.get(i);
            widgetItemCache.put(itemModel.getWidgetItemId(), itemModel);
        }
    }

    /**
     * 通知Widget数据有改变
     */
    private void notifyWidgetDataChanged() {
        // Redraws only the R.id.gvDevices collection of each LanroniaWidgetProvider instance. With no
        // widgets placed, the loop does nothing.
        Context context = BaseApplication.getContext();
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName providerComponent = new ComponentName(context, LanroniaWidgetProvider.class);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(providerComponent);
        for (int appWidgetId : appWidgetIds) {
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.gvDevices);
        }
    }

    /**
     * Redraws all temperature/humidity widgets, then refreshes their data op.
     */
    private void refreshTemHumWidgets() {
        BaseWidgetTemHumProvider.updateAllWidgets();
        WidgetTemHumDataOp.getInstance().refresh();
    }

    /**
     * Sends explicit APPWIDGET_UPDATE broadcasts to LanroniaWidgetProvider and to one
     * temperature/humidity provider class, WidgetTemHumProvider_1.
     */
    private void sendWidgetRefreshBroadcast() {
        Context context = BaseApplication.getContext();
        Intent updateIntent = new Intent(context, LanroniaWidgetProvider.class);
        updateIntent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
        context.sendBroadcast(updateIntent);

        Intent updateIntent1 = new Intent(context, com.lanronia.widget.view.temHumDevice.provider.WidgetTemHumProvider_1.class);
        updateIntent1.setAction("android.appwidget.action.APPWIDGET_UPDATE");
        context.sendBroadcast(updateIntent1);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("WidgetHelper", "发送刷新Widget的广播了");
        }
    }

    /**
     * Registers on EventBus at construction so logout events reach this instance.
     */
    private WidgetHelper() {
        registerEventBus();

    }

    /**
     * The holder's static field is created on the first getInstance call, and JVM class
     * initialization makes that happen once.
     */
    private static class Builder {
        private static final WidgetHelper instance = new WidgetHelper();
    }

    public static WidgetHelper getInstance() {
        return Builder.instance;
    }

    /**
     * The isRegistered check matters because EventBus throws if the same subscriber is registered
     * twice.
     */
    protected void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {

            EventBus.getDefault().register(this);
        }
    }

}
