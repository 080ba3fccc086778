/*
 * Video record with counters, an owner and 0/1 flags, plus helpers that read the flags and keep
 * the counters in step. equals and hashCode use only videoId, so two copies with different counts
 * are equal.
 */
package com.lanronia.base2light.ac.club;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.lanronia.base2home.community.club.DiyObj;
import com.lanronia.base2light.ac.diy.v3.DiyGroupConfig;

import java.util.Objects;

@Keep
public class Video {
    public int videoId;
    public String videoUrl;
    public String source;
    public String coverUrl;
    public String des;
    public String sourceContent;
    public int shopping;
    public int likeTimes;
    public int commentTimes;
    public int sharedTimes;
    public int playTimes;
    public int videoType;
    public int hotScore;
    public long createTime;
    public int liked;
    public int reply;
    public User user;
    public int own;
    public DiyObj diyObj;

    public boolean isHaveSource() {
        return !TextUtils.isEmpty(sourceContent);
    }

    public boolean isHaveShop() {
        return shopping == 1;
    }

    public boolean isDiyVideo() {
        return videoType == 1;
    }

    public boolean isVideoLiked() {
        return liked == 1;
    }

    public boolean isValid() {
        return videoId > 0;
    }

    public boolean isVideoOwn() {
        return own == 1;
    }


    /**
     * Read from DiyGroupConfig's saved shares, not from any field here.
     */
    public boolean isCollected() {
        return DiyGroupConfig.read().isSaveShareDiy(videoId);

    }

    /**
     * Changes only diyObj.collectTimes, and only for a DIY video (videoType 1) that has a diyObj;
     * isCollected is not affected.
     */
    public void changeCollect(boolean collected) {
        if (isDiyVideo() && null != diyObj) {
            if (collected) {
                diyObj.collectTimes++;
            } else {
                diyObj.collectTimes--;
            }
        }
    }


    public boolean haveReply() {
        return reply == 1;
    }

    public void toReply(boolean reply) {
        this.reply = reply ? 1 : 0;
    }

    /**
     * Counts move only when the flag changes: liked 0 with likeTimes 5 becomes 1 and 6, and liking
     * again stays at 6.
     */
    public void changeLike(boolean isLike) {
        if (isLike) {
            if (liked == 0) {
                liked = 1;
                likeTimes++;
            }
        } else {
            if (liked == 1) {
                liked = 0;
                likeTimes--;
            }
        }
    }

    public int getCollectTimes() {
        return null == diyObj ? 0 : diyObj.collectTimes;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Video video = (Video) o;
        return videoId == video.videoId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(videoId);
    }
}
