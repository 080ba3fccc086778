/*
 * DIY sub-mode state sent as a mode command, carrying a DIY code, the DIY groups and a value key.
 * Only the code and value key are persisted, through DiyLocal, so on a freshly restored instance
 * the groups stay null until setDiyGroups supplies them.
 */
package com.lanronia.h608689.adjust.mode;

import com.lanronia.base2home.iot.AbsCmd;
import com.lanronia.base2light.ac.diy.v3.DiyGroup;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.solritor.base2app.KeepNoProguard;
import com.solritor.base2app.infra.StorageInfra;

import java.util.List;

@KeepNoProguard
public class SubModeNewDiy extends AbsCmd implements ISubMode {

    /**
     * Holds the DIY sub-mode type as an int field of the command object.
     */
    private int mode = SubModeType.sub_mode_new_diy;

    public int getDiyCode() {
        return code;
    }

    private int code;

    private List<DiyGroup> diyGroups;
    private String diyValueKey;

    public String getDiyValueKey() {
        return diyValueKey;
    }

    public List<DiyGroup> getDiyGroups() {
        return diyGroups;
    }

    @Override
    public String getCmd() {
        return "mode";
    }

    @Override
    public byte subModeCommandType() {
        return SubModeType.sub_mode_new_diy;
    }

    @Override
    public void loadLocal() {
        DiyLocal diyLocal = StorageInfra.get(DiyLocal.class);
        // Without a stored DiyLocal, code stays 0 and the key stays null.
        if (diyLocal != null) {
            code = diyLocal.diyCode;
            diyValueKey = diyLocal.diyValueKey;
        }
    }

    @Override
    public void saveLocal() {
        // A new DiyLocal copy is stored, so diyGroups is not saved.
        StorageInfra.put(new DiyLocal(code, diyValueKey));
    }


    public void setDiyGroups(List<DiyGroup> diyGroups) {
        this.diyGroups = diyGroups;
    }

    public void setDiyValueKey(String diyValueKey) {
        this.diyValueKey = diyValueKey;
    }

    @Override
    public String getAnalyticModeName() {
        return "DIY";
    }

    @Override
    public byte[] getWriteBytes() {
        return new byte[0];
    }

    @Override
    public void parse(byte[] bytes) {

    }
}
