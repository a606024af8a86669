package com.google.android.gms.measurement;

public final class R {
    public static final class attr {
        public static final int ambientEnabled = 2130903080;
        public static final int buttonSize = 2130903098;
        public static final int cameraBearing = 2130903103;
        public static final int cameraTargetLat = 2130903104;
        public static final int cameraTargetLng = 2130903105;
        public static final int cameraTilt = 2130903106;
        public static final int cameraZoom = 2130903107;
        public static final int circleCrop = 2130903110;
        public static final int colorScheme = 2130903124;
        public static final int imageAspectRatio = 2130903189;
        public static final int imageAspectRatioAdjust = 2130903190;
        public static final int liteMode = 2130903209;
        public static final int mapType = 2130903212;
        public static final int scopeUris = 2130903279;
        public static final int uiCompass = 2130903343;
        public static final int uiMapToolbar = 2130903344;
        public static final int uiRotateGestures = 2130903345;
        public static final int uiScrollGestures = 2130903346;
        public static final int uiTiltGestures = 2130903347;
        public static final int uiZoomControls = 2130903348;
        public static final int uiZoomGestures = 2130903349;
        public static final int useViewLifecycle = 2130903350;
        public static final int zOrderOnTop = 2130903362;
    }

    public static final class color {
        public static final int common_action_bar_splitter = 2131034161;
        public static final int common_google_signin_btn_text_dark = 2131034162;
        public static final int common_google_signin_btn_text_dark_default = 2131034163;
        public static final int common_google_signin_btn_text_dark_disabled = 2131034164;
        public static final int common_google_signin_btn_text_dark_focused = 2131034165;
        public static final int common_google_signin_btn_text_dark_pressed = 2131034166;
        public static final int common_google_signin_btn_text_light = 2131034167;
        public static final int common_google_signin_btn_text_light_default = 2131034168;
        public static final int common_google_signin_btn_text_light_disabled = 2131034169;
        public static final int common_google_signin_btn_text_light_focused = 2131034170;
        public static final int common_google_signin_btn_text_light_pressed = 2131034171;
        public static final int common_plus_signin_btn_text_dark = 2131034172;
        public static final int common_plus_signin_btn_text_dark_default = 2131034173;
        public static final int common_plus_signin_btn_text_dark_disabled = 2131034174;
        public static final int common_plus_signin_btn_text_dark_focused = 2131034175;
        public static final int common_plus_signin_btn_text_dark_pressed = 2131034176;
        public static final int common_plus_signin_btn_text_light = 2131034177;
        public static final int common_plus_signin_btn_text_light_default = 2131034178;
        public static final int common_plus_signin_btn_text_light_disabled = 2131034179;
        public static final int common_plus_signin_btn_text_light_focused = 2131034180;
        public static final int common_plus_signin_btn_text_light_pressed = 2131034181;
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2131165333;
        public static final int common_google_signin_btn_icon_dark = 2131165334;
        public static final int common_google_signin_btn_icon_dark_disabled = 2131165335;
        public static final int common_google_signin_btn_icon_dark_focused = 2131165336;
        public static final int common_google_signin_btn_icon_dark_normal = 2131165337;
        public static final int common_google_signin_btn_icon_dark_pressed = 2131165338;
        public static final int common_google_signin_btn_icon_light = 2131165339;
        public static final int common_google_signin_btn_icon_light_disabled = 2131165340;
        public static final int common_google_signin_btn_icon_light_focused = 2131165341;
        public static final int common_google_signin_btn_icon_light_normal = 2131165342;
        public static final int common_google_signin_btn_icon_light_pressed = 2131165343;
        public static final int common_google_signin_btn_text_dark = 2131165344;
        public static final int common_google_signin_btn_text_dark_disabled = 2131165345;
        public static final int common_google_signin_btn_text_dark_focused = 2131165346;
        public static final int common_google_signin_btn_text_dark_normal = 2131165347;
        public static final int common_google_signin_btn_text_dark_pressed = 2131165348;
        public static final int common_google_signin_btn_text_light = 2131165349;
        public static final int common_google_signin_btn_text_light_disabled = 2131165350;
        public static final int common_google_signin_btn_text_light_focused = 2131165351;
        public static final int common_google_signin_btn_text_light_normal = 2131165352;
        public static final int common_google_signin_btn_text_light_pressed = 2131165353;
        public static final int common_ic_googleplayservices = 2131165354;
        public static final int common_plus_signin_btn_icon_dark = 2131165355;
        public static final int common_plus_signin_btn_icon_dark_disabled = 2131165356;
        public static final int common_plus_signin_btn_icon_dark_focused = 2131165357;
        public static final int common_plus_signin_btn_icon_dark_normal = 2131165358;
        public static final int common_plus_signin_btn_icon_dark_pressed = 2131165359;
        public static final int common_plus_signin_btn_icon_light = 2131165360;
        public static final int common_plus_signin_btn_icon_light_disabled = 2131165361;
        public static final int common_plus_signin_btn_icon_light_focused = 2131165362;
        public static final int common_plus_signin_btn_icon_light_normal = 2131165363;
        public static final int common_plus_signin_btn_icon_light_pressed = 2131165364;
        public static final int common_plus_signin_btn_text_dark = 2131165365;
        public static final int common_plus_signin_btn_text_dark_disabled = 2131165366;
        public static final int common_plus_signin_btn_text_dark_focused = 2131165367;
        public static final int common_plus_signin_btn_text_dark_normal = 2131165368;
        public static final int common_plus_signin_btn_text_dark_pressed = 2131165369;
        public static final int common_plus_signin_btn_text_light = 2131165370;
        public static final int common_plus_signin_btn_text_light_disabled = 2131165371;
        public static final int common_plus_signin_btn_text_light_focused = 2131165372;
        public static final int common_plus_signin_btn_text_light_normal = 2131165373;
        public static final int common_plus_signin_btn_text_light_pressed = 2131165374;
        public static final int powered_by_google_dark = 2131165422;
        public static final int powered_by_google_light = 2131165423;
    }

