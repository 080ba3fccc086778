/*
 * Persists through StorageInfra the set of store names that DbM has opened, so initStores can
 * reopen them on a later start. read() seeds and saves an empty config when none is stored. Each
 * addTable writes the whole object back.
 */
package com.lanronia.scalev1.db;

import android.text.TextUtils;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.HashSet;

public class DbConfig extends AbsConfig {
    private HashSet<String> dbNameList;
    public DbConfig() {
        dbNameList = new HashSet<>();
    }
    public static DbConfig read() {
        DbConfig dbConfig = StorageInfra.get(DbConfig.class);
        if (dbConfig == null) {
            dbConfig = new DbConfig();
            dbConfig.write();
        }
        return dbConfig;
    }
    private void write() {
        StorageInfra.put(this);
    }

    public void addTable(String dbName) {
        if(TextUtils.isEmpty(dbName)){
            return;
        }
        dbNameList.add(dbName);
        write();
    }

    /**
     * Returns the live set held by this config, not a copy.
     */
    public HashSet<String> getDbNameList() {
        return dbNameList;
    }

    @Override
    protected void initDefaultAttrs() {

    }
}
