package com.lanronia.ui;

// Generated resource class; mipmap entries map drawable names to integer ids.
public final class R {
  public static final class mipmap {
    public static final int new_control_light_icon_mini_batterry_2=0x7f0d0149;

    public static final int new_control_light_icon_mini_batterry_3=0x7f0d014a;

    public static final int new_control_light_icon_mini_batterry_4=0x7f0d014b;

    public static final int new_control_light_icon_mini_batterry_charge=0x7f0d014c;

    public static final int new_control_light_icon_mini_bluetooth=0x7f0d014d;

    public static final int new_control_light_icon_mini_loose=0x7f0d014e;

    public static final int new_control_light_icon_mini_wifi=0x7f0d014f;

    public static final int new_control_light_pics_card_shadow_01=0x7f0d0150;

    public static final int new_control_light_temperature_3000k=0x7f0d0151;

    public static final int new_control_light_temperature_slider=0x7f0d0152;

    public static final int new_control_pics_card_shadow_01=0x7f0d0153;

    public static final int new_control_pics_logo_mini=0x7f0d0154;

    public static final int new_cs_btn_exchangge_infor_camera=0x7f0d0155;

    public static final int new_cs_btn_exchangge_infor_camera_press=0x7f0d0156;

    public static final int new_cs_btn_exchangge_infor_photo=0x7f0d0157;

    public static final int new_cs_btn_exchangge_infor_photo_press=0x7f0d0158;

    public static final int new_cs_btn_sure=0x7f0d0159;

    public static final int new_cs_btn_sure_press=0x7f0d015a;

    public static final int new_deals_btn_banner_code_copy=0x7f0d015b;

    public static final int new_deals_btn_cancel_remind=0x7f0d015c;

    public static final int new_deals_btn_commodity_play=0x7f0d015d;

    public static final int new_deals_btn_commodity_play_press=0x7f0d015e;

    public static final int new_deals_btn_copy_2=0x7f0d015f;

    public static final int new_deals_btn_copy_2_press=0x7f0d0160;

    public static final int new_deals_btn_remind_me=0x7f0d0161;

    public static final int new_deals_details_btn_code_copy=0x7f0d0162;

    public static final int new_deals_details_btn_code_copy_press=0x7f0d0163;

    public static final int new_deals_details_btn_video_pause_big=0x7f0d0164;

    public static final int new_deals_details_btn_video_shopping=0x7f0d0165;

    public static final int new_deals_details_btn_video_shopping_press=0x7f0d0166;

    public static final int new_deals_icon_shopping_orage=0x7f0d0167;

    public static final int new_deals_no_one_defualt=0x7f0d0168;

    public static final int new_deals_station_canada=0x7f0d0169;

    public static final int new_deals_station_default=0x7f0d016a;

    public static final int new_deals_station_france=0x7f0d016b;

    public static final int new_deals_station_germany=0x7f0d016c;

    public static final int new_deals_station_italy=0x7f0d016d;

    public static final int new_deals_station_japan=0x7f0d016e;

    public static final int new_deals_station_spain=0x7f0d016f;

    public static final int new_deals_station_uk=0x7f0d0170;

    public static final int new_deals_station_us=0x7f0d0171;

    public static final int new_detail_icon_bluetooth_connect_01=0x7f0d0172;

    public static final int new_detail_icon_bluetooth_connect_02=0x7f0d0173;

    public static final int new_detail_icon_bluetooth_connect_03=0x7f0d0174;

    public static final int new_detail_icon_bluetooth_connect_04=0x7f0d0175;

    public static final int new_detail_icon_bluetooth_connect_05=0x7f0d0176;

    public static final int new_detail_icon_bluetooth_connect_06=0x7f0d0177;

    public static final int new_detail_icon_bluetooth_connect_already=0x7f0d0178;

    public static final int new_detail_icon_message=0x7f0d0179;

    public static final int new_detail_icon_message_call=0x7f0d017a;

    public static final int new_detail_pics_palette=0x7f0d017b;

    public static final int new_detail_pics_palette_word_en=0x7f0d017c;

    public static final int new_detect_pics_notice_5054=0x7f0d017d;

