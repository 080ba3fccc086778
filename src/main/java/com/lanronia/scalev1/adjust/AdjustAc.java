/*
 * Runs the detail screen for one body scale: it shows the latest measurement for the user bound to
 * the device, the Bluetooth connection state and a list of indicator rows. readIntent takes the
 * device identifiers and an optional new measurement. refreshData then applies the bound user and
 * either records that measurement or loads the newest stored one on a background thread, followed
 * by a network detail request. Results that arrive on other threads post message 100 to the
 * main-thread handler, which calls refreshAll to redraw from the shared userInfo and scale fields.
 * startDeviceSync runs a repeating scan or connect loop every 5 seconds on the same handler, and
 * cleanup stops it once per finish, guarded by the finished flag.
 */
package com.lanronia.scalev1.adjust;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanronia.base2home.BaseRPEventActivity;
import com.lanronia.base2home.Constant;
import com.lanronia.base2home.R;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.event.NameUpdateEvent;
import com.lanronia.base2home.h5.WebActivity;
import com.lanronia.base2home.user.EventUserChange;
import com.lanronia.base2home.user.EventUserList;
import com.lanronia.base2home.user.User;
import com.lanronia.base2home.user.UserChooseDialog;
import com.lanronia.base2home.user.UserConfig;
import com.lanronia.base2home.user.UserInfo;
import com.lanronia.base2home.user.UserM;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.TimeFormatM;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.scalev1.adjust.analysis.DataAnalysisAc;
import com.lanronia.scalev1.adjust.chart.HealthChartAc;
import com.lanronia.scalev1.adjust.fitbit.EventFitbitInvalid;
import com.lanronia.scalev1.adjust.fitbit.FitbitAc;
import com.lanronia.scalev1.adjust.history.HistoryAc;
import com.lanronia.scalev1.adjust.user.ScaleUserEditAc;
import com.lanronia.scalev1.db.DbM;
import com.lanronia.scalev1.db.Scale;
import com.lanronia.scalev1.event.ConnectEv;
import com.lanronia.scalev1.event.EventConnectChange;
import com.lanronia.scalev1.event.LoadDataEv;
import com.lanronia.scalev1.manager.ScaleApi;
import com.lanronia.scalev1.net.IScNet;
import com.lanronia.scalev1.net.RequestDeletePoints;
import com.lanronia.scalev1.net.RequestDetail;
import com.lanronia.scalev1.net.ResponseDeletePoints;
import com.lanronia.scalev1.net.ResponseDetail;
import com.lanronia.scalev1.sku.ScaleDevice;
import com.lanronia.scalev1.utils.IndicateUtils;
import com.lanronia.ui.dialog.ConfirmDialogV1;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ThreadPoolUtil;
import com.yolanda.health.qnblesdk.out.QNScaleData;
import com.yolanda.health.qnblesdk.out.QNScaleStoreData;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Every refresh method renders from two fields, userInfo and scale, so any code that replaces
 * either must call refreshAll afterwards, directly or through message 100.
 */
public class AdjustAc extends BaseRPEventActivity {
    private static final String TAG = "AdjustAc";
    @BindView(7398)
    ImageView userIcon;
    @BindView(7323)
    TextView  tvName;
    @BindView(7376)
    TextView  tvWeight;
    @BindView(7377)
    TextView  tvWeightUnit;
    @BindView(7367)
    TextView  tvTimes;
    @BindView(5304)
    TextView  arTitle;

    @BindView(6147)
    ImageView ivble;
    @BindView(7208)
    TextView  tv_ble;
    @BindView(6799)
    RecyclerView rvList;

    /* ********** logic ********** */
    private final List<NormModel> normModels = new ArrayList<>();
    /**
     * refreshNormList clears and refills normModels, which this adapter received through setItems
     * in onCreate, and then notifies the adapter.
     */
    private NormAdapter normAdapter;

    /**
     * sku
     */
    public String sku;

    /**
     * deviceId
     */
    public String deviceId;
    /**
     * deviceMac
     */
    private String mac;
    /**
     * deviceName
     */
    public String deviceName;

