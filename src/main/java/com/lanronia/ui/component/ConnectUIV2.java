/*
 * Adds a close hint line to the connect screen of ConnectUIV1, passing that class this variant's
 * layout id and the remaining constructor arguments. The hint text comes from the constructor, and
 * the hint is shown in only one status.
 */
package com.lanronia.ui.component;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;

import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;

public class ConnectUIV2 extends ConnectUIV1 {
    @BindView(R2.id.device_close_hint)
    TextView closeHint;

    /**
     * Held here until updateStatus reaches status 3. It is copied into closeHint each time that
     * happens.
     */
    private CharSequence closeHintText;

    public ConnectUIV2(AppCompatActivity activity, CharSequence title, CharSequence connectTxt, CharSequence failTxt, CharSequence closeHint, boolean showRetry) {
        super(activity, R.layout.compoent_connect_ui_v2, title, connectTxt, failTxt, showRetry);
        this.closeHintText = closeHint;
    }

    public ConnectUIV2(AppCompatActivity activity, CharSequence title, CharSequence connectTxt, CharSequence failTxt, CharSequence closeHint, boolean showRetry, CharSequence retryText) {
        super(activity, R.layout.compoent_connect_ui_v2, title, connectTxt, failTxt, showRetry, retryText);
        this.closeHintText = closeHint;
    }

    @Override
    public void updateStatus(int status) {
        // Once isDestroyed() is true, no views are updated, including the parent's views.
        if (this.isDestroyed()) {
            return;
        }
        super.updateStatus(status);
        // The close hint is only shown for status 3
        if (status == 2) {
            closeHint.setVisibility(View.GONE);
        } else if (status == 3) {
            closeHint.setVisibility(View.VISIBLE);
            closeHint.setText(closeHintText);
        } else {
            closeHint.setVisibility(View.GONE);
        }
    }

}
