/*
 * Runs the return-goods form for one order: it reads an OrderCheck from the launching intent,
 * fills in the order number, first SKU and recipient name, and lets the user describe the problem,
 * attach up to four photos or videos and choose between the order's shipping address and a new
 * one. Each attachment starts a background upload keyed by a new transaction string.
 * FileUploadResponse events then update that item's progress and URL in PhotoAdapter. The commit
 * button is re-enabled or disabled by isFormValid on every watched text change. commitOrder sends
 * a CommitOrderRequest through ITabNet.repairOrders, and the matching CommitOrderResponse event
 * reveals the success panel.
 */
package com.lanronia.home.main.cs.goods;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.BaseMediaPickerActivity;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.custom.ClearEditText;
import com.lanronia.base2home.custom.GridSpacingItemDecoration;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.custom.MyScrollView;
import com.lanronia.base2home.main.tab.ITabNet;
import com.lanronia.base2home.main.tab.OrderCheck;
import com.lanronia.base2home.main.tab.net.CommitOrderRequest;
import com.lanronia.base2home.main.tab.net.CommitOrderResponse;
import com.lanronia.base2home.upload.FileUploadRequest;
import com.lanronia.base2home.upload.FileUploadResponse;
import com.lanronia.base2home.upload.UploadInfo;
import com.lanronia.base2home.upload.Uploader;
import com.lanronia.base2home.util.EditTextWatcherImp;
import com.lanronia.base2home.util.InputUtil;
import com.lanronia.home.R;
import com.lanronia.home.main.MainTabActivity;
import com.solritor.base2app.BaseApplication;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.CaughtRunnable;
import com.solritor.base2app.util.ResUtil;
import com.tk.mediapicker.MediaPicker;
import com.tk.mediapicker.request.AlbumRequest;
import com.tk.mediapicker.ui.activity.VideoRecorderActivity;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 退货流程页面
 */
