/*
 * Holds one points-history entry plus the numeric type codes that say what earned or spent the
 * points; PointsRecordAdapter shows its content, time and points and picks an icon by type.
 */
package com.lanronia.base2home.vip;

import androidx.annotation.Keep;

@Keep
public class PointRecord {
    /**
     * The codes run from 1 to 18 and match the branches of PointsRecordAdapter's icon choice,
     * where an unlisted code gets the default icon.
     */
    public  static final int point_type_nickname=1;//修改昵称
    public static final int point_type_header = 2;//修改头像
    public static final int point_type_bind_account = 3;//绑定账号
    public static final int point_type_bind_device = 4;//绑定设备
    public static final int point_type_post_idea = 5;//点子墙发帖
    public static final int point_type_reply_post_idea = 6;//点子墙回复点赞
    public static final int point_type_upload_testing_video = 7;//试用官上传视频
    public static final int point_type_reply_testing_video = 8;//试用官视频点赞
    public static final int point_type_anwser_qa =9;//问卷
    public static final int point_type_apply_first_using = 10;//申请开箱 首发
    public static final int point_type_in_vote = 11;//活动投票
    public static final int point_type_in_activity = 12;//活动投稿
    public static final int point_type_hand_2_user =13;//分享给好友
    public static final int point_type_point_exchange =14;//积分兑换 积分支出
    public static final int point_type_undo_point_exchange =15;//取消积分兑换 积分回退
    public static final int point_type_be_savvy_user =16;//成为资深用户
    public static final int point_type_save_share_diy =17;//保存并分享DIY图片
    public static final int point_type_brighday=18;//生日礼包
    public long recordId;
    public int type;
    public  String content;
    public long createTime;
    /**
     * Signed: a value below zero is shown as a deduction.
     */
    public int points;


}