    /**
     * Set from the intent on every readIntent call, so it becomes null when the intent carries no
     * measurement. checkScaleData either records it at once or leaves it for the weight dialog.
     */
    private Scale pendingScale; // 拿到的测试结果
    /**
     * Null means no user is chosen: history, trend and measurement recording are skipped, and
     * tapping the icon opens user creation instead.
     */
    private UserInfo userInfo; // 用户
    /**
     * Replaced by the database load, by the detail response or by a recorded measurement. Null
     * shows the invalid-value header.
     */
    private Scale scale; // 数据分析
    private ScaleDevice scaleDevice;
    /**
     * Written by checkScaleData but read only in onResume, which opens the dialog and then resets
     * the flag.
     */
    private boolean showWeightDialog; // 显示 WeightDialog
    /**
     * True only after checkScaleData recorded a measurement directly. The next onResume uses it to
     * skip one refreshUser, which would otherwise reload over the new value, and then clears it.
     */
    private boolean scaleDataReady; // 完成数据记录
    /**
     * Bound to the main looper so that background callbacks can hand work to the UI thread. It
     * also runs the scan and connect runnables, so removeCallbacksAndMessages(null) in cleanup
     * stops all of them at once.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            onHandlerMessage(msg.what);
        }
    };

    /**
     * Scans, then reschedules itself 5 seconds later, until the device reports state two. When
     * scaleDevice is null, the first run removes itself without scanning, so in that case only the
     * startScan in onCreate has been issued.
     */
    private Runnable scanRunnable = new CaughtRunnable() {
        @Override
        protected void runSafe() {
            if (scaleDevice == null || scaleDevice.isStateTwo()) {
                handler.removeCallbacks(scanRunnable);
                return;
            }
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "startScan");
            }
            ScaleApi.INSTANCE.startScan();
            handler.postDelayed(scanRunnable, 5000L);
        }
    };
    /**
     * Reschedules itself every 5 seconds for as long as it is not removed. It tries a connection
     * only when the device object is known and not in state two. Only startDeviceSync, onConnectEv
     * and cleanup remove it.
     */
    private Runnable connectRunnable = new CaughtRunnable() {
        @Override
        protected void runSafe() {
            if (scaleDevice == null) {
                return;
            }
            if (scaleDevice.qnBleDevice != null && !scaleDevice.isStateTwo()) {
                // The scan loop and the active scan are stopped before connecting, so that
                // scanning does not run alongside the connection attempt.
                handler.removeCallbacks(scanRunnable);
                ScaleApi.INSTANCE.stopScan();
                // The connection is made with a profile built from userInfo, which is why onCreate
                // sets up the user before it starts this loop.
                ScaleApi.INSTANCE.connectDevice(scaleDevice.qnBleDevice, ScaleApi.createQnUser(userInfo));
            }
            handler.postDelayed(this, 5000L);
        }
    };

    /**
     * The same gender-specific avatar is used while the image loads and when loading fails, and
     * the result is cropped to a circle.
     */
    private RequestOptions buildIconOptions(boolean man) {
        Drawable placeholder = ResUtil.getDrawable(man
                ? R.mipmap.new_scale_avatar_male
                : R.mipmap.new_scale_avatar_female);
        return new RequestOptions()
                .error(placeholder)
                .placeholder(placeholder)
                .circleCrop();
    }

    /**
     * The extras are built by buildArguments, and their keys must match the ones readIntent reads.
     */
    public static void launch(Context context, String sku, String deviceId, String deviceName, String mac, Scale scale) {
        JumpUtil.jump(context, AdjustAc.class, buildArguments(sku, deviceId, deviceName, mac, scale));
    }

    /**
     * type is the row value passed in by the NormAdapter listener set in onCreate. The current
     * scale and user go with it.
     */
    private void jumpToDataAnalysis(int type) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "jump2DataAnalysisAc() pos = " + type);
        }
        DataAnalysisAc.start(this, type, scale, userInfo);
    }

    private void jumpToFitbit() {
        FitbitAc.launchApply(this);
    }

    /**
     * Runs on the pool thread from loadLocalScale. The transaction id lets onResponseDetail skip
     * responses this screen did not request, and a failure comes back to showErrorMessage with
     * this request attached.
     */
    private void requestDetail(int userId) {
        RequestDetail request = new RequestDetail(transactions.createTransaction(), userId);
        Cache.get(IScNet.class)
                .getDetail(request.userId)
                .enqueue(new Network.IHCallBack<>(request));
    }

    /**
     * With no user it falls through to handleNoUser. Otherwise it reloads stored data, which also
     * triggers a fresh detail request.
     */
    private void refreshUser() {
        if (userInfo == null) {
            handleNoUser();
        } else {
            loadLocalScale(userInfo.userId);
        }
    }

    /**
     * No "intent_ac_users_info" extra is written here, so screens opened through launch always
     * take readIntent's fallback to the bound user.
     */
    private static Bundle buildArguments(String sku, String device, String deviceName, String mac, Scale scale) {
        Bundle arguments = new Bundle();
        arguments.putString("intent_ac_key_sku", sku);
        arguments.putString("intent_ac_key_device", device);
        arguments.putString("intent_ac_key_deviceName", deviceName);
        arguments.putString("intent_ac_key_mac", mac);
        arguments.putParcelable("intent_body", scale);
        return arguments;
    }

    /**
     * Null clears both user and scale. Choosing the same user only rewrites the device binding and
     * redraws. For example, with user 3 shown, choosing 3 keeps the current scale, while choosing
     * 5 clears scale, so the header shows the invalid value until loadLocalScale delivers user 5's
     * data.
     */
    private void applyUser(User user) {
        if (user == null) {
            userInfo = null;
            scale = null;
        } else {
            UserInfo userInfo = user.userInfo;
            boolean sameUser = isSameUser(userInfo, this.userInfo);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "newUser() sameUser = " + sameUser);
            }
            this.userInfo = userInfo;
            // Stores this user against the device, so later getBindUser calls for this sku and
            // deviceId return it.
            UserConfig.read().changeDeviceWithUser(sku, deviceId, userInfo.userId);
            if (!sameUser) {
                scale = null;
                loadLocalScale(userInfo.userId);
            }
        }
        refreshAll();
    }

    /**
     * Any pending connect loop is removed first, then the scan loop runs while no device object is
     * known and the connect loop runs once one is.
     */
    private void startDeviceSync() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "init()");
        }
        handler.removeCallbacks(connectRunnable);
        // scan until the device is found, then connect
        if (scaleDevice == null) {
            handler.postDelayed(scanRunnable, 0L);
        } else {
            if (scaleDevice.qnBleDevice == null) {
                handler.postDelayed(scanRunnable, 0L);
            } else {
                handler.postDelayed(connectRunnable, 0L);
            }
        }
    }

    /**
     * Returns false if either side is null, so the first user applied always counts as a change
     * and triggers a load.
     */
    private boolean isSameUser(UserInfo userInfo, UserInfo userInfo2) {
        return userInfo != null && userInfo2 != null && userInfo.userId == userInfo2.userId;
    }

    /**
     * The caller must make sure pendingScale is set, because its weight is read at once. onDone
     * records the measurement and makes it the shown scale, while onCancel drops it.
     */
    private void showWeightDialog(int userId) {
        WeightDialog.create(this, pendingScale.weight, new WeightDialog.ClickListener() {
            @Override
            public void onCancel() {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "onCancel() 不保存数据");
                }
                pendingScale = null;
            }

            @Override
            public void onDone() {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "onDone() 保存数据");
                }
                UploadDataM.instance.recordScale(userId, pendingScale, userInfo);
                scale = pendingScale;
                refreshAll();
            }
        }).show();
    }

    /**
     * Called with an empty avatar string and the male placeholder when there is no user.
     */
    private void loadAvatar(boolean man, String avatar) {
        Glide.with(this)
                .load(avatar)
                .apply(buildIconOptions(man))
                .into(userIcon);
    }

    /**
     * The database read and the detail request run off the main thread. The scale is assigned only
     * if the same user is still current when the read finishes, so a slow load for a user the
     * screen has switched away from cannot overwrite the newer user's data.
     */
    private void loadLocalScale(int userId) {
        ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                Scale scaleF = DbM.instance.getLatestScale(userId);
                UserInfo current = userInfo;
                if (scaleF != null && current != null && current.userId == userId) {
                    scale = scaleF;
                }
                // The detail request is sent even when nothing is stored locally, so the server
                // can still supply a value.
                requestDetail(userId);
            }
        });
    }

    private void refreshNormList() {
        if (isFinishedOrDestroyed()) {
            return;
        }
        // The rows are rebuilt from scratch on each call from the current scale and user, and both
        // may be null.
        List<NormModel> models = IndicateUtils.buildNormModels(scale, userInfo);
        normModels.clear();
        normModels.addAll(models);
        normAdapter.notifyDataSetChanged();
    }

    private void refreshHeader() {
        if (isFinishedOrDestroyed()) {
            return;
        }
        // The unit label is set even when it is then hidden, so it is already correct once a scale
        // appears.
        boolean kg = UserConfig.read().isWeightUnitKg();
        int res = kg ? com.lanronia.scalev1.R.string.weight_unit_kg : com.lanronia.scalev1.R.string.weight_unit_lb;
        tvWeightUnit.setText(res);
        if (scale == null) {
            tvWeight.setText(com.lanronia.scalev1.R.string.invalid_value_str);
            // The placeholder text is aligned to the bottom, and the unit is hidden rather than
            // removed so the layout does not shift.
            tvWeight.setGravity(Gravity.BOTTOM);
            tvTimes.setText("");
            tvWeightUnit.setVisibility(View.INVISIBLE);
        } else {
            String weight = ScaleApi.INSTANCE.formatWeight(scale.weight);
            tvWeight.setText(weight);
            String formatYearMonthDayHourMinute = TimeFormatM.getInstance().formatYearMonthDayHourMinute(scale.time);
            tvTimes.setText(formatYearMonthDayHourMinute);
            tvWeightUnit.setVisibility(View.VISIBLE);
        }
        if (userInfo == null) {
            tvName.setText("");
            loadAvatar(true, "");
        } else {
            tvName.setText(userInfo.nickName);
            loadAvatar(userInfo.isMan(), userInfo.avatarUrl);
        }
    }

    /**
     * Setting adEnabled and requesting the user list come first. The list arrives later through
     * onEventUserList, which applies the user again.
     */
    private void refreshData() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkData()");
        }
        ScaleApi.INSTANCE.adEnabled = true;
        UserM.instance.requestUsers();
        // The user must be applied before checkScaleData, which records a pending measurement
        // only when a user is set.
        checkUser();
        boolean checkScaleData = checkScaleData(); // 检查测量数据
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkData() checkScaleData = " + checkScaleData);
        }
        if (!checkScaleData) {
            // When no new measurement was handled, the stored data is reloaded instead. Without
            // this step the screen would show only what the intent supplied.
            refreshUser();
        }
    }

    /**
     * Returns true whenever both a measurement and a user exist, which makes refreshData skip
     * refreshUser. A bodyFatRate of zero or less, for example 0 from a weight-only reading, defers
     * to the weight dialog in onResume. Any positive value is saved at once and shown.
     */
    private boolean checkScaleData() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkScaleData()");
        }
        boolean handle = false;
        // This is read after checkUser has run applyUser, which writes the binding for the chosen
        // user.
        int userId = UserConfig.read().getBindUser(sku, deviceId); // 绑定的用户
        if (pendingScale != null && userInfo != null) {
            if (pendingScale.bodyFatRate <= 0) {
                // 显示补充对话框
                showWeightDialog = true;
                handle = true;
                scaleDataReady = false;
            } else {
                showWeightDialog = false;
                handle = true;
                scaleDataReady = true;
                UploadDataM.instance.recordScale(userId, pendingScale, userInfo); // 保存测量结果
                scale = pendingScale;
                refreshAll();
            }
        }
        return handle;
    }

    /**
     * If the user list is already loaded and still gives no user, the user-creation screen opens.
     * Otherwise a loading dialog of up to 60 seconds is shown and onEventUserList retries once the
     * list arrives.
     */
    private void handleNoUser() {
        if (UserM.instance.isLoaded()) {
            ScaleUserEditAc.jumpFromDevice(this, sku, deviceId);
        } else {
            showLoading();
            UserM.instance.requestUsers();
        }
    }

    private void checkUser() {
        int userId = UserConfig.read().getBindUser(sku, deviceId); // 绑定的用户
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkUser() userId = " + userId);
        }
        // The result may be null, and applyUser handles that by clearing the user and scale.
        User userOrFirst = UserM.instance.getUserOrFirst(userId);
        applyUser(userOrFirst);
    }

    /**
     * 退出逻辑
     */
    private void cleanup() {
        if (finished) {
            return;
        }
        finished = true;
        handler.removeCallbacksAndMessages(null);
        // The weighing model for this mac is cleared when the screen exits. finishActivity does
        // the same.
        ScaleApi.INSTANCE.clearWeighingModel(mac);
        WeightDialog.hideAll();
        ScaleApi.INSTANCE.stopScan();
        hideLoading();
    }

    /**
     * The request starts at the larger of the locally stored minimum and the last processed delete
     * id. For example, with a local range of [120, 480], a lastDeleteId of 300 requests 300 to
     * 480, while 50 requests 120 to 480. If there is no user or no local range, nothing is
     * requested.
     */
    private void queryDeleteData() {
        if (userInfo != null) {
            int userId = userInfo.userId;
            int lastDeleteId = DataConfig.read().getUserLastDeleteId(userId);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "doQueryDeleteData() userLastDeleteId = " + lastDeleteId);
            }
            ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
                @Override
                protected void runSafe() {
                    long[] minMax = DbM.instance.getTimeRange(userId);
                    if (minMax == null) {
                        return;
                    }
                    if (LogInfra.openLog()) {
                        LogInfra.Log.i(TAG, "runSafe() localMin4MaxDataId[0] = " + minMax[0] + " ; localMin4MaxDataId[1] = " +minMax[1]);
                    }
                    if (lastDeleteId > minMax[0]) {
                        minMax[0] = lastDeleteId;
                    }
                    // The transaction id is used by onResponseDeletePoints to ignore responses
                    // belonging to other screens.
                    RequestDeletePoints request = new RequestDeletePoints(transactions.createTransaction(), minMax[0], minMax[1], userId);
                    Cache.get(IScNet.class)
                            .getDeletePoints(request.startId, request.endId, request.userId)
                            .enqueue(new Network.IHCallBack<>(request));
                }
            });
        }
    }

    /**
     * Message 100 is the only one handled. Background callbacks send it to redraw on the main
     * thread.
     */
    private void onHandlerMessage(int what) {
        if (what == 100) {
            refreshAll();
        }
    }

    /**
     * The connection state is read fresh from ScaleApi on every call, not from the scaleDevice
     * field that onCreate captured. All drawing is skipped once the screen is finishing or
     * destroyed.
     */
    private void refreshAll() {
        if (isFinishedOrDestroyed()) {
            return;
        }


        ScaleDevice currentDevice = ScaleApi.INSTANCE.getDevice(mac);
        boolean connected = currentDevice != null && currentDevice.isStateTwo();
        getConnectingAnim().stop();
        if (connected) {
            ivble.setImageResource(com.lanronia.scalev1.R.mipmap.new_detail_icon_bluetooth_connect_already);
            tv_ble.setText(com.lanronia.scalev1.R.string.bbq_connect_status_connected);
            tv_ble.setTextColor(ResUtil.getColor(com.lanronia.scalev1.R.color.font_style_135_2_textColor));
        } else {
            ivble.setImageResource(com.lanronia.scalev1.R.mipmap.new_control_light_icon_mini_loose);
            tv_ble.setText(com.lanronia.scalev1.R.string.b2light_aal_light_connect_label_error);
            tv_ble.setTextColor(ResUtil.getColor(com.lanronia.scalev1.R.color.font_style_135_3_textColor));
        }
        arTitle.setText(deviceName);
        refreshNormList();
        refreshHeader();
    }

    /**
     * Every field is overwritten, so a new intent fully replaces the device identifiers and the
     * pending measurement.
     */
    private void readIntent(Intent intent) {
        sku = intent.getStringExtra("intent_ac_key_sku");
        deviceId = intent.getStringExtra("intent_ac_key_device");
        deviceName = intent.getStringExtra("intent_ac_key_deviceName");
        mac = intent.getStringExtra("intent_ac_key_mac");
        // A measurement passed in here is handled by checkScaleData during refreshData.
        pendingScale = intent.getParcelableExtra("intent_body");
        userInfo = intent.getParcelableExtra("intent_ac_users_info");
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "getBundle() sku = " + sku + " ; device = " + deviceId);
        }
        // Without a passed-in user, the user bound to this device is used, and that may also be
        // null.
        if (userInfo == null) {
            int bindUserId = UserConfig.read().getBindUser(sku, deviceId);
            userInfo = UserM.instance.getUserInfo(bindUserId);
        }
    }

    /* ********** ac ********** */

    protected void hideLoading() {
        // Uses the same TAG key that showLoading sets, so only this screen's loading dialog is
        // hidden.
        LoadingDialog.hideByKey(TAG);
    }

    protected AnimationDrawable getConnectingAnim() {
        // Each call creates a new drawable and puts it on ivble, replacing whatever icon was
        // there.
        AnimationDrawable animation = (AnimationDrawable) ResUtil.getDrawable(com.lanronia.scalev1.R.drawable.scalev1_adconnecting_anim);
        ivble.setImageDrawable(animation);
        return animation;
    }

    protected void showLoading() {
        // The dialog closes on its own after 60 seconds if hideLoading is never called.
        LoadingDialog.createWithDelayAndListener(this, 60000L, null)
                .setEventKey(TAG)
                .show();
    }

    @Override
    protected void showErrorMessage(ErrorResponse errorResponse) {
        super.showErrorMessage(errorResponse);

        // Only failures of the detail request are handled here: the loading dialog is closed, the
        // message is shown, and the screen redraws with whatever data it has.
        if (errorResponse.request instanceof RequestDetail) {
            hideLoading();
            showToast(errorResponse.message);
            handler.sendEmptyMessage(100);
        }
    }

    @Override
    public void finish() {
        // cleanup runs before super.finish, so the handler loops and the scan stop as soon as
        // finishing starts, not later in onDestroy.
        cleanup();
        super.finish();
    }

    @Override
    public void finishActivity(int requestCode) {
        super.finishActivity(requestCode);
        ScaleApi.INSTANCE.clearWeighingModel(mac);
    }

    @Override
    protected int getContentId() {
        return com.lanronia.scalev1.R.id.ac_container;
    }

    @Override
    protected int getLayoutId() {
        return com.lanronia.scalev1.R.layout.scalev1_ac_adjust;
    }

    /* ********** widget ********** */

    @OnClick(5335)
    protected void onBack() {
        // A rapid second tap is ignored. adEnabled is cleared before leaving, unlike the reset to
        // true in onResume and refreshData.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        ScaleApi.INSTANCE.adEnabled = false;
        finish();
    }

    @Override
    public void onBackPressed() {
        // The system back path clears adEnabled the same way onBack does.
        ScaleApi.INSTANCE.adEnabled = false;
        super.onBackPressed();
    }

    @OnClick(6129)
    public void onBmi() {
        // Unlike jumpToDataAnalysis, this opens the analysis screen with no type, scale or user.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        JumpUtil.jump(this, DataAnalysisAc.class);
    }

    @OnClick(5980)
    public void onClickGuideContainer() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // The guide URL depends on the sku read from the intent.
        WebActivity.start(this, ResUtil.getString(com.lanronia.scalev1.R.string.use_guide_title), Constant.getSkuGuideUrl(sku));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectEv(ConnectEv ev) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onConnectEv()");
        }
        // Events for other scales are ignored. A direct connection is made only when no device
        // object is known yet, and the connect loop is cancelled first so the two paths do not
        // both connect.
        if (ev.device.getMac().equals(mac)) {
            if (scaleDevice == null || scaleDevice.qnBleDevice == null) {
                handler.removeCallbacks(connectRunnable);
                ScaleApi.INSTANCE.connectDevice(ev.device, ScaleApi.createQnUser(userInfo));
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must be read first because mac, sku and deviceId drive every call that
        // follows.
        readIntent(getIntent());

        ScaleApi.INSTANCE.startScan();
        // This captures the device object once. Later refreshes ask ScaleApi again instead of
        // using this field.
        scaleDevice = ScaleApi.INSTANCE.getDevice(mac);
        ScaleApi.INSTANCE.selectDevice(mac);
        // The top margin scales with screen width, for example 1080 * 61 / 750 = 87 pixels after
        // integer division.
        adjustTopMargin(com.lanronia.scalev1.R.id.iv_top_bg, AppUtil.getScreenWidth() * 61 / 750);

        normAdapter = new NormAdapter();
        normAdapter.setItems(normModels);
        // Each row tap passes its type to jumpToDataAnalysis.
        normAdapter.setListener(this::jumpToDataAnalysis);
        rvList.setAdapter(normAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvList.setLayoutManager(manager);
        rvList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                if (childAdapterPosition == 0) {
                    // Only the first row gets a top gap, for example 1080 * 21 / 375 = 60 pixels.
                    outRect.top = AppUtil.getScreenWidth() * 21 / 375;
                }
            }
        });
        // refreshData comes before startDeviceSync so that userInfo is set before the connect loop
        // builds a profile from it.
        refreshData();
        startDeviceSync();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This does nothing when finish has already run cleanup.
        cleanup();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventBTStatus(BTStatusEvent statusEvent) {
        // Only turning Bluetooth on triggers a redraw. Turning it off is ignored here.
        if (statusEvent.getEnabled()) {
            refreshAll();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventConnectChange(EventConnectChange ev) {
        String mac = ev.mac;
        int i = ev.changeType;

        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventConnectChange() mac = " + mac + " ; i = " + i);
        }
        // Events for other or empty macs are ignored. A changeType of 0 also restarts the scan or
        // connect loop, while other values only redraw.
        if (!TextUtils.isEmpty(mac) && mac.equals(this.mac)) {
            refreshAll();
            if (ev.changeType == 0) {
                startDeviceSync();
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventFitbitInvalid(EventFitbitInvalid event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventFitbitInvalid()");
        }
        // Confirming the dialog calls jumpToFitbit, and cancelling only closes it.
        ConfirmDialogV1.showWithDoneListener(this,
                ResUtil.getString(com.lanronia.scalev1.R.string.scalev1_fitbit_token_invalid),
                ResUtil.getString(com.lanronia.scalev1.R.string.scalev1_fitbit_token_invalid_hint),
                ResUtil.getString(com.lanronia.scalev1.R.string.cancel),
                ResUtil.getString(com.lanronia.scalev1.R.string.scalev1_fitbit_token_apply),
                ()-> jumpToFitbit()
        );
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventUserChange(EventUserChange ev) {
        boolean result = ev.hasPosition;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventUserChange() result = " + result);
        }
        // The bound user is applied again only when the event's hasPosition is true.
        if (result) {
            checkUser();
            refreshAll();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserList(EventUserList ev) {
        boolean result = ev.success;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventUserList() result = " + result);
        }
        // A failed load shows a toast only when the screen has no user to fall back on.
        if(userInfo == null && !result){
            showToast(ev.message);
        }

        if (result) {
            // A successful load applies the bound user again, which clears and reloads the scale
            // if the user changed.
            checkUser();
            refreshAll();
        }
    }

    @OnClick(7362)
    public void onHistory() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Nothing happens without a user.
        if(userInfo!=null) {
            HistoryAc.launch(this, userInfo);
        }
    }

    @OnClick({7398, 5310})
    public void onIcon() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (userInfo == null) {
            ScaleUserEditAc.jumpFromDevice(this, sku, deviceId);
        } else {
            UserChooseDialog.show(this, userInfo.userId, new UserChooseDialog.UserChooseListener() {
                @Override
                public void addNewUser() {
                    ScaleUserEditAc.jumpFromDevice(AdjustAc.this, sku, deviceId);
                }

                @Override
                public void chooseUser(User user) {
                    applyUser(user);
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadDataEv(LoadDataEv ev) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onLoadDataEv()");
        }
        // Stored records are ignored while no user is set. Each record is converted with the
        // current user's profile and its own measure time.
        if (userInfo != null) {
            int userId = userInfo.userId;
            List<QNScaleStoreData> dataList = ev.dataList;
            for (int i = 0; i < dataList.size(); i++) {
                QNScaleStoreData scaleStoreData = dataList.get(i);
                scaleStoreData.setUser(ScaleApi.createQnUser(userInfo));
                QNScaleData data = scaleStoreData.generateScaleData();
                data.setMeasureTime(scaleStoreData.getMeasureTime());
                Scale scaleC = IndicateUtils.toScale(data);

                Scale latestScale = DbM.instance.getLatestScale(userId);
                // The loop returns at the first record equal to the latest stored one, so later
                // records in the list are not recorded. For example, in [a, b, c] with b already
                // stored, a is recorded and c is skipped.
                if (scaleC.equals(latestScale)) {
                    return;
                }
                UploadDataM.instance.recordScale(userId, scaleC, userInfo); // 保存测量结果
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onNameUpdateEvent(NameUpdateEvent ev) {
        // The title changes only for this device's sku and deviceId, and the null check covers
        // events that arrive before views are bound.
        if (ev.matches(sku, deviceId)) {
            deviceName = ev.getName();
            if (arTitle != null) {
                arTitle.setText(deviceName);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onNewIntent()");
        }
        readIntent(intent);
        refreshData();
        startDeviceSync();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onResponseDeletePoints(ResponseDeletePoints response) {
        // Runs on a background thread, and responses to other screens' transactions are dropped.
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        ResponseDeletePoints.Data data = response.data;
        int userId = response.getRequest().userId;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onResponseDeletePoints() userId = " + userId);
        }
        if (data != null) {
            int maxId = data.maxId; // 最大ID
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onResponseDeletePoints() maxId = " + maxId);
            }
            // 保存最新的ID
            DataConfig.read().updateUserLastDeleteId(userId, maxId);
            DbM.instance.removeByRecordIds(userId, data.ids);
        }
        // Pending measurements are uploaded even when the response had no data.
        UploadDataM.instance.uploadPendingScales(userId);
    }

    /**
     * Runs on a background thread, so the redraw is handed to the main handler through message
     * 100.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onResponseDetail(ResponseDetail response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        Scale dataS = response.data;
        UserInfo current = userInfo;
        // The response is applied only if it is for the user who is still current, so a reply for
        // a user the screen has switched away from is ignored.
        boolean currentUser = current != null && current.userId == ((RequestDetail) response.request).userId;
        if (currentUser && dataS != null && dataS.isValid()) {
            // A valid server value is combined with the current one through checkScale, and its
            // result becomes the shown scale.
            scale = dataS.checkScale(this.scale);
        } else if(currentUser && (scale == null || scale.recordId != -1)){
            scale = null;
        }

        hideLoading();

        handler.sendEmptyMessage(100);
    }

    /**
     * Set by cleanup and cleared by onResume, so a screen that resumes again can run cleanup again
     * later.
     */
    private boolean finished;

    @Override
    protected void onResume() {
        super.onResume();
        // adEnabled is set back to true because onBack and onBackPressed clear it.
        finished = false;
        ScaleApi.INSTANCE.adEnabled = true;
        // The delete query runs on every resume. Its response also triggers the upload of pending
        // measurements.
        queryDeleteData(); // 查询删除
        refreshAll();
        // Stored data is reloaded only when returning from onStop, and not right after
        // checkScaleData has just saved a measurement, so that value is not replaced.
        if (wasStopped && userInfo != null && !scaleDataReady) { // skip reload right after a measurement was saved
            refreshUser();
        }
        scaleDataReady = false;
        wasStopped = false;
        // The dialog is opened here, not in checkScaleData, so that it appears only once the
        // screen is in the foreground.
        if (showWeightDialog && userInfo != null) {
            showWeightDialog(userInfo.userId);
        }
        // Cleared unconditionally, so a deferred dialog is shown at most once per checkScaleData.
        showWeightDialog = false;
    }

    @OnClick(5497)
    protected void onSett() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // The settings screen gets this device's identifiers and the current name.
        SettingAc.launch(this, sku, mac, deviceName, 22, deviceId);
    }

    /**
     * Set in onStop and cleared in onResume, so that onResume can tell a return from the
     * background apart from the first resume.
     */
    private boolean wasStopped = false;

    @Override
    protected void onStop() {
        super.onStop();
        wasStopped = true;
    }

    @OnClick(7361)
    public void onTrend() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // The trend chart needs a user and opens with only the user id.
        if(userInfo!=null) {
            HealthChartAc.launch(this, userInfo.userId);
        }
    }
}
