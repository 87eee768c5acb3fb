package com.evlevik.zdbproject;

public final class R {
	
	public static final class anim{
		public static final int activity_translate_in=0x7f040000;   
		public static final int activity_translate_out=0x7f040001; 
		
		public  final static int cart_anim=0x7f040002;
 
		public  final static int slide_in_from_bottom = 0x7f040011;
		 
		public final static int popup_enter =0x7f040009;
		public final static int popup_exit=0x7f04000a;
		
		public final static int slide_in_from_left=0x7f040012;
		public final static int slide_in_from_right=0x7f040013;
		
	 
		public final static int fade_out=0x7f040004;
		public final static int fade_in=0x7f040003;

		public final static int zhongjiang=0x7f040023;
		public final static int slide_out_left=0x7f040016;
		public final static int slide_out_to_left=0x7f040018;
		public final static int slide_out_to_bottom=0x7f040017;
		
		
		public static final int voice_from_icon=0x7f040021;
		 
		public static final int voice_to_icon=0x7f040022;
	
		public static final int head_out=0x7f040006;
		public static final int umeng_socialize_shareboard_animation_out=0x7f04001e;
	
		public final static int hold=0x7f040007;
		public final static int head_in=0x7f040005;
		public final static int push_bottom_in=0x7f04000b;
		public final static int push_bottom_out=0x7f04000c;
		
		
		public final static int push_top_in=0x7f04000d; 
		public final static int push_top_in2=0x7f04000e; 
		
		public final static int push_top_out2=0x7f040010; 
		public final static int push_top_out=0x7f04000f; 
		 
		public final static int slide_out_to_right=0x7f040019; 
		public final static int slide_in_right=0x7f040015; 
		public final static int slide_in_from_top=0x7f040014;
		
		public final static int slide_out_to_top=0x7f04001a;
		public  static final int loading=0x7f040008;
		
		
		public final static int umeng_socialize_fade_out=0x7f04001c;
		public final static int umeng_socialize_shareboard_animation_in=0x7f04001d; 
		public final static int umeng_socialize_fade_in=0x7f04001b;
		
		public final static int umeng_socialize_slide_in_from_bottom=0x7f04001f; 
		public final static int umeng_socialize_slide_out_from_bottom=0x7f040020;  
	}

	public static final class array{
		public static final int date=0x7f0b0000;
		public static final int remarks=0x7f0b0001;
	}
 
	
	public static final class color{
		public static final int common_top_bar_blue=0x7f090000;
		public static final int common_bottom_bar_normal_bg=0x7f090007;
		public static final int common_bottom_bar_selected_bg=0x7f090008;
		public static final int common_botton_bar_blue=0x7f090009;
		public static final int common_bg=0x7f09000a;
		public static final int btn_pressed_green_solid=0x7f09000b;
		public static final int divider_list=0x7f09000c;
		public static final int top_bar_normal_bg=0x7f09000d;
		public static final int bottom_bar_normal_bg=0x7f09000f;
		public static final int error_item_color=0x7f09000e;
		public static final int bottom_text_color_normal=0x7f090010;

		public static final int btn_white_normal=0x7f090011;
		public static final int btn_white_pressed=0x7f090012;

		public static final int btn_green_noraml=0x7f090013;
		public static final int btn_green_pressed=0x7f090014;

		public static final int btn_gray_normal=0x7f090015;
		public static final int btn_gray_pressed_status=0x7f090016;
		public static final int btn_gray_pressed=0x7f090017;

		public static final int btn_blue_normal=0x7f090018;
		public static final int btn_blue_pressed=0x7f090019;

		public static final int orange=0x7f09001a;
		
		public static final int gray_pressed=0x7f09001b;
		public static final int gray_normal=0x7f09001c;

		public static final int grid_state_pressed=0x7f09001d;
		public static final int grid_state_focused=0x7f09001e;

		public static final int voip_interface_text_color=0x7f09001f;
		public static final int btn_answer_pressed=0x7f090021;
		public static final int btn_answer_normal=0x7f090022;

		public static final int list_itease_secondary_color=0x7f090023;

		public static final int list_itease_primary_color=0x7f090024;

