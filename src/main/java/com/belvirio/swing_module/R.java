package com.belvirio.swing_module;

public final class R {
    public static final class anim {
        public static final int slide_down_object_animator = 2130968576;
        public static final int slide_up_object_animator = 2130968577;
    }

    public static final class array {
        public static final int select_picture = 2131427329;
    }

    public static final class attr {
        public static final int allowSingleTap = 2130771974;
        public static final int animateOnClick = 2130771975;
        public static final int border_color = 2130771979;
        public static final int border_width = 2130771978;
        public static final int bottomOffset = 2130771972;
        public static final int content = 2130771971;
        public static final int corner_radius = 2130771977;
        public static final int direction = 2130771976;
        public static final int handle = 2130771970;
        public static final int is_oval = 2130771981;
        public static final int round_background = 2130771980;
        public static final int topOffset = 2130771973;
    }

    public static final class color {
        public static final int light_gray = 2131165190;
        public static final int mint = 2131165189;
    }

    public static final class dimen {
        public static final int adapter_product_image_size = 2131230737;
        public static final int bottom_menu_height = 2131230732;
        public static final int dropdonwb_menu_height = 2131230731;
        public static final int gridview_column_width = 2131230741;
        public static final int gridview_padding = 2131230742;
        public static final int large_dpi = 2131230729;
        public static final int login_logo_image_size = 2131230730;
        public static final int medium_dpi = 2131230728;
        public static final int page_indecator_circle_radius = 2131230744;
        public static final int scrap_image_size = 2131230743;
        public static final int sliding_menu_offset = 2131230733;
        public static final int sliding_scrap_image_size = 2131230735;
        public static final int sliding_shadow_width = 2131230734;
        public static final int small_dpi = 2131230727;
        public static final int user_photo_image_size = 2131230736;
        public static final int write_image_listview_adapter_image_size = 2131230740;
        public static final int write_image_listview_height = 2131230739;
        public static final int write_product_image_width = 2131230738;
    }

    public static final class drawable {
        public static final int bg_list_line = 2130837504;
        public static final int bg_loading = 2130837505;
        public static final int border_black_line_light_gray_background = 2130837506;
        public static final int btn_image_back = 2130837507;
        public static final int btn_notify_close = 2130837508;
        public static final int ic_launcher = 2130837517;
        public static final int ico_ext_menu = 2130837521;
        public static final int ico_list_profile = 2130837522;
        public static final int ico_navi_config = 2130837523;
        public static final int ico_navi_notify = 2130837524;
        public static final int ico_popupclose = 2130837525;
        public static final int ico_webview_back = 2130837526;
        public static final int ico_webview_disable_back = 2130837527;
        public static final int ico_webview_disable_next = 2130837528;
        public static final int ico_webview_home = 2130837529;
        public static final int ico_webview_next = 2130837530;
        public static final int ico_webview_refresh = 2130837531;
        public static final int icon01 = 2130837532;
        public static final int icon02 = 2130837533;
        public static final int icon03 = 2130837534;
        public static final int icon04 = 2130837535;
        public static final int icon05 = 2130837536;
        public static final int icon06 = 2130837537;
        public static final int my_progress_indeterminate = 2130837538;
        public static final int progress_custom = 2130837540;
        public static final int rect_darker_gray = 2130837541;
        public static final int rect_light_gray = 2130837542;
        public static final int rect_white_black = 2130837543;
        public static final int screen = 2130837544;
        public static final int scrollbar_vertical_thumb = 2130837545;
        public static final int scrollbar_vertical_track = 2130837546;
        public static final int splash2 = 2130837547;
        public static final int swing_icon = 2130837548;
        public static final int swing_icon_48_48 = 2130837549;
        public static final int swing_intro = 2130837550;
    }

    public static final class id {
        public static final int before_webview_area = 2131361803;
        public static final int before_webview_navi_button = 2131361804;
        public static final int bottomToTop = 2131361793;
        public static final int browser_webview = 2131361877;
        public static final int dialog_background = 2131361839;
        public static final int dialog_cancel_button = 2131361843;
        public static final int dialog_confirm_button = 2131361842;
        public static final int dialog_content_textview = 2131361841;
        public static final int home_webview_area = 2131361807;
        public static final int home_webview_layout = 2131361816;
        public static final int image_browser_imageview = 2131361848;
        public static final int leftToRight = 2131361794;
        public static final int listview_more_button = 2131361850;
        public static final int main_ckwebview_control = 2131361800;
        public static final int main_fragment_content_layout = 2131361797;
        public static final int main_notification_layout = 2131361801;
        public static final int main_progressbar = 2131361878;
        public static final int main_webview_control = 2131361851;
        public static final int navi_back_button = 2131361849;
        public static final int navi_config_button = 2131361812;
        public static final int navi_layout = 2131361798;
        public static final int navi_notify_button = 2131361809;
        public static final int navi_share_button = 2131361811;
        public static final int navi_webview_home = 2131361808;
        public static final int navi_webview_refresh = 2131361814;
        public static final int next_webview_area = 2131361805;
        public static final int next_webview_navi_button = 2131361806;
        public static final int notification_adapter_content_textview = 2131361863;
        public static final int notification_adapter_date_textview = 2131361864;
        public static final int notification_listview = 2131361862;
        public static final int notification_sliding_drawer = 2131361859;
        public static final int notification_sliding_drawer_content = 2131361860;
        public static final int notification_sliding_drawer_handler_button = 2131361861;
        public static final int notify_webview_area = 2131361815;
        public static final int progressBar = 2131361865;
        public static final int progress_indicator = 2131361876;
        public static final int push_checkbox = 2131361840;
        public static final int refresh_webview_area = 2131361813;
        public static final int rightToLeft = 2131361795;
        public static final int seperate_line = 2131361802;
        public static final int share_webview_area = 2131361810;
        public static final int splash_image_view = 2131361866;
        public static final int swing_ckweb_view = 2131361822;
        public static final int swing_main_webview_layout = 2131361799;
        public static final int swing_web_view = 2131361879;
        public static final int swing_web_view_loading_progressbar = 2131361818;
        public static final int swing_webview_popup_close_button = 2131361820;
        public static final int swing_webview_popup_layout = 2131361819;
        public static final int topToBottom = 2131361796;
        public static final int webcontrol_before_webview_navi_button = 2131361881;
        public static final int webcontrol_navi_backbutton_area = 2131361880;
        public static final int webcontrol_navi_extmenu_button = 2131361885;
        public static final int webcontrol_navi_extmenubutton_area = 2131361884;
        public static final int webcontrol_navi_homebutton_area = 2131361886;
        public static final int webcontrol_navi_nextbutton_area = 2131361882;
        public static final int webcontrol_navi_refresh_button = 2131361889;
        public static final int webcontrol_navi_refreshbutton_area = 2131361888;
        public static final int webcontrol_navi_webview_home = 2131361887;
        public static final int webcontrol_next_webview_navi_button = 2131361883;
        public static final int webcontrol_toolbox_view = 2131361821;
        public static final int webcontrol_top_view = 2131361817;
    }

