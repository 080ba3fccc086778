/*
 * Binds one comment row to its views. The comment, set under BR.item, drives the avatar, nickname,
 * time, like state, ownership badge, reply count and background. The view holder, set under
 * BR.viewHolder, supplies the content text and the reply preview. Each setter marks its input in
 * mDirtyFlags and requests a rebind. executeBindings later takes and clears those bits under the
 * object lock and updates only the views whose inputs changed.
 */
package com.lanronia.base2light.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.lanronia.base2home.BindingAdapter;
import com.lanronia.base2home.custom.LanroniaImageView;
import com.lanronia.base2home.custom.ShapeImageView;
import com.lanronia.base2light.BR;
import com.lanronia.base2light.R;
import com.lanronia.base2light.ac.club.Comment;
import com.lanronia.base2light.ac.club.CommentDialog;
import com.lanronia.base2light.ac.club.User;

//  @formatter:off
public class B2lightItemComment4VideoBindingImpl extends B2lightItemComment4VideoBinding  {

    /**
     * No included layouts, so mapBindings has no nested bindings to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps plain view ids to slots 12 to 16 of the bindings array, so mapBindings can place
        // views that carry no binding tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_comment, 12);
        sViewsWithIds.put(R.id.more_line, 13);
        sViewsWithIds.put(R.id.bottom_line, 14);
        sViewsWithIds.put(R.id.iv_img, 15);
        sViewsWithIds.put(R.id.btn_more_comment, 16);
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    // variables
    // 0x1: comment changed, 0x2: view holder changed, 0x4: rebind everything
    private long mDirtyFlags = -1L;

    public B2lightItemComment4VideoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and fills a 17-slot array: slots 0 to 11 come from tagged
        // views, and slots 12 to 16 come from the id map above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private B2lightItemComment4VideoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields. The casts must follow the superclass
        // constructor's parameter order, or a view lands in the wrong field or the cast fails.
        super(bindingComponent, root, 0
            , (View) bindings[14]
            , (ImageView) bindings[12]
            , (ImageView) bindings[6]
            , (ImageView) bindings[7]
            , (ImageView) bindings[16]
            , (ConstraintLayout) bindings[9]
            , (TextView) bindings[4]
            , (ImageView) bindings[2]
            , (ShapeImageView) bindings[15]
            , (TextView) bindings[8]
            , (TextView) bindings[10]
            , (TextView) bindings[11]
            , (View) bindings[13]
            , (TextView) bindings[5]
            , (LanroniaImageView) bindings[1]
            , (TextView) bindings[3]
            );
        // Clears the tags that mapBindings used to find these views, now that they are held in
        // fields.
        this.ivOwn.setTag(null);
        this.btnLike.setTag(null);
        this.layoutReplyPreview.setTag(null);
        this.tvContent.setTag(null);
        this.ivAvatar.setTag(null);
        this.tvLike.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.replyPreview.setTag(null);
        this.tvReplyNum.setTag(null);
        this.tvCreateTime.setTag(null);
        this.ivHeader.setTag(null);
        this.tvNickname.setTag(null);
        // Links the root view to this binding object.
        setRootTag(root);
        // Queues a first full bind so every view is filled before the row is shown.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with the rebind-everything bit, which passes both the
                // 0x5 and the 0x6 tests in executeBindings.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // mDirtyFlags starts at -1L, so this reports pending work until the first
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR.item feeds the comment and BR.viewHolder feeds the holder. Any other id returns false
        // and changes nothing.
        if (BR.item == variableId) {
            setComment((Comment) variable);
        }
        else if (BR.viewHolder == variableId) {
            setViewHolder((CommentDialog.Adapter.ViewHolderComment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setComment(@Nullable Comment Comment) {
        this.mComment = Comment;
        synchronized(this) {
            // The bit is set under the same lock that executeBindings uses to take and clear the
            // flags, so a change made during a bind is not lost.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    @Override
    public void setViewHolder(@Nullable CommentDialog.Adapter.ViewHolderComment ViewHolder) {
        this.mViewHolder = ViewHolder;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewHolder);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever triggers a rebind on its
        // own.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes a snapshot and resets the flags, so setters that run after this point queue a
            // new pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Comment comment = mComment;
        CommentDialog.Adapter.ViewHolderComment viewHolder = mViewHolder;
        long createTime;
        String userAvatarUrl;
        Drawable likeDrawable;
        int likeTextColor;
        String replyNumText;
        int backgroundColor;
        int likeTimesVisibility;
        String userNickName;
        int moreCommentVisibility;
        String userRealAvatarUrl;
        String likeTimesText;
        int ownVisibility;
        // Passes on a comment change (0x1) or a full rebind (0x4). For example, if only
        // setViewHolder ran, the flags are 0x2: 0x2 & 0x5 is 0, so this block and the view updates
        // at 288 are skipped.
        if ((dirtyFlags & 0x5L) != 0) {
            User user;
            Comment.MoreComment moreComment;
            boolean isMoreComment;
            boolean hadMoreComment;
            int own;
            int liked;
            int likeTimes;
            // A null comment falls back to zero likes, not owned, not liked and no sub-comments.
            // Its views are then hidden or cleared rather than left showing stale data.
            if (comment != null) {
                user = comment.user;
                moreComment = comment.moreComment;
                isMoreComment = comment.isMoreComment;
                hadMoreComment = comment.hadMoreComment();
                own = comment.own;
                createTime = comment.createTime;
                liked = comment.liked;
                likeTimes = comment.likeTimes;
            }
            else {
                likeTimes = 0;
                createTime = 0L;
                user = null;
                moreComment = null;
                own = 0;
                liked = 0;
                isMoreComment = false;
                hadMoreComment = false;
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(isMoreComment) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(hadMoreComment) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
            if (user != null) {
                userNickName = user.nickName;
                userRealAvatarUrl = user.getRealAvatarUrl();
                userAvatarUrl = user.getAvatarUrl();
            }
            else {
                userAvatarUrl = null;
                userNickName = null;
                userRealAvatarUrl = null;
            }
            // Without a moreComment the reply count is 0.
            int subCommentNum = moreComment != null ? moreComment.getSubCommentNum() : 0;
            // Rows with isMoreComment use background style 1, and all other rows use style 2.
            backgroundColor = isMoreComment ? ViewDataBinding.getColorFromResource(mboundView0, R.color.ui_bg_color_style_1)
                    : ViewDataBinding.getColorFromResource(mboundView0, R.color.ui_bg_color_style_2);
            moreCommentVisibility = hadMoreComment ? View.VISIBLE : View.GONE;
            // Only exactly 1 counts as own. A value such as 2 hides the own icon.
            boolean isOwn = own == 1;
            boolean isLiked = liked == 1;
            likeTimesText = String.valueOf(likeTimes);
            // For example, likeTimes 0 still sets the text "0", but tvLike is GONE. A negative
            // count is hidden in the same way.
            boolean hasLikes = likeTimes > 0;
            if((dirtyFlags & 0x5L) != 0) {
                if(isOwn) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(isLiked) {
                        dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x800L;
                }
            }
            if((dirtyFlags & 0x5L) != 0) {
                if(hasLikes) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }
            // The reply string is formatted from a resource with subCommentNum as its argument.
            replyNumText = tvReplyNum.getResources().getString(R.string.app_community_comment_reply_num, subCommentNum);
            ownVisibility = isOwn ? View.VISIBLE : View.GONE;
            // The like icon and the like text colour both switch on liked == 1.
            likeDrawable = AppCompatResources.getDrawable(btnLike.getContext(),
                    isLiked ? R.drawable.btn_like : R.drawable.btn_unlike);
            likeTextColor = ViewDataBinding.getColorFromResource(tvLike,
                    isLiked ? R.color.font_style_127_7_textColor : R.color.font_style_127_6_textColor);
            likeTimesVisibility = hasLikes ? View.VISIBLE : View.GONE;
        }
        else {
            // These placeholders are never applied, because the view updates at 288 are guarded by
            // the same 0x5 test.
            moreCommentVisibility = 0;
            replyNumText = null;
            createTime = 0L;
            likeTimesVisibility = 0;
            likeDrawable = null;
            userAvatarUrl = null;
            likeTextColor = 0;
            backgroundColor = 0;
            ownVisibility = 0;
            likeTimesText = null;
            userRealAvatarUrl = null;
            userNickName = null;
        }
        // If the holder is null when 0x2 or 0x4 is set, both texts stay null and the views are
        // cleared.
        CharSequence contentText = null;
        CharSequence replyPreviewText = null;
        // Passes on a holder change (0x2) or a full rebind (0x4).
        if ((dirtyFlags & 0x6L) != 0) {
            if (viewHolder != null) {
                replyPreviewText = viewHolder.getReplyPreview();
                contentText = viewHolder.getContentText();
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.ivOwn.setVisibility(ownVisibility);
            ImageViewBindingAdapter.setImageDrawable(this.btnLike, likeDrawable);
            this.layoutReplyPreview.setVisibility(moreCommentVisibility);
            // ivAvatar loads getAvatarUrl, while ivHeader at 299 loads getRealAvatarUrl through
            // the circular header adapter.
            BindingAdapter.loadImageUrl(this.ivAvatar, userAvatarUrl, null, null);
            this.tvLike.setVisibility(likeTimesVisibility);
            TextViewBindingAdapter.setText(this.tvLike, likeTimesText);
            this.tvLike.setTextColor(likeTextColor);
            // The resolved colour int is converted into a drawable and set as the row background.
            ViewBindingAdapter.setBackground(this.mboundView0, Converters.convertColorToDrawable(backgroundColor));
            TextViewBindingAdapter.setText(this.tvReplyNum, replyNumText);
            BindingAdapter.setFormattedTime(this.tvCreateTime, createTime);
            BindingAdapter.setCircleHeaderUrl(this.ivHeader, userRealAvatarUrl);
            TextViewBindingAdapter.setText(this.tvNickname, userNickName);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // Runs separately from the comment block, so a holder change only rewrites these two
            // texts.
            TextViewBindingAdapter.setText(this.tvContent, contentText);
            TextViewBindingAdapter.setText(this.replyPreview, replyPreviewText);
        }
    }
}
//  @formatter:on