    public static final int new_device=0x7f0d017e;

    public static final int new_device_btn_list_wenjuan=0x7f0d017f;

    public static final int new_device_btn_list_wenjuan_press=0x7f0d0180;

    public static final int new_device_press=0x7f0d0181;

    public static final int new_devices_btn_banner_close=0x7f0d0182;

    public static final int new_devices_btn_banner_close_press=0x7f0d0183;

    public static final int new_diy_btn_add_color=0x7f0d0184;

    public static final int new_diy_btn_add_color_press=0x7f0d0185;

    public static final int new_diy_btn_bg_color_un=0x7f0d0186;

    public static final int new_diy_btn_detail_edit=0x7f0d0187;

    public static final int new_diy_btn_detail_edit_press=0x7f0d0188;

    public static final int new_diy_icon_can_see=0x7f0d0189;

    public static final int new_diy_icon_in_view=0x7f0d018a;

    public static final int new_diy_icon_piliang_edit=0x7f0d018b;

    public static final int new_diy_list_btn_arrow_under=0x7f0d018c;

    public static final int new_diy_list_btn_arrow_under_press=0x7f0d018d;

    public static final int new_diy_pics_guide_1=0x7f0d018e;

    public static final int new_diy_pics_guide_2=0x7f0d018f;

    public static final int new_diy_pics_guide_3=0x7f0d0190;

    public static final int new_diy_pics_guide_4=0x7f0d0191;

    public static final int new_diy_pics_guide_5=0x7f0d0192;

    public static final int new_diy_pics_palette=0x7f0d0193;

    public static final int new_diy_popup_btn_minimize=0x7f0d0194;

    public static final int new_diy_popup_btn_minimize_android=0x7f0d0195;

    public static final int new_diy_popup_btn_minimize_android_press=0x7f0d0196;

    public static final int new_diy_popup_btn_minimize_press=0x7f0d0197;

    public static final int new_diy_popup_pics_btn_bg_android=0x7f0d0198;

    public static final int new_diy_popup_pics_share_tips=0x7f0d0199;

    public static final int new_diy_recommen_pics_empty=0x7f0d019a;

    public static final int new_diy_share_btn_sort_hot=0x7f0d019b;

    public static final int new_diy_share_btn_sort_time=0x7f0d019c;

    public static final int new_doorbell_call_btn_accept=0x7f0d019d;

    public static final int new_doorbell_call_btn_accept_press=0x7f0d019e;

    public static final int new_doorbell_call_btn_handfree=0x7f0d019f;

    public static final int new_doorbell_call_btn_handfree_press=0x7f0d01a0;

    public static final int new_doorbell_call_btn_hangup=0x7f0d01a1;

    public static final int new_doorbell_call_btn_hangup_press=0x7f0d01a2;

    public static final int new_doorbell_call_portrait=0x7f0d01a3;

    public static final int new_exchange_icon_audit=0x7f0d01a4;

    public static final int new_exchange_icon_fail=0x7f0d01a5;

    public static final int new_exchange_icon_success=0x7f0d01a6;

    public static final int new_exchange_pics_empty=0x7f0d01a7;

    public static final int new_exchange_pics_video_error=0x7f0d01a8;

    public static final int new_lanronia_icon_widget_android=0x7f0d01a9;

    public static final int new_gprs_pics_unfind=0x7f0d01aa;

    public static final int new_guide_pic_7022=0x7f0d01ab;

    public static final int new_guide_pic_color_sort=0x7f0d01ac;

    public static final int new_h5023_details_pics_cloud=0x7f0d01ad;

    public static final int new_h5023_details_pics_gateway=0x7f0d01ae;

    public static final int new_h5023_details_pics_warn=0x7f0d01af;

    public static final int new_h5024_details_pics_warn=0x7f0d01b0;

    public static final int new_h5026_detail_btn_armed=0x7f0d01b1;

    public static final int new_h5026_detail_btn_arming=0x7f0d01b2;

    public static final int new_h5026_detail_btn_disarm=0x7f0d01b3;

    public static final int new_h5026_detail_icon_arming=0x7f0d01b4;

