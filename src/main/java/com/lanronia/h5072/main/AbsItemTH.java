/*
 * Shows one temperature and humidity sensor as a list item with two layouts, bleV0 for item type 1
 * and bleV1 for any other type, and keeps the bound THModel current. bindModel registers the
 * device for broadcasts and starts the timer. onBleBroadcast matches incoming advertisements to
 * the model and hands a 7-byte payload to the subclass's handleBleScan. That method writes the
 * readings and calls postRefresh, so refreshView redraws on the view's thread. Battery changes go
 * to the server through reportBattery, and the response arriving on the event bus updates
 * lastReportBattery. destroy stops the timer and, on removal, drops the broadcast registration and
 * warning config.
 */
package com.lanronia.h5072.main;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.lanronia.base2home.config.AppConfig;
import com.lanronia.base2home.main.ItemEventView;
import com.lanronia.base2home.main.ble.BleBroadcastController;
import com.lanronia.base2home.main.ble.EventBleBroadcast;
import com.lanronia.base2home.main.choose.DeviceFilter;
import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.base2home.util.NumberUtil;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.base2home.util.TimeFormatM;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.h5072.R;
import com.lanronia.h5072.R2;
import com.lanronia.h5072.ble.BleScan;
import com.lanronia.h5072.ble.BleUtil;
import com.lanronia.h5072.chart.ConfigBattery;
import com.lanronia.h5072.chart.DeviceSettingRequest4Battery;
import com.lanronia.h5072.chart.DeviceSettingResponse4Battery;
import com.lanronia.h5072.chart.DeviceSettings;
import com.lanronia.h5072.chart.DeviceTHDetailActivity;
import com.lanronia.h5072.chart.H50WarnMode;
import com.lanronia.h5072.chart.H5Config;
import com.lanronia.h5072.chart.INet;
import com.lanronia.h5072.chart.LastDeviceData;
import com.lanronia.h5072.chart.Sku;
import com.lanronia.h5072.chart.WaitingBleInfo;
import com.lanronia.h5072.chart.WarnConfig;
import com.lanronia.h5072.chart.WarningConfig;
import com.lanronia.h5072.chart.db.DbController;
import com.lanronia.h5072.chart.db.TemHum;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.ui.component.ThItemViewBleV0;
import com.lanronia.ui.component.ThItemViewBleV1;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.network.Transactions;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ThreadPoolUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses supply handleBleScan, getIconRes and getSku. model stays null until bindModel, and
 * several methods use it without a null check, so bindModel must run before refreshes or clicks.
 */
public abstract class AbsItemTH<T extends THModel> extends ItemEventView<T> {
    @BindView(R2.id.item_v0)
    ThItemViewBleV0 bleV0;
    @BindView(R2.id.item_v1)
    ThItemViewBleV1 bleV1;
    //记录当前测得的电量
    protected int battery = -1;
    /**
     * Replaced as a whole only by a reading from a later minute (see updateModel); otherwise it is
     * updated in place.
     */
    protected T model;
    /**
     * Tags battery requests so onDeviceSettingResponse4Battery can ignore responses to other
     * items' requests.
     */
    private Transactions transactions = new Transactions();
    //蓝牙key
    private String bleKey;
    /**
     * The last battery value the server answered for, or the first value shown. It is -1 until
     * refreshView seeds it, and reportBattery sends nothing while the value equals it.
     */
    private int lastReportBattery = -1;

    /**
     * Uses bleV0 and bleV1 right after super(context), so they must already be bound by then. Both
     * variants send their QA click to onQaClick and start with QA hidden.
     */
    public AbsItemTH(Context context) {
        super(context);
        bleV0.setItemType(1);
        bleV0.setQaClickListener(() -> {
            onQaClick();
        });
        bleV1.setMode(1);
        bleV1.setQaClickListener(() -> {
            onQaClick();
        });
        setQaVisible(false);
    }

