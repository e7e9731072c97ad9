/*
 * Maps names to int IDs under type byte 0x07; for example, gameWebView = 0x7f070041 is entry 0x41.
 * Fields are listed in ASCII order of their names, but their values do not follow that order, and
 * the 92 fields use each entry from 0x00 through 0x5b once. A name can recur in another class with
 * another value: abs__action_mode_bar is 0x7f070033 here and 0x7f030006 in R$layout. The class
 * named in a reference therefore decides which resource it means.
 */
package com.handmark.pulltorefresh.library;

public final class R$id {
    /**
     * Sorts first because uppercase letters come before lowercase in ASCII. Its value is entry
     * 0x50, between pull_to_refresh_sub_text (0x4f) and select_payment_view_description (0x51).
     */
    public static final int LinearLayout1 = 0x7f070050;
    public static final int about_menu_item = 0x7f07005a;
    public static final int abs__action_bar = 0x7f07002f;
    public static final int abs__action_bar_container = 0x7f07002e;
    public static final int abs__action_bar_subtitle = 0x7f07001e;
    public static final int abs__action_bar_title = 0x7f07001d;
    public static final int abs__action_context_bar = 0x7f070030;
    public static final int abs__action_menu_divider = 0x7f070019;
    public static final int abs__action_menu_presenter = 0x7f07001a;
    public static final int abs__action_mode_bar = 0x7f070033;
    public static final int abs__action_mode_bar_stub = 0x7f070032;
    public static final int abs__action_mode_close_button = 0x7f070021;
    public static final int abs__activity_chooser_view_content = 0x7f070022;
    public static final int abs__checkbox = 0x7f07002b;
    public static final int abs__content = 0x7f07002a;
    public static final int abs__default_activity_button = 0x7f070025;
    public static final int abs__expand_activities_button = 0x7f070023;
    public static final int abs__home = 0x7f070017;
    public static final int abs__icon = 0x7f070027;
    public static final int abs__image = 0x7f070024;
    public static final int abs__imageButton = 0x7f07001f;
    public static final int abs__list_item = 0x7f070026;
    public static final int abs__progress_circular = 0x7f07001b;
    public static final int abs__progress_horizontal = 0x7f07001c;
    public static final int abs__radio = 0x7f07002d;
    public static final int abs__search_badge = 0x7f070036;
    public static final int abs__search_bar = 0x7f070035;
    public static final int abs__search_button = 0x7f070037;
    public static final int abs__search_close_btn = 0x7f07003c;
    public static final int abs__search_edit_frame = 0x7f070038;
    public static final int abs__search_go_btn = 0x7f07003e;
    public static final int abs__search_mag_icon = 0x7f070039;
    public static final int abs__search_plate = 0x7f07003a;
    public static final int abs__search_src_text = 0x7f07003b;
    public static final int abs__search_voice_btn = 0x7f07003f;
    public static final int abs__shortcut = 0x7f07002c;
    public static final int abs__split_action_bar = 0x7f070031;
    public static final int abs__submit_area = 0x7f07003d;
    public static final int abs__textButton = 0x7f070020;
    public static final int abs__title = 0x7f070028;
    public static final int abs__titleDivider = 0x7f070029;
    public static final int abs__up = 0x7f070018;
    public static final int arrow_backward_imageView = 0x7f070042;
    public static final int arrow_forward_imageView = 0x7f070043;
    public static final int both = 0x7f070008;
    public static final int containerLayout = 0x7f070040;
    public static final int debugLog = 0x7f07004b;
    public static final int disableHome = 0x7f070016;
    public static final int disabled = 0x7f070005;
    public static final int edit_query = 0x7f070034;
    public static final int exit_menu_item = 0x7f07005b;
    public static final int flip = 0x7f07000a;
    public static final int gameWebView = 0x7f070041;
    public static final int gplus_login_view_close = 0x7f070045;
    public static final int gplus_sign_in_button = 0x7f070044;
    public static final int gridview = 0x7f07000b;
    public static final int homeAsUp = 0x7f070013;
    /**
     * The six _menu_item fields hold consecutive entries in an order unlike their names: home
     * 0x56, other_games 0x57, support 0x58, policy 0x59, about 0x5a and exit 0x5b. As distinct
     * compile-time constants, they can all be case labels of one switch without a duplicate-label
     * error.
     */
    public static final int home_menu_item = 0x7f070056;
    public static final int hybrid = 0x7f070004;
    public static final int listMode = 0x7f07000f;
    public static final int loading_animation_imageView = 0x7f070049;
    public static final int loading_screen_game_logo = 0x7f070047;
    public static final int loading_screen_game_name = 0x7f070048;
    public static final int loading_screen_main_layout = 0x7f070046;
    public static final int mainScreenRootLayout = 0x7f07004a;
    /**
     * Entry 0, the lowest value here. Entries 0x00 to 0x16 go to short names such as none, normal,
     * both and rotate, with edit_query at 0x34 as the only non-abs__ name in the run that starts
     * at abs__home (0x17) and ends at 0x3f.
     */
    public static final int none = 0x7f070000;
    public static final int normal = 0x7f070001;
    public static final int other_games_menu_item = 0x7f070057;
    public static final int policy_menu_item = 0x7f070059;
    public static final int pullDownFromTop = 0x7f070006;
    public static final int pullUpFromBottom = 0x7f070007;
    public static final int pull_to_refresh_image = 0x7f07004c;
    public static final int pull_to_refresh_progress = 0x7f07004d;
    public static final int pull_to_refresh_sub_text = 0x7f07004f;
    public static final int pull_to_refresh_text = 0x7f07004e;
    public static final int rotate = 0x7f070009;
    public static final int satellite = 0x7f070002;
    public static final int scrollview = 0x7f07000d;
    public static final int select_payment_view_description = 0x7f070051;
    public static final int select_payment_view_googleplay = 0x7f070052;
    public static final int select_payment_view_time2play = 0x7f070053;
    public static final int showCustom = 0x7f070015;
    public static final int showHome = 0x7f070012;
    public static final int showTitle = 0x7f070014;
    public static final int splash_screen_logo_ImageView = 0x7f070054;
    public static final int splash_screen_text_textView = 0x7f070055;
    public static final int support_menu_item = 0x7f070058;
    public static final int tabMode = 0x7f070010;
    public static final int terrain = 0x7f070003;
    public static final int useLogo = 0x7f070011;
    public static final int webview = 0x7f07000c;
    public static final int wrap_content = 0x7f07000e;
}
