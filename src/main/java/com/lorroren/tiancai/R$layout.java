/*
 * Maps each layout name to a fixed int resource ID, the number that Android calls such as
 * LayoutInflater.inflate accept to find a layout. Every ID shares the prefix 0x7F03: in the
 * Android resource-ID format the top byte is the package and the next byte the resource type, so
 * only the low 16 bits vary between entries. Those low bits run without gaps from 0x0000 to
 * 0x0124, in the character-code order of the names, giving 293 layouts. The class holds nothing
 * but these constants.
 */
package com.lorroren.tiancai;

/**
 * Only static final int fields with constant initialisers, so javac copies each value into every
 * class that reads it instead of loading it from here at run time. A value edited here reaches a
 * caller only once that caller is recompiled. A value that no longer matches the app's packaged
 * resource table makes a lookup by that ID fail or land on a different layout.
 */
public final class R$layout {
  /**
   * Index 0 of the layout type, since 0x7F030000 has low 16 bits 0x0000. Each later field is
   * exactly one higher than the line above it, so a name's position in this list, counted from
   * zero, equals its low 16 bits.
   */
  public static final int abc_action_bar_title_item=0x7F030000;
  public static final int abc_action_bar_up_container=0x7F030001;
  public static final int abc_action_bar_view_list_nav_layout=0x7F030002;
  public static final int abc_action_menu_item_layout=0x7F030003;
  public static final int abc_action_menu_layout=0x7F030004;
  public static final int abc_action_mode_bar=0x7F030005;
  public static final int abc_action_mode_close_item_material=0x7F030006;
  public static final int abc_activity_chooser_view=0x7F030007;
  public static final int abc_activity_chooser_view_include=0x7F030008;
  public static final int abc_activity_chooser_view_list_item=0x7F030009;
  public static final int abc_expanded_menu_layout=0x7F03000A;
  public static final int abc_list_menu_item_checkbox=0x7F03000B;
  public static final int abc_list_menu_item_icon=0x7F03000C;
  public static final int abc_list_menu_item_layout=0x7F03000D;
  public static final int abc_list_menu_item_radio=0x7F03000E;
  public static final int abc_popup_menu_item_layout=0x7F03000F;
  public static final int abc_screen_content_include=0x7F030010;
  public static final int abc_screen_simple=0x7F030011;
  public static final int abc_screen_simple_overlay_action_mode=0x7F030012;
  public static final int abc_screen_toolbar=0x7F030013;
  public static final int abc_search_dropdown_item_icons_2line=0x7F030014;
  public static final int abc_search_view=0x7F030015;
  public static final int abc_simple_dropdown_hint=0x7F030016;
  /**
   * The 23 entries above take indices 0x00 to 0x16 (0 to 22), so activity_about, the next name in
   * sort order, takes 0x17, which is 23.
   */
  public static final int activity_about=0x7F030017;
  public static final int activity_add_app=0x7F030018;
  public static final int activity_add_contact=0x7F030019;
  public static final int activity_add_device_info=0x7F03001A;
  public static final int activity_add_device_md5=0x7F03001B;
  public static final int activity_add_group=0x7F03001C;
  public static final int activity_add_group_member=0x7F03001D;
  public static final int activity_add_smart_fence=0x7F03001E;
  public static final int activity_addr_spin=0x7F03001F;
  public static final int activity_alarm_clock=0x7F030020;
  public static final int activity_alarm_display_activity=0x7F030021;
  public static final int activity_amap_display_activity=0x7F030022;
  public static final int activity_app_detail=0x7F030023;
  public static final int activity_baidumap=0x7F030024;
  public static final int activity_black_list=0x7F030025;
  public static final int activity_bledevice_scan=0x7F030026;
  public static final int activity_bluetooth_sign=0x7F030027;
  public static final int activity_btdevices_search=0x7F030028;
  public static final int activity_change_mobile_num=0x7F030029;
  public static final int activity_change_nick_name=0x7F03002A;
  public static final int activity_chat=0x7F03002B;
  public static final int activity_check_in=0x7F03002C;
  public static final int activity_choose_friend_type=0x7F03002D;
  public static final int activity_choose_group_type=0x7F03002E;
  public static final int activity_choose_locating_frequent=0x7F03002F;
  public static final int activity_choosevideoactivity=0x7F030030;
  public static final int activity_contact_list=0x7F030031;
  public static final int activity_context_menu=0x7F030032;
  public static final int activity_custom_error=0x7F030033;
  public static final int activity_device_detail=0x7F030034;
  public static final int activity_device_friend_list=0x7F030035;
  public static final int activity_device_group_list=0x7F030036;
  public static final int activity_device_qrcode=0x7F030037;
  public static final int activity_device_recharge=0x7F030038;
  public static final int activity_device_white_list=0x7F030039;
  public static final int activity_diagnose=0x7F03003A;
  public static final int activity_ease_chat=0x7F03003B;
  public static final int activity_ease_chat_device=0x7F03003C;
  public static final int activity_ease_chat_group_app=0x7F03003D;
  public static final int activity_ease_conversation_list=0x7F03003E;
  public static final int activity_edit=0x7F03003F;
  public static final int activity_feedback=0x7F030040;
  public static final int activity_find_pwd=0x7F030041;
  public static final int activity_friend_confirm=0x7F030042;
  public static final int activity_friend_list=0x7F030043;
  public static final int activity_friend_map=0x7F030044;
  public static final int activity_group_blacklist=0x7F030045;
  public static final int activity_group_detail=0x7F030046;
  /**
   * Sorting is by character code, and '_' (0x5F) comes before every lowercase letter (from 0x61).
   * So activity_group_detail (0x46) is followed by activity_group_detail_deprecate (0x47), and
   * only then by activity_group_details (0x48).
   */
  public static final int activity_group_detail_deprecate=0x7F030047;
  public static final int activity_group_details=0x7F030048;
  public static final int activity_group_list=0x7F030049;
  public static final int activity_group_member_list=0x7F03004A;
  public static final int activity_group_pick_contacts=0x7F03004B;
  public static final int activity_group_qrcode=0x7F03004C;
  public static final int activity_group_select=0x7F03004D;
  public static final int activity_group_simle_details=0x7F03004E;
  public static final int activity_guide=0x7F03004F;
  public static final int activity_image_crop=0x7F030050;
  public static final int activity_image_view=0x7F030051;
  public static final int activity_login=0x7F030052;
  public static final int activity_lost_audio=0x7F030053;
  public static final int activity_main=0x7F030054;
  /**
   * A name ending in deprecated still holds an ordinary slot in the sequence, 0x55, between
   * activity_main at 0x54 and activity_map_setting at 0x56.
   */
  public static final int activity_main_deprecated=0x7F030055;
  public static final int activity_map_setting=0x7F030056;
  public static final int activity_menu=0x7F030057;
  public static final int activity_message_category=0x7F030058;
  public static final int activity_message_center=0x7F030059;
  public static final int activity_micro_power_ask=0x7F03005A;
  public static final int activity_micro_power_check_complain=0x7F03005B;
  public static final int activity_micro_power_complain=0x7F03005C;
  public static final int activity_micro_power_evaluation=0x7F03005D;
  public static final int activity_micro_power_for_normal=0x7F03005E;
  public static final int activity_micro_power_for_volunteer=0x7F03005F;
  public static final int activity_micro_power_for_weak=0x7F030060;
  public static final int activity_micro_power_help_detail=0x7F030061;
  public static final int activity_micro_power_map_for_volunteer=0x7F030062;
  public static final int activity_micro_power_ranking_list=0x7F030063;
  public static final int activity_micro_power_volunteer_modify=0x7F030064;
  public static final int activity_micro_power_volunteer_processing=0x7F030065;
  public static final int activity_modify_group_member=0x7F030066;
  public static final int activity_modify_pwd=0x7F030067;
  public static final int activity_mon_to_sun=0x7F030068;
  public static final int activity_my_device_list=0x7F030069;
  public static final int activity_my_micro_power_history=0x7F03006A;
  public static final int activity_my_qrcode=0x7F03006B;
  public static final int activity_navi_calc=0x7F03006C;
  public static final int activity_new_friends_msg=0x7F03006D;
  public static final int activity_new_group=0x7F03006E;
  public static final int activity_normal_become_volunteer=0x7F03006F;
  /**
   * activity_null falls between activity_normal_become_volunteer and activity_offline_map because
   * "nu" sorts after "no", and it carries the ordinary index 0x70 (112).
   */
  public static final int activity_null=0x7F030070;
  public static final int activity_offline_map=0x7F030071;
  public static final int activity_personal_info=0x7F030072;
  public static final int activity_pick_addr=0x7F030073;
  public static final int activity_pick_contact_no_checkbox=0x7F030074;
  /**
   * A trailing digit only lengthens the name, so activity_pick_contact_no_checkbox2 comes right
   * after the name it extends, at 0x75 against 0x74.
   */
  public static final int activity_pick_contact_no_checkbox2=0x7F030075;
  public static final int activity_poisearch=0x7F030076;
  public static final int activity_product_list=0x7F030077;
  public static final int activity_protocol_web=0x7F030078;
  public static final int activity_public_groups=0x7F030079;
  public static final int activity_readme=0x7F03007A;
  public static final int activity_regist=0x7F03007B;
  public static final int activity_regist_device=0x7F03007C;
  /**
   * activity_regist (0x7B), activity_regist_device (0x7C) and activity_register (0x7D) are three
   * distinct entries with three distinct values. Nothing here links near-matching names, so a
   * caller gets exactly the layout whose name it writes.
   */
  public static final int activity_register=0x7F03007D;
  public static final int activity_remote_audio_detail=0x7F03007E;
  public static final int activity_remote_vibrate=0x7F03007F;
  public static final int activity_scan=0x7F030080;
  public static final int activity_set_silence_time=0x7F030081;
  public static final int activity_setting=0x7F030082;
  public static final int activity_show_big_image=0x7F030083;
  public static final int activity_show_file=0x7F030084;
  public static final int activity_show_image=0x7F030085;
  public static final int activity_show_smart_fence=0x7F030086;
  public static final int activity_sign_history=0x7F030087;
  public static final int activity_sign_in_detail=0x7F030088;
  public static final int activity_simple_navi=0x7F030089;
  public static final int activity_smart_fence_list=0x7F03008A;
  public static final int activity_sos=0x7F03008B;
  public static final int activity_splash=0x7F03008C;
  public static final int activity_start=0x7F03008D;
  public static final int activity_track_list=0x7F03008E;
  public static final int activity_track_map=0x7F03008F;
  public static final int activity_upgrade=0x7F030090;
  public static final int activity_video_call=0x7F030091;
  public static final int activity_visitor_complete=0x7F030092;
  public static final int activity_voice_call=0x7F030093;
  public static final int activity_volunteer_pro=0x7F030094;
  public static final int activity_web_view=0x7F030095;
  /**
   * The activity_ names end at activity_web_view, index 0x95 (149), and the list carries straight
   * on at 0x96 (150). Grouping by prefix leaves no gap or jump in the numbers.
   */
  public static final int alert_dialog=0x7F030096;
  public static final int arc_menu=0x7F030097;
  public static final int arcray_menu=0x7F030098;
  public static final int chat_neterror_item=0x7F030099;
  public static final int choose_griditem=0x7F03009A;
  public static final int commom_back_btn=0x7F03009B;
  public static final int component_amap_alarm_popinfo=0x7F03009C;
  public static final int component_amap_friend_popinfo=0x7F03009D;
  public static final int component_amap_no_friend_popinfo=0x7F03009E;
  public static final int component_amap_single_choice_tagpopinfo=0x7F03009F;
  public static final int component_amap_tagpopinfo=0x7F0300A0;
  public static final int component_amap_track_popinfo=0x7F0300A1;
  public static final int component_foot_loader=0x7F0300A2;
  public static final int component_head_loader=0x7F0300A3;
  public static final int component_header_group_detail_xlist=0x7F0300A4;
  public static final int component_header_message_swipe_xlist=0x7F0300A5;
  public static final int component_letter_overlay=0x7F0300A6;
  public static final int component_mp_txt_popinfo=0x7F0300A7;
  public static final int component_mp_voice_popinfo=0x7F0300A8;
  public static final int component_top_banner=0x7F0300A9;
  public static final int context_menu_for_image=0x7F0300AA;
  public static final int context_menu_for_location=0x7F0300AB;
  public static final int context_menu_for_text=0x7F0300AC;
  public static final int context_menu_for_video=0x7F0300AD;
  public static final int context_menu_for_voice=0x7F0300AE;
  public static final int crop_image_view=0x7F0300AF;
  public static final int customactivityoncrash_default_error_activity=0x7F0300B0;
  public static final int date_picker_dialog=0x7F0300B1;
  public static final int date_picker_done_button=0x7F0300B2;
  public static final int date_picker_header_view=0x7F0300B3;
  public static final int date_picker_selected_date=0x7F0300B4;
  public static final int date_picker_view_animator=0x7F0300B5;
  public static final int date_select_wheel=0x7F0300B6;
  public static final int dialog_notice_service=0x7F0300B7;
  /**
   * dialog_notice_service and dialog_noticfe_service are two separate layouts. They first differ
   * at 'e' against 'f', which is why the first takes 0xB7 and this one 0xB8.
   */
  public static final int dialog_noticfe_service=0x7F0300B8;
  public static final int dialog_text_wheel=0x7F0300B9;
  public static final int drawer_list_item=0x7F0300BA;
  public static final int expression_gridview=0x7F0300BB;
  public static final int fragment_chat_object=0x7F0300BC;
  public static final int fragment_contact_list=0x7F0300BD;
  public static final int fragment_conversation_history=0x7F0300BE;
  public static final int fragment_conversation_settings=0x7F0300BF;
  public static final int fragment_emojicon=0x7F0300C0;
  public static final int fragment_groups=0x7F0300C1;
  public static final int fragment_main=0x7F0300C2;
  /**
   * A single-word name sorts by the same rule as the rest: grid falls after fragment_main (0xC2)
   * and before image_grid_fragment, so it takes 0xC3, which is 195.
   */
  public static final int grid=0x7F0300C3;
  public static final int image_grid_fragment=0x7F0300C4;
  public static final int item_add_group_member_list=0x7F0300C5;
  public static final int item_add_white_list=0x7F0300C6;
  public static final int item_arcray_menu=0x7F0300C7;
  public static final int item_chat_history_avatar=0x7F0300C8;
  public static final int item_child_track_list=0x7F0300C9;
  public static final int item_comments_list=0x7F0300CA;
  public static final int item_contact_list=0x7F0300CB;
  public static final int item_device_bt_search_list=0x7F0300CC;
  public static final int item_device_friend_list=0x7F0300CD;
  public static final int item_device_func_btn_list=0x7F0300CE;
  public static final int item_device_list=0x7F0300CF;
  public static final int item_fence_list=0x7F0300D0;
  public static final int item_fence_list_pop=0x7F0300D1;
  public static final int item_friend_list=0x7F0300D2;
  public static final int item_friend_list_pop=0x7F0300D3;
  public static final int item_gallery=0x7F0300D4;
  public static final int item_grid=0x7F0300D5;
  public static final int item_grid_volunteer_tag=0x7F0300D6;
  public static final int item_group_list=0x7F0300D7;
  public static final int item_group_select=0x7F0300D8;
  public static final int item_message_category_list=0x7F0300D9;
  public static final int item_message_list=0x7F0300DA;
  public static final int item_modify_group_member_list=0x7F0300DB;
  public static final int item_mp_helped_list=0x7F0300DC;
  public static final int item_mp_helping_list=0x7F0300DD;
  public static final int item_mp_ranking_list=0x7F0300DE;
  public static final int item_my_device_list=0x7F0300DF;
  public static final int item_offline_localmap_list=0x7F0300E0;
  public static final int item_poi_list=0x7F0300E1;
  public static final int item_popupwindows=0x7F0300E2;
  public static final int item_recharge_list=0x7F0300E3;
  public static final int item_shop_product_list=0x7F0300E4;
  public static final int item_show_image=0x7F0300E5;
  public static final int item_signin_list=0x7F0300E6;
  public static final int item_track_list=0x7F0300E7;
  public static final int item_vibrate_list=0x7F0300E8;
  public static final int item_volunteer_tag=0x7F0300E9;
  public static final int item_weekday=0x7F0300EA;
  public static final int item_white_list=0x7F0300EB;
  public static final int logout_actionsheet=0x7F0300EC;
  public static final int main_init_view=0x7F0300ED;
  /**
   * pop_edit_ip sorts ahead of every popup_ name because at the fourth character '_' comes before
   * 'u'. It takes 0xEE, and popup_alert follows at 0xEF.
   */
  public static final int pop_edit_ip=0x7F0300EE;
  public static final int popup_alert=0x7F0300EF;
  public static final int popup_edit=0x7F0300F0;
  public static final int popup_edit_tel=0x7F0300F1;
  public static final int popup_emergency=0x7F0300F2;
  public static final int popup_fence_list=0x7F0300F3;
  public static final int popup_friend_list=0x7F0300F4;
  public static final int popup_gif_progressbar=0x7F0300F5;
  public static final int popup_group_list=0x7F0300F6;
  public static final int popup_guide_image=0x7F0300F7;
  public static final int popup_info=0x7F0300F8;
  public static final int popup_info_two_button=0x7F0300F9;
  public static final int popup_info_two_choice=0x7F0300FA;
  public static final int popup_left_info=0x7F0300FB;
  public static final int popup_menu_bloodtype=0x7F0300FC;
  public static final int popup_menu_main=0x7F0300FD;
  public static final int popup_menu_msg_center=0x7F0300FE;
  public static final int popup_menu_share=0x7F0300FF;
  /**
   * popup_menu_share closes the two-hex-digit range at 0xFF (255), and this entry is index 0x100
   * (256). The low 16 bits reach up to 0xFFFF, so passing 0xFF leaves the type byte 0x03
   * untouched.
   */
  public static final int popup_progressbar=0x7F030100;
  public static final int popup_succeed=0x7F030101;
  public static final int ray_menu=0x7F030102;
  public static final int recorder_activity=0x7F030103;
  public static final int row_add_group=0x7F030104;
  public static final int row_chat_history=0x7F030105;
  public static final int row_contact=0x7F030106;
  public static final int row_contact_with_checkbox=0x7F030107;
  public static final int row_expression=0x7F030108;
  public static final int row_group=0x7F030109;
  public static final int row_invite_msg=0x7F03010A;
  /**
   * The received rows take 0x10B to 0x112 and the sent rows 0x113 to 0x11A, with the same eight
   * suffixes in the same order. So each sent ID is the matching received ID plus 8:
   * row_received_voice is 0x111 and row_sent_voice is 0x119. That relation holds only while both
   * runs keep identical suffixes.
   */
  public static final int row_received_file=0x7F03010B;
  public static final int row_received_location=0x7F03010C;
  public static final int row_received_message=0x7F03010D;
  public static final int row_received_picture=0x7F03010E;
  public static final int row_received_video=0x7F03010F;
  public static final int row_received_video_call=0x7F030110;
  public static final int row_received_voice=0x7F030111;
  public static final int row_received_voice_call=0x7F030112;
  public static final int row_sent_file=0x7F030113;
  public static final int row_sent_location=0x7F030114;
  public static final int row_sent_message=0x7F030115;
  public static final int row_sent_picture=0x7F030116;
  public static final int row_sent_video=0x7F030117;
  public static final int row_sent_video_call=0x7F030118;
  public static final int row_sent_voice=0x7F030119;
  public static final int row_sent_voice_call=0x7F03011A;
  public static final int search_bar=0x7F03011B;
  public static final int search_bar_with_padding=0x7F03011C;
  public static final int showvideo_activity=0x7F03011D;
  public static final int spinner_display_style=0x7F03011E;
  public static final int spinner_item_layout=0x7F03011F;
  /**
   * Order follows the full name, so support_simple_spinner_dropdown_item sits at 0x120, after
   * spinner_item_layout (0x11F), rather than beside the other names that contain spinner.
   */
  public static final int support_simple_spinner_dropdown_item=0x7F030120;
  public static final int time_header_label=0x7F030121;
  public static final int time_picker_dialog=0x7F030122;
  public static final int time_select_wheel=0x7F030123;
  /**
   * Last entry, with low bits 0x124, which is 292, so indices 0 through 292 cover 293 layouts.
   */
  public static final int year_label_text_view=0x7F030124;
}
