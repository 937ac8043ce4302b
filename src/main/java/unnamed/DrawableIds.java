package unnamed;

/**
 * A class used to access drawables resources IDs.
 */
public final class DrawableIds {

    /**
     * Values must equal the IDs generated for these resources. As static final int constants they
     * are inlined into callers, so callers need recompiling after a change.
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
     * The scroll handle IDs form their own consecutive run, separate from the notification group
     * above.
     */
    public static final int default_scroll_handle_bottom = 2131165373;
    public static final int default_scroll_handle_left = 2131165374;
    public static final int default_scroll_handle_right = 2131165375;
    public static final int default_scroll_handle_top = 2131165376;
}
