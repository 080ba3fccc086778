/*
 * Acts as the app-facing entry point for the scale SDK. It initialises the SDK, builds user and
 * device models, scans for devices, and starts or stops the services that talk to a scale.
 * Initialisation runs on a background task: it reads an encrypted control file, decrypts and
 * parses it, and checks the app id and package name. It may then refresh the file from the server
 * before finishCheck sets the static hasInitSuc flag, which many public methods test first.
 * Outcomes go back through QNResultCallback using the static checkStatus, which each call
 * overwrites, so the last status is shared by every caller. Discovery, Bluetooth/connection state
 * and measurement data each reach the app through their own LocalBroadcastManager receiver.
 * connectDevice and buildProtocolHandler expect a successful initSdk and a prior setDataListener.
 */
package com.yolanda.health.qnblesdk.out;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.kitnew.ble.utils.EncryptUtils;
import com.dravanex.qnble.scanner.BleScanService;
import com.dravanex.qnble.scanner.ScanConfig;
import com.dravanex.qnble.scanner.ScanConfigManager;
import com.dravanex.qnble.scanner.ScanRecord;
import com.dravanex.qnble.scanner.ScanResult;
import com.dravanex.qnble.utils.BleUtils;
import com.dravanex.qnble.utils.QNExternalLogListener;
import com.dravanex.qnble.utils.QNExternalLogManager;
import com.dravanex.qnble.utils.QNLogUtils;
import com.dravanex.scale.config.ScaleConfigManager;
import com.dravanex.scale.decoder.AdvertiseStatusCallback;
import com.dravanex.scale.decoder.utils.UnitTransform;
import com.dravanex.scale.measure.ble.ScaleBleService;
import com.dravanex.scale.measure.broadcast.QNAdvertiseManager;
import com.dravanex.scale.measure.broadcast.ScaleBroadcastService;
import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleScaleConfig;
import com.dravanex.scale.model.BleUser;
import com.dravanex.scale.utils.ScaleBleUtils;
import com.yolanda.health.qnblesdk.bean.FileData;
import com.yolanda.health.qnblesdk.config.QNConfigManager;
import com.yolanda.health.qnblesdk.config.Unit;
import com.yolanda.health.qnblesdk.constant.CheckStatus;
import com.yolanda.health.qnblesdk.constant.QNUnit;
import com.yolanda.health.qnblesdk.constant.UserGoal;
import com.yolanda.health.qnblesdk.constant.UserShape;
import com.yolanda.health.qnblesdk.listener.BaseBleApi;
import com.yolanda.health.qnblesdk.listener.QNBleConnectionChangeListener;
import com.yolanda.health.qnblesdk.listener.QNBleDeviceDiscoveryListener;
import com.yolanda.health.qnblesdk.listener.QNBleProtocolDelegate;
import com.yolanda.health.qnblesdk.listener.QNLogListener;
import com.yolanda.health.qnblesdk.listener.QNResultCallback;
import com.yolanda.health.qnblesdk.listener.QNScaleDataListener;
import com.yolanda.health.qnblesdk.receiver.BleEventReceiver;
import com.yolanda.health.qnblesdk.receiver.DataEventReceiver;
import com.yolanda.health.qnblesdk.receiver.DeviceReceiver;
import com.yolanda.health.qnblesdk.utils.QNDateUtils;
import com.yolanda.health.qnblesdk.utils.QNFileDataUtils;
import com.yolanda.health.qnblesdk.utils.QNFileUtils;
import com.yolanda.health.qnblesdk.utils.QNJsonUtils;
import com.yolanda.health.qnblesdk.utils.QNNetUtils;
import com.yolanda.health.qnblesdk.utils.QNNumberUtils;
import com.yolanda.health.qnblesdk.utils.QNScaleUtils;
import com.yolanda.health.qnblesdk.utils.QNSpUtils;
import com.yolanda.health.qnblesdk.utils.SelfMethodUtils;
import com.yolanda.health.qnblesdk.utils.WeakAsyncTask;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * SDK通用方法控制类
 * 包括：
 * 初始化sdk
 * 创建设备
 * 创建用户
 * 设置通知工具
 * 开启蓝牙扫描
 */
public class QNBleApi implements BaseBleApi, QNUnit {

    /*上下文*/
    private Context mContext;
    /*sdk鉴权时传入的appId*/
    private String mAppId;
    /*扫描标识*/
    public static final String SCAN_ID = "qn-sdk-scan";

    private static final String TAG = "QNBleApi";
    /*数据接收器，用于接收蓝牙交互过程中的数据处理结果*/
    private DataEventReceiver mDataEventReceiver;
    /*设备发现广播*/
    private DeviceReceiver mDeviceReceiver;
    /*设备连接状态*/
    private BleEventReceiver mBleEventReceiver;
    /*当前设备,在连接时设置*/
    private QNBleDevice mCurDevice;
    /*当前用户,在连接时设置*/
    private QNUser mCurUser;

    /*App提供的包名，和当前包名比对，如果相同，可以继续使用SDK*/
    private List<String> acceptPackageNameList = new ArrayList<>();
    /*SDK是否初始化成功*/
    static boolean hasInitSuc = false;

    /**
     * Callback of the initSdk call in progress. The background task reads it rather than taking it
     * as a parameter, and onPostExecute nulls it. A second initSdk before the first finishes
     * replaces it, so only the latest caller hears the result.
     */
    private QNResultCallback mInitBack;
    /**
     * Set only by setBleDeviceDiscoveryListener with a non-null listener. Passing null later
     * clears mDeviceReceiver but leaves this field set, which is why startBleDeviceDiscovery
     * checks both before scanning.
     */
    private QNBleDeviceDiscoveryListener mScanStatusListener;
    /*初始化SDK结果*/
    static CheckStatus checkStatus = CheckStatus.ERROR_NOT_INIT_SDK;


    /*系统通知标题*/
    private String notifyTitle = "";
    /*系统通知内容*/
    private String notifyContent = "";

    /**
     * Builds the single instance on the first call using the application context. Later calls pass
     * their context only to getApplicationContext and otherwise reuse the existing instance.
     */
    public static QNBleApi getInstance(Context context) {
        QNBleApiSingletonHolder.init(context.getApplicationContext());
        return QNBleApiSingletonHolder.instance;
    }

    /**
     * Used for its postDelayed: scan start and disconnect completion are both deferred 200 ms
     * through it.
     */
    private QNHandler mQNHandler;
    private QNSpUtils mQNSpUtils;
    /**
     * MACs of dual-mode devices already registered; the list is handed to RegisterAsyncTask, and
     * registerWiFiBleDevice skips the network request for any MAC already present.
     */
    private List<String> registerDevice = new ArrayList<>();

    /**
     * 初始化sdk，包含初始化本地信息+网络校验配置文件
     */
    @Override
    public void initSdk(@NonNull String appId, @NonNull String firstDataFilePath, @NonNull QNResultCallback bleInitCallback) {
        // The @NonNull annotations are not enforced at runtime, so each argument is still checked.
        // With no callback there is nowhere to report, so the call only logs and ends.
        if (bleInitCallback == null) {
            QNLogUtils.logAndWrite(TAG, "initSdk--callback为null");
            return;
        }

        if (appId == null) {
            QNLogUtils.error(TAG, "initSdk--appId为null");
            checkStatus = CheckStatus.ERROR_INVALIDATE_APP_ID;
            bleInitCallback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }

        if (firstDataFilePath == null) {
            QNLogUtils.error(TAG, "initSdk--firstDataFile为null");
            checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            bleInitCallback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }

        // BLE support is checked before any file work. Returning here also skips
        // registerBleReceiver at the end, so no connection-state receiver exists after this
        // failure.
        if (!BleUtils.isSupportBLE(mContext)) {
            checkStatus = CheckStatus.ERROR_BLUETOOTH_UNSUPPORTED;
            bleInitCallback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            QNLogUtils.error(TAG, "initSdk--手机设备不支持蓝牙BLE");
            return;
        }
        // Must be set before the task starts, because decodeFileData compares the file's app id
        // with mAppId and onlineCheck sends it to the server.
        this.mAppId = appId;
        /*异步去读取文件数据*/
        try {
            // Stored on the instance so the task can reach it through the QNBleApi it is given;
            // see the task's doInBackground.
            mInitBack = bleInitCallback;
            // execute returns at once and loadDataAndCheck runs on the background thread. The init
            // result therefore reaches the callback later, after this method has returned.
            new QNAsyncTask(this).execute(firstDataFilePath);
        } catch (Exception e) {
            e.printStackTrace();
            QNLogUtils.logAndWrite(TAG, "读取文件数据异常：" + e.toString());
            checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            bleInitCallback.onResult(checkStatus.getCode(), checkStatus.getMsg());
        }
        // Reached both after a successful execute and after the catch has reported an error.
        // registerBleReceiver returns early when a receiver already exists, so repeated initSdk
        // calls do not stack registrations.
        registerBleReceiver();
    }

