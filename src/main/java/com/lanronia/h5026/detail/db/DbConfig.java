/*
 * Persists, through StorageInfra, the set of store names that DbController has opened, so that
 * restoreStores can open them again after a restart.
 */
package com.lanronia.h5026.detail.db;

import android.text.TextUtils;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.HashSet;

public class DbConfig extends AbsConfig {
    private HashSet<String> dbNameList = new HashSet<>();

    /**
     * Returns the stored record, or a new empty one that is written at once so that later reads
     * find it.
     */
    static DbConfig read() {
        DbConfig config = StorageInfra.get(DbConfig.class);
        if (null == config) {
            config = new DbConfig();
            config.write();
        }
        return config;
    }

    private void write() {
        StorageInfra.put(this);
    }

    /**
     * Empty names are ignored. A duplicate name leaves the set unchanged, but the record is still
     * written back.
     */
    void addTable(String tableName) {
        if (TextUtils.isEmpty(tableName)) {
            return;
        }
        dbNameList.add(tableName);
        write();
    }

    HashSet<String> getDbNameList() {
        return dbNameList;
    }

    @Override
    protected void initDefaultAttrs() {
    }
}
