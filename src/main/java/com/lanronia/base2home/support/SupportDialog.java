/*
 * Floating support dialog: tapping either image forwards to the ISup listener unless the tap is a
 * rapid repeat. A move gesture repositions the window at the raw touch point, shifted up by
 * offsetY and anchored top-start.
 */
package com.lanronia.base2home.support;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.util.ClickUtil;
import com.solritor.base2app.dialog.BaseDialog;

/**
 * Description: 客服
 **/
public class SupportDialog extends BaseDialog implements View.OnTouchListener {
    @BindView(R2.id.icon)
    ImageView icon;
    @BindView(R2.id.iv_support)
    ImageView ivSupport;

    private ISup listener;
    private int offsetY;

    protected SupportDialog() {
        super(null);
    }


    @Override
    protected int getLayout() {
        return R.layout.dialog_after_sale;
    }

    @OnClick({R2.id.icon, R2.id.iv_support})
    public void onClick() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (listener != null) {
            listener.onClick();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int x = (int) event.getRawX();
        int y = (int) event.getRawY() - offsetY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                updatePosition(x, y, Gravity.TOP | Gravity.START);
                break;
        }
        // Returning false leaves the event to the view's own handling, so taps can still reach the
        // click listener.
        return false;
    }


    public enum UIType {
        title, content
    }
}
