package net.zaldarel.kvbmonitor;

public final class R {
        public static final class xml {
                public static final int preferences=0x7f0c0000;
        }
        public static final class styleable {
                public static final int[] LoadingImageView={
                                        0x7f020001, 0x7f020003, 0x7f020004
        };
        public static final int[] SignInButton={
                                        0x7f020000, 0x7f020002, 0x7f020005
        };
        public static final int LoadingImageView_circleCrop=0;
        public static final int LoadingImageView_imageAspectRatio=1;
        public static final int LoadingImageView_imageAspectRatioAdjust=2;
        public static final int SignInButton_buttonSize=0;
        public static final int SignInButton_colorScheme=1;
        public static final int SignInButton_scopeUris=2;
        }
        public static final class string {
                public static final int app_name=0x7f0a0000;
                public static final int cat_fav=0x7f0a0001;
                public static final int cat_general=0x7f0a0002;
                public static final int cat_search=0x7f0a0003;
                public static final int common_google_play_services_enable_button=0x7f0a0004;
                public static final int common_google_play_services_enable_text=0x7f0a0005;
                public static final int common_google_play_services_enable_title=0x7f0a0006;
                public static final int common_google_play_services_install_button=0x7f0a0007;
                public static final int common_google_play_services_install_text=0x7f0a0008;
                public static final int common_google_play_services_install_title=0x7f0a0009;
                public static final int common_google_play_services_notification_ticker=0x7f0a000a;
                public static final int common_google_play_services_unknown_issue=0x7f0a000b;
                public static final int common_google_play_services_unsupported_text=0x7f0a000c;
                public static final int common_google_play_services_update_button=0x7f0a000d;
                public static final int common_google_play_services_update_text=0x7f0a000e;
                public static final int common_google_play_services_update_title=0x7f0a000f;
                public static final int common_google_play_services_updating_text=0x7f0a0010;
                public static final int common_google_play_services_wear_update_text=0x7f0a0011;
                public static final int common_open_on_phone=0x7f0a0012;
                public static final int common_signin_button_text=0x7f0a0013;
                public static final int common_signin_button_text_long=0x7f0a0014;
                public static final int dialog_getdata_message=0x7f0a0015;
                public static final int error_invalid_data=0x7f0a0016;
                public static final int error_network=0x7f0a0017;
                public static final int error_paul_niessen_str=0x7f0a0018;
                public static final int error_server=0x7f0a0019;
                public static final int error_timeout_host=0x7f0a001a;
                public static final int fav_added=0x7f0a001b;
                public static final int fav_all_deleted=0x7f0a001c;
                public static final int fav_deleted=0x7f0a001d;
                public static final int info_copyright=0x7f0a001e;
                public static final int info_title=0x7f0a001f;
                public static final int info_version=0x7f0a0020;
                public static final int item_delete_fav=0x7f0a0021;
                public static final int item_delete_fav_sum=0x7f0a0022;
                public static final int item_home_default=0x7f0a0023;
                public static final int item_home_default_sum=0x7f0a0024;
                public static final int item_search_match=0x7f0a0025;
                public static final int item_search_match_all=0x7f0a0026;
                public static final int item_search_match_begin=0x7f0a0027;
                public static final int item_search_match_sum=0x7f0a0028;
                public static final int menu_con_fav_add=0x7f0a0029;
                public static final int menu_con_fav_delete=0x7f0a002a;
                public static final int menu_info=0x7f0a002b;
                public static final int menu_pref=0x7f0a002c;
                public static final int menu_reload=0x7f0a002d;
                public static final int search_hint=0x7f0a002e;
                public static final int tab_fav=0x7f0a002f;
                public static final int tab_search=0x7f0a0030;
                public static final int txt_fav_empty=0x7f0a0031;
                public static final int txt_line=0x7f0a0032;
                public static final int txt_nodata=0x7f0a0033;
        }
        public static final class menu {
                public static final int detail=0x7f090000;
                public static final int fav_context_add=0x7f090001;
                public static final int fav_context_delete=0x7f090002;
                public static final int search=0x7f090003;
        }
        public static final class layout {
                public static final int about_dialog=0x7f080000;
                public static final int details=0x7f080001;
                public static final int fav=0x7f080002;
                public static final int list_stops=0x7f080003;
                public static final int main=0x7f080004;
        }
        public static final class integer {
                public static final int google_play_services_version=0x7f070000;
        }
        public static final class id {
                public static final int adjust_height=0x7f060000;
                public static final int adjust_width=0x7f060001;
                public static final int auto=0x7f060002;
                public static final int btn_fav=0x7f060003;
                public static final int btn_searchbar_clear=0x7f060004;
                public static final int dark=0x7f060005;
                public static final int icon_only=0x7f060006;
                public static final int info_version=0x7f060007;
                public static final int light=0x7f060008;
                public static final int menu_con_fav_add=0x7f060009;
                public static final int menu_con_fav_delete=0x7f06000a;
                public static final int menu_info=0x7f06000b;
                public static final int menu_pref=0x7f06000c;
                public static final int menu_reload=0x7f06000d;
                public static final int none=0x7f06000e;
                public static final int searchbar=0x7f06000f;
                public static final int standard=0x7f060010;
                public static final int stopName=0x7f060011;
                public static final int stopsTable=0x7f060012;
                public static final int txtBreakdown=0x7f060013;
                public static final int txtLine=0x7f060014;
                public static final int valLine=0x7f060015;
                public static final int wide=0x7f060016;
        }
        public static final class drawable {
                public static final int common_full_open_on_phone=0x7f050000;
                public static final int common_google_signin_btn_icon_dark=0x7f050001;
                public static final int common_google_signin_btn_icon_dark_focused=0x7f050002;
                public static final int common_google_signin_btn_icon_dark_normal=0x7f050003;
                public static final int common_google_signin_btn_icon_dark_normal_background=0x7f050004;
                public static final int common_google_signin_btn_icon_disabled=0x7f050005;
                public static final int common_google_signin_btn_icon_light=0x7f050006;
                public static final int common_google_signin_btn_icon_light_focused=0x7f050007;
                public static final int common_google_signin_btn_icon_light_normal=0x7f050008;
                public static final int common_google_signin_btn_icon_light_normal_background=0x7f050009;
                public static final int common_google_signin_btn_text_dark=0x7f05000a;
                public static final int common_google_signin_btn_text_dark_focused=0x7f05000b;
                public static final int common_google_signin_btn_text_dark_normal=0x7f05000c;
                public static final int common_google_signin_btn_text_dark_normal_background=0x7f05000d;
                public static final int common_google_signin_btn_text_disabled=0x7f05000e;
                public static final int common_google_signin_btn_text_light=0x7f05000f;
                public static final int common_google_signin_btn_text_light_focused=0x7f050010;
                public static final int common_google_signin_btn_text_light_normal=0x7f050011;
                public static final int common_google_signin_btn_text_light_normal_background=0x7f050012;
                public static final int googleg_disabled_color_18=0x7f050013;
                public static final int googleg_standard_color_18=0x7f050014;
                public static final int ic_app=0x7f050015;
                public static final int ic_launcher=0x7f050016;
                public static final int ic_menu_refresh=0x7f050017;
                public static final int ic_menu_search=0x7f050018;
                public static final int ic_menu_star=0x7f050019;
                public static final int ic_notification_clear_all=0x7f05001a;
                public static final int ic_ovvy=0x7f05001b;
        }
        public static final class dimen {
                public static final int app_defaultsize_h=0x7f040000;
                public static final int app_defaultsize_w=0x7f040001;
                public static final int app_minimumsize_h=0x7f040002;
                public static final int app_minimumsize_w=0x7f040003;
        }
        public static final class color {
                public static final int common_google_signin_btn_text_dark=0x7f030000;
                public static final int common_google_signin_btn_text_dark_default=0x7f030001;
                public static final int common_google_signin_btn_text_dark_disabled=0x7f030002;
                public static final int common_google_signin_btn_text_dark_focused=0x7f030003;
                public static final int common_google_signin_btn_text_dark_pressed=0x7f030004;
                public static final int common_google_signin_btn_text_light=0x7f030005;
                public static final int common_google_signin_btn_text_light_default=0x7f030006;
                public static final int common_google_signin_btn_text_light_disabled=0x7f030007;
                public static final int common_google_signin_btn_text_light_focused=0x7f030008;
                public static final int common_google_signin_btn_text_light_pressed=0x7f030009;
                public static final int common_google_signin_btn_tint=0x7f03000a;
                public static final int even_element=0x7f03000b;
                public static final int odd_element=0x7f03000c;
        }
        public static final class attr {
                public static final int buttonSize=0x7f020000;
                public static final int circleCrop=0x7f020001;
                public static final int colorScheme=0x7f020002;
                public static final int imageAspectRatio=0x7f020003;
                public static final int imageAspectRatioAdjust=0x7f020004;
                public static final int scopeUris=0x7f020005;
        }
        public static final class array {
                public static final int homeDefault=0x7f010000;
                public static final int homeDefaultValues=0x7f010001;
                public static final int searchMatch=0x7f010002;
                public static final int searchMatchValues=0x7f010003;
        }
}
