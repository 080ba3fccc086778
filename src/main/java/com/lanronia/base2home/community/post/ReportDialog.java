/*
 * Bottom sheet that starts a report. Tapping the complain area shows a loading dialog and requests
 * the list of report reasons. The matching response closes this sheet and opens ReportReasonDialog
 * with those reasons, plus the report type and id given at creation. A failed request hides the
 * loading dialog and shows a toast, leaving the sheet open so the tap can be repeated; responses
 * come through EventBus and are matched against this dialog's own Transactions.
 */
package com.lanronia.base2home.community.post;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.R;
import com.lanronia.base2home.community.ICommunityNet;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.util.ClickUtil;
import com.solritor.base2app.Cache;
import com.solritor.base2app.dialog.BaseEventBottomSheetDialog;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.network.Transactions;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReportDialog extends BaseEventBottomSheetDialog {
    @BindView(5465)
    View containerComplain;

    @BindView(5283)
    TextView tvCancel;

    @BindView(5808)
    ImageView ivComplain;
    /**
     * Tracks this dialog's requests so EventBus replies belonging to other screens are ignored.
     */
    private Transactions transactions = new Transactions();
    /**
     * Passed through unchanged to ReportReasonDialog.
     */
    private int reportType;
    private int reportId;

    protected ReportDialog(Context context, int reportType, int reportId) {
        super(context);
        this.reportType = reportType;
        this.reportId = reportId;
    }

    public static ReportDialog create(Context context, int reportType, int reportId) {
        return new ReportDialog(context, reportType, reportId);
    }

    private void hideLoading() {
        LoadingDialog.hideByKey(this.TAG);
    }

    private void showLoading() {
        // Tagged with TAG as its event key so hideLoading can find and close this particular
        // loading dialog.
        LoadingDialog.createWithStyleAndDelay(this.context, R.style.DialogDim, 60000L).setEventKey(this.TAG).show();
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_post_report;
    }

    @Override
    protected int getWidth() {
        return AppUtil.getScreenWidth();
    }

    @Override
    public void hide() {
        // Pending requests are dropped and the loading dialog closed together with the sheet, so
        // the loading dialog does not outlive it.
        this.transactions.clear();
        this.hideLoading();
        super.hide();
    }

    @OnClick({5283})
    public void onCancelClicked() {
        this.hide();
    }

    @OnClick({5465})
    public void onContainerComplainClicked() {
        // A tap that ClickUtil reports as rapid is ignored, avoiding duplicate requests and
        // stacked loading dialogs.
        if (!ClickUtil.instance.isRapidClick()) {
            this.showLoading();
            RequestReportReason request = new RequestReportReason(this.transactions.createTransaction());
            Cache.get(ICommunityNet.class).getReportReason().enqueue(new Network.IHCallBack(request));
        }
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onErrorVo(ErrorResponse response) {
        if (this.transactions.isMyTransaction(response)) {
            if (LogInfra.openLog()) {
                LogInfra.Log.d(this.TAG, "onErrorVo");
            }

            this.hideLoading();
            // A broken network shows a generic message; any other error shows the server's
            // message.
            String errorStr = response.isNetworkBroken() ? ResUtil.getString(R.string.network_anomaly) : response.message;
            this.toast(errorStr, true);
        }
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onReportReasonResponse(ResponseReportReason response) {
        if (this.transactions.isMyTransaction(response)) {
            // This sheet is closed before the reason dialog opens.
            this.hide();
            ReportReasonDialog.create(this.context, response.data, this.reportType, this.reportId).show();
        }
    }
}