    /**
     * Same flow as the path-based overload, except the control file is given as a URI that is
     * first turned into an absolute path.
     */
    @Override
    public void initSdk(@NonNull String appId, @NonNull URI controlUri, @NonNull QNResultCallback bleInitCallback) {
        if (bleInitCallback == null) {
            QNLogUtils.logAndWrite(TAG, "initSdk--callback为null");
            return;
        }

        if (appId == null) {
            QNLogUtils.error(TAG, "initSdk--appId为null");
            checkStatus = CheckStatus.ERROR_INVALIDATE_APP_ID;
            bleInitCallback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }

        if (controlUri == null) {
            QNLogUtils.error(TAG, "initSdk--uri为null");
            checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            bleInitCallback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }

        if (!BleUtils.isSupportBLE(mContext)) {
            checkStatus = CheckStatus.ERROR_BLUETOOTH_UNSUPPORTED;
            bleInitCallback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            QNLogUtils.error(TAG, "initSdk--手机设备不支持蓝牙BLE");
            return;
        }
        this.mAppId = appId;
        /*异步去读取文件数据*/
        try {
            // java.io.File(URI) throws IllegalArgumentException unless the URI is absolute,
            // hierarchical and uses the file scheme. A content: URI, for example, lands in the
            // catch and is reported as ERROR_ILLEGAL_ARGUMENT.
            File file = new File(controlUri);
            String fileUrl = file.getAbsolutePath();
            mInitBack = bleInitCallback;
            // From here both overloads share the same task with a plain path string.
            new QNAsyncTask(this).execute(fileUrl);
        } catch (Exception e) {
            e.printStackTrace();
            QNLogUtils.logAndWrite(TAG, "uri异常：" + e.toString());
            checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            bleInitCallback.onResult(checkStatus.getCode(), checkStatus.getMsg());
        }

        registerBleReceiver();
    }

    /**
     * 注册双模设备
     *
     * @param device   设备
     * @param callback 完成注册后的结果返回
     */
    @Override
    public void registerWiFiBleDevice(@NonNull QNBleDevice device, @NonNull QNResultCallback callback) {
        // Only device type 100 that also reports Wi-Fi support is accepted. The status here is a
        // local variable, so this rejection leaves the shared checkStatus untouched.
        if (device.getDeviceType() != 100 || !device.isSupportWifi()) {
            CheckStatus status = CheckStatus.ERROR_DEVICE_TYPE;
            callback.onResult(status.getCode(), status.getMsg());
            QNLogUtils.logAndWrite(TAG, "registerWiFiBleDevice--设备异常，非双模秤：" + status.getMsg());
            return;
        }
        if (registerDevice.size() > 0 && registerDevice.contains(device.getMac())) {
            //已注册，不需要重复注册
            checkStatus = CheckStatus.OK;
            // A MAC already in registerDevice gets OK without contacting the server.
            callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }

        try {
            // Arguments go in the order appId, MAC, model id; the task receives this instance, the
            // callback and the shared list. After a successful execute this method itself reports
            // nothing.
            new RegisterAsyncTask(this, callback, registerDevice).execute(mAppId, device.getMac(), device.getModeId());
        } catch (Exception e) {
            e.printStackTrace();
            QNLogUtils.logAndWrite(TAG, "registerWiFiBleDevice--注册请求异常：" + e.toString());
            checkStatus = CheckStatus.ERROR_REGISTER_DEVICE;
            callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
        }
    }

