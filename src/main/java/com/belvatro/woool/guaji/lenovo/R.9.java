package com.belvatro.woool.guaji.lenovo;

public final class R {

	
	public static final class color {
		public static final int invalid0000gl_color_push_translucent=0x7f060000;
		public static final int invalid0000gl_color_push_text_grey=0x7f060001;
		public static final int invalid0000gl_color_blue=0x7f060002;
		public static final int invalid0000gl_color_edit_bg=0x7f060003;
		public static final int invalid0000gl_color_border_normal=0x7f060004;
		public static final int invalid0000gl_color_border_click=0x7f060005;
		public static final int invalid0000gl_color_btn_start=0x7f060006;
		public static final int invalid0000gl_color_btn_end=0x7f060007;
		public static final int invalid0000gl_color_grey=0x7f060008;
		public static final int invalid0000gl_color_red=0x7f060009;
		public static final int invalid0000gl_color_text_grey=0x7f06000a;
		public static final int invalid0000gl_color_text_hint=0x7f06000b;
		public static final int invalid0000gl_color_title=0x7f06000c;
		public static final int invalid0000gl_color_text=0x7f06000d;
		public static final int invalid0000gl_color_checkbox_text=0x7f06000e;
		public static final int invalid0000youyun_transparent_black=0x7f06000f;
		public static final int invalid0000gl_color_white=0x7f060010;
		public static final int invalid0000gl_color_black=0x7f060011;
		public static final int invalid0000viewfinder_mask=0x7f060012;
		public static final int invalid0000common_default_bg=0x7f060013;
		public static final int invalid0000grcode_transparent_bg=0x7f060014;
		public static final int invalid0000scan_rect_color=0x7f060015;
		public static final int invalid0000scan_rect_corner_color=0x7f060016;
		public static final int invalid0000qrcode_login_confrim_login_button_bg=0x7f060017;
		public static final int invalid0000qrcode_login_confrim_cancel_button_bg=0x7f060018;
		public static final int invalid0000qrcode_login_confirm_transparent_bg=0x7f060019;
		public static final int invalid0000white=0x7f06001a;
		public static final int invalid0000black=0x7f06001b;
		public static final int invalid0000blue=0x7f06001c;
		public static final int invalid0000grey=0x7f06001d;
		public static final int invalid0000darkgrey=0x7f06001e;
		public static final int invalid0000toasterro=0x7f06001f;
		public static final int invalid0000lightgrey=0x7f060020;
		public static final int invalid0000semitransparent=0x7f060021;
		public static final int invalid0000lightransparent=0x7f060022;
		public static final int invalid0000transparent=0x7f060023;
		public static final int invalid0000navpage=0x7f060024;
		public static final int invalid0000mm_actbtn_text=0x7f060025;
		public static final int invalid0000mm_btn_text=0x7f060026;
		public static final int invalid0000mm_choice_text_color=0x7f060027;
		public static final int invalid0000mm_hyper_text=0x7f060028;
		public static final int invalid0000mm_list_textcolor_one=0x7f060029;
		public static final int invalid0000mm_list_textcolor_time=0x7f06002a;
		public static final int invalid0000mm_list_textcolor_two=0x7f06002b;
		public static final int invalid0000mm_pref_summary=0x7f06002c;
		public static final int invalid0000mm_pref_title=0x7f06002d;
		public static final int invalid0000mm_style_one_btn_text=0x7f06002e;
		public static final int invalid0000mm_style_two_btn_text=0x7f06002f;
		public static final int invalid0000mm_title_btn_text=0x7f060030;
		public static final int dialog_verify_code_btn_disable=0x7f06003b;
		public static final int dialog_verify_code_btn_enable=0x7f06003c;
		public static final int sharedialog_blue=0x7f060041;
		public static final int rank_listview_divider_color=0x7f06003e;
		public static final int default_listview_item_pressed_color=0x7f06003f;
		public static final int color_text_gray=0x7f060040;
		public static final int color_text_register=0x7f06003d;
		public static final int color_text_black=0x7f060039;
		public static final int dialog_title_color=0x7f060038;

