/*
 * A home-list card for a Bluetooth thermo-hygrometer that holds the latest temperature, humidity
 * and battery. Those values come from the bound model's last data, from matching BLE
 * advertisements and, when nothing is known, from the newest database row. Every source only moves
 * lastUpdateTime forward, and each update ends in refreshView. refreshView renders two layouts: a
 * compact bleV0 for item type 1 and a chart-style bleV1 otherwise, with warning bounds converted
 * to the chosen unit. A timer and Bluetooth state events keep the freshness icon current, battery
 * changes are reported to the server once per value, and destroy undoes the registrations made in
 * bindModel.
 */
package com.lanronia.thblev1.pact;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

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
import com.lanronia.thblev1.R;
import com.lanronia.thblev1.R2;
import com.lanronia.thblev1.push.WarningImp;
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
    protected ThModel model;
    /**
     * -100000 in both tem and hum is the no-reading marker tested by isNoData; readings are scaled
     * integers converted later by NumberUtil.
     */
    protected int tem = -100000;
    protected int hum = -100000;
    /**
     * -1 means not yet known, and refreshView then falls back to the model's stored battery.
     */
    protected int battery = -1;
    /**
     * Time in milliseconds of the reading shown; sources with older times are ignored, and the
     * freshness check measures from it.
     */
    protected long lastUpdateTime;
    @BindView(R2.id.item_v0)
    ThItemViewBleV0 bleV0;
    @BindView(R2.id.item_v1)
    ThItemViewBleV1 bleV1;
    /**
     * Tags battery requests so that onDeviceSettingResponse4Battery accepts only responses to this
     * item's own requests.
     */
    private Transactions transactions = new Transactions();
    /**
     * Last battery value the server is taken to have, or -1 before the first render; reportBattery
     * skips values equal to it.
     */
    private int lastReportBattery = -1;

    public AbsItem(Context context) {
        super(context);
        bleV0.setItemType(1);
        // Both layouts share the same question-mark click handler, and the hint starts hidden.
        bleV0.setQaClickListener(this::onQaClick);
        bleV1.setMode(1);
        bleV1.setQaClickListener(this::onQaClick);
        setQaVisible(false);
    }

    @Override
    public boolean isBleSupported() {
        return true;
    }

    @Override
    public int getSpanSize() {
        // Type 1 cards take one grid column; every other type takes two.
        if (itemType == 1) {
            return 1;
        }
        return 2;
    }

    @Override
    public int getItemViewHeight() {
        if (itemType == 1) {
            // Compact cards are 42% of the screen width tall, while wide cards fill their parent.
            return (int) (AppUtil.getScreenWidth() * 0.42f);
        } else {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.component_th_main_item;
    }

    @Override
    public void bindModel(ThModel model) {
        this.model = model;
        LastDeviceData lastDeviceData = model.lastDeviceData;
        // The model's stored reading is adopted only when it has a positive time newer than the
        // one shown, so rebinding never rolls a live broadcast back to older data.
        if (lastDeviceData != null && lastDeviceData.lastTime > 0 && lastDeviceData.lastTime > lastUpdateTime) {
            int tem = lastDeviceData.tem;
            int hum = lastDeviceData.hum;
            // A reading of 0/0, or the no-data marker, is skipped without touching lastUpdateTime.
            if (!isInvalidData(tem, hum)) {
                lastUpdateTime = lastDeviceData.lastTime;
                this.tem = tem;
                this.hum = hum;
            }
        }

        String address = model.getAddress();
        // Starts advertisement delivery for this address and adds sku, address and name to the
        // device filter; destroy always removes the filter but unregisters the broadcast only on
        // delete.
        BleBroadcastController.getInstance().register(model.getSku(), address, true);
        String bleName = model.getBleName();
        DeviceFilter.shared.addFilter(model.getSku(), address, bleName);
        // The timer drives onTimerTick, which re-evaluates the Bluetooth freshness icon.
        startTimer();
        applyExtResource();
        WarnRange warnRange = model.toWarnRange();
        if (warnRange != null) {
            // The warning range is written from a pool thread instead of the caller's thread.
            ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
                @Override
                protected void runSafe() {
                    WarnConfig.read().updateWarningRange(warnRange);
                }
            });
        }
    }

    private boolean isInvalidData(int tem, int hum) {
        // Both values at the no-data marker, or both exactly zero, count as invalid; a single zero
        // alone is accepted.
        return (tem == -100000 && hum == -100000)
                || (tem == 0 && hum == 0);
    }

    @Override
    protected void onItemLongClick() {

    }

    private boolean isMatchingDevice(String sku1, String bleAddress, String bleName1) {
        if (model == null) return false;
        String sku = model.getSku();
        // The sku must match exactly, and an empty broadcast sku never matches.
        if (TextUtils.isEmpty(sku1) || !sku1.equals(sku)) return false;
        // 先按 bleAddress 匹配，再按 bleName 匹配
        String bleAddress1 = model.ext.address;
        // The address is checked first; the name is tried only when the address is empty or
        // differs, and an empty broadcast name never matches.
        if (!TextUtils.isEmpty(bleAddress) && bleAddress.equals(bleAddress1)) return true;
        String bleName = model.ext.bleName;
        return !TextUtils.isEmpty(bleName1) && bleName1.equals(bleName);
    }

    private boolean isNoData() {
        return tem == -100000 && hum == -100000;
    }

    @Override
    public boolean onBleBroadcast(EventBleBroadcast eventBleBroadcast) {
        String bleName = eventBleBroadcast.bleName;
        String bleAddress = eventBleBroadcast.getDevice().getAddress();
        String sku = eventBleBroadcast.getSku();
        if (isMatchingDevice(sku, bleAddress, bleName)) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i("AbsItem", "receiveBleData() sku = " + sku + " ; bleAddress = " + bleAddress + " ; bleName = " + bleName);
            }
            // Tells the caller whether the advertisement was consumed; a matching device whose
            // scan record does not parse still returns false.
            return handleBroadcast(eventBleBroadcast);
        }
        return false;
    }

    private boolean handleBroadcast(EventBleBroadcast eventBleBroadcast) {
        // In the parsed array, index 2 is temperature, 3 is humidity and 4 is battery; null means
        // the record held no usable reading.
        int[] eventSensorData = ThBroadcastUtil.parseBroadcast(eventBleBroadcast.getScanRecord());
        if (eventSensorData != null) {
            // The arrival time on the phone is used, so a just-parsed broadcast always counts as
            // fresh.
            lastUpdateTime = System.currentTimeMillis();
            tem = eventSensorData[2];
            hum = eventSensorData[3];
            int battery = eventSensorData[4];
            model.ext.battery = battery;
            // Reported only on change, and reportBattery additionally skips values the server
            // already has.
            if (AbsItem.this.battery != battery) {
                AbsItem.this.battery = battery;
                reportBattery(battery);
            }

            // Each parsed broadcast is queued for warning checks with its raw values, whether or
            // not they changed.
            WarningImp.instance.enqueueWarning(model.getSku(), model.getDevice(), eventSensorData[2], eventSensorData[3], battery, System.currentTimeMillis());

            // The fields were written on the broadcast's thread; the render is posted to the view.
            postRefresh();
            return true;
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent event) {
        // Only disabling is handled here: isDataFresh requires Bluetooth on, so the icon hides,
        // and re-enabling waits for a broadcast or the next tick.
        if (!event.getEnabled()) {
            refreshBle();
        }
    }

    /**
     * Runs on a worker thread, only when there is no reading; the stored reading is applied and
     * the view updated on the view's thread, so a broadcast that came meanwhile is not overwritten.
     */
    private void loadFromDb() {
        // Checked before the query so that a destroyed item skips the database work.
        if (isDestroyed()) return;
        TemHum temHum = DbController.queryLatest(model.getSku(), model.getDevice());
        post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                if (isDestroyed()) return;
                // When the row is null or not newer, the view is still refreshed with the values
                // already held.
                if (temHum != null && temHum.getTime() > lastUpdateTime) {
                    tem = temHum.getTem();
                    hum = temHum.getHum();
                    lastUpdateTime = temHum.getTime();
                }
                refreshView();
            }
        });
    }

    private void applyIcon() {
        String sku = model.getSku();
        String spec = model.getSpec();
        // Theme resources are keyed by sku plus spec, and applyExtResource may have recorded the
        // URL earlier in bindModel.
        SkuResource resource = ThemeM.instance.getSkuResource(sku, spec);
        int defIconId = getDefIcon();
        String skuUrl = resource.getSkuUrl();
        bleV0.setIcon(defIconId, skuUrl);
        bleV1.setSkuIcon(defIconId, skuUrl);
    }

    protected int getDefIcon() {
        return ThemeM.getSkuIconBySpec(this.getSku(), this.getSpec());
    }

    private void applyExtResource() {
        ExtResource extResource = model.extResource;
        if (extResource != null) {
            String spec = this.model.getSpec();
            String sku = this.model.getSku();
            // Only the icon URL is recorded; the two other resource slots get empty strings.
            ThemeM.instance.recordSkuResource(sku, spec, extResource.skuUrl, "", "");
        }
    }

    private void refreshView() {
        if (isDestroyed()) return;
        // Filled once from the model; after that only broadcasts change it.
        if (battery == -1) {
            battery = model.ext.battery;
        }
        // The first displayed value is taken as already reported, so an unchanged battery is not
        // sent again.
        if (lastReportBattery == -1) {
            lastReportBattery = battery;
        }
        bleV0.setBatteryLevel(battery);
        bleV1.setBatteryIcon(battery);
        bleV0.setBluetoothVisible(this.isDataFresh());
        bleV1.setBluetoothVisible(this.isDataFresh());
        boolean isNoData = isNoData();
        String timeStr = TimeFormatM.getInstance().formatMonthDayTime(lastUpdateTime);

        WarnConfig cfg = WarnConfig.read();
        boolean isF = cfg.fahOpen;
        //图表上下限
        int limitMin = isF ? -4 : -20;
        int limitMax = isF ? 140 : 60;
        //数据上下限
        int dataMinT = model.ext.temMin;
        int dataMaxT = model.ext.temMax;
        // Warning bounds in model units are converted to whole degrees of the chosen unit, then
        // clamped into the chart span: -20..60 in Celsius or -4..140 in Fahrenheit.
        int dataMin = NumberUtil.clamp(isF ? ThUtil.toFahrenheit(dataMinT) : ThUtil.toWholeDegrees(dataMinT), limitMin, limitMax);
        int dataMax = NumberUtil.clamp(isF ? ThUtil.toFahrenheit(dataMaxT) : ThUtil.toWholeDegrees(dataMaxT), limitMin, limitMax);
        //转换成百分比
        int rangeMin = (dataMin - limitMin) * 100 / (limitMax - limitMin);
        int rangeMax = (dataMax - limitMin) * 100 / (limitMax - limitMin);
        String limitTextMin = dataMin + (isF ? StrUtil.getFahrenheitSymbol() : StrUtil.getCelsiusSymbol());
        String limitTextMax = dataMax + (isF ? StrUtil.getFahrenheitSymbol() : StrUtil.getCelsiusSymbol());

        String temText;
        boolean temLegal;
        int temValue = 0;
        if (isNoData) {
            temText = ResUtil.getString(R.string.h5072_chart_text_def) + " " + (isF ? StrUtil.getFahrenheitSymbol() : StrUtil.getCelsiusSymbol());
            temLegal = false;
        } else {
            // Calibration is added before the unit is applied. temValue uses the unrounded value,
            // while the text and the range test use the one-decimal value.
            float displayTem = NumberUtil.sumScaled(isF, tem, model.ext.temCali);
            // Puts the reading on the same scale: 25.0 °C gives (25 + 20) * 100 / 80 = 56 after
            // truncation. Readings outside the span give values below 0 or above 100.
            temValue = (int) ((displayTem - limitMin) * 100 / (limitMax - limitMin));
            temText = NumberUtil.roundTo1(displayTem) + " " + (isF ? StrUtil.getFahrenheitSymbol() : StrUtil.getCelsiusSymbol());
            // Despite its name, temLegal is true when the reading lies outside the warning bounds,
            // and it is passed to both views as that flag.
            temLegal = NumberUtil.roundTo1(displayTem) < dataMin || NumberUtil.roundTo1(displayTem) > dataMax;
        }

        //数据上下限
        int dataHumMin = model.ext.humMin;
        int dataHumMax = model.ext.humMax;
        dataHumMin = NumberUtil.clamp(NumberUtil.roundScaledInt(dataHumMin, true), 0, 100);
        dataHumMax = NumberUtil.clamp(NumberUtil.roundScaledInt(dataHumMax, false), 0, 100);
        //转换成百分比
        int rangeHumMin = (dataHumMin - 0) * 100 / (100 - 0);
        int rangeHumMax = (dataHumMax - 0) * 100 / (100 - 0);
        String limitHumMin = dataHumMin + StrUtil.getPercentSymbol();
        String limitHumMax = dataHumMax + StrUtil.getPercentSymbol();

        String humText;
        boolean humLegal;
        int humValue = 0;
        if (isNoData) {
            humText = ResUtil.getString(R.string.h5072_chart_text_def) + " " + StrUtil.getPercentSymbol();
            humLegal = false;
        } else {
            // Calibrated humidity is compared unrounded against the bounds, unlike temperature.
            float displayHum = NumberUtil.toClampedFloat(hum, model.ext.humCali);
            humValue = (int) ((displayHum - 0) * 100 / (100 - 0));
            humText = NumberUtil.roundTo1(displayHum) + " " + StrUtil.getPercentSymbol();
            humLegal = (displayHum < dataHumMin) || (displayHum > dataHumMax);
        }

        // With no reading, the compact view is cleared, while bleV1 below receives the placeholder
        // strings and a false has-data flag.
        if (isNoData) {
            bleV0.clearData();
        } else {
            bleV0.setData(temLegal, temText, humLegal, humText, timeStr);
        }

        bleV1.setTime(!isNoData, timeStr);
        bleV1.setTemperature(temText, temLegal, rangeMin, rangeMax, limitTextMin, limitTextMax, temValue, !isNoData);
        bleV1.setHumidity(humText, humLegal, rangeHumMin, rangeHumMax, limitHumMin, limitHumMax, humValue, !isNoData);
    }

    protected void postRefresh() {
        // Can be called from any thread, because the render itself always goes through post.
        if (isDestroyed()) return;
        post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                refreshView();
            }
        });
    }

    @Override
    protected void onTimerTick() {
        super.onTimerTick();
        // The superclass tick runs first, and then only the Bluetooth icon is refreshed, not the
        // whole view.
        refreshBle();
    }

    private void refreshBle() {
        if (bleV0 != null) {
            bleV0.setBluetoothVisible(this.isDataFresh());
        }

        if (bleV1 != null) {
            bleV1.setBluetoothVisible(this.isDataFresh());
        }
    }

    private boolean isDataFresh() {
        // Fresh means the reading is at most 30 s from now in either direction and Bluetooth is
        // enabled; a lastUpdateTime of 0 is never fresh.
        return Math.abs(System.currentTimeMillis() - this.lastUpdateTime) <= 30000L
                && BleController.getInstance().isBluetoothEnabled();
    }

    protected String getSpec() {
        return model != null ? model.getSpec() : "";
    }

    @Override
    public String getSku() {
        return model != null ? model.getSku() : "";
    }

    @Override
    public String getKey() {
        // Unlike getSku and getSpec, this requires a bound model.
        return model.getKey();
    }

    protected void reportBattery(int battery) {
        // Skips the request when the value is unchanged, the network is unavailable or the account
        // has no token. Within this class it is called again only when a broadcast brings a
        // different battery.
        if (lastReportBattery == battery) return;
        if (!NetUtil.isNetworkAvailable(this.getContext()) || !AccountConfig.read().isHadToken())
            return;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsItem", "updateBattery() lastReportBattery = " + lastReportBattery);
        }
        RequestBattery request = new RequestBattery(transactions.createTransaction(), model.getSku(), model.getDevice(), battery);
        IThNet net = Cache.get(IThNet.class);
        // The outcome returns as a ResponseBattery event handled by
        // onDeviceSettingResponse4Battery.
        net.updateBattery(request).enqueue(new Network.IHCallBack<>(request));
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDeviceSettingResponse4Battery(ResponseBattery response) {
        // Responses to other items' transactions are ignored.
        if (!this.transactions.isMyTransaction(response)) return;
        RequestBattery request = response.getRequest();
        int battery = request.battery;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsItem", "onDeviceSettingResponse4Battery() battery = " + battery);
        }
        // From here on, reportBattery treats this value as already sent.
        this.lastReportBattery = battery;
    }

    @Override
    public void setQaVisible(boolean visible) {
        // Only a currently visible layout receives the hint state.
        if (null != bleV0 && bleV0.getVisibility() == View.VISIBLE) {
            bleV0.setQaVisible(visible);
        }
        if (null != bleV1 && bleV1.getVisibility() == View.VISIBLE) {
            this.bleV1.setQaVisible(visible);
        }
    }

    @Override
    public void onSetItemType(int itemType) {
        super.onSetItemType(itemType);
        // Type 1 shows the compact layout; any other type shows bleV1.
        if (itemType == 1) {
            bleV0.setVisibility(VISIBLE);
            bleV1.setVisibility(GONE);
        } else {
            bleV0.setVisibility(GONE);
            bleV1.setVisibility(VISIBLE);
        }
    }

    @Override
    public void setItemType(int itemType) {
        // Unless the config enables item UI types, every card is forced to type 0, which means the
        // wide bleV1 layout with a span of 2.
        if (AppConfig.read().isOpItemUiType()) {
            super.setItemType(itemType);
        } else {
            super.setItemType(0);
        }
    }

    @Override
    public void onItemTypeChanged() {
        updateUi();
    }

    @Override
    public void updateUi() {
        // Name, icon and readings are refreshed in that order, and the database is queried only
        // when no reading exists yet.
        if (isDestroyed()) return;
        //更新名称
        bleV0.setName(model.ext.deviceName);
        bleV1.setDeviceName(model.ext.deviceName);
        //更新图标
        applyIcon();
        //更新界面
        refreshView();
        //加载数据库
        if (isNoData()) {
            // The query runs on the pool, and loadFromDb posts its result back to the view.
            ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
                @Override
                protected void runSafe() {
                    loadFromDb();
                }
            });
        }
    }

    @Override
    protected View getQaView() {
        return null;
    }

    @Override
    public void destroy(boolean isDelete) {
        // The timer stops and the filter is removed on every destroy, while the broadcast
        // registration, warning range and task links are cleared only when the device is deleted.
        stopTimer();
        if (this.model != null) {
            String address = model.getAddress();
            String bleName = model.getBleName();
            String sku = model.getSku();
            if (isDelete) {
                BleBroadcastController.getInstance().unregister(address);
                WarnConfig.read().removeWarningRange(sku, model.getDevice());
                TaskLinkConfig.read(sku, model.getDevice()).clear();
            }
            DeviceFilter.shared.removeFilter(sku, address, bleName);
        }
        super.destroy(isDelete);
    }
}
