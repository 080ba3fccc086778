/*
 * A list item for a light reached over Wi-Fi through the shared IoT connection of
 * IotAlexaController. Its online state is not pushed to it: it is derived from the time of the
 * last IoT message whose sku and device match the bound model, and that time expires after one
 * minute. Binding a model and every timer tick either send a status read, when IoT is connected,
 * or start a connection, and the read then follows from the connected event. The switch buttons
 * open either a Wi-Fi dialog addressed by topic or a BLE dialog. All three EventBus handlers run
 * on the main thread.
 */
package com.solritor.lightbelt.main;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.lanronia.base2home.broadcast.event.NetChangeEvent;
import com.solritor.base2app.network.Transactions;
import com.solritor.base2app.util.NetUtil;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.fuc.ConnectType;
import com.solritor.lightbelt.alexa.AlexaIotMsg;
import com.solritor.lightbelt.alexa.Cmd;
import com.solritor.lightbelt.alexa.IotAlexaController;
import com.solritor.lightbelt.alexa.event.AlexaIotMsgEvent;
import com.solritor.lightbelt.alexa.event.IotConnectEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class WifiLightItemView<T extends LightBaseModel> extends LightBaseItemView<T> {


    /**
     * Wall-clock milliseconds of the last IoT message from this device. Zero, the initial value
     * and the value set when the network drops, always reads as offline, because the gap to the
     * current time is far above one minute.
     */
    private long lastMsgTime;
    /**
     * Issues the transaction ids for the status reads this view sends; destroy clears it.
     */
    private Transactions transactions = new Transactions();

    public WifiLightItemView(Context context) {
        super(context);
    }


    @Override
    public void destroy(boolean isChangeScene) {
        super.destroy(isChangeScene);
        transactions.clear();
    }

    @Override
    public void bindModel(T t) {
        super.bindModel(t);
        addDeviceFilter();
    }

    /**
     * When connected, the status read is sent at once. Otherwise a connection is started and the
     * read is sent later by onIotConnectEvent. This runs on bind and on every tick, so a failed
     * connect is retried on the next tick.
     */
    private void addDeviceFilter() {
        if (IotAlexaController.instance.isConnected()) {
            removeDeviceFilter();
        } else {
            IotAlexaController.instance.connectIot();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlexaIotMsgEvent(AlexaIotMsgEvent event) {
        AlexaIotMsg msg = event.getMsg();
        // Messages for other skus or devices are ignored, so each item only tracks its own device.
        if (isSameDevice(msg.sku, msg.device)) {
            lastMsgTime = System.currentTimeMillis();
            refreshWifiStatus();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIotConnectEvent(IotConnectEvent event) {
        ConnectType type = event.getType();
        // Other connect types are ignored; only a new connection triggers the status read.
        if (ConnectType.connected.equals(type))
            removeDeviceFilter();
    }


    @Override
    protected void putExtras(Bundle extras) {
        super.putExtras(extras);
        // Both values are empty strings when no model is bound.
        extras.putString("intent_ac_key_device_topic", getTopic());
        extras.putString("intent_ac_key_wifi_name", getWifiName());
    }

    private String getWifiName() {
        if (model == null)
            return "";
        return model.getExt().getDeviceSettings().wifiName;
    }

    @Override
    protected void onTimerTick() {
        super.onTimerTick();
        // The order per tick is: request fresh status, then recompute online state, so an item
        // goes offline about a minute after its last message even if nothing else happens.
        addDeviceFilter();
        refreshWifiStatus();
    }


    // Asks the device for its current status over IoT
    private void removeDeviceFilter() {
        String topic = getTopic();
        if (TextUtils.isEmpty(topic))
            return;
        IotAlexaController.instance.sendReadCmd(topic, transactions.createTransaction(), Cmd.status);
    }


    private String getTopic() {
        if (model == null)
            return "";
        return model.getExt().getDeviceSettings().topic;
    }


    // Online while an IoT message for this device arrived within the last minute
    @Override
    protected boolean isWifiConnected() {
        // Example: last message at 100000 ms. At 155000 ms the gap is 55000, which is at most
        // 60000, so the item is online. At 161000 ms the gap is 61000, so it is offline. Math.abs
        // also counts a last message that appears up to a minute in the future as online.
        return Math.abs(System.currentTimeMillis() - lastMsgTime) <= 60 * 1000;
    }

    private boolean isSameDevice(String sku, String device) {
        String sku1 = model.getSku();
        String device1 = model.getDevice();
        return sku1.equals(sku) && device1.equals(device);
    }

    /**
     * Returns true only when the topic is non-empty, the network is up and IoT is connected. An
     * empty topic fails silently. If IoT is down, a connect is started and a failure toast is
     * shown, so the user must tap again.
     */
    private boolean loadBleAddress() {
        if (TextUtils.isEmpty(getTopic()))
            return false;
        boolean netAvailable = NetUtil.isNetworkAvailable(getContext());
        if (!netAvailable) {
            showToast(R.string.lightbelt_main_operation_fail_net_fail);
            return false;
        }
        boolean connected = IotAlexaController.instance.isConnected();
        if (!connected) {
            IotAlexaController.instance.connectIot();
            showToast(R.string.lightbelt_set_switch_fail);
        }
        return connected;
    }


    @Override
    protected boolean isWifiSupported() {
        return true;
    }

    @Override
    public void onClickSwitchOff(View view) {
        // When checkOperable(false) passes, the Wi-Fi dialog is tried and checkOperable(true) runs
        // if IoT is not ready. When it fails, the BLE dialog with bleDevice is used instead.
        // Without BLE support, only the Wi-Fi path exists.
        if (isBleSupported()) {
            if (checkOperable(false)) {
                if (loadBleAddress())
                    WifiCommDialog.create(getContext(), getTopic(), model.getDevice(), getSku(), false).show();
                else
                    checkOperable(true);
            } else {
                CommDialog.create(getContext(), bleDevice, getSku(), false).show();
            }
        } else {
            if (loadBleAddress())
                WifiCommDialog.create(getContext(), getTopic(), model.getDevice(), getSku(), false).show();
        }
    }

    @Override
    public void onClickSwitchOn(View view) {
        // Same branching as onClickSwitchOff, with turn-on passed to the dialogs.
        if (isBleSupported()) {
            if (checkOperable(false)) {
                if (loadBleAddress())
                    WifiCommDialog.create(getContext(), getTopic(), model.getDevice(), getSku(), true).show();
                else
                    checkOperable(true);
            } else {
                CommDialog.create(getContext(), bleDevice, getSku(), true).show();
            }
        } else {
            if (loadBleAddress())
                WifiCommDialog.create(getContext(), getTopic(), model.getDevice(), getSku(), true).show();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetChangeEvent(NetChangeEvent event) {
        // Losing the network forces offline at once instead of waiting out the minute. Regaining
        // it changes nothing until the next matching message arrives.
        if (!NetUtil.isNetworkAvailable(getContext())) {
            lastMsgTime = 0;
            refreshWifiStatus();
        }
    }


}
