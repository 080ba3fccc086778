package com.lanronia.ui;

public final class R {
  public static final class mipmap {
    public static final int new_setting_icon_what=0x7f0d0514;

    public static final int new_setting_icon_widget=0x7f0d0515;

    public static final int new_setting_icon_work_detect=0x7f0d0516;

    public static final int new_setting_wifi_btn_refresh=0x7f0d0517;

    public static final int new_setting_wifi_icon_password=0x7f0d0518;

    public static final int new_setting_wifi_icon_wifi_1=0x7f0d0519;

    public static final int new_setting_wifi_icon_wifi_2=0x7f0d051a;

    public static final int new_setting_wifi_icon_wifi_3=0x7f0d051b;

    public static final int new_setting_wifi_icon_wifi_4=0x7f0d051c;

    public static final int new_sound_animation_01=0x7f0d051d;

    public static final int new_sound_animation_02=0x7f0d051e;

    public static final int new_sound_animation_03=0x7f0d051f;

    public static final int new_sound_animation_04=0x7f0d0520;

    public static final int new_switch_pics_5001_off=0x7f0d0521;

    public static final int new_switch_pics_5001_on=0x7f0d0522;

    public static final int new_switch_pics_5081_off=0x7f0d0523;

    public static final int new_switch_pics_5081_on=0x7f0d0524;

    public static final int new_switch_pics_7014_off=0x7f0d0525;

    public static final int new_switch_pics_7014_on=0x7f0d0526;

    public static final int new_switch_pics_h1161_off=0x7f0d0527;

    public static final int new_switch_pics_h1161_on=0x7f0d0528;

    public static final int new_tab_bar_bg=0x7f0d0529;

    public static final int new_take_photos_btn_cancle=0x7f0d052a;

    public static final int new_take_photos_btn_cancle_press=0x7f0d052b;

    public static final int new_take_photos_btn_gallery=0x7f0d052c;

    public static final int new_take_photos_btn_update=0x7f0d052d;

    public static final int new_take_photos_btn_update_press=0x7f0d052e;

    public static final int new_take_photos_icon_color_circle=0x7f0d052f;

    public static final int new_take_photos_icon_color_straw=0x7f0d0530;

    public static final int new_testingclub_btn_collect_big=0x7f0d0531;

    public static final int new_testingclub_btn_comment=0x7f0d0532;

    public static final int new_testingclub_btn_comment_back=0x7f0d0533;

    public static final int new_testingclub_btn_comment_back_press=0x7f0d0534;

    public static final int new_testingclub_btn_comment_big=0x7f0d0535;

    public static final int new_testingclub_btn_comment_big_press=0x7f0d0536;

    public static final int new_testingclub_btn_comment_press=0x7f0d0537;

    public static final int new_testingclub_btn_delate=0x7f0d0538;

    public static final int new_testingclub_btn_delate_big=0x7f0d0539;

    public static final int new_testingclub_btn_delate_press=0x7f0d053a;

    public static final int new_testingclub_btn_more=0x7f0d053b;

    public static final int new_testingclub_btn_pause_mini=0x7f0d053c;

    public static final int new_testingclub_btn_play=0x7f0d053d;

    public static final int new_testingclub_btn_play_mini=0x7f0d053e;

    public static final int new_testingclub_btn_post=0x7f0d053f;

    public static final int new_testingclub_btn_post_press=0x7f0d0540;

    public static final int new_testingclub_btn_share_big=0x7f0d0541;

    public static final int new_testingclub_btn_shop_big=0x7f0d0542;

    public static final int new_testingclub_btn_shop_big_press=0x7f0d0543;

    public static final int new_testingclub_btn_sort_hot=0x7f0d0544;

    public static final int new_testingclub_btn_sort_time=0x7f0d0545;

    public static final int new_testingclub_btn_thumb=0x7f0d0546;

    public static final int new_testingclub_btn_thumb_big=0x7f0d0547;

    public static final int new_testingclub_btn_thumb_big_press=0x7f0d0548;

    public static final int new_testingclub_btn_thumb_big_press_01=0x7f0d0549;

    public static final int new_testingclub_btn_thumb_big_press_02=0x7f0d054a;

