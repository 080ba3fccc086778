/*
 * A stored flag for whether a video hint has been shown. read loads the instance through
 * StorageInfra, or creates and writes one with noHint false when none is stored. beShow sets the
 * flag and persists it at once.
 */
package com.lanronia.pact_tvlightv4.adjust;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

public class VideoHintConfig extends AbsConfig {
    private boolean noHint;

    public boolean isNoHint() {
        return noHint;
    }

    public void beShow() {
        this.noHint = true;
        writeDef();
    }

    @Override
    protected void initDefaultAttrs() {
        noHint = false;
    }

    public static VideoHintConfig read() {
        VideoHintConfig config = StorageInfra.get(VideoHintConfig.class);
        if (config == null) {
            config = new VideoHintConfig();
            config.writeDef();
        }
        return config;
    }

}
