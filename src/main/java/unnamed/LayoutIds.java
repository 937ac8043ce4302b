/*
 * Holds fixed integer layout resource ids as static constants, with no methods, so callers can use
 * them as layout ids.
 */
package unnamed;

/**
 * A class used to access layout resources IDs.
 */
public final class LayoutIds {

    /**
     * These are literals rather than R.layout references, so they do not track the generated ids
     * if those change.
     */
    public static final int custom_dialog = 2131492953;
    public static final int editor_fragment = 2131492971;
    public static final int editor_view = 2131492972;
    public static final int notification_action = 2131493080;
    public static final int notification_action_tombstone = 2131493081;
    public static final int notification_template_custom_big = 2131493088;
    public static final int notification_template_icon_group = 2131493089;
    public static final int notification_template_part_chronometer = 2131493093;
    public static final int notification_template_part_time = 2131493094;
}
