/*
 * Keeps a persisted set of voice file names that VoiceDownloader deletes on a DeleteOver90Event;
 * read() loads or creates and stores the config, and each add() or remove() writes it back at
 * once.
 */
package com.lanronia.doorbell.device.voice;

import com.solritor.base2app.infra.AbsConfig;
import com.solritor.base2app.infra.StorageInfra;

import java.util.HashSet;
import java.util.List;

public class Over90DaysConfig extends AbsConfig {
    private HashSet<String> voiceFileNames = new HashSet<>();

    public static Over90DaysConfig read() {
        Over90DaysConfig config = StorageInfra.get(Over90DaysConfig.class);
        if (config == null) {
            config = new Over90DaysConfig();
            config.write();
        }
        return config;
    }

    private void write() {
        StorageInfra.put(this);
    }

    public void add(List<String> voiceFileNames) {
        this.voiceFileNames.addAll(voiceFileNames);
        write();
    }

    HashSet<String> getVoiceFileNames() {
        return voiceFileNames;
    }

    /**
     * Names not in the set are ignored, and the config is written even when nothing changed.
     */
    void remove(List<String> voiceFileNames) {
        this.voiceFileNames.removeAll(voiceFileNames);
        write();
    }

    @Override
    protected void initDefaultAttrs() {

    }
}
