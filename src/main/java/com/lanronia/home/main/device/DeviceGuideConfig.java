/*
 * Stores flags recording whether the device drag guide, the scenes hint and the new scenes hint
 * have been shown. read() asks StorageInfra on every call and creates and writes a default
 * instance when none is found.
 */
package com.lanronia.home.main.device;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

public class DeviceGuideConfig extends AbsConfig {

    private boolean isShown;
    private boolean isShowScenes;
    private boolean isNewScenesHint;

    public static DeviceGuideConfig read() {
        DeviceGuideConfig config = StorageInfra.get(DeviceGuideConfig.class);
        if (config == null) {
            config = new DeviceGuideConfig();
            config.writeDef();
        }
        return config;
    }

    @Override
    protected void initDefaultAttrs() {
        isShown = false;
        isShowScenes = false;
    }

    void writeDeviceConfig() {
        isShown = true;
        writeDef();
    }

    boolean getDeviceConfig() {
        return isShown;
    }

    public boolean hadShowScenesHint(){
        return  isShowScenes;
    }

    public boolean hadShowNewScenesHint() {
        return isNewScenesHint;
    }

    /**
     * Setting this hint also sets the new scenes flag, so afterwards hadShowNewScenesHint() is
     * true as well.
     */
    public void recordHadShowScenesHint() {
        isShowScenes = true;
        isNewScenesHint = true;
        writeDef();
    }

    public void recordHadShowNewScenesHint() {
        isNewScenesHint = true;
        writeDef();
    }
}
