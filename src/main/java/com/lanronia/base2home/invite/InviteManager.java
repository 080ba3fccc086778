/*
 * Fetches a server notice invite, gets it ready, and shows one of five dialog kinds, counting
 * show, jump, refuse and fail events for analytics. requestInvite enqueues a CheckInviteRequest
 * tagged with a transaction. onCheckInviteResponse keeps only its own responses, preloads the
 * image for photo invites, stores the response in pendingResponse and calls the OnDataReady
 * listener. The caller then calls showInvite, which picks a dialog by response type. Every dialog
 * opened by showInviteDialog shares one lifecycle, which clears pendingResponse on dismiss and
 * notifies the OnDialogDismiss listener. popupShown stops further requests until onDestroy resets
 * it.
 */
package com.lanronia.base2home.invite;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lanronia.base2home.R;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.invite.net.CheckInviteRequest;
import com.lanronia.base2home.invite.net.CheckInviteResponse;
import com.lanronia.base2home.invite.net.IInviteNet;
import com.lanronia.base2home.main.AbsDevice;
import com.lanronia.base2home.main.DeviceListConfig;
import com.lanronia.base2home.main.OfflineDeviceListConfig;
import com.lanronia.base2home.shopping.BuySiteDialog;
import com.lanronia.base2home.shopping.ProductInfo;
import com.lanronia.base2home.shopping.SiteModel;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.ui.dialog.ConfirmDialog;
import com.lanronia.ui.dialog.ConfirmDialogV1;
import com.lanronia.ui.dialog.DefScrollHintDialog;
import com.lanronia.ui.dialog.HintDialog1;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.Cache;
import com.solritor.base2app.dialog.BaseDialog;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.manager.BaseNetManager;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.BrowserUtil;
import com.solritor.base2app.util.JsonUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InviteManager extends BaseNetManager {
    private static final String TAG = "InviteManager";
    /**
     * Set as soon as a response asks for a popup of non-zero type, even if the photo image later
     * fails or the detail is unusable. While it is true, requestInvite sends nothing and does not
     * call its listener. Only onDestroy resets it.
     */
    private boolean popupShown;
    /**
     * The response that is ready to show. For type 1 it is set only after the image loads, and for
     * other types as soon as the response arrives. It is cleared when an invite dialog is
     * dismissed. While it is non-null, requestInvite answers at once instead of sending a request.
     */
    private CheckInviteResponse pendingResponse;
    /**
     * Callback from the latest showInvite that found a pending response. The shared lifecycle runs
     * it after clearing pendingResponse.
     */
    private OnDialogDismiss dismissListener;
    /**
     * Listener from the latest requestInvite that actually enqueued a request. A later call
     * replaces it and onDestroy clears it.
     */
    private OnDataReady dataReadyListener;
    /**
     * Read by the buy-site chooser's dismiss callback, so a dismissal that follows a pick is not
     * also counted as refuse.
     */
    private boolean hasJumped;

    /**
     * Returns the single instance held by Builder.
     */
    public static InviteManager getInstance() {
        return Builder.instance;
    }

    /**
     * True only when a known device's name equals skuDeviceName exactly. A null or empty name, or
     * a null device list, gives false. The list comes from the account's device list when the
     * account holds a token, and from the offline list otherwise.
     */
    private static boolean hasDevice(String skuDeviceName) {
        if (TextUtils.isEmpty(skuDeviceName)) {
            return false;
        }
        List<AbsDevice> absDevices;
        if (AccountConfig.read().isHadToken()) {
            absDevices = DeviceListConfig.read().getAbsDeviceList();
        } else {
            absDevices = OfflineDeviceListConfig.read().getDevices();
        }
        if (absDevices != null) {
            for (AbsDevice absDevice : absDevices) {
                if (skuDeviceName.equals(absDevice.getDeviceName()))
                    return true;
            }
        }
        return false;
    }

    /**
     * Because pendingResponse is cleared before the listener runs, requestInvite and showInvite no
     * longer see this invite by the time the caller is notified.
     */
    private BaseDialog.DialogLifeCycle lifeCycle = new BaseDialog.DialogLifeCycle() {

        @Override
        public void onDialogShow(String tag) {
        }

        @Override
        public void onDialogDismiss(String tag) {
            pendingResponse = null;
            if (null != dismissListener) {
                dismissListener.onDialogDismiss();
            }
        }
    };

    private InviteManager() {
    }

    /**
     * A null listener does nothing. If a response is already pending, onReady runs at once with no
     * request. If popupShown is set, the call returns silently. Otherwise the listener is stored
     * and a check for the "notice" kind is enqueued. The result comes back through
     * onCheckInviteResponse or onErrorResponse.
     */
    public void requestInvite(OnDataReady listener) {
        if (null == listener) {
            return;
        }
        if (null != pendingResponse) {
            listener.onReady();
            return;
        }
        if (popupShown) {
            return;
        }
        this.dataReadyListener = listener;
        // The transaction tag lets onCheckInviteResponse ignore responses to requests this manager
        // did not make.
        CheckInviteRequest r = new CheckInviteRequest(transactions.createTransaction());
        Cache.get(IInviteNet.class).checkInvite("notice").enqueue(new Network.IHCallBack<>(r));
    }

    /**
     * Does nothing unless a response is pending. The response stays pending until its dialog is
     * dismissed, so a show method that returns early on bad detail leaves it in place for a later
     * call.
     */
    public void showInvite(Context context, OnDialogDismiss dismissListener) {
        if (null != pendingResponse) {
            this.dismissListener = dismissListener;
            showInviteDialog(context, pendingResponse);
        }
    }

    /**
     * Runs on the main thread. A popup response of type 0 is dropped without setting popupShown.
     * Any other type sets popupShown first. Type 1 becomes pending only after Glide has loaded its
     * image, while other types become pending at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCheckInviteResponse(CheckInviteResponse response) {
        if (!transactions.isMyTransaction(response.request.transaction)) {
            return;
        }
        if (response.needPopup()) {
            if (response.getType() == 0) {
                return;
            }
            popupShown = true;
            if (response.getType() == 1) {
                // Handle image first. Show dialog after image loaded.
                if (TextUtils.isEmpty(response.getDatail())) {
                    return;
                }
                PhotoInvite invite = JsonUtil.fromJson(response.getDatail(), PhotoInvite.class);
                // isVaild returns true when a required field is missing or type is out of range.
                // Such an invite is dropped here, leaving popupShown set and nothing pending.
                if (invite == null || invite.isVaild())
                    return;
                Glide.with(BaseApplication.getContext()).asBitmap().load(invite.imgUrl).listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // A failed load only records a fail count. pendingResponse stays null, so
                        // the ready listener is never called for this response.
                        recordSwitchTimes("type_img", response.getId(), Type.fail.name());
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        LogInfra.Log.w(TAG, "onResourceReady");
                        // Posting to the main looper keeps the pendingResponse write and the
                        // onReady call on the main thread, the same as the non-image path.
                        // Returning false leaves Glide's normal result handling in place.
                        new Handler(Looper.getMainLooper()).post(() -> {
                            pendingResponse = response;
                            if (null != dataReadyListener) {
                                dataReadyListener.onReady();
                            }
                        });
                        return false;
                    }
                }).submit();
            } else {
                this.pendingResponse = response;
                if (null != this.dataReadyListener) {
                    this.dataReadyListener.onReady();
                }
            }
        }
    }

    /**
     * Hides any buy-site choosers, lets requestInvite send again, clears the transactions used to
     * match responses, and drops the ready listener. pendingResponse and dismissListener are kept.
     */
    @Override
    public void onDestroy() {
        BuySiteDialog.hideAll();
        this.popupShown = false;
        this.transactions.clear();
        this.dataReadyListener = null;
    }

    /**
     * Only logs a failed check. The ready listener is not called, and popupShown is left as it
     * was.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onErrorResponse(ErrorResponse response) {
        if (response.request instanceof CheckInviteRequest) {
            LogInfra.Log.e(TAG, "CheckInviteRequest error");
        }
    }

    /**
     * Type 1 is photo, 2 SKU, 3 app, 4 H5 and 5 post. Any other type shows nothing and leaves the
     * response pending.
     */
    private void showInviteDialog(Context context, CheckInviteResponse response) {
        LogInfra.Log.e(TAG, "showDialog");
        int type = response.getType();
        switch (type) {
            case 1:
                showPhotoDialog(context, response);
                break;
            case 2:
                showSkuDialog(context, response);
                break;
            case 3:
                showAppDialog(context, response);
                break;
            case 4:
                showH5Dialog(context, response);
                break;
            case 5:
                showPostDialog(context, response);
                break;
            default:
                break;
        }
    }

    /**
     * Requires non-empty title and content, since isVaild is true otherwise. A titled notice uses
     * a scrolling dialog whose text height is capped at that dialog's width.
     */
    private void showPostDialog(Context context, CheckInviteResponse response) {
        if (TextUtils.isEmpty(response.getDatail())) {
            return;
        }
        PostInvite invite = JsonUtil.fromJson(response.getDatail(), PostInvite.class);
        if (invite == null || invite.isVaild()) {
            return;
        }
        recordSwitchTimes("type_notice", response.getId(), Type.show.name());
        LogInfra.Log.w(TAG, invite.toString());
        if (TextUtils.isEmpty(invite.getTitle())) {
            BaseDialog dialog = HintDialog1.create(context, invite.getContent(), ResUtil.getString(R.string.hint_done_got_it));
            dialog.setLifeCycle(lifeCycle).show();
        } else {
            DefScrollHintDialog dialog = DefScrollHintDialog.create(context, invite.getTitle(), invite.getContent(),
                    ResUtil.getString(R.string.hint_done_got_it), true);
            dialog.setDesMaxHeight(DefScrollHintDialog.dialogWidth);
            dialog.setLifeCycle(lifeCycle).show();
        }
    }

    /**
     * Parses H5Invite from the detail JSON. With no title a plain confirm dialog is used, and with
     * a title a titled one. Both record a count for each choice. On confirm they post an in-app
     * web view event carrying the title when isJumpH5 is true, and otherwise a browser event with
     * an empty title.
     */
    private void showH5Dialog(Context context, CheckInviteResponse response) {
        if (TextUtils.isEmpty(response.getDatail())) {
            return;
        }
        H5Invite invite = JsonUtil.fromJson(response.getDatail(), H5Invite.class);
        if (invite == null || invite.isVaild()) {
            return;
        }
        LogInfra.Log.w(TAG, invite.toString());
        recordSwitchTimes("type_h5", response.getId(), Type.show.name());
        if (TextUtils.isEmpty(invite.title)) {
            BaseDialog dialog = ConfirmDialog.createWithClickListener(context, invite.content, invite.cancelText, invite.definiteText, new ConfirmDialog.ClickListener() {
                @Override
                public void doDone() {
                    recordSwitchTimes("type_h5", response.getId(), Type.jump.name());
                    if (invite.isJumpH5()) {
                        EventDisplay.post(EventDisplay.JumpType.apph5, invite.h5Url, invite.title);
                    } else {
                        EventDisplay.post(EventDisplay.JumpType.browser, invite.h5Url, "");
                    }
                }

                @Override
                public void doCancel() {
                    recordSwitchTimes("type_h5", response.getId(), Type.refuse.name());
                }
            });
            dialog.setLifeCycle(lifeCycle).show();
        } else {
            BaseDialog dialog = ConfirmDialogV1.createWithClickListener(context, invite.title, invite.content, invite.cancelText, invite.definiteText, new ConfirmDialogV1.ClickListener() {
                @Override
                public void doDone() {
                    recordSwitchTimes("type_h5", response.getId(), Type.jump.name());
                    if (invite.isJumpH5()) {
                        EventDisplay.post(EventDisplay.JumpType.apph5, invite.h5Url, invite.title);
                    } else {
                        EventDisplay.post(EventDisplay.JumpType.browser, invite.h5Url, "");
                    }
                }

                @Override
                public void doCancel() {
                    recordSwitchTimes("type_h5", response.getId(), Type.refuse.name());
                }
            });
            dialog.setLifeCycle(lifeCycle).show();
        }
    }

    /**
     * Needs no detail JSON. It shows a fixed prompt and posts an app store event on confirm, with
     * no URL or title.
     */
    private void showAppDialog(Context context, CheckInviteResponse response) {
        recordSwitchTimes("type_app", response.getId(), Type.show.name());
        BaseDialog dialog = ConfirmDialog.createWithClickListener(context, ResUtil.getStringFormat(R.string.lanronia_comment_hint),
                ResUtil.getString(R.string.app_invite_no), ResUtil.getString(R.string.app_invite_yes), new ConfirmDialog.ClickListener() {
                    @Override
                    public void doDone() {
                        recordSwitchTimes("type_app", response.getId(), Type.jump.name());
                        EventDisplay.post(EventDisplay.JumpType.appstore, "", "");
                    }

                    @Override
                    public void doCancel() {
                        recordSwitchTimes("type_app", response.getId(), Type.refuse.name());
                    }
                });
        dialog.setLifeCycle(lifeCycle).show();
    }

    /**
     * Shown only when the detail parses to a SkuInvite with a device name and sites, and the user
     * owns a device of that exact name. Confirm goes to the buy-site step, which records the jump
     * itself. Cancel records refuse here.
     */
    private void showSkuDialog(final Context context, CheckInviteResponse response) {
        if (TextUtils.isEmpty(response.getDatail())) {
            return;
        }
        SkuInvite invite = JsonUtil.fromJson(response.getDatail(), SkuInvite.class);
        if (invite == null || invite.isVaild()) {
            return;
        }
        if (!hasDevice(invite.getDeviceName())) {
            return;
        }
        LogInfra.Log.w(TAG, invite.toString());
        recordSwitchTimes("type_review", response.getId(), Type.show.name());
        BaseDialog dialog = ConfirmDialog.createWithClickListener(context, ResUtil.getStringFormat(R.string.app_invite_comment_hint, invite.getDeviceName()),
                ResUtil.getString(R.string.app_invite_no), ResUtil.getString(R.string.app_invite_yes), new ConfirmDialog.ClickListener() {
                    @Override
                    public void doDone() {
                        showBuySiteDialog(context, response.getId(), invite.getSites(), invite.getDeviceName());
                    }

                    @Override
                    public void doCancel() {
                        recordSwitchTimes("type_review", response.getId(), Type.refuse.name());
                    }
                });
        dialog.setLifeCycle(lifeCycle).show();
    }

    /**
     * Parses the same detail that onCheckInviteResponse already checked before loading the image.
     * invite.getType picks the PhotoType preset. Close records refuse. A photo tap records jump
     * and posts a web view or browser event with the invite's url and title.
     */
    private void showPhotoDialog(Context context, CheckInviteResponse response) {
        if (TextUtils.isEmpty(response.getDatail())) {
            return;
        }
        PhotoInvite invite = JsonUtil.fromJson(response.getDatail(), PhotoInvite.class);
        if (invite == null || invite.isVaild())
            return;
        LogInfra.Log.w(TAG, invite.toString());
        recordSwitchTimes("type_img", response.getId(), Type.show.name());
        PhotoDialog photoDialog = PhotoDialog.create(context, invite.getType(), invite.imgUrl, new PhotoDialog.OnPhotoClickListener() {
            @Override
            public void onCloseClick() {
                recordSwitchTimes("type_img", response.getId(), Type.refuse.name());
            }

            @Override
            public void onPhotoClick() {
                recordSwitchTimes("type_img", response.getId(), Type.jump.name());
                if (invite.isJumpH5()) {
                    EventDisplay.post(EventDisplay.JumpType.apph5, invite.url, invite.title);
                } else {
                    EventDisplay.post(EventDisplay.JumpType.browser, invite.url, invite.title);
                }
            }
        });
        photoDialog.setLifeCycle(lifeCycle)
                .show();
    }

    /**
     * Null or empty sites do nothing. With one site, its listing opens in the browser at once and
     * jump_<marketName> is recorded, with no chooser. With several sites, a chooser of market
     * names is shown. A pick goes to onBuySiteSelected, and a dismissal without a pick records
     * refuse.
     */
    private void showBuySiteDialog(Context context, int id, List<ProductInfo> sites, String deviceName) {
        if (sites == null || sites.isEmpty()) {
            return;
        }
        if (sites.size() == 1) {
            BrowserUtil.jumpToBrowser(context, sites.get(0).listingUrl);
            recordSwitchTimes("type_review", id, Type.jump.name() + "_" + sites.get(0).marketName);
            return;
        }
        List<String> names = new ArrayList<>();
        for (ProductInfo site : sites) {
            names.add(site.marketName);
        }
        // Reset for each chooser, so an earlier pick cannot suppress this chooser's refuse record.
        hasJumped = false;
        BuySiteDialog buySiteDialog = BuySiteDialog.create(context, names, (position, model, view) -> onBuySiteSelected(sites, context, id, position, model, view));
        buySiteDialog.setTitle(ResUtil.getStringFormat(R.string.app_invite_comment_buy_site, deviceName));
        buySiteDialog.setLifeCycle(new BaseDialog.DialogLifeCycle() {
                    @Override
                    public void onDialogShow(String tag) {

                    }

                    @Override
                    public void onDialogDismiss(String tag) {
                        if (!hasJumped) {
                            recordSwitchTimes("type_review", id, Type.refuse.name());
                        }
                    }
                })
                .show();
    }

    /**
     * hasJumped is set before hideAll, so any dismiss callback that runs while hiding sees the
     * pick and skips refuse. position indexes sites directly because the chooser's names list was
     * built in the same order.
     */
    private void onBuySiteSelected(List<ProductInfo> sites, Context context, int id, int position, SiteModel siteModel, View view) {
        hasJumped = true;
        BuySiteDialog.hideAll();
        BrowserUtil.jumpToBrowser(context, sites.get(position).listingUrl);
        recordSwitchTimes("type_review", id, Type.jump.name() + "_" + sites.get(position).marketName);
    }

    /**
     * Always logs, then records only when value is non-empty, under "dialog", the given type and
     * "<id>_<value>". For example, id 7 with type "type_h5" and value "jump" records "7_jump", and
     * a buy-site pick on market M records "7_jump_M".
     */
    private void recordSwitchTimes(String type, int id, String value) {
        LogInfra.Log.w(TAG, "recordSwitchTimes:" + type + "---id:" + id + "---type:" + value);
        if (TextUtils.isEmpty(value)) {
            return;
        }
        String val = id + "_" + value;
        AnalyticsRecorder.getInstance().recordTimes("dialog", type, val);
    }

    /**
     * Called when a response is pending, so that showInvite will open a dialog.
     */
    public interface OnDataReady {
        void onReady();
    }

    /**
     * Called after a dialog opened by showInviteDialog is dismissed.
     */
    public interface OnDialogDismiss {
        void onDialogDismiss();
    }

    /**
     * Constant names go straight into the recorded analytics strings, so renaming one changes what
     * is recorded.
     */
    public enum Type {
        show,
        jump,
        refuse,
        fail
    }

    /**
     * Holder class. The instance is created when Builder is first loaded, which happens on the
     * first getInstance call.
     */
    private static class Builder {
        private static InviteManager instance = new InviteManager();
    }
}
