package resource.drawable;

/**
 * A final class that holds only static int fields, so it cannot be subclassed. Because it declares
 * no constructor, Java supplies a public no-argument one, so it can still be instantiated even
 * though an instance carries no state. Checked field by field, every value is distinct, and the
 * values rise strictly in declaration order. The static block at the end supplies the value that
 * belongs at kaijia_sdk_close's position. Lookup works only by field name. Nothing here maps a
 * number back to a name, so a reverse search has to scan the fields, for example by reflection.
 */
public final class DrawableIds {
    /**
     * Every field given an initializer here is a constant variable, so javac copies its literal
     * into each class that reads it instead of loading the field at run time. Changing a number in
     * this file has no effect on callers until they are recompiled as well. Such constants can
     * also serve as switch case labels and annotation values.
     */
    public static final int abc_ab_share_pack_mtrl_alpha =  2131165185;
    public static final int abc_action_bar_item_background_material =  2131165186;
    public static final int abc_btn_borderless_material =  2131165187;
    public static final int abc_btn_check_material =  2131165188;
    public static final int abc_btn_check_to_on_mtrl_000 =  2131165189;
    public static final int abc_btn_check_to_on_mtrl_015 =  2131165190;
    public static final int abc_btn_colored_material =  2131165191;
    public static final int abc_btn_default_mtrl_shape =  2131165192;
    public static final int abc_btn_radio_material =  2131165193;
    public static final int abc_btn_radio_to_on_mtrl_000 =  2131165194;
    public static final int abc_btn_radio_to_on_mtrl_015 =  2131165195;
    /**
     * The digits at the end of this name and the next are part of the names and say nothing about
     * order. The values still rise by exactly one: 2131165196, then 2131165197.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 =  2131165196;
    public static final int abc_btn_switch_to_on_mtrl_00012 =  2131165197;
    public static final int abc_cab_background_internal_bg =  2131165198;
    public static final int abc_cab_background_top_material =  2131165199;
    public static final int abc_cab_background_top_mtrl_alpha =  2131165200;
    public static final int abc_control_background_material =  2131165201;
    public static final int abc_dialog_material_background =  2131165202;
    public static final int abc_edit_text_material =  2131165203;
    public static final int abc_ic_ab_back_material =  2131165204;
    public static final int abc_ic_arrow_drop_right_black_24dp =  2131165205;
    public static final int abc_ic_clear_material =  2131165206;
    public static final int abc_ic_commit_search_api_mtrl_alpha =  2131165207;
    public static final int abc_ic_go_search_api_material =  2131165208;
    public static final int abc_ic_menu_copy_mtrl_am_alpha =  2131165209;
    public static final int abc_ic_menu_cut_mtrl_alpha =  2131165210;
    public static final int abc_ic_menu_overflow_material =  2131165211;
    public static final int abc_ic_menu_paste_mtrl_am_alpha =  2131165212;
    public static final int abc_ic_menu_selectall_mtrl_alpha =  2131165213;
    public static final int abc_ic_menu_share_mtrl_alpha =  2131165214;
    public static final int abc_ic_search_api_material =  2131165215;
    public static final int abc_ic_star_black_16dp =  2131165216;
    public static final int abc_ic_star_black_36dp =  2131165217;
    public static final int abc_ic_star_black_48dp =  2131165218;
    public static final int abc_ic_star_half_black_16dp =  2131165219;
    public static final int abc_ic_star_half_black_36dp =  2131165220;
    public static final int abc_ic_star_half_black_48dp =  2131165221;
    public static final int abc_ic_voice_search_api_material =  2131165222;
    public static final int abc_item_background_holo_dark =  2131165223;
    public static final int abc_item_background_holo_light =  2131165224;
    public static final int abc_list_divider_material =  2131165225;
    public static final int abc_list_divider_mtrl_alpha =  2131165226;
    public static final int abc_list_focused_holo =  2131165227;
    public static final int abc_list_longpressed_holo =  2131165228;
    public static final int abc_list_pressed_holo_dark =  2131165229;
    public static final int abc_list_pressed_holo_light =  2131165230;
    /**
     * Each dark and light pair in this block sits on adjacent values, with dark first. For
     * example, 2131165231 for dark and 2131165232 for light. Code that derives one variant by
     * adding or subtracting one from the other would depend on that ordering holding.
     */
    public static final int abc_list_selector_background_transition_holo_dark =  2131165231;
    public static final int abc_list_selector_background_transition_holo_light =  2131165232;
    public static final int abc_list_selector_disabled_holo_dark =  2131165233;
    public static final int abc_list_selector_disabled_holo_light =  2131165234;
    public static final int abc_list_selector_holo_dark =  2131165235;
    public static final int abc_list_selector_holo_light =  2131165236;
    public static final int abc_menu_hardkey_panel_mtrl_mult =  2131165237;
    public static final int abc_popup_background_mtrl_mult =  2131165238;
    public static final int abc_ratingbar_indicator_material =  2131165239;
    public static final int abc_ratingbar_material =  2131165240;
    public static final int abc_ratingbar_small_material =  2131165241;
    public static final int abc_scrubber_control_off_mtrl_alpha =  2131165242;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 =  2131165243;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 =  2131165244;
    public static final int abc_scrubber_primary_mtrl_alpha =  2131165245;
    public static final int abc_scrubber_track_mtrl_alpha =  2131165246;
    public static final int abc_seekbar_thumb_material =  2131165247;
    public static final int abc_seekbar_tick_mark_material =  2131165248;
    public static final int abc_seekbar_track_material =  2131165249;
    public static final int abc_spinner_mtrl_am_alpha =  2131165250;
    public static final int abc_spinner_textfield_background_material =  2131165251;
    public static final int abc_switch_thumb_material =  2131165252;
    public static final int abc_switch_track_mtrl_alpha =  2131165253;
    public static final int abc_tab_indicator_material =  2131165254;
    public static final int abc_tab_indicator_mtrl_alpha =  2131165255;
    public static final int abc_text_cursor_material =  2131165256;
    /**
     * The left, middle and right handles each have a dark and light entry, six consecutive values
     * from 2131165257 through 2131165262. Left comes first and right comes last.
     */
    public static final int abc_text_select_handle_left_mtrl_dark =  2131165257;
    public static final int abc_text_select_handle_left_mtrl_light =  2131165258;
    public static final int abc_text_select_handle_middle_mtrl_dark =  2131165259;
    public static final int abc_text_select_handle_middle_mtrl_light =  2131165260;
    public static final int abc_text_select_handle_right_mtrl_dark =  2131165261;
    public static final int abc_text_select_handle_right_mtrl_light =  2131165262;
    public static final int abc_textfield_activated_mtrl_alpha =  2131165263;
    public static final int abc_textfield_default_mtrl_alpha =  2131165264;
    public static final int abc_textfield_search_activated_mtrl_alpha =  2131165265;
    public static final int abc_textfield_search_default_mtrl_alpha =  2131165266;
    public static final int abc_textfield_search_material =  2131165267;
    /**
     * This line closes the first unbroken run. It starts at 2131165185 and ends here at
     * 2131165268, which is 2131165185 plus 83, so 84 fields each hold the previous value plus one.
     */
    public static final int abc_vector_test =  2131165268;
    /**
     * The sequence jumps from 2131165268 to 2131165274, so no field in this class holds 2131165269
     * through 2131165273. Code that loops over a numeric range and expects every number to resolve
     * to a field here would find five numbers with no name.
     */
    public static final int appdownloader_action_bg =  2131165274;
    public static final int appdownloader_action_new_bg =  2131165275;
    public static final int appdownloader_ad_detail_download_progress =  2131165276;
    public static final int appdownloader_detail_download_success_bg =  2131165277;
    public static final int appdownloader_download_progress_bar_horizontal =  2131165278;
    public static final int appdownloader_download_progress_bar_horizontal_new =  2131165279;
    public static final int appdownloader_download_progress_bar_horizontal_night =  2131165280;
    /**
     * The value 2131165281 is skipped between the previous field (2131165280) and this one. This
     * line and the next form a two-value run, 2131165282 and 2131165283.
     */
    public static final int bd_bg_square_round_corner_blue =  2131165282;
    public static final int bd_progress_bar_horizontal_blue =  2131165283;
    /**
     * A larger jump starts here, from 2131165283 to 2131165379, which leaves 95 numbers unnamed by
     * this class. From here the next 24 fields run without a break up to 2131165402.
     */
    public static final int gdt_ic_back =  2131165379;
    public static final int gdt_ic_browse =  2131165380;
    public static final int gdt_ic_download =  2131165381;
    public static final int gdt_ic_enter_fullscreen =  2131165382;
    public static final int gdt_ic_exit_fullscreen =  2131165383;
    public static final int gdt_ic_express_back_to_port =  2131165384;
    public static final int gdt_ic_express_close =  2131165385;
    public static final int gdt_ic_express_enter_fullscreen =  2131165386;
    public static final int gdt_ic_express_pause =  2131165387;
    public static final int gdt_ic_express_play =  2131165388;
    public static final int gdt_ic_express_volume_off =  2131165389;
    public static final int gdt_ic_express_volume_on =  2131165390;
    public static final int gdt_ic_native_back =  2131165391;
    public static final int gdt_ic_native_download =  2131165392;
    public static final int gdt_ic_native_volume_off =  2131165393;
    public static final int gdt_ic_native_volume_on =  2131165394;
    public static final int gdt_ic_pause =  2131165395;
    public static final int gdt_ic_play =  2131165396;
    public static final int gdt_ic_progress_thumb_normal =  2131165397;
    public static final int gdt_ic_replay =  2131165398;
    public static final int gdt_ic_seekbar_background =  2131165399;
    public static final int gdt_ic_seekbar_progress =  2131165400;
    public static final int gdt_ic_volume_off =  2131165401;
    public static final int gdt_ic_volume_on =  2131165402;
    /**
     * This value, 2131165409, comes after a skip of six numbers following 2131165402. It is also
     * the closest value below kaijia_sdk_close's 2131165416, which keeps the ascending order
     * through that field.
     */
    public static final int ic_stat_bd_notif_download =  2131165409;
    /**
     * A blank final with no initializer, so it is not a constant variable. Classes that use it
     * read the field at run time after this class has been initialized, and javac does not inline
     * it. Unlike its neighbours, it cannot appear as a switch case label or an annotation element
     * value. Its only assignment is in the static block below, and the compiler rejects a second
     * assignment or a missing one.
     */
    public static final int kaijia_sdk_close;
    /**
     * Holds 2131165417, one more than the 2131165416 that the static block assigns to
     * kaijia_sdk_close. The two stay numerically adjacent even though only this one is inlined
     * into callers at compile time.
     */
    public static final int kaijia_sdk_close_web =  2131165417;
    /**
     * The values jump from 2131165417 to 2131165425, skipping seven. The twelve fields from here
     * through notify_panel_notification_icon_bg then rise by one each and end at 2131165436.
     */
    public static final int notification_action_background =  2131165425;
    public static final int notification_bg =  2131165426;
    public static final int notification_bg_low =  2131165427;
    public static final int notification_bg_low_normal =  2131165428;
    public static final int notification_bg_low_pressed =  2131165429;
    public static final int notification_bg_normal =  2131165430;
    public static final int notification_bg_normal_pressed =  2131165431;
    public static final int notification_icon_background =  2131165432;
    public static final int notification_template_icon_bg =  2131165433;
    public static final int notification_template_icon_low_bg =  2131165434;
    public static final int notification_tile_bg =  2131165435;
    public static final int notify_panel_notification_icon_bg =  2131165436;
    /**
     * The next three fields each follow a jump. From 2131165436 it goes to 2131165447 here, then
     * to 2131165452, then to 2131165474. Each of those values stands alone.
     */
    public static final int recmd_blue_bidu =  2131165447;
    public static final int round_video =  2131165452;
    /**
     * This field and the next take 2131165474 and 2131165475, which starts the final unbroken run
     * that continues to the end of the class.
     */
    public static final int tooltip_frame_dark =  2131165474;
    public static final int tooltip_frame_light =  2131165475;
    /**
     * From here to the last field, each value is exactly one more than the one before. This line
     * holds 2131165476, and the final field holds 2131165476 plus 129, which is 2131165605,
     * covering 130 fields.
     */
    public static final int tt_ad_backup_bk =  2131165476;
    public static final int tt_ad_backup_bk2 =  2131165477;
    public static final int tt_ad_cover_btn_begin_bg =  2131165478;
    public static final int tt_ad_cover_btn_draw_begin_bg =  2131165479;
    public static final int tt_ad_download_progress_bar_horizontal =  2131165480;
    public static final int tt_ad_logo =  2131165481;
    public static final int tt_ad_logo_background =  2131165482;
    public static final int tt_ad_logo_reward_full =  2131165483;
    public static final int tt_ad_logo_small =  2131165484;
    public static final int tt_ad_logo_small_rectangle =  2131165485;
    public static final int tt_ad_skip_btn_bg =  2131165486;
    public static final int tt_app_detail_back_btn =  2131165487;
    public static final int tt_app_detail_bg =  2131165488;
    public static final int tt_app_detail_black =  2131165489;
    public static final int tt_app_detail_info =  2131165490;
    public static final int tt_back_video =  2131165491;
    public static final int tt_backup_btn_1 =  2131165492;
    public static final int tt_backup_btn_2 =  2131165493;
    public static final int tt_browser_download_selector =  2131165494;
    public static final int tt_browser_progress_style =  2131165495;
    public static final int tt_circle_solid_mian =  2131165496;
    public static final int tt_close_move_detail =  2131165497;
    public static final int tt_close_move_details_normal =  2131165498;
    public static final int tt_close_move_details_pressed =  2131165499;
    public static final int tt_comment_tv =  2131165500;
    public static final int tt_common_download_bg =  2131165501;
    public static final int tt_common_download_btn_bg =  2131165502;
    public static final int tt_custom_dialog_bg =  2131165503;
    public static final int tt_detail_video_btn_bg =  2131165504;
    public static final int tt_dislike_bottom_seletor =  2131165505;
    public static final int tt_dislike_cancle_bg_selector =  2131165506;
    public static final int tt_dislike_dialog_bg =  2131165507;
    public static final int tt_dislike_flowlayout_tv_bg =  2131165508;
    public static final int tt_dislike_icon =  2131165509;
    public static final int tt_dislike_icon2 =  2131165510;
    public static final int tt_dislike_middle_seletor =  2131165511;
    public static final int tt_dislike_son_tag =  2131165512;
    public static final int tt_dislike_top_bg =  2131165513;
    public static final int tt_dislike_top_seletor =  2131165514;
    public static final int tt_download_btn_bg =  2131165515;
    public static final int tt_download_corner_bg =  2131165516;
    public static final int tt_download_dialog_btn_bg =  2131165517;
    public static final int tt_draw_back_bg =  2131165518;
    public static final int tt_enlarge_video =  2131165519;
    public static final int tt_forward_video =  2131165520;
    public static final int tt_install_bk =  2131165521;
    public static final int tt_install_btn_bk =  2131165522;
    public static final int tt_leftbackbutton_titlebar_photo_preview =  2131165523;
    /**
     * The for_dark variants follow their base names on the next value. For example, 2131165524 and
     * 2131165525, then 2131165526 and 2131165527. The press and press-for-dark pair follows in the
     * same way.
     */
    public static final int tt_leftbackicon_selector =  2131165524;
    public static final int tt_leftbackicon_selector_for_dark =  2131165525;
    public static final int tt_lefterbackicon_titlebar =  2131165526;
    public static final int tt_lefterbackicon_titlebar_for_dark =  2131165527;
    public static final int tt_lefterbackicon_titlebar_press =  2131165528;
    public static final int tt_lefterbackicon_titlebar_press_for_dark =  2131165529;
    public static final int tt_mute =  2131165530;
    public static final int tt_mute_btn_bg =  2131165531;
    public static final int tt_new_pause_video =  2131165532;
    public static final int tt_new_pause_video_press =  2131165533;
    public static final int tt_new_play_video =  2131165534;
    public static final int tt_normalscreen_loading =  2131165535;
    public static final int tt_open_app_detail_download_btn_bg =  2131165536;
    public static final int tt_open_app_detail_list_item =  2131165537;
    public static final int tt_play_movebar_textpage =  2131165538;
    public static final int tt_playable_btn_bk =  2131165539;
    public static final int tt_playable_l_logo =  2131165540;
    public static final int tt_playable_progress_style =  2131165541;
    public static final int tt_refreshing_video_textpage =  2131165542;
    public static final int tt_refreshing_video_textpage_normal =  2131165543;
    public static final int tt_refreshing_video_textpage_pressed =  2131165544;
    public static final int tt_reward_countdown_bg =  2131165545;
    public static final int tt_reward_dislike_icon =  2131165546;
    public static final int tt_reward_full_new_bar_bg =  2131165547;
    public static final int tt_reward_full_new_bar_btn_bg =  2131165548;
    public static final int tt_reward_full_video_backup_btn_bg =  2131165549;
    public static final int tt_reward_video_download_btn_bg =  2131165550;
    public static final int tt_seek_progress =  2131165551;
    public static final int tt_seek_thumb =  2131165552;
    public static final int tt_seek_thumb_fullscreen =  2131165553;
    public static final int tt_seek_thumb_fullscreen_press =  2131165554;
    public static final int tt_seek_thumb_fullscreen_selector =  2131165555;
    public static final int tt_seek_thumb_normal =  2131165556;
    public static final int tt_seek_thumb_press =  2131165557;
    public static final int tt_shadow_btn_back =  2131165558;
    /**
     * The withoutnight forms sit beside their base names as well. 2131165558 is followed by
     * 2131165559, and the two titlebar press forms take 2131165562 and 2131165563.
     */
    public static final int tt_shadow_btn_back_withoutnight =  2131165559;
    public static final int tt_shadow_fullscreen_top =  2131165560;
    public static final int tt_shadow_lefterback_titlebar =  2131165561;
    public static final int tt_shadow_lefterback_titlebar_press =  2131165562;
    public static final int tt_shadow_lefterback_titlebar_press_withoutnight =  2131165563;
    public static final int tt_shadow_lefterback_titlebar_withoutnight =  2131165564;
    public static final int tt_shrink_fullscreen =  2131165565;
    public static final int tt_shrink_video =  2131165566;
    public static final int tt_skip_text_bg =  2131165567;
    public static final int tt_splash_ad_logo =  2131165568;
    public static final int tt_splash_mute =  2131165569;
    public static final int tt_splash_unmute =  2131165570;
    public static final int tt_star_empty_bg =  2131165571;
    public static final int tt_star_full_bg =  2131165572;
    public static final int tt_stop_movebar_textpage =  2131165573;
    public static final int tt_suggestion_logo =  2131165574;
    public static final int tt_titlebar_close_drawable =  2131165575;
    public static final int tt_titlebar_close_for_dark =  2131165576;
    public static final int tt_titlebar_close_press =  2131165577;
    public static final int tt_titlebar_close_press_for_dark =  2131165578;
    /**
     * The two selector entries close this titlebar close group at 2131165579 and 2131165580. They
     * follow the drawable, dark, press and press-for-dark entries, which run from 2131165575 to
     * 2131165578.
     */
    public static final int tt_titlebar_close_seletor =  2131165579;
    public static final int tt_titlebar_close_seletor_for_dark =  2131165580;
    public static final int tt_unmute =  2131165581;
    public static final int tt_video_black_desc_gradient =  2131165582;
    public static final int tt_video_close_drawable =  2131165583;
    public static final int tt_video_loading_progress_bar =  2131165584;
    public static final int tt_video_progress_drawable =  2131165585;
    public static final int tt_video_traffic_continue_play_bg =  2131165586;
    public static final int tt_white_lefterbackicon_titlebar =  2131165587;
    public static final int tt_white_lefterbackicon_titlebar_press =  2131165588;
    /**
     * The fields with this prefix fill 2131165589 through 2131165605 without a gap. The words
     * after the prefix are part of each name as they stand and carry no meaning the code relies
     * on.
     */
    public static final int ttdownloader_bg_ad_corner_red_button =  2131165589;
    public static final int ttdownloader_bg_ad_install_vivo =  2131165590;
    public static final int ttdownloader_bg_ad_left_corner_gray =  2131165591;
    public static final int ttdownloader_bg_ad_right_corner_gray =  2131165592;
    public static final int ttdownloader_bg_ad_white_top_corner =  2131165593;
    public static final int ttdownloader_bg_button_blue_corner =  2131165594;
    public static final int ttdownloader_bg_huawei_btn1 =  2131165595;
    public static final int ttdownloader_bg_huawei_btn2 =  2131165596;
    public static final int ttdownloader_bg_kllk_btn1 =  2131165597;
    public static final int ttdownloader_bg_kllk_btn2 =  2131165598;
    public static final int ttdownloader_bg_phone_border =  2131165599;
    public static final int ttdownloader_bg_phone_cover =  2131165600;
    public static final int ttdownloader_bg_transparent =  2131165601;
    public static final int ttdownloader_bg_vivo_btn1 =  2131165602;
    public static final int ttdownloader_bg_vivo_btn2 =  2131165603;
    public static final int ttdownloader_bg_white_corner =  2131165604;
    /**
     * The largest value in the class is 2131165605. No field holds a higher number, and the
     * ascending order checked above ends at this line.
     */
    public static final int ttdownloader_icon_finger =  2131165605;

    static {
        // This runs once, during initialization of the class, which is triggered by the first
        // active use of the class, such as reading this field from other code. The other fields
        // are constant variables, so they already hold their values and do not depend on this
        // block running first. The assigned 2131165416 falls between 2131165409 and 2131165417,
        // which keeps every value in the class distinct and in ascending declaration order.
        kaijia_sdk_close = 2131165416;
    }
}
