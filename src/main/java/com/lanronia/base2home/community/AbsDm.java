/*
 * Network-backed community data source that keeps a settable UI refresh callback for its results.
 */
package com.lanronia.base2home.community;

import com.solritor.base2app.manager.BaseNetManager;

public abstract class AbsDm extends BaseNetManager implements IData {
    protected IUiFresh uiFresh;

    public void setUiFresh(IUiFresh uiFresh) {
        this.uiFresh = uiFresh;
    }
}
