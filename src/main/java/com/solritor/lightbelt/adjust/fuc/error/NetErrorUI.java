/*
 * Full-height error screen for a lost network: pressing done checks connectivity, then either
 * shows a toast or posts a RetryEvent for whatever listens to retry.
 */
package com.solritor.lightbelt.adjust.fuc.error;

import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solritor.base2app.util.NetUtil;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.adjust.fuc.AbsUI;

public class NetErrorUI extends AbsUI {

    @BindView(R.id.net_error_des)
    TextView netErrorDes;
    @BindView(R.id.net_error_done)
    TextView netErrorDone;

    public NetErrorUI(AppCompatActivity appCompatActivity) {
        super(appCompatActivity, R.layout.ap_net_error);
    }

    @OnClick(R.id.net_error_done)
    public void onClickDone(View view){
        if(isClickIgnored(view)){
            return;
        }
        // With no network a retry cannot succeed, so only the hint toast is shown and the button
        // stays usable.
        if(!NetUtil.isNetworkAvailable(view.getContext())){
            showToast(R.string.net_fail_hint);
            return;
        }
        view.setEnabled(false);
        RetryEvent.sendRetryEvent();
        view.setEnabled(true);
    }

    @OnClick(R.id.net_error_container)
    public void onClickNetError(View view){

    }

    @Override
    public int getLayoutHeight() {
        // Fills the parent height rather than taking a share of the screen width.
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
