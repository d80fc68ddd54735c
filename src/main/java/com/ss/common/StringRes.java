/*
 * A final class of public static final int constants only, with no state or behaviour.
 */
package com.ss.common;

public final class StringRes {

    /**
     * Compile-time constants like these are copied into the classes that use them when those
     * classes are compiled, so editing a value needs a rebuild of every user.
     */
    public static final int abc_action_bar_home_description = 2131886083;

    public static final int abc_action_bar_up_description = 2131886084;

    public static final int abc_action_menu_overflow_description = 2131886085;

    public static final int abc_action_mode_done = 2131886086;

    public static final int abc_activity_chooser_view_see_all = 2131886087;

    public static final int abc_activitychooserview_choose_application = 2131886088;

    public static final int abc_capital_off = 2131886089;

    public static final int abc_capital_on = 2131886090;

    public static final int abc_menu_alt_shortcut_label = 2131886091;

    public static final int abc_menu_ctrl_shortcut_label = 2131886092;

    public static final int abc_menu_delete_shortcut_label = 2131886093;

    public static final int abc_menu_enter_shortcut_label = 2131886094;

    public static final int abc_menu_function_shortcut_label = 2131886095;

    public static final int abc_menu_meta_shortcut_label = 2131886096;

    public static final int abc_menu_shift_shortcut_label = 2131886097;

    public static final int abc_menu_space_shortcut_label = 2131886098;

    public static final int abc_menu_sym_shortcut_label = 2131886099;

    public static final int abc_prepend_shortcut_label = 2131886100;

    public static final int abc_search_hint = 2131886101;

    public static final int abc_searchview_description_clear = 2131886102;

    public static final int abc_searchview_description_query = 2131886103;

    public static final int abc_searchview_description_search = 2131886104;

    public static final int abc_searchview_description_submit = 2131886105;

    public static final int abc_searchview_description_voice = 2131886106;

    public static final int abc_shareactionprovider_share_with = 2131886107;

    public static final int abc_shareactionprovider_share_with_application = 2131886108;

    public static final int abc_toolbar_collapse_description = 2131886109;

    /**
     * The ad_id_ names from here on are ints like the rest; no identifier text is held in this
     * class.
     */
    public static final int ad_id_app_drawer = 2131886119;

    public static final int ad_id_app_open = 2131886120;

    public static final int ad_id_banner = 2131886121;

    public static final int ad_id_exit_banner = 2131886122;

    public static final int ad_id_exit_banner_pro = 2131886123;

    public static final int ad_id_feed_notification = 2131886124;

    public static final int ad_id_feed_notification_cn = 2131886125;

    public static final int ad_id_feed_on_enter = 2131886126;

    public static final int ad_id_feed_on_enter_cn = 2131886127;

    public static final int ad_id_feed_wallpaper = 2131886128;

    public static final int ad_id_feed_wallpaper_cn = 2131886129;

    public static final int ad_id_go_premium = 2131886130;

    public static final int ad_id_go_premium0 = 2131886131;

    public static final int ad_id_go_premium1 = 2131886132;

    public static final int ad_id_go_premium2 = 2131886133;

    public static final int ad_id_go_premium3 = 2131886134;

    public static final int ad_id_go_premium4 = 2131886135;

    public static final int ad_id_go_premium_cn = 2131886136;

    public static final int ad_id_go_premium_pro = 2131886137;

    public static final int ad_id_home_banner = 2131886138;

    public static final int ad_id_home_banner_cn = 2131886139;

    public static final int ad_id_on_resume = 2131886140;

    public static final int ad_id_reward_interstitial = 2131886141;

    public static final int ad_id_reward_interstitial_cn = 2131886142;

    public static final int ad_id_reward_video = 2131886143;

    public static final int ad_id_reward_video_cn = 2131886144;

    public static final int ad_id_reward_video_pro = 2131886145;

    public static final int ad_id_window = 2131886146;

    public static final int ad_id_window_cn = 2131886147;

    public static final int ad_id_x = 2131886148;

    public static final int admob_reward_ad_id = 2131886155;

    public static final int app_name = 2131886168;

    public static final int app_not_installed = 2131886169;

    public static final int appbar_scrolling_view_behavior = 2131886173;

    /**
     * Only an int constant; this class stores no key material.
     */
    public static final int base64_public_key = 2131886203;

    public static final int bottom_sheet_behavior = 2131886204;

    public static final int character_counter_content_description = 2131886246;

    public static final int character_counter_pattern = 2131886248;

    public static final int common_google_play_services_unknown_issue = 2131886271;

    public static final int fab_transformation_scrim_behavior = 2131886516;

    public static final int fab_transformation_sheet_behavior = 2131886517;

    public static final int hide_bottom_view_on_scroll_behavior = 2131886707;

    public static final int mtrl_chip_close_icon_content_description = 2131886853;

    public static final int notifications_channel_description = 2131886918;

    public static final int password_toggle_content_description = 2131886953;

    public static final int path_password_eye = 2131886954;

    public static final int path_password_eye_mask_strike_through = 2131886955;

    public static final int path_password_eye_mask_visible = 2131886956;

    public static final int path_password_strike_through = 2131886957;

    public static final int search_menu_title = 2131887141;

    public static final int share_to = 2131887163;

    /**
     * The last constant; the class has no methods.
     */
    public static final int status_bar_notification_info_overflow = 2131887179;

}
