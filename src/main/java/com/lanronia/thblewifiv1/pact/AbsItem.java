/*
 * Shows one temperature/humidity sensor as a list item, in one of two layouts: bleV0 for item type
 * 1 and bleV1 for every other type. bindModel takes the model's last reading when it is newer and
 * not empty, registers the device for BLE broadcasts and scan filtering, and starts the item
 * timer. Matching broadcasts stamp dataTime with the current time, replace temperature, humidity
 * and battery from the scan record, report battery changes to the server, and post a view refresh.
 * The timer and Bluetooth events only refresh the Bluetooth indicator, which shows while data is
 * under 30 seconds old. The broadcast path, the model and the database lookup all write the shared
 * reading fields.
 */
package com.lanronia.thblewifiv1.pact;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.lanronia.base2home.config.AppConfig;
import com.lanronia.base2home.main.ItemEventView;
import com.lanronia.base2home.main.ble.BleBroadcastController;
import com.lanronia.base2home.main.ble.EventBleBroadcast;
import com.lanronia.base2home.main.choose.DeviceFilter;
import com.lanronia.base2home.theme.SkuResource;
import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.base2home.util.NumberUtil;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.base2home.util.TimeFormatM;
import com.lanronia.base2newth.ThUtil;
import com.lanronia.base2newth.data.TaskLinkConfig;
import com.lanronia.base2newth.db.DbController;
import com.lanronia.base2newth.db.TemHum;
import com.lanronia.base2newth.net.IThNet;
import com.lanronia.base2newth.net.RequestBattery;
import com.lanronia.base2newth.net.ResponseBattery;
import com.lanronia.ble.BleController;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.thblewifiv1.R;
import com.lanronia.thblewifiv1.R2;
import com.lanronia.ui.component.ThItemViewBleV0;
import com.lanronia.ui.component.ThItemViewBleV1;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.network.Transactions;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ThreadPoolUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AbsItem extends ItemEventView<ThModel> {
    @BindView(R2.id.item_v0)
    ThItemViewBleV0 bleV0;
    @BindView(R2.id.item_v1)
    ThItemViewBleV1 bleV1;

    /**
     * -100000 in both temperature and humidity is the "no reading yet" marker that hasNoReading
     * checks.
     */
    protected ThModel model;
    protected long dataTime;
    protected int temperature = -100000;
    protected int humidity = -100000;
    /**
     * -1 means not yet known; refreshViews then takes the model's battery value.
     */
    protected int battery = -1;

    /**
     * Creates the request transactions, so responses to other items' battery reports can be
     * ignored.
     */
    private Transactions transactions = new Transactions();
    /**
     * Seeded with the first displayed battery, so a value the device already had is not sent
     * again.
     */
    private int lastReportedBattery = -1;

    public AbsItem(Context context) {
        super(context);
        // bleV0 and bleV1 are used right after super(context), so they must already be bound by
        // then.
        bleV0.setItemType(2);
        bleV0.setQaClickListener(this::onQaClick);
        bleV1.setMode(2);
        bleV1.setQaClickListener(this::onQaClick);
        setQaVisible(false);
        setQaVisible(false);
    }

    @Override
    public void bindModel(ThModel model) {
        this.model = model;

        // Only a model reading newer than the current one is taken, and only if it is not empty.
        // For example, lastTime 0, or tem and hum both 0, leaves the fields unchanged.
        if (model.lastTime > 0 && model.lastTime > dataTime) {
            int tem = model.tem;
            int hum = model.hum;
            if (!isEmptyReading(tem, hum)) {
                dataTime = model.lastTime;
                temperature = tem;
                humidity = hum;
            }
        }
        String bleAddress = model.getAddress();
        BleBroadcastController.getInstance().register(model.getSku(), bleAddress, true);
        String bleName = model.getBleName();
        DeviceFilter.shared.addFilter(model.getSku(), bleAddress, bleName);
        startTimer();
        applyExtResource();
        WarnRange warnRange = model.toWarnRange();
        if (null != warnRange) {
            // The warning range is written on a pool thread rather than the caller's thread.
            ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
                @Override
                protected void runSafe() {
                    WarnConfig.read().updateWarningRange(warnRange);
                }
            });
        }
    }

    /**
     * The sku must be non-empty and equal the model's. Then a matching address is enough, and
     * failing that a matching BLE name. For example, same sku, different address, same name gives
     * true.
     */
    private boolean matchesDevice(String sku, String bleAddress, String bleName) {
        if (model == null) {
            return false;
        }
        String currentSku = model.getSku();
        if (!TextUtils.isEmpty(sku)) {
            if (sku.equals(currentSku)) {
                String address = model.ext.address;
                if (!TextUtils.isEmpty(bleAddress) && bleAddress.equals(address)) {
                    return true;
                } else {
                    String name = model.ext.bleName;
                    return !TextUtils.isEmpty(bleName) && bleName.equals(name);
                }
            }
        }
        return false;
    }

    /**
     * Counts both values at the marker, or both at zero, as empty.
     */
    private boolean isEmptyReading(int tem, int hum) {
        return (tem == -100000 && hum == -100000)
                || (tem == 0 && hum == 0);
    }

    /**
     * Unlike isEmptyReading, a zero in either value alone already counts as no reading, and the
     * display then shows placeholders.
     */
    private boolean hasNoReading() {
        return (temperature == -100000 && humidity == -100000)
                || temperature == 0 || humidity == 0;
    }

    private void handleBroadcast(EventBleBroadcast event) {
        // A null result means the scan record could not be parsed, and the broadcast changes
        // nothing. Indices 2, 3 and 4 hold temperature, humidity and battery.
        int[] data = ThBroadcastUtil.parseBroadcast(event.getScanRecord());
        if (data != null) {
            temperature = data[2];
            humidity = data[3];
            int newBattery = data[4];
            model.ext.battery = newBattery;

            // Only a change in battery leads to a server report, which reportBattery may still
            // skip.
            if (battery != newBattery) {
                battery = newBattery;
                reportBattery(battery);
            }
            scheduleRefresh();
        }
    }

    /**
     * This runs on a pool thread so the database query stays off the main thread. The stored
     * reading is applied and the views updated on the view's thread, so a broadcast that came
     * meanwhile is not overwritten.
     */
    private void loadCachedReading() {
        if (isDestroyed()) {
            return;
        }
        String sku = model.getSku();
        String device = model.getDevice();
        // The query runs on the calling thread, which is why onItemTypeChanged calls this from the
        // pool.
        TemHum temHum = DbController.queryLatest(sku, device);

        post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                if (isDestroyed()) return;
                // A stored row is applied only if it is newer than the current dataTime.
                if (temHum != null && temHum.getTime() > dataTime) {
                    temperature = temHum.getTem();
                    humidity = temHum.getHum();
                    dataTime = temHum.getTime();
                }
                refreshViews();
            }
        });
    }

    private void updateIcon() {
        String sku = model.getSku();
        String spec = model.getSpec();
        // The theme resource supplies the icon URL, and the built-in default icon is passed along
        // with it.
        SkuResource resource = ThemeM.instance.getSkuResource(sku, spec);
        int defIcon = getDefIcon();
        String skuUrl = resource.getSkuUrl();
        bleV0.setIcon(defIcon, skuUrl);
        bleV1.setSkuIcon(defIcon, skuUrl);
    }

    private void applyExtResource() {
        // When present, the model's extra resource URL is recorded with ThemeM for this sku and
        // spec, before icons are looked up.
        ExtResource extResource = model.extResource;
        if (null != extResource) {
            String spec = model.getSpec();
            String sku = model.getSku();
            ThemeM.instance.recordSkuResource(sku, spec, extResource.skuUrl, "", "");
        }
    }

    /**
     * Posts to the view's thread, so broadcast handling on other threads can call it.
     */
    protected void scheduleRefresh() {
        if (isDestroyed()) {
            return;
        }
        post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                refreshViews();
            }
        });
    }

    private void refreshViews() {
        if (isDestroyed()) {
            return;
        }
        // Until a broadcast gives a battery value, the model's stored battery is shown.
        if (battery == -1) {
            battery = model.ext.battery;
        }
        if (lastReportedBattery == -1) {
            lastReportedBattery = battery;
        }
        bleV0.setBatteryLevel(battery);
        bleV1.setBatteryIcon(battery);

        bleV0.setBluetoothVisible(isOnline());
        bleV1.setBluetoothVisible(isOnline());

        String timeText = TimeFormatM.getInstance().formatMonthDayTime(dataTime);
        boolean noReading = hasNoReading();
        boolean fahOpen = WarnConfig.read().fahOpen;
        // display range of the temperature bar in the selected unit
        int unit_min = fahOpen ? -4 : -20;
        int unit_max = fahOpen ? 140 : 60;

        // Threshold limits are converted to the selected unit and clamped to the bar range. In
        // Celsius the range is -20..60, 80 degrees wide.
        int temMin = NumberUtil.clamp(fahOpen ? ThUtil.toFahrenheit(model.ext.temMin) : ThUtil.toWholeDegrees(model.ext.temMin), unit_min, unit_max);
        int temMax = NumberUtil.clamp(fahOpen ? ThUtil.toFahrenheit(model.ext.temMax) : ThUtil.toWholeDegrees(model.ext.temMax), unit_min, unit_max);

        // For example, a Celsius minimum of 0 gives (0 + 20) * 100 / 80 = 25 percent.
        int temMinPercent = (temMin - unit_min) * 100 / (unit_max - unit_min);
        int temMaxPercent = (temMax - unit_min) * 100 / (unit_max - unit_min);
        String temMinStr = temMin + (fahOpen ? StrUtil.getFahrenheitSymbol() : StrUtil.getCelsiusSymbol());
        String temMaxStr = temMax + (fahOpen ? StrUtil.getFahrenheitSymbol() : StrUtil.getCelsiusSymbol());
        int temPercent;
        String temValue;
        boolean temWarning;

        if (noReading) {
            temValue = ResUtil.getString(R.string.h5072_chart_text_def) + " "
                    + (fahOpen ? StrUtil.getFahrenheitSymbol() : StrUtil.getCelsiusSymbol());
            temWarning = false;
            temPercent = 0;
        } else {
            float wholeTemp = NumberUtil.sumScaled(fahOpen, temperature, model.ext.temCali);
            // For example, 20.0 °C gives (20 + 20) * 100 / 80 = 50 percent of the bar.
            temPercent = (int) ((wholeTemp - unit_min) * 100.0F / (unit_max - unit_min));
            temValue = NumberUtil.roundTo1(wholeTemp)
                    + " " + (fahOpen ? StrUtil.getFahrenheitSymbol() : StrUtil.getCelsiusSymbol());
            // The rounded value is compared with the whole-degree limits; for example, 30.5
            // against a maximum of 30 is a warning.
            temWarning = (NumberUtil.roundTo1(wholeTemp) < temMin) || (NumberUtil.roundTo1(wholeTemp) > temMax);
        }

        int ratio = 100;
        // Humidity limits are clamped to 0..100 before use.
        int humidityMin = NumberUtil.clamp(NumberUtil.roundScaledInt(model.ext.humMin, true), 0, ratio);
        int humidityMax = NumberUtil.clamp(NumberUtil.roundScaledInt(model.ext.humMax, false), 0, ratio);

        // Because the scale is 0..100, the percent equals the value; for example, a minimum of 30
        // gives 30.
        int humMinPercent = (humidityMin + 0) * 100 / (ratio - 0);
        int humMaxPercent = (humidityMax + 0) * 100 / (ratio - 0);
        String humMinStr = humidityMin + StrUtil.getPercentSymbol();
        String humMaxStr = humidityMax + StrUtil.getPercentSymbol();

        int humPercent;
        String humValue;
        boolean humWarning;
        if (noReading) {
            humValue = ResUtil.getString(R.string.h5072_chart_text_def) + " " + StrUtil.getPercentSymbol();
            humWarning = false;
            humPercent = 0;
        } else {
            float wholeHum = NumberUtil.toClampedFloat(humidity, model.ext.humCali);
            humPercent = (int) ((wholeHum - 0) * 100.0F / (ratio - 0));
            humValue = NumberUtil.roundTo1(wholeHum) + " " + StrUtil.getPercentSymbol();
            humWarning = wholeHum < humidityMin || wholeHum > humidityMax;
        }

        // bleV0 is cleared when there is no reading. bleV1 is always updated and receives
        // !noReading to decide what it shows.
        if (noReading) {
            bleV0.clearData();
        } else {
            bleV0.setData(temWarning, temValue, humWarning, humValue, timeText);
        }
        bleV1.setTime(!noReading, timeText);
        bleV1.setTemperature(temValue, temWarning, temMinPercent, temMaxPercent, temMinStr, temMaxStr, temPercent, !noReading);
        bleV1.setHumidity(humValue, humWarning, humMinPercent, humMaxPercent, humMinStr, humMaxStr, humPercent, !noReading);
    }

    /**
     * Null checks let this run from the timer or a Bluetooth event without assuming the views are
     * bound.
     */
    private void refreshBleState() {
        if (null != bleV0) {
            bleV0.setBluetoothVisible(isOnline());
        }
        if (null != bleV1) {
            bleV1.setBluetoothVisible(isOnline());
        }
    }

    private boolean isOnline() {
        // Online needs data less than 30 seconds from now in either direction, with Bluetooth on.
        // For example, data 40 s old shows as offline.
        return (Math.abs(System.currentTimeMillis() - dataTime) <= 30000L)
                && BleController.getInstance().isBluetoothEnabled();
    }

    /**
     * Skips a value equal to the last confirmed one. lastReportedBattery changes only when a
     * matching response arrives, so several changes before that each send a request.
     */
    protected void reportBattery(int battery) {
        if (lastReportedBattery == battery) {
            return;
        }

        // Without a network or a login token, the report is dropped and not retried.
        if (NetUtil.isNetworkAvailable(getContext()) && AccountConfig.read().isHadToken()) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i("AbsItem", "updateBattery() lastReportBattery = " + lastReportedBattery);
            }
            RequestBattery request = new RequestBattery(transactions.createTransaction(), model.getSku(), model.getDevice(), battery);
            Cache.get(IThNet.class).updateBattery(request).enqueue(new Network.IHCallBack<>(request));
        }
    }

    @Override
    public void setItemType(int type) {
        // The requested type is used only when the app config enables it; otherwise type 0 is
        // forced.
        if (AppConfig.read().isOpItemUiType()) {
            super.setItemType(type);
        } else {
            super.setItemType(0);
        }
    }

    @Override
    public void destroy(boolean remove) {
        stopTimer();
        if (null != model) {
            String bleAddress = model.getAddress();
            String bleName = model.getBleName();
            String sku = model.getSku();

            // Only a real removal unregisters broadcasts and clears the stored warning range and
            // task-link config. The scan filter is removed in both cases.
            if (remove) {
                BleBroadcastController.getInstance().unregister(bleAddress);
                WarnConfig.read().removeWarningRange(sku, model.getDevice());
                TaskLinkConfig.read(sku, model.getDevice()).clear();
            }
            DeviceFilter.shared.removeFilter(sku, bleAddress, bleName);
        }
        super.destroy(remove);
    }

    @Override
    public void onItemTypeChanged() {
        if (isDestroyed()) {
            return;
        }
        // Fills name, icon and online icon, then refreshes. If there is still no reading, the last
        // stored one is loaded off the main thread.
        bleV0.setName(model.ext.deviceName);
        bleV1.setDeviceName(model.ext.deviceName);
        updateIcon();
        bleV0.setWifiIcon(model.online);
        bleV1.setWifiIcon(model.online);

        refreshViews();

        if (hasNoReading()) {
            ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
                @Override
                protected void runSafe() {
                    loadCachedReading();
                }
            });
        }
    }

    @Override
    public void onSetItemType(int type) {
        super.onSetItemType(type);

        // Type 1 shows the bleV0 layout; every other type shows bleV1.
        if (type == 1) {
            bleV0.setVisibility(View.VISIBLE);
            bleV1.setVisibility(View.GONE);
        } else {
            bleV0.setVisibility(View.GONE);
            bleV1.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onItemLongClick() {

    }

    @Override
    public boolean isBleSupported() {
        return true;
    }

    @Override
    public boolean onBleBroadcast(EventBleBroadcast event) {
        String bleName = event.bleName;
        String bleAddress = event.getDevice().getAddress();
        String sku = event.getSku();
        boolean matches = matchesDevice(sku, bleAddress, bleName);
        if (matches) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i("AbsItem", "receiveBleData() sku = " + sku
                        + " ; bleAddress = " + bleAddress + " ; bleName = " + bleName);
            }
            dataTime = System.currentTimeMillis();
            handleBroadcast(event);
        }
        return matches;
    }

    @Override
    protected View getQaView() {
        return null;
    }

    @Override
    public void setQaVisible(boolean visible) {
        if (null != bleV0 && bleV0.getVisibility() == View.VISIBLE) {
            bleV0.setQaVisible(visible);
        }
        if (null != bleV1 && bleV1.getVisibility() == View.VISIBLE) {
            bleV1.setQaVisible(visible);
        }
    }

    /**
     * Only turning Bluetooth off refreshes at once; turning it on is picked up on the next timer
     * tick.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent event) {
        if (!event.getEnabled()) {
            refreshBleState();
        }
    }

    /**
     * Runs on a background thread and accepts only this item's transactions. The battery value in
     * the request then counts as reported.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDeviceSettingResponse4Battery(ResponseBattery event) {
        if (!transactions.isMyTransaction(event)) {
            return;
        }

        int x = event.getRequest().battery;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsItem", "onDeviceSettingResponse4Battery() battery = " + x);
        }
        lastReportedBattery = x;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.component_th_main_item;
    }

    @Override
    public int getItemViewHeight() {
        // Only type 1 gets a fixed height, 42% of screen width; for example, 1080 px gives 453.
        // Other types return -1.
        int height = -1;
        if (itemType == 1) {
            height = (int) (AppUtil.getScreenWidth() * 0.42f);
        }
        return height;
    }

    @Override
    protected void onTimerTick() {
        super.onTimerTick();
        // Each tick re-checks isOnline, so the Bluetooth indicator turns off once data is older
        // than 30 seconds.
        refreshBleState();
    }

    @Override
    public String getKey() {
        // Unlike getSku and getSpec, this dereferences model directly, so it needs bindModel to
        // have run.
        return model.getKey();
    }

    @Override
    public String getSku() {
        return null == model ? "" : model.getSku();
    }

    protected String getSpec() {
        return null == model ? "" : model.getSpec();
    }

    @Override
    public int getSpanSize() {
        // Type 1 items take one span, and all other types take two.
        if (itemType == 1) {
            return 1;
        }
        return 2;
    }

    protected int getDefIcon() {
        String sku = getSku();
        String spec = getSpec();
        return ThemeM.getSkuIconBySpec(sku, spec);
    }
}
