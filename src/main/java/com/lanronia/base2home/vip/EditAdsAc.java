/*
 * Screen for creating a new delivery address, or for editing or deleting an existing one, chosen
 * by a boolean intent extra that startAddAddress or startEditAddress sets. The text watcher on
 * each required field calls updateButtons, which enables the add and edit buttons only when all
 * six required fields hold non-blank text. On click, buildAddress validates the form again, the
 * request goes to VipM.sharedInstance, and a loading dialog is shown. The result arrives as an
 * EventBus event on the main thread, which hides the dialog and closes the screen only on success.
 * Keyboard height events and field focus changes both feed adjustScrollForFocus, which scrolls or
 * pads the form so the lower fields stay above the keyboard.
 */
package com.lanronia.base2home.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.custom.MyScrollView;
import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.util.EditTextWatcherImp;
import com.lanronia.base2home.util.ImeHEvent;
import com.lanronia.base2home.util.ImeHProvider;
import com.lanronia.base2home.util.InputUtil;
import com.lanronia.base2home.util.StrUtil;
import com.lanronia.ui.dialog.ConfirmDialog;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Views are injected through ButterKnife R2 ids, and clicks are wired by the OnClick methods
 * below.
 */
public class EditAdsAc extends AbsNetActivity {
    @BindView(R2.id.nameTv)
    TextView nameTv;
    @BindView(R2.id.nameEt)
    EditText nameEt;
    @BindView(R2.id.emailTv)
    TextView emailTv;
    @BindView(R2.id.emailEt)
    EditText emailEt;
    @BindView(R2.id.phoneNumberTv)
    TextView phoneNumberTv;
    @BindView(R2.id.phoneNumberEt)
    EditText phoneNumberEt;
    @BindView(R2.id.streetTv)
    TextView streetTv;
    @BindView(R2.id.streetEt)
    EditText streetEt;
    @BindView(R2.id.cityTv)
    TextView cityTv;
    @BindView(R2.id.cityEt)
    EditText cityEt;
    @BindView(R2.id.codeTv)
    TextView codeTv;
    @BindView(R2.id.codeEt)
    EditText codeEt;
    @BindView(R2.id.btn_add_tv)
    TextView btnAddTv;
    @BindView(R2.id.btn_edit_tv)
    TextView btnEditTv;
    @BindView(R2.id.btn_delete_tv)
    TextView btnDeleteTv;
    @BindView(R2.id.scroll_container)
    MyScrollView scrollContainer;
    @BindView(R2.id.defCheckBox)
    ImageView defCheckBox;
    @BindView(R2.id.floorEt)
    EditText flootEt;
    @BindView(R2.id.stateEt)
    EditText stateEt;
    @BindView(R2.id.subAddressContainer)
    View subAddressContainer;
    private ImeHProvider imeProvider;
    /**
     * Last keyboard height reported by a visible ImeHEvent. It stays 0 until one arrives, and a
     * value of 100 or less makes adjustScrollForFocus do nothing.
     */
    private int imeHeight;
    /**
     * Id of the field that last gained focus, or -1 before any field is focused. Only five of the
     * field ids map to an offset in adjustScrollForFocus.
     */
    private int focusedViewId = -1;
    /**
     * One watcher is shared by the six required fields and kept here so unbindEditText can remove
     * that same instance.
     */
    private EditTextWatcherImp textWatcher;
    /**
     * Read once in onCreate. When true, leaving by back always asks for confirmation, even if
     * nothing was changed.
     */
    private boolean isEditMode;
    /**
     * Paired with focusedViewId. It keeps the last focused field even after that field loses
     * focus, because onFieldFocusChanged ignores focus loss.
     */
    private View focusedView;

    /**
     * Id of the address being edited, copied in fillForm. It stays -1 in add mode, which makes the
     * delete click a no-op.
     */
    private long addressId = -1;
    /**
     * The first cleanUp call sets this so later calls return at once. It also makes
     * isFinishedOrDestroyed true before the system has finished the activity.
     */
    private boolean destroyed;

