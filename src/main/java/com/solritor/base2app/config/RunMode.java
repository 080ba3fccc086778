/*
 * Lists the run environments, each with a numeric id that AppHeader sends as envId, and keeps the
 * process-wide current mode in a static field. readRunModeByString sets that field, and every
 * is-mode check reads it. Until that method is called, the mode is qa.
 */
package com.solritor.base2app.config;

import android.text.TextUtils;

public enum RunMode {
    /**
     * The ids do not follow declaration order: qa is 0 and qa_inner is 5.
     */
    ci(1),pr(2),qa(0),qa_inner(5);

    private int number;
    RunMode(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }

    private static RunMode current = qa;

    public static boolean isQaMode() {
        return getRunModel() == qa;
    }

    public static boolean isQaInnerMode() {
        return getRunModel() == qa_inner;
    }

    public static boolean isPrMode() {
        return getRunModel() == pr;
    }

    public static boolean isCiMode() {
        return getRunModel() == ci;
    }


    /**
     * Names must match a constant exactly, case included. "ci" selects ci, but "CI" makes valueOf
     * throw and falls back to qa, as a null or empty name does. The mode is stored as well as
     * returned.
     */
    public static RunMode readRunModeByString(String runModeName) {
        if (TextUtils.isEmpty(runModeName)) {
            return current = qa;
        }
        try {
            return current = RunMode.valueOf(runModeName);
        }catch (IllegalArgumentException e) {
            e.printStackTrace();
            return current = qa;
        }
    }

    public static RunMode getRunModel() {
        return current;
    }
}
