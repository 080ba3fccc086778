/*
 * Drives a device header card: updateHeader maps a status code to a placeholder image, switch
 * icon, status label, image transparency, connection icon and version line, while loadHeaderImage
 * pulls themed header art for the sku through Glide. When the sku's theme resource is stale,
 * loadSkuResource asks SkuResourceM for it, and a main-looper Handler moves the loading/fail
 * overlay through message codes 100 to 103, with a 20-second timeout. An EventBus subscription
 * hears EventSkuResourceChange for the same sku and, via message 103, hides the overlay and
 * reloads the image. Taps on the switch, the version text and the fail overlay are debounced and
 * turned into EventHeaderClick events or a retry; destroy must be called to unregister from the
 * bus.
 */
package com.lanronia.ui.component;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.theme.EventSkuResourceChange;
import com.lanronia.base2home.theme.SkuResource;
import com.lanronia.base2home.theme.SkuResourceM;
import com.lanronia.base2home.theme.ThemeM;
import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.base2home.util.ClickUtil;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HeaderUI extends AbsUI {
    /**
     * Overlay states passed to showLoadState; handleLoadMessage translates the 100 to 103 message
     * codes into these.
     */
    private static final int IVIEW_LOADING = 1;
    private static final int IVIEW_LOAD_FAIL = 2;
    private static final int IVIEW_LOAD_HIDE = 3;

    // 设备背景显示图片区域
    @BindView(R2.id.header_showing)
    public ImageView headerShowingIv;

    // 设备名字
    @BindView(R2.id.device_name_showing)
    public TextView deviceNameShowingTv;

    // 开关
    @BindView(R2.id.btn_switch)
    public ImageView btnSwitchIv;

    // 蓝牙状态文本
    @BindView(R2.id.connect_status_showing)
    public TextView connectStatusShowingTv;
    // 版本号文本
    @BindView(R2.id.version_showing_tv)
    TextView versionShowingTv;
    /**
     * Badge next to the version text, shown only when the link is Bluetooth and a newer version
     * exists; see updateVersion.
     */
    @BindView(R2.id.version_new_flag_tv)
    TextView versionNewFlagTv;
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
    /**
     * Sku whose theme resource is looked up and fetched; it also filters incoming
     * EventSkuResourceChange events.
     */
    private String sku;
    private String themeKey;
    /**
     * Only ever set to true, so loadHeaderImage starts at most one automatic fetch; later fetches
     * come from the fail-overlay retry. It also decides whether a resource-change event sends
     * message 103.
     */
    private boolean skuLoading;
    /**
     * Last on/off choice given to loadHeaderImage, reused when message 103 reloads the image.
     */
    private boolean headerOn;
    /**
     * When true, loadHeaderImage may start a fetch even when a non-zero placeholder is supplied.
     */
    private boolean forceLoad;
    /**
     * Three drawable ids indexed 0 on, 1 off, 2 offline; an id of 0 means no placeholder for that
     * state.
     */
    protected int[] placeholderIds;

    // 状态指示文字
    protected String[] stateLabels;

    // 掉线状态下头图的透明度
    protected float statusAlpha = 1.0f;
    /**
     * Bound to the main looper, so handleLoadMessage and the overlay changes run on the UI thread
     * even when the message comes from the background event subscriber.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            handleLoadMessage(msg.what);
        }
    };

    /**
     * Lets a caller supply its own layout, which must still contain every bound id above.
     * Placeholders start at zero and labels empty, so no placeholder or status text appears until
     * setIndexes or setStatusAlphaAndLabels is called.
     */
    public HeaderUI(AppCompatActivity activity, String sku, @LayoutRes int layoutId) {
        super(activity, layoutId);
        this.sku = sku;
        this.themeKey = "";
        placeholderIds = defaultPlaceholderIds();
        stateLabels = new String[]{"", "", ""};
        registerEventBus(true);
    }

    /**
     * An array whose length is not 3 is ignored and the previous ids are kept, but forceReload is
     * applied regardless.
     */
    public void setIndexesAndForce(int[] bindings, boolean forceReload) {
        if (bindings != null && bindings.length == 3) {
            placeholderIds = bindings;
        }
        forceLoad = forceReload;
    }

    public void setIndexes(int[] bindings) {
        if (bindings != null && bindings.length == 3) {
            placeholderIds = bindings;
        }
    }

    /**
     * alpha reaches the header image only for status 1 (offline); labels are indexed like
     * placeholderIds, and a wrong-length array leaves the old ones in place.
     */
    public void setStatusAlphaAndLabels(float alpha, String[] labels) {
        statusAlpha = alpha;
        if (labels != null && labels.length == 3) {
            stateLabels = labels;
        }
    }

    /**
     * Bus event for header taps: type 1 comes from the switch button and type 2 from the version
     * text. The private constructor means instances exist only through post.
     */
    public static class EventHeaderClick {
        public int type;

        private EventHeaderClick() {}

        public static void post(int type) {
            EventHeaderClick event = new EventHeaderClick();
            event.type = type;
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Uses the built-in header layout and an empty theme key.
     */
    public HeaderUI(AppCompatActivity activity, String sku) {
        super(activity, R.layout.compoent_header_ui);
        this.sku = sku;
        themeKey = "";
        placeholderIds = defaultPlaceholderIds();
        stateLabels = new String[]{"", "", ""};
        registerEventBus(true);
    }

    /**
     * Same as above, but the theme key is passed to ThemeM when looking up the sku resource.
     */
    public HeaderUI(AppCompatActivity activity, String sku, String themeKey) {
        super(activity, R.layout.compoent_header_ui);
        this.sku = sku;
        this.themeKey = themeKey;
        placeholderIds = defaultPlaceholderIds();
        stateLabels = new String[]{"", "", ""};
        registerEventBus(true);
    }

    /**
     * updateHeader
     *
     * @param headerStatus : 0;1;2;3
     */
    public void updateHeader(int opType, int headerStatus, String deviceName, String versionCode, boolean isNewVersion, boolean forceControl) {
        // Calls after destroy are dropped, because the bound views may no longer be usable.
        if (isDestroyed()) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i("HeaderUI", "updateHeader() opType = " + opType + " ; headerStatus = "
                    + headerStatus + " ; deviceName = " + deviceName + " ; versionStr = " + versionCode
                    + " ; newVersion = " + isNewVersion);
        }
        // 如果有占位显示资源，则隐藏“加载中”视图，否则再看要不要显示“加载中”视图；
        if (hasPlaceholderIds()) {
            // With placeholders configured, the loading/fail overlay is hidden on every update;
            // the timeout and event messages can still bring it back later.
            hideLoadState();
        }
        // -1 means the image is left alone: status 0, or any code outside 1 to 3, loads no image,
        // and the alpha falls back to 1.
        int headerDrawable = -1;
        int BtnSwitchDrawable = R.mipmap.new_control_btn_card_switch_off_un;

        String statusText = "";
        float alpha = 1.0f;
        // Example: status 2 picks placeholderIds[1], the off switch icon and stateLabels[1], and
        // sets hasSwitchStatus so updateVersion may show the version line. Status 1 keeps the
        // default switch icon and dims the image by statusAlpha.
        if (headerStatus == 3) {
            headerDrawable = placeholderIds[0];/*开on占位图*/
            BtnSwitchDrawable = R.mipmap.new_control_btn_card_switch_on;
            statusText = stateLabels[0];/*开on文字*/
            // Nothing in updateHeader clears hasSwitchStatus, so once status 2 or 3 has been seen,
            // a later status 1 or 0 still lets the version line show.
            hasSwitchStatus = true;

        } else if (headerStatus == 2) {
            headerDrawable = placeholderIds[1];/*关off占位图*/
            BtnSwitchDrawable = R.mipmap.new_control_btn_card_switch_off;
            statusText = stateLabels[1];/*关off文字*/
            hasSwitchStatus = true;

        } else if (headerStatus == 1) {
            alpha = statusAlpha;/*掉线透明度*/
            headerDrawable = placeholderIds[2];/*掉线占位图*/
            statusText = stateLabels[2];/*掉线文字*/
        }
        // With the default ids, status 3 passes 0 here, which allows loadHeaderImage to start a
        // resource fetch.
        if (headerDrawable != -1) {
            loadHeaderImage(headerStatus == 3, headerDrawable);
        }
        headerShowingIv.setAlpha(alpha);
        if (!TextUtils.isEmpty(statusText)) {
            headerStatusTvShowing.setText(statusText);
        } else {
            headerStatusTvShowing.setText("");
        }
        deviceNameShowingTv.setText(deviceName);
        // opType 1 means a Bluetooth link; any other value gets the Wi-Fi icon and never shows the
        // new-version badge.
        boolean bleConnect = opType == 1;
        updateVersion(bleConnect, versionCode, isNewVersion, forceControl);
        // 更新连接状态标签和连接状态图标
        int connectStatusStrId;
        int connectStatusFlagResId;
        // Only status 1 counts as disconnected; every other code, including 0, shows the connected
        // label with a Bluetooth or Wi-Fi icon.
        switch (headerStatus) {
            case 1:
                connectStatusStrId = R.string.b2light_aal_light_connect_label_error;// 未连接
                connectStatusFlagResId = R.mipmap.new_control_light_icon_mini_loose;
                break;
            default:
                if (opType == 1) {
                    connectStatusFlagResId = R.mipmap.new_control_light_icon_mini_bluetooth;
                } else {
                    connectStatusFlagResId = R.mipmap.new_control_light_icon_mini_wifi;
                }
                connectStatusStrId = R.string.bbq_connect_status_connected;
                break;
        }

        Glide.with(activity).load(connectStatusFlagResId).into(connectStatusFlagIv);
        connectStatusShowingTv.setText(connectStatusStrId);
        if (BtnSwitchDrawable != -1) {
            btnSwitchIv.setImageResource(BtnSwitchDrawable);
        }
    }

    /**
     * Always passes forceControl true, so the version line depends only on hasSwitchStatus.
     */
    public void updateHeaderWithVersion(int opType, int headerStatus, String deviceName, String versionCode, boolean isNewVersion) {
        updateHeader(opType, headerStatus, deviceName, versionCode, isNewVersion, true);
    }

    /**
     * The boolean named opType is the Bluetooth flag that updateHeader computes.
     */
    protected void updateVersion(boolean opType, String versionCode, boolean isNewVersion) {
        updateVersion(opType, versionCode, isNewVersion, true);
    }

    /**
     * Set by updateHeader for states 2 and 3. Together with forceControl it gates the version
     * line.
     */
    protected boolean hasSwitchStatus = false;

    /**
     * Example: with hasSwitchStatus and forceControl both true, a Bluetooth link with versionCode
     * "1.4" and no update shows the prefix label followed by " 1.4" and hides the badge. Bluetooth
     * with isNewVersion shows the new-version label and the badge, and Wi-Fi never shows the
     * badge.
     */
    private void updateVersion(boolean opType, String versionCode, boolean isNewVersion,
                               boolean forceControl) {
        if (hasSwitchStatus && forceControl) {
            versionShowingTv.setVisibility(View.VISIBLE);
            // An empty code keeps the text view visible but blank.
            if (TextUtils.isEmpty(versionCode)) {
                versionNewFlagTv.setVisibility(View.GONE);
                versionShowingTv.setText("");
                return;
            }
            //显示
            boolean showNewFlag = opType && isNewVersion;
            int versionFlagVisibility = showNewFlag ? View.VISIBLE : View.GONE;
            versionNewFlagTv.setVisibility(versionFlagVisibility);
            String content;
            if (showNewFlag) {
                content = ResUtil.getString(R.string.version_label_new);
            } else {
                content = ResUtil.getString(R.string.version_label_prefix) + " " + versionCode;
            }
            versionShowingTv.setText(content);
        } else {
            versionShowingTv.setVisibility(View.GONE);
            versionNewFlagTv.setVisibility(View.GONE);
        }
    }

    /**
     * Called from the constructors before subclass fields are initialized, so an override must not
     * depend on them.
     */
    protected int[] defaultPlaceholderIds() {
        // 0:开占位图;1:关占位图;2:掉线占位图
        return new int[]{0, 0, 0};
    }

    /**
     * True when any of the three slots is non-zero.
     */
    protected boolean hasPlaceholderIds() {
        return placeholderIds[0] != 0 || placeholderIds[1] != 0 | placeholderIds[2] != 0;
    }

    protected void hideLoadState() {
        headerBtnFail.setVisibility(View.GONE);
        headerPicsLoading.setVisibility(View.GONE);
    }

    /**
     * loadHeaderImage：加载占位背景
     *
     * @param headerOn
     */
    protected void loadHeaderImage(boolean headerOn, int placeholderId) {
        // Remembered so that message 103 can reload the same on/off art.
        this.headerOn = headerOn;
        try {
            // Any exception here, including one from the lookup, is printed and swallowed, and the
            // image stays as it was.
            SkuResource skuResource = ThemeM.instance.getSkuResource(sku, themeKey);
            String headerUrl = headerOn ? skuResource.getHeaderOnUrl() : skuResource.getHeaderOffUrl();
            // A fetch starts only when no placeholder was given (or forceLoad is set), the
            // resource reports that it is stale, and no fetch has been started before.
            if ((placeholderId == 0 || forceLoad) && skuResource.needGetNewResource() && !skuLoading) {
                skuLoading = true;
                loadSkuResource();
            }
            // No URL yet: the placeholder is shown if there is one, and with id 0 the view is left
            // unchanged.
            if (TextUtils.isEmpty(headerUrl)) {
                if (placeholderId != 0) {
                    Glide.with(activity).load(placeholderId).into(headerShowingIv);
                }
                return;
            }

            final RequestOptions options = new RequestOptions().centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            RequestOptions newOptions;
            // The placeholder doubles as the error image; an id of 0 adds neither.
            if (placeholderId > 0) {
                newOptions = options.error(placeholderId).placeholder(placeholderId);
            } else {
                newOptions = options;
            }
            // submit() runs the request without a view target, so the listener below is what puts
            // the bitmap into the view.
            Glide.with(getRootView()).asBitmap().load(headerUrl).apply(newOptions).addListener(new RequestListener<Bitmap>() {
                // Returning false leaves failure handling to Glide, and nothing here changes the
                // view.
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    // 加载失败
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    // 加载成功，post 加载图片的行为到 UI 线程之后执行，这样会让 function 方法内部的代码在 onResourceReady 方法执行 return 之后在执行；
                    handler.post(new CaughtRunnable() {
                        @Override
                        protected void execute() {
                            headerShowingIv.setImageBitmap(resource);
                        }
                    });
                    // Returning true tells Glide the resource has been handled here.
                    return true;
                }
            }).submit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 异步更新占位图片
     *
     * @param msgType
     */
    private void handleLoadMessage(int msgType) {
        if (isDestroyed()) {
            return;
        }
        // 100 shows the loading overlay; 101 (no network) and 102 (20 s timeout) show the failure
        // overlay; 103 (resource changed) hides the overlay and reloads the image. Removing
        // pending 102 messages keeps an earlier timeout from overturning a later outcome.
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

    /**
     * The isRegistered checks turn repeated register or unregister calls into no-ops.
     */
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
        // Unregisters first, so no EventSkuResourceChange reaches a destroyed header.
        registerEventBus(false);
        super.destroy();
    }

    /**
     * Runs on an EventBus background thread, so it only sends message 103 to the main-looper
     * handler instead of touching views.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void OnEventSkuResourceChange(EventSkuResourceChange event) {
        String sku = event.sku;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("HeaderUI", "OnEventSkuResourceChange() sku = " + sku);
        }
        // Ignored unless the event is for this sku and loadHeaderImage has started a fetch.
        if (!TextUtils.isEmpty(sku) && sku.equals(this.sku) && skuLoading) {
            handler.sendEmptyMessage(103);
        }
    }

    private void loadSkuResource() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i("HeaderUI", "toLoadSkuResource()");
        }
        // Example: with network, the loading overlay shows now and a 20000 ms timeout is queued;
        // if message 103 does not arrive first, message 102 switches to the fail overlay. Without
        // network, the fail overlay shows at once and nothing is requested.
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
            // skuLoading is always true when message 103 arrives, so passing 0 starts no new fetch
            // and only reloads the URL for the stored on/off state.
            loadHeaderImage(headerOn, 0);
        }
    }

    @OnClick(R2.id.header_btn_fail)
    public void onClickBtnHeaderFail() {
        // Rapid repeat taps are dropped.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Retries directly, bypassing the skuLoading check in loadHeaderImage.
        loadSkuResource();
    }

    @OnClick(R2.id.btn_switch)
    public void onClickSwitch() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Type 1 tells subscribers the switch was tapped, and the tap is also counted for
        // analytics.
        EventHeaderClick.post(1);
        AnalyticsRecorder.getInstance().recordTimes("use_count", "switch_use", "times");
    }

    @OnClick(R2.id.version_showing_tv)
    public void onClickVersion() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Type 2 reports a tap on the version text.
        EventHeaderClick.post(2);
    }
}
