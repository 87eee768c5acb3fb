package com.evlevik.zdbproject;

public final class R {

	/** string */
	public static final class string {
		public static final int register = 2131230831;
		public static final int user_name = 2131230829;
		public static final int voice = 2131230768;
		public static final int regedit_time = 2131231170;
		public static final int regedit = 2131231062;
		public static final int refuse_join_group = 2131231036;
		public static final int unable_to_connect = 2131230838;
		public static final int session = 2131230799;
		public static final int setting = 2131230801;
		public static final int voice_prefix = 2131230773;
		public static final int voice_call = 2131230774;
		public static final int video_call = 2131230775;
		public static final int setting_nickname = 2131231008;
		public static final int save = 2131230729;
		public static final int title_user_profile = 2131231002;
		public static final int toast_no_support = 2131231007;
		public static final int toast_updatephoto_success = 2131231017;
		public static final int toast_updatephoto_fail = 2131231018;
		public static final int toast_updatenick_success = 2131231015;
		public static final int toast_updatenick_fail = 2131231016;
		public static final int toast_nick_not_isnull = 2131231011;
		public static final int send_the_request_is = 2131230914;
		public static final int wx_recharge = 2131231119;
		public static final int total_zdb = 2131231108;
		public static final int transfer_account = 2131231122;
		public static final int trade = 2131231067;
		public static final int shopping = 2131231056;
		public static final int submit = 2131231058;
		public static final int search_restaurant = 2131231060;
		public static final int search_business = 2131231059;
		public static final int take_address = 2131231197;
		public static final int remark = 2131231199;
		public static final int remark1 = 2131231201;
		public static final int remark2 = 2131231202;
		public static final int remark3 = 2131231203;
		public static final int remark4 = 2131231204;
		public static final int remark5 = 2131231205;
		public static final int remark6 = 2131231206;
		public static final int select_city = 2131231207;
		public static final int shake = 2131230795;
		public static final int search = 2131230807;
		public static final int type_zdb_type = 2131231168;
		public static final int select_bank = 2131231154;
		public static final int select_address = 2131231171;
		public static final int set_accept_time = 2131231282;
		public static final int set_account = 2131231277;
		public static final int unset_account_success = 2131231299;
		public static final int set_account_success = 2131231297;
		public static final int unset_account_fail = 2131231300;
		public static final int set_account_fail = 2131231298;
		public static final int set_alias = 2131231275;
		public static final int unset_alias = 2131231276;
		public static final int unsubscribe_topic = 2131231280;
		public static final int set_env = 2131231281;
		public static final int resume_push = 2131231284;
		public static final int sandbox_env = 2131231287;
		public static final int unset_alias_success = 2131231295;
		public static final int set_alias_success = 2131231293;
		public static final int unset_alias_fail = 2131231296;
		public static final int set_alias_fail = 2131231294;
		public static final int register_success = 2131231288;
		public static final int register_fail = 2131231289;
		public static final int subscribe_topic_success = 2131231301;
		public static final int subscribe_topic_fail = 2131231302;
		public static final int unsubscribe_topic_success = 2131231303;
		public static final int unsubscribe_topic_fail = 2131231304;
		public static final int set_accept_time_success = 2131231305;
		public static final int set_accept_time_fail = 2131231306;
		public static final int total_order = 2131231270;
		public static final int total_money = 2131231269;
		public static final int yesterday_total_order = 2131231272;
		public static final int yesterday_total_money = 2131231271;
		public static final int today_total_order = 2131231268;
		public static final int today_total_money = 2131231267;
		public static final int shared = 2131231125;
		public static final int shared_msg = 2131231126;
		public static final int shared_wx = 2131231128;
		public static final int shared_btn = 2131231127;
		public static final int shared_qq = 2131231129;
		public static final int shared_sms = 2131231130;
		public static final int shared_email = 2131231131;
		public static final int transfer_amount = 2131231183;
		public static final int topay = 2131231189;
		public static final int transfer_amount_msg = 2131231185;
		public static final int resend = 2131230751;
		public static final int unfinished = 2131231264;

