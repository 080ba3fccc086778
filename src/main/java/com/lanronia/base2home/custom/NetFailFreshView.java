/*
 * A white panel that shows either a loading indicator or a failure message with a refresh button,
 * and records which one in state. The constructor inflates its layout, binds the three child views
 * through ButterKnife, and starts in the loading state. A refresh tap does something only in the
 * failure state. It calls the NetFailRefreshListener when a network is available, and shows a
 * toast otherwise.
 */
package com.lanronia.base2home.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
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

public class NetFailFreshView extends PercentRelativeLayout {
    @BindView(R2.id.fail_des)
    TextView failDes;
    @BindView(R2.id.fail_refresh)
    TextView failRefresh;
    @BindView(R2.id.net_loading)
    View netLoading;

    private Ui state = Ui.loading;
    private NetFailRefreshListener refreshListener;

    public NetFailFreshView(@NonNull Context context) {
        this(context, null);
    }

    public NetFailFreshView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetFailFreshView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        setBackgroundResource(R.color.FFFFFFFF);
    }

    private void initView() {
        inflate(getContext(), R.layout.layout_net_fail_fresh, this);
        // Binding must follow inflate because the bound views have to exist as children by then.
        // The updateState call after it relies on the fields being filled.
        ButterKnife.bind(this);
        updateState(false);
    }

    /**
     * Sets state and toggles all three views together, so only one of the two groups is visible:
     * the loading indicator, or the description and refresh button.
     */
    private void updateState(boolean isFail) {
        if (isFail) {
            state = Ui.fail;
            failDes.setVisibility(VISIBLE);
            failRefresh.setVisibility(VISIBLE);
            netLoading.setVisibility(GONE);
        } else {
            state = Ui.loading;
            failDes.setVisibility(GONE);
            failRefresh.setVisibility(GONE);
            netLoading.setVisibility(VISIBLE);
        }
    }

    @OnClick(R2.id.fail_refresh)
    public void onClickFailReFresh(View view) {
        // A tap while loading is ignored.
        if (Ui.fail.equals(state)) {
            // The network check comes before the callback, so no retry starts offline. With no
            // listener set and a network available, the tap does nothing.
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
