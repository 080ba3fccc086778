/*
 * Serializable guide entry whose group code decides its button behaviour. Group 1 starts binding,
 * 2 through 100 and anything below 1 are invalid, and above 100 opens a web page.
 */
package com.lanronia.base2home.device;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class Guide implements Serializable {

    public static final int GUIDE_TYPE_ALEXA = 0;
    public static final int GUIDE_TYPE_GOOGLE = 1;
    public static final int GUIDE_TYPE_IFTTT = 2;

    public static final int group_bind = 1; // 进入绑定流程
    public static final int group_ignore_start = 2; // 2~100为安卓中忽略的h5
    public static final int group_ignore_end = 100;

    public static final int status_bind = 1;
    public static final int status_unbind = 2;
    public static final int status_unknown = 3;

    private String guideImg;
    private String guideOrder;

    private int guideGroup;
    private int guideType;

    public int status;

    public String getGuideImg() {
        return guideImg;
    }

    public String getGuideOrder() {
        return guideOrder;
    }

    public int getGuideGroup() {
        return guideGroup;
    }

    public int getGuideType() {
        return guideType;
    }

    public int getStatus() {
        return status;
    }

    /**
     * 是否是非法的按钮  1进入绑定流程  2～100 安卓中忽略的h5
     */
    public boolean isInvalid(){
        // Examples: group 0 or 50 is invalid, 1 is not, and 101 is not.
        return guideGroup < group_bind || (guideGroup >= group_ignore_start && guideGroup <=  group_ignore_end);
    }

    /**
     * 是否进入绑定流程
     */
    public boolean isJumpBind(){
        return guideGroup == group_bind;
    }

    /**
     * 是否进入h5页
     */
    public boolean isJumpH5(){
        // Exactly the groups not covered by isInvalid or isJumpBind, so each group falls into one
        // case.
        return guideGroup > group_ignore_end;
    }
}