		public static final int two_business_distribute_text = 2131231145;
		public static final int three_business_distribute_text = 2131231146;
		public static final int scan_recharge_price = 2131231116;
		public static final int scan_recharge_explain = 2131231117;
		public static final int select_city_text = 2131231073;
		public static final int text_cancel = 2131231068;
		public static final int text_takephoto = 2131231069;
		public static final int text_selectPhoto = 2131231070;
		public static final int the_store = 2131231072;
		public static final int the_store_collection_list = 2131231075;
		public static final int text_repeat = 2131231066;
		public static final int text_gaode_map = 2131231083;
		public static final int text_baidu_map = 2131231084;
		public static final int sold_num = 2131231240;
		public static final int registration_failed_without_permission = 2131230946;
		public static final int scan_msg = 2131231222;
		public static final int scan_br = 2131231221;
		public static final int umeng_example_home_btn_plus = 2131231372;
		public static final int search_pubic_group = 2131230990;
		public static final int searching = 2131230998;
		public static final int search_new = 2131230977;
		public static final int robot_chat = 2131231001;
		public static final int relay_call = 2131230973;
		public static final int release_to_cancel = 2131230742;
		public static final int remove_group_of = 2131230902;
		public static final int save_new_nickname = 2131230804;
		public static final int sd_card_does_not_exist = 2131230868;
		public static final int sdcard_msg = 2131231238;
		public static final int search_header = 2131230780;
		public static final int select_contacts = 2131230783;
		public static final int send_fail = 2131230743;
		public static final int send_failure_please = 2131230876;
		public static final int send_successful = 2131230850;
		public static final int set = 2131230792;
		public static final int settings = 2131231274;
		public static final int stop_record = 2131231029;
		public static final int subscribe_topic = 2131231279;
		public static final int sure_to_empty_this = 2131230905;
		public static final int tb_munion_tip_download_prefix = 2131231307;
		public static final int temporary_does_not = 2131230917;
		public static final int text_ack_msg = 2131230726;
		public static final int text_delivered_msg = 2131230727;
		public static final int the_current_group = 2131230880;
		public static final int the_current_network = 2131230929;
		public static final int tourist_Login = 2131231057;
		public static final int umeng_common_action_cancel = 2131231312;
		public static final int umeng_common_action_continue = 2131231311;
		public static final int umeng_common_action_info_exist = 2131231308;
		public static final int umeng_common_action_pause = 2131231310;
		public static final int umeng_common_download_failed = 2131231318;
		public static final int umeng_common_download_finish = 2131231319;
		public static final int umeng_common_download_notification_prefix = 2131231313;
		public static final int umeng_common_icon = 2131231322;
		public static final int umeng_common_info_interrupt = 2131231309;
		public static final int umeng_common_network_break_alert = 2131231317;
		public static final int umeng_common_patch_finish = 2131231320;
		public static final int umeng_common_pause_notification_prefix = 2131231314;
		public static final int umeng_common_silent_download_finish = 2131231321;
		public static final int umeng_common_start_download_notification = 2131231315;
		public static final int umeng_common_start_patch_notification = 2131231316;
		public static final int umeng_socialize_back = 2131231327;
		public static final int umeng_socialize_cancel_btn_str = 2131231375;
		public static final int umeng_socialize_comment = 2131231325;
		public static final int umeng_socialize_comment_detail = 2131231326;
		public static final int umeng_socialize_content_hint = 2131231374;
		public static final int umeng_socialize_friends = 2131231329;
		public static final int umeng_socialize_img_des = 2131231377;
		public static final int umeng_socialize_login = 2131231340;
		public static final int umeng_socialize_login_qq = 2131231339;
		public static final int umeng_socialize_msg_hor = 2131231335;
		public static final int umeng_socialize_msg_min = 2131231334;
		public static final int umeng_socialize_msg_sec = 2131231333;
		public static final int umeng_socialize_near_At = 2131231328;
		public static final int umeng_socialize_network_break_alert = 2131231324;
		public static final int umeng_socialize_send = 2131231330;
		public static final int umeng_socialize_send_btn_str = 2131231376;
		public static final int umeng_socialize_share = 2131231378;
		public static final int umeng_socialize_share_content = 2131231338;
		public static final int umeng_socialize_text_add_custom_platform = 2131231371;
		public static final int umeng_socialize_text_authorize = 2131231342;
		public static final int umeng_socialize_text_choose_account = 2131231341;
		public static final int umeng_socialize_text_comment_hint = 2131231346;
		public static final int umeng_socialize_text_douban_key = 2131231368;
		public static final int umeng_socialize_text_friend_list = 2131231347;
		public static final int umeng_socialize_text_loading_message = 2131231362;
		public static final int umeng_socialize_text_login_fail = 2131231345;
		public static final int umeng_socialize_text_qq_key = 2131231365;
		public static final int umeng_socialize_text_qq_zone_key = 2131231366;
		public static final int umeng_socialize_text_renren_key = 2131231367;
		public static final int umeng_socialize_text_sina_key = 2131231364;
		public static final int umeng_socialize_text_tencent_key = 2131231363;
		public static final int umeng_socialize_text_tencent_no_connection = 2131231349;
		public static final int umeng_socialize_text_tencent_no_install = 2131231352;
		public static final int umeng_socialize_text_tencent_oauth_login_fail = 2131231350;
		public static final int umeng_socialize_text_tencent_version_no_match = 2131231351;
		public static final int umeng_socialize_text_ucenter = 2131231344;
		public static final int umeng_socialize_text_unauthorize = 2131231343;
		public static final int umeng_socialize_text_visitor = 2131231348;
		public static final int umeng_socialize_text_waitting = 2131231353;
		public static final int umeng_socialize_text_waitting_message = 2131231361;
		public static final int umeng_socialize_text_waitting_qq = 2131231358;
		public static final int umeng_socialize_text_waitting_qzone = 2131231359;
		public static final int umeng_socialize_text_waitting_redirect = 2131231360;
		public static final int umeng_socialize_text_waitting_share = 2131231373;
		public static final int umeng_socialize_text_waitting_weixin = 2131231354;
		public static final int umeng_socialize_text_waitting_weixin_circle = 2131231355;
		public static final int umeng_socialize_text_waitting_yixin = 2131231356;
		public static final int umeng_socialize_text_waitting_yixin_circle = 2131231357;
		public static final int umeng_socialize_text_weixin_circle_key = 2131231370;
		public static final int umeng_socialize_text_weixin_key = 2131231369;
		public static final int umeng_socialize_tip_blacklist = 2131231331;
		public static final int umeng_socialize_tip_loginfailed = 2131231332;
		public static final int umeng_socialize_ucenter_login_title_guide = 2131231336;
		public static final int umeng_socialize_ucenter_login_title_platform = 2131231337;
		public static final int unable_to_get_loaction = 2131230866;
		public static final int unset_account = 2131231278;
		public static final int update_black_list = 2131231022;
		public static final int update_black_list_failed = 2131231025;
		public static final int update_contact_list = 2131231021;
		public static final int update_contact_list_failed = 2131231024;
		public static final int update_groups = 2131231023;
		public static final int update_groups_failed = 2131231026;
		public static final int user_already_in_contactlist = 2131231044;
		public static final int user_card = 2131230740;
		public static final int user_removed_from_group = 2131231047;
		public static final int video = 2131230770;
		public static final int xlistview_footer_hint_normal = 2131231252;
		public static final int xlistview_footer_hint_ready = 2131231253;
		public static final int xlistview_header_hint_loading = 2131231250;
		public static final int xlistview_header_hint_normal = 2131231248;
		public static final int xlistview_header_hint_ready = 2131231249;
		public static final int xlistview_header_last_time = 2131231251;
		public static final int yangshengqi = 2131230797;
		public static final int you_are_group = 2131230879;
	}
	/** style */
	public static final class style {
		/**
		 * chat_content_date_style
		 */
		public static final int chat_content_date_style = 2131361793;
		/**
		 * chat_text_name_style
		 */
		public static final int chat_text_name_style 	 = 2131361794;
		/**
		 * chat_text_date_style
		 */
		public static final int chat_text_date_style     = 2131361795;
		public static final int diancan = 2131361821;
		public static final int pay = 2131361819;
		public static final int shared = 2131361818;
		public static final int my = 2131361820;
		public static final int EquipmentInspectionRadioButton = 2131361829;
		public static final int MyAlertDialog = 2131361807;
		public static final int ActionSheetStyleIOS7 = 2131361813;
		public static final int AnimBottom = 2131361798;
		public static final int AnimFade = 2131361796;
		public static final int AnimFade2 = 2131361797;
		public static final int AnimHead = 2131361801;
		public static final int AnimTop = 2131361799;
		public static final int AnimTop2 = 2131361800;
		public static final int Anim_style = 2131361802;
		public static final int Anim_style2 = 2131361803;
		public static final int AppBaseTheme = 2131361814;
		public static final int AppTheme = 2131361792;
		public static final int CustomDialog = 2131361823;
		public static final int CustomDialogTheme = 2131361817;
		public static final int CustomTitleBarTheme = 2131361816;
		public static final int CustomWindowTitleBackground = 2131361815;
		public static final int DetailsOrderBtn = 2131361825;
		public static final int HeadScale = 2131361810;
		public static final int ListDialog = 2131361822;
		public static final int MyDialogStyle = 2131361806;
		public static final int MyDialogStyleBottom = 2131361808;
		public static final int MyDialogStyleTop = 2131361809;
		public static final int PopupAnimation = 2131361826;
		public static final int PopupAnimation1 = 2131361827;
		public static final int Theme_UMDefault = 2131361841;
		public static final int Theme_UMDialog = 2131361840;
		public static final int Transparent = 2131361828;
		public static final int bottom_line_edit_text_style = 2131361812;
		public static final int devide_line_eee = 2131361811;
		public static final int dot_style = 2131361824;
		public static final int horizontal_slide = 2131361804;
		public static final int lineSwitch = 2131361830;
		public static final int myDialogTheme = 2131361831;
		public static final int nornal_style = 2131361805;
		public static final int umeng_socialize_action_bar_item_im = 2131361833;
		public static final int umeng_socialize_action_bar_item_tv = 2131361834;
		public static final int umeng_socialize_action_bar_itemlayout = 2131361832;
		public static final int umeng_socialize_dialog_anim_fade = 2131361838;
		public static final int umeng_socialize_dialog_animations = 2131361837;
		public static final int umeng_socialize_divider = 2131361842;
		public static final int umeng_socialize_edit_padding = 2131361844;
		public static final int umeng_socialize_list_item = 2131361843;
		public static final int umeng_socialize_popup_dialog = 2131361836;
		public static final int umeng_socialize_popup_dialog_anim = 2131361835;
		public static final int umeng_socialize_shareboard_animation = 2131361839;
	}

