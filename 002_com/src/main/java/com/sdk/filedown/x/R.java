package com.sdk.filedown.x;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int downloadback = 2131099749;
        public static final int icon_play_press = 2131099751;
        public static final int icon_stop_press = 2131099752;
        public static final int myseekbar_thumb = 2131099758;
        public static final int progress_horizontal = 2131099774;
        public static final int security_progress = 2131099780;
        public static final int security_progress_bg = 2131099781;
        public static final int seekbar_thumb_normal = 2131099782;
        public static final int seekbar_thumb_pressed = 2131099783;

        private drawable() {
        }
    }

    public static final class id {
        public static final int pb = 2131165320;
        public static final int tv = 2131165382;

        private id() {
        }
    }

    public static final class layout {
        public static final int dialog_download = 2131361829;

        private layout() {
        }
    }

    public static final class style {
        public static final int MyDialog = 2131558562;

        private style() {
        }
    }

    public static final class xml {
        public static final int file_provider = 2131689472;

        private xml() {
        }
    }

    public static final class string {
        public static final int downLoad_text_check_network = 2131492931;
        public static final int downLoad_text_find_in_file = 2131492932;
        public static final int downLoad_text_isLoading = 2131492933;
        public static final int downLoad_text_later = 2131492934;
        public static final int downLoad_text_loading = 2131492935;
        public static final int downLoad_text_loading_break = 2131492936;
        public static final int downLoad_text_loading_check_restart = 2131492937;
        public static final int downLoad_text_loading_error = 2131492938;
        public static final int downLoad_text_loading_fail = 2131492939;
        public static final int downLoad_text_loading_fail_restart = 2131492940;
        public static final int downLoad_text_loading_link_time_out = 2131492941;
        public static final int downLoad_text_loading_storage = 2131492942;
        public static final int downLoad_text_now = 2131492943;
        public static final int downLoad_text_pause = 2131492944;
        public static final int downLoad_text_restart_install = 2131492945;

        private string() {
        }
    }
}
