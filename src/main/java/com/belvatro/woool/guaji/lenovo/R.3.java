package com.belvatro.woool.guaji.lenovo;

public final class R {

    public static final class string {
        
        public static final int com_lenovo_lsf_pay_trade_record_refresh=0x7f05037a;
        
        public static final int com_lenovo_lsf_pay_trade_record_refresh_time=0x7f05037b;
        
        public static final int com_lenovo_lsf_pay_trade_record_success=0x7f050340;
        
        public static final int com_lenovo_lsf_pay_traderecord_bankcard_text=0x7f050343;
        
        public static final int com_lenovo_lsf_pay_traderecord_detail_productname_text=0x7f050383;
        
        public static final int com_lenovo_lsf_pay_traderecord_detail_productvalue_text=0x7f050384;
        
        public static final int com_lenovo_lsf_pay_traderecord_detail_text=0x7f050382;
        
        public static final int com_lenovo_lsf_pay_traderecord_detail_tradestatus_text=0x7f050385;
        
        public static final int com_lenovo_lsf_pay_traderecord_no_charge_tip_text=0x7f050387;
        
        public static final int com_lenovo_lsf_pay_traderecord_no_pay_tip_text=0x7f050386;
        
        public static final int com_lenovo_lsf_pay_tv_lenovo_preferential_tips=0x7f0503aa;
        
        public static final int com_lenovo_lsf_pay_tv_lenovo_preferential_unit=0x7f0503ab;
        
        public static final int com_lenovo_lsf_pay_unknown_operator=0x7f0503b3;
        
        public static final int com_lenovo_lsf_pay_upay_service1_text=0x7f0503e7;
        
        public static final int com_lenovo_lsf_pay_upay_service2_text=0x7f0503e8;
        
        public static final int com_lenovo_lsf_pay_v_name=0x7f050358;
        
        public static final int com_lenovo_lsf_pay_vb_center=0x7f0503ea;
        
        public static final int com_lenovo_lsf_pay_vb_charge=0x7f050342;
        
        public static final int com_lenovo_lsf_pay_vb_info_tips=0x7f05039c;
        
        public static final int com_lenovo_lsf_pay_vb_info_title=0x7f05039b;
        
        public static final int com_lenovo_lsf_pay_vb_unit=0x7f050399;
        
        public static final int com_lenovo_lsf_pay_weixin_loading_text=0x7f0503f3;
        
        public static final int com_lenovo_lsf_pay_weixin_needinstall_text=0x7f0503cf;
        
        public static final int com_lenovo_lsf_pay_weixin_version_low_text=0x7f0503d0;
        
        public static final int com_lenovo_lsf_pay_xlistview_footer_hint_normal=0x7f050380;
        
        public static final int com_lenovo_lsf_pay_xlistview_footer_hint_ready=0x7f050381;
        
        public static final int com_lenovo_lsf_pay_xlistview_header_hint_loading=0x7f05037e;
        
        public static final int com_lenovo_lsf_pay_xlistview_header_hint_normal=0x7f05037c;
        
        public static final int com_lenovo_lsf_pay_xlistview_header_hint_ready=0x7f05037d;
        
        public static final int com_lenovo_lsf_pay_xlistview_header_last_time=0x7f05037f;
        
        public static final int com_lenovo_lsf_pay_yixun_amount_reminder_text=0x7f0503c7;
        
        public static final int com_lenovo_lsf_pay_yixun_back_text=0x7f0503be;
        
        public static final int com_lenovo_lsf_pay_yixun_charge_amout_text=0x7f0503c5;
        
        public static final int com_lenovo_lsf_pay_yixun_checkorder_text=0x7f0503cb;
        
        public static final int com_lenovo_lsf_pay_yixun_confirm_tip=0x7f0503b7;
        
        public static final int com_lenovo_lsf_pay_yixun_failed_tip=0x7f0503ba;
        
        public static final int com_lenovo_lsf_pay_yixun_getorder_success_text=0x7f0503ca;
        
        public static final int com_lenovo_lsf_pay_yixun_goods_name_text=0x7f0503c4;
        
