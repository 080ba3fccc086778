/*
 * Dialog where the user picks one of up to four server-supplied report reasons, may add text, and
 * submits a report with the type and id passed in. Tapping a reason records its index and enables
 * done. Done sends a RequestReport carrying that reason's causeId, and the matching EventBus reply
 * closes the dialog with a success toast. Errors are shown as toasts: a broken network only hides
 * the loading dialog so done can be tapped again, and any other error closes the dialog.
 */
package com.lanronia.base2home.community.post;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.lanronia.base2home.R;
import com.lanronia.base2home.community.ICommunityNet;
import com.lanronia.base2home.custom.LoadingDialog;
import com.solritor.base2app.Cache;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.network.Transactions;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReportReasonDialog extends BaseEventDialog {
    @BindViews({6232, 6233, 6234, 6235})
    List<TextView> reasonList;

    @BindView(5567)
    EditText editReason;
    @BindView(5297)
    TextView tvDone;
    private Context hostContext;
    /**
     * Server reasons; the reason at position i is shown in the i-th text view of reasonList.
     */
    private List<ResponseReportReason.Data> reasons;
    /**
     * -1 means no reason has been chosen yet; onDoneClicked does nothing while it holds.
     */
    private int selectedIndex = -1;
    private Transactions transactions;
    private int reportType;
    private int reportId;

    protected ReportReasonDialog(Context context, List<ResponseReportReason.Data> reasons, int reportType, int reportId) {
        super(context);
        this.changeDialogOutside(false);
        this.hostContext = context;
        this.reasons = reasons;
        this.reportType = reportType;
        this.reportId = reportId;
        this.transactions = new Transactions();
        this.reportId = reportId;
        // Fills the reason texts as soon as the dialog is built, so they are in place before it is
        // shown.
        this.fillReasonTexts();
    }

    public static ReportReasonDialog create(Context context, List<ResponseReportReason.Data> reasons, int reportType, int reportId) {
        return new ReportReasonDialog(context, reasons, reportType, reportId);
    }

    private void hideLoading() {
        LoadingDialog.hideByKey(this.TAG);
    }

    /**
     * Text views past the number of reasons keep whatever text the layout gives them.
     */
    private void fillReasonTexts() {
        for (int i = 0; i < this.reasons.size(); ++i) {
            this.reasonList.get(i).setText(this.reasons.get(i).value);
        }
    }

    private void showLoading() {
        LoadingDialog.createWithStyleAndDelay(this.hostContext, R.style.DialogDim, 60000L).setEventKey(this.TAG).show();
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_post_reason_report;
    }

    @Override
    protected int getWidth() {
        // 335/375 of the screen width, multiplied first so integer division keeps precision, e.g.
        // 1080 px gives 361800 / 375 = 964.
        return AppUtil.getScreenWidth() * 335 / 375;
    }

    @Override
    public void hide() {
        this.transactions.clear();
        this.hideLoading();
        super.hide();
    }

    @OnClick(5283)
    public void onCancelClicked() {
        this.hide();
    }

    @OnClick(6253)
    public void onDialogClicked(View view) {
        // Tapping the dialog body hides the soft keyboard if it is showing.
        InputMethodManager imm = (InputMethodManager) this.hostContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    @OnClick(5297)
    public void onDoneClicked() {
        if (this.selectedIndex == -1) {
            return;
        }
        // The chosen index picks the reason whose causeId is sent, together with the typed text,
        // which may be empty.
        ResponseReportReason.Data data = this.reasons.get(this.selectedIndex);
        if (data != null) {
            showLoading();
            RequestReport request = new RequestReport(this.transactions.createTransaction(), this.reportType, this.reportId, data.causeId, this.editReason.getText().toString());
            Cache.get(ICommunityNet.class).addReport(request).enqueue(new Network.IHCallBack(request));
        }
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onErrorVo(ErrorResponse response) {
        if (this.transactions.isMyTransaction(response)) {
            String errorStr = response.isNetworkBroken() ? ResUtil.getString(R.string.network_anomaly) : response.message;
            this.toast(errorStr, true);
            // After a network failure the dialog stays open for a retry; after a server error it
            // closes.
            if (response.isNetworkBroken()) {
                this.hideLoading();
            } else {
                this.hide();
            }

        }
    }

    @OnClick({6232, 6233, 6234, 6235})
    public void onReason1Clicked(TextView textView) {
        // The index follows the view's position in reasonList, e.g. the third view gives 2. All
        // views are reset to the normal colour before the chosen one is highlighted, so at most
        // one appears selected.
        this.selectedIndex = this.reasonList.indexOf(textView);
        Iterator<TextView> iterator = this.reasonList.iterator();

        while (iterator.hasNext()) {
            TextView view = iterator.next();
            view.setTextColor(ResUtil.getColor(R.color.ui_flag_style_9_1_textColor));
        }

        textView.setTextColor(ResUtil.getColor(R.color.ui_flag_style_9_2_textColor));
        // Done becomes enabled and fully opaque once any reason is chosen.
        this.tvDone.setEnabled(true);
        this.tvDone.setAlpha(1.0F);
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onReportResponse(ResponseReport response) {
        if (this.transactions.isMyTransaction(response)) {
            // Hiding first clears transactions and the loading dialog, then the success toast is
            // shown.
            this.hide();
            this.toast(R.string.submit_success);
        }
    }
}
