/*
 * Holds one submitted feedback item: its id, title, time, attached images, reply flag and the web
 * page URL used to view it.
 */
package com.lanronia.base2home.community.feedback;

import android.text.TextUtils;

import com.lanronia.base2home.Constant;
import com.lanronia.base2home.community.post.Img;
import com.solritor.base2app.KeepNoProguard;

import java.util.List;

@KeepNoProguard
public class Feedback {
    private static final String feedback_review_url_format = "https://%1$s/appH5ProductFeedback.html?feedbackId=%2$s";

    private String h5Url;

    private long feedbackId;

    public long getFeedbackId() {
        return feedbackId;
    }

    private List<Img> imageUrls;
    private String title;
    private long time;
    private boolean reply;

    public String getH5Url() {
        // A null or empty URL is built from the host and feedbackId, then cached in h5Url; for
        // feedbackId 42 the query ends in feedbackId=42.
        if(TextUtils.isEmpty(h5Url)){
            h5Url = String.format(feedback_review_url_format, Constant.getBiHost(), feedbackId);
        }
        return h5Url;
    }

    public List<Img> getImageUrls() {
        return imageUrls;
    }

    public long getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public boolean isReply() {
        return reply;
    }

    /**
     * Lets callers change the reply flag locally, which IssueAdapter reads to show or hide the
     * unread marker.
     */
    public void setReply(boolean reply) {
        this.reply = reply;
    }

}
