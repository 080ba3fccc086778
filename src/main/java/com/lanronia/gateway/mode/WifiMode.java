/*
 * Adapter model with a private constructor that passes 0, plus a visible/hidden type enum.
 */
package com.lanronia.gateway.mode;

import com.solritor.base2app.adapter.AbsAdapterModel;

public class WifiMode extends AbsAdapterModel {

    public enum WifiType {
        visible, hidden;
    }


    private WifiMode() {
        super(0);
    }
}
