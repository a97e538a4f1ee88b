/*
 * Maps string entry names to fixed int ids, one public static final int per entry, with no methods
 * and no state that changes at run time. Each value is a compile-time constant, so the Java
 * compiler copies it into every class that reads it, and a changed value here only reaches callers
 * that are compiled again with it. Down the file the values rise strictly, from 2131755010 to
 * 2131755599, so no two fields share an id, but the runs have gaps. Only ids live here: whatever
 * text an id names is not held in this class and has to be fetched by a lookup that takes the int.
 */
package alrelio.consumer.diagnosissdk;

/**
 * The class is final and its only constructor is private, so it cannot be instantiated or
 * extended, and every use is a static read such as R$string.serv_ok. Because each field is a
 * constant variable under the Java rules, it can also be a case label in a switch over an int id,
 * which a field set at run time could not be.
 */
public final class R$string {
    /**
     * The abc_ fields from here through abc_toolbar_collapse_description form one run with no gap:
     * 27 fields holding 2131755010 to 2131755036, so within this run each id is the one above it
     * plus one.
     */
    public static final int abc_action_bar_home_description = 2131755010;
    public static final int abc_action_bar_up_description = 2131755011;
    public static final int abc_action_menu_overflow_description = 2131755012;
    public static final int abc_action_mode_done = 2131755013;
    public static final int abc_activity_chooser_view_see_all = 2131755014;
    public static final int abc_activitychooserview_choose_application = 2131755015;
    public static final int abc_capital_off = 2131755016;
    public static final int abc_capital_on = 2131755017;
    public static final int abc_menu_alt_shortcut_label = 2131755018;
    public static final int abc_menu_ctrl_shortcut_label = 2131755019;
    public static final int abc_menu_delete_shortcut_label = 2131755020;
    public static final int abc_menu_enter_shortcut_label = 2131755021;
    public static final int abc_menu_function_shortcut_label = 2131755022;
    public static final int abc_menu_meta_shortcut_label = 2131755023;
    public static final int abc_menu_shift_shortcut_label = 2131755024;
    public static final int abc_menu_space_shortcut_label = 2131755025;
    public static final int abc_menu_sym_shortcut_label = 2131755026;
    public static final int abc_prepend_shortcut_label = 2131755027;
    public static final int abc_search_hint = 2131755028;
    public static final int abc_searchview_description_clear = 2131755029;
    public static final int abc_searchview_description_query = 2131755030;
    public static final int abc_searchview_description_search = 2131755031;
    public static final int abc_searchview_description_submit = 2131755032;
    public static final int abc_searchview_description_voice = 2131755033;
    public static final int abc_shareactionprovider_share_with = 2131755034;
    public static final int abc_shareactionprovider_share_with_application = 2131755035;
    public static final int abc_toolbar_collapse_description = 2131755036;
    /**
     * The sequence breaks here: abc_toolbar_collapse_description holds 2131755036 and this field
     * holds 2131755039, so 2131755037 and 2131755038 name no field in this table. Adding one to an
     * id is therefore no way to reach the next field, and a range check between two ids can take
     * in values that have no field at all.
     */
    public static final int accessibility_fingerprint_dialog_help_area = 2131755039;
    public static final int affinity = 2131755040;
    public static final int androidx_camera_default_config_provider = 2131755041;
    public static final int app_language = 2131755042;
    public static final int app_name = 2131755043;
    public static final int appbar_scrolling_view_behavior = 2131755044;
    public static final int are_you_sure_to_skip = 2131755045;
    /**
     * Numbered battery_test names are split between two prefixes: steps 01 and 03 sit here at
     * 2131755048 and 2131755049, while serv_battery_test_02, _04 and _05 hold 2131755233 to
     * 2131755235. A name built from a step number must switch prefix with the step, and step 02
     * lies 185 above step 01, so arithmetic on ids does not walk the steps in order.
     */
    public static final int battery_test_01 = 2131755048;
    public static final int battery_test_03 = 2131755049;
    public static final int bottom_sheet_behavior = 2131755053;
    public static final int calibrate_compass = 2131755054;
    public static final int camera_detection_result_move_closer = 2131755055;
    public static final int camera_detection_result_move_further_away = 2131755056;
    public static final int camera_detection_result_perfect = 2131755057;
    /**
     * camera_detection_result_position (2131755058) and serv_camera_detection_result_position
     * (2131755249) are distinct ids whose names differ only by prefix, so passing one where the
     * other is expected selects a different entry, whatever their texts hold.
     */
    public static final int camera_detection_result_position = 2131755058;
    public static final int camera_front_test_overview_error = 2131755059;
    public static final int cancel = 2131755061;
    /**
     * Several unprefixed fields have a serv_ twin with its own id: change_permissions is
     * 2131755064 while serv_change_permissions is 2131755253, and go_to_settings, hold_still,
     * lets_do_it, permission_rational and we_need_your_permissions pair up the same way. The table
     * links none of the twins, so a caller has to name the exact field it means.
     */
    public static final int change_permissions = 2131755064;
    public static final int character_counter_content_description = 2131755065;
    public static final int character_counter_pattern = 2131755066;
    public static final int click_on_camera_to_capture_qr = 2131755070;
    /**
     * The common_ fields from here through common_signin_button_text_long run with no gap from
     * 2131755073 to 2131755090, eighteen ids, yet nothing in the class groups them, so each is
     * still reached by its own name.
     */
    public static final int common_google_play_services_enable_button = 2131755073;
    public static final int common_google_play_services_enable_text = 2131755074;
    public static final int common_google_play_services_enable_title = 2131755075;
    public static final int common_google_play_services_install_button = 2131755076;
    public static final int common_google_play_services_install_text = 2131755077;
    public static final int common_google_play_services_install_title = 2131755078;
    public static final int common_google_play_services_notification_channel_name = 2131755079;
    public static final int common_google_play_services_notification_ticker = 2131755080;
    public static final int common_google_play_services_unknown_issue = 2131755081;
    public static final int common_google_play_services_unsupported_text = 2131755082;
    public static final int common_google_play_services_update_button = 2131755083;
    public static final int common_google_play_services_update_text = 2131755084;
    public static final int common_google_play_services_update_title = 2131755085;
    public static final int common_google_play_services_updating_text = 2131755086;
    public static final int common_google_play_services_wear_update_text = 2131755087;
    public static final int common_open_on_phone = 2131755088;
    public static final int common_signin_button_text = 2131755089;
    public static final int common_signin_button_text_long = 2131755090;
    public static final int confirm_device_credential_password = 2131755091;
    public static final int debugger_is_connected = 2131755099;
    public static final int debugging_is_enabled = 2131755100;
    public static final int default_error_msg = 2131755101;
    /**
     * default_web_client_id holds the int 2131755102 and nothing more, and the same goes for
     * firebase_database_url, gcm_defaultSenderId, the google_ fields and project_id below. The
     * values those names refer to are not present in this class, so reading any of these fields
     * yields only its id, never the configured text.
     */
    public static final int default_web_client_id = 2131755102;
    public static final int download_file_perf = 2131755111;
    public static final int download_file_screen = 2131755112;
    public static final int fab_transformation_scrim_behavior = 2131755120;
    public static final int fab_transformation_sheet_behavior = 2131755121;
    /**
     * fingerprint_dialog_touch_sensor through fingerprint_not_recognized take seven consecutive
     * ids, 2131755123 to 2131755129. accessibility_fingerprint_dialog_help_area, serv_fingerprint
     * and serv_fingerprint_not_detected are further ids of their own, and no field here is an
     * alias of another.
     */
    public static final int fingerprint_dialog_touch_sensor = 2131755123;
    public static final int fingerprint_error_hw_not_available = 2131755124;
    public static final int fingerprint_error_hw_not_present = 2131755125;
    public static final int fingerprint_error_lockout = 2131755126;
    public static final int fingerprint_error_no_fingerprints = 2131755127;
    public static final int fingerprint_error_user_canceled = 2131755128;
    public static final int fingerprint_not_recognized = 2131755129;
    public static final int firebase_database_url = 2131755130;
    public static final int gcm_defaultSenderId = 2131755132;
    /**
     * generic_error_user_canceled (2131755133) and fingerprint_error_user_canceled (2131755128)
     * share a suffix but not an id, so comparing a stored id against one of them never matches the
     * other.
     */
    public static final int generic_error_user_canceled = 2131755133;
    public static final int go_to_settings = 2131755134;
    public static final int google_api_key = 2131755135;
    public static final int google_app_id = 2131755136;
    public static final int google_captcha_key = 2131755137;
    public static final int google_crash_reporting_api_key = 2131755138;
    public static final int google_storage_bucket = 2131755139;
    public static final int hide_bottom_view_on_scroll_behavior = 2131755140;
    public static final int hold_still = 2131755144;
    public static final int image_processing_ai = 2131755148;
    public static final int lets_do_it = 2131755154;
    /**
     * move_closer and move_further_away (2131755164 and 2131755165) are separate from
     * camera_detection_result_move_closer and camera_detection_result_move_further_away
     * (2131755055 and 2131755056), and also from serv_you_are_too_close and
     * serv_you_are_a_little_too_far (2131755578 and 2131755577) further down.
     */
    public static final int move_closer = 2131755164;
    public static final int move_further_away = 2131755165;
    public static final int mtrl_chip_close_icon_content_description = 2131755166;
    public static final int open_permission_setting_for_best_app_experience = 2131755171;
    public static final int password_toggle_content_description = 2131755174;
    public static final int path_password_eye = 2131755176;
    public static final int path_password_eye_mask_strike_through = 2131755177;
    public static final int path_password_eye_mask_visible = 2131755178;
    public static final int path_password_strike_through = 2131755179;
    /**
     * The digits in permission_denied_count_3 and permission_denied_count_6 are part of the names
     * only. These two are the sole fields of that form, at adjacent ids 2131755180 and 2131755181,
     * so a name formed from any other count matches no field.
     */
    public static final int permission_denied_count_3 = 2131755180;
    public static final int permission_denied_count_6 = 2131755181;
    public static final int permission_rational = 2131755182;
    /**
     * The places_ fields are the only ones with that prefix and take eight consecutive ids,
     * 2131755183 to 2131755190.
     */
    public static final int places_autocomplete_clear_button = 2131755183;
    public static final int places_autocomplete_label = 2131755184;
    public static final int places_autocomplete_no_results_for_query = 2131755185;
    public static final int places_autocomplete_search_hint = 2131755186;
    public static final int places_cancel = 2131755187;
    public static final int places_powered_by_google = 2131755188;
    public static final int places_search_error = 2131755189;
    public static final int places_try_again = 2131755190;
    public static final int project_id = 2131755197;
    /**
     * qr_not_detecting and qr_not_detecting_desc sit on adjacent ids, 2131755199 and 2131755200,
     * and are distinct from serv_qr_code_not_detected at 2131755453.
     */
    public static final int qr_not_detecting = 2131755199;
    public static final int qr_not_detecting_desc = 2131755200;
    public static final int search_menu_title = 2131755205;
    /**
     * From here through serv_you_seem_to_be_offline every field carries the serv_ prefix, and
     * field order follows ASCII name order except for serv_alrelio, which sits between
     * serv_sensors and serv_session_expired. Because the ids rise with field order, the run goes
     * from 2131755208 here up to 2131755579 at its last field.
     */
    public static final int serv_able_to_swipe_gray_boxes = 2131755208;
    public static final int serv_ac_charging = 2131755209;
    public static final int serv_add_fingerprint = 2131755210;
    public static final int serv_all_good = 2131755211;
    public static final int serv_allow = 2131755212;
    public static final int serv_alpha_value_before = 2131755213;
    public static final int serv_already_raised_request_for_device_generate_token = 2131755214;
    public static final int serv_already_raised_request_generate_token = 2131755215;
    public static final int serv_are_you_sure_light = 2131755216;
    public static final int serv_ask_permission_description_2 = 2131755217;
    public static final int serv_back_camera = 2131755218;
    public static final int serv_back_camera_text = 2131755219;
    /**
     * serv_back_camera_text holds 2131755219 and this field holds 2131755221, another gap in the
     * table: 2131755220 names no field here.
     */
    public static final int serv_backup_device_data = 2131755221;
    public static final int serv_battery = 2131755222;
    public static final int serv_battery_check_done = 2131755223;
    public static final int serv_battery_health = 2131755224;
    public static final int serv_battery_health_result = 2131755225;
    public static final int serv_battery_instructions = 2131755226;
    public static final int serv_battery_maximum = 2131755227;
    /**
     * serv_battery_precondition_warning and the three serv_battery_prereq_ fields are four
     * separate ids, 2131755228 to 2131755231. Nothing here ties them into a list, so code that
     * shows them all has to name each one.
     */
    public static final int serv_battery_precondition_warning = 2131755228;
    public static final int serv_battery_prereq_charged = 2131755229;
    public static final int serv_battery_prereq_charger = 2131755230;
    public static final int serv_battery_prereq_system = 2131755231;
    public static final int serv_battery_remaining = 2131755232;
    public static final int serv_battery_test_02 = 2131755233;
    public static final int serv_battery_test_04 = 2131755234;
    public static final int serv_battery_test_05 = 2131755235;
    public static final int serv_battery_test_description = 2131755236;
    public static final int serv_battery_tooltip = 2131755237;
    public static final int serv_battery_tooltip_question = 2131755238;
    public static final int serv_bluetooth = 2131755239;
    /**
     * serv_book_repair (2131755240) and serv_book_repair_action_util (2131755241) are two fields
     * whose ids differ by one. Neither is derived from the other.
     */
    public static final int serv_book_repair = 2131755240;
    public static final int serv_book_repair_action_util = 2131755241;
    public static final int serv_boot_initiated = 2131755242;
    public static final int serv_both_sim_not_found = 2131755243;
    public static final int serv_brightness = 2131755244;
    public static final int serv_brightness_permission_needed = 2131755245;
    public static final int serv_calibrate_compass_ask = 2131755246;
    public static final int serv_camera_are_you_sure = 2131755247;
    public static final int serv_camera_capture = 2131755248;
    public static final int serv_camera_detection_result_position = 2131755249;
    public static final int serv_camera_error = 2131755250;
    public static final int serv_camera_work = 2131755251;
    public static final int serv_capture_qr = 2131755252;
    public static final int serv_change_permissions = 2131755253;
    public static final int serv_charging = 2131755254;
    public static final int serv_check_battery_health = 2131755255;
    public static final int serv_check_your_connection = 2131755256;
    public static final int serv_check_your_surroundings = 2131755257;
    public static final int serv_checking = 2131755258;
    public static final int serv_choose_diagnosis = 2131755259;
    public static final int serv_click = 2131755260;
    public static final int serv_click_on_camera_to_capture = 2131755261;
    public static final int serv_click_start_to_test_flashlight = 2131755262;
    public static final int serv_close_to_your_ear = 2131755263;
    public static final int serv_cold = 2131755264;
    public static final int serv_compass = 2131755265;
    public static final int serv_compass_checking = 2131755266;
    public static final int serv_compass_start = 2131755267;
    public static final int serv_connecting_diagnosis_error = 2131755269;
    /**
     * serv_continue_ keeps its trailing underscore as part of the name and is a field apart from
     * serv_continue_battery, with ids 2131755270 and 2131755271.
     */
    public static final int serv_continue_ = 2131755270;
    public static final int serv_continue_battery = 2131755271;
    public static final int serv_count_the_number_of_times_your_phone_vibrates_and_enter_below_0_for_no_vibration = 2131755272;
    public static final int serv_cpu = 2131755273;
    public static final int serv_cpu_score = 2131755274;
    public static final int serv_crack_screen_description = 2131755275;
    public static final int serv_current_location = 2131755276;
    public static final int serv_current_progress = 2131755277;
    public static final int serv_custom_diagnosis = 2131755278;
    public static final int serv_data_not_available = 2131755279;
    /**
     * Relative-time entries are split into singular and plural fields with their own ids:
     * serv_minute_ago and serv_minutes_ago, serv_hour_ago and serv_hours_ago. For days the table
     * has serv_days_ago and serv_yesterday but no singular day field, and serv_just_now stands
     * alone. A caller has to choose among these itself, since an int id carries no count.
     */
    public static final int serv_days_ago = 2131755280;
    public static final int serv_dead = 2131755281;
    public static final int serv_dead_spot = 2131755282;
    public static final int serv_dead_spot_detected = 2131755283;
    public static final int serv_description = 2131755284;
    public static final int serv_detecting = 2131755285;
    public static final int serv_device_diagnosis = 2131755286;
    public static final int serv_device_seems_to_be_on_airplane_mode = 2131755287;
    public static final int serv_diagnose_action_util = 2131755288;
    public static final int serv_diagnosing_fingerprint_sensor = 2131755289;
    public static final int serv_diagnosis = 2131755290;
    public static final int serv_diagnosis_history = 2131755291;
    public static final int serv_diagnosis_result = 2131755292;
    /**
     * serv_diagnosis_result_failed through serv_diagnosis_result_working take five consecutive
     * ids, 2131755293 to 2131755297, in name order. The serv_status_ fields from 2131755508 to
     * 2131755512 form a second set with other ids, so serv_diagnosis_result_skipped and
     * serv_status_skipped never compare equal.
     */
    public static final int serv_diagnosis_result_failed = 2131755293;
    public static final int serv_diagnosis_result_incomplete = 2131755294;
    public static final int serv_diagnosis_result_not_tested = 2131755295;
    public static final int serv_diagnosis_result_skipped = 2131755296;
    public static final int serv_diagnosis_result_working = 2131755297;
    public static final int serv_diagnosis_will_test = 2131755298;
    public static final int serv_did_you_see_change_in_brightness = 2131755299;
    public static final int serv_discharging = 2131755300;
    public static final int serv_disclaimer = 2131755301;
    public static final int serv_dismiss = 2131755302;
    public static final int serv_dnd_mode_in_on = 2131755303;
    public static final int serv_do_not_move_device = 2131755304;
    public static final int serv_document_upload_failed = 2131755305;
    public static final int serv_done = 2131755306;
    public static final int serv_earphone = 2131755307;
    public static final int serv_earphone_plugged_in = 2131755308;
    public static final int serv_earphones_not_detected = 2131755309;
    public static final int serv_earpiece_speaker = 2131755310;
    public static final int serv_emergency = 2131755311;
    public static final int serv_enable_fingerprint_message = 2131755312;
    public static final int serv_enter_url = 2131755313;
    public static final int serv_exit = 2131755314;
    public static final int serv_exit_crack_detection = 2131755315;
    public static final int serv_explore_now = 2131755316;
    public static final int serv_external_storage = 2131755317;
    public static final int serv_face_the_mirror = 2131755318;
    public static final int serv_factory_reset_medion = 2131755319;
    public static final int serv_failed = 2131755320;
    public static final int serv_failed_capcha_validation = 2131755321;
    public static final int serv_failed_get_record = 2131755322;
    public static final int serv_feedback_header = 2131755323;
    public static final int serv_file_upload_failed = 2131755324;
    public static final int serv_finger_test_description = 2131755325;
    public static final int serv_finger_test_title = 2131755326;
    public static final int serv_fingerprint = 2131755327;
    public static final int serv_fingerprint_not_detected = 2131755328;
    /**
     * serv_flash_light_timer_1, _2 and _3 hold 2131755329, 2131755330 and 2131755331, so for these
     * three the id grows by one with the suffix. Other numbered names in the table, such as
     * battery_test_01 and serv_battery_test_02, do not follow that pattern.
     */
    public static final int serv_flash_light_timer_1 = 2131755329;
    public static final int serv_flash_light_timer_2 = 2131755330;
    public static final int serv_flash_light_timer_3 = 2131755331;
    public static final int serv_flash_light_work = 2131755332;
    public static final int serv_flashlight = 2131755333;
    public static final int serv_front_camera = 2131755334;
    public static final int serv_front_camera_text = 2131755335;
    public static final int serv_full_charged = 2131755336;
    public static final int serv_full_diagnosis = 2131755337;
    public static final int serv_get_expert_help = 2131755338;
    public static final int serv_get_ready_to_start = 2131755339;
    public static final int serv_go_ahead = 2131755340;
    public static final int serv_go_to_settings = 2131755341;
    public static final int serv_good = 2131755342;
    public static final int serv_gps = 2131755343;
    public static final int serv_gps_error = 2131755344;
    public static final int serv_gpu_score = 2131755345;
    public static final int serv_happiness_is_found_in_simple_things = 2131755346;
    public static final int serv_have_you_entered_the_number_prompted_by_the_speaker_correctly = 2131755347;
    public static final int serv_hidden_diagnosis_loading_message = 2131755348;
    public static final int serv_hint_type_here = 2131755349;
    public static final int serv_hold_still = 2131755350;
    public static final int serv_hold_your_device_in_front_of_mirror = 2131755351;
    public static final int serv_hold_your_device_in_front_of_mirror_ensuring_entire_screen_is_visible = 2131755352;
    public static final int serv_hotspot_was_on = 2131755353;
    public static final int serv_hour_ago = 2131755354;
    public static final int serv_hours_ago = 2131755355;
    public static final int serv_http = 2131755356;
    public static final int serv_i_love_my_mobile = 2131755357;
    public static final int serv_increase_volume = 2131755358;
    public static final int serv_initatite_mirror_test = 2131755359;
    public static final int serv_input_flashlight = 2131755360;
    public static final int serv_insert_earphone_and_press_ok = 2131755361;
    public static final int serv_insert_usb_and_press_ok = 2131755362;
    public static final int serv_internal_storage = 2131755363;
    public static final int serv_internet_connection_error = 2131755364;
    public static final int serv_issues_found = 2131755365;
    public static final int serv_it_looks_like_you_held_the_phone_a_little_too_far_from_the_mirror = 2131755366;
    public static final int serv_it_looks_like_you_held_the_phone_too_close_to_the_mirror = 2131755367;
    public static final int serv_its_fun_to_ride_a_motorcycle = 2131755368;
    public static final int serv_just_now = 2131755369;
    public static final int serv_let_s_capture = 2131755370;
    public static final int serv_let_s_take_a_selfie_now = 2131755371;
    public static final int serv_lets_do_it = 2131755372;
    public static final int serv_lets_go = 2131755373;
    public static final int serv_life_can_only_be_understand_backwards = 2131755374;
    public static final int serv_light_not_detected = 2131755375;
    /**
     * The lighting-condition entries come as title and _description pairs on adjacent ids: high at
     * 2131755376 and 2131755377, low at 2131755378 and 2131755379. The same name-plus-suffix
     * pattern shows in serv_object_detected with serv_object_detected_desc, and in
     * serv_phone_not_detected with serv_phone_not_detected_desc, each a field of its own.
     */
    public static final int serv_lighting_condition_high = 2131755376;
    public static final int serv_lighting_condition_high_description = 2131755377;
    public static final int serv_lighting_condition_low = 2131755378;
    public static final int serv_lighting_condition_low_description = 2131755379;
    public static final int serv_like_to_start_diagnosis = 2131755380;
    public static final int serv_listen = 2131755381;
    public static final int serv_listen_again = 2131755382;
    public static final int serv_listen_to_the_2_digit_code_and_enter_below = 2131755383;
    public static final int serv_loading_device_diagnosis = 2131755384;
    public static final int serv_look_for_black_and_white_pixels_spots = 2131755385;
    public static final int serv_microphone = 2131755386;
    public static final int serv_minute_ago = 2131755387;
    public static final int serv_minutes_ago = 2131755388;
    public static final int serv_mirror_test = 2131755389;
    public static final int serv_mirror_test_failed = 2131755390;
    public static final int serv_mirrortest_passed = 2131755391;
    public static final int serv_mobile_is_a_really_great_tool = 2131755392;
    public static final int serv_motivation_is_temporary_dedication_is_forever = 2131755393;
    public static final int serv_multitouch = 2131755394;
    public static final int serv_multitouch_able_to_multitouch = 2131755395;
    public static final int serv_multitouch_skip = 2131755396;
    public static final int serv_need_help = 2131755397;
    public static final int serv_network_info = 2131755398;
    /**
     * serv_network_info and serv_network_info_2 are two fields at 2131755398 and 2131755399.
     * Neither stands for the other.
     */
    public static final int serv_network_info_2 = 2131755399;
    public static final int serv_next = 2131755400;
    public static final int serv_no = 2131755401;
    public static final int serv_no_diagnosis_history_found = 2131755402;
    public static final int serv_no_history_found = 2131755403;
    public static final int serv_no_i_will_do_this_later = 2131755404;
    public static final int serv_no_internet_connection_found = 2131755405;
    public static final int serv_no_light = 2131755406;
    public static final int serv_no_past_record = 2131755407;
    public static final int serv_no_sim_detected_in_primary_slot = 2131755408;
    public static final int serv_no_sim_detected_in_secondary_slot = 2131755409;
    public static final int serv_no_tests_available = 2131755410;
    public static final int serv_no_try_again = 2131755411;
    public static final int serv_normal = 2131755412;
    public static final int serv_not_available = 2131755413;
    public static final int serv_not_charging = 2131755414;
    public static final int serv_number_does_not_match = 2131755415;
    public static final int serv_object_detected = 2131755416;
    public static final int serv_object_detected_desc = 2131755417;
    public static final int serv_object_detection = 2131755418;
    public static final int serv_ok = 2131755419;
    public static final int serv_ok_exit = 2131755420;
    public static final int serv_ok_got_it = 2131755421;
    public static final int serv_oops = 2131755422;
    public static final int serv_oops_exclamation = 2131755423;
    public static final int serv_over_heat = 2131755424;
    public static final int serv_over_voltage = 2131755425;
    public static final int serv_path_to_factory_reset_oreo = 2131755426;
    public static final int serv_path_to_factory_reset_pie = 2131755427;
    public static final int serv_performance_test_completed = 2131755428;
    public static final int serv_permission_not_granted = 2131755429;
    public static final int serv_permission_rational = 2131755430;
    public static final int serv_permission_required = 2131755431;
    public static final int serv_phone_info = 2131755432;
    public static final int serv_phone_not_detected = 2131755433;
    public static final int serv_phone_not_detected_desc = 2131755434;
    public static final int serv_place_your_phone_close_to_your_ear_for_a_second = 2131755435;
    public static final int serv_play_voice = 2131755436;
    public static final int serv_playing = 2131755437;
    public static final int serv_please_connect_to_internet = 2131755438;
    public static final int serv_please_connect_to_internet_and_try_again = 2131755439;
    public static final int serv_please_connect_to_internet_to_contiue = 2131755440;
    /**
     * The three volume-above entries, serv_please_keep_media_volume_above_30,
     * serv_please_keep_the_volume_of_your_device_above_30 and
     * serv_please_keep_voice_call_volume_above_30, hold three consecutive ids, 2131755441 to
     * 2131755443. None is shared.
     */
    public static final int serv_please_keep_media_volume_above_30 = 2131755441;
    public static final int serv_please_keep_the_volume_of_your_device_above_30 = 2131755442;
    public static final int serv_please_keep_voice_call_volume_above_30 = 2131755443;
    public static final int serv_please_place_your_fingertip_on_the_fingerprint_sensor = 2131755444;
    public static final int serv_please_press_the_volume_up_key_2_times = 2131755445;
    public static final int serv_please_remove_earphone_continue_or_skip = 2131755446;
    public static final int serv_please_select_diagnosis = 2131755447;
    public static final int serv_please_shake_the_phone = 2131755448;
    public static final int serv_point_cam_towards = 2131755449;
    public static final int serv_processing = 2131755450;
    public static final int serv_proximity = 2131755451;
    public static final int serv_proximity_not_detected = 2131755452;
    public static final int serv_qr_code_not_detected = 2131755453;
    public static final int serv_quit_diagnosis = 2131755454;
    public static final int serv_quit_performance_test = 2131755455;
    public static final int serv_ram = 2131755456;
    public static final int serv_rate_description = 2131755457;
    public static final int serv_rate_not_really = 2131755458;
    public static final int serv_rate_yes = 2131755459;
    public static final int serv_ready = 2131755460;
    public static final int serv_record_your_voice_and_say_the_below_words = 2131755461;
    public static final int serv_recording = 2131755462;
    public static final int serv_recording_with_dots = 2131755463;
    public static final int serv_refreshing_data = 2131755464;
    public static final int serv_refreshing_data_wait = 2131755465;
    public static final int serv_remot_initiated = 2131755466;
    /**
     * serv_remove_the_phone_from_DND (2131755467) and serv_remove_the_phone_from_DND_v6
     * (2131755468) are separate ids. Picking one over the other is up to the caller.
     */
    public static final int serv_remove_the_phone_from_DND = 2131755467;
    public static final int serv_remove_the_phone_from_DND_v6 = 2131755468;
    public static final int serv_request_timed_out = 2131755469;
    public static final int serv_result_condition = 2131755470;
    public static final int serv_retry = 2131755471;
    /**
     * serv_screen_test_text1 to serv_screen_test_text4 hold the four consecutive ids 2131755472 to
     * 2131755475. No field has suffix 0 or 5, so a name built for any other number finds nothing.
     */
    public static final int serv_screen_test_text1 = 2131755472;
    public static final int serv_screen_test_text2 = 2131755473;
    public static final int serv_screen_test_text3 = 2131755474;
    public static final int serv_screen_test_text4 = 2131755475;
    /**
     * Like the other key-named fields, serv_secret_key_shared_preference is only the int
     * 2131755476. serv_x_access_token further down is likewise only 2131755572.
     */
    public static final int serv_secret_key_shared_preference = 2131755476;
    public static final int serv_select_items = 2131755477;
    public static final int serv_send = 2131755478;
    public static final int serv_sensors = 2131755479;
    /**
     * serv_alrelio is the one field in the serv_ run out of name order, yet its id 2131755480
     * still lies between serv_sensors at 2131755479 and serv_session_expired at 2131755481, so the
     * rising-id order holds here too.
     */
    public static final int serv_alrelio = 2131755480;
    public static final int serv_session_expired = 2131755481;
    public static final int serv_shake_device = 2131755482;
    public static final int serv_shake_device_harder = 2131755483;
    public static final int serv_shake_device_q = 2131755484;
    public static final int serv_shake_test = 2131755485;
    /**
     * SIM entries come in several sets with no shared ids: serv_sim1_not_found and
     * serv_sim2_not_found here, serv_sim_tray_1 and serv_sim_tray_2 at 2131755492 and 2131755493,
     * and serv_no_sim_detected_in_primary_slot and serv_no_sim_detected_in_secondary_slot above.
     * serv_both_sim_not_found above and serv_single_sim_not_found below add two more. A caller
     * choosing by slot has to name the exact field from the set it means.
     */
    public static final int serv_sim1_not_found = 2131755486;
    public static final int serv_sim2_not_found = 2131755487;
    public static final int serv_sim_active = 2131755488;
    public static final int serv_sim_card_missing = 2131755489;
    public static final int serv_sim_cards_missing = 2131755490;
    public static final int serv_sim_not_active = 2131755491;
    public static final int serv_sim_tray_1 = 2131755492;
    public static final int serv_sim_tray_2 = 2131755493;
    public static final int serv_single_sim_not_found = 2131755494;
    public static final int serv_skip = 2131755495;
    public static final int serv_skip_performance_test = 2131755496;
    public static final int serv_skip_touchscreen_test = 2131755497;
    public static final int serv_something_went_wrong = 2131755498;
    public static final int serv_sorry_something_went_wrong = 2131755499;
    public static final int serv_sorry_something_went_wrong_try_again_after_sometime = 2131755500;
    public static final int serv_speaker = 2131755501;
    public static final int serv_speaker_and_microphone = 2131755502;
    public static final int serv_start = 2131755503;
    public static final int serv_start_again = 2131755504;
    public static final int serv_start_now = 2131755505;
    public static final int serv_start_qr = 2131755506;
    public static final int serv_start_recording = 2131755507;
    public static final int serv_status_completed = 2131755508;
    public static final int serv_status_could_not_test = 2131755509;
    public static final int serv_status_faulty = 2131755510;
    public static final int serv_status_not_available = 2131755511;
    public static final int serv_status_skipped = 2131755512;
    public static final int serv_submit = 2131755513;
    public static final int serv_swipe_all_the_gray_boxes_in_the_upcoming_screen_nplease_click_start_to_begin = 2131755514;
    public static final int serv_swipe_up = 2131755515;
    public static final int serv_take_picture_of_object_in_front_of_you = 2131755516;
    public static final int serv_takes_few_seconds = 2131755517;
    public static final int serv_tap_and_hold_the_circles_on_the_upcoming_screen_nplease_click_start_to_begin = 2131755518;
    public static final int serv_temp_ac = 2131755519;
    public static final int serv_temp_s = 2131755520;
    public static final int serv_temp_sk = 2131755521;
    public static final int serv_test_stuck = 2131755522;
    public static final int serv_the_best_thing_in_life_are_free = 2131755523;
    public static final int serv_the_brightness_will_increase_and_decrease = 2131755524;
    public static final int serv_this_is_a_microphone_test = 2131755525;
    public static final int serv_this_is_unbelievably_awesome = 2131755526;
    public static final int serv_tilt_move_phone = 2131755527;
    public static final int serv_time_and_health_are_most_precious = 2131755528;
    public static final int serv_toast_system_settings = 2131755529;
    public static final int serv_touch_screen = 2131755530;
    public static final int serv_touchscreen_permission_needed = 2131755531;
    public static final int serv_towards_text_qr = 2131755532;
    public static final int serv_try = 2131755533;
    public static final int serv_try_again = 2131755534;
    public static final int serv_turn_off_hotspot = 2131755535;
    public static final int serv_turn_off_hotspot_for_wifi_diagnosis = 2131755536;
    public static final int serv_turn_on_wifi = 2131755537;
    public static final int serv_turn_wifi_diagnosis = 2131755538;
    public static final int serv_unable_to_detect_location = 2131755539;
    public static final int serv_unable_to_get_image = 2131755540;
    public static final int serv_unable_to_locate_position = 2131755541;
    public static final int serv_unable_to_track = 2131755542;
    public static final int serv_unique_id = 2131755543;
    public static final int serv_unique_id_serial = 2131755544;
    public static final int serv_unknown = 2131755545;
    public static final int serv_unspecified_failure = 2131755546;
    public static final int serv_update_device_medion = 2131755547;
    public static final int serv_update_or_factory_reset_device = 2131755548;
    public static final int serv_upgrade_disclaimer = 2131755549;
    public static final int serv_usb = 2131755550;
    public static final int serv_usb_charging = 2131755551;
    public static final int serv_usb_not_detected = 2131755552;
    public static final int serv_vibrator = 2131755553;
    public static final int serv_vibrator_automated_instruction = 2131755554;
    public static final int serv_vibrator_processing = 2131755555;
    public static final int serv_vibrator_test_error_text = 2131755556;
    public static final int serv_vibrator_we_are_waiting = 2131755557;
    public static final int serv_voice_not_recorded = 2131755558;
    public static final int serv_volume_button = 2131755559;
    public static final int serv_volume_buttons_not_detected = 2131755560;
    public static final int serv_volume_down_one_more_time = 2131755561;
    public static final int serv_volume_down_test = 2131755562;
    public static final int serv_volume_up_one_more_time = 2131755563;
    public static final int serv_volume_up_test = 2131755564;
    public static final int serv_we_are_almost_done = 2131755565;
    public static final int serv_we_need_your_permissions = 2131755566;
    public static final int serv_welcome = 2131755567;
    public static final int serv_wifi = 2131755568;
    public static final int serv_wifi_was_off = 2131755569;
    public static final int serv_wireless_charging = 2131755570;
    public static final int serv_wrong_url = 2131755571;
    public static final int serv_x_access_token = 2131755572;
    public static final int serv_yes = 2131755573;
    public static final int serv_yes_increased = 2131755574;
    public static final int serv_yes_that_shall_be_my_world = 2131755575;
    public static final int serv_yesterday = 2131755576;
    public static final int serv_you_are_a_little_too_far = 2131755577;
    public static final int serv_you_are_too_close = 2131755578;
    /**
     * serv_you_seem_to_be_offline, at 2131755579, ends the serv_ run, and the next id, 2131755580,
     * starts the four alrelio_ fields below.
     */
    public static final int serv_you_seem_to_be_offline = 2131755579;
    /**
     * The alrelio_in_* and alrelio_tech_* pairs are four independent resources. Code that switches
     * between the two pairs has to pick the matching _domain_name and _ssl_key fields together;
     * this table does not link them.
     */
    public static final int alrelio_in_domain_name = 2131755580;
    /**
     * Within each pair the _ssl_key id is its _domain_name id plus one: 2131755580 and 2131755581
     * for the in pair, 2131755582 and 2131755583 for the tech pair. That offset is a property of
     * these values only, and nothing in the class enforces it.
     */
    public static final int alrelio_in_ssl_key = 2131755581;
    public static final int alrelio_tech_domain_name = 2131755582;
    public static final int alrelio_tech_ssl_key = 2131755583;
    /**
     * Another gap: alrelio_tech_ssl_key holds 2131755583 and this field holds 2131755588, so
     * 2131755584 to 2131755587 name no field here.
     */
    public static final int status_bar_notification_info_overflow = 2131755588;
    /**
     * we_need_your_permissions, at 2131755599, is the highest id in the table and is separate from
     * serv_we_need_your_permissions at 2131755566.
     */
    public static final int we_need_your_permissions = 2131755599;

    /**
     * Declaring this constructor stops the Java compiler from adding a public default one, which
     * is what makes new R$string() impossible outside this class.
     */
    private R$string() {}
}
