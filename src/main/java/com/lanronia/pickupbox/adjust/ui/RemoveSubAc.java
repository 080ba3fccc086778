/*
 * Shows a screen for one device that asks for confirmation and then sends a SaveDeviceRequest
 * built from its sku and device id. start passes both values through the intent bundle, and
 * onCreate reads them back under the same keys. A loading dialog stays up while the request runs.
 * A matching SaveDeviceResponse shows a success toast and closes the screen, and an error response
 * only hides the loading dialog.
 */
package com.lanronia.pickupbox.adjust.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import butterknife.OnClick;

import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.pickupbox.R;
import com.lanronia.pickupbox.R2;
import com.lanronia.pickupbox.adjust.net.IPickUpNet;
import com.lanronia.pickupbox.adjust.net.SaveDeviceRequest;
import com.lanronia.pickupbox.adjust.net.SaveDeviceResponse;
import com.lanronia.ui.dialog.ConfirmDialog;
import com.solritor.base2app.Cache;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RemoveSubAc extends AbsNetActivity {
    private String sku;
    private String deviceId;

    /**
     * The bundle keys here have to match the ones onCreate reads.
     */
    public static void start(Context context, String sku, String deviceId) {
        Bundle b = new Bundle();
        b.putString("intent_ac_key_sku", sku);
        b.putString("intent_ac_key_device", deviceId);
        JumpUtil.jump(context, RemoveSubAc.class, b);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pickupbox_ac_remove_sub;
    }

    @OnClick(R2.id.top_back)
    public void onClickBack() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        finish();
    }

    @OnClick(R2.id.tv_done)
    public void onClickDone() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // The request is sent only from the dialog's done action; cancel sends nothing.
        ConfirmDialog.createWithDoneListener(this, ResUtil.getString(R.string.pickupbox_remove_comfirm_hint),
                        ResUtil.getString(R.string.cancel), ResUtil.getString(R.string.done), () -> {
                            sendRemoveRequest();
                        })
                .show();
    }

    private void sendRemoveRequest() {
        // Without a network the method returns with no dialog or message.
        if (!NetUtil.isNetworkAvailable(this)) {
            return;
        }
        showLoading();

        // The request carries a new transaction, which onSaveDeviceResponse uses to recognise its
        // own reply.
        SaveDeviceRequest request = new SaveDeviceRequest(transactions.createTransaction(), sku, deviceId);
        Cache.get(IPickUpNet.class).saveDeviceList(request).enqueue(new Network.IHCallBack<>(request));
    }

    @Override
    protected int getAcContentRootViewId() {
        return R.id.ac_container;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sku = getIntent().getStringExtra("intent_ac_key_sku");
        deviceId = getIntent().getStringExtra("intent_ac_key_device");
        // Sizes top_flag in proportion to screen width, e.g. 1080*61/750 = 87 pixels.
        adjustViewHeight(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
    }

    @Override
    protected void onErrorResponse(ErrorResponse error) {
        super.onErrorResponse(error);
        hideLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSaveDeviceResponse(SaveDeviceResponse response) {
        // Responses from other transactions posted on the bus are ignored here.
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        toast(R.string.h502324_operation_suc);
        hideLoading();
        finish();
    }

    private void showLoading() {
        // The dialog is created with a 60 000 ms value and is tagged with TAG, so hideLoading can
        // close it by that key.
        LoadingDialog.createWithStyleAndDelay(this, R.style.DialogDim, 60 * 1000L)
                .setEventKey(TAG)
                .show();
    }

    private void hideLoading(){
        LoadingDialog.hideByKey(TAG);
    }
}
