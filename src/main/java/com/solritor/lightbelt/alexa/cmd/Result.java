/*
 * Outcome of a write; isSuc is true only when result equals 1.
 */
package com.solritor.lightbelt.alexa.cmd;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class Result {

    private int result;

    public boolean isSuc() {
        return result == 1;
    }
}
