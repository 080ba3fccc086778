/*
 * Persists the set of ObjectBox store names that DbController has opened, so that
 * DbController.loadStores can reopen them on a later start. read returns the stored instance, or
 * creates and saves an empty one.
 */
package com.lanronia.base2newth.db;

import android.text.TextUtils;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.HashSet;

public class DbConfig extends AbsConfig {
    private HashSet<String> dbNameList = new HashSet<>();

    public static DbConfig read() {
        DbConfig dbConfig = StorageInfra.get(DbConfig.class);
        if (dbConfig == null) {
            dbConfig = new DbConfig();
            dbConfig.write();
            return dbConfig;
        }
        return dbConfig;
    }

    private void write() {
        StorageInfra.put(this);
    }

    @Override
    protected void initDefaultAttrs() {

    }

    /**
     * Empty keys are ignored. The HashSet keeps each name once, although every accepted call still
     * writes.
     */
    public void addTable(String storeKey) {
        if (TextUtils.isEmpty(storeKey)) {
            return;
        }
        dbNameList.add(storeKey);
        write();
    }

    public HashSet<String> getDbNameList() {
        return dbNameList;
    }
}
