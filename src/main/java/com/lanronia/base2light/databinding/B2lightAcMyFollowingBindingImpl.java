/*
 * Binds a following-list screen layout to a MyFollowingViewModel: it looks up the screen's views,
 * watches the view model's observable fields and pushes their values into visibility, text,
 * checked state, images and click listeners. A change to a watched field arrives in onFieldChange,
 * which sets that field's bit in mDirtyFlags and returns true so the base class schedules a
 * rebind. executeBindings then takes and clears those bits under a lock and updates only the views
 * tied to the set bits. setViewModel and invalidateAll set the bits 0x200 and 0x400, which every
 * section's mask includes. Clicks on the four preview users and the two tabs go through
 * _internalCallbackOnClick by numeric id, while back, refresh, avatar and "more" clicks use holder
 * classes that wrap the view model's listener.
 */
package com.lanronia.base2light.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ObservableMap;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanronia.base2home.BindingAdapter;
import com.lanronia.base2home.custom.LanroniaImageView;
import com.lanronia.base2home.custom.HintView;
import com.lanronia.base2home.custom.NetFailFreshViewV1;
import com.lanronia.base2light.BR;
import com.lanronia.base2light.R;
import com.lanronia.base2light.ac.club.User;
import com.lanronia.base2light.following.MyFollowingViewModel;
import com.lanronia.base2light.generated.callback.OnClickListener;

import java.util.Map;

/**
 * Implements OnClickListener.Listener so that the six listeners built in the constructor can
 * report clicks back here with a numeric source id.
 */
public class B2lightAcMyFollowingBindingImpl extends B2lightAcMyFollowingBinding implements OnClickListener.Listener {

    /**
     * No included sub-layouts, so mapBindings gets null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    /**
     * Maps view ids to their slots in the bindings array. These views have ids but no bound
     * expressions, and they take slots 30 to 42 after the bound views in slots 0 to 29.
     */
    @Nullable
    private static final SparseIntArray viewIds;

    static {
        includes = null;
        // The slot numbers must stay below the 43 passed to mapBindings in the public constructor.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.top_content, 30);
        viewIds.put(R.id.middle_tag, 31);
        viewIds.put(R.id.tv_dynamic, 32);
        viewIds.put(R.id.view_toolbar_contain, 33);
        viewIds.put(R.id.tv_title, 34);
        viewIds.put(R.id.ll_tab, 35);
        viewIds.put(R.id.top_flag, 36);
        viewIds.put(R.id.bottom_bg, 37);
        viewIds.put(R.id.content_pager, 38);
        viewIds.put(R.id.iv_empty, 39);
        viewIds.put(R.id.tv_empty, 40);
        viewIds.put(R.id.iv_net_error, 41);
        viewIds.put(R.id.tv_net_error, 42);
    }

    /**
     * The six ids-based listeners are final and are attached only on a full invalidation (bit
     * 0x400), because they look up the view model at click time and never need rebinding.
     */
    @Nullable
    private final View.OnClickListener tabOneClickListener;
    @Nullable
    private final View.OnClickListener tabZeroClickListener;
    @Nullable
    private final View.OnClickListener userItemThreeClickListener;
    @Nullable
    private final View.OnClickListener userItemTwoClickListener;
    @Nullable
    private final View.OnClickListener userItemOneClickListener;
    @Nullable
    private final View.OnClickListener userItemZeroClickListener;
    /**
     * Holder objects are created lazily in executeBindings and then reused, so each rebind updates
     * the wrapped listener instead of allocating new ones.
     */
    private OnClickListenerImpl refreshClickListener;
    private OnClickListenerImpl1 moreFollowingClickListener;
    private OnClickListenerImpl2 backClickListener;
    private OnClickListenerImpl3 imageViewClickListener;
    /**
     * Starts with every bit set until the constructor's invalidateAll replaces it with 0x400.
     */
    private long mDirtyFlags = -1L;

