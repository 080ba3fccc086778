/*
 * Export screen that submits a data export request for one device and handles the reply.
 * submitExport opens the export dialog, builds a DataExportRequest with a new transaction and
 * enqueues it through the cached INet service. The reply arrives on the main thread through
 * EventBus and is matched to this screen by transaction. The handler then shows the server message
 * and calls showExportDialog, and the error path also ends in showExportDialog.
 */
package com.lanronia.h5072.chart;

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
     * Returned by getDurationOptions as the choices that come back through submitExport's interval
     * argument; the last entry is 12 * 60 = 720.
     */
    private static final int intervals[] = new int[]{
            1, 15, 30, 60, 12 * 60
    };

    public static void launch(Activity activity, String sku, String device) {
        JumpUtil.jumpWithBundle(activity, ExportDataAcV1.class, AbsExportDataAc.createArguments(sku, device));
    }

    @Override
    protected void submitExport(String email, int mins, long sTimestamp, long eTimestamp, boolean exportAll) {
        openExportDialog();
        // Read from H5Config at submit time, so a later change does not alter a request already
        // built.
        boolean fahOpen = H5Config.read().isFahOpen();
        DataExportRequest dataExportRequest = new DataExportRequest(transactions.createTransaction(), email, mins, sTimestamp, eTimestamp, this.deviceId,this.sku, fahOpen,exportAll);
        Cache.get(INet.class).dataExport(dataExportRequest).enqueue(new Network.IHCallBack<>(dataExportRequest));
    }

    @Override
    protected int[] getDurationOptions() {
        return intervals;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataExportResponse(DataExportResponse dataExportResponse) {
        // Replies to transactions not created here are dropped, so another screen's export on the
        // same bus shows no toast here.
        if (!transactions.isMyTransaction(dataExportResponse)) {
            return;
        }
        boolean exportAll = dataExportResponse.getRequest().isExportAll();
        if (LogInfra.openLog())
            LogInfra.Log.i(tag, "onDataExportResponse() exportAll = " + exportAll);
        // Analytics are recorded only for successful export-all requests; a ranged export skips
        // this step.
        if (exportAll) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "export_all_data", "success");
        }
        showToast(dataExportResponse.message);
        showExportDialog();
    }

    @Override
    protected void onErrorResponse(ErrorResponse errorResponse) {
        super.onErrorResponse(errorResponse);
        showExportDialog();
    }
}
