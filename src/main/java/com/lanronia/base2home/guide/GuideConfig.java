/*
 * Keeps a per-type "show this guide" flag in a map and persists the whole config through
 * StorageInfra. read() returns the stored instance, or creates one and calls writeDef() on it.
 * guideNeedShow treats an unseen type as needing display and records it. updateGuideType stores
 * each change right away with writeDef().
 */
package com.lanronia.base2home.guide;

import android.text.TextUtils;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.HashMap;

class GuideConfig extends AbsConfig {

    /**
     * Maps a guide type to whether its guide should still be shown; a missing key means the type
     * was never queried.
     */
    private HashMap<String,Boolean> array = new HashMap<>();

    /**
     * 从本地读一份更新信息, 如果没有则新建一份, 空状态
     */
    static GuideConfig read() {
        GuideConfig config = StorageInfra.get(GuideConfig.class);
        if (null == config) {
            config = new GuideConfig();
            config.writeDef(); // 写入默认数据, 此时所有数据都是空状态
        }
        return config;
    }

    @Override
    protected void initDefaultAttrs() {

    }


    boolean guideNeedShow( String type){
        // An empty or null type always needs showing, and nothing is recorded for it.
        if(TextUtils.isEmpty(type)){
            return true;
        }
        Boolean showGuide = array.get(type);
        // The first query for a type records true, so later calls return the stored flag until
        // updateGuideType changes it.
        if(null == showGuide){
            updateGuideType(type, true);
            return true;
        }
        return showGuide;
    }


    void updateGuideType(String type, boolean able){
        if(TextUtils.isEmpty(type)){
            return;
        }
        array.put(type, able);
        writeDef();
    }
}