    public static final int new_testingclub_btn_thumb_big_press_03=0x7f0d054b;

    public static final int new_testingclub_btn_thumb_big_press_04=0x7f0d054c;

    public static final int new_testingclub_btn_thumb_press=0x7f0d054d;

    public static final int new_testingclub_btn_view_big=0x7f0d054e;

    public static final int new_testingclub_icon_arrow_right=0x7f0d054f;

    public static final int new_testingclub_icon_diy_apply=0x7f0d0550;

    public static final int new_testingclub_icon_diy_apply_press=0x7f0d0551;

    public static final int new_testingclub_icon_diy_apply_white=0x7f0d0552;

    public static final int new_testingclub_icon_diy_apply_white_press=0x7f0d0553;

    public static final int new_testingclub_icon_diy_save=0x7f0d0554;

    public static final int new_testingclub_icon_diy_save_press=0x7f0d0555;

    public static final int new_testingclub_icon_diy_save_white=0x7f0d0556;

    public static final int new_testingclub_icon_diy_save_white_press=0x7f0d0557;

    public static final int new_testingclub_icon_edit=0x7f0d0558;

    public static final int new_testingclub_icon_loading_white=0x7f0d0559;

    public static final int new_testingclub_icon_shop=0x7f0d055a;

    public static final int new_testingclub_icon_video_mini=0x7f0d055b;

    public static final int new_testingclub_pics_guide=0x7f0d055c;

    public static final int new_testingclub_pics_no_huati=0x7f0d055d;

    public static final int new_testingclub_pics_no_video=0x7f0d055e;

    public static final int new_testingclub_pics_video_bg=0x7f0d055f;

    public static final int new_testingclub_pics_video_bg_mini=0x7f0d0560;

    public static final int new_testingclub_video_btn_enlarge=0x7f0d0561;

    public static final int new_testingclub_video_btn_narrow=0x7f0d0562;

    public static final int new_testingclub_video_btn_round=0x7f0d0563;

    public static final int new_testingclub_video_btn_video_play_big=0x7f0d0564;

    public static final int new_update_btn_documents_choose=0x7f0d0565;

    public static final int new_update_btn_documents_unchoose=0x7f0d0566;

    public static final int new_update_folder_icon_video=0x7f0d0567;

    public static final int new_update_list_arrow=0x7f0d0568;

    public static final int new_update_list_arrow_on=0x7f0d0569;

    public static final int new_update_list_arrow_paixu=0x7f0d056a;

    public static final int new_update_list_arrow_under=0x7f0d056b;

    public static final int new_update_list_arrow_under_5010=0x7f0d056c;

    public static final int new_update_list_arrow_under_press_5010=0x7f0d056d;

    public static final int new_widget_btn_arrow_left_android=0x7f0d056e;

    public static final int new_widget_btn_arrow_right_android=0x7f0d056f;

    public static final int new_widget_btn_refresh_android=0x7f0d0570;

    public static final int new_widget_ios_icon_humi=0x7f0d0571;

    public static final int new_widget_ios_icon_humi_red=0x7f0d0572;

    public static final int new_widget_ios_icon_temp=0x7f0d0573;

    public static final int new_widget_ios_icon_temp_red=0x7f0d0574;

    public static final int pics_bg_loading_app_1242_01_1=0x7f0d0575;

    public static final int pics_bg_loading_app_1242_02_2=0x7f0d0576;

    public static final int pics_bg_loading_app_1242_03_3=0x7f0d0577;

    public static final int pics_bg_loading_app_1242_04_4=0x7f0d0578;

    private mipmap() {}
  }
  public static final class string {
    public static final int about_us_grade=0x7f0f001e;

    public static final int about_us_label=0x7f0f001f;

    public static final int about_us_version=0x7f0f0020;

    public static final int ac_title_sleep=0x7f0f0021;

    public static final int ac_title_wake_up=0x7f0f0022;

    public static final int account_hint=0x7f0f0023;

    public static final int acp_title=0x7f0f0024;

    public static final int act_msg=0x7f0f0025;

    public static final int add_sub_device_title=0x7f0f0026;

    public static final int address_delete_content_confirm=0x7f0f0027;

