/*
 * A bottom-placed dialog lets the user choose between recording a video and picking from the
 * album, then reports the choice through MediaListener. When an Activity or Fragment was supplied,
 * each button first checks permissions through PermissionHandler, using a callback object created
 * once and cached. On a grant the listener is called, and a denial or a settings prompt ends with
 * hide(). Without an Activity or Fragment, the listener is called at once. hide() and dismissal
 * both run release().
 */
package com.lanronia.ui.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;

import androidx.fragment.app.Fragment;

import butterknife.OnClick;

import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.custom.RPDialog;
import com.lanronia.base2home.custom.RPDialog2;
import com.lanronia.base2home.util.ClickUtil;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.dyper.RPUtil;
import com.solritor.base2app.permission.PermissionHandler;
import com.solritor.base2app.util.AppUtil;

/**
 * 选择获取媒体（相册/录像）的对话框
 */
public class MediaChooseDialog extends BaseEventDialog {
    /**
     * Recording needs camera, microphone and external-storage write access.
     */
    private static final String[] cameraPermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] albumPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * The factories set at most one of activity and fragment, and the click handlers try activity
     * first.
     */
    private MediaListener mediaListener;
    private Fragment fragment;
    private Activity activity;
    private PermissionHandler.IPermissionCallBack cameraCallBack;
    private PermissionHandler.IPermissionCallBack albumCallBack;

    private MediaChooseDialog(Context context, MediaListener mediaListener, Activity activity, Fragment fragment) {
        super(context);
        this.mediaListener = mediaListener;
        this.fragment = fragment;
        this.activity = activity;
        updatePosition(0, 0, Gravity.BOTTOM);
    }

    private void requestAlbumPermission(Activity activity) {
        PermissionHandler.checkAndRequestPermission(activity, albumPermissions, getAlbumCallBack());
    }

    private void requestAlbumPermission(Fragment fragment) {
        PermissionHandler.checkAndRequestPermission(fragment, albumPermissions, getAlbumCallBack());
    }


    private void requestCameraPermission(Activity activity) {
        PermissionHandler.checkAndRequestPermission(activity, cameraPermissions, getCameraCallBack());
    }

    private void requestCameraPermission(Fragment fragment) {
        PermissionHandler.checkAndRequestPermission(fragment, cameraPermissions, getCameraCallBack());
    }

    /**
     * The callback is built lazily and cached in albumCallBack, so repeated album taps reuse it
     * until release() clears it.
     */
    private PermissionHandler.IPermissionCallBack getAlbumCallBack() {
        if (albumCallBack == null) {
            albumCallBack = new PermissionHandler.IPermissionCallBack() {
                @Override
                public void onDenied(PermissionHandler globalHandler) {
                    // On denial the handler is destroyed and the dialog closes without calling the
                    // listener.
                    globalHandler.destroy();
                    hide();
                }

                @Override
                public void onGranted() {
                    if (mediaListener != null) {
                        mediaListener.toAlbum();
                    }
                    hide();
                }

                @Override
                public void onNeverAskFor() {
                    // When further prompts are blocked, RPDialog2 is shown. Its done action calls
                    // RPUtil.toAppDetailInfo and its cancel action does not, but both end with
                    // hide(), so this dialog stays open until one of them is pressed.
                    RPDialog2 rpDialog2 = RPDialog2.create(context, new RPDialog2.RPListener2() {
                        @Override
                        public void onRPCancel() {
                            hide();
                        }

                        @Override
                        public void onRPDone() {
                            RPUtil.toAppDetailInfo(context);
                            hide();
                        }
                    });
                    rpDialog2.setButtonTexts(R.string.cancel, R.string.permission_access);
                    rpDialog2.setDesRes(R.string.permission_choose_video_reason);
                    rpDialog2.show();
                }

                @Override
                public void onShowRationale(final PermissionHandler globalHandler) {
                    // The rationale dialog's confirm action resumes the request through
                    // globalHandler.proceed.
                    RPDialog rpDialog = RPDialog.create(context, globalHandler::proceed);
                    rpDialog.setDesRes(R.string.permission_choose_video_reason);
                    rpDialog.show();
                }
            };
        }
        return albumCallBack;
    }

    /**
     * This follows the same flow as getAlbumCallBack, but a grant leads to toRecordVideo and both
     * explanation dialogs use the camera reason string.
     */
    private PermissionHandler.IPermissionCallBack getCameraCallBack() {
        if (cameraCallBack == null) {
            cameraCallBack = new PermissionHandler.IPermissionCallBack() {
                @Override
                public void onDenied(PermissionHandler globalHandler) {
                    globalHandler.destroy();
                    hide();
                }

                @Override
                public void onGranted() {
                    if (mediaListener != null) {
                        mediaListener.toRecordVideo();
                    }
                    hide();
                }

                @Override
                public void onNeverAskFor() {
                    RPDialog2 rpDialog2 = RPDialog2.create(context, new RPDialog2.RPListener2() {
                        @Override
                        public void onRPCancel() {
                            hide();
                        }

                        @Override
                        public void onRPDone() {
                            RPUtil.toAppDetailInfo(context);
                            hide();
                        }
                    });
                    rpDialog2.setButtonTexts(R.string.cancel, R.string.permission_access);
                    rpDialog2.setDesRes(R.string.permission_camera_reason);
                    rpDialog2.show();
                }

                @Override
                public void onShowRationale(final PermissionHandler globalHandler) {
                    RPDialog rpDialog = RPDialog.create(context, globalHandler::proceed);
                    rpDialog.setDesRes(R.string.permission_camera_reason);
                    rpDialog.show();
                }
            };
        }
        return cameraCallBack;
    }

    public static void hideAll() {
        DialogHideEvent.sendDialogHideEvent(MediaChooseDialog.class.getName());
    }

    /**
     * This runs from both hide() and dialogOnDismiss; each step only nulls a field or sends a hide
     * event, so running it twice is harmless. The RPDialog and RPDialog2 hide events are sent so
     * that explanation dialogs opened from the permission callbacks are told to hide as well.
     */
    private void release() {
        mediaListener = null;
        this.cameraCallBack = null;
        this.albumCallBack = null;
        RPDialog.sendHideEvent();
        RPDialog2.sendHideEvent();
        activity = null;
        fragment = null;
    }

    /**
     * Without showPermissionDes no Activity is stored, so the camera and album buttons call the
     * listener directly and no permission request is made.
     */
    public static void showFromActivity(Activity activity, MediaListener mediaListener, boolean showPermissionDes) {
        new MediaChooseDialog(activity,
                mediaListener, showPermissionDes ? activity : null, null).show();
    }


    /**
     * context is used to build the dialog, while fragment is the host for permission requests.
     */
    public static void showFromFragment(Context context,
                                        MediaListener mediaListener, Fragment fragment) {
        new MediaChooseDialog(context,
                mediaListener, null, fragment).show();
    }


    @Override
    protected void dialogOnDismiss() {
        super.dialogOnDismiss();
        release();
    }

    @Override
    protected int getDialogStyle() {
        return R.style.BottomPopupDialogStyle;
    }

    @Override
    protected int getLayout() {
        return R.layout.app_dialog_media_choose;
    }

    @Override
    protected int getWidth() {
        // The width is 343/375 of screen width: on a 1080-pixel screen, 343 * 1080 / 375 = 987
        // pixels after integer division.
        return 343 * AppUtil.getScreenWidth() / 375;
    }

    @Override
    public void hide() {
        super.hide();
        release();
        unbinderButterKnife();
    }

    @OnClick({R2.id.btn_camera})
    public void onClickCamera() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Each host branch returns, so the permission callback, not this method, later calls the
        // listener and hides the dialog.
        if (activity != null) {
            requestCameraPermission(activity);
            return;
        }
        if (fragment != null) {
            requestCameraPermission(fragment);
            return;
        }

        // With no host stored, recording starts directly and no permission check is made.
        if (mediaListener != null) {
            mediaListener.toRecordVideo();
        }
        hide();
    }

    /**
     * Both the album button and its hint view route to this method.
     */
    @OnClick({R2.id.btn_album, R2.id.btn_album_hint})
    public void onClickAlbum() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (activity != null) {
            requestAlbumPermission(activity);
            return;
        }

        if (fragment != null) {
            requestAlbumPermission(fragment);
            return;
        }

        if (mediaListener != null) {
            mediaListener.toAlbum();
        }
        hide();
    }

    @OnClick({R2.id.btn_cancel})
    public void onClickBtnCancel() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        hide();
    }

    public interface MediaListener {
        void toRecordVideo();

        void toAlbum();
    }
}
