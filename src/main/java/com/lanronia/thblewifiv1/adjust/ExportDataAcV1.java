/*
 * Export screen for this device family: it offers a fixed set of interval choices and sends an
 * export request with email, interval, time range, unit flag and device to the network service. On
 * the matching reply it shows the server's message and reopens the export dialog. Replies are
 * paired with requests through the inherited transactions, so replies meant for other screens are
 * ignored.
 */
package com.lanronia.thblewifiv1.adjust;

import android.app.Activity;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2newth.net.DataExportRequest;
import com.lanronia.base2newth.net.DataExportResponse;
import com.lanronia.base2newth.net.IThNet;
import com.lanronia.thblewifiv1.pact.WarnConfig;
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
     * Returned as is by getDurationOptions, the same array instance each time, so callers must not
     * modify it.
     */
    private static final int[] exportIntervals = {1, 15, 30, 60, 720};

    public static void start(Activity ctx, String sku, String deviceId) {
        JumpUtil.jumpWithBundle(ctx, ExportDataAcV1.class, AbsExportDataAc.createArguments(sku, deviceId));
    }

    @Override
    protected void submitExport(String email, int interval, long startDateTime, long endDateTime, boolean exportAll) {
        openExportDialog();
        // The unit flag sent with the request is taken from WarnConfig's isFahOpen setting at
        // submit time.
        boolean isC = WarnConfig.read().isFahOpen();
        DataExportRequest request = new DataExportRequest(this.transactions.createTransaction(), email, interval, startDateTime, endDateTime, deviceId, this.sku, isC, exportAll);
        Cache.get(IThNet.class).dataExport(request).enqueue(new Network.IHCallBack<>(request));
    }

    @Override
    protected int[] getDurationOptions() {
        return exportIntervals;
    }

    /**
     * Drops responses whose transaction this screen did not create; analytics are recorded only
     * for full-data exports, then the message is shown and the dialog reopened.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataExportResponse(DataExportResponse response) {
        if (!this.transactions.isMyTransaction(response)) {
            return;
        }
        boolean exportAll = response.getRequest().isExportAll();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onDataExportResponse() exportAll = " + exportAll);
        }
        if (exportAll) {
            AnalyticsRecorder.getInstance().recordTimes("use_count", "export_all_data", "success");
        }
        showToast(response.message);
        showExportDialog();
    }

    /**
     * After the base error handling the export dialog is shown again so the user can retry.
     */
    @Override
    protected void onErrorResponse(ErrorResponse response) {
        super.onErrorResponse(response);
        showExportDialog();
    }
}
