/*
 * A loading-or-failure panel whose child layout can be chosen from XML and falls back to a default
 * v3 layout. Whatever layout is used must supply the four bound ids with matching view types, or
 * binding fails in the constructor. showFailure, showLoading and hide drive the panel. The show
 * calls set it visible and choose a group, while hide only makes it GONE. A refresh tap acts only
 * in the failure state, calling the listener when a network is available and showing a toast
 * otherwise.
 */
package com.lanronia.base2home.custom;

import android.content.Context;
import android.content.res.TypedArray;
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

public class NetFailFreshViewV3 extends PercentRelativeLayout {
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

    public NetFailFreshViewV3(@NonNull Context context) {
        this(context, null);
    }

    public NetFailFreshViewV3(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetFailFreshViewV3(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, @Nullable AttributeSet attrs) {
        // attrs may be null when the view is built in code. In that case the lookup finds no value
        // and the default layout below applies.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NetFailFreshViewV3);
        // Falls back to the default layout when the attribute is unset.
        int resId = typedArray.getResourceId(R.styleable.NetFailFreshViewV3_net_fail_v3_sub_layout, R.layout.layout_net_fail_fresh_v3);
        // The TypedArray is recycled right after the one read it is needed for, before inflation.
        typedArray.recycle();

        inflate(getContext(), resId, this);
        // Binding must come after inflate so the chosen layout's children exist.
        ButterKnife.bind(this);
        updateState(false);
    }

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

    public void showFailure() {
        this.setVisibility(VISIBLE);
        updateState(true);
    }

    /**
     * state is kept as it was. The next showFailure or showLoading picks the visible group again.
     */
    public void hide() {
        this.setVisibility(GONE);
    }

    public void showLoading() {
        this.setVisibility(VISIBLE);
        updateState(false);
    }

    @OnClick(R2.id.fail_refresh)
    public void onClickFailReFresh(View view) {
        if (Ui.fail.equals(state)) {
            // Checking the network first means an offline tap shows a toast instead of starting a
            // retry.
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
        fail, loading
    }
}
