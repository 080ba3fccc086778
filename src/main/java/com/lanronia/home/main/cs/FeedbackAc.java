/*
 * Runs a feedback form where the user picks a product model, enters a title, a description and an
 * optional order number, and attaches up to four media items, then submits it as a
 * RequestNewFeedback. The product list is built in onCreate from the device SKU set, SKUs passed
 * in the intent, and a final hand-input entry. Every text change or attachment change goes through
 * refreshCommitState, which both gates the commit button and writes the trimmed values into the
 * shared request. tryExit later reads that request to decide whether to confirm discarding.
 * Keyboard height events drive adjustScrollForIme, which scrolls or pads the content so the
 * focused field stays above the keyboard.
 */
package com.lanronia.home.main.cs;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.community.ICommunityNet;
import com.lanronia.base2home.community.feedback.FeedbackCommitSucEvent;
import com.lanronia.base2home.community.feedback.MediaUpload;
import com.lanronia.base2home.community.feedback.MyIssueAc;
import com.lanronia.base2home.community.feedback.ProductDialog;
import com.lanronia.base2home.community.feedback.RequestNewFeedback;
import com.lanronia.base2home.community.feedback.ResponseNewFeedback;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.custom.MyScrollView;
import com.lanronia.base2home.main.DeviceList;
import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.base2home.util.EditTextWatcherImp;
import com.lanronia.base2home.util.ImeHEvent;
import com.lanronia.base2home.util.ImeHProvider;
import com.lanronia.base2home.util.InputUtil;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.home.R;
import com.lanronia.ui.dialog.ConfirmDialog;
import com.solritor.base2app.Cache;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;
import com.tk.mediapicker.media.IMediaResult;
import com.tk.mediapicker.media.Media;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedbackAc extends AbsNetActivity {

    @BindView(R.id.commit_suc_container)
    View commitSucContainer;
    @BindView(R.id.tips)
    View tips;
    @BindView(R.id.product_type)
    TextView productTypeTv;
    @BindView(R.id.input_product_type_des)
    View inputProductTypeDes;
    @BindView(R.id.input_product_type_des_imp_icon)
    View inputProductTypeDesImpIcon;
    @BindView(R.id.input_product_type_edit)
    EditText inputProductTypeEdit;
    @BindView(R.id.content_container)
    View contentContainer;
    @BindView(R.id.title_edit)
    EditText titleEdit;

    @BindView(R.id.question_des)
    View questionDes;
    @BindView(R.id.question_input)
    EditText questionInput;
    @BindView(R.id.commit_done)
    TextView commitDone;
    @BindView(R.id.scroll_container)
    MyScrollView scrollContainer;
    @BindView(R.id.order_num_edit)
    EditText orderNumEdit;

    @BindView(R.id.pic_list)
    RecyclerView picList;

    @BindView(R.id.controller2)
    View controller2;
    @BindView(R.id.controller3)
    View controller3;
    @BindView(R.id.controller4)
    View controller4;

    /**
     * Ordered choices for the product dialog; onCreate always appends the hand-input label last,
     * so the final index means "type a custom model".
     */
    private List<String> productTypes = new ArrayList<>();
    /**
     * Index into productTypes, or -1 when nothing is selected, which keeps the commit button
     * disabled.
     */
    private int selectedProductIndex = -1;
    private EditTextWatcherImp textWatcher;
    private ImeHProvider imeHProvider;

    /**
     * Filled field by field while the user edits; its transaction is replaced with a fresh one on
     * each commit.
     */
    private RequestNewFeedback request = new RequestNewFeedback(transactions.createTransaction());
    /**
     * Read from the intent; when true, a successful commit shows the success container instead of
     * finishing.
     */
    private boolean showCommitSuc;
    private UploadAdapter uploadAdapter;


    @Override
    protected boolean isLightMode() {
        return false;
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.app_activity_feedback;
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imeHProvider = new ImeHProvider(this);
        // Posting defers imeHProvider.show to a later pass of the main thread queue instead of
        // calling it during onCreate.
        findViewById(getContentId()).post(new CaughtRunnable() {
            @Override
            protected void execute() {
                imeHProvider.show();
            }
        });

        View.OnFocusChangeListener onFocusChangeListener = (v, hasFocus) -> {
            onFocusChanged(v, hasFocus);
        };
        // Top offset is 61/750 of screen width, e.g. 1080 px wide gives 1080*61/750 = 87 px.
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
        Intent intent = getIntent();
        String[] intentSkuList = intent.getStringArrayExtra("intent_ac_feedback_sku_list");
        showCommitSuc = intent.getBooleanExtra("intent_ac_feedback_show_commit_suc", false);
        HashSet<String> deviceArr = DeviceList.getSkuSet();
        if (deviceArr != null) {
            productTypes.addAll(deviceArr);
        }
        // Each intent SKU not already listed is inserted at index 0, so later intent entries end
        // up first: devices {A} with intent [B, C] gives [C, B, A]. The loop below then selects
        // the first list entry found in the intent array, here C at index 0.
        if (intentSkuList != null && intentSkuList.length > 0) {
            List<String> array = Arrays.asList(intentSkuList);
            for (String sku : array) {
                if (!productTypes.contains(sku)) {
                    productTypes.add(0, sku);
                }
            }
            int size = productTypes.size();
            for (int i = 0; i < size; i++) {
                if (array.contains(productTypes.get(i))) {
                    selectedProductIndex = i;
                    break;
                }
            }

        }
        // With no device SKUs and no intent SKUs, this label is the only entry, so the picker
        // views are hidden and the custom input is treated as selected.
        productTypes.add(ResUtil.getString(R.string.feedback_hand_input));
        if (hasSingleProductType()) {
            hideProductTypeViews();
        }

        // Shared by the product and title edits so onDestroy can remove it from both.
        textWatcher = new EditTextWatcherImp() {
            @Override
            public void afterTextChanged(Editable s) {
                refreshCommitState();
            }
        };
        inputProductTypeEdit.addTextChangedListener(textWatcher);
        inputProductTypeEdit.setOnFocusChangeListener(onFocusChangeListener);
        // Length caps: product 20, title 200, description 10000, order number 50.
        StrUtil.setMaxLength(inputProductTypeEdit, 20);

        titleEdit.addTextChangedListener(textWatcher);
        titleEdit.setOnFocusChangeListener(onFocusChangeListener);
        StrUtil.setMaxLength(titleEdit, 200);

        EditTextWatcherImp questionWatcher = new EditTextWatcherImp() {
            @Override
            public void afterTextChanged(Editable s) {
                if (isFinishedOrDestroyed()) {
                    return;
                }
                refreshCommitState();
            }
        };
        questionInput.addTextChangedListener(questionWatcher);
        questionInput.setOnFocusChangeListener(onFocusChangeListener);
        StrUtil.setMaxLength(questionInput, 10000);
        StrUtil.setMaxLength(orderNumEdit, 50);
        orderNumEdit.setOnFocusChangeListener(onFocusChangeListener);
        // Media reports each attachment by mediaId. onPreviewReady adds the item, and the other
        // callbacks update that same item's URL, state or progress in the adapter.
        media = new Media(FeedbackAc.this, new IMediaResult() {
            @Override
            public void onImageUploaded(long mediaId, String url) {
                uploadAdapter.updateImageUrl(mediaId, url);

            }

            @Override
            public void cancel() {

            }

            @Override
            public void onPreviewReady(long mediaId, int type, Uri uri) {
                uploadAdapter.addItem(mediaId, type, uri);
            }

            @Override
            public void onVideoUploaded(long mediaId, String url) {
                uploadAdapter.updatePlayUrl(mediaId, url);
            }

            @Override
            public void onPrepared(long mediaId, int uploadState) {
                uploadAdapter.updateUploadState(mediaId, uploadState);
            }

            @Override
            public void onProgress(long mediaId, int current, int total) {

                uploadAdapter.updateProgress(mediaId, current, total);
            }
        });
        uploadAdapter = new UploadAdapter();
        // Any change in attachment count re-spaces the tips and re-checks the commit rule, since
        // one attachment can stand in for a description.
        uploadAdapter.setItemCountListener(() -> {
            onPicListChanged();
        });
        uploadAdapter.setMediaPicker(media);
        picList.setAdapter(uploadAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        picList.setLayoutManager(manager);
        picList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Horizontal gap of 4.5/375 of screen width on each side, truncated to int, e.g.
                // 1080 px gives 12 px.
                outRect.left = outRect.right = (int) (4.5 * AppUtil.getScreenWidth() / 375);
            }
        });
        picList.setItemAnimator(null);
        scrollContainer.setScrollClickListener(() -> {
            hideKeyboardAndClearFocus();
        });
        scrollContainer.fullScroll(View.FOCUS_UP);
        // Starts with the no-attachment tips margin, then applies the preselection from the
        // intent, which may be -1.
        setTipsMargin(false);
        selectProductType(selectedProductIndex);
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
    }

    private void hideProductTypeViews() {
        productTypeTv.setVisibility(View.GONE);
        inputProductTypeDes.setVisibility(View.GONE);
        inputProductTypeDesImpIcon.setVisibility(View.GONE);
    }

    /**
     * True when the list holds only the hand-input label.
     */
    private boolean hasSingleProductType() {
        return productTypes.size() <= 1;
    }


    /**
     * A custom or empty selection clears productModel, while the text view still shows the chosen
     * label. refreshCommitState then recomputes productModel from the custom input when custom is
     * selected.
     */
    private void selectProductType(int selectedIndex) {
        selectedProductIndex = selectedIndex;
        String selectedProduct = "";
        if (selectedProductIndex == -1) {
            request.productModel = "";
        } else {
            selectedProduct = productTypes.get(selectedProductIndex);
            if (isCustomProductSelected()) {
                request.productModel = "";
            } else {
                request.productModel = selectedProduct;
            }
        }
        productTypeTv.setText(selectedProduct);
        showCustomProductInput(isCustomProductSelected());
        refreshCommitState();
    }

    private boolean isCustomProductSelected() {
        // Custom when the last entry (hand-input) is chosen or the list has one entry. With -1 and
        // more than one entry it is false.
        return selectedProductIndex == productTypes.size() - 1 || productTypes.size() == 1;
    }

    private void onProductSelected(int position, String productType) {
        selectProductType(position);
    }

    private void showCustomProductInput(boolean custom) {
        int visibility = custom ? View.VISIBLE : View.GONE;
        inputProductTypeDes.setVisibility(visibility);
        inputProductTypeDesImpIcon.setVisibility(visibility);
        inputProductTypeEdit.setVisibility(visibility);
        // Clearing the text fires textWatcher, which refreshes the commit state again.
        if (!custom) {
            inputProductTypeEdit.setText("");
        }

        if (hasSingleProductType()) {
            hideProductTypeViews();
        }
    }

    /**
     * Commit needs all three: a product (a non-blank custom model, or an index other than -1), a
     * non-blank title, and either a description or at least one attachment. For example, a title
     * of only spaces trims to empty and disables commit. The trimmed values are stored into
     * request as a side effect.
     */
    private void refreshCommitState() {
        if (isFinishedOrDestroyed()) {
            return;
        }
        boolean enabled = true;
        if (isCustomProductSelected()) {
            String customSku = StrUtil.trimOrEmpty(inputProductTypeEdit.getText().toString());
            request.productModel = customSku;
            if (TextUtils.isEmpty(customSku)) {
                enabled = false;
            }
        } else {
            if (selectedProductIndex == -1) {
                enabled = false;
                request.productModel = "";
            } else {
                request.productModel = productTypes.get(selectedProductIndex);
            }
        }
        String title = StrUtil.trimOrEmpty(this.titleEdit.getText().toString());
        request.title = title;
        if (TextUtils.isEmpty(title)) {
            enabled = false;
        }
        String questionInput = StrUtil.trimOrEmpty(this.questionInput.getText().toString());
        request.des = questionInput;
        int picSize = uploadAdapter.getItemCount();
        if (TextUtils.isEmpty(questionInput) && picSize == 0) {
            enabled = false;
        }
        setCommitEnabled(enabled);

    }

    private void setCommitEnabled(boolean enabled) {
        if (commitDone != null) {
            // A disabled button is dimmed to 30% opacity as well as made unclickable.
            commitDone.setAlpha(enabled ? 1 : 0.3f);
            commitDone.setEnabled(enabled);
        }
    }

    private void detachTextWatcher(EditText editText) {
        if (editText != null) {
            if (textWatcher != null) {
                editText.removeTextChangedListener(textWatcher);
            }
            editText.setOnFocusChangeListener(null);
        }
    }

    /**
     * Watchers and focus listeners are removed before super.onDestroy, and media and the IME
     * provider are released after it.
     */
    @Override
    protected void onDestroy() {
        detachTextWatcher(inputProductTypeEdit);
        detachTextWatcher(titleEdit);
        detachTextWatcher(questionInput);
        detachTextWatcher(orderNumEdit);
        super.onDestroy();
        media.release();
        imeHProvider.release();
    }

    /**
     * imeHeight is the last height reported while the keyboard was visible. focusViewId and
     * focusView record the most recently focused edit.
     */
    private int imeHeight;
    private int focusViewId = -1;
    private View focusView;

    private void onFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag, "onFocusChange() v = " + v);
            }
            focusViewId = v.getId();
            focusView = v;
            adjustScrollForIme();
        }
    }

    /**
     * Only the order number, title and description edits have a design height of content below
     * them, in 375-wide units: 547, 449 and 239. Any other view returns early, as does a keyboard
     * height of 100 px or less. topDis is the focused view's bottom inside the scroll viewport,
     * and curBottomDis is the space left beneath it.
     */
    private void adjustScrollForIme() {
        if (focusView == null) {
            return;
        }
        int focusViewHeight = -1;
        View topTargetView = null;
        if (focusViewId == R.id.order_num_edit) {
            focusViewHeight = 377 + 170;
            topTargetView = controller2;
        } else if (focusViewId == R.id.title_edit) {
            focusViewHeight = 449;
            topTargetView = controller3;
        } else if (focusViewId == R.id.question_input) {
            focusViewHeight = 129 + 62 + 48;
            topTargetView = controller4;
        }
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "dynamicFocusViewHeight() bottom4W = " + focusViewHeight + " ; focusView = " + focusView);
        }
        if (focusViewHeight == -1) {
            return;
        }
        if (imeHeight <= 100) {
            return;
        }

        int parentTopDis = 0;
        if (topTargetView != null) {
            parentTopDis = topTargetView.getTop();
        }
        int parentH = scrollContainer.getHeight();
        int scrollY = scrollContainer.getScrollY();
        // Example: parentH 1600, scrollY 0, controller3 top 400, title bottom 200 gives topDis 600
        // and curBottomDis 1000. A keyboard of 900 fits and nothing moves, while 1100 needs
        // scrollDis 100.
        int topDis = focusView.getBottom() - scrollY + parentTopDis;
        int paddingBottom = contentContainer.getPaddingBottom();
        // Estimated content below the field, e.g. title on a 1080 px screen with no padding:
        // 1080*449/375 = 1293.
        int bottomDis = paddingBottom + AppUtil.getScreenWidth() * focusViewHeight / 375;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "dynamicFocusViewHeight() parentH = " + parentH +
                    "; parentTopDis = " + parentTopDis +
                    " ; topDis = " + topDis +
                    " ; bottomDis = " + bottomDis +
                    " ; scrollY = " + scrollY +
                    " ; imeH = " + imeHeight
            );
        }

        int curBottomDis = parentH - topDis;

        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "dynamicFocusViewHeight() curBottomDis = " + curBottomDis);
        }

        if (imeHeight <= curBottomDis) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag, "dynamicFocusViewHeight() parentH - imeH >= topDis 表明当前视图就在输入法之上，无须处理");
            }
            return;
        }
        int scrollDis = imeHeight - curBottomDis;
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "dynamicFocusViewHeight() scrollDis = " + scrollDis);
        }


        // When the content below is shorter than the keyboard, scrolling alone cannot lift the
        // field. Bottom padding grows by the shortfall and the view then scrolls by a large amount
        // meant to reach the bottom.
        if (bottomDis <= imeHeight) {
            int morePaddingBottom = imeHeight - bottomDis;
            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag, "dynamicFocusViewHeight() bottomDis <= imeH 增量加paddingBottom以及滚动到底部 morePaddingBottom = " + morePaddingBottom);
            }
            contentContainer.setPadding(0, 0, 0, paddingBottom + morePaddingBottom);
            // Posted so the scroll runs after the new padding has been laid out.
            contentContainer.getHandler().post(new CaughtRunnable() {
                @Override
                protected void execute() {
                    scrollContainer.scrollBy(0, 5000);
                }
            });
            return;
        }

        contentContainer.getHandler().post(new CaughtRunnable() {
            @Override
            protected void execute() {
                scrollContainer.scrollBy(0, scrollDis);
            }
        });
    }


    /**
     * MAIN_ORDERED queues delivery on the main thread. Hiding the keyboard sets all padding of the
     * content container to zero, undoing any extra padding. imeHeight keeps its last value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onImeHEvent(ImeHEvent e) {
        boolean show = e.isVisible();
        int imeH = e.getHeight();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onImeHEvent() imeShow = " + show + " ; imeH = " + imeH);
        }
        if (show) {
            imeHeight = imeH;
            adjustScrollForIme();
        } else {
            if (contentContainer != null) {
                contentContainer.setPadding(0, 0, 0, 0);

            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the observer while paused stops keyboard events, and onResume restores the
        // default observer.
        imeHProvider.setObserver(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        imeHProvider.useDefaultObserver();
    }


    /**
     * Responses for other transactions are ignored. The success event is posted whether the screen
     * finishes or shows the success container.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseNewFeedback(ResponseNewFeedback feedback) {
        if (!transactions.isMyTransaction(feedback)) {
            return;
        }
        hideLoading();
        feedbackCommited = true;
        if (showCommitSuc) {
            commitSucContainer.setVisibility(View.VISIBLE);
        } else {
            finish();
        }
        FeedbackCommitSucEvent.post();
    }


    private Media media;
    private boolean feedbackCommited;

    @OnClick(R.id.iv_back)
    public void onClickBack() {
        tryExit();
    }


    /**
     * Once a commit has succeeded with the success container shown, back exits directly. Otherwise
     * any non-empty product model, title, description or attachment asks for confirmation. A SKU
     * preselected from the intent alone is enough to show the dialog, and the order number is not
     * checked because it is only written into request at commit.
     */
    private void tryExit() {
        if (showCommitSuc && feedbackCommited) {
            finish();
            return;
        }
        if (!TextUtils.isEmpty(request.productModel)) {
            showDiscardDialog();
            return;
        }
        if (!TextUtils.isEmpty(request.title)) {
            showDiscardDialog();
            return;
        }
        if (!TextUtils.isEmpty(request.des)) {
            showDiscardDialog();
            return;
        }
        if (uploadAdapter.getItemCount() > 0) {
            showDiscardDialog();
            return;
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        tryExit();
    }

    @OnClick(R.id.iv_add_camera)
    public void onClickCamera(View v) {
        // Attachments are capped at four. The camera records one, and the gallery picker is asked
        // for the remaining slots, e.g. one existing item allows 3.
        if (isFastClick(v.getId())) return;
        int itemCount = uploadAdapter.getItemCount();
        if (itemCount >= 4) {
            showToast(R.string.order_attachment_limit);
            return;
        }
        media.recordVideo(1);
    }

    @OnClick(R.id.iv_add_gallery)
    public void onClickGallery(View v) {
        if (isFastClick(v.getId())) return;
        int itemCount = uploadAdapter.getItemCount();
        if (itemCount >= 4) {
            showToast(R.string.order_attachment_limit);
            return;
        }
        media.pickVideos(4 - itemCount, 60);
    }

    private void onPicListChanged() {
        if (isFinishedOrDestroyed()) {
            return;
        }
        boolean hasPic = uploadAdapter.getItemCount() > 0;
        setTipsMargin(hasPic);
        refreshCommitState();
    }

    /**
     * Top margin is 126/375 of screen width with attachments and 45/375 without, e.g. 362 px
     * versus 129 px on a 1080 px screen.
     */
    private void setTipsMargin(boolean flag) {
        if (isFinishedOrDestroyed()) {
            return;
        }
        ViewGroup.MarginLayoutParams tipsLayoutParams = (ViewGroup.MarginLayoutParams) tips.getLayoutParams();
        if (tipsLayoutParams != null) {
            if (flag) {
                tipsLayoutParams.topMargin = AppUtil.getScreenWidth() * 126 / 375;
            } else {
                tipsLayoutParams.topMargin = AppUtil.getScreenWidth() * 45 / 375;
            }
        }

    }


    private void showDiscardDialog() {
        // Confirming discards the form by finishing, and cancelling leaves it open.
        ConfirmDialog.showWithDoneListener(this, ResUtil.getString(R.string.community_feedback_edit_close_des), ResUtil.getString(R.string.cancel), ResUtil.getString(R.string.confirm), () -> {
            finish();
        });
    }

    /**
     * The handler only logs. Registering it makes the success container clickable, so taps on it
     * are not passed to the form beneath.
     */
    @OnClick(R.id.commit_suc_container)
    public void onClickCommitSucContainer() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "onClickCommitSucContainer()");
        }
    }

    /**
     * Each controller area focuses its edit and opens the keyboard. The focus listener then runs
     * adjustScrollForIme for that field.
     */
    @OnClick(R.id.controller4)
    public void onClickQuestionInput() {
        questionInput.setFocusable(true);
        questionInput.setFocusableInTouchMode(true);
        questionInput.requestFocus();
        InputUtil.showSoftInput(questionInput);
    }

    @OnClick(R.id.controller2)
    public void onClickController2() {
        orderNumEdit.setFocusable(true);
        orderNumEdit.setFocusableInTouchMode(true);
        orderNumEdit.requestFocus();
        InputUtil.showSoftInput(orderNumEdit);
    }

    @OnClick(R.id.controller3)
    public void onClickController3() {
        titleEdit.setFocusable(true);
        titleEdit.setFocusableInTouchMode(true);
        titleEdit.requestFocus();
        InputUtil.showSoftInput(titleEdit);
    }

    /**
     * getUploads holds only finished uploads, so fewer of them than adapter items means something
     * is still uploading and commit is refused. A new transaction is created per attempt so
     * onResponseNewFeedback matches only the latest request.
     */
    @OnClick(R.id.commit_done)
    public void onClickCommitDone(View v) {
        if (isFastClick(v.getId())) return;

        List<MediaUpload> uploads = uploadAdapter.getUploads();
        int uploadedSize = uploads.size();
        int itemCount = uploadAdapter.getItemCount();
        if (uploadedSize < itemCount) {
            showToast(R.string.order_attachment_no_uoload_full);
            return;
        }

        request.urls = uploads;
        request.orderNum = StrUtil.trimOrEmpty(orderNumEdit.getText().toString());
        request.transaction = transactions.createTransaction();
        showLoading();
        Cache.get(ICommunityNet.class).addNewFeedback(request).enqueue(new Network.IHCallBack<>(request));
    }

    /**
     * After hiding the keyboard, focus moves to the non-input questionDes view so no edit keeps
     * focus.
     */
    private void hideKeyboardAndClearFocus() {
        InputUtil.hideSoftInput(inputProductTypeEdit);
        InputUtil.hideSoftInput(orderNumEdit);
        InputUtil.hideSoftInput(titleEdit);
        InputUtil.hideSoftInput(questionInput);
        questionDes.setFocusable(true);
        questionDes.setFocusableInTouchMode(true);
        boolean requestSuc = questionDes.requestFocus();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(tag, "requestFocus = " + requestSuc);
        }
    }

    private void hideLoading() {
        LoadingDialog.hideLoading();
    }

    private void showLoading() {
        LoadingDialog.createWithStyle(this, R.style.DialogDim).show();
    }

    /**
     * With only the hand-input entry there is nothing to pick, so the custom input is shown
     * directly. Otherwise the dialog opens with the current selection, or an empty string for -1.
     */
    @OnClick(R.id.product_type)
    public void onClickProductType(View v) {
        if (isFastClick(v.getId())) return;
        if (productTypes.size() <= 1) {
            showCustomProductInput(true);
            return;
        }
        String selectedProduct = "";
        if (selectedProductIndex == -1) {
            selectedProduct = "";
        } else {
            selectedProduct = productTypes.get(selectedProductIndex);
        }
        ProductDialog.create(this, productTypes, selectedProduct, (position, productType) -> onProductSelected(position, productType)).show();
    }

    @OnClick(R.id.v_onClickViewMyIssue)
    public void onClickViewMyIssue(View v) {
        if (isFastClick(v.getId())) return;
        JumpUtil.jump(this, MyIssueAc.class, true);
    }

    /**
     * Only failures of the feedback request close the loading dialog and show the failure toast.
     * Other errors get just the base handling.
     */
    @Override
    protected void onErrorResponse(ErrorResponse errorResponse) {
        super.onErrorResponse(errorResponse);
        if (errorResponse.request instanceof RequestNewFeedback) {
            hideLoading();
            showToast(R.string.feedback_new_fail);
        }
    }

}