    /**
     * 设置扫描监听
     *
     * @param scanStatusListener 提供扫描后的回调处理
     */
    @Override
    public void setBleDeviceDiscoveryListener(QNBleDeviceDiscoveryListener scanStatusListener) {
        // Null tears discovery down: the receiver stops scanning, is unregistered and dropped.
        // startBleDeviceDiscovery then fails with ERROR_MISS_DISCOVERY_LISTENER until a new
        // listener is set.
        if (scanStatusListener == null) {
            if (mDeviceReceiver != null) {
                mDeviceReceiver.stopScan();
                // Failures while unregistering are swallowed so that the receiver is still nulled.
                try {
                    LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mDeviceReceiver);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mDeviceReceiver = null;
            }
            QNLogUtils.error(TAG, "setBleDeviceDiscoveryListener--设置扫描监听QNBleDeviceDiscoveryListener为null");
            return;
        }
        // Replacing a listener unregisters the old receiver but, unlike the null path, does not
        // call stopScan. A scan already running keeps going, and its later broadcasts reach the
        // new receiver.
        if (mDeviceReceiver != null) {
            try {
                LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mDeviceReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        mScanStatusListener = scanStatusListener;
        // The receiver gets the listener plus the shared handler and application context.
        mDeviceReceiver = new DeviceReceiver(mScanStatusListener, mQNHandler, mContext);
        IntentFilter intentFilter = new IntentFilter();
        // These four local actions are all the receiver hears. The scan side must send them
        // through LocalBroadcastManager, not as system broadcasts, or they are not delivered here.
        intentFilter.addAction("action_device_appear");
        intentFilter.addAction("action_start_scan");
        intentFilter.addAction("action_stop_scan");
        intentFilter.addAction("action_scan_fail");

        LocalBroadcastManager.getInstance(mContext).registerReceiver(mDeviceReceiver, intentFilter);
        QNLogUtils.log(TAG, "setBleDeviceDiscoveryListener--设置扫描监听QNBleDeviceDiscoveryListener成功");
    }

    @Override
    public void setBleConnectionChangeListener(QNBleConnectionChangeListener connectListener) {
        // The BLE-support test comes first, so on hardware without BLE even a valid listener is
        // dropped with only a log line.
        if (!BleUtils.isSupportBLE(mContext)) {
            QNLogUtils.error(TAG, "setBleConnectionChangeListener--手机设备不支持蓝牙BLE");
            return;
        }
        if (connectListener == null) {
            QNLogUtils.log(TAG, "setBleConnectionChangeListener--listener==null");
            return;
        }
        QNLogUtils.log(TAG, "setBleConnectionChangeListener--设置连接状态监听");
        // mBleEventReceiver exists only after initSdk reached registerBleReceiver. The current
        // device is passed too, so a listener attached after connecting still knows which device
        // the events concern.
        mBleEventReceiver.setmConnectListener(connectListener);
        mBleEventReceiver.setCurDevice(mCurDevice);
    }

    /**
     * 创建一个新的用户
     *
     * @param userId
     * @param height
     * @param gender
     * @param birthDay
     * @param callback
     * @return 创建的用户，参数不合法时为null
     */
    @Override
    public QNUser buildUser(@NonNull String userId, int height, @NonNull String gender, @NonNull Date birthDay, @NonNull QNResultCallback callback) {
        // Defaults are athlete type 0, SHAPE_NONE, GOAL_NONE and zero clothes weight. Every
        // overload funnels into the nine-argument version, where all validation lives.
        return buildUser(userId, height, gender, birthDay, 0, UserShape.SHAPE_NONE, UserGoal.GOAL_NONE, 0, callback);
    }

    /**
     * 创建一个新的用户
     *
     * @param userId
     * @param height
     * @param gender
     * @param birthDay
     * @param athleteType 0-普通人，1-运动员
     * @param callback
     * @return 创建的用户，参数不合法时为null
     */
    @Override
    public QNUser buildUser(@NonNull String userId, int height, @NonNull String gender, @NonNull Date birthDay, int athleteType, @NonNull QNResultCallback callback) {
        // Same as the basic overload but with the caller's athlete type; validity of that value is
        // checked in the full version.
        return buildUser(userId, height, gender, birthDay, athleteType, UserShape.SHAPE_NONE, UserGoal.GOAL_NONE, 0, callback);
    }

    /**
     * 创建一个新的用户
     *
     * @param userId
     * @param height
     * @param gender
     * @param birthDay
     * @param userShape
     * @param userGoal
     * @param callback
     * @return 创建的用户，参数不合法时为null
     */
    @Override
    public QNUser buildUser(@NonNull String userId, int height, @NonNull String gender, @NonNull Date birthDay, @NonNull UserShape userShape, @NonNull UserGoal userGoal, @NonNull QNResultCallback callback) {
        // Same as the basic overload but with the caller's shape and goal; whether the pair is
        // supported is decided by SelfMethodUtils.matchMethod in the full version.
        return buildUser(userId, height, gender, birthDay, 0, userShape, userGoal, 0, callback);
    }


    /**
     * 创建一个新的用户
     *
     * @param userId
     * @param height
     * @param gender
     * @param birthDay
     * @param athleteType 0-普通人，1-运动员
     * @param userShape
     * @param userGoal
     * @param callback
     * @return 创建的用户，参数不合法时为null
     */
    @Override
    public QNUser buildUser(@NonNull String userId, int height, @NonNull String gender, @NonNull Date birthDay, int athleteType, @NonNull UserShape userShape, @NonNull UserGoal userGoal, @NonNull QNResultCallback callback) {
        // All options except clothes weight, which defaults to 0.
        return buildUser(userId, height, gender, birthDay, athleteType, userShape, userGoal, 0, callback);
    }

    /**
     * 创建一个新的用户
     *
     * @param userId
     * @param height
     * @param gender
     * @param birthDay
     * @param athleteType   0-普通人，1-运动员
     * @param userShape
     * @param userGoal
     * @param clothesWeight
     * @param callback
     * @return 创建的用户，参数不合法时为null
     */
    @Override
    public QNUser buildUser(@NonNull String userId, int height, @NonNull String gender, @NonNull Date birthDay, int athleteType, @NonNull UserShape userShape, @NonNull UserGoal userGoal, double clothesWeight, @NonNull QNResultCallback callback) {
        // The initialisation check comes before any argument check. Before a successful init the
        // callback receives the stored init status (ERROR_NOT_INIT_SDK by default) whatever the
        // arguments are.
        if (callback == null) {
            QNLogUtils.logAndWrite(TAG, "buildUser--callback==null");
            return null;
        }
        if (!hasInitSuc) {
            callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return null;
        }
        if (userShape == null) {
            QNLogUtils.error(TAG, "buildUser--userShape==null");
            checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return null;
        }
        if (userGoal == null) {
            QNLogUtils.error(TAG, "buildUser--userGoal==null");
            checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return null;
        }

        if (userId == null) {
            QNLogUtils.error(TAG, "buildUser--userId==null");
            checkStatus = CheckStatus.ERROR_USER_ID_EMPTY;
            callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return null;
        }
        // Accepted range is 40 to 240 inclusive: 40 and 240 pass, 39 and 241 fail.
        if (height < 40 || height > 240) {
            checkStatus = CheckStatus.ERROR_USER_HEIGHT;
            callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            QNLogUtils.log(TAG, "buildUser--用户身高设置异常");
            return null;
        }

        // Gender must be exactly "male" or "female"; equals is case-sensitive, so "Male" is
        // rejected.
        if (gender == null || !(gender.equals("male") || gender.equals("female"))) {
            QNLogUtils.error(TAG, "buildUser--设置gender异常;gender:" + gender);
            checkStatus = CheckStatus.ERROR_USER_GENDER;
            callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return null;
        }
        // A negative age from calcAge is rejected as an invalid birthday before any clamping.
        int age = QNDateUtils.calcAge(birthDay);
        if (age < 0) {
            QNLogUtils.error(TAG, "buildUser--设置birthDay异常;birthDay:" + QNDateUtils.getDateStr(birthDay));
            checkStatus = CheckStatus.ERROR_USER_BIRTHDAY;
            callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return null;
        }
        // Ages under 3 are clamped, not rejected: a birthday one year ago is replaced by
        // getDateByAge(3), so the user is built as age 3. The local age keeps its original value,
        // so the over-80 test below still uses it and at most one clamp applies.
        if (age < 3) {
            QNLogUtils.error(TAG, "buildUser--age<3;birthDay:" + QNDateUtils.getDateStr(birthDay));
            // 小于3岁，设置为3岁
            birthDay = QNDateUtils.getDateByAge(3);
        }

        // Ages over 80 are clamped the same way; an age of 85 is built with the birthday returned
        // by getDateByAge(80).
        if (age > 80) {
            QNLogUtils.error(TAG, "buildUser--age>80;birthDay:" + QNDateUtils.getDateStr(birthDay));
            // 超过80岁，设置为80岁
            birthDay = QNDateUtils.getDateByAge(80);
        }
        // Only 0 and 1 are valid. The test runs after the birthday clamps, so a clamped birthday
        // does not save an invalid athlete type.
        if (athleteType != 0 && athleteType != 1) {
            checkStatus = CheckStatus.ERROR_USER_ATHLETE_TYPE;
            callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return null;
        }

        // matchMethod returns -1 for an unsupported shape/goal pair. The number itself is not
        // stored in the user; connectDevice and buildProtocolHandler compute it again from the
        // same shape and goal.
        int publicMethod = SelfMethodUtils.matchMethod(userShape, userGoal);
        if (publicMethod == -1) {
            QNLogUtils.error(TAG, "buildUser--算法匹配失败:userShape:" + userShape.getCode() + ";userGoal:" + userGoal.getCode());
            checkStatus = CheckStatus.ERROR_USER_SHAPE_GOAL_TYPE;
            callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return null;
        }

        // Zero is allowed; only negative clothes weight fails.
        if (clothesWeight < 0.0) {
            QNLogUtils.error(TAG, "buildUser--clothesWeight:" + clothesWeight);
            checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return null;
        }

        // On success the callback is not called and checkStatus keeps whatever value it had;
        // callers learn of success only from the non-null return.
        QNUser qnUser = new QNUser().buildUser(userId, height, gender, birthDay, athleteType, userShape, userGoal, clothesWeight);

        QNLogUtils.log(TAG, "构建用户:" + qnUser);
        return qnUser;
    }

    /**
     * 获取QNBleDevice蓝牙模块
     *
     * @param device             蓝牙扫描的蓝牙设备
     * @param rssi               蓝牙信号
     * @param scanRecord         蓝牙广播包中的广播数据
     * @param constructorhandler
     * @return QNBleDevice
     */
    @Override
    public QNBleDevice buildDevice(@NonNull BluetoothDevice device, int rssi, @NonNull byte[] scanRecord, @NonNull QNResultCallback constructorhandler) {
        // Without a callback the method returns null silently, since failures have nowhere to go.
        if (constructorhandler == null) {
            QNLogUtils.logAndWrite(TAG, "buildDevice--callback==null");
            return null;
        }

        if (!hasInitSuc) {
            constructorhandler.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return null;
        }
        // BluetoothDevice and scan bytes are required; the RSSI is taken as given.
        if (device == null || scanRecord == null) {
            QNLogUtils.logAndWrite(TAG, "buildDevice--参数为null");
            checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            constructorhandler.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return null;
        }
        // QNBleDevice.buildDevice returns null when it cannot make a model from the advertisement;
        // that is reported as ERROR_ILLEGAL_ARGUMENT rather than a device-type error.
        QNBleDevice bleModel = new QNBleDevice().buildDevice(device, rssi, scanRecord);
        if (bleModel == null) {
            QNLogUtils.logAndWrite(TAG, "buildDevice--广播数据异常");
            checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            constructorhandler.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return null;
        }
        // Like buildUser, success returns the model without invoking the callback.
        return bleModel;
    }

    /**
     * 创建QNBleBroadcastDevice，在发现广播设备时，通过结果做界面
     *
     * @param device
     * @param rssi
     * @param scanRecord
     * @param callback
     * @return
     */
    @Override
    public QNBleBroadcastDevice buildBroadcastDevice(@NonNull BluetoothDevice device, int rssi, @NonNull byte[] scanRecord, @NonNull QNResultCallback callback) {
        // Here the status is forced to ERROR_NOT_INIT_SDK instead of echoing the stored init
        // failure, so a caller sees the same code whatever made init fail.
        if (!hasInitSuc) {
            checkStatus = CheckStatus.ERROR_NOT_INIT_SDK;
            callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return null;
        }
        // Raw advertisement bytes are parsed into a ScanRecord and wrapped with the device and
        // RSSI, the form the scale utilities classify.
        ScanRecord scanRecordItem = ScanRecord.parseFromBytes(scanRecord);
        ScanResult scanResult = new ScanResult(device, scanRecordItem, rssi);
        int deviceType = ScaleBleUtils.checkScaleType(scanResult);
        // isQNScale and isMatchScale must both pass before the type is looked at; failing either
        // gives ERROR_ILLEGAL_ARGUMENT, not ERROR_DEVICE_TYPE.
        if (ScaleBleUtils.isQNScale(scanResult) && QNScaleUtils.isMatchScale(scanResult)) {
            switch (deviceType) {
                // Types 120 and 121 both produce a broadcast model. A recognised advertisement of
                // type 123 falls to default and gets ERROR_DEVICE_TYPE.
                case 120:
                case 121:
                    //广播秤
                    QNBleBroadcastDevice model = new QNBleBroadcastDevice();
                    // This model's buildData takes the context, unlike the kitchen model's.
                    model.buildData(mContext, scanResult);
                    checkStatus = CheckStatus.OK;
                    callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
                    return model;
                default:
                    QNLogUtils.logAndWrite(TAG, "buildBroadcastDevice--不是广播秤");
                    checkStatus = CheckStatus.ERROR_DEVICE_TYPE;
                    callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
                    return null;
            }
        }
        QNLogUtils.logAndWrite(TAG, "buildBroadcastDevice--参数异常");
        checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
        callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
        return null;
    }

    /**
     * 构造厨房秤模型，在展示界面时使用
     *
     * @param device
     * @param rssi
     * @param scanRecord
     * @param callback
     * @return
     */
    @Override
    public QNBleKitchenDevice buildKitchenDevice(@NonNull BluetoothDevice device, int rssi, @NonNull byte[] scanRecord, @NonNull QNResultCallback callback) {

        // Same gatekeeping as buildBroadcastDevice; only the accepted type differs.
        if (!hasInitSuc) {
            checkStatus = CheckStatus.ERROR_NOT_INIT_SDK;
            callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return null;
        }
        ScanRecord scanRecordItem = ScanRecord.parseFromBytes(scanRecord);
        ScanResult scanResult = new ScanResult(device, scanRecordItem, rssi);
        int deviceType = ScaleBleUtils.checkScaleType(scanResult);
        if (ScaleBleUtils.isQNScale(scanResult) && QNScaleUtils.isMatchScale(scanResult)) {
            switch (deviceType) {
                // Only type 123 builds a kitchen model, so types 120 and 121, which
                // buildBroadcastDevice accepts, fail here with ERROR_DEVICE_TYPE.
                case 123:
                    QNBleKitchenDevice model = new QNBleKitchenDevice();
                    model.buildData(scanResult);
                    checkStatus = CheckStatus.OK;
                    callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
                    return model;
                default:
                    QNLogUtils.logAndWrite(TAG, "buildKitchenDevice--不是厨房秤");
                    checkStatus = CheckStatus.ERROR_DEVICE_TYPE;
                    callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
                    return null;
            }
        }
        QNLogUtils.logAndWrite(TAG, "buildKitchenDevice--参数异常");
        checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
        callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
        return null;
    }

    /**
     * 获取协议处理器
     *
     * @param device   设备
     * @param user     用户
     * @param delegate 协议回调
     */
    @Override
    public QNBleProtocolHandler buildProtocolHandler(QNBleDevice device, QNUser user, QNBleProtocolDelegate delegate, @NonNull QNResultCallback bleInitCallback) {
        QNLogUtils.error(TAG, "buildProtocolHandler---------------");
        // Checks run in this order: init, device with a non-empty MAC, user, delegate, data
        // receiver, user mapping. The first failure sets checkStatus, reports it and returns null.
        if (!hasInitSuc) {
            checkStatus = CheckStatus.ERROR_NOT_INIT_SDK;
            bleInitCallback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return null;
        }
        if (device == null || device.getMac() == null || device.getMac().isEmpty()) {
            QNLogUtils.error(TAG, "buildProtocolHandler--device==null");
            checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            bleInitCallback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return null;
        }

        if (user == null) {
            QNLogUtils.error(TAG, "buildProtocolHandler--user==null");
            checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            bleInitCallback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return null;
        }

        if (delegate == null) {
            QNLogUtils.error(TAG, "buildProtocolHandler--delegate==null");
            checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            bleInitCallback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return null;
        }

        // A data listener must already be set through setDataListener, because that receiver is
        // given the current device and user below.
        if (mDataEventReceiver == null) {
            QNLogUtils.error(TAG, "buildProtocolHandler--mDataEventReceiver==null");
            checkStatus = CheckStatus.ERROR_MISS_DATA_LISTENER;
            bleInitCallback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return null;
        }

        // getBleUser returns null for a user whose gender cannot be used, reported as
        // ERROR_USER_GENDER.
        BleUser bleUser = user.getBleUser(user);
        if (bleUser == null) {
            QNLogUtils.error(TAG, "buildProtocolHandler--qnUser中的性别设置异常");
            checkStatus = CheckStatus.ERROR_USER_GENDER;
            bleInitCallback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return null;
        }

        // Device and user are stored before the algorithm check below. A later
        // ERROR_USER_SHAPE_GOAL_TYPE return therefore still leaves them as the current pair.
        mCurDevice = device;
        mCurUser = user;

        if (mDataEventReceiver != null) {
            mDataEventReceiver.setCurDevice(device);
            mDataEventReceiver.setCurUser(user);
        }

        // 更新外部config的设置
        QNConfig config = QNConfigManager.getInstance().getQNConfig();
        // With no stored config the unit falls back to 0 before Unit.getRealUnit converts it. The
        // result goes into the global ScaleConfigManager, so every later scale session reads this
        // unit.
        int realUnit = Unit.getRealUnit(config == null ? 0 : config.getUnit());

        BleScaleConfig bleScaleConfig = new BleScaleConfig();
        bleScaleConfig.setScaleUnit(realUnit);
        ScaleConfigManager.getInstance().setScaleConfig(bleScaleConfig);

        BleScale scale = new BleScale();
        int algorithm = SelfMethodUtils.matchMethod(user.getUserShape(), user.getUserGoal());
        if (algorithm == -1) {
            checkStatus = CheckStatus.ERROR_USER_SHAPE_GOAL_TYPE;
            bleInitCallback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            QNLogUtils.log(TAG, "buildProtocolHandler--匹配算法失败:" + checkStatus.getMsg());
            return null;
        }
        // Results 0 and 10 defer to the device's own method; any other non-negative result is used
        // as is. Example: matchMethod gives 10, so device.getMethod() becomes the algorithm.
        algorithm = (algorithm == 0 || algorithm == 10) ? device.getMethod() : algorithm;

        scale.setAlgorithm(algorithm);
        scale.setMac(device.getMac());

        // Only Wi-Fi support is looked at here: 130 if present, else 100. Type 120 and one-to-one
        // devices are not told apart the way connectDevice does.
        if (device.isSupportWifi()) {
            scale.setScaleCategory(130);
        } else {
            scale.setScaleCategory(100);
        }
        scale.setModelId(device.getModeId());
        // OK is reported before the handler object is created; the handler receives the scale
        // model, the mapped user, the delegate and the application context.
        checkStatus = CheckStatus.OK;
        bleInitCallback.onResult(checkStatus.getCode(), checkStatus.getMsg());
        return new QNBleProtocolHandler(scale, bleUser, delegate, mContext);
    }

    /**
     * 设置数据监听
     *
     * @param scaleDataListener 设置数据监听，在连接之前调用有效
     */
    @Override
    public void setDataListener(QNScaleDataListener scaleDataListener) {
        // On hardware without BLE any receiver already registered is left in place, including when
        // null is passed.
        if (!BleUtils.isSupportBLE(mContext)) {
            QNLogUtils.error(TAG, "setDataListener--手机设备不支持蓝牙BLE");
            return;
        }
        // Null removes the data receiver; connectDevice and buildProtocolHandler then fail with
        // ERROR_MISS_DATA_LISTENER until a listener is set again.
        if (scaleDataListener == null) {
            QNLogUtils.log(TAG, "setDataListener--listener==null");
            if (mDataEventReceiver != null) {
                LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mDataEventReceiver);
                mDataEventReceiver = null;
            }
            return;
        }
        QNLogUtils.log(TAG, "setDataListener--设置蓝牙数据监听");
        // The old receiver is unregistered before being replaced, so each measurement broadcast
        // reaches only one receiver.
        if (mDataEventReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mDataEventReceiver);
        }
        // The new receiver starts with the current device and user, which are null before any
        // connection. connectDevice and buildProtocolHandler update them later.
        mDataEventReceiver = new DataEventReceiver(mCurDevice, mCurUser, scaleDataListener);
        registerDataReceiver();
    }

