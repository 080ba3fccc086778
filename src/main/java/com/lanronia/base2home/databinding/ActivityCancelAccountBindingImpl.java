/*
 * Connects the cancellation screen's views to a CancelAccountViewModel and keeps them in step with
 * its observable fields. Each observable change arrives in onFieldChange, which turns it into one
 * bit of mDirtyFlags; setViewModel and invalidateAll set their own bits, and requestRebind leads
 * to executeBindings. executeBindings snapshots and clears the bits under the lock, re-reads only
 * the model fields whose masks match and re-registers those observables. It then pushes
 * visibilities, text, alpha, enabled state and click listeners into the views. Seven small
 * listener classes forward clicks to view-model methods and are reused across rebinds.
 */
package com.lanronia.base2home.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.lanronia.base2home.BR;
import com.lanronia.base2home.R;
import com.lanronia.base2home.account.CancelAccountViewModel;
import com.lanronia.base2home.account.VerifyCodeView;

public class ActivityCancelAccountBindingImpl extends ActivityCancelAccountBinding {
  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Assigns slots 17 to 30 to views reached by id. Slots 0 to 16 belong to views found through
   * their tags, which the constructor clears after mapping.
   */
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
  static {
    sViewsWithIds.put(R.id.top_flag, 17);
    sViewsWithIds.put(R.id.iv_top_bg, 18);
    sViewsWithIds.put(R.id.iv_lanronia, 19);
    sViewsWithIds.put(R.id.iv_card, 20);
    sViewsWithIds.put(R.id.iv_header, 21);
    sViewsWithIds.put(R.id.space_1, 22);
    sViewsWithIds.put(R.id.tv_notify1, 23);
    sViewsWithIds.put(R.id.tv_notify2, 24);
    sViewsWithIds.put(R.id.rl_bg, 25);
    sViewsWithIds.put(R.id.rl_bg_2, 26);
    sViewsWithIds.put(R.id.rl_code, 27);
    sViewsWithIds.put(R.id.tv_hint_2, 28);
    sViewsWithIds.put(R.id.iv_suc, 29);
    sViewsWithIds.put(R.id.iv_fail, 30);
  }
  /**
   * Each listener instance is created on the first rebind that has a model and is afterwards only
   * repointed through setValue, so a new model does not allocate new listeners.
   */
  private OnClickListenerImpl mViewModelBackClickAndroidViewViewOnClickListener;
  private OnClickListenerImpl1 mViewModelCancelSuccessConfirmAndroidViewViewOnClickListener;
  private OnClickListenerImpl2 mViewModelVerifyClickAndroidViewViewOnClickListener;
  private OnClickListenerImpl3 mViewModelCancelFailConfirmAndroidViewViewOnClickListener;
  private OnClickListenerImpl4 mViewModelCloseClickAndroidViewViewOnClickListener;
  private OnClickListenerImpl5 mViewModelResendClickAndroidViewViewOnClickListener;
  private OnClickListenerImpl6 mViewModelNextClickAndroidViewViewOnClickListener;
  /**
   * Bit layout: 0x1 uiType, 0x2 email, 0x4 codeComplete, 0x8 errorMessage, 0x10 countdownSeconds,
   * 0x20 the model itself, 0x40 full invalidation. The all-ones start value is replaced by 0x40 in
   * the constructor.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public ActivityCancelAccountBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
  }
  private ActivityCancelAccountBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 5 reserves observer slots 0 to 4, which must match the ids used by updateRegistration
    // and the cases in onFieldChange.
    super(bindingComponent, root, 5
        , (com.zhy.android.percent.support.PercentRelativeLayout) bindings[0]
        , (android.widget.TextView) bindings[3]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.TextView) bindings[7]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
        , (com.lanronia.base2home.account.VerifyCodeView) bindings[8]
        , (android.view.View) bindings[20]
        , (android.widget.TextView) bindings[12]
        , (android.widget.ImageView) bindings[30]
        , (android.widget.ImageView) bindings[19]
        , (android.widget.ImageView) bindings[21]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.ImageView) bindings[29]
        , (android.widget.ImageView) bindings[18]
        , (android.widget.TextView) bindings[25]
        , (android.widget.TextView) bindings[26]
        , (com.zhy.android.percent.support.PercentRelativeLayout) bindings[27]
        , (com.zhy.android.percent.support.PercentRelativeLayout) bindings[15]
        , (com.zhy.android.percent.support.PercentRelativeLayout) bindings[13]
        , (androidx.core.widget.NestedScrollView) bindings[6]
        , (android.widget.Space) bindings[22]
        , (android.widget.TextView) bindings[17]
        , (android.widget.TextView) bindings[16]
        , (android.widget.TextView) bindings[14]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[28]
        , (android.widget.TextView) bindings[23]
        , (android.widget.TextView) bindings[24]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[10]
        );
    this.backButton.setTag(null);
    this.closeButton.setTag(null);
    this.cancelButton.setTag(null);
    this.checkCodeLayout.setTag(null);
    this.confirmButton.setTag(null);
    this.countdownText.setTag(null);
    this.emailText.setTag(null);
    this.rootLayout.setTag(null);
    this.nextButton.setTag(null);
    this.passwordText.setTag(null);
    this.preReadingText.setTag(null);
    this.resendCodeButton.setTag(null);
    this.scrollView.setTag(null);
    this.sendCodeButton.setTag(null);
    this.verifyCodeView.setTag(null);
    this.cancelFailLayout.setTag(null);
    this.cancelSuccessLayout.setTag(null);
    // setRootTag stores this binding on the root view so it can be retrieved from that view later;
    // invalidateAll then queues the first full bind.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x40 is contained in every mask executeBindings tests (0x61, 0x62, 0x64, 0x60, 0x68,
        // 0x70), so a full invalidation recomputes every view. The plain assignment also discards
        // any bits set earlier.
        mDirtyFlags = 0x40L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any unconsumed bit counts as pending, including bits set by observable changes that have
        // not been bound yet.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only BR.viewModel is accepted. For any other id nothing is stored, and false tells the
    // caller the variable does not belong to this layout.
    if (BR.viewModel == variableId) {
      setViewModel((com.lanronia.base2home.account.CancelAccountViewModel) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setViewModel(@Nullable CancelAccountViewModel ViewModel) {
    // Bit 0x20 is in every inner branch mask, so a new model reruns every branch that reads from
    // it. notifyPropertyChanged lets observers of this binding see the new model.
    this.mViewModel = ViewModel;
    synchronized(this) {
        mDirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot given to updateRegistration for that observable, so case 0 is
    // uiType through case 4, which is countdownSeconds. An unknown slot returns false and triggers
    // no rebind.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelUiType((androidx.databinding.ObservableField<com.lanronia.base2home.account.CancelAccountViewModel.UI_TYPE>) object, fieldId);
      case 1 :
        return onChangeViewModelEmail((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
      case 2 :
        return onChangeViewModelEnabled((androidx.databinding.ObservableBoolean) object, fieldId);
      case 3 :
        return onChangeViewModelPasswordHint((androidx.databinding.ObservableField<java.lang.String>) object, fieldId);
      case 4 :
        return onChangeViewModelCountdown((androidx.databinding.ObservableInt) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelUiType(androidx.databinding.ObservableField<com.lanronia.base2home.account.CancelAccountViewModel.UI_TYPE> ViewModelUiType, int fieldId) {
    // BR.zeroId signals that the whole field value changed. Other field ids are ignored and return
    // false.
    if (fieldId == BR.zeroId) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      // Returning true makes the base class schedule a rebind that will pick up the bit just set.
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelEmail(androidx.databinding.ObservableField<java.lang.String> ViewModelEmail, int fieldId) {
    if (fieldId == BR.zeroId) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelEnabled(androidx.databinding.ObservableBoolean ViewModelEnabled, int fieldId) {
    if (fieldId == BR.zeroId) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelPasswordHint(androidx.databinding.ObservableField<java.lang.String> ViewModelPasswordHint, int fieldId) {
    if (fieldId == BR.zeroId) {
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelCountdown(androidx.databinding.ObservableInt ViewModelCountdown, int fieldId) {
    if (fieldId == BR.zeroId) {
      synchronized(this) {
        mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // The flags are copied and cleared in one locked step. A change arriving during the bind
    // therefore sets fresh bits and causes another pass rather than being lost.
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    // Reading the model once keeps every branch of this pass on the same instance.
    CancelAccountViewModel viewModel = mViewModel;
    // Visibility, alpha and boolean locals are recomputed inside the branch whose mask later
    // applies them, so their zero defaults never reach a view. Listener and text locals stay null
    // when the model is missing.
    int viewModelUiTypePreReadingViewVISIBLEViewGONE = 0;
    int viewModelUiTypeCheckCodeViewVISIBLEViewGONE = 0;
    int viewModelUiTypeCancelFailViewVISIBLEViewGONE = 0;
    int viewModelUiTypeCancelSuccessViewVISIBLEViewGONE = 0;
    java.lang.String viewModelEmailGet = null;
    boolean viewModelEnabledGet = false;
    float viewModelEnabledViewModelEnabledGetFloat03Float10 = 0.0f;
    android.view.View.OnClickListener viewModelBackClickAndroidViewViewOnClickListener = null;
    VerifyCodeView.InputCompleteListener viewModelGetInputCompleteListener = null;
    android.view.View.OnClickListener viewModelNextClickAndroidViewViewOnClickListener = null;
    android.view.View.OnClickListener viewModelSendCodeClickAndroidViewViewOnClickListener = null;
    android.view.View.OnClickListener viewModelCancelClickAndroidViewViewOnClickListener = null;
    android.view.View.OnClickListener viewModelCloseClickAndroidViewViewOnClickListener = null;
    android.view.View.OnClickListener viewModelResendClickAndroidViewViewOnClickListener = null;
    android.view.View.OnClickListener viewModelConfirmClickAndroidViewViewOnClickListener = null;
    java.lang.String viewModelErrorMessageGet = null;
    java.lang.String countdownTextResourcesGetStringAppSendCodeDelay = null;
    int viewModelCountdownInt0ViewGONEViewVISIBLE = 0;
    int viewModelCountdownInt0ViewVISIBLEViewGONE = 0;

    // 0x7f covers all seven bits, so every model read is skipped when nothing is dirty.
    if ((dirtyFlags & 0x7fL) != 0) {
        // 0x61 means a uiType change, a new model or a full invalidation.
        if ((dirtyFlags & 0x61L) != 0) {
            ObservableField<CancelAccountViewModel.UI_TYPE> viewModelUiType = null;
            CancelAccountViewModel.UI_TYPE viewModelUiTypeGet = null;
            boolean viewModelUiTypePreReading = false;
            boolean viewModelUiTypeCheckCode = false;
            boolean viewModelUiTypeCancelFail = false;
            boolean viewModelUiTypeCancelSuccess = false;
            if (viewModel != null) {
                viewModelUiType = viewModel.uiType;
            }
            // Re-registering slot 0 moves the listener to the current model's uiType, or drops it
            // when the model is null. Changes from a replaced model then no longer mark this
            // binding dirty.
            updateRegistration(0, viewModelUiType);
            if (viewModelUiType != null) {
                viewModelUiTypeGet = viewModelUiType.get();
            }
            // A null uiType leaves all four flags false, which hides every screen section. For
            // check_code only the check-code flag is true, so the close button and scroll view
            // become visible while the pre-reading text and both result layouts are GONE.
            if (viewModelUiTypeGet != null) {
                viewModelUiTypePreReading = viewModelUiTypeGet.equals(CancelAccountViewModel.UI_TYPE.pre_reading);
                viewModelUiTypeCheckCode = viewModelUiTypeGet.equals(CancelAccountViewModel.UI_TYPE.check_code);
                viewModelUiTypeCancelFail = viewModelUiTypeGet.equals(CancelAccountViewModel.UI_TYPE.cancel_fail);
                viewModelUiTypeCancelSuccess = viewModelUiTypeGet.equals(CancelAccountViewModel.UI_TYPE.cancel_success);
            }
            if((dirtyFlags & 0x61L) != 0) {
                if(viewModelUiTypePreReading) {
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x8000L;
                }
            }
            if((dirtyFlags & 0x61L) != 0) {
                if(viewModelUiTypeCheckCode) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            if((dirtyFlags & 0x61L) != 0) {
                if(viewModelUiTypeCancelFail) {
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                }
            }
            if((dirtyFlags & 0x61L) != 0) {
                if(viewModelUiTypeCancelSuccess) {
                        dirtyFlags |= 0x100000L;
                }
                else {
                        dirtyFlags |= 0x80000L;
                }
            }
            viewModelUiTypePreReadingViewVISIBLEViewGONE = ((viewModelUiTypePreReading) ? (View.VISIBLE) : (View.GONE));
            viewModelUiTypeCheckCodeViewVISIBLEViewGONE = ((viewModelUiTypeCheckCode) ? (View.VISIBLE) : (View.GONE));
            viewModelUiTypeCancelFailViewVISIBLEViewGONE = ((viewModelUiTypeCancelFail) ? (View.VISIBLE) : (View.GONE));
            viewModelUiTypeCancelSuccessViewVISIBLEViewGONE = ((viewModelUiTypeCancelSuccess) ? (View.VISIBLE) : (View.GONE));
        }
        // 0x62 means an email change, a new model or a full invalidation; slot 1 tracks the
        // model's email field.
        if ((dirtyFlags & 0x62L) != 0) {
            ObservableField<String> viewModelEmail = null;
            if (viewModel != null) {
                viewModelEmail = viewModel.email;
            }
            updateRegistration(1, viewModelEmail);
            if (viewModelEmail != null) {
                viewModelEmailGet = viewModelEmail.get();
            }
        }
        // The value bound as enabled is the model's codeComplete flag, registered on slot 2.
        if ((dirtyFlags & 0x64L) != 0) {
            ObservableBoolean viewModelEnabled = null;
            if (viewModel != null) {
                viewModelEnabled = viewModel.codeComplete;
            }
            updateRegistration(2, viewModelEnabled);
            if (viewModelEnabled != null) {
                viewModelEnabledGet = viewModelEnabled.get();
            }
            if((dirtyFlags & 0x64L) != 0) {
                if(viewModelEnabledGet) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
            // A complete code gives alpha 1.0 and anything else gives 0.3, so the send button
            // looks dimmed whenever it is disabled below.
            viewModelEnabledViewModelEnabledGetFloat03Float10 = ((viewModelEnabledGet) ? (1.0f) : (0.3f));
        }
        // Listeners depend only on the model reference, so they are rebuilt on 0x20 or 0x40 alone.
        // With a null model the locals stay null, and the views lose their click listeners when
        // they are applied.
        if ((dirtyFlags & 0x60L) != 0 && viewModel != null) {
            if (mViewModelBackClickAndroidViewViewOnClickListener == null) {
                mViewModelBackClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
            }
            viewModelBackClickAndroidViewViewOnClickListener = mViewModelBackClickAndroidViewViewOnClickListener.setValue(viewModel);
            // The input-complete listener comes straight from the model and reaches VerifyCodeView
            // through BindingAdapter.setInputCompleteListener.
            viewModelGetInputCompleteListener = viewModel.getInputCompleteListener();
            if (mViewModelCancelSuccessConfirmAndroidViewViewOnClickListener == null) {
                mViewModelCancelSuccessConfirmAndroidViewViewOnClickListener = new OnClickListenerImpl1();
            }
            // The local names follow the target views. The onCancelSuccessConfirm forwarder
            // becomes the confirmButton listener, onVerifyClick becomes the sendCodeButton
            // listener and onCancelFailConfirm becomes the cancelButton listener.
            viewModelConfirmClickAndroidViewViewOnClickListener = mViewModelCancelSuccessConfirmAndroidViewViewOnClickListener.setValue(viewModel);
            if (mViewModelVerifyClickAndroidViewViewOnClickListener == null) {
                mViewModelVerifyClickAndroidViewViewOnClickListener = new OnClickListenerImpl2();
            }
            viewModelSendCodeClickAndroidViewViewOnClickListener = mViewModelVerifyClickAndroidViewViewOnClickListener.setValue(viewModel);
            if (mViewModelCancelFailConfirmAndroidViewViewOnClickListener == null) {
                mViewModelCancelFailConfirmAndroidViewViewOnClickListener = new OnClickListenerImpl3();
            }
            viewModelCancelClickAndroidViewViewOnClickListener = mViewModelCancelFailConfirmAndroidViewViewOnClickListener.setValue(viewModel);
            if (mViewModelCloseClickAndroidViewViewOnClickListener == null) {
                mViewModelCloseClickAndroidViewViewOnClickListener = new OnClickListenerImpl4();
            }
            viewModelCloseClickAndroidViewViewOnClickListener = mViewModelCloseClickAndroidViewViewOnClickListener.setValue(viewModel);
            if (mViewModelResendClickAndroidViewViewOnClickListener == null) {
                mViewModelResendClickAndroidViewViewOnClickListener = new OnClickListenerImpl5();
            }
            viewModelResendClickAndroidViewViewOnClickListener = mViewModelResendClickAndroidViewViewOnClickListener.setValue(viewModel);
            if (mViewModelNextClickAndroidViewViewOnClickListener == null) {
                mViewModelNextClickAndroidViewViewOnClickListener = new OnClickListenerImpl6();
            }
            viewModelNextClickAndroidViewViewOnClickListener = mViewModelNextClickAndroidViewViewOnClickListener.setValue(viewModel);
        }
        // 0x68 tracks errorMessage on slot 3, and its text is shown in passwordText.
        if ((dirtyFlags & 0x68L) != 0) {
            ObservableField<String> viewModelErrorMessage = null;
            if (viewModel != null) {
                viewModelErrorMessage = viewModel.errorMessage;
            }
            updateRegistration(3, viewModelErrorMessage);
            if (viewModelErrorMessage != null) {
                viewModelErrorMessageGet = viewModelErrorMessage.get();
            }
        }
        // 0x70 tracks countdownSeconds on slot 4, and a null observable reads as 0. With 30
        // seconds left, the formatted app_send_code_delay string shows in countdownText and the
        // resend button is GONE. At 0 the countdown text is GONE and the resend button is VISIBLE,
        // and a negative count behaves like 0.
        if ((dirtyFlags & 0x70L) != 0) {
            ObservableInt viewModelCountdown = null;
            int viewModelCountdownGet = 0;
            if (viewModel != null) {
                viewModelCountdown = viewModel.countdownSeconds;
            }
            updateRegistration(4, viewModelCountdown);
            if (viewModelCountdown != null) {
                viewModelCountdownGet = viewModelCountdown.get();
            }
            boolean viewModelCountdownInt0 = (viewModelCountdownGet) > (0);
            // The string is formatted even when the count is 0, because the text view is hidden
            // rather than cleared.
            countdownTextResourcesGetStringAppSendCodeDelay = this.countdownText.getResources().getString(R.string.app_send_code_delay, viewModelCountdownGet);
            if((dirtyFlags & 0x70L) != 0) {
                if(viewModelCountdownInt0) {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x2000L;
                }
            }
            viewModelCountdownInt0ViewGONEViewVISIBLE = ((viewModelCountdownInt0) ? (View.GONE) : (View.VISIBLE));
            viewModelCountdownInt0ViewVISIBLEViewGONE = ((viewModelCountdownInt0) ? (View.VISIBLE) : (View.GONE));
        }
    }
    if ((dirtyFlags & 0x61L) != 0) {
        // Every visibility in this block comes from the uiType flags computed above, so a model or
        // uiType change updates all six views at once.
        this.preReadingText.setVisibility(viewModelUiTypePreReadingViewVISIBLEViewGONE);
        this.closeButton.setVisibility(viewModelUiTypeCheckCodeViewVISIBLEViewGONE);
        this.checkCodeLayout.setVisibility(viewModelUiTypePreReadingViewVISIBLEViewGONE);
        this.cancelFailLayout.setVisibility(viewModelUiTypeCancelFailViewVISIBLEViewGONE);
        this.cancelSuccessLayout.setVisibility(viewModelUiTypeCancelSuccessViewVISIBLEViewGONE);
        this.scrollView.setVisibility(viewModelUiTypeCheckCodeViewVISIBLEViewGONE);
    }
    if ((dirtyFlags & 0x60L) != 0) {
        this.backButton.setOnClickListener(viewModelBackClickAndroidViewViewOnClickListener);
        this.closeButton.setOnClickListener(viewModelCloseClickAndroidViewViewOnClickListener);
        com.lanronia.base2home.BindingAdapter.setInputCompleteListener(this.verifyCodeView, viewModelGetInputCompleteListener);
        this.sendCodeButton.setOnClickListener(viewModelSendCodeClickAndroidViewViewOnClickListener);
        this.confirmButton.setOnClickListener(viewModelConfirmClickAndroidViewViewOnClickListener);
        this.cancelButton.setOnClickListener(viewModelCancelClickAndroidViewViewOnClickListener);
        this.nextButton.setOnClickListener(viewModelNextClickAndroidViewViewOnClickListener);
        this.resendCodeButton.setOnClickListener(viewModelResendClickAndroidViewViewOnClickListener);
    }
    if ((dirtyFlags & 0x62L) != 0) {
        // The email goes through the app's BindingAdapter.setEmailHint rather than setText, so
        // what the view shows is decided there.
        com.lanronia.base2home.BindingAdapter.setEmailHint(this.emailText, viewModelEmailGet);
    }
    if ((dirtyFlags & 0x64L) != 0) {
        // setAlpha exists only from API level 11, so older platforms get the enabled state without
        // the dimming.
        if (getBuildSdkInt() >= 11) {
            this.sendCodeButton.setAlpha(viewModelEnabledViewModelEnabledGetFloat03Float10);
        }
        this.sendCodeButton.setEnabled(viewModelEnabledGet);
    }
    if ((dirtyFlags & 0x68L) != 0) {
        // TextViewBindingAdapter.setText skips the update when the text is unchanged, which avoids
        // needless layout passes.
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.passwordText, viewModelErrorMessageGet);
    }
    if ((dirtyFlags & 0x70L) != 0) {
        this.resendCodeButton.setVisibility(viewModelCountdownInt0ViewGONEViewVISIBLE);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.countdownText, countdownTextResourcesGetStringAppSendCodeDelay);
        this.countdownText.setVisibility(viewModelCountdownInt0ViewVISIBLEViewGONE);
    }
  }

    /**
     * Forwards a click to the model's onBackClick. setValue returns null for a null model, so the
     * caller can assign the result straight to a view and clear its listener; onClick calls the
     * stored model directly.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.lanronia.base2home.account.CancelAccountViewModel value;
        public OnClickListenerImpl setValue(com.lanronia.base2home.account.CancelAccountViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onBackClick(arg0); 
        }
    }
    /**
     * Follows the same pattern, forwarding to onCancelSuccessConfirm as the confirmButton
     * listener.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.lanronia.base2home.account.CancelAccountViewModel value;
        public OnClickListenerImpl1 setValue(com.lanronia.base2home.account.CancelAccountViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onCancelSuccessConfirm(arg0); 
        }
    }
    /**
     * Forwards to onVerifyClick and serves as the sendCodeButton listener.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.lanronia.base2home.account.CancelAccountViewModel value;
        public OnClickListenerImpl2 setValue(com.lanronia.base2home.account.CancelAccountViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onVerifyClick(arg0); 
        }
    }
    /**
     * Forwards to onCancelFailConfirm when cancelButton is clicked.
     */
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private com.lanronia.base2home.account.CancelAccountViewModel value;
        public OnClickListenerImpl3 setValue(com.lanronia.base2home.account.CancelAccountViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onCancelFailConfirm(arg0); 
        }
    }
    /**
     * Forwards closeButton clicks to onCloseClick.
     */
    public static class OnClickListenerImpl4 implements android.view.View.OnClickListener{
        private com.lanronia.base2home.account.CancelAccountViewModel value;
        public OnClickListenerImpl4 setValue(com.lanronia.base2home.account.CancelAccountViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onCloseClick(arg0); 
        }
    }
    /**
     * Forwards resendCodeButton clicks to onResendClick.
     */
    public static class OnClickListenerImpl5 implements android.view.View.OnClickListener{
        private com.lanronia.base2home.account.CancelAccountViewModel value;
        public OnClickListenerImpl5 setValue(com.lanronia.base2home.account.CancelAccountViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onResendClick(arg0); 
        }
    }
    /**
     * Forwards nextButton clicks to onNextClick.
     */
    public static class OnClickListenerImpl6 implements android.view.View.OnClickListener{
        private com.lanronia.base2home.account.CancelAccountViewModel value;
        public OnClickListenerImpl6 setValue(com.lanronia.base2home.account.CancelAccountViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onNextClick(arg0); 
        }
    }
}
