/*
 * A persisted one-way flag. read returns the stored config, or writes a fresh one with showed
 * false. updateShow sets the flag to true and saves it, and nothing in this class sets it back to
 * false.
 */
package com.lanronia.base2home.community.club;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

/**
 * Whether the swipe guide of the video screens has been shown once.
 */
public class VideoGuideConfig extends AbsConfig {
    private boolean showed;

    public static VideoGuideConfig read() {
        VideoGuideConfig config = StorageInfra.get(VideoGuideConfig.class);
        if (config == null) {
            config = new VideoGuideConfig();
            config.writeDef();
        }
        return config;
    }

    @Override
    protected void initDefaultAttrs() {
        showed = false;
    }

    public boolean isShowed() {
        return showed;
    }

    public void updateShow() {
        showed = true;
        writeDef();
    }
}