    /**
     * 连接设备
     *
     * @param device
     * @param user
     */
    @Override
    public void connectDevice(@NonNull QNBleDevice device, @NonNull QNUser user, @NonNull QNResultCallback bleInitCallback) {
        //需要校验初始化是否成功
        if (bleInitCallback == null) {
            // Without a callback nothing can be reported, so the call logs and stops.
            QNLogUtils.logAndWrite(TAG, "connectDevice--callback==null");
            return;
        }

        if (!hasInitSuc) {
            bleInitCallback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            QNLogUtils.log(TAG, "connectDevice--" + checkStatus.getMsg());
            return;
        }
        if (device == null || device.getMac() == null || device.getMac().isEmpty()) {
            QNLogUtils.error(TAG, "connectDevice--device==null");
            checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            bleInitCallback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }

        if (user == null) {
            QNLogUtils.error(TAG, "connectDevice--qnUser==null");
            checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            bleInitCallback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }

        // The data receiver must exist because it is told the device and user below, before the
        // service starts sending data.
        if (mDataEventReceiver == null) {
            QNLogUtils.error(TAG, "connectDevice--mDataEventReceiver==null");
            checkStatus = CheckStatus.ERROR_MISS_DATA_LISTENER;
            bleInitCallback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }

        // 校验当前连接状态
        if (mBleEventReceiver != null) {
            // Per the log tags, status 2 means connecting and 1 connected; either blocks a new
            // connection. Any other status clears mCurDevice before the remaining checks run.
            int curStatus = mBleEventReceiver.getCurStatus();
            if (curStatus == 2) {
                QNLogUtils.error(TAG, "connectDevice--STATE_CONNECTING");
                checkStatus = CheckStatus.ERROR_CONNECT_WHEN_CONNECTING;
                bleInitCallback.onResult(checkStatus.getCode(), checkStatus.getMsg());
                return;
            }
            if (curStatus == 1) {
                QNLogUtils.error(TAG, "connectDevice--STATE_CONNECTED");
                checkStatus = CheckStatus.ERROR_CONNECT_WHEN_HAS_CONNECTED;
                bleInitCallback.onResult(checkStatus.getCode(), checkStatus.getMsg());
                return;
            }
            mCurDevice = null;
        }

        // 校验蓝牙等设备
        if (!checkBle(bleInitCallback)) {
            // checkBle has already reported its failure through the callback.
            return;
        }

        // Mapped before any state changes, so a gender failure leaves the current device and user
        // as they were.
        BleUser bleUser = user.getBleUser(user);
        if (bleUser == null) {
            QNLogUtils.error("QNUser", "connectDevice--qnUser中的性别设置异常");
            checkStatus = CheckStatus.ERROR_USER_GENDER;
            bleInitCallback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }

        mCurDevice = device;
        mCurUser = user;

        // Both receivers learn the device, so connection events and data broadcasts are tied to
        // it.
        if (mBleEventReceiver != null) {
            mBleEventReceiver.setCurDevice(device);
        }

        if (mDataEventReceiver != null) {
            mDataEventReceiver.setCurDevice(device);
            mDataEventReceiver.setCurUser(user);
        }

        // 更新外部config的设置
        QNConfig config = QNConfigManager.getInstance().getQNConfig();
        // Same unit handling as buildProtocolHandler: the global scale config is rewritten on
        // every connect.
        int realUnit = Unit.getRealUnit(config == null ? 0 : config.getUnit());

        BleScaleConfig bleScaleConfig = new BleScaleConfig();
        bleScaleConfig.setScaleUnit(realUnit);
        ScaleConfigManager.getInstance().setScaleConfig(bleScaleConfig);

        BleScale scale = new BleScale();
        int method = SelfMethodUtils.matchMethod(user.getUserShape(), user.getUserGoal());
        if (method == -1) {
            checkStatus = CheckStatus.ERROR_USER_SHAPE_GOAL_TYPE;
            bleInitCallback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            QNLogUtils.log(TAG, "connectDevice--匹配算法失败:" + checkStatus.getMsg());
            return;
        }
        // As in buildProtocolHandler, 0 and 10 take the device's own method.
        method = (method == 0 || method == 10) ? device.getMethod() : method;

        scale.setAlgorithm(method);
        scale.setMac(device.getMac());
        scale.setModelId(device.getModeId());
        QNLogUtils.log(TAG, "connectDevice--秤类型:" + device.getDeviceType());
        // Type 120 gets 121 when it supports unit change, otherwise 120. Other devices get 124 if
        // one-to-one, else 130 with Wi-Fi, else 100. Example: a one-to-one device that also
        // supports Wi-Fi gets 124, because the one-to-one test comes first.
        if (device.getDeviceType() == 120) {
            if (device.getSupportChangeUnit()) {
                scale.setScaleCategory(121);
            } else {
                scale.setScaleCategory(120);
            }
        } else {
            if (device.getOneToOne()) {
                scale.setScaleCategory(124);
            } else if (device.isSupportWifi()) {
                scale.setScaleCategory(130);
            } else {
                scale.setScaleCategory(100);
            }
        }

        // Type 120 and one-to-one devices go to the broadcast service, which also takes the GPS
        // flag; all others go to the BLE connection service. With enhanced broadcast on, the phone
        // starts its own advertisement before the service starts.
        if (device.getDeviceType() == 120 || device.getOneToOne()) {
            boolean isNotCheckGPS = false;
            QNConfig config1 = QNConfigManager.getInstance().getQNConfig();
            if (config1 != null) {
                isNotCheckGPS = config1.isNotCheckGPS();
                if (config1.isEnhanceBleBroadcast()) {
                    advertise(config1);
                }
            }
            ScaleBroadcastService.start(mContext, scale, bleUser, isNotCheckGPS);
            QNLogUtils.log(TAG, "connectDevice--开启蓝牙广播秤连接服务");
        } else {
            ScaleBleService.start(mContext, scale, bleUser);
            QNLogUtils.log(TAG, "connectDevice--开启蓝牙体脂秤连接服务");
        }

        // OK means the service was started, not that the scale is connected; progress arrives
        // through the receivers registered earlier.
        checkStatus = CheckStatus.OK;
        bleInitCallback.onResult(checkStatus.getCode(), checkStatus.getMsg());
        QNLogUtils.log(TAG, "connectDevice--蓝牙连接服务开启成功,开始连接");
    }

