/*
 * A final class that holds only public static final int constants, with no state and no behaviour.
 */
package com.ss.common;

public final class ColorRes {
    /**
     * Each field is a compile-time constant, so classes that read it get the value copied in when
     * they are compiled; changing a value here means recompiling every class that uses it.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131099652;

    public static final int abc_background_cache_hint_selector_material_light = 2131099653;

    public static final int abc_btn_colored_borderless_text_material = 2131099654;

    public static final int abc_btn_colored_text_material = 2131099655;

    public static final int abc_color_highlight_material = 2131099656;

    public static final int abc_hint_foreground_material_dark = 2131099657;

    public static final int abc_hint_foreground_material_light = 2131099658;

    public static final int abc_input_method_navigation_guard = 2131099659;

    public static final int abc_primary_text_disable_only_material_dark = 2131099660;

    public static final int abc_primary_text_disable_only_material_light = 2131099661;

    public static final int abc_primary_text_material_dark = 2131099662;

    public static final int abc_primary_text_material_light = 2131099663;

    public static final int abc_search_url_text = 2131099664;

    public static final int abc_search_url_text_normal = 2131099665;

    public static final int abc_search_url_text_pressed = 2131099666;

    public static final int abc_search_url_text_selected = 2131099667;

    public static final int abc_secondary_text_material_dark = 2131099668;

    public static final int abc_secondary_text_material_light = 2131099669;

    public static final int abc_tint_btn_checkable = 2131099670;

    public static final int abc_tint_default = 2131099671;

    public static final int abc_tint_edittext = 2131099672;

    public static final int abc_tint_seek_thumb = 2131099673;

    public static final int abc_tint_spinner = 2131099674;

    public static final int abc_tint_switch_track = 2131099675;

    public static final int accent_material_dark = 2131099676;

    public static final int accent_material_light = 2131099677;

    public static final int background_floating_material_dark = 2131099683;

    public static final int background_floating_material_light = 2131099684;

    public static final int background_material_dark = 2131099685;

    public static final int background_material_light = 2131099686;

    /**
     * Like every field here, this is a plain int; no color value is held in this class.
     */
    public static final int black = 2131099705;

    public static final int bright_foreground_disabled_material_dark = 2131099714;

    public static final int bright_foreground_disabled_material_light = 2131099715;

    public static final int bright_foreground_inverse_material_dark = 2131099716;

    public static final int bright_foreground_inverse_material_light = 2131099717;

    public static final int bright_foreground_material_dark = 2131099718;

    public static final int bright_foreground_material_light = 2131099719;

    public static final int button_material_dark = 2131099729;

    public static final int button_material_light = 2131099730;

    public static final int cardview_dark_background = 2131099732;

    public static final int cardview_light_background = 2131099733;

    public static final int cardview_shadow_end_color = 2131099734;

    public static final int cardview_shadow_start_color = 2131099735;

    public static final int design_bottom_navigation_shadow_color = 2131099766;

    public static final int design_default_color_primary = 2131099788;

    public static final int design_default_color_primary_dark = 2131099789;

    public static final int design_error = 2131099794;

    public static final int design_fab_shadow_end_color = 2131099795;

    public static final int design_fab_shadow_mid_color = 2131099796;

    public static final int design_fab_shadow_start_color = 2131099797;

    public static final int design_fab_stroke_end_inner_color = 2131099798;

    public static final int design_fab_stroke_end_outer_color = 2131099799;

    public static final int design_fab_stroke_top_inner_color = 2131099800;

    public static final int design_fab_stroke_top_outer_color = 2131099801;

    public static final int design_snackbar_background_color = 2131099803;

    public static final int dim_foreground_disabled_material_dark = 2131099805;

    public static final int dim_foreground_disabled_material_light = 2131099806;

    public static final int dim_foreground_material_dark = 2131099807;

    public static final int dim_foreground_material_light = 2131099808;

    public static final int dim_transparent = 2131099809;

    public static final int dimer_black = 2131099810;

    public static final int error_color_material_dark = 2131099813;

    public static final int error_color_material_light = 2131099814;

    public static final int foreground_material_dark = 2131099823;

    public static final int foreground_material_light = 2131099824;

