/*
 * Shows pairing progress for a gateway, on top of AbsCommAc, and supplies ApComm as its
 * communicator. startPairing turns an AddInfo into an ApInfo plus argument bundle. It also stores
 * the AddInfo itself so parseIntent can restore it for resetWifi. updateStepUi customizes only the
 * DEVICE_CONNECT_NETWORK step. It draws steps one to three as done, then draws step four as either
 * failed or loading with a two-minute countdown. Every other step goes to the base class.
 */
package com.lanronia.gateway.pair;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.lanronia.ap.comm.AbsComm;
import com.lanronia.ap.comm.AbsCommAc;
import com.lanronia.ap.comm.ApInfo;
import com.lanronia.ap.comm.Step;
import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.main.tab.EventTabDefault;
import com.lanronia.gateway.R;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;

public class ApCommAc extends AbsCommAc {

    private AddInfo addInfo;

    public static void startPairing(Activity activity, boolean finishCurrent, @NonNull AddInfo addInfo) {
        // Argument order must follow the ApInfo constructor. bleAddress and bleName travel
        // separately through buildArgs.
        ApInfo apInfo = new ApInfo(addInfo.sku, addInfo.useApMode, addInfo.bleEnabled, addInfo.deviceName, addInfo.ssid, addInfo.gatewayIp, addInfo.port, addInfo.checkWifi, addInfo.extraJson);
        Bundle bundle = buildArgs(apInfo, addInfo.bleAddress, addInfo.bleName);
        // Same key that PairAc and PrepareAc read, so the AddInfo can be passed back along the
        // flow.
        bundle.putParcelable("intent_ac_add_info", addInfo);
        JumpUtil.jumpWithBundle(activity, ApCommAc.class, finishCurrent, bundle);
    }

    @Override
    public AbsComm createComm(String apSsid, String wifiPwd, ApInfo apInfo, AbsComm.OnCommListener listener) {
        return new ApComm(apSsid, wifiPwd, apInfo, listener);
    }

    @Override
    protected void resetWifi() {
        // Goes back to the guide screen with the same AddInfo and closes this one.
        PairAc.launchFromActivity(this, true, addInfo);
    }

    @Override
    protected void parseIntent(Intent intent) {
        // The base class parses first, then addInfo is read. addInfo is null if the extra is
        // absent.
        super.parseIntent(intent);
        addInfo = intent.getParcelableExtra("intent_ac_add_info");
    }

    @Override
    protected void onInitFinish() {
        // Posts the default-tab event before jumping to the configured main activity, and closes
        // this screen.
        EventTabDefault.sendEventTabDefault();
        JumpUtil.jump(this, Base2homeConfig.getConfig().getMainAcClass(), true);
    }


    @Override
    protected void updateStepUi(Step step, int resultCode) {
        if (Step.DEVICE_CONNECT_NETWORK == step) {
            pbStep1.setVisibility(View.GONE);
            ivStep1.setVisibility(View.VISIBLE);
            tvStep1.setText(R.string.ap_pair_step1_suc);
            ivStep1.setImageResource(R.mipmap.new_pairing_pics_success);
            llStep1.setVisibility(View.VISIBLE);
            pbStep2.setVisibility(View.GONE);
            ivStep2.setVisibility(View.VISIBLE);
            tvStep2.setText(R.string.ap_pair_step2_suc);
            ivStep2.setImageResource(R.mipmap.new_pairing_pics_success);
            llStep2.setVisibility(View.VISIBLE);
            pbStep3.setVisibility(View.GONE);
            ivStep3.setVisibility(View.VISIBLE);
            tvStep3.setText(R.string.ap_pair_step3_suc);
            ivStep3.setImageResource(R.mipmap.new_pairing_pics_success);
            llStep3.setVisibility(View.VISIBLE);
            llStep4.setVisibility(View.VISIBLE);
            llStep5.setVisibility(View.GONE);
            tvRetry.setVisibility(View.GONE);

            stopAnimations();
            // -1: the connected device is not the one being paired
            if (resultCode == -1) {
                tvStep4.setText(ResUtil.getString(R.string.ap_pair_step4_fail));
                countdownView.cancelTick();
                countdownView.setVisibility(View.INVISIBLE);
                if (supManager != null) supManager.show();

                tvHint.setText(R.string.ap_gw_step_4_hint);
                tvReAdd.setVisibility(View.VISIBLE);
                tvToList.setVisibility(apInfo.isSecure() ? View.VISIBLE : View.GONE);
                pbStep4.setVisibility(View.GONE);
                ivStep4.setVisibility(View.VISIBLE);
                ivStep4.setImageResource(R.mipmap.new_pairing_pics_fail);
                ivIconLoading.setVisibility(View.GONE);

                if (apInfo.isSecure()) {
                    tvReAdd.setText(R.string.ap_readd_device);
                } else {
                    tvReAdd.setText(R.string.ap_reset_wifi);
                }
                ivIcon.setImageResource(Config.routerIcons[1]);
            } else {
                countdownView.setVisibility(View.VISIBLE);
                countdownView.cancelTick();
                // 2 * 60 * 1000 = 120000 ms. cancelTick runs before restart so an earlier
                // countdown does not keep ticking.
                countdownView.setSecondsMills(2 * 60 * 1000);
                countdownView.restart();
                if (supManager != null) supManager.dismiss();

                tvRetry.setVisibility(View.GONE);
                tvReAdd.setVisibility(View.GONE);
                tvToList.setVisibility(View.GONE);
                tvHint.setText(R.string.ap_gw_step_4_hint);
                ivStep4.setVisibility(View.GONE);
                pbStep4.setVisibility(View.VISIBLE);
                tvStep4.setText(R.string.ap_pair_step4_loading);
                ivIconLoading.setVisibility(View.VISIBLE);
                ivIconLoading.setImageDrawable(deviceConnectAnim);
                // Starts the animation only if it exists and is not already running, so a repeated
                // update does not restart it.
                if (null != deviceConnectAnim && !deviceConnectAnim.isRunning()) {
                    deviceConnectAnim.start();
                }
                ivIcon.setImageResource(Config.routerIcons[0]);
            }
            // Runs after either branch, so the error view always reflects the state just set.
            updateErrorView();
        } else {
            super.updateStepUi(step, resultCode);
        }
    }

    @Override
    protected void onClickBack() {
        // Back simply closes the screen.
        finish();
    }

}
