/*
 * Export screen for this device type. The user's choices become a data export request sent over
 * the network, and the reply arrives as an EventBus event matched to the request by a transaction
 * id. The export dialog is opened on submit and shown again after a reply or an error.
 */
package com.lanronia.thmultiblev1.adjust;

import android.app.Activity;
import android.os.Bundle;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2newth.net.DataExportRequest;
import com.lanronia.base2newth.net.DataExportResponse;
import com.lanronia.base2newth.net.IThNet;
import com.lanronia.thmultiblev1.pact.WarnConfig;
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
   * Options returned by getDurationOptions. The last one is 60 * 12 = 720.
   */
  private static final int[] intervals = new int[]{1, 15, 30, 60, 60 * 12};

  public static void launch(Activity ac, String deviceId, String pactId) {
    Bundle bundle = AbsExportDataAc.createArguments(deviceId, pactId);
    JumpUtil.jumpWithBundle(ac, ExportDataAcV1.class, bundle);
  }

  @Override
  protected void submitExport(String device, int interval, long start, long end, boolean exportAll) {
    openExportDialog();
    String transaction = transactions.createTransaction();
    boolean fahOpen = WarnConfig.read().isFahOpen();
    DataExportRequest request = new DataExportRequest(transaction, device, interval, start, end, deviceId, sku, fahOpen, exportAll);
    Cache.get(IThNet.class)
        .dataExport(request)
        .enqueue(new Network.IHCallBack<>(request));
  }

  @Override
  protected int[] getDurationOptions() {
    return intervals;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onDataExportResponse(DataExportResponse response) {
    // Only replies to a transaction this screen created are handled, so other replies leave the
    // dialog and toast alone.
    if (!transactions.isMyTransaction(response)) {
      return;
    }
    DataExportRequest req = response.getRequest();
    boolean exportAll = req.isExportAll();
    if (LogInfra.openLog()) {
      LogInfra.Log.i(tag, "onDataExportResponse() exportAll = " + exportAll);
    }
    // The analytics count is recorded only for export-all requests. Both kinds still get the toast
    // and the dialog.
    if (exportAll) {
      //全部数据上报
      AnalyticsRecorder.getInstance().recordTimes("use_count", "export_all_data", "success");
    }
    showToast(response.message);
    showExportDialog();
  }

  @Override
  protected void onErrorResponse(ErrorResponse errorResponse) {
    // The base class handles the error first, and then the dialog is shown again, just as after a
    // successful reply.
    super.onErrorResponse(errorResponse);
    showExportDialog();
  }
}
