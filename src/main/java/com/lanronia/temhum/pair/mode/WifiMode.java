package com.lanronia.temhum.pair.mode;

import com.solritor.base2app.adapter.AbsAdapterModel;

public class WifiMode extends AbsAdapterModel {
    /**
     * The constructor is private, so only code inside this class can create an instance.
     */
    private WifiMode() {
        super(0);
    }
    public enum WifiType {
        visible,
        hidden
    }
}