    public static final int address_edit_hint=0x7f0f0028;

    public static final int agreement_content2_label1=0x7f0f0029;

    public static final int agreement_content2_label2=0x7f0f002a;

    public static final int agreement_content2_label3=0x7f0f002b;

    public static final int agreement_content2_label4=0x7f0f002c;

    public static final int agreement_content_label1=0x7f0f002d;

    public static final int agreement_content_label2=0x7f0f002e;

    public static final int agreement_content_label_point=0x7f0f002f;

    public static final int agreement_no=0x7f0f0030;

    public static final int agreement_no_exit=0x7f0f0031;

    public static final int agreement_title=0x7f0f0032;

    public static final int agreement_yes=0x7f0f0033;

    public static final int album_video_hint=0x7f0f0034;

    public static final int alexa_app_dialog=0x7f0f0035;

    public static final int amazon_alexa_guide=0x7f0f0036;

    public static final int amazon_alexa_suc_guide=0x7f0f0037;

    public static final int amazon_alexa_suc_title=0x7f0f0038;

    public static final int amazon_alexa_title=0x7f0f0039;

    public static final int amazon_btn=0x7f0f003a;

    public static final int ap_add_device_suc=0x7f0f003b;

    public static final int ap_bind_retry=0x7f0f003c;

    public static final int ap_comm_title=0x7f0f003d;

    public static final int ap_connect_hotport_title=0x7f0f003e;

    public static final int ap_detail_dialog_hint=0x7f0f003f;

    public static final int ap_exit_pari_hint=0x7f0f0040;

    public static final int ap_fail_ip_empty=0x7f0f0041;

    public static final int ap_gw_step_4_hint=0x7f0f0042;

    public static final int ap_init_fail=0x7f0f0043;

    public static final int ap_network_hint_tips=0x7f0f0044;

    public static final int ap_pair_fail_des_bound=0x7f0f0045;

    public static final int ap_pair_guide=0x7f0f0046;

    public static final int ap_pair_pwd_long=0x7f0f0047;

    public static final int ap_pair_step1_fail=0x7f0f0048;

    public static final int ap_pair_step1_fail_hint=0x7f0f0049;

    public static final int ap_pair_step1_hint=0x7f0f004a;

    public static final int ap_pair_step1_loading=0x7f0f004b;

    public static final int ap_pair_step1_suc=0x7f0f004c;

    public static final int ap_pair_step2_fail=0x7f0f004d;

    public static final int ap_pair_step2_loading=0x7f0f004e;

    public static final int ap_pair_step2_suc=0x7f0f004f;

    public static final int ap_pair_step3_fail=0x7f0f0050;

    public static final int ap_pair_step3_fail_hint=0x7f0f0051;

    public static final int ap_pair_step3_hint=0x7f0f0052;

    public static final int ap_pair_step3_loading=0x7f0f0053;

    public static final int ap_pair_step3_suc=0x7f0f0054;

    public static final int ap_pair_step4_fail=0x7f0f0055;

    public static final int ap_pair_step4_hint=0x7f0f0056;

    public static final int ap_pair_step4_loading=0x7f0f0057;

    public static final int ap_pair_step4_suc=0x7f0f0058;

    public static final int ap_pair_step5_loading=0x7f0f0059;

    public static final int ap_pair_step5_suc=0x7f0f005a;

    public static final int ap_pair_step_ap_hint=0x7f0f005b;

    public static final int ap_pair_step_ap_not_same_device=0x7f0f005c;

    public static final int ap_readd_device=0x7f0f005d;

    public static final int ap_reset_wifi=0x7f0f005e;

    public static final int ap_save_wifi_hint=0x7f0f005f;

    public static final int ap_set_wifi_title=0x7f0f0060;

    public static final int ap_title_set_device_name=0x7f0f0061;

    public static final int ap_wifi_change_config_suc=0x7f0f0062;

    public static final int ap_wifi_fail_h5_title=0x7f0f0063;

    public static final int ap_wifi_fail_hint=0x7f0f0064;

    public static final int app_about_scenes_hint=0x7f0f0065;

    public static final int app_about_scense_tag=0x7f0f0066;

    public static final int app_about_scense_tag_to_see=0x7f0f0067;

