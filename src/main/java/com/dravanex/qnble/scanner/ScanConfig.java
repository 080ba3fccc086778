package com.dravanex.qnble.scanner;

/** Scan settings: how long a scan runs, the connect timeout and whether to advertise while scanning (ms, 0 = no limit). */
public class ScanConfig {
    private long scanOutTime;
    private long connectOutTime;
    private boolean enhanceBleBroadcast;

    public static Builder builder() {
        return new Builder();
    }

    public long getScanOutTime() {
        return scanOutTime;
    }

    public long getConnectOutTime() {
        return connectOutTime;
    }

    public boolean isEnhanceBleBroadcast() {
        return enhanceBleBroadcast;
    }

    public static class Builder {
        private final ScanConfig config = new ScanConfig();

        public Builder scanOutTime(long ms) {
            config.scanOutTime = ms;
            return this;
        }

        public Builder connectOutTime(long ms) {
            config.connectOutTime = ms;
            return this;
        }

        public Builder setEnhanceBleBroadcast(boolean enhance) {
            config.enhanceBleBroadcast = enhance;
            return this;
        }

        public ScanConfig build() {
            return config;
        }
    }
}
