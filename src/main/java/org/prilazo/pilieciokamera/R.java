package org.prilazo.pilieciokamera;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static int accent = 2131034137;
        public static int accent_soft = 2131034140;
        public static int background = 2131034143;
        public static int bottom_nav_color = 2131034148;
        public static int bottom_nav_on_dark = 2131034149;
        public static int card_stroke = 2131034160;
        public static int divider = 2131034218;
        public static int error = 2131034219;
        public static int nav_icon_idle = 2131034880;
        public static int nav_icon_selected = 2131034881;
        public static int nav_inactive = 2131034882;
        public static int on_primary = 2131034885;
        public static int pin_approved = 2131034886;
        public static int pin_awaiting = 2131034887;
        public static int pin_resolved = 2131034888;
        public static int primary = 2131034889;
        public static int primary_dark = 2131034890;
        public static int primary_light = 2131034893;
        public static int surface = 2131034906;
        public static int surface_alt = 2131034907;
        public static int text_primary = 2131034914;
        public static int text_secondary = 2131034915;
    }

    public static final class drawable {
        private drawable() {
        }

        public static int ic_prilazo = 2131165352;
    }

    public static final class id {
        private id() {
        }

        public static int bottom_bar = 2131230816;
        public static int bottom_nav = 2131230817;
        public static int btn_confirm = 2131230822;
        public static int btn_edit_location = 2131230823;
        public static int btn_gps_refresh = 2131230824;
        public static int btn_gps_settings = 2131230825;
        public static int btn_maps = 2131230826;
        public static int btn_my_location = 2131230827;
        public static int btn_pick = 2131230828;
        public static int btn_pick_location = 2131230829;
        public static int btn_play_video = 2131230830;
        public static int btn_record = 2131230831;
        public static int btn_refresh = 2131230832;
        public static int btn_reject = 2131230833;
        public static int btn_retry = 2131230834;
        public static int btn_submit = 2131230835;
        public static int btn_use_gps = 2131230836;
        public static int btn_youtube = 2131230837;
        public static int camera_pager = 2131230846;
        public static int camera_tabs = 2131230847;
        public static int card_camera = 2131230849;
        public static int card_initiatives = 2131230850;
        public static int card_legal = 2131230851;
        public static int card_login = 2131230852;
        public static int card_notifications = 2131230853;
        public static int card_petitions = 2131230854;
        public static int card_support = 2131230855;
        public static int card_urgent = 2131230856;
        public static int error_box = 2131230935;
        public static int fragment_container = 2131230954;
        public static int input_description = 2131230984;
        public static int input_title = 2131230985;
        public static int layout_description = 2131230995;
        public static int layout_title = 2131230996;
        public static int list = 2131231004;
        public static int map = 2131231008;
        public static int nav_camera = 2131231068;
        public static int nav_home = 2131231069;
        public static int nav_more = 2131231070;
        public static int nav_petitions = 2131231071;
        public static int progress = 2131231126;
        public static int root = 2131231138;
        public static int root_scroll = 2131231139;
        public static int row_camera = 2131231141;
        public static int row_city_problems = 2131231142;
        public static int row_initiatives = 2131231144;
        public static int row_legal = 2131231145;
        public static int row_login = 2131231146;
        public static int row_notifications = 2131231147;
        public static int row_support = 2131231148;
        public static int row_urgent = 2131231149;
        public static int sw_city = 2131231211;
        public static int sw_initiatives = 2131231212;
        public static int sw_legal = 2131231213;
        public static int sw_petitions = 2131231214;
        public static int sw_urgent = 2131231215;
        public static int toolbar = 2131231251;
        public static int txt_body = 2131231266;
        public static int txt_coords = 2131231267;
        public static int txt_empty = 2131231268;
        public static int txt_error = 2131231269;
        public static int txt_gps = 2131231270;
        public static int txt_info = 2131231271;
        public static int txt_location_state = 2131231272;
        public static int txt_meta = 2131231273;
        public static int txt_result = 2131231274;
        public static int txt_status = 2131231275;
        public static int txt_title = 2131231276;
        public static int txt_video = 2131231277;
        public static int txt_video_note = 2131231278;
        public static int txt_yt = 2131231279;
        public static int web = 2131231294;
    }

    public static final class layout {
        private layout() {
        }

        public static int activity_issue_detail = 2131427356;
        public static int activity_main = 2131427357;
        public static int activity_pick_location = 2131427358;
        public static int activity_verify = 2131427359;
        public static int fragment_camera_hub = 2131427377;
        public static int fragment_home = 2131427378;
        public static int fragment_map = 2131427379;
        public static int fragment_more = 2131427380;
        public static int fragment_my_reports = 2131427381;
        public static int fragment_notification_settings = 2131427382;
        public static int fragment_report = 2131427383;
        public static int fragment_web = 2131427384;
        public static int item_my_report = 2131427387;
    }

    public static final class menu {
        private menu() {
        }

        public static int bottom_nav = 2131558400;
    }

    public static final class mipmap {
        private mipmap() {
        }

        public static int ic_launcher = 2131623936;
    }

    public static final class string {
        private string() {
        }

        public static int app_name = 2131820574;
        public static int app_subtitle = 2131820575;
        public static int camera_map = 2131820603;
        public static int camera_my = 2131820604;
        public static int camera_report = 2131820605;
        public static int confirm_location = 2131820629;
        public static int edit_location = 2131820631;
        public static int error_generic = 2131820633;
        public static int gps_accuracy_warn = 2131820652;
        public static int gps_disabled = 2131820653;
        public static int gps_need_permission = 2131820654;
        public static int gps_ok = 2131820655;
        public static int gps_open_settings = 2131820656;
        public static int gps_refresh = 2131820657;
        public static int gps_searching = 2131820658;
        public static int gps_timeout = 2131820659;
        public static int gps_waiting = 2131820660;
        public static int home_camera = 2131820663;
        public static int home_camera_desc = 2131820664;
        public static int home_city_list = 2131820665;
        public static int home_greeting = 2131820666;
        public static int home_initiatives = 2131820667;
        public static int home_initiatives_desc = 2131820668;
        public static int home_lead = 2131820669;
        public static int home_legal = 2131820670;
        public static int home_legal_desc = 2131820671;
        public static int home_login = 2131820672;
        public static int home_login_desc = 2131820673;
        public static int home_petitions = 2131820674;
        public static int home_petitions_desc = 2131820675;
        public static int home_support = 2131820676;
        public static int home_support_desc = 2131820677;
        public static int home_urgent = 2131820678;
        public static int home_urgent_desc = 2131820679;
        public static int issue_detail = 2131820681;
        public static int loading = 2131820683;
        public static int location_confirmed = 2131820684;
        public static int location_not_confirmed = 2131820685;
        public static int location_updated = 2131820686;
        public static int more_title = 2131820730;
        public static int my_location = 2131820793;
        public static int my_reports_empty = 2131820794;
        public static int my_reports_title = 2131820795;
        public static int no_pins = 2131820796;
        public static int notif_city = 2131820797;
        public static int notif_desc = 2131820798;
        public static int notif_initiatives = 2131820799;
        public static int notif_legal = 2131820800;
        public static int notif_petitions = 2131820801;
        public static int notif_save_fail = 2131820802;
        public static int notif_saved = 2131820803;
        public static int notif_status_ok = 2131820804;
        public static int notif_status_perm = 2131820805;
        public static int notif_title = 2131820806;
        public static int notif_urgent = 2131820807;
        public static int open_in_browser = 2131820809;
        public static int open_maps = 2131820810;
        public static int open_youtube = 2131820811;
        public static int permission_needed = 2131820817;
        public static int pick_location = 2131820818;
        public static int pick_location_hint = 2131820819;
        public static int pick_video = 2131820820;
        public static int play_video_r2 = 2131820821;
        public static int record_video = 2131820823;
        public static int refresh_map = 2131820824;
        public static int report_desc_hint = 2131820825;
        public static int report_header = 2131820826;
        public static int report_hint = 2131820827;
        public static int report_title_hint = 2131820828;
        public static int retry = 2131820829;
        public static int section_account = 2131820836;
        public static int section_city = 2131820837;
        public static int section_civic = 2131820838;
        public static int status_approved = 2131820847;
        public static int status_awaiting = 2131820848;
        public static int status_ignored = 2131820850;
        public static int status_pending = 2131820851;
        public static int status_rejected = 2131820852;
        public static int status_resolved = 2131820853;
        public static int submit_report = 2131820854;
        public static int tab_camera = 2131820855;
        public static int tab_home = 2131820856;
        public static int tab_more = 2131820857;
        public static int tab_petitions = 2131820858;
        public static int upload_ok = 2131820861;
        public static int use_gps_again = 2131820862;
        public static int verify_confirm = 2131820863;
        public static int verify_reject = 2131820864;
        public static int verify_title = 2131820865;
        public static int video_none = 2131820866;
        public static int video_pending_yt = 2131820867;
        public static int video_ready = 2131820868;
        public static int video_unavailable = 2131820869;
    }

    public static final class style {
        private style() {
        }

        public static int Theme_PiliecioKamera = 2131886708;
        public static int Theme_PiliecioKamera_Dialog = 2131886709;
        public static int Widget_Prilazo_BottomNav = 2131886910;
        public static int Widget_Prilazo_Card = 2131886911;
    }

    public static final class xml {
        private xml() {
        }

        public static int file_paths = 2132017152;
        public static int network_security_config = 2132017153;
    }
}
