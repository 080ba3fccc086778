/*
 * Shows one exchange record: it fetches the record's details by id, fills the goods, address and
 * review sections, and lets the user withdraw a pending request or send an email. Network replies
 * arrive as events, and each one is checked against this screen's transactions before use; each
 * result is then posted again as EventAuditChange. loadState lets only one detail request run at a
 * time, and a failed request can be retried from the fail view or when the network returns. A
 * layout listener swaps the tips and withdraw buttons between inner and outer copies, depending on
 * whether the content fits. cleanUp sets isExiting so that later callbacks skip UI work.
 */
package com.lanronia.base2home.vip;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.broadcast.event.NetChangeEvent;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.base2home.custom.PlaceholderDrawable;
import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.EmailUtil;
import com.lanronia.base2home.util.TimeFormatM;
import com.lanronia.ui.dialog.ConfirmDialog;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.BaseRequest;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/***************************************************************************************************
 ** 兑换详情页
 **
 ** 1、接口访问失败才显示网络异常气泡图
 **
 **************************************************************************************************/
public class ConvertDetailAc extends AbsNetActivity {
    @BindView(R2.id.auditIv)
    ImageView auditIv;
    @BindView(R2.id.audit_des_1)
    TextView auditDes1Tv;
    @BindView(R2.id.audit_des_2)
    TextView auditDes2Tv;

    @BindView(R2.id.goods_icon)
    ImageView goodsIconIv;
    @BindView(R2.id.goods_des)
    TextView goodsDesTv;
    @BindView(R2.id.points_showing)
    TextView pointsShowingTv;
    @BindView(R2.id.exchange_time_showing)
    TextView exchangeTimeShowingTv;

    @BindView(R2.id.audit_time_container)
    View auditTimeContainer;
    @BindView(R2.id.audit_time_label)
    TextView auditTimeLabelTv;
    @BindView(R2.id.audit_time_showing)
    TextView auditTimeShowingTv;

    @BindView(R2.id.address_info_1)
    TextView addressInfo1Tv;
    @BindView(R2.id.address_info_2)
    TextView addressInfo2Tv;
    @BindView(R2.id.address_info_3)
    TextView addressInfo3Tv;

    @BindView(R2.id.tips)
    TextView tipsTv;
    @BindView(R2.id.btn_undo)
    TextView btnUndoTv;

    @BindView(R2.id.btn_undo_outter)
    TextView btnUndoOuuterTv;
    @BindView(R2.id.tips_outter)
    TextView tipsOutterTv;

    @BindView(R2.id.container_scroll)
    NestedScrollView scrollContainer;
    @BindView(R2.id.sub_content_container)
    View subContentContainer;
    @BindView(R2.id.net_fail_container)
    NetFailFreshViewV1 netFailContainer;

    /**
     * Last measured content height. showAudit reuses it to place the bottom views again without
     * waiting for a new layout pass.
     */
    private int lastHeight;
    private long recordId;
    /**
     * Set once by cleanUp. It makes isFinishedOrDestroyed report true, so pending callbacks stop
     * touching views.
     */
    private boolean isExiting;
    // 0: idle, 1: loading, 2: fail, 3: success
    private int loadState = 0;
    /**
     * Mirrors the latest audit state, so updateBottomViewPosition knows whether the withdraw
     * buttons may be shown.
     */
    private int auditState = Audit.state_ing;

    /**
     * -1 means no record, and onCreate also reads -1 when the extra is missing, so a launch with
     * it is refused.
     */
    public static void launch(Activity activity, long record) {
        if (record == -1) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("intent_ac_key_record_id", record);
        JumpUtil.jumpWithBundle(activity, ConvertDetailAc.class, bundle);
    }

    @Override
    protected boolean isFinishedOrDestroyed() {
        // Returns true as soon as cleanUp has run, even before the activity has actually finished.
        return isExiting || super.isFinishedOrDestroyed();
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_convert_record_detail;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The top offset scales with screen width. For a 1080 px wide screen, 1080 * 61 / 750 = 87
        // px after integer division.
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);

