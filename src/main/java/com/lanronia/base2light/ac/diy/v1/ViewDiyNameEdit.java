/*
 * A name input wrapped around a ClearEditText. The field uses StrUtil's single-line mode while it
 * has focus and its multi-line mode with 2 while it does not. Tapping the field focuses it, moves
 * the cursor to the end and asks for the soft keyboard. getDiyName returns the text passed through
 * StrUtil.trimOrEmpty.
 */
package com.lanronia.base2light.ac.diy.v1;

import android.content.Context;
import android.util.AttributeSet;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanronia.base2home.custom.ClearEditText;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.InputUtil;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.base2light.R;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class ViewDiyNameEdit extends PercentRelativeLayout {
    ClearEditText diyNameEdit;

    public ViewDiyNameEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Each constructor calls super and initView directly instead of chaining, so initView runs
     * exactly once per constructor.
     */
    public ViewDiyNameEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ViewDiyNameEdit(Context context) {
        super(context);
        initView();
    }

    private void applyInputMode(boolean singleLine) {
        if (singleLine) {
            StrUtil.setSingleLine(diyNameEdit);
        } else {
            StrUtil.setMultiLine(diyNameEdit, 2);
        }
    }

    private void initView() {
        inflate(getContext(), R.layout.b2light_layout_diy_name_edit, this);
        ButterKnife.bind(this);
        // Has to follow inflate, because the view exists only after the layout is added to this
        // container.
        diyNameEdit = findViewById(R.id.diy_name_edit);
        // Switches the mode on every focus change: true chooses single-line, false chooses
        // multi-line with 2.
        diyNameEdit.setFocusChangeCallback(hasFocus -> applyInputMode(hasFocus));
    }

    String getDiyName() {
        // Returns an empty string when the field was never found instead of throwing.
        if (diyNameEdit == null) {
            return "";
        } else {
            return StrUtil.trimOrEmpty(diyNameEdit.getText().toString());
        }
    }

    @OnClick(R.id.diy_name_edit)
    public void onClickDiyName() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Focus setup runs only when the field lacks focus, while the keyboard request below runs
        // on every click that passes the rapid-click check.
        if (!diyNameEdit.hasFocus()) {
            diyNameEdit.setFocusable(true);
            diyNameEdit.setFocusableInTouchMode(true);
            diyNameEdit.requestFocus();
            StrUtil.moveCursorToEnd(diyNameEdit);
        }
        InputUtil.showSoftInput(diyNameEdit);
    }

}