    /**
     * Opens the screen in add mode. No address extra is put, so onCreate leaves the form empty and
     * shows only the add button.
     */
    public static void startAddAddress(Activity activity) {
        Bundle extras = new Bundle();
        extras.putBoolean("intent_ac_key_4_edit_address", false);
        JumpUtil.jumpWithBundle(activity, EditAdsAc.class, extras);
    }

    /**
     * Opens the screen in edit mode with the address passed as a Parcelable. onCreate reads it
     * back under the same key and fills the form from it.
     */
    public static void startEditAddress(Activity activity, @NonNull Address address) {
        Bundle extras = new Bundle();
        extras.putBoolean("intent_ac_key_4_edit_address", true);
        extras.putParcelable("intent_ac_key_address", address);
        JumpUtil.jumpWithBundle(activity, EditAdsAc.class, extras);
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_delivery_ads;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        imeProvider = new ImeHProvider(this);
        // Posting defers showing the keyboard-height provider until the content view's queue runs
        // the task, which is after onCreate has returned.
        findViewById(getContentId()).post(new CaughtRunnable() {
            @Override
            protected void execute() {
                imeProvider.show();
            }
        });

        Intent intent = getIntent();
        isEditMode = intent.getBooleanExtra("intent_ac_key_4_edit_address", false);
        // The margin scales with screen width at 61/750. For example, a 1080-pixel-wide screen
        // gives 1080 * 61 / 750 = 87 after integer division.
        adjustTopMargin(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
        // Tapping the scroll area hides the keyboard for every field.
        scrollContainer.setScrollClickListener(() -> EditAdsAc.this.hideKeyboards());

        int nameColor = ResUtil.getColor(R.color.font_style_30_1_textColor);
        int pointColor = ResUtil.getColor(R.color.ui_point_style_2);
        // Index 0 colors each label's text and index 1 colors the appended " *" marker on each
        // required-field label.
        int[] colors = new int[]{nameColor, pointColor};

        nameTv.setText(StrUtil.buildColoredText(new String[]{ResUtil.getString(R.string.delivery_name), " *"}, colors));
        View.OnFocusChangeListener focusChangeListener = (v, hasFocus) -> onFieldFocusChanged(v, hasFocus);

        // Every edit in a required field rechecks all of them, so the add and edit buttons follow
        // the form state keystroke by keystroke.
        textWatcher = new EditTextWatcherImp() {
            @Override
            public void afterTextChanged(Editable editable) {
                EditAdsAc.this.updateButtons();
            }
        };

        nameEt.addTextChangedListener(textWatcher);
        nameEt.setOnFocusChangeListener(focusChangeListener);

        emailTv.setText(StrUtil.buildColoredText(new String[]{ResUtil.getString(R.string.app_user_email_des), " *"}, colors));
        emailEt.addTextChangedListener(textWatcher);
        emailEt.setOnFocusChangeListener(focusChangeListener);


        phoneNumberTv.setText(StrUtil.buildColoredText(new String[]{ResUtil.getString(R.string.phone_number_label), " *"}, colors));
        phoneNumberEt.addTextChangedListener(textWatcher);
        phoneNumberEt.setOnFocusChangeListener(focusChangeListener);


        streetTv.setText(StrUtil.buildColoredText(new String[]{ResUtil.getString(R.string.delivery_street_ads), " *"}, colors));
        streetEt.addTextChangedListener(textWatcher);
        streetEt.setOnFocusChangeListener(focusChangeListener);

        cityTv.setText(StrUtil.buildColoredText(new String[]{ResUtil.getString(R.string.delivery_city), " *"}, colors));
        // The floor and state fields get the focus listener but no text watcher, so they never
        // affect button state.
        flootEt.setOnFocusChangeListener(focusChangeListener);
        cityEt.addTextChangedListener(textWatcher);
        cityEt.setOnFocusChangeListener(focusChangeListener);
        stateEt.setOnFocusChangeListener(focusChangeListener);

        codeTv.setText(StrUtil.buildColoredText(new String[]{ResUtil.getString(R.string.delivery_code), " *"}, colors));
        codeEt.addTextChangedListener(textWatcher);
        codeEt.setOnFocusChangeListener(focusChangeListener);


        Intent jumpin = getIntent();
        boolean isEditAddress = jumpin.getBooleanExtra("intent_ac_key_4_edit_address", false);
        // Add is visible only in add mode, and edit and delete only in edit mode.
        btnAddTv.setVisibility(isEditAddress ? View.GONE : View.VISIBLE);
        btnEditTv.setVisibility(isEditAddress ? View.VISIBLE : View.GONE);
        btnDeleteTv.setVisibility(!isEditAddress ? View.GONE : View.VISIBLE);
        if (isEditAddress) {
            Address address = jumpin.getParcelableExtra("intent_ac_key_address");
            // fillForm returns early on null, so a missing extra leaves addressId at -1.
            fillForm(address);
        }
        // Sets the initial button state. In add mode no text has changed yet, so the watcher has
        // not run.
        updateButtons();
    }

    private void fillForm(Address address) {
        if (address == null) {
            return;
        }
        // Kept so that an edit sends the id back and a delete can target it.
        addressId = address.addressId;

        defCheckBox.setSelected(address.isDef);

        nameEt.setText(address.userName);
        emailEt.setText(address.email);
        phoneNumberEt.setText(address.phoneNumber);
        streetEt.setText(address.street);
        flootEt.setText(address.floor);
        cityEt.setText(address.city);
        stateEt.setText(address.state);
        codeEt.setText(address.postcode);
    }

    /**
     * Both buttons take the same enabled flag whichever one is visible, and a disabled button is
     * drawn at 30% opacity.
     */
    private void updateButtons() {
        if (isFinishedOrDestroyed()) {
            return;
        }
        boolean enableBtn = isRequiredFilled();
        btnAddTv.setEnabled(enableBtn);
        btnAddTv.setAlpha(enableBtn ? 1.0f : 0.3f);
        btnEditTv.setEnabled(enableBtn);
        btnEditTv.setAlpha(enableBtn ? 1.0f : 0.3f);
    }

    /**
     * Checks the fields in display order and stops at the first blank one. Text is trimmed, so
     * whitespace alone counts as empty, and floor and state are not checked.
     */
    private boolean isRequiredFilled() {
        String name = StrUtil.trimOrEmpty(nameEt.getText().toString());
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        String email = StrUtil.trimOrEmpty(emailEt.getText().toString());
        if (TextUtils.isEmpty(email)) {
            return false;
        }
        String phoneNumber = StrUtil.trimOrEmpty(phoneNumberEt.getText().toString());
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        }
        String street = StrUtil.trimOrEmpty(streetEt.getText().toString());
        if (TextUtils.isEmpty(street)) {
            return false;
        }
        String city = StrUtil.trimOrEmpty(cityEt.getText().toString());
        if (TextUtils.isEmpty(city)) {
            return false;
        }
        String code = StrUtil.trimOrEmpty(codeEt.getText().toString());
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        return true;
    }

