/*
 * A dialog for editing a name, with a text field that may be prefilled and cancel and OK buttons,
 * where OK stays disabled while the trimmed text is empty. A TextWatcher reruns updateOkState
 * after every edit. OK passes the trimmed text and the dialog itself to DoneListener, and it
 * closes the dialog only when closeOnDone is set. The setters return the dialog, so they can be
 * chained after create().
 */
package com.lanronia.ui.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.custom.ClearEditText;
import com.lanronia.base2home.util.InputUtil;
import com.lanronia.base2home.util.StrUtil;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.util.AppUtil;

/**
 * 修改名字对话框
 */
public class NameEditDialog extends BaseEventDialog {
    public interface DoneListener {
        void doDone(NameEditDialog nameEditDialog, String name);
    }

    @BindView(R2.id.tv_name)
    TextView tvName;
    @BindView(R2.id.btn_cancel)
    TextView tvCancel;
    @BindView(5304)
    TextView tvOk;
    @BindView(R2.id.edit_name)
    ClearEditText editName;
    private DoneListener doneListener;
    private boolean closeOnDone;

    /**
     * OK is enabled only when the text is non-empty after trimming. For example, "  " trims to "",
     * so the button is disabled and drawn at alpha 0.3, while " ab " enables it at full alpha.
     */
    private void updateOkState() {
        String newName = editName.getText().toString();
        boolean enableOk = !TextUtils.isEmpty(StrUtil.trimOrEmpty(newName));
        tvOk.setEnabled(enableOk);
        if (enableOk) {
            tvOk.setAlpha(1.0f);
        } else {
            tvOk.setAlpha(0.3f);
        }
    }

    private NameEditDialog(Context context, String hint, String name, String cancelBtnTxt, String doneTxt,
                           DoneListener doneListener, boolean closeOnDone) {
        super(context);
        this.doneListener = doneListener;
        this.closeOnDone = closeOnDone;
        tvName.setText(hint);
        tvCancel.setText(cancelBtnTxt);
        tvOk.setText(doneTxt);
        // A non-empty initial name is filled in, with the cursor placed after its last character.
        if (!TextUtils.isEmpty(name)) {
            editName.setText(name);
            editName.setSelection(name.length());
        }
        // This runs once before the watcher is attached, so the button state matches the prefilled
        // name.
        updateOkState();
        immersionMode();
        changeDialogOutside(false);

        editName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateOkState();
            }
        });
    }

    public static void hideAll() {
        DialogHideEvent.sendDialogHideEvent(NameEditDialog.class.getName());
    }

    public static NameEditDialog create(Context context, String hint, String name, String cancelBtnTxt, String doneTxt,
                                        DoneListener doneListener) {
        // The dialog is created with closeOnDone false, so OK leaves it open unless
        // setCloseOnDone(true) is called or the listener hides it through the dialog it receives.
        NameEditDialog dialog = new NameEditDialog(context, hint, name, cancelBtnTxt, doneTxt, doneListener, false);
        return dialog;
    }

    public NameEditDialog setCloseOnDone(boolean closeOnDone) {
        this.closeOnDone = closeOnDone;
        return this;
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_edit_name_v1;
    }

    @Override
    protected int getWidth() {
        return 335 * AppUtil.getScreenWidth() / 375;
    }

    public NameEditDialog setNameText(String text) {
        if (!TextUtils.isEmpty(text)) {
            // Sets text as the hint of editName through StrUtil.setHintWithSize with size 12; null
            // or empty text is ignored.
            StrUtil.setHintWithSize(editName, 12, text);
        }
        return this;
    }

    @Override
    public void hide() {
        // The listener is cleared first, so OK taps after hiding report nothing.
        doneListener = null;
        super.hide();
    }

    public NameEditDialog setMaxLength(int maxLength) {
        // Zero or negative limits are ignored.
        if (maxLength > 0) {
            StrUtil.setMaxLength(editName, maxLength);
        }
        return this;
    }

    @OnClick(R2.id.btn_cancel)
    public void onClickBtnCancel(View view) {
        hide();
    }

    @OnClick(5304)
    public void onClickBtnOk(View view) {
        if (doneListener != null) {
            // The listener receives the trimmed text, which updateOkState keeps non-empty whenever
            // OK is enabled.
            String newName = StrUtil.trimOrEmpty(editName.getText().toString());
            doneListener.doDone(this, newName);
        }
        if (closeOnDone) {
            hide();
        }
    }

    @OnClick(5975)
    public void onClickContent(View view) {
        InputUtil.hideSoftInput(editName);
    }

    @Override
    protected boolean supportHideReleaseContext() {
        return true;
    }
}