    public static final int highlighted_text_material_dark = 2131099856;

    public static final int highlighted_text_material_light = 2131099857;

    public static final int material_blue_grey_800 = 2131099866;

    public static final int material_blue_grey_900 = 2131099867;

    public static final int material_blue_grey_950 = 2131099868;

    public static final int material_deep_teal_200 = 2131099869;

    public static final int material_deep_teal_500 = 2131099870;

    public static final int material_grey_100 = 2131099871;

    public static final int material_grey_300 = 2131099872;

    public static final int material_grey_50 = 2131099873;

    public static final int material_grey_600 = 2131099874;

    public static final int material_grey_800 = 2131099875;

    public static final int material_grey_850 = 2131099876;

    public static final int material_grey_900 = 2131099877;

    public static final int mtrl_bottom_nav_colored_item_tint = 2131099889;

    public static final int mtrl_bottom_nav_item_tint = 2131099891;

    public static final int mtrl_btn_bg_color_selector = 2131099893;

    public static final int mtrl_btn_ripple_color = 2131099894;

    public static final int mtrl_btn_stroke_color_selector = 2131099895;

    public static final int mtrl_btn_text_btn_ripple_color = 2131099897;

    public static final int mtrl_btn_text_color_disabled = 2131099898;

    public static final int mtrl_btn_text_color_selector = 2131099899;

    public static final int mtrl_btn_transparent_bg_color = 2131099900;

    public static final int mtrl_chip_background_color = 2131099905;

    public static final int mtrl_chip_close_icon_tint = 2131099906;

    public static final int mtrl_chip_ripple_color = 2131099907;

    public static final int mtrl_chip_text_color = 2131099909;

    public static final int mtrl_fab_ripple_color = 2131099917;

    public static final int mtrl_scrim_color = 2131099929;

    public static final int mtrl_tabs_colored_ripple_color = 2131099930;

    public static final int mtrl_tabs_icon_color_selector = 2131099931;

    public static final int mtrl_tabs_icon_color_selector_colored = 2131099932;

    public static final int mtrl_tabs_legacy_text_color_selector = 2131099933;

    public static final int mtrl_tabs_ripple_color = 2131099934;

    public static final int mtrl_text_btn_text_color_selector = 2131099935;

    public static final int mtrl_textinput_default_box_stroke_color = 2131099936;

    public static final int mtrl_textinput_disabled_color = 2131099937;

    public static final int mtrl_textinput_filled_box_default_background_color = 2131099938;

    public static final int mtrl_textinput_hovered_box_stroke_color = 2131099940;

    public static final int notification_action_color_filter = 2131099944;

    public static final int notification_icon_bg_color = 2131099945;

    public static final int press = 2131099951;

    public static final int primary_dark_material_dark = 2131099954;

    public static final int primary_dark_material_light = 2131099955;

    public static final int primary_material_dark = 2131099956;

    public static final int primary_material_light = 2131099957;

    public static final int primary_text_default_material_dark = 2131099958;

    public static final int primary_text_default_material_light = 2131099959;

    public static final int primary_text_disabled_material_dark = 2131099960;

    public static final int primary_text_disabled_material_light = 2131099961;

    public static final int ripple_material_dark = 2131099965;

    public static final int ripple_material_light = 2131099966;

    public static final int secondary_text_default_material_dark = 2131099970;

    public static final int secondary_text_default_material_light = 2131099971;

    public static final int secondary_text_disabled_material_dark = 2131099972;

    public static final int secondary_text_disabled_material_light = 2131099973;

    public static final int switch_thumb_disabled_material_dark = 2131099975;

    public static final int switch_thumb_disabled_material_light = 2131099976;

    public static final int switch_thumb_material_dark = 2131099977;

    public static final int switch_thumb_material_light = 2131099978;

    public static final int switch_thumb_normal_material_dark = 2131099979;

    public static final int switch_thumb_normal_material_light = 2131099980;

    public static final int tooltip_background_dark = 2131100003;

    public static final int tooltip_background_light = 2131100004;

    /**
     * The last constant; the class has no methods and declares no constructor, so the default
     * public one exists but a new instance carries nothing.
     */
    public static final int transparent = 2131100005;

}
