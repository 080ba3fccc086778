/*
 * Header variant that keeps only the themed image loading and the loading/fail overlay, with no
 * status, version or connection display. loadHeaderImage asks ThemeM for the sku's resource,
 * starts a single SkuResourceM fetch when it is stale, and lets Glide draw into the header view
 * with the placeholder as the loading and error image. A HeaderUIV2Handler passes message codes
 * 100 to 103 back to handleLoadMessage, which moves the overlay between loading, failed and
 * hidden. An EventBus subscriber sends 103 when a change event for this sku arrives, and destroy
 * must be called to unregister from the bus.
 */
package com.lanronia.ui.component;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.theme.EventSkuResourceChange;
import com.lanronia.base2home.theme.SkuResource;
import com.lanronia.base2home.theme.SkuResourceM;
import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.base2home.util.ClickUtil;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.NetUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HeaderUIV2 extends AbsUI {
    private static final int IVIEW_LOADING = 1;
    private static final int IVIEW_LOAD_FAIL = 2;
    private static final int IVIEW_LOAD_HIDE = 3;

    // 设备背景显示图片区域
    @BindView(R2.id.header_showing)
    public ImageView headerShowingIv;
    // 设备名字
    @BindView(R2.id.device_name_showing)
    public TextView deviceNameShowingTv;
    // 灯泡
    @BindView(R2.id.btn_switch)
    public ImageView btnSwitchIv;

    // 蓝牙状态文本
    @BindView(R2.id.connect_status_showing)
    public TextView connectStatusShowingTv;
    // 蓝牙图标
    @BindView(R2.id.connect_status_flag)
    public ImageView connectStatusFlagIv;
    // 加载资源失败视图
    @BindView(R2.id.header_btn_fail)
    View headerBtnFail;
    // 加载资源中视图
    @BindView(R2.id.header_pics_loading)
    View headerPicsLoading;
    // 开关状态提示文本
    @BindView(R2.id.header_status_tv_showing)
    public TextView headerStatusTvShowing;

    private String sku;

    private String themeKey;

    /**
     * Only ever set to true, so there is at most one automatic fetch per instance; retries come
     * from the fail-overlay click.
     */
    private boolean loadRequested;

    private boolean headerOn;

    private boolean forceLoad;

    /**
     * Holds a HeaderUIV2Handler, which its no-argument construction binds to the looper of the
     * thread running the constructor.
     */
    private Handler handler;

    /**
     * Passes a null activity and layout 0 to AbsUI, sets up handler and registers for events.
     */
    protected HeaderUIV2() {
        super(null, 0);
        // owner is set before the handler is stored or events are registered, so every message it
        // later delivers finds handleLoadMessage.
        HeaderUIV2Handler loadHandler = new HeaderUIV2Handler();
        loadHandler.owner = this;
        handler = loadHandler;
        registerEventBus(true);
    }

    /**
     * Type 1 is posted for a switch tap; post is package-private here.
     */
    public static class EventHeaderClick {
        public int type;

        private EventHeaderClick() {}

        static void post(int type) {
            EventHeaderClick event = new EventHeaderClick();
            event.type = type;
            EventBus.getDefault().post(event);
        }
    }

    /**
     * loadHeaderImage：加载占位背景
     *
     * @param headerOn
     */
    protected void loadHeaderImage(boolean headerOn, int placeholderId) {
        this.headerOn = headerOn;
        try {
            SkuResource skuResource = ThemeM.instance.getSkuResource(sku, themeKey);
            String headerUrl = headerOn ? skuResource.getHeaderOnUrl() : skuResource.getHeaderOffUrl();
            // A fetch starts only when no placeholder is given or forceLoad is set, the resource
            // is stale, and no fetch has been requested yet.
            if ((placeholderId == 0 || forceLoad) && skuResource.needGetNewResource() && !loadRequested) {
                loadRequested = true;
                loadSkuResource();
            }
            if (TextUtils.isEmpty(headerUrl)) {
                if (placeholderId != 0) {
                    Glide.with(activity).load(placeholderId).into(headerShowingIv);
                }
                return;
            }

            final RequestOptions options = new RequestOptions().centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            RequestOptions newOptions;
            if (placeholderId > 0) {
                newOptions = options.error(placeholderId).placeholder(placeholderId);
            } else {
                newOptions = options;
            }
            // Glide loads straight into the view, so Glide itself shows the placeholder and the
            // error image there.
            Glide.with(getRootView()).asBitmap().load(headerUrl).apply(newOptions).into(headerShowingIv);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 异步更新占位图片
     *
     * @param msgType
     */
    final void handleLoadMessage(int msgType) {
        // handleLoadMessage is package-private and final so that HeaderUIV2Handler can call it.
        // Pending 102 timeouts are removed on failure or on arrival, so an old timeout cannot
        // reopen the fail overlay.
        if (isDestroyed()) {
            return;
        }
        switch (msgType) {
            case 100:
                showLoadState(IVIEW_LOADING);// 显示加载中视图
                break;
            case 101:
            case 102:
                handler.removeMessages(102);
                showLoadState(IVIEW_LOAD_FAIL);// 显示加载失败视图
                break;
            case 103:
                handler.removeMessages(102);
                showLoadState(IVIEW_LOAD_HIDE);// 隐藏显示加载中/加载失败视图
                break;
            default:
                break;
        }
    }

    private void registerEventBus(boolean isRegister) {
        if (isRegister) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } else {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    @Override
    public void destroy() {
        registerEventBus(false);
        super.destroy();
    }

    /**
     * Background-thread subscriber: it only signals the handler and leaves view changes to
     * handleLoadMessage.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void OnEventSkuResourceChange(EventSkuResourceChange event) {
        String sku = event.sku;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("HeaderUI", "OnEventSkuResourceChange() sku = " + sku);
        }
        if (!TextUtils.isEmpty(sku) && sku.equals(this.sku) && loadRequested) {
            handler.sendEmptyMessage(103);
        }
    }

    private void loadSkuResource() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("HeaderUI", "toLoadSkuResource()");
        }
        // With network, the loading overlay shows now and failure follows after 20 s unless 103
        // arrives first; without network, the fail overlay shows at once.
        if (NetUtil.isNetworkAvailable(activity)) {
            handler.sendEmptyMessage(100);
            handler.sendEmptyMessageDelayed(102, 20000L);
            SkuResourceM.instance.requestSkuResource(sku);
        } else {
            handler.sendEmptyMessage(101);
        }
    }

    /**
     * showLoadState：显示的状态
     *
     * @param state
     */
    private void showLoadState(int state) {
        if (isDestroyed()) {
            return;
        }
        if (state == IVIEW_LOADING) {
            headerBtnFail.setVisibility(View.GONE);
            headerPicsLoading.setVisibility(View.VISIBLE);
        } else if (state == IVIEW_LOAD_FAIL) {
            headerBtnFail.setVisibility(View.VISIBLE);
            headerPicsLoading.setVisibility(View.GONE);
        } else if (state == IVIEW_LOAD_HIDE) {
            headerBtnFail.setVisibility(View.GONE);
            headerPicsLoading.setVisibility(View.GONE);
            // loadRequested is already true here, so this only reloads the image URL for the
            // stored on/off state.
            loadHeaderImage(headerOn, 0);
        }
    }

    @OnClick(R2.id.header_btn_fail)
    public void onClickBtnHeaderFail() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Retry path that ignores loadRequested.
        loadSkuResource();
    }

    @OnClick(R2.id.btn_switch)
    public void onClickSwitch() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        EventHeaderClick.post(1);
    }
}
