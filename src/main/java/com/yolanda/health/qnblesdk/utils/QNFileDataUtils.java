/*
 * Keeps process-wide device configuration in static fields. initFileData copies a parsed FileData
 * into them and replaces the model list, and the lookups search that list by internal model code,
 * falling back to a bean built from the default fields. Until initFileData runs, the field
 * initializers provide the defaults; after it runs, every field holds what the FileData carried.
 */
package com.yolanda.health.qnblesdk.utils;

import com.dravanex.qnble.utils.QNLogUtils;
import com.yolanda.health.qnblesdk.bean.FileData;

import java.util.ArrayList;
import java.util.List;

public class QNFileDataUtils {
    public static String appId;
    public static int serverType;
    public static String packageNameArray;
    public static int connectOther;
    public static String defaultModel = "Scale"; //默认设备的模糊识别码
    public static String DEFAULT_SCALE_NAME = "Scale";
    public static int defaultMethod = 4; //默认设备的功能号
    public static long defaultIndexFlag = 7L; //默认设备的测量数据展示位标志位
    public static long updateTimeStamp;
    /**
     * The reference is final, but the contents are cleared and refilled on each initFileData. List
     * order decides which entry wins when internal models repeat.
     */
    public static final List<FileData.ModelsBean> dataList = new ArrayList<>();
    public static int defaultAddedFlag;  //默认设备的其他设置标志位

    /**
     * Built fresh on each call from the current default fields, so it reflects the latest
     * initFileData.
     */
    public static FileData.ModelsBean buildDefaultDeviceData() {
        FileData.ModelsBean modelsBean = new FileData.ModelsBean();
        modelsBean.setModel(defaultModel);
        modelsBean.setBodyIndexFlag(defaultIndexFlag);
        modelsBean.setInternalModel("0000");
        modelsBean.setMethod(defaultMethod);
        modelsBean.setAddedIndexFlag(defaultAddedFlag);
        return modelsBean;
    }

    /**
     * Returns the first entry whose internal model equals the argument. That entry is the stored
     * instance itself, so changes made to it persist for later lookups. A miss returns the default
     * bean. An entry with a null internal model throws NullPointerException here.
     */
    public static FileData.ModelsBean getTargetDeviceData(String internalModel) {
        for (FileData.ModelsBean deviceData : dataList) {
            if (deviceData.getInternalModel().equals(internalModel)) {
                QNLogUtils.log("QNFileDataUtils", "getTargetDeviceData--ddName:" + deviceData.getModel() + "dd:" + deviceData.getMethod() + "internalModel:" + deviceData.getInternalModel() + "bodyFlag:" + deviceData.getBodyIndexFlag());
                return deviceData;
            }
        }
        return buildDefaultDeviceData();
    }

    /**
     * @params data
     * 用配置数据初始化默认设备参数和设备列表
     */
    public static void initFileData(FileData data) {
        // 初始化”默认配置“
        appId = data.getAppId();
        serverType = data.getServerType();
        packageNameArray = data.getPackageNameArray();
        connectOther = data.getConnectOther();
        defaultModel = data.getDefaultModel();
        defaultMethod = data.getDefaultMethod();
        defaultIndexFlag = data.getDefaultIndexFlag();
        defaultAddedFlag = data.getDefaultAddedFlag();
        updateTimeStamp = data.getUpdateTimeStamp();
        // 清空dataList
        dataList.clear();
        // The list was already cleared, so null or empty models leave it empty, and every later
        // lookup falls back to the default bean.
        if (null == data.getModels() || data.getModels().isEmpty()) {
            return;
        }
        // 添加元素
        dataList.addAll(data.getModels());

    }

    /**
     * Uses the same matching as getTargetDeviceData, but reports a miss as false instead of
     * falling back.
     */
    public static boolean isContainModel(String internalModel) {
        for (FileData.ModelsBean deviceData : dataList) {
            if (deviceData.getInternalModel().equals(internalModel)) {
                QNLogUtils.log("QNFileDataUtils", "getTargetDeviceData--ddName:" + deviceData.getModel() + "dd:" + deviceData.getMethod() + "internalModel:" + deviceData.getInternalModel() + "bodyFlag:" + deviceData.getBodyIndexFlag());
                return true;
            }
        }
        return false;
    }
}
