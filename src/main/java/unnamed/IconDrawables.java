/*
 * Builds and hands out the app's drawables: a colored oval badge layered with a tinted icon,
 * ripple backgrounds over a rounded rectangle, and many named icon getters. Each getter looks up a
 * DrawableIds constant through the AppStrings singleton. A few getters tint the result with the
 * resolved theme icon color, and a few call mutate so callers can change them on their own. The
 * ripple entry points all end in createRippleDrawable, which needs API 21. The block at the end
 * only forwards other names to the getters above, so changing a getter changes its aliases too.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Build;

public class IconDrawables {

    public static Drawable createBadgeDrawable(Drawable icon, int iconColor, int badgeColor, boolean useHardcodedBadgeColor) {
        // SIZE and OFFSET are 30 dp and 10 dp after DensityUtils.dpToPx. The badge inset below is
        // their difference.
        final int SIZE = DensityUtils.dpToPx(30);
        final int OFFSET = DensityUtils.dpToPx(10);

        // mutate gives the icon its own state, so the color filter set next does not show on other
        // drawables loaded from the same resource.
        Drawable icon2 = icon.mutate();
        // SRC_IN paints iconColor wherever the icon has pixels, so the icon keeps its shape but
        // takes a single flat color.
        icon2.setColorFilter(new PorterDuffColorFilter(iconColor, PorterDuff.Mode.SRC_IN));

        // When useHardcodedBadgeColor is false, the badgeColor argument is ignored and the theme
        // default is used.
        int c = useHardcodedBadgeColor ? badgeColor : ThemeColors.defaultBadgeColor;
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(c);

        // Layers draw in array order, so the oval at index 1 is painted over the icon at index 0.
        LayerDrawable ld = new LayerDrawable(new Drawable[]{icon2, background});
        // setLayerHeight and setLayerWidth exist only from API 23. On older versions the icon
        // layer fills the bounds given by its insets.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ld.setLayerHeight(0, SIZE);
            ld.setLayerWidth(0, SIZE);
        }
        ld.setLayerInset(0, 0, 0, 0, 0);              // all sides
        // The oval is inset by SIZE - OFFSET on the left and bottom only, which places it in the
        // top-right corner. Example: with SIZE 90 px and OFFSET 30 px, the inset is 60 px.
        ld.setLayerInset(1, SIZE - OFFSET, 0, 0, SIZE - OFFSET);  // left, top, right, bottom
        return ld;
    }

    /**
     * This method, createRipple and getRipple all reach createRippleDrawable with the same color,
     * so they return equivalent ripples.
     */
    public static Drawable getRippleDrawable(int color) {
        return createRipple(color);
    }

    public static Drawable createRipple(int baseColor) {
        return createRippleDrawable(baseColor);
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static Drawable createRippleDrawable(int baseColor) {
        // The rounded rectangle in the base color is the resting content under the ripple. No mask
        // drawable is passed.
        return new RippleDrawable(createRippleColorStateList(baseColor), createRoundedDrawable(baseColor), null);
    }


    /* Ripple Helpers */

    public static GradientDrawable createRoundedDrawable(int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // setCornerRadius takes pixels, so the 12 is not scaled by screen density, unlike the dp
        // sizes of the badge.
        gradientDrawable.setCornerRadius(12);
        gradientDrawable.setColor(color);
        return gradientDrawable;
    }


    /**
     * A ColorStateList picks the first state set that matches. Pressed and disabled (a negated
     * attribute means the state is off) both get the base color lightened by 0.4. The empty set
     * matches everything else and gets it darkened by 0.2, so it has to stay last.
     */
    public static ColorStateList createRippleColorStateList(int baseColor) {
        return new ColorStateList(
                new int[][]{{android.R.attr.state_pressed}, {-android.R.attr.state_enabled}, {}},
                new int[]{ThemeColors.lighten(baseColor, 0.4), ThemeColors.lighten(baseColor, 0.4), ThemeColors.darken(baseColor, 0.2)});
    }


    /* Icon Drawables */

    public static Drawable getAboutCheersIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.about_cheers_icon); }
    /**
     * Plain getters return the drawable exactly as AppStrings gives it. Without mutate, a filter a
     * caller sets can also affect other drawables from the same resource.
     */
    public static Drawable getAddAPhotoIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.add_a_photo_icon); }
    public static Drawable getAppIconWithBorder() { return AppStrings.getInstance().getDrawable(DrawableIds.app_icon_with_border); }
    public static Drawable getAppOutlineIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.app_outline_icon); }
    public static Drawable getArchiveIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.archive_icon); }
    public static Drawable getArrowForward() { return AppStrings.getInstance().getDrawable(DrawableIds.arrow_forward); }
    public static Drawable getBellIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.bell_icon); }
    public static Drawable getBroadcastIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.broadcast_icon); }
    public static Drawable getBulletedListIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.bulleted_list_icon); }
    public static Drawable getCameraIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.camera_icon); }
    public static Drawable getCancelIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.cancel_icon); }
    public static Drawable getCancelIcon2() { return AppStrings.getInstance().getDrawable(DrawableIds.cancel_icon_2); }
    public static Drawable getCheckboxCheckmark() { return AppStrings.getInstance().getDrawable(DrawableIds.checkbox_checkmark); }
    /**
     * The tint color is resolved from ThemeColors.iconColor on each call, so a theme change shows
     * on the next call.
     */
    public static Drawable getChatActionEllipsis() {
        Drawable drawable = AppStrings.getInstance().getDrawable(DrawableIds.chat_action_ellipsis);
        int color = ThemeColors.resolveColor(ThemeColors.iconColor);
        // The filter is set without mutate, so it goes onto the drawable instance that AppStrings
        // returned.
        drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        return drawable;
    }
    public static Drawable getChatAddUsersIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.chat_add_users_icon); }
    /**
     * Tinted the same way as getChatActionEllipsis, with the icon color resolved at call time.
     */
    public static Drawable getChatCommentIcon() {
        Drawable drawable = AppStrings.getInstance().getDrawable(DrawableIds.chat_comment_icon);
        int color = ThemeColors.resolveColor(ThemeColors.iconColor);
        drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        return drawable;
    }
    /**
     * The selected variant comes back untinted, unlike getChatCommentIcon, so it shows the
     * resource's own colors.
     */
    public static Drawable getChatCommentSelectedIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.chat_comment_selected_icon); }
    public static Drawable getChatEditIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.chat_edit_icon); }
    public static Drawable getChatLeaveIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.chat_leave_icon); }
    /**
     * Tinted with the resolved theme icon color, like the other chat action icons.
     */
    public static Drawable getChatLikeIcon() {
        Drawable drawable = AppStrings.getInstance().getDrawable(DrawableIds.chat_like_icon);
        int color = ThemeColors.resolveColor(ThemeColors.iconColor);
        drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        return drawable;
    }
    /**
     * Untinted, unlike getChatLikeIcon, so the selected state keeps the resource's own colors.
     */
    public static Drawable getChatLikeSelectedIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.chat_like_selected_icon); }
    public static Drawable getChatParticipantsIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.chat_participants_icon); }
    public static Drawable getChatPinnedIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.chat_pinned_icon); }
    public static Drawable getChatSendIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.chat_send_icon); }
    public static Drawable getComposeIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.compose_icon); }
    /**
     * mutate is applied here so a caller can tint or change this drawable without affecting others
     * from the same resource.
     */
    public static Drawable getCustomGroupChatIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.custom_group_chat_icon).mutate(); }
    public static Drawable getErrorIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.error_icon); }
    public static Drawable getContentCopyIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.content_copy_icon); }
    public static Drawable getDateRange() { return AppStrings.getInstance().getDrawable(DrawableIds.date_range); }
    /**
     * Also mutated before return, so callers may recolor the placeholder per use.
     */
    public static Drawable getDefaultProfileIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.default_profile_icon).mutate(); }
    public static Drawable getDeleteForeverIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.delete_forever_icon); }
    public static Drawable getDeleteIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.delete_icon); }
    public static Drawable getDismissButton() { return AppStrings.getInstance().getDrawable(DrawableIds.dismiss_button); }
    public static Drawable getDownArrow() { return AppStrings.getInstance().getDrawable(DrawableIds.down_arrow); }
    public static Drawable getDownloadIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.download_icon); }
    public static Drawable getEditPhotoPlusIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.edit_photo_plus_icon); }
    public static Drawable getEllipsisMenuIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.ellipsis_menu_icon); }
    public static Drawable getEmptySelectionIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.empty_selection_icon); }
    public static Drawable getExternalLinkIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.external_link_icon); }
    public static Drawable getEyeIconActive() { return AppStrings.getInstance().getDrawable(DrawableIds.eye_icon_active); }
    public static Drawable getEyeIconInactive() { return AppStrings.getInstance().getDrawable(DrawableIds.eye_icon_inactive); }
    public static Drawable getFeedStatusCompletedEmptyIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.feed_status_completed_empty_icon); }
    public static Drawable getFeedStatusUnreadEmptyIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.feed_status_unread_empty_icon); }
    public static Drawable getFeedStatusUnreadIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.feed_status_unread_icon); }
    public static Drawable getHistory() { return AppStrings.getInstance().getDrawable(DrawableIds.history); }
    public static Drawable getImageGalleryIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.image_gallery_icon); }
    public static Drawable getImageLoadFailed() { return AppStrings.getInstance().getDrawable(DrawableIds.image_load_failed); }
    public static Drawable getInfoIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.info_icon); }
    public static Drawable getInsightsCheersReceivedIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.insights_cheers_received_icon); }
    public static Drawable getInsightsCheersSentIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.insights_cheers_sent_icon); }
    public static Drawable getInsightsFocusIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.insights_focus_icon); }
    public static Drawable getInsightsHighEngagementIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.insights_high_engagement_icon); }
    public static Drawable getInsightsLowEngagementIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.insights_low_engagement_icon); }
    public static Drawable getInsightsTopSparkIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.insights_top_spark_icon); }
    public static Drawable getLinkIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.link_icon); }
    public static Drawable getLockIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.lock_icon); }
    /**
     * A custom logo from AppStrings takes priority. The bundled logo id is used only when that
     * returns null.
     */
    public static Drawable getLogoDrawable() {
        Drawable logo = AppStrings.getInstance().getCustomLogo();
        if (logo == null) logo = AppStrings.getInstance().getDrawable(DrawableIds.logo);
        return logo;
    }
    public static Drawable getMediaHtmlIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.media_html_icon); }
    public static Drawable getMediaPdfIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.media_pdf_icon); }
    public static Drawable getMediaVideoIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.media_video_icon); }
    public static Drawable getMentionIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.mention_icon); }
    public static Drawable getMoreAnalyticsDashboardIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.more_analytics_dashboard_icon); }
    public static Drawable getMoreCheersIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.more_cheers_icon); }
    public static Drawable getMoreRateIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.more_rate_icon); }
    public static Drawable getMoreReferIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.more_refer_icon); }
    public static Drawable getMoreScoreboardIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.more_scoreboard_icon); }
    public static Drawable getMoreSettingsIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.more_settings_icon); }
    public static Drawable getMoreTaskIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.more_task_icon); }
    public static Drawable getMoreTeamIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.more_team_icon); }
    public static Drawable getNudgeCardAnnouncementIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.nudge_card_announcement_icon); }
    public static Drawable getNudgeCardQuestionIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.nudge_card_question_icon); }
    public static Drawable getNudgeCardSurveyIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.nudge_card_survey_icon); }
    public static Drawable getNudgePointsIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.nudge_points_icon); }
    public static Drawable getOutlinePerson() { return AppStrings.getInstance().getDrawable(DrawableIds.outline_person); }
    public static Drawable getPhotoLibraryIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.photo_library_icon); }
    /**
     * Mutated before return, like the other getters here that callers may change.
     */
    public static Drawable getPublicIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.public_icon).mutate(); }
    public static Drawable getReferEmailIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.refer_email_icon); }
    public static Drawable getReferShareIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.refer_share_icon); }
    public static Drawable getReferSmsIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.refer_sms_icon); }
    public static Drawable getReportIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.report_icon); }
    public static Drawable getRightArrowIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.right_arrow_icon); }
    public static Drawable getRoundedUnderline() { return AppStrings.getInstance().getDrawable(DrawableIds.rounded_underline); }
    public static Drawable getSelectionIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.selection_icon); }
    public static Drawable getSendIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.send_icon); }
    public static Drawable getSettingsCogIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.settings_cog_icon); }
    public static Drawable getShareIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.share_icon); }
    public static Drawable getSortIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.sort_icon); }
    public static Drawable getSparkIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.spark_icon); }
    public static Drawable getSparkSessionPhotoSharingIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.spark_session_photo_sharing_icon); }
    public static Drawable getStarIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.star_icon); }
    public static Drawable getStatsTrendDownIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.stats_trend_down_icon); }
    public static Drawable getStatsTrendNoChangeIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.stats_trend_no_change_icon); }
    public static Drawable getStatsTrendUpIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.stats_trend_up_icon); }
    public static Drawable getTabBarIconBuzzFilled() { return AppStrings.getInstance().getDrawable(DrawableIds.tab_bar_icon_buzz_filled); }
    public static Drawable getTabBarIconBuzzOutline() { return AppStrings.getInstance().getDrawable(DrawableIds.tab_bar_icon_buzz_outline); }
    public static Drawable getTabBarIconChatFilled() { return AppStrings.getInstance().getDrawable(DrawableIds.tab_bar_icon_chat_filled); }
    public static Drawable getTabBarIconChatOutline() { return AppStrings.getInstance().getDrawable(DrawableIds.tab_bar_icon_chat_outline); }
    public static Drawable getTabBarIconMoreFilled() { return AppStrings.getInstance().getDrawable(DrawableIds.tab_bar_icon_more_filled); }
    public static Drawable getTabBarIconMoreOutline() { return AppStrings.getInstance().getDrawable(DrawableIds.tab_bar_icon_more_outline); }
    public static Drawable getTabBarIconNudgeFilled() { return AppStrings.getInstance().getDrawable(DrawableIds.tab_bar_icon_nudge_filled); }
    public static Drawable getTabBarIconNudgeOutline() { return AppStrings.getInstance().getDrawable(DrawableIds.tab_bar_icon_nudge_outline); }
    public static Drawable getTabBarIconSparkFilled() { return AppStrings.getInstance().getDrawable(DrawableIds.tab_bar_icon_spark_filled); }
    public static Drawable getTabBarIconSparkOutline() { return AppStrings.getInstance().getDrawable(DrawableIds.tab_bar_icon_spark_outline); }
    public static Drawable getTaskFilterIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.task_filter_icon); }
    public static Drawable getTasksAssignToIndividualsIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.tasks_assign_to_individuals_icon); }
    public static Drawable getTasksCheckmarkIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.tasks_checkmark_icon); }
    public static Drawable getTrophy() { return AppStrings.getInstance().getDrawable(DrawableIds.trophy); }
    /**
     * Mutated before return, so changes to one pin drawable stay on that instance.
     */
    public static Drawable getUnknownPin() { return AppStrings.getInstance().getDrawable(DrawableIds.unknown_pin).mutate(); }
    public static Drawable getVettingCheckmarkIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.vetting_checkmark_icon); }
    public static Drawable getVettingCheckmarkIconSelected() { return AppStrings.getInstance().getDrawable(DrawableIds.vetting_checkmark_icon_selected); }
    public static Drawable getVettingCrossIcon() { return AppStrings.getInstance().getDrawable(DrawableIds.vetting_cross_icon); }
    public static Drawable getVettingCrossIconSelected() { return AppStrings.getInstance().getDrawable(DrawableIds.vetting_cross_icon_selected); }
    public static Drawable getWelcomeBackgroundImage() { return AppStrings.getInstance().getDrawable(DrawableIds.welcome_background_image); }

    /* Other spellings that callers use for the getters above */
    public static Drawable getRipple(int color) { return createRipple(color); }
    /**
     * Forwards to getTrophy, so both names give the same result.
     */
    public static Drawable getTrophyIcon() { return getTrophy(); }
    public static Drawable getHistoryIcon() { return getHistory(); }
    /**
     * Goes through getChatActionEllipsis, so the result is tinted just like the original.
     */
    public static Drawable getChatEllipsisIcon() { return getChatActionEllipsis(); }
    /**
     * Returns the same camera resource as getCameraIcon; there is no separate outlined drawable
     * here.
     */
    public static Drawable getCameraOutlinedIcon() { return getCameraIcon(); }
    public static Drawable getDateRangeIcon() { return getDateRange(); }
    /**
     * Forwards to getArrowForward, so both names share one resource.
     */
    public static Drawable getForwardArrowIcon() { return getArrowForward(); }
    public static Drawable getPersonIcon() { return getOutlinePerson(); }
    /**
     * Forwards to getDefaultProfileIcon, so this also gets a mutated drawable.
     */
    public static Drawable getProfilePlaceholderPhotoSquare() { return getDefaultProfileIcon(); }
    /**
     * Returns the filled Buzz tab icon, the same as getTabBarIconBuzzFilled.
     */
    public static Drawable getBuzzTabSelectedIcon() { return getTabBarIconBuzzFilled(); }

}