    public static final int app_account_security=0x7f0f0068;

    public static final int app_activity_end_hint=0x7f0f0069;

    public static final int app_activity_no_start=0x7f0f006a;

    public static final int app_add_device=0x7f0f006b;

    public static final int app_add_effect=0x7f0f006c;

    public static final int app_add_rhythm=0x7f0f006d;

    public static final int app_added_tag=0x7f0f006e;

    public static final int app_address_1_hint=0x7f0f006f;

    public static final int app_address_2_input_hint=0x7f0f0070;

    public static final int app_address_3_input_hint=0x7f0f0071;

    public static final int app_address_4_input_hint=0x7f0f0072;

    public static final int app_address_5_input_hint=0x7f0f0073;

    public static final int app_alexa_label=0x7f0f0074;

    public static final int app_already_register=0x7f0f0075;

    public static final int app_audio_des=0x7f0f0076;

    public static final int app_back_goods_des=0x7f0f0077;

    public static final int app_ble_group_count_msg=0x7f0f0078;

    public static final int app_ble_group_device_full_msg=0x7f0f0079;

    public static final int app_ble_group_no_connected_device_msg=0x7f0f007a;

    public static final int app_cancel_account=0x7f0f007b;

    public static final int app_cancel_account_confirm=0x7f0f007c;

    public static final int app_cancel_account_failure=0x7f0f007d;

    public static final int app_cancel_account_hint_content=0x7f0f007e;

    public static final int app_cancel_account_hint_title=0x7f0f007f;

    public static final int app_cancel_account_success=0x7f0f0080;

    public static final int app_cancel_account_sure=0x7f0f0081;

    public static final int app_cancel_edit=0x7f0f0082;

    public static final int app_change_psw_suc=0x7f0f0083;

    public static final int app_channel_id_string=0x7f0f0084;

    public static final int app_choose_function=0x7f0f0085;

    public static final int app_choose_max_hint=0x7f0f0086;

    public static final int app_code_apply=0x7f0f0087;

    public static final int app_code_apply_fail=0x7f0f0088;

    public static final int app_code_flag=0x7f0f0089;

    public static final int app_code_surplus=0x7f0f008a;

    public static final int app_color_dialog_title=0x7f0f008b;

    public static final int app_color_filter_hint=0x7f0f008c;

    public static final int app_color_left_hint=0x7f0f008d;

    public static final int app_color_login_first=0x7f0f008e;

    public static final int app_colors_max_hint=0x7f0f008f;

    public static final int app_comfirm_email=0x7f0f0090;

    public static final int app_commit_suc_des=0x7f0f0091;

    public static final int app_community_comment_reply=0x7f0f0092;

    public static final int app_community_comment_reply_num=0x7f0f0093;

    public static final int app_community_sub_evaluation=0x7f0f0094;

    public static final int app_community_sub_featured=0x7f0f0095;

    public static final int app_community_sub_idea=0x7f0f0096;

    public static final int app_confirm_delete_rule_hint=0x7f0f0097;

    public static final int app_contact_des=0x7f0f0098;

    public static final int app_create_account=0x7f0f0099;

    public static final int app_create_password_hint=0x7f0f009a;

    public static final int app_dark_mode_hint=0x7f0f009b;

    public static final int app_deal_cancel_remind=0x7f0f009c;

    public static final int app_deal_remind_suc=0x7f0f009d;

    public static final int app_delete_label=0x7f0f009e;

    public static final int app_delete_scense_msg=0x7f0f009f;

    public static final int app_diy_already_collect_hint=0x7f0f00a0;

    public static final int app_diy_dialog_des=0x7f0f00a1;

    public static final int app_diy_dialog_title=0x7f0f00a2;

    public static final int app_diy_for_label=0x7f0f00a3;

    public static final int app_diy_hots=0x7f0f00a4;

    public static final int app_diy_news=0x7f0f00a5;

    public static final int app_diy_no_support_sku=0x7f0f00a6;

    public static final int app_diy_point_hint=0x7f0f00a7;

    public static final int app_diy_share_hint=0x7f0f00a8;

    public static final int app_diy_share_suc=0x7f0f00a9;

