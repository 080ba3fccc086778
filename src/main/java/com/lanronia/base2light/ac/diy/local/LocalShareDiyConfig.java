/*
 * Persisted config holding a list of shared DIY entries and a last hint time. Its getters only
 * read these values, and remove deletes the stored entry for this class through StorageInfra.
 */
package com.lanronia.base2light.ac.diy.local;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.ArrayList;
import java.util.List;

public class LocalShareDiyConfig extends AbsConfig {
    private List<Integer> shareIdList;
    private List<ShareDiy> shareDiys = new ArrayList<>();
    private long lastHintTime;

    @Override
    protected void initDefaultAttrs() {

    }

    public List<ShareDiy> getShareDiys() {
        return shareDiys;
    }

    public long getLastHintTime() {
        return lastHintTime;
    }

    public void remove() {
        StorageInfra.remove(this.getClass());
    }
}
