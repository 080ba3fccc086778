/*
 * Stores, for each user id, the last deleted record id and persists it through AbsConfig. read()
 * caches one instance: it loads from StorageInfra on first use, or creates one and writes the
 * defaults if nothing is stored.
 */
package com.lanronia.scalev1.adjust;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.HashMap;

public class DataConfig extends AbsConfig {

    private static DataConfig curDataConfig;

    private HashMap<Integer, Integer> user4DeleteIdMap = new HashMap<>();

    public static DataConfig read() {
        if (curDataConfig == null) {
            DataConfig userConfig = StorageInfra.get(DataConfig.class);
            if (userConfig == null) {
                userConfig = new DataConfig();
                userConfig.writeDef();
            }
            curDataConfig = userConfig;
        }
        return curDataConfig;
    }

    @Override
    protected void initDefaultAttrs() {

    }

    /**
     * Returns -1 when no id was recorded for the user.
     */
    public int getUserLastDeleteId(int userId) {
        Integer id = user4DeleteIdMap.get(userId);
        return id == null ? -1 : id;
    }

    /**
     * Every update is written at once through writeDef.
     */
    public void updateUserLastDeleteId(int userId, int id) {
        user4DeleteIdMap.put(userId, id);
        writeDef();
    }
}
