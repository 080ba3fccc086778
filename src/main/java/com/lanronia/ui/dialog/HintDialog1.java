/*
 * A modal text hint with a description and one button; outside taps are turned off and back
 * presses are handed to ignoreBackPressed. create builds an instance without showing it,
 * showWithText builds and shows in one step, and sendHideEvent hands this class's name to
 * DialogHideEvent. The constructor reads desTv and btnGotIt right after super(context), so those
 * bound fields must already be set when the superclass constructor returns.
 */
package com.lanronia.ui.dialog;

import android.content.Context;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.util.ClickUtil;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.util.AppUtil;

public class HintDialog1 extends BaseEventDialog {

    @BindView(R2.id.btn_got_it)
    TextView btnGotIt;

    @BindView(R2.id.des)
    TextView desTv;

    /**
     * Returns the dialog unshown, so the caller decides when to call show().
     */
    public static HintDialog1 create(Context context, String des, String btnText) {
        return new HintDialog1(context, des, btnText);
    }

    public static void sendHideEvent() {
        DialogHideEvent.sendDialogHideEvent(HintDialog1.class.getName());
    }

    public static void showWithText(Context content, String des, String btnText) {
        HintDialog1 gifHintDialog = new HintDialog1(content, des, btnText);
        gifHintDialog.show();
    }

    private HintDialog1(Context context, String des, String btnText) {
        super(context);
        immersionMode();
        this.ignoreBackPressed();
        changeDialogOutside(false);

        desTv.setText(des);
        btnGotIt.setText(btnText);
        // updateDesGravity runs after setText, once the description text is in place.
        updateDesGravity(desTv);
    }


    @OnClick(R2.id.btn_got_it)
    public void onClickBtnGotIt() {
        // This rapid-click check comes on top of the debouncing listener that the binding class
        // installs.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        hide();
    }

    @Override
    protected int getLayout() {
        return R.layout.compoent_dialog_hint_1;
    }

    @Override
    protected int getWidth() {
        return AppUtil.getScreenWidth() * 335 / 375;
    }

    @Override
    public void hide() {
        super.hide();
        unbinderButterKnife();
        // context is cleared only after super.hide() and the unbinding call, so both of those
        // still run with a context.
        context = null;
    }
}
