/*
 * Stored flag for whether the video hint is skipped. read loads it from storage and, when nothing
 * is stored, creates it with the default false and writes it. beShow sets the flag to true and
 * saves it.
 */
package com.lanronia.pact_tvlightv2.adjust;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

public class VideoHintConfig extends AbsConfig {
    private boolean noHint;

    public static VideoHintConfig read() {
        VideoHintConfig scenesAlexaConfig = StorageInfra.get(VideoHintConfig.class);
        if (scenesAlexaConfig == null) {
            scenesAlexaConfig = new VideoHintConfig();
            scenesAlexaConfig.writeDef();
        }
        return scenesAlexaConfig;
    }

    /**
     * Despite its name, this sets noHint to true and writes it, so later reads report that the
     * hint is turned off.
     */
    public void beShow() {
        noHint = true;
        writeDef();
    }

    public boolean isNoHint() {
        return noHint;
    }

    @Override
    protected void initDefaultAttrs() {
        noHint = false;
    }
}
