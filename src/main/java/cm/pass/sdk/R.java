package cm.pass.sdk;

public final class R {
  private R() {
  }

  public static final class anim {
    public static final int umcsdk_anim_loading = 2130772015;

    private anim() {
    }
  }

  public static final class dimen {
    public static final int umcsdk_btn_height = 2131165583;
    public static final int umcsdk_capaids_margin = 2131165584;
    public static final int umcsdk_dimen_eight = 2131165585;
    public static final int umcsdk_dimen_fifteen = 2131165586;
    public static final int umcsdk_dimen_ten = 2131165587;
    public static final int umcsdk_dimen_twenty = 2131165588;
    public static final int umcsdk_font_eighteen = 2131165589;
    public static final int umcsdk_font_eleven = 2131165590;
    public static final int umcsdk_font_fourteen = 2131165591;
    public static final int umcsdk_font_seventeen = 2131165592;
    public static final int umcsdk_font_sixteen = 2131165593;
    public static final int umcsdk_font_ten = 2131165594;
    public static final int umcsdk_font_thirteen = 2131165595;
    public static final int umcsdk_font_twenteen = 2131165596;
    public static final int umcsdk_loginbtn_left = 2131165597;
    public static final int umcsdk_loginbtn_margin = 2131165598;
    public static final int umcsdk_min_width = 2131165599;
    public static final int umcsdk_mobilelogo_margin = 2131165600;
    public static final int umcsdk_padding_account = 2131165601;
    public static final int umcsdk_padding_container = 2131165602;
    public static final int umcsdk_server_checkbox_size = 2131165603;
    public static final int umcsdk_server_clause_margin = 2131165604;
    public static final int umcsdk_smscode_login_margin = 2131165605;
    public static final int umcsdk_smscode_margin = 2131165606;
    public static final int umcsdk_title_height = 2131165607;
    public static final int umcsdk_version_margin = 2131165608;

    private dimen() {
    }
  }

  public static final class drawable {
    public static final int dialog_loading = 2131230876;
    public static final int loading = 2131230901;
    public static final int umcsdk_check_image = 2131231108;
    public static final int umcsdk_exception_bg = 2131231109;
    public static final int umcsdk_exception_icon = 2131231110;
    public static final int umcsdk_get_smscode_btn_bg = 2131231111;
    public static final int umcsdk_load_complete_w = 2131231112;
    public static final int umcsdk_load_dot_white = 2131231113;
    public static final int umcsdk_login_btn_bg = 2131231114;
    public static final int umcsdk_login_btn_normal = 2131231115;
    public static final int umcsdk_login_btn_press = 2131231116;
    public static final int umcsdk_login_btn_unable = 2131231117;
    public static final int umcsdk_mobile_logo = 2131231118;
    public static final int umcsdk_return_bg = 2131231119;
    public static final int umcsdk_shape_input = 2131231120;
    public static final int umcsdk_sms_normal = 2131231121;
    public static final int umcsdk_sms_press = 2131231122;
    public static final int umcsdk_sms_unable = 2131231123;
    public static final int umcsdk_toast_bg = 2131231124;
    public static final int umcsdk_uncheck_image = 2131231125;

    private drawable() {
    }
  }

  public static final class string {
    public static final int umcsdk_account_login = 2131755711;
    public static final int umcsdk_account_name = 2131755712;
    public static final int umcsdk_auto_login = 2131755713;
    public static final int umcsdk_auto_login_ing = 2131755714;
    public static final int umcsdk_capability = 2131755715;
    public static final int umcsdk_capaids_text = 2131755716;
    public static final int umcsdk_cmcc_wap = 2131755718;
    public static final int umcsdk_cmcc_wifi = 2131755719;
    public static final int umcsdk_get = 2131755720;
    public static final int umcsdk_get_sms_code = 2131755721;
    public static final int umcsdk_getphonenumber_timeout = 2131755722;
    public static final int umcsdk_getsmscode_failure = 2131755723;
    public static final int umcsdk_hint_passwd = 2131755724;
    public static final int umcsdk_hint_username = 2131755725;
    public static final int umcsdk_local_mobile = 2131755726;
    public static final int umcsdk_login = 2131755727;
    public static final int umcsdk_login_account_info_expire = 2131755728;
    public static final int umcsdk_login_failure = 2131755729;
    public static final int umcsdk_login_ing = 2131755730;
    public static final int umcsdk_login_limit = 2131755731;
    public static final int umcsdk_login_other_number = 2131755732;
    public static final int umcsdk_login_owner_number = 2131755733;
    public static final int umcsdk_login_success = 2131755734;
    public static final int umcsdk_network_error = 2131755735;
    public static final int umcsdk_oauth_version_name = 2131755736;
    public static final int umcsdk_openapi_error = 2131755737;
    public static final int umcsdk_other_wap = 2131755738;
    public static final int umcsdk_other_wifi = 2131755739;
    public static final int umcsdk_permission = 2131755740;
    public static final int umcsdk_permission_no = 2131755741;
    public static final int umcsdk_permission_ok = 2131755742;
    public static final int umcsdk_permission_tips = 2131755743;
    public static final int umcsdk_phonenumber_failure = 2131755744;
    public static final int umcsdk_pref_about = 2131755745;
    public static final int umcsdk_pref_item1 = 2131755746;
    public static final int umcsdk_pref_item2 = 2131755747;
    public static final int umcsdk_pref_value1 = 2131755748;
    public static final int umcsdk_pref_value2 = 2131755749;
    public static final int umcsdk_sms_login = 2131755750;
    public static final int umcsdk_smscode_error = 2131755751;
    public static final int umcsdk_smscode_wait_time = 2131755752;
    public static final int umcsdk_smslogin_failure = 2131755753;
    public static final int umcsdk_sure = 2131755754;
    public static final int umcsdk_switch_account = 2131755755;
    public static final int umcsdk_verify_identity = 2131755756;
    public static final int umcsdk_version_name = 2131755757;

    private string() {
    }
  }
}
