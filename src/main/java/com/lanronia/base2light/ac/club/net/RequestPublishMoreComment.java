/*
 * Holds a reply under a main comment: the video, the main comment it belongs to, the text, an
 * optional mentioned user and the comment being answered.
 */
package com.lanronia.base2light.ac.club.net;

import com.lanronia.base2light.ac.club.AtUser;
import com.solritor.base2app.network.BaseRequest;

public class RequestPublishMoreComment extends BaseRequest {
    public int videoId;
    public int mainCommentId;
    public String content;
    /**
     * isAtUser and designatedUser are stored separately, and nothing checks that they agree.
     */
    public int isAtUser;
    public AtUser designatedUser;
    /**
     * replyCommentId is a separate field from mainCommentId, so a reply can answer one comment
     * while sitting under another.
     */
    public int replyCommentId;

    public RequestPublishMoreComment(String url, int videoId, int mainCommentId, String content,
                                     int isAtUser, AtUser designatedUser,
                                     int replyCommentId) {
        super(url);
        this.videoId = videoId;
        this.mainCommentId = mainCommentId;
        this.content = content;
        this.isAtUser = isAtUser;
        this.designatedUser = designatedUser;
        this.replyCommentId = replyCommentId;
    }


}
