/*
 * Shows a prompt that cannot be dismissed by back press or outside taps, with a fixed title, fixed
 * text, and later/now buttons. Each button press is recorded together with a caller-supplied
 * source label. showWithListener builds the dialog, tags it with an event key and shows it, and
 * sendHideEvent closes a dialog by key, falling back to the class name when none is given.
 * Pressing done runs the DoneListener at most once, and either button ends in hide, which releases
 * the bindings and the context.
 */
package com.lanronia.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.R;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.util.ClickUtil;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.util.AppUtil;

public class BleUpdateHintDialog extends BaseEventDialog {


    private DoneListener doneListener;
    private String source;

    @BindView(R.id.title)
    TextView titleTv;

    @BindView(R.id.content)
    TextView contentTv;

    @BindView(R.id.btn_cancel)
    TextView btnCancelTv;

    @BindView(R.id.btn_done)
    TextView btnDoneTv;


    /**
     * The setters below dereference the bound views, so those views must already be bound when
     * super(context) returns. Back press and outside taps are disabled so that only the two
     * buttons close the dialog.
     */
    private BleUpdateHintDialog(Context context, String source, DoneListener listener) {
        super(context);
        immersionMode();
        ignoreBackPressed();
        changeDialogOutside(false);
        this.source = source;
        setTitleRes(R.string.ble_update_hint_dialog_title);
        setContentRes(R.string.ble_update_hint_dailog_content);
        setButtonLabels(R.string.btn_later, R.string.update_hint_dialog_done);
        setDoneListener(listener);
    }

    private void recordCancelUse() {

        // For source "home" the recorded value is "next_home". A null source gives "next_null"
        // through string concatenation.
        String value = "next_" + source;
        AnalyticsRecorder.getInstance().recordTimes("use_count", "ble_update_hint", value);
    }

    private void recordDoneUse() {
        String value = "now_" + source;
        AnalyticsRecorder.getInstance().recordTimes("use_count", "ble_update_hint", value);
    }

    public static void sendHideEvent(String eventKey) {
        // Both a null key and an empty key fall back to this class's name.
        DialogHideEvent.sendDialogHideEvent(TextUtils.isEmpty(eventKey) ? BleUpdateHintDialog.class.getName() : eventKey);
    }

    public static void showWithListener(Context context, String source, DoneListener listener, String eventKey) {
        BleUpdateHintDialog dialog = new BleUpdateHintDialog(context, source, listener);
        dialog.setEventKey(eventKey).show();
    }

    protected BleUpdateHintDialog setButtonLabels(@StringRes int cancelRes, @StringRes int doneRes) {
        btnCancelTv.setText(cancelRes);
        btnDoneTv.setText(doneRes);
        return this;
    }

    protected BleUpdateHintDialog setContentRes(@StringRes int contentRes) {
        contentTv.setText(contentRes);
        updateDesGravity(contentTv);
        return this;
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_ble_update_hint_dialog;
    }

    @OnClick(R.id.btn_cancel)
    public void onClickBtnCancel() {
        // Returns before recording anything when ClickUtil reports a rapid click.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        recordCancelUse();
        hide();
    }

    @OnClick(R.id.btn_done)
    public void onClickBtnDone() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        recordDoneUse();
        if (doneListener != null) {
            doneListener.doDone();
        }
        // Nulling the listener guarantees doDone cannot run again for this dialog.
        doneListener = null;
        hide();
    }

    @Override
    protected int getWidth() {
        // Multiplying before dividing keeps integer precision. A 1080-pixel screen gives 1080 *
        // 335 / 375 = 964 after truncation.
        return AppUtil.getScreenWidth() * 335 / 375;
    }


    public void setDoneListener(DoneListener doneListener) {
        this.doneListener = doneListener;
    }


    @Override
    public void hide() {
        doneListener = null;
        super.hide();
        // After this call the view fields are released and the context is dropped, so the instance
        // is single-use and each display needs a new dialog.
        unbinderButterKnife();
        context = null;
    }


    protected BleUpdateHintDialog setTitleRes(@StringRes int titleRes) {
        titleTv.setText(titleRes);
        return this;
    }


    public interface DoneListener {
        public void doDone();
    }


}