        public static final int com_lenovo_lsf_pay_yixun_reminder_text=0x7f0503c6;
        
        public static final int com_lenovo_lsf_pay_yixun_retry_text=0x7f0503c9;
        
        public static final int com_lenovo_lsf_pay_yixun_search_result_tip=0x7f0503bc;
        
        public static final int com_lenovo_lsf_pay_yixun_search_wait_tip=0x7f0503bd;
        
        public static final int com_lenovo_lsf_pay_yixun_service1_text=0x7f0503c2;
        
        public static final int com_lenovo_lsf_pay_yixun_service2_text=0x7f0503c3;
        
        public static final int com_lenovo_lsf_pay_yixun_service_text=0x7f0503c1;
        
        public static final int com_lenovo_lsf_pay_yixun_sms_send_tip=0x7f0503bb;
        
        public static final int com_lenovo_lsf_pay_yixun_success_charge_tip=0x7f0503b9;
        
        public static final int com_lenovo_lsf_pay_yixun_success_tip=0x7f0503b8;
        
        public static final int com_lenovo_lsf_pay_yixun_title_text=0x7f0503b5;
        
        public static final int com_lenovo_lsf_pay_yixun_wait_again_text=0x7f0503c8;
        
        public static final int com_lenovo_lsf_pay_yixun_wait_confirm_text=0x7f0503c0;
        
        public static final int com_lenovo_lsf_pay_yixun_wait_timeout_text=0x7f0503cc;
        
        public static final int com_lenovo_lsf_pay_yixun_wait_timeout_tip_text=0x7f0503cd;
        
        public static final int com_lenovo_lsf_pay_yixun_warning2_tip=0x7f0503b6;
        
        public static final int com_lenovo_lsf_pay_yixun_warning_tip=0x7f0503ce;
        
        public static final int com_lenovo_lsf_phone_area_code=0x7f0503f4;
        
        public static final int com_lenovo_lsf_phone_login=0x7f05020d;
        
        public static final int com_lenovo_lsf_phoneloginin=0x7f05020e;
        
        public static final int com_lenovo_lsf_psauthen_error1=0x7f0501a6;
        
        public static final int com_lenovo_lsf_psauthen_error10=0x7f0501af;
        
        public static final int com_lenovo_lsf_psauthen_error2=0x7f0501a7;
        
        public static final int com_lenovo_lsf_psauthen_error3=0x7f0501a8;
        
        public static final int com_lenovo_lsf_psauthen_error4=0x7f0501a9;
        
        public static final int com_lenovo_lsf_psauthen_error5=0x7f0501aa;
        
        public static final int com_lenovo_lsf_psauthen_error6=0x7f0501ab;
        
        public static final int com_lenovo_lsf_psauthen_error7=0x7f0501ac;
        
        public static final int com_lenovo_lsf_psauthen_error8=0x7f0501ad;
        
        public static final int com_lenovo_lsf_psauthen_error9=0x7f0501ae;
        
        public static final int com_lenovo_lsf_psauthen_text15=0x7f0501a0;
        
        public static final int com_lenovo_lsf_psauthen_text16=0x7f0501a1;
        
        public static final int com_lenovo_lsf_psauthen_text17=0x7f0501a2;
        
        public static final int com_lenovo_lsf_psauthen_text18=0x7f0501a3;
        
        public static final int com_lenovo_lsf_psauthen_text19=0x7f0501a4;
        
        public static final int com_lenovo_lsf_psauthen_text20=0x7f0501a5;
        
        public static final int com_lenovo_lsf_quickly_login=0x7f050208;
        
        public static final int com_lenovo_lsf_quit_text=0x7f050264;
        
        public static final int com_lenovo_lsf_quit_title_name=0x7f050269;
        
        public static final int com_lenovo_lsf_regist_by_phone=0x7f05028d;
        
        public static final int com_lenovo_lsf_regist_read_access=0x7f050215;
        
        public static final int com_lenovo_lsf_regist_real_auth_button_text=0x7f05032d;
        
