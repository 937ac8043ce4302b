/*
 * Maps drawable names to integer resource ids in one final class of static constants with no
 * methods or state. Part of the table is fixed integer literals, and the rest copies values from
 * the generated R.drawable class. Callers pass these ints where a drawable resource id is
 * expected, so a wrong value resolves to a different drawable or to none. The class has no
 * constructor of its own and holds no instance data, so only its static fields are meant to be
 * read.
 */
package unnamed;

import com.elmemex.R;

/**
 * A class used to access drawables resources IDs.
 */
public final class DrawableIds {

    /**
     * This block and the scroll-handle block below are literals, not references to R.drawable.
     * They stay fixed even if the generated ids move, so they reach the intended drawable only
     * while they still match what the resource build assigns.
     */
    public static final int notification_action_background = 2131165523;
    public static final int notification_bg = 2131165524;
    public static final int notification_bg_low = 2131165525;
    public static final int notification_bg_low_normal = 2131165526;
    public static final int notification_bg_low_pressed = 2131165527;
    public static final int notification_bg_normal = 2131165528;
    public static final int notification_bg_normal_pressed = 2131165529;
    /**
     * The literal sequence skips a value between the previous constant and this one, so the
     * numbers are not a dense run and none can be computed from another by adding one.
     */
    public static final int notification_icon_background = 2131165531;
    public static final int notification_template_icon_bg = 2131165532;
    public static final int notification_template_icon_low_bg = 2131165533;
    public static final int notification_tile_bg = 2131165534;
    public static final int notify_panel_notification_icon_bg = 2131165535;
    /**
     * The scroll-handle constants are a second literal group. They are numbered below the
     * notification group even though they come after it, so the order of declaration says nothing
     * about the order of the values.
     */
    public static final int default_scroll_handle_bottom = 2131165373;
    public static final int default_scroll_handle_left = 2131165374;
    public static final int default_scroll_handle_right = 2131165375;
    public static final int default_scroll_handle_top = 2131165376;
    /**
     * The icons that IconDrawables reads: plain resource ids, whatever values aapt gives them.
     */
    public static final int about_cheers_icon = R.drawable.about_cheers_icon;
    /**
     * From here on, every constant is copied straight from R.drawable under the same name.
     * Renaming or deleting a drawable resource turns the matching line into a compile error rather
     * than a silent wrong id.
     */
    public static final int add_a_photo_icon = R.drawable.add_a_photo_icon;
    public static final int app_icon_with_border = R.drawable.app_icon_with_border;
    public static final int app_outline_icon = R.drawable.app_outline_icon;
    public static final int archive_icon = R.drawable.archive_icon;
    public static final int arrow_forward = R.drawable.arrow_forward;
    public static final int bell_icon = R.drawable.bell_icon;
    public static final int broadcast_icon = R.drawable.broadcast_icon;
    public static final int bulleted_list_icon = R.drawable.bulleted_list_icon;
    public static final int camera_icon = R.drawable.camera_icon;
    public static final int cancel_icon = R.drawable.cancel_icon;
    /**
     * This is a separate resource from cancel_icon with its own id. The two constants do not share
     * a value just because their names are close.
     */
    public static final int cancel_icon_2 = R.drawable.cancel_icon_2;
    public static final int chat_action_ellipsis = R.drawable.chat_action_ellipsis;
    public static final int chat_add_users_icon = R.drawable.chat_add_users_icon;
    public static final int chat_comment_icon = R.drawable.chat_comment_icon;
    public static final int chat_comment_selected_icon = R.drawable.chat_comment_selected_icon;
    public static final int chat_edit_icon = R.drawable.chat_edit_icon;
    public static final int chat_leave_icon = R.drawable.chat_leave_icon;
    public static final int chat_like_icon = R.drawable.chat_like_icon;
    public static final int chat_like_selected_icon = R.drawable.chat_like_selected_icon;
    public static final int chat_participants_icon = R.drawable.chat_participants_icon;
    public static final int chat_pinned_icon = R.drawable.chat_pinned_icon;
    public static final int chat_send_icon = R.drawable.chat_send_icon;
    public static final int checkbox_checkmark = R.drawable.checkbox_checkmark;
    public static final int compose_icon = R.drawable.compose_icon;
    public static final int content_copy_icon = R.drawable.content_copy_icon;
    public static final int custom_group_chat_icon = R.drawable.custom_group_chat_icon;
    public static final int date_range = R.drawable.date_range;
    public static final int default_profile_icon = R.drawable.default_profile_icon;
    public static final int delete_forever_icon = R.drawable.delete_forever_icon;
    public static final int delete_icon = R.drawable.delete_icon;
    public static final int dismiss_button = R.drawable.dismiss_button;
    public static final int down_arrow = R.drawable.down_arrow;
    public static final int download_icon = R.drawable.download_icon;
    public static final int edit_photo_plus_icon = R.drawable.edit_photo_plus_icon;
    public static final int ellipsis_menu_icon = R.drawable.ellipsis_menu_icon;
    public static final int empty_selection_icon = R.drawable.empty_selection_icon;
    public static final int error_icon = R.drawable.error_icon;
    public static final int external_link_icon = R.drawable.external_link_icon;
    /**
     * Names ending in active, inactive, selected, filled or outline are each a separate resource
     * id. Switching between two visual states means picking a different constant, not changing the
     * same one.
     */
    public static final int eye_icon_active = R.drawable.eye_icon_active;
    public static final int eye_icon_inactive = R.drawable.eye_icon_inactive;
    public static final int feed_status_completed_empty_icon = R.drawable.feed_status_completed_empty_icon;
    public static final int feed_status_unread_empty_icon = R.drawable.feed_status_unread_empty_icon;
    public static final int feed_status_unread_icon = R.drawable.feed_status_unread_icon;
    public static final int history = R.drawable.history;
    public static final int image_gallery_icon = R.drawable.image_gallery_icon;
    public static final int image_load_failed = R.drawable.image_load_failed;
    public static final int info_icon = R.drawable.info_icon;
    public static final int insights_cheers_received_icon = R.drawable.insights_cheers_received_icon;
    public static final int insights_cheers_sent_icon = R.drawable.insights_cheers_sent_icon;
    public static final int insights_focus_icon = R.drawable.insights_focus_icon;
    public static final int insights_high_engagement_icon = R.drawable.insights_high_engagement_icon;
    public static final int insights_low_engagement_icon = R.drawable.insights_low_engagement_icon;
    public static final int insights_top_spark_icon = R.drawable.insights_top_spark_icon;
    public static final int link_icon = R.drawable.link_icon;
    public static final int lock_icon = R.drawable.lock_icon;
    public static final int logo = R.drawable.logo;
    public static final int media_html_icon = R.drawable.media_html_icon;
    public static final int media_pdf_icon = R.drawable.media_pdf_icon;
    public static final int media_video_icon = R.drawable.media_video_icon;
    public static final int mention_icon = R.drawable.mention_icon;
    public static final int more_analytics_dashboard_icon = R.drawable.more_analytics_dashboard_icon;
    public static final int more_cheers_icon = R.drawable.more_cheers_icon;
    public static final int more_rate_icon = R.drawable.more_rate_icon;
    public static final int more_refer_icon = R.drawable.more_refer_icon;
    public static final int more_scoreboard_icon = R.drawable.more_scoreboard_icon;
    public static final int more_settings_icon = R.drawable.more_settings_icon;
    public static final int more_task_icon = R.drawable.more_task_icon;
    public static final int more_team_icon = R.drawable.more_team_icon;
    public static final int nudge_card_announcement_icon = R.drawable.nudge_card_announcement_icon;
    public static final int nudge_card_question_icon = R.drawable.nudge_card_question_icon;
    public static final int nudge_card_survey_icon = R.drawable.nudge_card_survey_icon;
    public static final int nudge_points_icon = R.drawable.nudge_points_icon;
    public static final int outline_person = R.drawable.outline_person;
    public static final int photo_library_icon = R.drawable.photo_library_icon;
    public static final int public_icon = R.drawable.public_icon;
    public static final int refer_email_icon = R.drawable.refer_email_icon;
    public static final int refer_share_icon = R.drawable.refer_share_icon;
    public static final int refer_sms_icon = R.drawable.refer_sms_icon;
    public static final int report_icon = R.drawable.report_icon;
    public static final int right_arrow_icon = R.drawable.right_arrow_icon;
    public static final int rounded_underline = R.drawable.rounded_underline;
    public static final int selection_icon = R.drawable.selection_icon;
    public static final int send_icon = R.drawable.send_icon;
    public static final int settings_cog_icon = R.drawable.settings_cog_icon;
    public static final int share_icon = R.drawable.share_icon;
    public static final int sort_icon = R.drawable.sort_icon;
    public static final int spark_icon = R.drawable.spark_icon;
    public static final int spark_session_photo_sharing_icon = R.drawable.spark_session_photo_sharing_icon;
    public static final int star_icon = R.drawable.star_icon;
    public static final int stats_trend_down_icon = R.drawable.stats_trend_down_icon;
    public static final int stats_trend_no_change_icon = R.drawable.stats_trend_no_change_icon;
    public static final int stats_trend_up_icon = R.drawable.stats_trend_up_icon;
    /**
     * The tab bar entries come in name pairs, filled and outline. Each half of a pair is an
     * independent constant, so adding a tab means adding both lines and both drawables.
     */
    public static final int tab_bar_icon_buzz_filled = R.drawable.tab_bar_icon_buzz_filled;
    public static final int tab_bar_icon_buzz_outline = R.drawable.tab_bar_icon_buzz_outline;
    public static final int tab_bar_icon_chat_filled = R.drawable.tab_bar_icon_chat_filled;
    public static final int tab_bar_icon_chat_outline = R.drawable.tab_bar_icon_chat_outline;
    public static final int tab_bar_icon_more_filled = R.drawable.tab_bar_icon_more_filled;
    public static final int tab_bar_icon_more_outline = R.drawable.tab_bar_icon_more_outline;
    public static final int tab_bar_icon_nudge_filled = R.drawable.tab_bar_icon_nudge_filled;
    public static final int tab_bar_icon_nudge_outline = R.drawable.tab_bar_icon_nudge_outline;
    public static final int tab_bar_icon_spark_filled = R.drawable.tab_bar_icon_spark_filled;
    public static final int tab_bar_icon_spark_outline = R.drawable.tab_bar_icon_spark_outline;
    public static final int task_filter_icon = R.drawable.task_filter_icon;
    public static final int tasks_assign_to_individuals_icon = R.drawable.tasks_assign_to_individuals_icon;
    public static final int tasks_checkmark_icon = R.drawable.tasks_checkmark_icon;
    public static final int trophy = R.drawable.trophy;
    public static final int unknown_pin = R.drawable.unknown_pin;
    public static final int vetting_checkmark_icon = R.drawable.vetting_checkmark_icon;
    public static final int vetting_checkmark_icon_selected = R.drawable.vetting_checkmark_icon_selected;
    public static final int vetting_cross_icon = R.drawable.vetting_cross_icon;
    public static final int vetting_cross_icon_selected = R.drawable.vetting_cross_icon_selected;
    /**
     * This is the last constant. Adding a drawable here needs a resource of the same name, or the
     * R.drawable reference will not compile.
     */
    public static final int welcome_background_image = R.drawable.welcome_background_image;
}