    public static final class layout {
        public static final int ck_main = 2130903041;
        public static final int ck_main_black = 2130903042;
        public static final int ck_main_empty = 2130903043;
        public static final int ckwebview_control_layout = 2130903044;
        public static final int dialog_config = 2130903050;
        public static final int dialog_simple = 2130903051;
        public static final int image_browser = 2130903053;
        public static final int listview_more_footer_layout = 2130903054;
        public static final int main = 2130903055;
        public static final int main_back = 2130903056;
        public static final int main_empty = 2130903057;
        public static final int notification_layout = 2130903059;
        public static final int notification_listview_row = 2130903060;
        public static final int progress_dialog_swing = 2130903061;
        public static final int splash = 2130903062;
        public static final int video_loading_progress = 2130903065;
        public static final int web_browser = 2130903066;
        public static final int webview_control_layout = 2130903067;
        public static final int webview_toolbar = 2130903068;
    }

    public static final class string {
        public static final int allow = 2131099761;
        public static final int app_name = 2131099737;
        public static final int block = 2131099762;
        public static final int cancel = 2131099767;
        public static final int check_your_device_network = 2131099763;
        public static final int choose_upload = 2131099740;
        public static final int come_out_new_version = 2131099768;
        public static final int confirm = 2131099755;
        public static final int disconnect_server = 2131099764;
        public static final int exist_not_more_content = 2131099766;
        public static final int expire_use_period = 2131099765;
        public static final int later = 2131099770;
        public static final int loading_video = 2131099738;
        public static final int popup_check_box_guide_text = 2131099756;
        public static final int popup_window_attempt = 2131099760;
        public static final int security_warning = 2131099752;
        public static final int share_string = 2131099754;
        public static final int ssl_continue = 2131099751;
        public static final int ssl_date_invalid = 2131099746;
        public static final int ssl_expired = 2131099744;
        public static final int ssl_go_back = 2131099741;
        public static final int ssl_invalid = 2131099747;
        public static final int ssl_mismatch = 2131099743;
        public static final int ssl_not_yet_valid = 2131099745;
        public static final int ssl_unknown = 2131099748;
        public static final int ssl_untrusted = 2131099742;
        public static final int ssl_warnings_header = 2131099750;
        public static final int stopping = 2131099749;
        public static final int too_many_subwindows_dialog_message = 2131099759;
        public static final int too_many_subwindows_dialog_title = 2131099758;
        public static final int update = 2131099769;
        public static final int uploads_disabled = 2131099739;
        public static final int view_certificate = 2131099753;
        public static final int webview_popup_text = 2131099757;
    }

    public static final class style {
        public static final int Divider = 2131296262;
        public static final int FullHeightDialog = 2131296260;
        public static final int scrollbar_shape_style = 2131296261;
    }

    public static final class styleable {
        public static final int[] MultiDirectionSlidingDrawer;
        public static final int MultiDirectionSlidingDrawer_allowSingleTap = 4;
        public static final int MultiDirectionSlidingDrawer_animateOnClick = 5;
        public static final int MultiDirectionSlidingDrawer_bottomOffset = 2;
        public static final int MultiDirectionSlidingDrawer_content = 1;
        public static final int MultiDirectionSlidingDrawer_direction = 6;
        public static final int MultiDirectionSlidingDrawer_handle = 0;
        public static final int MultiDirectionSlidingDrawer_topOffset = 3;
        public static final int[] RoundedImageView;
        public static final int RoundedImageView_android_scaleType = 0;
        public static final int RoundedImageView_border_color = 3;
        public static final int RoundedImageView_border_width = 2;
        public static final int RoundedImageView_corner_radius = 1;
        public static final int RoundedImageView_is_oval = 5;
        public static final int RoundedImageView_round_background = 4;

        static {
            RoundedImageView = new int[]{16843037, R.attr.corner_radius, R.attr.border_width, R.attr.border_color, R.attr.round_background, R.attr.is_oval};
            MultiDirectionSlidingDrawer = new int[]{R.attr.handle, R.attr.content, R.attr.bottomOffset, R.attr.topOffset, R.attr.allowSingleTap, R.attr.animateOnClick, R.attr.direction};
        }
    }
}
