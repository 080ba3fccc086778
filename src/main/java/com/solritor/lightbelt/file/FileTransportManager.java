package com.solritor.lightbelt.file;

import com.solritor.lightbelt.file.ota.OtaManager;

/**
 * The H6101's firmware transfer: the OTA packets of OtaManager, but the light takes its time to
 * restart afterwards (no quick reboot), so the updating dialog waits the longer time.
 */
public class FileTransportManager extends OtaManager {
    @Override
    public boolean isQuickReboot() {
        return false;
    }
}
