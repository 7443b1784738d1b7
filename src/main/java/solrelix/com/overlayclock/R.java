package solrelix.com.overlayclock;

public final class R {

    public static final class xml {
        public static final int accessibility_service_config = 2131034112;
        public static final int preference = 2131034113;
    }

    public static final class style {
        public static final int AppTheme = 2131492864;
        public static final int Theme_IAPTheme = 2131492865;
        public static final int TitleTextStyle = 2131492866;
        public static final int actionbar_style = 2131492867;
    }

    public static final class string {
        public static final int accept = 2131099648;
        public static final int accessibility_service_description = 2131099675;
        public static final int app_id = 2131099697;
        public static final int app_name = 2131099676;
        public static final int banner_ad_unit_id = 2131099698;
        public static final int banner_ad_unit_id_test = 2131099699;
        public static final int cancel = 2131099677;
        public static final int check_dialog_positive_button = 2131099678;
        public static final int common_google_play_services_enable_button = 2131099649;
        public static final int common_google_play_services_enable_text = 2131099650;
        public static final int common_google_play_services_enable_title = 2131099651;
        public static final int common_google_play_services_install_button = 2131099652;
        public static final int common_google_play_services_install_text = 2131099653;
        public static final int common_google_play_services_install_title = 2131099654;
        public static final int common_google_play_services_notification_ticker = 2131099655;
        public static final int common_google_play_services_unknown_issue = 2131099656;
        public static final int common_google_play_services_unsupported_text = 2131099657;
        public static final int common_google_play_services_update_button = 2131099658;
        public static final int common_google_play_services_update_text = 2131099659;
        public static final int common_google_play_services_update_title = 2131099660;
        public static final int common_google_play_services_updating_text = 2131099661;
        public static final int common_google_play_services_wear_update_text = 2131099662;
        public static final int common_open_on_phone = 2131099663;
        public static final int common_signin_button_text = 2131099664;
        public static final int common_signin_button_text_long = 2131099665;
        public static final int create_calendar_message = 2131099666;
        public static final int create_calendar_title = 2131099667;
        public static final int debug_menu_ad_information = 2131099668;
        public static final int debug_menu_creative_preview = 2131099669;
        public static final int debug_menu_title = 2131099670;
        public static final int debug_menu_troubleshooting = 2131099671;
        public static final int decline = 2131099672;
        public static final int default_web_client_id = 2131099700;
        public static final int dialog_check_accessibility_description = 2131099679;
        public static final int dialog_check_overlay_description = 2131099680;
        public static final int dialog_color_alpha = 2131099701;
        public static final int dialog_color_blue = 2131099702;
        public static final int dialog_color_green = 2131099703;
        public static final int dialog_color_red = 2131099704;
        public static final int dialog_color_title = 2131099681;
        public static final int firebase_database_url = 2131099705;
        public static final int gcm_defaultSenderId = 2131099706;
        public static final int google_api_key = 2131099707;
        public static final int google_app_id = 2131099708;
        public static final int google_crash_reporting_api_key = 2131099709;
        public static final int google_storage_bucket = 2131099710;
        public static final int key_24format = 2131099711;
        public static final int key_active = 2131099712;
        public static final int key_background_color = 2131099713;
        public static final int key_battery_color1 = 2131099714;
        public static final int key_battery_color2 = 2131099715;
        public static final int key_battery_color3 = 2131099716;
        public static final int key_battery_color4 = 2131099717;
        public static final int key_enable_movement = 2131099718;
        public static final int key_positionX = 2131099719;
        public static final int key_positionY = 2131099720;
        public static final int key_show_battery = 2131099721;
        public static final int key_show_date = 2131099722;
        public static final int key_show_seconds = 2131099723;
        public static final int key_show_singleline = 2131099724;
        public static final int key_size = 2131099725;
        public static final int key_text_color = 2131099726;
        public static final int key_use_clock_color = 2131099727;
        public static final int ok = 2131099728;
        public static final int pref_category1_title = 2131099682;
        public static final int pref_summary_enable_movement = 2131099683;
        public static final int pref_summary_show_singleline = 2131099684;
        public static final int pref_title_24format = 2131099685;
        public static final int pref_title_background_color = 2131099686;
        public static final int pref_title_battery_color = 2131099687;
        public static final int pref_title_battery_color1 = 2131099729;
        public static final int pref_title_battery_color2 = 2131099730;
        public static final int pref_title_battery_color3 = 2131099731;
        public static final int pref_title_battery_color4 = 2131099732;
        public static final int pref_title_enable_movement = 2131099688;
        public static final int pref_title_isActive = 2131099689;
        public static final int pref_title_show_battery = 2131099690;
        public static final int pref_title_show_date = 2131099691;
        public static final int pref_title_show_seconds = 2131099692;
        public static final int pref_title_show_singleline = 2131099693;
        public static final int pref_title_size = 2131099694;
        public static final int pref_title_text_color = 2131099695;
        public static final int pref_title_use_clock_color = 2131099696;
        public static final int project_id = 2131099733;
        public static final int store_picture_message = 2131099673;
        public static final int store_picture_title = 2131099674;
    }

