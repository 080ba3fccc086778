/*
 * Carries the File to play. The private constructor leaves sendVoicePlayEvent as the only way to
 * create one, and it posts that instance straight to the default EventBus.
 */
package com.lanronia.doorbell.device.event;

import com.solritor.base2app.KeepNoProguard;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

@KeepNoProguard
public class VoicePlayEvent {
    private File voiceFile;//播放文件

    private VoicePlayEvent(File voiceFile) {
        this.voiceFile = voiceFile;
    }

    public File getVoiceFile() {
        return voiceFile;
    }

    public static void sendVoicePlayEvent(File voiceFile) {
        EventBus.getDefault().post(new VoicePlayEvent(voiceFile));
    }
}
