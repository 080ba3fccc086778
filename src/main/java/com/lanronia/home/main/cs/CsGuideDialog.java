/*
 * Dialog as wide as the screen, pinned to the top centre and closed by tapping its container,
 * whose click is wired by the generated CsGuideDialog_ViewBinding. Instances come only from
 * create.
 */
package com.lanronia.home.main.cs;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import butterknife.OnClick;

import com.lanronia.home.R;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.util.AppUtil;

/**
 * 客服引导弹窗
 */
public class CsGuideDialog extends BaseEventDialog {

    private CsGuideDialog(Context context) {
        super(context);
        // The top offset is 122 units of a 750-unit-wide design scaled to the screen and rounded,
        // e.g. 1080 px gives 1080*122/750 = 175.68, plus 0.5, truncated to 176.
        updatePosition(0, (int) (AppUtil.getScreenWidth() * 122.0f / 750 + 0.5f), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    }

    public static CsGuideDialog create(Context context) {
        return new CsGuideDialog(context);
    }

    @OnClick(R.id.cs_guide_container)
    public void onClickCsContainer(View view) {
        hide();
    }

    @Override
    protected int getWidth() {
        return AppUtil.getScreenWidth();
    }

    @Override
    protected int getDialogStyle() {
        return R.style.DialogFullScreen;
    }

    @Override
    protected int getLayout() {
        return R.layout.app_dialog_cs_guide;
    }
}
