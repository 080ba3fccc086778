/*
 * Reply holding secondary comments in data.comments. It has no getter, so readers must check data
 * and the list for null themselves.
 */
package com.lanronia.base2light.ac.club.net;

import androidx.annotation.Keep;

import com.lanronia.base2light.ac.club.Comment;
import com.solritor.base2app.network.BaseResponse;

import java.util.List;

public class ResponseMoreComment extends BaseResponse {
    public Data data;

    @Keep
    public static class Data {
        public List<Comment> comments;

    }
}
