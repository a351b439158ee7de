package com.dravivo.horrorstory.gp;

/**
 * Class containing resource IDs used by the application.
 */
public final class R {

  private R() {}

  public static final class anim {
    public static int actionsheet_dialog_in = 0x7f01000c;
    public static int actionsheet_dialog_out = 0x7f01000d;

    private anim() {}
  }

  public static final class array {
    public static int com_google_firebase_crashlytics_build_ids_arch = 0x7f030000;
    public static int com_google_firebase_crashlytics_build_ids_build_id = 0x7f030001;
    public static int com_google_firebase_crashlytics_build_ids_lib = 0x7f030002;

    private array() {}
  }

  public static final class attr {
    public static int cropImageStyle = 0x7f0400f3;
    public static int highlightColor = 0x7f04015a;
    public static int showCircle = 0x7f04024a;
    public static int showHandles = 0x7f04024c;
    public static int showThirds = 0x7f04024f;

    private attr() {}
  }

  public static final class color {
    public static int crop__button_bar = 0x7f060067;
    public static int crop__button_text = 0x7f060068;
    public static int crop__selector_focused = 0x7f060069;
    public static int crop__selector_pressed = 0x7f06006a;
    public static int material_blue_500 = 0x7f06009b;

    private color() {}
  }

  public static final class dimen {
    public static int crop__bar_height = 0x7f070077;

    private dimen() {}
  }

  public static final class drawable {
    public static int bg_fixbtn = 0x7f080098;
    public static int btn_green3 = 0x7f08009e;
    public static int btn_green3_p = 0x7f08009f;
    public static int crop__divider = 0x7f0800d4;
    public static int crop__ic_cancel = 0x7f0800d5;
    public static int crop__ic_done = 0x7f0800d6;
    public static int crop__selectable_background = 0x7f0800d7;
    public static int crop__texture = 0x7f0800d8;
    public static int crop__tile = 0x7f0800d9;
    public static int ic_launcher_background = 0x7f0800e9;
    public static int ic_stat_ic_notification = 0x7f0800ee;
    public static int logo = 0x7f0800f0;
    public static int logo_cn = 0x7f0800f1;
    public static int simple_notification_icon = 0x7f0801ac;
    public static int splash = 0x7f0801ad;
    public static int tishikuang_full = 0x7f0801b1;

    private drawable() {}
  }

  public static final class id {
    public static int alertTextView = 0x7f090047;
    public static int always = 0x7f09004a;
    public static int btn_cancel = 0x7f090070;
    public static int btn_choose_img = 0x7f090071;
    public static int btn_done = 0x7f090072;
    public static int btn_open_camera = 0x7f090073;
    public static int changing = 0x7f090080;
    public static int confirmFrameLayout = 0x7f090099;
    public static int crop_image = 0x7f0900a0;
    public static int done_cancel_bar = 0x7f0900b6;
    public static int exitBtn0 = 0x7f0900bf;
    public static int exitBtn1 = 0x7f0900c0;
    public static int exit_layout = 0x7f0900c2;
    public static int never = 0x7f0901d8;
    public static int titleLabel = 0x7f090255;
    public static int view = 0x7f090268;

    private id() {}
  }

  public static final class integer {
    public static int com_vk_sdk_AppId = 0x7f0a0005;

    private integer() {}
  }

  public static final class layout {
    public static int crop__activity_crop = 0x7f0c0028;
    public static int crop__layout_done_cancel = 0x7f0c0029;
    public static int cs__confirm_dialog = 0x7f0c002a;
    public static int layout_avatar_popup = 0x7f0c003e;

    private layout() {}
  }

  public static final class mipmap {
    public static int background = 0x7f0e0000;
    public static int ic_launcher = 0x7f0e0001;
    public static int ic_launcher_foreground = 0x7f0e0002;
    public static int ic_launcher_round = 0x7f0e0003;

    private mipmap() {}
  }