        public static final int com_lenovo_lsf_regist_real_auth_error1=0x7f050330;
        
        public static final int com_lenovo_lsf_regist_real_auth_error2=0x7f050331;
        
        public static final int com_lenovo_lsf_regist_real_auth_error3=0x7f050332;
        
        public static final int com_lenovo_lsf_regist_real_auth_error4=0x7f050333;
        
        public static final int com_lenovo_lsf_regist_real_auth_error5=0x7f050334;
        
        public static final int com_lenovo_lsf_regist_real_auth_fail=0x7f050335;
        
        public static final int com_lenovo_lsf_regist_real_auth_id=0x7f05032c;
        
        public static final int com_lenovo_lsf_regist_real_auth_id_hint=0x7f05032f;
        
        public static final int com_lenovo_lsf_regist_real_auth_introduce=0x7f05032a;
        
        public static final int com_lenovo_lsf_regist_real_auth_name=0x7f05032b;
        
        public static final int com_lenovo_lsf_regist_real_auth_name_hint=0x7f05032e;
        
        public static final int com_lenovo_lsf_regist_real_auth_title=0x7f050329;
        
        public static final int com_lenovo_lsf_register_string_account=0x7f0501c0;
        
        public static final int com_lenovo_lsf_register_string_accounthint=0x7f0501c9;
        
        public static final int com_lenovo_lsf_register_string_agree=0x7f0501c7;
        
        public static final int com_lenovo_lsf_register_string_changeanother=0x7f0501c6;
        
        public static final int com_lenovo_lsf_register_string_confirmpwd=0x7f0501c2;
        
        public static final int com_lenovo_lsf_register_string_confirmpwd_hint=0x7f0501c3;
        
        public static final int com_lenovo_lsf_register_string_countries=0x7f0501cc;
        
        public static final int com_lenovo_lsf_register_string_haveid=0x7f0501bd;
        
        public static final int com_lenovo_lsf_register_string_location_selection=0x7f0501c4;
        
        public static final int com_lenovo_lsf_register_string_login=0x7f0501bc;
        
        public static final int com_lenovo_lsf_register_string_protocol=0x7f0501c8;
        
        public static final int com_lenovo_lsf_register_string_register=0x7f0501be;
        
        public static final int com_lenovo_lsf_register_string_registerinfo=0x7f0501bf;
        
        public static final int com_lenovo_lsf_register_string_setpwd=0x7f0501c1;
        
        public static final int com_lenovo_lsf_register_string_setpwdhint=0x7f0501ca;
        
        public static final int com_lenovo_lsf_register_string_verifycode=0x7f0501c5;
        
        public static final int com_lenovo_lsf_register_string_verifycodehint=0x7f0501cb;
        
        public static final int com_lenovo_lsf_register_time_out=0x7f0501e5;
        
        public static final int com_lenovo_lsf_registersuccess_string_detailmail1=0x7f0501dd;
        
        public static final int com_lenovo_lsf_registersuccess_string_detailmail2=0x7f0501de;
        
        public static final int com_lenovo_lsf_registersuccess_string_detailphone1=0x7f0501df;
        
        public static final int com_lenovo_lsf_registersuccess_string_detailphone2=0x7f0501e0;
        
        public static final int com_lenovo_lsf_registersuccess_string_login=0x7f0501e1;
        
        public static final int com_lenovo_lsf_registersuccess_string_resend=0x7f0501e4;
        
        public static final int com_lenovo_lsf_registersuccess_string_resend_mail=0x7f0501e3;
        
        public static final int com_lenovo_lsf_registersuccess_string_resend_phone=0x7f0501e2;
        
        public static final int com_lenovo_lsf_registersuccess_string_success=0x7f0501dc;
        
        public static final int com_lenovo_lsf_sdk_version=0x7f050216;
        
        public static final int com_lenovo_lsf_senced_password_not_null=0x7f0501e8;
        
        public static final int com_lenovo_lsf_set_network=0x7f050205;
        
        public static final int com_lenovo_lsf_sim_error=0x7f050200;
        