		public static final int gl_color_push_translucent = 0x7f060088;
		public static final int gl_color_push_text_grey = 0x7f060089;
		public static final int gl_color_blue = 0x7f060078;
		public static final int gl_color_edit_bg = 0x7f060079;
		public static final int gl_color_border_normal = 0x7f06007a;
		public static final int gl_color_border_click = 0x7f06007b;
		public static final int gl_color_btn_start = 0x7f06007c;
		public static final int gl_color_btn_end = 0x7f06007d;
		public static final int gl_color_grey = 0x7f06007e;
		public static final int gl_color_red = 0x7f06007f;
		public static final int gl_color_text_grey = 0x7f060080;
		public static final int gl_color_text_hint = 0x7f060081;
		public static final int gl_color_title = 0x7f060082;
		public static final int gl_color_text = 0x7f060083;
		public static final int gl_color_checkbox_text = 0x7f060084;
		public static final int youyun_transparent_black = 0x7f060085;
		public static final int gl_color_white = 0x7f060086;
		public static final int gl_color_black = 0x7f060087;

		// login+
		public static final int com_lenovo_lsf_white = 0x7f06003a;

		public static final int com_lenovo_lsf_textedit = 0x7f060036;
		public static final int com_lenovo_lsf_textclick = 0x7f060037;

		public static final int com_lenovo_lsf_title_bg = 0x7f060035;
		public static final int com_lenovo_lsf_loginTabColorLight = 0x7f060033;
		public static final int com_lenovo_lsf_loginTabColorDark = 0x7f060034;
		public static final int com_lenovo_lsf_appcolor = 0x7f060032;
		public static final int com_lenovo_lsf_transparent = 0x7f060031;

		public static final int com_lenovo_lsf_tile_font_color = 0x7f060043;
		public static final int com_lenovo_lsf_content_background = 0x7f060044;
		public static final int com_lenovo_lsf_content_text_font_color = 0x7f060046;
		public static final int com_lenovo_lsf_divider_color = 0x7f060045;
		public static final int com_lenovo_lsf_edittext_hint_font_color = 0x7f060047;

		public static final int com_lenovo_lsf_my_account_content_account_description_font_color = 0x7f060049;
		public static final int com_lenovo_lsf_my_account_set_item_tip_font_color = 0x7f06004a;
		public static final int com_lenovo_lsf_change_account_function_description_font_color = 0x7f06004b;
		public static final int com_lenovo_lsf_account_setting_subtitle_font_color = 0x7f06004c;
		public static final int com_lenovo_lsf_account_setting_item_function_description_font_color = 0x7f06004d;
		public static final int com_lenovo_lsf_set_safemail_confirm_email_account_font_color = 0x7f060048;

		public static final int com_lenovo_lsf_error_tip_font_color = 0x7f06004e;
		public static final int com_lenovo_lsf_text_font_blue = 0x7f060054;
		public static final int com_lenovo_lsf_find_pwd_captcha_font_color = 0x7f06004f;

		public static final int com_lenovo_lsf_transparent_color = 0x7f060050;

		public static final int com_lenovo_lsf_list_item_white = 0x7f060052;
		public static final int com_lenovo_lsf_list_item_gray = 0x7f060053;

		public static final int com_lenovo_lsf_devider_between_title_and_content = 0x7f060051;

		public static final int com_lenovo_lsf_sdk_title_background = 0x7f060042;

		// pay+
		public static final int com_lenovo_lsf_pay_record_detail_text = 0x7f060069;

		public static final int com_lenovo_lsf_pay_goods_bg = 0x7f060055;
		public static final int com_lenovo_lsf_pay_goods_label = 0x7f060056;
		public static final int com_lenovo_lsf_pay_goods_unit = 0x7f060057;
		public static final int com_lenovo_lsf_pay_goods_border_line = 0x7f060058;

