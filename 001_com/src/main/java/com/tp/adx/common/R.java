package com.tp.adx.common;

/** App资源 */
public final class R {
    private R() {}

    /** 图标 */
    public static final class drawable {
        private drawable() {}
        public static int tp_icon = 0x7f08041e;//APP 图标
        public static int core_loading = 0x7f08020f;
        public static int core_icon_close = 0x7f08020e;

    }

    /** 控件 ID */
    public static final class id {
        private id() {}

        public static int btn_close = 0x7f0901a1;
        public static int tp_drag_buttom = 0x7f0906a0;//滑动按钮
        public static int tp_layout_info = 0x7f0906d4;
        public static int tp_tips = 0x7f0906f0;
        public static int tp_tx_appname = 0x7f0906f7;
        public static int tp_policy_content_view = 0x7f0906e8;
        public static int tp_policy_loading_view = 0x7f0906e9; // 加载动画
        public static int tp_policy_webview_area = 0x7f0906eb;
        public static int tp_policy_agree_view = 0x7f0906e7;
        public static int tp_policy_reject_view = 0x7f0906ea;

    }

    /** 控件布局 */
    public static final class layout {
        private layout() {}

        public static int tp_layout_drap = 0x7f0c027e;
        public static int tp_layout_adinfo = 0x7f0c027c;
        public static int tp_privace_policy_layout = 0x7f0c0285;
        public static int tp_layout_consent = 0x7f0c027d;

    }

    /** 网络安全配置文件 */
    public static final class xml {
        private xml() {}

        public static int tp_network_security_config = 0x7f14000d;
    }
}
