/*
 * Keeps a persisted set of database names through StorageInfra. read returns the stored config or
 * creates and saves a new one, and addTable ignores empty names and saves after each add.
 */
package com.lanronia.temhum.db;

import android.text.TextUtils;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.HashSet;

public class DbConfig extends AbsConfig {

    private HashSet<String> dbNameList=new HashSet<>();

    public static DbConfig read() {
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

    @Override
    protected void initDefaultAttrs() {

    }

    public void addTable(String dbName) {
        if (TextUtils.isEmpty(dbName)) {
            return;
        }
        dbNameList.add(dbName);
        write();
    }

    /**
     * Returns the live set, so changes made through it are saved only by a later addTable.
     */
    public HashSet<String> getDbNameList() {
        return dbNameList;
    }
}