    public static final class id {
        public static final int adjust_height = 2131230742;
        public static final int adjust_width = 2131230743;
        public static final int auto = 2131230749;
        public static final int dark = 2131230795;
        public static final int hybrid = 2131230847;
        public static final int icon_only = 2131230852;
        public static final int light = 2131230882;
        public static final int none = 2131230931;
        public static final int normal = 2131230932;
        public static final int satellite = 2131230972;
        public static final int standard = 2131231004;
        public static final int terrain = 2131231021;
        public static final int wide = 2131231055;
        public static final int wrap_content = 2131231057;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131296260;
    }

    public static final class raw {
        public static final int gtm_analytics = 2131492864;
    }

    public static final class string {
        public static final int accept = 2131558433;
        public static final int auth_google_play_services_client_facebook_display_name = 2131558449;
        public static final int auth_google_play_services_client_google_display_name = 2131558450;
        public static final int common_android_wear_notification_needs_update_text = 2131558485;
        public static final int common_android_wear_update_text = 2131558486;
        public static final int common_android_wear_update_title = 2131558487;
        public static final int common_google_play_services_api_unavailable_text = 2131558488;
        public static final int common_google_play_services_enable_button = 2131558489;
        public static final int common_google_play_services_enable_text = 2131558490;
        public static final int common_google_play_services_enable_title = 2131558491;
        public static final int common_google_play_services_error_notification_requested_by_msg = 2131558492;
        public static final int common_google_play_services_install_button = 2131558493;
        public static final int common_google_play_services_install_text_phone = 2131558494;
        public static final int common_google_play_services_install_text_tablet = 2131558495;
        public static final int common_google_play_services_install_title = 2131558496;
        public static final int common_google_play_services_invalid_account_text = 2131558497;
        public static final int common_google_play_services_invalid_account_title = 2131558498;
        public static final int common_google_play_services_needs_enabling_title = 2131558499;
        public static final int common_google_play_services_network_error_text = 2131558500;
        public static final int common_google_play_services_network_error_title = 2131558501;
        public static final int common_google_play_services_notification_needs_update_title = 2131558502;
        public static final int common_google_play_services_notification_ticker = 2131558503;
        public static final int common_google_play_services_sign_in_failed_text = 2131558504;
        public static final int common_google_play_services_sign_in_failed_title = 2131558505;
        public static final int common_google_play_services_unknown_issue = 2131558506;
        public static final int common_google_play_services_unsupported_text = 2131558507;
        public static final int common_google_play_services_unsupported_title = 2131558508;
        public static final int common_google_play_services_update_button = 2131558509;
        public static final int common_google_play_services_update_text = 2131558510;
        public static final int common_google_play_services_update_title = 2131558511;
        public static final int common_google_play_services_updating_text = 2131558512;
        public static final int common_google_play_services_updating_title = 2131558513;
        public static final int common_open_on_phone = 2131558514;
        public static final int common_signin_button_text = 2131558515;
        public static final int common_signin_button_text_long = 2131558516;
    }

    public static final class styleable {
        public static final int[] LoadingImageView = {2130903110, 2130903189, 2130903190};
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int[] MapAttrs = {2130903080, 2130903103, 2130903104, 2130903105, 2130903106, 2130903107, 2130903209, 2130903212, 2130903343, 2130903344, 2130903345, 2130903346, 2130903347, 2130903348, 2130903349, 2130903350, 2130903362};
        public static final int MapAttrs_ambientEnabled = 0;
        public static final int MapAttrs_cameraBearing = 1;
        public static final int MapAttrs_cameraTargetLat = 2;
        public static final int MapAttrs_cameraTargetLng = 3;
        public static final int MapAttrs_cameraTilt = 4;
        public static final int MapAttrs_cameraZoom = 5;
        public static final int MapAttrs_liteMode = 6;
        public static final int MapAttrs_mapType = 7;
        public static final int MapAttrs_uiCompass = 8;
        public static final int MapAttrs_uiMapToolbar = 9;
        public static final int MapAttrs_uiRotateGestures = 10;
        public static final int MapAttrs_uiScrollGestures = 11;
        public static final int MapAttrs_uiTiltGestures = 12;
        public static final int MapAttrs_uiZoomControls = 13;
        public static final int MapAttrs_uiZoomGestures = 14;
        public static final int MapAttrs_useViewLifecycle = 15;
        public static final int MapAttrs_zOrderOnTop = 16;
        public static final int[] SignInButton = {2130903098, 2130903124, 2130903279};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
}
