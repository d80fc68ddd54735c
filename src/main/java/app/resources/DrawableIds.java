/*
 * Gives names to fixed int identifiers, one public static final int per name, in a single final
 * class with no methods. Every value is assigned exactly once, and the values rise strictly in
 * declaration order, so no two names share a number and sorting the names by value reproduces
 * their order in the source. Most fields are initialized inline, so they are compile-time
 * constants that javac copies into each class that reads them. The two fields set in the static
 * block are instead read from this class at run time, so the first read of either one triggers
 * this class's initialization.
 */
package app.resources;

/**
 * Declared final so it cannot be subclassed; with no constructor of its own it gets the default
 * public one from the compiler, though it holds no instance state for an instance to carry.
 */
public final class DrawableIds {
	/**
	 * The first and smallest value, 2131230727; each later field is larger than the one declared
	 * before it, which is what keeps every value distinct.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;

	public static final int abc_action_bar_item_background_material = 2131230728;

	public static final int abc_btn_borderless_material = 2131230729;

	public static final int abc_btn_check_material = 2131230730;

	/**
	 * The sequence skips 2131230731 between the previous field and this one, the first of several
	 * gaps, so values are ordered but not consecutive and no name's value can be computed by
	 * adding an offset to another's.
	 */
	public static final int abc_btn_check_to_on_mtrl_000 = 2131230732;

	public static final int abc_btn_check_to_on_mtrl_015 = 2131230733;

	public static final int abc_btn_colored_material = 2131230734;

	public static final int abc_btn_default_mtrl_shape = 2131230735;

	public static final int abc_btn_radio_material = 2131230736;

	/**
	 * Another single skip, past 2131230737, after the previous field's 2131230736.
	 */
	public static final int abc_btn_radio_to_on_mtrl_000 = 2131230738;

	public static final int abc_btn_radio_to_on_mtrl_015 = 2131230739;

	public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230740;

	public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230741;

	/**
	 * From here to 2131230812 the values run without a gap, one per field, across seventy-one
	 * fields.
	 */
	public static final int abc_cab_background_internal_bg = 2131230742;

	public static final int abc_cab_background_top_material = 2131230743;

	public static final int abc_cab_background_top_mtrl_alpha = 2131230744;

	public static final int abc_control_background_material = 2131230745;

	public static final int abc_dialog_material_background = 2131230746;

	public static final int abc_edit_text_material = 2131230747;

	public static final int abc_ic_ab_back_material = 2131230748;

	public static final int abc_ic_arrow_drop_right_black_24dp = 2131230749;

	public static final int abc_ic_clear_material = 2131230750;

	public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230751;

	public static final int abc_ic_go_search_api_material = 2131230752;

	public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230753;

	public static final int abc_ic_menu_cut_mtrl_alpha = 2131230754;

	public static final int abc_ic_menu_overflow_material = 2131230755;

	public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230756;

	public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230757;

	public static final int abc_ic_menu_share_mtrl_alpha = 2131230758;

	public static final int abc_ic_search_api_material = 2131230759;

	public static final int abc_ic_star_black_16dp = 2131230760;

	public static final int abc_ic_star_black_36dp = 2131230761;

	public static final int abc_ic_star_black_48dp = 2131230762;

	public static final int abc_ic_star_half_black_16dp = 2131230763;

	public static final int abc_ic_star_half_black_36dp = 2131230764;

	public static final int abc_ic_star_half_black_48dp = 2131230765;

	public static final int abc_ic_voice_search_api_material = 2131230766;

	public static final int abc_item_background_holo_dark = 2131230767;

	public static final int abc_item_background_holo_light = 2131230768;

	public static final int abc_list_divider_material = 2131230769;

	public static final int abc_list_divider_mtrl_alpha = 2131230770;

	public static final int abc_list_focused_holo = 2131230771;

	public static final int abc_list_longpressed_holo = 2131230772;

	public static final int abc_list_pressed_holo_dark = 2131230773;

	public static final int abc_list_pressed_holo_light = 2131230774;

	public static final int abc_list_selector_background_transition_holo_dark = 2131230775;

	public static final int abc_list_selector_background_transition_holo_light = 2131230776;

	public static final int abc_list_selector_disabled_holo_dark = 2131230777;

	public static final int abc_list_selector_disabled_holo_light = 2131230778;

	public static final int abc_list_selector_holo_dark = 2131230779;

	public static final int abc_list_selector_holo_light = 2131230780;

	public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230781;

