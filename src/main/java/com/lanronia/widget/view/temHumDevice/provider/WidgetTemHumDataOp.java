/*
 * Keeps the temperature and humidity shown in the widgets current from two sources: a server
 * request repeated every 60 seconds on the main looper, and BLE advertisements decoded by per-sku
 * parsers. Both paths write into the widget device list held by WidgetDeviceListConfig, and the
 * server path also redraws all widgets. The single lazily built instance listens on the default
 * EventBus and matches replies to its own requests through Transactions. start() begins the cycle,
 * refresh() redraws and then starts or fetches at once, and an empty widget list stops the cycle
 * and leaves the bus.
 */
package com.lanronia.widget.view.temHumDevice.provider;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.ble.BleBroadcastController;
import com.lanronia.base2home.main.ble.EventBleBroadcast;
import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2home.temUnit.EventWidgetTemUnitChanged;
import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.base2home.util.EventTimeFormat;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.widget.model.WidgetModel;
import com.lanronia.widget.model.WidgetTemHumModel;
import com.lanronia.widget.net.IWidgetNet;
import com.lanronia.widget.net.TemHumDataListRequest;
import com.lanronia.widget.net.TemHumDataListResponse;
import com.lanronia.widget.util.WidgetDataUtil;
import com.lanronia.widget.util.WidgetDeviceListConfig;
import com.lanronia.widget.view.temHumDevice.ble.H5072_75ThBroadParseImp;
import com.lanronia.widget.view.temHumDevice.ble.H50ThBroadParseImp;
import com.lanronia.widget.view.temHumDevice.ble.H5179ThBroadParseImp;
import com.lanronia.widget.view.temHumDevice.ble.H51ThBroadParseImp;
import com.lanronia.widget.view.temHumDevice.ble.IThBroadParse;
import com.lanronia.widget.view.temHumDevice.ble.MultiThBroadParseImp;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.network.Transactions;
import com.solritor.base2app.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WidgetTemHumDataOp {

    /**
     * Bound to the main looper, so every run of refreshTask, and the fetch it performs, happens on
     * the main thread.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Maps each sku to the parser for its advertisements; filled once in the constructor and
     * afterwards only read, from the EventBus background thread.
     */
    private final Map<String, IThBroadParse> thBroadParsers = new HashMap<>();
    private boolean running;

    public static WidgetTemHumDataOp getInstance() {
        return Builder.INSTANCE;
    }

    protected Transactions transactions = new Transactions();
    /**
     * Fetches, then re-arms itself 60 000 ms later; removing pending copies first keeps at most
     * one queued.
     */
    private final CaughtRunnable refreshTask = new CaughtRunnable() {
        @Override
        protected void execute() {
            fetchTemHumData();
            mainHandler.removeCallbacks(refreshTask);
            mainHandler.postDelayed(refreshTask, 60 * 1000);
        }
    };

    /**
     * Sends one request carrying the device info of every widget entry; onTemHumDataResponse or
     * onError picks up the reply by its transaction.
     */
    private void fetchTemHumData() {
        if (!AccountConfig.read().isHadToken()) {
            return;
        }
        List<WidgetTemHumModel> temHumWidgetList = WidgetDeviceListConfig.read().getTemHumWidgetList();
        // No widgets to serve, so the timer is dropped and the bus left until start() or refresh()
        // runs again.
        if (temHumWidgetList.isEmpty()) {
            stopRefresh();
            return;
        }
        List<AbsDevice> devicesModels = new ArrayList<>();
        for (WidgetTemHumModel temHumModel : temHumWidgetList) {
            devicesModels.add(temHumModel.getDeviceInfo());
        }
        // Re-registers in case stopRefresh() unregistered earlier; otherwise the response event
        // would not reach this object.
        registerEventBus();
        TemHumDataListRequest request = new TemHumDataListRequest(devicesModels, transactions.createTransaction());
        Cache.get(IWidgetNet.class).getTemHumDataList(request).enqueue(new Network.IHCallBack<>(request));
    }

    /**
     * Each parser reports its skus and every sku gets a new parser instance. HashMap.put replaces
     * a repeated key, so a sku listed by two parsers ends up with the later one,
     * MultiThBroadParseImp being last.
     */
    private void registerParsers() {
        List<String> h50List = H50ThBroadParseImp.create().supportSku();
        for (String sku : h50List) {
            thBroadParsers.put(sku, new H50ThBroadParseImp());
        }

        List<String> h5179ThBroadParseImp = H5179ThBroadParseImp.create().supportSku();
        for (String sku : h5179ThBroadParseImp) {
            thBroadParsers.put(sku, new H5179ThBroadParseImp());
        }

        List<String> h51ThBroadParseImp = H51ThBroadParseImp.create().supportSku();
        for (String sku : h51ThBroadParseImp) {
            thBroadParsers.put(sku, new H51ThBroadParseImp());
        }

        List<String> h5072_75ThBroadParseImp = H5072_75ThBroadParseImp.create().supportSku();
        for (String sku : h5072_75ThBroadParseImp) {
            thBroadParsers.put(sku, new H5072_75ThBroadParseImp());
        }

        List<String> multiList = MultiThBroadParseImp.create().supportSku();
        for (String sku : multiList) {
            thBroadParsers.put(sku, new MultiThBroadParseImp());
        }

    }

    private void startBleScan() {
        if (!BaseApplication.getBaseApplication().hadAcCreated()) {
            // 说明不在前台，蓝牙是后台扫描
            BleBroadcastController.getInstance().updateScanType();
            if (LogInfra.openLog()) {
                LogInfra.Log.i(BaseWidgetTemHumProvider.logTag, "开启后台扫描了");
            }
        }
    }

    /**
     * Clears the flag, drops the pending timer and leaves the bus, so BLE events and replies are
     * ignored as well.
     */
    private void stopRefresh() {
        running = false;
        mainHandler.removeCallbacks(refreshTask);
        unregisterEventBus();
    }

    /**
     * Redraws at once from stored data, then begins the cycle or, when it already runs, fetches
     * now instead of waiting for the next tick.
     */
    public void refresh() {
        BaseWidgetTemHumProvider.updateAllWidgets();
        if (!running) {
            start();
        } else {
            fetchTemHumData();
        }
    }

    protected void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Registers before fetching so the reply can be received; the first timed fetch follows 60 s
     * after this immediate one.
     */
    void start() {
        if (running) {
            return;
        }
        registerEventBus();
        running = true;

        startBleScan();
        fetchTemHumData();
        mainHandler.removeCallbacks(refreshTask);
        mainHandler.postDelayed(refreshTask, 60 * 1000);
    }

    protected void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Only errors from this object's transactions count; widgets are redrawn with the values
     * already stored.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onError(ErrorResponse error) {
        if (!transactions.isMyTransaction(error)) {
            return;
        }
        BaseWidgetTemHumProvider.updateAllWidgets();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventTimeFormat(EventTimeFormat timeFormat) {
        BaseWidgetTemHumProvider.updateAllWidgets();
    }

    /**
     * Writes a decoded advertisement into the first matching widget entry and saves the list;
     * nothing is redrawn here.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onReceiveBleData(EventBleBroadcast event) {
        // The sku comes from event.getAddress() and the MAC from the scanned device.
        String sku = event.getAddress();
        String address = event.getDevice().getAddress();
        if (TextUtils.isEmpty(sku) || !WidgetDataUtil.isSupported(sku)) {
            return;
        }
        if (thBroadParsers.isEmpty()) {
            return;
        }

        IThBroadParse iThBroadParse = thBroadParsers.get(sku);
        if (iThBroadParse == null) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i(BaseWidgetTemHumProvider.logTag, "暂不支持该sku widget" + sku);
            }
            return;
        }

        // Index 0 goes to temperature and index 1 to humidity; a result of 0 and 0 is dropped as
        // no reading.
        int[] broadInfo = iThBroadParse.parse(event.getScanRecord());
        if (broadInfo == null || (broadInfo[0] == 0 && broadInfo[1] == 0)) {
            return;
        }
        List<WidgetTemHumModel> temHumWidgetList = WidgetDeviceListConfig.read().getTemHumWidgetList();
        boolean createMac = false;
        // With four values, index 3 picks the key: above 0 it is appended, so MAC AA:BB with 2
        // becomes AA:BB_2; 0 or below keeps AA:BB and sets createMac, so entries whose device JSON
        // contains AA:BB_ are skipped. Other lengths match the bare MAC.
        if (broadInfo.length == 4) {
            if (broadInfo[3] <= 0) {
                createMac = true;
            } else {
                address = address + "_" + broadInfo[3];
                createMac = false;
            }
        }
        for (WidgetTemHumModel model : temHumWidgetList) {
            // 判断该蓝牙广播是否是当前展示的设备
            if (!model.getDeviceInfo().getSku().equals(sku) || !JsonUtil.toJson(model.getDeviceInfo()).contains(address) || (createMac && JsonUtil.toJson(model.getDeviceInfo()).contains(address + "_"))) {
                continue;
            }
            if (LogInfra.openLog()) {
                LogInfra.Log.i(BaseWidgetTemHumProvider.logTag, "小组件蓝牙广播原数据" + sku + ":\t" + BleUtil.bytesToHexDump(event.getScanRecord()));
            }
            if (LogInfra.openLog()) {
                LogInfra.Log.i(BaseWidgetTemHumProvider.logTag, "小组件蓝牙广播温湿度数据" + sku + ":\t" + JsonUtil.toJson(broadInfo));
            }
            // Humidity keeps its old value when judged invalid; temperature and time are always
            // written.
            if (!WidgetTemHumModel.isHumDataInvalid(broadInfo[1])) {
                model.setHum(broadInfo[1]);
            }
            model.setTem(broadInfo[0]);
            model.setTime(System.currentTimeMillis());
            WidgetDeviceListConfig.read().initTemHumDeviceList(temHumWidgetList);
            break;
        }

    }


    /**
     * Merges the reply with stored entries by device key, keeps the newer reading, and saves the
     * reply list as the widget list.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onTemHumDataResponse(TemHumDataListResponse response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(BaseWidgetTemHumProvider.logTag, "温湿度计最新数据：" + JsonUtil.toJson(response.data));
        }
        Map<String, WidgetTemHumModel> temHumModelMap = new HashMap<>();
        List<WidgetTemHumModel> todayList = WidgetDeviceListConfig.read().getTemHumWidgetList();
        for (WidgetModel model : todayList) {
            temHumModelMap.put(model.getDeviceInfo().getKey(), (WidgetTemHumModel) model);
        }

        //set newest data to model
        List<WidgetTemHumModel> temHumDataList = response.data;
        for (int i = 0; i < temHumDataList.size(); i++) {
            WidgetTemHumModel model = temHumDataList.get(i);
            WidgetTemHumModel todayModel = temHumModelMap.get(model.getKey());
            // Such an item is skipped here but stays in the list saved below.
            if (todayModel == null) {
                if (LogInfra.openLog()) {
                    Log.d(BaseWidgetTemHumProvider.logTag, "onTemHumDataResponse: 未获取到到对应的AbsDevice");
                }
                continue;
            }
            AbsDevice deviceModel = todayModel.getDeviceInfo();

            // Example: server time 1000, stored time 1500 from a BLE update; the stored time,
            // temperature and humidity replace the server's.
            if (model.getTime() < todayModel.getTime()) {
                model.setTime(todayModel.getTime());
                model.setTem(todayModel.getTem());
                model.setHum(todayModel.getHum());
            }
            // Matched items take device info from the stored entry.
            model.setDeviceInfo(deviceModel);
        }
        WidgetDeviceListConfig.read().initTemHumDeviceList(temHumDataList);
        BaseWidgetTemHumProvider.updateAllWidgets();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onTemUnitChanged(EventWidgetTemUnitChanged event) {
        BaseWidgetTemHumProvider.updateAllWidgets();
    }

    private static class Builder {
        private static final WidgetTemHumDataOp INSTANCE = new WidgetTemHumDataOp();
    }

    private WidgetTemHumDataOp() {
        registerEventBus();
        registerParsers();
    }
}
