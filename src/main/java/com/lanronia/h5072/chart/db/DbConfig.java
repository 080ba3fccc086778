/*
 * Persists the set of store names that DbController has opened, so loadStores can reopen them.
 * read creates and saves an empty set when StorageInfra has none.
 */
package com.lanronia.h5072.chart.db;

import android.text.TextUtils;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.HashSet;

public class DbConfig extends AbsConfig {
    private HashSet<String> dbNameList = new HashSet<>();

    public static DbConfig read() {
        DbConfig config = StorageInfra.get(DbConfig.class);
        if (config == null) {
            config = new DbConfig();
            config.write();
        }
        return config;
    }

    private void write() {
        StorageInfra.put(this);
    }

    /**
     * Empty names are ignored. A duplicate leaves the set unchanged but is still saved.
     */
    public void addTable(String table) {
        if (TextUtils.isEmpty(table)) return;
        dbNameList.add(table);
        write();
    }

    public HashSet<String> getDbNameList() {
        return dbNameList;
    }

    @Override
    protected void initDefaultAttrs() {

    }
}
