/*
 * Runs a five-step pairing screen that reports the progress of setting up a device through its
 * access point. onCreate reads the AP info and Wi-Fi credentials from the intent, has the subclass
 * build an AbsComm worker with this activity as its listener, and starts it. The worker reports
 * each stage through onProgressChange as a Step plus a progress value, where -1 means that stage
 * failed. The shared step and progress fields are stored at once, and updateStepUi then redraws
 * the step rows, buttons, countdown, central icon and animations on the UI thread. Retry, back and
 * list buttons branch on those same fields, and subclasses supply the worker, back handling, Wi-Fi
 * reset and the work done after initialization completes.
 */
package com.lanronia.ap.comm;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.ap.R;
import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.Constant;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2home.custom.CountdownView;
import com.lanronia.base2home.h5.WebActivity;
import com.lanronia.base2home.main.tab.EventTabDefault;
import com.lanronia.base2home.support.SupManager;
import com.lanronia.base2home.support.UiConfig;
import com.lanronia.ui.dialog.ConfirmDialog;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

/**
 * Abstract base for the pairing flow. A subclass must create the worker in createComm and must
 * implement onClickBack, resetWifi and onInitFinish. It may also override parseIntent,
 * loadAnimations or finishPage.
 */
public abstract class AbsCommAc extends AbsNetActivity implements AbsComm.OnCommListener {
    @BindView(5997)
    public View llStep1;
    @BindView(5998)
    public View llStep2;
    @BindView(5999)
    public View llStep3;
    @BindView(6000)
    public View llStep4;
    @BindView(6001)
    public View llStep5;
    @BindView(6708)
    public TextView tvStep1;
    @BindView(6709)
    public TextView tvStep2;
    @BindView(6710)
    public TextView tvStep3;
    @BindView(6711)
    public TextView tvStep4;
    @BindView(6712)
    public TextView tvStep5;
    @BindView(6662)
    public TextView tvHint;
    @BindView(6649)
    TextView tvError;
    @BindView(6582)
    public TextView tvToList;
    @BindView(6277)
    public TextView tvRetry;
    @BindView(6253)
    public TextView tvReAdd;
    @BindView(6201)
    public ProgressBar pbStep1;
    @BindView(6202)
    public ProgressBar pbStep2;
    @BindView(6203)
    public ProgressBar pbStep3;
    @BindView(6204)
    public ProgressBar pbStep4;
    @BindView(6205)
    public ProgressBar pbStep5;
    @BindView(5855)
    public ImageView ivStep1;
    @BindView(5856)
    public ImageView ivStep2;
    @BindView(5857)
    public ImageView ivStep3;
    @BindView(5858)
    public ImageView ivStep4;
    @BindView(5859)
    public ImageView ivStep5;
    @BindView(5833)
    public ImageView ivIcon;
    @BindView(5835)
    public ImageView ivIconLoading;
    @BindView(6810)
    public CountdownView countdownView;
    /**
     * Progress of the current step. A value of -1 means the step failed, and back handling, the
     * fail-reason link and the failure branches of updateStepUi all test for it. It starts at 0 in
     * onCreate, and the INITIALIZE case treats 100 as done.
     */
    public int progress;
    /**
     * Worker created by the subclass in onCreate. It stays null when the intent is rejected, so
     * every use checks for null.
     */
    public AbsComm comm;
    /**
     * Last step reported to onProgressChange. onCreate sets it to CONNECT before the worker
     * starts, and onClickApRetry ignores taps while it is still null.
     */
    public Step step;
    /**
     * Loading animations taken from index 2 of the Config arrays by loadAnimations. updateStepUi
     * starts one of them only when it is not already running, and stopAnimations halts all of
     * them.
     */
    public AnimationDrawable connectAnim;
    public AnimationDrawable transportAnim;
    public AnimationDrawable connectNetworkAnim;
    public AnimationDrawable deviceConnectAnim;
    /**
     * AP details parsed from the intent. isSecure decides the toast and the button labels, and
     * isConnected picks the initialization countdown.
     */
    public ApInfo apInfo;
    /**
     * Help panel keyed by the AP SSID. The failure branches show it and the in-progress branches
     * dismiss it; onDestroy releases it.
     */
    public SupManager supManager;

    /**
     * isFastClick is keyed by the view id, so a quick double tap on this link opens the help page
     * only once.
     */
    @OnClick(6649)
    public void onClickFailReason(View view) {
        if (isFastClick(view.getId())) {
            return;
        }
        openFailReasonH5();
    }

