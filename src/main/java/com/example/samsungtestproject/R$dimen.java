/*
 * Holds a fixed table of 471 named int constants, from 0x7f070000 up to 0x7f0701d6, with nothing
 * else inside. Each value is one more than the value above it, so the table has no gaps and no
 * repeated values. The names run in ASCII order: underscore-led names come first, then lowercase
 * names. Within a name, an uppercase letter sorts before an underscore, and an underscore sorts
 * before a lowercase letter. Nothing here reads or changes these values at run time, and the class
 * needs no setup and no order of calls.
 */
package com.example.samsungtestproject;

/**
 * The class is final, every member is static final, and the only constructor is private. As a
 * result it can neither be subclassed nor instantiated, and it works only as a namespace for its
 * constants. Each field has a constant int initializer, so Java treats it as a compile-time
 * constant. Such a constant can appear in switch case labels. It is also copied into every class
 * that names it when that class is compiled, so a changed value here reaches other classes only
 * after they are recompiled too.
 */
public final class R$dimen {
    /**
     * This is the lowest value in the table, with 0x0000 in the low 16 bits. All 471 constants
     * share 0x7f07 in their upper 16 bits, so the low half alone tells them apart. Names that
     * start with an underscore sort first because '_' (0x5F) comes before every lowercase letter.
     */
    public static final int _100dp = 0x7f070000;
    /**
     * Names are compared as text, not as numbers. "_100dp" comes before "_1point8dp" because the
     * third characters are '0' (0x30) and 'p' (0x70). Likewise "_1point8dp" comes before "_200dp"
     * because '1' is less than '2'.
     */
    public static final int _1point8dp = 0x7f070001;
    public static final int _200dp = 0x7f070002;
    public static final int _2point5dp = 0x7f070003;
    public static final int _38dp = 0x7f070004;
    /**
     * The first lowercase-led name follows the last underscore-led one, _38dp at 0x7f070004, so
     * this value is 0x7f070005. The sequence goes up by exactly one at every step, including where
     * one name prefix gives way to another.
     */
    public static final int abc_action_bar_content_inset_material = 0x7f070005;
    public static final int abc_action_bar_content_inset_with_nav = 0x7f070006;
    public static final int abc_action_bar_default_height_material = 0x7f070007;
    public static final int abc_action_bar_default_padding_end_material = 0x7f070008;
    public static final int abc_action_bar_default_padding_start_material = 0x7f070009;
    public static final int abc_action_bar_elevation_material = 0x7f07000a;
    public static final int abc_action_bar_icon_vertical_padding_material = 0x7f07000b;
    public static final int abc_action_bar_overflow_padding_end_material = 0x7f07000c;
    public static final int abc_action_bar_overflow_padding_start_material = 0x7f07000d;
    public static final int abc_action_bar_stacked_max_height = 0x7f07000e;
    public static final int abc_action_bar_stacked_tab_max_width = 0x7f07000f;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f070010;
    public static final int abc_action_bar_subtitle_top_margin_material = 0x7f070011;
    public static final int abc_action_button_min_height_material = 0x7f070012;
    public static final int abc_action_button_min_width_material = 0x7f070013;
    public static final int abc_action_button_min_width_overflow_material = 0x7f070014;
    public static final int abc_alert_dialog_button_bar_height = 0x7f070015;
    public static final int abc_alert_dialog_button_dimen = 0x7f070016;
    public static final int abc_button_inset_horizontal_material = 0x7f070017;
    public static final int abc_button_inset_vertical_material = 0x7f070018;
    public static final int abc_button_padding_horizontal_material = 0x7f070019;
    public static final int abc_button_padding_vertical_material = 0x7f07001a;
    public static final int abc_cascading_menus_min_smallest_width = 0x7f07001b;
    /**
     * This name mixes uppercase and lowercase letters, and its place still fits plain ASCII order.
     * "abc_config_..." follows "abc_cascading_..." because 'o' is greater than 'a' at the fifth
     * character.
     */
    public static final int abc_config_prefDialogWidth = 0x7f07001c;
    public static final int abc_control_corner_material = 0x7f07001d;
    public static final int abc_control_inset_material = 0x7f07001e;
    public static final int abc_control_padding_material = 0x7f07001f;
    public static final int abc_dialog_corner_radius_material = 0x7f070020;
    public static final int abc_dialog_fixed_height_major = 0x7f070021;
    public static final int abc_dialog_fixed_height_minor = 0x7f070022;
    public static final int abc_dialog_fixed_width_major = 0x7f070023;
    public static final int abc_dialog_fixed_width_minor = 0x7f070024;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 0x7f070025;
    public static final int abc_dialog_list_padding_top_no_title = 0x7f070026;
    public static final int abc_dialog_min_width_major = 0x7f070027;
    public static final int abc_dialog_min_width_minor = 0x7f070028;
    public static final int abc_dialog_padding_material = 0x7f070029;
    public static final int abc_dialog_padding_top_material = 0x7f07002a;
    public static final int abc_dialog_title_divider_material = 0x7f07002b;
    /**
     * Each name keeps its own value even where two names differ only in a trailing word. This one
     * and the light variant below are adjacent but distinct, at 0x7f07002c and 0x7f07002d.
     */
    public static final int abc_disabled_alpha_material_dark = 0x7f07002c;
    public static final int abc_disabled_alpha_material_light = 0x7f07002d;
    public static final int abc_dropdownitem_icon_width = 0x7f07002e;
    public static final int abc_dropdownitem_text_padding_left = 0x7f07002f;
    public static final int abc_dropdownitem_text_padding_right = 0x7f070030;
    public static final int abc_edit_text_inset_bottom_material = 0x7f070031;
    public static final int abc_edit_text_inset_horizontal_material = 0x7f070032;
    public static final int abc_edit_text_inset_top_material = 0x7f070033;
    public static final int abc_floating_window_z = 0x7f070034;
    public static final int abc_list_item_height_large_material = 0x7f070035;
    public static final int abc_list_item_height_material = 0x7f070036;
    public static final int abc_list_item_height_small_material = 0x7f070037;
    public static final int abc_list_item_padding_horizontal_material = 0x7f070038;
    public static final int abc_panel_menu_list_width = 0x7f070039;
    public static final int abc_progress_bar_height_material = 0x7f07003a;
    public static final int abc_search_view_preferred_height = 0x7f07003b;
    public static final int abc_search_view_preferred_width = 0x7f07003c;
    public static final int abc_seekbar_track_background_height_material = 0x7f07003d;
    public static final int abc_seekbar_track_progress_height_material = 0x7f07003e;
    public static final int abc_select_dialog_padding_start_material = 0x7f07003f;
    public static final int abc_switch_padding = 0x7f070040;
    public static final int abc_text_size_body_1_material = 0x7f070041;
    public static final int abc_text_size_body_2_material = 0x7f070042;
    public static final int abc_text_size_button_material = 0x7f070043;
    public static final int abc_text_size_caption_material = 0x7f070044;
    public static final int abc_text_size_display_1_material = 0x7f070045;
    public static final int abc_text_size_display_2_material = 0x7f070046;
    public static final int abc_text_size_display_3_material = 0x7f070047;
    public static final int abc_text_size_display_4_material = 0x7f070048;
    public static final int abc_text_size_headline_material = 0x7f070049;
    public static final int abc_text_size_large_material = 0x7f07004a;
    public static final int abc_text_size_medium_material = 0x7f07004b;
    public static final int abc_text_size_menu_header_material = 0x7f07004c;
    public static final int abc_text_size_menu_material = 0x7f07004d;
    public static final int abc_text_size_small_material = 0x7f07004e;
    public static final int abc_text_size_subhead_material = 0x7f07004f;
    public static final int abc_text_size_subtitle_material_toolbar = 0x7f070050;
    public static final int abc_text_size_title_material = 0x7f070051;
    public static final int abc_text_size_title_material_toolbar = 0x7f070052;
    /**
     * "accent_..." comes after every "abc_..." name because 'c' is greater than 'b' at the second
     * character. The count therefore carries straight on to 0x7f070053.
     */
    public static final int accent_btn_size = 0x7f070053;
    public static final int bottom_sheet_margin = 0x7f070054;
    public static final int bottom_sheet_margin_bottom = 0x7f070055;
    public static final int bottom_sheet_margin_side = 0x7f070056;
    public static final int bottom_sheet_margin_top = 0x7f070057;
    /**
     * Several short unprefixed names, such as this one and button_radius below, also appear later
     * with a "serv_" prefix. Each copy has its own separate value: button_margin is 0x7f070058,
     * while serv_button_margin is 0x7f07015a.
     */
    public static final int button_margin = 0x7f070058;
    public static final int button_radius = 0x7f070059;
    public static final int camera_overlay_margin_vertical = 0x7f07005a;
    /**
     * The cardview, compat and design runs form one block with no holes. The value rises from
     * 0x7f07005b here to 0x7f070090 at the last design_ name.
     */
    public static final int cardview_compat_inset_shadow = 0x7f07005b;
    public static final int cardview_default_elevation = 0x7f07005c;
    public static final int cardview_default_radius = 0x7f07005d;
    public static final int compat_button_inset_horizontal_material = 0x7f07005e;
    public static final int compat_button_inset_vertical_material = 0x7f07005f;
    public static final int compat_button_padding_horizontal_material = 0x7f070060;
    public static final int compat_button_padding_vertical_material = 0x7f070061;
    public static final int compat_control_corner_material = 0x7f070062;
    public static final int compat_notification_large_icon_max_height = 0x7f070063;
    public static final int compat_notification_large_icon_max_width = 0x7f070064;
    /**
     * Inside this run, shared prefixes group related names. The ordering is still strictly
     * character by character, so "design_bottom_navigation_..." entries come before
     * "design_bottom_sheet_..." because 'n' is less than 's'.
     */
    public static final int design_appbar_elevation = 0x7f070065;
    public static final int design_bottom_navigation_active_item_max_width = 0x7f070066;
    public static final int design_bottom_navigation_active_item_min_width = 0x7f070067;
    public static final int design_bottom_navigation_active_text_size = 0x7f070068;
    public static final int design_bottom_navigation_elevation = 0x7f070069;
    public static final int design_bottom_navigation_height = 0x7f07006a;
    public static final int design_bottom_navigation_icon_size = 0x7f07006b;
    public static final int design_bottom_navigation_item_max_width = 0x7f07006c;
    public static final int design_bottom_navigation_item_min_width = 0x7f07006d;
    public static final int design_bottom_navigation_margin = 0x7f07006e;
    public static final int design_bottom_navigation_shadow_height = 0x7f07006f;
    public static final int design_bottom_navigation_text_size = 0x7f070070;
    public static final int design_bottom_sheet_modal_elevation = 0x7f070071;
    public static final int design_bottom_sheet_peek_height_min = 0x7f070072;
    public static final int design_fab_border_width = 0x7f070073;
    public static final int design_fab_elevation = 0x7f070074;
    public static final int design_fab_image_size = 0x7f070075;
    public static final int design_fab_size_mini = 0x7f070076;
    public static final int design_fab_size_normal = 0x7f070077;
    public static final int design_fab_translation_z_hovered_focused = 0x7f070078;
    public static final int design_fab_translation_z_pressed = 0x7f070079;
    public static final int design_navigation_elevation = 0x7f07007a;
    public static final int design_navigation_icon_padding = 0x7f07007b;
    public static final int design_navigation_icon_size = 0x7f07007c;
    public static final int design_navigation_item_horizontal_padding = 0x7f07007d;
    public static final int design_navigation_item_icon_padding = 0x7f07007e;
    public static final int design_navigation_max_width = 0x7f07007f;
    public static final int design_navigation_padding_bottom = 0x7f070080;
    public static final int design_navigation_separator_vertical_padding = 0x7f070081;
    public static final int design_snackbar_action_inline_max_width = 0x7f070082;
    public static final int design_snackbar_background_corner_radius = 0x7f070083;
    public static final int design_snackbar_elevation = 0x7f070084;
    public static final int design_snackbar_extra_spacing_horizontal = 0x7f070085;
    public static final int design_snackbar_max_width = 0x7f070086;
    public static final int design_snackbar_min_width = 0x7f070087;
    public static final int design_snackbar_padding_horizontal = 0x7f070088;
    public static final int design_snackbar_padding_vertical = 0x7f070089;
    public static final int design_snackbar_padding_vertical_2lines = 0x7f07008a;
    public static final int design_snackbar_text_size = 0x7f07008b;
    public static final int design_tab_max_width = 0x7f07008c;
    public static final int design_tab_scrollable_min_width = 0x7f07008d;
    public static final int design_tab_text_size = 0x7f07008e;
    public static final int design_tab_text_size_2line = 0x7f07008f;
    public static final int design_textinput_caption_translate_y = 0x7f070090;
    /**
     * "dialog_radius" comes before "disabled_..." because the third characters are 'a' and 's'.
     * Both sort after every "design_..." name, where the second character 'e' is less than 'i'.
     */
    public static final int dialog_radius = 0x7f070091;
    public static final int disabled_alpha_material_dark = 0x7f070092;
    public static final int disabled_alpha_material_light = 0x7f070093;
    public static final int fastscroll_default_thickness = 0x7f070094;
    public static final int fastscroll_margin = 0x7f070095;
    public static final int fastscroll_minimum_range = 0x7f070096;
    public static final int fingerprint_icon_size = 0x7f070097;
    public static final int highlight_alpha_material_colored = 0x7f070098;
    public static final int highlight_alpha_material_dark = 0x7f070099;
    public static final int highlight_alpha_material_light = 0x7f07009a;
    public static final int hint_alpha_material_dark = 0x7f07009b;
    public static final int hint_alpha_material_light = 0x7f07009c;
    public static final int hint_pressed_alpha_material_dark = 0x7f07009d;
    public static final int hint_pressed_alpha_material_light = 0x7f07009e;
    /**
     * This name and the txt_size_inapp_ group at the end of the table are far apart. That is
     * because the ordering looks only at leading characters: "inapp" sorts under 'i' and "txt"
     * sorts under 't'.
     */
    public static final int inapp_button_height = 0x7f07009f;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f0700a0;
    public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f0700a1;
    public static final int item_touch_helper_swipe_escape_velocity = 0x7f0700a2;
    /**
     * The four margin_ names sort by the word after "margin_": "bottom_powered..." comes before
     * "bottom_splash...", which comes before "left" and then "right".
     */
    public static final int margin_bottom_powered_by_alrelio = 0x7f0700a3;
    public static final int margin_bottom_splash_logo = 0x7f0700a4;
    public static final int margin_left = 0x7f0700a5;
    public static final int margin_right = 0x7f0700a6;
    /**
     * Here mixed case decides the order. "fabOffsetEndMode" comes before "fab_cradle_..." because
     * 'O' (0x4F) is less than '_' (0x5F), so this value is 0x7f0700a7 and the cradle names follow
     * it.
     */
    public static final int mtrl_bottomappbar_fabOffsetEndMode = 0x7f0700a7;
    public static final int mtrl_bottomappbar_fab_cradle_margin = 0x7f0700a8;
    public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 0x7f0700a9;
    public static final int mtrl_bottomappbar_fab_cradle_vertical_offset = 0x7f0700aa;
    public static final int mtrl_bottomappbar_height = 0x7f0700ab;
    public static final int mtrl_btn_corner_radius = 0x7f0700ac;
    public static final int mtrl_btn_dialog_btn_min_width = 0x7f0700ad;
    public static final int mtrl_btn_disabled_elevation = 0x7f0700ae;
    public static final int mtrl_btn_disabled_z = 0x7f0700af;
    public static final int mtrl_btn_elevation = 0x7f0700b0;
    public static final int mtrl_btn_focused_z = 0x7f0700b1;
    public static final int mtrl_btn_hovered_z = 0x7f0700b2;
    public static final int mtrl_btn_icon_btn_padding_left = 0x7f0700b3;
    public static final int mtrl_btn_icon_padding = 0x7f0700b4;
    public static final int mtrl_btn_inset = 0x7f0700b5;
    public static final int mtrl_btn_letter_spacing = 0x7f0700b6;
    public static final int mtrl_btn_padding_bottom = 0x7f0700b7;
    public static final int mtrl_btn_padding_left = 0x7f0700b8;
    public static final int mtrl_btn_padding_right = 0x7f0700b9;
    public static final int mtrl_btn_padding_top = 0x7f0700ba;
    public static final int mtrl_btn_pressed_z = 0x7f0700bb;
    public static final int mtrl_btn_stroke_size = 0x7f0700bc;
    public static final int mtrl_btn_text_btn_icon_padding = 0x7f0700bd;
    public static final int mtrl_btn_text_btn_padding_left = 0x7f0700be;
    public static final int mtrl_btn_text_btn_padding_right = 0x7f0700bf;
    public static final int mtrl_btn_text_size = 0x7f0700c0;
    public static final int mtrl_btn_z = 0x7f0700c1;
    /**
     * The mtrl_ run keeps going through card, chip, fab, navigation, snackbar and textinput names
     * in ASCII order. Nothing is skipped, and the run ends at mtrl_toolbar_default_height with
     * 0x7f0700d6.
     */
    public static final int mtrl_card_elevation = 0x7f0700c2;
    public static final int mtrl_card_spacing = 0x7f0700c3;
    public static final int mtrl_chip_pressed_translation_z = 0x7f0700c4;
    public static final int mtrl_chip_text_size = 0x7f0700c5;
    public static final int mtrl_fab_elevation = 0x7f0700c6;
    public static final int mtrl_fab_translation_z_hovered_focused = 0x7f0700c7;
    public static final int mtrl_fab_translation_z_pressed = 0x7f0700c8;
    public static final int mtrl_navigation_elevation = 0x7f0700c9;
    public static final int mtrl_navigation_item_horizontal_padding = 0x7f0700ca;
    public static final int mtrl_navigation_item_icon_padding = 0x7f0700cb;
    public static final int mtrl_snackbar_background_corner_radius = 0x7f0700cc;
    public static final int mtrl_snackbar_margin = 0x7f0700cd;
    public static final int mtrl_textinput_box_bottom_offset = 0x7f0700ce;
    public static final int mtrl_textinput_box_corner_radius_medium = 0x7f0700cf;
    public static final int mtrl_textinput_box_corner_radius_small = 0x7f0700d0;
    public static final int mtrl_textinput_box_label_cutout_padding = 0x7f0700d1;
    public static final int mtrl_textinput_box_padding_end = 0x7f0700d2;
    public static final int mtrl_textinput_box_stroke_width_default = 0x7f0700d3;
    public static final int mtrl_textinput_box_stroke_width_focused = 0x7f0700d4;
    public static final int mtrl_textinput_outline_box_expanded_padding = 0x7f0700d5;
    public static final int mtrl_toolbar_default_height = 0x7f0700d6;
    /**
     * The notification_ names take 0x7f0700d7 through 0x7f0700e5. "notification_top_pad" comes
     * before "notification_top_pad_large_text" because a shorter name that is a prefix of a longer
     * one sorts first.
     */
    public static final int notification_action_icon_size = 0x7f0700d7;
    public static final int notification_action_text_size = 0x7f0700d8;
    public static final int notification_big_circle_margin = 0x7f0700d9;
    public static final int notification_content_margin_start = 0x7f0700da;
    public static final int notification_large_icon_height = 0x7f0700db;
    public static final int notification_large_icon_width = 0x7f0700dc;
    public static final int notification_main_column_padding_top = 0x7f0700dd;
    public static final int notification_media_narrow_margin = 0x7f0700de;
    public static final int notification_right_icon_size = 0x7f0700df;
    public static final int notification_right_side_padding_top = 0x7f0700e0;
    public static final int notification_small_icon_background_padding = 0x7f0700e1;
    public static final int notification_small_icon_size_as_large = 0x7f0700e2;
    public static final int notification_subtext_size = 0x7f0700e3;
    public static final int notification_top_pad = 0x7f0700e4;
    public static final int notification_top_pad_large_text = 0x7f0700e5;
    /**
     * "pivot_" comes before "places_" because the second characters are 'i' and 'l'. Within the
     * pivot group, x comes before y, and left comes before right.
     */
    public static final int pivot_x_left = 0x7f0700e6;
    public static final int pivot_x_right = 0x7f0700e7;
    public static final int pivot_y_left = 0x7f0700e8;
    public static final int pivot_y_right = 0x7f0700e9;
    public static final int places_autocomplete_button_padding = 0x7f0700ea;
    public static final int places_autocomplete_overlay_padding = 0x7f0700eb;
    public static final int places_autocomplete_powered_by_google_height = 0x7f0700ec;
    public static final int places_autocomplete_powered_by_google_separator_start = 0x7f0700ed;
    public static final int places_autocomplete_powered_by_google_start = 0x7f0700ee;
    public static final int places_autocomplete_prediction_height = 0x7f0700ef;
    public static final int places_autocomplete_prediction_horizontal_margin = 0x7f0700f0;
    public static final int places_autocomplete_prediction_primary_text = 0x7f0700f1;
    public static final int places_autocomplete_prediction_secondary_text = 0x7f0700f2;
    public static final int places_autocomplete_progress_horizontal_margin = 0x7f0700f3;
    public static final int places_autocomplete_progress_size = 0x7f0700f4;
    public static final int places_autocomplete_search_input_padding = 0x7f0700f5;
    public static final int places_autocomplete_search_input_text = 0x7f0700f6;
    public static final int places_autocomplete_toolbar_inset_end = 0x7f0700f7;
    public static final int places_autocomplete_toolbar_inset_start = 0x7f0700f8;
    public static final int places_autocomplete_vertical_dropdown = 0x7f0700f9;
    /**
     * A long run of "serv_" names begins here. This first one sits at 0x7f0700fa because
     * "serv_0dp" has the smallest digit after the prefix. The run continues without a break up to
     * serv_xxxlarge at 0x7f0701bb.
     */
    public static final int serv_0dp = 0x7f0700fa;
    /**
     * The digits are ordered as text, not as numbers. serv_100dp (0x7f0700fb) and serv_108dp
     * (0x7f0700fc) both come before serv_10dp (0x7f0700fd), because after "serv_10" the next
     * characters are '0', '8' and 'd', and 'd' (0x64) is the largest.
     */
    public static final int serv_100dp = 0x7f0700fb;
    public static final int serv_108dp = 0x7f0700fc;
    public static final int serv_10dp = 0x7f0700fd;
    public static final int serv_110dp = 0x7f0700fe;
    public static final int serv_116dp = 0x7f0700ff;
    public static final int serv_11dp = 0x7f070100;
    public static final int serv_120dp = 0x7f070101;
    public static final int serv_122dp = 0x7f070102;
    public static final int serv_12dp = 0x7f070103;
    public static final int serv_13dp = 0x7f070104;
    public static final int serv_140dp = 0x7f070105;
    public static final int serv_144dp = 0x7f070106;
    public static final int serv_145dp = 0x7f070107;
    public static final int serv_14dp = 0x7f070108;
    public static final int serv_150dp = 0x7f070109;
    public static final int serv_15dp = 0x7f07010a;
    public static final int serv_160dp = 0x7f07010b;
    public static final int serv_16dp = 0x7f07010c;
    public static final int serv_170dp = 0x7f07010d;
    public static final int serv_17dp = 0x7f07010e;
    public static final int serv_18dp = 0x7f07010f;
    public static final int serv_190dp = 0x7f070110;
    public static final int serv_19dp = 0x7f070111;
    /**
     * The same rule puts serv_1dp after serv_190dp and serv_19dp, since 'd' is greater than '9'.
     * It also puts serv_1dp before serv_1point5dp, since 'd' is less than 'p'.
     */
    public static final int serv_1dp = 0x7f070112;
    public static final int serv_1point5dp = 0x7f070113;
    public static final int serv_1point8dp = 0x7f070114;
    public static final int serv_200dp = 0x7f070115;
    public static final int serv_202dp = 0x7f070116;
    public static final int serv_20dp = 0x7f070117;
    public static final int serv_21dp = 0x7f070118;
    public static final int serv_220dp = 0x7f070119;
    public static final int serv_225dp = 0x7f07011a;
    public static final int serv_22dp = 0x7f07011b;
    public static final int serv_23dp = 0x7f07011c;
    public static final int serv_240dp = 0x7f07011d;
    public static final int serv_24dp = 0x7f07011e;
    public static final int serv_25dp = 0x7f07011f;
    public static final int serv_26dp = 0x7f070120;
    public static final int serv_270dp = 0x7f070121;
    public static final int serv_28dp = 0x7f070122;
    /**
     * Single-digit names are placed among the multi-digit ones by their first character. serv_2dp
     * follows serv_28dp and comes before serv_2point5dp, and serv_300dp follows it.
     */
    public static final int serv_2dp = 0x7f070123;
    public static final int serv_2point5dp = 0x7f070124;
    public static final int serv_300dp = 0x7f070125;
    public static final int serv_30dp = 0x7f070126;
    public static final int serv_31dp = 0x7f070127;
    public static final int serv_32dp = 0x7f070128;
    public static final int serv_340dp = 0x7f070129;
    public static final int serv_35dp = 0x7f07012a;
    public static final int serv_36dp = 0x7f07012b;
    public static final int serv_37dp = 0x7f07012c;
    public static final int serv_380dp = 0x7f07012d;
    public static final int serv_3dp = 0x7f07012e;
    public static final int serv_400dp = 0x7f07012f;
    public static final int serv_40dp = 0x7f070130;
    public static final int serv_42dp = 0x7f070131;
    public static final int serv_44dp = 0x7f070132;
    public static final int serv_450dp = 0x7f070133;
    public static final int serv_45dp = 0x7f070134;
    public static final int serv_46dp = 0x7f070135;
    public static final int serv_48dp = 0x7f070136;
    public static final int serv_4dp = 0x7f070137;
    public static final int serv_4point5dp = 0x7f070138;
    public static final int serv_50dp = 0x7f070139;
    public static final int serv_52dp = 0x7f07013a;
    public static final int serv_54dp = 0x7f07013b;
    public static final int serv_55dp = 0x7f07013c;
    public static final int serv_56dp = 0x7f07013d;
    public static final int serv_5dp = 0x7f07013e;
    public static final int serv_60dp = 0x7f07013f;
    public static final int serv_64dp = 0x7f070140;
    public static final int serv_65dp = 0x7f070141;
    public static final int serv_66dp = 0x7f070142;
    public static final int serv_6dp = 0x7f070143;
    public static final int serv_70dp = 0x7f070144;
    public static final int serv_72dp = 0x7f070145;
    public static final int serv_75dp = 0x7f070146;
    public static final int serv_7dp = 0x7f070147;
    public static final int serv_80dp = 0x7f070148;
    public static final int serv_84dp = 0x7f070149;
    public static final int serv_85dp = 0x7f07014a;
    public static final int serv_8dp = 0x7f07014b;
    public static final int serv_90dp = 0x7f07014c;
    public static final int serv_95dp = 0x7f07014d;
    public static final int serv_96dp = 0x7f07014e;
    public static final int serv_9dp = 0x7f07014f;
    /**
     * Letter-led "serv_" names come after every digit-led one because lowercase letters are
     * greater than '9'. So serv_9dp at 0x7f07014f is directly followed by this one at 0x7f070150.
     */
    public static final int serv_accent_btn_size = 0x7f070150;
    public static final int serv_accent_button_height = 0x7f070151;
    public static final int serv_action_button_height = 0x7f070152;
    public static final int serv_bottom_sheet_margin = 0x7f070153;
    public static final int serv_bottom_sheet_margin_bottom = 0x7f070154;
    public static final int serv_bottom_sheet_margin_bottom_long = 0x7f070155;
    public static final int serv_bottom_sheet_margin_side = 0x7f070156;
    public static final int serv_bottom_sheet_margin_top = 0x7f070157;
    public static final int serv_box_radius = 0x7f070158;
    public static final int serv_button_divider_size = 0x7f070159;
    public static final int serv_button_margin = 0x7f07015a;
    public static final int serv_button_radius = 0x7f07015b;
    public static final int serv_checkbox_left_padding = 0x7f07015c;
    public static final int serv_checkbox_right_padding = 0x7f07015d;
    public static final int serv_checkbox_size = 0x7f07015e;
    public static final int serv_chevron_img_margin = 0x7f07015f;
    public static final int serv_chevron_img_size = 0x7f070160;
    public static final int serv_chips_radius = 0x7f070161;
    public static final int serv_diagnosis_result_section_space = 0x7f070162;
    public static final int serv_dialog_radius = 0x7f070163;
    /**
     * "serv_dig_..." names come after "serv_dialog_radius" because 'g' is greater than 'a' at the
     * third letter of that word. They come before "serv_diganosis_..." because '_' is less than
     * 'a'.
     */
    public static final int serv_dig_accent_button_height = 0x7f070164;
    public static final int serv_dig_bottom_sheet_margin = 0x7f070165;
    public static final int serv_dig_bottom_sheet_margin_bottom = 0x7f070166;
    public static final int serv_dig_bottom_sheet_margin_bottom_long = 0x7f070167;
    public static final int serv_dig_bottom_sheet_margin_side = 0x7f070168;
    public static final int serv_dig_bottom_sheet_margin_top = 0x7f070169;
    public static final int serv_dig_checkbox_size = 0x7f07016a;
    public static final int serv_dig_dialog_radius = 0x7f07016b;
    public static final int serv_dig_dimen_main_left_padding = 0x7f07016c;
    public static final int serv_dig_divider_underline = 0x7f07016d;
    public static final int serv_dig_edit_text_divider_height = 0x7f07016e;
    /**
     * This name is used exactly as spelled. It sorts after the whole "serv_dig_" group and before
     * "serv_dimen_main_left_padding", since 'g' is less than 'm'.
     */
    public static final int serv_diganosis_result_icon_size = 0x7f07016f;
    public static final int serv_dimen_main_left_padding = 0x7f070170;
    public static final int serv_divider_underline = 0x7f070171;
    public static final int serv_edit_text_divider_height = 0x7f070172;
    public static final int serv_event_info_name_width = 0x7f070173;
    /**
     * The serv_font_ entries again follow text order rather than numeric order. serv_font_10sp
     * (0x7f070174) begins the group, and serv_font_6sp and serv_font_8sp end it after
     * serv_font_50sp.
     */
    public static final int serv_font_10sp = 0x7f070174;
    public static final int serv_font_11sp = 0x7f070175;
    public static final int serv_font_12sp = 0x7f070176;
    public static final int serv_font_13sp = 0x7f070177;
    public static final int serv_font_14sp = 0x7f070178;
    /**
     * Here "15_7sp" comes before "15sp" because '_' (0x5F) is less than 's' (0x73). That places
     * this value at 0x7f070179 and serv_font_15sp at 0x7f07017a.
     */
    public static final int serv_font_15_7sp = 0x7f070179;
    public static final int serv_font_15sp = 0x7f07017a;
    public static final int serv_font_16sp = 0x7f07017b;
    public static final int serv_font_17sp = 0x7f07017c;
    public static final int serv_font_18sp = 0x7f07017d;
    public static final int serv_font_20sp = 0x7f07017e;
    public static final int serv_font_22sp = 0x7f07017f;
    public static final int serv_font_24sp = 0x7f070180;
    public static final int serv_font_26sp = 0x7f070181;
    public static final int serv_font_30sp = 0x7f070182;
    public static final int serv_font_33sp = 0x7f070183;
    public static final int serv_font_34sp = 0x7f070184;
    public static final int serv_font_38sp = 0x7f070185;
    public static final int serv_font_40sp = 0x7f070186;
    public static final int serv_font_45sp = 0x7f070187;
    public static final int serv_font_50sp = 0x7f070188;
    /**
     * This is one of the smallest numbers in the font group, yet it sits near the end at
     * 0x7f070189. The reason is that '6' is greater than the leading '1' to '5' of the names above
     * it.
     */
    public static final int serv_font_6sp = 0x7f070189;
    public static final int serv_font_8sp = 0x7f07018a;
    public static final int serv_highlight_box_radius = 0x7f07018b;
    public static final int serv_history_adapter_text = 0x7f07018c;
    public static final int serv_item_divider_height = 0x7f07018d;
    public static final int serv_item_margin = 0x7f07018e;
    public static final int serv_item_padding_bottom = 0x7f07018f;
    public static final int serv_item_padding_top = 0x7f070190;
    public static final int serv_large = 0x7f070191;
    public static final int serv_margin_bottom = 0x7f070192;
    public static final int serv_margin_left = 0x7f070193;
    public static final int serv_margin_right = 0x7f070194;
    public static final int serv_margin_top = 0x7f070195;
    public static final int serv_multi_touch_circle_width = 0x7f070196;
    public static final int serv_need_help_height = 0x7f070197;
    public static final int serv_need_help_width = 0x7f070198;
    /**
     * The serv_neg names are ordered by their digits as text too. So serv_neg10dp and serv_neg12dp
     * come before serv_neg1dp, and serv_neg24dp comes before serv_neg2dp.
     */
    public static final int serv_neg10dp = 0x7f070199;
    public static final int serv_neg12dp = 0x7f07019a;
    public static final int serv_neg1dp = 0x7f07019b;
    public static final int serv_neg24dp = 0x7f07019c;
    public static final int serv_neg2dp = 0x7f07019d;
    public static final int serv_neg5dp = 0x7f07019e;
    public static final int serv_neg6dp = 0x7f07019f;
    public static final int serv_player_height = 0x7f0701a0;
    /**
     * Digits sort before '_', so serv_point3dp, serv_point5dp and serv_point7dp come first.
     * serv_point_1dp follows them at 0x7f0701a4.
     */
    public static final int serv_point3dp = 0x7f0701a1;
    public static final int serv_point5dp = 0x7f0701a2;
    public static final int serv_point7dp = 0x7f0701a3;
    public static final int serv_point_1dp = 0x7f0701a4;
    /**
     * The serv_text_ names run from extra_small to xxxlarge in text order. serv_text_small_10
     * follows serv_text_small because a shorter prefix sorts first.
     */
    public static final int serv_text_extra_small = 0x7f0701a5;
    public static final int serv_text_large = 0x7f0701a6;
    public static final int serv_text_normal = 0x7f0701a7;
    public static final int serv_text_small = 0x7f0701a8;
    public static final int serv_text_small_10 = 0x7f0701a9;
    public static final int serv_text_view_margin = 0x7f0701aa;
    public static final int serv_text_xlarge = 0x7f0701ab;
    public static final int serv_text_xmlarge = 0x7f0701ac;
    public static final int serv_text_xnormal_14dp = 0x7f0701ad;
    public static final int serv_text_xnormal_15dp = 0x7f0701ae;
    public static final int serv_text_xsmall = 0x7f0701af;
    public static final int serv_text_xxlarge = 0x7f0701b0;
    public static final int serv_text_xxxlarge = 0x7f0701b1;
    public static final int serv_thin_border = 0x7f0701b2;
    public static final int serv_tick_size = 0x7f0701b3;
    public static final int serv_toolbar_button_height = 0x7f0701b4;
    public static final int serv_toolbar_button_padding = 0x7f0701b5;
    public static final int serv_toolbar_button_width = 0x7f0701b6;
    public static final int serv_toolbar_height = 0x7f0701b7;
    public static final int serv_toolbar_text = 0x7f0701b8;
    public static final int serv_warning_icon_size = 0x7f0701b9;
    public static final int serv_xxlarge = 0x7f0701ba;
    public static final int serv_xxxlarge = 0x7f0701bb;
    /**
     * The subtitle_ names follow every "serv_" name because 'u' is greater than 'e' at the second
     * character. The count goes on to 0x7f0701bc with no gap.
     */
    public static final int subtitle_corner_radius = 0x7f0701bc;
    public static final int subtitle_outline_width = 0x7f0701bd;
    public static final int subtitle_shadow_offset = 0x7f0701be;
    public static final int subtitle_shadow_radius = 0x7f0701bf;
    public static final int text_large = 0x7f0701c0;
    public static final int text_normal = 0x7f0701c1;
    public static final int text_small = 0x7f0701c2;
    public static final int text_xxlarge = 0x7f0701c3;
    /**
     * These four toolbar_ names are separate entries from the serv_toolbar_ names above, which
     * have values 0x7f0701b4 to 0x7f0701b7. Here toolbar_button_height has 0x7f0701c4, so the two
     * groups never share a value.
     */
    public static final int toolbar_button_height = 0x7f0701c4;
    public static final int toolbar_button_padding = 0x7f0701c5;
    public static final int toolbar_button_width = 0x7f0701c6;
    public static final int toolbar_height = 0x7f0701c7;
    /**
     * "tooltip_" comes after "toolbar_" because at the fifth character 't' is greater than 'b'.
     * The tooltip names sort among themselves by the words after the prefix.
     */
    public static final int tooltip_corner_radius = 0x7f0701c8;
    public static final int tooltip_horizontal_padding = 0x7f0701c9;
    public static final int tooltip_margin = 0x7f0701ca;
    public static final int tooltip_precise_anchor_extra_offset = 0x7f0701cb;
    public static final int tooltip_precise_anchor_threshold = 0x7f0701cc;
    public static final int tooltip_vertical_padding = 0x7f0701cd;
    public static final int tooltip_y_offset_non_touch = 0x7f0701ce;
    public static final int tooltip_y_offset_touch = 0x7f0701cf;
    /**
     * The txt_size_inapp_ names are the last 't' group. Within it, "button" comes before
     * "half_..." and "message" comes before "title".
     */
    public static final int txt_size_inapp_button = 0x7f0701d0;
    public static final int txt_size_inapp_half_button = 0x7f0701d1;
    public static final int txt_size_inapp_half_message = 0x7f0701d2;
    public static final int txt_size_inapp_half_title = 0x7f0701d3;
    public static final int txt_size_inapp_message = 0x7f0701d4;
    public static final int txt_size_inapp_title = 0x7f0701d5;
    /**
     * This is the highest value in the table, 0x7f0701d6. Its low 16 bits are 0x01d6, which is
     * 470, and counting from 0x0000 that gives exactly 471 constants. The name comes last because
     * 'x' is the greatest leading letter used.
     */
    public static final int xlarge = 0x7f0701d6;

    /**
     * The constructor is private and has no body, so only this class could call it, and nothing
     * here does. No instance ever exists, and all access goes through the static fields above.
     */
    private R$dimen() {
    }
}
