/*
 * Renders one group row in the home list and shows the bound model's name. A tap opens
 * GroupDetailActivity with the group's sku and device. Two buttons open GroupCommDialog to switch
 * the group on or off, each passing through isSwitchBlocked first. The row has no quick action, no
 * long-press action and no BLE support, and it reports a span size of 2.
 */
package com.solritor.lightbelt.sku.group;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.main.ItemView;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.NetUtil;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.alexa.IotAlexaController;
import com.solritor.lightbelt.alexa.group.GroupDetailActivity;
import com.solritor.lightbelt.main.group.GroupCommDialog;

class ItemG0000 extends ItemView<GroupModel> {

    @BindView(R.id.name)
    TextView groupName;
    /**
     * Null until bindModel runs: getKey and onItemClick need it set, while the switch buttons
     * check for it.
     */
    private GroupModel model;

    public ItemG0000(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.lightbelt_main_alexa_group_item;
    }

    /**
     * bindModel shows the name: the view is built before its model is set.
     */
    public void initView() {
        super.initView();
    }

    @Override
    protected View getQaView() {
        return null;
    }

    protected boolean supportQa() {
        return false;
    }

    protected void release() {
        //do nothing
    }

    @Override
    public void bindModel(GroupModel item) {
        this.model = item;
        groupName.setText(item.getName());
    }

    @Override
    public String getKey() {
        return model.getKey();
    }


    @Override
    protected void onItemClick() {
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_sku",model.getSku());
        bundle.putString("intent_ac_key_device_uuid",model.getDevice());
        JumpUtil.jump(getContext(), GroupDetailActivity.class,bundle);
    }

    @OnClick(R.id.switch_on)
    public void onClickSwitchOn(View view){
        if(isSwitchBlocked()){
            return;
        }
        GroupCommDialog.create(getContext(),model.getSku(),model.getDevice(),true).show();
    }

    @OnClick(R.id.switch_off)
    public void onClickSwitchOff(View view){
        if(isSwitchBlocked()){
            return;
        }
        GroupCommDialog.create(getContext(),model.getSku(),model.getDevice(),false).show();
    }
    /**
     * @return blocked true false
     */
    private boolean isSwitchBlocked() {
        if(this.model == null){
            return true;
        }
        if (!NetUtil.isNetworkAvailable(getContext())) {
            showToast(R.string.lightbelt_main_operation_fail_net_fail);
            return true;
        }
        boolean connected = IotAlexaController.instance.isConnected();
        if(!connected){
            IotAlexaController.instance.connectIot();
            showToast(R.string.lightbelt_set_switch_fail);
        }
        return !connected;
    }
    @Override
    public String getSku() {
        return "G0000";
    }

    @Override
    public int getSpanSize() {
        return 2;
    }

    @Override
    protected void onItemLongClick() {
    }

    @Override
    public boolean isBleSupported() {
        return false;
    }

    @Override
    public void onItemTypeChanged() {
    }
}
