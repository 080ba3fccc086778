/*
 * Shows the order confirmation screen for exchanging points for a goods item. It reads the Goods
 * and Site passed by jumpTo, shows the delivery address from VipM, and submits an exchange request
 * through IVipNet. A chosen address comes back through onActivityResult, and onResume reloads it
 * by addressId after any stop. Submitting shows a loading dialog keyed to this screen; the reply
 * arrives on the event bus, matched by transaction, and goodsStatus decides whether to open the
 * records screen, refresh the points or close. A closing flag, set once on finish, back or
 * destroy, stops further UI updates.
 */
package com.lanronia.base2home.vip;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.custom.PlaceholderDrawable;
import com.lanronia.base2home.h5.WebActivity;
import com.lanronia.base2home.main.user.SiteUtil;
import com.lanronia.base2home.util.ClickUtil;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExchangeOrderAc extends AbsNetActivity {
    @BindView(R2.id.btn_add_address)
    ImageView btnAddAddress;
    @BindView(R2.id.address_arrow)
    View addressArrow;
    @BindView(R2.id.address_info_1)
    TextView addressInfo1Tv;
    @BindView(R2.id.address_info_2)
    TextView addressInfo2Tv;
    @BindView(R2.id.address_info_3)
    TextView addressInfo3Tv;
    @BindView(R2.id.address_bottom)
    View addressBottom;
    @BindView(R2.id.goods_icon)
    ImageView goodsIconIv;
    @BindView(R2.id.goods_des)
    TextView goodsDesTv;
    @BindView(R2.id.site_icon)
    ImageView siteIconIv;
    @BindView(R2.id.site_showing)
    TextView siteShowingTv;
    @BindView(R2.id.points_showing)
    TextView pointsShowingTv;
    @BindView(R2.id.scroll_contaienr)
    NestedScrollView scrollContainer;
    @BindView(R2.id.sub_content_container)
    View subContentContainer;
    @BindView(R2.id.btn_summit_outter)
    TextView btnSummitOutterTv;
    @BindView(R2.id.btn_summit)
    TextView btnSummitTv;

    /**
     * -1 means no address id is known yet; only a real id replaces it, so onResume reloads the
     * last address that had one.
     */
    private long addressId = -1;
    private Address address;
    private Goods goods;
    private Site site;
    /**
     * Set in onStop and cleared in onResume, so the address is re-read only when coming back from
     * another screen, not on the first resume.
     */
    private boolean needReload;
    /**
     * Kept in a field so dismissOnClose can remove this same listener instance.
     */
    private View.OnLayoutChangeListener subContentLayoutListener;
    /**
     * Becomes true once in dismissOnClose and makes isFinishedOrDestroyed report true, so later
     * callbacks skip touching views during teardown.
     */
    private boolean closing;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exchange_order;
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Reset before super.onCreate so isFinishedOrDestroyed is false for the UI binding done
        // below.
        closing = false;
        super.onCreate(savedInstanceState);
        // The margin scales with screen width: on a 1080 px wide screen it is 1080 * 61 / 750 = 87
        // px after integer division.
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
        Intent intent = getIntent();
        // Goods and site must both be present, because bindGoodsAndSiteUi dereferences them
        // without a null check.
        goods = intent.getParcelableExtra("intent_ac_key_goods");
        site = intent.getParcelableExtra("intent_ac_key_site");
        // Starts with whatever VipM returns for -1; when that is an address, its id is kept so
        // later reloads ask for the same one.
        Address chAddress = VipM.sharedInstance.getAddress(-1L);
        if (chAddress != null) {
            addressId = chAddress.addressId;
            address = chAddress;
        }
        updateAddressUi();
        bindGoodsAndSiteUi();
        subContentLayoutListener = (view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            onSubContentLayoutChanged(view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
        };
        subContentContainer.addOnLayoutChangeListener(subContentLayoutListener);
    }

    private void onSubContentLayoutChanged(View view, int left, int top, int right, int bottom, int oldLeft,
                                           int oldTop, int oldRight, int oldBottom) {
        // Only the new height matters; abs keeps it positive whatever the order of top and bottom.
        int subHeight = Math.abs(bottom - top);
        updateSubmitButtons(subHeight);
    }

    /**
     * When everything fits (e.g. scrollH 1500, subHeight 1200) the outer button shows and the
     * inner one becomes invisible and disabled. Otherwise the inner button inside the scrolling
     * content is enabled and the outer one is gone. INVISIBLE keeps the inner button's space in
     * the layout.
     */
    private void updateSubmitButtons(int subHeight) {
        if (isFinishedOrDestroyed()) {
            return;
        }
        int scrollH = scrollContainer.getHeight();
        // Heights of 100 px or less are treated as not yet measured and leave both buttons as they
        // are.
        if (scrollH <= 100) {
            return;
        }
        boolean won = scrollH > subHeight;
        btnSummitOutterTv.setVisibility(won ? View.VISIBLE : View.GONE);
        btnSummitTv.setVisibility(won ? View.INVISIBLE : View.VISIBLE);
        btnSummitTv.setEnabled(!won);
    }

    private void bindGoodsAndSiteUi() {
        if (isFinishedOrDestroyed()) {
            return;
        }
        Glide.with(this).load(goods.url).apply(makeGoodsIconOptions()).into(goodsIconIv);
        goodsDesTv.setText(goods.content);
        // The site's local market icon serves as both placeholder and error image, so a failed
        // remote load still shows a site icon.
        Drawable siteDrawable = ResUtil.getDrawable(SiteUtil.getMarketIconRes(site.site));
        RequestOptions options = new RequestOptions()
                .placeholder(siteDrawable)
                .error(siteDrawable)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(this).load(site.url).apply(options).into(siteIconIv);
        //site
        siteShowingTv.setText(site.country);
        //goods points
        pointsShowingTv.setText(String.valueOf(goods.points));
    }

    private RequestOptions makeGoodsIconOptions() {
        // Placeholder size follows screen width: 1080 * 30 / 375 = 86 px on a 1080 px screen.
        int width = AppUtil.getScreenWidth() * 30 / 375;
        PlaceholderDrawable placeholderDrawable = new PlaceholderDrawable(width, width,
                ResUtil.getColor(R.color.ui_bg_style_5), R.mipmap.new_pics_lanronia_defualt_01);
        return new RequestOptions().centerCrop()
                .error(placeholderDrawable)
                .placeholder(placeholderDrawable)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1000 is the one onClickChooseAddress uses for the delivery address list.
        if (resultCode == Activity.RESULT_OK && requestCode == 1000 && data != null) {
            long chooseAddressId = data.getLongExtra("intent_ac_key_address_id", -1);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag, "onActivityResult() chooseAddressId = " + chooseAddressId);
            }
            // A returned -1 leaves addressId as it was, but address is still looked up with -1
            // below.
            if (chooseAddressId != -1) {
                addressId = chooseAddressId;
            }
            address = VipM.sharedInstance.getAddress(chooseAddressId);
            updateAddressUi();
        }
    }

    /**
     * Switches between the three address lines plus arrow and the add-address button, then
     * re-anchors the bottom view below whichever is visible.
     */
    private void updateAddressUi() {
        if (isFinishedOrDestroyed()) {
            return;
        }
        boolean noAddress = address == null;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "addressUi() noAddress = " + noAddress);
        }
        addressInfo1Tv.setVisibility(noAddress ? View.GONE : View.VISIBLE);
        addressInfo2Tv.setVisibility(noAddress ? View.GONE : View.VISIBLE);
        addressInfo3Tv.setVisibility(noAddress ? View.GONE : View.VISIBLE);
        addressArrow.setVisibility(noAddress ? View.GONE : View.VISIBLE);
        btnAddAddress.setVisibility(noAddress ? View.VISIBLE : View.GONE);
        if (!noAddress) {
            // getAddressStrSet must return at least three entries, because indices 0 to 2 are
            // read.
            String[] addressStrSet = address.getAddressStrSet();
            addressInfo1Tv.setText(addressStrSet[0]);
            addressInfo2Tv.setText(addressStrSet[1]);
            addressInfo3Tv.setLineSpacing(0, 1.3f);
            addressInfo3Tv.setText(addressStrSet[2]);
        }
        RelativeLayout.LayoutParams addressBottomLp = (RelativeLayout.LayoutParams) addressBottom.getLayoutParams();
        if (addressBottomLp != null) {
            // The old BELOW rule is removed first so exactly one anchor remains after each toggle.
            addressBottomLp.removeRule(RelativeLayout.BELOW);
            addressBottomLp.addRule(RelativeLayout.BELOW, noAddress ? R.id.btn_add_address : R.id.address_info_3);
        }
    }

    @OnClick(R2.id.btn_back)
    public void onClickBtnBack(View view) {
        // Disabled so a second tap cannot run finish again.
        view.setEnabled(false);
        finish();
    }

    @OnClick({R2.id.btn_summit, R2.id.btn_summit_outter})
    public void onClickBtnSummit() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (address == null) {
            showToast(R.string.exchange_order_address_hint);
            return;
        }
        if (!NetUtil.isNetworkAvailable(this)) {
            showToast(R.string.network_anomaly);
            return;
        }
        showLoading();
        // A fresh transaction is attached so onResponseExchangeApply can ignore replies to other
        // requests.
        RequestExchangeApply requestExchangeApply = new RequestExchangeApply(transactions.createTransaction(), address, goods);
        Cache.get(IVipNet.class).applyExchange(requestExchangeApply).enqueue(new Network.IHCallBack<>(requestExchangeApply));
    }

    private void showLoading() {
        // The event key ties this dialog to dismissLoading, which hides it by the same key.
        LoadingDialog.createWithStyleAndDelay(this, R.style.DialogDim, 60000L)
                .setEventKey("ExchangeOrderAc")
                .show();
    }

    private void dismissLoading() {
        LoadingDialog.hideByKey("ExchangeOrderAc");
    }

    @OnClick(R2.id.address_container)
    public void onClickChooseAddress() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        boolean noAddress = address == null;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onClickChooseAddress() noAddress = " + noAddress);
        }
        // Without an address the add screen opens with no result expected, and the reload in
        // onResume picks up the new address. With one, the list opens with code 1000 and the
        // choice returns through onActivityResult.
        if (noAddress) {
            EditAdsAc.startAddAddress(this);
        } else {
            Intent intent = new Intent(this, DeliveryAdsAc.class);
            startActivityForResult(intent, 1000);
        }
    }

    @Override
    public void finish() {
        dismissOnClose();
        super.finish();
    }

    @Override
    public void onBackPressed() {
        dismissOnClose();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        dismissOnClose();
        super.onDestroy();
    }

    /**
     * Called from finish, onBackPressed and onDestroy; the closing flag makes the body run only
     * once, removing the layout listener and hiding the loading dialog.
     */
    private void dismissOnClose() {
        if (!closing) {
            // Null check because the bound view may already have been cleared.
            if (subContentContainer != null) {
                subContentContainer.removeOnLayoutChangeListener(subContentLayoutListener);
            }
            closing = true;
            dismissLoading();
        }
    }

    @Override
    protected void onErrorResponse(ErrorResponse errorResponse) {
        super.onErrorResponse(errorResponse);
        // Only a failed exchange request hides the dialog; other errors are left to the base
        // class.
        if (errorResponse.request instanceof RequestExchangeApply) {
            dismissLoading();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onResponseExchangeApply(ResponseExchangeApply response) {
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        // The dialog is hidden before the data check, so a reply without data still clears it.
        dismissLoading();
        // The goods id comes from the request that was sent, not from the reply.
        int goodsId = response.getRequest().goods.goodsId;
        if (response.data == null) {
            return;
        }
        int points = response.data.points;
        int goodsStatus = response.data.goodsStatus;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onResponseExchangeApply() goodsStatus = " + goodsStatus
                    + " ; points = " + points);
        }
        showToast(response.message);
        // The local goods points are updated for every status, including values not handled below.
        goods.points = points;
        // 0申请成功
        if (goodsStatus == 0) {
            // Announces the success with the new points, closes any WebActivity and opens the
            // exchange records screen.
            EventExchangeOrderSuc.post(points);
            BaseApplication.getBaseApplication().finishAc(WebActivity.class);
            ConvertRecordAc.start(this, true);
        }
        // 1积分有变化, 商品需要更新,
        else if (goodsStatus == 1) {
            // Null check because the view may have been unbound by the time the event arrives.
            if (pointsShowingTv != null) {
                pointsShowingTv.setText(String.valueOf(points));
            }
            // The cached goods gets the new points, and listeners are told to refresh.
            VipM.sharedInstance.updateGoodsPoints(goodsId, points);
            EventGoodsChange.post();
        }
        // 2商品下架了, 商品需要删除,
        else if (goodsStatus == 2) {
            // The goods item is dropped from VipM and listeners are told, then both the web screen
            // and this screen close.
            VipM.sharedInstance.removeGoods(goodsId);
            EventGoodsChange.post();
            BaseApplication.getBaseApplication().finishAc(WebActivity.class);
            finish();
        }
        // 3仅刷新积分显示
        else if (goodsStatus == 3) {
            if (pointsShowingTv != null) {
                pointsShowingTv.setText(String.valueOf(points));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needReload) {
            // Reads by the remembered addressId so changes made on other screens show up here.
            address = VipM.sharedInstance.getAddress(addressId);
            updateAddressUi();
        }
        needReload = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        needReload = true;
    }

    @Override
    protected boolean isFinishedOrDestroyed() {
        // Reports finished as soon as closing is set, even before the system marks the activity as
        // finishing.
        return closing || super.isFinishedOrDestroyed();
    }

    public static void jumpTo(Activity activity, @NonNull Goods goods, @NonNull Site site) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_ac_key_goods", goods);
        bundle.putParcelable("intent_ac_key_site", site);
        // The extra keys must match the ones onCreate reads.
        JumpUtil.jumpWithBundle(activity, ExchangeOrderAc.class, bundle);
    }

}