    public static final int new_h5026_detail_icon_disarm=0x7f0d01b5;

    public static final int new_h5026_detail_icon_offline=0x7f0d01b6;

    public static final int new_h5026_details_btn_link=0x7f0d01b7;

    public static final int new_h5026_details_btn_link_fail=0x7f0d01b8;

    public static final int new_h5026_install_btn_rotate_0=0x7f0d01b9;

    public static final int new_h5026_install_btn_rotate_180=0x7f0d01ba;

    public static final int new_h5026_record_upload_fail=0x7f0d01bb;

    public static final int new_h5026_record_upload_success=0x7f0d01bc;

    public static final int new_h5026_view_btn_download=0x7f0d01bd;

    public static final int new_h5026_view_btn_rotate=0x7f0d01be;

    public static final int new_h5055_icon_connected=0x7f0d01bf;

    public static final int new_h5055_icon_one_way=0x7f0d01c0;

    public static final int new_h5055_icon_unconnect=0x7f0d01c1;

    public static final int new_h5055_signal_00=0x7f0d01c2;

    public static final int new_h5055_signal_01=0x7f0d01c3;

    public static final int new_h5055_signal_02=0x7f0d01c4;

    public static final int new_h5055_signal_03=0x7f0d01c5;

    public static final int new_h5055_signal_04=0x7f0d01c6;

    public static final int new_h5_btn_page_back=0x7f0d01c7;

    public static final int new_h5_share_btn_copy=0x7f0d01c8;

    public static final int new_h5_share_btn_copy_press=0x7f0d01c9;

    public static final int new_h5_share_btn_email=0x7f0d01ca;

    public static final int new_h5_share_btn_email_press=0x7f0d01cb;

    public static final int new_h5_share_btn_facebook=0x7f0d01cc;

    public static final int new_h5_share_btn_facebook_press=0x7f0d01cd;

    public static final int new_h5_share_btn_message=0x7f0d01ce;

    public static final int new_h5_share_btn_message_press=0x7f0d01cf;

    public static final int new_h5_share_btn_pinterest=0x7f0d01d0;

    public static final int new_h5_share_btn_pinterest_press=0x7f0d01d1;

    public static final int new_h5_share_btn_share=0x7f0d01d2;

    public static final int new_h5_share_btn_twitter=0x7f0d01d3;

    public static final int new_h5_share_btn_twitter_press=0x7f0d01d4;

    public static final int new_h7212_details_btn_light=0x7f0d01d5;

    public static final int new_h7212_details_btn_light_press=0x7f0d01d6;

    public static final int new_h7212_details_btn_microphone=0x7f0d01d7;

    public static final int new_h7212_details_btn_microphone_press=0x7f0d01d8;

    public static final int new_h7212_details_btn_music=0x7f0d01d9;

    public static final int new_h7212_details_btn_music_press=0x7f0d01da;

    public static final int new_h7212_details_btn_off=0x7f0d01db;

    public static final int new_h7212_details_icon__static_blue=0x7f0d01dc;

    public static final int new_h7212_details_icon_humidity_blue=0x7f0d01dd;

    public static final int new_h7212_details_icon_humidity_red=0x7f0d01de;

    public static final int new_h7212_details_icon_sensor_disconnect=0x7f0d01df;

    public static final int new_h7212_details_icon_stateless=0x7f0d01e0;

    public static final int new_h7212_details_icon_temperature_blue=0x7f0d01e1;

    public static final int new_h7212_details_icon_temperature_red=0x7f0d01e2;

    public static final int new_h7212_details_icon_wake_up_blue=0x7f0d01e3;

    public static final int new_h7212_details_icon_weep_red=0x7f0d01e4;

    public static final int new_h7212_details_pics_sensor=0x7f0d01e5;

    public static final int new_h7212_intercom_btn_speak=0x7f0d01e6;

    public static final int new_h7212_intercom_btn_speak_press=0x7f0d01e7;

    public static final int new_h7212_lullaby_btn_pause=0x7f0d01e8;

    public static final int new_h7212_lullaby_btn_play=0x7f0d01e9;