	/** styleable */
	public static final class styleable {
		public static final int[] ContactItemView = { 2130772037, 2130772038};
		
		public static final int ContactItemView_contactItemImage = 0;
		public static final int ContactItemView_contactItemName  = 1;

		public static final int[] SettingItemWidget = { 2130772025, 2130772026, 2130772027, 2130772028, 2130772029,
				2130772030 };
		public static final int SettingItemWidget_titleText = 0;
		public static final int SettingItemWidget_titleIcon = 1;
		public static final int SettingItemWidget_titleTextColor = 2;
		public static final int SettingItemWidget_valueText = 3;
		public static final int SettingItemWidget_valueTextColor = 4;
		public static final int SettingItemWidget_valueIcon = 5;

		public static final int[] SettingEditTextItemWidget = { 2130772031, 2130772032, 2130772033, 2130772034,
				2130772035, 2130772036 };
		public static final int SettingEditTextItemWidget_editTitle = 0;
		public static final int SettingEditTextItemWidget_editValue = 1;
		public static final int SettingEditTextItemWidget_editHint = 2;
		public static final int SettingEditTextItemWidget_editTextColor = 3;
		public static final int SettingEditTextItemWidget_editEnable = 4;
		public static final int SettingEditTextItemWidget_editGravity = 5;