	public static final int holo_blue_bright=0x7f090025;
	public static final int holo_green_light=0x7f090026;
	public static final int holo_orange_light=0x7f090027;
	public static final int holo_red_light=0x7f090028;
	
	public static final int black_deep=0x7f090020;

	public static final int white=0x7f09002b;
	public static final int black=0x7f09002c;

	public static final int red=0x7f09002e;
	public static final int fen_red=0x7f09002f;
	
	
	public static final int bg_alipay=0x7f090031;

	public static final int bg_bankcard=0x7f090032;

	public static final int line=0x7f090033;

	public static final int line1=0x7f090034;

	public static final int line2=0x7f090035;

	public static final int bg_wx=0x7f090030;

	public static final int text_color=0x7f090037;

	public static final int unselect_text_color=0x7f090038;

	public static final int bg=0x7f090036;

	public static final int translucent=0x7f09003a;

	public static final int down_color=0x7f090039;
	public static final int dialog_list_bg=0x7f09003b;

	public static final int comment_text=0x7f09003c;
	public static final int blue=0x7f09003d;

	
	public static final int none_color=0x7f09003e;
	public static final int plugin_camera_black=0x7f09003f;
	
	public static final int light_blue_video=0x7f090041;
	
	public static final int result_view=0x7f090042;
	public static final int albumback=0x7f090040;
	public static final int viewfinder_mask=0x7f090043;
	
	public static final int possible_result_points=0x7f090044;
	public static final int crimson_color=0x7f090045;

	public static final int transparent=0x7f090046;
	public static final int menu_unselect_color=0x7f090047;
	public static final int my_qr_code_be=0x7f090048;
	public static final int emojicon_tab_selected=0x7f090029;
	public static final int emojicon_tab_nomal=0x7f09002a;

	public static final int meishi_color=0x7f090049;
	
	public static final int meirong_color=0x7f09004a;
	
	public static final int jiansheng_color=0x7f09004b;
	public static final int other_color=0x7f09004c;
	public static final int list_item_secondary_color=0x7f09004d;
	public static final int list_item_primary_color=0x7f09004e;
	
	public static final int tb_munion_item_force=0x7f09004f;
		
		
		public final static    int umeng_socialize_comments_bg=0x7f090050;
		public final static    int umeng_socialize_list_item_textcolor=0x7f090052 ;  
		public final static    int umeng_socialize_color_group=0x7f090051;
		public final static    int umeng_socialize_list_item_bgcolor=0x7f090053;

		public final static    int umeng_socialize_text_time=0x7f090055;
		public final static    int umeng_socialize_divider=0x7f090054;
		public final static    int umeng_socialize_text_title=0x7f090056;
		
		public final static    int umeng_socialize_text_friends_list=0x7f090057;
		public final static    int umeng_socialize_text_share_content=0x7f090058;
		
		public final static    int umeng_socialize_text_ucenter=0x7f09005a;
		public final static    int umeng_socialize_ucenter_bg=0x7f090059 ;
		public final static    int umeng_socialize_edit_bg=0x7f09005b;
		public final static int umeng_socialize_grid_divider_line=0x7f09005c;

		public static final int btn_bg=0x7f09005d;
		public static final int bus_photo_text_color = 0x7f09005e;
		public final static int details_order_text_color=0x7f09005f;
		public final static int em_main_botton_text_color=0x7f090060;
		public static final int text_color_red=0x7f090061;
		public final static int btn_login_normal=0x7f090001;
		public final static int btn_login_pressed=0x7f090002;

		public final static int btn_logout_normal=0x7f090003;
		public final static int btn_logout_pressed=0x7f090004;
		public final static int btn_register_normal=0x7f090005;
		public final static int btn_register_pressed=0x7f090006;
		public final static int black1=0x7f09002d;
		
	}
	public static final class drawable{
		public static final int default3=0x7f02005c;
		public static final int default4=0x7f02005d;
		public static final int default5=0x7f02005e;
		public static final int default52=0x7f02005f;
		public static final int default53=0x7f020060;
		public static final int default_ptr_flip=0x7f020061;

