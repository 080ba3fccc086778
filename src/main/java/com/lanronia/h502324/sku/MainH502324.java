/*
 * Renders one H5023 or H5024 device as a home-list item and keeps its arming icon in step with the
 * device. bindModel stores the model and starts a timer whose ticks reconnect the IoT link if it
 * has dropped; onItemTypeChanged redraws name, unread badge, battery, online text, order label and
 * arming icon from the model. Arming changes arrive either as an IoT message for this device or as
 * a DefendResponse for a request on it, and both update the model and redraw. Tapping the defend
 * switch opens DefendCommDialog for the opposite state; destroy stops the timer and closes those
 * dialogs.
 */
package com.lanronia.h502324.sku;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lanronia.base2home.iot.Iot;
import com.lanronia.base2home.iot.protype.v1.IotMsgEventV1;
import com.lanronia.base2home.iot.protype.v1.IotMsgV1;
import com.lanronia.base2home.util.UIUtil;
import com.lanronia.h502324.R;
import com.lanronia.h502324.adjust.MessageAc;
import com.lanronia.h502324.adjust.EventAlarmState;
import com.lanronia.h502324.net.DefendRequest;
import com.lanronia.h502324.net.DefendResponse;
import com.lanronia.ui.component.ItemViewT3;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainH502324 extends ItemViewT3<H502324Model> {
    private static final String TAG = MainH502324.class.getSimpleName();
    private String sku;
    private H502324Model model;

    public MainH502324(Context context) {
        // Defaults to H5023 when no sku is given; the sku also picks the icon.
        this(context, "H5023");
    }

    public MainH502324(Context context, String sku) {
        super(context);
        this.sku = sku;
    }

    @Override
    public boolean isBleSupported() {
        return false;
    }

    @Override
    protected int getIconRes() {
        // Any sku other than H5023 gets the H5024 icon.
        return "H5023".equals(getSku()) ? com.lanronia.base2home.R.mipmap.add_list_type_device_5023 : com.lanronia.base2home.R.mipmap.add_list_type_device_5024;
    }

    @Override
    protected boolean isDeviceOrderVisible() {
        return true;
    }

    @Override
    protected boolean isRingProgressVisible() {
        return false;
    }

    @Override
    protected boolean isStatusVisible() {
        return true;
    }

    @Override
    protected boolean isWifiVisible() {
        return false;
    }

    @Override
    public void destroy(boolean onlyUi) {
        stopTimer();
        // Closes any DefendCommDialog still waiting before the view is torn down.
        DefendCommDialog.dismissAll();
        super.destroy(onlyUi);
    }

    @Override
    public String getSku() {
        return sku;
    }

    @Override
    public String getKey() {
        // Empty string while no model is bound.
        return (model == null) ? "" : model.getKey();
    }

    @Override
    public void onItemTypeChanged() {
        super.onItemTypeChanged();
        // Reads model directly, so this must run only after bindModel has set it.
        tvName.setText(model.getName());
        int unreadNums = getUnreadNums();
        unread.setVisibility(unreadNums > 0 ? View.VISIBLE : View.GONE);
        unread.setUnread(unreadNums);
        int bat = UIUtil.getBatteryIcon(getBattery());
        ivBattery.setImageResource(bat);
        // Status text stays empty while online and shows a fixed string only when offline.
        tvStatus.setText(isOnline() ? "" : ResUtil.getString(R.string.h5081_switch_des_un));
        setDeviceOrderText(getDeviceOrder());
        updateDefendIcon();
    }

    @Override
    public void bindModel(H502324Model model) {
        this.model = model;
        startTimer();
    }

    private void setDeviceOrderText(String header) {
        int size = 12;
        // A header longer than one character, such as "12", drops to size 10 so it fits; "1" or an
        // empty header keeps size 12.
        if (!TextUtils.isEmpty(header) && header.length() > 1) {
            size = 10;
        }
        deviceOrder.setTextSize(size);
        deviceOrder.setText(header);
    }

    @Override
    protected void onTimerTick() {
        super.onTimerTick();
        ensureIotConnected();
    }

    private void ensureIotConnected() {
        Iot iot = Iot.INSTANCE;
        if (iot.isConnected()) return;
        iot.connect();
    }

    private String getDeviceOrder() {
        DeviceSetting setting = (model == null) ? null : model.getSetting();
        // Falls back to "1", the same as DeviceSetting's default header.
        return (setting == null) ? "1" : setting.getHeader();
    }

    private int getBattery() {
        DeviceSetting setting = (model == null) ? null : model.getSetting();
        return (setting == null) ? 0 : setting.battery;
    }

    private int getUnreadNums() {
        LastDeviceData data = (model == null) ? null : model.getLastData();
        return (data == null) ? 0 : data.getUnreadNums();
    }

    private boolean isOnline() {
        LastDeviceData data = (model == null) ? null : model.getLastData();
        return data != null && data.isOnline();
    }

    private boolean isArmingOn() {
        DeviceSetting setting = (model == null) ? null : model.getSetting();
        return setting != null && setting.isArmingOn();
    }

    private boolean isTargetDevice(String sku, String device) {
        if (model == null) return false;
        // Both sku and device must match, and the model's sku is compared here, not this view's
        // field.
        return model.getSku().equals(sku) && model.getDevice().equals(device);
    }

    @Override
    protected void onItemClick() {
        if (model == null) return;
        MessageAc.start(getContext(), getSku(), model.getDevice(), model.getName());
    }

    @Override
    protected void onItemLongClick() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotMsgV1Event(IotMsgEventV1 event) {
        IotMsgV1 msg = event.getMsg();
        String sku = msg.getSku();
        String device = msg.getDevice();
        // Messages for other devices are dropped before any parsing.
        if (!isTargetDevice(sku, device)) return;
        IotInfo iotInfo = JsonUtil.fromJson(event.getJson(), IotInfo.class);
        if (iotInfo == null) {
            LogInfra.Log.e(TAG, "onIotMsgV1Event json error");
            return;
        }
        // A failed result leaves the model as it was; on success the new state is stored, the item
        // redrawn and EventAlarmState posted with the same sku, device and state.
        if (iotInfo.isSuc()) {
            model.updateArming(iotInfo.getArmingState());
            onItemTypeChanged();
            EventAlarmState.post(sku, device, iotInfo.getArmingState());
        }
    }


    @Override
    public void onClickBtnDefendSwitch(View v) {
        boolean networkAvailable = NetUtil.isNetworkAvailable(getContext());
        // With no network, only a toast is shown and no dialog opens.
        if (!networkAvailable) {
            showToast(R.string.network_anomaly);
            return;
        }
        // Requests the opposite of the current state, so off becomes on and on becomes off.
        DefendCommDialog.create(getContext(), getSku(), model.getDevice(), !isArmingOn()).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDefendResponse(DefendResponse response) {
        DefendRequest request = (DefendRequest) response.request;
        // This matches on this view's sku field and the model's device, and it reacts to any
        // matching DefendResponse, whichever dialog sent it. The new state is taken from the
        // request that was sent, not from the response body.
        if (request != null && model != null && request.isSameDevice(sku, model.getDevice())) {
            model.updateArming(request.getArmingState());
            onItemTypeChanged();
        }
    }

    private void updateDefendIcon() {
        ivDefend.setImageResource(isArmingOn() ? R.mipmap.new_home_btn_security_on : R.mipmap.new_home_btn_security_off);
    }

}