    public static final class styleable {
        public static final int[] AdsAttrs = {2130771968, 2130771969, 2130771970};
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] LoadingImageView = {2130771971, 2130771972, 2130771973};
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] SignInButton = {2130771974, 2130771975, 2130771976};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }

    public static final class mipmap {
        public static final int ic_launcher = 2130903040;
    }

    public static final class layout {
        public static final int activity_main = 2130968576;
        public static final int clock = 2130968577;
        public static final int clock_singleline = 2130968578;
        public static final int color_dialog = 2130968579;
        public static final int color_image = 2130968580;
        public static final int dummy_view_foradmob = 2130968581;
        public static final int seekbar = 2130968582;
    }

    public static final class integer {
        public static final int default_size = 2131427328;
        public static final int google_play_services_version = 2131427329;
    }

    public static final class id {
        public static final int AlphaLinearLayout = 2131361825;
        public static final int AseekBar = 2131361827;
        public static final int Atext = 2131361828;
        public static final int BlueLinearLayout = 2131361821;
        public static final int BseekBar = 2131361823;
        public static final int Btext = 2131361824;
        public static final int GreenLinearLayout = 2131361817;
        public static final int GseekBar = 2131361819;
        public static final int Gtext = 2131361820;
        public static final int RedLinearLayout = 2131361813;
        public static final int RseekBar = 2131361815;
        public static final int Rtext = 2131361816;
        public static final int a = 2131361826;
        public static final int adView = 2131361804;
        public static final int adjust_height = 2131361793;
        public static final int adjust_width = 2131361794;
        public static final int auto = 2131361799;
        public static final int b = 2131361822;
        public static final int battery = 2131361805;
        public static final int battery_progress = 2131361806;
        public static final int color_image = 2131361829;
        public static final int color_viewer = 2131361812;
        public static final int crash_reporting_present = 2131361792;
        public static final int dark = 2131361800;
        public static final int date = 2131361810;
        public static final int fragment_container = 2131361803;
        public static final int g = 2131361818;
        public static final int icon_only = 2131361796;
        public static final int light = 2131361801;
        public static final int none = 2131361795;
        public static final int pref_seekbar = 2131361830;
        public static final int r = 2131361814;
        public static final int rootViewGroup = 2131361802;
        public static final int singleline = 2131361811;
        public static final int standard = 2131361797;
        public static final int time_ampm = 2131361809;
        public static final int time_main = 2131361807;
        public static final int time_seconds = 2131361808;
        public static final int wide = 2131361798;
    }

    public static final class drawable {
        public static final int bitmap_transparency_pattern = 2130837504;
        public static final int common_full_open_on_phone = 2130837505;
        public static final int common_google_signin_btn_icon_dark = 2130837506;
        public static final int common_google_signin_btn_icon_dark_focused = 2130837507;
        public static final int common_google_signin_btn_icon_dark_normal = 2130837508;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2130837509;
        public static final int common_google_signin_btn_icon_disabled = 2130837510;
        public static final int common_google_signin_btn_icon_light = 2130837511;
        public static final int common_google_signin_btn_icon_light_focused = 2130837512;
        public static final int common_google_signin_btn_icon_light_normal = 2130837513;
        public static final int common_google_signin_btn_icon_light_normal_background = 2130837514;
        public static final int common_google_signin_btn_text_dark = 2130837515;
        public static final int common_google_signin_btn_text_dark_focused = 2130837516;
        public static final int common_google_signin_btn_text_dark_normal = 2130837517;
        public static final int common_google_signin_btn_text_dark_normal_background = 2130837518;
        public static final int common_google_signin_btn_text_disabled = 2130837519;
        public static final int common_google_signin_btn_text_light = 2130837520;
        public static final int common_google_signin_btn_text_light_focused = 2130837521;
        public static final int common_google_signin_btn_text_light_normal = 2130837522;
        public static final int common_google_signin_btn_text_light_normal_background = 2130837523;
        public static final int googleg_disabled_color_18 = 2130837524;
        public static final int googleg_standard_color_18 = 2130837525;
        public static final int shapes = 2130837526;
        public static final int transparency_pattern = 2130837527;
    }

    public static final class dimen {
        public static final int actionBar_size = 2131165185;
        public static final int actionBar_text_size = 2131165186;
        public static final int activity_horizontal_margin = 2131165184;
        public static final int activity_vertical_margin = 2131165187;
        public static final int banner_height = 2131165188;
        public static final int button_padding = 2131165189;
        public static final int color_dialog_image_height = 2131165190;
        public static final int color_dialog_image_width = 2131165191;
        public static final int margin_huge = 2131165192;
        public static final int margin_large = 2131165193;
        public static final int margin_medium = 2131165194;
        public static final int margin_small = 2131165195;
        public static final int margin_tiny = 2131165196;
    }

    public static final class color {
        public static final int colorActionBar = 2131296256;
        public static final int colorActionBarText = 2131296257;
        public static final int common_google_signin_btn_text_dark = 2131296272;
        public static final int common_google_signin_btn_text_dark_default = 2131296258;
        public static final int common_google_signin_btn_text_dark_disabled = 2131296259;
        public static final int common_google_signin_btn_text_dark_focused = 2131296260;
        public static final int common_google_signin_btn_text_dark_pressed = 2131296261;
        public static final int common_google_signin_btn_text_light = 2131296273;
        public static final int common_google_signin_btn_text_light_default = 2131296262;
        public static final int common_google_signin_btn_text_light_disabled = 2131296263;
        public static final int common_google_signin_btn_text_light_focused = 2131296264;
        public static final int common_google_signin_btn_text_light_pressed = 2131296265;
        public static final int common_google_signin_btn_tint = 2131296274;
        public static final int default_background_color = 2131296266;
        public static final int default_battery_color1 = 2131296267;
        public static final int default_battery_color2 = 2131296268;
        public static final int default_battery_color3 = 2131296269;
        public static final int default_battery_color4 = 2131296270;
        public static final int default_text_color = 2131296271;
    }

    public static final class bool {
        public static final int default_24format = 2131230720;
        public static final int default_enable_movement = 2131230721;
        public static final int default_show_battery = 2131230722;
        public static final int default_show_date = 2131230723;
        public static final int default_show_seconds = 2131230724;
        public static final int default_show_singleline = 2131230725;
    }

    public static final class attr {
        public static final int adSize = 2130771968;
        public static final int adSizes = 2130771969;
        public static final int adUnitId = 2130771970;
        public static final int buttonSize = 2130771974;
        public static final int circleCrop = 2130771973;
        public static final int colorScheme = 2130771975;
        public static final int imageAspectRatio = 2130771972;
        public static final int imageAspectRatioAdjust = 2130771971;
        public static final int scopeUris = 2130771976;
    }
}
