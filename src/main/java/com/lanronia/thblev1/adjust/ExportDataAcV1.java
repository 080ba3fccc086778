/*
 * Submits data export requests and handles their results. submitExport sends a DataExportRequest
 * tagged with a new transaction through IThNet. The matching DataExportResponse arrives on the
 * main thread through EventBus, shows the server message and brings the export dialog back.
 * Responses from other transactions are ignored, and an error response also restores the dialog.
 */
package com.lanronia.thblev1.adjust;

import android.app.Activity;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2newth.net.DataExportRequest;
import com.lanronia.base2newth.net.DataExportResponse;
import com.lanronia.base2newth.net.IThNet;
import com.lanronia.thblev1.pact.WarnConfig;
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
     * Returned as is by getDurationOptions, so every instance offers these same five values.
     */
    private static final int[] exportIntervals = new int[]{1, 15, 30, 60, 720};

    public static void launch(Activity activity, String sku, String deviceId) {
        JumpUtil.jumpWithBundle(activity, ExportDataAcV1.class, AbsExportDataAc.createArguments(sku, deviceId));
    }

    @Override
    protected void submitExport(String exportType, int duration, long ts, long te,boolean exportAll) {
        openExportDialog();
        // Read from WarnConfig at each submit, so a change in that setting applies to the next
        // export.
        boolean supportFah = WarnConfig.read().isFahOpen();
        DataExportRequest request = new DataExportRequest(transactions.createTransaction(), exportType, duration, ts, te, deviceId, sku, supportFah,exportAll);
        Cache.get(IThNet.class).dataExport(request).enqueue(new Network.IHCallBack<>(request));
    }

    @Override
    protected int[] getDurationOptions() {
        return exportIntervals;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataExportResponse(DataExportResponse response) {
        // Drops responses whose transaction was not created by this screen's transactions.
        if (!transactions.isMyTransaction(response)) return;
        boolean exportAll = response.getRequest().isExportAll();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onDataExportResponse() exportAll = "+exportAll);
        }
        // Only successful export-all responses are counted in analytics.
        if (exportAll){
            AnalyticsRecorder.getInstance().recordTimes("use_count", "export_all_data" ,"success");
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
