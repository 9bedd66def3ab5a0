package com.wf.sdk.old;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int reload_web_anim=0x7f010018;
        private anim() {}
    }

    public static final class color {
        public static final int account_color_dialog_background=0x7f04001b;
        public static final int base_bt_dark_end_color=0x7f040022;
        public static final int base_bt_dark_start_color=0x7f040023;
        public static final int base_bt_dark_stroke_color=0x7f040024;
        public static final int base_color_black=0x7f040025;
        public static final int base_color_blue=0x7f040026;
        public static final int base_color_bt_light=0x7f040027;
        public static final int base_color_button_blue_background=0x7f040028;
        public static final int base_color_button_stroke=0x7f040029;
        public static final int base_color_content=0x7f04002a;
        public static final int base_color_dialog_title=0x7f04002b;
        public static final int base_color_text_blue=0x7f04002c;
        public static final int base_edit_bg_color=0x7f04002d;
        public static final int base_et_hint_color=0x7f04002e;
        public static final int base_et_input_color=0x7f04002f;
        public static final int base_qiyu_service_title=0x7f040030;
        public static final int base_view_border=0x7f040031;
        private color() {}
    }

    public static final class dimen {
        public static final int base_size_dialog_padding_horizontal=0x7f05004e;
        public static final int base_size_dialog_padding_vertical=0x7f05004f;
        public static final int base_size_title_text_size=0x7f050050;
        public static final int wf_permission_warning_dialog_height=0x7f050078;
        public static final int wf_permission_warning_dialog_maxwidth=0x7f050079;
        private dimen() {}
    }

    public static final class drawable {
        public static final int base_bt_dark_bg=0x7f060056;
        public static final int base_bt_light_bg=0x7f060057;
        public static final int base_dialog_bg_city=0x7f060058;
        public static final int base_download_progress=0x7f060059;
        public static final int base_edit_bg=0x7f06005a;
        public static final int base_verified_id=0x7f06005b;
        public static final int base_verified_name=0x7f06005c;
        public static final int downloadback=0x7f060065;
        public static final int icon_play_press=0x7f060067;
        public static final int icon_stop_press=0x7f060068;
        public static final int iv_base_back=0x7f060069;
        public static final int iv_base_close=0x7f06006a;
        public static final int loading_progressbar=0x7f06006c;
        public static final int loading_shape_dialog_bg=0x7f06006d;
        public static final int myseekbar_thumb=0x7f06006e;
        public static final int normal_dialog_bg=0x7f06006f;
        public static final int permission_warning_background=0x7f06007d;
        public static final int progress_horizontal=0x7f06007e;
        public static final int reload_web_icon=0x7f060082;
        public static final int sdk_permission_dialog_title_icon=0x7f060083;
        public static final int security_progress=0x7f060084;
        public static final int security_progress_bg=0x7f060085;
        public static final int seekbar_thumb_normal=0x7f060086;
        public static final int seekbar_thumb_pressed=0x7f060087;
        public static final int terms_dialog_bg_land=0x7f06008a;
        public static final int terms_left_arrow=0x7f06008b;
        private drawable() {}
    }

    public static final class id {
        public static final int bt_anti_one_confirm=0x7f070042;
        public static final int bt_anti_verify_confirm=0x7f070043;
        public static final int bt_terms_cancel=0x7f070044;
        public static final int bt_terms_confirm=0x7f070045;
        public static final int bt_update_download=0x7f070046;
        public static final int et_anti_verify_id=0x7f070057;
        public static final int et_anti_verify_name=0x7f070058;
        public static final int iv_anti_verify_close=0x7f070066;
        public static final int iv_back=0x7f070067;
        public static final int iv_common_close=0x7f07006a;
        public static final int iv_display_back=0x7f07006b;
        public static final int iv_game_previous=0x7f07006c;
        public static final int iv_reload_web=0x7f07006d;
        public static final int ll_base_view=0x7f070072;
        public static final int ll_download_bt=0x7f070073;
        public static final int ll_download_pb=0x7f070074;
        public static final int ll_header=0x7f070075;
        public static final int ll_title_back=0x7f070076;
        public static final int pb=0x7f070088;
        public static final int pb_download=0x7f070089;
        public static final int pb_load=0x7f07008a;
        public static final int tv=0x7f0700c6;
        public static final int tvTermContent=0x7f0700c7;
        public static final int tv_anti_one_content=0x7f0700c8;
        public static final int tv_anti_switch_account=0x7f0700c9;
        public static final int tv_anti_verify_content=0x7f0700ca;
        public static final int tv_download_percent=0x7f0700cb;
        public static final int tv_load_dialog=0x7f0700cc;
        public static final int tv_permission_content=0x7f0700cd;
        public static final int tv_permission_title=0x7f0700ce;
        public static final int tv_terms_title=0x7f0700cf;
        public static final int tv_tips_content=0x7f0700d0;
        public static final int tv_tips_left=0x7f0700d1;
        public static final int tv_tips_right=0x7f0700d2;
        public static final int tv_tips_title=0x7f0700d3;
        public static final int tv_update_content=0x7f0700d4;
        public static final int tv_update_other=0x7f0700d5;
        public static final int web_qiyu=0x7f0700da;
        public static final int wv_common=0x7f0700dd;
        public static final int wv_display_terms=0x7f0700de;
        private id() {}
    }

    public static final class layout {
        public static final int dialog_account_terms=0x7f0a0020;
        public static final int dialog_anti_1_bt=0x7f0a0021;
        public static final int dialog_anti_verify=0x7f0a0022;
        public static final int dialog_common_web=0x7f0a0023;
        public static final int dialog_display_terms=0x7f0a0024;
        public static final int dialog_download=0x7f0a0025;
        public static final int dialog_permission_warning=0x7f0a0026;
        public static final int dialog_qiyu_web_service=0x7f0a0027;
        public static final int dialog_term_web=0x7f0a0028;
        public static final int dialog_tips=0x7f0a0029;
        public static final int dialog_update_app=0x7f0a002a;
        public static final int loading_progressbar_dialog=0x7f0a002b;
        public static final int web_header=0x7f0a0037;
        private layout() {}
    }

    public static final class string {
        public static final int base_agreement_not_config=0x7f0c001c;
        public static final int base_cancel=0x7f0c001d;
        public static final int base_child_privacy_agreement=0x7f0c001e;
        public static final int base_confirm=0x7f0c001f;
        public static final int base_connect_again=0x7f0c0020;
        public static final int base_determine=0x7f0c0021;
        public static final int base_download=0x7f0c0022;
        public static final int base_download_from_store=0x7f0c0023;
        public static final int base_download_other=0x7f0c0024;
        public static final int base_downloading=0x7f0c0025;
        public static final int base_exit_game=0x7f0c0026;
        public static final int base_health_tips=0x7f0c0027;
        public static final int base_id_input_tips=0x7f0c0028;
        public static final int base_input_id_card=0x7f0c0029;
        public static final int base_input_id_card_empty_tip=0x7f0c002a;
        public static final int base_input_name=0x7f0c002b;
        public static final int base_is_root_tip=0x7f0c002c;
        public static final int base_name_input_tips=0x7f0c002d;
        public static final int base_net_tips_text=0x7f0c002e;
        public static final int base_no_install_qq=0x7f0c002f;
        public static final int base_no_install_wx=0x7f0c0030;
        public static final int base_privacy_agreement=0x7f0c0031;
        public static final int base_privacy_third=0x7f0c0032;
        public static final int base_real_name_register=0x7f0c0033;
        public static final int base_refuse_tips_content=0x7f0c0034;
        public static final int base_retry_term=0x7f0c0035;
        public static final int base_string_disagree=0x7f0c0036;
        public static final int base_string_permission_warning=0x7f0c0037;
        public static final int base_string_terms_agree=0x7f0c0038;
        public static final int base_string_terms_title=0x7f0c0039;
        public static final int base_strings_loading=0x7f0c003a;
        public static final int base_strings_terms_loading=0x7f0c003b;
        public static final int base_switch_account=0x7f0c003c;
        public static final int base_terms_back=0x7f0c003d;
        public static final int base_terms_exit=0x7f0c003e;
        public static final int base_to_home_tip=0x7f0c003f;
        public static final int base_update_error_tips=0x7f0c0040;
        public static final int base_update_tips=0x7f0c0041;
        public static final int base_user_agreement=0x7f0c0042;
        public static final int downLoad_text_check_network=0x7f0c0043;
        public static final int downLoad_text_find_in_file=0x7f0c0044;
        public static final int downLoad_text_isLoading=0x7f0c0045;
        public static final int downLoad_text_later=0x7f0c0046;
        public static final int downLoad_text_loading=0x7f0c0047;
        public static final int downLoad_text_loading_break=0x7f0c0048;
        public static final int downLoad_text_loading_check_restart=0x7f0c0049;
        public static final int downLoad_text_loading_error=0x7f0c004a;
        public static final int downLoad_text_loading_fail=0x7f0c004b;
        public static final int downLoad_text_loading_fail_restart=0x7f0c004c;
        public static final int downLoad_text_loading_link_time_out=0x7f0c004d;
        public static final int downLoad_text_loading_storage=0x7f0c004e;
        public static final int downLoad_text_now=0x7f0c004f;
        public static final int downLoad_text_pause=0x7f0c0050;
        public static final int downLoad_text_restart_install=0x7f0c0051;
        private string() {}
    }

    public static final class style {
        public static final int MyDialog=0x7f0d00a2;
        public static final int base_btn_match_parent_dark_style=0x7f0d0160;
        public static final int base_dark_button_style=0x7f0d0161;
        public static final int base_dialog_root_layout_style=0x7f0d0162;
        public static final int base_dialog_title_style=0x7f0d0163;
        public static final int base_light_button_style=0x7f0d0164;
        public static final int base_sdk_dialog_style=0x7f0d0165;
        public static final int bt_anti_long_light_style=0x7f0d0166;
        public static final int et_anti_style=0x7f0d0167;
        public static final int iv_anti_icon_style=0x7f0d0168;
        public static final int ll_anti_et_bg_style=0x7f0d0169;
        public static final int progress_loading_dialog_style=0x7f0d016a;
        public static final int sc_anti_style=0x7f0d016b;
        public static final int tv_anti_content_style=0x7f0d016c;
        private style() {}
    }

    public static final class xml {
        public static final int file_provider=0x7f0f0000;
        private xml() {}
    }
}
