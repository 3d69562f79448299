package com.garnolia.bilibili.resource;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {}

        public static final int game_sdk_user_agreement_enable = 2131624091;
        public static final int ysmix_main_class = 2131624349;
        public static final int game_sdk_account_revoke_enable = 2131624089;
        public static final int aihelp_domain = 2131623968;
        public static final int aihelp_app_key = 2131623964;
        public static final int game_sdk_game_items_enable = 2131624090;
        public static final int aihelp_app_id = 2131623963;
        public static final int app_id = 2131624022;
        public static final int app_key = 2131624023;
        public static final int apple_login_client_id = 2131624025;
        public static final int apple_login_redirect_url = 2131624026;
        public static final int appsflyer_dev_key = 2131624027;
        public static final int game_sdk_visitor_cache_enable = 2131624092;
        public static final int merchant_id = 2131624333;
        public static final int server_client_id = 2131624336;
        public static final int server_id = 2131624337;
    }

    public static final class color {
        private color() {}

        public static final int game_theme_color = 2131034201;
    }
}