  public static final class string {
    public static int Key_2100017 = 0x7f110001;
    public static int Key_2100018 = 0x7f110002;
    public static int Key_2100019 = 0x7f110003;
    public static int Key_2100020 = 0x7f110004;
    public static int Key_2100021 = 0x7f110005;
    public static int Key_2100022 = 0x7f110006;
    public static int Key_audio_explain = 0x7f110007;
    public static int Key_audio_info = 0x7f110008;
    public static int Key_audio_manual = 0x7f110009;
    public static int ad_load_failed = 0x7f110025;
    public static int adjust_event_BECOME_ALLY_LEADER = 0x7f110026;
    public static int adjust_event_BOUGHT_FIRST_CHARGE = 0x7f110027;
    public static int adjust_event_BOUGHT_FIRST_CHARGE_30 = 0x7f110028;
    public static int adjust_event_BOUGHT_GROWTH_FUND = 0x7f110029;
    public static int adjust_event_BOUGHT_MONTHLY_CARD = 0x7f11002a;
    public static int adjust_event_BOUGHT_WEEKLY_CARD = 0x7f11002b;
    public static int adjust_event_BUY_COIN_5 = 0x7f11002c;
    public static int adjust_event_COIN_MACHINE_BY_DIAMOND = 0x7f11002d;
    public static int adjust_event_CREATE_ALLIANCE = 0x7f11002e;
    public static int adjust_event_Day3Retention = 0x7f11002f;
    public static int adjust_event_Day7Retention = 0x7f110030;
    public static int adjust_event_GET_CASTLE_SKIN = 0x7f110031;
    public static int adjust_event_PAY_FAILED = 0x7f110032;
    public static int adjust_event_guide_fight_back = 0x7f110033;
    public static int adjust_event_join_alliance = 0x7f110034;
    public static int adjust_event_level_10 = 0x7f110035;
    public static int adjust_event_level_15 = 0x7f110036;
    public static int adjust_event_level_30 = 0x7f110037;
    public static int adjust_event_level_47 = 0x7f110038;
    public static int adjust_event_level_5 = 0x7f110039;
    public static int adjust_event_loading_finish = 0x7f11003a;
    public static int adjust_event_loading_start = 0x7f11003b;
    public static int adjust_event_monthly_card_advanced_buy = 0x7f11003c;
    public static int adjust_event_monthly_card_buy = 0x7f11003d;
    public static int adjust_event_open_FOREVER_CARD = 0x7f11003e;
    public static int adjust_event_open_FirstPageGiftPanel = 0x7f11003f;
    public static int adjust_event_open_first_charge = 0x7f110040;
    public static int adjust_event_open_gift_pack = 0x7f110041;
    public static int adjust_event_open_growroad = 0x7f110042;
    public static int adjust_event_open_herogift = 0x7f110043;
    public static int adjust_event_open_monthlycard = 0x7f110044;
    public static int adjust_event_open_monthlycard2 = 0x7f110045;
    public static int adjust_event_open_monthlycardNew = 0x7f110046;
    public static int adjust_event_open_world = 0x7f110047;
    public static int adjust_event_pay = 0x7f110048;
    public static int adjust_event_payment_level_1000 = 0x7f110049;
    public static int adjust_event_payment_level_10000 = 0x7f11004a;
    public static int adjust_event_payment_level_200 = 0x7f11004b;
    public static int adjust_event_payment_level_50000 = 0x7f11004c;
    public static int adjust_event_rgevent_pay_over30rmb = 0x7f11004d;
    public static int adjust_event_topwar_first_pay = 0x7f11004e;
    public static int adjust_event_user_login = 0x7f11004f;
    public static int adjust_event_user_logout = 0x7f110050;
    public static int adjust_event_user_register = 0x7f110051;
    public static int adjust_token = 0x7f110052;
    public static int admob_app_id = 0x7f110053;
    public static int alipay_sdk_version_is = 0x7f110054;
    public static int app_name = 0x7f110056;
    public static int applovin_default_unit_id = 0x7f11005d;
    public static int applovin_sdk_key = 0x7f110062;
    public static int appsflyer_token = 0x7f110065;
    public static int auth_failed = 0x7f110066;
    public static int auth_success = 0x7f110067;
    public static int cancel = 0x7f110073;
    public static int check_sdk_version = 0x7f110077;
    public static int com_google_firebase_crashlytics_mapping_file_id = 0x7f11007a;
    public static int com_google_firebase_crashlytics_version_control_info = 0x7f11007b;
    public static int confirm = 0x7f1100a5;
    public static int crop__cancel = 0x7f1100a7;
    public static int crop__done = 0x7f1100a8;
    public static int crop__pick_error = 0x7f1100a9;
    public static int crop__saving = 0x7f1100aa;
    public static int crop__wait = 0x7f1100ab;
    public static int default_notification_channel_id = 0x7f1100ac;
    public static int default_notification_channel_name = 0x7f1100ad;
    public static int default_web_client_id = 0x7f1100ae;
    public static int error = 0x7f1100c2;
    public static int error_auth_missing_partner_appid_rsa_private_target_id = 0x7f1100c3;
    public static int error_missing_appid_rsa_private = 0x7f1100c5;
    public static int error_missing_h5_pay_url = 0x7f1100c6;
    public static int facebook_app_id = 0x7f1100ca;
    public static int facebook_client_token = 0x7f1100cb;
    public static int gcm_defaultSenderId = 0x7f1100d0;
    public static int google_api_key = 0x7f1100d2;
    public static int google_app_id = 0x7f1100d3;
    public static int google_crash_reporting_api_key = 0x7f1100d4;
    public static int google_storage_bucket = 0x7f1100d5;
    public static int gp_app_id = 0x7f1100d6;
    public static int gp_error1 = 0x7f1100d7;
    public static int gp_error10 = 0x7f1100d8;
    public static int gp_error2 = 0x7f1100d9;
    public static int gp_error3 = 0x7f1100da;
    public static int gp_error4 = 0x7f1100db;
    public static int gp_error5 = 0x7f1100dc;
    public static int gp_error6 = 0x7f1100dd;
    public static int gp_error7 = 0x7f1100de;
    public static int gp_error8 = 0x7f1100df;
    public static int gp_error9 = 0x7f1100e0;
    public static int msg_token_fmt = 0x7f110117;
    public static int opengalary = 0x7f11014a;
    public static int pay_failed = 0x7f110150;
    public static int pay_success = 0x7f110151;
    public static int permission_already_granted = 0x7f110152;
    public static int permission_granted = 0x7f110153;
    public static int permission_rejected = 0x7f110154;
    public static int project_id = 0x7f110156;
    public static int skip_adjust_event_ASSEMBLY_4K_WIN = 0x7f110161;
    public static int skip_adjust_event_army_product = 0x7f110162;
    public static int skip_adjust_event_build_place = 0x7f110163;
    public static int skip_adjust_event_build_sure = 0x7f110164;
    public static int skip_adjust_event_click_build_coin = 0x7f110165;
    public static int skip_adjust_event_click_coin_collector = 0x7f110166;
    public static int skip_adjust_event_click_coin_tree = 0x7f110167;
    public static int skip_adjust_event_click_hospital = 0x7f110168;
    public static int skip_adjust_event_click_open_pve = 0x7f110169;
    public static int skip_adjust_event_click_task = 0x7f11016a;
    public static int skip_adjust_event_click_unlock_area = 0x7f11016b;
    public static int skip_adjust_event_earned_vc = 0x7f11016c;
    public static int skip_adjust_event_merge_army = 0x7f11016d;
    public static int skip_adjust_event_merge_build = 0x7f11016e;
    public static int skip_adjust_event_open_activity = 0x7f11016f;
    public static int skip_adjust_event_open_alliance = 0x7f110170;
    public static int skip_adjust_event_open_bag = 0x7f110171;
    public static int skip_adjust_event_open_chat = 0x7f110172;
    public static int skip_adjust_event_open_hero = 0x7f110173;
    public static int skip_adjust_event_open_loverchat = 0x7f110174;
    public static int skip_adjust_event_open_mail = 0x7f110175;
    public static int skip_adjust_event_open_minimap = 0x7f110176;
    public static int skip_adjust_event_open_user_profile_v2 = 0x7f110177;
    public static int skip_adjust_event_open_watch_video1 = 0x7f110178;
    public static int skip_adjust_event_pve_fight_back = 0x7f110179;
    public static int skip_adjust_event_pve_fight_fail = 0x7f11017a;
    public static int skip_adjust_event_pve_fight_start = 0x7f11017b;
    public static int skip_adjust_event_pve_fight_win = 0x7f11017c;
    public static int skip_adjust_event_pvp_Arena_fight_back = 0x7f11017d;
    public static int skip_adjust_event_rgwatchad = 0x7f11017e;
    public static int skip_adjust_event_rgwatchad_needToSee = 0x7f11017f;
    public static int skip_adjust_event_rgwatchad_watchFinish = 0x7f110180;
    public static int skip_adjust_event_rgwechatshare = 0x7f110181;
    public static int skip_adjust_event_science_learn = 0x7f110182;
    public static int skip_adjust_event_spend_vc = 0x7f110183;
    public static int skip_adjust_event_unlock_area_diamond = 0x7f110184;
    public static int skip_adjust_event_world_assembly_monster = 0x7f110185;
    public static int skip_adjust_event_world_atk_monster = 0x7f110186;
    public static int skip_adjust_event_world_atk_player = 0x7f110187;
    public static int skip_adjust_event_world_scout_player = 0x7f110188;
    public static int skip_adjust_event_world_search_monster = 0x7f110189;
    public static int takephoto = 0x7f11018b;