    /**
     * Returns false when no model is bound.
     */
    private boolean hasNoTemHumData() {
        return model != null && model.getDeviceExt().getLastDeviceData().noTemHumData();
    }

    /**
     * Runs on a pool thread (see onItemTypeChanged). It copies the time, temperature and humidity
     * of the latest stored reading for this SKU and device into the model. The redraw is posted
     * either way, even when the database holds nothing.
     */
    private void loadTemHumFromDb() {
        Sku sku = Sku.createSkuByName(getSku());
        TemHum temHum = DbController.getLatest(sku, model.getDevice());
        if (temHum != null) {
            LastDeviceData lastDeviceData = model.getDeviceExt().getLastDeviceData();
            lastDeviceData.setLastTime(temHum.getTime());
            lastDeviceData.setTem(temHum.getTem());
            lastDeviceData.setHum(temHum.getHum());
        }
        postRefresh();
    }

    /**
     * 设置是否展示蓝牙连接状态
     */
    private void setOnline(boolean online) {
        if (bleV0 != null) {
            bleV0.setBluetoothVisible(online);
        }
        if (bleV1 != null) {
            bleV1.setBluetoothVisible(online);
        }
    }

    @Override
    protected void onItemLongClick() {
    }

    /**
     * 处理扫描到的广播数据
     */
    public abstract void handleBleScan(BleScan bleScan);

    /**
     * Compares reading times at minute granularity. A later minute replaces the whole model;
     * otherwise the old readings stay and only the settings and online flag come from newModel.
     * Example: old 10:00:20 and new 10:00:50 fall in the same minute, so the old temperature and
     * humidity remain.
     */
    protected void updateModel(T newModel) {
        long addLastTime = newModel.getDeviceExt().getLastDeviceData().getLastTime();
        long oldLastTime = this.model.getDeviceExt().getLastDeviceData().getLastTime();
        if (BleUtil.millisToMinutes(addLastTime) > BleUtil.millisToMinutes(oldLastTime)) {
            this.model = newModel;
        } else {
            DeviceSettings deviceSettings = newModel.getDeviceExt().getDeviceSettings();
            THDeviceExt deviceExt = this.model.getDeviceExt();
            deviceExt.setDeviceSettings(deviceSettings);
            deviceExt.getLastDeviceData().setOnline(newModel.getDeviceExt().getLastDeviceData().isOnline());
        }
    }

    /**
     * Posting to the view's queue makes refreshView run on the UI thread, even when the call comes
     * from a scan callback or a pool thread.
     */
    protected void postRefresh() {
        post(new PartFreshRunnable());
    }

