/*
 * Lets the user add, rename, delete and drag-reorder DIY groups, then saves all changes in one
 * network request. loadGroups fills two lists from DiyGroupConfig with separate instances. The
 * adapter is given editGroups, and originalGroups stays as the baseline that isEdited compares
 * against when the user presses back. Deleting a group that already has a server id adds that id
 * to deleteGroupIds. On confirm, the non-default groups and the collected ids are sent together.
 * The matching response copies server ids into the new groups, writes the result back to
 * DiyGroupConfig, posts a change event and closes the screen on the UI thread.
 */
package com.lanronia.base2light.ac.diy.v3;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.custom.DragSortRecyclerView;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.base2light.R;
import com.lanronia.base2light.R2;
import com.lanronia.base2light.ac.diy.v2.IDiyNet;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.ui.dialog.ConfirmDialog;
import com.lanronia.ui.dialog.NameEditDialog;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AcDiyGroupEdit extends AbsNetActivity {
    /*是否清理过*/
    private boolean cleanedUp;

    /**
     * Set by AcDiyGroupEdit_ViewBinding and set back to null on unbind, which is why the drag
     * callbacks null-check it.
     */
    @BindView(R2.id.group_list)
    DragSortRecyclerView groupList;

    /*用于缓存原始的分组数据，之后用于比较是否进行了结构的修改*/
    private List<Model4DiyGroupEdit> originalGroups = new ArrayList<>();
    /*用于编辑的分组数据*/
    private List<Model4DiyGroupEdit> editGroups = new ArrayList<>();
    /*需要删除的分组*/
    private List<Integer> deleteGroupIds = new ArrayList<>();
    /*适配器*/
    private Adapter4DiyGroupEdit adapter;

    /**
     * Kept as a field so addGroup can scroll the list to the row it just appended.
     */
    private LinearLayoutManager layoutManager;

    /**
     * 返回结构是否进行了修改
     *
     * @return
     */
    private boolean isEdited() {
        // With no loaded baseline this returns false even after additions, so back leaves without
        // the unsaved-changes prompt.
        final int originalSize = originalGroups.size();
        if (originalSize == 0) {
            /*未将预设的分组全部存上*/
            if (LogInfra.openLog()) {
                LogInfra.Log.e(tag, "checkEdit() 默认分组都未获取到");
            }
            return false;
        }
        final int editSize = editGroups.size();
        // A different size means a group was added or removed.
        if (originalSize != editSize) {
            return true;
        }

        // Groups are compared by position with isSame, and the loop stops at the first pair that
        // differs.
        boolean isSame = true;
        for (int i = 0; i < editSize; i++) {
            isSame = originalGroups.get(i).isSame(editGroups.get(i));
            if (!isSame) {
                break;
            }
        }
        return !isSame;
    }

    /**
     * 对新添加的分组进行其后台分组Id的设置
     *
     * @param newGroupIds
     * @param groups
     */
    private void applyNewGroupIds(final List<Integer> newGroupIds, final List<Model4DiyGroupEdit> groups) {
        // A null id list counts as empty and nothing is assigned.
        final int newGroupSize = null != newGroupIds ? newGroupIds.size() : 0;
        if (newGroupSize > 0) {
            // The k-th group for which isNewGroup is true gets the k-th returned id. Example:
            // groups [id 5, new, id 7, new] with ids [31, 32] give the first new group 31 and the
            // second 32. The loop stops once the ids run out, and any further new groups keep
            // their old id.
            int index = 0;
            for (Model4DiyGroupEdit group : groups) {
                if (group.isNewGroup()) {
                    group.groupId = newGroupIds.get(index);
                    index++;
                    if (LogInfra.openLog()) {
                        LogInfra.Log.i(tag, "checkNewGroupIds( index = " + index + " ; newGroupSize = " + newGroupSize);
                    }
                    if (index >= newGroupSize) {
                        break;
                    }
                }
            }
        }
    }

    /**
     * Opens this screen through JumpUtil; no extras are passed.
     */
    public static void launch(Context context) {
        JumpUtil.jump(context, AcDiyGroupEdit.class);
    }

    /**
     * Lets the confirm lambda leave the screen through Activity.onBackPressed without going back
     * through the override, which would show the prompt again.
     */
    private void superOnBackPressed() {
        super.onBackPressed();
    }

    private void addGroup(NameEditDialog dialog, String groupName) {
        // The trimmed name is checked against the same 22 limit as setMaxLength, but the untrimmed
        // text is stored; on failure the dialog stays open.
        if (!StrUtil.isLengthWithin(groupName.trim(), 22)) {
            ToastUtil.getInstance().toast(R.string.invalid_input);
            return;
        }

        // Group id 0 marks a group that has no server id yet.
        Model4DiyGroupEdit info = new Model4DiyGroupEdit(0, groupName);
        editGroups.add(info);
        adapter.notifyDataSetChanged();
        dialog.hide();
        // Scrolls the new last row into view, 200 px from the top of the list.
        layoutManager.scrollToPositionWithOffset(editGroups.size() - 1, 200);
    }

    private void removeGroup(Model4DiyGroupEdit groupInfo, int pos) {
        final int groupId = groupInfo.groupId;
        // Only positive ids exist on the server; a group added in this session is just dropped
        // from the list.
        if (groupId > 0) {
            deleteGroupIds.add(groupId);
        }
        // pos comes from the adapter callback, so it must still index editGroups when the confirm
        // runs.
        editGroups.remove(pos);
        adapter.notifyDataSetChanged();
    }

    private void renameGroup(Model4DiyGroupEdit groupInfo, NameEditDialog dialog, String name) {
        if (!StrUtil.isLengthWithin(name.trim(), 22)) {
            toast(R.string.invalid_input);
            return;
        }

        // Only the edited instance changes; originalGroups keeps the loaded name.
        groupInfo.groupName = name;
        // Renaming changes only the editGroups instance; the baseline keeps the loaded name, so
        // isEdited can see the change.
        adapter.notifyDataSetChanged();
        dialog.hide();
    }

    private void loadGroups() {
        // Both lists are cleared first so that a reload does not append duplicates.
        originalGroups.clear();
        editGroups.clear();
        /*用户login，亦或者游客-非login用户*/
        boolean hadToken = AccountConfig.read().isHadToken();
        for (DiyGroup groupObject : DiyGroupConfig.read().getDiyGroups(hadToken)) {
            // Each list gets its own instance, so field changes in editGroups do not reach
            // originalGroups.
            Model4DiyGroupEdit info = new Model4DiyGroupEdit(groupObject.groupId, groupObject.groupName);
            // The edit list keeps the same instance the adapter was given in onCreate, so it is
            // filled in place.
            editGroups.add(info);
            originalGroups.add(new Model4DiyGroupEdit(groupObject.groupId, groupObject.groupName));
        }
    }

    @Override
    protected boolean isLightMode() {
        return false;
    }

    private void cleanUp() {
        // finish and onDestroy both call this, and the flag makes the second call do nothing.
        if (cleanedUp) {
            return;
        }
        cleanedUp = true;

        // Closes the loading dialog and every name and confirm dialog so none outlive the
        // activity.
        dismissLoading();
        NameEditDialog.hideAll();
        ConfirmDialog.dismissAll();
    }

    private void confirmDelete(int pos, Model4DiyGroupEdit groupInfo) {
        // The group is removed only after the user confirms, using the position captured at click
        // time.
        ConfirmDialog.createWithDoneListener(this, ResUtil.getString(R.string.b2light_hint_delete_diy_group),
                ResUtil.getString(R.string.cancel), ResUtil.getString(R.string.confirm), () -> {
                    /*删除*/
                    removeGroup(groupInfo, pos);
                }
        ).show();
    }

    private void editGroupName(Model4DiyGroupEdit groupInfo) {
        // Default groups cannot be renamed; onClickBtnSure also leaves them out of the save
        // request.
        if (groupInfo.isDefGroup()) {
            toast(R.string.b2light_def_group_not_change_hint);
            return;
        }
        final NameEditDialog dialog = NameEditDialog.create(this,
                ResUtil.getString(R.string.b2light_scenes_edit_type), groupInfo.groupName,
                ResUtil.getString(R.string.cancel), ResUtil.getString(R.string.confirm),
                (dialog1, name) -> renameGroup(groupInfo, dialog1, name)
        );
        // The hint shows the same limit of 22 that setMaxLength and renameGroup enforce.
        dialog.setNameText(ResUtil.getStringFormat(R.string.setting_device_name_hint, "22"));
        dialog.setMaxLength(22);
        dialog.show();
    }

    protected void dismissLoading() {
        // Hides the dialog by the same key that showLoading sets, so the two keys must match.
        LoadingDialog.hideByKey("DiyGroupEditAc");
    }

    @Override
    public void finish() {
        cleanUp();
        super.finish();
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.b2light_ac_diy_group_edit;
    }

    protected void showLoading() {
        LoadingDialog.createWithDelayAndListener(this, 60000L, null)
                .setEventKey("DiyGroupEditAc")
                .show();
    }

    @Override
    public void onBackPressed() {
        // Unsaved changes need confirmation, and leaving with done discards them.
        if (isEdited()) {
            ConfirmDialog.createWithDoneListener(this, ResUtil.getString(R.string.diy_edit_no_save_hint),
                    ResUtil.getString(R.string.cancel), ResUtil.getString(R.string.done), () -> {
                        superOnBackPressed();
                    }
            ).show();
        } else {
            super.onBackPressed();
        }
    }

    @OnClick(R2.id.add_type)
    public void onClickAddGroup() {
        // Drops taps that come too soon after the previous one, so only one dialog opens.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        final NameEditDialog dialog = NameEditDialog.create(this, ResUtil.getString(R.string.b2light_add_diy_group),
                "", ResUtil.getString(R.string.cancel), ResUtil.getString(R.string.confirm),
                (dialog1, name) -> addGroup(dialog1, name)
        );
        dialog.setNameText(ResUtil.getStringFormat(R.string.setting_device_name_hint, "22"));
        dialog.setMaxLength(22);
        dialog.show();
    }

    @OnClick(R2.id.btn_back)
    public void onClickBtnBack(View v) {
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
        // The loading dialog stays up until onResponseEditDiyGroup or onErrorResponse hides it.
        showLoading();
        /*默认分组无需保存*/
        final List<Model4DiyGroupEdit> editGroups = new ArrayList<>();
        // Fills a local list that shadows the field. It holds only the non-default groups, in
        // their current order, while deleteGroupIds is sent as collected.
        for (Model4DiyGroupEdit groupInfo : this.editGroups) {
            if (!groupInfo.isDefGroup()) {
                editGroups.add(groupInfo);
            }
        }
        // The request carries a new transaction so that onResponseEditDiyGroup can ignore
        // responses to other requests.
        final RequestEditDiyGroup request = new RequestEditDiyGroup(transactions.createTransaction(), editGroups, deleteGroupIds);
        Cache.get(IDiyNet.class).editDiyGroup(request).enqueue(new Network.IHCallBack<>(request));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The top margin is 61/750 of the screen width, for example 1080 × 61 / 750 = 87 px after
        // integer division.
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
        adapter = new Adapter4DiyGroupEdit();
        adapter.setItems(editGroups);
        adapter.setListener(new Adapter4DiyGroupEdit.OnItemClickListener() {
            @Override
            public void onDelete(int pos, Model4DiyGroupEdit groupInfo) {
                confirmDelete(pos, groupInfo);
            }

            @Override
            public void onEditName(int pos, Model4DiyGroupEdit groupInfo) {
                editGroupName(groupInfo);
            }

            @Override
            public void startDrag() {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(tag, "startDrag()");
                }
                if (null != groupList) {
                    groupList.setEnableDrag(true);
                }
            }

            @Override
            public void stopDrag() {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(tag, "stopDrag()");
                }
                if (null != groupList) {
                    groupList.setEnableDrag(false);
                }
            }
        });
        // Dragging is off until the adapter's startDrag turns it on, and it is turned off again
        // when the drag stops.
        groupList.setEnableDrag(false);

        layoutManager = new LinearLayoutManager(this);
        groupList.setLayoutManager(layoutManager);
        groupList.setAdapter(adapter);
        groupList.setOnDragListener(new DragSortRecyclerView.OnDragListener() {
            @Override
            public void onStart() {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(tag, "setOnDragListener - onStart()");
                }
            }

            @Override
            public void onStop() {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(tag, "setOnDragListener - onStop()");
                }

                // The drag can end after the activity is gone, and touching the views then is
                // skipped.
                if (isActivityDestroyed()) {
                    return;
                }
                // RecyclerView throws if notified while it is computing a layout, so the refresh
                // is skipped in that case.
                if (!groupList.isComputingLayout()) {
                    adapter.notifyDataSetChanged();
                }
                groupList.setEnableDrag(false);
            }
        });
        // Runs after the adapter holds editGroups, so the first layout shows the loaded groups.
        loadGroups();
    }

    @Override
    protected void onDestroy() {
        // Dialogs are closed before the activity is torn down.
        cleanUp();
        super.onDestroy();
    }

    @Override
    protected void onErrorResponse(ErrorResponse errorResponse) {
        super.onErrorResponse(errorResponse);
        // Only the loading dialog is hidden, so the screen stays open and the user can save again.
        dismissLoading();
    }

    /**
     * EventBus delivers this off the main thread, so the UI work below is posted through
     * runOnUiThread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onResponseEditDiyGroup(ResponseEditDiyGroup group) {
        // Responses that belong to other transactions are ignored.
        if (!transactions.isMyTransaction(group)) {
            return;
        }
        final List<Integer> newGroupIds = group.getNewGroupIds();
        /*客户端编辑的数据*/
        final RequestEditDiyGroup request = group.getRequest();
        /*送给服务器的编辑组数据*/
        final List<Model4DiyGroupEdit> groups = request.groups;
        /*客户端记录的删除组*/
        final List<Integer> deleteGroupIds = request.deleteGroupIds;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onResponseEditDiyGroup() newGroupIds.size = " + (newGroupIds != null ? newGroupIds.size() : 0) +
                    " ; deleteGroupIds.size = " + (deleteGroupIds != null ? deleteGroupIds.size() : 0)
            );
        }

        // Ids must be applied before the config write so that the new groups are stored with their
        // server ids.
        applyNewGroupIds(newGroupIds, groups);
        // The local group list becomes the sent groups plus the listed deletions, which is why the
        // sent groups need their ids first.
        DiyGroupConfig.read().editDiyGroup(groups, deleteGroupIds);
        // Tells other screens that the group list changed.
        EventDiyGroupChange.post();
        runOnUiThread(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                // The loading dialog is hidden before the screen finishes, because finish also
                // runs cleanUp.
                dismissLoading();
                finish();
            }
        });
    }
}
