/*
 * Bounds an int to an inclusive range and logs an error whenever the input was outside that range.
 */
package com.solritor.lightbelt.util;

import com.solritor.base2app.infra.LogInfra;

public class NumUtil {

    private static final String LOG_TAG = NumUtil.class.getSimpleName();

    private NumUtil() {
    }

    /**
     * @param sourceNum 原始值
     * @param minNum    最小值
     * @param maxNum    最大值
     * @return 判断之后的最终值
     */
    public static int clamp(int sourceNum, int minNum, int maxNum) {
        if (sourceNum < minNum || sourceNum > maxNum) {
            LogInfra.Log.e(LOG_TAG, "checkNum() num value is fail sourceNum = " + sourceNum + " ; minNum = " + minNum + " ; maxNum = " + maxNum);
        }
        // For clamp(12, 0, 10), max gives 12 and min then gives 10. If minNum is greater than
        // maxNum, the result is always maxNum.
        return Math.min(Math.max(minNum, sourceNum), maxNum);
    }

}
