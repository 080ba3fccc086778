/*
 * Holds one process-wide QNConfig, created on first use through a holder class. setQNConfig
 * replaces the reference, and getQNConfig returns null until something sets one.
 */
package com.yolanda.health.qnblesdk.config;

import com.yolanda.health.qnblesdk.out.QNConfig;

public class QNConfigManager {

    private QNConfig mQNConfig;

    public static QNConfigManager getInstance() {
        return SingletonHolder.instance;
    }

    public QNConfig getQNConfig() {
        return mQNConfig;
    }

    public void setQNConfig(QNConfig config) {
        this.mQNConfig = config;
    }

    private QNConfigManager() {
    }

    private static class SingletonHolder {
        private static QNConfigManager instance = new QNConfigManager();
    }


}
