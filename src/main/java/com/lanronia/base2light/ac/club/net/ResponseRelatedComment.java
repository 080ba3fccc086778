/*
 * Reply with a video's comments and a count, both inside data. count is its own field, so nothing
 * ties it to comments.size().
 */
package com.lanronia.base2light.ac.club.net;

import androidx.annotation.Keep;

import com.lanronia.base2light.ac.club.Comment;
import com.solritor.base2app.network.BaseResponse;

import java.util.List;

public class ResponseRelatedComment extends BaseResponse {
    public Data data;

    @Keep
    public static class Data {
        public int count;
        public List<Comment> comments;

    }
}
