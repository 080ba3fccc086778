/*
 * Shows live temperature, humidity, battery and Bluetooth state for one device in the home list,
 * in one of two layouts. bindModel stores the model, seeds readings from its lastDeviceData
 * snapshot, registers the device's address and name for BLE broadcasts, and starts the timer.
 * onBleBroadcast accepts broadcasts whose sku and address or name match. parseBroadcast then
 * decodes the scan record and applies only the entry whose group order equals this item's
 * groupOrder, before posting updateView to the UI thread. When memory holds no valid reading,
 * onItemTypeChanged falls back to the newest database row. destroy undoes the registrations, and
 * battery changes go to the server until a matching response confirms them.
 */
package com.lanronia.thmultiblev1.pact;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.lanronia.base2home.config.AppConfig;
import com.lanronia.base2home.main.ItemEventView;
import com.lanronia.base2home.main.ble.BleBroadcastController;
import com.lanronia.base2home.main.ble.EventBleBroadcast;
import com.lanronia.base2home.main.choose.DeviceFilter;
import com.lanronia.base2home.pact.BleUtil;
import com.lanronia.base2home.theme.SkuResourceV1;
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
import com.lanronia.thmultiblev1.R;
import com.lanronia.thmultiblev1.R2;
import com.lanronia.thmultiblev1.push.WarningImp;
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

    /**
     * onSetItemType shows type 1 in bleV0 and every other type in bleV1. Both are kept up to date
     * regardless, so switching type needs no re-render.
     */
    @BindView(R2.id.item_v0) ThItemViewBleV0 bleV0;
    @BindView(R2.id.item_v1) ThItemViewBleV1 bleV1;

    protected ThModel model;
    /**
     * Millisecond time of the latest reading. The order-0 item sets it to now on every decodable
     * broadcast. Sub devices back-date it by data[7] through BleUtil.minutesToMillis. It starts at
     * 0, so any stored or snapshot time above 0 is newer.
     */
    protected long lastUpdateTime;
    // -100000 marks a value that has not been received yet
    protected int currentTem = -100000;
    protected int currentHum = -100000;
    /**
     * Only a sub-device entry with a non-zero data[6] sets this to false. updateView shows it only
     * for items whose groupRole is not 1.
     */
    protected boolean online = true;
    /**
     * -1 means no battery value has been seen yet. updateView then takes model.ext.battery, which
     * Ext defaults to 100.
     */
    protected int battery = -1;
    /**
     * Tags each battery request so that onDeviceSettingResponse4Battery ignores responses meant
     * for other items.
     */
    private Transactions transactions = new Transactions();
    /**
     * The battery value the server last confirmed. It stays -1 until the first updateView copies
     * the current battery into it, so the starting value is never reported.
     */
    private int lastReportBattery = -1;

    public AbsItem(Context context) {
        super(context);
        bleV0.setQaClickListener(() -> onQaClick());
        bleV1.setQaClickListener(() -> onQaClick());
        setQaVisible(false);
    }

    @Override
    protected void onItemLongClick() {

    }

    @Override
    public String getKey() {
        return model.getKey();
    }

    /**
     * Returns true only when the broadcast matches, decodes, and its entry for this item's order
     * reports online. The EventReceiverBroadcast is sent on every match, even when decoding later
     * fails.
     */
    @Override
    public boolean onBleBroadcast(EventBleBroadcast broadcast) {
        String bleName = broadcast.bleName;
        String address = broadcast.getDevice().getAddress();
        String sku = broadcast.getSku();
        if (matchDevice(sku, address, bleName)) {
            if (LogInfra.openLog())
                LogInfra.Log.i("AbsItem", "receiveBleData() sku = " + sku + " ; bleAddress = " + address + " ; bleName = " + bleName);
            EventReceiverBroadcast.sendEvent(address, bleName, sku);
            return parseBroadcast(broadcast);
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventReceiverBroadcast(EventReceiverBroadcast event) {
        // Only the order-0 item of the matching device stamps the time, so the Bluetooth icon
        // follows broadcasts from the physical device rather than from its sub entries.
        if (matchDevice(event.sku, event.address, event.bleName) && model.ext.groupOrder == 0) {
            lastUpdateTime = System.currentTimeMillis();
            refreshBleState();
        }
    }

    private boolean isBleActive() {
        // The 30,000 ms window is checked in both directions by abs, so a timestamp in the future
        // also counts as recent. Example: last update 25 s ago with Bluetooth on gives true; 31 s
        // ago gives false.
        return Math.abs(System.currentTimeMillis() - lastUpdateTime) <= 30 * 1000 && BleController.getInstance().isBluetoothEnabled();
    }

    /**
     * The sku must be non-empty and equal to the model's sku. After that an address match decides,
     * and otherwise the BLE name must match. Empty strings never match, and nothing matches before
     * bindModel.
     */
    private boolean matchDevice(String sku, String bleAddress, String bleName) {
        if (model == null) return false;
        String localSku = model.getSku();
        if (!TextUtils.isEmpty(sku) && sku.equals(localSku)) {
            String address = model.ext.address;
            if (!TextUtils.isEmpty(bleAddress) && bleAddress.equals(address)) return true;
            String name = model.ext.bleName;
            return !TextUtils.isEmpty(bleName) && bleName.equals(name);
        }
        return false;
    }

    protected int getOrder() {
        return model != null ? model.ext.groupOrder : 0;
    }

    private boolean parseBroadcast(EventBleBroadcast broadcast) {
        // The decoded entry is read at these positions: 2 the group order it belongs to, 3
        // temperature, 4 humidity, 5 battery, 6 the sub-device online flag (0 means online), and 7
        // the age used for back-dating.
        int[] data = ThBroadcastUtil.parseBroadcast(broadcast.getScanRecord());
        if (data == null) return false;
        int order = model.ext.groupOrder;
        // The order-0 item is stamped even when the entry belongs to another order. That keeps its
        // Bluetooth icon lit; see the refresh at the end of this method.
        if (order == 0) lastUpdateTime = System.currentTimeMillis();
        if (data[2] == order) {
            if (LogInfra.openLog()) LogInfra.Log.i("AbsItem", "parseBroadcast() order = " + order);
            // A humidity of 0 or below means the entry carries no reading. Temperature and
            // humidity then keep their old values, while battery and online status still update.
            boolean hasHum = data[4] > 0;
            // This local copy shadows the field, so the comparison below can detect a change
            // before the field is overwritten.
            int battery = this.battery;
            if (order == 0) {
                online = true;
                lastUpdateTime = System.currentTimeMillis();
                if (hasHum) {
                    currentTem = data[3];
                    currentHum = data[4];
                }
                battery = data[5];
                model.ext.battery = data[5];
            } else {
                // sub devices report how long ago their data was taken
                lastUpdateTime = System.currentTimeMillis() - BleUtil.minutesToMillis(data[7]);
                if (hasHum) {
                    currentTem = data[3];
                    currentHum = data[4];
                }
                online = data[6] == 0;
                if (online) {
                    battery = data[5];
                    model.ext.battery = data[5];
                } else lastUpdateTime = System.currentTimeMillis();
                if (LogInfra.openLog()) LogInfra.Log.i("AbsItem", "parseBroadcast() online = " + online);
            }
            // updateBattery runs only when the value actually changed; its own checks further gate
            // the server call.
            if (this.battery != battery) {
                this.battery = battery;
                updateBattery(battery);
            }
            // The raw data[3] and data[4] are passed along with hasHum, so the receiver can tell
            // whether the humidity entry was empty.
            if (online) WarningImp.instance.submitWarning(model.getSku(), model.getDevice(), hasHum, data[3], data[4], online, data[5], System.currentTimeMillis());
            scheduleUpdate();
            return online;
        }
        // The entry was for another order. Only the order-0 item refreshes here, using the time
        // stamped above.
        if (order == 0) {
            if (LogInfra.openLog()) LogInfra.Log.i("AbsItem", "parseBroadcast() 刷新主设备ble图标");
            refreshBleState();
        }
        return false;
    }

    /**
     * The update is posted so that updateView runs on the view's UI thread even when the caller is
     * on another thread. It does nothing once the item is destroyed.
     */
    protected void scheduleUpdate() {
        if (isDestroyed()) return;
        post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                updateView();
            }
        });
    }

    /**
     * Runs on a pool thread for the database query; the fields and UI are only touched on the main
     * thread, and the stored reading is applied only if memory still has no valid data.
     */
    private void loadLocalData() {
        if (isDestroyed()) return;
        TemHum lastTemHum = DbController.queryLatest(model.getSku(), model.getDevice());
        // A stored row no newer than lastUpdateTime is ignored and the view is simply refreshed.
        // The posted block re-checks isDataInvalid because a broadcast may have delivered data
        // while the query ran.
        if (lastTemHum != null && lastTemHum.getTime() > lastUpdateTime) {
            post(new CaughtRunnable() {
                @Override
                protected void runSafe() {
                    if (isDestroyed() || !isDataInvalid()) return;
                    currentTem = lastTemHum.getTem();
                    currentHum = lastTemHum.getHum();
                    lastUpdateTime = lastTemHum.getTime();
                    updateView();
                }
            });
            return;
        }
        scheduleUpdate();
    }

    /**
     * The resource is looked up by sku, spec and group order. Both layouts receive the same
     * default icon and URL.
     */
    private void refreshIcon() {
        String sku = model.getSku();
        String spec = model.getSpec();
        SkuResourceV1 res = ThemeM.instance.getSkuResourceV1(sku, spec, model.ext.groupOrder);
        int defIcon = getDefIcon();
        String skuUrl = res.getSkuUrl();
        bleV0.setIcon(defIcon, skuUrl);
        bleV1.setSkuIcon(defIcon, skuUrl);
    }

    /**
     * This registers the extResource skuUrl with ThemeM for this sku, spec and order. bindModel
     * calls it before refreshIcon reads the resource, and it does nothing without an extResource.
     */
    private void updateSkuResource() {
        if (model.extResource != null) {
            String spec = model.getSpec();
            String sku = this.model.getSku();
            ExtResource extResource = this.model.extResource;
            ThemeM.instance.makeSkuResourceV1(sku, spec, this.model.ext.groupOrder, extResource.skuUrl);
        }
    }

    /**
     * This must run on the UI thread, because it writes to both layouts and also fills battery and
     * lastReportBattery on first use.
     */
    private void updateView() {
        if (isDestroyed()) return;
        if (battery == -1) battery = model.ext.battery;
        if (lastReportBattery == -1) lastReportBattery = battery;
        bleV0.setBatteryLevel(battery);
        bleV1.setBatteryIcon(battery);
        // Role 1 items, which get the indoor flag icon, show a Bluetooth icon. Other roles hide it
        // and show their offline state instead.
        boolean isIndoor = model.ext.groupRole == 1;
        if (isIndoor) {
            bleV0.setBluetoothVisible(isBleActive());
            bleV1.setBluetoothVisible(isBleActive());
        } else {
            bleV0.setBluetoothVisible(false);
            bleV1.setBluetoothVisible(false);
            bleV0.updateOfflineState(!online);
            bleV1.setOfflineVisible(!online);
        }
        String lastUpdateTimeStr = TimeFormatM.getInstance().formatMonthDayTime(lastUpdateTime);
        boolean isDefData = isDataInvalid();
        boolean isFah = WarnConfig.read().fahOpen;
        // display range of the temperature bar
        int min = isFah ? -4 : -20;
        int max = isFah ? 140 : 60;
        int tMin = model.ext.temMin;
        // The thresholds are clamped into the bar range before percentages are taken. Celsius
        // example: range -20..60, so length is 80. A minimum of 0 gives (0+20)*100/80 = 25%, and a
        // maximum of 30 gives 50*100/80 = 62 after integer division.
        int tempMin = NumberUtil.clamp(isFah ? ThUtil.toFahrenheit(tMin) : ThUtil.toWholeDegrees(tMin), min, max);
        int tempMax = model.ext.temMax;
        tempMax = NumberUtil.clamp(isFah ? ThUtil.toFahrenheit(tempMax) : ThUtil.toWholeDegrees(tempMax), min, max);
        int length = max - min;
        int tempMinPercent = 100 * (tempMin - min) / length;
        int tempMaxPercent = 100 * (tempMax - min) / length;
        String tMinText = tempMin + (isFah ? StrUtil.getFahrenheitSymbol() : StrUtil.getCelsiusSymbol());
        String tMaxText = tempMax + (isFah ? StrUtil.getFahrenheitSymbol() : StrUtil.getCelsiusSymbol());
        String temText;
        boolean temException = false;
        int temPercent = 0;
        if (isDefData) {
            temText = ResUtil.getString(R.string.h5072_chart_text_def) + " " + (isFah ? StrUtil.getFahrenheitSymbol() : StrUtil.getCelsiusSymbol());
        } else {
            // The calibration offset is applied on the selected scale. A result of 22.5 °C gives
            // (42.5*100)/80 = 53%. The alarm test compares the value rounded to one decimal with
            // the clamped whole-number bounds.
            float tem = NumberUtil.sumScaled(isFah, currentTem, model.ext.temCali);
            temPercent = (int) (100 * (tem - min) / length);
            temText = NumberUtil.roundTo1(tem) + " " + (isFah ? StrUtil.getFahrenheitSymbol() : StrUtil.getCelsiusSymbol());
            temException = NumberUtil.roundTo1(tem) < tempMin || NumberUtil.roundTo1(tem) > tempMax;
        }
        // The humidity scale is 0..100, so the percent formulas below leave the clamped value
        // unchanged. Example: humMin 30 gives 30%.
        int humMin = NumberUtil.clamp(NumberUtil.roundScaledInt(model.ext.humMin, true), 0, 100);
        int humMax = NumberUtil.clamp(NumberUtil.roundScaledInt(model.ext.humMax, false), 0, 100);
        int minHumPercent = (humMin - 0) * 100 / 100;
        int maxHumPercent = (humMax - 0) * 100 / 100;
        String humMinText = humMin + StrUtil.getPercentSymbol();
        String humMaxText = humMax + StrUtil.getPercentSymbol();
        String humText;
        boolean humException = false;
        int humPercent = 0;
        if (isDefData) {
            humText = ResUtil.getString(R.string.h5072_chart_text_def) + " " + StrUtil.getPercentSymbol();
        } else {
            float hum = NumberUtil.toClampedFloat(currentHum, model.ext.humCali);
            humText = NumberUtil.roundTo1(hum) + " " + StrUtil.getPercentSymbol();
            humException = hum < humMin || hum > humMax;
            humPercent = (int) (100 * (hum - 0) / 100);
        }
        // Without valid data bleV0 is cleared, while bleV1 receives !isDefData so it can hide its
        // values.
        if (isDefData) {
            bleV0.clearData();
        } else {
            bleV0.setData(temException, temText, humException, humText, lastUpdateTimeStr);
        }
        bleV1.setTime(!isDefData, lastUpdateTimeStr);
        bleV1.setTemperature(temText, temException, tempMinPercent, tempMaxPercent, tMinText, tMaxText, temPercent, !isDefData);
        bleV1.setHumidity(humText, humException, minHumPercent, maxHumPercent, humMinText, humMaxText, humPercent, !isDefData);
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent event) {
        // Only the disable event is handled. isBleActive then returns false, and the icon goes
        // away at once instead of waiting for the next timer tick.
        if (!event.getEnabled()) refreshBleState();
    }

    private void refreshBleState() {
        if (model != null && model.ext != null && model.ext.groupRole == 1) {
            updateBleOnline();
        }
    }

    /**
     * The view fields are null-checked because AbsItem_ViewBinding.unbind sets them to null.
     */
    private void updateBleOnline() {
        if (bleV0 != null) bleV0.setBluetoothVisible(isBleActive());
        if (bleV1 != null) bleV1.setBluetoothVisible(isBleActive());
    }

    @Override
    protected void onTimerTick() {
        super.onTimerTick();
        refreshBleState();
    }

    /**
     * True while both values still hold the -100000 marker, or when either value is exactly 0. A
     * reading of exactly 0 therefore counts as no data.
     */
    private boolean isDataInvalid() {
        return currentTem == -100000 && currentHum == -100000
                || currentTem == 0 || currentHum == 0;
    }

    @Override
    public void setItemType(int type) {
        // Unless AppConfig enables this option, the item is always type 0, which onSetItemType
        // shows in bleV1.
        if (AppConfig.read().isOpItemUiType()) {
            super.setItemType(type);
        } else {
            super.setItemType(0);
        }
    }

    @Override
    public void onSetItemType(int type) {
        super.onSetItemType(type);
        if (type == 1) {
            bleV0.setVisibility(VISIBLE);
            bleV1.setVisibility(GONE);
        } else {
            bleV0.setVisibility(GONE);
            bleV1.setVisibility(VISIBLE);
        }
    }

    @Override
    protected View getQaView() {
        return null;
    }

    @Override
    public void setQaVisible(boolean visible) {
        if (bleV0 != null && bleV0.getVisibility() == VISIBLE) bleV0.setQaVisible(visible);
        if (bleV1 != null && bleV1.getVisibility() == VISIBLE) bleV1.setQaVisible(visible);
    }

    @Override
    public int getSpanSize() {
        // Type 1 takes one grid span and other types take two. Type 1 height is 42% of the screen
        // width: 1080 px gives 453. Other types return -1.
        return itemType == 1 ? 1 : 2;
    }

    @Override
    public int getItemViewHeight() {
        if (itemType == 1) {
            return (int) (AppUtil.getScreenWidth() * 0.42F);
        }
        return -1;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.component_th_main_item;
    }

    @Override
    public void bindModel(ThModel model) {
        this.model = model;
        boolean isIndoor = model.ext.groupRole == 1;
        bleV0.setItemType(isIndoor ? 3 : 4);
        bleV1.setMode(isIndoor ? 3 : 4);
        LastDeviceData lastDeviceData = this.model.lastDeviceData;
        // The stored snapshot is adopted only when it has a positive time that is newer than
        // memory, and when it is not entirely marker values.
        if (lastDeviceData != null && lastDeviceData.lastTime > 0 && lastDeviceData.lastTime > lastUpdateTime) {
            int tem = lastDeviceData.tem;
            int hum = lastDeviceData.hum;
            if (!isEmptyData(tem, hum)) {
                lastUpdateTime = lastDeviceData.lastTime;
                currentTem = tem;
                currentHum = hum;
            }
        }
        String address = model.getAddress();
        // Registration is undone in destroy. The device filter is always removed there, but the
        // broadcast controller is only unregistered when the group is deleted.
        BleBroadcastController.getInstance().register(model.getSku(), address, true);
        String bleName = model.getBleName();
        DeviceFilter.shared.addFilter(model.getSku(), address, bleName);
        startTimer();
        updateSkuResource();
        WarnRange wr = model.getWarnRange();
        // The warning range is written on a pool thread, off the caller's thread.
        if (wr != null) ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                WarnConfig.read().updateWarningRange(wr);
            }
        });
    }

    /**
     * Unlike isDataInvalid, zeros count as data here; only the double marker is treated as empty.
     */
    private boolean isEmptyData(int tem, int hum) {
        return tem == -100000 && hum == -100000;
    }

    @Override
    public String getSku() {
        return model != null ? model.getSku() : "";
    }

    protected int getDefIcon() {
        return ThemeM.getSkuIconByOrder(getSku(), getOrder());
    }

    @Override
    public boolean isBleSupported() {
        return true;
    }

    @Override
    public void destroy(boolean deleteGroup) {
        // The timer is stopped first. The warning range, the task links and the broadcast
        // registration are cleared only when the group itself is deleted.
        stopTimer();
        if (model != null) {
            String address = model.getAddress();
            String bleName = model.getBleName();
            String sku = model.getSku();
            if (deleteGroup) {
                BleBroadcastController.getInstance().unregister(address);
                WarnConfig.read().removeWarningRange(sku, model.getDevice());
                TaskLinkConfig.read(sku, model.getDevice()).clear();
            }
            DeviceFilter.shared.removeFilter(sku, address, bleName);
        }
        super.destroy(deleteGroup);
    }

    @Override
    public void onItemTypeChanged() {
        // The view renders at once from memory. Only if that data is invalid does a pool thread
        // query the database through loadLocalData.
        if (isDestroyed()) return;
        bleV0.setName(model.ext.deviceName);
        bleV1.setDeviceName(model.ext.deviceName);
        int flag = model.ext.groupRole == 1 ? R.mipmap.new_home_pics_sort_in_door : R.mipmap.new_home_pics_sort_out_door;
        bleV0.setFlagIcon(flag);
        bleV1.setTypeIcon(flag);
        refreshIcon();
        updateView();
        if (isDataInvalid())
            ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
                @Override
                protected void runSafe() {
                    loadLocalData();
                }
            });
    }

    /**
     * Skipped when the value equals the last confirmed one, when the network is unavailable, or
     * when the account has no token. lastReportBattery is not changed here, so each further change
     * sends its own request until a response arrives.
     */
    protected void updateBattery(int battery) {
        if (lastReportBattery == battery) return;
        if (!NetUtil.isNetworkAvailable(getContext()) || !AccountConfig.read().isHadToken()) return;
        if (LogInfra.openLog()) LogInfra.Log.i("AbsItem", "updateBattery() lastReportBattery = " + lastReportBattery);
        RequestBattery requestBattery = new RequestBattery(transactions.createTransaction(), model.getSku(),
                model.getDevice(), battery);
        Cache.get(IThNet.class).updateBattery(requestBattery).enqueue(new Network.IHCallBack<>(requestBattery));
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onDeviceSettingResponse4Battery(ResponseBattery response) {
        if (!transactions.isMyTransaction(response)) return;
        int battery = response.getRequest().battery;
        if (LogInfra.openLog()) LogInfra.Log.i("AbsItem", "onDeviceSettingResponse4Battery() battery = " + battery);
        lastReportBattery = battery;
    }
}