	public static final int abc_popup_background_mtrl_mult = 2131230782;

	public static final int abc_ratingbar_indicator_material = 2131230783;

	public static final int abc_ratingbar_material = 2131230784;

	public static final int abc_ratingbar_small_material = 2131230785;

	public static final int abc_scrubber_control_off_mtrl_alpha = 2131230786;

	public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230787;

	public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230788;

	public static final int abc_scrubber_primary_mtrl_alpha = 2131230789;

	public static final int abc_scrubber_track_mtrl_alpha = 2131230790;

	public static final int abc_seekbar_thumb_material = 2131230791;

	public static final int abc_seekbar_tick_mark_material = 2131230792;

	public static final int abc_seekbar_track_material = 2131230793;

	public static final int abc_spinner_mtrl_am_alpha = 2131230794;

	public static final int abc_spinner_textfield_background_material = 2131230795;

	public static final int abc_switch_thumb_material = 2131230796;

	public static final int abc_switch_track_mtrl_alpha = 2131230797;

	public static final int abc_tab_indicator_material = 2131230798;

	public static final int abc_tab_indicator_mtrl_alpha = 2131230799;

	public static final int abc_text_cursor_material = 2131230800;

	public static final int abc_text_select_handle_left_mtrl_dark = 2131230801;

	public static final int abc_text_select_handle_left_mtrl_light = 2131230802;

	public static final int abc_text_select_handle_middle_mtrl_dark = 2131230803;

	public static final int abc_text_select_handle_middle_mtrl_light = 2131230804;

	public static final int abc_text_select_handle_right_mtrl_dark = 2131230805;

	public static final int abc_text_select_handle_right_mtrl_light = 2131230806;

	public static final int abc_textfield_activated_mtrl_alpha = 2131230807;

	public static final int abc_textfield_default_mtrl_alpha = 2131230808;

	public static final int abc_textfield_search_activated_mtrl_alpha = 2131230809;

	public static final int abc_textfield_search_default_mtrl_alpha = 2131230810;

	public static final int abc_textfield_search_material = 2131230811;

	public static final int abc_vector_test = 2131230812;

	/**
	 * After 2131230812 the numbering jumps by 11 to 2131230823, leaving ten values between the two
	 * unnamed.
	 */
	public static final int avd_hide_password = 2131230823;

	public static final int avd_show_password = 2131230824;

	/**
	 * Jumps 94 above the previous field's 2131230824 to reach 2131230918.
	 */
	public static final int btn_base = 2131230918;

	/**
	 * Values 2131230983 through 2131230988 follow consecutively across these six fields.
	 */
	public static final int design_bottom_navigation_item_background = 2131230983;

	public static final int design_fab_background = 2131230984;

	public static final int design_ic_visibility = 2131230985;

	public static final int design_ic_visibility_off = 2131230986;

	public static final int design_password_eye = 2131230987;

	public static final int design_snackbar_background = 2131230988;

	public static final int drawer_item_icon_selector = 2131230994;

	public static final int drawer_item_text_selector = 2131230995;

	/**
	 * Declared without an initializer, so as a blank final it must be assigned exactly once, which
	 * the static block at the end of the class does with 2131230996. That value sits between the
	 * previous field's 2131230995 and the next field's 2131231059, keeping the rising order.
	 * Because it is not a compile-time constant, it cannot be used as a case label in a switch
	 * statement.
	 */
	public static final int fastscroll_thumb_default;

	/**
	 * Also a blank final, set to 2131230997 in the static block, one above the field declared
	 * before it.
	 */
	public static final int fastscroll_thumb_pressed;

	/**
	 * Resumes at 2131231059, which is 62 above the 2131230997 assigned in the static block.
	 */
	public static final int ic2_facebook = 2131231059;

	public static final int ic2_instagram = 2131231060;

	public static final int ic2_twitter = 2131231061;

	/**
	 * Skips 2131231062 after the previous field's 2131231061.
	 */
	public static final int ic2_whatsapp = 2131231063;

	/**
	 * Values 2131231110 through 2131231119 run consecutively across the next ten fields.
	 */
	public static final int ic_drawer_app_rate = 2131231110;

	public static final int ic_drawer_buy_ultimate = 2131231111;

	public static final int ic_drawer_insert_color = 2131231112;

	public static final int ic_drawer_read_only = 2131231113;

	public static final int ic_drawer_right = 2131231114;

	public static final int ic_drawer_settings = 2131231115;