		public static final int default_ptr_rotate=0x7f020062; 
		public static final int bus_recommend=0x7f02003b;
		public static final int add_photo=0x7f020008;
		public static final int address=0x7f020009;
		public static final int chat_select=0x7f02004d;
		public static final int chat_not_select=0x7f02004c;
		public static final int agent_recommend=0x7f02000a;
		public static final int aliwx_arrow=0x7f02000b;
		public static final int already_collection=0x7f02000c;
		public static final int authorize_query=0x7f02000e;
		public static final int business_query=0x7f02004a;
		


		public static final int btn_shape_normal=0x7f020035;
		public static final int btn_shape_pressed=0x7f020038;

		public static final int background_selector=0x7f02000f;
		public static final int banxing=0x7f020010;
		public static final int btn_background_selector=0x7f020028;
		public static final int bg_default=0x7f020015;
		public static final int bg_order_detail_btn=0x7f020018;
		public static final int bg_person_center_count=0x7f020019;
		public static final int boder_rect=0x7f020025;
		public static final int bg_dialog=0x7f020016;
		public static final int bg_transparent=0x7f02001b;
		public static final int bg_home_info=0x7f020017;
		public static final int bg_search=0x7f02001a;
		public static final int bg_application_reflect_btn=0x7f020013;
		public static final int ease_delete_expression=0x7f0200af;
		public static final int boder_fill_red=0x7f020021;
		public static final int boder_fill_white=0x7f020022;
		public static final int boder_red=0x7f020026;
		public static final int btn_shape_red=0x7f020039;
		public static final int btn_shape_grey_small=0x7f020034;
		public static final int checkbox_checked=0x7f02004f;
		public static final int checkbox_uncheck=0x7f020050;
		public static final int detail_collection=0x7f020065;
		public static final int detail_home=0x7f020066;
		public static final int detail_im=0x7f020067;
		public static final int boder_black=0x7f02001e;
		public static final int ease_edit_text_bg=0x7f0200b5;

		public static final int arrow=0x7f02000d;
		public static final int boder_grey=0x7f020024;
		public static final int collection=0x7f020053;
		public static final int commission=0x7f020054;
		public static final int detail_store=0x7f020068;



		public static final int delete_expression = 0x7f020063;
		public static final int dot_focused = 0x7f02006a;
		public static final int dot_normal = 0x7f02006b;
		public static final int down_jiantou = 0x7f02006c;
		public static final int ease_back = 0x7f020070;
		public static final int beauty=0x7f020011;
		public static final int bg_zhongjiang=0x7f02001d;
		public static final int coupon_package=0x7f020055;
		public static final int csmetology_card=0x7f020057;
		public static final int csmetology_employee=0x7f020058;
		public static final int csmetology_nursing=0x7f020059;
		public static final int csmetology_product=0x7f02005a;
		public static final int csmetology_shoping_maill = 0x7f02005b;
		public static final int diancan=0x7f020069;




		public static final int codebar=0x7f020052;
		public static final int coupon_package_img=0x7f020056;
		public static final int coach=0x7f020051;
		public static final int checkbox=0x7f02004e;
		public static final int btn_shape_pay_red = 0x7f020037;
		public static final int btn_shape_pay_grey = 0x7f020036;
		public static final int bg_wx = 0x7f02001c;
		public static final int bg_bankcard=0x7f020014;
		public static final int bg_alipay=0x7f020012;
		public static final int boder_fill_wx=0x7f020023;
		public static final int boder_fill_bankcard=0x7f020020;
		public static final int boder_fill_alipay=0x7f02001f;
		public static final int btn_tourist=0x7f02003a;
		public static final int btn_informmation_changes=0x7f02002b;
		public static final int btn_not_select_standard=0x7f02002c;
		public static final int btn_select_num=0x7f02002e;
		public static final int btn_red_small=0x7f02002d;
		public static final int btn_grey_small=0x7f02002a;
		public static final int btn_select_write_grid_gray=0x7f020033;
		public static final int btn_select_write_grid=0x7f020032;
		public static final int btn_select_standard=0x7f02002f;
		public static final int btn_select_write=0x7f020031;
		public static final int btn_select_title=0x7f020030;
		public static final int btn_comment=0x7f020029;
		public static final int business_phone_selector=0x7f020049;
		public static final int business_phone_select=0x7f020048;
		public static final int business_phone_red=0x7f020047;
		public static final int business_phone=0x7f020046;
		public static final int business_join=0x7f020045;
		public static final int business_info_selector=0x7f020044;
		public static final int business_info_select=0x7f020043;
		public static final int business_info_red=0x7f020042;
		public static final int business_info=0x7f020041;
		public static final int business_environment_selector=0x7f020040;
		public static final int business_environment_select=0x7f02003f;
		public static final int business_environment_red=0x7f02003e;
		public static final int business_environment=0x7f02003d;
		public static final int business_address=0x7f02003c;
		public static final int bt_nobgd=0x7f020027;
		
		
		
		
		public final static int actionsheet_bottom_normal=0x7f020000;
		public final static int actionsheet_top_normal=0x7f020006;
		 
