/*
 * Runs the screen where a user files a return request for the order described by the OrderCheck
 * passed in the intent. The form collects a product type, a problem description, up to four picked
 * or recorded media attachments, a contact name and email, and either the order's shipping address
 * or a newly typed one. A shared text watcher re-checks the required fields after each edit and
 * enables the commit button only when they are filled. Commit sends a CommitOrderRequest under a
 * new transaction id, and the success panel appears when a CommitOrderResponse for that
 * transaction arrives on the event bus. Keyboard height events, observed only between onResume and
 * onPause, decide how far the scroll view is padded or scrolled so the focused field stays above
 * the keyboard.
 */
package com.lanronia.home.main.cs;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.analytics.AnalyticsRecorder;
import com.lanronia.base2home.community.feedback.MediaUpload;
import com.lanronia.base2home.custom.ClearEditText;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.custom.MyScrollView;
import com.lanronia.base2home.main.tab.ITabNet;
import com.lanronia.base2home.main.tab.OrderCheck;
import com.lanronia.base2home.main.tab.net.CommitOrderRequest;
import com.lanronia.base2home.main.tab.net.CommitOrderResponse;
import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.EditTextWatcherImp;
import com.lanronia.base2home.util.ImeHEvent;
import com.lanronia.base2home.util.ImeHProvider;
import com.lanronia.base2home.util.InputUtil;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.home.R;
import com.lanronia.ui.dialog.ListDialog;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;
import com.tk.mediapicker.media.IMediaResult;
import com.tk.mediapicker.media.Media;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReturnGoodsActivity extends AbsNetActivity implements ProductTypeDialog.ChooseProductTypeListener {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.order_num)
    TextView orderNum;
    @BindView(R.id.product_type)
    TextView productType;
    @BindView(R.id.question_input)
    EditText questionInput;
    @BindView(R.id.audio_preview_container)
    RecyclerView audio_preview_container;
    @BindView(R.id.user_name_input)
    ClearEditText userNameInput;
    @BindView(R.id.user_email_input)
    ClearEditText userEmailInput;
    @BindView(R.id.order_address_old)
    TextView oldAddress;
    @BindView(R.id.order_address_new)
    TextView newAddress;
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
    @BindView(R.id.order_commit_done)
    TextView orderCommit;
    @BindView(R.id.scroll_container)
    MyScrollView scrollContainer;
    @BindView(R.id.acp_title)
    TextView title;
    @BindView(R.id.contact_des)
    View contactDes;
    @BindView(R.id.commit_suc_container)
    View commitSucContainer;
    @BindView(R.id.content_container)
    View contentContainer;
    @BindView(R.id.controller4)
    View controller4;
    @BindView(R.id.controller5)
    View controller5;
    /**
     * Read from the intent extra in onCreate; its orderNum, skus, recipient name and shipping
     * fields feed the whole form, so the activity finishes at once when it is missing.
     */
    private OrderCheck orderCheck;
    /**
     * The SKU name shown in the product type view; it starts as the first SKU and is replaced by
     * beChoose.
     */
    private String productTypeName;
    /**
     * One watcher shared by every required input; onDestroy removes it from each field before
     * clearing this reference.
     */
    private EditTextWatcherImp addressTextWatcher;
    /**
     * Zero until the first switchAddress call, then 1 while the order's own shipping address is
     * shown and 2 while the user types a new one.
     */
    private int addressMode;
    /**
     * Hold what the user typed in new-address mode while the old address is displayed, so
     * switching back to new restores it; they are null until the first switch from new to old.
     */
    private String savedStreet, savedCity, savedApt, savedState, savedPostalCode;
    private UploadAdapter uploadAdapter;
    private Media media;

    @OnClick(R.id.back)
    public void onClickBack(View view) {
        // Disabling the button stops a second tap from finishing or navigating twice.
        view.setEnabled(false);
        // After a successful commit the screen just closes; before it, back leads to the order
        // check screen for the same order number.
        if (commitSucContainer.getVisibility() == View.VISIBLE) {
            finish();
        } else {
            navigateToCheckOrder();
        }
    }

    private void navigateToCheckOrder() {
        Bundle bundle = new Bundle();
        bundle.putString("intent_ac_key_order_num", orderCheck.orderNum);
        JumpUtil.jumpWithBundle(this, CheckOrderActivity.class, true, bundle);
    }

    @Override
    public void finish() {
        // Dismisses any open product type dialog so none outlives this activity.
        ProductTypeDialog.hideAll();
        super.finish();
    }

    @OnClick(R.id.order_address_old)
    public void onClickOldAddress() {
        switchAddress(true);
    }

    @OnClick(R.id.order_address_new)
    public void onClickNewAddress() {
        switchAddress(false);
    }

    @OnClick({R.id.mp_toolbar_operate})
    public void onClick() {
        // Only logs; the toolbar action has no other effect here.
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onClick()");
        }

    }

    @OnClick(R.id.order_commit_done)
    public void commitOrder() {
        // The transaction id created here is what onCommitOrderResponse later checks, so responses
        // to other requests are ignored.
        String transaction = transactions.createTransaction();
        String orderNum = this.orderCheck.orderNum;
        String productType = StrUtil.trimWhitespace(this.productType.getText().toString());
        String content = StrUtil.trimWhitespace(this.questionInput.getText().toString());
        // 构建 uploads
        List<MediaUpload> uploads = uploadAdapter.getUploads();
        // getUploads can return fewer entries than the adapter shows; when it does, commit is
        // refused with a toast. For example, 3 attachments shown but 2 returned stops here.
        if (uploads.size() < uploadAdapter.getItemCount()) {
            toast(R.string.order_attachment_no_uoload_full);
            return;
        }
        List<String> uploadUrls = new ArrayList<>();
        for (MediaUpload upload : uploads) {
            // Upload type 2 sends its playUrl and every other type sends its imgUrl, one URL per
            // attachment in list order.
            String urls = upload.type == 2 ? upload.playUrl : upload.imgUrl;
            uploadUrls.add(urls);
        }

        String consigneeName = StrUtil.trimWhitespace(this.userNameInput.getText().toString());
        String consigneeEmail = StrUtil.trimWhitespace(this.userEmailInput.getText().toString());
        String address1 = StrUtil.trimWhitespace(this.streetInput.getText().toString());
        String address2 = StrUtil.trimWhitespace(this.aptInput.getText().toString());
        String address3 = StrUtil.trimWhitespace(this.cityInput.getText().toString());
        String address4 = StrUtil.trimWhitespace(this.stateInput.getText().toString());
        String address5 = StrUtil.trimWhitespace(this.postalCodeInput.getText().toString());

        // The loading dialog is closed either by onCommitOrderResponse on success or by
        // onErrorResponse on failure.
        showLoading();
        CommitOrderRequest request = new CommitOrderRequest(transaction, orderNum, productType, content, uploadUrls, consigneeName, consigneeEmail, address1, address2, address3, address4, address5);
        Cache.get(ITabNet.class).repairOrders(request).enqueue(new Network.IHCallBack<>(request));
        // The analytics count is recorded as soon as the request is queued, before any response
        // arrives.
        recordReplacementCommit();
    }

    @OnClick(R.id.controller2)
    public void onClickController2() {
        // The field is made focusable before requestFocus so that the focus and the soft keyboard
        // can land on it; the same steps are used for the name and email fields below.
        questionInput.setFocusable(true);
        questionInput.setFocusableInTouchMode(true);
        questionInput.requestFocus();
        InputUtil.showSoftInput(questionInput);

    }

    /**
     * Both the row container and the email field itself route here, so a tap anywhere on the row
     * focuses the field.
     */
    @OnClick({R.id.controller4, R.id.user_email_input})
    public void onClickEmail() {
        userEmailInput.setFocusable(true);
        userEmailInput.setFocusableInTouchMode(true);
        userEmailInput.requestFocus();
        InputUtil.showSoftInput(userEmailInput);
    }

    @OnClick({R.id.controller, R.id.user_name_input})
    public void onClickUserName(View clickView) {
        userNameInput.setFocusable(true);
        userNameInput.setFocusableInTouchMode(true);
        userNameInput.requestFocus();
        InputUtil.showSoftInput(userNameInput);
    }

    @OnClick(R.id.product_type)
    public void onClickProductType(View view) {
        // Repeated quick taps on the same view id are dropped so only one dialog opens.
        if (isFastClick(view.getId())) {
            return;
        }
        // With fewer than two SKUs there is nothing to choose, which matches onCreate adding the
        // drop-down arrow only when there are more than one.
        if (orderCheck.skus.size() < 2) {
            return;
        }
        // The current name is passed so the dialog can mark it, and this activity receives the
        // choice through beChoose.
        ProductTypeDialog.create(this, orderCheck.skus, this.productTypeName, this).show();
    }

    private void recordReplacementCommit() {
        // Counts one replacement commit under the use_count event.
        AnalyticsRecorder.getInstance().recordTimes("use_count", "use_count", "replacement_commit");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The provider is shown only after the root content view has been posted to, so it starts
        // once that view is attached.
        imeHProvider = new ImeHProvider((this));
        findViewById(getAcContentRootViewId()).post(new CaughtRunnable() {
            @Override
            protected void execute() {
                imeHProvider.show();
            }
        });

        // The top margin scales with screen width; on a 1080 px wide screen, 1080 * 61 / 750 gives
        // 87 after integer division.
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
        title.setText(R.string.app_back_goods_des);

        orderCheck = (OrderCheck) getIntent().getSerializableExtra("key_order_check");
        if (orderCheck == null) {
            LogInfra.Log.e(TAG, "参数错误 OrderCheck is null");
            finish();
            return;
        }
        // One focus listener is shared by all inputs; it records the focused field and re-runs the
        // keyboard scroll adjustment.
        View.OnFocusChangeListener focusChangeListener = (v, hasFocus) -> handleFocusChange4ScrollChange(v, hasFocus);

        String orderNumPre = ResUtil.getString(R.string.app_order_num_pre);
        String orderNumStr = orderNumPre + " " + orderCheck.orderNum;
        orderNum.setText(orderNumStr);

        List<String> skus = orderCheck.skus;

        // skus must hold at least one entry, since the first one is read without a check and
        // becomes the default product type.
        this.productTypeName = skus.get(0);
        refreshProductType();
        if (skus.size() > 1) {
            Drawable dropDownDrawable = ResUtil.getDrawable(R.mipmap.new_update_list_arrow_under);
            // Compound drawables are drawn at their bounds, so the arrow is sized explicitly; on a
            // 1080 px screen that is 86 px square.
            int dropDownLength = (int) (0.08f * AppUtil.getScreenWidth());
            dropDownDrawable.setBounds(0, 0, dropDownLength, dropDownLength);
            productType.setCompoundDrawables(null, null, dropDownDrawable, null);
        }

        addressTextWatcher = new EditTextWatcherImp() {
            @Override
            public void afterTextChanged(Editable s) {
                // Every edit to a watched field re-evaluates the whole form, so the button tracks
                // the current contents.
                updateCommitButton(isFormValid());
            }
        };

        questionInput.addTextChangedListener(addressTextWatcher);
        questionInput.setOnFocusChangeListener(focusChangeListener);
        userNameInput.addTextChangedListener(addressTextWatcher);
        userNameInput.setOnFocusChangeListener(focusChangeListener);
        userEmailInput.addTextChangedListener(addressTextWatcher);
        userEmailInput.setOnFocusChangeListener(focusChangeListener);
        streetInput.addTextChangedListener(addressTextWatcher);
        streetInput.setOnFocusChangeListener(focusChangeListener);
        // The apt and state fields get only the focus listener, matching isFormValid, which does
        // not require them.
        aptInput.setOnFocusChangeListener(focusChangeListener);
        cityInput.addTextChangedListener(addressTextWatcher);
        cityInput.setOnFocusChangeListener(focusChangeListener);
        stateInput.setOnFocusChangeListener(focusChangeListener);
        postalCodeInput.addTextChangedListener(addressTextWatcher);
        postalCodeInput.setOnFocusChangeListener(focusChangeListener);

        // Pre-filling the name fires the watcher once, and the next line forces the button
        // disabled regardless of that result.
        userNameInput.setText(orderCheck.recipientName);

        updateCommitButton(false);

        // The callbacks report attachment progress by id and type; uploadAdapter is assigned right
        // after this, before any pick or record can start, so the callbacks never see it null.
        media = new Media(this, new IMediaResult() {
            @Override
            public void onPreviewReady(long id, int type, Uri data) {
                uploadAdapter.addItem(id, type, data);
            }

            @Override
            public void onPrepared(long id, int type) {
                uploadAdapter.updateUploadState(id, type);
            }

            @Override
            public void onProgress(long id, int type, int progress) {
                uploadAdapter.updateProgress(id, type, progress);
            }

            @Override
            public void onImageUploaded(long id, String url) {
                uploadAdapter.updateImageUrl(id, url);
            }

            @Override
            public void onVideoUploaded(long id, String url) {
                uploadAdapter.updatePlayUrl(id, url);
            }

            @Override
            public void cancel() {
            }
        });
        uploadAdapter = new UploadAdapter();
        uploadAdapter.setMediaPicker(media);
        audio_preview_container.setAdapter(uploadAdapter);
        // Attachments are laid out four per row, matching the four-item limit in rpCamera and
        // rpGallery.
        audio_preview_container.setLayoutManager(new GridLayoutManager(this, 4));
        audio_preview_container.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each cell gets equal left and right spacing scaled from a 375-wide layout; on a
                // 1080 px screen, 4.5 * 1080 / 375 is 12.96, stored as 12 px.
                outRect.left = outRect.right = (int) (4.5 * AppUtil.getScreenWidth() / 375);
            }
        });
        // Without an item animator, the frequent progress updates redraw cells without change
        // animations.
        audio_preview_container.setItemAnimator(null);

        // Starts in old-address mode, so the address fields show the order's shipping data and are
        // disabled; the setText calls inside fire the watcher again.
        switchAddress(true);

        // 调整文字描述的top
        adjustContactTopMargin();

        ReturnGoodsActivity activity = this;
        // Tapping the scroll area hides the soft keyboard.
        scrollContainer.setScrollClickListener(activity::hideKeyboard);
        scrollContainer.fullScroll(View.FOCUS_UP);
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
    }

    @Override
    protected int getLayout() {
        return R.layout.app_activity_return_goods;
    }

    @Override
    protected void onDestroy() {
        // Listeners are removed while addressTextWatcher is still set, since removeTextListeners
        // skips the removal once that reference is null.
        removeTextListeners(questionInput);

        removeTextListeners(userNameInput);
        removeTextListeners(userEmailInput);

        removeTextListeners(streetInput);
        removeTextListeners(aptInput);
        removeTextListeners(cityInput);
        removeTextListeners(stateInput);
        removeTextListeners(postalCodeInput);
        super.onDestroy();
        // media is created in onCreate after the OrderCheck check, so it is null when the activity
        // finished early.
        if (media != null) {
            media.release();
        }
        addressTextWatcher = null;
        ListDialog.hideAll();
    }

    @Override
    protected void onErrorResponse(ErrorResponse response) {
        // A failed commit must also close the loading dialog shown in commitOrder.
        super.onErrorResponse(response);
        dismissLoading();
    }

    protected boolean enableDefaultSetting() {
        return false;
    }

    private void removeTextListeners(EditText editText) {
        // Also clears the focus listener, so each field drops both listeners attached in onCreate.
        if (editText != null) {
            if (addressTextWatcher != null) {
                editText.removeTextChangedListener(addressTextWatcher);
            }
            editText.setOnFocusChangeListener(null);
        }
    }

    private void hideKeyboard() {
        InputUtil.hideSoftInput(questionInput);
        InputUtil.hideSoftInput(userNameInput);
        InputUtil.hideSoftInput(userEmailInput);
        InputUtil.hideSoftInput(aptInput);
        InputUtil.hideSoftInput(cityInput);
        InputUtil.hideSoftInput(stateInput);
        InputUtil.hideSoftInput(postalCodeInput);
    }

    private void updateCommitButton(boolean formValid) {
        // Watcher callbacks can still arrive while the activity is going away; the button is left
        // untouched then.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (orderCommit != null) {
            // An invalid form leaves the button at 30 percent opacity and not clickable.
            orderCommit.setAlpha(formValid ? 1f : 0.3f);
            orderCommit.setEnabled(formValid);
        }
    }

    // 表单是否有效，用于决定提交按钮是否高亮显示
    private boolean isFormValid() {
        String question = StrUtil.trimWhitespace(questionInput.getText().toString());
        if (TextUtils.isEmpty(question)) {
            return false;
        }
        String userName = StrUtil.trimWhitespace(userNameInput.getText().toString());
        if (TextUtils.isEmpty(userName)) {
            return false;
        }
        String userEmail = StrUtil.trimWhitespace(userEmailInput.getText().toString());
        if (TextUtils.isEmpty(userEmail)) {
            return false;
        }
        // In old-address mode the address fields hold the order's own data and cannot be edited,
        // so they are not checked; in new-address mode street, city and postal code are required
        // while apt and state may be blank.
        if (addressMode == 1) {
            return true;
        }
        String street = StrUtil.trimWhitespace(streetInput.getText().toString());
        if (TextUtils.isEmpty(street)) {
            return false;
        }
        String city = StrUtil.trimWhitespace(cityInput.getText().toString());
        if (TextUtils.isEmpty(city)) {
            return false;
        }
        String postalCode = StrUtil.trimWhitespace(postalCodeInput.getText().toString());
        if (TextUtils.isEmpty(postalCode)) {
            return false;
        }
        return true;
    }

    /**
     * Does nothing when the requested mode is already active. The mode is set before any field
     * text changes, so the watcher fired by setText already validates against the new mode.
     */
    private void switchAddress(boolean isOld) {
        if (isOld && addressMode == 1) {
            return;
        }
        if (!isOld && addressMode == 2) {
            return;
        }
        // True only when leaving new-address mode; the typed values are saved first so they are
        // not lost when the fields are overwritten.
        boolean pre = isOld && addressMode == 2;
        this.addressMode = isOld ? 1 : 2;
        updateAddressIcons(isOld);
        if (isOld) {
            if (pre) {
                // Values are saved trimmed, so leading or trailing spaces typed by the user are
                // not restored later.
                this.savedStreet = StrUtil.trimWhitespace(this.streetInput.getText().toString());
                this.savedCity = StrUtil.trimWhitespace(this.cityInput.getText().toString());
                this.savedApt = StrUtil.trimWhitespace(this.aptInput.getText().toString());
                this.savedState = StrUtil.trimWhitespace(this.stateInput.getText().toString());
                this.savedPostalCode = StrUtil.trimWhitespace(this.postalCodeInput.getText().toString());
            }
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
            // Restores the saved new-address values and re-enables editing; on the first switch to
            // new mode these values are still null.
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

    private void updateAddressIcons(boolean isOld) {
        Drawable unChooseDrawable = ResUtil.getDrawable(R.mipmap.new_public_icon_choose_type_unchoose);
        Drawable chooseDrawable = ResUtil.getDrawable(R.mipmap.new_public_icon_choose_type_choose);
        // Both icons share one size of 5.6 percent of screen width, 60 px on a 1080 px screen, and
        // bounds must be set for setCompoundDrawables to draw them.
        int drawableL = (int) (0.056f * AppUtil.getScreenWidth());
        unChooseDrawable.setBounds(0, 0, drawableL, drawableL);
        chooseDrawable.setBounds(0, 0, drawableL, drawableL);

        // Exactly one of the two address rows shows the chosen icon.
        oldAddress.setCompoundDrawables(isOld ? chooseDrawable : unChooseDrawable, null, null, null);
        newAddress.setCompoundDrawables(!isOld ? chooseDrawable : unChooseDrawable, null, null, null);
    }

    @Override
    protected int getAcContentRootViewId() {
        return R.id.ac_container;
    }

    @Override
    public void beChoose(String name) {
        productTypeName = name;
        refreshProductType();
    }

    private void refreshProductType() {
        productType.setText(productTypeName);
    }

    private void adjustContactTopMargin() {
        // On a 1080 px wide screen this gives a top margin of 128 px.
        int topMargin = (int) (0.118666664f * AppUtil.getScreenWidth());
        // The cast requires the contact description's parent to be a PercentRelativeLayout.
        PercentRelativeLayout.LayoutParams layoutParams = (PercentRelativeLayout.LayoutParams) contactDes.getLayoutParams();
        layoutParams.topMargin = topMargin;
        contactDes.setLayoutParams(layoutParams);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommitOrderResponse(CommitOrderResponse response) {
        // Only the response carrying this activity's transaction id switches the screen to the
        // success panel.
        if (!transactions.isMyTransaction(response)) {
            return;
        }
        dismissLoading();
        commitSucContainer.setVisibility(View.VISIBLE);
    }

    private void showLoading() {
        LoadingDialog.createWithStyle(this, R.style.DialogDim).show();
    }

    private void dismissLoading() {
        LoadingDialog.hideLoading();
    }

    /**
     * Id of the field that last gained focus, or -1 before any field has focus;
     * dynamicFocusViewHeight2 maps it to a scroll target.
     */
    private int focusedViewId = -1;

    private void handleFocusChange4ScrollChange(View view, boolean hasFocus) {
        if (hasFocus) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "onFocusChange() v = " + view);
            }
            // Only focus gains are handled; losing focus leaves the last focused field recorded.
            focusedViewId = view.getId();
            focusView = view;

            dynamicFocusViewHeight2();
        }
    }

    /**
     * Last keyboard height reported while the keyboard was visible; it stays 0 until the first
     * such event.
     */
    private int imeHeight;
    private View focusView;


    /**
     * Makes sure the focused field ends up above the keyboard. It runs both when a field gains
     * focus and when a new keyboard height arrives, since either can come first.
     */
    private void dynamicFocusViewHeight2() {
        if (focusView == null) {
            return;
        }
        int bottom4W = -1;
        View topChild = null;
        // Each field maps to a value scaled by screen width / 375 into bottomDis, and to the row
        // container whose top offsets the field's position; the question field has no entry and is
        // left alone.
        if (focusedViewId == R.id.user_name_input) {
            bottom4W = 636;
            topChild = controller4;
        } else if (focusedViewId == R.id.user_email_input) {
            bottom4W = 556;
            topChild = controller4;
        } else if (focusedViewId == R.id.address_1_input) {
            bottom4W = 428;
            topChild = controller5;
        } else if (focusedViewId == R.id.address_2_input) {
            bottom4W = 348;
            topChild = controller5;
        } else if (focusedViewId == R.id.address_3_input) {
            bottom4W = 267;
            topChild = controller5;
        } else if (focusedViewId == R.id.address_4_input) {
            bottom4W = 187;
            topChild = controller5;
        } else if (focusedViewId == R.id.address_5_input) {
            bottom4W = 105;
            topChild = controller5;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "dynamicFocusViewHeight() bottom4W = " + bottom4W + " ; focusView = " + focusView);
        }

        // Nothing happens for an unmapped field or while the recorded keyboard height is 100 px or
        // less.
        if (bottom4W == -1 || imeHeight <= 100) {

        } else {
            int parentTopDis = topChild != null ? topChild.getTop() : 0;
            int parentH = scrollContainer.getHeight();

            int scrollY = scrollContainer.getScrollY();
            // topDis is the field's bottom edge measured from the top of the visible scroll area,
            // and curBottomDis on the next line is the room left below it.
            int topDis = parentTopDis + focusView.getBottom() - scrollY;
            int bottomDis = contentContainer.getPaddingBottom() + AppUtil.getScreenWidth() * bottom4W / 375;

            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "dynamicFocusViewHeight() parentH = " + parentH
                        + "; parentTopDis = " + parentTopDis
                        + " ; topDis = " + topDis + " ; bottomDis = " + bottomDis + " ; scrollY = " + scrollY + " ; imeH = " + imeHeight);
            }
            int curBottomDis = parentH - topDis;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(TAG, "dynamicFocusViewHeight() curBottomDis = " + curBottomDis);
            }
            // Example: with parentH 1800 and topDis 1500, curBottomDis is 300; a 250 px keyboard
            // fits, while an 800 px keyboard needs a scroll of 500.
            if (imeHeight <= curBottomDis) {
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "dynamicFocusViewHeight() parentH - imeH >= topDis 表明当前视图就在输入法之上，无须处理");
                }
            } else {
                int scrollDis = imeHeight - curBottomDis;
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "dynamicFocusViewHeight() scrollDis = " + scrollDis);
                }
                // When bottomDis is no more than the keyboard height, scrolling alone cannot lift
                // the field far enough, so the content gets that difference as extra bottom
                // padding and is then scrolled to its end.
                if (bottomDis <= imeHeight) {
                    // 增加底部高度即可
                    int morePaddingBottom = imeHeight - bottomDis;
                    if (LogInfra.openLog()) {
                        LogInfra.Log.i(TAG, "dynamicFocusViewHeight() bottomDis <= imeH 增量加paddingBottom以及滚动到底部 morePaddingBottom = " + morePaddingBottom);
                    }
                    contentContainer.setPadding(0, 0, 0,
                            contentContainer.getPaddingBottom() + morePaddingBottom
                    );

                    // Scrolling is posted so it runs after the new padding has been laid out; 5000
                    // px is a large step that reaches the bottom.
                    contentContainer.getHandler().post(new CaughtRunnable() {
                        @Override
                        protected void execute() {
                            scrollContainer.scrollBy(0, 5000);
                        }
                    });
                } else {
                    // Otherwise the scroll view moves by exactly the amount the keyboard overlaps
                    // the field.
                    contentContainer.getHandler().post(new CaughtRunnable() {
                        @Override
                        protected void execute() {
                            scrollContainer.scrollBy(0, scrollDis);
                        }
                    });

                }
            }
        }
    }

    // ----------------- 输入法高度 begin ----------------------

    private ImeHProvider imeHProvider;

    /**
     * MAIN_ORDERED delivers the event on the main thread through its queue, so the view
     * measurements read in the adjustment run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onImeHEvent(ImeHEvent event) {
        boolean imeShow = event.isVisible();
        int imeH = event.getHeight();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onImeHEvent() imeShow = " + imeShow + " ; imeH = " + imeH);
        }
        // A visible keyboard records its height and re-runs the adjustment; a hidden one removes
        // all extra bottom padding added by the adjustment.
        if (imeShow) {
            this.imeHeight = imeH;

            dynamicFocusViewHeight2();
        } else {
            if (contentContainer != null) {
                contentContainer.setPadding(0, 0, 0, 0);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keyboard height is observed only while the activity is in the foreground; onPause
        // removes the observer again.
        imeHProvider.useDefaultObserver();

    }

    @Override
    protected void onPause() {
        super.onPause();
        imeHProvider.setObserver(null);
    }

    // ----------------- 输入法高度 end ----------------------

    @OnClick(R.id.rp_camera)
    public void rpCamera() {
        // Rapid repeated taps are ignored.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // At most four attachments are allowed; only one video is recorded per tap.
        if (uploadAdapter.getItemCount() >= 4) {
            toast(R.string.order_attachment_limit);
            return;
        }
        media.recordVideo(1);
    }

    @OnClick(R.id.rp_gallery)
    public void rpGallery() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        int itemCount = uploadAdapter.getItemCount();
        if (itemCount >= 4) {
            toast(R.string.order_attachment_limit);
            return;
        }
        // The picker may add only what is left under the limit; with 1 attachment already present,
        // up to 3 more can be picked.
        int maxPickCount = 4 - itemCount;
        media.pickVideos(maxPickCount, 60);
    }
}
