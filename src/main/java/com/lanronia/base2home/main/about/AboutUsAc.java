/*
 * Shows a RecyclerView of rows plus a block of contact details. onCreate sets up the adapter,
 * starts a server check, fills the rows and phone text, then measures the layout. The server reply
 * and phone events arrive on the main thread through EventBus and rebuild the rows or the
 * contacts. A tapped row is dispatched by its numeric value to a rating dialog, agreement pages, a
 * web page or the store. The review callbacks, onPause and onResume share inRating, ratingResult
 * and pauseTimeMillis to decide whether to open the store after a review flow.
 */
package com.lanronia.base2home.main.about;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.gms.tasks.Task;
import com.lanronia.base2home.AbsNetActivity;
import com.lanronia.base2home.Constant;
import com.lanronia.base2home.R;
import com.lanronia.base2home.R2;
import com.lanronia.base2home.account.LoginActivity;
import com.lanronia.base2home.app.IInfoNet;
import com.lanronia.base2home.app.RequestOpenApi;
import com.lanronia.base2home.app.ResponseOpenApi;
import com.lanronia.base2home.h5.WebActivity;
import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.base2home.util.ClickUtil;
import com.lanronia.base2home.vip.EventPhone;
import com.lanronia.base2home.vip.VipM;
import com.lanronia.home.account.config.AccountConfig;
import com.lanronia.ui.dialog.ToGradeDialog;
import com.solritor.base2app.Cache;
import com.solritor.base2app.config.RunMode;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.util.AppUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AboutUsAc extends AbsNetActivity {
    private static final String TAG = "AboutUsAc";

    @BindView(R2.id.aboutUsRv)
    RecyclerView aboutUsRv;

    /*inner*/
    @BindView(R2.id.telephone_inner)
    TextView telephoneInnerTv;
    @BindView(R2.id.email_support_inner)
    TextView emailSupportInnerTv;
    @BindView(R2.id.email_company_inner)
    TextView emailCompanyInnerTv;
    @BindView(R2.id.inner_rl)
    View innerRl;

    /*outer*/
    @BindView(R2.id.telephone_outer)
    TextView telephoneOuterTv;
    @BindView(R2.id.email_support_outer)
    TextView emailSupportOuterTv;
    @BindView(R2.id.email_company_outer)
    TextView emailCompanyOuterTv;
    @BindView(R2.id.outer_container)
    View outerContainer;

    @BindView(R2.id.nest_sc)
    NestedScrollView nestSc;

    /**
     * Backing list handed to the adapter once in initRecyclerView; loadItems clears and refills
     * this same instance, so it is never reassigned and the adapter keeps seeing it.
     */
    private List<AboutUsItem> items = new ArrayList<>();
    private AboutUsAdapter adapter;

    private String versionText;
    /**
     * Set only when a review flow was launched but was not yet finished right after launch; read
     * and cleared in onResume.
     */
    private boolean inRating;
    /**
     * Outcome written by the review listeners: 0 means none yet, 1 failure, 2 complete, 3 success;
     * onResume treats any non-zero value the same way.
     */
    private int ratingResult = 0;
    /**
     * Time of the last onPause in milliseconds; 0 means there has been no pause since the last
     * resume.
     */
    private long pauseTimeMillis;
    /**
     * Whether the server reply asked for the extra application row (value 4); false until that
     * reply arrives.
     */
    private boolean showOpenApi;

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }


    @OnClick(R2.id.back)
    public void onClickBack(View view) {
        // Disabling the button first means a second tap while the activity is finishing does
        // nothing.
        view.setEnabled(false);
        finish();
    }

    @OnClick(R2.id.icon)
    public void onClickIcon() {
        if (ClickUtil.instance.isRapidClick()) {
            return;
        }
        if (!RunMode.isQaMode()) {
            try {
                Class injectClass = Class.forName("com.lanronia.home.InternalFucAc");
                JumpUtil.jump(AboutUsAc.this, injectClass);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
    protected boolean isSwipeBackEnabled() {
        return false;
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Prefixing turns a version name of 2.3.1 into "V2.3.1", the text shown in the version
        // row.
        versionText = "V"+ AppUtil.getVersionName(this);
        // The top margin scales with screen width at 61/750. Multiplying before dividing keeps
        // precision: a width of 1080 gives 65880 / 750 = 87 with integer division.
        adjustTopMargin(R.id.top_flag,(AppUtil.getScreenWidth()*61)/750);
        // Must run before loadItems, which calls notifyDataSetChanged on the adapter created here.
        initRecyclerView();
        VipM.sharedInstance.checkPhone();
        // The reply comes back later through onResponseOpenApi, which rebuilds the rows; loadItems
        // below gives an immediate list without the extra row.
        requestOpenApi();
        loadItems();
        // The phone text is set before the layout check so the heights measured in checkContentUi
        // reflect the current text.
        updateTelephone();
        checkContentUi();
        // The heights that checkContentUi compares change with each layout, so the inner/outer
        // contact choice is re-evaluated every time.
        innerRl.addOnLayoutChangeListener(this::onContentLayoutChange);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks any open rating dialog to close; finish sends the same event, so the dialog closes
        // as soon as the screen starts leaving.
        ToGradeDialog.sendHideEvent();
    }

    @Override
    public void finish() {
        super.finish();
        ToGradeDialog.sendHideEvent();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onResponseOpenApi(ResponseOpenApi responseOpenApi) {
        // Replies whose transaction does not belong to this activity's transactions are ignored.
        if (!this.transactions.isMyTransaction(responseOpenApi)) {
            return;
        }
        showOpenApi = responseOpenApi.isShowOpenApi();
        loadItems();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onEventPhone(EventPhone event) {
        if(LogInfra.openLog()){
            LogInfra.Log.i(TAG,"onEventPhone()");
        }
        // A new phone number can change the inner block's height, so the inner/outer check is
        // repeated after the text is updated.
        updateTelephone();
        checkContentUi();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onResume() inRating4ReviewInApp = " + inRating
                    + " ; result4Rating = " + ratingResult + " ; pauseTimeMills = " + pauseTimeMillis);
        }
        // The store opens only when four things hold: a review flow was pending, a listener
        // reported an outcome, there was an earlier pause, and the resume follows that pause by
        // under 200 ms. For example, a pause at 1000 and a resume at 1150 give 150 < 200, so the
        // store opens. abs keeps the difference non-negative.
        if (inRating && (ratingResult != 0) && pauseTimeMillis > 0 && Math.abs(System.currentTimeMillis() - pauseTimeMillis) < 200) {
            AppUtil.toGooglePlayStore(this);
        }

        /* reset sign */
        pauseTimeMillis = 0L;
        inRating = false;
        ratingResult = 0;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Recorded for the timing check in the next onResume.
        pauseTimeMillis = System.currentTimeMillis();
    }


    private void loadItems() {
        // Clearing first makes the rebuild repeatable; the call after the server reply replaces
        // the list instead of appending to it.
        this.items.clear();
        // The second argument is the value handleItemClick switches on: 1 rate, 2 user agreement,
        // 3 privacy policy, 4 application page, 5 version row.
        this.items.add(AboutUsItem.newValueItem(ResUtil.getString(R.string.about_us_grade), 1));
        this.items.add(AboutUsItem.newValueItem(ResUtil.getString(R.string.user_agreement_title), 2));
        this.items.add(AboutUsItem.newValueItem(ResUtil.getString(R.string.private_agreement_title), 3));
        // The row with value 4 is added only when showOpenApi is true, so the later rows shift
        // down one position when it appears.
        if (this.showOpenApi) {
            this.items.add(AboutUsItem.newValueItem(ResUtil.getString(R.string.open_api_apply_h5_title), 4));
        }
        this.items.add(AboutUsItem.newSubtitleItem(ResUtil.getString(R.string.about_us_version), versionText, 5));
        // This row carries its own callback, which receives an icon type from 0 to 4 from the
        // adapter's icon handlers.
        this.items.add(AboutUsItem.newActionItem(ResUtil.getString(R.string.follow_us_label), this::onSocialMediaClick));
        adapter.notifyDataSetChanged();
    }

    private void requestOpenApi() {
        // A new transaction for each request is what lets onResponseOpenApi recognise the reply as
        // this activity's.
        RequestOpenApi requestOpenApi = new RequestOpenApi(this.transactions.createTransaction());
        Cache.get(IInfoNet.class).checkOpenApi().enqueue(new Network.IHCallBack<>(requestOpenApi));
    }

    private void initRecyclerView() {
        this.adapter = new AboutUsAdapter();
        this.adapter.setItems(this.items);
        this.adapter.setClickItemCallback(this::onItemClick);
        this.aboutUsRv.setAdapter(this.adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        this.aboutUsRv.setLayoutManager(linearLayoutManager);
    }

    private void onItemClick(int position, AboutUsItem item, View v) {
        handleItemClick(item);
    }

    private void handleItemClick(AboutUsItem item) {
        // Values come from loadItems; any value not listed here does nothing.
        switch (item.value) {
            case 1:
                showRateDialog();
                break;
            case 2:
                AgreementM.getInstance().openUserAgreement(AgreementM.ABOUT_ACTIVITY_FROM);
                break;
            case 3:
                AgreementM.getInstance().openPrivacyPolicy(AgreementM.ABOUT_ACTIVITY_FROM);
                break;
            case 4:
                String url = String.format("https://%1$s/applyForApi.html", Constant.getH5Host());
                // Without a stored token the login screen opens instead of the web page.
                boolean hasLogin = AccountConfig.read().isHadToken();
                if (hasLogin) {
                    WebActivity.start(this, ResUtil.getString(R.string.open_api_apply_h5_title), url);
                } else {
                    JumpUtil.jump(this, LoginActivity.class);
                }
                break;
            case 5:
                AppUtil.toGooglePlayStore(this);
                break;
        }
    }


    private void showRateDialog() {
        // checkInAppReview receives the dialog's ReviewInfo and handles null by going straight to
        // the store.
        ToGradeDialog.showDialog(this, ResUtil.getString(R.string.app_grade_hint),
                ResUtil.getString(R.string.hint_done_dislike),
                ResUtil.getString(R.string.hint_done_like),
                this::checkInAppReview);
    }

    private void checkInAppReview(ReviewInfo reviewInfo) {
        // Without review info the in-app flow cannot be launched, so the store page is the
        // fallback.
        if (reviewInfo == null) {
            AppUtil.toGooglePlayStore(AboutUsAc.this);
            return;
        }
        ReviewManager manager = ReviewManagerFactory.create(this);
        Task<Void> request = manager.launchReviewFlow(this, reviewInfo);
        // isSuccessful() and isComplete() are read right after launch. If either is already true,
        // the Play Store opens at once; otherwise the outcome is left to the listeners and onResume.
        boolean requestSuccess = request.isSuccessful();
        boolean complete = request.isComplete();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkInAppReview() successful = " + requestSuccess
                    + " ; complete = " + complete);
        }
        if (requestSuccess || complete) {
            AppUtil.toGooglePlayStore(AboutUsAc.this);
        } else {
            // Marks the flow as pending so that onResume, once the review UI has closed, can open
            // the store if a listener has set ratingResult.
            this.inRating = true;
            request.addOnCompleteListener(this::onReviewComplete);
            request.addOnSuccessListener(this::onReviewSuccess);
            request.addOnFailureListener(this::onReviewFailure);
        }
    }

    private void onReviewComplete(Task<Void> task) {
        boolean successful = task.isSuccessful();
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "inAppReviews--onComplete() successful = " + successful);
        }
        // Each listener overwrites ratingResult, so the value seen in onResume comes from
        // whichever listener ran last; all non-zero values have the same effect there.
        this.ratingResult = 2;
    }

    private void onReviewSuccess(Void result) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "inAppReviews--onSuccess()");
        }
        this.ratingResult = 3;
    }

    private void onReviewFailure(Exception exception) {
        if (LogInfra.openLog()) {
            LogInfra.Log.e(TAG, "onFailure()", exception);
        }
        this.ratingResult = 1;
    }

    private void updateTelephone() {
        // Event callbacks can arrive after the screen has closed; this guard leaves the views of a
        // finishing activity untouched.
        if (isFinishedOrDestroyed()) {
            return;
        }
        String phone = VipM.sharedInstance.getPhone();
        telephoneInnerTv.setText(phone);
        boolean has = !TextUtils.isEmpty(phone);
        // With an empty phone the inner view keeps its space (INVISIBLE) while the outer one
        // collapses (GONE), so the inner block's height does not depend on the number.
        telephoneInnerTv.setVisibility(has ? View.VISIBLE : View.INVISIBLE);
        telephoneOuterTv.setText(phone);
        telephoneOuterTv.setVisibility(has ? View.VISIBLE : View.GONE);
    }

    private void checkContentUi() {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "checkContentUi()");
        }
        if (isFinishedOrDestroyed()) {
            return;
        }
        // Posted so the heights are read after the pending layout pass; in onCreate, before
        // layout, getHeight() would still return 0.
        nestSc.post(new CaughtRunnable() {
            @Override
            protected void execute() {
                final int scrollHeight = nestSc.getHeight();
                final int innerContentHeight = innerRl.getHeight();
                if (LogInfra.openLog()) {
                    LogInfra.Log.i(TAG, "runSafe() scrollHeight = " + scrollHeight
                            + " ; innerContentHeight = " + innerContentHeight);
                }
                // If the inner block is shorter than the scroll viewport (for example 1500 px
                // inside 1800 px), the contacts move to the outer container below it. Otherwise,
                // for example at 2000 px, the outer container is hidden and the inner contacts
                // show.
                if (innerContentHeight < scrollHeight) {
                    outerContainer.setVisibility(View.VISIBLE);
                    updateContactVisibility(false);
                } else {
                    outerContainer.setVisibility(View.GONE);
                    updateContactVisibility(true);
                }
            }
        });
    }

    private void updateContactVisibility(boolean showInner) {
        if (isFinishedOrDestroyed()) {
            return;
        }
        // INVISIBLE rather than GONE keeps the inner block's height fixed, so hiding these views
        // does not change the height that checkContentUi compares.
        emailCompanyInnerTv.setVisibility(showInner ? View.VISIBLE : View.INVISIBLE);
        emailSupportInnerTv.setVisibility(showInner ? View.VISIBLE : View.INVISIBLE);
        telephoneInnerTv.setVisibility(showInner ? View.VISIBLE : View.INVISIBLE);
    }

    private void onContentLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "onLayoutChange()");
        }
        // Runs on every layout change of innerRl, including changes caused by the visibility
        // updates above; each call posts one more check.
        this.checkContentUi();
    }

    private void onSocialMediaClick(int type) {
        // type is the icon index sent by the adapter's five handlers, 0 to 4; any other value does
        // nothing.
        switch (type) {
            case 0:
                // facebook: app page first, web page as fallback
                try {
                    Uri uri = Uri.parse("fb://page/100000000000000");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // startActivity throws when no app handles the app-scheme URI; the catch then
                    // opens the web address instead.
                    startActivity(intent);
                } catch (Exception e) {
                    try {
                        String url = "https://www.facebook.com/examplebrand";
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                break;
            case 1:
                // The remaining types open a web address only; if it cannot be started, the
                // exception is just printed.
                try {
                    Uri uri = Uri.parse("https://twitter.com/ExampleBrand");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    Uri uri = Uri.parse("https://www.instagram.com/example_brand");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 3:
                try {
                    Uri uri = Uri.parse("https://www.youtube.com/channel/UC0000000000000000000000");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 4:
                try {
                    Uri uri = Uri.parse("https://tiktok.com/@example.brand");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