    public static final int new_h7212_lullaby_icon_pause=0x7f0d01ea;

    public static final int new_h7212_lullaby_icon_play=0x7f0d01eb;

    public static final int new_h7212_pics_connect_device=0x7f0d01ec;

    public static final int new_h7213_pics_humidity_gray=0x7f0d01ed;

    public static final int new_home_btn_5026_arming=0x7f0d01ee;

    public static final int new_home_btn_add_device_02=0x7f0d01ef;

    public static final int new_home_btn_add_device_02_press=0x7f0d01f0;

    public static final int new_home_btn_defense_arm=0x7f0d01f1;

    public static final int new_home_btn_defense_arm_press=0x7f0d01f2;

    public static final int new_home_btn_defense_disarm=0x7f0d01f3;

    public static final int new_home_btn_defense_disarm_press=0x7f0d01f4;

    public static final int new_home_btn_device_presentation_style_01=0x7f0d01f5;

    public static final int new_home_btn_device_presentation_style_02=0x7f0d01f6;

    public static final int new_home_btn_login_02=0x7f0d01f7;

    public static final int new_home_btn_login_02_press=0x7f0d01f8;

    public static final int new_home_btn_public_top_corner=0x7f0d01f9;

    public static final int new_home_btn_public_top_corner_press=0x7f0d01fa;

    public static final int new_home_btn_scene_off=0x7f0d01fb;

    public static final int new_home_btn_scene_off_press=0x7f0d01fc;

    public static final int new_home_btn_scene_on=0x7f0d01fd;

    public static final int new_home_btn_scene_on_press=0x7f0d01fe;

    public static final int new_home_btn_security_off=0x7f0d01ff;

    public static final int new_home_btn_security_on=0x7f0d0200;

    public static final int new_home_btn_switch_off=0x7f0d0201;

    public static final int new_home_btn_switch_off_press=0x7f0d0202;

    public static final int new_home_btn_switch_on=0x7f0d0203;

    public static final int new_home_btn_switch_on_press=0x7f0d0204;

    public static final int new_home_btn_top_corner_sure=0x7f0d0205;

    public static final int new_home_btn_top_corner_sure_press=0x7f0d0206;

    public static final int new_home_community_icon_arrow_right=0x7f0d0207;

    public static final int new_home_community_pics_fire=0x7f0d0208;

    public static final int new_home_community_pics_lanronia=0x7f0d0209;

    public static final int new_home_community_pics_mask=0x7f0d020a;

    public static final int new_home_community_pics_readed=0x7f0d020b;

    public static final int new_home_community_pics_thumb_press_01=0x7f0d020c;

    public static final int new_home_community_pics_thumb_press_02=0x7f0d020d;

    public static final int new_home_community_pics_thumb_press_03=0x7f0d020e;

    public static final int new_home_community_pics_thumb_press_04=0x7f0d020f;

    public static final int new_home_forum_btn_search=0x7f0d0210;

    public static final int new_home_forum_btn_search_press=0x7f0d0211;

    public static final int new_home_icon_battery_0=0x7f0d0212;

    public static final int new_home_icon_battery_1=0x7f0d0213;

    public static final int new_home_icon_battery_2=0x7f0d0214;

    public static final int new_home_icon_battery_2_1=0x7f0d0215;

    public static final int new_home_icon_battery_2_2=0x7f0d0216;

    public static final int new_home_icon_battery_2_3=0x7f0d0217;

    public static final int new_home_icon_battery_2_4=0x7f0d0218;

    public static final int new_home_icon_battery_3=0x7f0d0219;

    public static final int new_home_icon_battery_4=0x7f0d021a;

    public static final int new_home_icon_battery_5=0x7f0d021b;

    public static final int new_home_icon_battery_charge=0x7f0d021c;

    public static final int new_home_icon_bell_record=0x7f0d021d;

    public static final int new_home_icon_bluetooth_connect=0x7f0d021e;

    public static final int new_home_icon_bluetooth_connect_01=0x7f0d021f;

    public static final int new_home_icon_bluetooth_connect_02=0x7f0d0220;

