/*
 * Bottom sheet for placing one device (sku, device) into one of the known groups, taking it out of
 * its group, or opening a dialog to create a new group. Each show rebuilds the list from
 * GroupListManager, with the add entry first and groups that already hold the device marked. Row
 * clicks toggle a single selection through the adapter. Done compares that selection with
 * currentDevice and either closes or sends a change request, whose response or error arrives as
 * main-thread bus events. A group-added event rebuilds the list so the new group appears.
 */
package com.solritor.lightbelt.adjust.view;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.custom.SimpleItemDecoration;
import com.solritor.base2app.Cache;
import com.solritor.base2app.adapter.BaseListAdapter;
import com.solritor.base2app.dialog.BaseEventBottomSheetDialog;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.network.Transactions;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.alexa.net.GroupDeviceChangeRequest;
import com.solritor.lightbelt.alexa.net.GroupDeviceChangeResponse;
import com.solritor.lightbelt.alexa.net.IAlexaNet;
import com.solritor.lightbelt.sku.group.EventGroupAddSuc;
import com.solritor.lightbelt.sku.group.Group;
import com.solritor.lightbelt.sku.group.GroupListManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupListDialog extends BaseEventBottomSheetDialog implements BaseListAdapter.OnClickItemCallback<GroupListDialog.GroupModel> {
   @BindView(R.id.group_list)
    RecyclerView groupList;
    private GroupListAdapter adapter;

    /**
     * The adapter is handed this same list, so reload mutates it in place and only needs a notify.
     */
    private List<GroupModel> groupModels = new ArrayList<>();
    /**
     * Tags outgoing requests so onErrorResponse can skip errors from requests it did not make.
     */
    private Transactions transactions = new Transactions();

    private String sku;
    private String device;
    /**
     * onClickDone compares this with a group's device id, treating empty as the device being in no
     * group.
     */
    private String currentDevice;

    public static GroupListDialog newInstance(Context context, String sku, String device,String currentDevice) {
        GroupListDialog dialog = new GroupListDialog(context, sku, device,currentDevice);
        return dialog;
    }


    private GroupListDialog(Context context, String sku, String device,String currentDevice) {
        super(context);
        this.sku = sku;
        this.device = device;
        this.currentDevice = currentDevice;

        adapter = new GroupListAdapter();
        adapter.setClickItemCallback(this);
        adapter.setItems(groupModels);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // The gap between rows also scales with screen width, e.g. 1080 px gives 11 px.
        int margin = (int) (AppUtil.getScreenWidth() * 0.011f);
        SimpleItemDecoration itemDecoration = new SimpleItemDecoration(0, margin, 0, 0, true);
        groupList.setLayoutManager(layoutManager);
        groupList.setAdapter(adapter);
        groupList.addItemDecoration(itemDecoration);
    }

    @Override
    protected void dialogOnShow() {
        super.dialogOnShow();
        // Rebuilding on every show picks up group changes made while the sheet was hidden.
        reload();
    }

    private void reload() {
        // Index 0 is always the add entry; group rows follow in GroupListManager order.
        groupModels.clear();
        GroupModel createModel = GroupModel.createAddModel(ResUtil.getString(R.string.lightbelt_group_list_custom));
        groupModels.add(createModel);
        List<Group> groups = GroupListManager.INSTANCE.getGroups();
        for (Group group : groups) {
            // Several groups could report holding the device. getSelectedGroup then takes the
            // first, and the next selectModel call leaves only one selected.
            boolean selected = group.hadDevice(this.sku,this.device);
            GroupModel m = GroupModel.createGroupModel(group);
            m.selected = selected;

            groupModels.add(m);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayout() {
        return R.layout.lightbelt_dialog_group_list;
    }



    @OnClick(R.id.group_done)
    public void onClickDone(View view) {
        // Four outcomes. With no selection and no current group, the sheet closes. With no
        // selection and a current group, the device is removed from it. Selecting the current
        // group closes. Any other group moves the device there.
        Group group=getSelectedGroup();
        if(group==null){
            if(TextUtils.isEmpty(currentDevice)){
                hide();
            }else{
                // move the device out of its current group
                changeGroup(null);
            }
        }else {
            if (group.device.equals(currentDevice)) {
                hide();
            } else {
                changeGroup(group);
            }
        }
    }

    private void changeGroup(Group group) {
        // The loading dialog stays up until the response handler or error handler hides it.
        LoadingDialog.createDialog(context).show();
        String groupSku;
        String groupDevice;
        if(group==null){
            // With no target group, the request carries this fixed sku and no group device, which
            // is the case the comment in onClickDone calls moving the device out.
            groupSku="G0000";
            groupDevice=null;
        }else {
            groupSku=group.sku;
            groupDevice=group.device;
        }
        GroupDeviceChangeRequest request = new GroupDeviceChangeRequest(transactions.createTransaction(), this.sku, this.device, groupSku,groupDevice );
        // Nothing here waits for the call; the outcome is handled by this sheet's subscribers for
        // GroupDeviceChangeResponse and ErrorResponse.
        Cache.get(IAlexaNet.class).changeAlexaGroupDevice(request).enqueue(new Network.IHCallBack(request));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlexaGroupDeviceChangeResponse(GroupDeviceChangeResponse response){
        GroupDeviceChangeRequest request = response.getRequest();
        // The local group cache is updated from the echoed request fields, so the next reload
        // shows the new membership.
        GroupListManager.INSTANCE.updateDeviceGroup(request.getSku(),request.getDevice(),request.getGroupSku(),request.getGroupDevice());
        toast(response.message, true);
        hide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onErrorResponse(ErrorResponse errorResponse){
        // Errors belonging to other transactions are ignored.
        if (!transactions.isMyTransaction(errorResponse)) {
            return;
        }
        if (errorResponse.isNetworkBroken()) {
            // A broken network replaces the server message with a localized one.
            errorResponse.message = ResUtil.getString(com.solritor.base2app.R.string.network_anomaly);
        }
        toast(errorResponse.message, true);
        // After an error the sheet stays open with its selection, so Done can be pressed again.
        LoadingDialog.hideDialog();
    }
    @Override
    public void hide() {
        // Closing also hides any loading dialog and signals the add-group dialog to close.
        LoadingDialog.hideDialog();
        AddAlexaGroupDialog.sendHideEvent();
        super.hide();
    }

    private Group getSelectedGroup() {
        for (GroupModel groupModel : groupModels) {
            if (groupModel.selected) {
                // Returns the first selected row's group. The add row is never selected, because
                // clicks on it open the create dialog instead of calling selectModel.
                return groupModel.group;
            }
        }
        return null;
    }


    @Override
    public void onClickItem(int position, GroupModel model, View view) {
        handleItemClick(position, model, view);
    }

    public void handleItemClick(int position, GroupModel model, View view) {
        if (model.isAddType()) {
            AddAlexaGroupDialog dialog = AddAlexaGroupDialog.create(context);
            dialog.show();
        } else {
            adapter.selectModel(model);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventGroupAddSuc(EventGroupAddSuc eventGroupAddSuc) {
        LogInfra.Log.i(TAG, "onEventGroupAddSuc()");
        // Reloading discards the unsaved selection and re-marks groups from the device's stored
        // membership.
        reload();
    }

    /**
     * Row model: type 0 wraps a Group and shows its deviceName; type 1 is the add entry, which has
     * only a name and a null group.
     */
    public static class GroupModel {
        public boolean selected;

        public int type = 0;
        public Group group;
        public String name;

        GroupModel(int type) {
            this.type = type;
        }

        boolean isAddType() {
            return this.type == 1;
        }

        private static GroupModel createAddModel(String name) {
            GroupModel groupModel = new GroupModel(1);
            groupModel.name = name;
            return groupModel;
        }

        private static GroupModel createGroupModel(Group group) {
            GroupModel m = new GroupModel(0);
            m.group = group;
            m.name = group.deviceName;
            return m;
        }

    }
}
