/*
 * Builds a text field with a delete icon, a show/hide icon and an optional leading icon by
 * inflating layout_clear_pwd_edittext into this layout. XML attributes choose password or
 * email-address input, a length limit, a hint and the leading icon. The delete icon empties the
 * field. In password mode the show/hide icon flips pwdShown, swaps the transformation method and
 * tells the OnChangeListener. focused decides whether typing shows the delete icon; the show/hide
 * icon appears on focus and focus loss does not hide it.
 */
package com.lanronia.base2home.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanronia.base2home.R;
import com.lanronia.base2home.util.InputUtil;
import com.lanronia.base2home.util.StrUtil;
import com.solritor.base2app.infra.LogInfra;
import com.zhy.android.percent.support.PercentLinearLayout;

public class ClearPwdEditText extends PercentLinearLayout implements View.OnFocusChangeListener, View.OnClickListener, TextWatcher {
    private static final String TAG = ClearPwdEditText.class.getSimpleName();
    private EditText input;
    private ImageView deleteIcon;
    private ImageView showIcon;
    private boolean pwdShown;
    private boolean focused;
    private boolean isPassword = true;
    private int inputLimit;
    private String hint;
    private int iconRes = -1;
    private OnChangeListener changeListener;

    public ClearPwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        View view = LinearLayout.inflate(context, R.layout.layout_clear_pwd_edittext, this);
        input = view.findViewById(R.id.et_pwd);
        deleteIcon = view.findViewById(R.id.iv_del);
        showIcon = view.findViewById(R.id.iv_show);
        ImageView ivIcon = view.findViewById(R.id.iv_icon);
        // Attributes are read after the child views are found and before any of them is
        // configured, because the steps below depend on isPassword, inputLimit, hint and iconRes.
        loadAttrs(attrs);
        if (isPassword) {
            InputUtil.initEditText(input);
        }
        input.setFocusable(true);
        input.setFocusableInTouchMode(true);
        input.setOnFocusChangeListener(this);
        deleteIcon.setOnClickListener(this);
        showIcon.setOnClickListener(this);
        setFocusable(true);
        setFocusableInTouchMode(true);
        input.addTextChangedListener(this);
        setClearIconVisible(false);
        setPwdShown(false);
        setShowIconVisible(false);
        if (inputLimit > 0) {
            StrUtil.setMaxLength(input, inputLimit);
        }
        if (!TextUtils.isEmpty(hint)) {
            StrUtil.setHintWithSize(input, 12, hint);
        }
        // -1 means no icon attribute was given, because loadAttrs passes the current iconRes as
        // the default.
        ivIcon.setVisibility(iconRes == -1 ? GONE : VISIBLE);
        if (iconRes != -1) {
            ivIcon.setImageResource(iconRes);
        }
        input.setInputType(InputType.TYPE_CLASS_TEXT | (isPassword ? InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS));
        // setInputType can change the transformation method itself, so the hidden state is applied
        // again after it.
        setPwdShown(false);
    }

    private void loadAttrs(AttributeSet attrs) {
        if (attrs == null) return;
        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ClearPwdEditText);
        // Without attributes loadAttrs returns early and inputLimit stays 0. Both 0 and -1 skip
        // the length limit in initView.
        inputLimit = ta.getInt(R.styleable.ClearPwdEditText_cpet_input_limit, -1);
        hint = ta.getString(R.styleable.ClearPwdEditText_cpet_text_hint);
        iconRes = ta.getResourceId(R.styleable.ClearPwdEditText_cpet_icon, iconRes);
        isPassword = ta.getBoolean(R.styleable.ClearPwdEditText_cpet_is_password, isPassword);
        ta.recycle();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Text set while the field is unfocused does not bring up the delete icon.
        if (focused) {
            setClearIconVisible(s.length() > 0);
        }
    }

    public interface OnChangeListener {
        void onPwdShowChange(ClearPwdEditText v, boolean show);

        void onFocusChange(ClearPwdEditText v, boolean focused);
    }

    public void setOnChangeListener(OnChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public void addTextWatcher(TextWatcher textWatcher) {
        input.addTextChangedListener(textWatcher);
    }

    public void clearText() {
        input.getText().clear();
    }

    public void setPwdShown(boolean shown) {
        pwdShown = shown;
        // Outside password mode the text is always plain and the eye icon is left as it is;
        // pwdShown is still stored.
        if (!isPassword) {
            input.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            return;
        }
        showIcon.setImageResource(shown ? R.mipmap.new_btn_password_see : R.mipmap.new_btn_password_see_un);
        if (shown) {
            input.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            input.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        try {
            Editable text = input.getText();
            // Moves the cursor to the end after the swap. Null or empty text gives position 0.
            int length = null != text ? text.length() : 0;
            input.setSelection(length);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getText() {
        // Leading and trailing whitespace is removed, so the result can differ from what is shown.
        return input.getText().toString().trim();
    }

    public void setShowIconVisible(boolean showVisible) {
        showIcon.setVisibility(isPassword && showVisible ? VISIBLE : GONE);
    }

    public void setText(String text) {
        input.setText(text);
        try {
            Editable editable = input.getText();
            int length = null != editable ? editable.length() : 0;
            input.setSelection(length);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_del) {
            clearText();
        } else if (v.getId() == R.id.iv_show) {
            // The listener hears only the show/hide toggle, with the new state. The delete icon
            // clears without notifying it, though any added TextWatcher still sees the change.
            boolean show = !pwdShown;
            setPwdShown(show);
            if (changeListener != null) {
                changeListener.onPwdShowChange(this, show);
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        focused = hasFocus;
        LogInfra.Log.i(TAG, "onFocusChange() hasFocus = " + hasFocus);
        if (hasFocus) {
            setShowIconVisible(true);
            setClearIconVisible(input.getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
        if (changeListener != null) {
            changeListener.onFocusChange(this, hasFocus);
        }
    }

    public void setClearIconVisible(boolean visible) {
        deleteIcon.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setHint(String hint) {
        if (TextUtils.isEmpty(hint)) {
            // An empty hint is ignored and the previous one stays.
            return;
        }
        this.hint = hint;
        StrUtil.setHintWithSize(input, 12, hint);
    }

    public void setIvPwd(boolean ivPwd) {
        isPassword = ivPwd;
        // Only the input type changes here; pwdShown, the eye icon and the transformation method
        // are not applied again.
        input.setInputType(InputType.TYPE_CLASS_TEXT | (isPassword ? InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS));
    }
}