public class ReturnGoodsActivity extends BaseMediaPickerActivity implements MyScrollView.ClickListener,
        PhotoAdapter.onDeleteItemCallback, ProductTypeDialog.ChooseProductTypeListener {
    @BindView(R.id.order_address_old)
    TextView oldAddress;
    @BindView(R.id.order_address_new)
    TextView newAddress;
    @BindView(R.id.order_num)
    TextView orderNum;
    @BindView(R.id.product_type)
    TextView productType;
    @BindView(R.id.question_input)
    EditText questionInput;
    @BindView(R.id.audio_preview_container)
    RecyclerView audio_preview_container;
    @BindView(R.id.order_commit_done)
    TextView orderCommit;
    @BindView(R.id.commit_suc_container)
    View commitSucContainer;
    @BindView(R.id.user_name_input)
    ClearEditText userNameInput;
    @BindView(R.id.user_email_input)
    ClearEditText userEmailInput;
    @BindView(R.id.address_1_input)
    EditText streetInput;
    @BindView(R.id.address_2_input)
    EditText aptInput;
    @BindView(R.id.address_3_input)
    EditText cityInput;
    @BindView(R.id.address_4_input)
    EditText stateInput;
    @BindView(R.id.address_5_input)
    EditText postalCodeInput;
    @BindView(R.id.scroll_container)
    MyScrollView scrollContainer;
    @BindView(R.id.question_input_container)
    NestedScrollView questionInputContainer;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.setting)
    View setting;
    @BindView(R.id.contact_des)
    View contactDes;

    /**
     * Holds the attachment list: its item count enforces the four-attachment limit, and its items
     * supply the URLs sent on commit.
     */
    private PhotoAdapter photoAdapter;
    /**
     * Set once from the intent in onCreate; its skus, shipping fields and recipient name feed the
     * form.
     */
    private OrderCheck orderCheck;
    private String selectedProductType;
    /**
     * These fields keep the user's new-address text while the old address is shown, so it comes
     * back when the user switches to the new address again; they stay null until the first switch
     * from new to old. addressMode starts at 0, so the first switchAddressMode(true) call in
     * onCreate is not skipped by its early-return guards.
     */
    private String savedStreet;
    private String savedCity;
    private String savedState;
    private String savedApt;
    private String savedPostalCode;
    // 1旧地址 2新地址
    private int addressMode;

    @Override
    protected int getAcContentRootViewId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayout() {
        return R.layout.app_activity_return_goods;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setting.setVisibility(View.GONE);
        title.setVisibility(View.VISIBLE);
        title.setText(R.string.app_back_goods_title);

        // Without an OrderCheck the screen finishes at once and returns before any view setup, so
        // nothing below runs.
        orderCheck = (OrderCheck) getIntent().getSerializableExtra("key_order_check");
        if (null == orderCheck) {
            LogInfra.Log.e(TAG, "参数错误 OrderCheck is null");
            finish();
            return;
        }
        String order_num = ResUtil.getString(R.string.app_order_num_pre) + " " + orderCheck.orderNum;
        orderNum.setText(order_num);
        List<String> skuList = orderCheck.skus;
        // get(0) needs at least one SKU; the first one is preselected.
        selectedProductType = skuList.get(0);
        updateProductType();
        // The drop-down arrow appears only when there is more than one SKU to choose from,
        // matching the guard in onClickProductType; on a 1080 px wide screen it is 81 px square.
        if (skuList.size() > 1) {
            Drawable drawable = ResUtil.getDrawable(R.mipmap.gateway_sensor_export_arrow_down);
            int x = (int) (AppUtil.getScreenWidth() * 0.075F);
            drawable.setBounds(0, 0, x, x);
            productType.setCompoundDrawables(null, null, drawable, null);
        }
        // One watcher is shared by the six fields below so that any edit rechecks isFormValid; apt
        // and state are not watched because isFormValid never reads them.
        EditTextWatcherImp watcherImp = new EditTextWatcherImp() {
            @Override
            public void afterTextChanged(Editable s) {
                refreshCommitState();
            }
        };
        questionInput.addTextChangedListener(watcherImp);
        userNameInput.addTextChangedListener(watcherImp);
        userEmailInput.addTextChangedListener(watcherImp);
        cityInput.addTextChangedListener(watcherImp);
        streetInput.addTextChangedListener(watcherImp);
        postalCodeInput.addTextChangedListener(watcherImp);
        // This setText fires the watcher, so the commit state is checked again right away.
        userNameInput.setText(orderCheck.recipientName);

        orderCommit.setEnabled(false);
        photoAdapter = new PhotoAdapter();
        photoAdapter.setOnDeleteItemCallback(this);
        audio_preview_container.setAdapter(photoAdapter);
        // Four columns match the four-attachment limit; spacing is 1.6% of screen width, about 17
        // px at 1080 px.
        audio_preview_container.setLayoutManager(new GridLayoutManager(this, 4));
        int screenWidth = AppUtil.getScreenWidth();
        int spaceWidth = (int) (screenWidth * 0.016F);
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(4, spaceWidth, false);
        audio_preview_container.addItemDecoration(itemDecoration);
        // With no item animator, the frequent notifyDataSetChanged calls from upload progress run
        // no item animations.
        audio_preview_container.setItemAnimator(null);
        // Starts in old-address mode, which fills the address fields from the order and locks
        // them.
        switchAddressMode(true);
        updateContactMargin(false);
        scrollContainer.setScrollClickListener(this);
        // Returning false leaves the touch for the scroll view and other handlers; only ACTION_UP
        // moves focus to the question field.
        questionInputContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    focusQuestionInput();
                }
                return false;
            }
        });
        // The width is read in a posted runnable because it is only known after layout. If the
        // old-address label is wider than half the screen, the new-address label goes below it
        // with margins of 12.3/360 and 7.9% of screen width, about 36 px and 85 px at 1080 px.
        // Otherwise it sits beside the old-address label, aligned top and bottom.
        oldAddress.post(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                int width = oldAddress.getWidth();
                int screenWidth = AppUtil.getScreenWidth();
                if (width > screenWidth / 2) {
                    LogInfra.Log.e(TAG, "分行展示");
                    PercentRelativeLayout.LayoutParams layoutParams = (PercentRelativeLayout.LayoutParams) newAddress.getLayoutParams();
                    layoutParams.topMargin = (int) (screenWidth * 12.3F / 360);
                    layoutParams.leftMargin = (int) (screenWidth * 0.079F);
                    layoutParams.addRule(RelativeLayout.BELOW, R.id.order_address_old);
                    newAddress.setLayoutParams(layoutParams);
                } else {
                    PercentRelativeLayout.LayoutParams layoutParams = (PercentRelativeLayout.LayoutParams) newAddress.getLayoutParams();
                    layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.order_address_old);
                    layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.order_address_old);
                    layoutParams.addRule(RelativeLayout.END_OF, R.id.order_address_old);
                    newAddress.setLayoutParams(layoutParams);
                }
            }
        });
        // After 100 ms, once the initial layout has run, the scroll view scrolls back to the top.
        scrollContainer.postDelayed(new CaughtRunnable() {
            @Override
            protected void runSafe() {
                scrollContainer.smoothScrollTo(0, 0);
            }
        }, 100);
    }

    /**
     * The guard keeps watcher callbacks that arrive while the activity is closing from touching
     * views.
     */
    private void refreshCommitState() {
        if (isFinishing() || isDestroyed()) return;
        if (null != orderCommit) {
            orderCommit.setEnabled(isFormValid());
        }
    }

    /**
     * Makes the field focusable before requestFocus, because a non-focusable view does not take
     * focus, then opens the keyboard.
     */
    public void focusQuestionInput() {
        if (isFinishing() || isDestroyed()) return;
        LogInfra.Log.i(TAG, "onClickContentInputSpace()");
        questionInput.setFocusable(true);
        questionInput.setFocusableInTouchMode(true);
        questionInput.requestFocus();
        InputUtil.showSoftInput(questionInput);
    }

    /**
     * Called when the scroll container reports a click, so tapping outside a field closes the
     * keyboard.
     */
    private void hideAllInputs() {
        InputUtil.hideSoftInput(questionInput);
        InputUtil.hideSoftInput(userNameInput);
        InputUtil.hideSoftInput(userEmailInput);
        InputUtil.hideSoftInput(aptInput);
        InputUtil.hideSoftInput(cityInput);
        InputUtil.hideSoftInput(stateInput);
        InputUtil.hideSoftInput(postalCodeInput);
    }


    private void updateProductType() {
        productType.setText(selectedProductType);
    }

    /**
     * Exactly one of the two address labels shows the checked icon; icons are 6.4% of screen width
     * square.
     */
    private void updateAddressIcons(boolean isOldAddress) {
        Drawable uncheckedDrawable = ResUtil.getDrawable(R.mipmap.temhum_sensor_export_btn_unchoose);
        Drawable checkedDrawable = ResUtil.getDrawable(R.mipmap.temhum_sensor_export_btn_choose);
        int size = (int) (AppUtil.getScreenWidth() * 0.064F);
        uncheckedDrawable.setBounds(0, 0, size, size);
        checkedDrawable.setBounds(0, 0, size, size);
        oldAddress.setCompoundDrawables(isOldAddress ? checkedDrawable : uncheckedDrawable, null, null, null);
        newAddress.setCompoundDrawables(isOldAddress ? uncheckedDrawable : checkedDrawable, null, null, null);
    }

    /**
     * Moves the contact description up when attachments exist: 20.8/300 of screen width (74 px at
     * 1080 px) with attachments, 35.6/300 (128 px) without.
     */
    private void updateContactMargin(boolean expand) {
        float floatMargin = expand ? 20.8F / 300 : 35.6F / 300;
        int marginTop = (int) (AppUtil.getScreenWidth() * floatMargin);
        LogInfra.Log.i(TAG, "marginTop = " + marginTop);
        PercentRelativeLayout.LayoutParams layoutParams = (PercentRelativeLayout.LayoutParams) contactDes.getLayoutParams();
        layoutParams.topMargin = marginTop;
        contactDes.setLayoutParams(layoutParams);
    }

    @OnClick(R.id.order_address_new)
    public void onClickNewAddress(View view) {
        switchAddressMode(false);
    }

    @OnClick(R.id.order_address_old)
    public void onClickOldAddress(View view) {
        switchAddressMode(true);
    }

    /**
     * @param isOldAddress 旧地址或新地址
     */
    private void switchAddressMode(boolean isOldAddress) {
        // Choosing the mode already active does nothing, so the user's typed text is not saved
        // over or reset.
        if (isOldAddress && addressMode == 1) return;
        if (!isOldAddress && addressMode == 2) return;
        // This is true only when leaving new-address mode for old-address mode, the one case where
        // the editable fields hold user text worth keeping.
        boolean previousOldAddress = isOldAddress && addressMode == 2;
        addressMode = isOldAddress ? 1 : 2;
        updateAddressIcons(isOldAddress);
        if (isOldAddress) {
            if (previousOldAddress) {
                savedStreet = streetInput.getText().toString();
                savedCity = cityInput.getText().toString();
                savedApt = aptInput.getText().toString();
                savedState = stateInput.getText().toString();
                savedPostalCode = postalCodeInput.getText().toString();
            }
            // Old mode shows the order's shipping address and disables each field so it cannot be
            // edited.
            streetInput.setText(orderCheck.shipStreetAddress);
            streetInput.setEnabled(false);
            aptInput.setText(orderCheck.shipAptAddress);
            aptInput.setEnabled(false);
            cityInput.setText(orderCheck.shipCity);
            cityInput.setEnabled(false);
            stateInput.setText(orderCheck.shipState);
            stateInput.setEnabled(false);
            postalCodeInput.setText(orderCheck.shipPostalCode);
            postalCodeInput.setEnabled(false);
        } else {
            // New mode restores the text saved when the user last left it; the fields are empty on
            // first entry because the saved values are still null.
            streetInput.setText(savedStreet);
            streetInput.setEnabled(true);
            aptInput.setText(savedApt);
            aptInput.setEnabled(true);
            cityInput.setText(savedCity);
            cityInput.setEnabled(true);
            stateInput.setText(savedState);
            stateInput.setEnabled(true);
            postalCodeInput.setText(savedPostalCode);
            postalCodeInput.setEnabled(true);
        }
    }

    @OnClick(R.id.product_type)
    public void onClickProductType(View view) {
        // Rapid repeat taps are dropped; with fewer than two SKUs there is nothing to pick, so no
        // dialog opens.
        if (isTooQuickClick(view.getId())) return;
        if (orderCheck.skus.size() < 2) return;
        ProductTypeDialog dialog = ProductTypeDialog.create(this, orderCheck.skus, selectedProductType, this);
        dialog.show();
    }

    @OnClick(R.id.back)
    public void onClickBack(View view) {
        // Disabling the button makes further taps do nothing while the activity finishes.
        view.setEnabled(false);
        finish();
    }

    @OnClick(R.id.close)
    public void onClickClose(View view) {
        view.setEnabled(false);
        finishToMainTab();
    }

    @OnClick({R.id.question_input_container, R.id.question_input})
    public void onClickQuestionInput(View view) {
        LogInfra.Log.i(TAG, "onClickQuestionInput()");
        InputUtil.showSoftInput(questionInput);
    }

    /**
     * Returns to MainTabActivity through the application's finishOther.
     */
    private void finishToMainTab() {
        BaseApplication.getBaseApplication().finishOther(MainTabActivity.class);
    }

    /**
     * @param view 图片相册
     */
    @OnClick(R.id.rp_gallery)
    public void rpGallery(View view) {
        // New attachments are allowed only while fewer than four items exist; both picker buttons
        // share this check.
        if (4 > photoAdapter.getItemCount()) {
            requestGallery();
        } else {
            toast(R.string.order_attachment_limit);
        }
    }

    /**
     * @param view 短视频
     */
    @OnClick(R.id.rp_camera)
    public void rpCamera(View view) {
        if (4 > photoAdapter.getItemCount()) {
            requestCamera();
        } else {
            toast(R.string.order_attachment_limit);
        }
    }

    /**
     * Request code 100 is matched in onActivityResult, which reads the recorded file from the
     * source_path extra.
     */
    @Override
    protected void openCamera() {
        Intent intent = new Intent(this, VideoRecorderActivity.class);
        startActivityForResult(intent, 100);
    }

    @Override
    protected void openGallery() {
        // Only the remaining slots may be picked: with three attachments, availableCount is 1.
        int availableCount = 4 - photoAdapter.getItemCount();
        MediaPicker.a(ContextCompat.getColor(this, R.color.colorPrimary));
        // Request code 200 routes the picked files back through MediaPicker in onActivityResult.
        MediaPicker.a(new AlbumRequest.Builder(this, 200).a(availableCount).a(false).a());
    }


    private void uploadFile(File file) {
        // The transaction string links this upload to its later FileUploadResponse events and to a
        // cancel on delete.
        String transaction = transactions.createTransaction();
        FileUploadRequest request = new FileUploadRequest(transaction);
        request.filePath = file.getPath();
        Cache.get(Uploader.class).upload(request);
        // The item is added before any upload result arrives; its url stays empty until a response
        // carries data.
        photoAdapter.addItem(new UploadInfo(transaction, file.getPath()));
        updateContactMargin(photoAdapter.getItemCount() > 0);
    }

    private void uploadFiles(List<File> files) {
        for (File file : files) {
            uploadFile(file);
        }
    }

    /**
     * Recomputes the margin from the adapter's current count, then cancels the upload by the same
     * transaction and path it was started with.
     */
    @Override
    public void onDeleteItem(UploadInfo file) {
        updateContactMargin(photoAdapter.getItemCount() > 0);
        FileUploadRequest request = new FileUploadRequest(file.transaction);
        request.filePath = file.filePath;
        Cache.get(Uploader.class).cancel(request);
    }

    /**
     * Matches a response to its item by both transaction and file path, then updates progress and,
     * once data is present, the URL; only the first match changes. A response with no matching
     * item, such as one for a deleted attachment, is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFileUploadResponse(FileUploadResponse response) {
        List<UploadInfo> fileList = photoAdapter.getItems();
        for (int i = 0, size = fileList.size(); i < size; i++) {
            UploadInfo info = fileList.get(i);
            if (info.transaction.equals(response.request.transaction) && info.filePath.equals(response.getRequest().filePath)) {
                info.progress = response.progress;
                if (null != response.data) {
                    info.url = response.data.url;
                }
                photoAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Items whose upload has not yet returned a URL are skipped, so the list can be shorter than
     * the adapter.
     */
    private List<String> getUploadedUrls() {
        List<String> list = new ArrayList<>();
        List<UploadInfo> fileList = photoAdapter.getItems();
        for (int i = 0, size = fileList.size(); i < size; i++) {
            UploadInfo info = fileList.get(i);
            if (TextUtils.isEmpty(info.url)) continue;
            list.add(info.url);
        }
        return list;
    }

    /**
     * Question, name and email are always required. In old-address mode that is enough; in
     * new-address mode street, city and postal code must also be filled, while apt and state may
     * stay empty.
     */
    private boolean isFormValid() {
        if (TextUtils.isEmpty(questionInput.getText().toString())) return false;
        if (TextUtils.isEmpty(userNameInput.getText().toString())) return false;
        if (TextUtils.isEmpty(userEmailInput.getText().toString())) return false;
        if (addressMode == 1) return true;
        if (TextUtils.isEmpty(streetInput.getText().toString())) return false;
        if (TextUtils.isEmpty(cityInput.getText().toString())) return false;
        return !TextUtils.isEmpty(postalCodeInput.getText().toString());
    }

    @OnClick(R.id.order_commit_done)
    public void commitOrder(View view) {
        String transaction = transactions.createTransaction();
        String orderNumText = orderCheck.orderNum;
        String productTypeText = productType.getText().toString();
        String question = questionInput.getText().toString();
        List<String> imageUrls = getUploadedUrls();
        // A count mismatch means some attachment has no URL yet. For example, three items with two
        // URLs give 2 ≠ 3, so a toast is shown and nothing is sent.
        if (imageUrls.size() != photoAdapter.getItems().size()) {
            toast(R.string.order_attachment_no_uoload_full);
            return;
        }
        String recipientName = userNameInput.getText().toString();
        String recipientEmail = userEmailInput.getText().toString();
        String shipStreetAddress = streetInput.getText().toString();
        String shipAptAddress = aptInput.getText().toString();
        String shipCity = cityInput.getText().toString();
        String shipState = stateInput.getText().toString();
        String shipPostalCode = postalCodeInput.getText().toString();
        // The loading dialog is hidden by either onCommitOrderResponse or onErrorResponse.
        showLoading();
        CommitOrderRequest commitRe = new CommitOrderRequest(transaction, orderNumText, productTypeText, question,
                imageUrls, recipientName, recipientEmail, shipStreetAddress, shipAptAddress, shipCity, shipState,
                shipPostalCode);
        // The result comes back as a CommitOrderResponse event, or through onErrorResponse on
        // failure, not as a return value here.
        Cache.get(ITabNet.class).repairOrders(commitRe).enqueue(new Network.IHCallBack(commitRe));
        recordCommitAnalytics();
    }

    private void recordCommitAnalytics() {
        // Counts one commit under the replacement_commit label each time a request is sent.
        AnalyticsRecorder.getInstance().recordTimes("use_count", "use_count", "replacement_commit");
    }

    private void showLoading() {
        LoadingDialog.createDialog(this, R.style.DialogDim).show();
    }

    private void hideLoading() {
        LoadingDialog.hideDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommitOrderResponse(CommitOrderResponse response) {
        // Responses for other transactions are ignored, so only this screen's commit shows the
        // success panel.
        if (!transactions.isMyTransaction(response)) return;
        hideLoading();
        commitSucContainer.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onErrorResponse(ErrorResponse errorResponse) {
        // The base class handles the error first; this screen only removes the loading dialog it
        // opened.
        super.onErrorResponse(errorResponse);
        hideLoading();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed pickers are ignored; code 100 is the video recorder and code 200 the
        // album picker.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                if (data != null) {
                    if (data.hasExtra("source_path")) {
                        uploadFile(new File(data.getStringExtra("source_path")));
                    }
                }
            } else if (requestCode == 200) {
                // The picker can return a single file or a list; both end in uploadFile, one call
                // per file.
                MediaPicker.a(resultCode, data, new MediaPicker.Callback() {
                    @Override
                    public void a(File data) {
                        LogInfra.Log.i(TAG, "onActivityResult data = " + data);
                        uploadFile(data);
                    }

                    @Override
                    public void a(List<File> data) {
                        LogInfra.Log.i(TAG, "onActivityResult data = " + data);
                        uploadFiles(data);
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Closing the screen notifies ProductTypeDialog and cancels every pending upload through
        // the Uploader.
        super.onDestroy();
        ProductTypeDialog.notifyDialogHide();
        Cache.get(Uploader.class).cancelAll();
    }

    @Override
    public void onProductTypeChosen(String productType) {
        selectedProductType = productType;
        updateProductType();
    }

    @Override
    public void onBackPressed() {
        // Once the success panel is visible, Back goes to the main tab instead of returning to the
        // previous screen.
        if (commitSucContainer.getVisibility() == View.VISIBLE) {
            finishToMainTab();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onScrollClick() {
        hideAllInputs();
    }

    // Swallows clicks on this view.
    @OnClick(2131296540)
    public void onClick(View view) {
    }
}