        recordId = getIntent().getLongExtra("intent_ac_key_record_id", -1);
        // The fail view's retry calls the same request method, which only proceeds from the idle
        // or fail state.
        netFailContainer.setListener(this::requestRecordDetails);
        tipsTv.setText(ResUtil.fromHtml(ResUtil.getString(R.string.convert_qestTv_hint)));
        tipsOutterTv.setText(ResUtil.fromHtml(ResUtil.getString(R.string.convert_qestTv_hint)));
        // Every layout change of the content runs the fits-or-scrolls check in
        // updateBottomViewPosition again.
        subContentContainer.addOnLayoutChangeListener(layoutChangeListener);
        requestRecordDetails();
    }

    private View.OnLayoutChangeListener layoutChangeListener = (View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) ->
            onLayoutChanged(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);

    private void requestRecordDetails() {
        // Starts only from idle (0) or fail (2), so a tap while loading or after success sends no
        // second request. The transaction lets onResponseRecordDetails ignore replies that belong
        // to other screens.
        if (loadState == 0 || loadState == 2) {
            setLoadState(1);
            RequestRecordDetails request = new RequestRecordDetails(transactions.createTransaction(), recordId);
            Cache.get(IVipNet.class).getRecordDetails(request.recordId).enqueue(new Network.IHCallBack<>(request));
        }
    }

    private void setLoadState(int state) {
        // Once exiting, loadState is left as it was and the fail view is not touched.
        if (isFinishedOrDestroyed()) {
            return;
        }
        loadState = state;
        if (state == 1) {
            netFailContainer.showLoading();
        } else if (state == 2) {
            netFailContainer.showFailure();
        } else if (state == 3) {
            netFailContainer.hide();
        }
    }

    /**
     * 请求撤销申请
     */
    private void requestUndoApply() {
        // The loading dialog stays up until hideLoading runs from the withdraw response or from
        // onErrorResponse.
        showLoading();
        RequestUndoApply request = new RequestUndoApply(transactions.createTransaction(), recordId);
        Cache.get(IVipNet.class).undoApply(recordId).enqueue(new Network.IHCallBack<>(request));
    }

    @OnClick(R2.id.backIv)
    public void onClickBack(View view) {
        // Disabling the back view stops a second quick tap from calling finish again.
        view.setEnabled(false);
        finish();
    }

    @OnClick({R2.id.btn_undo, R2.id.btn_undo_outter})
    public void onClickBtnUndo() {
        // Rapid repeat taps and offline taps stop here. Only after these checks is the
        // confirmation dialog shown, and its done action sends the withdraw request.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (!NetUtil.isNetworkAvailable(this)) {
            showToast(R.string.network_anomaly);
            return;
        }
        ConfirmDialog.createWithDoneListener(this, ResUtil.getString(R.string.exchange_undo_content),

                ResUtil.getString(R.string.cancel), ResUtil.getString(R.string.done),

                () -> requestUndoApply()).show();
    }

    @OnClick({R2.id.tips, R2.id.tips_outter})
    public void onClickTips() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        EmailUtil.sendExchangeGoodsEmail(this);
    }

    /**
     * Fills the goods section. Glide loads the icon and shows the same placeholder while loading
     * and on error.
     */
    private void showRecordInfo(String goodsName, String goodsUrl, int points, long exchangeTime) {
        if (isFinishedOrDestroyed()) {
            return;
        }
        // 兑换积分
        pointsShowingTv.setText(String.valueOf(points));
        // 兑换详情
        goodsDesTv.setText(goodsName);
        // 兑换时间
        exchangeTimeShowingTv.setText(TimeFormatM.getInstance().formatYearMonthDayHourMinute(exchangeTime));
        // 商品图标
        Glide.with(this)
                .load(goodsUrl)
                .apply(createImageOptions())
                .into(goodsIconIv);
    }

    private void showAddress(Address address) {
        if (isFinishedOrDestroyed()) {
            return;
        }
        if (address != null) {
            String[] set = address.getAddressStrSet();
            addressInfo1Tv.setText(set[0]);
            addressInfo2Tv.setText(set[1]);
            addressInfo3Tv.setLineSpacing(0, 1.3f);
            addressInfo3Tv.setText(set[2]);
        }
    }

    private void showAudit(Audit audit) {
        if (isFinishedOrDestroyed()) {
            return;
        }
        if (audit == null) {
            return;
        }
        int state = audit.state;
        // Stored before any view work, so the updateBottomViewPosition call below uses the new
        // state.
        auditState = state;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ConvertDetailAc", "auditUi() state = " + state + " ; lastHeight = " + lastHeight);
        }

        // Applies the bottom layout again with the last known height. This is skipped until a
        // layout pass has recorded a height.
        if (lastHeight > 0) {
            updateBottomViewPosition(lastHeight);
        }
        // 审核图标
        auditIv.setImageResource(getAuditIconId(state));

        // 审核文本1
        int auditId1 = getAuditTextId(state);
        int auditColor1 = getAuditTextColor(state);
        auditDes1Tv.setText(auditId1);
        auditDes1Tv.setTextColor(auditColor1);
        // 审核文本2
        boolean showAduitDes2 = state != Audit.state_ing;
        auditDes2Tv.setVisibility(showAduitDes2 ? View.VISIBLE : View.GONE);
        if (showAduitDes2) {
            String auditText2 = state == Audit.state_suc ? ResUtil.getString(R.string.convert_suc) : audit.failDes;
            int auditColor2 = getAuditDesColor(state);
            auditDes2Tv.setText(auditText2);
            auditDes2Tv.setTextColor(auditColor2);
        }
        // 处理时间
        boolean showAuditTime = state != Audit.state_ing;
        auditTimeContainer.setVisibility(showAuditTime ? View.VISIBLE : View.GONE);
        if (showAuditTime) {
            // Success uses the success-time label, and every other state that is not pending uses
            // the return-time label.
            String timeLabelTex = ResUtil.getString(state == Audit.state_suc ? R.string.audit_suc_time_label : R.string.convert_return_time);
            auditTimeLabelTv.setText(timeLabelTex);
            auditTimeShowingTv.setText(TimeFormatM.getInstance().formatYearMonthDayHourMinute(audit.auditTime));
        }
        // Only a pending review can be withdrawn, so both withdraw buttons are hidden for any
        // other state.
        boolean show = state == Audit.state_ing;// 显示撤销申请按钮
        btnUndoTv.setVisibility(show ? View.VISIBLE : View.GONE);
        btnUndoOuuterTv.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private int getAuditTextId(int state) {
        // Success maps to the success text, and fail or withdrawn map to the failure text.
        // Anything else, including unknown values, gets the pending text.
        return state == Audit.state_suc ? R.string.text_verify_suc :
                (state == Audit.state_fail || state == Audit.state_undo) ? R.string.text_verify_fail_detail : R.string.text_verify_ing;
    }

    private int getAuditTextColor(int state) {
        return state == Audit.state_ing ? ResUtil.getColor(R.color.font_style_115_1_textColor) : ResUtil.getColor(R.color.font_style_115_2_textColor);
    }

    private int getAuditDesColor(int state) {
        return state == Audit.state_suc ? ResUtil.getColor(R.color.font_style_115_4_textColor) : ResUtil.getColor(R.color.font_style_115_3_textColor);
    }

    private int getAuditIconId(int state) {
        // Uses the same three-way mapping as getAuditTextId, applied to the status icon.
        return state == Audit.state_suc ? R.mipmap.new_exchange_icon_success : (state == Audit.state_fail || state == Audit.state_undo) ? R.mipmap.new_exchange_icon_fail : R.mipmap.new_exchange_icon_audit;
    }

    private void onLayoutChanged(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The height is an absolute difference, so it is never negative.
        int current = Math.abs(bottom - top);
        int old = Math.abs(oldBottom - oldTop);
        updateBottomViewPosition(current);
    }

    private void updateBottomViewPosition(int current) {
        if (isFinishedOrDestroyed()) {
            return;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ConvertDetailAc", "toDynamicBottomViewPosition() curHeight = " + current);
        }
        int h = scrollContainer.getHeight();
        // Returns without any change, lastHeight included, while the scroll container is 100 px
        // tall or less.
        if (h <= 100) {
            return;
        }
        // When the viewport is taller than the content, the content fits and the outer copies
        // replace the inner ones. For example, h = 1800 and current = 1200 give showBottom true,
        // so tipsOutterTv becomes visible and tipsTv invisible.
        boolean showBottom = h > current;
        tipsOutterTv.setVisibility(showBottom ? View.VISIBLE : View.INVISIBLE);
        tipsOutterTv.setEnabled(showBottom);
        // Inner views switch to INVISIBLE rather than GONE. They keep their layout space, so
        // toggling them does not change the content height this check compares against.
        tipsTv.setVisibility(!showBottom ? View.VISIBLE : View.INVISIBLE);
        tipsTv.setEnabled(!showBottom);

        // The withdraw buttons follow the same swap only while the review is pending. Otherwise
        // both stay hidden and the inner one is disabled.
        if (auditState == Audit.state_ing) {
            btnUndoOuuterTv.setVisibility(showBottom ? View.VISIBLE : View.GONE);
            btnUndoTv.setVisibility(!showBottom ? View.VISIBLE : View.INVISIBLE);
            btnUndoTv.setEnabled(!showBottom);
        } else {
            btnUndoOuuterTv.setVisibility(View.GONE);
            btnUndoTv.setVisibility(View.INVISIBLE);
            btnUndoTv.setEnabled(false);
        }
        // Remembered for showAudit, which runs this check again when a new audit arrives.
        lastHeight = current;
    }

    private RequestOptions createImageOptions() {
        // The placeholder side is 30/375 of the screen width; multiplying first keeps precision. A
        // 1080 px screen gives 30 * 1080 / 375 = 86 px.
        int size = 30 * AppUtil.getScreenWidth() / 375;
        int defPlaceImgId = R.mipmap.new_pics_lanronia_defualt_01;
        int bgColor = ResUtil.getColor(R.color.ui_bg_style_5);
        PlaceholderDrawable placeholder = new PlaceholderDrawable(size, size, bgColor, defPlaceImgId);
        return new RequestOptions()
                .centerCrop()
                .error(placeholder)
                .placeholder(placeholder)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
    }

    private void showLoading() {
        // Tagged with the key that hideLoading uses, so response handlers can close it without
        // holding a reference.
        LoadingDialog.createWithStyleAndDelay(this, R.style.DialogDim, 1 * 60 * 1000)
                .setEventKey("ConvertDetailAc")
                .show();
    }

    private void hideLoading() {
        LoadingDialog.hideByKey("ConvertDetailAc");
    }

    @Override
    public void onBackPressed() {
        cleanUp();
        super.onBackPressed();
    }


    @Override
    protected void onDestroy() {
        cleanUp();
        super.onDestroy();
    }

    private void cleanUp() {
        // Runs once. Both a back press and onDestroy call it, and isExiting turns the second call
        // into a no-op.
        if (!isExiting) {
            if (subContentContainer != null) {
                // Removing the listener stops layout callbacks from reaching views after exit.
                subContentContainer.removeOnLayoutChangeListener(layoutChangeListener);
            }
            isExiting = true;
            unRegisterEventBus();
            ConfirmDialog.dismissAll();
            hideLoading();
        }
    }

    @Override
    protected void onErrorResponse(ErrorResponse response) {
        super.onErrorResponse(response);
        BaseRequest request = response.request;
        if (request instanceof RequestUndoApply) {
            hideLoading();
        } else if (request instanceof RequestRecordDetails) {
            setLoadState(2);
        }
    }

    /**
     * Delivered on a background thread. Only a failed load triggers a retry, and the retry is
     * posted to the UI thread because it touches views.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onNetChangeEvent(NetChangeEvent event) {
        if (loadState != 2) {
            return;
        }
        if (NetUtil.isNetworkAvailable(this)) {
            runOnUiThread(new CaughtRunnable() {
                @Override
                protected void execute() {
                    requestRecordDetails();
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onResponseRecordDetails(ResponseRecordDetails response) {
        // Replies from other screens' transactions are ignored.
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        ResponseRecordDetails.Data data = response.data;
        // Null data counts as a failed load. Otherwise the sections are filled before loadState
        // becomes success, and the audit is broadcast with the record id from the reply.
        if (data != null) {
            // 收貨地址信息
            showAddress(data.address);
            // 兑换信息
            showRecordInfo(data.content, data.goodsUrl, data.points, data.createTime);
            // 審核資料信息
            Audit audit = data.audit;
            showAudit(audit);

            setLoadState(3);
            EventAuditChange.post(data.recordId, audit);
            showToast(response.message);
        } else {
            setLoadState(2);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onResponseUndoApply(ResponseUndoApply response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        ResponseUndoApply.Data data = response.data;
        // The record id is taken from the originating request, so it is available even when data
        // is null.
        long recordId = response.getRequest().recordId;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("ConvertDetailAc", "onResponseUndoApply() recordId = " + recordId + ",data:"+data);
        }
        hideLoading();
        if (data != null) {
            Audit audit = data.audit;
            if (LogInfra.openLog()) {
                LogInfra.Log.i("ConvertDetailAc", "onResponseUndoApply() audit= " + audit);
            }
            if (audit != null) {
                showAudit(audit);
                int state = audit.state;
                // Success or withdrawn toasts the server message, and any other state toasts
                // audit.failDes.
                String msg = (state == Audit.state_suc || state == Audit.state_undo) ? response.message : audit.failDes;
                if (LogInfra.openLog()) {
                    LogInfra.Log.i("ConvertDetailAc", "onResponseUndoApply() toastMsg= " + msg);
                }
                showToast(msg);
                EventAuditChange.post(recordId, audit);
            }
        }
    }
}