    public static final int app_drak_mode=0x7f0f00aa;

    public static final int app_email_check=0x7f0f00ab;

    public static final int app_email_code_hint=0x7f0f00ac;

    public static final int app_email_exist=0x7f0f00ad;

    public static final int app_empty_data=0x7f0f00ae;

    public static final int app_emty_des=0x7f0f00af;

    public static final int app_enter_eamil=0x7f0f00b0;

    public static final int app_enter_old_password=0x7f0f00b1;

    public static final int app_enter_password=0x7f0f00b2;

    public static final int app_enter_password_again=0x7f0f00b3;

    public static final int app_exit_post=0x7f0f00b4;

    public static final int app_follow_system=0x7f0f00b5;

    public static final int app_forget_password_hint=0x7f0f00b6;

    public static final int app_gif_press_tips=0x7f0f00b7;

    public static final int app_go_to_read=0x7f0f00b8;

    public static final int app_google_label=0x7f0f00b9;

    public static final int app_lanronia_home=0x7f0f00ba;

    public static final int app_grade_hint=0x7f0f00bb;

    public static final int app_group_support_label=0x7f0f00bc;

    public static final int app_group_type_ble=0x7f0f00bd;

    public static final int app_group_type_wifi=0x7f0f00be;

    public static final int app_guide_4_scale=0x7f0f00bf;

    public static final int app_hint_des_no_support=0x7f0f00c0;

    public static final int app_homepage_follow=0x7f0f00c1;

    public static final int app_homepage_follow_success=0x7f0f00c2;

    public static final int app_homepage_unfollow=0x7f0f00c3;

    public static final int app_homepage_unfollow_success=0x7f0f00c4;

    public static final int app_ifttt_label=0x7f0f00c5;

    public static final int app_impor=0x7f0f00c6;

    public static final int app_invite_comment_buy_site=0x7f0f00c7;

    public static final int app_invite_comment_hint=0x7f0f00c8;

    public static final int app_invite_no=0x7f0f00c9;

    public static final int app_invite_yes=0x7f0f00ca;

    public static final int app_item_holder_hint=0x7f0f00cb;

    public static final int app_light_choose_light=0x7f0f00cc;

    public static final int app_light_effect_name=0x7f0f00cd;

    public static final int app_light_mode=0x7f0f00ce;

    public static final int app_mail_des=0x7f0f00cf;

    public static final int app_max_rhythm_hint=0x7f0f00d0;

    public static final int app_message_title=0x7f0f00d1;

    public static final int app_modify_suc=0x7f0f00d2;

    public static final int app_my_color_label=0x7f0f00d3;

    public static final int app_name=0x7f0f00d4;

    public static final int app_name_empty=0x7f0f00d5;

    public static final int app_net_error_des=0x7f0f00d6;

    public static final int app_new_scenes_hint=0x7f0f00d7;

    public static final int app_new_user_hint=0x7f0f00d8;

    public static final int app_no_content_des=0x7f0f00d9;

    public static final int app_no_device_hint=0x7f0f00da;

    public static final int app_no_login_hint=0x7f0f00db;

    public static final int app_no_post_hint=0x7f0f00dc;

    public static final int app_no_register_hint=0x7f0f00dd;

    public static final int app_no_video_hint=0x7f0f00de;

    public static final int app_no_video_hint_other=0x7f0f00df;

    public static final int app_order_address_new=0x7f0f00e0;

    public static final int app_order_address_old=0x7f0f00e1;

    public static final int app_order_commit_done=0x7f0f00e2;

    public static final int app_order_ex=0x7f0f00e3;

    public static final int app_order_format_error_hint=0x7f0f00e4;

    public static final int app_order_hint=0x7f0f00e5;

    public static final int app_order_hot_hint=0x7f0f00e6;

    public static final int app_order_input_hint=0x7f0f00e7;

    public static final int app_order_new_hint=0x7f0f00e8;

    public static final int app_order_num_pre=0x7f0f00e9;

    public static final int app_pair_done=0x7f0f00ea;

    public static final int app_password_limit=0x7f0f00eb;

    public static final int app_password_not_same=0x7f0f00ec;

    public static final int app_password_same=0x7f0f00ed;

