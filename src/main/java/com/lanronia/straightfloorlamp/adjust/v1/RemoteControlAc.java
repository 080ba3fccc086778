/*
 * Screen for pairing and unpairing a remote control through the lamp over Bluetooth. onCreate
 * shows a loading dialog and posts code 1. The EventPair read reply hides the dialog and shows the
 * ready, paired or failed view. The pair and unpair buttons post codes 2 and 3, but only while BLE
 * is connected, the last EventConnectType reported channel 1 and the status was 3; otherwise they
 * show a toast. EventPairNotify closes the screen on value 0 or 1 and shows the ready view again
 * for any other value.
 */
package com.lanronia.straightfloorlamp.adjust.v1;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.BaseRPEventActivity;
import com.lanronia.base2home.R;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.ble.BleController;
import com.lanronia.straightfloorlamp.ble.Ble;
import com.lanronia.straightfloorlamp.ble.EventPair;
import com.lanronia.straightfloorlamp.ble.EventPairNotify;
import com.lanronia.ui.ac.EventConnectType;
import com.lanronia.ui.dialog.ConfirmDialog;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RemoteControlAc extends BaseRPEventActivity {

    @BindView(7034)
    View toConnectContainer;
    @BindView(6009)
    View isConnectContainer;
    @BindView(7035)
    View toDisconnectContainer;
    @BindView(6607)
    View readInfoFailContainer;
    /**
     * Holds the last state shown; onEventPair reads it to tell whether a failed write was a pair
     * or an unpair.
     */
    private int viewState;
    private boolean canConnect;
    private boolean switchMatched;

    public RemoteControlAc() {
        // Both flags start true, so the buttons act before any EventConnectType arrives.
        canConnect = true;
        switchMatched = true;
    }

    @Override
    protected int getContentId() {
        return com.lanronia.straightfloorlamp.R.id.ac_container;
    }

    @Override
    protected int getLayoutId() {
        return com.lanronia.straightfloorlamp.R.layout.straightfloorlamp_ac_remote_control;
    }

    @OnClick(5408)
    public void onClick2Pair(View view) {
        // Taps that ClickUtil treats as rapid repeats are ignored.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // A lost BLE link or a false canConnect leads to the Bluetooth toast. A false
        // switchMatched leads to the open-the-light toast instead.
        if (BleController.getInstance().isConnected()) {
            if (this.canConnect) {
                if (this.switchMatched) {
                    EventRemoteControlInfo.send(2);
                    // The view switches to pairing at once; the outcome arrives later through
                    // onEventPair or onEventPairNotify.
                    this.showState(102);
                } else {
                    this.showToast(ResUtil.getString(R.string.b2light_please_open_the_light));
                }
                return;
            }
        }
        this.showToast(ResUtil.getString(R.string.control_remote_open_ble));
    }

    @OnClick(5392)
    public void onClick2disPair(View view) {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (BleController.getInstance().isConnected()) {
            if (this.canConnect) {
                // Unpairing asks for confirmation first. disconnectRemote checks the connection
                // and flags again when the user confirms.
                ConfirmDialog.showWithDoneListener(this, ResUtil.getString(com.lanronia.straightfloorlamp.R.string.control_remote_confirm_disconnect_hint), ResUtil.getString(com.lanronia.straightfloorlamp.R.string.cancel), ResUtil.getString(com.lanronia.straightfloorlamp.R.string.confirm), () -> {
                    RemoteControlAc.this.disconnectRemote();
                });
                return;
            }
        }
        this.showToast(ResUtil.getString(R.string.control_remote_open_ble));
    }

    private void disconnectRemote() {
        if (BleController.getInstance().isConnected()) {
            if (this.canConnect) {
                if (this.switchMatched) {
                    // Unlike pairing, the view is not switched here. It stays in the paired state,
                    // which onEventPair uses to choose the unpair-failure toast.
                    EventRemoteControlInfo.send(3);
                } else {
                    this.showToast(ResUtil.getString(R.string.b2light_please_open_the_light));
                }
                return;
            }
        }
        this.showToast(ResUtil.getString(R.string.control_remote_open_ble));
    }

    @OnClick(5282)
    public void onClickBack(View view) {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        this.finish();
    }

    // 101: ready to pair, 102: pairing, 103: paired, 104: reading the pair info failed
    private void showState(int viewState) {
        // Calls made after finish or destroy are dropped, so the views of a closing screen are
        // never touched.
        if (this.isFinishedOrDestroyed()) {
            return;
        }
        this.viewState = viewState;
        // Each known state shows exactly one of the four containers; any other value only updates
        // viewState.
        if (viewState == 101) {
            this.toConnectContainer.setVisibility(View.VISIBLE);
            this.isConnectContainer.setVisibility(View.GONE);
            this.toDisconnectContainer.setVisibility(View.GONE);
            this.readInfoFailContainer.setVisibility(View.GONE);
        } else if (viewState == 102) {
            this.toConnectContainer.setVisibility(View.GONE);
            this.isConnectContainer.setVisibility(View.VISIBLE);
            this.toDisconnectContainer.setVisibility(View.GONE);
            this.readInfoFailContainer.setVisibility(View.GONE);
        } else if (viewState == 103) {
            this.toConnectContainer.setVisibility(View.GONE);
            this.isConnectContainer.setVisibility(View.GONE);
            this.toDisconnectContainer.setVisibility(View.VISIBLE);
            this.readInfoFailContainer.setVisibility(View.GONE);
        } else if (viewState == 104) {
            this.toConnectContainer.setVisibility(View.GONE);
            this.isConnectContainer.setVisibility(View.GONE);
            this.toDisconnectContainer.setVisibility(View.GONE);
            this.readInfoFailContainer.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectTypeEvent(EventConnectType info) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(this.tag, "onConnectTypeEvent() connectType = " + info.connectType + " , switchType = " + info.connectStatus);
        }
        // Only connectType 1 and connectStatus 3 enable the buttons; any other value makes them
        // show a toast.
        this.canConnect = info.connectType == 1;
        this.switchMatched = info.connectStatus == 3;
    }

    protected void dismissLoading() {
        LoadingDialog.hideByKey("RemoteControlActivity");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPair(EventPair event) {
        boolean isSuccess = event.isSuccess();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(this.tag, "onEventPair() result = " + isSuccess);
        }
        // A write result matters here only on failure. During pairing (102) it shows a toast and
        // returns to ready; when paired (103) it shows the unpair-failure toast. A successful
        // write waits for EventPairNotify.
        if (event.isWrite()) {
            if (!isSuccess) {
                if (this.viewState == 102) {
                    this.showToast(ResUtil.getString(com.lanronia.straightfloorlamp.R.string.control_remote_connect_fail));
                    this.showState(101);
                } else if (this.viewState == 103) {
                    this.showToast(ResUtil.getString(com.lanronia.straightfloorlamp.R.string.control_remote_dispair_fail));
                }
            }
        } else {
            // A read result ends the loading started in onCreate. A value of 0 shows 101, any
            // other value shows 103, and a failed read shows 104.
            this.dismissLoading();
            if (isSuccess) {
                if (event.getValue() == 0) {
                    this.showState(101);
                } else {
                    this.showState(103);
                }
            } else {
                this.showState(104);
            }
        }
        // Every pair event is passed on to Ble.instance after the view is updated, whichever
        // branch ran.
        Ble.instance.sendEvent(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPairNotify(EventPairNotify event) {
        int result = event.value;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(this.tag, "onEventPairNotify() pair = " + result);
        }
        // Example: a value of 1 shows the connect-success toast and closes the screen; a value of
        // 2 shows the connect-failure toast and shows the ready view again.
        if (result == 0) {
            this.showToast(ResUtil.getString(com.lanronia.straightfloorlamp.R.string.control_remote_disconnect_success));
            this.finish();
        } else if (result == 1) {
            this.showToast(ResUtil.getString(com.lanronia.straightfloorlamp.R.string.control_remote_connect_success));
            this.finish();
        } else {
            this.showToast(ResUtil.getString(com.lanronia.straightfloorlamp.R.string.control_remote_connect_fail));
            this.showState(101);
        }
    }

    @Override
    public void finish() {
        // Hiding the keyed loading dialog here keeps it from outliving the screen on every exit
        // path.
        this.dismissLoading();
        super.finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The top margin scales with screen width at 61/750. For example, a width of 1080 gives
        // 65880/750, which integer division cuts to 87.
        adjustTopMargin(R.id.top_flag,AppUtil.getScreenWidth()*61/750);
        // The loading dialog is shown before code 1 is posted, so the read reply in onEventPair
        // can dismiss it.
        this.showLoading();
        EventRemoteControlInfo.send(1);
    }

    protected void showLoading() {
        // The event key "RemoteControlActivity" matches the one dismissLoading uses, so the two
        // calls pair up.
        LoadingDialog.createWithDelayAndListener(this, 60000L, null).setEventKey("RemoteControlActivity").show();
    }

    public static void jump(Context context) {
        JumpUtil.jump(context, RemoteControlAc.class);
    }
}
