package com.lanronia.base2light.following;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanronia.base2home.config.Base2homeConfig;
import com.lanronia.base2light.R;
import com.lanronia.base2light.ac.club.ClubM;
import com.lanronia.base2light.ac.club.User;
import com.lanronia.base2light.databinding.B2lightAcMyFollowingBinding;
import com.lanronia.base2light.following.net.IFollowingNet;
import com.lanronia.base2light.following.net.MyFollowingUnreadEvent;
import com.lanronia.base2light.following.net.requset.RequestMyFollowing;
import com.lanronia.base2light.following.net.response.ResponseMyFollowing;
import com.lanronia.base2light.homepage.BaseLoadMoreFragment;
import com.lanronia.base2light.homepage.FragmentPostList;
import com.lanronia.base2light.homepage.FragmentVideoList;
import com.solritor.base2app.Cache;
import com.solritor.base2app.network.ErrorResponse;
import com.solritor.base2app.network.Network;
import com.solritor.base2app.ui.AbsNetActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The users the viewer follows: the viewer and four followed users at a time in the header, and
 * two tabs with the videos (0) and posts (1) of the users followed. Opened from the profile tab.
 */
public class MyFollowingAc extends AbsNetActivity implements MyFollowingViewModel.OnViewClick, OnFragmentScrollListener {
    private B2lightAcMyFollowingBinding binding;
    private MyFollowingViewModel viewModel;
    private User user;
    private final List<Fragment> fragments = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.b2light_ac_my_following;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        binding = DataBindingUtil.bind(root);
        viewModel = new MyFollowingViewModel(this);
        binding.setViewModel(viewModel);
        user = MyFollowingHolder.currentUser(this);
        ClubM.instance.setFollowingIdentity(user.identity, user.identityType);
        viewModel.currentUser.set(user);
        viewModel.hasUnreadPost.set(MyFollowingHolder.getInstance().hasUnreadPost());
        viewModel.hasUnreadVideo.set(MyFollowingHolder.getInstance().hasUnreadVideo());
        setupPager();
        requestMyFollowing();
    }

    private void setupPager() {
        FragmentVideoList videoList = FragmentVideoList.newInstance(FragmentVideoList.RequestType.following);
        videoList.setScrollListener(this);
        FragmentPostList postList = FragmentPostList.newInstance(user, FragmentPostList.RequestType.following);
        postList.setScrollListener(this);
        fragments.add(videoList);
        fragments.add(postList);
        ViewPager pager = binding.contentPager;
        if (pager.getId() == View.NO_ID) pager.setId(View.generateViewId());
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        selectTab(0);
    }

    private void selectTab(int index) {
        viewModel.tabIndex.set(index);
        if (binding.contentPager.getCurrentItem() != index) binding.contentPager.setCurrentItem(index);
        MyFollowingHolder.getInstance().markRead(index);
        ((BaseLoadMoreFragment) fragments.get(index)).onReselect();
    }

    private void requestMyFollowing() {
        viewModel.refreshing.set(true);
        RequestMyFollowing request = new RequestMyFollowing(transactions.createTransaction(), user.identity, user.identityType);
        Cache.get(IFollowingNet.class).getMyFollowing(request.getIdentity(), request.getIdentityType())
                .enqueue(new Network.IHCallBack<>(request));
        // the videos of the users followed, which the video tab shows from ClubM
        ClubM.instance.requestFollowingVideos(-1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseMyFollowing(ResponseMyFollowing response) {
        if (!transactions.isMyTransaction(response)) return;
        User current = response.getData() != null ? response.getData() : user;
        viewModel.setUsers(current, response.getUsersData());
        MyFollowingHolder.getInstance().updateLatest(response.getLatestPostTime(), response.getLatestVideoTime());
        MyFollowingHolder.getInstance().markRead(viewModel.tabIndex.get());
    }

    @Override
    protected void onErrorResponse(ErrorResponse response) {
        super.onErrorResponse(response);
        if (response.request instanceof RequestMyFollowing) {
            viewModel.refreshing.set(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMyFollowingUnreadEvent(MyFollowingUnreadEvent event) {
        viewModel.hasUnreadPost.set(event.hasUnreadPost);
        viewModel.hasUnreadVideo.set(event.hasUnreadVideo);
    }

    @Override
    public void onBackClick(View view) {
        finish();
    }

    @Override
    public void onRefreshClick(View view) {
        requestMyFollowing();
    }

    @Override
    public void onMoreFollowingClick(View view) {
        viewModel.showMorePreviews();
    }

    @Override
    public void onImageViewClick(View view) {
        Base2homeConfig.getConfig().jump2HomePageAc(this, user.identity, user.identityType);
    }

    @Override
    public void onUserItemClick(View view, User user) {
        if (user == null) return;
        Base2homeConfig.getConfig().jump2HomePageAc(this, user.identity, user.identityType);
    }

    @Override
    public void onTabClick(int tabIndex) {
        selectTab(tabIndex);
    }

    @Override
    public void onScrollUp() {
        binding.container.setProgress(1f);
    }
}