		public final static int actionsheet_bottom_pressed=0x7f020001;
		 
        public final static int  actionsheet_top_pressed=0x7f020007;
        public final static int  actionsheet_middle_pressed=0x7f020003;
		
       public final static int actionsheet_middle_normal=0x7f020002;
		
		public final static int  actionsheet_single_pressed=0x7f020005;
		public final static int actionsheet_single_normal=0x7f020004; 
		
		 
		public static final int chat_msg_selector=0x7f02004b;
		
		
	
		public static final int ease_common_tab_bg = 0x7f0200a7;
		public static final int ease_chat_press_speak_btn = 0x7f020082;
		public static final int ease_chat_press_speak_btn_normal = 0x7f020083;
		public static final int ease_chat_press_speak_btn_pressed = 0x7f020084;
		public static final  int ease_chat_location_normal = 0x7f02007f;
		public static final int ease_chat_location_pressed = 0x7f020080;
		public static final  int ease_chat_image_normal = 0x7f02007b;
		public static final int ease_chat_image_pressed = 0x7f02007c;
		public static final int ease_chat_send_btn_normal = 0x7f020085;
		public static final int ease_chat_send_btn_pressed = 0x7f020086;
		public static final int ease_ic_launcher = 0x7f0200b8;
		public static final int ease_conversation_normal = 0x7f0200aa;
		public static final int ease_conversation_selected = 0x7f0200ab;
		public static final int ease_contact_list_normal = 0x7f0200a8;
		public static final  int ease_contact_list_selected = 0x7f0200a9;
		public static final int ease_dx_checkbox_gray_on = 0x7f0200b2;
		public static final int ease_dx_checkbox_off = 0x7f0200b3;
		public static final int ease_dx_checkbox_on = 0x7f0200b4;

		public static final int ease_appitem_del_btn_normal = 0x7f02006e;
		public static final int ease_appitem_del_btn_pressed = 0x7f02006f;
		public static final int ease_default_expression = 0x7f0200ad;

		public static final int ease_groups_icon = 0x7f0200b7;
		public static final int ease_icon_marka = 0x7f0200b9;
		public static final int ease_app_panel_video_icon = 0x7f02006d;
		public static final int ease_close_icon = 0x7f0200a6;
		public static final int ease_blue_add = 0x7f020071;

		public static final int ease_chatting_setmode_voice_btn = 0x7f02009c;
		public static final int ease_chatting_setmode_voice_btn_normal = 0x7f02009d;
		public static final int ease_chatting_setmode_voice_btn_pressed = 0x7f02009e;
		public static final int ease_chatting_setmode_keyboard_btn = 0x7f020099;
		public static final int ease_chatting_setmode_keyboard_btn_normal = 0x7f02009a;
		public static final int ease_chatting_setmode_keyboard_btn_pressed = 0x7f02009b;
		public static final int ease_chat_edit_normal = 0x7f020078;
		public static final int ease_chat_face_normal = 0x7f020079;
		public static final int ease_chat_face_pressed =0x7f02007a;
		public static final  int ease_chatting_biaoqing_btn_normal = 0x7f020098;
		public static final int ease_chatting_biaoqing_btn_enable = 0x7f020097;
		public static final int ease_btn_cancel_pressed_shape = 0x7f020077;
		public static final int ease_btn_cancel_bj = 0x7f020075;
		public static final int ease_btn_cancel_normal_shape = 0x7f020076;
		public static final int ease_btn_blue_selector = 0x7f020074;
		public static final  int ease_btn_blue_pressed_shape = 0x7f020073;
		public static final int ease_btn_blue_normal_shape = 0x7f020072;
		public static final int ease_dot_emojicon_selected = 0x7f0200b0;
		public static final int ease_dot_emojicon_unselected = 0x7f0200b1;

