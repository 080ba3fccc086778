/*
 * Persists the names of stores that have been opened so they can be reopened later. read returns
 * the saved instance, or creates and saves an empty one, and addTable writes the whole object back
 * after each addition.
 */
package com.lanronia.skipv1.db;

import android.text.TextUtils;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.HashSet;

public class DbConfig extends AbsConfig {

    private HashSet<String> dbNameList = new HashSet<>();

    public static DbConfig read(){
        DbConfig dbConfig = StorageInfra.get(DbConfig.class);
        if(null == dbConfig){
            dbConfig = new DbConfig();
            dbConfig.write();
        }
        return dbConfig;
    }
    private void write(){
        StorageInfra.put(this);
    }

    @Override protected void initDefaultAttrs() {

    }

    public void addTable(String table){
        // Null or empty names are skipped. A duplicate is absorbed by the set but still triggers a
        // write.
        if(TextUtils.isEmpty(table)){
            return;
        }
        dbNameList.add(table);
        write();
    }

    public HashSet<String> getDbNameList(){
        return this.dbNameList;
    }

}