    /**
     * Opens the built-in web page for the AP link-failure URL, passing the target in the "url"
     * extra and the page title in the "title" extra.
     */
    private void openFailReasonH5() {
        String url = Constant.getApNetLinkFailUrl();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", ResUtil.getString(R.string.ap_wifi_fail_h5_title));
        JumpUtil.jumpWithBundle(this, WebActivity.class, bundle);
    }

    /**
     * Performs a different action depending on which step failed, because tvRetry carries a
     * different label for each failure case in updateStepUi.
     */
    @OnClick(6277)
    public void onClickApRetry(View view) {
        if (isFastClick(view.getId())) {
            return;
        }
        if (step == null) {
            return;
        }
        switch (step) {
            // The three early stages let the worker repeat its own attempt instead of restarting
            // the screen.
            case CONNECT:
            case TRANSPORT:
            case CONNECT_NETWORK:
                if (comm != null) {
                    comm.onRetry();
                }
                break;
            // These two failures are labelled "reset Wi-Fi" in updateStepUi, so the subclass
            // resetWifi runs.
            case AP_DISCONNECT:
            case IP_ADDRESS_EMPTY:
                resetWifi();
                break;
            case NOT_SAME_DEVICE:
                finish();
                break;
            case OTHER_BIND:
                // tvToList is passed as the view so that onClickToList disables the list button
                // itself and leaves the retry button alone.
                onClickToList(tvToList);
                break;
            case PASSWORD_LONG:
                // Goes through onClickReAdd, which disables the hidden tvReAdd and then calls
                // resetWifi, matching the reset label shown for this step.
                onClickReAdd(tvReAdd);
                break;
            // Repeats only the initialization phase, because the earlier steps are shown as
            // successful in this case.
            case INITIALIZE_FAIL:
                if (comm != null) {
                    comm.initializeIfNeeded();
                }
                break;
        }
    }

