/*
 * Floating single-icon popup with a dim style, placed at the end edge and centered vertically,
 * that calls a listener when the icon is tapped. Rapid repeat taps are dropped, and hiding
 * detaches the listener and context so later taps do nothing. When shown, it posts an
 * EventDenyArea band around the screen's vertical center, sized from the screen width. hideAll
 * closes popups by a caller's key, or by the class name when the key is empty.
 */
package com.lanronia.base2home.shopping;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.support.EventDenyArea;
import com.lanronia.base2home.util.ClickUtil;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;

public class OnePopupV1 extends BaseEventDialog {
    /**
     * Cleared in hide; the null check in onClickIcon then makes taps after hiding do nothing.
     */
    private OnePopupV1ClickListener clickListener;
    @BindView(R2.id.icon)
    ImageView icon;
    public interface OnePopupV1ClickListener {
        void toClick();
    }
    private OnePopupV1(Context context, int iconId, OnePopupV1ClickListener clickListener) {
        super(context, R.style.DialogDim);
        this.clickListener = clickListener;
        icon.setImageResource(iconId);
        updatePositionWithFlags(0, 0, Gravity.END | Gravity.CENTER_VERTICAL, 40);
        immersionMode();
    }

    public static OnePopupV1 create(Context context, int iconId, OnePopupV1ClickListener clickListener) {
        return new OnePopupV1(context, iconId, clickListener);
    }
    public static void hideAll(String eventKey) {
        // An empty key falls back to the class name; GuideManager passes its own key so that only
        // its popup is reached.
        DialogHideEvent.sendDialogHideEvent(TextUtils.isEmpty(eventKey)?OnePopupV1.class.getName():eventKey);
    }

    @Override
    protected int getLayout() {
        return R.layout.compoent_dialog_guide_one_v1_layout;
    }

    @OnClick(R2.id.icon)
    public void onClickIcon() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (clickListener != null) {
            clickListener.toClick();
        }
    }

    @Override
    public void hide() {
        // The listener is dropped before hiding and the context after, releasing both references
        // the popup holds.
        clickListener = null;
        super.hide();
        context = null;
    }
    @Override
    protected void dialogOnShow() {
        super.dialogOnShow();
        int phoneRealScreenHeight = AppUtil.getPhoneRealScreenHeight();
        int realCenterY = phoneRealScreenHeight / 2;
        // 按钮边缘突出的距离
        int iconOverlay = (int) (AppUtil.getScreenWidth() * 0.168f);
        // The band is the real screen center ± 16.8% of screen width: for height 2340 and width
        // 1080, center 1170 and overlap 181 give 989 to 1351; the top is clamped at 0.
        int denyY1 = Math.max(0, realCenterY - iconOverlay);
        int denyY2 = (realCenterY + iconOverlay);
        if (LogInfra.openLog()){
            LogInfra.Log.i(TAG, "dialogOnShow() denyY1 = " + denyY1 + " ; denyY2 = " + denyY2);
        }
        EventDenyArea.post(denyY1, denyY2);
    }
}
