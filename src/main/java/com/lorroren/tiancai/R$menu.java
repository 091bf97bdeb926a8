/*
 * Maps each menu name to a fixed int resource ID of the form 0x7F0Ennnn, the number that Android
 * calls such as MenuInflater.inflate accept. The fixed upper part 0x7F0E differs from the 0x7F03
 * used by the layout IDs, so a menu and a layout can share a low index without their full IDs
 * matching. For example, ease_chat is 0x7F0E0000 while abc_action_bar_title_item is 0x7F030000.
 * Low indices run without gaps from 0x0000 to 0x0050 in the character-code order of the names,
 * giving 81 menus.
 */
package com.lorroren.tiancai;

/**
 * Holds only constants that callers copy in when they are compiled, so a value edited here reaches
 * a caller only after that caller is recompiled.
 */
public final class R$menu {
  /**
   * ease_chat and global, the two names without the menu_ prefix, sort ahead of it and take
   * indices 0 and 1, so menu_about starts at 2.
   */
  public static final int ease_chat=0x7F0E0000;
  public static final int global=0x7F0E0001;
  public static final int menu_about=0x7F0E0002;
  public static final int menu_add_app=0x7F0E0003;
  public static final int menu_add_device=0x7F0E0004;
  public static final int menu_add_group_member=0x7F0E0005;
  public static final int menu_add_smart_fence=0x7F0E0006;
  public static final int menu_addr_spin=0x7F0E0007;
  public static final int menu_alarm_clock=0x7F0E0008;
  public static final int menu_alarm_display_acitvity=0x7F0E0009;
  public static final int menu_app_detail=0x7F0E000A;
  public static final int menu_bledevice_scan=0x7F0E000B;
  public static final int menu_bluetooth_sign=0x7F0E000C;
  public static final int menu_btdevices_search=0x7F0E000D;
  public static final int menu_change_mobile_num=0x7F0E000E;
  public static final int menu_change_nick_name=0x7F0E000F;
  public static final int menu_choose_friend_type=0x7F0E0010;
  public static final int menu_choose_group_type=0x7F0E0011;
  public static final int menu_choose_locating_frequent=0x7F0E0012;
  public static final int menu_contact_list=0x7F0E0013;
  public static final int menu_context_menu=0x7F0E0014;
  public static final int menu_custom_error=0x7F0E0015;
  public static final int menu_device_recharge=0x7F0E0016;
  public static final int menu_device_white_list=0x7F0E0017;
  public static final int menu_ease_chat_device=0x7F0E0018;
  public static final int menu_ease_chat_group_app=0x7F0E0019;
  public static final int menu_ease_conversation_list=0x7F0E001A;
  public static final int menu_feedback=0x7F0E001B;
  public static final int menu_find_pwd=0x7F0E001C;
  public static final int menu_friend_confirm=0x7F0E001D;
  public static final int menu_friend_detail=0x7F0E001E;
  public static final int menu_friend_map=0x7F0E001F;
  public static final int menu_group_detail=0x7F0E0020;
  public static final int menu_group_list=0x7F0E0021;
  public static final int menu_group_member_list=0x7F0E0022;
  public static final int menu_group_qrcode=0x7F0E0023;
  public static final int menu_group_select=0x7F0E0024;
  public static final int menu_guide=0x7F0E0025;
  public static final int menu_image_crop=0x7F0E0026;
  public static final int menu_image_view=0x7F0E0027;
  public static final int menu_lost_audio=0x7F0E0028;
  /**
   * menu_main (0x29, 41) precedes menu_map_setting (0x2A) because 'i' sorts before 'p', and the
   * same letter-by-letter rule places menu_menu at 0x2B.
   */
  public static final int menu_main=0x7F0E0029;
  public static final int menu_map_setting=0x7F0E002A;
  public static final int menu_menu=0x7F0E002B;
  public static final int menu_message_category=0x7F0E002C;
  public static final int menu_message_center=0x7F0E002D;
  public static final int menu_micro_power_ask=0x7F0E002E;
  public static final int menu_micro_power_complain=0x7F0E002F;
  public static final int menu_micro_power_ranking_list=0x7F0E0030;
  public static final int menu_modify_group_member=0x7F0E0031;
  public static final int menu_modify_pwd=0x7F0E0032;
  public static final int menu_mon_to_sun=0x7F0E0033;
  public static final int menu_my_micro_power_history=0x7F0E0034;
  public static final int menu_my_qrcode=0x7F0E0035;
  public static final int menu_navi_calc=0x7F0E0036;
  public static final int menu_normal_become_volunteer=0x7F0E0037;
  public static final int menu_offline_map=0x7F0E0038;
  public static final int menu_personal_info=0x7F0E0039;
  public static final int menu_pick_addr=0x7F0E003A;
  public static final int menu_pick_contact_no_checkbox=0x7F0E003B;
  public static final int menu_poisearch=0x7F0E003C;
  public static final int menu_protocol_web=0x7F0E003D;
  public static final int menu_regist=0x7F0E003E;
  public static final int menu_regist_device=0x7F0E003F;
  public static final int menu_remote_vibrate=0x7F0E0040;
  public static final int menu_scan=0x7F0E0041;
  public static final int menu_set_silence_time=0x7F0E0042;
  public static final int menu_setting=0x7F0E0043;
  public static final int menu_show_image=0x7F0E0044;
  public static final int menu_show_smart_fence=0x7F0E0045;
  public static final int menu_sign_history=0x7F0E0046;
  public static final int menu_sign_in_detail=0x7F0E0047;
  public static final int menu_simple_navi=0x7F0E0048;
  public static final int menu_smart_fence=0x7F0E0049;
  /**
   * menu_so is its own entry at 0x4A (74), placed after menu_smart_fence because 'o' follows 'm'.
   */
  public static final int menu_so=0x7F0E004A;
  public static final int menu_track_list=0x7F0E004B;
  public static final int menu_track_map=0x7F0E004C;
  public static final int menu_upgrade=0x7F0E004D;
  public static final int menu_volunteer=0x7F0E004E;
  public static final int menu_volunteer_modify=0x7F0E004F;
  /**
   * Last menu: 0x50 is 80, so indices 0 to 80 give 81 entries.
   */
  public static final int menu_web_view=0x7F0E0050;
}
