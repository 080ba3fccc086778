/*
 * Models one comment as a mutable data holder whose like state and reply preview are changed in
 * place. changeLiked keeps likeTimes and the 0/1 liked flag in step, and hadMoreComment decides
 * whether a reply preview can be shown from the nested MoreComment, which holds one SubComment
 * plus a reply count. transitionComment2SubComment copies a Comment's displayed fields into a
 * SubComment, and clone gives a shallow copy.
 */
package com.lanronia.base2light.ac.club;

import androidx.annotation.Keep;

/**
 * comment
 */
@Keep
public class Comment implements Cloneable {

    public String content;
    public long createTime;
    public String designatedUser;
    public int id;
    public int likeTimes;
    public int own;
    public int liked;
    public User user;
    public MoreComment moreComment;

    /**
     * Whether this item is a "see more replies" entry
     */
    public boolean isMoreComment = false;


    public void setMoreComment(MoreComment moreComment) {
        this.moreComment = moreComment;
    }

    /**
     * change whether liked
     *
     * @param add true to like, false to cancel the like
     */
    public void changeLiked(boolean add) {
        // Each branch runs only on a real state change, so repeated calls with the same flag leave
        // likeTimes as it is; a liked value other than 0 or 1 matches neither branch.
        if (add && liked == 0) {
            likeTimes++;
            liked = 1;
        }
        if (!add && liked == 1) {
            likeTimes--;
            liked = 0;
        }
    }

    /**
     * judge have more comments
     */
    public boolean hadMoreComment() {
        if (isMoreComment) {
            return false;
        }
        // A placeholder "more" item never reports more replies; otherwise all three checks must
        // pass, e.g. subCommentNum 3 with a null subComment gives false.
        return null != moreComment && moreComment.subCommentNum > 0 && moreComment.subComment != null;
    }

    public boolean is2Like() {
        // True while liked is 0, that is, when changeLiked(true) would add a like.
        return liked == 0;
    }

    @Keep
    public static class MoreComment {
        SubComment subComment;
        int subCommentNum;

        @Keep
        public static class SubComment {
            public String content;
            public long createTime;
            public String designatedUser;
            public int id;
            public int likeTimes;
            public int own;
            public int liked;
            public User user;
        }

        public SubComment getSubComment() {
            return subComment;
        }

        public int getSubCommentNum() {
            return subCommentNum;
        }

        /**
         * Copies field by field; user is shared by reference with the source comment.
         */
        public static SubComment transitionComment2SubComment(Comment comment) {
            SubComment subComment = new SubComment();
            subComment.id = comment.id;
            subComment.content = comment.content;
            subComment.designatedUser = comment.designatedUser;
            subComment.user = comment.user;
            subComment.own = comment.own;
            subComment.likeTimes = comment.likeTimes;
            subComment.createTime = comment.createTime;
            subComment.liked = comment.liked;
            return subComment;
        }
    }

    public AtUser toAtUser() {
        if (user == null) {
            return null;
        }
        return user.toAtUser(id);
    }

    @Override
    public Comment clone() {
        Comment comment = null;
        try {
            // super.clone is shallow, so user and moreComment are shared with the original.
            comment = (Comment) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return comment;
    }
}
