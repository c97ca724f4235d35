package com.dh.test;

/**
 * 资源索引类
 */
public final class R{
	public static final class styleable {
	    public static final int GifView_gif=0;
	    public static final int GifView_paused=1;
	    public static final int[] GifView={
	    	0x7f010000,0x7f010001
	    };
	}
	public static final class style {
        public static final int horizontalProgressBar=0x7f080009;
   		public static final int jalrolio_MyDialog=0x7f08000a;
   		public static final int jalrolio_Transparent=0x7f08000b;
   		public static final int jalrolio_popwindow_anim_style=0x7f08000c;
   		public static final int popwindow_anim=0x7f08000d;
   	}
	public static final class layout {
		public static final int jz_redbag_webview=0x7f04001f;
		public static final int jz_redbag_webview_land=0x7f040020;
		public static final int jz_tab_item=0x7f040021;
		public static final int jz_toast_layout=0x7f040022;
		public static final int jalrolio_amountitem=0x7f040023;
		public static final int jalrolio_antiaddict_dialog = 0x7f040024;
		public static final int jalrolio_float_view = 0x7f040025;
		public static final int jalrolio_login_normal=0x7f040026;
		public static final int jalrolio_login_tab=0x7f040027;
		public static final int jalrolio_payitem=0x7f040028;
		public static final int jzsdkexitdialog=0x7f040029;
		public static final int jzsdkfastloginregister=0x7f04002a;
		public static final int jzsdkflatpay=0x7f04002b;
		public static final int jzsdkflatpay_portrait=0x7f04002c;
		public static final int jzsdkhttpdialog=0x7f04002d;
		public static final int jzsdkitemcountlist=0x7f04002e;
		public static final int jzsdklogin_main=0x7f04002f;
		public static final int jzsdkloginbase=0x7f040030;
		public static final int jzsdklogindialog=0x7f040031;
		public static final int jzsdkpay=0x7f040032;
		public static final int jzsdkpay_portrait=0x7f040033;
		public static final int jzsdkphoneregister=0x7f040034;
		public static final int jzsdkpopwindow=0x7f040035;
		public static final int jzsdkrecharge_result=0x7f040036;
		public static final int jzsdkrechargewebview=0x7f040037;
		public static final int jzsdkscreenshot=0x7f040038;
		public static final int jzsdkupdatedialog=0x7f040039;
		public static final int jzsdkuserinfo=0x7f04003a;
		public static final int jzsdkuserregiseter=0x7f04003b;
	}
	public static final class id {
		public static final int TextView = 0x7f0c004c;
		public static final int btn_enter_game = 0x7f0c004d;
		public static final int btn_fast_login = 0x7f0c004e;
		public static final int btn_onekey_register = 0x7f0c004f;
		public static final int btptb=0x7f0c0050;
		public static final int button_cancel = 0x7f0c0051;
		public static final int button_updata = 0x7f0c0052;
		public static final int cardgrid=0x7f0c0053;
		public static final int cb_register_phone = 0x7f0c0054;
		public static final int dialog_cancel=0x7f0c0055;
		public static final int dialog_exit=0x7f0c0056;
		public static final int fl_content = 0x7f0c0057;
		public static final int fl_login_fragment = 0x7f0c0058;
		public static final int float_view = 0x7f0c0059;
		public static final int float_view_icon_imageView = 0x7f0c005a;
		public static final int iphoneback = 0x7f0c005b;
		public static final int iv_close=0x7f0c005c;
		public static final int iv_delete=0x7f0c005d;
		public static final int iv_delete_name = 0x7f0c005e;
		public static final int iv_delete_pwd = 0x7f0c005f;
		public static final int ivclose = 0x7f0c0061;
		public static final int iv_showPwd = 0x7f0c0060;
		public static final int jtv=0x7f0c0062;
		public static final int jz_backiv = 0x7f0c0063;
		public static final int jz_btcode = 0x7f0c0064;
		public static final int jz_edit_code = 0x7f0c0065;
		public static final int jz_edit_phone = 0x7f0c0066;
		public static final int jz_edit_pwd = 0x7f0c0067;
		public static final int jz_edit_rgpwd = 0x7f0c0068;
		public static final int jz_edit_user = 0x7f0c0069;
		public static final int jz_editrg_user=0x7f0c006a;
		public static final int jz_ivback=0x7f0c006b;
		public static final int jz_logo=0x7f0c006c;
		public static final int jz_open_userlist = 0x7f0c006d;
		public static final int jz_phonemsg = 0x7f0c006e;
		public static final int jz_phoneregister = 0x7f0c006f;
		public static final int jz_tv_user = 0x7f0c0070;
		public static final int jz_userregiseter_bt = 0x7f0c0071;
		public static final int jzactivity=0x7f0c0072;
		public static final int jzcontent=0x7f0c0073;
		public static final int jzetsum=0x7f0c0074;
		public static final int jzflatpaymoney=0x7f0c0075;
		public static final int linear = 0x7f0c0076;
		public static final int ll_kf = 0x7f0c0077;
		public static final int ll_menu = 0x7f0c0078;
		public static final int loadProgressBar=0x7f0c0079;
		public static final int next_button_updata = 0x7f0c007a;
		public static final int payamount=0x7f0c007b;
		public static final int payimage=0x7f0c007c;
		public static final int payli=0x7f0c007d;
		public static final int payname=0x7f0c007e;
		public static final int poplist=0x7f0c007f;
		public static final int progressBar1=0x7f0c0080;
		public static final int result=0x7f0c0081;
		public static final int result_updata = 0x7f0c0082;
		public static final int resultbutton=0x7f0c0083;
		public static final int rewardgrid=0x7f0c0084;
		public static final int rl_item_username = 0x7f0c0085;
		public static final int rl_root = 0x7f0c0086;
		public static final int rl_title = 0x7f0c0087;
		public static final int title = 0x7f0c0088;
		public static final int tv_account = 0x7f0c0089;
		public static final int tv_content=0x7f0c008a;
		public static final int tv_float_kefu = 0x7f0c008b;
		public static final int tv_float_realName = 0x7f0c008c;
		public static final int tv_float_switch = 0x7f0c008d;
		public static final int tv_forget_pwd = 0x7f0c008e;
		public static final int tv_jump_to_qq = 0x7f0c008f;
		public static final int tv_login_way = 0x7f0c0090;
		public static final int tv_register_policy = 0x7f0c0091;
		public static final int tv_role_name = 0x7f0c0092;
		public static final int tv_save_pwd = 0x7f0c0093;
		public static final int tv_save_title = 0x7f0c0094;
		public static final int tv_save_username = 0x7f0c0095;
		public static final int tv_subject = 0x7f0c0096;
		public static final int tv_tab_title = 0x7f0c0097;
		public static final int tv_to_login = 0x7f0c0098;
		public static final int tv_to_login_phone = 0x7f0c0099;
		public static final int tv_to_login_user = 0x7f0c009a;
		public static final int tv_username=0x7f0c009b;
		public static final int tvamount=0x7f0c009c;
		public static final int tviphone=0x7f0c009d;
		public static final int tvptamount=0x7f0c009e;
		public static final int tvqq=0x7f0c009f;
		public static final int user_icon=0x7f0c00a0;
		public static final int user_pwd=0x7f0c00a1;
		public static final int usernametv=0x7f0c00a2;
		public static final int v_line = 0x7f0c00a3;
		public static final int web_backbtn=0x7f0c00a4;
		public static final int webview=0x7f0c00a5;
	}
	