		public static final int ease_default_image = 0x7f0200ae;
		public static final int ease_default_avatar = 0x7f0200ac;
		public static final int ease_group_icon = 0x7f0200b6;
		public static final int ease_chat_video_mask_to = 0x7f02008d;
		public static final int ease_chat_video_call_self = 0x7f02008c;
		public static final int ease_chat_video_call_receive = 0x7f02008b;
		public static final  int ease_chat_voice_call_self = 0x7f02008f;
		public static final int ease_chat_voice_call_receive = 0x7f02008e;
		public static final int ease_chat_item_file = 0x7f02007e;
		public static final int ease_chat_takepic_selector = 0x7f02008a;
		public static final int ease_chat_takepic_pressed = 0x7f020089;
		public static final int ease_chat_takepic_normal = 0x7f020088;
		public static final  int ease_chat_send_btn_selector = 0x7f020087;
		public static final int ease_chat_location_selector = 0x7f020081;
		public static final int ease_chat_image_selector = 0x7f02007d;

		public static final int ease_chatfrom_voice_playing_f3 = 0x7f020096;
		public static final int ease_chatfrom_voice_playing_f2 = 0x7f020095;
		public static final int ease_chatfrom_voice_playing_f1 = 0x7f020094;
		public static final  int ease_chatfrom_bg_normal = 0x7f020092;
		public static final int ease_chatfrom_bg_focused = 0x7f020091;
		public static final  int ease_chatfrom_bg = 0x7f020090;
		public static final  int ease_chatfrom_voice_playing = 0x7f020093;
		public static final  int ease_chatto_voice_playing_f3 = 0x7f0200a5;
		public static final  int ease_chatto_voice_playing_f2 = 0x7f0200a4;
		public static final int ease_chatto_voice_playing_f1 = 0x7f0200a3;
		public static final int ease_chatto_bg_normal = 0x7f0200a1;
		public static final int ease_chatto_bg_focused = 0x7f0200a0;
		public static final int ease_chatto_bg = 0x7f02009f;
		public static final int ease_chatto_voice_playing = 0x7f0200a2;
		 
		  public final static   int delete_selector =0x7f020064;
		
	}
 
	public static final class attr{
		
			public  final static int titleText = 0x7f010039;
			public  final static int titleIcon = 0x7f01003a;
			public  final static int titleTextColor= 0x7f01003b;
			
			
			public final static int switchStatus=0x7f01002b;
			public final static int valueTextColor=0x7f01003d;
				public final static int valueText=0x7f01003c;
				public final static int editEnable=0x7f010043;
				public final static int editHint=0x7f010041;
				public final static int editTitle=0x7f01003f;
				public final static int valueIcon=0x7f01003e;
				public final static int editTextColor=0x7f010042;
				public final static  int editGravity=0x7f010044;
				public final static   int contactItemImage=0x7f010045;
				public final static   int contactItemName=0x7f010046;
				
				public final static int ptrAnimationStyle=0x7f01000c;
				public final static int ptrListViewExtrasEnabled=0x7f01000e;
				public final static int ptrScrollingWhileRefreshingEnabled=0x7f01000d;
				public final static  int bigEmojiconRows=0x7f010022;
				public final static 	int emojiconColumns=0x7f010023;
				public final static	int numColumns=0x7f010024;
		
				public final static	int msgListMyBubbleBackground=0x7f010013;
				public final static	int msgListOtherBubbleBackground=0x7f010014;
				public final static	int msgListShowUserAvatar=0x7f010015;
				public final static	int msgListShowUserNick=0x7f010016;
				public final static	int cvsListPrimaryTextColor=0x7f010017;
				public final static	int cvsListSecondaryTextColor=0x7f010018;
				public final static	int cvsListTimeTextColor=0x7f010019;
				public final static int cvsListPrimaryTextSize=0x7f01001a;
				public final static int cvsListSecondaryTextSize=0x7f01001b;
				 