        public static final int com_lenovo_lsf_sso_qq_auth_cancel=0x7f050235;
        
        public static final int com_lenovo_lsf_sso_qq_auth_error=0x7f050236;
        
        public static final int com_lenovo_lsf_sso_qq_login_progress=0x7f050234;
        
        public static final int com_lenovo_lsf_string_account_hint=0x7f05021f;
        
        public static final int com_lenovo_lsf_string_account_is_empty=0x7f05026a;
        
        public static final int com_lenovo_lsf_string_account_no_match_pattern=0x7f05027d;
        
        public static final int com_lenovo_lsf_string_account_pattern_is_wrong=0x7f05026b;
        
        public static final int com_lenovo_lsf_string_account_setting_about=0x7f050243;
        
        public static final int com_lenovo_lsf_string_account_setting_account=0x7f05023c;
        
        public static final int com_lenovo_lsf_string_account_setting_other=0x7f050242;
        
        public static final int com_lenovo_lsf_string_associated_phone_description=0x7f050244;
        
        public static final int com_lenovo_lsf_string_associated_phone_function_description=0x7f05023e;
        
        public static final int com_lenovo_lsf_string_associated_phone_input_phone_number_hint=0x7f050246;
        
        public static final int com_lenovo_lsf_string_associated_phone_number=0x7f05023d;
        
        public static final int com_lenovo_lsf_string_associated_phone_tips=0x7f050245;
        
        public static final int com_lenovo_lsf_string_associated_with_phone_number=0x7f050289;
        
        public static final int com_lenovo_lsf_string_auth_deny=0x7f05025c;
        
        public static final int com_lenovo_lsf_string_autologin_failed=0x7f050263;
        
        public static final int com_lenovo_lsf_string_bind_account=0x7f05023f;
        
        public static final int com_lenovo_lsf_string_bind_failure=0x7f050304;
        
        public static final int com_lenovo_lsf_string_binging_failure=0x7f050283;
        
        public static final int com_lenovo_lsf_string_captcha_checking=0x7f050316;
        
        public static final int com_lenovo_lsf_string_captcha_has_send_to_your_mailbox=0x7f05022c;
        
        public static final int com_lenovo_lsf_string_captcha_has_sent_to_your_new_phone=0x7f050239;
        
        public static final int com_lenovo_lsf_string_captcha_is_empty=0x7f050271;
        
        public static final int com_lenovo_lsf_string_captcha_pattern_is_wrong=0x7f050272;
        
        public static final int com_lenovo_lsf_string_captcha_tips=0x7f050221;
        
        public static final int com_lenovo_lsf_string_chang_password_failure=0x7f05027a;
        
        public static final int com_lenovo_lsf_string_change_account=0x7f050232;
        
        public static final int com_lenovo_lsf_string_change_account_function_description=0x7f050233;
        
        public static final int com_lenovo_lsf_string_change_account_last_step_function_description=0x7f05023a;
        
        public static final int com_lenovo_lsf_string_change_account_last_step_please_input_password=0x7f05023b;
        
        public static final int com_lenovo_lsf_string_change_account_text=0x7f050255;
        
        public static final int com_lenovo_lsf_string_change_personal_information=0x7f050231;
        
        public static final int com_lenovo_lsf_string_current_account=0x7f050311;
        
        public static final int com_lenovo_lsf_string_current_registed_phone_number=0x7f050237;
        
        public static final int com_lenovo_lsf_string_current_version=0x7f0502fd;
        
        public static final int com_lenovo_lsf_string_email_patter_is_wrong=0x7f05027c;
        
        public static final int com_lenovo_lsf_string_empty_phone_number=0x7f05028a;
        
        public static final int com_lenovo_lsf_string_failed_get_captcha=0x7f05026e;
        
        public static final int com_lenovo_lsf_string_findpwd_new_pwd_tips=0x7f050223;
        
        public static final int com_lenovo_lsf_string_finish_startgame=0x7f050249;
        
        public static final int com_lenovo_lsf_string_forget_password=0x7f05024b;
        
