/*
 * Dialog that takes a group name, checks it, and sends an add-group request through the IAlexaNet
 * service from Cache while a loading dialog is shown. Each request carries a transaction from this
 * dialog's own Transactions object, and both EventBus handlers ignore any response whose
 * transaction it did not create. A successful response hands the returned groups to
 * GroupListManager, posts EventGroupAddSuc and hides the dialog. An error only shows a message and
 * removes the loading dialog, leaving the dialog open for another try.
 */
package com.solritor.lightbelt.adjust.view;

import android.content.Context;
import android.text.TextUtils;

import com.lanronia.base2home.custom.AbsEditDialog;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.util.StrUtil;
import com.solritor.base2app.Cache;
import com.solritor.base2app.dialog.BaseEventDialog;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.network.Transactions;
import com.solritor.base2app.util.ResUtil;
import com.solritor.lightbelt.R;
import com.solritor.lightbelt.alexa.net.GroupAddRequest;
import com.solritor.lightbelt.alexa.net.GroupAddResponse;
import com.solritor.lightbelt.alexa.net.IAlexaNet;
import com.solritor.lightbelt.sku.group.EventGroupAddSuc;
import com.solritor.lightbelt.sku.group.Group;
import com.solritor.lightbelt.sku.group.GroupListManager;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 创建Alexa群组
 */
public class AddAlexaGroupDialog extends AbsEditDialog {
    /**
     * Issues the transaction attached to each request; both response handlers check it so that
     * replies to other requests are skipped.
     */
    private Transactions transactions;

    private AddAlexaGroupDialog(Context context) {
        super(context);
        this.ignoreBackPressed();
        transactions = new Transactions();
        setTitleRes(R.string.lightbelt_add_alexa_group_title);
        setHintRes(R.string.lightbelt_add_alexa_group_hint);
        // The tip text and the edit-field limit both use 22, the same bound as the
        // isLengthWithin22 check in onDoneClicked, so change all three together.
        setTipText(ResUtil.getStringFormat(R.string.name_device_hint, String.valueOf(22)), 13);
        //设置输入长度限制
        StrUtil.setMaxLength(edit, 22);
    }

    public static AddAlexaGroupDialog create(Context context) {
        return new AddAlexaGroupDialog(context);
    }

    @Override
    public void hide() {
        // Clears the transactions and removes the loading dialog before the base hide, so a
        // spinner from an unanswered request does not outlive the dialog.
        transactions.clear();
        LoadingDialog.hideDialog();
        super.hide();
    }

    @Override
    protected void onDoneClicked() {
        // An empty name or one failing StrUtil.isLengthWithin22 gets a toast and no request, and the
        // dialog stays open.
        String name = edit.getText().toString();
        if(TextUtils.isEmpty(name)) {
            toast(R.string.lightbelt_name_alexa_group_hint);
            return;
        }
        if(!StrUtil.isLengthWithin22(name)){
            toast(R.string.invalid_input);
            return;
        }

        createGroup(name);
    }

    private void createGroup(String name) {
        LoadingDialog.createDialog(context, R.style.DialogDim).show();
        // The new transaction is what lets the later GroupAddResponse or ErrorResponse be matched
        // back to this dialog.
        GroupAddRequest request = new GroupAddRequest(transactions.createTransaction(),name);
        // The call is asynchronous: results arrive through the @Subscribe handlers below, and the
        // loading dialog stays up until one of them runs.
        Cache.get(IAlexaNet.class).addAlexaGroup(request).enqueue(new Network.IHCallBack<>(request));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlexaGroupAddResponse(GroupAddResponse response){
        if(!transactions.isMyTransaction(response)) return;
        toast(response.message,true);
        List<Group> groups=response.getGroups();
        // The groups are handed to GroupListManager before the success event is posted, so
        // subscribers to EventGroupAddSuc run after the update.
        GroupListManager.INSTANCE.updateGroups(groups);
        LoadingDialog.hideDialog();
        EventGroupAddSuc.sendEventGroupAddSuc();
        hide();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onErrorResponse(ErrorResponse response){
        if(!transactions.isMyTransaction(response)) return;
        // A broken network replaces the server message with a local network-anomaly string; unlike
        // success, the dialog is not hidden, so the user can retry.
        if(response.isNetworkBroken()) {
            response.message= ResUtil.getString(com.solritor.base2app.R.string.network_anomaly);
        }
        toast(response.message,true);
        LoadingDialog.hideDialog();
    }

    /**
     * Posts a DialogHideEvent that carries this class's full name rather than a reference to an
     * instance.
     */
    public static void sendHideEvent(){
        BaseEventDialog.DialogHideEvent.sendDialogHideEvent(AddAlexaGroupDialog.class.getName());
    }
}