    @Override
    public void connectDeviceSetWiFi(QNBleDevice device, QNUser user, QNWiFiConfig config, QNResultCallback bleInitCallback) {
        // Only devices that report Wi-Fi support can take a Wi-Fi config; others get
        // ERROR_DEVICE_TYPE.
        if (device.isSupportWifi()) {
            // SSID and password each have to pass QNWiFiConfig's own validity checks.
            if (config.checkPWDVail() && config.checkSSIDVail()) {
                // The config is stored on the BLE event receiver before connecting and stays there
                // even if connectDevice then fails one of its checks.
                mBleEventReceiver.setmQnWiFiConfig(config);
                connectDevice(device, user, bleInitCallback);
            } else {
                CheckStatus status = CheckStatus.ERROR_WIFI_PARAMS;
                bleInitCallback.onResult(status.getCode(), status.getMsg());
                QNLogUtils.logAndWrite(TAG, "connectDeviceSetWiFi--参数错误：" + status.getMsg());
            }
        } else {
            CheckStatus status = CheckStatus.ERROR_DEVICE_TYPE;
            bleInitCallback.onResult(status.getCode(), status.getMsg());
            QNLogUtils.logAndWrite(TAG, "connectDeviceSetWiFi--设备异常，非双模秤：" + status.getMsg());
        }
    }

