/*
 * Binds a User to a followed-user row: the real avatar goes into a circular header image, the
 * avatar URL is loaded into a plain image, and the nickname is set as text. setUser stores the
 * user, sets a dirty bit and requests a rebind. executeBindings then takes and clears the bits
 * under the object lock and rewrites all three views.
 */
package com.lanronia.base2light.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.lanronia.base2home.BindingAdapter;
import com.lanronia.base2home.custom.LanroniaImageView;
import com.lanronia.base2light.BR;
import com.lanronia.base2light.R;
import com.lanronia.base2light.ac.club.User;

//  @formatter:off
public class B2lightItemMyFollowingBindingImpl extends B2lightItemMyFollowingBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // item_content has no binding expression, so it is found by id and put in slot 4.
        sViewsWithIds.put(R.id.item_content, 4);
    }
    // variables
    // 0x1: user changed, 0x2: rebind everything
    private long mDirtyFlags = -1L;

    public B2lightItemMyFollowingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // A 5-slot array: slots 0 to 3 hold the tagged views and slot 4 holds item_content.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private B2lightItemMyFollowingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[0]
            , (View) bindings[4]
            , (LanroniaImageView) bindings[1]
            , (ImageView) bindings[2]
            , (TextView) bindings[3]
            );
        // Clears the binding tags by which these views were located.
        this.rootLayout.setTag(null);
        this.realAvatarView.setTag(null);
        this.avatarView.setTag(null);
        this.nickNameView.setTag(null);
        setRootTag(root);
        // Queues a full bind so the row is filled before it is first shown.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces pending bits with the rebind-everything bit, which the 0x3 test in
                // executeBindings accepts.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The user is set under the BR.item id. Any other id returns false.
        if (BR.item == variableId) {
            setUser((User) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUser(@Nullable User User) {
        this.mUser = User;
        synchronized(this) {
            // Guarded by the same lock as the snapshot in executeBindings, so the change is seen
            // by the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so only setUser or invalidateAll triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes a snapshot and resets the flags, so a setUser call during binding queues a new
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String userRealAvatarUrl = null;
        String userNickName = null;
        User user = mUser;
        String userAvatarUrl = null;

        // Passes for a user change (0x1) or a full rebind (0x2). A null user leaves all three
        // values null.
        if ((dirtyFlags & 0x3L) != 0) {
                if(user != null) {
                    userAvatarUrl = user.getAvatarUrl();
                    userRealAvatarUrl = user.getRealAvatarUrl();
                    userNickName = user.nickName;
                }
        }
        // With a null user, both images get null URLs and the nickname is cleared, so a recycled
        // row shows nothing stale.
        if ((dirtyFlags & 0x3L) != 0) {
            BindingAdapter.setCircleHeaderUrl(this.realAvatarView, userRealAvatarUrl);
            BindingAdapter.loadImageUrl(this.avatarView, userAvatarUrl, null, null);
            TextViewBindingAdapter.setText(this.nickNameView, userNickName);
        }
    }
}
//  @formatter:on
