/*
 * Lets the user fill in one profile (avatar, nickname, gender, birthday, height, optional weight,
 * main-user flag) and send it, with subclasses choosing onboarding mode, weight and delete
 * visibility, and exit behaviour. Each click handler edits the shared userInfo, then an update
 * method redraws its view and rechecks whether Done is enabled. Done uploads a newly picked local
 * avatar before sending the profile, or sends it directly; the result arrives as an
 * EventUserChange that hides the loading dialog. Camera and album access pass through
 * AbsUserEditAcPermissionsDispatcher. Back, finish and destruction all run saveOnce, which calls
 * onSubmit once.
 */
package com.lanronia.base2home.user;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.community.user.PhotoChooseDialog;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.custom.RPDialog;
import com.lanronia.base2home.custom.RPDialog2;
import com.lanronia.base2home.upload.UploadM;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.NumberUtil;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.ui.dialog.ConfirmDialog;
import com.lanronia.ui.dialog.NameEditDialog;
import com.lanronia.ui.dialog.TimeDialogV6;
import com.lanronia.ui.dialog.TimeDialogV7;
import com.lanronia.ui.dialog.TimeDialogV8;
import com.solritor.base2app.dyper.RPUtil;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;
import com.tk.mediapicker.utils.PhotoUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public abstract class AbsUserEditAc extends AbsNetActivity {
    /**
     * Profile being edited; every handler mutates it in place and every update method reads it, so
     * it must be non-null before the first update call, which onCreate ensures with a fallback.
     */
    protected UserInfo userInfo;

    /**
     * Created in onCreate; the granted-permission callbacks and onActivityResult check it for null
     * before use.
     */
    private PhotoUtils photoUtils;

    @BindView(R2.id.btn_back)
    View btnBack;

    @BindView(R2.id.btn_delete)
    View btnDelete;

    @BindView(R2.id.icon_iv)
    ImageView headerIv;

    @BindView(R2.id.male_iv)
    View maleIv;

    @BindView(R2.id.male_tv)
    View maleTv;

    @BindView(R2.id.female_iv)
    View femaleIv;

    @BindView(R2.id.female_tv)
    View femaleTv;

    @BindView(R2.id.intimate_status_icon)
    View userMainSwitch;

    @BindView(R2.id.user_name)
    TextView nickNameTv;

    @BindView(R2.id.birthday_text)
    TextView birthDayTv;

    @BindView(R2.id.height_text)
    TextView heightTv;

    @BindView(R2.id.weight_text)
    TextView weightTv;

    @BindView(R2.id.ll_main)
    protected View ll_main;

    @BindView(R2.id.main_user_na)
    protected TextView mainUserNa;

    @BindView(R2.id.line4Weight)
    protected View line4Weight;
    @BindView(R2.id.lintHeight)
    protected View lintHeight;
    @BindView(R2.id.weightContainer)
    View weightContainer;

    /**
     * Path of a photo picked in this session, empty until onActivityResult receives one; while set
     * it replaces userInfo.avatarUrl in the header and makes Done upload it first.
     */
    private String localAvatarPath;

    @BindView(R2.id.done_tv)
    TextView doneTv;

    /**
     * Unit preselected in the height or weight dialog: 0 for cm or kg, 1 otherwise; both dialogs
     * share this field and it is recomputed just before each one opens.
     */
    private int unitIndex;

    @OnClick(R2.id.btn_back)
    public void onClickBtnBack() {
        // Drops taps that ClickUtil reports as too close together, a guard repeated in most
        // handlers.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        finish();
    }

    @OnClick(R2.id.userNameContainer)
    public void onClickUserName() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        NameEditDialog editDialog = NameEditDialog.create(this,
                ResUtil.getString(R.string.app_user_nikename),
                userInfo.nickName,
                ResUtil.getString(R.string.cancel),
                ResUtil.getString(R.string.done),
                (dialog, newName) -> onNameEdited(dialog, newName));
        editDialog.setCloseOnDone(true);
        // The limit of 22 matches the "22" put into the hint text below, so the two must change
        // together.
        editDialog.setMaxLength(22);
        editDialog.setNameText(ResUtil.getStringFormat(R.string.setting_device_name_hint, "22"));
        editDialog.show();
    }

    @OnClick({R2.id.icon_iv, R2.id.icon_iv_male})
    public void onClickIcon() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        PhotoChooseDialog.create(this, new PhotoChooseDialog.PhotoListener() {
            @Override
            public void toAlbum() {
                // The dispatcher calls onExternalStorageGranted at once if access is already held,
                // otherwise it shows the rationale or asks the system first.
                AbsUserEditAcPermissionsDispatcher.checkExternalStoragePermission(AbsUserEditAc.this);
            }

            @Override
            public void toTakePhoto() {
                AbsUserEditAcPermissionsDispatcher.checkCameraPermission(AbsUserEditAc.this);
            }
        }).show();
    }

    @NeedsPermission({Manifest.permission.CAMERA})
    void onCameraGranted() {
        LogInfra.Log.w(TAG, "onCameraPerGranted");
        if (photoUtils != null) {
            // The flag is only logged; the captured image comes back later through
            // onActivityResult.
            boolean isSuc = photoUtils.takePhoto();
            LogInfra.Log.e(TAG, "isSuc:" + isSuc);
        }
    }

    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onExternalStorageGranted() {
        LogInfra.Log.w(TAG, "onExternalPerGranted");
        if (photoUtils != null) {
            photoUtils.openAlbum();
        }
    }

    @OnClick({R2.id.male_iv, R2.id.male_tv})
    public void onClickMale() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        userInfo.genderChange(true);
        updateGender();
        // With a local photo picked, the header does not depend on gender, so the redraw is
        // skipped; otherwise updateHeader swaps in the placeholder for the new gender.
        if (!TextUtils.isEmpty(localAvatarPath)) {
            return;
        }
        updateHeader();
    }

    @OnClick({R2.id.female_iv, R2.id.female_tv})
    public void onClickFemale() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        userInfo.genderChange(false);
        updateGender();
        if (!TextUtils.isEmpty(localAvatarPath)) {
            return;
        }
        updateHeader();
    }

    @OnClick(R2.id.intimate_status_icon)
    public void onClickMainUser() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        userInfo.changeMainUser();
        updateMainUser();
    }

    @OnClick(R2.id.birthdayContainer)
    public void onClickBirthday() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        int[] birthdaySet = userInfo.getBirthdaySet();
        TimeDialogV6 dialog = TimeDialogV6.create(this,
                ResUtil.getString(R.string.skipv1_birthday_label),
                birthdaySet,
                (year, month, day) -> onBirthdaySet(year, month, day)
                , false);
        dialog.show();
    }

    @OnClick(R2.id.heightContainer)
    public void onClickHeight() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        unitIndex = userInfo.isHeightUnitCm() ? 0 : 1;
        int[] heightValueSet = userInfo.getHeightSet();
        // The callback gets the raw picker values plus the chosen unit, and onHeightPicked does
        // any conversion.
        TimeDialogV8 dialog = TimeDialogV8.create(this,
                ResUtil.getString(R.string.skipv1_height_label),
                heightValueSet, unitIndex,
                (heightValues, unitCm) -> onHeightPicked(heightValues, unitCm));
        dialog.show();
    }

    @OnClick(R2.id.weightContainer)
    public void onClickWeight() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        unitIndex = userInfo.isWeightUnitKg() ? 0 : 1;
        int[] weightValueSet = userInfo.getWeightSet();
        TimeDialogV7 dialog = TimeDialogV7.create(this,
                ResUtil.getString(R.string.scalev1_weight),
                weightValueSet,
                unitIndex,
                (weights, unitKg) -> onWeightPicked(weights, unitKg));
        dialog.show();
    }

    @OnClick(R2.id.done_tv)
    public void onClickDone() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // The loading dialog stays up until onEventUserChange, or a failed upload in
        // onUploadResult, hides it.
        showLoading();
        if (!TextUtils.isEmpty(localAvatarPath)) {
            // The profile request waits for the upload so that it carries the new avatar URL.
            UploadM.instance.upload(localAvatarPath, (url) -> onUploadResult(url));
        } else {
            if (isNewUser()) {
                UserM.instance.requestNewUser(userInfo);
            } else {
                UserM.instance.requestEditUser(userInfo);
            }
        }
    }

    protected boolean isNewUser() {
        // A negative id makes onClickDone call requestNewUser instead of requestEditUser.
        return userInfo.userId < 0;
    }

    @OnClick(R2.id.btn_delete)
    public void onClickDelete() {
        String cancel = ResUtil.getString(R.string.cancel);
        String confirm = ResUtil.getString(R.string.confirm);
        String content = ResUtil.getString(R.string.skipv1_delete_user_label);
        ConfirmDialog dialog = ConfirmDialog.createWithDoneListener(this, content,
                cancel, confirm, () -> deleteUser());
        dialog.show();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_user_edit;
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The top spacer is 61/750 of the screen width in integer arithmetic, e.g. 1080 px wide
        // gives 65880 / 750 = 87 px.
        adjustViewHeight(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
        Intent intent = getIntent();
        // Same key that buildArguments writes.
        userInfo = intent.getParcelableExtra("intent_ac_key_user_info");
        readIntent(intent);
        // Must exist before the avatar dialog can launch the camera or album.
        photoUtils = new PhotoUtils(this);

        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        // Initial render; each update reads userInfo, which is non-null from here on.
        updateGender();
        updateHeader();
        updateNickName();
        updateBirthday();
        updateHeight();
        updateWeight();
        updateMainUser();
        updateDeleteButton();
        updateBackButton();
        updateMainUserLayout();
    }

    /**
     * Lets subclasses read extra intent data; it runs before the null fallback for userInfo, so it
     * may see a null profile.
     */
    protected abstract void readIntent(Intent intent);

    @Override
    protected void onDestroy() {
        // Covers exits that bypass finish and onBackPressed; saveOnce ignores repeat calls.
        saveOnce();
        super.onDestroy();
    }

    /**
     * Set on the first saveOnce so that onSubmit runs once even though onBackPressed, finish and
     * onDestroy can all call saveOnce in a row.
     */
    private boolean submitted = false;

    private void saveOnce() {
        if (submitted) {
            return;
        }
        submitted = true;
        // Pending avatar uploads are cancelled first, then the subclass exit hook runs.
        UploadM.instance.cancelAll();
        onSubmit();
    }

    /**
     * Exit hook, called once per activity by saveOnce after uploads are cancelled.
     */
    protected abstract void onSubmit();

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED, priority = 100)
    public void onEventUserChange(EventUserChange change) {
        // The event's fields are reused: hasPosition is the success flag, index the operation and
        // count the user id.
        boolean result = change.hasPosition;
        int op = change.index;
        int userId = change.count;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onEventUserChange() result = " + result + " ; op = " + op + " ; userId = " + userId);
        }
        if (result) {
            // During onboarding the subclass handles success and the screen stays open; otherwise
            // it reports the op and closes, and finish then runs saveOnce.
            if (isOnboarding()) {
                onUserChangeSuccess();
            } else {
                onEditUserOk(op, userId);
                finish();
            }
        } else {
            // On failure, userTag is passed to showToast as the message.
            showToast(change.userTag);
        }
        // Runs on success and failure alike, closing the dialog opened by showLoading.
        hideLoading();
    }

    /**
     * Called on a successful save during onboarding, where this activity does not finish itself.
     */
    protected abstract void onUserChangeSuccess();

    /**
     * The default only logs; subclasses can react here before finish runs.
     */
    protected void onEditUserOk(int op, int userId) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "editUserOk() op = " + op + " ; userId = " + userId);
        }
    }

    protected abstract boolean isOnboarding();

    /**
     * Packs userInfo under the key onCreate reads, so subclasses can build launch extras.
     */
    protected static Bundle buildArguments(UserInfo userInfo) {
        Bundle args = new Bundle();
        args.putParcelable("intent_ac_key_user_info",
                userInfo);
        return args;
    }

    private void updateHeader() {
        if (isDestroyed()) {
            return;
        }
        boolean noLocalFile = TextUtils.isEmpty(localAvatarPath);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "updateHeader() noLocalFile = " + noLocalFile);
        }

        // Gender picks the default avatar that is drawn while loading and on error, e.g. for a
        // null or failing avatarUrl.
        Drawable errRes = ResUtil.getDrawable(userInfo.isMan() ? R.mipmap.new_scale_avatar_male : R.mipmap.new_scale_avatar_female);
        BaseRequestOptions options = new RequestOptions()
                .placeholder(errRes)
                .error(errRes)
                .dontAnimate();
        if (!noLocalFile) {
            // A local file skips Glide's disk and memory caches so the picked file is decoded
            // again, not served as a cached bitmap.
            options = options.diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
        }
        // A local pick takes precedence over the server URL.
        String avatarUrl = noLocalFile ? userInfo.avatarUrl : localAvatarPath;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "updateHeader() avatarUrl = " + avatarUrl);
        }
        Glide.with(this)
                .asBitmap()
                .load(avatarUrl)
                .dontAnimate()
                .apply(options)
                .into(headerIv);
        updateDoneButton();
    }

    private void updateNickName() {
        if (isDestroyed()) {
            return;
        }
        boolean empty = TextUtils.isEmpty(userInfo.nickName);
        // A null or empty nickname shows as empty text.
        nickNameTv.setText(empty ? "" : userInfo.nickName);
        updateDoneButton();
    }

    private void updateMainUser() {
        if (isDestroyed()) {
            return;
        }
        // The selected state drives the switch look; onClickMainUser toggles the flag.
        userMainSwitch.setSelected(userInfo.isMainUser());
    }

    private void updateBirthday() {
        if (isDestroyed()) {
            return;
        }
        birthDayTv.setText(userInfo.getBirthdayStr());
        updateDoneButton();
    }

    private void updateHeight() {
        if (isDestroyed()) {
            return;
        }
        heightTv.setText(userInfo.getHeightStr());
        updateDoneButton();
    }

    private void updateWeight() {
        if (isDestroyed()) {
            return;
        }
        boolean needWeight = needWeight();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "updateWeight() needWeight = " + needWeight);
        }

        // When weight is not needed, its row and the divider above it are removed from the layout.
        weightContainer.setVisibility(needWeight ? View.VISIBLE : View.GONE);
        lintHeight.setVisibility(needWeight ? View.VISIBLE : View.GONE);
        // This only hides line4Weight; making it visible again is left to updateMainUserLayout.
        if (isMainUserHidden()) {
            line4Weight.setVisibility(View.GONE);
        }
        if (needWeight) {
            weightTv.setText(userInfo.getWeightStr());
        }
        updateDoneButton();
    }

    /**
     * Decides both whether the weight row shows and whether UserInfo counts weight when enabling
     * Done.
     */
    protected abstract boolean needWeight();

    private void updateDoneButton() {
        if (isDestroyed()) {
            return;
        }
        // UserInfo decides completeness and is told by needWeight whether weight belongs to the
        // profile here.
        boolean userInfoOk = userInfo.isUserInfoOk(needWeight());
        doneTv.setEnabled(userInfoOk);
        // A disabled Done is dimmed to 30% opacity.
        doneTv.setAlpha(userInfoOk ? 1 : 0.3f);
    }

    private void onNameEdited(NameEditDialog dialog, String nickName) {
        // StrUtil.trimOrEmpty normalises the dialog text before it is stored.
        userInfo.nickName = StrUtil.trimOrEmpty(nickName);
        updateNickName();
    }

    private void onBirthdaySet(int y, int m, int d) {
        // stored as month/day/year
        userInfo.setBirthday(m + "/" + d + "/" + y);
        updateBirthday();
    }

    private void onHeightPicked(int[] heights, boolean cmUnit) {
        // The unit flag is stored even if the number is unchanged; in cm mode, 175 is stored as
        // 175, while feet and inches go through NumberUtil.feetInchesToCm.
        userInfo.changeHeightUnit(cmUnit);
        float height = cmUnit ? heights[0] : NumberUtil.feetInchesToCm(heights[0], heights[1]);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onClickHeight() heightValue = " + height);
        }
        userInfo.height = height;
        updateHeight();
    }

    /**
     * unitKg receives the weight dialog's kg flag.
     */
    private void onWeightPicked(int[] weights, boolean unitKg) {
        if (LogInfra.openLog()) {
            LogInfra.Log.d(TAG, "onClickWeight() weightValueSet[0] = " + weights[0] + ", weightValueSet[1] = " + weights[1] + ", unitKg = " + unitKg);
        }

        userInfo.changeWeightUnit(unitKg);
        // The second column is tenths, e.g. 65 and 3 give 65.3; in pounds, 150 and 5 give 150.5,
        // which lbToKg then converts.
        float weightValue = weights[0] + weights[1] * 0.1f;
        if (!unitKg) {
            weightValue = NumberUtil.lbToKg(weightValue);
            if (LogInfra.openLog()) {
                LogInfra.Log.d(TAG, "weightValue = " + weightValue);
            }
        }

        userInfo.weight = weightValue;
        updateWeight();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (photoUtils != null) {
            // PhotoUtils handles the result with its default size and the true flag, then calls
            // onFail or onResult.
            photoUtils.handleActivityResultDefaultSize(requestCode, resultCode, data, true, new PhotoUtils.OnPhotoListener() {
                @Override
                public void onFail() {
                    LogInfra.Log.e(TAG, "get photo fail");
                    showToast(R.string.get_photo_fail);
                }

                @Override
                public void onResult(int type, String photoPath) {
                    // Only result type 2 updates the avatar; other types are ignored.
                    if (type == 2) {
                        localAvatarPath = photoPath;
                        updateHeader();
                    }
                }
            });
        }
    }

    private void onUploadResult(String url) {
        // A null or empty URL counts as a failed upload.
        boolean result = !TextUtils.isEmpty(url);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "uploadResult() result = " + result);
        }
        if (result) {
            userInfo.avatarUrl = url;
            // This tests userId directly rather than through isNewUser, so a subclass override of
            // isNewUser does not apply on this path.
            if (userInfo.userId < 0) {
                UserM.instance.requestNewUser(userInfo);
            } else {
                UserM.instance.requestEditUser(userInfo);
            }
        } else {
            // On success the loading dialog waits for the user-change event; on failure it is
            // closed here.
            showToast(R.string.app_upload_fail);
            hideLoading();
        }
    }

    protected void showLoading() {
        // The event key ties this dialog to hideLoading; 60000 is passed as the delay and no
        // listener is set.
        LoadingDialog dialog = LoadingDialog.createWithDelayAndListener(this, 60000, null);
        dialog.setEventKey("UserEditAc");
        dialog.show();
    }

    protected void hideLoading() {
        LoadingDialog.hideByKey("UserEditAc");
    }

    /**
     * True hides the main-user row, its label and the divider above weight.
     */
    protected abstract boolean isMainUserHidden();


    ///*********************** CameraPermission
    @OnShowRationale(Manifest.permission.CAMERA)
    void showCameraRationale(PermissionRequest request) {
        LogInfra.Log.w(TAG, "onShowRationaleForCameraPer");
        // Confirming the rationale calls proceed, which asks the system again under request code
        // 1.
        RPDialog rpDialog = RPDialog.create(this, () -> request.proceed());
        rpDialog.setDesRes(R.string.post_camera_storage_per_rationale);
        rpDialog.show();
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    void onCameraDenied() {
        LogInfra.Log.w(TAG, "onCameraPerDenied");
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void onCameraNeverAskAgain() {
        LogInfra.Log.w(TAG, "onCameraPerNeverAskAgain");
        // After "never ask again" the system no longer prompts, so this dialog offers the app
        // details screen, where the camera can be granted by hand.
        RPDialog2 dialog = RPDialog2.create(this, new RPDialog2.RPListener2() {
            @Override
            public void onRPCancel() {
                LogInfra.Log.w(TAG, "用户拒绝授予相机访问权限,相机预览选色功能暂不可用");
            }

            @Override
            public void onRPDone() {
                LogInfra.Log.i(TAG, "点击授予；跳转到应用详情界面");
                RPUtil.toAppDetailInfo(AbsUserEditAc.this);
            }
        });
        dialog.setButtonTexts(R.string.cancel, R.string.permission_access);
        dialog.setDesRes(R.string.post_camera_storage_per_rationale);
        dialog.show();
    }


    @OnShowRationale({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showExternalStorageRationale(PermissionRequest request) {
        LogInfra.Log.w(TAG, "onShowRationaleForExternalPer");
        // Same flow as the camera rationale, under request code 2.
        RPDialog dialog = RPDialog.create(this, () -> request.proceed());
        dialog.setDesRes(R.string.post_external_storage_per_rationale);
        dialog.show();
    }

    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onExternalStorageDenied() {
        LogInfra.Log.w(TAG, "onExternalPerDenied");
    }

    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onExternalStorageNeverAskAgain() {
        LogInfra.Log.w(TAG, "onExternalPerNeverAskAgain");
        RPDialog2 dialog = RPDialog2.create(this, new RPDialog2.RPListener2() {
            @Override
            public void onRPCancel() {
                LogInfra.Log.w(TAG, "用户拒绝授予外置存储访问权限");
            }

            @Override
            public void onRPDone() {
                LogInfra.Log.i(TAG, "点击授予；跳转到应用详情界面");
                RPUtil.toAppDetailInfo(AbsUserEditAc.this);
            }
        });
        dialog.setButtonTexts(R.string.cancel, R.string.permission_access);
        dialog.setDesRes(R.string.post_external_storage_per_rationale);
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so the dispatcher can route codes 1 and 2 to the granted, denied or
        // never-ask-again methods.
        AbsUserEditAcPermissionsDispatcher.handlePermissionResult(this, requestCode, grantResults);
    }

    private void deleteUser() {
        showLoading();
        // The main flag is sent along with the id; the loading dialog stays until hideLoading runs
        // again.
        UserM.instance.requestDeleteUser(userInfo.userId, userInfo.main);
    }

    protected void updateMainUserLayout() {
        if (isDestroyed()) {
            return;
        }
        boolean mainUserHidden = isMainUserHidden();
        // Runs after updateWeight in onCreate, so it decides the final visibility of line4Weight.
        line4Weight.setVisibility(mainUserHidden ? View.GONE : View.VISIBLE);
        ll_main.setVisibility(mainUserHidden ? View.GONE : View.VISIBLE);
        mainUserNa.setVisibility(mainUserHidden ? View.GONE : View.VISIBLE);
    }

    private void updateDeleteButton() {
        if (isDestroyed()) {
            return;
        }
        boolean deleteVisible = isDeleteVisible();
        // GONE also removes the button from the layout.
        btnDelete.setVisibility(deleteVisible ? View.VISIBLE : View.GONE);
    }

    protected abstract boolean isDeleteVisible();

    private void updateBackButton() {
        if (isDestroyed()) {
            return;
        }
        boolean canNavigateBack = canNavigateBack();
        // INVISIBLE, unlike GONE, keeps the button's layout space; it is also disabled so it
        // cannot be tapped.
        btnBack.setVisibility(canNavigateBack ? View.VISIBLE : View.INVISIBLE);
        btnBack.setEnabled(canNavigateBack);
    }

    private void updateGender() {
        if (isDestroyed()) {
            return;
        }
        // The icon and label of each gender share the same selected state.
        boolean man = userInfo.isMan();
        femaleIv.setSelected(!man);
        femaleTv.setSelected(!man);
        maleIv.setSelected(man);
        maleTv.setSelected(man);
    }

    protected boolean canNavigateBack() {
        // By default, onboarding screens cannot be left with back.
        return !isOnboarding();
    }

    @Override
    public void onBackPressed() {
        // When navigation is blocked, back is ignored entirely, without saving.
        if (!canNavigateBack()) {
            return;
        }
        // saveOnce runs here first; super then calls finish, whose own saveOnce call does nothing.
        saveOnce();
        super.onBackPressed();
    }

    @Override
    public void finish() {
        // Every finish path, including the one in onEventUserChange, saves before closing.
        saveOnce();
        super.finish();
    }
}
