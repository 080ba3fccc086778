/*
 * Compares a hardware version string against the fixed minimum "2.01.13".
 */
package com.lanronia.temhum.device;

public final class Protocol {
    private Protocol(){}
    public static boolean isVersionNewer(String versionHard) {
        String minVersion = "2.01.13";
       return isVersionGreater(versionHard,minVersion);
    }

    /**
     * Strips the dots and compares the results as integers, so "2.01.14" (20114) beats 20113; null
     * or non-numeric input returns false.
     */
    private static boolean isVersionGreater(String versionHard, String minVersion) {
        try {
            int version = Integer.parseInt(versionHard.replaceAll("\\.", ""));
            int min = Integer.parseInt(minVersion.replaceAll("\\.", ""));
            return version > min;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
