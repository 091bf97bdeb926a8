/*
 * Holds a flat table of named int identifiers, one per public static final field, with no methods
 * besides an empty constructor and no state that changes. Other code uses these names in place of
 * the raw numbers, so the only rule is that each name keeps its value. Nothing here checks the
 * numbers or ties one constant to another. Every field is a constant variable of primitive type,
 * so its number is copied into any class that names it when that class is built. A changed value
 * here therefore reaches that class only after it is rebuilt too.
 */
package com.lorroren.tiancai;

/**
 * Declared final, so the table can't be extended by subclassing. Values are read through the class
 * name with no instance needed; for example R$id.map gives 2131361939.
 */
public final class R$id {
	/**
	 * Names are case-sensitive and must be used exactly as written. AMapView (2131361960),
	 * amap_view (2131362215), bmapView (2131361998), map (2131361939) and map_view (2131362384)
	 * are five separate constants with five different numbers, so picking a near-match by spelling
	 * silently gives another value.
	 */
	public static final int AMapView = 2131361960;
	/**
	 * A field's place in the list says nothing about its value. CropOverlayView is 2131362463 and
	 * ImageView_image is one below it at 2131362462, while CropImageView, declared last in the
	 * class, is 2131362191, which is 272 lower than CropOverlayView.
	 */
	public static final int CropOverlayView = 2131362463;
	public static final int ImageView_image = 2131362462;
	public static final int MyLetterListView = 2131361934;
	public static final int action_bar = 2131361870;
	public static final int action_bar_activity_content = 2131361792;
	public static final int action_bar_container = 2131361869;
	public static final int action_bar_root = 2131361865;
	public static final int action_bar_spinner = 2131361793;
	public static final int action_bar_subtitle = 2131361852;
	public static final int action_bar_title = 2131361851;
	public static final int action_context_bar = 2131361871;
	public static final int action_example = 2131362703;
	public static final int action_menu_divider = 2131361794;
	public static final int action_menu_presenter = 2131361795;
	public static final int action_mode_bar = 2131361867;
	public static final int action_mode_bar_stub = 2131361866;
	public static final int action_mode_close_button = 2131361853;
	/**
	 * Every literal here has to fit in an int, whose limit is 2147483647. action_settings at
	 * 2131362704 still leaves 2147483647 - 2131362704 = 16120943 of room, and a literal above the
	 * limit would not compile as an int.
	 */
	public static final int action_settings = 2131362704;
	public static final int activity_chooser_view_content = 2131361854;
	public static final int add_list_friends = 2131361892;
	public static final int alert_message = 2131362419;
	public static final int alpha = 2131362513;
	public static final int always = 2131361841;
	public static final int alwaysScroll = 2131361810;
	public static final int amap_view = 2131362215;
	public static final int ampm_hitspace = 2131362698;
	public static final int ampm_label = 2131362699;
	public static final int analog_clock = 2131362388;
	public static final int animator = 2131361796;
	public static final int arc_menu = 2131362219;
	public static final int avatar = 2131361896;
	public static final int avatar_container = 2131362524;
	public static final int badge_delete = 2131362512;
	public static final int banner_left_button = 2131362454;
	public static final int banner_left_text = 2131362455;
	public static final int banner_right_button = 2131362457;
	public static final int banner_right_text = 2131362458;
	public static final int banner_title = 2131362214;
	public static final int bar_bottom = 2131362016;
	public static final int beginning = 2131361839;
	/**
	 * Fields are listed by name, not by value. blood_a is 2131362615, blood_b is 2131362616,
	 * blood_ab is 2131362617 and blood_o is 2131362618, so top to bottom the names read a, ab, b,
	 * o while the numbers rise in the order a, b, ab, o.
	 */
	public static final int blood_a = 2131362615;
	public static final int blood_ab = 2131362617;
	public static final int blood_b = 2131362616;
	public static final int blood_o = 2131362618;
	public static final int bmapView = 2131361998;
	public static final int bottom = 2131361825;
	/**
	 * bt_cancel (2131362599), bt_cancle (2131362619), btn_cancel (2131362421), cancel_btn
	 * (2131362467) and txt_cancel (2131362582) are five distinct values. Swapping one spelling for
	 * another still builds but yields a different number.
	 */
	public static final int bt_cancel = 2131362599;
	public static final int bt_cancle = 2131362619;
	public static final int bt_confirm = 2131362600;
	public static final int btn_add_to_group = 2131362184;
	public static final int btn_answer_call = 2131362414;
	public static final int btn_cancel = 2131362421;
	public static final int btn_complain = 2131362264;
	public static final int btn_confirm = 2131362013;
	public static final int btn_do_vibrate = 2131362358;
	public static final int btn_exit = 2131362596;
	public static final int btn_exit_grp = 2131362174;
	public static final int btn_exitdel_grp = 2131362175;
	public static final int btn_file = 2131362035;
	public static final int btn_hangup_call = 2131362411;
	public static final int btn_install = 2131362398;
	public static final int btn_location = 2131362033;
	public static final int btn_location_send = 2131361997;
	public static final int btn_logout = 2131362508;
	public static final int btn_more = 2131362025;
	public static final int btn_picture = 2131362032;
	public static final int btn_press_to_speak = 2131362020;
	public static final int btn_refuse_call = 2131362413;
	public static final int btn_register = 2131362010;
	/**
	 * Because these are constant variables, they can serve as case labels in a switch on an int;
	 * case R$id.btn_send matches 2131362026. Java requires case labels in one switch to be
	 * distinct, so two names with the same number could not both appear as labels there.
	 */
	public static final int btn_send = 2131362026;
	public static final int btn_set_mode_keyboard = 2131362019;
	public static final int btn_set_mode_voice = 2131362018;
	public static final int btn_take_picture = 2131362031;
	public static final int btn_toggle = 2131362159;
	public static final int btn_video = 2131362034;
	public static final int btn_video_call = 2131362039;
	public static final int btn_visitor_login = 2131362200;
	public static final int btn_voice_call = 2131362037;
	public static final int button = 2131362187;
	public static final int button_avatar = 2131362509;
	public static final int button_uploadlog = 2131362128;
	public static final int cameraPreview = 2131362360;
	public static final int cancel_btn = 2131362467;
	public static final int cb_member_inviter = 2131362310;
	public static final int cb_public = 2131362308;
	public static final int center = 2131361826;
	public static final int center_horizontal = 2131361827;
	public static final int center_vertical = 2131361828;
	public static final int center_view = 2131362693;
	public static final int chatting_click_area = 2131362675;
	public static final int chatting_content_iv = 2131362676;
	public static final int chatting_length_iv = 2131362431;
	public static final int chatting_size_iv = 2131362430;
	public static final int chatting_status_btn = 2131362679;
	public static final int chatting_video_data_area = 2131362677;
	/**
	 * check_box (2131362558) and checkbox (2131361862) differ only by the underscore, yet they are
	 * distinct values 696 apart.
	 */
	public static final int check_box = 2131362558;
	public static final int check_update = 2131362239;
	public static final int checkbox = 2131361862;
	public static final int chronometer = 2131362403;
	public static final int city_name = 2131362574;
	public static final int clear_all_history = 2131362168;
	public static final int clip_horizontal = 2131361829;
	public static final int clip_vertical = 2131361830;
	public static final int clock = 2131362387;
	public static final int collapseActionView = 2131361842;
	public static final int confirm_btn = 2131362469;
	public static final int confirm_password = 2131362356;
	public static final int container_remove = 2131362015;
	public static final int container_status_btn = 2131362678;
	public static final int container_to_group = 2131362000;
	public static final int container_video_call = 2131362038;
	public static final int container_voice_call = 2131362036;
	public static final int content_frame = 2131361959;
	public static final int control_hint = 2131362424;
	public static final int control_layout = 2131362423;
	public static final int count_down = 2131362007;
	public static final int customactivityoncrash_error_activity_more_info_button = 2131362465;
	public static final int customactivityoncrash_error_activity_restart_button = 2131362464;
	public static final int date_picker_day = 2131361797;
	public static final int date_picker_header = 2131361798;
	public static final int date_picker_month = 2131361799;
	public static final int date_picker_month_and_day = 2131361800;
	public static final int date_picker_year = 2131361801;
	/**
	 * date_selelct_layout (2131362470) and text_selelct_layout further down (2131362478) are the
	 * only fields with that spelling. A reference that spells them any other way has no field to
	 * match and does not build.
	 */
	public static final int date_selelct_layout = 2131362470;
	public static final int day = 2131362473;
	public static final int day_picker_selected_date_layout = 2131361802;
	public static final int decor_content_parent = 2131361868;
	public static final int default_activity_button = 2131361857;
	public static final int dialog = 2131361846;
	public static final int dialog_bg = 2131362218;
	public static final int dialog_body = 2131362601;
	public static final int dialog_title = 2131362597;
	/**
	 * diaolog_title_tv (2131362468) and dialog_title (2131362597) are separate constants with
	 * different numbers. No field named dialog_title_tv exists, so that spelling does not build.
	 */
	public static final int diaolog_title_tv = 2131362468;
	public static final int digital_clock = 2131362389;
	public static final int disableHome = 2131361815;
	public static final int disabled = 2131361811;
	public static final int dl = 2131362220;
	public static final int done = 2131361803;
	public static final int done_button = 2131362702;
	public static final int drawer_layout = 2131362129;
	public static final int dropdown = 2131361847;
	public static final int edit = 2131362420;
	public static final int edit_group_introduction = 2131362307;
	public static final int edit_group_name = 2131362306;
	public static final int edit_note = 2131361894;
	public static final int edit_query = 2131361872;
	public static final int edittext = 2131362136;
	public static final int edittext_layout = 2131362021;
	public static final int edt_account = 2131362202;
	public static final int edt_addr_detail = 2131362336;
	public static final int edt_address = 2131362044;
	public static final int edt_app_num = 2131361888;
	public static final int edt_change_nick_name = 2131362012;
	public static final int edt_child_name = 2131362096;
	public static final int edt_complain = 2131362263;
	public static final int edt_contact_name = 2131362080;
	public static final int edt_contact_num = 2131362081;
	public static final int edt_detail_addr = 2131362108;
	public static final int edt_device_name = 2131361912;
	public static final int edt_device_num = 2131361917;
	public static final int edt_device_sim_num = 2131362111;
	public static final int edt_device_tel = 2131361915;
	public static final int edt_elder_medical_history = 2131362093;
	public static final int edt_elder_name = 2131362086;
	public static final int edt_evaluation = 2131362271;
	public static final int edt_feedback = 2131362141;
	public static final int edt_fence_name = 2131361936;
	public static final int edt_group_name = 2131361920;
	public static final int edt_my_group_name = 2131362163;
	public static final int edt_name = 2131362593;
	public static final int edt_nick_name = 2131361990;
	public static final int edt_old_pwd = 2131362303;
	public static final int edt_password = 2131362204;
	public static final int edt_popup_input = 2131362602;
	public static final int edt_popup_name = 2131362598;
	/**
	 * edt_pwd (2131362009), edt_pwd2 (2131362143) and edt_password (2131362204) are three
	 * independent values. The trailing 2 is only part of the name; edt_pwd2 is 134 above edt_pwd,
	 * not edt_pwd + 1.
	 */
	public static final int edt_pwd = 2131362009;
	public static final int edt_pwd2 = 2131362143;
	public static final int edt_second_contact_name = 2131362082;
	public static final int edt_second_contact_num = 2131362083;
	public static final int edt_tel = 2131362594;
	public static final int edt_user_id = 2131362311;
	public static final int edt_user_name = 2131362319;
	public static final int edt_user_phone = 2131362006;
	public static final int edt_user_verify = 2131362008;
	public static final int email_contanier = 2131362181;
	public static final int end = 2131361831;
	public static final int et_sendmessage = 2131362022;
	public static final int expand_activities_button = 2131361855;
	public static final int expanded_menu = 2131361861;
	public static final int fill = 2131361832;
	public static final int fill_horizontal = 2131361833;
	public static final int fill_vertical = 2131361834;
	public static final int floating_header = 2131362179;
	public static final int fr_avatar = 2131362553;
	public static final int fr_menu_drawable = 2131362480;
	public static final int framelayout = 2131362588;
	public static final int frm_check_box = 2131362515;
	public static final int frm_contact_avatar = 2131362517;
	public static final int fuwutiaokuan = 2131362314;
	public static final int grid = 2131362381;
	/**
	 * gridView (2131362068) and gridview (2131362167) differ only in case and are two different
	 * constants. Both sit alongside grid (2131362381), so each reference must use the exact casing
	 * of the one it means.
	 */
	public static final int gridView = 2131362068;
	public static final int grid_avatar = 2131361923;
	public static final int grid_button = 2131362069;
	public static final int grid_item_image = 2131362589;
	public static final int grid_tag = 2131362260;
	public static final int gridview = 2131362167;
	public static final int group_name = 2131362166;
	public static final int gv_recharge_list = 2131362123;
	public static final int gv_vibrate = 2131362359;
	public static final int h_lv_avatar = 2131362216;
	public static final int header = 2131362651;
	public static final int hint_download = 2131362316;
	public static final int home = 2131361804;
	public static final int homeAsUp = 2131361816;
	public static final int hour_space = 2131362694;
	public static final int hours = 2131362474;
	public static final int icon = 2131361859;
	public static final int ifRoom = 2131361843;
	public static final int image = 2131361856;
	public static final int imageView = 2131362427;
	public static final int img = 2131362522;
	/**
	 * imgStar1 to imgStar5 hold the consecutive values 2131362266 to 2131362270, so imgStar1 + 2
	 * happens to equal imgStar3 (2131362268). That holds only because of these five literals.
	 * Arithmetic across them would change with any one literal, while references by name would
	 * not.
	 */
	public static final int imgStar1 = 2131362266;
	public static final int imgStar2 = 2131362267;
	public static final int imgStar3 = 2131362268;
	public static final int imgStar4 = 2131362269;
	public static final int imgStar5 = 2131362270;
	public static final int img_alarm = 2131362547;
	public static final int img_app_contact_dial = 2131361978;
	public static final int img_arrow = 2131362236;
	public static final int img_avatar = 2131361969;
	public static final int img_barcode = 2131362365;
	public static final int img_battery = 2131362433;
	public static final int img_big_avatar = 2131362192;
	public static final int img_bond = 2131362544;
	public static final int img_bottom = 2131362363;
	public static final int img_btn = 2131362548;
	public static final int img_capture = 2131362361;
	public static final int img_car_indicator = 2131361909;
	public static final int img_child_indicator = 2131361903;
	public static final int img_choose = 2131362552;
	/**
	 * img_circle_1 to img_circle_4 and img_circle_add take the odd values 2131362055, 2131362057,
	 * 2131362059, 2131362061 and 2131362063. They interleave with rl_circle_1 to rl_circle_add at
	 * 2131362054 to 2131362062, so each img_circle value is its rl_circle partner plus one; for
	 * example, rl_circle_3 is 2131362058 and img_circle_3 is 2131362059.
	 */
	public static final int img_circle_1 = 2131362055;
	public static final int img_circle_2 = 2131362057;
	public static final int img_circle_3 = 2131362059;
	public static final int img_circle_4 = 2131362061;
	public static final int img_circle_add = 2131362063;
	public static final int img_comment_detail_avatar = 2131362531;
	public static final int img_contact_avatar = 2131362518;
	public static final int img_contact_dial = 2131361980;
	public static final int img_del = 2131362525;
	public static final int img_detail_switch = 2131361985;
	public static final int img_device_indicator = 2131362519;
	public static final int img_disable_checkbox = 2131362568;
	public static final int img_drawer = 2131362210;
	public static final int img_duanxin = 2131362634;
	public static final int img_elder_indicator = 2131361900;
	public static final int img_fake_checkbox = 2131362516;
	public static final int img_fence = 2131361940;
	public static final int img_fence_type = 2131362550;
	public static final int img_friend_avatar = 2131362144;
	public static final int img_gender = 2131362117;
	public static final int img_gps_flag = 2131362436;
	public static final int img_group_host = 2131362546;
	public static final int img_group_qrcode = 2131362157;
	public static final int img_group_type = 2131362155;
	public static final int img_guide = 2131362611;
	public static final int img_hx = 2131362211;
	public static final int img_info = 2131362149;
	public static final int img_locating = 2131362148;
	public static final int img_lost = 2131362545;
	public static final int img_menu = 2131362226;
	public static final int img_menu_drawable = 2131362481;
	public static final int img_msg_center = 2131362244;
	public static final int img_msg_read = 2131362567;
	public static final int img_msg_type = 2131362564;
	public static final int img_my_QRCode = 2131362118;
	public static final int img_new_msg = 2131362562;
	public static final int img_new_version = 2131362240;
	public static final int img_null = 2131361932;
	public static final int img_open_drawer = 2131362130;
	public static final int img_pengyou = 2131362628;
	public static final int img_pet_indicator = 2131361906;
	public static final int img_phone_clear = 2131362203;
	public static final int img_product = 2131362584;
	public static final int img_progress = 2131362609;
	public static final int img_pwd_clear = 2131362205;
	public static final int img_qq_weibo = 2131362640;
	public static final int img_qrcode = 2131362242;
	public static final int img_safe_btn = 2131362065;
	public static final int img_save_btn = 2131362067;
	public static final int img_second_contact_dial = 2131361982;
	public static final int img_select = 2131362559;
	public static final int img_sina_weibo = 2131362637;
	public static final int img_stealth = 2131362223;
	public static final int img_tag = 2131361927;
	public static final int img_target = 2131362338;
	public static final int img_top = 2131362362;
	public static final int img_track_list_item_type = 2131362527;
	public static final int img_triangle = 2131362213;
	public static final int img_user_avatar = 2131362222;
	public static final int img_valid_arrow = 2131362079;
	public static final int img_volunteer = 2131362255;
	public static final int img_warning = 2131362434;
	public static final int img_weixin = 2131362631;
	public static final int img_zoom_in = 2131361961;
	public static final int img_zoom_out = 2131361962;
	public static final int indicator = 2131361898;
	public static final int input_layout = 2131361943;
	public static final int item_layout = 2131362422;
	public static final int iv_avatar = 2131362510;
	public static final int iv_call_icon = 2131362680;
	public static final int iv_cover = 2131362672;
	public static final int iv_emoticons_checked = 2131362024;
	public static final int iv_emoticons_normal = 2131362023;
	public static final int iv_expression = 2131362653;
	public static final int iv_handsfree = 2131362410;
	public static final int iv_mute = 2131362409;
	public static final int iv_neterror = 2131362425;
	public static final int iv_new_contact = 2131362486;
	public static final int iv_password = 2131362353;
	public static final int iv_password2 = 2131362355;
	public static final int iv_sendPicture = 2131362671;
	/**
	 * Each switch setting appears as a run of three consecutive numbers. rl_switch_block_groupmsg
	 * is 2131362171, iv_switch_block_groupmsg is 2131362172 and iv_switch_unblock_groupmsg is
	 * 2131362173. Likewise rl_switch_sound 2131362496 precedes iv_switch_open_sound 2131362497 and
	 * iv_switch_close_sound 2131362498. The same open-then-close layout holds for notification
	 * (2131362492 to 2131362494), vibrate (2131362500 to 2131362502) and speaker (2131362503 to
	 * 2131362505).
	 */
	public static final int iv_switch_block_groupmsg = 2131362172;
	public static final int iv_switch_close_notification = 2131362494;
	public static final int iv_switch_close_sound = 2131362498;
	public static final int iv_switch_close_speaker = 2131362505;
	public static final int iv_switch_close_vibrate = 2131362502;
	public static final int iv_switch_open_notification = 2131362493;
	public static final int iv_switch_open_sound = 2131362497;
	public static final int iv_switch_open_speaker = 2131362504;
	public static final int iv_switch_open_vibrate = 2131362501;
	public static final int iv_switch_unblock_groupmsg = 2131362173;
	public static final int iv_unread_voice = 2131362682;
	public static final int iv_userhead = 2131362658;
	public static final int iv_username = 2131362351;
	public static final int iv_voice = 2131362289;
	public static final int left = 2131361835;
	public static final int left_drawer = 2131362225;
	public static final int list = 2131362001;
	public static final int listMode = 2131361813;
	public static final int list_item = 2131361858;
	public static final int list_item_layout = 2131362523;
	public static final int list_view = 2131361933;
	public static final int ll = 2131362186;
	public static final int ll_add = 2131362443;
	public static final int ll_add_child = 2131362348;
	public static final int ll_add_elder = 2131362347;
	public static final int ll_add_pet = 2131362349;
	public static final int ll_alarm = 2131361956;
	public static final int ll_app = 2131362046;
	public static final int ll_black_list = 2131362506;
	public static final int ll_blue_tooth = 2131361918;
	public static final int ll_bottom_container = 2131362407;
	public static final int ll_btn_container = 2131362030;
	public static final int ll_btns = 2131362400;
	public static final int ll_button = 2131362188;
	public static final int ll_checkin = 2131362231;
	public static final int ll_click_area = 2131362674;
	public static final int ll_coming_call = 2131362412;
	public static final int ll_contact = 2131361891;
	public static final int ll_crop = 2131362190;
	public static final int ll_detail = 2131361987;
	public static final int ll_device = 2131362047;
	public static final int ll_diagnose = 2131362507;
	public static final int ll_dialog = 2131362394;
	public static final int ll_edit = 2131362261;
	public static final int ll_emergency = 2131362604;
	public static final int ll_face_container = 2131362028;
	public static final int ll_fence_detail = 2131361935;
	public static final int ll_file_container = 2131362660;
	public static final int ll_group = 2131362655;
	public static final int ll_loading = 2131362488;
	public static final int ll_location = 2131362686;
	public static final int ll_modify_child = 2131362094;
	public static final int ll_modify_elder = 2131362084;
	public static final int ll_modify_pet = 2131362103;
	public static final int ll_mp = 2131362345;
	public static final int ll_mp_checkin = 2131362228;
	public static final int ll_mp_histroy = 2131362272;
	public static final int ll_mp_ranking_list = 2131362273;
	public static final int ll_navi = 2131362441;
	public static final int ll_open_invite = 2131362309;
	public static final int ll_popup = 2131362581;
	public static final int ll_protocol = 2131362312;
	public static final int ll_rotate = 2131362189;
	public static final int ll_scan = 2131361890;
	public static final int ll_send_request = 2131362259;
	public static final int ll_setting = 2131362233;
	public static final int ll_stars = 2131362265;
	public static final int ll_street_view = 2131362440;
	public static final int ll_surface_baseline = 2131362406;
	public static final int ll_third_party = 2131362196;
	public static final int ll_top_container = 2131362401;
	public static final int ll_user = 2131361895;
	public static final int ll_user_info = 2131362221;
	public static final int ll_voice_control = 2131362408;
	public static final int ll_whole = 2131362667;
	public static final int loading = 2131362180;
	public static final int loading_layout = 2131362379;
	public static final int local_surface = 2131362405;
	public static final int localmaplist = 2131362318;
	public static final int login_progress = 2131362642;
	public static final int logo = 2131362391;
	public static final int lst_friend = 2131362607;
	public static final int lst_volunteer = 2131362301;
	public static final int lv_bluetooth_device = 2131362005;
	public static final int lv_chat_object = 2131362484;
	public static final int lv_conversation = 2131362134;
	public static final int lv_fence = 2131362386;
	public static final int lv_friend = 2131362115;
	public static final int lv_group = 2131362116;
	public static final int lv_group_comment = 2131362165;
	public static final int lv_history_list = 2131362305;
	public static final int lv_message = 2131362254;
	public static final int lv_msg_category = 2131362253;
	public static final int lv_my_device = 2131362003;
	public static final int lv_other_device = 2131362004;
	public static final int lv_poi_list = 2131362341;
	public static final int lv_product = 2131362342;
	public static final int lv_ranking_list = 2131362297;
	public static final int lv_search = 2131361942;
	public static final int lv_track_list = 2131362392;
	public static final int lv_weekday = 2131362304;
	public static final int lv_white_num = 2131362126;
	public static final int mVideoView = 2131362644;
	public static final int map = 2131361939;
	public static final int map_view = 2131362384;
	public static final int message = 2131362650;
	public static final int message_title = 2131362485;
	public static final int mic_image = 2131362042;
	public static final int middle = 2131361840;
	public static final int mins = 2131362475;
	public static final int minutes = 2131362697;
	public static final int minutes_space = 2131362696;
	public static final int month = 2131362472;
	public static final int month_text_view = 2131361805;
	public static final int more = 2131362027;
	public static final int msg_state = 2131362649;
	public static final int msg_status = 2131362683;
	public static final int name = 2131361897;
	public static final int navigation_drawer = 2131362131;
	public static final int never = 2131361844;
	public static final int none = 2131361817;
	public static final int none_specified = 2131362614;
	public static final int normal = 2131361812;
	public static final int off = 2131361822;
	public static final int on = 2131361823;
	public static final int onTouch = 2131361824;
	public static final int operation = 2131362577;
	public static final int opposite_surface = 2131362399;
	public static final int password = 2131362354;
	public static final int pb_load_local = 2131362378;
	public static final int pb_load_more = 2131362040;
	public static final int pb_sending = 2131362661;
	public static final int percentage = 2131362673;
	public static final int pop_add_friend = 2131362620;
	public static final int pop_add_group = 2131362621;
	public static final int pop_clean = 2131362626;
	public static final int pop_feed_back = 2131362624;
	public static final int pop_read_all = 2131362625;
	public static final int pop_scan = 2131362622;
	public static final int pop_share = 2131362623;
	public static final int popup_fence_list = 2131362605;
	public static final int popup_friend_list = 2131362606;
	public static final int popup_group_list = 2131362610;
	public static final int popup_info = 2131362612;
	public static final int popup_info_two_btn = 2131362613;
	public static final int popup_menu_main = 2131362603;
	public static final int progress = 2131362396;
	public static final int progressBar = 2131362150;
	public static final int progress_circular = 2131361806;
	public static final int progress_horizontal = 2131361807;
	public static final int qq_login = 2131362198;
	public static final int query = 2131362688;
	public static final int radio = 2131361864;
	/**
	 * Each gender group runs gender, male, female in rising value: radio_child_gender 2131362098,
	 * radio_child_male 2131362099, radio_child_female 2131362100. Elder uses 2131362088 to
	 * 2131362090, pet uses 2131362105 to 2131362107, and user uses 2131362327 to 2131362329.
	 * Because of the name-based listing, the female field is always written above the male field
	 * even though its number is higher.
	 */
	public static final int radio_child_female = 2131362100;
	public static final int radio_child_gender = 2131362098;
	public static final int radio_child_male = 2131362099;
	public static final int radio_elder_female = 2131362090;
	public static final int radio_elder_gender = 2131362088;
	public static final int radio_elder_male = 2131362089;
	public static final int radio_pet_female = 2131362107;
	public static final int radio_pet_gender = 2131362105;
	public static final int radio_pet_male = 2131362106;
	public static final int radio_user_female = 2131362329;
	public static final int radio_user_gender = 2131362327;
	public static final int radio_user_male = 2131362328;
	public static final int radius = 2131362583;
	public static final int ratio = 2131362576;
	public static final int rbt_crash = 2131362138;
	public static final int rbt_group = 2131362137;
	public static final int rbt_loc_fail = 2131362139;
	public static final int rbt_other = 2131362140;
	public static final int recorder_start = 2131362646;
	public static final int recorder_stop = 2131362647;
	public static final int recording_container = 2131362041;
	public static final int recording_hint = 2131362043;
	public static final int right = 2131361836;
	public static final int rl_about_safe_cloud = 2131362251;
	public static final int rl_activity_group = 2131362050;
	public static final int rl_add_friend = 2131362177;
	public static final int rl_add_group = 2131362176;
	public static final int rl_add_shortcut = 2131361977;
	public static final int rl_alarm_clock = 2131361947;
	public static final int rl_alarm_info = 2131361967;
	public static final int rl_alarm_mode = 2131361954;
	public static final int rl_alarm_time = 2131361949;
	public static final int rl_app_chat = 2131361974;
	public static final int rl_avatar = 2131362241;
	public static final int rl_blacklist = 2131362170;
	public static final int rl_ble_sign = 2131362324;
	public static final int rl_bottom = 2131362017;
	public static final int rl_bt = 2131362248;
	public static final int rl_car_device = 2131361908;
	public static final int rl_change_group_name = 2131362169;
	public static final int rl_check_in = 2131362230;
	public static final int rl_check_new_version = 2131362376;
	public static final int rl_child_device = 2131361902;
	public static final int rl_child_name = 2131362095;
	public static final int rl_circle_1 = 2131362054;
	public static final int rl_circle_2 = 2131362056;
	public static final int rl_circle_3 = 2131362058;
	public static final int rl_circle_4 = 2131362060;
	public static final int rl_circle_add = 2131362062;
	public static final int rl_clear_chat = 2131361995;
	public static final int rl_comment = 2131362292;
	public static final int rl_comment_right = 2131362532;
	public static final int rl_confirm = 2131361929;
	public static final int rl_contacts = 2131361931;
	public static final int rl_content = 2131362290;
	public static final int rl_customize_group = 2131362051;
	public static final int rl_data_statistic = 2131361975;
	public static final int rl_date = 2131362283;
	public static final int rl_detail_addr = 2131362334;
	public static final int rl_detail_switch = 2131361984;
	public static final int rl_device_friend = 2131362074;
	public static final int rl_device_group = 2131362075;
	public static final int rl_device_list = 2131362542;
	public static final int rl_device_name = 2131362357;
	public static final int rl_device_qrcode = 2131362070;
	public static final int rl_device_tel = 2131361913;
	public static final int rl_device_white_list = 2131362071;
	public static final int rl_divider = 2131362194;
	public static final int rl_duanxin = 2131362633;
	public static final int rl_elder_device = 2131361899;
	public static final int rl_elder_name = 2131362085;
	public static final int rl_end_time = 2131362370;
	public static final int rl_error_item = 2131362491;
	public static final int rl_family_group = 2131362048;
	public static final int rl_feedback = 2131362250;
	public static final int rl_frequency = 2131361951;
	public static final int rl_friend_group = 2131362049;
	public static final int rl_friend_item = 2131362514;
	public static final int rl_group_emer = 2131362158;
	public static final int rl_group_member = 2131362151;
	public static final int rl_group_name = 2131361919;
	public static final int rl_group_qrcode = 2131362156;
	public static final int rl_group_type = 2131362153;
	public static final int rl_group_valid_date = 2131362160;
	public static final int rl_has_been_guard_you = 2131361964;
	public static final int rl_help = 2131362286;
	public static final int rl_help_center = 2131362249;
	public static final int rl_introduction = 2131362377;
	public static final int rl_item_fence_list = 2131362526;
	public static final int rl_list = 2131362487;
	public static final int rl_listening = 2131362256;
	public static final int rl_lost_hint = 2131362002;
	public static final int rl_love_tels = 2131362072;
	public static final int rl_map_choice = 2131362234;
	public static final int rl_map_display = 2131362235;
	public static final int rl_map_setting = 2131362375;
	public static final int rl_micro_power = 2131362229;
	public static final int rl_mobile_num = 2131362325;
	public static final int rl_modify_pwd = 2131362333;
	public static final int rl_modify_volunteer = 2131362322;
	public static final int rl_msg_center = 2131362243;
	public static final int rl_msg_item = 2131362563;
	public static final int rl_my_QRCode = 2131362320;
	public static final int rl_my_friend = 2131362245;
	public static final int rl_nearby = 2131362237;
	public static final int rl_nickname = 2131361989;
	public static final int rl_offline_map = 2131362238;
	public static final int rl_pattern_lock = 2131362373;
	public static final int rl_personal_info = 2131362372;
	public static final int rl_pet_device = 2131361905;
	public static final int rl_picture = 2131362687;
	public static final int rl_popup = 2131362608;
	public static final int rl_province_city = 2131362332;
	public static final int rl_qq_weibo = 2131362639;
	public static final int rl_query_track = 2131361972;
	public static final int rl_questions = 2131362275;
	public static final int rl_recharge = 2131362119;
	public static final int rl_safe_mode = 2131362064;
	public static final int rl_save_mode = 2131362066;
	public static final int rl_scan = 2131361930;
	public static final int rl_select_item = 2131362557;
	public static final int rl_share = 2131361976;
	public static final int rl_shop = 2131362246;
	public static final int rl_sign_history = 2131362073;
	public static final int rl_sim_service_valid = 2131362076;
	public static final int rl_sina_weibo = 2131362636;
	public static final int rl_smart_fence = 2131361973;
	public static final int rl_sos = 2131362247;
	public static final int rl_start_time = 2131362368;
	public static final int rl_switch_block_groupmsg = 2131362171;
	public static final int rl_switch_notification = 2131362492;
	public static final int rl_switch_sound = 2131362496;
	public static final int rl_switch_speaker = 2131362503;
	public static final int rl_switch_vibrate = 2131362500;
	public static final int rl_tag = 2131361926;
	public static final int rl_third_party = 2131362193;
	public static final int rl_time_limit = 2131361924;
	public static final int rl_title_bar = 2131362339;
	public static final int rl_title_txt = 2131362212;
	public static final int rl_user_birthday = 2131362330;
	public static final int rl_user_id = 2131362346;
	public static final int rl_voice = 2131362287;
	public static final int rl_weekday = 2131362591;
	public static final int rl_weixin = 2131362630;
	public static final int rl_weixin_penyou = 2131362627;
	public static final int rl_why_recharge = 2131362121;
	public static final int root_content = 2131361884;
	public static final int root_layout = 2131362014;
	public static final int row_rec_location = 2131362665;
	public static final int row_recv_pic = 2131362670;
	public static final int scanText = 2131362364;
	public static final int scroll_setting = 2131362232;
	public static final int scroll_view = 2131361963;
	public static final int search = 2131361893;
	public static final int search_badge = 2131361874;
	public static final int search_bar = 2131361873;
	public static final int search_bar_view = 2131362490;
	public static final int search_button = 2131361875;
	public static final int search_citylist = 2131362317;
	public static final int search_clear = 2131362689;
	public static final int search_close_btn = 2131361880;
	public static final int search_edit_frame = 2131361876;
	public static final int search_go_btn = 2131361882;
	public static final int search_mag_icon = 2131361877;
	public static final int search_plate = 2131361878;
	public static final int search_src_text = 2131361879;
	public static final int search_voice_btn = 2131361883;
	public static final int seconds = 2131362476;
	public static final int seek_bar = 2131362393;
	public static final int separator = 2131362695;
	public static final int shortcut = 2131361863;
	public static final int showCustom = 2131361818;
	public static final int showHome = 2131361819;
	public static final int showTitle = 2131361820;
	public static final int sidebar = 2131362178;
	public static final int sign_in_button = 2131362206;
	public static final int signature = 2131362652;
	public static final int simplenavimap = 2131362385;
	/**
	 * spin_province is 2131361944, spin_city is 2131361945 and spin_county is 2131361946. The
	 * values rise from province to city to county, though name order lists city, county, province.
	 */
	public static final int spin_city = 2131361945;
	public static final int spin_county = 2131361946;
	public static final int spin_province = 2131361944;
	public static final int spinner_item_checked_image = 2131362692;
	public static final int spinner_item_label = 2131362691;
	public static final int splash_root = 2131362390;
	public static final int split_action_bar = 2131361808;
	public static final int start = 2131361837;
	public static final int submit_area = 2131361881;
	public static final int swing_card = 2131362417;
	public static final int switch_btn = 2131362645;
	public static final int tabMode = 2131361814;
	public static final int tag = 2131361953;
	public static final int tb_alarm_clock = 2131361948;
	public static final int tb_silence_state = 2131362367;
	public static final int text = 2131362479;
	public static final int text1 = 2131362690;
	public static final int textView = 2131362380;
	public static final int text_selelct_layout = 2131362478;
	public static final int textview1 = 2131362495;
	public static final int textview2 = 2131362499;
	public static final int tg_flash = 2131362366;
	public static final int tg_group_emergency = 2131362217;
	public static final int tg_title = 2131362459;
	public static final int tiaokuancheckbox = 2131362313;
	public static final int time = 2131362648;
	public static final int time_picker = 2131362701;
	public static final int time_picker_dialog = 2131362700;
	public static final int timestamp = 2131362657;
	public static final int title = 2131361860;
	public static final int toggle_audio = 2131362209;
	public static final int toggle_steal = 2131362321;
	public static final int toggle_volunteer = 2131362299;
	public static final int top = 2131361838;
	public static final int topLayout = 2131362415;
	public static final int top_banner_layout = 2131361885;
	public static final int top_banner_search_keywords = 2131362456;
	public static final int top_bar = 2131361999;
	public static final int top_layout = 2131362466;
	public static final int triangle = 2131361849;
	public static final int tv_ack = 2131362684;
	public static final int tv_admin = 2131362182;
	public static final int tv_alarm_mode = 2131361955;
	public static final int tv_alarm_time = 2131361950;
	public static final int tv_call_state = 2131362402;
	public static final int tv_calling_duration = 2131362416;
	public static final int tv_chatcontent = 2131362668;
	public static final int tv_connect_errormsg = 2131362426;
	public static final int tv_contact_details = 2131362340;
	public static final int tv_delivered = 2131362685;
	public static final int tv_duanxin = 2131362635;
	public static final int tv_end_time = 2131362371;
	public static final int tv_file_name = 2131362662;
	public static final int tv_file_size = 2131362663;
	public static final int tv_file_state = 2131362664;
	public static final int tv_frequency = 2131361952;
	public static final int tv_groupName = 2131362656;
	public static final int tv_group_name = 2131362560;
	public static final int tv_introduction = 2131362183;
	public static final int tv_length = 2131362681;
	/**
	 * tv_loaing (2131362489) is used as spelled, one above ll_loading (2131362488). It has no
	 * numeric link to loading (2131362180) or loading_layout (2131362379).
	 */
	public static final int tv_loaing = 2131362489;
	public static final int tv_location = 2131362666;
	public static final int tv_name = 2131362511;
	public static final int tv_nick = 2131362404;
	public static final int tv_qq_weibo = 2131362641;
	public static final int tv_sina_weibo = 2131362638;
	public static final int tv_start_time = 2131362369;
	public static final int tv_systeminfo = 2131362669;
	public static final int tv_text = 2131362595;
	public static final int tv_title = 2131362135;
	public static final int tv_userid = 2131362659;
	public static final int tv_version = 2131362127;
	public static final int tv_weekday = 2131362592;
	public static final int tv_weibo = 2131362629;
	public static final int tv_weixin = 2131362632;
	public static final int txt_add_friend_hint = 2131362053;
	public static final int txt_after_recharge = 2131362125;
	public static final int txt_alarm_detail = 2131361957;
	public static final int txt_alarm_raise_time = 2131361958;
	public static final int txt_alarm_type = 2131361968;
	public static final int txt_answer = 2131362296;
	public static final int txt_app_contact_num = 2131361979;
	public static final int txt_ask_help_num = 2131362279;
	public static final int txt_badger = 2131362482;
	public static final int txt_before_recharge = 2131362124;
	public static final int txt_birthday = 2131361992;
	public static final int txt_btn = 2131362549;
	public static final int txt_cancel = 2131362582;
	public static final int txt_car = 2131361910;
	public static final int txt_change_nick_name = 2131362011;
	public static final int txt_check_in = 2131362045;
	public static final int txt_child = 2131361904;
	public static final int txt_child_birthday = 2131362101;
	public static final int txt_child_blood_type = 2131362102;
	public static final int txt_child_gender = 2131362097;
	public static final int txt_comment = 2131362294;
	public static final int txt_comment_content = 2131362535;
	public static final int txt_comment_time = 2131362534;
	public static final int txt_comment_title = 2131362293;
	public static final int txt_comment_user = 2131362533;
	public static final int txt_complain = 2131362262;
	public static final int txt_complete_mp = 2131362282;
	public static final int txt_confirm = 2131361938;
	public static final int txt_contact_name = 2131362520;
	public static final int txt_contact_name_num = 2131361981;
	public static final int txt_contact_service = 2131362142;
	public static final int txt_contact_state = 2131362536;
	public static final int txt_content = 2131362291;
	public static final int txt_contribute_times = 2131362571;
	public static final int txt_count_down = 2131362257;
	public static final int txt_date = 2131362284;
	public static final int txt_day = 2131361966;
	public static final int txt_del_device = 2131362114;
	public static final int txt_des_receiver = 2131362258;
	public static final int txt_detail_switch = 2131361986;
	public static final int txt_device_battery = 2131362113;
	public static final int txt_device_md5 = 2131362543;
	public static final int txt_device_name = 2131361911;
	public static final int txt_device_serial_num = 2131362110;
	public static final int txt_device_tel = 2131361914;
	public static final int txt_device_type = 2131362109;
	public static final int txt_device_version_num = 2131362112;
	public static final int txt_dismiss = 2131362161;
	public static final int txt_distance_unit = 2131362438;
	public static final int txt_download_status = 2131362397;
	public static final int txt_download_title = 2131362395;
	public static final int txt_elder = 2131361901;
	public static final int txt_elder_birthday = 2131362091;
	public static final int txt_elder_blood_type = 2131362092;
	public static final int txt_elder_gender = 2131362087;
	public static final int txt_escort = 2131361965;
	public static final int txt_fence_create_time = 2131362383;
	public static final int txt_fence_loc = 2131361937;
	public static final int txt_fence_location = 2131362551;
	public static final int txt_fence_name = 2131362382;
	public static final int txt_first_login = 2131362208;
	public static final int txt_forget_pwd = 2131362207;
	public static final int txt_friend_name = 2131362145;
	public static final int txt_friend_op = 2131361996;
	public static final int txt_gender = 2131361991;
	public static final int txt_goto_rank = 2131362281;
	public static final int txt_group_introduction = 2131362052;
	public static final int txt_group_member = 2131362556;
	public static final int txt_group_member_num = 2131362152;
	public static final int txt_group_name = 2131362555;
	public static final int txt_group_op = 2131362164;
	public static final int txt_group_type = 2131362154;
	public static final int txt_group_valid_date = 2131362162;
	public static final int txt_header = 2131362335;
	public static final int txt_helped_num = 2131362280;
	public static final int txt_i_need_help = 2131362274;
	public static final int txt_kilometer_num = 2131362437;
	public static final int txt_location_addr = 2131361970;
	public static final int txt_location_time = 2131361971;
	public static final int txt_logout = 2131362252;
	public static final int txt_md5_hint = 2131361916;
	public static final int txt_member_num = 2131361922;
	public static final int txt_menu_title = 2131362483;
	public static final int txt_mine = 2131362521;
	public static final int txt_mobile_num = 2131362147;
	public static final int txt_mobile_title = 2131362146;
	public static final int txt_msg_content = 2131362566;
	public static final int txt_msg_time = 2131362565;
	public static final int txt_msg_title = 2131362561;
	public static final int txt_my_contribute = 2131362570;
	public static final int txt_name = 2131361988;
	public static final int txt_nick_name = 2131362435;
	public static final int txt_operation = 2131362578;
	public static final int txt_or = 2131361889;
	public static final int txt_other_sign_in = 2131362195;
	public static final int txt_pattern_lock_state = 2131362374;
	public static final int txt_pet = 2131361907;
	public static final int txt_pet_gender = 2131362104;
	public static final int txt_poi_detail_addr = 2131362580;
	public static final int txt_poi_name = 2131362579;
	public static final int txt_popup_progress_hint = 2131362643;
	public static final int txt_product_name = 2131362585;
	public static final int txt_product_orgprice = 2131362587;
	public static final int txt_product_price = 2131362586;
	public static final int txt_province_city = 2131361993;
	public static final int txt_radius = 2131361941;
	public static final int txt_ranking = 2131362569;
	public static final int txt_rcv_time = 2131362439;
	public static final int txt_recharge = 2131362120;
	public static final int txt_remote = 2131362133;
	public static final int txt_search_window = 2131362337;
	public static final int txt_second = 2131362288;
	public static final int txt_second_contact_name_num = 2131361983;
	public static final int txt_serial_num = 2131362350;
	public static final int txt_sim_service_valid = 2131362078;
	public static final int txt_sim_service_valid_title = 2131362077;
	public static final int txt_speak = 2131362132;
	public static final int txt_start_comment = 2131362295;
	/**
	 * txt_state_1 to txt_state_5 hold the consecutive values 2131362537 to 2131362541. txt_state_1
	 * + 4 equals txt_state_5 only because of these literals.
	 */
	public static final int txt_state_1 = 2131362537;
	public static final int txt_state_2 = 2131362538;
	public static final int txt_state_3 = 2131362539;
	public static final int txt_state_4 = 2131362540;
	public static final int txt_state_5 = 2131362541;
	public static final int txt_tag = 2131362285;
	public static final int txt_tag_addr = 2131361928;
	public static final int txt_tag_name = 2131362554;
	public static final int txt_tel_hint = 2131361887;
	public static final int txt_tg_left = 2131362460;
	public static final int txt_tg_right = 2131362461;
	public static final int txt_thirty_person = 2131361921;
	public static final int txt_time = 2131362572;
	public static final int txt_time_limit = 2131361925;
	public static final int txt_time_to_tag = 2131362442;
	public static final int txt_track_duration = 2131362530;
	public static final int txt_track_location = 2131362528;
	public static final int txt_track_road_name = 2131362432;
	public static final int txt_track_road_time = 2131362444;
	public static final int txt_track_time = 2131362529;
	public static final int txt_user_birthday = 2131362331;
	public static final int txt_user_id = 2131362300;
	public static final int txt_user_name = 2131362224;
	public static final int txt_user_tel = 2131362326;
	public static final int txt_valid = 2131362573;
	public static final int txt_visitor_login = 2131362201;
	public static final int txt_volunteer = 2131362298;
	public static final int txt_volunteer_hint = 2131362323;
	public static final int txt_volunteer_num = 2131362278;
	public static final int txt_volunteer_tag = 2131362590;
	public static final int txt_what_is_mp = 2131362276;
	public static final int txt_what_is_volunteer = 2131362277;
	public static final int txt_whole_addr = 2131361994;
	public static final int txt_why_recharge = 2131362122;
	public static final int underline = 2131361850;
	public static final int unread_msg_number = 2131362227;
	public static final int up = 2131361809;
	public static final int update = 2131362575;
	public static final int useLogo = 2131361821;
	public static final int user_state = 2131362654;
	public static final int username = 2131362352;
	public static final int vPager = 2131362029;
	public static final int video_data_area = 2131362429;
	public static final int video_icon = 2131362428;
	public static final int view_cover = 2131362302;
	public static final int viewpager = 2131362185;
	public static final int volunteer_pro = 2131362315;
	public static final int web_notice_service = 2131362477;
	public static final int wechat_login = 2131362197;
	public static final int weibo_login = 2131362199;
	public static final int withText = 2131361845;
	public static final int wrap_content = 2131361848;
	public static final int wv_about_us = 2131361886;
	public static final int wv_detail = 2131362418;
	public static final int wv_protocol = 2131362343;
	public static final int wv_readme = 2131362344;
	/**
	 * year (2131362471) is the last field in name order. The xlistview fields and CropImageView
	 * come after it out of that order, which changes nothing, because field order carries no
	 * meaning for constant lookups by name.
	 */
	public static final int year = 2131362471;
	/**
	 * The nine xlistview fields hold consecutive values 2131362445 to 2131362453, with the footer
	 * fields first (2131362445 to 2131362447) and the header fields next (2131362448 to
	 * 2131362453). Here declaration order follows value order, unlike the name-sorted fields
	 * above.
	 */
	public static final int xlistview_footer_content = 2131362445;
	public static final int xlistview_footer_progressbar = 2131362446;
	public static final int xlistview_footer_hint_textview = 2131362447;
	public static final int xlistview_header_content = 2131362448;
	public static final int xlistview_header_text = 2131362449;
	public static final int xlistview_header_hint_textview = 2131362450;
	public static final int xlistview_header_time = 2131362451;
	public static final int xlistview_header_arrow = 2131362452;
	public static final int xlistview_header_progressbar = 2131362453;
	/**
	 * CropImageView is 2131362191, one above ll_crop (2131362190) and two above ll_rotate
	 * (2131362189).
	 */
	public static final int CropImageView = 2131362191;

	/**
	 * Public no-argument constructor with an empty body. Every field above is static, so an
	 * instance carries no state of its own, and creating one affects nothing.
	 */
	public R$id() {
	}
}
