/*
 * Persists two environment switches, the upload version and the IoT version, as ints in shared
 * preferences and answers test-versus-QA checks from them. Each change call maps a boolean to 1
 * for test or 0 for QA and saves it. Reads fall back to a default when nothing is stored: the
 * upload default is always QA, while the IoT default depends on the current RunMode.
 */
package com.solritor.base2app.config;

import com.solritor.base2app.infra.SharedPreManager;

public class LocalConfig {

    private static final int upload_version_qa = 0;

    private static final int upload_version_test = 1;

    private static  final int iot_version_qa = 0;

    private static final int iot_version_test = 1;

    private static final String key_4_upload_version = "key_4_upload_version";

    private static final String key_4_iot_version = "key_4_iot_version";
    private LocalConfig() {
    }

    public static void changeUploadVersion(boolean test) {
        saveUploadVersion(test?upload_version_test:upload_version_qa);
    }

    public static void changeIotVersion(boolean test) {
        saveIotVersion(test?iot_version_test:iot_version_qa);
    }

    public static boolean isUploadTest() {
        return getUploadVersion() == upload_version_test;
    }

    public static boolean isIotTest() {
        return getIotVersion() == iot_version_test;
    }

    public static boolean isIotQa() {
        return getIotVersion() == iot_version_qa;
    }

    private static void saveUploadVersion(int uploadVersion) {
        SharedPreManager.getInstance().saveInt(key_4_upload_version,uploadVersion);
    }

    /**
     * This method is public and stores any int, and a value other than 0 or 1 makes both isIotTest
     * and isIotQa return false.
     */
    public static void saveIotVersion(int iotVersion) {
        SharedPreManager.getInstance().saveInt(key_4_iot_version,iotVersion);
    }

    public static int getUploadVersion() {
        // With nothing stored, this returns 0, so isUploadTest is false until
        // changeUploadVersion(true) runs.
        return SharedPreManager.getInstance().getInt(key_4_upload_version,upload_version_qa);
    }

    // QA builds default to the QA IoT version, all other run modes to the test version
    public static int getIotVersion() {

        // Here qa and qa_inner both give 0, while ci and pr give 1. A stored value always takes
        // precedence over this default.
        int def = !RunMode.isQaMode() && !RunMode.isQaInnerMode() ?iot_version_test:iot_version_qa;
        return SharedPreManager.getInstance().getInt(key_4_iot_version,def);
    }

}