    /**
     * The keys here must match the ones onCreate reads. An empty or null SSID makes the started
     * activity finish at once, while a null password is accepted.
     */
    protected static Bundle buildArgs(@NonNull ApInfo apInfo, String wifiSsid, String wifiPwd) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("INTENT_AC_KEY_AP_INFO", apInfo);
        bundle.putString("INTENT_AC_KEY_WIFI_INFO_SSID", wifiSsid);
        bundle.putString("INTENT_AC_KEY_WIFI_INFO_PWD", wifiPwd);
        return bundle;
    }

    /**
     * When progress is -1, nothing is in flight and the page exits directly. Any other value,
     * including the initial 0, means work is running, so the user must confirm first and the
     * dialog's done button calls the abstract onClickBack.
     */
    @OnClick(5190)
    public void onClickBack(View view) {
        if (isFastClick(view.getId())) {
            return;
        }
        if (progress == -1) {
            onClickBack();
        } else {
            ConfirmDialog.showWithDoneListener(this, ResUtil.getString(R.string.ap_exit_pari_hint), ResUtil.getString(R.string.no),
                    ResUtil.getString(R.string.yes), this::onClickBack);
        }
    }

    protected abstract void onClickBack();

    /**
     * Hook used when the CHANGE_WIFI_SUC step arrives. By default it simply finishes this
     * activity.
     */
    protected void finishPage() {
        finish();
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ap_activity_comm;
    }

    /**
     * Uses the same rule as the on-screen back button. super is never called, so the system back
     * key cannot close the page without going through onClickBack.
     */
    @Override
    public void onBackPressed() {
        if (progress == -1) {
            onClickBack();
        } else {
            ConfirmDialog.showWithDoneListener(this, ResUtil.getString(R.string.ap_exit_pari_hint), ResUtil.getString(R.string.no),
                    ResUtil.getString(R.string.yes), this::onClickBack);
        }
    }

    /**
     * Called after the intent passes validation and before the animations load and the worker is
     * created. A subclass can read extra fields here that its createComm needs.
     */
    protected void parseIntent(Intent intent) {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The AP info must be present and valid and the SSID must be non-empty. If not, the
        // activity finishes and returns before any worker or help panel exists, so onDestroy finds
        // both still null.
        apInfo = intent.getParcelableExtra("INTENT_AC_KEY_AP_INFO");
        String wifiSsid = intent.getStringExtra("INTENT_AC_KEY_WIFI_INFO_SSID");
        String wifiPwd = intent.getStringExtra("INTENT_AC_KEY_WIFI_INFO_PWD");
        if (apInfo == null || apInfo.isInvalid() || TextUtils.isEmpty(wifiSsid)) {
            finish();
            return;
        }
        parseIntent(intent);
        loadAnimations();
        // The activity passes itself as the listener, so worker callbacks arrive in
        // onProgressChange. A null result aborts the page the same way an invalid intent does.
        comm = createComm(wifiSsid, wifiPwd, apInfo, this);
        if (comm == null) {
            finish();
            return;
        }
        supManager = new SupManager(this, UiConfig.createDefault(), new String[]{apInfo.getSsid()});
        // The CONNECT stage is drawn and step is set before startComm, so the first screen is
        // never blank and the retry handler never sees a null step once the worker runs.
        onProgressChange(Step.CONNECT, 0);
        AnalyticsRecorder.getInstance().recordTimes("use_count", apInfo.getSsid(), "connect_time");
        comm.startComm();
        // Scales a 61-unit margin from a 750-unit design width to the real screen width.
        // Multiplying before dividing keeps the integer precision: on a 1080 px screen, 61 * 1080
        // = 65880, and 65880 / 750 = 87 px.
        adjustTopMargin(R.id.top_flag, 61 * AppUtil.getScreenWidth() / 750);
    }

    /**
     * Index 2 of each Config array is a frame animation resource. The cast assumes ResUtil returns
     * an AnimationDrawable for it.
     */
    protected void loadAnimations() {
        connectAnim = (AnimationDrawable) ResUtil.getDrawable(Config.deviceIcons[2]);
        transportAnim = (AnimationDrawable) ResUtil.getDrawable(Config.infoIcons[2]);
        connectNetworkAnim = (AnimationDrawable) ResUtil.getDrawable(Config.phoneIcons[2]);
        deviceConnectAnim = (AnimationDrawable) ResUtil.getDrawable(Config.routerIcons[2]);
    }

    /**
     * The button disables itself so repeated taps cannot fire the event twice. It then posts the
     * default-tab event and calls finishOther on the application with the configured main activity
     * class.
     */
    @OnClick(6582)
    public void onClickToList(View view) {
        view.setEnabled(false);
        EventTabDefault.sendEventTabDefault();
        Class mainAcClass = Base2homeConfig.getConfig().getMainAcClass();
        BaseApplication.getBaseApplication().finishOther(mainAcClass);
    }

    /**
     * The button disables itself before resetWifi so the reset cannot start twice.
     */
    @OnClick(6253)
    public void onClickReAdd(View view) {
        view.setEnabled(false);
        resetWifi();
    }

    protected abstract void resetWifi();

    /**
     * The worker must report progress through commListener. Returning null makes onCreate finish
     * the activity.
     */
    public abstract AbsComm createComm(String wifiSsid, String wifiPwd, ApInfo apInfo,
                                       AbsComm.OnCommListener commListener);

    /**
     * The worker and help panel are released and the animations stopped before super.onDestroy.
     * Both null checks cover the early finish paths in onCreate.
     */
    @Override
    protected void onDestroy() {
        if (comm != null) comm.release();
        if (supManager != null) supManager.onDestroy();
        stopAnimations();
        super.onDestroy();
    }

    /**
     * May be called from the worker's thread. The step argument must not be null, because equals
     * is called on it. A repeated identical step and progress pair is dropped, so each change
     * redraws the UI only once. The fields are written before the UI update is posted, so back and
     * retry handlers see the new state at once.
     */
    @Override
    public void onProgressChange(final Step step, final int progress) {
        if (isActivityDestroyed() || isFinishing()) {
            return;
        }
        if (step.equals(this.step) && this.progress == progress) {
            return;
        }
        LogInfra.Log.w(tag, "Step:" + step + "---progress:" + progress);
        this.step = step;
        this.progress = progress;
        // The redraw is posted to the main thread because it touches views. CaughtRunnable wraps
        // the work in runSafe.
        runOnUiThread(new CaughtRunnable() {
            @Override
            public void runSafe() {
                updateStepUi(step, progress);
            }
        });
    }

    /**
     * Each case sets every widget it depends on instead of relying on the previous state, since
     * steps can arrive out of order after retries. When progress is -1, the failure branch is
     * drawn; otherwise the loading branch is.
     */
    protected void updateStepUi(Step step, int progress) {
        switch (step) {
            // First stage: only row 1 is visible. On failure, row 1 shows the fail mark, the retry
            // button and the device fail icon. While loading, it shows the spinner and the step 1
            // animation.
            case CONNECT:
                llStep1.setVisibility(View.VISIBLE);
                llStep2.setVisibility(View.GONE);
                llStep3.setVisibility(View.GONE);
                llStep4.setVisibility(View.GONE);
                llStep5.setVisibility(View.GONE);
                tvReAdd.setVisibility(View.GONE);
                tvToList.setVisibility(View.GONE);
                countdownView.cancelTick();
                countdownView.setVisibility(View.INVISIBLE);
                if (progress == -1) {
                    if (supManager != null) supManager.show();
                    tvStep1.setText(R.string.ap_pair_step1_fail);
                    pbStep1.setVisibility(View.GONE);
                    ivStep1.setVisibility(View.VISIBLE);
                    tvRetry.setVisibility(View.VISIBLE);
                    tvRetry.setText(R.string.ap_bind_retry);
                    ivStep1.setImageResource(R.mipmap.new_pairing_pics_fail);
                    tvHint.setText(R.string.ap_pair_step1_fail_hint);
                    ivIconLoading.setVisibility(View.GONE);
                    ivIcon.setImageResource(Config.deviceIcons[1]);
                    stopAnimations();
                } else {
                    if (supManager != null) supManager.dismiss();
                    tvStep1.setText(R.string.ap_pair_step1_loading);
                    tvRetry.setVisibility(View.GONE);
                    tvHint.setText(R.string.ap_pair_step1_hint);
                    pbStep1.setVisibility(View.VISIBLE);
                    ivStep1.setVisibility(View.GONE);
                    ivIconLoading.setImageDrawable(connectAnim);
                    ivIconLoading.setVisibility(View.VISIBLE);
                    // The animation starts only when it is not already running, so repeated
                    // loading updates do not restart it from the first frame.
                    if (connectAnim != null && !connectAnim.isRunning()) {
                        connectAnim.start();
                    }
                    ivIcon.setImageResource(Config.deviceIcons[0]);
                }
                updateErrorView();
                break;
            // Second stage: row 1 is marked successful and row 2 shows either loading or failure.
            // All animations stop first, and the loading branch then restarts only the transport
            // animation.
            case TRANSPORT:
                pbStep1.setVisibility(View.GONE);
                ivStep1.setVisibility(View.VISIBLE);
                tvStep1.setText(R.string.ap_pair_step1_suc);
                ivStep1.setImageResource(R.mipmap.new_pairing_pics_success);
                llStep1.setVisibility(View.VISIBLE);
                llStep2.setVisibility(View.VISIBLE);
                llStep3.setVisibility(View.GONE);
                llStep4.setVisibility(View.GONE);
                llStep5.setVisibility(View.GONE);
                tvReAdd.setVisibility(View.GONE);
                tvToList.setVisibility(View.GONE);
                tvHint.setText(R.string.ap_pair_step1_hint);
                countdownView.cancelTick();
                countdownView.setVisibility(View.INVISIBLE);
                stopAnimations();
                if (progress == -1) {
                    if (supManager != null) supManager.show();
                    tvStep2.setText(R.string.ap_pair_step2_fail);
                    ivStep2.setImageResource(R.mipmap.new_pairing_pics_fail);
                    tvRetry.setVisibility(View.VISIBLE);
                    pbStep2.setVisibility(View.GONE);
                    ivStep2.setVisibility(View.VISIBLE);
                    ivIconLoading.setVisibility(View.GONE);
                    ivIcon.setImageResource(Config.infoIcons[1]);
                } else {
                    if (supManager != null) supManager.dismiss();
                    tvStep2.setText(R.string.ap_pair_step2_loading);
                    tvRetry.setVisibility(View.GONE);
                    pbStep2.setVisibility(View.VISIBLE);
                    ivStep2.setVisibility(View.GONE);
                    ivIconLoading.setVisibility(View.VISIBLE);
                    ivIconLoading.setImageDrawable(transportAnim);
                    if (transportAnim != null && !transportAnim.isRunning()) {
                        transportAnim.start();
                    }
                    ivIcon.setImageResource(Config.infoIcons[0]);
                }
                updateErrorView();
                break;
            // Third stage: rows 1 and 2 are marked done. Only the loading branch shows the
            // countdown, here 60 * 1000 = 60000 ms, or one minute.
            case CONNECT_NETWORK:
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

                llStep3.setVisibility(View.VISIBLE);
                llStep4.setVisibility(View.GONE);
                llStep5.setVisibility(View.GONE);
                tvReAdd.setVisibility(View.GONE);
                tvToList.setVisibility(View.GONE);
                stopAnimations();
                if (progress == -1) {
                    countdownView.cancelTick();
                    countdownView.setVisibility(View.INVISIBLE);
                    if (supManager != null) supManager.show();
                    tvHint.setText(R.string.ap_pair_step3_fail_hint);
                    tvStep3.setText(R.string.ap_pair_step3_fail);
                    ivStep3.setVisibility(View.VISIBLE);
                    ivStep3.setImageResource(R.mipmap.new_pairing_pics_fail);
                    pbStep3.setVisibility(View.GONE);
                    tvRetry.setVisibility(View.VISIBLE);
                    ivIconLoading.setVisibility(View.GONE);
                    ivIcon.setImageResource(Config.phoneIcons[1]);
                } else {
                    countdownView.setVisibility(View.VISIBLE);
                    // The old tick is cancelled before the new duration is set, so two countdowns
                    // never run at once.
                    countdownView.cancelTick();
                    countdownView.setSecondsMills(60 * 1000);
                    countdownView.restart();

                    if (supManager != null) supManager.dismiss();
                    tvHint.setText(R.string.ap_pair_step3_hint);
                    tvStep3.setText(R.string.ap_pair_step3_loading);
                    pbStep3.setVisibility(View.VISIBLE);
                    ivStep3.setVisibility(View.GONE);
                    tvRetry.setVisibility(View.GONE);
                    ivIconLoading.setVisibility(View.VISIBLE);
                    ivIconLoading.setImageDrawable(connectNetworkAnim);
                    if (connectNetworkAnim != null && !connectNetworkAnim.isRunning()) {
                        connectNetworkAnim.start();
                    }
                    ivIcon.setImageResource(Config.phoneIcons[0]);
                }
                updateErrorView();
                break;
            // Initialization stage: the countdown and animations stop first. A progress of exactly
            // 100 hands off to onInitFinish and returns without redrawing or calling
            // updateErrorView.
            case INITIALIZE:
                countdownView.cancelTick();
                stopAnimations();
                if (progress == 100) {
                    onInitFinish();
                    return;
                }
                // For an AP that is not secure, reaching initialization confirms the configuration
                // change, so a success toast appears.
                if (!this.apInfo.isSecure()) {
                    showToast(R.string.ap_wifi_change_config_suc);
                }
                if (supManager != null) supManager.dismiss();
                tvRetry.setVisibility(View.GONE);
                tvReAdd.setVisibility(View.GONE);
                tvToList.setVisibility(View.GONE);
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

                pbStep4.setVisibility(View.GONE);
                ivStep4.setVisibility(View.VISIBLE);
                tvStep4.setText(R.string.ap_pair_step4_suc);
                ivStep4.setImageResource(R.mipmap.new_pairing_pics_success);
                llStep4.setVisibility(View.VISIBLE);

                // Rows 1 to 4 are marked successful and only row 5 shows a spinner, while the hint
                // is cleared.
                pbStep5.setVisibility(View.VISIBLE);
                ivStep5.setVisibility(View.GONE);
                tvStep5.setText(R.string.ap_pair_step5_loading);
                llStep5.setVisibility(View.VISIBLE);
                tvHint.setText("");

                ivIconLoading.setVisibility(View.GONE);
                ivIcon.setImageResource(Config.initIcon);

                countdownView.setVisibility(View.VISIBLE);
                // The countdown lasts 30000 ms when apInfo reports connected and 10000 ms
                // otherwise.
                countdownView.setSecondsMills(apInfo.isConnected() ? 30 * 1000 : 10 * 1000);
                countdownView.resetAndRestart();
                updateErrorView();
                break;
            // Rows 1 to 4 stay successful and row 5 shows the initialization failure. Retry here
            // goes to comm.initializeIfNeeded rather than restarting pairing.
            case INITIALIZE_FAIL:
                countdownView.cancelTick();
                countdownView.setVisibility(View.INVISIBLE);
                if (supManager != null) supManager.show();
                tvRetry.setVisibility(View.VISIBLE);
                tvRetry.setText(R.string.ap_bind_retry);
                tvReAdd.setVisibility(View.GONE);
                tvToList.setVisibility(View.GONE);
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

                pbStep4.setVisibility(View.GONE);
                ivStep4.setVisibility(View.VISIBLE);
                tvStep4.setText(R.string.ap_pair_step4_suc);
                ivStep4.setImageResource(R.mipmap.new_pairing_pics_success);
                llStep4.setVisibility(View.VISIBLE);

                pbStep5.setVisibility(View.GONE);
                ivStep5.setVisibility(View.VISIBLE);
                ivStep5.setImageResource(R.mipmap.new_pairing_pics_fail);
                tvStep5.setText(R.string.ap_init_fail);
                llStep5.setVisibility(View.VISIBLE);

                tvHint.setText("");
                ivIconLoading.setVisibility(View.GONE);
                ivIcon.setImageResource(Config.failIcon);
                updateErrorView();
                break;
            // Fourth stage: the device joins the home network. Rows 1 to 3 are marked done, and
            // the loading branch runs a 120000 ms (two-minute) countdown.
            case DEVICE_CONNECT_NETWORK:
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
                if (progress == -1) {
                    tvStep4.setText(ResUtil.getString(R.string.ap_pair_step4_fail));
                    countdownView.cancelTick();
                    countdownView.setVisibility(View.INVISIBLE);
                    if (supManager != null) supManager.show();
                    tvHint.setText(R.string.ap_pair_step4_hint);
                    tvReAdd.setVisibility(View.VISIBLE);
                    // On failure with a secure AP, both the list button and the re-add button,
                    // labelled "re-add device", are visible. With an AP that is not secure, only
                    // the re-add button shows, labelled "reset Wi-Fi". Both labels lead to
                    // onClickReAdd and so to resetWifi.
                    int visible = apInfo.isSecure() ? View.VISIBLE : View.GONE;
                    tvToList.setVisibility(visible);
                    pbStep4.setVisibility(View.GONE);
                    ivStep4.setVisibility(View.VISIBLE);
                    ivStep4.setImageResource(R.mipmap.new_pairing_pics_fail);
                    ivIconLoading.setVisibility(View.GONE);
                    if (apInfo.isSecure()){
                        tvReAdd.setText(R.string.ap_readd_device);
                    }else{
                        tvReAdd.setText(R.string.ap_reset_wifi);
                    }
                    ivIcon.setImageResource(Config.routerIcons[1]);
                } else {
                    countdownView.setVisibility(View.VISIBLE);
                    countdownView.cancelTick();
                    countdownView.setSecondsMills(120000L);
                    countdownView.resetAndRestart();
                    if (supManager != null) supManager.dismiss();
                    tvRetry.setVisibility(View.GONE);
                    tvReAdd.setVisibility(View.GONE);
                    tvToList.setVisibility(View.GONE);
                    tvHint.setText(R.string.ap_pair_step4_hint);
                    ivStep4.setVisibility(View.GONE);
                    pbStep4.setVisibility(View.VISIBLE);
                    tvStep4.setText(R.string.ap_pair_step4_loading);
                    ivIconLoading.setVisibility(View.VISIBLE);
                    ivIconLoading.setImageDrawable(deviceConnectAnim);
                    if (deviceConnectAnim != null && !deviceConnectAnim.isRunning()) {
                        deviceConnectAnim.start();
                    }
                    ivIcon.setImageResource(Config.routerIcons[0]);
                }
                updateErrorView();
                break;
            // All step rows are hidden and only a hint and the retry button remain. The button
            // says "reset Wi-Fi", but onClickApRetry finishes the page for this step.
            case NOT_SAME_DEVICE:
                if (supManager != null) supManager.show();
                stopAnimations();
                llStep1.setVisibility(View.GONE);
                llStep2.setVisibility(View.GONE);
                llStep3.setVisibility(View.GONE);
                llStep4.setVisibility(View.GONE);
                llStep5.setVisibility(View.GONE);

                tvHint.setText(R.string.ap_pair_step_ap_not_same_device);
                tvHint.setVisibility(View.VISIBLE);
                tvRetry.setText(R.string.ap_reset_wifi);
                tvRetry.setVisibility(View.VISIBLE);
                tvReAdd.setVisibility(View.GONE);
                tvToList.setVisibility(View.GONE);

                countdownView.cancelTick();
                countdownView.setVisibility(View.INVISIBLE);
                ivIconLoading.setVisibility(View.GONE);
                ivIcon.setImageResource(Config.apLinkFailIcon);
                updateErrorView();
                break;
            // Row 1 is redrawn as failed and rows 2 to 5 are hidden. Retry calls resetWifi, and
            // because progress is expected to be -1, updateErrorView can show the fail-reason
            // link.
            case AP_DISCONNECT:
                if (supManager != null) supManager.show();
                tvHint.setText(R.string.ap_pair_step_ap_hint);
                ivStep1.setImageResource(R.mipmap.new_pairing_pics_fail);
                ivStep1.setVisibility(View.VISIBLE);
                tvStep1.setVisibility(View.VISIBLE);
                tvStep1.setText(R.string.ap_pair_step1_fail);
                tvRetry.setText(R.string.ap_reset_wifi);
                pbStep1.setVisibility(View.GONE);
                tvRetry.setVisibility(View.VISIBLE);
                tvReAdd.setVisibility(View.GONE);
                tvToList.setVisibility(View.GONE);
                llStep2.setVisibility(View.GONE);
                llStep3.setVisibility(View.GONE);
                llStep4.setVisibility(View.GONE);
                llStep5.setVisibility(View.GONE);
                countdownView.cancelTick();
                countdownView.setVisibility(View.INVISIBLE);
                ivIconLoading.setVisibility(View.GONE);
                ivIcon.setImageResource(Config.failIcon);
                updateErrorView();
                break;
            // The only action offered is returning to the list. The list button is moved to the
            // bottom edge through resetToListButtonRule, because the retry and re-add buttons are
            // hidden.
            case OTHER_BIND:
                if (supManager != null) supManager.show();
                stopAnimations();
                llStep1.setVisibility(View.GONE);
                llStep2.setVisibility(View.GONE);
                llStep3.setVisibility(View.GONE);
                llStep4.setVisibility(View.GONE);
                llStep5.setVisibility(View.GONE);

                tvHint.setText(R.string.ap_pair_fail_des_bound);
                tvHint.setVisibility(View.VISIBLE);
                tvRetry.setVisibility(View.GONE);
                resetToListButtonRule();
                tvReAdd.setVisibility(View.GONE);
                tvToList.setVisibility(View.VISIBLE);

                countdownView.cancelTick();
                countdownView.setVisibility(View.INVISIBLE);
                ivIconLoading.setVisibility(View.GONE);
                ivIcon.setImageResource(Config.failIcon);
                updateErrorView();
                break;
            // The hint explains the password length problem, and the retry button labelled "reset
            // Wi-Fi" routes through onClickReAdd in onClickApRetry.
            case PASSWORD_LONG:
                if (supManager != null) supManager.show();
                if (connectNetworkAnim.isRunning()) {
                    connectNetworkAnim.stop();
                }
                llStep1.setVisibility(View.GONE);
                llStep2.setVisibility(View.GONE);
                llStep3.setVisibility(View.GONE);
                llStep4.setVisibility(View.GONE);
                llStep5.setVisibility(View.GONE);

                tvHint.setText(R.string.ap_pair_pwd_long);
                tvHint.setVisibility(View.VISIBLE);
                tvRetry.setText(R.string.ap_reset_wifi);
                tvRetry.setVisibility(View.VISIBLE);
                tvReAdd.setVisibility(View.GONE);
                tvToList.setVisibility(View.GONE);

                countdownView.cancelTick();
                countdownView.setVisibility(View.INVISIBLE);
                ivIconLoading.setVisibility(View.GONE);
                ivIcon.setImageResource(Config.failIcon);
                updateErrorView();
                break;
            // Drawn like a failed first stage, but with the IP-empty hint and a "reset Wi-Fi"
            // retry that calls resetWifi.
            case IP_ADDRESS_EMPTY:
                llStep1.setVisibility(View.VISIBLE);
                llStep2.setVisibility(View.GONE);
                llStep3.setVisibility(View.GONE);
                llStep4.setVisibility(View.GONE);
                llStep5.setVisibility(View.GONE);
                tvReAdd.setVisibility(View.GONE);
                tvToList.setVisibility(View.GONE);
                countdownView.cancelTick();
                countdownView.setVisibility(View.INVISIBLE);
                if (supManager != null) supManager.show();
                tvStep1.setText(R.string.ap_pair_step1_fail);
                pbStep1.setVisibility(View.GONE);
                ivStep1.setVisibility(View.VISIBLE);
                tvRetry.setVisibility(View.VISIBLE);
                tvRetry.setText(R.string.ap_reset_wifi);
                ivStep1.setImageResource(R.mipmap.new_pairing_pics_fail);
                tvHint.setText(R.string.ap_fail_ip_empty);
                ivIconLoading.setVisibility(View.GONE);
                ivIcon.setImageResource(Config.deviceIcons[1]);
                stopAnimations();
                updateErrorView();
                break;
            // After the Wi-Fi change succeeds, the page closes through the overridable finishPage.
            case CHANGE_WIFI_SUC:
                finishPage();
                break;
            // All five rows are marked successful with the initialize icon, and a success toast
            // appears. The countdown is hidden because nothing is pending.
            case INITIALIZE_WAIT:
                countdownView.cancelTick();
                countdownView.setVisibility(View.INVISIBLE);
                if (supManager != null) supManager.dismiss();
                showToast(R.string.ap_add_device_suc);
                tvRetry.setVisibility(View.GONE);
                tvReAdd.setVisibility(View.GONE);
                tvToList.setVisibility(View.GONE);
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

                pbStep4.setVisibility(View.GONE);
                ivStep4.setVisibility(View.VISIBLE);
                tvStep4.setText(R.string.ap_pair_step4_suc);
                ivStep4.setImageResource(R.mipmap.new_pairing_pics_success);
                llStep4.setVisibility(View.VISIBLE);

                pbStep5.setVisibility(View.GONE);
                ivStep5.setVisibility(View.VISIBLE);
                ivStep5.setImageResource(R.mipmap.new_pairing_pics_success);
                tvStep5.setText(R.string.ap_pair_step5_suc);
                llStep5.setVisibility(View.VISIBLE);
                tvHint.setText("");

                ivIconLoading.setVisibility(View.GONE);
                ivIcon.setImageResource(Config.initIcon);
                updateErrorView();
                break;
        }
    }

    /**
     * Drops the rule that places tvToList below another view and pins it to the parent's bottom.
     * No code puts the BELOW rule back, so the button keeps this position for later steps.
     */
    private void resetToListButtonRule() {
        PercentRelativeLayout.LayoutParams lp = (PercentRelativeLayout.LayoutParams) tvToList.getLayoutParams();
        lp.removeRule(RelativeLayout.BELOW);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tvToList.setLayoutParams(lp);
    }

    protected abstract void onInitFinish();

    // The fail-reason link is shown only on a failed device-network or AP step, above the visible action button
    protected void updateErrorView() {
        // Worked case: a failed DEVICE_CONNECT_NETWORK with a secure AP leaves tvToList visible,
        // so the link anchors above to_list. With an AP that is not secure it anchors above
        // re_add.
        boolean visible = progress == -1
                && (Step.DEVICE_CONNECT_NETWORK.equals(step) || Step.AP_DISCONNECT.equals(step));
        tvError.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) {
            return;
        }
        // The cases call this method after setting button visibility, so the checks see the final
        // state. addRule on ABOVE replaces any earlier anchor, and if no button is visible the
        // previous anchor stays.
        PercentRelativeLayout.LayoutParams lp = (PercentRelativeLayout.LayoutParams) tvError.getLayoutParams();
        if (tvToList.getVisibility() == View.VISIBLE) {
            lp.addRule(RelativeLayout.ABOVE, R.id.to_list);
        } else if (tvReAdd.getVisibility() == View.VISIBLE) {
            lp.addRule(RelativeLayout.ABOVE, R.id.re_add);
        } else if (tvRetry.getVisibility() == View.VISIBLE) {
            lp.addRule(RelativeLayout.ABOVE, R.id.retry);
        }
        tvError.setLayoutParams(lp);
    }

    /**
     * Only running animations are stopped, and each one is null-checked, so this is harmless
     * before loadAnimations or after an early finish.
     */
    protected void stopAnimations() {
        if (connectAnim != null && connectAnim.isRunning()) {
            connectAnim.stop();
        }
        if (transportAnim != null && transportAnim.isRunning()) {
            transportAnim.stop();
        }
        if (connectNetworkAnim != null && connectNetworkAnim.isRunning()) {
            connectNetworkAnim.stop();
        }
        if (deviceConnectAnim != null && deviceConnectAnim.isRunning()) {
            deviceConnectAnim.stop();
        }
    }

    // Step icon sets: {normal icon, fail icon, loading animation}
    public static class Config {
        /**
         * These fields are static and not final, so updateStepUi and loadAnimations use whatever
         * values they hold when they run. Index 0 is used while loading, index 1 on failure, and
         * index 2 by loadAnimations.
         */
        public static int[] deviceIcons = new int[]{R.mipmap.new_pairing_pics_device,
                R.mipmap.new_pairing_pics_device_fail, R.drawable.ap_anim_step1};
        public static int[] infoIcons = new int[]{R.mipmap.new_pairing_pics_info,
                R.mipmap.new_pairing_pics_info_fail, R.drawable.ap_anim_step2};
        public static int[] phoneIcons = new int[]{R.mipmap.new_pairing_pics_phone,
                R.mipmap.new_pairing_pics_phone_fail, R.drawable.ap_anim_step3};
        public static int[] routerIcons = new int[]{R.mipmap.new_pairing_pics_router,
                R.mipmap.new_pairing_pics_router_fail, R.drawable.ap_anim_step4};
        /**
         * Central image for the INITIALIZE and INITIALIZE_WAIT cases.
         */
        public static int initIcon = R.mipmap.new_pairing_pics_initialize;
        /**
         * Generic failure image, used by the INITIALIZE_FAIL, AP_DISCONNECT, OTHER_BIND and
         * PASSWORD_LONG cases. It points to the same resource as deviceIcons[1].
         */
        public static int failIcon = R.mipmap.new_pairing_pics_device_fail;
        /**
         * Used only by the NOT_SAME_DEVICE case.
         */
        public static int apLinkFailIcon = R.mipmap.new_pairing_pics_ap_link_fail;

    }
}
