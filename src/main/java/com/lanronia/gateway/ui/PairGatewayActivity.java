/*
 * Guides the user through putting a gateway on the home Wi-Fi over its own access point and then
 * binding it to the account. The user picks a network in WifiSetUpActivity and joins the gateway's
 * access point in system settings. On return, onResume opens a socket. Once it connects, a type 2
 * query reads the gateway's info and a type 1 request sends the Wi-Fi credentials. A 60-second
 * countdown then polls the server until the gateway is reported online, and after that the device
 * is bound. Socket and server replies arrive as EventBus events, and uiType, set only by showUi,
 * decides which step's layout is shown and gates onResume.
 */
package com.lanronia.gateway.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.analytics.service.Wifi;
import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.custom.BuyCarPopupWindow;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.device.IDeviceNet;
import com.lanronia.base2home.device.net.CheckDeviceWifiRequest;
import com.lanronia.base2home.device.net.CheckDeviceWifiResponse;
import com.lanronia.base2home.device.net.DeviceBindRequest;
import com.lanronia.base2home.device.net.DeviceBindResponse;
import com.lanronia.base2home.main.tab.EventTabDefault;
import com.lanronia.base2home.shopping.CheckSiteResultEvent;
import com.lanronia.base2home.shopping.SiteCheckManager;
import com.lanronia.base2home.util.WifiUtil;
import com.lanronia.gateway.R;
import com.lanronia.gateway.R2;
import com.lanronia.gateway.Sku;
import com.lanronia.gateway.custom.CustomCircleProgressBar;
import com.lanronia.gateway.mode.GatewayInfo;
import com.lanronia.gateway.mode.RequestSetWifiData;
import com.lanronia.gateway.mode.WifiInfo;
import com.lanronia.socket.communication.ClientManager;
import com.lanronia.socket.communication.model.BaseRequest;
import com.lanronia.socket.communication.model.BaseResponse;
import com.lanronia.socket.communication.model.ConnectEvent;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.ui.AbsNetActivity;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.NetUtil;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PairGatewayActivity extends AbsNetActivity {
    private final String tag = "Lanronia_gateway";
    @BindView(R2.id.icon)
    View icon;

    @BindView(R2.id.layout_pair_gateway_wifi)
    View layout_pair_gateway_wifi;
    @BindView(R2.id.layout_pair_gateway_connecting)
    View layout_pair_gateway_connecting;
    @BindView(R2.id.layout_pair_gateway_succ)
    View layout_pair_gateway_succ;
    @BindView(R2.id.layout_pair_gateway_fail)
    View layout_pair_gateway_fail;
    @BindView(R2.id.layout_pair_gateway_light)
    View layout_pair_gateway_light;
    @BindView(R2.id.layout_pair_gateway_retry)
    View layout_pair_gateway_retry;

    @BindView(R2.id.back)
    ImageView back;

    @BindView(R2.id.progress_bar)
    CustomCircleProgressBar progress_bar;

    /**
     * 连接倒计时
     */
    @BindView(R2.id.progress_hint)
    TextView progress_hint;
    /**
     * Created by startCountdown and cancelled on bind success and in onDestroy; each
     * startCountdown call replaces the reference with a new timer.
     */
    private CountDownTimer countDownTimer;

    /**
     * Last step passed to showUi; onResume reconnects only while it is connectWifi.
     */
    private UiType uiType;
    /**
     * Created in onCreate before the first step is shown and disconnected in onDestroy.
     */
    private ClientManager clientManager;
    /**
     * Home network chosen in WifiSetUpActivity and set in onActivityResult; its ssid and password
     * go to the gateway in the type 1 request.
     */
    private WifiInfo wifiInfo;
    /**
     * Parsed from the type 2 reply. Its id and sku identify the device in the server check and
     * bind requests, so those must not run before that reply.
     */
    private GatewayInfo gatewayInfo;
    /**
     * Credentials sent to the gateway; its time field is sent again by checkDeviceWifi.
     */
    private RequestSetWifiData wifiData;
    /**
     * True between a connected event and a disconnect event; it is used only to tell a failed
     * connect from a dropped one in the log.
     */
    private boolean connected;

    @Override
    protected int getLayout() {
        return R.layout.gateway_activity_pair_gateway;
    }

    @BindView(R2.id.icon_5053_54)
    ImageView icon_5053_54;

    @BindView(R2.id.pair_5040_tips)
    View pair_5040_tips;

    @BindView(R2.id.pair_5053_54_hint)
    View pair_5053_54_hint;
    @BindView(R2.id.pair_5053_54_tips)
    View pair_5053_54_tips;

    private String sku;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no SKU extra, the H5040 layout stays as inflated. Any other SKU switches to the
        // H5053/H5054 icon and tips, using the H5053 image only for an exact H5053 match and the
        // H5054 image otherwise.
        sku = getIntent().getStringExtra("intent_ac_key_device_piair_sku");
        if(!TextUtils.isEmpty(sku)){
            if(!sku.equals(Sku.H5040.name())){
                icon.setVisibility(View.GONE);
                pair_5040_tips.setVisibility(View.GONE);
                pair_5053_54_hint.setVisibility(View.VISIBLE);
                icon_5053_54.setVisibility(View.VISIBLE);
                pair_5053_54_tips.setVisibility(View.VISIBLE);
                icon_5053_54.setImageResource(sku.equals(Sku.H5053.name())?R.mipmap.gateway_sensor_set_5053:R.mipmap.gateway_sensor_set_5054);
            }
        }
        clientManager = new ClientManager();
        showUi(UiType.openAp);
        SiteCheckManager.getInstance().checkSite(sku);
    }


    @Override
    protected int getAcContentRootViewId() {
        return R.id.ac_container;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, including from the Wi-Fi settings opened by
        // ap_connect_wifi_btn. The socket opens only after a network was chosen, only while the
        // connectWifi step is shown, and only when the current SSID matches the gateway's.
        boolean connectedWifi = isConnectedToGatewayWifi();
        LogInfra.Log.d(TAG, "onResume() connectedWifi = " + connectedWifi);
        if (null != wifiInfo && uiType == UiType.connectWifi && connectedWifi) {
            // Dropping any earlier socket first keeps repeated resumes from stacking connections.
            // Port 8200 is passed for the gateway's address, and the loading dialog stays until a
            // reply or a disconnect hides it.
            clientManager.disconnect(apIp());
            LoadingDialog.createDialog(this).show();
            clientManager.connect(apIp(), 8200, false);
        }
    }

    /**
     * The gateway's address on its own access point; the setting ap.device.ip (as ApInfo's) lets a
     * run point it at a device stand-in on this machine.
     */
    private static String apIp() {
        return System.getProperty("ap.device.ip", "192.168.4.1");
    }

    private boolean isConnectedToGatewayWifi() {
        // Gateway access points are recognised only by the SSID prefix Lanronia_gateway; a null or
        // empty SSID counts as not connected.
        String ssid = WifiUtil.getCurrentSsid();
        return !TextUtils.isEmpty(ssid) && ssid.startsWith("Lanronia_gateway");
    }

    @OnClick(R2.id.back)
    public void back(View view) {
        finish();
    }

    @OnClick(R2.id.ap_connect_light_btn)
    public void ap_connect_light_btn(View view) {
        // Request code 100 ties the returned Wi-Fi choice to onActivityResult.
        startActivityForResult(new Intent(this, WifiSetUpActivity.class), 100);
    }

    @OnClick(R2.id.ap_connect_fail_wifi_btn)
    public void ap_connect_fail_wifi_btn(View view) {
        // Sends the user back to the first step. A network must be chosen again before onResume
        // reconnects, since only onActivityResult moves to connectWifi.
        showUi(UiType.openAp);
    }

    @OnClick(R2.id.ap_connect_wifi_btn)
    public void ap_connect_wifi_btn(View view) {
        WifiUtil.openWifiSettings();
    }

    private void requestWifiInfo() {
        BaseRequest queryWifiApStatus = new BaseRequest<>();
        // Type 2 asks the gateway for its info, and the reply is handled in the type 2 branch of
        // onBaseResponse. The current time, as a string, tags the request.
        queryWifiApStatus.type = 2;
        queryWifiApStatus.transaction = String.valueOf(System.currentTimeMillis());
        clientManager.sendRequest(apIp(), queryWifiApStatus, 10000);
    }

    @OnClick(R2.id.ap_connect_fail_back_btn)
    public void ap_connect_fail_back_btn(View view) {
        // Leaves pairing for the main screen configured in Base2homeConfig.
        JumpUtil.jump(this, Base2homeConfig.getConfig().getMainAcClass(), true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBaseResponse(BaseResponse baseResponse) {
        // Any reply ends the wait started in onResume, including a failed one.
        LoadingDialog.hideDialog();
        if (null == baseResponse) {
            return;
        }
        // Replies are told apart by type: 2 answers the info query and 1 answers the Wi-Fi
        // setting. Other types are ignored.
        if (baseResponse.type == 2) {
            if (baseResponse.result == 0) {
                // If parsing yields null, nothing more is sent and the flow stays on the
                // connectWifi step.
                gatewayInfo = JsonUtil.fromJson(baseResponse.data, GatewayInfo.class);
                if (null != gatewayInfo) {
                    LogInfra.Log.d(TAG, "读取信息：" + baseResponse.data);
                    // wifiInfo is set here because onResume opens the socket only when it is
                    // non-null. wifiData is kept for its time value, which checkDeviceWifi sends
                    // later.
                    wifiData = new RequestSetWifiData(wifiInfo.ssid, wifiInfo.password);
                    BaseRequest setWifi = new BaseRequest<>();
                    setWifi.type = 1;
                    setWifi.data = wifiData;
                    setWifi.transaction = String.valueOf(System.currentTimeMillis());
                    LogInfra.Log.d(TAG,JsonUtil.toJson(setWifi));
                    // The gateway's answer to this request comes back as type 1.
                    clientManager.sendRequest(apIp(), setWifi, 10000);
                }
            } else {
                // A failed info query is only logged; the UI stays where it was.
                LogInfra.Log.d(TAG, "读取信息失败，错误码：" + baseResponse.result);
            }
        } else if (baseResponse.type == 1) {
            if (baseResponse.result == 0) {
                LogInfra.Log.d(TAG, "设置wifi成功");
                // The gateway has accepted the credentials. From here the server is polled to
                // learn when the gateway joins the network.
                showUi(UiType.connecting);
                startCountdown();
            } else {
                // A rejected setting leaves the user on the connectWifi step with a toast.
                toast(R.string.gateway_set_wifi_fail);
                LogInfra.Log.d(TAG, "设置wifi失败，错误码：" + baseResponse.result);
            }

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectEvent(ConnectEvent event) {
        switch (event.type) {
            case connected:
                connected = true;
                LogInfra.Log.d(TAG, "连接成功");
                // requestWifiInfo runs one second after the connect event. Posting on a view keeps
                // it on the main thread.
                layout_pair_gateway_wifi.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestWifiInfo();
                    }
                }, 1000);
                break;
            case disconect:
                if (!connected) {
                    LogInfra.Log.d(TAG, "连接失败");
                } else {
                    LogInfra.Log.d(TAG, "断开Ap");
                }
                connected = false;
                // A disconnect also closes the loading dialog, so a failed connect does not leave
                // it showing.
                LoadingDialog.hideDialog();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from request 100 with a WifiInfo extra advances to connectWifi; a
        // cancelled pick leaves the screen as it was.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            wifiInfo = data.getParcelableExtra(WifiInfo.class.getSimpleName());
            if (null != wifiInfo) {
                showUi(UiType.connectWifi);
            }
        }
    }

    private void checkDeviceWifi() {
        // Needs gatewayInfo and wifiData, both set while handling the type 2 reply. The answer is
        // handled in onCheckDeviceWifiResponse.
        CheckDeviceWifiRequest checkDeviceWifiRequest = new CheckDeviceWifiRequest(transactions.createTransaction(), gatewayInfo.id, gatewayInfo.sku, wifiData.time);
        Cache.get(IDeviceNet.class).checkDeviceWifi(checkDeviceWifiRequest).enqueue(new Network.IHCallBack(checkDeviceWifiRequest));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckDeviceWifiResponse(CheckDeviceWifiResponse response) {
        // Replies whose transaction this activity did not create are dropped, so only answers to
        // its own requests count.
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        // A not-yet-connected reply is ignored. The next poll from the countdown tries again, and
        // the timer's end decides failure.
        if (response.isConnectedWifi()) {
            //连上了，绑定；
            bindDevice();
            reportWifiSetResult(true);
        }
    }

    private void reportWifiSetResult(boolean isSuccess){
        HashMap<String,Object> map = new HashMap<>();
        // The analytics key depends on the outcome, while the value is always the H5040 SKU name.
        map.put(isSuccess?"set_suc" : "set_fail", Sku.H5040.name());
        AnalyticsRecorder.getInstance().recordMaps("wifi_set_times", map);
        Wifi.finish(isSuccess);
    }

    private void bindDevice() {
        // Hardware and software versions come from the gateway's type 2 reply.
        DeviceBindRequest deviceBindRequest = new DeviceBindRequest(transactions.createTransaction(), gatewayInfo.id, gatewayInfo.sku, gatewayInfo.hardware_version, gatewayInfo.software_version, null);
        Cache.get(IDeviceNet.class).bindDevice(deviceBindRequest).enqueue(new Network.IHCallBack(deviceBindRequest));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceBindResponse(DeviceBindResponse response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        // Stops polling, so onFinish cannot switch to the failure screen after a successful bind.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        showUi(UiType.bindSucc);
        // The success screen shows for one second before EventTabDefault is sent and the main
        // screen opens.
        layout_pair_gateway_succ.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventTabDefault.sendEventTabDefault();
                JumpUtil.jump(PairGatewayActivity.this, Base2homeConfig.getConfig().getMainAcClass(), true);
            }
        }, 1000);
    }

    @OnClick(R2.id.ap_connect_retry_btn)
    public void ap_connect_retry_btn(View view) {
        // Without a network the button does nothing; otherwise the connecting step and a fresh
        // 60-second countdown start.
        if (!NetUtil.isNetworkAvailable(this)) {
            return;
        }
        showUi(UiType.connecting);
        startCountdown();
    }

    private void startCountdown() {
        // counts[0] holds the seconds left and counts[1] the ticks done; an array lets the
        // anonymous timer change them.
        final int[] counts = new int[2];
        counts[0] = 60;
        counts[1] = 0;
        // Runs for 60 seconds in total, with a tick each second.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                try {
                    // Polling runs when the seconds left are even (60, 58, 56 and so on), so about
                    // every two seconds.
                    if (counts[0] % 2 == 0) {
                        checkDeviceWifi();
                    }

                    counts[1] = counts[1] + 1;
                    counts[0] = counts[0] - 1;
                    // Each tick lowers the bar by 1.6. After tick 1 it reads 98.4 and the hint
                    // shows 59s; after tick 10 it reads 84 and the hint shows 50s.
                    final float progress = 100 - (float) (counts[1] * 1.6);
                    try {
                        LogInfra.Log.d(TAG, "onTick progress :" + progress);
                        progress_bar.setProgress(progress);
                        progress_hint.setText(counts[0] + "s");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                try {
                    // When time runs out without a bind, a lost network shows the retry step;
                    // otherwise the failure step is shown, which also records the failure.
                    if (!NetUtil.isNetworkAvailable(PairGatewayActivity.this)) {
                        showUi(UiType.retry);
                        return;
                    }
                    showUi(UiType.bindFail);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        countDownTimer.start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckSiteResultEvent(CheckSiteResultEvent event) {
        // Shows purchase listings only for events that cover this screen's SKU.
        if(!event.containsSku(sku)){
            return;
        }
        BuyCarPopupWindow.newInstance(this, sku, event.listings).show();
    }

    /**
     * Each step shows exactly one of the six step layouts and hides the other five. The back
     * button is hidden only on the bindSucc and bindFail steps.
     */
    private void showUi(UiType uiType) {
        this.uiType = uiType;
        switch (uiType) {
            case openAp:
                layout_pair_gateway_connecting.setVisibility(View.GONE);
                layout_pair_gateway_wifi.setVisibility(View.GONE);
                layout_pair_gateway_fail.setVisibility(View.GONE);
                layout_pair_gateway_retry.setVisibility(View.GONE);
                layout_pair_gateway_succ.setVisibility(View.GONE);
                layout_pair_gateway_light.setVisibility(View.VISIBLE);
                back.setVisibility(View.VISIBLE);
                break;
            case connectWifi:
                layout_pair_gateway_light.setVisibility(View.GONE);
                layout_pair_gateway_connecting.setVisibility(View.GONE);
                layout_pair_gateway_fail.setVisibility(View.GONE);
                layout_pair_gateway_retry.setVisibility(View.GONE);
                layout_pair_gateway_succ.setVisibility(View.GONE);
                layout_pair_gateway_wifi.setVisibility(View.VISIBLE);
                back.setVisibility(View.VISIBLE);

                break;
            case connecting:
                layout_pair_gateway_light.setVisibility(View.GONE);
                layout_pair_gateway_wifi.setVisibility(View.GONE);
                layout_pair_gateway_fail.setVisibility(View.GONE);
                layout_pair_gateway_retry.setVisibility(View.GONE);
                layout_pair_gateway_succ.setVisibility(View.GONE);

                layout_pair_gateway_connecting.setVisibility(View.VISIBLE);
                back.setVisibility(View.VISIBLE);

                break;
            case retry:
                layout_pair_gateway_light.setVisibility(View.GONE);
                layout_pair_gateway_connecting.setVisibility(View.GONE);
                layout_pair_gateway_wifi.setVisibility(View.GONE);
                layout_pair_gateway_fail.setVisibility(View.GONE);
                layout_pair_gateway_succ.setVisibility(View.GONE);

                layout_pair_gateway_retry.setVisibility(View.VISIBLE);
                back.setVisibility(View.VISIBLE);
                break;
            case bindFail:
                layout_pair_gateway_light.setVisibility(View.GONE);
                layout_pair_gateway_connecting.setVisibility(View.GONE);
                layout_pair_gateway_wifi.setVisibility(View.GONE);
                layout_pair_gateway_retry.setVisibility(View.GONE);
                layout_pair_gateway_succ.setVisibility(View.GONE);

                layout_pair_gateway_fail.setVisibility(View.VISIBLE);
                back.setVisibility(View.GONE);

                // Failure is reported here, so each showUi(bindFail) call records one failed
                // attempt.
                reportWifiSetResult(false);
                break;
            case bindSucc:
                layout_pair_gateway_light.setVisibility(View.GONE);
                layout_pair_gateway_connecting.setVisibility(View.GONE);
                layout_pair_gateway_wifi.setVisibility(View.GONE);
                layout_pair_gateway_retry.setVisibility(View.GONE);
                layout_pair_gateway_fail.setVisibility(View.GONE);
                layout_pair_gateway_succ.setVisibility(View.VISIBLE);
                back.setVisibility(View.GONE);

                break;

        }
    }

    /**
     * Network errors get no handling here, so a failed check or bind request leaves the countdown
     * to end in the failure or retry step.
     */
    @Override
    protected void onErrorResponse(ErrorResponse response) {

    }

    /**
     * Steps roughly in flow order; retry and bindFail are reached only from the countdown's end.
     */
    private enum UiType {
        openAp, connectWifi, connecting, retry, bindFail, bindSucc
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops its ticks from running against a destroyed activity, and the
        // socket to the access point is closed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (null != clientManager) {
            clientManager.disconnect(apIp());
        }
        BuyCarPopupWindow.postHideEvent();
    }
}