		public static final int com_lenovo_lsf_pay_next_button = 0x7f060059;
		public static final int com_lenovo_lsf_pay_result_text = 0x7f06005a;
		public static final int com_lenovo_lsf_pay_transparent_all = 0x7f06005b;

		public static final int com_lenovo_lsf_pay_white_pure = 0x7f06005c;
		public static final int com_lenovo_lsf_pay_text_color_black = 0x7f06005d;
		public static final int com_lenovo_lsf_pay_title_bg = 0x7f06005e;
		public static final int com_lenovo_lsf_pay_color_text_gray = 0x7f060060;

		public static final int com_lenovo_lsf_pay_appcolor = 0x7f06005f;
		public static final int com_lenovo_lsf_pay_content_text_font_color = 0x7f060061;
		public static final int com_lenovo_lsf_pay_list_item_gray = 0x7f060062;

		public static final int com_lenovo_lsf_pay_item = 0x7f060063;
		public static final int com_lenovo_lsf_pay_title_text = 0x7f060064;

		public static final int com_lenovo_lsf_pay_phone_card_normal = 0x7f060065;
		public static final int com_lenovo_lsf_pay_phone_card_choosed = 0x7f060066;
		public static final int phone_card_line_choosed = 0x7f060068;
		public static final int com_lenovo_lsf_pay_phone_card_line_normal = 0x7f060067;

		public static final int com_lenovo_lsf_pay_devider_between_title_and_content = 0x7f06006a;

		// lenovo pay sdk
		// start
		public static final int com_lenovo_pay_lsf_next_button = 0x7f06006b;

		public static final int com_lenovo_pay_title_bg = 0x7f06006c;
		public static final int com_lenovo_pay_title_text = 0x7f06006d;

		public static final int com_lenovo_pay_balance = 0x7f06006e;

		public static final int com_lenovo_pay_goods_bg = 0x7f06006f;
		public static final int com_lenovo_pay_goods_label = 0x7f060070;
		public static final int com_lenovo_pay_goods_unit = 0x7f060071;

		public static final int com_lenovo_pay_goods_paytpe_text = 0x7f060072;
		public static final int com_lenovo_pay_goods_paytpe_bg = 0x7f060073;

		public static final int com_lenovo_pay_userinfo_bg = 0x7f060074;

		public static final int com_lenovo_pay_button = 0x7f060075;

		public static final int com_lenovo_pay_transparent_color = 0x7f060076;
		public static final int com_lenovo_pay_gray = 0x7f060077;
		// end

		public static final int payeco_bgColor = 0x7f060092;
		public static final int payeco_textColorBlack = 0x7f06008c;
		public static final int payeco_textColorWhite = 0x7f06008b;
		public static final int payeco_textColorGrayTwo = 0x7f06008a;
		public static final int payeco_textColorBlue = 0x7f06008e;
		public static final int payeco_textColorYellow = 0x7f06008d;
		public static final int payeco_tipsTextColor = 0x7f060090;
		public static final int payeco_titleTextColor = 0x7f06008f;
		public static final int payeco_hintTextColor = 0x7f060091;
	}
	

	public static final class dimen {
		public static final int middle_text_size = 0x7f0700c3;

