/*
 * Maps drawable names to fixed int IDs as public static final constants, with no methods and no
 * changing state. Fields are listed in ASCII order of their names, and all but four take entry
 * indices in that same order, from 0x0000 up to 0x00d7. ab_bg_black, splash_screen_background,
 * splash_screen_text and one more take 0x00d8 to 0x00db instead. Together the 220 fields use each
 * index from 0x0000 through 0x00db once. Each value is a compile-time constant, so Java copies it
 * into every class that reads it, and a changed value reaches a caller only after that caller is
 * compiled again.
 */
package com.handmark.pulltorefresh.library;

/**
 * Each value packs a resource ID as 0xPPTTEEEE: PP is the package byte, TT the type byte and EEEE
 * the entry index. For example, ab_solid_telrolia = 0x7f020001 splits into package 0x7f, type 0x02
 * and entry 1. Every field here shares the 0x7f02 prefix, so all of them name entries of one
 * resource type. That is why a drawable ID can never equal a layout or view ID.
 */
public final class R$drawable {
    /**
     * Listed first because ab_bg sorts before ab_bottom, yet its value 0x7f0200d8 is entry 216,
     * past the last name-ordered entry 0x00d7 (215). The position of a field in this class
     * therefore says nothing reliable about the order of its value.
     */
    public static final int ab_bg_black = 0x7f0200d8;
    /**
     * Entry 0 and the lowest value in the class, 0x7f020000. Any field's index is its value minus
     * this one; for example, abs__ab_solid_dark_holo gives 0x7f02000b - 0x7f020000 = 11.
     */
    public static final int ab_bottom_solid_telrolia = 0x7f020000;
    public static final int ab_solid_telrolia = 0x7f020001;
    public static final int ab_stacked_solid_telrolia = 0x7f020002;
    public static final int ab_transparent_telrolia = 0x7f020003;
    /**
     * The abs__ names fill entries 0x0004 to 0x0072 without a break. Dark and light variants of
     * one name mostly sit on adjacent entries, such as abs__ab_solid_dark_holo at 0x000b and
     * abs__ab_solid_light_holo at 0x000c.
     */
    public static final int abs__ab_bottom_solid_dark_holo = 0x7f020004;
    public static final int abs__ab_bottom_solid_inverse_holo = 0x7f020005;
    public static final int abs__ab_bottom_solid_light_holo = 0x7f020006;
    public static final int abs__ab_bottom_transparent_dark_holo = 0x7f020007;
    public static final int abs__ab_bottom_transparent_light_holo = 0x7f020008;
    public static final int abs__ab_share_pack_holo_dark = 0x7f020009;
    public static final int abs__ab_share_pack_holo_light = 0x7f02000a;
    public static final int abs__ab_solid_dark_holo = 0x7f02000b;
    public static final int abs__ab_solid_light_holo = 0x7f02000c;
    public static final int abs__ab_solid_shadow_holo = 0x7f02000d;
    public static final int abs__ab_stacked_solid_dark_holo = 0x7f02000e;
    public static final int abs__ab_stacked_solid_light_holo = 0x7f02000f;
    public static final int abs__ab_stacked_transparent_dark_holo = 0x7f020010;
    public static final int abs__ab_stacked_transparent_light_holo = 0x7f020011;
    public static final int abs__ab_transparent_dark_holo = 0x7f020012;
    public static final int abs__ab_transparent_light_holo = 0x7f020013;
    public static final int abs__activated_background_holo_dark = 0x7f020014;
    public static final int abs__activated_background_holo_light = 0x7f020015;
    public static final int abs__btn_cab_done_default_holo_dark = 0x7f020016;
    public static final int abs__btn_cab_done_default_holo_light = 0x7f020017;
    public static final int abs__btn_cab_done_focused_holo_dark = 0x7f020018;
    public static final int abs__btn_cab_done_focused_holo_light = 0x7f020019;
    public static final int abs__btn_cab_done_holo_dark = 0x7f02001a;
    public static final int abs__btn_cab_done_holo_light = 0x7f02001b;
    public static final int abs__btn_cab_done_pressed_holo_dark = 0x7f02001c;
    public static final int abs__btn_cab_done_pressed_holo_light = 0x7f02001d;
    public static final int abs__cab_background_bottom_holo_dark = 0x7f02001e;
    public static final int abs__cab_background_bottom_holo_light = 0x7f02001f;
    public static final int abs__cab_background_top_holo_dark = 0x7f020020;
    public static final int abs__cab_background_top_holo_light = 0x7f020021;
    public static final int abs__dialog_full_holo_dark = 0x7f020022;
    public static final int abs__dialog_full_holo_light = 0x7f020023;
    public static final int abs__ic_ab_back_holo_dark = 0x7f020024;
    public static final int abs__ic_ab_back_holo_light = 0x7f020025;
    public static final int abs__ic_cab_done_holo_dark = 0x7f020026;
    public static final int abs__ic_cab_done_holo_light = 0x7f020027;
    public static final int abs__ic_clear = 0x7f020028;
    public static final int abs__ic_clear_disabled = 0x7f020029;
    public static final int abs__ic_clear_holo_light = 0x7f02002a;
    public static final int abs__ic_clear_normal = 0x7f02002b;
    public static final int abs__ic_clear_search_api_disabled_holo_light = 0x7f02002c;
    public static final int abs__ic_clear_search_api_holo_light = 0x7f02002d;
    public static final int abs__ic_go = 0x7f02002e;
    public static final int abs__ic_go_search_api_holo_light = 0x7f02002f;
    public static final int abs__ic_menu_moreoverflow_holo_dark = 0x7f020030;
    public static final int abs__ic_menu_moreoverflow_holo_light = 0x7f020031;
    public static final int abs__ic_menu_moreoverflow_normal_holo_dark = 0x7f020032;
    public static final int abs__ic_menu_moreoverflow_normal_holo_light = 0x7f020033;
    public static final int abs__ic_menu_share_holo_dark = 0x7f020034;
    public static final int abs__ic_menu_share_holo_light = 0x7f020035;
    public static final int abs__ic_search = 0x7f020036;
    public static final int abs__ic_search_api_holo_light = 0x7f020037;
    public static final int abs__ic_voice_search = 0x7f020038;
    public static final int abs__ic_voice_search_api_holo_light = 0x7f020039;
    public static final int abs__item_background_holo_dark = 0x7f02003a;
    public static final int abs__item_background_holo_light = 0x7f02003b;
    public static final int abs__list_activated_holo = 0x7f02003c;
    public static final int abs__list_divider_holo_dark = 0x7f02003d;
    public static final int abs__list_divider_holo_light = 0x7f02003e;
    public static final int abs__list_focused_holo = 0x7f02003f;
    public static final int abs__list_longpressed_holo = 0x7f020040;
    public static final int abs__list_pressed_holo_dark = 0x7f020041;
    public static final int abs__list_pressed_holo_light = 0x7f020042;
    public static final int abs__list_selector_background_transition_holo_dark = 0x7f020043;
    public static final int abs__list_selector_background_transition_holo_light = 0x7f020044;
    public static final int abs__list_selector_disabled_holo_dark = 0x7f020045;
    public static final int abs__list_selector_disabled_holo_light = 0x7f020046;
    public static final int abs__list_selector_holo_dark = 0x7f020047;
    public static final int abs__list_selector_holo_light = 0x7f020048;
    public static final int abs__menu_dropdown_panel_holo_dark = 0x7f020049;
    public static final int abs__menu_dropdown_panel_holo_light = 0x7f02004a;
    public static final int abs__progress_bg_holo_dark = 0x7f02004b;
    public static final int abs__progress_bg_holo_light = 0x7f02004c;
    public static final int abs__progress_horizontal_holo_dark = 0x7f02004d;
    public static final int abs__progress_horizontal_holo_light = 0x7f02004e;
    public static final int abs__progress_medium_holo = 0x7f02004f;
    public static final int abs__progress_primary_holo_dark = 0x7f020050;
    public static final int abs__progress_primary_holo_light = 0x7f020051;
    public static final int abs__progress_secondary_holo_dark = 0x7f020052;
    public static final int abs__progress_secondary_holo_light = 0x7f020053;
    public static final int abs__search_dropdown_dark = 0x7f020054;
    public static final int abs__search_dropdown_light = 0x7f020055;
    public static final int abs__spinner_48_inner_holo = 0x7f020056;
    public static final int abs__spinner_48_outer_holo = 0x7f020057;
    public static final int abs__spinner_ab_default_holo_dark = 0x7f020058;
    public static final int abs__spinner_ab_default_holo_light = 0x7f020059;
    public static final int abs__spinner_ab_disabled_holo_dark = 0x7f02005a;
    public static final int abs__spinner_ab_disabled_holo_light = 0x7f02005b;
    public static final int abs__spinner_ab_focused_holo_dark = 0x7f02005c;
    public static final int abs__spinner_ab_focused_holo_light = 0x7f02005d;
    public static final int abs__spinner_ab_holo_dark = 0x7f02005e;
    public static final int abs__spinner_ab_holo_light = 0x7f02005f;
    public static final int abs__spinner_ab_pressed_holo_dark = 0x7f020060;
    public static final int abs__spinner_ab_pressed_holo_light = 0x7f020061;
    public static final int abs__tab_indicator_ab_holo = 0x7f020062;
    public static final int abs__tab_selected_focused_holo = 0x7f020063;
    public static final int abs__tab_selected_holo = 0x7f020064;
    public static final int abs__tab_selected_pressed_holo = 0x7f020065;
    public static final int abs__tab_unselected_pressed_holo = 0x7f020066;
    public static final int abs__textfield_search_default_holo_dark = 0x7f020067;
    public static final int abs__textfield_search_default_holo_light = 0x7f020068;
    public static final int abs__textfield_search_right_default_holo_dark = 0x7f020069;
    public static final int abs__textfield_search_right_default_holo_light = 0x7f02006a;
    public static final int abs__textfield_search_right_selected_holo_dark = 0x7f02006b;
    public static final int abs__textfield_search_right_selected_holo_light = 0x7f02006c;
    public static final int abs__textfield_search_selected_holo_dark = 0x7f02006d;
    public static final int abs__textfield_search_selected_holo_light = 0x7f02006e;
    public static final int abs__textfield_searchview_holo_dark = 0x7f02006f;
    public static final int abs__textfield_searchview_holo_light = 0x7f020070;
    public static final int abs__textfield_searchview_right_holo_dark = 0x7f020071;
    public static final int abs__textfield_searchview_right_holo_light = 0x7f020072;
    /**
     * All fields are plain ints, so the compiler cannot tell a drawable ID from a layout or view
     * ID. Only the type byte tells them apart: 0x02 here in 0x7f020073, against 0x07 in 0x7f070042
     * for arrow_backward_imageView in R$id.
     */
    public static final int arrow_backward = 0x7f020073;
    public static final int arrow_down = 0x7f020074;
    public static final int arrow_forward = 0x7f020075;
    public static final int arrow_up = 0x7f020076;
    public static final int btn_default_disabled_focused_holo_dark = 0x7f020077;
    public static final int btn_default_disabled_holo_dark = 0x7f020078;
    public static final int btn_default_focused_holo_dark = 0x7f020079;
    public static final int btn_default_holo_dark = 0x7f02007a;
    public static final int btn_default_normal_holo_dark = 0x7f02007b;
    public static final int btn_default_pressed_holo_dark = 0x7f02007c;
    public static final int btn_google_playlogo = 0x7f02007d;
    public static final int btn_time2play_logo = 0x7f02007e;
    /**
     * The common_signin_btn_ fields take 24 consecutive entries, 0x007f to 0x0096, in name order.
     * The icon variants come first at 0x007f to 0x008a, and the text variants follow at 0x008b to
     * 0x0096.
     */
    public static final int common_signin_btn_icon_dark = 0x7f02007f;
    public static final int common_signin_btn_icon_disabled_dark = 0x7f020080;
    public static final int common_signin_btn_icon_disabled_focus_dark = 0x7f020081;
    public static final int common_signin_btn_icon_disabled_focus_light = 0x7f020082;
    public static final int common_signin_btn_icon_disabled_light = 0x7f020083;
    public static final int common_signin_btn_icon_focus_dark = 0x7f020084;
    public static final int common_signin_btn_icon_focus_light = 0x7f020085;
    public static final int common_signin_btn_icon_light = 0x7f020086;
    public static final int common_signin_btn_icon_normal_dark = 0x7f020087;
    public static final int common_signin_btn_icon_normal_light = 0x7f020088;
    public static final int common_signin_btn_icon_pressed_dark = 0x7f020089;
    public static final int common_signin_btn_icon_pressed_light = 0x7f02008a;
    public static final int common_signin_btn_text_dark = 0x7f02008b;
    public static final int common_signin_btn_text_disabled_dark = 0x7f02008c;
    public static final int common_signin_btn_text_disabled_focus_dark = 0x7f02008d;
    public static final int common_signin_btn_text_disabled_focus_light = 0x7f02008e;
    public static final int common_signin_btn_text_disabled_light = 0x7f02008f;
    public static final int common_signin_btn_text_focus_dark = 0x7f020090;
    public static final int common_signin_btn_text_focus_light = 0x7f020091;
    public static final int common_signin_btn_text_light = 0x7f020092;
    public static final int common_signin_btn_text_normal_dark = 0x7f020093;
    public static final int common_signin_btn_text_normal_light = 0x7f020094;
    public static final int common_signin_btn_text_pressed_dark = 0x7f020095;
    public static final int common_signin_btn_text_pressed_light = 0x7f020096;
    public static final int default_ptr_flip_bottom = 0x7f020097;
    public static final int default_ptr_flip_top = 0x7f020098;
    public static final int default_ptr_rotate = 0x7f020099;
    /**
     * Its name sorts between default_ptr_rotate (0x0099) and the field on the next line (0x009a),
     * but its value is 0x00db, the highest entry in the class. Its two neighbours are consecutive
     * in value, and this field is not.
     */
    public static final int gplus_login_view_bg_color = 0x7f0200db;
    public static final int ic_gplus_login_close = 0x7f02009a;
    public static final int ic_launcher = 0x7f02009b;
    public static final int ic_menu_about = 0x7f02009c;
    public static final int ic_menu_exit = 0x7f02009d;
    public static final int ic_menu_home = 0x7f02009e;
    public static final int ic_menu_policy = 0x7f02009f;
    public static final int ic_menu_support = 0x7f0200a0;
    public static final int ic_menu_time_2_play = 0x7f0200a1;
    public static final int ic_stat_cancel = 0x7f0200a2;
    public static final int ic_stat_rate = 0x7f0200a3;
    public static final int indicator_bg_bottom = 0x7f0200a4;
    public static final int indicator_bg_top = 0x7f0200a5;
    public static final int list_focused_telrolia = 0x7f0200a6;
    /**
     * loader0000 to loader0023 take 24 consecutive entries, 0x00a7 to 0x00be, in number order, so
     * frame n has the value loader0000 + n for n from 0 to 23. For n = 10 that is 0x7f0200a7 + 10
     * = 0x7f0200b1, which matches loader0010.
     */
    public static final int loader0000 = 0x7f0200a7;
    public static final int loader0001 = 0x7f0200a8;
    public static final int loader0002 = 0x7f0200a9;
    public static final int loader0003 = 0x7f0200aa;
    public static final int loader0004 = 0x7f0200ab;
    public static final int loader0005 = 0x7f0200ac;
    public static final int loader0006 = 0x7f0200ad;
    public static final int loader0007 = 0x7f0200ae;
    public static final int loader0008 = 0x7f0200af;
    public static final int loader0009 = 0x7f0200b0;
    public static final int loader0010 = 0x7f0200b1;
    public static final int loader0011 = 0x7f0200b2;
    public static final int loader0012 = 0x7f0200b3;
    public static final int loader0013 = 0x7f0200b4;
    public static final int loader0014 = 0x7f0200b5;
    public static final int loader0015 = 0x7f0200b6;
    public static final int loader0016 = 0x7f0200b7;
    public static final int loader0017 = 0x7f0200b8;
    public static final int loader0018 = 0x7f0200b9;
    public static final int loader0019 = 0x7f0200ba;
    public static final int loader0020 = 0x7f0200bb;
    public static final int loader0021 = 0x7f0200bc;
    public static final int loader0022 = 0x7f0200bd;
    public static final int loader0023 = 0x7f0200be;
    /**
     * Takes 0x00bf, directly after the last frame, only because its name sorts right after
     * loader0023. So loader0000 + 24 lands on this field rather than on a 25th frame, and any
     * frame index past 23 names some other drawable.
     */
    public static final int loading_animation = 0x7f0200bf;
    public static final int loading_screen_background = 0x7f0200c0;
    /**
     * The name loading_screen_game_logo also exists in R$id, with value 0x7f070047. The two values
     * never match because their type bytes differ, so a reference that picks the wrong class still
     * compiles but names a different resource.
     */
    public static final int loading_screen_game_logo = 0x7f0200c1;
    public static final int loading_screen_game_name = 0x7f0200c2;
    public static final int loading_screen_tile_background = 0x7f0200c3;
    /**
     * From here to the end, the fields hold 0x00c4 to 0x00d7 in name order. The exceptions are
     * splash_screen_background and splash_screen_text, which skip ahead to the trailing entries.
     */
    public static final int menu_dropdown_panel_telrolia = 0x7f0200c4;
    public static final int menu_hardkey_panel_telrolia = 0x7f0200c5;
    public static final int pressed_background_telrolia = 0x7f0200c6;
    public static final int progress_bg_telrolia = 0x7f0200c7;
    public static final int progress_horizontal_telrolia = 0x7f0200c8;
    public static final int progress_primary_telrolia = 0x7f0200c9;
    public static final int progress_secondary_telrolia = 0x7f0200ca;
    public static final int selectable_background_telrolia = 0x7f0200cb;
    public static final int spinner_ab_default_telrolia = 0x7f0200cc;
    public static final int spinner_ab_disabled_telrolia = 0x7f0200cd;
    public static final int spinner_ab_focused_telrolia = 0x7f0200ce;
    public static final int spinner_ab_pressed_telrolia = 0x7f0200cf;
    public static final int spinner_background_ab_telrolia = 0x7f0200d0;
    /**
     * One of the four trailing entries, 0x00d9. splash_screen_logo on the next line sorts after it
     * yet holds the lower value 0x00d1.
     */
    public static final int splash_screen_background = 0x7f0200d9;
    public static final int splash_screen_logo = 0x7f0200d1;
    /**
     * Entry 0x00da, the other trailing splash_screen_ value. Of the three splash_screen_ fields,
     * only this one and splash_screen_background are adjacent in value.
     */
    public static final int splash_screen_text = 0x7f0200da;
    public static final int tab_indicator_ab_telrolia = 0x7f0200d2;
    public static final int tab_selected_focused_telrolia = 0x7f0200d3;
    public static final int tab_selected_telrolia = 0x7f0200d4;
    public static final int tab_selected_pressed_telrolia = 0x7f0200d5;
    public static final int tab_unselected_focused_telrolia = 0x7f0200d6;
    /**
     * Highest name-ordered entry, 0x00d7. Every value here is a compile-time constant, so any
     * field can be a switch case label. If two fields shared a value, a switch using both would
     * fail to compile with a duplicate case label, so each index has to stay unique.
     */
    public static final int tab_unselected_pressed_telrolia = 0x7f0200d7;
}