    /**
     * Resolves all 43 view slots from the inflated root before delegating to the private
     * constructor.
     */
    public B2lightAcMyFollowingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 43, includes, viewIds));
    }

    /**
     * The 9 passed to super is the number of observable slots, matching local field ids 0 to 8 in
     * onFieldChange and updateRegistration.
     */
    private B2lightAcMyFollowingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 9, (View) bindings[37], (ImageView) bindings[19],
                (TextView) bindings[28], (ConstraintLayout) bindings[26],
                (ConstraintLayout) bindings[2], (ConstraintLayout) bindings[6],
                (ConstraintLayout) bindings[10], (ConstraintLayout) bindings[14],
                (ConstraintLayout) bindings[27], (MotionLayout) bindings[0],
                (ViewPager) bindings[38], (HintView) bindings[23],
                (HintView) bindings[25], (LanroniaImageView) bindings[20],
                (ImageView) bindings[21], (ImageView) bindings[39],
                (LanroniaImageView) bindings[3], (LanroniaImageView) bindings[7],
                (LanroniaImageView) bindings[11], (LanroniaImageView) bindings[15],
                (ImageView) bindings[4], (ImageView) bindings[8], (ImageView) bindings[12],
                (ImageView) bindings[16], (ImageView) bindings[18], (ImageView) bindings[41],
                (View) bindings[35], (View) bindings[31], (NetFailFreshViewV1) bindings[29], (CheckedTextView) bindings[22],
                (CheckedTextView) bindings[24], (View) bindings[30], (View) bindings[36], (TextView) bindings[32], (TextView) bindings[40], (TextView) bindings[1],
                (TextView) bindings[5], (TextView) bindings[9], (TextView) bindings[13],
                (TextView) bindings[17], (TextView) bindings[42],
                (TextView) bindings[34],
                (View) bindings[33]);
        // Clears the tags mapBindings used to locate each bound view, so the views carry no
        // leftover lookup tags.
        this.backView.setTag(null);
        this.refreshView.setTag(null);
        this.emptyView.setTag(null);
        this.userItemZero.setTag(null);
        this.userItemOne.setTag(null);
        this.userItemTwo.setTag(null);
        this.userItemThree.setTag(null);
        this.loadingView.setTag(null);
        this.container.setTag(null);
        this.unreadPostHint.setTag(null);
        this.unreadVideoHint.setTag(null);
        this.currentUserRealAvatar.setTag(null);
        this.currentUserAvatar.setTag(null);
        this.userZeroRealAvatar.setTag(null);
        this.userOneRealAvatar.setTag(null);
        this.userTwoRealAvatar.setTag(null);
        this.userThreeRealAvatar.setTag(null);
        this.userZeroAvatar.setTag(null);
        this.userOneAvatar.setTag(null);
        this.userTwoAvatar.setTag(null);
        this.userThreeAvatar.setTag(null);
        this.moreFollowing.setTag(null);
        this.refreshingView.setTag(null);
        this.tabZero.setTag(null);
        this.tabOne.setTag(null);
        this.followingNumber.setTag(null);
        this.userZeroName.setTag(null);
        this.userOneName.setTag(null);
        this.userTwoName.setTag(null);
        this.userThreeName.setTag(null);
        setRootTag(root);
        // listeners
        tabOneClickListener = new OnClickListener(this, 6);
        // The ids 1 to 6 given here are the case labels handled in _internalCallbackOnClick: 1 to
        // 4 for preview users 0 to 3, 5 for tab 0 and 6 for tab 1.
        tabZeroClickListener = new OnClickListener(this, 5);
        userItemThreeClickListener = new OnClickListener(this, 4);
        userItemTwoClickListener = new OnClickListener(this, 3);
        userItemOneClickListener = new OnClickListener(this, 2);
        userItemZeroClickListener = new OnClickListener(this, 1);
        // invalidate all
        invalidateAll();
    }

    /**
     * Replaces, rather than ORs, the pending bits with 0x400. That bit is part of every section
     * mask, so the next executeBindings recomputes every view, including the one-time click
     * listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    /**
     * Reports pending work whenever any dirty bit is set, including bits from field changes that
     * executeBindings has not consumed yet.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for any id other than viewModel or userMap, so the caller can tell that the
     * variable was not accepted.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((MyFollowingViewModel) variable);
        } else if (BR.userMap == variableId) {
            setUserMap((ObservableMap<Integer, User>) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Bit 0x200 appears in every section mask below, so a new view model refreshes all of its
     * fields and re-registers observers on the new instance's fields.
     */
    @Override
    public void setViewModel(@Nullable MyFollowingViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Only stores the map. It sets no dirty bit and requests no rebind.
     */
    public void setUserMap(@Nullable ObservableMap<Integer, User> UserMap) {
        this.mUserMap = UserMap;
    }

    /**
     * localFieldId is the slot number passed to updateRegistration for that observable, so each
     * case must stay in step with those calls. Unknown slots return false and trigger no rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelLoaded((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeViewModelHasUnreadPost((ObservableBoolean) object, fieldId);
            case 2:
                return onChangeViewModelUserCount((ObservableInt) object, fieldId);
            case 3:
                return onChangeViewModelRefreshing((ObservableBoolean) object, fieldId);
            case 4:
                return onChangeViewModelCurrentUser((ObservableField<User>) object, fieldId);
            case 5:
                return onChangeViewModelUserPreviews((ObservableMap<Integer, User>) object, fieldId);
            case 6:
                return onChangeViewModelTabIndex((ObservableInt) object, fieldId);
            case 7:
                return onChangeUserMap((ObservableMap<Integer, User>) object, fieldId);
            case 8:
                return onChangeViewModelHasUnreadVideo((ObservableBoolean) object, fieldId);
        }
        return false;
    }

    /**
     * Only a whole-object notification (BR._all) marks bit 0x1. Any other fieldId returns false
     * and leaves the flags unchanged. The handlers below follow the same rule with their own bits.
     */
    private boolean onChangeViewModelLoaded(ObservableBoolean ViewModelLoaded, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelHasUnreadPost(ObservableBoolean ViewModelHasUnreadPost, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelUserCount(ObservableInt ViewModelUserCount, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelRefreshing(ObservableBoolean ViewModelRefreshing, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelCurrentUser(ObservableField<User> ViewModelCurrentUser, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelUserPreviews(ObservableMap<Integer, User> ViewModelUserPreviews, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelTabIndex(ObservableInt ViewModelTabIndex, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x80 is set here but does not appear in the masks that executeBindings tests.
     */
    private boolean onChangeUserMap(ObservableMap<Integer, User> UserMap, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelHasUnreadVideo(ObservableBoolean ViewModelHasUnreadVideo, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Each section runs only when its field bit, 0x200 (new view model) or 0x400 (invalidateAll)
     * is set. For example, after viewModel.refreshing is set to true, onChangeViewModelRefreshing
     * sets 0x8, so only the 0x608 section and refreshingView are touched.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Taking the bits and zeroing them under the same lock means a change that arrives while
        // views are being updated sets fresh bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MyFollowingViewModel viewModel = mViewModel;
        OnClickListenerImpl refreshClick = null;
        OnClickListenerImpl1 moreFollowingClick = null;
        OnClickListenerImpl2 backClick = null;
        OnClickListenerImpl3 imageViewClick = null;
        int loadedVisibility = 0;
        int unreadPostVisibility = 0;
        String followingNumberText = null;
        int emptyVisibility = 0;
        int moreFollowingVisibility = 0;
        int refreshingVisibility = 0;
        String currentUserRealAvatarUrl = null;
        String currentUserAvatarUrl = null;
        int currentUserVisibility = 0;
        int userZeroVisibility = 0;
        int userOneVisibility = 0;
        int userTwoVisibility = 0;
        int userThreeVisibility = 0;
        String userZeroRealAvatarUrl = null;
        String userOneRealAvatarUrl = null;
        String userTwoRealAvatarUrl = null;
        String userThreeRealAvatarUrl = null;
        String userZeroAvatarUrl = null;
        String userOneAvatarUrl = null;
        String userTwoAvatarUrl = null;
        String userThreeAvatarUrl = null;
        String userZeroNickName = null;
        String userOneNickName = null;
        String userTwoNickName = null;
        String userThreeNickName = null;
        boolean tabZeroChecked = false;
        boolean tabOneChecked = false;
        int unreadVideoVisibility = 0;

        // 0x77f combines every field bit with 0x200 and 0x400, except 0x80.
        if ((dirtyFlags & 0x77fL) != 0) {

            // The listener is read only on a new view model or a full invalidation, so a listener
            // swapped inside the view model later is seen only after setViewModel or
            // invalidateAll.
            if ((dirtyFlags & 0x600L) != 0) {
                MyFollowingViewModel.OnViewClick viewModelListener = null;
                if (viewModel != null) {
                    // read mViewModel::getListener()
                    viewModelListener = viewModel.getListener();
                }

                // With no listener, all four click locals stay null, and the views below get null
                // listeners.
                if (viewModelListener != null) {
                    if (refreshClickListener == null) {
                        refreshClickListener = new OnClickListenerImpl();
                    }
                    // Each setter returns null when given null and otherwise returns the holder
                    // itself, so a view is never given a holder whose wrapped listener is null.
                    refreshClick = refreshClickListener.setRefreshClick(viewModelListener);
                    if (moreFollowingClickListener == null) {
                        moreFollowingClickListener = new OnClickListenerImpl1();
                    }
                    moreFollowingClick = moreFollowingClickListener.setMoreFollowingClick(viewModelListener);
                    if (backClickListener == null) {
                        backClickListener = new OnClickListenerImpl2();
                    }
                    backClick = backClickListener.setBackClick(viewModelListener);
                    if (imageViewClickListener == null) {
                        imageViewClickListener = new OnClickListenerImpl3();
                    }
                    imageViewClick = imageViewClickListener.setImageViewClick(viewModelListener);
                }
            }

            if ((dirtyFlags & 0x601L) != 0) {
                ObservableBoolean viewModelLoaded = null;
                if (viewModel != null) {
                    // read mViewModel::loaded
                    viewModelLoaded = viewModel.loaded;
                }
                // Re-registering on every pass moves the observer from the old view model's field
                // to the new one's; passing null drops the observation.
                updateRegistration(0, viewModelLoaded);

                boolean loaded = false;
                if (viewModelLoaded != null) {
                    loaded = viewModelLoaded.get();
                }
                if ((dirtyFlags & 0x601L) != 0) {
                    dirtyFlags |= loaded ? 0x100000L : 0x80000L;
                }
                // hidden once loaded
                loadedVisibility = loaded ? 8 : 0;
            }

            // A missing view model or field counts as no unread posts, so the hint is GONE.
            if ((dirtyFlags & 0x602L) != 0) {
                ObservableBoolean viewModelHasUnreadPost = null;
                if (viewModel != null) {
                    // read mViewModel::hasUnreadPost
                    viewModelHasUnreadPost = viewModel.hasUnreadPost;
                }
                updateRegistration(1, viewModelHasUnreadPost);

                boolean hasUnreadPost = false;
                if (viewModelHasUnreadPost != null) {
                    hasUnreadPost = viewModelHasUnreadPost.get();
                }
                if ((dirtyFlags & 0x602L) != 0) {
                    dirtyFlags |= hasUnreadPost ? 0x4000000L : 0x2000000L;
                }
                // 0 and 8 are View.VISIBLE and View.GONE.
                unreadPostVisibility = hasUnreadPost ? 0 : 8;
            }

            // Example: a count of 5 gives "<my_following_number>(5)", hides the empty view and
            // shows "more". A count of 0 shows the empty view and hides "more". A count of 1 to 4
            // hides both.
            if ((dirtyFlags & 0x604L) != 0) {
                ObservableInt viewModelUserCount = null;
                if (viewModel != null) {
                    // read mViewModel::userCount
                    viewModelUserCount = viewModel.userCount;
                }
                updateRegistration(2, viewModelUserCount);

                // A missing view model or field counts as zero followings.
                int userCount = viewModelUserCount != null ? viewModelUserCount.get() : 0;
                // The resource string is looked up on each pass, so the text follows the current
                // locale's resources.
                String followingNumberPrefix = followingNumber.getResources().getString(R.string.my_following_number) + "(" + userCount;
                boolean noFollowing = userCount == 0;
                // More than four means some followings do not fit in the four preview slots, so
                // the "more" entry is shown.
                boolean hasMoreFollowing = userCount > 4;
                if ((dirtyFlags & 0x604L) != 0) {
                    dirtyFlags |= noFollowing ? 0x10000L : 0x8000L;
                }
                if ((dirtyFlags & 0x604L) != 0) {
                    dirtyFlags |= hasMoreFollowing ? 0x4000L : 0x2000L;
                }
                followingNumberText = followingNumberPrefix + ")";
                emptyVisibility = noFollowing ? 0 : 8;
                moreFollowingVisibility = hasMoreFollowing ? 0 : 8;
            }

            if ((dirtyFlags & 0x608L) != 0) {
                ObservableBoolean viewModelRefreshing = null;
                if (viewModel != null) {
                    // read mViewModel::refreshing
                    viewModelRefreshing = viewModel.refreshing;
                }
                updateRegistration(3, viewModelRefreshing);

                boolean refreshing = false;
                if (viewModelRefreshing != null) {
                    refreshing = viewModelRefreshing.get();
                }
                if ((dirtyFlags & 0x608L) != 0) {
                    dirtyFlags |= refreshing ? 0x10000000L : 0x8000000L;
                }
                refreshingVisibility = refreshing ? 0 : 8;
            }

            // Also runs for a new view model, so both avatar URLs are cleared to null when there
            // is no current user.
            if ((dirtyFlags & 0x610L) != 0) {
                ObservableField<User> viewModelCurrentUser = null;
                if (viewModel != null) {
                    // read mViewModel::currentUser
                    viewModelCurrentUser = viewModel.currentUser;
                }
                updateRegistration(4, viewModelCurrentUser);

                User currentUser = null;
                if (viewModelCurrentUser != null) {
                    currentUser = viewModelCurrentUser.get();
                }
                if (currentUser != null) {
                    currentUserRealAvatarUrl = currentUser.getRealAvatarUrl();
                    currentUserAvatarUrl = currentUser.getAvatarUrl();
                }
                // Only an exact empty string hides the avatar. A null URL, or a missing user,
                // leaves realAvatarUrlEmpty false, so the view stays VISIBLE and is given a null
                // URL.
                boolean realAvatarUrlEmpty = false;
                if (currentUserRealAvatarUrl != null) {
                    realAvatarUrlEmpty = currentUserRealAvatarUrl.equals("");
                }
                if ((dirtyFlags & 0x610L) != 0) {
                    dirtyFlags |= realAvatarUrlEmpty ? 0x1000000L : 0x800000L;
                }
                currentUserVisibility = realAvatarUrlEmpty ? 8 : 0;
            }

            // Preview slots are read by the fixed keys 0 to 3. A missing map yields four null
            // users, so every item becomes INVISIBLE and all names and URLs are null.
            if ((dirtyFlags & 0x620L) != 0) {
                ObservableMap<Integer, User> viewModelUserPreviews = null;
                if (viewModel != null) {
                    // read mViewModel::userPreviews
                    viewModelUserPreviews = viewModel.userPreviews;
                }
                updateRegistration(5, viewModelUserPreviews);

                // The four users are read independently, so a gap (for example, key 1 absent while
                // 2 is present) hides just that one item.
                User userZero = null;
                User userOne = null;
                User userTwo = null;
                User userThree = null;
                if (viewModelUserPreviews != null) {
                    userZero = viewModelUserPreviews.get(0);
                    userThree = viewModelUserPreviews.get(3);
                    userOne = viewModelUserPreviews.get(1);
                    userTwo = viewModelUserPreviews.get(2);
                }
                boolean userZeroNull = userZero == null;
                boolean userThreeNull = userThree == null;
                boolean userTwoNull = userTwo == null;
                boolean userOneNull = userOne == null;
                if ((dirtyFlags & 0x620L) != 0) {
                    dirtyFlags |= userZeroNull ? 0x1000L : 0x800L;
                }
                if ((dirtyFlags & 0x620L) != 0) {
                    dirtyFlags |= userThreeNull ? 0x100000000L : 0x80000000L;
                }
                if ((dirtyFlags & 0x620L) != 0) {
                    dirtyFlags |= userTwoNull ? 0x40000000L : 0x20000000L;
                }
                if ((dirtyFlags & 0x620L) != 0) {
                    dirtyFlags |= userOneNull ? 0x40000L : 0x20000L;
                }

                if (userThree != null) {
                    userThreeRealAvatarUrl = userThree.getRealAvatarUrl();
                    userThreeNickName = userThree.nickName;
                    userThreeAvatarUrl = userThree.getAvatarUrl();
                }
                if (userOne != null) {
                    userOneRealAvatarUrl = userOne.getRealAvatarUrl();
                    userOneNickName = userOne.nickName;
                    userOneAvatarUrl = userOne.getAvatarUrl();
                }
                if (userZero != null) {
                    userZeroAvatarUrl = userZero.getAvatarUrl();
                    userZeroRealAvatarUrl = userZero.getRealAvatarUrl();
                    userZeroNickName = userZero.nickName;
                }
                if (userTwo != null) {
                    userTwoAvatarUrl = userTwo.getAvatarUrl();
                    userTwoNickName = userTwo.nickName;
                    userTwoRealAvatarUrl = userTwo.getRealAvatarUrl();
                }

                // missing previews stay invisible to keep the layout
                userZeroVisibility = userZeroNull ? 4 : 0;
                userThreeVisibility = userThreeNull ? 4 : 0;
                userTwoVisibility = userTwoNull ? 4 : 0;
                userOneVisibility = userOneNull ? 4 : 0;
            }

            // Only index 0 or 1 checks a tab. Any other value, such as 2 or -1, leaves both tabs
            // unchecked.
            if ((dirtyFlags & 0x640L) != 0) {
                ObservableInt viewModelTabIndex = null;
                if (viewModel != null) {
                    // read mViewModel::tabIndex
                    viewModelTabIndex = viewModel.tabIndex;
                }
                updateRegistration(6, viewModelTabIndex);

                // A missing view model or field reads as 0, so tab zero is checked by default.
                int tabIndex = viewModelTabIndex != null ? viewModelTabIndex.get() : 0;
                tabOneChecked = tabIndex == 1;
                tabZeroChecked = tabIndex == 0;
            }

            // Slot 8 is used for this field, and its dirty bit is 0x100, not 0x80.
            if ((dirtyFlags & 0x700L) != 0) {
                ObservableBoolean viewModelHasUnreadVideo = null;
                if (viewModel != null) {
                    // read mViewModel::hasUnreadVideo
                    viewModelHasUnreadVideo = viewModel.hasUnreadVideo;
                }
                updateRegistration(8, viewModelHasUnreadVideo);

                boolean hasUnreadVideo = false;
                if (viewModelHasUnreadVideo != null) {
                    hasUnreadVideo = viewModelHasUnreadVideo.get();
                }
                if ((dirtyFlags & 0x700L) != 0) {
                    dirtyFlags |= hasUnreadVideo ? 0x400000L : 0x200000L;
                }
                unreadVideoVisibility = hasUnreadVideo ? 0 : 8;
            }
        }

        // The view-model click holders are attached only on a new view model or a full
        // invalidation, the same condition under which they were computed above.
        if ((dirtyFlags & 0x600L) != 0) {
            this.backView.setOnClickListener(backClick);
            this.refreshView.setOnClickListener(refreshClick);
            this.currentUserRealAvatar.setOnClickListener(imageViewClick);
            this.moreFollowing.setOnClickListener(moreFollowingClick);
        }
        // The empty view, the "more" entry and the count text all come from userCount, so they are
        // updated together.
        if ((dirtyFlags & 0x604L) != 0) {
            this.emptyView.setVisibility(emptyVisibility);
            this.moreFollowing.setVisibility(moreFollowingVisibility);
            TextViewBindingAdapter.setText(this.followingNumber, followingNumberText);
        }
        // Runs only on invalidateAll, which the constructor calls. That is enough, because these
        // listeners read the view model when clicked.
        if ((dirtyFlags & 0x400L) != 0) {
            this.userItemZero.setOnClickListener(userItemZeroClickListener);
            this.userItemOne.setOnClickListener(userItemOneClickListener);
            this.userItemTwo.setOnClickListener(userItemTwoClickListener);
            this.userItemThree.setOnClickListener(userItemThreeClickListener);
            this.tabZero.setOnClickListener(tabZeroClickListener);
            this.tabOne.setOnClickListener(tabOneClickListener);
        }
        // Items, names and both avatar views for all four slots are refreshed together, so a slot
        // emptied since the last pass gets null text and URLs instead of keeping its old user.
        if ((dirtyFlags & 0x620L) != 0) {
            this.userItemZero.setVisibility(userZeroVisibility);
            this.userItemOne.setVisibility(userOneVisibility);
            this.userItemTwo.setVisibility(userTwoVisibility);
            this.userItemThree.setVisibility(userThreeVisibility);
            BindingAdapter.setCircleHeaderUrl(this.userZeroRealAvatar, userZeroRealAvatarUrl);
            BindingAdapter.setCircleHeaderUrl(this.userOneRealAvatar, userOneRealAvatarUrl);
            BindingAdapter.setCircleHeaderUrl(this.userTwoRealAvatar, userTwoRealAvatarUrl);
            BindingAdapter.setCircleHeaderUrl(this.userThreeRealAvatar, userThreeRealAvatarUrl);
            // The two nulls are the extra arguments of loadImageUrl, left unset for every preview
            // avatar.
            BindingAdapter.loadImageUrl(this.userZeroAvatar, userZeroAvatarUrl, null, null);
            BindingAdapter.loadImageUrl(this.userOneAvatar, userOneAvatarUrl, null, null);
            BindingAdapter.loadImageUrl(this.userTwoAvatar, userTwoAvatarUrl, null, null);
            BindingAdapter.loadImageUrl(this.userThreeAvatar, userThreeAvatarUrl, null, null);
            TextViewBindingAdapter.setText(this.userZeroName, userZeroNickName);
            TextViewBindingAdapter.setText(this.userOneName, userOneNickName);
            TextViewBindingAdapter.setText(this.userTwoName, userTwoNickName);
            TextViewBindingAdapter.setText(this.userThreeName, userThreeNickName);
        }
        // loadingView is VISIBLE until loaded reads true, and then GONE.
        if ((dirtyFlags & 0x601L) != 0) {
            this.loadingView.setVisibility(loadedVisibility);
        }
        if ((dirtyFlags & 0x602L) != 0) {
            this.unreadPostHint.setVisibility(unreadPostVisibility);
        }
        if ((dirtyFlags & 0x700L) != 0) {
            this.unreadVideoHint.setVisibility(unreadVideoVisibility);
        }
        // currentUserRealAvatar takes both a visibility and an image here, and its click listener
        // in the 0x600 block.
        if ((dirtyFlags & 0x610L) != 0) {
            this.currentUserRealAvatar.setVisibility(currentUserVisibility);
            BindingAdapter.setCircleHeaderUrl(this.currentUserRealAvatar, currentUserRealAvatarUrl);
            BindingAdapter.loadImageUrl(this.currentUserAvatar, currentUserAvatarUrl, null, null);
        }
        if ((dirtyFlags & 0x608L) != 0) {
            this.refreshingView.setVisibility(refreshingVisibility);
        }
        // Both tabs are set each time, so the one that no longer matches tabIndex is unchecked.
        if ((dirtyFlags & 0x640L) != 0) {
            this.tabZero.setChecked(tabZeroChecked);
            this.tabOne.setChecked(tabOneChecked);
        }
    }

    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // sourceId is the number given to each OnClickListener in the constructor. Unknown ids
        // fall to default and do nothing.
        switch (sourceId) {
            // Every case reads mViewModel and its listener at click time and does nothing if
            // either is null, so clicks before a view model is set are ignored.
            case 1: {
                MyFollowingViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    MyFollowingViewModel.OnViewClick listener = viewModel.getListener();
                    if (listener != null) {
                        Map<Integer, User> userPreviews = viewModel.userPreviews;
                        if (userPreviews != null) {
                            // If key 0 is absent from the map, the listener is still called, with
                            // a null user. Cases 2 to 4 behave the same for keys 1 to 3.
                            listener.onUserItemClick(callbackArg_0, userPreviews.get(0));
                        }
                    }
                }
                break;
            }
            case 2: {
                MyFollowingViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    MyFollowingViewModel.OnViewClick listener = viewModel.getListener();
                    if (listener != null) {
                        Map<Integer, User> userPreviews = viewModel.userPreviews;
                        if (userPreviews != null) {
                            listener.onUserItemClick(callbackArg_0, userPreviews.get(1));
                        }
                    }
                }
                break;
            }
            case 3: {
                MyFollowingViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    MyFollowingViewModel.OnViewClick listener = viewModel.getListener();
                    if (listener != null) {
                        Map<Integer, User> userPreviews = viewModel.userPreviews;
                        if (userPreviews != null) {
                            listener.onUserItemClick(callbackArg_0, userPreviews.get(2));
                        }
                    }
                }
                break;
            }
            case 4: {
                MyFollowingViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    MyFollowingViewModel.OnViewClick listener = viewModel.getListener();
                    if (listener != null) {
                        Map<Integer, User> userPreviews = viewModel.userPreviews;
                        if (userPreviews != null) {
                            listener.onUserItemClick(callbackArg_0, userPreviews.get(3));
                        }
                    }
                }
                break;
            }
            // Tab clicks pass only the index (0 here, 1 in case 6). The checked state changes only
            // when the view model updates tabIndex and that change comes back through
            // onFieldChange.
            case 5: {
                MyFollowingViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    MyFollowingViewModel.OnViewClick listener = viewModel.getListener();
                    if (listener != null) {
                        listener.onTabClick(0);
                    }
                }
                break;
            }
            case 6: {
                MyFollowingViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    MyFollowingViewModel.OnViewClick listener = viewModel.getListener();
                    if (listener != null) {
                        listener.onTabClick(1);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    // Listener Stub Implementations
    public static class OnClickListenerImpl3 implements View.OnClickListener {
        /**
         * Holds the view model's listener between rebinds. It is replaced each time
         * setImageViewClick runs.
         */
        private MyFollowingViewModel.OnViewClick value;

        /**
         * Returning null for a null value makes executeBindings clear the view's listener instead
         * of attaching a holder that would call into null.
         */
        public OnClickListenerImpl3 setImageViewClick(MyFollowingViewModel.OnViewClick value) {
            this.value = value;
            return value == null ? null : this;
        }

        /**
         * Called for clicks on currentUserRealAvatar, which is the only view given this holder.
         */
        @Override
        public void onClick(View view) {
            value.onImageViewClick(view);
        }
    }

    /**
     * Wraps the listener for backView. Like the other holders, it returns null from its setter
     * when given null.
     */
    public static class OnClickListenerImpl2 implements View.OnClickListener {
        private MyFollowingViewModel.OnViewClick value;

        public OnClickListenerImpl2 setBackClick(MyFollowingViewModel.OnViewClick value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            value.onBackClick(view);
        }
    }

    /**
     * Wraps the listener for the moreFollowing view, which is only VISIBLE when userCount is above
     * four.
     */
    public static class OnClickListenerImpl1 implements View.OnClickListener {
        private MyFollowingViewModel.OnViewClick value;

        public OnClickListenerImpl1 setMoreFollowingClick(MyFollowingViewModel.OnViewClick value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            value.onMoreFollowingClick(view);
        }
    }

    /**
     * Wraps the listener for refreshView. refreshingView's visibility is driven separately by the
     * view model's refreshing field.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        private MyFollowingViewModel.OnViewClick value;

        public OnClickListenerImpl setRefreshClick(MyFollowingViewModel.OnViewClick value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            value.onRefreshClick(view);
        }
    }
}
