/*
 * Holds one community post: like state and like count, comment and read counts, times, an
 * ownership code, author info, and share data. Two special kinds of row use the same class. The
 * banners constructor makes an ad-banner row with only adBanner and banners set. makeLabelPost
 * makes a label row with only isLabel and labels set. Callers check isAdBanner or isLabel before
 * reading post fields, since these rows leave the fields at their defaults. The like state lives
 * in spot (1 means liked, 0 means not). changeSpot keeps spot and spotNum in step when the user
 * toggles a like.
 */
package com.lanronia.base2home.community.post;

import androidx.annotation.Keep;

import com.lanronia.base2home.community.user.UserInfo;
import com.solritor.base2app.infra.LogInfra;

import java.util.List;

@Keep
public class Post {
    private static final String TAG = "Post";

    /**
     * Values for postType.
     */
    public static final int post_type_user = 0;
    public static final int post_type_vote = 1;

    /**
     * Values for isHot; only post_popular_hot makes isHot() return true.
     */
    public static final int post_popular_normal = 0;
    public static final int post_popular_hot = 1;

    /**
     * Values for own, which say how the current user relates to the post.
     */
    public static final int post_own_other = 0;
    public static final int post_own_my = 1;
    public static final int post_own_participant = 2;//参与的
    private boolean official;
    private int spot;
    private int spotNum;
    private List<Img> imageUrls;
    private String title;
    private int shareable;
    private boolean reply;
    private int commentNum;
    private long time;
    private long topTime;
    private long sortTime;
    private int isHot;
    private int own;
    private UserInfo userInfo;
    private long postId;
    private String h5Url;
    private int sharedTimes;
    private boolean adBanner;
    public List<AdBanner> banners;

    public Post(List<AdBanner> banners) {
        this.adBanner = true;
        this.banners = banners;
    }

    /**
     * Changes the like state only when it differs from the request, and adjusts spotNum by one to
     * match. Example: spot 1, spotNum 10, like false gives spot 0, spotNum 9, and returns true.
     * Example: spot 1, like true changes nothing and returns false. A spot value other than 0 or 1
     * always returns false.
     */
    public boolean changeSpot(boolean like) {
        if (LogInfra.openLog()) {
            LogInfra.Log.i(TAG, "changeSpot() spot = " + spot + " ; like = " + like);
        }

        if (spot == 1 && !like) {
            spot = 0;
            spotNum--;
            return true;
        } else if (spot == 0 && like) {
            spot = 1;
            spotNum++;
            return true;
        }
        return false;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public String getH5Url() {
        return h5Url;
    }

    public List<Img> getImgUrls() {
        return imageUrls;
    }

    public long getPostId() {
        return postId;
    }

    public long getSortTime() {
        return sortTime;
    }

    public int getSpot() {
        return spot;
    }

    public int getSpotNum() {
        return spotNum;
    }

    public long getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public long getTopTime() {
        return topTime;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public boolean isAdBanner() {
        return adBanner;
    }

    public boolean isHot() {
        return isHot == post_popular_hot;
    }

    public boolean isLike() {
        return spot == 1;
    }

    /**
     * True for posts the user wrote or took part in.
     */
    public boolean isNeedReply() {
        return isOwnMy() || isOwnParticipant();
    }

    public boolean isOfficial() {
        return official;
    }

    public boolean isOwnMy() {
        return own == post_own_my;
    }

    public boolean isOwnParticipant() {
        return own == post_own_participant;
    }

    public boolean isReply() {
        return reply;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public void setReply(boolean reply) {
        this.reply = reply;
    }

    public void setSpot(int spot) {
        this.spot = spot;
    }

    public void setSpotNum(int spotNum) {
        this.spotNum = spotNum;
    }

    public Post() {
    }

    /**
     * Public so the dialogs can write the read count pushed by the web page.
     */
    public int readTimes;

    public int postType;
    public List<Label> labels;
    public Label label;
    private boolean isLabel;

    /**
     * Builds a row that carries only labels; every post field stays at its default.
     */
    public static Post makeLabelPost(List<Label> labels) {

        Post post = new Post();
        post.isLabel = true;
        post.labels = labels;
        return post;
    }

    public boolean isLabel() {
        return isLabel;
    }
}
