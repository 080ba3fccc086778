/*
 * Renames a light. The edit field is filled on each show, names that fail the 22 length check are
 * flagged while typing, and done saves the name for macAddress through LightNameManager. A
 * NameUpdateEvent is sent only when the save succeeds, and both done and cancel hide the dialog.
 */
package com.solritor.lightbelt.adjust.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.util.StrUtil;
import com.solritor.base2app.dialog.BaseDialog;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.base.LightNameManager;
import com.solritor.lightbelt.adjust.event.NameUpdateEvent;

public class EditDialog extends BaseDialog {

  @BindView(R.id.del_label) TextView label;

  @BindView(R.id.del_edit) EditText edit;

  private String macAddress;

  private String initialName;

  private TextWatcher textWatcher;

  protected EditDialog() {
    super(null);
  }

  @Override protected void dialogOnShow() {
    super.dialogOnShow();
    // Each show resets the text to initialName. The cursor is placed at the end of the text.
    edit.removeTextChangedListener(textWatcher);
    edit.setText(initialName);
    edit.setSelection(edit.length());
    StrUtil.setMaxLength(edit, 22);
    edit.addTextChangedListener(textWatcher = new TextWatcher() {
      @Override
      public void afterTextChanged(Editable s) {
        String value = s.toString();
        Log.i(TAG, "value = " + value);
        // An empty field returns early and leaves the background as it was. Emptiness is reported
        // only when done is pressed.
        if (TextUtils.isEmpty(value)) {
          return;
        }
        boolean withinLimit = StrUtil.isLengthWithin22(value);
        if (!withinLimit) {
          toast(R.string.invalid_input);
        }
        // The background follows each edit: the error drawable while the text is too long, and the
        // normal one again once it fits.
        int bgId = !withinLimit ? R.drawable.lightbelt_edit_bg_error : R.drawable.lightbelt_edit_bg_normal;
        edit.setBackgroundResource(bgId);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }
    });
  }

  @OnClick(R.id.del_done)
  public void onClickDone(View view) {
    Log.i(TAG, "onClickDone()");
    String newLightName = edit.getText().toString();
    Log.i(TAG, "newLightName = " + newLightName);
    // Empty and too-long names leave the dialog open with a toast. Any other name reaches the
    // save, and the dialog hides afterwards even when the save fails.
    if (TextUtils.isEmpty(newLightName)) {
      toast(R.string.name_lights_hint);
      return;
    }
    boolean validName = StrUtil.isLengthWithin22(newLightName);
    Log.i(TAG, "isValidName = " + validName);
    if (!validName) {
      toast(R.string.invalid_input);
      return;
    }
    boolean saveName = LightNameManager.getInstance().saveLightName(macAddress,newLightName);
    Log.i(TAG, "updateMac = " + saveName);

    if (saveName) {
      NameUpdateEvent.sendNameUpdateEvent(newLightName);
    }
    hide();
  }

  @OnClick(R.id.del_cancel)
  public void onClickCancel(View view) {
    Log.i(TAG, "onClickCancel()");
    hide();
  }

  @Override protected int getLayout() {
    return R.layout.lightbelt_dialog_edit_layout;
  }

  @Override protected int getWidth() {
    return context.getResources().getDimensionPixelSize(R.dimen.lightbelt_edit_dialog_width);
  }

  @Override protected int getHeight() {
    return context.getResources().getDimensionPixelSize(R.dimen.lightbelt_edit_dialog_height);
  }
}