    /**
     * Redraws both layout variants from the model and does nothing after destroy.
     */
    protected void refreshView() {
        if (isDestroyed()) {
            return;
        }
        THDeviceExt deviceExt = model.getDeviceExt();
        DeviceSettings deviceSettings = deviceExt.getDeviceSettings();
        LastDeviceData lastDeviceData = deviceExt.getLastDeviceData();

        boolean bluetoothVisible = model.isActive();
        bleV0.setBluetoothVisible(bluetoothVisible);
        bleV1.setBluetoothVisible(bluetoothVisible);
        // -1 means no scan has reported a battery yet, so the stored setting is shown instead.
        if (battery == -1) {
            battery = deviceSettings.getBattery();
        }
        // Seeds lastReportBattery with the first value shown, so reportBattery does not send that
        // same value back.
        if (lastReportBattery == -1) {
            lastReportBattery = battery;
        }
        bleV0.setBatteryState(battery);
        bleV1.setBatteryStateIcon(battery);

        String time = TimeFormatM.getInstance().formatMonthDayTime(lastDeviceData.getLastTime());

        boolean noTemHumData = lastDeviceData.noTemHumData();
        boolean isFah = H5Config.read().isFahOpen();
        String humSymbol = StrUtil.getPercentSymbol();
        String fahSymbol = StrUtil.getFahrenheitSymbol();
        String celSymbol = StrUtil.getCelsiusSymbol();
        String defText = ResUtil.getString(R.string.h5072_chart_text_def);

        // The bar runs from -20 to 60 in Celsius and from -4 to 140 in Fahrenheit. Thresholds are
        // converted to the shown unit and clamped into that range before their positions are
        // computed.
        int temStart = !isFah ? -20 : -4;
        int temEnd = !isFah ? 60 : 140;
        int desMinTemCali = isFah ? NumberUtil.toFahrenheitRounded(deviceSettings.temMin) : NumberUtil.scaledToWhole(deviceSettings.temMin);
        desMinTemCali = NumberUtil.clamp(desMinTemCali, temStart, temEnd);
        int desMaxTemCali = isFah ? NumberUtil.toFahrenheitRounded(deviceSettings.temMax) : NumberUtil.scaledToWhole(deviceSettings.temMax);
        desMaxTemCali = NumberUtil.clamp(desMaxTemCali, temStart, temEnd);
        int temScale = temEnd - temStart;
        // Progress is a 0 to 100 position along the bar. Example in Celsius: the scale is 80, so a
        // minimum of 0 gives (0+20)*100/80 = 25 and a maximum of 40 gives 60*100/80 = 75.
        int minTemWarnProgress = (int) ((desMinTemCali - temStart) * 100 / temScale);
        int maxTemWarnProgress = (int) ((desMaxTemCali - temStart) * 100 / temScale);
        String temData;
        boolean temWarn;
        int temPercent;
        // With no reading, placeholder text is shown with no warning and an empty bar.
        if (noTemHumData) {
            temData = defText + " " + (isFah ? fahSymbol : celSymbol);
            temWarn = false;
            temPercent = 0;
        } else {
            // The reading plus its calibration offset, in the shown unit.
            float _temData = NumberUtil.sumScaled(isFah, lastDeviceData.getTem(), deviceSettings.temCali);
            if (isFah) {
                temData = NumberUtil.roundTo1(_temData) + " " + fahSymbol;
            } else {
                temData = NumberUtil.roundTo1(_temData) + " " + celSymbol;
            }

            // This value is not clamped, so a reading outside the bar range gives a percent below
            // 0 or above 100. Example: 22.5 C gives 42.5*100/80 = 53.
            temPercent = (int) ((_temData - temStart) * 100 / temScale);
            // Warns only when the rounded reading lies strictly outside the whole-number
            // thresholds; a reading equal to a threshold does not warn.
            temWarn = NumberUtil.roundTo1(_temData) < desMinTemCali || NumberUtil.roundTo1(_temData) > desMaxTemCali;
        }

        String minTem = isFah ? (desMinTemCali + fahSymbol) : (desMinTemCali + celSymbol);
        String maxTem = isFah ? (desMaxTemCali + fahSymbol) : (desMaxTemCali + celSymbol);


        int humStart = 0;
        int humEnd = 100;
        // Humidity uses a fixed 0 to 100 range, so progress equals the clamped threshold. Example:
        // a minimum of 30 gives 30*100/100 = 30.
        int desMinHumCali = (int) NumberUtil.roundScaledInt(deviceSettings.humMin, true);
        desMinHumCali = NumberUtil.clamp(desMinHumCali, humStart, humEnd);
        float humScale = humEnd - humStart;
        int minHumWarnProgress = (int) (desMinHumCali * 100 / humScale);

        int desMaxHumCali = (int) NumberUtil.roundScaledInt(deviceSettings.humMax, false);
        desMaxHumCali = NumberUtil.clamp(desMaxHumCali, humStart, humEnd);
        int maxHumWarnProgress = (int) (desMaxHumCali * 100 / humScale);

        int humPercent = 0;
        String humData;
        boolean humWarn;
        if (noTemHumData) {
            humData = defText + " " + humSymbol;
            humWarn = false;
        } else {
            // The reading plus the humidity calibration; humPercent stays 0 when there is no data.
            float _humData = NumberUtil.toClampedFloat(lastDeviceData.getHum(), deviceSettings.humCali);
            humData = NumberUtil.roundTo1(_humData) + " " + humSymbol;
            humPercent = (int) (_humData * 100 / humScale);
            humWarn = NumberUtil.roundTo1(_humData) < desMinHumCali || NumberUtil.roundTo1(_humData) > desMaxHumCali;
        }

        String minHum = desMinHumCali + humSymbol;
        String maxHum = desMaxHumCali + humSymbol;
        // With no data, bleV0 is cleared, while bleV1 gets placeholders and a flag saying whether
        // data exists.
        if (noTemHumData) {
            bleV0.clearData();
        } else {
            bleV0.setData(temWarn, temData, humWarn, humData, time);
        }
        bleV1.setTime(!noTemHumData, time);
        bleV1.setTemperature(temData, temWarn, minTemWarnProgress, maxTemWarnProgress, minTem, maxTem, temPercent, !noTemHumData);
        bleV1.setHumidity(humData, humWarn, minHumWarnProgress, maxHumWarnProgress, minHum, maxHum, humPercent, !noTemHumData);
    }