    /**
     * 断开连接
     *
     * @param mac 设置断开的设备
     */
    @Override
    public void disconnectDevice(@NonNull String mac, @NonNull QNResultCallback callback) {
        if (callback == null) {
            QNLogUtils.logAndWrite(TAG, "disconnectDevice--callback==null");
            return;
        }
        if (!hasInitSuc) {
            callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }

        // TextUtils.isEmpty covers both null and "".
        if (TextUtils.isEmpty(mac)) {
            checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            QNLogUtils.error(TAG, "设置断开的设备mac为Null");
            return;
        }
        // Both overloads end in disconnectDev, which compares the MAC with the current device.
        disconnectDev(mac, callback);
    }

    /**
     * 断开连接
     *
     * @param device 设置断开的设备
     */
    @Override
    public void disconnectDevice(@NonNull QNBleDevice device, @NonNull QNResultCallback callback) {
        if (callback == null) {
            QNLogUtils.logAndWrite(TAG, "disconnectDevice--callback==null");
            return;
        }
        if (!hasInitSuc) {
            callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }

        if (device == null) {
            checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            callback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            QNLogUtils.error(TAG, "disconnectDevice--设置断开的设备为Null");
            return;
        }
        // The device overload passes on only the MAC, so two QNBleDevice objects with the same MAC
        // count as the same device.
        disconnectDev(device.getMac(), callback);
    }

    /**
     * 停止蓝牙扫描
     */
    @Override
    public void stopBleDeviceDiscovery(QNResultCallback bleInitCallback) {
        // The phone's enhanced advertisement, started with the scan when the config enables it, is
        // stopped first.
        QNConfig config = QNConfigManager.getInstance().getQNConfig();
        if (config != null && config.isEnhanceBleBroadcast()) {
            stopAdvertise();
        }

        // stopScan is asked of the discovery receiver. Without one, no scan is stopped, but the
        // callback below is still answered.
        if (mDeviceReceiver != null) {
            mDeviceReceiver.stopScan();
            QNLogUtils.log(TAG, "stopBleDeviceDiscovery--停止蓝牙扫描");
        }

        // The callback is optional here. When given, it receives whatever checkStatus last held
        // rather than a fresh OK, so an earlier error code can show up.
        if (bleInitCallback == null) {
            QNLogUtils.log(TAG, "stopBleDeviceDiscovery--callback==null");
            return;
        }
        bleInitCallback.onResult(checkStatus.getCode(), checkStatus.getMsg());
    }