    public static final int app_pic_load_fail=0x7f0f00ee;

    public static final int app_please_set_time=0x7f0f00ef;

    public static final int app_preview=0x7f0f00f0;

    public static final int app_product_type_des=0x7f0f00f1;

    public static final int app_question_des=0x7f0f00f2;

    public static final int app_question_input_hint=0x7f0f00f3;

    public static final int app_record_compress=0x7f0f00f4;

    public static final int app_record_video=0x7f0f00f5;

    public static final int app_resend_code=0x7f0f00f6;

    public static final int app_reset_password_suc=0x7f0f00f7;

    public static final int app_rhythm_brightness_hint=0x7f0f00f8;

    public static final int app_rhythm_color_hint=0x7f0f00f9;

    public static final int app_rhythm_diy_hint=0x7f0f00fa;

    public static final int app_rhythm_scenes_hint=0x7f0f00fb;

    public static final int app_rhythm_switch_hint=0x7f0f00fc;

    public static final int app_scenes_item_device=0x7f0f00fd;

    public static final int app_scense_choose_device_title=0x7f0f00fe;

    public static final int app_scense_cmd_no_devices=0x7f0f00ff;

    public static final int app_scense_cmd_not_surpport_msg=0x7f0f0100;

    public static final int app_scense_delete_tag=0x7f0f0101;

    public static final int app_scense_devices_tag=0x7f0f0102;

    public static final int app_scense_empty_msg=0x7f0f0103;

    public static final int app_scense_not_login_msg=0x7f0f0104;

    public static final int app_scense_setting_fail=0x7f0f0105;

    public static final int app_scense_suport_devices_empty_msg=0x7f0f0106;

    public static final int app_scense_type_ble_tag=0x7f0f0107;

    public static final int app_scense_type_defense_tag=0x7f0f0108;

    public static final int app_scense_type_rgb_tag=0x7f0f0109;

    public static final int app_scense_type_switch_tag=0x7f0f010a;

    public static final int app_search=0x7f0f010b;

    public static final int app_search_empty=0x7f0f010c;

    public static final int app_search_key_word=0x7f0f010d;

    public static final int app_send_code_delay=0x7f0f010e;

    public static final int app_set_color_first=0x7f0f010f;

    public static final int app_share_diy_label=0x7f0f0110;

    public static final int app_share_diy_save=0x7f0f0111;

    public static final int app_share_diy_save_done=0x7f0f0112;

    public static final int app_skin_des=0x7f0f0113;

    public static final int app_skin_label=0x7f0f0114;

    public static final int app_sort_color_hint=0x7f0f0115;

    public static final int app_sort_color_hint_2=0x7f0f0116;

    public static final int app_sort_tag=0x7f0f0117;

    public static final int app_start_time=0x7f0f0118;

    public static final int app_su_center_flag_2=0x7f0f0119;

    public static final int app_su_hint_1=0x7f0f011a;

    public static final int app_su_hint_2=0x7f0f011b;

    public static final int app_support_hint_1=0x7f0f011c;

    public static final int app_support_hint_2=0x7f0f011d;

    public static final int app_tab_device_tag=0x7f0f011e;

    public static final int app_tab_savvy_center=0x7f0f011f;

    public static final int app_tab_scense_tag=0x7f0f0120;

    public static final int app_take_photo=0x7f0f0121;

    public static final int app_testing_club_play_error=0x7f0f0122;

    public static final int app_testing_club_video_collections=0x7f0f0123;

    public static final int app_testing_club_video_name=0x7f0f0124;

    public static final int app_testing_club_video_views=0x7f0f0125;

    public static final int app_theme_title=0x7f0f0126;

    public static final int app_time_exist=0x7f0f0127;

    public static final int app_time_format_label=0x7f0f0128;

    public static final int app_tips_label=0x7f0f0129;

    public static final int app_to_album=0x7f0f012a;

    public static final int app_to_edit=0x7f0f012b;

    public static final int app_upload_fail=0x7f0f012c;

    public static final int app_user_email_des=0x7f0f012d;

    public static final int app_user_icon=0x7f0f012e;

    public static final int app_user_info=0x7f0f012f;

  }
}