    public static final int new_home_icon_bluetooth_connect_03=0x7f0d0221;

    public static final int new_home_icon_bluetooth_connect_04=0x7f0d0222;

    public static final int new_home_icon_bluetooth_connect_05=0x7f0d0223;

    public static final int new_home_icon_bluetooth_connect_06=0x7f0d0224;

    public static final int new_home_icon_bluetooth_connect_already=0x7f0d0225;

    public static final int new_home_icon_bluetooth_loose_lost=0x7f0d0226;

    public static final int new_home_icon_humidity_syb=0x7f0d0227;

    public static final int new_home_icon_meat_type_beef=0x7f0d0228;

    public static final int new_home_icon_meat_type_chicken=0x7f0d0229;

    public static final int new_home_icon_meat_type_fish=0x7f0d022a;

    public static final int new_home_icon_meat_type_other=0x7f0d022b;

    public static final int new_home_icon_meat_type_pork=0x7f0d022c;

    public static final int new_home_icon_meat_type_turkey=0x7f0d022d;

    public static final int new_home_icon_meat_type_veal=0x7f0d022e;

    public static final int new_home_icon_refresh_circle=0x7f0d022f;

    public static final int new_home_icon_refresh_done=0x7f0d0230;

    public static final int new_home_icon_refresh_fail=0x7f0d0231;

    public static final int new_home_icon_scene_day_night=0x7f0d0232;

    public static final int new_home_icon_scene_default=0x7f0d0233;

    public static final int new_home_icon_scene_defense=0x7f0d0234;

    public static final int new_home_icon_scene_general=0x7f0d0235;

    public static final int new_home_icon_scene_rgb=0x7f0d0236;

    public static final int new_home_icon_scene_same_model=0x7f0d0237;

    public static final int new_home_icon_scene_switch=0x7f0d0238;

    public static final int new_home_icon_search=0x7f0d0239;

    public static final int new_home_icon_timer_5055=0x7f0d023a;

    public static final int new_home_icon_top_corner_add=0x7f0d023b;

    public static final int new_home_icon_top_corner_arrow_down=0x7f0d023c;

    public static final int new_home_icon_top_corner_back=0x7f0d023d;

    public static final int new_home_icon_top_corner_bluetooth=0x7f0d023e;

    public static final int new_home_icon_top_corner_close=0x7f0d023f;

    public static final int new_home_icon_top_corner_diy_edit=0x7f0d0240;

    public static final int new_home_icon_top_corner_diy_share=0x7f0d0241;

    public static final int new_home_icon_top_corner_gateway=0x7f0d0242;

    public static final int new_home_icon_top_corner_gateway_warn=0x7f0d0243;

    public static final int new_home_icon_top_corner_paixu=0x7f0d0244;

    public static final int new_home_icon_top_corner_setting=0x7f0d0245;

    public static final int new_home_icon_water_alarm=0x7f0d0246;

    public static final int new_home_icon_water_alarm_un=0x7f0d0247;

    public static final int new_home_icon_wifi_04=0x7f0d0248;

    public static final int new_home_icon_wifi_un=0x7f0d0249;

    public static final int new_home_pics_bg_device_defualt=0x7f0d024a;

    public static final int new_home_pics_bg_scene_defualt=0x7f0d024b;

    public static final int new_home_pics_defualt_so=0x7f0d024c;

    public static final int new_home_pics_sort=0x7f0d024d;

    public static final int new_home_pics_sort_in_door=0x7f0d024e;

    public static final int new_home_pics_sort_out_door=0x7f0d024f;

    public static final int new_home_pics_stay_tuned=0x7f0d0250;

    public static final int new_home_timer_number_0=0x7f0d0251;

    public static final int new_home_timer_number_1=0x7f0d0252;

    public static final int new_home_timer_number_2=0x7f0d0253;

    public static final int new_home_timer_number_3=0x7f0d0254;

    public static final int new_home_timer_number_4=0x7f0d0255;

    public static final int new_home_timer_number_5=0x7f0d0256;

    public static final int new_home_timer_number_6=0x7f0d0257;

    public static final int new_home_timer_number_7=0x7f0d0258;

