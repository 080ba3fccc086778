package com.yolanda.health.qnblesdk.bean;

import java.util.List;

/**
 * The SDK's configuration file, decrypted and parsed by QNJsonUtils: the app id and accepted
 * package names it was issued for, the default device settings and the known scale models.
 */
public class FileData {
    private String appId;
    private int serverType;
    private String packageNameArray;
    private int connectOther;
    private String defaultModel;
    private int defaultMethod;
    private long defaultIndexFlag;
    private int defaultAddedFlag;
    private long updateTimeStamp;
    private List<ModelsBean> models;

    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public int getServerType() { return serverType; }
    public void setServerType(int serverType) { this.serverType = serverType; }
    public String getPackageNameArray() { return packageNameArray; }
    public void setPackageNameArray(String packageNameArray) { this.packageNameArray = packageNameArray; }
    public int getConnectOther() { return connectOther; }
    public void setConnectOther(int connectOther) { this.connectOther = connectOther; }
    public String getDefaultModel() { return defaultModel; }
    public void setDefaultModel(String defaultModel) { this.defaultModel = defaultModel; }
    public int getDefaultMethod() { return defaultMethod; }
    public void setDefaultMethod(int defaultMethod) { this.defaultMethod = defaultMethod; }
    public long getDefaultIndexFlag() { return defaultIndexFlag; }
    public void setDefaultIndexFlag(long defaultIndexFlag) { this.defaultIndexFlag = defaultIndexFlag; }
    public int getDefaultAddedFlag() { return defaultAddedFlag; }
    public void setDefaultAddedFlag(int defaultAddedFlag) { this.defaultAddedFlag = defaultAddedFlag; }
    public long getUpdateTimeStamp() { return updateTimeStamp; }
    public void setUpdateTimeStamp(long updateTimeStamp) { this.updateTimeStamp = updateTimeStamp; }
    public List<ModelsBean> getModels() { return models; }
    public void setModels(List<ModelsBean> models) { this.models = models; }

    @Override
    public String toString() {
        return "FileData{appId=" + appId + ", serverType=" + serverType + ", packageNameArray=" + packageNameArray
                + ", defaultModel=" + defaultModel + ", models=" + (models == null ? 0 : models.size()) + "}";
    }

    /** One scale model: its name, algorithm (method), internal model code and index flags. */
    public static class ModelsBean {
        private String model;
        private int method;
        private String internalModel;
        private long bodyIndexFlag;
        private int addedIndexFlag;

        public String getModel() { return model; }
        public void setModel(String model) { this.model = model; }
        public int getMethod() { return method; }
        public void setMethod(int method) { this.method = method; }
        public String getInternalModel() { return internalModel; }
        public void setInternalModel(String internalModel) { this.internalModel = internalModel; }
        public long getBodyIndexFlag() { return bodyIndexFlag; }
        public void setBodyIndexFlag(long bodyIndexFlag) { this.bodyIndexFlag = bodyIndexFlag; }
        public int getAddedIndexFlag() { return addedIndexFlag; }
        public void setAddedIndexFlag(int addedIndexFlag) { this.addedIndexFlag = addedIndexFlag; }

        /** Whether the model shows the item of this type: bit (type - 1) of the body index flag. */
        public boolean isNeedShow(int type) {
            return ((bodyIndexFlag >> (type - 1)) & 1L) == 1L;
        }

        /** Whether the model shows the added items (types 21 and up): bit 0 of the added index flag. */
        public boolean isAddedShow() {
            return (addedIndexFlag & 1) == 1;
        }
    }
}
