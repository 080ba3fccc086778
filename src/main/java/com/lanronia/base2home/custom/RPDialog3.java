/*
 * A confirm dialog with cancel and done buttons, a description and a "don't show again" toggle;
 * showIfNeeded creates and shows it only while a per-type SharedPreManager flag is still true.
 * Either button first persists the toggle (writing false under that type's key), then notifies the
 * Rp3Listener, then hides. hide drops the listener and unbinds the views, so the dialog is done
 * after one button press. Other code can close it through sendHideEvent with the same event key
 * passed to showIfNeeded.
 */
package com.lanronia.base2home.custom;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.util.ClickUtil;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.infra.SharedPreManager;

public class RPDialog3 extends BaseEventDialog {
    @BindView(R2.id.no_hint_icon)
    ImageView noHintIconIv;
    @BindView(R2.id.cancel)
    TextView cancelTv;
    @BindView(R2.id.done)
    TextView doneTv;
    @BindView(R2.id.des)
    TextView desTv;

    private Rp3Listener listener;
    private int noHintType;

    /**
     * The text views are set right after super(context) returns, so they must already be bound by
     * then.
     */
    protected RPDialog3(Context context, String cancelText, String doneText, CharSequence desText, int noHintType, Rp3Listener listener) {
        super(context);
        immersionMode();
        changeDialogOutside(false);
        ignoreBackPressed();
        this.noHintType = noHintType;
        this.listener = listener;
        cancelTv.setText(cancelText);
        doneTv.setText(doneText);
        desTv.setText(desText);
        desTv.setLineSpacing(0, 1.3f);
    }

    /**
     * 发送隐藏事件，关闭对应eventKey的对话框
     */
    public static void sendHideEvent(String eventKey) {
        // A null or empty key falls back to this class's name.
        BaseEventDialog.DialogHideEvent.sendDialogHideEvent(TextUtils.isEmpty(eventKey) ? RPDialog3.class.getName() : eventKey);
    }

    /**
     * The default of true means a type never disabled is shown; type 3 reads
     * "no_hint_type_sp_key_3".
     */
    public static boolean shouldShowHint(int noHintType) {
        String key = "no_hint_type_sp_key_" + noHintType;
        return SharedPreManager.getInstance().getBoolean(key, true);
    }

    /**
     * Writes false under the same key shouldShowHint reads, so later showIfNeeded calls for this
     * type show nothing.
     */
    private void disableHint(int noHintType) {
        String key = "no_hint_type_sp_key_" + noHintType;
        SharedPreManager.getInstance().saveBoolean(key, false);
    }

    public static void showIfNeeded(Context context, String cancelText, String doneText, CharSequence desText, int type, Rp3Listener listener, String eventKey) {
        boolean needShowHint = RPDialog3.shouldShowHint(type);
        if (LogInfra.openLog()) {
            LogInfra.Log.i("RPDialog3", "showRp3Dialog() needShowHint = " + needShowHint);
        }
        // When the flag is false no dialog is built and neither listener method is ever called.
        if (needShowHint) {
            RPDialog3 dialog = new RPDialog3(context, cancelText, doneText, desText, type, listener);
            dialog.setEventKey(eventKey).show();
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_rp_apply3;
    }

    @Override
    public void hide() {
        super.hide();
        // Clearing the listener after super.hide() means no callback fires once the dialog is
        // hidden.
        listener = null;
        unbinderButterKnife();
    }

    @OnClick({R2.id.no_hint_des, R2.id.no_hint_icon})
    public void onClickHint() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (isViewOk()) {
            // The selected state is the toggle's only storage; it is read back when a button is
            // pressed.
            noHintIconIv.setSelected(!noHintIconIv.isSelected());
        }
    }

    @OnClick(R2.id.cancel)
    public void onClickCancel() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (isViewOk()) {
            // The preference is only written when the toggle is selected; an unselected toggle
            // leaves it as it was.
            if (noHintIconIv.isSelected()) {
                disableHint(this.noHintType);
            }
        }
        if (listener != null) {
            listener.rpCancel();
        }
        // Called after the listener, because hide() sets listener to null.
        hide();
    }

    @OnClick(R2.id.done)
    public void onClickDone() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (isViewOk()) {
            if (noHintIconIv.isSelected()) {
                disableHint(this.noHintType);
            }
        }
        if (listener != null) {
            listener.rpAccess();
        }
        hide();
    }


    public interface Rp3Listener {
        void rpCancel();

        void rpAccess();
    }
}