	public static final int ic_drawer_syntax_highlight = 2131231116;

	public static final int ic_drawer_templates = 2131231117;

	public static final int ic_drawer_textures = 2131231118;

	public static final int ic_drawer_validator = 2131231119;

	/**
	 * Skips 2131231120 and 2131231121, then 2131231122 through 2131231140 run unbroken across the
	 * next nineteen fields.
	 */
	public static final int ic_edit_copy = 2131231122;

	public static final int ic_edit_cut = 2131231123;

	public static final int ic_edit_delete_line = 2131231124;

	public static final int ic_edit_duplicate_line = 2131231125;

	public static final int ic_edit_paste = 2131231126;

	public static final int ic_edit_redo = 2131231127;

	public static final int ic_edit_select_all = 2131231128;

	public static final int ic_edit_select_line = 2131231129;

	public static final int ic_edit_selection_line = 2131231130;

	public static final int ic_edit_undo = 2131231131;

	public static final int ic_fexplorer_document = 2131231132;

	public static final int ic_fexplorer_fab_document = 2131231133;

	public static final int ic_fexplorer_fab_folder = 2131231134;

	public static final int ic_fexplorer_folder = 2131231135;

	public static final int ic_file_close = 2131231136;

	public static final int ic_file_new = 2131231137;

	public static final int ic_file_open = 2131231138;

	public static final int ic_file_properties = 2131231139;

	public static final int ic_file_save = 2131231140;

	/**
	 * Resumes at 2131231154, which is 14 above the previous field's 2131231140.
	 */
	public static final int ic_launcher_background = 2131231154;

	public static final int ic_launcher_foreground = 2131231155;

	public static final int ic_menu_edit = 2131231161;

	public static final int ic_menu_file = 2131231162;

	public static final int ic_mtrl_chip_checked_black = 2131231167;

	public static final int ic_mtrl_chip_checked_circle = 2131231168;

	public static final int ic_mtrl_chip_close_circle = 2131231169;

	public static final int ic_notification_default = 2131231176;

	public static final int ic_search_find = 2131231225;

	public static final int ic_search_goto_line = 2131231226;

	public static final int ic_search_replace = 2131231227;

	public static final int ic_shortcut_file_explorer = 2131231232;

	public static final int ic_shortcut_settings = 2131231233;

	public static final int ic_tab_close = 2131231238;

	/**
	 * Values are sparse here: 2131231294, then 2131231301 on the next field and 2131231305 on the
	 * one after.
	 */
	public static final int mtrl_tabs_default_indicator = 2131231294;

	public static final int navigation_empty_icon = 2131231301;

	/**
	 * Values 2131231305 through 2131231316 run consecutively across these twelve fields.
	 */
	public static final int notification_action_background = 2131231305;

	public static final int notification_bg = 2131231306;

	public static final int notification_bg_low = 2131231307;

	public static final int notification_bg_low_normal = 2131231308;

	public static final int notification_bg_low_pressed = 2131231309;

	public static final int notification_bg_normal = 2131231310;

	public static final int notification_bg_normal_pressed = 2131231311;

	public static final int notification_icon_background = 2131231312;

	public static final int notification_template_icon_bg = 2131231313;

	public static final int notification_template_icon_low_bg = 2131231314;

	public static final int notification_tile_bg = 2131231315;

	public static final int notify_panel_notification_icon_bg = 2131231316;

	/**
	 * Jumps to 2131231401, and from here to 2131231406 the values are consecutive across six
	 * fields.
	 */
	public static final int share_bg_fb = 2131231401;

	public static final int share_bg_more = 2131231402;

	public static final int share_bg_twitter = 2131231403;

	public static final int share_bg_whatsapp = 2131231404;

	public static final int share_bg_white = 2131231405;

	public static final int share_icon_more = 2131231406;

	/**
	 * Resumes at 2131231422, which is 16 above the previous field's 2131231406.
	 */
	public static final int tooltip_frame_dark = 2131231422;

	/**
	 * The largest value in the class, one above the field declared before it.
	 */
	public static final int tooltip_frame_light = 2131231423;

	// Assigned at class initialization, so these two are not compile-time constants.
	static {
		// Runs once, when the class is initialized. Because both fields are blank finals, javac
		// requires this block to assign each exactly once and rejects any further assignment.
		// Neither assignment reads the other field, so the order of the two lines does not change
		// the result.
		fastscroll_thumb_default = 2131230996;
		fastscroll_thumb_pressed = 2131230997;
	}
}