        public static final int com_lenovo_lsf_string_game_checkin=0x7f05025b;
        
        public static final int com_lenovo_lsf_string_game_loginning=0x7f050253;
        
        public static final int com_lenovo_lsf_string_game_loginning_dot=0x7f050254;
        
        public static final int com_lenovo_lsf_string_get_back_password_failed=0x7f050279;
        
        public static final int com_lenovo_lsf_string_getting_captcha=0x7f05028b;
        
        public static final int com_lenovo_lsf_string_has_already_set_safemail=0x7f05022b;
        
        public static final int com_lenovo_lsf_string_has_associated_phone=0x7f050302;
        
        public static final int com_lenovo_lsf_string_has_band_safemail=0x7f0502fc;
        
        public static final int com_lenovo_lsf_string_invalid_account=0x7f050277;
        
        public static final int com_lenovo_lsf_string_invalid_param_request=0x7f05026d;
        
        public static final int com_lenovo_lsf_string_invalid_username=0x7f05027e;
        
        public static final int com_lenovo_lsf_string_is_binding=0x7f0502ff;
        
        public static final int com_lenovo_lsf_string_is_registing=0x7f050301;
        
        public static final int com_lenovo_lsf_string_is_setting=0x7f0502f7;
        
        public static final int com_lenovo_lsf_string_is_unbanding=0x7f050303;
        
        public static final int com_lenovo_lsf_string_modifying_password=0x7f05027b;
        
        public static final int com_lenovo_lsf_string_msg_of_captcha_send_to_your_phone=0x7f050220;
        
        public static final int com_lenovo_lsf_string_my_account=0x7f05022e;
        
        public static final int com_lenovo_lsf_string_my_account_with_title=0x7f05022f;
        
        public static final int com_lenovo_lsf_string_network_error=0x7f050250;
        
        public static final int com_lenovo_lsf_string_network_error_goback=0x7f050251;
        
        public static final int com_lenovo_lsf_string_network_error_retry=0x7f050252;
        
        public static final int com_lenovo_lsf_string_next_step=0x7f05021b;
        
        public static final int com_lenovo_lsf_string_no_account=0x7f050275;
        
        public static final int com_lenovo_lsf_string_no_net_work=0x7f05026c;
        
        public static final int com_lenovo_lsf_string_offical_website=0x7f0502fe;
        
        public static final int com_lenovo_lsf_string_ok_and_login=0x7f050224;
        
        public static final int com_lenovo_lsf_string_other_account_login=0x7f05024e;
        
        public static final int com_lenovo_lsf_string_password_hint_text=0x7f05021d;
        
        public static final int com_lenovo_lsf_string_password_is_empty=0x7f05026f;
        
        public static final int com_lenovo_lsf_string_password_pattern_is_wrong=0x7f050270;
        
        public static final int com_lenovo_lsf_string_phone_quick_startgame=0x7f05024d;
        
        public static final int com_lenovo_lsf_string_please_input_catcha=0x7f050284;
        
        public static final int com_lenovo_lsf_string_please_input_lost_password_account=0x7f05021e;
        
        public static final int com_lenovo_lsf_string_please_input_phone_number=0x7f050317;
        
        public static final int com_lenovo_lsf_string_please_input_your_new_phone_number=0x7f050238;
        
        public static final int com_lenovo_lsf_string_qq=0x7f050241;
        
        public static final int com_lenovo_lsf_string_quick_startgame=0x7f05024c;
        
        public static final int com_lenovo_lsf_string_regist_sucess_and_login=0x7f050300;
        
        public static final int com_lenovo_lsf_string_repeated_request_failed=0x7f050278;
        
        public static final int com_lenovo_lsf_string_second_text=0x7f05025a;
        
        public static final int com_lenovo_lsf_string_send_again=0x7f050222;
        
        public static final int com_lenovo_lsf_string_send_verify_email=0x7f050229;
        
        public static final int com_lenovo_lsf_string_send_verify_message=0x7f050247;
        
