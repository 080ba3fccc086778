/*
 * Shows one Bluetooth temperature and humidity device as a list item and keeps it current from BLE
 * advertisements. bindModel registers the device with BleBroadcastController by address, or by BLE
 * name when no address is known. It also pushes warning settings into the config stores on a pool
 * thread and starts the item timer. onBleBroadcast matches each broadcast by sku and by address or
 * name, parses a 7-byte payload into a BleScan and passes it to the subclass's onBleScan, which
 * updates the model and calls schedulePartRefresh. refreshView draws the same data into two child
 * layouts, and onSetItemType decides which one is visible. Address and battery changes are
 * uploaded through INet, and responses are filtered by transaction id.
 */
package com.lanronia.h5074.main;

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
import com.lanronia.h5074.R;
import com.lanronia.h5074.R2;
import com.lanronia.h5074.ble.BleScan;
import com.lanronia.h5074.ble.BleUtil;
import com.lanronia.h5074.chart.ConfigBattery;
import com.lanronia.h5074.chart.DeviceSettingRequest4Address;
import com.lanronia.h5074.chart.DeviceSettingRequest4Battery;
import com.lanronia.h5074.chart.DeviceSettingResponse4Address;
import com.lanronia.h5074.chart.DeviceSettingResponse4Battery;
import com.lanronia.h5074.chart.DeviceSettings;
import com.lanronia.h5074.chart.DeviceTHDetailActivity;
import com.lanronia.h5074.chart.H50WarnMode;
import com.lanronia.h5074.chart.H5Config;
import com.lanronia.h5074.chart.INet;
import com.lanronia.h5074.chart.LastDeviceData;
import com.lanronia.h5074.chart.Sku;
import com.lanronia.h5074.chart.WaitingBleInfo;
import com.lanronia.h5074.chart.WarnConfig;
import com.lanronia.h5074.chart.WarningConfig;
import com.lanronia.h5074.chart.db.DbController;
import com.lanronia.h5074.chart.db.TemHum;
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

public abstract class AbsItemTH<T extends THModel> extends ItemEventView<T> {
    protected T model;
    /**
     * Current battery level; -1 means unknown. The first refreshView seeds it from the device
     * settings, and afterwards subclasses overwrite it from scans.
     */
    protected int battery = -1;
    /**
     * Creates the transaction ids attached to upload requests, so that the background response
     * handlers drop responses meant for other items.
     */
    private Transactions transactions = new Transactions();
    /**
     * Battery value the server is known to hold. It is seeded from battery on the first draw and
     * then only changes when a battery response arrives, so uploadBattery can skip values that are
     * already reported.
     */
    private int lastReportBattery = -1;

    @BindView(R2.id.item_v0)
    ThItemViewBleV0 bleV0;

    @BindView(R2.id.item_v1)
    ThItemViewBleV1 bleV1;

    public AbsItemTH(Context context) {
        super(context);
        // bleV0 and bleV1 are dereferenced here, so they must already be bound by the time super
        // returns. Both child layouts send QA clicks to the same handler.
        bleV0.setItemType(1);
        bleV0.setQaClickListener(this::onQaClick);
        bleV1.setMode(1);
        bleV1.setQaClickListener(this::onQaClick);
        setQaVisible(false);
    }

    @Override
    public String getKey() {
        return model.getKey();
    }

