/*
 * Hosts the account-cancellation flow: onCreate binds the layout, builds a CancelAccountViewModel
 * and hands it a callback through which the model drives the loading dialog, soft keyboard, code
 * input, network check, confirmation dialog and closing of the screen. Back presses are routed to
 * the model so the code-entry step can step back instead of closing. onDestroy unbinds the layout
 * and releases the model, which stops its countdown and unregisters it from EventBus.
 */
package com.lanronia.base2home.account;

import android.content.Context;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.R;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.databinding.ActivityCancelAccountBinding;
import com.lanronia.ui.dialog.ConfirmDialog;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.NetUtil;
import com.solritor.base2app.util.ResUtil;

public class CancelAccountAc extends AbsNetActivity {
    ActivityCancelAccountBinding binding;

    CancelAccountViewModel viewModel;

    /**
     * The callback reaches into this activity's binding and viewModel fields; the model drops its
     * reference to it in release.
     */
    private CancelAccountViewModel.AcCallBack createCallBack() {
        return new CancelAccountViewModel.AcCallBack() {
            @Override
            public void loading(boolean showLoading) {
                if (showLoading) {
                    // The dialog gets a delay of 30 * 1000L, which is 30000 milliseconds as a
                    // long.
                    LoadingDialog.createWithDelay(CancelAccountAc.this, 30 * 1000L).show();
                } else {
                    LoadingDialog.hideLoading();
                }
            }

            @Override
            public void finish() {
                // Qualified with CancelAccountAc.this so it calls the activity's finish rather
                // than this callback's own finish, which would recurse.
                CancelAccountAc.this.finish();
            }

            @Override
            public boolean isNetworkAvailable() {
                return NetUtil.isNetworkAvailable(CancelAccountAc.this);
            }

            @Override
            public void showKeyboard(boolean show) {
                if (show) {
                    binding.verifyCodeView.showSoftInput();
                } else {
                    binding.verifyCodeView.hideSoftInput();
                }
            }

            @Override
            public void clearVerifyContent() {
                binding.verifyCodeView.clearInput();
            }

            @Override
            public void showConfirmDialog(String code) {
                String contentMsg = ResUtil.getString(R.string.app_cancel_account_confirm);
                String cancel = ResUtil.getString(R.string.no);
                String confirm = ResUtil.getString(R.string.yes);
                ConfirmDialog dialog =
                        ConfirmDialog.createWithClickListener(CancelAccountAc.this, contentMsg, cancel, confirm, new ConfirmDialog.ClickListener() {
                            @Override
                            public void doCancel() {
                                finish();
                            }

                            @Override
                            public void doDone() {
                                viewModel.cancelAccount(code);
                            }
                        });
                dialog.show();
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        binding.unbind();
        // Releasing once and nulling the field also makes a later onBackPressed fall back to the
        // default behavior.
        if (viewModel != null) {
            viewModel.release();
            viewModel = null;
        }
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cancel_account;
    }

    @Override
    public void onBackPressed() {
        // In the code-entry step the model hides the keyboard, clears the input and returns to the
        // reading step; in any other step it closes the screen.
        if (viewModel != null) {
            viewModel.onBackClick(binding.backButton);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.bind(getContentView());
        viewModel = new CancelAccountViewModel(createCallBack());
        binding.setViewModel(viewModel);
        // Same integer scaling as the account screen: a 1080-pixel-wide screen gives 65880 / 750 =
        // 87.
        adjustViewHeight(R.id.top_flag, AppUtil.getScreenWidth() * 61 / 750);
    }

    public static void start(Context context) {
        JumpUtil.jump(context, CancelAccountAc.class);
    }
}
