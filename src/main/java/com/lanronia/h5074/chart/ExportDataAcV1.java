/*
 * Export screen for this device family: submitExport sends a DataExportRequest through INet.
 * onDataExportResponse handles replies carrying this screen's transaction, and onErrorResponse
 * handles failures. Both end by calling showExportDialog, pairing with the openExportDialog call
 * made before sending. The base screen gets its interval choices from getDurationOptions.
 */
package com.lanronia.h5074.chart;

import android.app.Activity;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.ui.ac.AbsExportDataAc;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.JumpUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExportDataAcV1 extends AbsExportDataAc {
    /**
     * The options are 1, 15, 30, 60 and 720. The same array is returned on every call, so callers
     * must not change it.
     */
    private static final int[] intervals = new int[]{1, 15, 30, 60, 12 * 60};

    /**
     * Packs sku and deviceId with the base class's createArguments and opens this screen.
     */
    public static void start(Activity ac, String sku, String deviceId) {
        JumpUtil.jumpWithBundle(ac, ExportDataAcV1.class, AbsExportDataAc.createArguments(sku, deviceId));
    }

    @Override
    protected void submitExport(String email, int interval, long startTime, long endTime, boolean exportAll) {
        openExportDialog();
        // Read when the user submits, so the export uses the unit setting current at that moment.
        boolean fahOpen = H5Config.read().isFahOpen();
        // A new transaction is created for each submit; the isMyTransaction check below uses it to
        // match the reply to this screen.
        DataExportRequest request = new DataExportRequest(transactions.createTransaction(), email, interval, startTime, endTime, deviceId, sku, fahOpen,exportAll);
        Cache.get(INet.class).dataExport(request).enqueue(new Network.IHCallBack<>(request));
    }

    @Override
    protected int[] getDurationOptions() {
        return intervals;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataExportResponse(DataExportResponse response) {
        // Skips export responses for other transactions, for example ones sent by another instance
        // of this screen.
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        boolean exportAll = response.getRequest().isExportAll();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onDataExportResponse() exportAll = " + exportAll);
        }
        // Only full exports are counted in analytics.
        if (exportAll) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "export_all_data", "success");
        }
        showToast(response.message);
        showExportDialog();
    }

    @Override
    protected void onErrorResponse(ErrorResponse response) {
        super.onErrorResponse(response);
        showExportDialog();
    }
}
