/*
 * Persists the set of ObjectBox store names opened so far through StorageInfra, so
 * DbController.openAllStores can reopen them on a later start. addTable ignores empty names and
 * the set drops duplicates. Each add writes the whole config back.
 */
package com.lanronia.h5074.chart.db;

import android.text.TextUtils;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.HashSet;

public class DbConfig extends AbsConfig {
    private HashSet<String> dbNameList = new HashSet<>();

    @Override
    protected void initDefaultAttrs() {

    }

    public static DbConfig read() {
        DbConfig dbConfig = StorageInfra.get(DbConfig.class);
        if (null == dbConfig) {
            dbConfig = new DbConfig();
            dbConfig.write();
        }
        return dbConfig;
    }

    private void write() {
        StorageInfra.put(this);
    }

    public void addTable(String table) {
        if (TextUtils.isEmpty(table)) {
            return;
        }
        dbNameList.add(table);
        write();
    }

    /**
     * Returns the set held by this instance itself, not a copy.
     */
    public HashSet<String> getDbNameList() {
        return dbNameList;
    }
}