    @Override
    public void bindModel(T model) {
        // With no known address the device is registered by BLE name under getSku(); otherwise it
        // is registered under the model's sku and address.
        String address = model.getDeviceAddress();
        if (TextUtils.isEmpty(address)) {
            BleBroadcastController.getInstance().registerByBleName(getSku(), model.getBleName());
        } else {
            BleBroadcastController.getInstance().register(model.getSku(), address, true);
        }
        // The finally block runs even if mergeDevice throws, so warning config, name filter and
        // timer are still set up before the exception propagates.
        try {
            if (this.model == null) {
                this.model = model;
            } else {
                mergeDevice(model);
            }
        } finally {
            // Taken from the incoming model rather than this.model, because mergeDevice may keep
            // the older object.
            DeviceSettings deviceSettings = model.getDeviceExt().getDeviceSettings();
            H50WarnMode warnMode = deviceSettings.toH50WarnMode();
            // The warning config writes run off the calling thread.
            ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
                @Override
                protected void execute() {
                    WarnConfig.read().updateWarnModel(deviceSettings.getDevice(), warnMode);
                    if (Sku.supportBleBroadcastWarningSku(AbsItemTH.this.getSku())) {
                        WaitingBleInfo waitingBleInfo = deviceSettings.toWaitingBleInfo();
                        WarningConfig.read().updateWaitingBleInfo(waitingBleInfo);
                    }
                }
            });
            // Only skus that support name filtering add a filter; destroy removes the same sku,
            // address and name triple.
            if (Sku.supportBleNameFilterSku(model.getSku())) {
                DeviceFilter.shared.addFilter(getSku(), address, model.getBleName());
            }
            // bindModel can run again for an already bound item, and each call registers again and
            // restarts the timer.
            startTimer();
        }
    }

    /**
     * 更新最新数据
     */
    protected void mergeDevice(T data) {
        // Times are compared at minute granularity. For example, an old reading at 10:05:20 and a
        // new one at 10:05:50 fall in the same minute, so the local reading stays and only the
        // settings and online flag are copied over; a reading at 10:06:01 replaces the whole
        // model.
        long newTime = data.getDeviceExt().getLastDeviceData().getLastTime();
        long oldTime = this.model.getDeviceExt().getLastDeviceData().getLastTime();
        if (BleUtil.millisToMinutes(newTime) > BleUtil.millisToMinutes(oldTime)) {
            this.model = data;
        } else {
            THDeviceExt newDeviceExt = data.getDeviceExt();
            THDeviceExt deviceExt = this.model.getDeviceExt();
            deviceExt.setDeviceSettings(newDeviceExt.getDeviceSettings());
            deviceExt.getLastDeviceData().setOnline(newDeviceExt.getLastDeviceData().isOnline());
        }
    }

    /**
     * Wraps refreshView so it can be posted to the view's queue.
     */
    protected class PartFreshRunnable extends com.solritor.base2app.util.CaughtRunnable {
        @Override
        public void runSafe() {
            refreshView();
        }
    }

    /**
     * Views run posted work on the UI thread, so background callers such as restoreLastTemHum and
     * scan handlers must redraw through this method, not by calling refreshView.
     */
    protected void schedulePartRefresh() {
        post(new PartFreshRunnable());
    }

    /**
     * 只能在main-thread调用
     */
    protected void refreshView() {
        if (isDestroyed()) {
            return;
        }
        THDeviceExt deviceExt = model.getDeviceExt();
        DeviceSettings deviceSettings = deviceExt.getDeviceSettings();
        LastDeviceData deviceData = deviceExt.getLastDeviceData();
        // The Bluetooth icon follows isDataFresh, not the stored online flag.
        boolean online = model.isDataFresh();
        bleV0.setBluetoothVisible(online);
        bleV1.setBluetoothVisible(online);
        // The battery is seeded from settings only while it is still -1; lastReportBattery is
        // seeded from it, so an upload of that same first value is skipped.
        if (battery == -1) {
            battery = deviceSettings.getBattery();
        }
        if (lastReportBattery == -1) {
            lastReportBattery = battery;
        }
        bleV0.setBatteryState(battery);
        bleV1.setBatteryStateIcon(battery);
        String time = TimeFormatM.getInstance().formatMonthDayTime(deviceData.getLastTime());
        boolean noData = deviceData.noTemHumData();
        // The unit is read again on every refresh, so a unit switch shows on the next redraw.
        boolean isF = H5Config.read().isFahOpen();
        String up = !isF ? StrUtil.getCelsiusSymbol() : StrUtil.getFahrenheitSymbol();
        String percent = StrUtil.getPercentSymbol();
        String defContent = ResUtil.getString(R.string.h5072_chart_text_def);
        // Warning bounds are converted to the display unit and clamped to -20..60 °C or -4..140
        // °F. For example, a converted minimum of 25 °C gives temMinPercent = 100*(25+20)/80 = 56
        // by integer division, and a minimum of -30 clamps to -20, which is 0%.
        int temMin = NumberUtil.clamp(isF
                        ? NumberUtil.toFahrenheitRounded(deviceSettings.temMin)
                        : NumberUtil.scaledToWhole(deviceSettings.temMin),
                isF ? -4 : -20, isF ? 140 : 60);
        int temMax = NumberUtil.clamp(isF
                        ? NumberUtil.toFahrenheitRounded(deviceSettings.temMax)
                        : NumberUtil.scaledToWhole(deviceSettings.temMax),
                isF ? -4 : -20, isF ? 140 : 60);
        int temMinPercent = 100 * (temMin - (isF ? -4 : -20)) / ((isF ? 140 : 60) - (isF ? -4 : -20));
        int temMaxPercent = 100 * (temMax - (isF ? -4 : -20)) / ((isF ? 140 : 60) - (isF ? -4 : -20));
        String temperature;
        boolean warmTem;
        int temCurPercent;
        if (noData) {
            temperature = defContent + " " + up;
            warmTem = false;
            temCurPercent = 0;
        } else {
            // The shown temperature is the raw reading combined with the calibration offset in the
            // chosen unit.
            float temCur = NumberUtil.sumScaled(isF, deviceData.getTem(), deviceSettings.temCali);
            if (isF) {
                temperature = NumberUtil.roundTo1(temCur) + " " + up;
            } else {
                temperature = NumberUtil.roundTo1(temCur) + " " + StrUtil.getCelsiusSymbol();
            }
            // Unlike the bounds, this value is not clamped: -25 °C gives (int)(100*-5/80) = -6.
            temCurPercent = (int) (100 * (temCur - (isF ? -4 : -20)) / ((isF ? 140 : 60) - (isF ? -4 : -20)));
            // The alarm check uses the same roundTo1 value that is displayed, against whole-number
            // bounds.
            warmTem = NumberUtil.roundTo1(temCur) < temMin || NumberUtil.roundTo1(temCur) > temMax;
        }
        String temMinStr = isF
                ? temMin + StrUtil.getFahrenheitSymbol()
                : temMin + StrUtil.getCelsiusSymbol();
        String temMaxStr = isF
                ? temMax + StrUtil.getFahrenheitSymbol()
                : temMax + StrUtil.getCelsiusSymbol();

        // Humidity bounds are rounded, the minimum with true and the maximum with false, then
        // clamped to 0..100. Because the span is 100, each percent equals its value; for example,
        // 45 gives 45.
        int humMin = NumberUtil.clamp(NumberUtil.roundScaledInt(deviceSettings.humMin, true), 0, 100);
        int humMinPercent = 100 * humMin / 100;
        int humMax = NumberUtil.clamp(NumberUtil.roundScaledInt(deviceSettings.humMax, false), 0, 100);
        int humMaxPercent = 100 * humMax / 100;
        String humidity;
        boolean warmHum;
        int humCurPercent;
        if (noData) {
            humidity = defContent + " " + percent;
            warmHum = false;
            humCurPercent = 0;
        } else {
            // The shown humidity combines the raw reading with the humidity calibration.
            float humCur = NumberUtil.toClampedFloat(deviceData.getHum(), deviceSettings.humCali);
            humidity = NumberUtil.roundTo1(humCur) + " " + percent;
            warmHum = NumberUtil.roundTo1(humCur) < humMin || NumberUtil.roundTo1(humCur) > humMax;
            humCurPercent = (int) (100 * humCur / 100);
        }
        String humMinStr = humMin + StrUtil.getPercentSymbol();
        String humMaxStr = humMax + StrUtil.getPercentSymbol();

        // bleV0 is cleared when there is no data, while bleV1 always receives values together with
        // a has-data flag.
        if (noData) {
            bleV0.clearData();
        } else {
            bleV0.setData(warmTem, temperature, warmHum, humidity, time);
        }
        bleV1.setTime(!noData, time);
        bleV1.setTemperature(temperature, warmTem, temMinPercent, temMaxPercent, temMinStr, temMaxStr, temCurPercent, !noData);
        bleV1.setHumidity(humidity, warmHum, humMinPercent, humMaxPercent, humMinStr, humMaxStr, humCurPercent, !noData);
    }

    ///////////////////////////////////////////////////////////////////////////
    // device setting
    ///////////////////////////////////////////////////////////////////////////

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDeviceSettingResponse4Address(DeviceSettingResponse4Address event) {
        // Every item receives every response on a background thread, so responses to other items'
        // transactions are ignored here; a match is only logged.
        if (!transactions.isMyTransaction(event)) {
            return;
        }

        String address = event.getRequest().address;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(AbsItemTH.class.getSimpleName(), "onDeviceSettingResponse4Address() address = " + address);
        }
    }

    protected void uploadAddress(String address) {
        // The upload is skipped silently for an empty address, no network, or no account token.
        if (TextUtils.isEmpty(address)) {
            return;
        }
        Context context = getContext();
        if (!NetUtil.isNetworkAvailable(context)) {
            return;
        }
        if (!AccountConfig.read().isHadToken()) {
            return;
        }

        if (LogInfra.openLog()) {
            LogInfra.Log.i(AbsItemTH.class.getSimpleName(), "uploadAddress() address = " + address);
        }

        // The local settings take the new address before the request is sent, whatever the server
        // later answers.
        if (model != null) {
            THDeviceExt deviceExt = model.getDeviceExt();
            if (deviceExt != null) {
                DeviceSettings deviceSettings = deviceExt.getDeviceSettings();
                if (deviceSettings != null) {
                    deviceSettings.setAddress(address);
                }
            }
        }

        DeviceSettingRequest4Address request = new DeviceSettingRequest4Address(transactions.createTransaction(), model.getSku(), model.getDevice(), address);
        Cache.get(INet.class).uploadAddress(request).enqueue(new Network.IHCallBack<>(request));
    }


    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDeviceSettingResponse4Battery(DeviceSettingResponse4Battery event) {
        if (!transactions.isMyTransaction(event)) {
            return;
        }

        int battery = event.getRequest().battery;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(AbsItemTH.class.getSimpleName(), "onDeviceSettingResponse4Battery() battery = " + battery);
        }
        // Updated only once the server answers, so until then uploadBattery sends the same new
        // value again if asked.
        lastReportBattery = battery;
    }

    protected void uploadBattery(int battery) {
        // Compared with the last reported value, not the current battery field.
        if (lastReportBattery == battery) return;
        Context context = getContext();
        if (!NetUtil.isNetworkAvailable(context)) {
            return;
        }
        if (!AccountConfig.read().isHadToken()) {
            return;
        }

        if (LogInfra.openLog()) {
            LogInfra.Log.i(AbsItemTH.class.getSimpleName(), "updateBattery() lastReportBattery = " + lastReportBattery);
        }
        DeviceSettingRequest4Battery request = new DeviceSettingRequest4Battery(transactions.createTransaction(), model.getSku(), model.getDevice(), battery);
        Cache.get(INet.class).updateBattery(request).enqueue(new Network.IHCallBack<>(request));
    }

    ///////////////////////////////////////////////////////////////////////////

    /**
     * 蓝牙关闭时将设备标记为离线
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent event) {
        if (event.getEnabled()) {
            return;
        }
        if (model != null) {
            // Zeroing the last time makes the stored reading the oldest possible for mergeDevice
            // and for freshness checks; the icons are then hidden at once instead of on the next
            // tick.
            model.getDeviceExt().getLastDeviceData().setLastTime(0);
            updateOnlineState(false);
        }
    }

    private void updateOnlineState(boolean online) {
        // Null checks let this run even after the views have been unbound.
        if (bleV0 != null) {
            bleV0.setBluetoothVisible(online);
        }
        if (bleV1 != null) {
            bleV1.setBluetoothVisible(online);
        }
    }

    @Override
    public boolean isBleSupported() {
        return true;
    }

    protected abstract int getIconRes();

    private String bleKey;

    public String getBleKey() {
        // Cached from the model's device key on first use; an empty result is looked up again on
        // the next call.
        if (TextUtils.isEmpty(bleKey)) {
            bleKey = model.getDeviceKey();
        }
        return bleKey;
    }

    @Override
    public int getItemViewHeight() {
        int itemViewHeight = -1;
        // Item type 1 is the compact tile: its height is 42% of the screen width and it spans 1
        // column. Other types return -1 and span 2.
        if (itemType == 1) {
            itemViewHeight = (int) (AppUtil.getScreenWidth() * 0.42F);
        }
        return itemViewHeight;

    }

    @Override
    public int getSpanSize() {
        if (itemType == 1) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public void onSetItemType(int type) {
        super.onSetItemType(type);
        // Type 1 shows only bleV0; every other type shows only bleV1.
        if (type == 1) {
            bleV0.setVisibility(View.VISIBLE);
            bleV1.setVisibility(View.GONE);
        } else {
            bleV0.setVisibility(View.GONE);
            bleV1.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.component_th_main_item;
    }

    @Override
    protected View getQaView() {
        // There is no separate QA view; setQaVisible toggles QA on the visible child layout
        // instead.
        return null;
    }

    @Override
    public void onItemTypeChanged() {
        if (isDestroyed()) {
            return;
        }
        // The saved battery is written into settings, but the battery field is not reset, so
        // refreshView only uses it while that field is still -1.
        int lastBattery = ConfigBattery.read().getLastBattery(model.getDevice());
        if (LogInfra.openLog()) {
            LogInfra.Log.i("th", "lastBattery = " + lastBattery);
        }
        DeviceSettings deviceSettings = model.getDeviceExt().getDeviceSettings();
        deviceSettings.setBattery(lastBattery);
        bleV0.setName(deviceSettings.deviceName);
        bleV1.setDeviceName(deviceSettings.deviceName);

        int iconRes = getIconRes();
        bleV0.setIcon(iconRes, "");
        bleV1.setSkuIcon(iconRes, "");

        // Without a reading, the latest stored row is loaded off the UI thread and then drawn by a
        // posted refresh; otherwise the item is drawn at once.
        if (hasNoTemHumData()) {
            ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
                @Override
                protected void execute() {
                    restoreLastTemHum();
                }
            });
        } else {
            refreshView();
        }
    }

    private boolean hasNoTemHumData() {
        boolean hasNoTemHumData = false;
        if (model != null) {
            LastDeviceData lastDeviceData = model.getDeviceExt().getLastDeviceData();
            hasNoTemHumData = lastDeviceData.noTemHumData();
        }
        return hasNoTemHumData;
    }

    private void restoreLastTemHum() {
        // The query always uses Sku.H5074, whatever getSku returns.
        TemHum temHum = DbController.queryLatestTemHum(Sku.H5074, model.getDevice());
        if (temHum != null) {
            LastDeviceData lastDeviceData = model.getDeviceExt().getLastDeviceData();
            lastDeviceData.setLastTime(temHum.getTime());
            lastDeviceData.setTem(temHum.getTem());
            lastDeviceData.setHum(temHum.getHum());
        }
        // A refresh is posted even when no row is found, so the placeholders are drawn.
        schedulePartRefresh();
    }

    @Override
    public void setItemType(int itemType) {
        // When the config turns the item UI type option off, every item is forced to type 0, the
        // full-width bleV1 layout.
        if (AppConfig.read().isOpItemUiType()) {
            super.setItemType(itemType);
        } else {
            super.setItemType(0);
        }
    }

    @Override
    public boolean onBleBroadcast(EventBleBroadcast event) {
        // Returns true only when the broadcast belongs to this item.
        if (model == null) {
            return false;
        }
        String bleAddr = model.getDeviceAddress();
        String bleName = model.getBleName();
        if (!event.getSku().equals(model.getSku())) {
            return false;
        }

        // A broadcast matches by address when one is known, or by advertised name when one is set.
        boolean emit = (!TextUtils.isEmpty(bleAddr) && bleAddr.equals(event.getDevice().getAddress()))
                || (!TextUtils.isEmpty(bleName) && bleName.equals(event.getDevice().getName()));
        if (emit) {
            // The first match of a device registered only by name supplies the address to upload.
            if (TextUtils.isEmpty(bleAddr)) {
                uploadAddress(event.getDevice().getAddress());
            }
            // A broadcast without a scan record only updates the last-seen time; the readings stay
            // as they are.
            if (event.getScanRecord() == null) {
                updateLastTime(event.getTimestamp());
            } else {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(AbsItemTH.class.getSimpleName(), "receiveBleData() broadcast = " + BleUtil.bytesToHex(event.getScanRecord()));
                }
                // Seven bytes are copied from the header offset, so the record must hold at least
                // offset+7 bytes or arraycopy throws.
                byte[] broadcast = new byte[7];
                int offset = BleUtil.findHeaderOffset(event.getScanRecord());
                if (offset != -1) {
                    System.arraycopy(event.getScanRecord(), offset, broadcast, 0, broadcast.length);
                    // bleAddr may be empty for a device registered only by name.
                    BleScan bleScan = new BleScan(Sku.createSkuByName(event.getSku()), bleAddr, event.getTimestamp(), broadcast);
                    if (bleScan.isValid()) {
                        // The subclass updates this item first, then the shared THBleBroadcastImp
                        // receives the same scan.
                        onBleScan(bleScan);
                        THBleBroadcastImp.getInstance().onBleScan(bleScan);
                    }
                }
            }
        }
        return emit;
    }

    public abstract void onBleScan(BleScan bleScan);

    protected void updateLastTime(long time) {
        if (model != null) {
            model.getDeviceExt().getLastDeviceData().setLastTime(time);
            // Only the online icons change here, without a full redraw.
            updateOnlineState(model.isDataFresh());
        }
    }

    @Override
    public void destroy(boolean remove) {
        stopTimer();
        if (model != null) {
            String bleAddr = model.getDeviceAddress();
            // Warning config and broadcast registration are removed only when remove is true; the
            // timer and the name filter are cleared in both cases.
            if (remove) {
                WarningConfig.read().remove(model.getSku(), bleAddr);
                BleBroadcastController.getInstance().unregister(bleAddr);
            }
            if (Sku.supportBleNameFilterSku(model.getSku())) {
                DeviceFilter.shared.removeFilter(getSku(), bleAddr, model.getBleName());
            }
        }
        super.destroy(remove);
    }

    @Override
    protected void onItemLongClick() {

    }

    @Override
    protected void onItemClick() {
        // Settings are passed to the detail screen under fixed bundle keys, and BLE is
        // unregistered after the jump.
        Bundle bundle = new Bundle();
        DeviceSettings deviceSettings = model.getDeviceExt().getDeviceSettings();
        bundle.putString("intent_ac_key_device_uuid", deviceSettings.getDevice());
        bundle.putString("intent_ac_key_device_bluetooth_address", deviceSettings.getAddress());
        bundle.putString("intent_ac_key_device_name", deviceSettings.deviceName);
        bundle.putInt("intent_ac_key_device_tem_cali", deviceSettings.temCali);
        bundle.putInt("intent_ac_key_device_hum_cali", deviceSettings.humCali);
        bundle.putString("intent_ac_key_ble_name", deviceSettings.getBleName());
        bundle.putString("intent_ac_key_sku", deviceSettings.getSku().name());
        JumpUtil.jump(getContext(), DeviceTHDetailActivity.class, bundle);
        unregisterBle();
    }

    @Override
    protected void onTimerTick() {
        // Each tick only refreshes the online icons.
        super.onTimerTick();
        if (model != null) {
            updateOnlineState(model.isDataFresh());
        }
    }

    @Override
    public void setQaVisible(boolean visible) {
        // QA visibility is applied only to whichever child layout is currently visible.
        if (bleV0 != null && bleV0.getVisibility() == View.VISIBLE) {
            bleV0.setQaVisible(visible);
        }
        if (bleV1 != null && bleV1.getVisibility() == View.VISIBLE) {
            bleV1.setQaVisible(visible);
        }
    }
}
