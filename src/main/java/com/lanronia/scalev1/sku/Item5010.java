/*
 * Shows one scale as a home-screen card: the chosen user's latest weight, BMI and body-fat rate,
 * plus a Bluetooth status icon, and keeps trying to connect to the scale. bindModel registers the
 * device with ScaleApi, the broadcast controller and the device filter, picks a user, asks the
 * server which records were deleted and loads the newest local record. That record is read on a
 * pool thread, and the screen is then redrawn on the main thread through onItemTypeChanged.
 * reconnectTask reposts itself every five seconds, and EventBus handlers update the shared
 * currentUser, latestRecords and scaleDevice state. destroy undoes the registrations and cancels
 * every pending handler task.
 */
package com.lanronia.scalev1.sku;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanronia.base2home.R;
import com.lanronia.base2home.custom.ShapeImageView;
import com.lanronia.base2home.main.ItemEventView;
import com.lanronia.base2home.main.ble.BleBroadcastController;
import com.lanronia.base2home.main.ble.EventBleBroadcast;
import com.lanronia.base2home.main.choose.DeviceFilter;
import com.lanronia.base2home.user.AgeUtil;
import com.lanronia.base2home.user.EventUserChange;
import com.lanronia.base2home.user.EventUserList;
import com.lanronia.base2home.user.ScaleRecords;
import com.lanronia.base2home.user.User;
import com.lanronia.base2home.user.UserChooseDialog;
import com.lanronia.base2home.user.UserConfig;
import com.lanronia.base2home.user.UserInfo;
import com.lanronia.base2home.user.UserM;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.TimeFormatM;
import com.lanronia.ble.event.BTStatusEvent;
import com.lanronia.scalev1.R2;
import com.lanronia.scalev1.adjust.AdjustAc;
import com.lanronia.scalev1.adjust.DataConfig;
import com.lanronia.scalev1.adjust.UploadDataM;
import com.lanronia.scalev1.adjust.user.ScaleUserEditAc;
import com.lanronia.scalev1.db.DbM;
import com.lanronia.scalev1.db.Scale;
import com.lanronia.scalev1.event.DataEvent;
import com.lanronia.scalev1.event.EventConnectChange;
import com.lanronia.scalev1.event.LoadDataEv;
import com.lanronia.scalev1.event.WeightEvent;
import com.lanronia.scalev1.manager.ScaleApi;
import com.lanronia.scalev1.manager.ScaleStatus;
import com.lanronia.scalev1.net.IScNet;
import com.lanronia.scalev1.net.RequestDeletePoints;
import com.lanronia.scalev1.net.ResponseDeletePoints;
import com.lanronia.scalev1.utils.IndicateUtils;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.network.Transactions;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ThreadPoolUtil;
import com.yolanda.health.qnblesdk.out.QNBleApi;
import com.yolanda.health.qnblesdk.out.QNScaleData;
import com.yolanda.health.qnblesdk.out.QNScaleStoreData;
import com.yolanda.health.qnblesdk.out.QNUser;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A card spanning two grid columns, bound to an H5010Model; getSku always reports "H5010", which
 * is the key used for the filter and broadcast registrations.
 */
public class Item5010 extends ItemEventView<H5010Model> {
    private static final String TAG = "Item5010";

    @BindView(R2.id.card_weight)
    TextView cardWeight;
    @BindView(R2.id.cardBmi)
    TextView cardBmi;
    @BindView(R2.id.cardFat)
    TextView cardFat;
    @BindView(R2.id.cardfatunit)
    TextView card_fatunit;
    @BindView(R2.id.tvw_unit)
    TextView tvw_unit;
    @BindView(R2.id.temUsicon) ShapeImageView temUsicon;
    @BindView(R2.id.temUsname)
    TextView temUsname;
    @BindView(R2.id.deviceName)
    TextView deviceName;
    @BindView(R2.id.blueStatus) ImageView blueStatus;
    @BindView(R2.id.us2)
    PercentRelativeLayout hasUs;
    @BindView(R2.id.temUs)
    PercentRelativeLayout noUs;
    @BindView(R2.id.freshTime)
    TextView freshTime;
    @BindView(R2.id.qa_btn)
    ImageView qa_btn;

