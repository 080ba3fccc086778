/*
 * Persisted pair of flags for the notification-permission prompt: whether it has been shown and
 * whether it was dismissed with close. read returns the stored copy, or creates one and writes its
 * defaults; each mutator changes its flags and persists at once through writeDef, and appStart
 * clears both so the prompt can be offered again on each launch.
 */
package com.lanronia.home.config;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

/**
 * 记录通知权限的弹窗状态
 */
public class NotifyUnableConfig extends AbsConfig {
    //是否弹出过
    private boolean hadShow;
    //是否点击关闭而取消
    private boolean clickClose;

    @Override
    protected void initDefaultAttrs() {
        this.hadShow = false;
        this.clickClose = false;
    }

    public static NotifyUnableConfig read() {
        NotifyUnableConfig notifyUnableConfig = StorageInfra.get(NotifyUnableConfig.class);
        if (null == notifyUnableConfig) {
            notifyUnableConfig = new NotifyUnableConfig();
            notifyUnableConfig.writeDef();
        }
        return notifyUnableConfig;
    }

    public void record() {
        this.hadShow = true;
        writeDef();
    }

    public void clickClose() {
        this.clickClose = true;
        writeDef();
    }

    /**
     * APP启动时，重置弹窗状态
     */
    public void appStart() {
        this.hadShow = false;
        this.clickClose = false;
        writeDef();
    }

    public boolean isHadShow() {
        return hadShow;
    }

    public boolean isClickClose() {
        return clickClose;
    }
}
