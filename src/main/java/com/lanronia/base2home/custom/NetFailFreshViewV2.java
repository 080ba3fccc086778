/*
 * A loading-or-failure panel inflated from its own layout, with a wifi icon that belongs to the
 * failure group. The constructor inflates, binds the four child views through ButterKnife and
 * enters the loading state. A refresh tap does something only when state is the failure state. It
 * calls the listener if a network is available, and shows a toast otherwise.
 */
package com.lanronia.base2home.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ToastUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class NetFailFreshViewV2 extends PercentRelativeLayout {
    @BindView(R2.id.fail_des)
    TextView failDes;
    @BindView(R2.id.fail_refresh)
    TextView failRefresh;
    @BindView(R2.id.net_loading)
    View netLoading;
    @BindView(R2.id.iv_wifi)
    ImageView ivWifi;

    private Ui state = Ui.loading;
    private NetFailRefreshListener refreshListener;

    public NetFailFreshViewV2(@NonNull Context context) {
        this(context, null);
    }

    public NetFailFreshViewV2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetFailFreshViewV2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.layout_net_fail_fresh_v2, this);
        ButterKnife.bind(this);
        // Runs after binding so every field is set. It leaves the panel in the loading state with
        // the failure group hidden.
        updateState(false);
    }

    private void updateState(boolean isFail) {
        if (isFail) {
            // The icon is switched together with the description and refresh button, so the two
            // groups never mix on screen.
            state = Ui.fail;
            ivWifi.setVisibility(VISIBLE);
            failDes.setVisibility(VISIBLE);
            failRefresh.setVisibility(VISIBLE);
            netLoading.setVisibility(GONE);
        } else {
            state = Ui.loading;
            failDes.setVisibility(GONE);
            ivWifi.setVisibility(GONE);
            failRefresh.setVisibility(GONE);
            netLoading.setVisibility(VISIBLE);
        }
    }

    @OnClick(R2.id.fail_refresh)
    public void onClickFailReFresh(View view) {
        // A tap while loading does nothing.
        if (Ui.fail.equals(state)) {
            // With a network but no listener set, the tap is dropped without feedback.
            if (NetUtil.isNetworkAvailable(getContext())) {
                if (refreshListener != null) {
                    refreshListener.netFailRefresh();
                }
            } else {
                ToastUtil.getInstance().toast(R.string.network_anomaly);
            }
        }
    }

    public void setListener(NetFailRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public interface NetFailRefreshListener {
        public void netFailRefresh();
    }

    private enum Ui {
        fail, loading,
    }
}