    /**
     * 开始蓝牙扫描
     */
    @Override
    public void startBleDeviceDiscovery(@NonNull QNResultCallback bleInitCallback) {
        if (bleInitCallback == null) {
            QNLogUtils.logAndWrite(TAG, "startBleDeviceDiscovery--callback为null");
            return;
        }
        if (!hasInitSuc) {
            bleInitCallback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }
        // Both are needed because clearing the listener nulls only the receiver; see
        // setBleDeviceDiscoveryListener.
        if (mScanStatusListener == null || mDeviceReceiver == null) {
            checkStatus = CheckStatus.ERROR_MISS_DISCOVERY_LISTENER;
            bleInitCallback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            QNLogUtils.error(TAG, "startBleDeviceDiscovery--但是没有设置扫描监听");
            return;
        }
        if (!checkBle(bleInitCallback)) {
            QNLogUtils.log(TAG, "startBleDeviceDiscovery--蓝牙检测未通过，未开启扫描");
            return;
        }

        // Scanning starts 200 ms later on the handler's thread. The OK is sent from inside the
        // Runnable, so the caller hears success only after that delay.
        mQNHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean isNotCheckGPS = false;
                QNConfig config = QNConfigManager.getInstance().getQNConfig();
                if (config != null) {
                    isNotCheckGPS = config.isNotCheckGPS();
                    if (config.isEnhanceBleBroadcast()) {
                        advertise(config);
                    }
                }

                // The overload with the GPS flag is used only when GPS checking is turned off;
                // otherwise the two-argument startScan is called.
                if (isNotCheckGPS) {
                    BleScanService.startScan(mContext, SCAN_ID, isNotCheckGPS);
                } else {
                    BleScanService.startScan(mContext, SCAN_ID);
                }
                QNLogUtils.log(TAG, "startBleDeviceDiscovery--开始蓝牙扫描");
                checkStatus = CheckStatus.OK;
                bleInitCallback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            }
        }, 200);
    }

    /**
     * 设置通知信息
     */
    @Override
    public void setNotificationInfo(@NonNull String contentTitle, @NonNull String contentText, @NonNull QNResultCallback bleInitCallback) {
        if (bleInitCallback == null) {
            QNLogUtils.logAndWrite(TAG, "setNotificationInfo--callback==null");
            return;
        }
        if (!hasInitSuc) {
            bleInitCallback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            QNLogUtils.log(TAG, "setNotificationInfo--" + checkStatus.getMsg());
            return;
        }
        // Stored only after init succeeded; before that the values passed are discarded.
        notifyTitle = contentTitle;
        notifyContent = contentText;
        // A local status is used, so setting notification text does not change the shared
        // checkStatus.
        CheckStatus status = CheckStatus.OK;
        bleInitCallback.onResult(status.getCode(), status.getMsg());
    }

    @Override
    public void setLogListener(QNLogListener listener) {
        // Each call installs a new wrapper that replaces the previous one. A null listener
        // installs a wrapper that discards every log line.
        QNExternalLogManager.getInstance().setQnExternalLogListener(new QNExternalLogListener() {
            @Override
            public void onExternalLog(String log) {
                if (listener != null) {
                    listener.onLog(log);
                }
            }

            @Override
            public int maxFileSave() {
                return 1;
            }
        });
    }

    /**
     * 转换当前重量，获取单位
     *
     * @param weight
     * @return
     */
    @Override
    public String convertWeightWithTargetUnit(double weight, int unit) {
        // The public unit goes through Unit.getRealUnit, the same conversion used for the scale
        // config, before the weight is formatted with it.
        int realUnit = Unit.getRealUnit(unit);
        return QNNumberUtils.getValueStrWithUnit(weight, realUnit);
    }

    /**
     * 获取配置信息
     */
    @Override
    public QNConfig getConfig() {
        // If no config is stored, a new default is returned without being saved into
        // QNConfigManager, so changes to that object do not reach the manager.
        QNConfig config = QNConfigManager.getInstance().getQNConfig();
        if (config == null) {
            config = new QNConfig();
        }
        return config;
    }

    /**
     * Runs once, from the singleton holder. It also installs a fresh QNConfig in QNConfigManager,
     * replacing any config set before the first getInstance.
     */
    private QNBleApi(Context context) {
        mContext = context.getApplicationContext();
        // A Handler built without a Looper argument binds to the calling thread's looper, so the
        // first getInstance must run on a thread that has one, such as the main thread.
        mQNHandler = new QNHandler(context.getApplicationContext());
        mQNSpUtils = QNSpUtils.initInstance(context.getApplicationContext());
        QNConfigManager.getInstance().setQNConfig(new QNConfig());
    }

    /*-----------内部一些方法-----------------------*/

    private void registerBleReceiver() {
        // Only one connection-state receiver is ever registered; later initSdk calls keep the
        // first.
        if (mBleEventReceiver != null) {
            return;
        }
        mBleEventReceiver = new BleEventReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Covers adapter state plus the connection, error, service-discovery, ready and timeout
        // events sent by the connection services.
        intentFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        intentFilter.addAction("com.dravanex.ble.BROADCAST_CONNECTION_STATE");
        intentFilter.addAction("com.dravanex.ble.BROADCAST_ERROR");
        intentFilter.addAction("com.dravanex.ble.BROADCAST_SERVICES_DISCOVERED");
        intentFilter.addAction("com.dravanex.ble.DEVICE_READY");
        intentFilter.addAction("com.dravanex.ble.BROADCAST_CONNECT_OUTTIME");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mBleEventReceiver, intentFilter);
    }

    private void registerDataReceiver() {
        // Connection state is subscribed here too, so the data receiver sees connection changes
        // next to the weight, real-time, stored and battery broadcasts. mDataEventReceiver must
        // already be created when this runs.
        IntentFilter dataIntentFilter = new IntentFilter();
        dataIntentFilter.addAction("com.dravanex.ble.BROADCAST_CONNECTION_STATE");
        dataIntentFilter.addAction("com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_WEIGHT");
        dataIntentFilter.addAction("com.dravanex.scale.constant.BROADCAST_GET_REAL_TIME_DATA");
        dataIntentFilter.addAction("com.dravanex.scale.constant.BROADCAST_GET_STORE_DATA");
        dataIntentFilter.addAction("com.dravanex.scale.constant.BROADCAST_GET_BATTERY_DATA");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mDataEventReceiver, dataIntentFilter);
    }

    private void finishCheck(QNResultCallback bleInitCallback) {
        // offlineCheck sets checkStatus from the stored app id and mAppId. Only an OK result turns
        // the SDK on and installs a default scan configuration.
        offlineCheck(mAppId);
        if (checkStatus.equals(CheckStatus.OK)) {
            ScanConfigManager.getInstance().setConfig(ScanConfig.builder().build());
            hasInitSuc = true;
            if (bleInitCallback != null) {
                bleInitCallback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            }
            QNLogUtils.log(TAG,  "包名校验成功");
        } else {
            // Any other status leaves the SDK off and reports that status.
            hasInitSuc = false;
            if (bleInitCallback != null) {
                bleInitCallback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            }
            QNLogUtils.log(TAG, "包名校验失败：" + checkStatus.getMsg());
        }
    }

    private void loadDataAndCheck(@NonNull String fileUrl, boolean isLocalData, QNResultCallback bleInitCallback) {
        // Both a missing file and an unreadable one report ERROR_FIRST_DATA_FILE_URI.
        if (!QNFileUtils.isFileExists(mContext, fileUrl)) {
            QNLogUtils.error(TAG, "initSdk--初始化文件地址错误,firstDataFilePath:" + fileUrl);
            checkStatus = CheckStatus.ERROR_FIRST_DATA_FILE_URI;
            bleInitCallback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }

        // The read is synchronous on the calling thread; initSdk reaches here from the background
        // task, and onlineCheck calls back in on that same thread.
        String result = QNFileUtils.readSyncFileData(mContext, fileUrl);
        QNLogUtils.log(TAG, "initSdk--初始化文件读取数据:" + result + "；isLocal：" + isLocalData);
        if (result == null) {
            QNLogUtils.error(TAG, "initSdk--初始化文件地址错误");
            checkStatus = CheckStatus.ERROR_FIRST_DATA_FILE_URI;
            bleInitCallback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }
        // An empty file fails with the same code as a missing one, so callers cannot tell the two
        // apart.
        if (result.isEmpty()) {
            QNLogUtils.error(TAG, "initSdk--初始化文件读取数据异常,数据为空");
            checkStatus = CheckStatus.ERROR_FIRST_DATA_FILE_URI;
            bleInitCallback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }
        decodeFileData(result, isLocalData, bleInitCallback);
    }

    /*解密配置文件数据并校验*/
    private void decodeFileData(String dataStr, boolean isLocalData, QNResultCallback bleInitCallback) {
        // The file content is decrypted and parsed as JSON into FileData; a null FileData is
        // reported as ERROR_INIT_FILE.
        String desStr = EncryptUtils.decrypt(dataStr);
        QNLogUtils.companyLog(TAG, "decodeFileData：" + desStr);
        FileData fileData = QNJsonUtils.getFileDataByJsonStr(desStr);
        if (fileData == null) {
            QNLogUtils.logAndWrite(TAG, "decodeFileData--解析出来的数据异常：" + desStr);
            checkStatus = CheckStatus.ERROR_INIT_FILE;
            bleInitCallback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }
        QNLogUtils.companyLog(TAG, "decodeFileData--fileData：" + fileData);
        /*如果是本地数据，需要根据时间校验本次sdk初始化是否有效*/
        if (isLocalData && (QNFileDataUtils.updateTimeStamp > fileData.getUpdateTimeStamp() || !QNFileDataUtils.appId.equals(fileData.getAppId()))) {
            // For cached data: if QNFileDataUtils holds a newer timestamp than this file, or a
            // different app id, the file is ignored and finishCheck decides from the data already
            // loaded. Example: stored stamp 200, file stamp 150, so the file is skipped.
            finishCheck(bleInitCallback);
            return;
        }
        /*校验AppId是否和当前一致*/
        if (!(mAppId.equalsIgnoreCase(fileData.getAppId()))) {
            // Case is ignored when comparing the file's app id with mAppId.
            checkStatus = CheckStatus.ERROR_INVALIDATE_APP_ID;
            bleInitCallback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }

        /*校验包名*/
        if (!TextUtils.isEmpty(fileData.getPackageNameArray()) && !(fileData.getPackageNameArray().contains(mContext.getPackageName()))) {
            // An empty package list allows any package. Otherwise the raw comma-separated string
            // must contain the current package name; the per-entry match happens later in
            // offlineCheck.
            checkStatus = CheckStatus.ERROR_PACKAGE_NAME;
            bleInitCallback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }

        QNFileDataUtils.initFileData(fileData);

        // Only a file with server type 0 that came from the caller triggers the online check.
        // Cached files never do, which stops onlineCheck and loadDataAndCheck from calling each
        // other without end.
        boolean isOnlineCheckFile = fileData.getServerType() == 0 && !isLocalData;

        // Cleared first so a second init does not keep package names from an earlier file. Entries
        // are kept exactly as split, without trimming.
        acceptPackageNameList.clear();
        if (!TextUtils.isEmpty(fileData.getPackageNameArray())) {
            String[] packageNames = fileData.getPackageNameArray().split(",");
            acceptPackageNameList.addAll(Arrays.asList(packageNames));
        }
        if (isOnlineCheckFile) {
            /*本地有缓存数据，判断时间相差，在期望时间内，使用本地数据，否则访问网络*/
            QNLogUtils.log("decodeFileData--联网检查配置文件合法性");
            onlineCheck(mAppId, bleInitCallback);
        } else {
            finishCheck(bleInitCallback);
            QNLogUtils.log("decodeFileData--离线检查配置文件合法性");
        }
    }

    /**
     * 跟服务器通讯
     */
    private void onlineCheck(String appId, QNResultCallback bleInitCallback) {
        // The last successful server check is stored per app id. Within 1,800,000 ms (30 minutes)
        // of it the cached file is used without a request. Example: a check 10 minutes ago uses
        // the cache; one 40 minutes ago makes a request.
        long lastTimeStamp = mQNSpUtils.getLong(appId, 0L);
        if (System.currentTimeMillis() - lastTimeStamp < 1800000L) {
            String sdkFilePath = QNFileUtils.getSdkFilePath(mContext);
            loadDataAndCheck(sdkFilePath, true, bleInitCallback);
            return;
        }
        try {
            // The request is synchronous and must stay off the main thread, as it is when reached
            // from the init task.
            String result = QNNetUtils.syncCheckAppId(appId);
            String callbackResult = EncryptUtils.decrypt(result);
            QNLogUtils.companyLog(TAG, "请求结果:", callbackResult);
            JSONObject jsonObject = new JSONObject(callbackResult);
            String code = jsonObject.getString("code");
            //无效的app id
            if (code.equalsIgnoreCase("50000")) {
                // This code fails init at once and does not fall back to the cached file.
                checkStatus = CheckStatus.ERROR_INVALIDATE_APP_ID;
                bleInitCallback.onResult(checkStatus.getCode(), checkStatus.getMsg());
                return;
            }
            // 过于频繁的请求
            if (code.equalsIgnoreCase("20001")) {
                // Thrown so the catch below falls back to a cached file when one exists.
                QNLogUtils.logAndWrite(TAG, "请求服务器数据时，服务器提示频繁");
                throw new Exception("请求服务器数据时，服务器提示频繁");
            }
            // The timestamp is saved before the file is written, so even a failed write holds off
            // new requests for 30 minutes.
            mQNSpUtils.putLong(appId, System.currentTimeMillis());
            // The encrypted response is saved as is; loadDataAndCheck decrypts it again when
            // reading it back with isLocalData true.
            boolean isSave = QNFileUtils.writerDataToFile(mContext, result);
            if (!isSave) {
                QNLogUtils.logAndWrite(TAG, "写文件到本地时出错");
                throw new Exception("写文件到本地时出错");
            }
            String sdkFilePath = QNFileUtils.getSdkFilePath(mContext);
            loadDataAndCheck(sdkFilePath, true, bleInitCallback);
        } catch (Exception e) {
            e.printStackTrace();
            QNLogUtils.logAndWrite(TAG, "请求异常" + e.getLocalizedMessage());
            // Any failure, whether network, JSON or thrown above, falls back here. With no cached
            // file, finishCheck decides using the data decodeFileData already loaded; otherwise
            // the cached file is checked.
            boolean isLocal = QNFileUtils.isSdkFileExist(mContext);
            if (!isLocal) {
                QNLogUtils.log(TAG, "在线模式，请求设备信息没有成功过；initSdk--" + e.toString());
                finishCheck(bleInitCallback);
                return;
            }
            String sdkFilePath = QNFileUtils.getSdkFilePath(mContext);
            loadDataAndCheck(sdkFilePath, true, bleInitCallback);
        }
    }

    /**
     * 断开连接
     *
     * @param devMac      设置断开的设备
     * @param bleInitBack 断开结果
     */
    private void disconnectDev(String devMac, QNResultCallback bleInitBack) {
        // Having no current device counts as success, so disconnecting twice is harmless.
        if (mCurDevice == null) {
            QNLogUtils.error(TAG, "disconnectDevice--还没有设置连接设备就调用断开连接");
            checkStatus = CheckStatus.OK;
            bleInitBack.onResult(checkStatus.getCode(), checkStatus.getMsg());
            return;
        }
        // Only the current device's MAC is accepted, compared exactly, so a MAC that differs only
        // in letter case fails.
        if (!devMac.equals(mCurDevice.getMac())) {
            checkStatus = CheckStatus.ERROR_ILLEGAL_ARGUMENT;
            bleInitBack.onResult(checkStatus.getCode(), checkStatus.getMsg());
            QNLogUtils.error(TAG, "disconnectDevice--设置断开的设备不是当前连接的设备");
            return;
        }
        // 断开当前连接的服务
        ScaleBleService.stop(mContext);
        //断开扫描的广播
        ScaleBroadcastService.stop(mContext);
        // Both services were asked to stop above, whichever one connectDevice started. mCurDevice
        // is cleared and OK reported only after a further 200 ms on the handler.
        mQNHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCurDevice = null;
                checkStatus = CheckStatus.OK;
                bleInitBack.onResult(checkStatus.getCode(), checkStatus.getMsg());
            }
        }, 200);
    }

    /**
     * 校验当前包名是否是传入该sdk的
     */
    private void offlineCheck(String appId) {
        // The flag drops first, so the SDK is off while the check runs; finishCheck sets it again
        // only on OK.
        hasInitSuc = false;
        String curAppId = QNFileDataUtils.appId;
        /*校验AppId是否和当前一致*/
        if (appId != null && appId.equals(curAppId)) {
            // An empty accept list allows any package name.
            if (acceptPackageNameList.isEmpty()) {
                checkStatus = CheckStatus.OK;
                return;
            }
            String curPackageName = mContext.getPackageName();
            // Each entry must equal the current package name exactly; substring matches do not
            // count here.
            for (String packageName : acceptPackageNameList) {
                if (packageName.equals(curPackageName)) {
                    checkStatus = CheckStatus.OK;
                    return;
                }
            }
            checkStatus = CheckStatus.ERROR_PACKAGE_NAME;
            return;
        }
        // A null appId, or one that differs from the stored id, fails as an invalid app id.
        checkStatus = CheckStatus.ERROR_INVALIDATE_APP_ID;
    }

    private boolean checkBle(@NonNull QNResultCallback bleInitCallback) {
        /*蓝牙开启状态下BLE校验*/
        if (!BleUtils.isSupportBLE(mContext)) {
            // Order is BLE support, adapter on, then location checks; the first failure reports
            // through the callback and returns false.
            checkStatus = CheckStatus.ERROR_BLUETOOTH_UNSUPPORTED;
            bleInitCallback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            QNLogUtils.error(TAG, "checkBle--不支持蓝牙BLE");
            return false;
        }

        if (!BleUtils.isEnable(mContext)) {
            checkStatus = CheckStatus.ERROR_BLUETOOTH_CLOSED;
            bleInitCallback.onResult(checkStatus.getCode(), checkStatus.getMsg());
            QNLogUtils.error(TAG, "checkBle--没有开启蓝牙");
            return false;
        }

        QNConfig config = QNConfigManager.getInstance().getQNConfig();
        // Location checks are skipped only when a config exists and disables them; with no config
        // they run.
        boolean isNeedCheckGPS = config != null ? !config.isNotCheckGPS() : true;
        if (isNeedCheckGPS) {
            // Missing location permission fails the check.
            if (!BleUtils.hasLocationPermission(mContext)) {
                checkStatus = CheckStatus.ERROR_LOCATION_PERMISSION;
                bleInitCallback.onResult(checkStatus.getCode(), checkStatus.getMsg());
                QNLogUtils.error(TAG, "checkBle--没有定位权限");
                return false;
            }

            // Location switched off only logs a warning; the check still returns true.
            if (!BleUtils.isLocationOpen(mContext)) {
                QNLogUtils.error(TAG, "checkBle--没有开启定位功能，可能导致扫描不到设备");
            }
        }
        return true;
    }

    private void stopAdvertise() {
        // The advertising APIs exist from API 21 (LOLLIPOP); on older versions nothing happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The status callback given to getInstance has empty bodies, so the stop outcome is
            // not acted on.
            QNAdvertiseManager.getInstance(new AdvertiseStatusCallback() {
                @Override
                public void onStartSuccess() {

                }

                @Override
                public void onStartFailure() {

                }
            }).stop(mContext);
        }
    }

    private void advertise(QNConfig config) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The unit is converted with UnitTransform.bleToBroadcast before being advertised; the
            // other two arguments are fixed literals.
            int unit = config.getUnit();
            QNAdvertiseManager.getInstance(new AdvertiseStatusCallback() {
                @Override
                public void onStartSuccess() {

                }

                @Override
                public void onStartFailure() {

                }
            }).advertise(mContext, "00:00:00:00:00:00", "0000", UnitTransform.bleToBroadcast(unit));
        }
    }

    /*-----------静态内部类------------------*/
    @SuppressLint("StaticFieldLeak")
    private static class QNBleApiSingletonHolder {
        /**
         * Holds the instance, which keeps only the application context.
         */
        private static QNBleApi instance;

        /**
         * Called on every getInstance and constructs the instance only on the first call.
         */
        private static void init(Context context) {
            if (instance == null) {
                instance = new QNBleApi(context);
            }
        }
    }

    private static class QNHandler extends Handler {

        /**
         * The context is held through a WeakReference; handleMessage reads it but has no messages
         * to handle, so the handler serves only for posting Runnables.
         */
        private final WeakReference<Context> contextWeakReference;

        public QNHandler(Context context) {
            contextWeakReference = new WeakReference<Context>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            Context context = contextWeakReference.get();
            if (context != null) {
                // 暂无需处理的消息
            }
        }
    }

    /**
     * Type arguments: String path in, Integer progress, Void result, and the outer QNBleApi passed
     * into each callback.
     */
    private static class QNAsyncTask extends WeakAsyncTask<String, Integer, Void, QNBleApi> {

        public QNAsyncTask(QNBleApi qnBleApi) {
            super(qnBleApi);
        }

        @Override
        protected void onPreExecute(QNBleApi qnBleApi) {

        }

        @Override
        protected Void doInBackground(QNBleApi qnBleApi, String... strings) {
            // Only the first argument is used. An empty path or a missing callback is only logged,
            // and no callback hears about it.
            String filePath = strings[0];
            if (!TextUtils.isEmpty(filePath) && qnBleApi.mInitBack != null) {
                // isLocalData is false so the caller's file counts as fresh and can trigger the
                // online check.
                qnBleApi.loadDataAndCheck(strings[0], false, qnBleApi.mInitBack);
                return null;
            }
            QNLogUtils.logAndWrite("QNAsyncTask", "doInBackground中数据异常:" + filePath);
            return null;
        }

        @Override
        protected void onPostExecute(QNBleApi qnBleApi, Void unused) {
            // Runs after doInBackground, whose synchronous check chain has already reported, so
            // clearing the callback loses no result.
            qnBleApi.mInitBack = null;
        }

    }
}
