package com.lanronia.base2home.custom;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.R;
import com.solritor.base2app.dialog.BaseDialog;
import com.solritor.base2app.util.AppUtil;

public abstract class AbsImgHintDialog extends BaseDialog {
    @BindView(6555)
    TextView title;
    @BindView(5510)
    TextView des;
    @BindView(5550)
    TextView done;
    @BindView(5741)
    ImageView img;

    @Override
    protected int getLayout() {
        return R.layout.dialog_abs_img_hint;
    }

    @Override
    protected int getWidth() {
        // Uses the same width rule as the other hint dialogs: 91.6% of screen width, truncated.
        return (int) (AppUtil.getScreenWidth() * 0.916F);
    }

    /**
     * Done only hides the dialog. Nothing is reported to a caller.
     */
    @OnClick(5550)
    public void onClickDone(View view) {
        hide();
    }

    protected AbsImgHintDialog() {
        super(null);
    }
}
