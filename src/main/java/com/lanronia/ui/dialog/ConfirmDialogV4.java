/*
 * Builds a titled confirmation dialog whose message is a SpanTextView filled from span models,
 * with a span click listener. The content area is capped in height and scrolls. createWithSpans
 * returns the dialog unshown. Cancel and done taps go to one listener's doCancel and doDone and
 * then hide the dialog. hide clears the listener, unbinds the views and nulls the context.
 */
package com.lanronia.ui.dialog;

import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import androidx.annotation.StringRes;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.main.about.SpanTextView;
import com.lanronia.base2home.util.ClickUtil;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.List;

public class ConfirmDialogV4 extends BaseEventDialog {
    /**
     * Because it is static, it is computed once, from the screen width at class load. On a
     * 1080-pixel-wide screen it is 1080*230/375 = 662 after integer division, and it later serves
     * as the content's maximum height.
     */
    public static int dialogWidth = AppUtil.getScreenWidth()*230/375;
    @BindView(R2.id.title)
    TextView titleTv;
    @BindView(R2.id.content)
    SpanTextView contentTv;
    @BindView(6129)
    TextView btnCancelTv;
    @BindView(6834)
    TextView btnDoneTv;
    private DoneListener doneListener;

    private ConfirmDialogV4(Context context) {
        super(context);
        immersionMode();
        // Caps the content at dialogWidth pixels tall and makes it scroll, before any content is
        // set.
        setContentMaxHeight(dialogWidth);
        ignoreBackPressed();
        changeDialogOutside(false);
    }

    public static ConfirmDialogV4 createWithSpans(Context context, @StringRes int titleRes,
                                                  List<SpanTextView.BaseSpanModel> spanModels,
                                                  SpanTextView.SpanClickListener spanClickListener,
                                                  @StringRes int cancelRes, @StringRes int doneRes,
                                                  DoneListener doneListener) {
        ConfirmDialogV4 dialog = new ConfirmDialogV4(context);
        dialog.setDoneListener(doneListener);
        dialog.setTitleRes(titleRes).setSpanContent(spanModels, spanClickListener).setButtonTextRes(cancelRes, doneRes);
        return dialog;
    }

    public void setContentMaxHeight(int height) {
        contentTv.setMaxHeight(height);
        // ScrollingMovementMethod lets the text scroll within the capped height instead of being
        // cut off.
        contentTv.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    protected ConfirmDialogV4 setButtonTextRes(@StringRes int cancelStr, @StringRes int doneStr) {
        btnCancelTv.setText(cancelStr);
        btnDoneTv.setText(doneStr);
        return this;
    }

    protected ConfirmDialogV4 setSpanContent(List<SpanTextView.BaseSpanModel> spanModels,
                                             SpanTextView.SpanClickListener spanClickListener) {
        contentTv.setSpanModels(spanModels, spanClickListener);
        updateDesGravity(contentTv);
        // A transparent highlight stops a tapped clickable span from leaving a coloured selection
        // behind.
        contentTv.setHighlightColor(ResUtil.getColor(R.color.transparent));
        return this;
    }

    public void setDoneListener(DoneListener doneListener) {
        this.doneListener = doneListener;
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_confirm_dialog_v4;
    }

    @Override
    protected int getWidth() {
        // The dialog itself is 335/375 of the screen width, wider than the 230/375 used for the
        // content height.
        return AppUtil.getScreenWidth() * 335 / 375;
    }

    protected ConfirmDialogV4 setTitleRes(@StringRes int titleRes) {
        titleTv.setText(titleRes);
        return this;
    }

    @Override
    public void hide() {
        this.doneListener = null;
        super.hide();
        unbinderButterKnife();
        context = null;
    }

    @OnClick(6129)
    public void onClickBtnCancel() {
        if (ClickUtil.instance.isRapidClick()) return;
        // Cancel is reported to the same listener as done, through doCancel.
        if (this.doneListener != null) {
            this.doneListener.doCancel();
        }
        hide();

    }

    @OnClick(6834)
    public void onClickBtnDone() {
        if (ClickUtil.instance.isRapidClick()) return;
        if (this.doneListener != null) {
            this.doneListener.doDone();
        }
        hide();
    }

    @Override
    protected boolean supportHideReleaseContext() {
        return true;
    }

    public interface DoneListener {
        void doCancel();

        void doDone();
    }
}