				public final static	int cvsListTimeTextSize=0x7f01001c;
				public static final int ctsListPrimaryTextColor=0x7f01001d ;
				public static final int ctsListPrimaryTextSize=0x7f01001e ;
				public final static	int ctsListShowSiderBar=0x7f01001f;
				public final static int ctsListInitialLetterBg=0x7f010020;
				public final static int ctsListInitialLetterColor=0x7f010021;
				public final static int ptrMode=0x7f010004;
				public final static int ptrAdapterViewBackground=0x7f010010;
				public final static int ptrDrawableBottom =0x7f010012;
				public final static int ptrShowIndicator=0x7f010005;
				public final static int ptrRotateDrawableWhilePulling=0x7f01000f;
				public final static int ptrDrawable=0x7f010006;
				public final static int ptrRefreshableViewBackground=0x7f010000;
				public final static int ptrHeaderBackground=0x7f010001;
				public final static int ptrHeaderTextColor=0x7f010002;
				public final static int ptrHeaderSubTextColor=0x7f010003;
				public final static int ptrDrawableTop= 0x7f010011;
				public final static int ptrDrawableStart=0x7f010007;
				public final static int ptrDrawableEnd=0x7f010008;
				public final static int ptrOverScroll=0x7f010009;
				public final static int ptrHeaderTextAppearance=0x7f01000a;
				public final static int ptrSubHeaderTextAppearance=0x7f01000b;
				
				public final static int titleBarTitle=0x7f010025;
				public final static int titleBarLeftImage=0x7f010026;
				public final static int titleBarRightImage=0x7f010027;
				public final static int titleBarBackground=0x7f010028;
				public final static int switchOpenImage=0x7f010029;
				public final static int switchCloseImage=0x7f01002a;
				public final static int actionSheetStyle=0x7f01002c;
				public final static int actionSheetBackground=0x7f01002d;
					public final static int cancelButtonBackground=0x7f01002e;
					public final static int otherButtonTopBackground=0x7f01002f;
					public final static    int otherButtonMiddleBackground =0x7f010030;
					public final static    int otherButtonBottomBackground =0x7f010031;
					public final static   int otherButtonSingleBackground =0x7f010032;
					public final static   int cancelButtonTextColor=0x7f010033;
					public final static   int otherButtonTextColor =0x7f010034;
					public final static   int actionSheetPadding  =0x7f010035;
					public final static   int otherButtonSpacing =0x7f010036;
					public final static   int cancelButtonMarginTop =0x7f010037;
					public final static   int actionSheetTextSize  =0x7f010038;

					public final static int editValue=0x7f010040;
					
	}
 public static final class dimen {
    public static final int ui_10_dip=0x7f070016;
    public static final int chat_nick_text_size=0x7f070015;
	 public static final int chat_nick_margin_left=0x7f070014;
    
    public static final int  margin_chat_activity=0x7f070009;
    
    public static final int indicator_right_padding = 0x7f070000;
    public static final int indicator_corner_radius = 0x7f070001;
    public static final int indicator_internal_padding = 0x7f070002;
    public static final int header_footer_top_bottom_padding = 0x7f070004;
    public static final int header_footer_left_right_padding = 0x7f070003;
    public static final int height_top_bar = 0x7f070005;
    public static final int padding_search_bar = 0x7f070006;
    public static final int height_row_weixin = 0x7f070007;
    public static final int size_avatar = 0x7f070008;
    public static final int field_textsize = 0x7f07000a;
    public static final int field_margin_right = 0x7f07000b;
    public static final int call_button_padding_vertical = 0x7f07000c;
    public static final int call_button_padding_left = 0x7f07000d;
    public static final int call_button_padding_right = 0x7f07000e;
    public static final int image_thumbnail_size = 0x7f070012;
    public static final int image_thumbnail_spacing = 0x7f070013;
    
 	public static final int sidebar_text_size = 0x7f07000f;
 	
 	
 	public static final int activity_horizontal_margin = 0x7f070010;
 	public static final int activity_vertical_margin = 0x7f070011;
 	
 	public static final int alphabet_size = 0x7f070017;
 	public static final int umeng_socialize_pad_window_height= 0x7f070018;
 	public static final int umeng_socialize_pad_window_width= 0x7f070019;
 }
	
}