		// dialog
		public static final int sdg_ghome_portrait_dialog_width = 0x7f0701b0;
		public static final int sdg_ghome_portrait_dialog_heigth = 0x7f0701b1;
		public static final int sdg_ghome_portrait_dialog_title_top = 0x7f0701b2;
		public static final int sdg_ghome_portrait_dialog_title_left = 0x7f0701b3;
		public static final int sdg_ghome_portrait_dialog_back_top = 0x7f0701b4;
		public static final int sdg_ghome_portrait_dialog_back_right = 0x7f0701b5;
		public static final int sdg_ghome_portrait_dialog_logo_g_top = 0x7f0701b6;
		public static final int sdg_ghome_portrait_dialog_logo_g_width = 0x7f0701b7;
		public static final int sdg_ghome_portrait_dialog_logo_g_heigth = 0x7f0701b8;
		public static final int sdg_ghome_portrait_dialog_adinfo_g_top = 0x7f0701b9;
		public static final int sdg_ghome_portrait_dialog_message_top = 0x7f0701ba;
		public static final int sdg_ghome_portrait_dialog_message_left = 0x7f0701bb;
		public static final int sdg_ghome_portrait_dialog_getcode_top = 0x7f0701bc;
		public static final int sdg_ghome_portrait_dialog_type_relative_top = 0x7f0701bd;
		public static final int sdg_ghome_portrait_dialog_password_top = 0x7f0701be;
		public static final int sdg_ghome_portrait_dialog_register_btn_top = 0x7f0701bf;
		public static final int sdg_ghome_portrait_dialog_checkbox_top = 0x7f0701c0;
		public static final int sdg_ghome_portrait_dialog_logo_rigth = 0x7f0701c1;
		public static final int sdg_ghome_portrait_dialog_logo_top = 0x7f0701c2;
		public static final int sdg_ghome_portrait_dialog_logo_left = 0x7f0701c3;
		public static final int sdg_ghome_portrait_dialog_typechoose_margin = 0x7f0701c4;
		public static final int sdg_ghome_portrait_dialog_type_relative_height = 0x7f0701c5;
		public static final int sdg_ghome_portrait_dialog_realinfo_left = 0x7f0701c8;
		public static final int sdg_ghome_portrait_dialog_edit_left = 0x7f0701c9;
		public static final int sdg_ghome_portrait_dialog_control_interval = 0x7f0701ca;
		public static final int sdg_ghome_dialog_text_font_b_size = 0x7f0701c6;
		public static final int sdg_ghome_dialog_text_font_s_size = 0x7f0701c7;
		public static final int sdg_ghome_dialog_realinfo_txt_left = 0x7f0701a8;
		public static final int sdg_ghome_dialog_realinfo_width = 0x7f0701aa;
		public static final int sdg_ghome_dialog_realinfo_txt_right = 0x7f0701a9;
		public static final int sdg_ghome_dialog_realinfo_left = 0x7f0701ab;
		public static final int sdg_ghome_dialog_realinfo_right = 0x7f0701ac;
		public static final int sdg_ghome_dialog_edit_left = 0x7f0701ad;
		public static final int sdg_ghome_dialog_edit_right = 0x7f0701ae;
		public static final int sdg_ghome_dialog_control_interval = 0x7f0701af;