    private string() {}
  }

  public static final class style {
    public static int AppTheme = 0x7f120009;
    public static int BottomDialog = 0x7f1200e2;
    public static int Crop = 0x7f1200e6;
    public static int Crop_ActionButton = 0x7f1200e7;
    public static int Crop_ActionButtonText = 0x7f1200e8;
    public static int Crop_ActionButtonText_Cancel = 0x7f1200e9;
    public static int Crop_ActionButtonText_Done = 0x7f1200ea;
    public static int Crop_DoneCancelBar = 0x7f1200eb;
    public static int DialogAnimation = 0x7f1200ec;
    public static int SplashTheme = 0x7f12012f;
    public static int SplashThemeInstant = 0x7f120130;
    public static int noAnimation = 0x7f1202f3;

    private style() {}
  }

  public static final class styleable {
    public static int[] CropImageView = {
      0x7f04015a, 0x7f04024a, 0x7f04024c, 0x7f04024f
    };
    public static int CropImageView_highlightColor = 0;
    public static int CropImageView_showCircle = 1;
    public static int CropImageView_showHandles = 2;
    public static int CropImageView_showThirds = 3;

    private styleable() {}
  }

  public static final class xml {
    public static int file_paths = 0x7f140002;
    public static int network_security_config = 0x7f140005;
    public static int remote_config_defaults = 0x7f140006;
    public static int topwar_back_rules = 0x7f14000c;

    private xml() {}
  }
}
