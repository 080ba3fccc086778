/*
 * Base list item for Bluetooth temperature and humidity devices. It binds a THModel, registers the
 * device for Bluetooth broadcasts, and draws readings, battery and alarm ranges into two
 * alternative layouts, bleV0 and bleV1. The item type decides which of the two layouts is visible.
 * Data comes from bindModel, from onBleBroadcast (packets are parsed into a BleScan and handed to
 * the subclass's onBleScan), and from the local database when no reading exists yet. Every display
 * update ends in refreshPart, which is queued onto the UI thread by postPartFresh. Battery changes
 * are uploaded and acknowledged through transactions; destroy undoes the filter registration, and
 * on app exit also the broadcast registration.
 */
package com.lanronia.temhum.main;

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
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.temhum.R;
import com.lanronia.temhum.ble.BleScan;
import com.lanronia.temhum.ble.BleUtil;
import com.lanronia.temhum.db.DbController;
import com.lanronia.temhum.db.TemHum;
import com.lanronia.temhum.device.DeviceSettings;
import com.lanronia.temhum.device.H5Config;
import com.lanronia.temhum.device.Sku;
import com.lanronia.temhum.device.WaitingBleInfo;
import com.lanronia.temhum.device.config.SecretKeyConfig;
import com.lanronia.temhum.device.config.WarnConfig;
import com.lanronia.temhum.device.config.WarningConfig;
import com.lanronia.temhum.device.model.H50WarnMode;
import com.lanronia.temhum.device.ui.DeviceTHDetailActivity;
import com.lanronia.temhum.main.model.LastDeviceData;
import com.lanronia.temhum.main.model.THDeviceExt;
import com.lanronia.temhum.main.model.THModel;
import com.lanronia.temhum.net.DeviceSettingRequest4Battery;
import com.lanronia.temhum.net.DeviceSettingResponse4Battery;
import com.lanronia.temhum.net.INet;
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
    /**
     * bleV0 is shown when the item type is 1 and bleV1 otherwise (see onSetItemType); both are
     * assigned by AbsItemTH_ViewBinding from item_v0 and item_v1.
     */
    @BindView(R.id.item_v0)
    ThItemViewBleV0 bleV0;
    @BindView(R.id.item_v1)
    ThItemViewBleV1 bleV1;
    /**
     * Null until the first bindModel; refreshPart, getKey, getBleKey, onItemTypeChanged and
     * onItemClick dereference it directly, so they need a bound model.
     */
    protected T model;
    /**
     * 一个固定的蓝牙key
     */
    private String bleKey;
    /**
     * -1 means unknown; refreshPart seeds it from the settings once, and subclasses overwrite it
     * from broadcast scans.
     */
    protected int battery = -1;

    /**
     * Tags battery upload requests so onDeviceSettingResponse4Battery only accepts responses to
     * requests sent by this item.
     */
    private Transactions transactions = new Transactions();

    /**
     * Last battery value the server acknowledged; refreshPart first seeds it with the current
     * battery, so an unchanged starting value is never uploaded.
     */
    private int lastReportBattery = -1;
    /**
     * bleV0 and bleV1 are used right after super(context), so they must already be bound by then;
     * QA clicks from both layouts go to onQaClick.
     */
    public AbsItemTH(Context context) {
        super(context);
        bleV0.setItemType(getItemTypeV0());
        bleV0.setQaClickListener(() -> AbsItemTH.this.onQaClick());
        bleV1.setMode(getItemTypeV1());
        bleV1.setQaClickListener(() -> AbsItemTH.this.onQaClick());
        setQaVisible(false);
    }

    /**
     * Type codes passed to the two layouts; ItemH5051 returns 2 for both.
     */
    protected abstract int getItemTypeV0();

    protected abstract int getItemTypeV1();

    /**
     * Lets refreshPart be queued with View.post, so it runs on the UI thread even when a
     * background task such as loadLastTemHum triggers it.
     */
    protected class PartFreshRunnable extends com.solritor.base2app.util.CaughtRunnable{
        @Override
        public void runSafe() {
            refreshPart();
        }
    }

    /**
     * A null spec maps to the icon that Sku.getSkuRes returns for an empty name.
     */
    private int getSkuResId(Sku spec) {
        if (spec == null) {
            return Sku.getSkuRes("");
        }
        return Sku.getSkuRes(spec.name());
    }

    /**
     * Returns false when no model is bound.
     */
    private boolean isNoTemHumData() {
        if (model != null) {
            return model.getDeviceExt().getLastDeviceData().noTemHumData();
        }
        return false;
    }

    /**
     * Runs on the thread pool from onItemTypeChanged; copies time, temperature and humidity of the
     * newest stored record into the in-memory data, then posts a refresh even if no record was
     * found.
     */
    private void loadLastTemHum(Sku sku) {
        TemHum latestHum = DbController.getLatestHum(sku, model.getDevice());
        if (latestHum != null) {
            LastDeviceData lastDeviceData = model.getDeviceExt().getLastDeviceData();
            lastDeviceData.setLastTime(latestHum.getTime());
            lastDeviceData.setTem(latestHum.getTem());
            lastDeviceData.setHum(latestHum.getHum());
        }
        postPartFresh();
    }

    /**
     * Null checks keep timer and broadcast callbacks from failing when the views are not bound.
     */
    private void updateBleState(boolean online) {
        if (bleV0 != null) bleV0.setBluetoothVisible(online);
        if (bleV1 != null) bleV1.setBluetoothVisible(online);
    }
    /**
     * oldTime holds the incoming model's time and newTime the current one, both cut to the minute.
     * If the incoming time is strictly later, the whole model is replaced. Otherwise the current
     * readings stay and only the settings and online flag are taken over. Example: a current time
     * of 10:05:40 and an incoming one of 10:05:10 both cut to 10:05, so only the settings are
     * copied.
     */
    protected void mergeModel(T model) {
        long oldTime = model.getDeviceExt().getLastDeviceData().getLastTime();
        long newTime = this.model.getDeviceExt().getLastDeviceData().getLastTime();
        if (BleUtil.truncateToMinute(oldTime) > BleUtil.truncateToMinute(newTime)) {
            this.model = model;
            return;
        }
        THDeviceExt deviceExt = this.model.getDeviceExt();
        deviceExt.setDeviceSettings(model.getDeviceExt().getDeviceSettings());
        deviceExt.getLastDeviceData().setOnline(model.getDeviceExt().getLastDeviceData().isOnline());
    }

    @Override
    public boolean isBleSupported() {
        return true;
    }

    /**
     * True when this item's SKU is in the set of SKUs that supports broadcast warnings.
     */
    protected boolean supportsBleBroadcastWarning() {
        return Sku.supportBleBroadcastWarningSkuArray.contains(Sku.createSkuByName(getSku()));
    }


    /**
     * Called by onBleBroadcast only for scans whose isValid() is true.
     */
    public abstract void onBleScan(BleScan scan);

    /**
     * The broadcast registration comes first. The finally block runs on both paths, including the
     * early return of the first bind. It saves the secret key synchronously and updates the
     * warning configs on the thread pool. It reads the settings from the argument, not from
     * this.model, which can differ when mergeModel keeps the old readings.
     */
    @Override
    public void bindModel(T model) {
        String deviceAddress = model.getDeviceAddress();
        //蓝牙广播
        BleBroadcastController.getInstance().register(model.getSku(), deviceAddress, true);
        try {
            if (this.model == null) {
                this.model = model;
                return;
            }
            mergeModel(model);
        } finally {
            THDeviceExt deviceExt = model.getDeviceExt();
            DeviceSettings deviceSettings = deviceExt.getDeviceSettings();
            WaitingBleInfo waitingBleInfo = deviceSettings.toWaitingBleInfo();
            H50WarnMode h50WarnMode = deviceSettings.toH50WarnMode();
            String secretCode = deviceExt.getDeviceSettings().secretCode;
            SecretKeyConfig.read().saveSecretKey(deviceAddress, secretCode);
            ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
                @Override
                protected void execute() {
                    WarnConfig.read().updateWarnModel(deviceSettings.device, h50WarnMode);
                    if (supportsBleBroadcastWarning()) {
                        WarningConfig.read().updateWaitingBleInfo(waitingBleInfo);
                    }
                }
            });
            // destroy removes this same SKU, address and BLE-name entry.
            if(Sku.needScanListDeviceFilterSkuArray.contains(getSku())) {
                DeviceFilter.shared.addFilter(getSku(), deviceAddress, deviceExt.getDeviceSettings().bleName);
            }
            // Started on every bind; onTimerTick uses it to refresh the Bluetooth icon.
            startTimer();
        }
    }

    protected void postPartFresh() {
        post(new PartFreshRunnable());
    }


    /**
     * Returns when the item is destroyed. The temperature scale is -20..60 in Celsius (length 80)
     * or -4..140 in Fahrenheit (length 144). Limits and readings become 0–100 positions on that
     * scale. Example in Celsius: a limit of 10 gives (10+20)*100/80 = 37, since integer division
     * drops .5.
     */
    protected void refreshPart() {
        if (isDestroyed()) {
            return;
        }
        THDeviceExt deviceExt = model.getDeviceExt();
        DeviceSettings deviceSettings = deviceExt.getDeviceSettings();
        LastDeviceData lastDeviceData = deviceExt.getLastDeviceData();
        bleV0.setBluetoothVisible(model.isOnline());
        bleV1.setBluetoothVisible(model.isOnline());
        // Seeded from the settings only while still unknown, so later scan values are not
        // overwritten here.
        if (battery == -1) {
            battery = deviceSettings.battery;
        }
        // Seeded with the displayed value so uploadBattery skips it until the value changes.
        if (lastReportBattery == -1) {
            lastReportBattery = battery;
        }
        bleV0.setBatteryState(battery);
        bleV1.setBatteryStateIcon(battery);
        TimeFormatM timeFormatM = TimeFormatM.getInstance();
        String time = timeFormatM.formatMonthDayTime(lastDeviceData.getLastTime());
        boolean noTemHumData = lastDeviceData.noTemHumData();
        boolean fahOpen = H5Config.read().isFahOpen();
        String percent = StrUtil.getPercentSymbol();
        String f = StrUtil.getFahrenheitSymbol();
        String c = StrUtil.getCelsiusSymbol();
        String def = ResUtil.getString(R.string.h5072_chart_text_def);
        int tMin = fahOpen ? -4 : -20;
        int tMax = fahOpen ? 140 : 60;
        int length = tMax - tMin;
        int realTemMin = fahOpen ? NumberUtil.toFahrenheitRounded(deviceSettings.temMin) : NumberUtil.scaledToWhole(deviceSettings.temMin);
        // Limits outside the scale are pinned to its ends, so the percentages at the next lines
        // stay within 0–100.
        realTemMin = NumberUtil.clamp(realTemMin, tMin, tMax);
        int realTemMax = fahOpen ? NumberUtil.toFahrenheitRounded(deviceSettings.temMax) : NumberUtil.scaledToWhole(deviceSettings.temMax);
        realTemMax = NumberUtil.clamp(realTemMax, tMin, tMax);
        int temMin = (realTemMin - tMin) * 100 / length;
        int temMax = (realTemMax - tMin) * 100 / length;
        String temValueStr;
        int temValue;
        boolean topWarn;
        // Without data, warnings are off, the bar sits at 0, and the resource placeholder is shown
        // with the unit.
        if (noTemHumData) {
            topWarn = false;
            temValue = 0;
            temValueStr = def + " " + (fahOpen ? f : c);
        } else {
            // temCali is combined with the reading in the chosen unit. Example in Celsius: 25.0
            // gives (25+20)*100/80 = 56.25, cast to 56. The warning compares the one-decimal
            // value, so 30.04 with a limit of 30 does not warn.
            float tem = NumberUtil.sumScaled(fahOpen, lastDeviceData.getTem(), deviceSettings.temCali);
            if (fahOpen) {
                temValueStr = NumberUtil.roundTo1(tem) + " " + f;
            } else {
                temValueStr = NumberUtil.roundTo1(tem) + " " + c;
            }
            temValue = (int) ((tem - tMin) * 100 / length);
            topWarn = NumberUtil.roundTo1(tem) < realTemMin || NumberUtil.roundTo1(tem) > realTemMax;
        }
        String temValue1Str = fahOpen ? (realTemMin + f) : (realTemMin + c);
        String temValue2Str = fahOpen ? (realTemMax + f) : (realTemMax + c);
        //温度 end
        //湿度
        int hMin = 0;
        // The scale is 0–100, so each position equals its percentage; 40 gives 40*100/100 = 40.
        int hMax = 100;
        int realHumMin = NumberUtil.clamp(NumberUtil.roundScaledInt(deviceSettings.humMin, true), hMin, hMax);
        int humMin = (int) (realHumMin * 100 / hMax);
        int realHumMax = NumberUtil.clamp(NumberUtil.roundScaledInt(deviceSettings.humMax, false), hMin, hMax);
        int humMax = (int) (realHumMax * 100 / hMax);
        int humValue;
        String humValueStr;
        boolean bottomWarn;
        if (noTemHumData) {
            bottomWarn = false;
            humValue = 0;
            humValueStr = def + " " + percent;
        } else {
            // Unlike temperature, the humidity warning compares the unrounded calibrated value
            // with the whole-number limits.
            float hum = NumberUtil.toClampedFloat(lastDeviceData.getHum(), deviceSettings.humCali);
            humValueStr = NumberUtil.roundTo1(hum) + " " + percent;
            humValue = (int) (hum * 100 / hMax);
            bottomWarn = hum < realHumMin || hum > realHumMax;
        }
        String humValue1Str = realHumMin + percent;
        String humValue2Str = realHumMax + percent;
        // bleV0 is cleared outright, while bleV1 keeps its values and gets a false has-data flag.
        if (noTemHumData) {
            bleV0.clearData();
        } else {
            bleV0.setData(topWarn, temValueStr, bottomWarn, humValueStr, time);
        }
        bleV1.setTime(!noTemHumData, time);
        bleV1.setTemperature(temValueStr, topWarn, temMin, temMax, temValue1Str, temValue2Str, temValue, !noTemHumData);
        bleV1.setHumidity(humValueStr, bottomWarn, humMin, humMax, humValue1Str, humValue2Str, humValue, !noTemHumData);
    }





    /**
     * Skips values the server already acknowledged, and skips when there is no network or no
     * token. lastReportBattery changes only when the response arrives, so a second call before the
     * response sends again.
     */
    protected void uploadBattery(int battery) {
        if (lastReportBattery == battery) {
            return;
        }
        if (!NetUtil.isNetworkAvailable(getContext()) || !AccountConfig.read().isHadToken()) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsItemTH", "updateBattery() lastReportBattery = " + lastReportBattery);
        }
        DeviceSettingRequest4Battery request = new DeviceSettingRequest4Battery(transactions.createTransaction(), model.getSku(), model.getDevice(), battery);
        Cache.get(INet.class).updateBattery(request).enqueue(new Network.IHCallBack<>(request));
    }

    /**
     * Runs on a background thread; responses to other items' requests are ignored. The
     * acknowledged value is taken from the request echoed in the response.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDeviceSettingResponse4Battery(DeviceSettingResponse4Battery response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        int battery = response.getRequest().battery;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("AbsItemTH", "onDeviceSettingResponse4Battery() battery = " + battery);
        }
        lastReportBattery = battery;
    }

    /**
     * Returns false when no model is bound or when event.getAddress() differs from the model's
     * SKU. A device matches by its non-empty address or by its non-empty BLE name. A match without
     * a scan record only updates the last time. If no header is found, it still returns true
     * without parsing. Scans with a valid 7-byte header are passed to the subclass and to
     * THBleBroadcastImp.
     */
    @Override
    public boolean onBleBroadcast(EventBleBroadcast event) {
        if (model == null) {
            return false;
        }
        String deviceAddress = model.getDeviceAddress();
        String bleName = model.getBleName();
        if (!event.getAddress().equals(model.getSku())) {
            return false;
        }
        boolean match = (!TextUtils.isEmpty(deviceAddress) && deviceAddress.equals(event.getDevice().getAddress())) || (!TextUtils.isEmpty(bleName) && bleName.equals(event.getDevice().getName()));
        if (match) {
            if (event.getScanRecord() == null) {
                setLastTime2(event.getTimestamp());
            } else {
                byte[] header = new byte[7];
                int index = BleUtil.indexOfHeader(event.getScanRecord());
                if (index == -1) return match;
                System.arraycopy(event.getScanRecord(), index, header, 0, header.length);
                BleScan scan = new BleScan(Sku.createSkuByName(event.getAddress()), deviceAddress, event.getTimestamp(), header);
                if (scan.isValid()) {
                    onBleScan(scan);
                    THBleBroadcastImp.getInstance().handleScan(scan);
                }
            }
        }
        return match;
    }

    /**
     * Records when the device was last heard and refreshes the icon from model.isOnline().
     */
    protected void setLastTime2(long time) {
        if (model != null) {
            model.getDeviceExt().getLastDeviceData().setLastTime(time);
            updateBleState(model.isOnline());
        }
    }

    /**
     * Only a disabled Bluetooth state is handled: the last time is zeroed and the icons are
     * hidden; enabling is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent event) {
        if (event.getEnabled()) {
            return;
        }
        if (model != null) {
            model.getDeviceExt().getLastDeviceData().setLastTime(0);
            updateBleState(false);
        }
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.component_th_main_item;
    }


    /**
     * Caches the first non-empty device key; a bound model is needed.
     */
    public String getBleKey() {
        if (TextUtils.isEmpty(this.bleKey)) {
            this.bleKey = model.getDeviceKey();
        }
        return bleKey;
    }

    /**
     * Sets the name and icon. When no readings are held, it loads them from the database on the
     * pool, and that path refreshes through postPartFresh. Otherwise it refreshes directly, so
     * both paths end in refreshPart.
     */
    @Override
    public void onItemTypeChanged() {
        if (isDestroyed()) {
            return;
        }
        DeviceSettings deviceSettings = model.getDeviceExt().getDeviceSettings();
        bleV0.setName(deviceSettings.deviceName);
        bleV1.setDeviceName(deviceSettings.deviceName);
        Sku spec = deviceSettings.sku;
        int skuResId = getSkuResId(spec);
        bleV0.setIcon(skuResId, "");
        bleV1.setSkuIcon(skuResId, "");
        if (isNoTemHumData()) {
            ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
                @Override
                protected void execute() {
                    loadLastTemHum(spec);
                }
            });
        } else {
            refreshPart();
        }
    }

    @Override
    public String getKey() {
        return model.getKey();
    }

    @Override
    public int getSpanSize() {
        // Type 1 takes one span, every other type two.
        return itemType == 1 ? 1 : 2;
    }

    @Override
    public int getItemViewHeight() {
        // For type 1 the height is 42% of the screen width, e.g. 1080 gives 453; otherwise it
        // returns -1.
        return itemType == 1 ? (int) (AppUtil.getScreenWidth() * 0.42f) : -1;
    }

    @Override
    public void onSetItemType(int newItemType) {
        super.onSetItemType(newItemType);
        // Exactly one layout stays visible, which is what setQaVisible relies on.
        if (newItemType == 1) {
            bleV0.setVisibility(View.VISIBLE);
            bleV1.setVisibility(View.GONE);
        } else {
            bleV0.setVisibility(View.GONE);
            bleV1.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected View getQaView() {
        return null;
    }

    /**
     * Settings are passed as Bundle extras to the detail activity; unregisterBle runs after the
     * jump.
     */
    @Override
    protected void onItemClick() {
        Bundle bundle = new Bundle();
        DeviceSettings deviceSettings = this.model.getDeviceExt().getDeviceSettings();
        bundle.putString("intent_ac_key_device_uuid", deviceSettings.device);
        bundle.putString("intent_ac_key_device_bluetooth_address", deviceSettings.address);
        bundle.putString("intent_ac_key_device_name", deviceSettings.deviceName);
        bundle.putString("intent_ac_key_device_secretCode", deviceSettings.secretCode);
        bundle.putInt("intent_ac_key_device_tem_cali", deviceSettings.temCali);
        bundle.putInt("intent_ac_key_device_hum_cali", deviceSettings.humCali);
        bundle.putString("intent_ac_key_sku", deviceSettings.sku.name());
        JumpUtil.jump(getContext(), DeviceTHDetailActivity.class, bundle);
        unregisterBle();
    }

    @Override
    protected void onItemLongClick() {

    }

    @Override
    protected void onTimerTick() {
        super.onTimerTick();
        if (model != null) {
            updateBleState(model.isOnline());
        }
    }
    /**
     * The timer stops first. The broadcast registration and warning entry are removed only on app
     * exit, while the scan filter is always removed for the listed SKUs. super.destroy runs last.
     */
    @Override
    public void destroy(boolean isAppExit) {
        stopTimer();
        if (model != null) {
            String deviceAddress = model.getDeviceAddress();
            String sku = model.getSku();
            if (isAppExit) {
                BleBroadcastController.getInstance().unregister(deviceAddress);
                WarningConfig.read().remove(sku, deviceAddress);
            }
            if(Sku.needScanListDeviceFilterSkuArray.contains(getSku())){
                THDeviceExt deviceExt = model.getDeviceExt();
                DeviceFilter.shared.removeFilter(getSku(), deviceAddress, deviceExt.getDeviceSettings().bleName);
            }
        }
        super.destroy(isAppExit);
    }
    @Override
    public void setItemType(int itemType) {
        // When the option is off, the type is forced to 0, which shows bleV1 with span 2.
        if (AppConfig.read().isOpItemUiType()) {
            super.setItemType(itemType);
        } else {
            super.setItemType(0);
        }
    }

    /**
     * Only the currently visible layout is updated.
     */
    @Override
    public void setQaVisible(boolean isVisible) {
        if (bleV0 != null && bleV0.getVisibility() == View.VISIBLE) {
            bleV0.setQaVisible(isVisible);
        }
        if (bleV1 != null && bleV1.getVisibility() == View.VISIBLE) {
            bleV1.setQaVisible(isVisible);
        }
    }
}
