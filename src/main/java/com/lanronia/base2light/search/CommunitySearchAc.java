/*
 * Hosts a community search screen. The search type passed in the launch intent picks either a
 * video-list or a post-list fragment, and a CommunitySearchViewModel drives the screen through the
 * callback built here. That callback forwards queries to whichever fragment is showing, toggles
 * the loading dialog, clears results, and shows or hides the keyboard. Touch events are offered to
 * the fragment first. EventBus subscribers hide the loading dialog on errors and copy keyboard
 * visibility into the view model's loading flag.
 */
package com.lanronia.base2light.search;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentTransaction;

import com.lanronia.base2home.community.video.club.ListPlayer;
import com.lanronia.base2home.custom.LoadingDialog;
import com.lanronia.base2home.h5.AbsDialogWebAc;
import com.lanronia.base2home.util.CaughtRunnable;
import com.lanronia.base2home.util.ImeHEvent;
import com.lanronia.base2home.util.InputUtil;
import com.lanronia.base2light.R;
import com.lanronia.base2light.ac.club.ClubM;
import com.lanronia.base2light.ac.club.User;
import com.lanronia.base2light.databinding.B2lightAcCommunitySearchBinding;
import com.lanronia.base2light.homepage.BaseLoadMoreFragment;
import com.lanronia.base2light.homepage.FragmentPostList;
import com.lanronia.base2light.homepage.FragmentVideoList;
import com.lanronia.home.account.config.AccountConfig;
import com.solritor.base2app.infra.LogInfra;
import com.solritor.base2app.network.BaseRequest;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.util.DeviceUtil;
import com.solritor.base2app.util.JumpUtil;
import com.solritor.base2app.util.ResUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommunitySearchAc extends AbsDialogWebAc {
    B2lightAcCommunitySearchBinding binding;
    /**
     * The result list under the search bar. It is set once in initFragment and type-checked in
     * searchContent and clearContent before use.
     */
    BaseLoadMoreFragment fragment;
    SearchType searchType;
    CommunitySearchViewModel viewModel;

    /**
     * Launches the screen with the search type stored under "search_type", the same key onCreate
     * reads back.
     */
    public static void start(Context context, SearchType searchType){
        Bundle bundle = new Bundle();
        bundle.putSerializable("search_type",searchType);
        JumpUtil.jumpWithBundle(context,CommunitySearchAc.class,bundle);
    }

    /**
     * Runs the view model's search only for the keyboard's search action, and returning true
     * consumes that action. Any other action returns false so the text view handles it.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event){
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            viewModel.search();
            return true;
        }
        return false;
    }

    /**
     * Builds the bridge the view model uses to act on this activity. searchContent and
     * clearContent dispatch on the concrete fragment type, so a fragment of neither list type
     * ignores both requests.
     */
    CommunitySearchViewModel.AcCallBack createCallBack(){
        return new CommunitySearchViewModel.AcCallBack() {
            @Override
            public void searchContent(String content) {
                if(fragment instanceof FragmentPostList){
                    FragmentPostList fragmentPostList = (FragmentPostList)fragment;
                    fragmentPostList.searchPosts(content,-1L);
                }else if(fragment instanceof FragmentVideoList){
                    FragmentVideoList fragmentPostList = (FragmentVideoList)fragment;
                    fragmentPostList.onSearch(content);
                }

            }

            @Override
            public void finish() {
                CommunitySearchAc.this.finish();
            }

            @Override
            public void loading(boolean loading) {
                if(loading){
                    // The dialog is created with a 30 * 1000 = 30000 ms delay argument and shown,
                    // and hideLoading dismisses it again.
                    LoadingDialog.createWithDelay(CommunitySearchAc.this,30*1000L).show();
                }else{
                    LoadingDialog.hideLoading();
                }
            }

            @Override
            public void clearContent() {
                if(fragment instanceof FragmentPostList){
                    FragmentPostList fragmentPostList = (FragmentPostList)fragment;
                    fragmentPostList.resetItems();
                }else if(fragment instanceof FragmentVideoList){
                    FragmentVideoList fragmentPostList = (FragmentVideoList)fragment;
                    fragmentPostList.clearList();
                }

            }

            @Override
            public void showKeyboard(boolean show) {
                if(show){
                    // Focus and the soft keyboard are requested 500 ms later inside a
                    // CaughtRunnable, not immediately.
                    binding.searchInput.postDelayed(new CaughtRunnable() {
                        @Override
                        protected void execute() {
                            binding.searchInput.requestFocus();
                            InputUtil.showSoftInput(binding.searchInput);
                        }
                    },500);
                }else{
                    // Hiding clears focus first and then closes the soft keyboard.
                    binding.searchInput.clearFocus();
                    InputUtil.hideSoftInput(binding.searchInput);
                }

            }
        };
    }


    void initViews() {
        // The view model must already exist here because the layout binds to it. Setting the
        // lifecycle owner ties the binding to this activity's lifecycle.
        binding.setViewModel(viewModel);
        binding.searchInput.setFocusable(true);
        binding.searchInput.requestFocus();
        binding.searchInput.setOnEditorActionListener(this::onEditorAction);
        binding.setLifecycleOwner(this);
    }


    void initFragment(){
        User user = new User();
        AccountConfig accountConfig = AccountConfig.read();
        boolean loginAccount = accountConfig.isHadToken();
        // A logged-in user is identified by account id with identity type 2, and anyone else by
        // the device UUID with type 1. Only the post list receives this user.
        user.identity = loginAccount?String.valueOf(accountConfig.getAccountId()):DeviceUtil.getDeviceUuid(this);
        user.identityType = loginAccount?2:1;
        FragmentTransaction fragmentTransaction =  getSupportFragmentManager().beginTransaction();
         // Creations shows the video list with its hint, while Forum and any other type fall to
         // the default post list.
         switch (searchType){
             case Creations:
                fragment = FragmentVideoList.newInstance(FragmentVideoList.RequestType.search);
                 viewModel.getHint().set(ResUtil.getString(R.string.app_community_sub_evaluation));
                 break;
            default:
                fragment = FragmentPostList.newInstance(user, FragmentPostList.RequestType.search);
                viewModel.getHint().set(ResUtil.getString(R.string.app_community_sub_idea));
                break;
         }
         // replace swaps whatever sits in the container for the new fragment, and commit schedules
         // the change to run asynchronously.
         fragmentTransaction.replace(binding.fragmentContainer.getId(),fragment);
         fragmentTransaction.commit();
    }

    @Override
    protected int getContentId() {
        return R.id.ac_container;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.b2light_ac_community_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. searchType must be read before initFragment, and the binding and
        // view model must exist before initViews and initFragment use them.
        super.onCreate(savedInstanceState);
        searchType =(SearchType)getIntent().getSerializableExtra("search_type");
        binding = DataBindingUtil.bind(getContentView());
        viewModel = new CommunitySearchViewModel(createCallBack());
        initViews();
        initFragment();
        // Clears the search videos held by the shared ClubM instance each time the screen is
        // created.
        ClubM.instance.clearSearchVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view model is detached and then nulled, and the null check prevents a second detach.
        if (viewModel != null) {
            viewModel.detach();
            viewModel = null;
        }
        // The shared list player is destroyed together with this screen.
        ListPlayer.getInstance().destroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The fragment's return code decides dispatch: 0 passes the event on normally, 2 consumes
        // it by returning true, and 1 returns false without dispatching. Any other code, a
        // finished activity or a missing fragment falls through to normal dispatch.
        if (!isFinishedOrDestroyed() && fragment != null) {
            int state = fragment.dispatchTouchEvent(ev);
            if (LogInfra.openLog()) {
                LogInfra.Log.i(tag, "dispatchTouchEvent" + state);
            }
            if (state == 0) {
                return super.dispatchTouchEvent(ev);
            } else if (2 == state) {
                return true;
            } else if (1 == state) {
                return false;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onError(ErrorResponse errorResponse) {
        BaseRequest request = errorResponse.request;
        // Any error event hides the loading dialog, so a failed request does not leave it open.
        LoadingDialog.hideLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onImeHEvent(ImeHEvent imeHEvent) {
        // Keyboard visibility is copied straight into the view model's loading flag.
        viewModel.getLoading().set(imeHEvent.isVisible());
    }



    /**
     * Being an enum makes it Serializable, which lets start put it into the Bundle.
     */
    public static enum SearchType{
        Forum,Creations;
    }
}
