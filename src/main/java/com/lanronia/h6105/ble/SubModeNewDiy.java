/*
 * New-DIY sub-mode: a DIY code sent as two bytes after the type byte and read back from the first
 * two reply bytes. The code and value key persist through a DiyLocal record rather than this
 * object. The groups are kept only in memory.
 */
package com.lanronia.h6105.ble;

import com.lanronia.base2light.ac.diy.v3.DiyGroup;
import com.lanronia.base2light.ble.BleUtil;
import com.lanronia.base2light.ble.controller.ISubMode;
import com.lanronia.h6105.adjust.DiyLocal;
import com.solritor.base2app.infra.StorageInfra;

import java.util.List;

public class SubModeNewDiy implements ISubMode {
    /**
     * Set by the int constructor, loadLocal or parse; 0 with the no-arg constructor.
     */
    private int diyCode;
    private List<DiyGroup> groups;
    private String diyValueKey;

    public int getDiyCode() {
        return diyCode;
    }

    public List<DiyGroup> getGroups() {
        return groups;
    }

    public String getDiyValueKey() {
        return diyValueKey;
    }

    public void setGroups(List<DiyGroup> groups) {
        this.groups = groups;
    }

    public void setDiyValueKey(String diyValueKey) {
        this.diyValueKey = diyValueKey;
    }

    public SubModeNewDiy() {

    }

    public SubModeNewDiy(int diyCode) {
        this.diyCode = diyCode;
    }

    @Override
    public String getAnalyticModeName() {
        return "DIY";
    }

    @Override
    public byte[] getWriteBytes() {
        // Only the first two entries of intToBytes' result go into the payload.
        byte[] hex = BleUtil.intToBytes(diyCode,false);
        byte[] effect = new byte[3];
        effect[0] = subModeCommandType();
        effect[1] = hex[0];
        effect[2] = hex[1];
        return effect;
    }

    @Override
    public void loadLocal() {
        DiyLocal local = StorageInfra.get(DiyLocal.class);
        if (local != null) {
            diyCode = local.diyCode;
            diyValueKey = local.diyValueKey;
        }
    }

    @Override
    public void parse(byte[] validBytes) {
        // The code comes from reply bytes 0 and 1, with index 1 passed first, so a reply needs at
        // least two bytes.
        diyCode = BleUtil.toShortBigEndian(validBytes[1],validBytes[0]);
    }

    @Override
    public void saveLocal() {
        // Only the code and value key are saved. loadLocal never sets groups, so groups don't
        // survive a save and load.
        DiyLocal local = new DiyLocal(diyCode, diyValueKey);
        StorageInfra.put(local);
    }

    @Override
    public byte subModeCommandType() {
        return BleProtocol.sub_mode_new_diy;
    }
}
