/*
 * Process-wide holder for one replaceable RefResistanceFix, created lazily through the holder
 * class. getResistanceAdapter returns null until setResistanceAdapter has been called.
 */
package com.yolanda.health.qnblesdk.resistance;

public class RefResistanceFixManager {

    private RefResistanceFix mResistanceAdapter;

    public RefResistanceFix getResistanceAdapter() {
        return mResistanceAdapter;
    }

    public void setResistanceAdapter(RefResistanceFix resistanceAdapter) {
        mResistanceAdapter = resistanceAdapter;
    }

    private static class SingletonHolder {
        private static RefResistanceFixManager instance = new RefResistanceFixManager();
    }

    private RefResistanceFixManager() {

    }


    public static RefResistanceFixManager getInstance() {
        return SingletonHolder.instance;
    }
}
