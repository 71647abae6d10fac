package com.pelrovel.defendprincess.huawei.resources;

public final class R {
    public static final class drawable {
        public static final int data = 0x7f020009;
        public static final int ic_jump = 0x7f02000a;
        public static final int ic_launcher = 0x7f02000b;
        public static final int webview_tb_back = 0x7f020012;
        public static final int webview_toolbar = 0x7f020013;
    }
    public static final class id {
        public static final int toolBar = 0x7f090030;
        public static final int wd_surfaceViewForVideo = 0x7f090034;
        public static final int wd_videoJump = 0x7f090035;
        public static final int wd_videoView = 0x7f090033;
        public static final int webView = 0x7f090032;
        public static final int webViewback = 0x7f090031;
    }
    public static final class layout {
        public static final int wd_buildin_webview = 0x7f03000e;
        public static final int wd_playvideo = 0x7f03000f;
    }
    public static final class string {
        public static final int app_name = 0x7f050000;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f060000;

        public static final int AppTheme = 0x7f060001;
    }
    public static final class xml {
        public static final int file_paths = 0x7f040000;
        public static final int network_security_config = 0x7f040001;
    }
}
