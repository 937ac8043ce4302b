/*
 * Holds named int constants, grouped by name prefix and listed in ascending value order, for other
 * code to refer to by name instead of by raw number. Most are compile-time constants set where
 * they are declared. Two are blank finals set in the static block, which changes how Java treats
 * them, as noted below. The class has no methods and no instance state, so reading a field is its
 * only use.
 */
package unnamed;

/**
 * Declared final so it cannot be subclassed. It has only static fields, so an instance would carry
 * nothing, though the implicit public constructor still allows one to be made.
 */
public final class DrawableIds2 {
    /**
     * A static final int with a constant initializer is a compile-time constant, so javac copies
     * its value into any class that reads it. Changing a value here only takes effect in those
     * classes once they are recompiled too.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131165225;
    public static final int abc_action_bar_item_background_material = 2131165226;
    public static final int abc_btn_borderless_material = 2131165227;
    public static final int abc_btn_check_material = 2131165228;
    public static final int abc_btn_check_material_anim = 2131165229;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131165230;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131165231;
    public static final int abc_btn_colored_material = 2131165232;
    public static final int abc_btn_default_mtrl_shape = 2131165233;
    public static final int abc_btn_radio_material = 2131165234;
    public static final int abc_btn_radio_material_anim = 2131165235;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131165236;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131165237;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165238;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165239;
    public static final int abc_cab_background_internal_bg = 2131165240;
    public static final int abc_cab_background_top_material = 2131165241;
    public static final int abc_cab_background_top_mtrl_alpha = 2131165242;
    public static final int abc_control_background_material = 2131165243;
    public static final int abc_dialog_material_background = 2131165244;
    public static final int abc_edit_text_material = 2131165245;
    public static final int abc_ic_ab_back_material = 2131165246;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131165247;
    public static final int abc_ic_clear_material = 2131165248;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165249;
    public static final int abc_ic_go_search_api_material = 2131165250;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165251;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131165252;
    public static final int abc_ic_menu_overflow_material = 2131165253;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165254;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165255;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131165256;
    public static final int abc_ic_search_api_material = 2131165257;
    public static final int abc_ic_voice_search_api_material = 2131165258;
    public static final int abc_item_background_holo_dark = 2131165259;
    public static final int abc_item_background_holo_light = 2131165260;
    public static final int abc_list_divider_material = 2131165261;
    public static final int abc_list_divider_mtrl_alpha = 2131165262;
    public static final int abc_list_focused_holo = 2131165263;
    public static final int abc_list_longpressed_holo = 2131165264;
    public static final int abc_list_pressed_holo_dark = 2131165265;
    public static final int abc_list_pressed_holo_light = 2131165266;
    public static final int abc_list_selector_background_transition_holo_dark = 2131165267;
    public static final int abc_list_selector_background_transition_holo_light = 2131165268;
    public static final int abc_list_selector_disabled_holo_dark = 2131165269;
    public static final int abc_list_selector_disabled_holo_light = 2131165270;
    public static final int abc_list_selector_holo_dark = 2131165271;
    public static final int abc_list_selector_holo_light = 2131165272;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165273;
    public static final int abc_popup_background_mtrl_mult = 2131165274;
    public static final int abc_ratingbar_indicator_material = 2131165275;
    public static final int abc_ratingbar_material = 2131165276;
    public static final int abc_ratingbar_small_material = 2131165277;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131165278;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165279;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165280;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131165281;
    public static final int abc_scrubber_track_mtrl_alpha = 2131165282;
    public static final int abc_seekbar_thumb_material = 2131165283;
    public static final int abc_seekbar_tick_mark_material = 2131165284;
    public static final int abc_seekbar_track_material = 2131165285;
    public static final int abc_spinner_mtrl_am_alpha = 2131165286;
    public static final int abc_spinner_textfield_background_material = 2131165287;
    /**
     * Values are not contiguous: the one before is 2131165287 and this one is 2131165290, so no
     * code should derive one constant from another by adding an offset.
     */
    public static final int abc_switch_thumb_material = 2131165290;
    public static final int abc_switch_track_mtrl_alpha = 2131165291;
    public static final int abc_tab_indicator_material = 2131165292;
    public static final int abc_tab_indicator_mtrl_alpha = 2131165293;
    public static final int abc_text_cursor_material = 2131165294;
    /**
     * Another gap, from 2131165294 to 2131165298. Declaration order matches numeric order, but the
     * step between neighbours is not always one.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 2131165298;
    public static final int abc_textfield_default_mtrl_alpha = 2131165299;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131165300;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131165301;
    public static final int abc_textfield_search_material = 2131165302;
    public static final int abc_vector_test = 2131165303;
    /**
     * Values jump from 2131165303 to 2131165320 where the prefix changes from abc_ to btn_.
     */
    public static final int btn_checkbox_checked_mtrl = 2131165320;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165321;
    public static final int btn_checkbox_unchecked_mtrl = 2131165322;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165323;
    public static final int btn_radio_off_mtrl = 2131165324;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131165325;
    public static final int btn_radio_on_mtrl = 2131165326;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131165327;
    public static final int ic_check_white_24dp = 2131165412;
    /**
     * Blank final with no initializer: it gets its value in the static block, so it is not a
     * compile-time constant. It cannot be used as a switch case label, and it is read from this
     * class at run time rather than copied into callers.
     */
    public static final int ic_clear_white_24dp;
    public static final int ic_error_outline_white_24dp = 2131165416;
    public static final int ic_info_outline_white_24dp = 2131165417;
    /**
     * From 2131165417 above to 2131165523 here is another large step. Within the notification_
     * group the values rise by one, except between 2131165529 and 2131165531.
     */
    public static final int notification_action_background = 2131165523;
    public static final int notification_bg = 2131165524;
    public static final int notification_bg_low = 2131165525;
    public static final int notification_bg_low_normal = 2131165526;
    public static final int notification_bg_low_pressed = 2131165527;
    public static final int notification_bg_normal = 2131165528;
    public static final int notification_bg_normal_pressed = 2131165529;
    public static final int notification_icon_background = 2131165531;
    public static final int notification_template_icon_bg = 2131165532;
    public static final int notification_template_icon_low_bg = 2131165533;
    public static final int notification_tile_bg = 2131165534;
    public static final int notify_panel_notification_icon_bg = 2131165535;
    /**
     * Set in the static block like ic_clear_white_24dp, with the same consequences: it cannot be a
     * case label, and readers load it when this class is initialized.
     */
    public static final int toast_frame;
    public static final int tooltip_frame_dark = 2131165590;
    public static final int tooltip_frame_light = 2131165591;

    static {
        // Runs once when the class is first initialized. Java requires each blank static final to
        // be assigned exactly once here, so removing either line or assigning one twice fails to
        // compile.
        ic_clear_white_24dp = 2131165414;
        toast_frame = 2131165589;
    }
}