    /**
     * Set in bindModel; most methods read it without a null check, so they assume bindModel has
     * already run.
     */
    private H5010Model model;
    /**
     * Null means no user is bound: onItemTypeChanged shows the "no user" layout, and clicks open
     * the user editor instead of the detail screen.
     */
    private UserInfo currentUser;
    /**
     * Written from the pool thread in loadLocalData and read on the main thread; null or a zero
     * weight makes the card show dashes.
     */
    private ScaleRecords latestRecords;
    /**
     * Tags each delete-points request so that onResponseDeletePoints handles only responses to
     * requests made by this card.
     */
    protected Transactions transactions = new Transactions();
    /**
     * The ScaleApi entry for this scale; it is replaced in bindModel, refreshBlueStatus and
     * onBleBroadcast, and it becomes null when the lookup fails, which stops reconnectTask.
     */
    private ScaleDevice scaleDevice;

    public Item5010(Context context) {
        super(context);
    }

    /**
     * Reads the user id stored for this sku and device pair and hands the User that UserM returns
     * for it to applyUser, which also handles a null user; nothing happens before a model is
     * bound.
     */
    private void checkBindUser() {
        if (model != null) {
            String sku = model.getSku();
            String device = model.getDevice();
            int userId = UserConfig.read().getBindUser(sku, device);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "checkUser() userId = " + userId);
            }
            User bindUser = UserM.instance.getUserOrFirst(userId);
            applyUser(sku, device, bindUser);
        }
    }

    /**
     * Builds the id range the server is asked about, from the larger of the stored last-deleted id
     * and the local minimum up to the local maximum; for example, last deleted 40 with local ids
     * 10..90 asks for 40..90, and last deleted 5 asks for 10..90.
     */
    private void queryDeleteData() {
        if (currentUser != null) {
            int userId = currentUser.userId;
            int userLastDeleteId = DataConfig.read().getUserLastDeleteId(userId);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "doQueryDeleteData() userLastDeleteId = " + userLastDeleteId);
            }
            ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
                @Override
                protected void runSafe() {
                    // 获取该用户本地数据的最小、最大 id
                    long[] localMin4MaxDataId = DbM.instance.getTimeRange(userId);
                    // A null range means this user has no local records, so no request is sent.
                    if (localMin4MaxDataId == null) return;

                    if (LogInfra.openLog()) {
                        LogInfra.Log.i(TAG, "runSafe() localMin4MaxDataId[0] = " + localMin4MaxDataId[0] + " ; localMin4MaxDataId[1] = " + localMin4MaxDataId[1]);
                    }
                    // 生成请求删除的数据 id 的范围
                    final long minClearId = userLastDeleteId > localMin4MaxDataId[0] ? userLastDeleteId : localMin4MaxDataId[0];
                    RequestDeletePoints r = new RequestDeletePoints(
                            transactions.createTransaction(), minClearId, localMin4MaxDataId[1], userId);
                    Cache.get(IScNet.class).getDeletePoints(r.startId, r.endId, r.userId).enqueue(new Network.IHCallBack<ResponseDeletePoints>(r));
                }
            });
        }
    }

    /**
     * One gender-specific drawable serves as both placeholder and error image, so a missing or
     * failed avatar URL still shows a default avatar, cropped to a circle.
     */
    private RequestOptions buildAvatarOptions(boolean isMan) {
        Drawable error = ResUtil.getDrawable(isMan ? R.mipmap.new_scale_avatar_male : R.mipmap.new_scale_avatar_female);
        return new RequestOptions().error(error).placeholder(error).circleCrop();
    }

    /**
     * With no user this only tries to bind one and returns, so no reconnect is scheduled;
     * otherwise it reads the newest stored Scale off the main thread.
     */
    private void loadLocalData(final UserInfo userInfo) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "loadLocal()");
        }
        if (userInfo == null) {
            checkBindUser();
            return;
        }
        ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                Scale scale = DbM.instance.getLatestScale(userInfo.userId);
                // latestRecords is replaced only when a stored record exists; with an empty
                // database the previous value stays and nothing is redrawn.
                if (scale != null) {
                    if (LogInfra.openLog()) {
                        LogInfra.Log.d(TAG, scale.weight + "");
                    }
                    ScaleRecords records = new ScaleRecords();
                    records.bodyFatRate = scale.bodyFatRate;
                    records.weight = scale.weight;
                    records.time = scale.time;
                    records.bmi = scale.bmi;
                    latestRecords = records;
                    // Views must be touched on the main thread, so the user re-check and the
                    // redraw are posted back to it; checkBindUser also merges the user's own
                    // scaleRecords with the record just loaded.
                    post(new CaughtRunnable() {
                        @Override
                        protected void runSafe() {
                            checkBindUser();
                            onItemTypeChanged();
                        }
                    });
                }
            }
        });
        // Scheduled whether or not a record was found, so that a connection attempt starts shortly
        // after every load.
        handler.postDelayed(reconnectTask, 200);
    }

    /**
     * A null user clears both the user and the records but does not redraw, so the caller must
     * call onItemTypeChanged.
     */
    private void applyUser(String sku, String device, User user) {
        if (user == null) {
            currentUser = null;
            latestRecords = null;
        } else {
            UserInfo userInfo = user.userInfo;
            boolean isChangeUser = currentUser == null || currentUser.userId != userInfo.userId;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "newUser() isChangeUser = " + isChangeUser);
            }
            // When the user changes, the previous user's record is dropped first, so checkRecords
            // cannot merge one user's data into another's.
            if (isChangeUser) {
                latestRecords = null;
            }
            currentUser = userInfo;
            ScaleRecords records = user.scaleRecords;
            // Null or invalid records from the user leave latestRecords null; otherwise
            // checkRecords combines them with the record kept so far.
            latestRecords = records != null && !records.isInvalid() ? records.checkRecords(latestRecords) : null;
            if (userInfo == null) {
                return;
            }
            // 存储选择的 user
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "newUser() 更换用户");
            }
            // Stores the choice, so the next checkBindUser for this sku and device returns the
            // same user.
            UserConfig.read().changeDeviceWithUser(sku, device, userInfo.userId);
            onItemTypeChanged();
        }
    }
    /**
     * Adds or removes this scale in the shared DeviceFilter under its sku, address and Bluetooth
     * name; without a device extension it does nothing.
     */
    private void updateDeviceFilter(boolean registerReceiver) {
        if (model != null) {
            ScDeviceExt model_deviceExt = model.getDeviceExt();
            if (model_deviceExt != null) {
                String address = model_deviceExt.getAddress();
                String bleName = model_deviceExt.getBleName();
                if (registerReceiver) {
                    DeviceFilter.shared.addFilter(getSku(), address, bleName);
                } else {
                    DeviceFilter.shared.removeFilter(getSku(), address, bleName);
                }
            }
        }
    }

    /**
     * Registering uses the Bluetooth name when no address is known, and the address otherwise;
     * unregistering happens only when destroy is true, and then both keys are removed.
     */
    private void updateBleBroadcast(boolean registerReceiver, boolean destroy) {
        if (model != null) {
            ScDeviceExt model_deviceExt = model.getDeviceExt();
            if (model_deviceExt != null) {
                String address = model_deviceExt.getAddress();
                String bleName = model_deviceExt.getBleName();
                if (registerReceiver) {
                    if (TextUtils.isEmpty(address)) {
                        BleBroadcastController.getInstance().registerByBleName(getSku(),bleName);
                    } else {
                        BleBroadcastController.getInstance().register(getSku(), address,false);
                    }
                } else {
                    if (destroy) {
                        BleBroadcastController.getInstance().unregister(address);
                        BleBroadcastController.getInstance().unregisterByBleName(bleName);
                    }
                }
            }
        }
    }

    /**
     * Starts a fresh animation unless the icon is already running one, so repeated calls during
     * scanning do not restart the frames; the drawable resource is cast directly to
     * AnimationDrawable.
     */
    private void startConnectAnim() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "startAnim()");
        }
        if (blueStatus == null) return;
        Drawable drawable = blueStatus.getDrawable();
        boolean shouldStartAnim = drawable instanceof AnimationDrawable ? !((AnimationDrawable) drawable).isRunning() : true;
        if (shouldStartAnim) {
            AnimationDrawable animationDrawable = (AnimationDrawable) ResUtil.getDrawable(com.lanronia.scalev1.R.drawable.scalev1_connectting_anim);
            blueStatus.setImageDrawable(animationDrawable);
            animationDrawable.start();
        }
    }

    /**
     * Stops the animation but leaves its current frame on screen until refreshBlueStatus sets a
     * static icon.
     */
    private void stopConnectAnim() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "stopAnim()");
        }
        if (blueStatus != null) {
            Drawable drawable = blueStatus.getDrawable();
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).stop();
            }
        }
    }

    private void loadAvatar(boolean isMan,String avatarUrl){
        RequestOptions options=buildAvatarOptions(isMan);
        Glide.with(this).load(avatarUrl).apply(options).into(temUsicon);
    }

    /**
     * Falls back to an empty string when no model or device extension is present, so the ScaleApi
     * calls in destroy always get a non-null key.
     */
    private String getBleAddress() {
        if (model != null) {
            ScDeviceExt model_deviceExt = model.getDeviceExt();
            return model_deviceExt == null ? "" : model_deviceExt.address;
        } else {
            return "";
        }
    }

    /**
     * Registration comes before user selection, and the user must be chosen before queryDeleteData
     * and loadLocalData, because both read currentUser.
     */
    @Override
    public void bindModel(H5010Model model) {
        this.model = model;
        ScaleApi.INSTANCE.addDevice(model);
        updateBleBroadcast(true,false);
        // 主用户：要区分为本地存储的用户和设置保存的用户
        if(UserConfig.read().getLocalUserList()!=null && UserConfig.read().getLocalUserList().size()!=0){
            UserM.instance.requestUsers();
            checkBindUser();
        }else{
            UserM.instance.requestUsers();
            int userId = UserConfig.read().getBindUser(model.getSku(), model.getDevice());
            User currentUser = UserM.instance.getMainUser(userId);
            if (currentUser != null) {
                applyUser(model.getSku(), model.getDevice(), currentUser);
            }
        }
        updateDeviceFilter(true);
        // Looks the device up by BLE address, while refreshBlueStatus uses model.getDevice(); the
        // two lookups can find different entries if those values differ.
        scaleDevice = ScaleApi.INSTANCE.getDevice(this.model.getDeviceExt().address);
        queryDeleteData();
        // If no user was found, loadLocalData falls back to checkBindUser again.
        loadLocalData(currentUser);
    }

    /**
     * Icon mapping: state two shows the connected icon, state one shows the lost icon, and any
     * other state runs the connecting animation. A failed lookup also sets the field to null.
     */
    protected void refreshBlueStatus() {
        ScaleDevice scaleDevice = ScaleApi.INSTANCE.getDevice(model.getDevice());
        this.scaleDevice = scaleDevice;
        if (scaleDevice == null) {
            return;
        }
        if (scaleDevice.isStateTwo()) {
            blueStatus.setImageResource(com.lanronia.scalev1.R.mipmap.new_home_icon_bluetooth_connect_already);
        } else if (this.scaleDevice.isStateOne()) {
            blueStatus.setImageResource(com.lanronia.scalev1.R.mipmap.new_home_icon_bluetooth_loose_lost);
        } else {
            startConnectAnim();
        }
    }

    /**
     * Removing pending copies first means the many postDelayed calls made elsewhere collapse into
     * one chain, which repeats every 5000 ms until destroy clears the handler or scaleDevice
     * becomes null.
     */
    private Runnable reconnectTask = new CaughtRunnable() {
        @Override
        public void runSafe() {
            if (scaleDevice == null) return;
            handler.removeCallbacks(reconnectTask);
            // A connection is attempted only once an SDK device has been built from a broadcast,
            // and only while the scale is not in state two.
            if (scaleDevice.qnBleDevice != null && !scaleDevice.isStateTwo()) {
                ScaleApi.INSTANCE.connectDevice(scaleDevice.qnBleDevice, ScaleApi.createQnUser(currentUser));
                if (LogInfra.openLog()) {
                    LogInfra.Log.d(TAG, "连接启动，5s后第二次连接");
                }
            }
            handler.postDelayed(this, 5 * 1000);

        }
    };

    /**
     * Undoes the work of bindModel in reverse order; clearing every handler callback at the end
     * stops the reconnectTask loop.
     */
    @Override
    public void destroy(boolean initiative) {
        stopConnectAnim();
        updateBleBroadcast(false,initiative);
        updateDeviceFilter(false);
        ScaleApi.INSTANCE.disconnectByMac(getBleAddress());
        ScaleApi.INSTANCE.adEnabled = false;
        ScaleApi.INSTANCE.removeDevice(getBleAddress());
        super.destroy(initiative);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Redraws the whole card from currentUser and latestRecords; a stored weight of zero counts as
     * no data, and the refresh time is then hidden even when a user exists.
     */
    @Override
    public void onItemTypeChanged() {
        if (currentUser == null) {
            hasUs.setVisibility(View.GONE);
            noUs.setVisibility(View.VISIBLE);
            freshTime.setVisibility(View.GONE);
        } else {
            hasUs.setVisibility(View.VISIBLE);
            noUs.setVisibility(View.GONE);
            temUsname.setText(currentUser.nickName);
            freshTime.setVisibility(View.VISIBLE);
            loadAvatar(currentUser.isMan(),currentUser.avatarUrl);
        }
        if (latestRecords == null || latestRecords.weight == 0) {
            cardWeight.setText("— —");
            tvw_unit.setText("");
            cardBmi.setText("— —");
            cardBmi.setTextColor(ResUtil.getColor(com.lanronia.scalev1.R.color.font_style_133_2_4_textColor));
            cardFat.setTextColor(ResUtil.getColor(com.lanronia.scalev1.R.color.font_style_133_2_4_textColor));
            cardFat.setText("— —");
            card_fatunit.setText("");
            freshTime.setVisibility(View.GONE);
        } else {
            // The unit label follows the kg setting, while the number itself is formatted by
            // ScaleApi.formatWeight.
            String weight = ResUtil.getString(UserConfig.read().isWeightUnitKg() ? com.lanronia.scalev1.R.string.weight_unit_kg : com.lanronia.scalev1.R.string.weight_unit_lb);
            tvw_unit.setText(weight);
            float wc = new Scale().weight = latestRecords.weight;
            String weightText = ScaleApi.INSTANCE.formatWeight(wc);
            cardWeight.setText(weightText);
            cardBmi.setText(latestRecords.bmi + "");
            // IndicateUtils returns the range colours; index 0 colours the BMI and index 1 colours
            // the body-fat value and its unit.
            cardBmi.setTextColor(IndicateUtils.getIndicatorColors(currentUser, latestRecords).get(0));
            float bodyFatRate = latestRecords.bodyFatRate;
            // 判断体脂率 是否为 0
            if (bodyFatRate == 0f) {
                cardFat.setText("— —");
                cardFat.setTextColor(ResUtil.getColor(com.lanronia.scalev1.R.color.font_style_133_2_4_textColor));
                card_fatunit.setText("");
            } else {
                cardFat.setText(String.valueOf(bodyFatRate));
                cardFat.setTextColor(IndicateUtils.getIndicatorColors(currentUser, latestRecords).get(1));
                card_fatunit.setText("%");
                card_fatunit.setTextColor(IndicateUtils.getIndicatorColors(currentUser, latestRecords).get(1));
            }
            freshTime.setVisibility(View.VISIBLE);
            long time = latestRecords.time;
            freshTime.setText(TimeFormatM.getInstance().formatMonthDayTime(time));
        }
        // Every redraw also refreshes the Bluetooth icon and schedules a connection attempt in 200
        // ms.
        deviceName.setText(model.getDeviceExt().deviceName);
        refreshBlueStatus();
        handler.postDelayed(reconnectTask, 200);
    }


    @Override
    public int getSpanSize() {
        // Makes the card take two grid columns.
        return 2;
    }

    @Override
    public boolean isBleSupported() {
        return true;
    }

    /**
     * Without a user the tap opens user creation for this device; with one it opens the detail
     * screen, passing sku, device, name and MAC, and releases this card's BLE registration.
     */
    @Override
    protected void onItemClick() {
        if (currentUser == null) {
            ScaleUserEditAc.jumpFromDevice(getContext(), model.getSku(), model.getDevice());
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("intent_ac_key_sku", getSku());
            bundle.putString("intent_ac_key_device", model.getDevice());
            bundle.putString("intent_ac_key_deviceName", model.getDeviceExt().deviceName);
            bundle.putString("intent_ac_key_mac", model.getDeviceExt().address);
            JumpUtil.jumpWithBundle(getContext(), AdjustAc.class, bundle);
            unregisterBle();
        }
    }

    @Override
    protected void onItemLongClick() {
    }

    @Override
    public String getKey() {
        return model.getKey();
    }

    @Override
    protected int getLayoutRes() {
        return com.lanronia.scalev1.R.layout.scalev1_h5010_item_device;
    }

    @Override
    protected View getQaView() {
        return qa_btn;
    }

    /**
     * Resuming refreshes the icon, schedules a reconnect and reloads local data; pausing only
     * stops the animation.
     */
    @Override
    public void setTimerEnabled(boolean timerEnabled) {
        super.setTimerEnabled(timerEnabled);
        if (timerEnabled) {
            refreshBlueStatus();
            handler.postDelayed(reconnectTask, 200);
            loadLocalData(currentUser);
        } else {
            stopConnectAnim();
        }
    }

    /**
     * Returns true when the broadcast is handled here; broadcasts from other addresses and from
     * unknown devices go to the parent class.
     */
    @Override
    public boolean onBleBroadcast(EventBleBroadcast ebb) {
        String address = ebb.getDevice().getAddress();
        // Broadcasts from a different scale that is in state two cause that scale to be
        // disconnected and set to status 1.
        if (!TextUtils.isEmpty(address) && !address.equals(model.getDeviceExt().address)) {
            ScaleDevice device = ScaleApi.INSTANCE.getDevice(address);
            if (device != null) {
                if (device.isStateTwo()) {
                    ScaleApi.INSTANCE.disconnectByMac(device.mac);
                    device.setStatus(1);
                    refreshBlueStatus();
                }
            }
        }
        if (!TextUtils.isEmpty(address) && address.equals(model.getDeviceExt().address)) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "receiveBleData() address = " + address);
            }
            // Without a user the scale data cannot be attributed to anyone, so the broadcast is
            // reported as unhandled.
            if (currentUser == null) {
                return false;
            }
            ScaleDevice device = ScaleApi.INSTANCE.getDevice(address);
            this.scaleDevice = device;
            if (device != null) {
                device.setStatus(0);
                // The SDK device is built only once, from the first broadcast's device, RSSI and
                // scan record; later broadcasts reuse it, and reconnectTask and the weighing calls
                // depend on it.
                if (this.scaleDevice.qnBleDevice == null) {
                    this.scaleDevice.qnBleDevice = QNBleApi.getInstance(BaseApplication.getContext()).buildDevice(ebb.getDevice(),
                            ebb.getRssi(), ebb.getScanRecord(), (code, msg) -> {
                                if (LogInfra.openLog()) {
                                    LogInfra.Log.i(TAG, "onResult() buildDevice ; i =" + code + "; s = " + msg);

                                }
                            });
                }
                // A scale with its screen on is treated as connecting; otherwise it is marked
                // status 1 and the icon shows that state.
                if (this.scaleDevice.qnBleDevice != null && this.scaleDevice.qnBleDevice.isScreenOn()) {
                    startConnectAnim();
                } else {
                    stopConnectAnim();
                    device.setStatus(1);
                    refreshBlueStatus();
                }
                return true;
            } else {
                return super.onBleBroadcast(ebb);
            }

        } else {
            return super.onBleBroadcast(ebb);
        }
    }

    /**
     * Switching users needs an existing user and is ignored during rapid repeated taps; choosing a
     * user stores it and reloads that user's newest local record.
     */
    @OnClick({R2.id.item_arrow, R2.id.temUsicon})
    public void onArrow() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (currentUser != null) {
            UserChooseDialog.show(getContext(), currentUser.userId, new UserChooseDialog.UserChooseListener() {

                @Override
                public void addNewUser() {
                    ScaleUserEditAc.jumpFromDevice(getContext(), model.getSku(), model.getDevice());
                }

                @Override
                public void chooseUser(User user) {
                    if (model != null) {
                        applyUser(model.getSku(), model.getDevice(), user);
                        loadLocalData(user.userInfo);
                    }
                }
            });
        }
    }


    /**
     * When Bluetooth is turned off the animation stops and the scale is marked status 1; the icon
     * is refreshed on every change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBTStatusEvent(BTStatusEvent event) {
        if (!event.getEnabled()) {
            stopConnectAnim();
            if (scaleDevice != null) {
                scaleDevice.setStatus(1);
            }
        }
        refreshBlueStatus();
    }

    /**
     * A complete measurement is credited to the current user, and weighing is restarted; this
     * needs a user and a built SDK device.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataEvent(DataEvent event) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onDataEvent() 完整数据");
        }
        if (event.getScaleData() != null && currentUser != null && scaleDevice != null && scaleDevice.qnBleDevice != null) {
            event.getScaleData().setQnUser(ScaleApi.createQnUser(currentUser));
            ScaleApi.INSTANCE.startWeighingOnMain(scaleDevice.qnBleDevice, ScaleStatus.STATE_START_MEASURE);
        }
    }

    /**
     * Ignores changes for other MACs. Connecting sets status 0 and animates; a disconnect
     * schedules a reconnect after 500 ms.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventConnectChange(EventConnectChange eventConnectChange) {
        String mac = eventConnectChange.mac;
        ScaleStatus status = eventConnectChange.status;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventConnectChange() status = " + status + " ; mac = " + mac);
        }
        if (scaleDevice == null) return;
        String address = model.getDeviceExt().address;
        if (!TextUtils.isEmpty(address) && address.equals(mac)) {
            if (status != ScaleStatus.STATE_CONNECTING) {
                stopConnectAnim();
            } else {
                scaleDevice.setStatus(0);
                startConnectAnim();
            }
            refreshBlueStatus();
            if (status == ScaleStatus.STATE_DISCONNECTING) {
                handler.postDelayed(reconnectTask, 500);
            }
        }
    }

    /**
     * Only changes that carry a position lead to the user being re-bound and the card redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventUserChange(EventUserChange event) {
        if (!event.hasPosition) {
            return;
        }
        checkBindUser();
        onItemTypeChanged();
    }
    /**
     * Runs after the requestUsers calls made in bindModel; a failed load keeps the current state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventUserList(EventUserList event) {
        if (!event.success) {
            return;
        }
        checkBindUser();
        onItemTypeChanged();
    }

    /**
     * Runs on a background thread. Storing maxId makes the next queryDeleteData start from there,
     * and the listed record ids are removed from the local database.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onResponseDeletePoints(ResponseDeletePoints event) {
        if (!transactions.isMyTransaction(event)) return;
        ResponseDeletePoints.Data data = event.data;
        RequestDeletePoints request = event.getRequest();
        int userId = request.userId;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onResponseDeletePoints() userId = " + userId);
        }
        if (data != null) {
            int maxId = data.maxId;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onResponseDeletePoints() maxId = " + maxId);
            }
            DataConfig.read().updateUserLastDeleteId(userId, maxId);
            DbM.instance.removeByRecordIds(userId, data.ids);
        }
        // Reloading is posted to the view's thread even when the response had no data, so the card
        // always rereads the database.
        post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                loadLocalData(currentUser);
            }
        });
    }

    /**
     * Only a non-zero weight from this card's own scale, while it is in state two, restarts
     * weighing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeightEvent(WeightEvent event) {
        if (scaleDevice == null || !scaleDevice.isStateTwo()||!event.getDevice().getMac().equals(scaleDevice.mac)) return;
        if (event.getWeight() == 0) return;
        ScaleApi.INSTANCE.startWeighingOnMain(scaleDevice.qnBleDevice, ScaleStatus.STATE_START_MEASURE);
    }


    /**
     * Converts offline records stored on the scale into Scale rows for the current user, adding
     * age from the birthday and height truncated to int.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadDataEv(LoadDataEv loadDataEv) {
        LogInfra.Log.i(TAG, "onLoadDataEv() -离线数据");
        if (currentUser != null) {
            int userId = currentUser.userId;
            List<QNScaleStoreData> list = loadDataEv.dataList;
            for (int i = 0; i < list.size(); i++) {
                QNScaleStoreData storeData = list.get(i);
                QNUser qnUser = ScaleApi.createQnUser(currentUser);
                storeData.setUser(qnUser);
                QNScaleData scaleDataArr = storeData.generateScaleData();
                scaleDataArr.setMeasureTime(storeData.getMeasureTime());
                Scale scale = IndicateUtils.toScale(scaleDataArr);
                Scale latestScale = DbM.instance.getLatestScale(userId);
                // A record equal to the newest stored one ends the whole handler, so the records
                // after it are skipped, and the list is neither cleared nor redrawn afterward.
                if (scale.equals(latestScale)) {
                    return;
                }
                scale.age = AgeUtil.calculateAge(currentUser.getBirthdaySet());
                scale.height = (int) currentUser.height;
                UploadDataM.instance.recordScale(userId, scale, currentUser);
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "onLoadDataEv() list.size() = " + list.size());
                }
                onItemTypeChanged();
            }
            list.clear();
            onItemTypeChanged();
        }
    }

    /**
     * A constant key shared by the filter, the broadcast registrations and the detail-screen
     * bundle.
     */
    @Override
    public String getSku() {
        return "H5010";
    }
}
