/*
 * Base class for the head of a scene-group detail screen, with on and off buttons, the group name
 * and a device-count label. Subclasses supply the icons and what turnOn and turnOff do, and may
 * change the count colour. Renaming goes through a dialog, a length check, a network request
 * tagged with a transaction, and an event-bus response. Only a response whose transaction matches
 * updates the stored and shown name.
 */
package com.lanronia.home.main.device.scenes.detail.function.headview;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.custom.baseview.BaseEventViewV1;
import com.lanronia.base2home.scenes.model.GroupModel;
import com.lanronia.base2home.scenes.model.GroupType;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.home.R;
import com.lanronia.home.main.device.scenes.net.IScenesNet;
import com.lanronia.home.main.device.scenes.net.request.RenameGroupRequest;
import com.lanronia.home.main.device.scenes.net.response.RenameGroupResponse;
import com.lanronia.ui.dialog.NameEditDialog;
import com.solritor.base2app.Cache;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.ResUtil;
import com.solritor.base2app.util.ToastUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseHeadViewV1 extends BaseEventViewV1 {
    protected GroupModel group;
    @BindView(R.id.img_switch_on)
    ImageView img_switch_on;
    @BindView(R.id.img_switch_off)
    ImageView img_switch_off;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_device)
    TextView tvDeviceNum;

    /**
     * The bound views are used right after the base constructor, so this relies on it having bound
     * them to the inflated layout.
     */
    public BaseHeadViewV1(AppCompatActivity activity, GroupModel group) {
        super(activity, R.layout.app_scenes_com_ui_headview_v1);
        this.group = group;
        img_switch_on.setImageResource(getOnIconRes());
        img_switch_off.setImageResource(getOffIconRes());
        tv_name.setText(this.group.name);
        // getDeviceNumColor is called from this constructor, so an override must not depend on
        // fields its own subclass sets later.
        tvDeviceNum.setTextColor(getDeviceNumColor());
    }

    protected abstract int getOnIconRes();

    protected abstract int getOffIconRes();

    public int getDeviceNumColor() {
        return ResUtil.getColor(R.color.font_style_23_2_textColor);
    }

    @OnClick(R.id.img_switch_on)
    public void onClickOn() {
        // Once activity is null the buttons do nothing, which keeps commands from running on a
        // dismissed screen.
        if (activity == null) {
            return;
        }
        turnOn();
    }

    protected abstract void turnOn();

    @OnClick(R.id.img_switch_off)
    public void onClickOff() {
        if (activity == null) {
            return;
        }
        turnOff();
    }

    protected abstract void turnOff();


    @OnClick(R.id.img_edit_name)
    public void onEditNameClick() {
        // A rapid second tap returns early, so at most one rename dialog opens per burst of taps.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        NameEditDialog nameDialog = NameEditDialog.create(
                activity,
                ResUtil.getString(GroupType.values()[group.type].getNameSrc()),
                group.name,
                ResUtil.getString(R.string.cancel),
                ResUtil.getString(R.string.confirm),
                (dialog, content) -> validateAndRename(dialog, content));
        // The limit of 22 characters is written out three times: the input limit here, the hint
        // text, and the check in validateAndRename. Changing it means changing all three.
        nameDialog.setMaxLength(22);
        nameDialog.setNameText(ResUtil.getStringFormat(R.string.setting_device_name_hint, "22"));
        nameDialog.show();
    }

    private void validateAndRename(NameEditDialog dialog, String name) {
        // The trimmed name must fit within 22 characters. An invalid name only shows a toast, and
        // the dialog stays open for another try.
        if (!StrUtil.isLengthWithin(name.trim(), 22)) {
            ToastUtil.getInstance().toast(R.string.invalid_input);
            return;
        }
        // The untrimmed name is sent, so leading and trailing spaces reach the request even though
        // the check ignores them.
        sendRename(name);
    }

    private void sendRename(String name) {
        LoadingDialog.createWithStyle(activity, R.style.DialogDim).show();
        // A transaction is created for each request, so onRenameGroupResponse can tell its own
        // reply from others posted on the same bus.
        RenameGroupRequest request = new RenameGroupRequest(transactions.createTransaction(),
                name);
        Cache.get(IScenesNet.class)
                .renameGroup(group.gId, request)
                .enqueue(new Network.IHCallBack<>(request));
    }

    @Override
    protected void onErrorResponse(ErrorResponse response) {
        super.onErrorResponse(response);
        // On an error, the loading dialog opened by sendRename is closed here; the name dialog
        // stays open.
        LoadingDialog.hideLoading();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRenameGroupResponse(RenameGroupResponse response) {
        // Responses from other views' requests are dropped, so two heads on screen never take each
        // other's names.
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        RenameGroupRequest request = (RenameGroupRequest) response.request;
        // The new name comes from the request carried in the response, not from the response body.
        group.name = request.name;
        tv_name.setText(group.name);
        LoadingDialog.hideLoading();
        // All name dialogs are closed only after success, so a failed rename keeps the user's
        // input.
        NameEditDialog.hideAll();
    }
}
