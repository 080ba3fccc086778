package com.lanronia.base2light.following;

import android.view.View;

import androidx.databinding.ObservableArrayMap;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.lanronia.base2light.ac.club.User;

import java.util.ArrayList;
import java.util.List;

/**
 * The state of the my-following screen (B2lightAcMyFollowingBinding): the viewer, how many users
 * they follow and four of them shown at a time, the selected tab (0 videos, 1 posts), the unread
 * marks of both tabs, and whether the list is loading or loaded.
 */
public class MyFollowingViewModel {
    /**
     * How many followed users the header shows at a time.
     */
    public static final int PREVIEW_SIZE = 4;

    public interface OnViewClick {
        void onBackClick(View view);

        void onRefreshClick(View view);

        void onMoreFollowingClick(View view);

        void onImageViewClick(View view);

        void onUserItemClick(View view, User user);

        void onTabClick(int tabIndex);
    }

    public final ObservableBoolean loaded = new ObservableBoolean(false);
    public final ObservableBoolean refreshing = new ObservableBoolean(false);
    public final ObservableBoolean hasUnreadPost = new ObservableBoolean(false);
    public final ObservableBoolean hasUnreadVideo = new ObservableBoolean(false);
    public final ObservableInt userCount = new ObservableInt(0);
    public final ObservableInt tabIndex = new ObservableInt(0);
    public final ObservableField<User> currentUser = new ObservableField<>();
    public final ObservableArrayMap<Integer, User> userPreviews = new ObservableArrayMap<>();

    private final OnViewClick listener;
    private final List<User> users = new ArrayList<>();
    private int previewStart;

    public MyFollowingViewModel(OnViewClick listener) {
        this.listener = listener;
    }

    public OnViewClick getListener() {
        return listener;
    }

    /**
     * Takes the answer of the subscription list: the viewer and the users followed; shows the
     * first four.
     */
    public void setUsers(User current, List<User> followed) {
        currentUser.set(current);
        users.clear();
        if (followed != null) users.addAll(followed);
        userCount.set(users.size());
        previewStart = 0;
        showPreviews();
        refreshing.set(false);
        loaded.set(true);
    }

    /**
     * Shows the next four followed users, from the first again after the last.
     */
    public void showMorePreviews() {
        if (users.size() <= PREVIEW_SIZE) return;
        previewStart += PREVIEW_SIZE;
        if (previewStart >= users.size()) previewStart = 0;
        showPreviews();
    }

    private void showPreviews() {
        for (int i = 0; i < PREVIEW_SIZE; i++) {
            int index = previewStart + i;
            if (index < users.size()) {
                userPreviews.put(i, users.get(index));
            } else {
                userPreviews.remove(i);
            }
        }
    }

    public List<User> getUsers() {
        return users;
    }
}
