/*
 * A two-button hint dialog: tapping done or cancel tells an optional ClickListener and then closes
 * the dialog. Each handler disables the tapped view while the callback and hide() run. Each reads
 * clickListener before hide(), because hide() sets it to null.
 */
package com.lanronia.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.util.AppUtil;

public class ImgScrollHintDialogV2 extends BaseEventDialog {

    public interface ClickListener {
        void doDone();

        void doCancel();
    }

    static {
        AppUtil.getScreenWidth();
    }

    @BindView(R2.id.des)
    TextView tvDes;

    @BindView(R2.id.done)
    TextView tvDone;

    @BindView(R2.id.cancel)
    TextView tvCancel;

    @BindView(R2.id.icon)
    ImageView icon;

    private ClickListener clickListener;

    protected ImgScrollHintDialogV2() {
        super(null);
    }

    @Override
    protected int getLayout() {
        return R.layout.app_img_scroll_dialog_v2;
    }

    @Override
    protected int getWidth() {
        return AppUtil.getScreenWidth() * 335 / 375;
    }

    @Override
    public void hide() {
        this.clickListener = null;
        super.hide();
    }


    @OnClick(R2.id.cancel)
    public void onClickCancel(View view) {
        // The button is disabled while the callback and hide() run and is enabled again at the
        // end, so it works again if the same dialog is shown later.
        view.setEnabled(false);
        if (clickListener != null)
            clickListener.doCancel();
        hide();
        view.setEnabled(true);
    }

    @OnClick(R2.id.done)
    public void onClickDone(View view) {
        view.setEnabled(false);
        // This runs before hide(), which clears clickListener; in the other order the callback
        // would never fire.
        if (clickListener != null)
            clickListener.doDone();
        hide();
        view.setEnabled(true);
    }
}
