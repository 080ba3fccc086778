/*
 * A hint bar showing a HintLabel's text with an icon. showLabel sets the text, styles the
 * background and icon by the label's type, and makes the bar visible. Taps on the text or icon
 * pass the rapid-click filter and then go to the registered OnClickListener, together with the
 * type of the last label shown.
 */
package com.lanronia.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.main.hint.HintLabel;
import com.lanronia.base2home.util.ClickUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class NotifyHintView extends PercentRelativeLayout {
    @BindView(R2.id.hint)
    TextView hintTv;
    @BindView(R2.id.icon)
    ImageView iconIv;
    private OnClickListener clickListener;
    private int labelType;
    private boolean autoHide;

    public NotifyHintView(Context context) {
        this(context, null);
    }

    public NotifyHintView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so initView runs exactly once whichever constructor
     * is used.
     */
    public NotifyHintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // The layout must be inflated before ButterKnife.bind, which fails when the hint or icon
        // view is missing.
        inflate(getContext(), getLayout(), this);
        ButterKnife.bind(this);
    }

    private int getLayout() {
        return R.layout.conpoent_notify_hint_layout;
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void showLabel(HintLabel label) {
        // labelType is stored so later clicks can report which kind of label was tapped.
        labelType = label.getType();
        hintTv.setText(label.getHint());
        // Types 1 and 3 share a background, and types 2 and 3 share the close icon. Any other type
        // keeps the previous background and icon but still updates the text and shows the bar.
        switch (labelType) {
            case 1: {
                hintTv.setBackgroundResource(R.drawable.compoent_color_block_style_6);
                iconIv.setImageResource(R.mipmap.new_icon_notification_mini);
                break;
            }
            case 2: {
                hintTv.setBackgroundResource(R.drawable.compoent_color_block_style_7);
                iconIv.setImageResource(R.mipmap.new_btn_notification_close);
                break;
            }
            case 3: {
                hintTv.setBackgroundResource(R.drawable.compoent_color_block_style_6);
                iconIv.setImageResource(R.mipmap.new_btn_notification_close);
                break;
            }
        }
        show();
    }

    @OnClick(R2.id.icon)
    public void onClickBtnClose() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (clickListener != null) {
            // Before any showLabel call, labelType is 0.
            clickListener.onIConClick(labelType);
        } else if (autoHide) {
            hide();
        }
    }

    @OnClick(R2.id.hint)
    public void onClickHint() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (clickListener != null) {
            clickListener.onHintClick(labelType);
        }
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnClickListener {
        void onHintClick(int type);

        void onIConClick(int type);
    }
}