		public static final int[] PullToRefresh = { 2130771968, 2130771969, 2130771970, 2130771971, 2130771972,
				2130771973, 2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980,
				2130771981, 2130771982, 2130771983, 2130771984, 2130771985, 2130771986 };
		public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
		public static final int PullToRefresh_ptrHeaderBackground = 1;
		public static final int PullToRefresh_ptrHeaderTextColor = 2;
		public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
		public static final int PullToRefresh_ptrMode = 4;
		public static final int PullToRefresh_ptrShowIndicator = 5;
		public static final int PullToRefresh_ptrDrawable = 6;
		public static final int PullToRefresh_ptrDrawableStart = 7;
		public static final int PullToRefresh_ptrDrawableEnd = 8;
		public static final int PullToRefresh_ptrOverScroll = 9;
		public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
		public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
		public static final int PullToRefresh_ptrAnimationStyle = 12;
		public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
		public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
		public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
		public static final int PullToRefresh_ptrAdapterViewBackground = 16;
		public static final int PullToRefresh_ptrDrawableTop = 17;
		public static final int PullToRefresh_ptrDrawableBottom = 18;

		/**
		 * Attributes that can be used with a ActionSheet.
		 */
		public static final int[] ActionSheet = {
			2130772013, 2130772014, 2130772015,
			2130772016, 2130772017, 2130772018,
			2130772019, 2130772020, 2130772021, 2130772022,
			2130772023, 2130772024 };
		public static final int ActionSheets[] = {
			2130772012
		};
		
