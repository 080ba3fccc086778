/*
 * Screen for notification settings: it loads the current switches and email list on create, then
 * lets the user flip three switches and add, edit or delete notification emails. Each change is
 * sent asynchronously through IMsgNet with a request tagged by a fresh transaction. Results come
 * back as EventBus events on the main thread, are filtered by transaction, and update the shared
 * notificationResult before refreshView redraws the screen from it. Local state changes only after
 * a success response; failures reach onErrorResponse, which hides the loading dialog and, for the
 * initial fetch, shows the retry view.
 */
package com.lanronia.base2home.community.msg;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.ui.dialog.NameEditDialog;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.BaseRequest;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MsgSettingAc extends AbsNetActivity implements EmailInfoAdapter.EmailClickListener {

    @BindView(R2.id.iv_act_msg)
    ImageView ivActMsg;
    @BindView(R2.id.iv_comm_msg)
    ImageView ivCommMsg;
    @BindView(R2.id.iv_email_msg)
    ImageView ivEmailMsg;
    @BindView(R2.id.iv_email_add)
    ImageView ivEmailAdd;

    @BindView(R2.id.rv_email)
    RecyclerView rvEmail;

    @BindView(R2.id.device_msg_controller)
    View deviceMsgController;

    @BindView(R2.id.tv_device_msg)
    TextView tvDeviceMsg;
    @BindView(R2.id.email_controller)
    View emailController;
    @BindView(R2.id.tv_email_hint)
    TextView tvEmailHint;
    @BindView(R2.id.net_fail_fresh)
    NetFailFreshViewV1 netFailFresh;

    /**
     * Last loaded settings; null until the fetch succeeds. The switch click handlers and the add
     * and email response handlers return early while it is null.
     */
    private NotificationResult notificationResult;

    /**
     * Rows held by the adapter; refreshView clears and refills it from notificationResult, but
     * only while the device switch is on.
     */
    private List<EmailModel> emailList = new ArrayList<>();
    private EmailInfoAdapter emailAdapter;

    /**
     * Exact, case-sensitive match against the loaded addresses. It returns true when nothing is
     * loaded or the text is empty, so callers treat those cases as duplicates and stop before
     * sending any request.
     */
    private boolean isEmailExist(String mail) {
        if (null != notificationResult) {
            if (!TextUtils.isEmpty(mail)) {
                List<EmailModel> list = notificationResult.getEmailList();
                for (EmailModel model : list) {
                    if (model.getEmail().equals(mail)) {
                        return true;
                    }
                }
                return false;
            }
        }
        return true;
    }

    private void dismissLoading() {
        // Closes the loading dialog opened by showLoading, which uses the same tag as its key.
        LoadingDialog.hideByKey(tag);
    }

    /**
     * Checks in order: connectivity, non-empty trimmed text, unchanged text, then duplicates. The
     * unchanged check must come before isEmailExist, because the model's own address is in the
     * list and would otherwise be reported as a duplicate; an unchanged entry only redraws, which
     * also closes the dialog.
     */
    private void modifyEmail(EmailModel model, NameEditDialog editDialog, String email) {
        if (!NetUtil.isNetworkAvailable(this)) {
            ToastUtil.getInstance().toast(R.string.network_anomaly);
            return;
        }
        String mail = email.trim();
        if (TextUtils.isEmpty(mail)) {
            ToastUtil.getInstance().toast(R.string.invalid_input);
            return;
        }
        if (model.getEmail().equals(mail)) {
            refreshView();
            return;
        }
        if (isEmailExist(mail)) {
            showToast(R.string.email_already_exist);
            return;
        }
        showLoading();
        // The id goes into the query and into the request; the response handler reads both the id
        // and the new address from the request.
        ModifyMailRequest request = new ModifyMailRequest(transactions.createTransaction(), mail, model.getEmailId());
        Cache.get(IMsgNet.class).modifyNotificationEMail(model.getEmailId(), request).enqueue(new Network.IHCallBack<>(request));
    }

    private void addEmail(NameEditDialog dialog, String email) {
        if (!NetUtil.isNetworkAvailable(this)) {
            ToastUtil.getInstance().toast(R.string.network_anomaly);
            return;
        }

        // Trimming makes input of only spaces count as empty, and stores " x " as "x".
        String mail = email.trim();
        if (TextUtils.isEmpty(mail)) {
            ToastUtil.getInstance().toast(R.string.invalid_input);
            return;
        }
        if (isEmailExist(mail)) {
            showToast(R.string.email_already_exist);
            return;
        }
        showLoading();
        AddMailRequest request = new AddMailRequest(transactions.createTransaction(), mail);
        Cache.get(IMsgNet.class).addNotificationEMail(request).enqueue(new Network.IHCallBack<>(request));
    }

    private void onNetFailRetry() {
        // Ignored while busy; when offline only a hint is shown and the failure view stays as it
        // is.
        if (isBusy()) {
            return;
        }
        if (!NetUtil.isNetworkAvailable(this)) {
            showToast(R.string.net_fail_check_retry_hint);
            return;
        }
        netFailFresh.showLoading();
        fetchNotificationSwitches();
    }

    private void fetchNotificationSwitches() {
        // The MsgRequest is given only to the callback, not to the GET, so its response and error
        // can be matched to this fetch.
        MsgRequest request = new MsgRequest(transactions.createTransaction());
        Cache.get(IMsgNet.class).getNotificationSwitches().enqueue(new Network.IHCallBack<>(request));
    }

    private void showLoading() {
        // Keyed by tag so dismissLoading can close it from any handler.
        LoadingDialog.createWithStyle(this, R.style.DialogDim).setEventKey(tag).show();
    }

    private void updateDeviceMsgVisibility() {
        // Device message controls are shown only when the account config reports a token.
        boolean existChoose = AccountConfig.read().isHadToken();
        deviceMsgController.setVisibility(existChoose ? View.VISIBLE : View.GONE);
        tvDeviceMsg.setVisibility(existChoose ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_msg_setting;
    }

    private void setEmailControllerVisible(boolean visible) {
        if (visible) {
            emailController.setVisibility(View.VISIBLE);
        } else {
            emailController.setVisibility(View.GONE);
        }
    }

    @OnClick(R2.id.iv_email_add)
    public void onAddEmailClick(View view) {
        if (isFastClick(view.getId())) {
            return;
        }
        // The dialog opens empty with a hint and a 100 character limit, and passes the confirmed
        // text to addEmail; after a successful add, refreshView closes it through
        // NameEditDialog.hideAll.
        NameEditDialog editDialog = NameEditDialog.create(this, ResUtil.getString(R.string.email_notification_hint),
                "",
                ResUtil.getString(R.string.cancel),
                ResUtil.getString(R.string.ok), (dialog, email) -> {
                    addEmail(dialog, email);
                });

        editDialog.setNameText(ResUtil.getString(R.string.input_vaild_email));
        editDialog.setMaxLength(100);
        editDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddMailResponse(AddMailResponse response) {
        // Only responses to this screen's own transactions are handled.
        if (transactions.isMyTransaction(response)) {
            if (null == notificationResult) {
                return;
            }
            // The address comes from the request that was sent and the id from the response, which
            // is -1 if the response had no data.
            AddMailRequest request = (AddMailRequest) response.request;
            String mail = request.getMail();
            int emailId = response.getEmailId();
            List<EmailModel> list = notificationResult.getEmailList();

            // The list is appended in place and set back; refreshView then copies it into the rows
            // and hides the add icon once five exist.
            list.add(new EmailModel(emailId, mail));
            notificationResult.setEmailList(list);
            refreshView();
        }
    }

    @OnClick(R2.id.iv_act_msg)
    public void onClickActMsg(View view) {
        if (isFastClick(view.getId())){
            return;
        }
        if (null == notificationResult) {
            return;
        }
        // The request asks for the inverse of the current state; the stored state and icon change
        // only when onEmailResponse receives the success response.
        showLoading();
        int type = 1;
        ActSwitchRequest request = new ActSwitchRequest(transactions.createTransaction(), !notificationResult.isActivitySwitch());
        Cache.get(IMsgNet.class).setActivitySwitch(type, request).enqueue(new Network.IHCallBack<>(request));
    }

    @OnClick(R2.id.img_back)
    public void onClickBack(View view) {
        if (isFastClick(view.getId())){
            return;
        }
        finish();
    }

    @OnClick(R2.id.iv_comm_msg)
    public void onClickCommMsg(View view) {
        if (isFastClick(view.getId())){
            return;
        }
        if (null == notificationResult) {
            return;
        }
        showLoading();
        int type = 1;
        CommSwitchRequest request = new CommSwitchRequest(transactions.createTransaction(), !notificationResult.isCommunitySwitch());
        Cache.get(IMsgNet.class).setCommSwitch(type, request).enqueue(new Network.IHCallBack<>(request));
    }

    @OnClick(R2.id.iv_email_msg)
    public void onClickEmailMsg(View view) {
        if (isFastClick(view.getId())){
            return;
        }
        if (null == notificationResult) {
            return;
        }
        // This switch also decides in refreshView whether the email section is shown.
        showLoading();
        int type = 2;
        DeviceSwitchRequest request = new DeviceSwitchRequest(transactions.createTransaction(), !notificationResult.isDeviceSwitch());
        Cache.get(IMsgNet.class).setDeviceSwitch(type, request).enqueue(new Network.IHCallBack<>(request));
    }

    @OnClick(R2.id.net_fail_fresh)
    public void onClickNetFail(View view) {
        // Taps on the failure view itself are only logged; retries go through the listener set in
        // onCreate.
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onClickNetFail()");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter gets the emailList field, which refreshView later clears and refills before
        // notifying it, so it must be set up before the fetch is started below.
        emailAdapter = new EmailInfoAdapter();
        emailAdapter.setEmailClickListener(this);
        emailAdapter.setItems(emailList);
        rvEmail.setHasFixedSize(true);
        rvEmail.setNestedScrollingEnabled(false);
        rvEmail.setLayoutManager(new LinearLayoutManager(this));
        rvEmail.setAdapter(emailAdapter);

        updateDeviceMsgVisibility();
        // The failure view is shown in both branches: as a spinner while the first fetch runs, or
        // as a failure state when offline, where its retry listener can start the fetch later.
        if (NetUtil.isNetworkAvailable(this)) {
            netFailFresh.setVisibility(View.VISIBLE);
            netFailFresh.showLoading();
            fetchNotificationSwitches();
        } else {
            netFailFresh.setVisibility(View.VISIBLE);
            netFailFresh.showFailure();
        }
        netFailFresh.setListener(() -> onNetFailRetry());
        // The top margin is 61/750 of the screen width; a width of 1080 gives 1080*61/750 = 87
        // after integer division.
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEmailResponse(EmailResponse response) {
        if (transactions.isMyTransaction(response)) {
            BaseRequest request = response.request;
            if (null == notificationResult){
                return;
            }
            // Each request class is handled by updating only the matching part of
            // notificationResult and then redrawing.
            if (request instanceof DelMailRequest) {
                int emailId = ((DelMailRequest) request).getEmailId();
                List<EmailModel> list = notificationResult.getEmailList();

                // Stopping right after the remove keeps the for-each from going on over a list it
                // has just changed, which standard Java lists reject.
                for (EmailModel model : list) {
                    if (model.getEmailId() == emailId) {
                        list.remove(model);
                        notificationResult.setEmailList(list);
                        break;
                    }
                }
                // refreshView runs even when no id matched, so the loading dialog still closes.
                refreshView();
            } else if (request instanceof ModifyMailRequest) {
                int emailId = ((ModifyMailRequest) request).getEmailId();
                String email = ((ModifyMailRequest) request).getEmail();
                List<EmailModel> list = notificationResult.getEmailList();
                for (EmailModel model : list) {
                    if (model.getEmailId() == emailId) {
                        // The model is changed in place; the list keeps the same entries.
                        model.setEmail(email);
                        notificationResult.setEmailList(list);
                        break;
                    }
                }
                refreshView();
            } else if (request instanceof ActSwitchRequest) {
                // Each switch is set to the value that was requested, which is the inverse of what
                // was shown at the time of the click.
                notificationResult.setActivitySwitch(((ActSwitchRequest) request).isActivitySwitch());
                refreshView();
            } else if (request instanceof CommSwitchRequest) {
                notificationResult.setCommunitySwitch(((CommSwitchRequest) request).isCommunitySwitch());
                refreshView();
            } else if (request instanceof DeviceSwitchRequest) {
                notificationResult.setDeviceSwitch(((DeviceSwitchRequest) request).isDeviceSwitch());
                refreshView();
            }
        }
    }

    @Override
    protected void onErrorResponse(ErrorResponse response) {
        // Every failure closes the loading dialog; only a failed settings fetch brings back the
        // retry view, so a failed change leaves the last shown state as it was.
        super.onErrorResponse(response);
        dismissLoading();
        BaseRequest request = response.request;
        if (request instanceof MsgRequest) {
            netFailFresh.setVisibility(View.VISIBLE);
            netFailFresh.showFailure();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgResponse(MsgResponse response) {
        if (transactions.isMyTransaction(response)) {
            // Replaces the whole state; a null data payload makes refreshView show the failure
            // view.
            notificationResult = response.getData();
            refreshView();
        }
    }

    /**
     * Redraws the screen from notificationResult; handlers also rely on it to close the loading
     * dialog and any open edit dialog. The email rows and add icon are refreshed only while the
     * device switch is on; when it is off the section is hidden and the rows keep their old
     * content.
     */
    private void refreshView() {
        if (null == notificationResult) {
            netFailFresh.showFailure();
            netFailFresh.setVisibility(View.VISIBLE);
            return;
        }

        dismissLoading();
        netFailFresh.setVisibility(View.GONE);
        NameEditDialog.hideAll();
        ivActMsg.setImageResource(notificationResult.isActivitySwitch() ? R.mipmap.new_public_btn_switch_on : R.mipmap.new_public_btn_switch_off);
        ivCommMsg.setImageResource(notificationResult.isCommunitySwitch() ? R.mipmap.new_public_btn_switch_on : R.mipmap.new_public_btn_switch_off);
        setEmailControllerVisible(notificationResult.isDeviceSwitch());
        ivEmailMsg.setImageResource(notificationResult.isDeviceSwitch() ? R.mipmap.new_public_btn_switch_on : R.mipmap.new_public_btn_switch_off);
        if (notificationResult.isDeviceSwitch()) {

            List<EmailModel> list = notificationResult.getEmailList();
            // At most five emails: with 4 the add icon is shown, with 5 it is hidden.
            boolean addEnable = list.size() < 5;
            ivEmailAdd.setVisibility(addEnable ? View.VISIBLE : View.GONE);
            emailList.clear();
            emailList.addAll(list);
            emailAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected boolean isLightMode() {
        return false;
    }

    @Override
    public void emailDelete(EmailModel model) {
        // the last remaining email is kept
        if (emailList.size() == 1) {
            refreshView();
            return;
        }
        if (!NetUtil.isNetworkAvailable(this)) {
            showToast(R.string.network_anomaly);
            return;
        }
        showLoading();
        // The id is sent as a query parameter; the request object only tells the response handler
        // which entry to remove.
        DelMailRequest request = new DelMailRequest(transactions.createTransaction(), model.getEmailId());
        Cache.get(IMsgNet.class).deleteNotificationEMail(model.getEmailId()).enqueue(new Network.IHCallBack<>(request));
    }

    @Override
    public void emailEdit(EmailModel model) {
        // The dialog is filled with the current address, so confirming it without changes is
        // caught by modifyEmail and sends nothing.
        NameEditDialog editDialog = NameEditDialog.create(this, ResUtil.getString(R.string.email_notification_hint),
                model.getEmail(),
                ResUtil.getString(R.string.cancel),
                ResUtil.getString(R.string.ok), (dialog, email) -> {
                    modifyEmail(model, dialog, email);
                });
        editDialog.setNameText(ResUtil.getString(R.string.input_vaild_email));
        editDialog.setMaxLength(100);
        editDialog.show();
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }
}
