package com.galrerix.tw;

public final class R {
    private R() {}

    public static final class array {
        public static int week = 2130903040;

        private array() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_foreground = 2131623937;
        public static int ic_launcher_round = 2131623938;
        public static int xmj_icon = 2131623939;

        private mipmap() {}
    }

    public static final class layout {
        public static int activity_main = 2131492896;

        private layout() {}
    }

    public static final class string {
        public static int com_google_firebase_crashlytics_mapping_file_id = 2131820780;
        public static int default_web_client_id = 2131820826;
        public static int facebook_app_id = 2131820857;
        public static int facebook_client_token = 2131820858;
        public static int fb_login_protocol_scheme = 2131820862;
        public static int firebase_database_url = 2131820896;
        public static int gcm_defaultSenderId = 2131820897;
        public static int google_api_key = 2131821266;
        public static int google_app_id = 2131821267;
        public static int google_crash_reporting_api_key = 2131821268;
        public static int google_storage_bucket = 2131821269;
        public static int project_id = 2131821415;

        private string() {}
    }

    public static final class color {
        public static int colorAccent = 2131099739;
        public static int colorPrimary = 2131099740;
        public static int colorPrimaryDark = 2131099741;

        private color() {}
    }

    public static final class drawable {
        public static int ic_launcher_background = 2131231422;
        public static int ic_launcher_foreground = 2131231423;
        public static int ic_stat_4k = 2131231472;
        public static int lion_btn_bg = 2131231543;

        private drawable() {}
    }

    public static final class id {
        public static int cplogin = 2131296769;
        public static int even_sp = 2131296814;
        public static int fl_main = 2131296831;
        public static int game_H5url = 2131296840;
        public static int game_cpbind = 2131296841;
        public static int game_cplogin = 2131296842;
        public static int game_cpshare_image = 2131296843;
        public static int game_cpshare_link = 2131296844;
        public static int game_cpshare_localImage = 2131296845;
        public static int game_cpshare_localVideo = 2131296846;
        public static int game_cpshare_video = 2131296847;
        public static int game_create = 2131296848;
        public static int game_create_deeplink = 2131296849;
        public static int game_et_global_id = 2131296850;
        public static int game_et_role_id = 2131296851;
        public static int game_etlevel = 2131296852;
        public static int game_etshare1 = 2131296853;
        public static int game_etshare2 = 2131296854;
        public static int game_etshare3 = 2131296855;
        public static int game_etshare4 = 2131296856;
        public static int game_fb_banner = 2131296857;
        public static int game_fb_failed = 2131296858;
        public static int game_fb_init = 2131296859;
        public static int game_fb_init_re = 2131296860;
        public static int game_fb_video = 2131296861;
        public static int game_getDeviceInfo = 2131296862;
        public static int game_get_pay_list = 2131296863;
        public static int game_get_share_link = 2131296864;
        public static int game_get_share_source = 2131296865;
        public static int game_gg_failed = 2131296866;
        public static int game_gg_init_re = 2131296867;
        public static int game_google_banner = 2131296868;
        public static int game_google_init = 2131296869;
        public static int game_google_video = 2131296870;
        public static int game_in = 2131296871;
        public static int game_level = 2131296872;
        public static int game_levelup = 2131296873;
        public static int game_load_fb_initad = 2131296874;
        public static int game_loading_ads = 2131296875;
        public static int game_login = 2131296876;
        public static int game_logout = 2131296877;
        public static int game_naver = 2131296878;
        public static int game_notification = 2131296879;
        public static int game_online_customer = 2131296880;
        public static int game_order = 2131296881;
        public static int game_orderDrop = 2131296882;
        public static int game_orderDropNoOrderId = 2131296883;
        public static int game_orderRepair = 2131296884;
        public static int game_pay = 2131296885;
        public static int game_pay_onestore = 2131296886;
        public static int game_pay_onestore_init = 2131296887;
        public static int game_playVideo_land = 2131296888;
        public static int game_playVideo_portrait = 2131296889;
        public static int game_price = 2131296890;
        public static int game_productid = 2131296891;
        public static int game_queryAccount = 2131296892;
        public static int game_qufu = 2131296893;
        public static int game_role_login = 2131296894;
        public static int game_send_affb = 2131296895;
        public static int game_share = 2131296896;
        public static int game_shareExtra = 2131296897;
        public static int game_shareUrl = 2131296898;
        public static int game_show_H5url = 2131296899;
        public static int game_show_ad = 2131296900;
        public static int game_show_banner_ads = 2131296901;
        public static int game_show_insert_ads = 2131296902;
        public static int game_showaccess = 2131296903;
        public static int game_showbind = 2131296904;
        public static int game_showlogs = 2131296905;
        public static int game_switch_account = 2131296906;
        public static int game_translation = 2131296907;
        public static int game_translation_targettext = 2131296908;
        public static int game_tutorial = 2131296909;
        public static int game_url = 2131296910;
        public static int game_usercenter = 2131296911;
        public static int game_videoUrl = 2131296912;
        public static int game_vip = 2131296913;
        public static int screen_change = 2131297842;
        public static int tv_facebookshare = 2131298072;
        public static int tv_systemshare = 2131298120;

        private id() {}
    }

    public static final class style {
        public static int AppTheme = 2131886091;

        private style() {}
    }

    public static final class xml {
        public static int network_security_config = 2132017160;

        private xml() {}
    }
}
