/*
 * Profile screen showing the current user's avatar, nickname and birthday, with entries for
 * security settings and logging in or out. Nickname and avatar edits are sent to UserInfoM, and
 * the screen redraws when an EventUserInfoUpdate arrives on the main thread. A birthday edit is
 * shown at once and then sent. Choosing an avatar goes through a choice dialog and a runtime
 * permission check in UserInfoAcPermissionsDispatcher, then the camera or album; onActivityResult
 * uploads the resulting file. A loading dialog keyed by TAG covers each network action until a
 * matching event hides it, and onResume rereads the login state so the layout follows whether a
 * token exists.
 */
package com.lanronia.base2home.community.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.R;
import com.lanronia.base2home.account.AccountEvent;
import com.lanronia.base2home.account.AccountM;
import com.lanronia.base2home.account.AccountManagerAc;
import com.lanronia.base2home.account.LoginActivity;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.custom.RPDialog;
import com.lanronia.base2home.custom.RPDialog2;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.base2home.util.TimeFormatM;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.ui.dialog.ConfirmDialog;
import com.lanronia.ui.dialog.ConfirmDialogV3;
import com.lanronia.ui.dialog.NameEditDialog;
import com.lanronia.ui.dialog.TimeDialogV6;
import com.solritor.base2app.dyper.RPUtil;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ToastUtil;
import com.tk.mediapicker.utils.PhotoUtils;
import com.zhy.android.percent.support.PercentLinearLayout;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class UserInfoAc extends AbsNetActivity {
    private static final String TAG = "UserInfoAc";

    @BindView(5860)
    ImageView ivUserIcon;
    @BindView(6688)
    TextView tvUserName;
    @BindView(5214)
    TextView birthDayTv;
    @BindView(6330)
    PercentLinearLayout securityContainer;
    @BindView(6660)
    TextView tvLog;
    @BindView(6739)
    View line;
    @BindView(6766)
    View viewName;

    /**
     * Starts camera and album intents and turns their results into a file path in
     * onActivityResult; null checks guard every use.
     */
    private PhotoUtils photoUtils;
    /**
     * Set by the first releaseDialogs call, so finish, onBackPressed and onDestroy, which can all
     * run for one close, release only once.
     */
    private boolean released;
    /**
     * This screen's snapshot of the user, replaced on each EventUserInfoUpdate; it can be null,
     * and each reader checks for that.
     */
    private UserInfo userInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.app_activity_user;
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected boolean isLightMode() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        photoUtils = new PhotoUtils(this);
        // This copy feeds the birthday and name dialogs, while updateUserInfo reads UserInfoM's
        // own record; the tag view is null so no tag is drawn.
        userInfo = UserInfoM.instance.fetchUserInfo(true);
        UserInfo.updateUserInfo(this, ivUserIcon, null, tvUserName, R.mipmap.new_profile_account_avatar);
        if (userInfo != null && userInfo.birthday != null) {
            birthDayTv.setText(userInfo.getBirth(userInfo.birthday));
        }

        // Margin is 61/750 of screen width: on 1080 px, 1080 * 61 / 750 = 65880 / 750 = 87 px
        // after integer division. Multiplying first matters, since 61 / 750 alone would be 0.
        int padding = AppUtil.getScreenWidth() * 61 / 750;
        adjustTopMargin(R.id.top_flag, padding);
    }

    @OnClick(5189)
    public void onClickBack(View view) {
        // Disabling the button stops a second tap from calling finish again while the activity
        // closes.
        view.setEnabled(false);
        finish();
    }

    @OnClick(5215)
    public void onClickBirth(View view) {
        if (isFastClick(view.getId())) {
            return;
        }
        // Without a token the picker is not shown; the user is offered login instead, and cancel
        // does nothing.
        if (!AccountConfig.read().isHadToken()) {
            ConfirmDialogV3.showWithTexts(this, ResUtil.getString(R.string.login_first_label), ResUtil.getString(R.string.cancel), ResUtil.getString(R.string.h5072_dialog_login_hint_login), new ConfirmDialogV3.DoneListener() {
                @Override
                public void doDone() {
                    LoginActivity.launch(UserInfoAc.this, null, false);
                }

                @Override
                public void doCancel() {

                }
            });

            return;
        }

        // With no user or no birthday the picker receives null as its starting date.
        int[] birth = userInfo == null ? null : userInfo.getBirthdaySet(userInfo.birthday);

        TimeDialogV6.create(this, ResUtil.getString(R.string.birthday_label_title), birth, this::onBirthdaySelected, true).show();
    }

    /**
     * The text updates before any reply. The change is only sent when a user snapshot exists; with
     * userInfo null just the label changes.
     */
    private void onBirthdaySelected(int year, int month, int day) {

        String birth = TimeFormatM.getInstance().formatYearMonthDay(year, month, day);
        birthDayTv.setText(birth);
        if (userInfo != null) {
            UserInfo.BirthDay birthDay = new UserInfo.BirthDay();
            birthDay.setBirthDay(year, month, day);
            UserInfoM.instance.changeBirthDay(birthDay);
        }
    }

    @OnClick(6660)
    public void onClickLogOut(View view) {
        if (isFastClick(view.getId())) {
            return;
        }

        // The same button means log out with a token and log in without one, matching the label
        // refreshLoginView sets.
        if (AccountConfig.read().isHadToken()) {
            ConfirmDialog.showWithDoneListener(this, ResUtil.getString(R.string.dialog_logout_des), ResUtil.getString(R.string.no), ResUtil.getString(R.string.yes), this::logOut);
        } else {
            JumpUtil.jump(this, LoginActivity.class);
        }
    }

    @OnClick(6330)
    public void onClickSecurity(View view) {
        if (isFastClick(view.getId())) {
            return;
        }
        JumpUtil.jump(this, AccountManagerAc.class);
    }

    @OnClick(5985)
    public void onClickUerName(View view) {
        if (isFastClick(view.getId())) {
            return;
        }

        String oldName = userInfo == null ? "" : userInfo.getNickName();
        NameEditDialog dialog = NameEditDialog.create(this, ResUtil.getString(R.string.app_user_nikename), oldName, ResUtil.getString(R.string.cancel), ResUtil.getString(R.string.ok), (nameEditDialog, name) -> onNameEdited(oldName, nameEditDialog, name));

        // The limit of 22 and the "22" in the hint describe the same rule, so change them
        // together.
        dialog.setMaxLength(22);
        dialog.setNameText(ResUtil.getStringFormat(R.string.setting_device_name_hint, "22"));
        dialog.show();
    }

    @OnClick(5978)
    public void onClickUserIcon(View view) {
        if (isFastClick(view.getId())) {
            return;
        }
        // Album needs the storage permissions and camera needs the camera permission; the
        // dispatcher calls back into the handlers below.
        PhotoChooseDialog.create(this, new PhotoChooseDialog.PhotoListener() {
            @Override
            public void toAlbum() {
                UserInfoAcPermissionsDispatcher.requestExternalPermission(UserInfoAc.this);
            }

            @Override
            public void toTakePhoto() {
                UserInfoAcPermissionsDispatcher.requestCameraPermission(UserInfoAc.this);
            }
        }).show();
    }

    /**
     * Reached directly when the permission is already held, or after the system grants it; the
     * photo returns through onActivityResult.
     */
    @NeedsPermission("android.permission.CAMERA")
    void onCameraGranted() {
        LogInfra.Log.w(TAG, "onCameraPerGranted");
        if (photoUtils != null) {
            boolean isSuc = photoUtils.takePhoto();
            LogInfra.Log.e(TAG, "isSuc:" + isSuc);
        }
    }


    @OnPermissionDenied("android.permission.CAMERA")
    void onCameraDenied() {
        LogInfra.Log.w(TAG, "onCameraPerDenied");
    }

    /**
     * Once the user picks never ask again the system prompt no longer appears, so this offers the
     * app's settings page instead.
     */
    @OnNeverAskAgain("android.permission.CAMERA")
    void onCameraNeverAskAgain() {
        LogInfra.Log.w(TAG, "onCameraPerNeverAskAgain");
        RPDialog2 rpDialog = RPDialog2.create(this, new RPDialog2.RPListener2() {
            @Override
            public void onRPCancel() {
                Log.w(TAG, "用户拒绝授予相机访问权限,相机预览选色功能暂不可用");
            }

            @Override
            public void onRPDone() {
                Log.i(TAG, "点击授予；跳转到应用详情界面");
                RPUtil.toAppDetailInfo(UserInfoAc.this);
            }
        });
        rpDialog.setButtonTexts(R.string.cancel, R.string.permission_access);
        rpDialog.setDesRes(R.string.post_camera_storage_per_rationale);
        rpDialog.show();
    }

    /**
     * Confirming calls request.proceed, which shows the system permission prompt again.
     */
    @OnShowRationale("android.permission.CAMERA")
    void onShowRationaleCamera(final PermissionRequest request) {
        LogInfra.Log.w(TAG, "onShowRationaleForCameraPer");
        RPDialog rpDialog = RPDialog.create(this, request::proceed);
        rpDialog.setDesRes(R.string.post_camera_storage_per_rationale);
        rpDialog.show();
    }

    /**
     * Same flow as the camera handlers, but it opens the album.
     */
    @NeedsPermission({"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"})
    void onExternalGranted() {
        LogInfra.Log.w(TAG, "onExternalPerGranted");
        if (photoUtils != null) {
            photoUtils.openAlbum();
        }
    }


    @OnPermissionDenied({"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"})
    void onExternalDenied() {
        LogInfra.Log.w(TAG, "onExternalPerDenied");
    }

    @OnNeverAskAgain({"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"})
    void onExternalNeverAskAgain() {
        LogInfra.Log.w(TAG, "onExternalPerNeverAskAgain");
        RPDialog2 rpDialog = RPDialog2.create(this, new RPDialog2.RPListener2() {
            @Override
            public void onRPCancel() {
                Log.w(TAG, "用户拒绝授予外置存储访问权限");
            }

            @Override
            public void onRPDone() {
                Log.i(TAG, "点击授予；跳转到应用详情界面");
                RPUtil.toAppDetailInfo(UserInfoAc.this);
            }
        });
        rpDialog.setButtonTexts(R.string.cancel, R.string.permission_access);
        rpDialog.setDesRes(R.string.post_external_storage_per_rationale);
        rpDialog.show();
    }

    @OnShowRationale({"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"})
    void onShowRationaleExternal(final PermissionRequest request) {
        LogInfra.Log.w(TAG, "onShowRationaleForExternalPer");
        RPDialog rpDialog = RPDialog.create(this, request::proceed);
        rpDialog.setDesRes(R.string.post_external_storage_per_rationale);
        rpDialog.show();
    }

    /**
     * Every activity result goes to photoUtils with this listener; onFail logs the failure and
     * shows a toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogInfra.Log.w(TAG, "onActivityResult result = " + resultCode + ",request = " + requestCode);
        if (photoUtils != null) {
            PhotoUtils.OnPhotoListener listener = new PhotoUtils.OnPhotoListener() {
                @Override
                public void onResult(int sourceIndex, String filePath) {
                    // only result type 2 carries the image file to upload
                    if (sourceIndex == 2) {
                        File f = new File(filePath);
                        uploadAvatarFile(f);
                    }
                }

                @Override
                public void onFail() {
                    LogInfra.Log.e(TAG, "get photo fail");
                    showToast(R.string.get_photo_fail);
                }
            };
            photoUtils.handleActivityResultDefaultSize(requestCode, resultCode, data, true, listener);
        }
    }

    /**
     * A missing or non-regular file is skipped without any loading dialog. Otherwise the dialog
     * stays up until a later event hides it.
     */
    private void uploadAvatarFile(File file) {
        if (file != null && file.isFile()) {
            showLoading();
            UserInfoM.instance.uploadHeaderImage(file);
        }
    }

    @Override
    public void finish() {
        releaseDialogs();
        super.finish();
    }

    @Override
    public void onBackPressed() {
        releaseDialogs();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        releaseDialogs();
        super.onDestroy();
    }

    /**
     * Cancels UserInfoM's uploads and closes the photo, name and confirm dialogs so none outlive
     * the activity; repeated calls return early.
     */
    private void releaseDialogs() {
        if (released) {
            return;
        }
        released = true;
        UserInfoM.instance.cancelUploads();
        PhotoChooseDialog.notifyHidden();
        NameEditDialog.hideAll();
        ConfirmDialog.dismissAll();
    }

    /**
     * Uses the same key showLoading sets, so only this screen's loading dialog is hidden.
     */
    private void hideLoading() {
        LoadingDialog.hideByKey(TAG);
    }

    /**
     * The outcome arrives as a LogoutResultEvent, whose handler hides the loading dialog.
     */
    private void logOut() {
        showLoading();
        AccountM.instance.logout();
    }

    /**
     * Checks run in order: network, empty name after trimming, unchanged name. The dialog stays
     * open on the first two so the user can retry, but is hidden before the unchanged check, so an
     * unchanged name just closes it without a request. For example, "  Ann  " becomes "Ann" and is
     * sent only if the old name differs.
     */
    private void onNameEdited(String oldText, NameEditDialog dialog, String text) {
        String name = text.trim();
        name = StrUtil.trimWhitespace(name);
        //1.无网络
        if (!NetUtil.isNetworkAvailable(this)) {
            ToastUtil.getInstance().toast(R.string.network_anomaly);
            return;
        }
        //2.名字为空
        if (TextUtils.isEmpty(name)) {
            ToastUtil.getInstance().toast(R.string.invalid_input);
            return;
        }
        dialog.hide();
        //3.名字没变化
        if (!TextUtils.isEmpty(oldText) && oldText.equals(name)) {
            return;
        }

        showLoading();
        UserInfoM.instance.changeNickName(name);
    }

    /**
     * Logging out hides the security, name and divider views and clears the birthday. Logging in
     * only restores their visibility; the birthday text comes back through user info updates.
     */
    private void refreshLoginView() {
        boolean isLogin = AccountConfig.read().isHadToken();
        if (isLogin) {
            securityContainer.setVisibility(View.VISIBLE);
            viewName.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            //已经登录
            tvLog.setText(ResUtil.getString(R.string.log_out));
            tvLog.setTextColor(ResUtil.getColor(R.color.ui_btn_style_6_1_text_color));
            tvLog.setBackground(ResUtil.getDrawable(R.drawable.component_btn_style_6));
        } else {
            securityContainer.setVisibility(View.GONE);
            viewName.setVisibility(View.GONE);
            //未登录
            tvLog.setText(ResUtil.getString(R.string.to_login_now));
            tvLog.setTextColor(ResUtil.getColor(R.color.ui_btn_style_11_1_text_color));
            tvLog.setBackground(ResUtil.getDrawable(R.drawable.component_btn_style_11));
            line.setVisibility(View.GONE);
            birthDayTv.setText("");
        }
    }


    private void showLoading() {
        LoadingDialog.createWithStyle(this, R.style.DialogDim).setEventKey(TAG).show();
    }

    /**
     * Hides loading and shows the message only when isSuccess() is true; any other event is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventErrorResponse(EventUpdateFail event) {
        if (event.isSuccess()) {
            hideLoading();
            ToastUtil.getInstance().toast(event.getMessage());
        }
    }

    /**
     * The snapshot is replaced even when the event's user is null. Loading is hidden only for
     * notify events, and a missing birthday leaves the previous text shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserInfoUpdate(EventUserInfoUpdate event) {
        if (event.isNotify()) {
            hideLoading();
        }
        userInfo = event.getUserInfo();
        UserInfo.updateUserInfo(this, ivUserIcon, null, tvUserName, R.mipmap.new_profile_account_avatar);
        if (userInfo != null && userInfo.birthday != null) {
            birthDayTv.setText(userInfo.getBirth(userInfo.birthday));
        }
    }

    /**
     * Always toasts and hides loading; only a successful logout switches the layout to the
     * logged-out state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutResultEvent(AccountEvent.LogoutResultEvent event) {
        boolean success = event.getSuccess();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onLogoutResultEvent() result = " + success);
        }
        showToast(event.message);
        hideLoading();
        if (success) {
            refreshLoginView();
        }
    }

    /**
     * Forwards the grant results to the dispatcher, which routes them by request code to the
     * granted, denied or never-ask-again handlers.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        UserInfoAcPermissionsDispatcher.onPermissionResult(this, requestCode, grantResults);
    }

    /**
     * Rereads the login state each time the screen returns, such as after LoginActivity or
     * AccountManagerAc closes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshLoginView();
    }
}