    public static final int new_home_timer_number_8=0x7f0d0259;

    public static final int new_home_timer_number_9=0x7f0d025a;

    public static final int new_home_timer_number_colon=0x7f0d025b;

    public static final int new_icon_detail_5010_bmi=0x7f0d025c;

    public static final int new_icon_detail_5010_bmr=0x7f0d025d;

    public static final int new_icon_detail_5010_body_age=0x7f0d025e;

    public static final int new_icon_detail_5010_body_fat=0x7f0d025f;

    public static final int new_icon_detail_5010_lean_body_mass=0x7f0d0260;

    public static final int new_icon_detail_5010_lean_bone_mass=0x7f0d0261;

    public static final int new_icon_detail_5010_moisture_rate=0x7f0d0262;

    public static final int new_icon_detail_5010_muscle_mass=0x7f0d0263;

    public static final int new_icon_detail_5010_protein=0x7f0d0264;

    public static final int new_icon_detail_5010_skeletal_muscle_rate=0x7f0d0265;

    public static final int new_icon_detail_5010_subcutaneous_fat=0x7f0d0266;

    public static final int new_icon_detail_5010_visceral_fat=0x7f0d0267;

    public static final int new_icon_notification_mini=0x7f0d0268;

    public static final int new_icon_push=0x7f0d0269;

    public static final int new_integral_icon_activity=0x7f0d026a;

    public static final int new_integral_icon_birthday=0x7f0d026b;

    public static final int new_integral_icon_default=0x7f0d026c;

    public static final int new_integral_icon_device=0x7f0d026d;

    public static final int new_integral_icon_diy=0x7f0d026e;

    public static final int new_integral_icon_nickname=0x7f0d026f;

    public static final int new_integral_icon_questionnaire=0x7f0d0270;

    public static final int new_integral_icon_refund=0x7f0d0271;

    public static final int new_integral_icon_savvy_user=0x7f0d0272;

    public static final int new_integral_icon_shopping=0x7f0d0273;

    public static final int new_integral_icon_upload_avatar=0x7f0d0274;

    public static final int new_integral_icon_video_upload=0x7f0d0275;

    public static final int new_integral_pics_empty=0x7f0d0276;

    public static final int new_issue_pics_upload_failure=0x7f0d0277;

    public static final int new_light_btb_2_mode_3_1=0x7f0d0278;

    public static final int new_light_btb_2_mode_3_1_press=0x7f0d0279;

    public static final int new_light_btb_2_mode_5_1=0x7f0d027a;

    public static final int new_light_btb_2_mode_5_1_press=0x7f0d027b;

    public static final int new_light_btb_2_mode_7_1=0x7f0d027c;

    public static final int new_light_btb_2_mode_7_1_press=0x7f0d027d;

    public static final int new_light_btb_2_mode_8_1=0x7f0d027e;

    public static final int new_light_btb_2_mode_8_1_press=0x7f0d027f;

    public static final int new_light_btb_mode_4_1=0x7f0d0280;

    public static final int new_light_btb_mode_4_1_press=0x7f0d0281;

    public static final int new_light_btb_mode_6_1=0x7f0d0282;

    public static final int new_light_btb_mode_6_1_press=0x7f0d0283;

    public static final int new_light_btb_mode_8_1=0x7f0d0284;

    public static final int new_light_btb_mode_8_1_press=0x7f0d0285;

    public static final int new_light_btn_7022_choose=0x7f0d0286;

    public static final int new_light_btn_7022_unchoose=0x7f0d0287;

    public static final int new_light_btn_diy_auto_color_choose=0x7f0d0288;

    public static final int new_light_btn_diy_auto_color_unchoose=0x7f0d0289;

    public static final int new_light_btn_diy_color_delete=0x7f0d028a;

    public static final int new_light_btn_diy_color_delete_press=0x7f0d028b;

    public static final int new_light_btn_diy_my_color_unchoose=0x7f0d028c;

    public static final int new_light_btn_music_colorful=0x7f0d028d;

    public static final int new_light_btn_music_colorful_press=0x7f0d028e;
  }
}
