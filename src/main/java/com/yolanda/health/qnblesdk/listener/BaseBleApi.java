package com.yolanda.health.qnblesdk.listener;

import android.bluetooth.BluetoothDevice;

import androidx.annotation.NonNull;

import com.yolanda.health.qnblesdk.constant.UserGoal;
import com.yolanda.health.qnblesdk.constant.UserShape;
import com.yolanda.health.qnblesdk.out.QNBleBroadcastDevice;
import com.yolanda.health.qnblesdk.out.QNBleDevice;
import com.yolanda.health.qnblesdk.out.QNBleKitchenDevice;
import com.yolanda.health.qnblesdk.out.QNBleProtocolHandler;
import com.yolanda.health.qnblesdk.out.QNConfig;
import com.yolanda.health.qnblesdk.out.QNUser;
import com.yolanda.health.qnblesdk.out.QNWiFiConfig;

import java.net.URI;
import java.util.Date;

/**
 * SDK entry points. Most calls report their status through a QNResultCallback. The build*Device
 * methods take the raw advertisement bytes together with the rssi. disconnectDevice can be called
 * either with a MAC string or with a device object.
 */
public interface BaseBleApi {

    /**
     * 获取本地配置
     *
     * @return
     */
    QNConfig getConfig();

    /**
     * 根据扫描结果构建秤
     *
     * @param device
     * @param rssi
     * @param scanRecord
     * @return
     */
    QNBleDevice buildDevice(BluetoothDevice device, int rssi, byte[] scanRecord, QNResultCallback callback);

    /**
     * 构建广播秤
     *
     * @param device
     * @param rssi
     * @param scanRecord
     * @param callback
     * @return
     */
    QNBleBroadcastDevice buildBroadcastDevice(@NonNull BluetoothDevice device, int rssi, @NonNull byte[] scanRecord, @NonNull QNResultCallback callback);

    /**
     * 构建厨房秤
     *
     * @param device
     * @param rssi
     * @param scanRecord
     * @param qnResultCallback
     * @return
     */
    QNBleKitchenDevice buildKitchenDevice(@NonNull BluetoothDevice device, int rssi, @NonNull byte[] scanRecord, @NonNull QNResultCallback qnResultCallback);

    /**
     * 创建用户
     *
     * @param memberId
     * @param gender
     * @param person_height
     * @return
     */
    QNUser buildUser(String memberId, int gender, String memberName, Date birthday, int person_height, QNResultCallback callback);

    /**
     * Overload that takes no person_height, shape or goal.
     */
    QNUser buildUser(String memberId, int gender, String memberName, Date birthday, QNResultCallback callback);

    /**
     * Overload that takes shape and goal but no height. Both shape and goal are marked non-null.
     */
    QNUser buildUser(String memberId, int gender, String memberName, Date birthday, @NonNull UserShape userShape, @NonNull UserGoal userGoal, QNResultCallback callback);

    /**
     * The only overload that also takes a weight. Here memberId, memberName and birthday are
     * marked non-null as well.
     */
    QNUser buildUser(@NonNull String memberId, int gender, @NonNull String memberName, @NonNull Date birthday, int person_height,
                     @NonNull UserShape userShape, @NonNull UserGoal userGoal, double weight, @NonNull QNResultCallback callback);

    /**
     * Same as the overload above, but without weight.
     */
    QNUser buildUser(@NonNull String memberId, int gender, @NonNull String memberName, @NonNull Date birthday, int person_height,
                     @NonNull UserShape userShape, @NonNull UserGoal userGoal, @NonNull QNResultCallback callback);

    /**
     * 设置本地SDK信息
     *
     * @param appId
     * @param userId
     * @param callback
     */
    void initSdk(String appId, String userId, QNResultCallback callback);

    /**
     * 设置本地SDK信息
     *
     * @param appId
     * @param userUri
     * @param callback
     */
    void initSdk(String appId, URI userUri, QNResultCallback callback);


    /**
     * 设置Notification消息
     *
     * @param name
     * @param content
     * @param callback
     */
    void setNotificationInfo(@NonNull String name, @NonNull String content, @NonNull QNResultCallback callback);

    /**
     * body fat 的BLE连接，协议处理相关代理
     *
     * @param bleDevice
     * @param qnUser
     * @param delegate
     * @return
     */
    QNBleProtocolHandler buildProtocolHandler(QNBleDevice bleDevice, QNUser qnUser, QNBleProtocolDelegate delegate, @NonNull QNResultCallback callback);

    /**
     * 连接到wifi配置页面的秤
     *
     * @param bleDevice
     * @param qnUser
     * @param wifiConfig
     * @param callback
     */
    void connectDeviceSetWiFi(QNBleDevice bleDevice, QNUser qnUser, QNWiFiConfig wifiConfig, QNResultCallback callback);

    /**
     * 根据MAC地址登出秤
     *
     * @param mac
     * @param callback
     */
    void disconnectDevice(String mac, QNResultCallback callback);

    /**
     * 连接秤，获取测量数据
     *
     * @param bleDevice
     * @param qnUser
     * @param callback
     */
    void connectDevice(QNBleDevice bleDevice, QNUser qnUser, QNResultCallback callback);

    /**
     * 单位转换
     *
     * @param bleWeight      原始体重
     * @param targetUnitCode 要转换的单位的连接单位code
     * @return 格式化的带单位的字符串
     */
    String convertWeightWithTargetUnit(double bleWeight, int targetUnitCode);

    /**
     * 注册WiFi配网绑定WiFi秤
     *
     * @param bleDevice
     * @param callback
     */
    void registerWiFiBleDevice(@NonNull QNBleDevice bleDevice, @NonNull QNResultCallback callback);

    /**
     * 开始扫描秤
     *
     * @param callback
     */
    void startBleDeviceDiscovery(QNResultCallback callback);

    /**
     * 设置秤数据监听
     *
     * @param listener
     */
    void setDataListener(QNScaleDataListener listener);

    /**
     * 设置秤连接变化监听
     *
     * @param BleConnectionChangeListener
     */
    void setBleConnectionChangeListener(QNBleConnectionChangeListener BleConnectionChangeListener);

    /**
     * 设置秤连接扫描监听
     *
     * @param BleDeviceDiscoveryListener
     */
    void setBleDeviceDiscoveryListener(QNBleDeviceDiscoveryListener BleDeviceDiscoveryListener);

    /**
     * Sets the listener that receives the SDK's log messages.
     */
    void setLogListener(QNLogListener listener);

    /**
     * 停止搜索
     *
     * @param callback
     */
    void stopBleDeviceDiscovery(QNResultCallback callback);

    /**
     * 断开连接
     *
     * @param bleDevice
     * @param callback
     */
    void disconnectDevice(QNBleDevice bleDevice, QNResultCallback callback);


}
