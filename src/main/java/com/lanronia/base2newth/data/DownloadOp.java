/*
 * Supplies the two hooks AbsDownloadOp calls: the required version is the timeWindow given at
 * construction, and downloaded parts are checked by importing them through
 * DbController.importParsedData with that value, returning its result.
 */
package com.lanronia.base2newth.data;

import com.lanronia.base2newth.db.DbController;

public class DownloadOp extends AbsDownloadOp {
    public long timeWindow;

    public DownloadOp(String sku, String device, long timeWindow) {
        super(sku, device);
        this.timeWindow = timeWindow;
    }

    @Override
    protected long getRequiredVersion() {
        return timeWindow;
    }

    @Override
    protected boolean verifyParts(String sku, String device, String[] sucParts, long requiredVersion) {
        return DbController.importParsedData(sku, device, sucParts, requiredVersion);
    }
}
