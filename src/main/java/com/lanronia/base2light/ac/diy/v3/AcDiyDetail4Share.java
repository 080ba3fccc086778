/*
 * Shows and edits the details of one shared DIY effect. start opens the screen with a group id, an
 * effect id and a key, and the screen finds the matching DIY record among the stored groups or
 * closes itself if there is none. Name, cover and group edits are held in inherited state until
 * the sure button saves them, through a network request for logged-in users or straight into local
 * storage for guests. Network replies arrive as bus events on a background thread, are matched to
 * this screen by transaction, and then update both the stored groups and the in-memory record.
 * Deletion follows the same user/guest split, and apply hands the record on through an event while
 * a timed loading indicator runs.
 */
package com.lanronia.base2light.ac.diy.v3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.lanronia.base2light.ac.diy.v1.ViewDiyShareUser;
import com.lanronia.base2light.ac.diy.v2.DiyValue;
import com.lanronia.base2light.ac.diy.v2.IDiyNet;
import com.lanronia.base2light.ac.diy.v2.RequestDiyDelete;
import com.lanronia.base2light.ac.diy.v2.ResponseDiyDelete;
import com.lanronia.base2light.rhythm.ui.EffectChooseDialog;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.ui.dialog.ConfirmDialog;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AcDiyDetail4Share extends AbsAcDiyDetail {

    /**
     * Filled in by AcDiyDetail4Share_ViewBinding; initUi feeds it diyValue.shareInfo.
     */
    @BindView(R2.id.sub_diy_showing_user_container)
    ViewDiyShareUser diyShareUser;
    @BindView(R2.id.sub_diy_base_info_container)
    ViewDiyBaseInfo diyBaseInfo;

    /**
     * The record being shown. onCreate finishes the activity while this is still null after
     * parsing, so later methods read it without checks.
     */
    private DiyValue diyValue;

    /**
     * @param intent 视图组件在Intent中的信息
     */
    private void parseIntent2(Intent intent) {
        final boolean hadToken = AccountConfig.read().isHadToken();
        // The defaults -1000 and -1 apply when the extra is absent; a group id of -1000 then
        // matches only if a stored group really has that id.
        final int groupId = intent.getIntExtra("intent_ac_key_groupId", -1000);
        final int effectId = intent.getIntExtra("intent_ac_key_diyValueEffectId", -1);
        final String diyValueKey = intent.getStringExtra("intent_ac_key_diyValueKey");

        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "parseIntent() " + "groupId = " + groupId + " ; effectId = " + effectId
                    + " ; diyValueKey = " + diyValueKey + " ; hadToken = " + hadToken);
        }

        DiyGroup diyGroup = null;
        // Both are reset before rebuilding, so a repeated parse neither keeps an old selection nor
        // adds the groups twice.
        baseScenes = null;
        scenesList.clear();

        // Logged-in users and guests get different group lists, chosen by hadToken.
        final List<DiyGroup> diyGroups = DiyGroupConfig.read().getDiyGroups(hadToken);
        if (diyGroups != null && !diyGroups.isEmpty()) {
            for (DiyGroup group : diyGroups) {
                // The default group is listed under a localized name instead of its stored
                // groupName.
                final String groupName = group.isDefGroup() ? ResUtil.getString(R.string.diy_def_group) : group.groupName;
                EffectChooseDialog.ScenesItem sItem = new EffectChooseDialog.ScenesItem(groupName, group.groupId);

                // The loop does not stop at a match, so if several groups share the id the last
                // one is kept.
                if (group.groupId == groupId) {
                    baseScenes = sItem;
                    diyGroup = group;
                }

                // 不管有无 都加入列表
                scenesList.add(sItem);
            }
        }

        // diyValue is left as it was (null on the first parse), which makes onCreate close the
        // screen.
        if (null == diyGroup || null == baseScenes) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e(TAG, "parseIntent() " + "未找到对应的diyGroup");
            }
            return;
        }

        // 获取详情要区分游客/用户，数据源不同
        if (hadToken) {
            // Logged-in users look the record up by effect id, guests by the local key; the other
            // identifier is ignored.
            diyValue = diyGroup.getDiyValue(effectId);
        } else {
            diyValue = diyGroup.getDiyValue4Local(diyValueKey);
        }
    }

    /**
     * Checks in order for a picked photo, a group different from the one the screen opened with,
     * and a name different from the stored one. A null selectedScenes means no new group was
     * picked.
     */
    private boolean isEdited() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "edited()");
        }

        if (null != photoFile) {
            return true;
        }

        if (null != selectedScenes && selectedScenes.value != baseScenes.value) {
            return true;
        }

        // getDiyName falls back to the stored name when nothing was typed, so an empty name field
        // counts as unchanged.
        return !StrUtil.equalsOrBothEmpty(getDiyName(),diyValue.diyName);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onResponseDiyShare(ResponseDiyShare responseDiyShare) {
        // Runs on a bus background thread; replies to requests that this screen did not make are
        // dropped here.
        if (!transactions.isMyTransaction(responseDiyShare)) {
            return;
        }

        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onResponseDiyShare()");
        }

        final List<RequestDiyShare.ShareDiy> shareDiys = responseDiyShare.getRequest().shareDiys;
        RequestDiyShare.ShareDiy shareDiy = null;
        // Only the first entry is read, matching the single entry onUploadSuccess puts into the
        // request.
        if (null != shareDiys && !shareDiys.isEmpty()) {
            // 批量更新只有一项
            shareDiy = shareDiys.get(0);
        }
        if (null != shareDiy) {
            final String editedUrl = shareDiy.coverUrl;
            final String editedDiyName = shareDiy.diyName;
            final int editedGroupId = shareDiy.groupId;

            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onResponseDiyShare() " + "groupId = " + editedGroupId + " ; diyName = " + editedDiyName
                        + " ; coverUrl = " + editedUrl);
            }

            // The record moves in storage from the group the screen opened with to the edited
            // group. The in-memory copy is then updated so later isEdited checks compare against
            // the saved values.
            DiyGroupConfig.read().editShareDiy(diyValue.effectId, baseScenes.value, editedGroupId, editedDiyName, editedUrl);

            // edit完更新本地数据
            diyValue.diyName = editedDiyName;
            diyValue.coverUrl = editedUrl;
            diyValue.groupId = editedGroupId;
        }

        // These steps run even when the request held no entry. The toast uses the UI-thread
        // variant because this handler runs in the background.
        resetDiyState();
        EventDiyGroupChange.post();

        showToastOnUiThread(R.string.h5026_save_pic_gallery_suc);

        dismissLoading();
    }


    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onResponseDiyDelete(ResponseDiyDelete responseDiyDelete) {
        if (!transactions.isMyTransaction(responseDiyDelete)) {
            return;
        }

        final Collection<Integer> effectIds = responseDiyDelete.getRequest().effectId;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onResponseDiyDelete()");
        }

        // Removes the deleted ids from the group the screen opened with, then onDeleteSuccess
        // notifies listeners and closes the screen.
        DiyGroupConfig.read().removeDiyEffects(baseScenes.value, effectIds);

        onDeleteSuccess();
    }



    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.b2light_ac_diy_detail_4_share;
    }

    /**
     * The bundle keys must match the ones parseIntent2 reads; otherwise parseIntent2 falls back to
     * its defaults.
     */
    public static void start(Context context, int group, int effId, String key) {
        Bundle bundle = new Bundle();
        bundle.putInt("intent_ac_key_groupId", group);
        bundle.putInt("intent_ac_key_diyValueEffectId", effId);
        bundle.putString("intent_ac_key_diyValueKey", key);
        JumpUtil.jumpWithBundle(context, AcDiyDetail4Share.class, bundle);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The top margin is 61/750 of the screen width, multiplied first to keep integer
        // precision: a width of 1080 gives 1080 * 61 / 750 = 87.
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);

        // Must run before initUi, which reads diyValue and baseScenes.
        parseIntent2(getIntent());
        if (null == diyValue) {
            if (LogInfra.openLog()) {
                LogInfra.Log.e(TAG, "onCreate() " + "未找到对应分组下的DIY");
            }

            finish();
            return;
        }

        initUi();
    }

    /**
     * ui
     */
    private void initUi() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "ui()");
        }

        diyShareUser.setShareValue(diyValue.shareInfo);

        final String diyName = diyValue.diyName;
        final String coverUrl = diyValue.coverUrl;
        // The group label comes from the group the screen opened with, not from any later pick.
        final String groupName = baseScenes.name;

        diyBaseInfo.setInfo(diyValue.isShareDiy(), diyName, coverUrl, groupName);
        diyBaseInfo.setEditListener(new ViewDiyBaseInfo.DiyBaseInfoEditListener() {
            @Override
            public void changeDiyGroup() {
                showChangeGroupDialog();
            }

            @Override
            public void editDiyIcon() {
                showPhotoChooser();
            }

            @Override
            public void editDiyName() {
                showNameEditDialog();
            }
        });
    }

    @Override
    protected void onHandleMessage(int what) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "doWhat() " + "what = " + what);
        }

        // Each message code refreshes one part of the header: 1000 the icon, 1001 the group name,
        // 1002 the typed or stored name, and 102 closes the loading indicator. The null checks
        // skip the refresh after the views have been unbound.
        if (what == 1000) { // 照片处理完通知ui
            if (null != diyBaseInfo) {
                diyBaseInfo.setDiyIcon(photoFile);
            }
        } else if (what == 1001) {
            if (null != diyBaseInfo) {
                final EffectChooseDialog.ScenesItem currentScenes = getCurrentScenes();
                if (null != currentScenes) {
                    diyBaseInfo.setGroupName(currentScenes.name);
                }
            }
        } else if (what == 1002) {
            if (null != diyBaseInfo) {
                // For example, an empty typed name shows diyValue.diyName instead.
                String editName = TextUtils.isEmpty(diyName) ? diyValue.diyName : diyName;
                diyBaseInfo.setDiyName(editName);
            }
        } else if (what == 102) {
            dismissLoading();
        }
    }

    @Override
    protected void onUploadSuccess() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "uploadDiyImgSuc()");
        }

        // Reached after a cover upload or directly from onClickBtnSure when there is no photo;
        // getCurCoverUrl keeps the old cover when nothing was uploaded.
        final boolean hadToken = AccountConfig.read().isHadToken();

        // DIY信息字段
        final String curIconUrl = getCurCoverUrl();
        final String curDiyName = getDiyName();

        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "uploadDiyImgSuc() " + "hadToken = " + hadToken
                    + " ; curCoverUrl = " + curIconUrl + " ; curDiyName = " + curDiyName);
        }

        if (hadToken) { // 用户走更新接口
            // The result of this path is applied later in onResponseDiyShare, which matches the
            // reply by the transaction created here.
            showUploadLoading();

            // DIY信息字段整理
            final List<RequestDiyShare.ShareDiy> shareDiys = new ArrayList<>();
            // getCurrentScenes() must be non-null here because its value is read without a check.
            shareDiys.add(new RequestDiyShare.ShareDiy(diyValue.effectId, getDiyName(), curIconUrl, getCurrentScenes().value));

            final RequestDiyShare request = new RequestDiyShare(transactions.createTransaction(), shareDiys);
            Cache.get(IDiyNet.class).editShareDiy(request).enqueue(new Network.IHCallBack<>(request));
        } else { // 游客走本地存储
            // The guest path runs on the calling thread, updating storage and the in-memory record
            // at once with no loading indicator.
            DiyGroupConfig.read().editShareDiy4Local(diyValue.getDiyValueKey(), curDiyName, curIconUrl);

            // 本地编辑完更新数据
            diyValue.diyName = curDiyName;
            diyValue.coverUrl = curIconUrl;

            // 恢复到初始状态
            resetDiyState();
            showToast(R.string.h5026_save_pic_gallery_suc);

            EventDiyGroupChange.post();
        }
    }

    /**
     * Called from background threads (the bus handler or the thread pool), so finish is posted to
     * the UI thread.
     */
    private void onDeleteSuccess() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "deleteDiySuc()");
        }
        EventDiyGroupChange.post();
        runOnUiThread(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                finish();
            }
        });
    }

    /**
     * @return 当前diy名称
     */
    @Override
    protected String getDiyName() {
        // Returns the typed name unless it is null or empty: diyName "" yields the stored
        // diyValue.diyName.
        return TextUtils.isEmpty(diyName) ? diyValue.diyName : diyName;
    }

    /**
     * @return 当前diy封面地址
     */
    private String getCurCoverUrl() {
        // Returns the freshly uploaded cover URL, or the stored one when no upload set it.
        return TextUtils.isEmpty(uploadedUrl) ? diyValue.coverUrl : uploadedUrl;
    }

    @OnClick(R2.id.btn_back)
    public void onClickBtnBack() {
        // Drops rapid repeated taps before they act.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        onBackPressed();
    }

    @OnClick(R2.id.btn_sure)
    public void onClickBtnSure() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }

        final boolean isChanged = isEdited();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onClickBtnSure() edited = " + isChanged);
        }

        // 未修改，不走保存流程
        if (!isChanged) {
            showToast(R.string.h5026_save_pic_gallery_suc);
            return;
        }

        AnalyticsRecorder.getInstance().recordTimes("use_count", "diy_save", "times");

        // Only the false case (no picture to upload) saves from here; when it is true, saving
        // continues after the upload.
        boolean isContinueUpload = uploadPhoto(photoFile);
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onClickBtnSure() checkUploadFile = " + isContinueUpload);
        }

        // false: 无图片上传
        if (!isContinueUpload) {
            onUploadSuccess();
        }
    }

    @OnClick(R2.id.btn_delete)
    public void onClickBtnDelte() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }

        // Deletion runs only after the user confirms in the dialog.
        ConfirmDialog.showWithDoneListener(this, ResUtil.getString(R.string.hint_delete_diy_dialog_content),
                ResUtil.getString(R.string.cancel), ResUtil.getString(R.string.confirm), () -> {
                    deleteDiy2();
                });
    }

    /**
     * 删除diy请求
     */
    private void deleteDiy2() {
        final boolean hadToken = AccountConfig.read().isHadToken();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "toDeleteDiy() hadToken = " + hadToken);
        }

        showUploadLoading();

        // 用户走接口删除
        if (hadToken) {
            final List<Integer> ids = new ArrayList<>();
            ids.add(diyValue.effectId);
            // The request carries a single effect id; its transaction lets onResponseDiyDelete
            // recognise the reply.
            final RequestDiyDelete request = new RequestDiyDelete(transactions.createTransaction(), ids);
            Cache.get(IDiyNet.class).deleteDiy(request.effectId).enqueue(new Network.IHCallBack<>(request));
        } else { // 游客走本地存储
            // Guest deletion writes local storage on a pool thread rather than the UI thread.
            ThreadPoolUtil.getThreadPool().execute(new CaughtRunnable() {
                @Override
                protected void runSafe() {
                    DiyGroupConfig.read().removeDiyEffects4Local(diyValue.getDiyValueKey());

                    onDeleteSuccess();
                }
            });
        }
    }

    @OnClick(R2.id.btn_apply)
    public void onClickBtnApply() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }

        // The loading runs for at most 10 * 1000 = 10000 ms, after which onApplyFail shows the
        // failure toast; the apply request itself goes out through EventApplyDiy.
        showLoading(10 * 1000, () -> {
            onApplyFail();
        });
        EventApplyDiy.postApply(false, diyValue);
    }

    private void onApplyFail() {
        showToast(R.string.b2light_diy_apply_fail);
    }

    @Override
    public void onBackPressed() {
        // With unsaved edits the user must confirm discarding them; done leaves through
        // callSuperOnBackPressed, which skips this override so the edit check is not repeated.
        if (isEdited()) {
            ConfirmDialog.createWithDoneListener(this, ResUtil.getString(R.string.diy_edit_no_save_hint),
                    ResUtil.getString(R.string.cancel), ResUtil.getString(R.string.done), () -> {
                        callSuperOnBackPressed();
                    }).show();
        } else {
            super.onBackPressed();
        }
    }

    private void callSuperOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onErrorResponse(ErrorResponse errorResponse) {
        super.onErrorResponse(errorResponse);
        // Runs after the base handling and closes the loading indicator that save or delete
        // opened.
        dismissLoading();
    }

    @NonNull
    @Override
    protected String getLoadingKey() {
        return "AcDiyDetail4Share";
    }
}