		public static final int ActionSheets_actionSheetStyle = 0;
		public static final int ActionSheet_actionSheetBackground = 0;
		public static final int ActionSheet_cancelButtonBackground = 1;
		public static final int ActionSheet_otherButtonTopBackground = 2;
		public static final int ActionSheet_otherButtonMiddleBackground = 3;
		public static final int ActionSheet_otherButtonBottomBackground = 4;
		public static final int ActionSheet_otherButtonSingleBackground = 5;
		public static final int ActionSheet_cancelButtonTextColor = 6;
		public static final int ActionSheet_otherButtonTextColor = 7;
		public static final int ActionSheet_actionSheetPadding = 8;
		public static final int ActionSheet_otherButtonSpacing = 9;
		public static final int ActionSheet_cancelButtonMarginTop = 10;
		public static final int ActionSheet_actionSheetTextSize = 11;

		public static final int[] EaseConversationList = new int[] { 2130771991, 2130771992, 2130771993, 2130771994,
			2130771995, 2130771996 };
		public static final int EaseConversationList_cvsListPrimaryTextSize      = 3;
		public static final int EaseConversationList_cvsListSecondaryTextSize	 = 4;
		public static final int EaseConversationList_cvsListTimeTextSize		 = 5;
		public static final int EaseConversationList_cvsListPrimaryTextColor     = 0;
		public static final int EaseConversationList_cvsListSecondaryTextColor   = 1;
		public static final int EaseConversationList_cvsListTimeTextColor		 = 2;

		public static final int[] EaseChatMessageList = new int[] {
			2130771987, 2130771988,
			2130771989, 2130771990 };
		public static final int EaseChatMessageList_msgListMyBubbleBackground    = 0;
		public static final int EaseChatMessageList_msgListOtherBubbleBackground = 1;
		public static final int EaseChatMessageList_msgListShowUserAvatar		 = 2;
		public static final int EaseChatMessageList_msgListShowUserNick			 = 3;

		public static final int[] EaseContactList = new int[] {	2130771997, 2130771998, 
			2130771999, 2130772000, 
			2130772001};
		public static final int EaseContactList_ctsListPrimaryTextColor = 0;
		public static final int EaseContactList_ctsListPrimaryTextSize = 1;

		public static final int EaseContactList_ctsListInitialLetterBg = 3;
		public static final int EaseContactList_ctsListInitialLetterColor = 4;
		
		public static final int EaseContactList_ctsListShowSiderBar = 2; 


		public static final int[] EaseEmojiconMenu = new int[] { 2130772002, 2130772003 };
		public static final int EaseEmojiconMenu_emojiconColumns = 1;
		public static final int EaseEmojiconMenu_bigEmojiconRows = 0;


		public static final int[] EaseChatExtendMenu = new int[] { 2130772004 };
		public static final int EaseChatExtendMenu_numColumns = 0;
		public static final int[] EaseTitleBar = new int[] { 2130772005, 2130772006, 2130772007, 2130772008 };
		public static final int EaseTitleBar_titleBarTitle = 0;
		public static final int EaseTitleBar_titleBarLeftImage = 1;
		public static final int EaseTitleBar_titleBarRightImage = 2;
		public static final int EaseTitleBar_titleBarBackground = 3;
		public static final int[] EaseSwitchButton = new int[] { 2130772009, 2130772010, 2130772011 };
		public static final int EaseSwitchButton_switchOpenImage = 0;
		public static final int EaseSwitchButton_switchCloseImage = 1;
		public static final int EaseSwitchButton_switchStatus = 2;
	}
}