	public static final class drawable {
		public static final int jz_cb_check = 0x7f02005a;
		public static final int jz_cb_uncheck = 0x7f02005b;
		public static final int jz_floatlogo_gif = 0x7f02005c;
		public static final int jz_icon_back = 0x7f02005d;
		public static final int jz_icon_close = 0x7f02005e;
		public static final int jz_icon_qq = 0x7f02005f;
		public static final int jz_icon_text_delete = 0x7f020060;
		public static final int jz_input_float_bg = 0x7f020061;
		public static final int jz_input_float_list_bg = 0x7f020062;
		public static final int jz_iv_delete_user = 0x7f020063;
		public static final int jz_iv_eye_close = 0x7f020064;
		public static final int jz_iv_eye_open = 0x7f020065;
		public static final int jz_iv_register_phone_icon = 0x7f020066;
		public static final int jz_iv_register_pwd_icon = 0x7f020067;
		public static final int jz_list_bg = 0x7f020068;
		public static final int jz_login_type_normal = 0x7f020069;
		public static final int jz_login_type_normal_big = 0x7f02006a;
		public static final int jz_login_type_phone = 0x7f02006b;
		public static final int jz_logo = 0x7f02006c;
		public static final int jz_sdk_normal_bg = 0x7f02006d;
		public static final int jz_selector_btn_bg = 0x7f02006e;
		public static final int jz_selector_checkbox = 0x7f02006f;
		public static final int jz_selector_text = 0x7f020070;
		public static final int jalrolio_alipay = 0x7f020071;
		public static final int jalrolio_back = 0x7f020072;
		public static final int jalrolio_btn_normal_bg = 0x7f020073;
		public static final int jalrolio_btn_white = 0x7f020074;
		public static final int jalrolio_checkbox = 0x7f020075;
		public static final int jalrolio_close = 0x7f020076;
		public static final int jalrolio_credit = 0x7f020077;
		public static final int jalrolio_deposit = 0x7f020078;
		public static final int jalrolio_float_logo = 0x7f020079;
		public static final int jalrolio_float_realname = 0x7f02007a;
		public static final int jalrolio_float_switch_account = 0x7f02007b;
		public static final int jalrolio_floatleft = 0x7f02007c;
		public static final int jalrolio_floatleftr = 0x7f02007d;
		public static final int jalrolio_floatlogo = 0x7f02007e;
		public static final int jalrolio_floatright = 0x7f02007f;
		public static final int jalrolio_floatrightr = 0x7f020080;
		public static final int jalrolio_fudian = 0x7f020081;
		public static final int jalrolio_kefur = 0x7f020082;
		public static final int jalrolio_kefut = 0x7f020083;
		public static final int jalrolio_libaor = 0x7f020084;
		public static final int jalrolio_libaot = 0x7f020085;
		public static final int jalrolio_login_up = 0x7f020086;
		public static final int jalrolio_loginimg = 0x7f020087;
		public static final int jalrolio_logintip = 0x7f020088;
		public static final int jalrolio_ptb = 0x7f020089;
		public static final int jalrolio_pya = 0x7f02008a;
		public static final int jalrolio_pyb = 0x7f02008b;
		public static final int jalrolio_tuijian = 0x7f02008c;
		public static final int jalrolio_user = 0x7f02008d;
		public static final int jalrolio_wechat = 0x7f02008e;
		public static final int jzsdkblues_btn_style = 0x7f02008f;
		public static final int jzsdkdialog = 0x7f020090;
		public static final int jzsdkeditlogin = 0x7f020091;
		public static final int jzsdkfloat_bg = 0x7f020092;
		public static final int jzsdkgraynessrect_gray = 0x7f020093;
		public static final int jzsdkgreenrect_codegray = 0x7f020094;
		public static final int jzsdkgreenrect_gray = 0x7f020095;
		public static final int jzsdkgrey_unclick = 0x7f020096;
		public static final int jzsdkloginb = 0x7f020097;
		public static final int jzsdkorange_btn_style = 0x7f020098;
		public static final int jzsdkorangerect_gray = 0x7f020099;
		public static final int jzsdkorangerect_press = 0x7f02009a;
		public static final int jzsdkprogressbar = 0x7f02009b;
		public static final int jzsdkrecharge_result_style = 0x7f02009c;
		public static final int jzsdkwhite_bg_buttom_more_count = 0x7f02009d;
		public static final int progress_horizontal = 0x7f0200a0;
	}
	public static final class dimen {
		public static final int activity_horizontal_margin=0x7f0b0014;
        public static final int activity_vertical_margin=0x7f0b0015;
	}
	public static final class color {
        public static final int jzsdkfont_black=0x7f07000f;
   		public static final int jzsdkfont_orange=0x7f070010;
   		public static final int jzsdkfont_white=0x7f070011;
   		public static final int jzsdkfontgrey=0x7f070012;
   		public static final int jzsdkfontgrey_black=0x7f070013;
   		public static final int jzsdkfontlightgrey=0x7f070014;
   		public static final int jzsdkother=0x7f070015;
   		public static final int jzsdktransparent=0x7f070016;
   		public static final int jzsdktransparent_background=0x7f070017;
	}
	public static final class attr {
		public static final int gif=0x7f010000;
   		public static final int paused=0x7f010001;
	}
	public static final class anim {
		public static final int slide_in=0x7f050004;
        public static final int slide_out=0x7f050005;
	}
}