    /**
     * 上报后台电量
     */
    protected void reportBattery(int battery) {
        // Skips the call when the value equals the last answered one, when the network is down, or
        // when no token is held. lastReportBattery changes only when the response arrives, so
        // calls made before then send the value again.
        if (lastReportBattery == battery) {
            return;
        }
        if (!NetUtil.isNetworkAvailable(getContext())) {
            //网络都不可用，就不上报电量了
            return;
        }
        if (!AccountConfig.read().isHadToken()) {
            //内存中没有token,表示未成功登录
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsItemTH", "updateBattery() lastReportBattery = " + lastReportBattery);
        }
        // The request carries a new transaction from transactions so the response handler can
        // recognise it. The call is queued and its result arrives later.
        DeviceSettingRequest4Battery request4Battery = new DeviceSettingRequest4Battery(transactions.createTransaction(), model.getSku(), model.getDevice(), battery);
        Cache.get(INet.class).updateBattery(request4Battery).enqueue(new Network.IHCallBack<>(request4Battery));
    }

    @Override
    protected View getQaView() {
        return null;
    }


    @Override
    public void destroy(boolean isRemove) {
        // The timer stops on every destroy. Warning config and broadcast registration are dropped
        // only when the item is removed, but the name filter added in bindModel is removed in both
        // cases for SKUs that support it.
        stopTimer();
        if (model != null) {
            String address = model.getAddress();
            if (isRemove) {
                WarningConfig.read().remove(model.getSku(), address);
                BleBroadcastController.getInstance().unregister(address);
            }
            if (Sku.supportBleNameFilterSku(model.getSku())) {
                DeviceFilter.shared.removeFilter(getSku(), address, model.getBleName());
            }
        }
        super.destroy(isRemove);
    }

    protected abstract int getIconRes();