        public static final int com_lenovo_lsf_string_sending_captch=0x7f0502f8;
        
        public static final int com_lenovo_lsf_string_set_password_for_your_lenovo_account=0x7f050310;
        
        public static final int com_lenovo_lsf_string_set_safemail=0x7f050225;
        
        public static final int com_lenovo_lsf_string_set_safemail_description=0x7f050226;
        
        public static final int com_lenovo_lsf_string_set_safemail_input_mail_hint=0x7f050228;
        
        public static final int com_lenovo_lsf_string_set_safemail_ok=0x7f05022d;
        
        public static final int com_lenovo_lsf_string_set_safemail_tips=0x7f050227;
        
        public static final int com_lenovo_lsf_string_set_your_new_password=0x7f0502fa;
        
        public static final int com_lenovo_lsf_string_set_your_password_for_security=0x7f0502fb;
        
        public static final int com_lenovo_lsf_string_setting_new_password_is=0x7f05021c;
        
        public static final int com_lenovo_lsf_string_sina_webo=0x7f050240;
        
        public static final int com_lenovo_lsf_string_startgame=0x7f05024a;
        
        public static final int com_lenovo_lsf_string_title_regist_by_mail=0x7f050309;
        
        public static final int com_lenovo_lsf_string_title_regist_by_phone=0x7f05030a;
        
        public static final int com_lenovo_lsf_string_unset_safemail=0x7f05022a;
        
        public static final int com_lenovo_lsf_string_use_email_registe=0x7f0502f9;
        
        public static final int com_lenovo_lsf_string_user_not_exist=0x7f050282;
        
        public static final int com_lenovo_lsf_string_username_has_exist=0x7f050281;
        
        public static final int com_lenovo_lsf_string_verify_code_sendto=0x7f05024f;
        
        public static final int com_lenovo_lsf_string_verify_message_has_send_to_your_phone=0x7f050248;
        
        public static final int com_lenovo_lsf_string_verifyemail_sendto_mailbox=0x7f050258;
        
        public static final int com_lenovo_lsf_string_verifysms_sendto_phone=0x7f050259;
        
        public static final int com_lenovo_lsf_string_welcome_comeback=0x7f050257;
        
        public static final int com_lenovo_lsf_string_welcome_text=0x7f050256;
        
        public static final int com_lenovo_lsf_string_wrong_captcha=0x7f050276;
        
        public static final int com_lenovo_lsf_string_wrong_password=0x7f050273;
        
        public static final int com_lenovo_lsf_string_wrong_tgt=0x7f050280;
        
        public static final int com_lenovo_lsf_string_wrong_verify_code=0x7f05027f;
        
        public static final int com_lenovo_lsf_tgt_error=0x7f0501ff;
        
        public static final int com_lenovo_lsf_tip_input_phone=0x7f050219;
        
        public static final int com_lenovo_lsf_title_about=0x7f05030f;
        
        public static final int com_lenovo_lsf_title_account_info=0x7f05030d;
        
        public static final int com_lenovo_lsf_title_account_setting=0x7f05030e;
        
        public static final int com_lenovo_lsf_title_bindthird_qq=0x7f050312;
        
        public static final int com_lenovo_lsf_title_bindthird_sina=0x7f050313;
        
        public static final int com_lenovo_lsf_title_regist=0x7f05030b;
        
        public static final int com_lenovo_lsf_title_update_account_name=0x7f05030c;
        
        public static final int com_lenovo_lsf_u_message=0x7f050210;
        
        public static final int com_lenovo_lsf_u_message_install=0x7f050211;
        
        public static final int com_lenovo_lsf_u_title=0x7f05020f;
        
        public static final int com_lenovo_lsf_ui_name=0x7f0501b0;
        
        public static final int com_lenovo_lsf_update=0x7f0501ee;
        
        public static final int com_lenovo_lsf_update_already_last_version=0x7f0501f2;
        
        public static final int com_lenovo_lsf_username_not_null=0x7f0501e6;
        
        public static final int com_lenovo_lsf_watch_text=0x7f050266;
    }
}
