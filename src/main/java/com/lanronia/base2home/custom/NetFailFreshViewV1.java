/*
 * The same loading-or-failure panel as the plain variant, inflated from its own layout, with a
 * wifi icon added to the failure group. Callers drive it through showFailure, showLoading and
 * hide. The show calls make the panel visible and then pick a group. hide only sets it GONE and
 * leaves state unchanged. The wifi icon's top margin percentage and image can be changed at
 * runtime. Taps on the container go to an empty handler so they stop at the panel.
 */
package com.lanronia.base2home.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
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

public class NetFailFreshViewV1 extends PercentRelativeLayout {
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

    public NetFailFreshViewV1(@NonNull Context context) {
        this(context, null);
    }

    public NetFailFreshViewV1(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetFailFreshViewV1(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.layout_net_fail_fresh_v1, this);
        ButterKnife.bind(this);
        updateState(false);
    }

    /**
     * Updates all four child views in one step, so the icon always appears and disappears together
     * with the failure description and refresh button.
     */
    private void updateState(boolean isFail) {
        if (isFail) {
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

    /**
     * Visibility and group change together, so callers need only this one call to move from hidden
     * or loading to failure.
     */
    public void showFailure() {
        setVisibility(VISIBLE);
        updateState(true);
    }

    /**
     * Leaves state as it was. Showing the panel again needs showFailure or showLoading to choose a
     * group.
     */
    public void hide() {
        setVisibility(GONE);
    }

    public void showLoading() {
        setVisibility(VISIBLE);
        updateState(false);
    }

    public void setWifiIconPercent(float percent) {
        // ivWifi is null before binding and after unbind, so both setters do nothing in that
        // window.
        if (ivWifi != null) {
            // The cast assumes the icon's parent is a PercentRelativeLayout, whose LayoutParams
            // carry the percent info this method edits.
            LayoutParams layoutParams = (LayoutParams) ivWifi.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.getPercentLayoutInfo().topMarginPercent.percent = percent;
                // Setting the params back requests a new layout pass, so the changed margin
                // percentage takes effect.
                ivWifi.setLayoutParams(layoutParams);
            }
        }
    }

    public void setWifiIconResource(@DrawableRes int resId) {
        if (ivWifi != null) {
            ivWifi.setImageResource(resId);
        }
    }

    @OnClick(R2.id.fail_refresh)
    public void onClickFailReFresh(View view) {
        // Quick repeated taps are left to the listener's own guard, as with the other fail views:
        // a second guard here took the tap's turn and the listener's then dropped every retry.
        if (Ui.fail.equals(state)) {
            // The network is checked before calling back. Offline, the user gets a toast instead
            // of a retry.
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

    /**
     * The binding attaches a click listener to the container. That makes the container clickable,
     * so taps on the panel are consumed instead of reaching views underneath.
     */
    @OnClick(R2.id.net_error_container_v1)
    public void onClickContainer() {
    }

    private enum Ui {
        fail, loading,
    }
}
