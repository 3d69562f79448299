package com.ys.sdk;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int ysmix_black = 2131034310;
        public static final int ysmix_edittext_hint_color = 2131034311;
        public static final int ysmix_gray = 2131034312;
        public static final int ysmix_line_gray = 2131034313;
        public static final int ysmix_not_must_gray = 2131034314;
        public static final int ysmix_text_btn_white = 2131034315;
        public static final int ysmix_text_color_gray = 2131034316;
        public static final int ysmix_text_color_red = 2131034317;
        public static final int ysmix_text_content_black = 2131034318;
        public static final int ysmix_text_content_red = 2131034319;
        public static final int ysmix_text_title_black = 2131034320;
        public static final int ysmix_white = 2131034321;

        private color() {
        }
    }

    public static final class dimen {
        public static final int ysmix_btn_height = 2131099957;
        public static final int ysmix_btn_text_size = 2131099958;
        public static final int ysmix_btn_width = 2131099959;
        public static final int ysmix_edittext_padding_left = 2131099960;
        public static final int ysmix_edittext_size = 2131099961;
        public static final int ysmix_title_size = 2131099962;
        public static final int ysmix_title_text_margin_top = 2131099963;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int ysmix_arrow_back = 2131165536;
        public static final int ysmix_btn_gray_normal_bg2 = 2131165537;
        public static final int ysmix_btn_gray_press_bg = 2131165538;
        public static final int ysmix_calendar_icon = 2131165539;
        public static final int ysmix_camera_icon = 2131165540;
        public static final int ysmix_close_btn = 2131165541;
        public static final int ysmix_contacts_icon = 2131165542;
        public static final int ysmix_dialog_bg = 2131165543;
        public static final int ysmix_edittext_bg = 2131165544;
        public static final int ysmix_gray_btn_bg = 2131165545;
        public static final int ysmix_icon_arrow_red_right = 2131165546;
        public static final int ysmix_icon_arrow_right = 2131165547;
        public static final int ysmix_loading = 2131165548;
        public static final int ysmix_loading_bg = 2131165549;
        public static final int ysmix_loading_icon = 2131165550;
        public static final int ysmix_location_icon = 2131165551;
        public static final int ysmix_logo = 2131165552;
        public static final int ysmix_microphone_icon = 2131165553;
        public static final int ysmix_phone_state_icon = 2131165554;
        public static final int ysmix_privacy_check_bg = 2131165555;
        public static final int ysmix_privacy_must_bg = 2131165556;
        public static final int ysmix_privacy_not_must_bg = 2131165557;
        public static final int ysmix_privacy_uncheck_bg = 2131165558;
        public static final int ysmix_red_btn_bg = 2131165559;
        public static final int ysmix_red_btn_normal_bg = 2131165560;
        public static final int ysmix_red_btn_press_bg = 2131165561;
        public static final int ysmix_red_btn_unable_bg = 2131165562;
        public static final int ysmix_sdk_white_btn_bg = 2131165563;
        public static final int ysmix_sensors_icon = 2131165564;
        public static final int ysmix_sms_icon = 2131165565;
        public static final int ysmix_storage_icon = 2131165566;
        public static final int ysmix_white_btn = 2131165567;
        public static final int ysmix_white_confirm_btn_normal_bg = 2131165568;
        public static final int ysmix_white_radian8_bg = 2131165569;

        private drawable() {
        }
    }

    public static final class id {
        public static final int btnConfirm = 2131230960;
        public static final int etActivationCode = 2131230985;
        public static final int imgActivationBack = 2131231150;
        public static final int imgClose = 2131231151;
        public static final int mLayout = 2131231182;
        public static final int myWeb = 2131231186;
        public static final int pb = 2131231197;
        public static final int tag_check = 2131231262;
        public static final int tag_privacy = 2131231263;
        public static final int tvTitle = 2131231282;
        public static final int webview = 2131231311;

        private id() {
        }
    }

    public static final class layout {
        public static final int ysmix_activation_layout = 2131427503;
        public static final int ysmix_bulletin_layout = 2131427504;
        public static final int ysmix_loading_layout = 2131427505;
        public static final int ysmix_webview = 2131427506;

        private layout() {
        }
    }

    public static final class string {
        public static final int ysmix_activation_edittext = 2131624342;
        public static final int ysmix_activation_title = 2131624343;
        public static final int ysmix_agreement_child_privacy_url = 2131624344;
        public static final int ysmix_agreement_privacy_url = 2131624345;
        public static final int ysmix_agreement_user_url = 2131624346;
        public static final int ysmix_confirm = 2131624348;
        public static final int ysmix_net_error = 2131624350;
        public static final int ysmix_unable_login_tips = 2131624351;
        public static final int ysmix_unable_pay_tips = 2131624352;

        private string() {
        }
    }

    public static final class style {
        public static final int ysmix_btn = 2131689866;
        public static final int ysmix_dialog_style = 2131689867;
        public static final int ysmix_edittext = 2131689868;
        public static final int ysmix_title_text = 2131689869;

        private style() {
        }
    }

    public static final class xml {
        public static final int ysmix_fileprovider_paths = 2131820546;

        private xml() {
        }
    }
}