		public static final int test_getcode_dialog_logo_g_left = 0x7f070188;
		public static final int test_getcode_dialog_logo_g_top = 0x7f070187;
		public static final int test_getcode_dialog_back_right = 0x7f070186;
		public static final int test_getcode_dialog_back_top = 0x7f070185;
		public static final int test_getcode_dialog_getcode_button_top = 0x7f070198;
		public static final int test_getcode_dialog_getcode_button_right = 0x7f070199;
		public static final int test_getcode_dialog_getcode_button_bottom = 0x7f07019a;
		public static final int test_getcode_dialog_getcode_button_width = 0x7f07019b;
		public static final int test_getcode_dialog_getcode_button_heigth = 0x7f07019c;
		public static final int test_getcode_dialog_lock_top = 0x7f07019e;
		public static final int test_getcode_dialog_lock_bottom = 0x7f07019f;
		public static final int test_getcode_dialog_lock_left = 0x7f0701a0;
		public static final int test_getcode_dialog_text_result_left = 0x7f07018c;
		public static final int test_getcode_dialog_text_result_top = 0x7f07018b;
		public static final int test_getcode_dialog_text_code_top = 0x7f07018d;
		public static final int test_getcode_dialog_three_margin = 0x7f07018e;
		public static final int test_getcode_dialog_text_code_heigth = 0x7f07018f;
		public static final int test_getcode_dialog_text_threebut_relative_margintop = 0x7f070191;
		public static final int test_getcode_dialog_text_code_rigth = 0x7f070192;
		public static final int test_getcode_dialog_text_threebut_relative_height = 0x7f070190;
		public static final int test_getcode_dialog_email_bottom = 0x7f070195;
		public static final int test_getcode_dialog_text_codein_left = 0x7f070196;
		public static final int test_getcode_dialog_text_codein_right = 0x7f070197;
		public static final int test_getcode_dialog_email_left = 0x7f070194;
		public static final int test_getcode_dialog_email_top = 0x7f070193;
		public static final int test_getcode_dialog_checkbox_top = 0x7f0701a4;
		public static final int test_getcode_dialog_checkbox_bottom = 0x7f0701a5;
		public static final int test_getcode_dialog_bottom_logo_top = 0x7f0701a6;
		public static final int test_getcode_dialog_bottom_logo_rigth = 0x7f0701a7;
		public static final int test_getcode_dialog_threebutton_margin = 0x7f0701a2;
		public static final int test_getcode_dialog_button_top = 0x7f0701a3;
		public static final int test_adinfo_dialog_logo_g_top = 0x7f070189;
		public static final int test_adinfo_dialog_logo_g_left = 0x7f07018a;
		public static final int test_getcode_dialog_text_password_top = 0x7f07019d;
		public static final int test_getcode_dialog_text_passwordin_left = 0x7f0701a1;
		public static final int test_getcode_dialog_text_button_code_size = 0x7f0701ce;
		public static final int test_getcode_dialog_heigth = 0x7f070182;
		public static final int test_getcode_dialog_title_size =0x7f0701cb;
		public static final int test_getcode_dialog_text_result_size =0x7f0701cc;
		public static final int test_getcode_dialog_text_code_size =0x7f0701cd;
		public static final int test_getcode_dialog_text_button_size =0x7f0701d0;
		public static final int test_getcode_dialog_text_checkbox_size =0x7f0701d1;
		public static final int test_getcode_dialog_text_password_size =0x7f0701cf;
		public static final int test_getcode_dialog_title_top =0x7f070183;
		public static final int test_getcode_dialog_title_left =0x7f070184;
		public static final int test_getcode_dialog_width = 0x7f070181;

		public static final int invalid0000test_getcode_dialog_text_result_size =0x7f0700a7;
		public static final int invalid0000test_getcode_dialog_title_size =0x7f0700a6;
		public static final int invalid0000test_getcode_dialog_title_top =0x7f07005e;
		public static final int invalid0000test_getcode_dialog_title_left =0x7f07005f;
		public static final int invalid0000test_getcode_dialog_width = 0x7f07005c;
		public static final int invalid0000test_getcode_dialog_three_margin = 0x7f070069;
		public static final int invalid0000test_getcode_dialog_text_result_top = 0x7f070066;
		public static final int invalid0000test_getcode_dialog_text_result_left = 0x7f070067;
		public static final int invalid0000test_getcode_dialog_text_threebut_relative_margintop = 0x7f07006c;
		public static final int invalid0000test_getcode_dialog_text_threebut_relative_height = 0x7f07006b;
		public static final int invalid0000test_getcode_dialog_threebutton_margin = 0x7f07007d;

		public static final int payeco_smaller_textsize = 0x7f0701e1;
		public static final int payeco_small_textsize = 0x7f0701e2;
		public static final int payeco_normal_textsize = 0x7f0701e3;
		public static final int payeco_middle_textsize = 0x7f0701e4;
		public static final int payeco_large_textsize = 0x7f0701e5;
		public static final int payeco_larger_textsize = 0x7f0701e6;
		public static final int payeco_button_textsize = 0x7f0701e7;
		public static final int payeco_pw_textsize = 0x7f0701e8;
		public static final int payeco_pwkeyboard_button_textsize = 0x7f0701e9;
	}

