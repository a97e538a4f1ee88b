/*
 * Holds a fixed table of named int identifiers that other code can cite by name instead of by raw
 * number. Every field is a static final int set from a literal, so none depends on another and
 * nothing changes at run time. No call order or setup is needed before reading any of them. The
 * list runs in strictly ascending value order, which also matches the character order of the
 * names. The only constructor is private, so the class is purely a holder of these static values.
 */
package alrelio.consumer.mirrortestsdk;

/**
 * The class is final and has no instance members, so each field is read through the class name,
 * for example R$dimen.serv_16dp; the dollar sign is a legal Java identifier character, so that
 * name works in source as written. Every value lies between 2131165184 and 2131165654 and each
 * appears exactly once, so any two fields compare unequal and may serve together as distinct case
 * labels in one switch statement.
 */
public final class R$dimen
{
    /**
     * A static final int set from a literal is a constant variable, and Java copies its number
     * into every class that reads it. A caller built against an older value keeps that old number
     * until it is rebuilt, so editing a value here does not reach such callers on its own. Written
     * in hex, 2131165184 is 0x7F070000, and every later value differs only in the low 16 bits, so
     * subtracting this base gives each field's offset: 0 here, 470 for xlarge.
     */
    public static final int _100dp = 2131165184;
    /**
     * The number in a name is not the field's value: _200dp holds 2131165186, not 200, so the int
     * is only a lookup key and must never be used as a size in arithmetic. The values also skip:
     * 2131165185 lies between _100dp and _200dp and belongs to no field in this class, so code
     * must not derive one id from its neighbour by adding one.
     */
    public static final int _200dp = 2131165186;
    /**
     * Android resource ids use a package, type and entry layout. 2131165189 is 0x7F070005 in hex,
     * giving package byte 0x7F, type byte 0x07 and entry 5. Every field here shares the 0x7F07
     * prefix, so all of them name entries of a single resource type. Android lookups such as
     * Resources.getDimensionPixelSize take an int id of this kind.
     */
    public static final int abc_action_bar_content_inset_material = 2131165189;
    public static final int abc_action_bar_content_inset_with_nav = 2131165190;
    public static final int abc_action_bar_default_height_material = 2131165191;
    public static final int abc_action_bar_default_padding_end_material = 2131165192;
    public static final int abc_action_bar_default_padding_start_material = 2131165193;
    public static final int abc_action_bar_elevation_material = 2131165194;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131165195;
    public static final int abc_action_bar_overflow_padding_end_material = 2131165196;
    public static final int abc_action_bar_overflow_padding_start_material = 2131165197;
    public static final int abc_action_bar_stacked_max_height = 2131165198;
    public static final int abc_action_bar_stacked_tab_max_width = 2131165199;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165200;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131165201;
    public static final int abc_action_button_min_height_material = 2131165202;
    public static final int abc_action_button_min_width_material = 2131165203;
    public static final int abc_action_button_min_width_overflow_material = 2131165204;
    public static final int abc_alert_dialog_button_bar_height = 2131165205;
    public static final int abc_alert_dialog_button_dimen = 2131165206;
    public static final int abc_button_inset_horizontal_material = 2131165207;
    public static final int abc_button_inset_vertical_material = 2131165208;
    public static final int abc_button_padding_horizontal_material = 2131165209;
    public static final int abc_button_padding_vertical_material = 2131165210;
    public static final int abc_cascading_menus_min_smallest_width = 2131165211;
    public static final int abc_config_prefDialogWidth = 2131165212;
    public static final int abc_control_corner_material = 2131165213;
    public static final int abc_control_inset_material = 2131165214;
    public static final int abc_control_padding_material = 2131165215;
    public static final int abc_dialog_corner_radius_material = 2131165216;
    public static final int abc_dialog_fixed_height_major = 2131165217;
    public static final int abc_dialog_fixed_height_minor = 2131165218;
    public static final int abc_dialog_fixed_width_major = 2131165219;
    public static final int abc_dialog_fixed_width_minor = 2131165220;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165221;
    public static final int abc_dialog_list_padding_top_no_title = 2131165222;
    public static final int abc_dialog_min_width_major = 2131165223;
    public static final int abc_dialog_min_width_minor = 2131165224;
    public static final int abc_dialog_padding_material = 2131165225;
    public static final int abc_dialog_padding_top_material = 2131165226;
    public static final int abc_dialog_title_divider_material = 2131165227;
    public static final int abc_disabled_alpha_material_dark = 2131165228;
    public static final int abc_disabled_alpha_material_light = 2131165229;
    public static final int abc_dropdownitem_icon_width = 2131165230;
    public static final int abc_dropdownitem_text_padding_left = 2131165231;
    public static final int abc_dropdownitem_text_padding_right = 2131165232;
    public static final int abc_edit_text_inset_bottom_material = 2131165233;
    public static final int abc_edit_text_inset_horizontal_material = 2131165234;
    public static final int abc_edit_text_inset_top_material = 2131165235;
    public static final int abc_floating_window_z = 2131165236;
    public static final int abc_list_item_height_large_material = 2131165237;
    public static final int abc_list_item_height_material = 2131165238;
    public static final int abc_list_item_height_small_material = 2131165239;
    public static final int abc_list_item_padding_horizontal_material = 2131165240;
    public static final int abc_panel_menu_list_width = 2131165241;
    public static final int abc_progress_bar_height_material = 2131165242;
    public static final int abc_search_view_preferred_height = 2131165243;
    public static final int abc_search_view_preferred_width = 2131165244;
    public static final int abc_seekbar_track_background_height_material = 2131165245;
    public static final int abc_seekbar_track_progress_height_material = 2131165246;
    public static final int abc_select_dialog_padding_start_material = 2131165247;
    public static final int abc_switch_padding = 2131165248;
    public static final int abc_text_size_body_1_material = 2131165249;
    public static final int abc_text_size_body_2_material = 2131165250;
    public static final int abc_text_size_button_material = 2131165251;
    public static final int abc_text_size_caption_material = 2131165252;
    public static final int abc_text_size_display_1_material = 2131165253;
    public static final int abc_text_size_display_2_material = 2131165254;
    public static final int abc_text_size_display_3_material = 2131165255;
    public static final int abc_text_size_display_4_material = 2131165256;
    public static final int abc_text_size_headline_material = 2131165257;
    public static final int abc_text_size_large_material = 2131165258;
    public static final int abc_text_size_medium_material = 2131165259;
    public static final int abc_text_size_menu_header_material = 2131165260;
    public static final int abc_text_size_menu_material = 2131165261;
    public static final int abc_text_size_small_material = 2131165262;
    public static final int abc_text_size_subhead_material = 2131165263;
    public static final int abc_text_size_subtitle_material_toolbar = 2131165264;
    public static final int abc_text_size_title_material = 2131165265;
    public static final int abc_text_size_title_material_toolbar = 2131165266;
    /**
     * The run of consecutive values breaks here: abc_text_size_title_material_toolbar ends at
     * 2131165266 and cardview_compat_inset_shadow starts at 2131165275, a jump of nine. Across the
     * whole class, 2131165184 to 2131165654 spans 471 possible values while 398 fields are
     * declared, so the distance between the first and last value does not give the field count.
     */
    public static final int cardview_compat_inset_shadow = 2131165275;
    public static final int cardview_default_elevation = 2131165276;
    public static final int cardview_default_radius = 2131165277;
    /**
     * Names that differ only in their leading part are separate ids. For example,
     * compat_button_inset_horizontal_material holds 2131165278 while
     * abc_button_inset_horizontal_material holds 2131165207, so swapping one for the other in a
     * lookup selects a different entry even though the rest of the name matches.
     */
    public static final int compat_button_inset_horizontal_material = 2131165278;
    public static final int compat_button_inset_vertical_material = 2131165279;
    public static final int compat_button_padding_horizontal_material = 2131165280;
    public static final int compat_button_padding_vertical_material = 2131165281;
    public static final int compat_control_corner_material = 2131165282;
    public static final int compat_notification_large_icon_max_height = 2131165283;
    public static final int compat_notification_large_icon_max_width = 2131165284;
    /**
     * The design_ fields run from 2131165285 to 2131165328 with no gap, 44 fields in a row. Within
     * this group alone, a field's offset from design_appbar_elevation equals its position in the
     * list; design_fab_border_width, for instance, holds 2131165299, which is 14 on from
     * 2131165285 and 14 lines down.
     */
    public static final int design_appbar_elevation = 2131165285;
    public static final int design_bottom_navigation_active_item_max_width = 2131165286;
    public static final int design_bottom_navigation_active_item_min_width = 2131165287;
    public static final int design_bottom_navigation_active_text_size = 2131165288;
    public static final int design_bottom_navigation_elevation = 2131165289;
    public static final int design_bottom_navigation_height = 2131165290;
    public static final int design_bottom_navigation_icon_size = 2131165291;
    public static final int design_bottom_navigation_item_max_width = 2131165292;
    public static final int design_bottom_navigation_item_min_width = 2131165293;
    public static final int design_bottom_navigation_margin = 2131165294;
    public static final int design_bottom_navigation_shadow_height = 2131165295;
    public static final int design_bottom_navigation_text_size = 2131165296;
    public static final int design_bottom_sheet_modal_elevation = 2131165297;
    public static final int design_bottom_sheet_peek_height_min = 2131165298;
    public static final int design_fab_border_width = 2131165299;
    public static final int design_fab_elevation = 2131165300;
    public static final int design_fab_image_size = 2131165301;
    public static final int design_fab_size_mini = 2131165302;
    public static final int design_fab_size_normal = 2131165303;
    public static final int design_fab_translation_z_hovered_focused = 2131165304;
    public static final int design_fab_translation_z_pressed = 2131165305;
    public static final int design_navigation_elevation = 2131165306;
    public static final int design_navigation_icon_padding = 2131165307;
    public static final int design_navigation_icon_size = 2131165308;
    public static final int design_navigation_item_horizontal_padding = 2131165309;
    public static final int design_navigation_item_icon_padding = 2131165310;
    public static final int design_navigation_max_width = 2131165311;
    public static final int design_navigation_padding_bottom = 2131165312;
    public static final int design_navigation_separator_vertical_padding = 2131165313;
    public static final int design_snackbar_action_inline_max_width = 2131165314;
    public static final int design_snackbar_background_corner_radius = 2131165315;
    public static final int design_snackbar_elevation = 2131165316;
    public static final int design_snackbar_extra_spacing_horizontal = 2131165317;
    public static final int design_snackbar_max_width = 2131165318;
    public static final int design_snackbar_min_width = 2131165319;
    public static final int design_snackbar_padding_horizontal = 2131165320;
    public static final int design_snackbar_padding_vertical = 2131165321;
    public static final int design_snackbar_padding_vertical_2lines = 2131165322;
    public static final int design_snackbar_text_size = 2131165323;
    public static final int design_tab_max_width = 2131165324;
    public static final int design_tab_scrollable_min_width = 2131165325;
    public static final int design_tab_text_size = 2131165326;
    public static final int design_tab_text_size_2line = 2131165327;
    public static final int design_textinput_caption_translate_y = 2131165328;
    /**
     * disabled_alpha_material_dark and disabled_alpha_material_light hold 2131165330 and
     * 2131165331. Near the top, abc_disabled_alpha_material_dark and
     * abc_disabled_alpha_material_light hold 2131165228 and 2131165229. The shared suffix does not
     * make them the same entry.
     */
    public static final int disabled_alpha_material_dark = 2131165330;
    public static final int disabled_alpha_material_light = 2131165331;
    public static final int fastscroll_default_thickness = 2131165332;
    public static final int fastscroll_margin = 2131165333;
    public static final int fastscroll_minimum_range = 2131165334;
    /**
     * These seven alpha-named fields fill 2131165336 through 2131165342 without a gap. Before
     * them, fastscroll_minimum_range ends at 2131165334, so 2131165335 matches no field in this
     * class.
     */
    public static final int highlight_alpha_material_colored = 2131165336;
    public static final int highlight_alpha_material_dark = 2131165337;
    public static final int highlight_alpha_material_light = 2131165338;
    public static final int hint_alpha_material_dark = 2131165339;
    public static final int hint_alpha_material_light = 2131165340;
    public static final int hint_pressed_alpha_material_dark = 2131165341;
    public static final int hint_pressed_alpha_material_light = 2131165342;
    /**
     * The three item_touch_helper_ fields hold 2131165344 to 2131165346 in a row, and the next
     * field starts five higher at 2131165351. Names containing velocity or per_frame still carry
     * only an id here, never a rate.
     */
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165344;
    public static final int item_touch_helper_swipe_escape_max_velocity = 2131165345;
    public static final int item_touch_helper_swipe_escape_velocity = 2131165346;
    /**
     * The mtrl_ fields fill 2131165351 to 2131165398 in a row, 48 of them. The order is by
     * character code. mtrl_bottomappbar_fabOffsetEndMode comes before
     * mtrl_bottomappbar_fab_cradle_margin because after the shared prefix the capital O, code
     * 0x4F, is lower than the underscore, code 0x5F.
     */
    public static final int mtrl_bottomappbar_fabOffsetEndMode = 2131165351;
    public static final int mtrl_bottomappbar_fab_cradle_margin = 2131165352;
    public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 2131165353;
    public static final int mtrl_bottomappbar_fab_cradle_vertical_offset = 2131165354;
    public static final int mtrl_bottomappbar_height = 2131165355;
    public static final int mtrl_btn_corner_radius = 2131165356;
    public static final int mtrl_btn_dialog_btn_min_width = 2131165357;
    public static final int mtrl_btn_disabled_elevation = 2131165358;
    public static final int mtrl_btn_disabled_z = 2131165359;
    public static final int mtrl_btn_elevation = 2131165360;
    public static final int mtrl_btn_focused_z = 2131165361;
    public static final int mtrl_btn_hovered_z = 2131165362;
    public static final int mtrl_btn_icon_btn_padding_left = 2131165363;
    public static final int mtrl_btn_icon_padding = 2131165364;
    public static final int mtrl_btn_inset = 2131165365;
    public static final int mtrl_btn_letter_spacing = 2131165366;
    public static final int mtrl_btn_padding_bottom = 2131165367;
    public static final int mtrl_btn_padding_left = 2131165368;
    public static final int mtrl_btn_padding_right = 2131165369;
    public static final int mtrl_btn_padding_top = 2131165370;
    public static final int mtrl_btn_pressed_z = 2131165371;
    public static final int mtrl_btn_stroke_size = 2131165372;
    public static final int mtrl_btn_text_btn_icon_padding = 2131165373;
    public static final int mtrl_btn_text_btn_padding_left = 2131165374;
    public static final int mtrl_btn_text_btn_padding_right = 2131165375;
    public static final int mtrl_btn_text_size = 2131165376;
    public static final int mtrl_btn_z = 2131165377;
    public static final int mtrl_card_elevation = 2131165378;
    public static final int mtrl_card_spacing = 2131165379;
    public static final int mtrl_chip_pressed_translation_z = 2131165380;
    public static final int mtrl_chip_text_size = 2131165381;
    public static final int mtrl_fab_elevation = 2131165382;
    public static final int mtrl_fab_translation_z_hovered_focused = 2131165383;
    public static final int mtrl_fab_translation_z_pressed = 2131165384;
    public static final int mtrl_navigation_elevation = 2131165385;
    public static final int mtrl_navigation_item_horizontal_padding = 2131165386;
    public static final int mtrl_navigation_item_icon_padding = 2131165387;
    public static final int mtrl_snackbar_background_corner_radius = 2131165388;
    public static final int mtrl_snackbar_margin = 2131165389;
    public static final int mtrl_textinput_box_bottom_offset = 2131165390;
    public static final int mtrl_textinput_box_corner_radius_medium = 2131165391;
    public static final int mtrl_textinput_box_corner_radius_small = 2131165392;
    public static final int mtrl_textinput_box_label_cutout_padding = 2131165393;
    public static final int mtrl_textinput_box_padding_end = 2131165394;
    public static final int mtrl_textinput_box_stroke_width_default = 2131165395;
    public static final int mtrl_textinput_box_stroke_width_focused = 2131165396;
    public static final int mtrl_textinput_outline_box_expanded_padding = 2131165397;
    public static final int mtrl_toolbar_default_height = 2131165398;
    /**
     * The notification_ fields take 15 consecutive values, 2131165399 to 2131165413. The next
     * field starts at 2131165418, so values 2131165414 to 2131165417 match nothing declared here.
     */
    public static final int notification_action_icon_size = 2131165399;
    public static final int notification_action_text_size = 2131165400;
    public static final int notification_big_circle_margin = 2131165401;
    public static final int notification_content_margin_start = 2131165402;
    public static final int notification_large_icon_height = 2131165403;
    public static final int notification_large_icon_width = 2131165404;
    public static final int notification_main_column_padding_top = 2131165405;
    public static final int notification_media_narrow_margin = 2131165406;
    public static final int notification_right_icon_size = 2131165407;
    public static final int notification_right_side_padding_top = 2131165408;
    public static final int notification_small_icon_background_padding = 2131165409;
    public static final int notification_small_icon_size_as_large = 2131165410;
    public static final int notification_subtext_size = 2131165411;
    public static final int notification_top_pad = 2131165412;
    public static final int notification_top_pad_large_text = 2131165413;
    /**
     * The places_autocomplete_ fields take 16 consecutive values, 2131165418 through 2131165433.
     * serv_0dp follows directly at 2131165434, so this run and the serv_ run below join without a
     * gap.
     */
    public static final int places_autocomplete_button_padding = 2131165418;
    public static final int places_autocomplete_overlay_padding = 2131165419;
    public static final int places_autocomplete_powered_by_google_height = 2131165420;
    public static final int places_autocomplete_powered_by_google_separator_start = 2131165421;
    public static final int places_autocomplete_powered_by_google_start = 2131165422;
    public static final int places_autocomplete_prediction_height = 2131165423;
    public static final int places_autocomplete_prediction_horizontal_margin = 2131165424;
    public static final int places_autocomplete_prediction_primary_text = 2131165425;
    public static final int places_autocomplete_prediction_secondary_text = 2131165426;
    public static final int places_autocomplete_progress_horizontal_margin = 2131165427;
    public static final int places_autocomplete_progress_size = 2131165428;
    public static final int places_autocomplete_search_input_padding = 2131165429;
    public static final int places_autocomplete_search_input_text = 2131165430;
    public static final int places_autocomplete_toolbar_inset_end = 2131165431;
    public static final int places_autocomplete_toolbar_inset_start = 2131165432;
    public static final int places_autocomplete_vertical_dropdown = 2131165433;
    /**
     * The serv_ fields with a size-like name occupy 86 consecutive values, from serv_0dp at
     * 2131165434 to serv_9dp at 2131165519. They are ordered by characters, not by the number in
     * the name, so a field's position says nothing about the size its name mentions; find a field
     * by its name.
     */
    public static final int serv_0dp = 2131165434;
    public static final int serv_100dp = 2131165435;
    public static final int serv_108dp = 2131165436;
    /**
     * serv_10dp lands after serv_100dp and serv_108dp. After the shared text serv_10, the next
     * characters are 0, 8 and d, and digits sort before letters. That gives 2131165435,
     * 2131165436, then 2131165437 for this field.
     */
    public static final int serv_10dp = 2131165437;
    public static final int serv_110dp = 2131165438;
    public static final int serv_116dp = 2131165439;
    public static final int serv_11dp = 2131165440;
    public static final int serv_120dp = 2131165441;
    public static final int serv_122dp = 2131165442;
    public static final int serv_12dp = 2131165443;
    public static final int serv_13dp = 2131165444;
    public static final int serv_140dp = 2131165445;
    public static final int serv_144dp = 2131165446;
    public static final int serv_145dp = 2131165447;
    public static final int serv_14dp = 2131165448;
    public static final int serv_150dp = 2131165449;
    public static final int serv_15dp = 2131165450;
    public static final int serv_160dp = 2131165451;
    public static final int serv_16dp = 2131165452;
    public static final int serv_170dp = 2131165453;
    public static final int serv_17dp = 2131165454;
    public static final int serv_18dp = 2131165455;
    public static final int serv_190dp = 2131165456;
    public static final int serv_19dp = 2131165457;
    public static final int serv_1dp = 2131165458;
    /**
     * serv_1dp at 2131165458 comes before serv_1point5dp and serv_1point8dp because d sorts before
     * p. serv_200dp then follows at 2131165461, since every name starting serv_1 sorts ahead of
     * serv_2.
     */
    public static final int serv_1point5dp = 2131165459;
    public static final int serv_1point8dp = 2131165460;
    public static final int serv_200dp = 2131165461;
    public static final int serv_202dp = 2131165462;
    public static final int serv_20dp = 2131165463;
    public static final int serv_21dp = 2131165464;
    public static final int serv_220dp = 2131165465;
    public static final int serv_225dp = 2131165466;
    public static final int serv_22dp = 2131165467;
    public static final int serv_23dp = 2131165468;
    public static final int serv_240dp = 2131165469;
    public static final int serv_24dp = 2131165470;
    public static final int serv_25dp = 2131165471;
    public static final int serv_26dp = 2131165472;
    public static final int serv_270dp = 2131165473;
    public static final int serv_28dp = 2131165474;
    public static final int serv_2dp = 2131165475;
    public static final int serv_2point5dp = 2131165476;
    public static final int serv_300dp = 2131165477;
    public static final int serv_30dp = 2131165478;
    public static final int serv_31dp = 2131165479;
    public static final int serv_32dp = 2131165480;
    public static final int serv_340dp = 2131165481;
    public static final int serv_35dp = 2131165482;
    public static final int serv_36dp = 2131165483;
    public static final int serv_37dp = 2131165484;
    public static final int serv_380dp = 2131165485;
    public static final int serv_3dp = 2131165486;
    public static final int serv_400dp = 2131165487;
    public static final int serv_40dp = 2131165488;
    public static final int serv_42dp = 2131165489;
    public static final int serv_44dp = 2131165490;
    public static final int serv_450dp = 2131165491;
    public static final int serv_45dp = 2131165492;
    public static final int serv_46dp = 2131165493;
    public static final int serv_48dp = 2131165494;
    public static final int serv_4dp = 2131165495;
    public static final int serv_4point5dp = 2131165496;
    public static final int serv_50dp = 2131165497;
    public static final int serv_52dp = 2131165498;
    public static final int serv_54dp = 2131165499;
    public static final int serv_55dp = 2131165500;
    public static final int serv_56dp = 2131165501;
    public static final int serv_5dp = 2131165502;
    public static final int serv_60dp = 2131165503;
    public static final int serv_64dp = 2131165504;
    public static final int serv_65dp = 2131165505;
    public static final int serv_66dp = 2131165506;
    public static final int serv_6dp = 2131165507;
    public static final int serv_70dp = 2131165508;
    public static final int serv_72dp = 2131165509;
    public static final int serv_75dp = 2131165510;
    public static final int serv_7dp = 2131165511;
    public static final int serv_80dp = 2131165512;
    public static final int serv_84dp = 2131165513;
    public static final int serv_85dp = 2131165514;
    public static final int serv_8dp = 2131165515;
    public static final int serv_90dp = 2131165516;
    public static final int serv_95dp = 2131165517;
    public static final int serv_96dp = 2131165518;
    public static final int serv_9dp = 2131165519;
    /**
     * serv_accent_btn_size at 2131165520 follows serv_9dp directly, because the letter a sorts
     * after the digit 9, so every letter-led serv_ name comes after all digit-led ones. Gaps
     * return from here: serv_accent_button_height is 2131165521 and the next field jumps to
     * 2131165523.
     */
    public static final int serv_accent_btn_size = 2131165520;
    public static final int serv_accent_button_height = 2131165521;
    public static final int serv_bottom_sheet_margin = 2131165523;
    public static final int serv_bottom_sheet_margin_bottom = 2131165524;
    public static final int serv_bottom_sheet_margin_bottom_long = 2131165525;
    public static final int serv_bottom_sheet_margin_side = 2131165526;
    public static final int serv_bottom_sheet_margin_top = 2131165527;
    public static final int serv_button_divider_size = 2131165529;
    public static final int serv_checkbox_size = 2131165534;
    public static final int serv_dialog_radius = 2131165539;
    public static final int serv_dimen_main_left_padding = 2131165552;
    public static final int serv_divider_underline = 2131165553;
    public static final int serv_edit_text_divider_height = 2131165554;
    /**
     * The serv_font_ fields fill 23 consecutive values, from 2131165556 to 2131165578. Their order
     * again follows characters, so the numbers in the names do not rise steadily down the list.
     */
    public static final int serv_font_10sp = 2131165556;
    public static final int serv_font_11sp = 2131165557;
    public static final int serv_font_12sp = 2131165558;
    public static final int serv_font_13sp = 2131165559;
    public static final int serv_font_14sp = 2131165560;
    /**
     * serv_font_15_7sp holds 2131165561, one below serv_font_15sp at 2131165562. After
     * serv_font_15, the underscore (0x5F) sorts before s (0x73).
     */
    public static final int serv_font_15_7sp = 2131165561;
    public static final int serv_font_15sp = 2131165562;
    public static final int serv_font_16sp = 2131165563;
    public static final int serv_font_17sp = 2131165564;
    public static final int serv_font_18sp = 2131165565;
    public static final int serv_font_20sp = 2131165566;
    public static final int serv_font_22sp = 2131165567;
    public static final int serv_font_24sp = 2131165568;
    public static final int serv_font_26sp = 2131165569;
    public static final int serv_font_30sp = 2131165570;
    public static final int serv_font_33sp = 2131165571;
    public static final int serv_font_34sp = 2131165572;
    public static final int serv_font_38sp = 2131165573;
    public static final int serv_font_40sp = 2131165574;
    public static final int serv_font_45sp = 2131165575;
    public static final int serv_font_50sp = 2131165576;
    /**
     * serv_font_6sp and serv_font_8sp come last in this group, after serv_font_50sp. After
     * serv_font_, the digits 6 and 8 sort above 5, whatever the full numbers in the names are.
     */
    public static final int serv_font_6sp = 2131165577;
    public static final int serv_font_8sp = 2131165578;
    public static final int serv_large = 2131165585;
    public static final int serv_margin_left = 2131165587;
    public static final int serv_margin_right = 2131165588;
    public static final int serv_need_help_height = 2131165591;
    public static final int serv_need_help_width = 2131165592;
    /**
     * The serv_neg fields take seven consecutive values, 2131165593 to 2131165599. serv_neg10dp
     * and serv_neg12dp sort before serv_neg1dp because after serv_neg1 the digits 0 and 2 come
     * before d. Each value is a positive id; the sign in a name has no effect on the int.
     */
    public static final int serv_neg10dp = 2131165593;
    public static final int serv_neg12dp = 2131165594;
    public static final int serv_neg1dp = 2131165595;
    public static final int serv_neg24dp = 2131165596;
    public static final int serv_neg2dp = 2131165597;
    public static final int serv_neg5dp = 2131165598;
    public static final int serv_neg6dp = 2131165599;
    public static final int serv_player_height = 2131165600;
    /**
     * serv_point3dp, serv_point5dp and serv_point7dp take 2131165601 to 2131165603. serv_point_1dp
     * comes after them at 2131165604 because the underscore, code 0x5F, sorts above the digits 3,
     * 5 and 7.
     */
    public static final int serv_point3dp = 2131165601;
    public static final int serv_point5dp = 2131165602;
    public static final int serv_point7dp = 2131165603;
    public static final int serv_point_1dp = 2131165604;
    /**
     * The serv_text_ fields span 2131165606 to 2131165617, but 2131165610 is skipped between
     * serv_text_small_10 and serv_text_xlarge. The x-led names then run in letter order l, m, n,
     * s, x, so a range check over this group would also accept a value no field declares.
     */
    public static final int serv_text_large = 2131165606;
    public static final int serv_text_normal = 2131165607;
    public static final int serv_text_small = 2131165608;
    public static final int serv_text_small_10 = 2131165609;
    public static final int serv_text_xlarge = 2131165611;
    public static final int serv_text_xmlarge = 2131165612;
    public static final int serv_text_xnormal_14dp = 2131165613;
    public static final int serv_text_xnormal_15dp = 2131165614;
    public static final int serv_text_xsmall = 2131165615;
    public static final int serv_text_xxlarge = 2131165616;
    public static final int serv_text_xxxlarge = 2131165617;
    /**
     * The five serv_toolbar_ fields take consecutive values 2131165620 to 2131165624. The next
     * serv_ field, serv_xxlarge, skips to 2131165626.
     */
    public static final int serv_toolbar_button_height = 2131165620;
    public static final int serv_toolbar_button_padding = 2131165621;
    public static final int serv_toolbar_button_width = 2131165622;
    public static final int serv_toolbar_height = 2131165623;
    public static final int serv_toolbar_text = 2131165624;
    public static final int serv_xxlarge = 2131165626;
    public static final int serv_xxxlarge = 2131165627;
    /**
     * subtitle_corner_radius at 2131165628 follows serv_xxxlarge at 2131165627 with no gap,
     * because su sorts after se. The four subtitle_ fields run to 2131165631.
     */
    public static final int subtitle_corner_radius = 2131165628;
    public static final int subtitle_outline_width = 2131165629;
    public static final int subtitle_shadow_offset = 2131165630;
    public static final int subtitle_shadow_radius = 2131165631;
    /**
     * The tooltip_ fields start at 2131165640, nine above the last subtitle_ value, and take eight
     * consecutive values up to 2131165647.
     */
    public static final int tooltip_corner_radius = 2131165640;
    public static final int tooltip_horizontal_padding = 2131165641;
    public static final int tooltip_margin = 2131165642;
    public static final int tooltip_precise_anchor_extra_offset = 2131165643;
    public static final int tooltip_precise_anchor_threshold = 2131165644;
    public static final int tooltip_vertical_padding = 2131165645;
    public static final int tooltip_y_offset_non_touch = 2131165646;
    public static final int tooltip_y_offset_touch = 2131165647;
    /**
     * xlarge holds the largest value, 2131165654, which is 0x7F0701D6 or offset 470 from the first
     * field. It sits 16317993 below Integer.MAX_VALUE, so every id in this class stays positive
     * and a check such as id > 0 holds for all of them.
     */
    public static final int xlarge = 2131165654;
    
    /**
     * Being private and the only constructor, it stops code outside the class from creating an
     * instance or extending the class. An instance would hold nothing anyway, since every member
     * is static.
     */
    private R$dimen() {
        // This only invokes Object's no-argument constructor, which Java would call implicitly in
        // any case. The static fields are not touched here, because their values are fixed by
        // their literals rather than by any constructor.
        super();
    }
}
