/*
 * Parsed write reply body; isSuc is true only when result equals 1.
 */
package com.lanronia.h7022.iot;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class Result {

    private int result;

    public boolean isSuc() {
        return result == 1;
    }
}