	public static final class attr {
		public static final int invalid0000qrcv_topOffset = 0x7f010000;
		public static final int invalid0000qrcv_cornerSize = 0x7f010001;
		public static final int invalid0000qrcv_cornerLength = 0x7f010002;
		public static final int invalid0000qrcv_cornerColor = 0x7f010003;
		public static final int invalid0000qrcv_rectWidth = 0x7f010004;
		public static final int invalid0000qrcv_barcodeRectHeight = 0x7f010005;
		public static final int invalid0000qrcv_maskColor = 0x7f010006;
		public static final int invalid0000qrcv_scanLineSize = 0x7f010007;
		public static final int invalid0000qrcv_scanLineColor = 0x7f010008;
		public static final int invalid0000qrcv_scanLineMargin = 0x7f010009;
		public static final int invalid0000qrcv_isShowDefaultScanLineDrawable = 0x7f01000a;
		public static final int invalid0000qrcv_customScanLineDrawable = 0x7f01000b;
		public static final int invalid0000qrcv_borderSize = 0x7f01000c;
		public static final int invalid0000qrcv_borderColor = 0x7f01000d;
		public static final int invalid0000qrcv_animTime = 0x7f01000e;
		public static final int invalid0000qrcv_isCenterVertical = 0x7f01000f;
		public static final int invalid0000qrcv_toolbarHeight = 0x7f010010;
		public static final int invalid0000qrcv_isBarcode = 0x7f010011;
		public static final int invalid0000qrcv_qrCodeTipText = 0x7f010012;
		public static final int invalid0000qrcv_barCodeTipText = 0x7f010013;
		public static final int invalid0000qrcv_tipTextSize = 0x7f010014;
		public static final int invalid0000qrcv_tipTextColor = 0x7f010015;
		public static final int invalid0000qrcv_isTipTextBelowRect = 0x7f010016;
		public static final int invalid0000qrcv_tipTextMargin = 0x7f010017;
		public static final int invalid0000qrcv_isShowTipTextAsSingleLine = 0x7f010018;
		public static final int invalid0000qrcv_isShowTipBackground = 0x7f010019;
		public static final int invalid0000qrcv_tipBackgroundColor = 0x7f01001a;
		public static final int invalid0000qrcv_isScanLineReverse = 0x7f01001b;
		public static final int invalid0000qrcv_isShowDefaultGridScanLineDrawable = 0x7f01001c;
		public static final int invalid0000qrcv_customGridScanLineDrawable = 0x7f01001d;
		public static final int invalid0000qrcv_isOnlyDecodeScanBoxArea = 0x7f01001e;
	}

	public static final class anim {
		public static final int invalid0000gl_pay_loading=0x7f040000;
		public static final int invalid0000push_up_in=0x7f040001;
		public static final int invalid0000youyun_loading_icon=0x7f040002;

		public static final int com_lenovo_pay_anim_enter = 0x7f040003;
		public static final int com_lenovo_pay_anim_exit = 0x7f040004;
		public static final int gl_pay_loading = 0x7f040005;
	}
	
	public static final class array {
		public static final int shenzhoufu_charge_card_title = 0x7f0a000c;

		public static final int invalid0000gl_youyun_region_codes = 0x7f0a0000;
		public static final int invalid0000send_img_item = 0x7f0a0001;
		public static final int invalid0000send_file_item = 0x7f0a0002;
		public static final int invalid0000send_music_item = 0x7f0a0003;
		public static final int invalid0000send_video_item = 0x7f0a0004;
		public static final int invalid0000send_webpage_item = 0x7f0a0005;
		public static final int invalid0000send_appdata_item = 0x7f0a0006;
		public static final int invalid0000send_emoji_item = 0x7f0a0007;
		public static final int invalid0000send_emoji_item_format = 0x7f0a0008;

		public static final int ckyc_hfcx_province = 0x7f0a0009;

		public static final int ckyc_hfcx_province_id = 0x7f0a000a;

		public static final int ckyc_unknow_oper = 0x7f0a000b;

		public static final int gl_youyun_region_codes = 0x7f0a000d;
	}

}
