/*
 * Listen reply that adds spvol to the base code and result.
 */
package com.lanronia.h721214.communication;

import com.solritor.base2app.KeepNoProguard;

@KeepNoProguard
public class ResultListen extends AbsResult {
    private int spvol;//监听音量

    public int getSpvol() {
        return spvol;
    }
}
