/*
 * Holds private tables of locale codes, one array per site, with the Canadian table listing both
 * an English and a French locale.
 */
package com.lanronia.home.util;

public class SiteUtil {
    static private final String localesEnGb[] = {
            "en_GB",
    };

    static private final String localesDe[] = {
            "de_DE",
    };

    static private final String localesFr[] = {
            "fr_FR",
    };

    static private final String localesEs[] = {
            "es_ES",
    };

    static private final String localesIt[] = {
            "it_IT",
    };

    static private final String localesEnCaFrCa[] = {
            "en_CA",
            "fr_CA",
    };

    static private final String localesJa[] = {
            "ja_JP",
    };
}