    /**
     * Puts the last saved battery into the settings and sets the name and icon. It then either
     * loads the latest reading from the database on a pool thread, when the model has none, or
     * redraws directly.
     */
    @Override
    public void onItemTypeChanged() {
        if (isDestroyed()) {
            return;
        }
        int battery = ConfigBattery.read().getLastBattery(model.getDevice());
        if (LogInfra.openLog()) {
            LogInfra.Log.i("th", "lastBattery = " + battery);
        }
        DeviceSettings deviceSettings = model.getDeviceExt().getDeviceSettings();
        deviceSettings.setBattery(battery);

        bleV0.setName(deviceSettings.deviceName);
        bleV1.setDeviceName(deviceSettings.deviceName);
        int res = getIconRes();

        bleV0.setIcon(res, "");
        bleV1.setSkuIcon(res, "");
        if (hasNoTemHumData()) {
            ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
                @Override
                protected void execute() {
                    loadTemHumFromDb();
                }
            });
        } else {
            refreshView();
        }
    }


    /**
     * Cached after the first non-empty value from the model; an empty key is fetched again on each
     * call.
     */
    public String getBleKey() {
        if (TextUtils.isEmpty(bleKey)) {
            bleKey = model.getUniqueKey();
        }
        return bleKey;
    }

    /**
     * 认为每一个设备都支持蓝牙
     */
    @Override
    public boolean isBleSupported() {
        return true;
    }

    @Override
    public int getItemViewHeight() {
        // Type 1 height is 42% of the screen width, e.g. 1080 px gives 453; every other type
        // returns -1.
        if (itemType == 1) {
            return (int) (AppUtil.getScreenWidth() * 0.42f);
        } else {
            return -1;
        }
    }

    @Override
    public String getKey() {
        return model.getKey();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.component_th_main_item;
    }

    @Override
    public int getSpanSize() {
        // Type 1 items take one span; all others take two.
        return itemType == 1 ? 1 : 2;
    }

    /**
     * Returns false unless the event belongs to this item. The event's getAddress value must equal
     * the model's SKU, and then either the device address or the BLE name must match. A matched
     * event returns true even when no payload is found or the scan is invalid.
     */
    @Override
    public boolean onBleBroadcast(EventBleBroadcast event) {
        if (model == null) {
            return false;
        }
        String address = model.getAddress();
        String bleName = model.getBleName();
        if (!event.getAddress().equals(model.getSku())) {
            return false;
        }
        boolean matched = !TextUtils.isEmpty(address) && address.equals(event.getDevice().getAddress())
                || (!TextUtils.isEmpty(bleName) && bleName.equals(event.getDevice().getName()));
        if (!matched) {
            return false;
        }
        // Without a scan record, only the last-seen time is refreshed.
        if (event.getScanRecord() == null) {
            updateLastTime(event.getTimestamp());
        } else {
            // Copies the 7 bytes that start at the offset from findPayloadOffset; -1 means no
            // payload was found.
            byte[] payload = new byte[7];
            int start = BleUtil.findPayloadOffset(event.getScanRecord());
            if (start == -1) {
                return true;
            }
            System.arraycopy(event.getScanRecord(), start, payload, 0, 7);
            BleScan bleScan = new BleScan(Sku.createSkuByName(event.getAddress()), address, event.getTimestamp(), payload);
            // A valid scan updates this item through the subclass and is also passed to the shared
            // THBleBroadcastImp handler.
            if (bleScan.isValid()) {
                handleBleScan(bleScan);
                THBleBroadcastImp.getInstance().onBleScan(bleScan);
            }
        }
        return true;
    }

    /**
     * Stores the time and updates the indicator from isActive; nothing happens without a model.
     */
    protected void updateLastTime(long timeMills) {
        if (model != null) {
            model.getDeviceExt().getLastDeviceData().setLastTime(timeMills);
            setOnline(model.isActive());
        }
    }

    @Override
    public void onSetItemType(int itemType) {
        super.onSetItemType(itemType);
        // Type 1 shows only bleV0; any other type shows only bleV1.
        if (itemType == 1) {
            bleV0.setVisibility(View.VISIBLE);
            bleV1.setVisibility(View.GONE);
        } else {
            bleV0.setVisibility(View.GONE);
            bleV1.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 接收蓝牙打开关闭状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent event) {
        // Only the off state matters here. The last time is set to 0 and the indicator is hidden,
        // and turning Bluetooth on changes nothing in this handler.
        if (event.getEnabled()) {
            return;
        }
        if (model != null) {
            //蓝牙被关闭
            model.getDeviceExt().getLastDeviceData().setLastTime(0);
            setOnline(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDeviceSettingResponse4Battery(DeviceSettingResponse4Battery response) {
        // Runs on a background thread. It accepts only responses to this item's own transactions
        // and records the value sent as the last reported battery.
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        int battery = response.getRequest().battery;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsItemTH", "onDeviceSettingResponse4Battery() battery = " + battery);
        }
        this.lastReportBattery = battery;
    }

    @Override
    protected void onItemClick() {
        // Passes the device settings to the detail screen under the bundle keys below, then
        // unregisters BLE for this item.
        Bundle bundle = new Bundle();
        DeviceSettings deviceSettings = model.getDeviceExt().getDeviceSettings();
        bundle.putString("intent_ac_key_device_uuid", deviceSettings.getDevice());
        bundle.putString("intent_ac_key_device_bluetooth_address", deviceSettings.getAddress());
        bundle.putString("intent_ac_key_device_name", deviceSettings.deviceName);
        bundle.putInt("intent_ac_key_device_tem_cali", deviceSettings.temCali);
        bundle.putInt("intent_ac_key_device_hum_cali", deviceSettings.humCali);
        bundle.putString("intent_ac_key_ble_name", deviceSettings.getBleName());
        bundle.putString("intent_ac_key_device_secretCode", deviceSettings.getSecretCode());
        bundle.putString("intent_ac_key_sku", deviceSettings.getSku().name());
        JumpUtil.jump(getContext(), DeviceTHDetailActivity.class, bundle);
        unregisterBle();
    }

    @Override
    protected void onTimerTick() {
        super.onTimerTick();
        // Each tick reads isActive again, so the indicator follows its changes over time.
        if (model != null) {
            setOnline(model.isActive());
        }
    }


    @Override
    public void setItemType(int itemType) {
        // Ignores the requested type and forces 0 unless the app config enables item UI types.
        if (AppConfig.read().isOpItemUiType()) {
            super.setItemType(itemType);
        } else {
            super.setItemType(0);
        }

    }

    @Override
    public void setQaVisible(boolean qaVisible) {
        // Applies only to the variant that is currently visible.
        if (bleV0 != null && bleV0.getVisibility() == View.VISIBLE) {
            bleV0.setQaVisible(qaVisible);
        }
        if (bleV1 != null && bleV1.getVisibility() == View.VISIBLE) {
            bleV1.setQaVisible(qaVisible);
        }
    }

    @Override
    public void bindModel(T model) {
        String address = model.getAddress();
        // Registers the address for broadcasts before storing the model. The first call stores the
        // model and later calls merge it through updateModel. The finally block runs setup even if
        // that step throws: warning models are written on a pool thread, the name filter is added
        // for supported SKUs, and the timer starts. This setup reads the settings of the model
        // passed in.
        BleBroadcastController.getInstance().register(model.getSku(), address, true);
        try {
            if (this.model == null) {
                this.model = model;
            } else {
                updateModel(model);
            }
        } finally {
            DeviceSettings deviceSettings = model.getDeviceExt().getDeviceSettings();
            H50WarnMode h50WarnMode = deviceSettings.toH50WarnMode();
            ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
                @Override
                protected void execute() {
                    WarnConfig.read().updateWarnModel(deviceSettings.getDevice(), h50WarnMode);
                    if (Sku.supportBleBroadcastWarningSku(getSku())) {
                        WaitingBleInfo waitingBleInfo = deviceSettings.toWaitingBleInfo();
                        WarningConfig.read().updateWaitingBleInfo(waitingBleInfo);
                    }
                }
            });
            if (Sku.supportBleNameFilterSku(model.getSku())) {
                DeviceFilter.shared.addFilter(getSku(), address, model.getBleName());
            }
            startTimer();
        }

    }

    /**
     * Used by postRefresh so refreshView runs from the view's message queue.
     */
    protected class PartFreshRunnable extends com.solritor.base2app.util.CaughtRunnable {

        @Override
        public void runSafe() {
            refreshView();
        }
    }
}
