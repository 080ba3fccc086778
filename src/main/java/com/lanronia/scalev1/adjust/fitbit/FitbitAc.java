/*
 * Screen that lets the user switch the Fitbit link on or off, keeping the switch image in step
 * with FitBitConfig. On creation and on each tap that tries to switch it on, it checks the stored
 * credentials: missing ones turn the link off, and present ones are validated through
 * Fitbit.checkAccessToken. An invalid token, or a network failure while the device is online, also
 * turns the link off. In interactive mode a failed check opens Fitbit authorization, whose result
 * comes back through onNewIntent and is saved as the new token and user id. A loading dialog keyed
 * "FitbitAc" covers the asynchronous check.
 */
package com.lanronia.scalev1.adjust.fitbit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.Constant;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.h5.WebActivity;
import com.lanronia.base2home.integrated.Fitbit;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.scalev1.R;
import com.lanronia.scalev1.R2;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;

public class FitbitAc extends AbsNetActivity {
    /**
     * Starts this screen with the apply extra set, so onCreate runs the check interactively and
     * may open authorization right away.
     */
    public static void launchApply(Activity activity) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("intent_ac_key_apply", true);
        JumpUtil.jump(activity, FitbitAc.class, bundle);
    }

    @BindView(R2.id.tv_faq)
    TextView tvFaq;
    @BindView(R2.id.iv_switch)
    ImageView ivSwitch;

    @Override
    protected int getLayoutId() {
        return R.layout.scalev1_ac_fitbit;
    }

    @Override
    protected int getAcContentRootViewId() {
        return R.id.ac_container;
    }

    @OnClick(R2.id.back)
    public void onClickBack() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        finish();
    }

    @OnClick(R2.id.tv_faq)
    public void onClickFaq() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // The FAQ page address is built from the host that Constant.getBiHost returns.
        WebActivity.start(this, ResUtil.getString(R.string.community_tab_title_faq), String.format("https://%1$s/skus/H5010/linkFitbit", Constant.getBiHost()));
    }

    @OnClick(R2.id.iv_switch)
    public void onClickSwitch() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }

        FitBitConfig fitBitConfig = FitBitConfig.read();
        boolean currApply = fitBitConfig.isApply();
        // An active link is turned off locally at once, while turning it on needs a check that may
        // end in the authorization flow.
        if (currApply) {
            fitBitConfig.updateApply(false);
            refreshSwitch();
        } else {
            checkAuthorization(true);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to false, so an ordinary launch only checks the stored token silently and never
        // opens authorization.
        boolean apply = getIntent().getBooleanExtra("intent_ac_key_apply", false);
        tvFaq.setText(ResUtil.getStringFormatHtml(R.string.scalev1_fitbit_faq));
        refreshSwitch();
        // Sets the top_flag height to 61/750 of the screen width; on a 1080-pixel-wide screen that
        // is 61*1080/750 = 87 pixels after integer division.
        adjustViewHeight(R.id.top_flag, (61 * AppUtil.getScreenWidth()) / 750);
        checkAuthorization(apply);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The authorization result arrives in the "value" extra; when parsing returns null, both
        // token and user id become null and updateAccessToken turns the link off.
        String fitbitReturnValue = intent.getStringExtra("value");
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onNewIntent() hasFitbitReturnValue = " + !TextUtils.isEmpty(fitbitReturnValue));
        }
        final String[] tokenAndUserId = Fitbit.parseAccessTokenResponse(fitbitReturnValue);
        String accessToken = tokenAndUserId == null ? null : tokenAndUserId[0];
        String userId = tokenAndUserId == null ? null : tokenAndUserId[1];
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onNewIntent() hasAccessToken = " + !TextUtils.isEmpty(accessToken) + "\nuserId = " + userId);
        }
        FitBitConfig.read().updateAccessToken(accessToken, userId);
        refreshSwitch();
    }

    /**
     * interactive decides what a failed check does: true opens authorization and shows the loading
     * dialog during the network check, while false only redraws the switch. A valid token turns
     * the flag on only in interactive mode; otherwise the stored flag is kept.
     */
    private void checkAuthorization(final boolean interactive) {
        final FitBitConfig config = FitBitConfig.read();
        String accessToken = config.getAccessToken();
        String userId = config.getUserId();
        // Both token and user id are required; if either is missing, the link is cleared without
        // any network call.
        boolean tokenInvalid = TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(userId);
        if (tokenInvalid) {
            config.updateApply(false);
            if (interactive) {
                Fitbit.openAuthorization(false, this);
            } else {
                refreshSwitch();
            }
        } else {
            if (interactive) {
                showLoading();
            }
            Fitbit.checkAccessToken(accessToken, userId, new Fitbit.ICheckAccessTokenListener() {
                @Override
                public void accessTokenValid(boolean valid) {
                    // Config and view changes below are posted through runOnUiThread inside
                    // CaughtRunnable, so they run on the main thread whichever thread delivers
                    // this callback.
                    hideLoading();
                    if (LogInfra.openLog()) {
                        LogInfra.Log.i(TAG, "accessTokenValid() result = " + valid);
                    }
                    if (valid) {
                        runOnUiThread(new CaughtRunnable() {
                            @Override
                            protected void runSafe() {
                                if (interactive) {
                                    config.updateApply(true);
                                }
                                refreshSwitch();
                            }
                        });
                    } else {
                        runOnUiThread(new CaughtRunnable() {
                            @Override
                            protected void runSafe() {
                                config.updateApply(false);
                                if (interactive) {
                                    Fitbit.openAuthorization(false, FitbitAc.this);
                                } else {
                                    refreshSwitch();
                                }
                            }
                        });
                    }
                }

                @Override
                public void netFail() {
                    boolean netAvailable = NetUtil.isNetworkAvailable(FitbitAc.this);
                    if (LogInfra.openLog()) {
                        LogInfra.Log.i(TAG, "netFail() networkAvailable = " + netAvailable);
                    }
                    hideLoading();
                    // When the device is offline the stored state is left as it is, so a lost
                    // connection does not unlink Fitbit; only the dialog is hidden.
                    if (netAvailable) {
                        runOnUiThread(new CaughtRunnable() {
                            @Override
                            protected void runSafe() {
                                config.updateApply(false);
                                if (interactive) {
                                    Fitbit.openAuthorization(false, FitbitAc.this);
                                } else {
                                    refreshSwitch();
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    final void refreshSwitch() {
        FitBitConfig config = FitBitConfig.read();
        boolean apply = config.isApply();
        // ivSwitch is null before binding and after unbind, so a callback that arrives then skips
        // the redraw.
        if (null != ivSwitch) {
            ivSwitch.setImageResource(apply ? R.mipmap.new_public_btn_switch_on : R.mipmap.new_public_btn_switch_off);
        }
    }

    protected void hideLoading() {
        LoadingDialog.hideByKey("FitbitAc");
    }

    protected void showLoading() {
        // Passes 60 * 1000 = 60 000 ms as the delay argument and no listener, and tags the dialog
        // with the key that hideLoading dismisses by.
        LoadingDialog.createWithDelayAndListener(this, 60 * 1000L, null)
                .setEventKey("FitbitAc")
                .show();
    }

    @Override
    public void finish() {
        // Dismisses a loading dialog still open from a token check when the screen closes.
        hideLoading();
        super.finish();
    }
}