    /**
     * MAIN_ORDERED queues delivery on the main thread even when the event is posted from it. On a
     * false result the screen stays open with its input intact, so the user can retry.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventAddressAdd(EventAddressAdd event) {
        boolean result = event.added;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("EditAdsAc", "onEventAddressAdd() result = " + result);
        }
        dismissLoading();
        if (result) {
            EditAdsAc.this.finish();
        }
    }

    /**
     * Handles the edit result the same way as the add result: hide the loading dialog, then close
     * only when the flag is true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventAddressEdit(EventAddressEdit event) {
        boolean result = event.edited;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("EditAdsAc", "onEventAddressEdit() result = " + result);
        }
        dismissLoading();
        if (result) {
            EditAdsAc.this.finish();
        }
    }

    /**
     * Handles the delete result the same way; finish runs cleanUp before the screen closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventAddressDelete(EventAddressDelete event) {
        boolean result = event.deleted;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("EditAdsAc", "onEventAddressDelete() result = " + result);
        }
        dismissLoading();
        if (result) {
            EditAdsAc.this.finish();
        }
    }

    @OnClick(R2.id.btn_delete_tv)
    public void onClickBtnDelete() {
        // Rapid repeat taps are dropped, so a single burst cannot start two deletes.
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // -1 means no address was loaded, so there is nothing to delete.
        if (addressId == -1) {
            return;
        }
        if (!NetUtil.isNetworkAvailable(this)) {
            showToast(R.string.network_anomaly);
            return;
        }
        // The network is checked before the dialog appears, and deleteAddress runs only when the
        // user confirms.
        ConfirmDialog.showWithDoneListener(this, ResUtil.getString(R.string.address_delete_content_confirm), ResUtil.getString(R.string.cancel), ResUtil.getString(R.string.done), () -> deleteAddress());
    }

    private void deleteAddress() {
        // The confirm callback can run after the screen has started closing, so it returns if
        // cleanUp or the system has already ended the screen.
        if (isFinishedOrDestroyed()) {
            return;
        }
        showLoading();
        VipM.sharedInstance.deleteAddress(addressId);
    }

    @OnClick(R2.id.btn_add_tv)
    public void onClickBtnAdd() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Null covers both blank required fields and format errors. buildAddress has already shown
        // any toast, so the click simply stops here.
        Address address = buildAddress();
        if (address == null) {
            return;
        }
        if (!NetUtil.isNetworkAvailable(this)) {
            showToast(R.string.network_anomaly);
            return;
        }
        // The loading dialog shown here is hidden by onEventAddressAdd through the shared key.
        showLoading();
        VipM.sharedInstance.addAddress(address);
    }

    @OnClick(R2.id.btn_edit_tv)
    public void onClickBtnEdit() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        Address address = buildAddress();
        if (address == null) {
            return;
        }
        if (!NetUtil.isNetworkAvailable(this)) {
            showToast(R.string.network_anomaly);
            return;
        }
        // buildAddress never sets the id, so it is copied from the value read in fillForm.
        address.addressId = addressId;
        showLoading();
        VipM.sharedInstance.editAddress(address);
    }

    @OnClick(R2.id.btn_back)
    public void onClickBtnBack(View view) {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        // Edit mode always asks first. Add mode asks only when a required field has text or the
        // default box is ticked.
        boolean hasContent = isEditMode || hasUnsavedInput();
        if (hasContent) {
            ConfirmDialog.showWithDoneListener(this, ResUtil.getString(R.string.address_edit_hint), ResUtil.getString(R.string.cancel), ResUtil.getString(R.string.confirm),
                    this::finish);
            return;
        }
        finish();
    }

    @Override
    public void finish() {
        // cleanUp runs before super.finish. The destroyed flag then makes the later onDestroy call
        // skip it.
        cleanUp();
        super.finish();
    }

    /**
     * Releases the field listeners, the keyboard provider, the EventBus registration, the scroll
     * listener and any loading dialog. It runs at most once, because the first call sets
     * destroyed.
     */
    private void cleanUp() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        unbindEditText(nameEt);
        unbindEditText(emailEt);
        unbindEditText(phoneNumberEt);
        unbindEditText(streetEt);
        unbindEditText(flootEt);
        unbindEditText(cityEt);
        unbindEditText(stateEt);
        unbindEditText(codeEt);
        imeProvider.release();
        unRegisterEventBus();
        if (scrollContainer != null) {
            scrollContainer.setScrollClickListener(null);
        }
        // Hides any loading dialog still showing so that it does not outlive the screen.
        dismissLoading();
    }

    /**
     * Unlike isRequiredFilled, this method also checks formats. An email without '@', or a phone
     * number that fails StrUtil.isDigitsWithin with limit 20, shows a toast and returns null.
     * Blank required fields return null without a toast, and floor and state may be empty.
     */
    private Address buildAddress() {
        if (isFinishedOrDestroyed()) {
            return null;
        }
        String name = StrUtil.trimOrEmpty(nameEt.getText().toString());
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        String email = StrUtil.trimOrEmpty(emailEt.getText().toString());
        if (TextUtils.isEmpty(email)) {
            return null;
        }
        if (!email.contains("@")) {
            showToast(R.string.email_format_fail);
            return null;
        }

        String phoneNumber = StrUtil.trimOrEmpty(phoneNumberEt.getText().toString());
        if (TextUtils.isEmpty(phoneNumber)) {
            return null;
        }
        if (!StrUtil.isDigitsWithin(phoneNumber, 20)) {
            showToast(R.string.hint_phone_number_format);
            return null;
        }

        String street = StrUtil.trimOrEmpty(streetEt.getText().toString());
        if (TextUtils.isEmpty(street)) {
            return null;
        }

        String city = StrUtil.trimOrEmpty(cityEt.getText().toString());
        if (TextUtils.isEmpty(city)) {
            return null;
        }

        String postcode = StrUtil.trimOrEmpty(codeEt.getText().toString());
        if (TextUtils.isEmpty(postcode)) {
            return null;
        }

        Address address = new Address();
        address.userName = name;
        address.email = email;
        address.phoneNumber = phoneNumber;
        address.street = street;
        address.floor = StrUtil.trimOrEmpty(flootEt.getText().toString());
        // These are the same trimmed values checked above, read again from the fields.
        address.city = StrUtil.trimOrEmpty(cityEt.getText().toString());
        address.state = StrUtil.trimOrEmpty(stateEt.getText().toString());
        address.postcode = StrUtil.trimOrEmpty(codeEt.getText().toString());
        // The default flag is the selected state of the check-box image, which onClickDefCheckBox
        // toggles.
        address.isDef = defCheckBox.isSelected();
        return address;
    }

    /**
     * Only focus gain is handled. Losing focus leaves the previous field as focusedView.
     */
    private void onFieldFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i("EditAdsAc", "onFocusChange() v = " + v);
            }
            focusedViewId = v.getId();
            focusedView = v;
            adjustScrollForFocus();
        }
    }

    /**
     * Lifts the focused lower field above the keyboard, either by scrolling or, when too little
     * content lies below it, by adding bottom padding and then scrolling. Each step is logged when
     * logging is on.
     */
    private void adjustScrollForFocus() {
        if (focusedView == null) {
            return;
        }

        // Distance from the focused field to the bottom of the form, measured on a 375-wide screen
        final int bottom4W = focusedViewId == R.id.streetEt ? 428 :
                focusedViewId == R.id.floorEt ? 348 :
                        focusedViewId == R.id.cityEt ? 267 :
                                focusedViewId == R.id.stateEt ? 187 :
                                        focusedViewId == R.id.codeEt ? 105 : -1;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("EditAdsAc", "dynamicFocusViewHeight() bottom4W = " + bottom4W);
        }
        // Nothing is adjusted when the focused field has no offset (name, email or phone) or when
        // no real keyboard height has been reported yet.
        if (bottom4W == -1 || imeHeight <= 100) {
            return;
        }
        int parentH = scrollContainer.getHeight();
        int scrollY = scrollContainer.getScrollY();
        // topDis is the field's bottom edge relative to the visible top, and curBottomDis below is
        // the visible space under the field. For example, parentH 1200, bottom 1000 and scrollY
        // 100 give topDis 900 and curBottomDis 300.
        int topDis = focusedView.getBottom() - scrollY;
        int curPaddingBottom = subAddressContainer.getPaddingBottom();
        // Converts the 375-based offset to pixels and adds any padding already applied. On a
        // 750-pixel-wide screen with no padding, codeEt gives 750 * 105 / 375 = 210.
        int bottomDis = AppUtil.getScreenWidth() * bottom4W / 375 + curPaddingBottom;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("EditAdsAc", "dynamicFocusViewHeight() parentH = " + parentH + " ; topDis = " + topDis + " ; bottomDis = " + bottomDis + " ; scrollY = " + scrollY + " ; imeH = " + imeHeight + " ; curPaddingBottom = " + curPaddingBottom);
        }
        int curBottomDis = parentH - topDis;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("EditAdsAc", "dynamicFocusViewHeight() curBottomDis = " + curBottomDis);
        }


        // For example, with imeHeight 250 and curBottomDis 300 the field already sits above the
        // keyboard, so nothing changes.
        if (imeHeight <= curBottomDis) {
            if (LogInfra.openLog()) {
                LogInfra.Log.i("EditAdsAc", "dynamicFocusViewHeight() parentH - imeH >= topDis 表明当前视图就在输入法之上，无须处理");
            }
            return;
        }

        // For example, with imeHeight 600 and curBottomDis 300 the field must rise 300 pixels.
        final int scrollDis = imeHeight - curBottomDis;
        if (LogInfra.openLog()) {
            LogInfra.Log.i("EditAdsAc", "dynamicFocusViewHeight() scrollDis = " + scrollDis);
        }
        // When the content below the field is no taller than the keyboard, padding is added first.
        // For example, bottomDis 210 and imeHeight 600 grow the padding by 390.
        if (bottomDis <= imeHeight) {
            int morePaddingBottom = imeHeight - bottomDis;
            if (LogInfra.openLog()) {
                LogInfra.Log.i("EditAdsAc", "dynamicFocusViewHeight() bottomDis <= imeH 增量加paddingBottom以及滚动到底部 morePaddingBottom = " + morePaddingBottom);
            }
            subAddressContainer.setPadding(0, 0, 0, curPaddingBottom + morePaddingBottom);
            // The scroll is posted so that it runs after the padding change has been queued for
            // layout, and it scrolls by a fixed 2000 pixels.
            subAddressContainer.getHandler().post(new CaughtRunnable() {
                @Override
                protected void execute() {
                    scrollContainer.scrollBy(0, 2000);
                }
            });
            return;
        }

        // Enough content lies below the field, so scrolling by scrollDis alone brings it just
        // above the keyboard.
        subAddressContainer.getHandler().post(new CaughtRunnable() {
            @Override
            protected void execute() {
                scrollContainer.scrollBy(0, scrollDis);
            }
        });
    }


    /**
     * A visible event stores the height and reruns the adjustment for the field that already has
     * focus, which covers focus that arrived before the height was known. A hidden event removes
     * all the padding adjustScrollForFocus added.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onImeHEvent(ImeHEvent event) {
        boolean imeShow = event.isVisible();
        int imeH = event.getHeight();
        if (LogInfra.openLog()) {
            LogInfra.Log.i("EditAdsAc", "onImeHEvent() imeShow = " + imeShow + " ; imeH = " + imeH);
        }
        if (imeShow) {
            this.imeHeight = imeH;
            adjustScrollForFocus();
        } else {
            if (subAddressContainer != null) {
                subAddressContainer.setPadding(0, 0, 0, 0);
            }
        }
    }


    /**
     * Runs cleanUp before the default back handling. The destroyed flag keeps any second cleanUp
     * call from repeating the work.
     */
    private void exitPage() {
        cleanUp();
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Uses the same rule as the on-screen back button. Without content it goes straight to the
        // default handling, and cleanUp still runs later from finish or onDestroy.
        boolean hasContent = isEditMode || hasUnsavedInput();
        if (!hasContent) {
            super.onBackPressed();
        } else {
            ConfirmDialog.showWithDoneListener(this, ResUtil.getString(R.string.address_edit_hint), ResUtil.getString(R.string.cancel), ResUtil.getString(R.string.confirm), () -> exitPage());
        }
    }

    /**
     * Both the image and its label toggle the same selected state, which buildAddress reads as the
     * default flag.
     */
    @OnClick({R2.id.defCheckBox, R2.id.defCheckBox_tv})
    public void onClickDefCheckBox() {
        defCheckBox.setSelected(!defCheckBox.isSelected());
    }

    /**
     * Returns true as soon as the default box is ticked or any required field has non-blank text.
     * Floor and state are not checked, so text only in those fields exits without a prompt.
     */
    private boolean hasUnsavedInput() {
        if (defCheckBox.isSelected()) {
            return true;
        }
        String name = StrUtil.trimOrEmpty(nameEt.getText().toString());
        if (!TextUtils.isEmpty(name)) {
            return true;
        }
        String email = StrUtil.trimOrEmpty(emailEt.getText().toString());
        if (!TextUtils.isEmpty(email)) {
            return true;
        }
        String phoneNumber = StrUtil.trimOrEmpty(phoneNumberEt.getText().toString());
        if (!TextUtils.isEmpty(phoneNumber)) {
            return true;
        }
        String street = StrUtil.trimOrEmpty(streetEt.getText().toString());
        if (!TextUtils.isEmpty(street)) {
            return true;
        }
        String city = StrUtil.trimOrEmpty(cityEt.getText().toString());
        if (!TextUtils.isEmpty(city)) {
            return true;
        }
        String code = StrUtil.trimOrEmpty(codeEt.getText().toString());
        if (!TextUtils.isEmpty(code)) {
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The keyboard observer is active only while the screen is resumed; onPause clears it.
        imeProvider.useDefaultObserver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        imeProvider.setObserver(null);
    }

    @Override
    protected void onDestroy() {
        cleanUp();
        super.onDestroy();
    }

    private void showLoading() {
        // The key ties this dialog to dismissLoading, and 60000 ms is passed as the delay
        // argument.
        LoadingDialog.createWithStyleAndDelay(EditAdsAc.this, R.style.DialogDim, 60000L).setEventKey("EditAdsAc").show();
    }

    private void dismissLoading() {
        LoadingDialog.hideByKey("EditAdsAc");
    }

    /**
     * Hides the soft keyboard through each field in turn, so whichever field holds focus is
     * covered.
     */
    private void hideKeyboards() {
        if (isFinishedOrDestroyed()) {
            return;
        }
        InputUtil.hideSoftInput(nameEt);
        InputUtil.hideSoftInput(emailEt);
        InputUtil.hideSoftInput(phoneNumberEt);
        InputUtil.hideSoftInput(streetEt);
        InputUtil.hideSoftInput(flootEt);
        InputUtil.hideSoftInput(cityEt);
        InputUtil.hideSoftInput(stateEt);
        InputUtil.hideSoftInput(codeEt);
    }

    /**
     * Removes the shared watcher and the focus listener, so the field sends no further callbacks
     * to the activity after cleanup.
     */
    private void unbindEditText(EditText et) {
        if (et != null) {
            if (textWatcher != null) {
                et.removeTextChangedListener(textWatcher);
            }
            et.setOnFocusChangeListener(null);
        }
    }

    /**
     * Includes the destroyed flag, so the guarded methods stop as soon as cleanUp has run, even
     * before the system's own finished state is set.
     */
    @Override
    protected boolean isFinishedOrDestroyed() {
        return destroyed || super.isFinishedOrDestroyed();
    }
}
