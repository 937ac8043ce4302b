/*
 * Static entry points that turn resource ids into user-facing text. Most methods ask the
 * AppStrings singleton for one entry from StringIds in one of three ways: as is through getString,
 * with caller values substituted through getFormattedString, or chosen by a count through
 * getQuantityString with ids from PluralIds. A handful build text locally instead: they append a
 * count in parentheses, join a line break and an email, or format numbers and percentages with
 * String.format, three of them with an explicit Locale.getDefault(). The class keeps no state of
 * its own; each lookup fetches AppStrings.getInstance() at call time, so results follow whatever
 * that instance holds when called. The getFormattedString callers turn integer arguments into
 * digit strings with String.valueOf before substitution, and a closing block gives alternative
 * names that forward to the getters above, so both spellings give the same result.
 */
package unnamed;

import android.content.Context;

import java.util.List;
import java.util.Locale;

/**
 * Localized String helper class
 */
public class LocalizedStrings {
    /**
     * The one caller value s is the only substitution argument handed to getFormattedString;
     * nothing here checks it for null or empty, so such input reaches AppStrings unchanged.
     */
    public static String getBroadcastMessageFromTitle(String s)
    {
        return AppStrings.getInstance().getFormattedString(StringIds.broadcast_message_from_title, s);
    }
    /**
     * Same single-argument pattern as the broadcast title: s is passed through as the sole format
     * argument without any change.
     */
    public static String getChatSendImageConfirmationTitle(String s)
    {
        return AppStrings.getInstance().getFormattedString(StringIds.chat_send_image_confirmation_title, s);
    }
    public static String getForgotPasswordSuccessTitle()
    {
        return AppStrings.getInstance().getString(StringIds.forgot_password_success_title);
    }
    public static String getInsightInfoFocus()
    {
        return AppStrings.getInstance().getString(StringIds.insight_info_focus);
    }
    public static String getMoreScoreboardTitle()
    {
        return AppStrings.getInstance().getString(StringIds.more_scoreboard_title);
    }
    /**
     * The resource read here is also the prefix of getNudgeFeedSegmentCompletedWithCount, so a
     * change to its text shows up in both the bare segment label and the counted one.
     */
    public static String getNudgeFeedSegmentCompleted()
    {
        return AppStrings.getInstance().getString(StringIds.nudge_feed_segment_completed);
    }
    public static String getProfileNameLabel()
    {
        return AppStrings.getInstance().getString(StringIds.profile_name_label);
    }
    public static String getRegisterCreateAccountButtonTitle()
    {
        return AppStrings.getInstance().getString(StringIds.register_create_account_button_title);
    }
    public static String getSettingsExitAlertMessage()
    {
        return AppStrings.getInstance().getString(StringIds.settings_exit_alert_message);
    }
    public static String getStatsInfoAboutTitle()
    {
        return AppStrings.getInstance().getString(StringIds.stats_info_about_title);
    }
    public static String getTasksIncompleteListEmptyMessage()
    {
        return AppStrings.getInstance().getString(StringIds.tasks_incomplete_list_empty_message);
    }
    public static String getThemeUpdateAlertTitle()
    {
        return AppStrings.getInstance().getString(StringIds.theme_update_alert_title);
    }
    public static String getBroadcastMessageUnsendButton()
    {
        return AppStrings.getInstance().getString(StringIds.broadcast_message_unsend_button);
    }
    public static String getChatStartButton()
    {
        return AppStrings.getInstance().getString(StringIds.chat_start_button);
    }
    public static String getForgotPasswordSuccessWrongEmailButton()
    {
        return AppStrings.getInstance().getString(StringIds.forgot_password_success_wrong_email_button);
    }
    public static String getInsightInfoFocusDesc()
    {
        return AppStrings.getInstance().getString(StringIds.insight_info_focus_desc);
    }
    public static String getMoreTabTitle()
    {
        return AppStrings.getInstance().getString(StringIds.more_tab_title);
    }
    /**
     * Builds the counted label by concatenation, not through a format resource: the label, a
     * space, then the count in parentheses. Counts up to 999 print as digits, and any count of
     * 1000 or more collapses to "999+", so 42 gives "label (42)" and 1500 gives "label (999+)".
     * Zero and negatives are not hidden: 0 gives "(0)" and -3 gives "(-3)", unlike the tab-title
     * helpers that drop the suffix when the count is not positive.
     */
    public static String getNudgeFeedSegmentCompletedWithCount(int numCompleted) {
        return AppStrings.getInstance().getString(StringIds.nudge_feed_segment_completed) + " (" + (numCompleted < 1000 ? String.valueOf(numCompleted) : "999+") + ")";
    }
    public static String getProfileOrphanAlertButtonTitle()
    {
        return AppStrings.getInstance().getString(StringIds.profile_orphan_alert_button_title);
    }
    public static String getRegisterEmailSubtitle()
    {
        return AppStrings.getInstance().getString(StringIds.register_email_subtitle);
    }
    public static String getSettingsExitAlertTitle()
    {
        return AppStrings.getInstance().getString(StringIds.settings_exit_alert_title);
    }
    public static String getStatsInfoDisclaimer()
    {
        return AppStrings.getInstance().getString(StringIds.stats_info_disclaimer);
    }
    public static String getTasksIncompleteListEmptyTitle()
    {
        return AppStrings.getInstance().getString(StringIds.tasks_incomplete_list_empty_title);
    }
    /**
     * scanID is passed twice, as both the first and the second format argument, so the resource
     * can show the scanned value in two places; changing this argument list changes what both of
     * those positions receive.
     */
    public static String getTimeClockInvalidIdMessage(String scanID)
    {
        return AppStrings.getInstance().getFormattedString(StringIds.time_clock_invalid_id_message, scanID, scanID);
    }
    public static String getBroadcastMessageUnsendConfirmMessage()
    {
        return AppStrings.getInstance().getString(StringIds.broadcast_message_unsend_confirm_message);
    }
    public static String getChatTabTitle()
    {
        return AppStrings.getInstance().getString(StringIds.chat_tab_title);
    }
    public static String getForgotPasswordTitle()
    {
        return AppStrings.getInstance().getString(StringIds.forgot_password_title);
    }
    public static String getInsightInfoHighKnowledgeRate()
    {
        return AppStrings.getInstance().getString(StringIds.insight_info_high_knowledge_rate);
    }
    public static String getMyAchievementNavTitle()
    {
        return AppStrings.getInstance().getString(StringIds.my_achievement_nav_title);
    }
    /**
     * The unread resource is also the prefix used by getNudgeFeedSegmentUnreadWithCount, so edits
     * to it affect both the plain label and the counted one.
     */
    public static String getNudgeFeedSegmentUnread()
    {
        return AppStrings.getInstance().getString(StringIds.nudge_feed_segment_unread);
    }
    public static String getProfileOrphanAlertMessage()
    {
        return AppStrings.getInstance().getString(StringIds.profile_orphan_alert_message);
    }
    public static String getRegisterEmailTitle()
    {
        return AppStrings.getInstance().getString(StringIds.register_email_title);
    }
    /**
     * The year is turned into a string with String.valueOf before substitution, so it appears as
     * plain digits with no grouping separator whatever the locale, and a negative value keeps its
     * minus sign.
     */
    public static String getSettingsFooterCopyright(int year)
    {
        return AppStrings.getInstance().getFormattedString(StringIds.settings_footer_copyright, String.valueOf(year));
    }
    public static String getStatsInfoKnowledgeRate()
    {
        return AppStrings.getInstance().getString(StringIds.stats_info_knowledge_rate);
    }
    public static String getTasksIncompleteListNavTitle()
    {
        return AppStrings.getInstance().getString(StringIds.tasks_incomplete_list_nav_title);
    }
    /**
     * Unlike getTimeClockInvalidIdMessage, which passes scanID twice, the title receives it once,
     * as its single argument.
     */
    public static String getTimeClockInvalidIdTitle(String scanID)
    {
        return AppStrings.getInstance().getFormattedString(StringIds.time_clock_invalid_id_title, scanID);
    }
    public static String getBroadcastMessageUnsendConfirmTitle()
    {
        return AppStrings.getInstance().getString(StringIds.broadcast_message_unsend_confirm_title);
    }
    public static String getChatThreadEmptyMessage()
    {
        return AppStrings.getInstance().getString(StringIds.chat_thread_empty_message);
    }
    /**
     * Also reached through getGiveCheersActionbarTitle, which forwards here, so both names return
     * the same text.
     */
    public static String getGiveCheersNavTitle()
    {
        return AppStrings.getInstance().getString(StringIds.give_cheers_nav_title);
    }
    public static String getInsightInfoHighKnowledgeRateDesc()
    {
        return AppStrings.getInstance().getString(StringIds.insight_info_high_knowledge_rate_desc);
    }
    /**
     * Also reached through getMyCheersActionbarTitle; editing this getter changes the result under
     * both names.
     */
    public static String getMyCheersNavTitle()
    {
        return AppStrings.getInstance().getString(StringIds.my_cheers_nav_title);
    }
    /**
     * Same construction as getNudgeFeedSegmentCompletedWithCount, but on the unread label: 999
     * gives "(999)" and 1000 gives "(999+)", while zero and negatives are still appended as
     * digits. Despite the parameter name, any int count is accepted and treated the same way.
     */
    public static String getNudgeFeedSegmentUnreadWithCount(int jobsAvailable) {
        return AppStrings.getInstance().getString(StringIds.nudge_feed_segment_unread) + " (" + (jobsAvailable < 1000 ? String.valueOf(jobsAvailable) : "999+") + ")";
    }
    public static String getProfileOrphanAlertTitle()
    {
        return AppStrings.getInstance().getString(StringIds.profile_orphan_alert_title);
    }
    public static String getRegisterEmployeeIdDefault()
    {
        return AppStrings.getInstance().getString(StringIds.register_employee_id_default);
    }
    public static String getSettingsLogoutAlertMessage()
    {
        return AppStrings.getInstance().getString(StringIds.settings_logout_alert_message);
    }
    public static String getStatsInfoKnowledgeRateDesc()
    {
        return AppStrings.getInstance().getString(StringIds.stats_info_knowledge_rate_desc);
    }
    /**
     * Two counts, filled in as plain digit strings in this order: completed, then assigned.
     * Swapping them swaps the numbers the user sees.
     */
    public static String getTasksIndividualsCompletionSummary(int numCompleted, int numAssigned) {
        // String.valueOf turns both counts into digits without grouping, so 1200 arrives as
        // "1200". No check keeps numCompleted at or below numAssigned, so 7 and 5 are passed on as
        // given.
        return AppStrings.getInstance().getFormattedString(StringIds.tasks_individuals_completion_summary, String.valueOf(numCompleted), String.valueOf(numAssigned));
    }
    /**
     * timeClockName is the only substitution; the matching title, getTimeClockInvalidShiftTitle,
     * takes no argument.
     */
    public static String getTimeClockInvalidShiftMessage(String timeClockName)
    {
        return AppStrings.getInstance().getFormattedString(StringIds.time_clock_invalid_shift_message, timeClockName);
    }
    public static String getBroadcastMessageUnsendErrorMessage()
    {
        return AppStrings.getInstance().getString(StringIds.broadcast_message_unsend_error_message);
    }
    public static String getChatThreadEmptyTitle()
    {
        return AppStrings.getInstance().getString(StringIds.chat_thread_empty_title);
    }
    public static String getGiveCheersButtonTitle()
    {
        return AppStrings.getInstance().getString(StringIds.give_cheers_button_title);
    }
    public static String getInsightInfoLowKnowledgeRate()
    {
        return AppStrings.getInstance().getString(StringIds.insight_info_low_knowledge_rate);
    }
    public static String getMyCheersMarkPrivate()
    {
        return AppStrings.getInstance().getString(StringIds.my_cheers_mark_private);
    }
    public static String getNudgeFeedStatusCompletedMessage()
    {
        return AppStrings.getInstance().getString(StringIds.nudge_feed_status_completed_message);
    }
    public static String getProfilePrivacyTitle()
    {
        return AppStrings.getInstance().getString(StringIds.profile_privacy_title);
    }
    public static String getRegisterEmployeeIdSkipButton()
    {
        return AppStrings.getInstance().getString(StringIds.register_employee_id_skip_button);
    }
    public static String getSettingsLogoutAlertTitle() {
        return AppStrings.getInstance().getString(StringIds.settings_logout_alert_title);
    }
    public static String getStatsInfoLegendGlobalLabel()
    {
        return AppStrings.getInstance().getString(StringIds.stats_info_legend_global_label);
    }
    /**
     * Picks between two resources by count. Above 100 a fixed max label is used and the count
     * itself is not shown; at 100 or below the plural resource is chosen by the count. For
     * example, 101 selected gives the max label and 100 gives the plural form for 100. Zero and
     * negative counts take the plural branch too.
     */
    public static String getTasksIndividualsSelectionLabel(int selectedCount) {
        // The Context is fetched before the branch, but only the over-100 branch uses it.
        Context context = AppStrings.getInstance().getContext();
        if (selectedCount > 100) {
            // This branch reads the resource straight from the Android Context resources instead
            // of through AppStrings.getString, so this one string takes the platform lookup path.
            return context.getResources().getString(StringIds.tasks_individuals_selection_label_max);
        } else {
            // selectedCount is passed twice: first as the quantity that selects the plural form,
            // then as the format argument shown inside it.
            return AppStrings.getInstance().getQuantityString(PluralIds.tasks_individuals_selection_label_plural, selectedCount, selectedCount);
        }
    }
    public static String getTimeClockInvalidShiftTitle()
    {
        return AppStrings.getInstance().getString(StringIds.time_clock_invalid_shift_title);
    }
    public static String getBroadcastSendToAllGroupsTitle()
    {
        return AppStrings.getInstance().getString(StringIds.broadcast_send_to_all_groups_title);
    }
    public static String getChatThreadImageLastMessage()
    {
        return AppStrings.getInstance().getString(StringIds.chat_thread_image_last_message);
    }
    public static String getGiveCheersInfoAboutButton()
    {
        return AppStrings.getInstance().getString(StringIds.give_cheers_info_about_button);
    }
    public static String getInsightInfoLowKnowledgeRateDesc()
    {
        return AppStrings.getInstance().getString(StringIds.insight_info_low_knowledge_rate_desc);
    }
    public static String getMyCheersMarkPublic()
    {
        return AppStrings.getInstance().getString(StringIds.my_cheers_mark_public);
    }
    public static String getNudgeFeedStatusCompletedTitle()
    {
        return AppStrings.getInstance().getString(StringIds.nudge_feed_status_completed_title);
    }
    public static String getProfileRoleLabel()
    {
        return AppStrings.getInstance().getString(StringIds.profile_role_label);
    }
    /**
     * userEmail is substituted as given; nothing here validates, trims or masks it.
     */
    public static String getRegisterEmployeeIdSubtitle(String userEmail) {
        return AppStrings.getInstance().getFormattedString(StringIds.register_employee_id_subtitle, userEmail);
    }
    public static String getSettingsNavTitle()
    {
        return AppStrings.getInstance().getString(StringIds.settings_nav_title);
    }
    /**
     * groupName fills the legend's local label; its global counterpart,
     * getStatsInfoLegendGlobalLabel, takes no name.
     */
    public static String getStatsInfoLegendLocalLabel(String groupName) {
        return AppStrings.getInstance().getFormattedString(StringIds.stats_info_legend_local_label, groupName);
    }
    public static String getTasksMarkAsCompleteButton()
    {
        return AppStrings.getInstance().getString(StringIds.tasks_mark_as_complete_button);
    }
    /**
     * userName is the sole argument; the matching title, getTimeClockNotClockedInTitle, takes
     * none.
     */
    public static String getTimeClockNotClockedInMessage(String userName)
    {
        return AppStrings.getInstance().getFormattedString(StringIds.time_clock_not_clocked_in_message, userName);
    }
    public static String getBuzzAllTopicsTitle()
    {
        return AppStrings.getInstance().getString(StringIds.buzz_all_topics_title);
    }
    public static String getChatThreadNoLastMessage()
    {
        return AppStrings.getInstance().getString(StringIds.chat_thread_no_last_message);
    }
    public static String getGiveCheersInfoAboutMessage()
    {
        return AppStrings.getInstance().getString(StringIds.give_cheers_info_about_message);
    }
    public static String getInsightInfoTopSpark()
    {
        return AppStrings.getInstance().getString(StringIds.insight_info_top_spark);
    }
    public static String getMyCheersPrivate()
    {
        return AppStrings.getInstance().getString(StringIds.my_cheers_private);
    }
    public static String getNudgeFeedStatusEmptyMessage()
    {
        return AppStrings.getInstance().getString(StringIds.nudge_feed_status_empty_message);
    }
    public static String getProfileSetupBioMessage()
    {
        return AppStrings.getInstance().getString(StringIds.profile_setup_bio_message);
    }
    /**
     * employeeIdLabel is substituted into the title as given; the holding-update button and
     * placeholder getters take a parameter of the same name in the same single slot.
     */
    public static String getRegisterEmployeeIdTitle(String employeeIdLabel) {
        return AppStrings.getInstance().getFormattedString(StringIds.register_employee_id_title, employeeIdLabel);
    }
    public static String getSettingsPushNotificationSectionTitle()
    {
        return AppStrings.getInstance().getString(StringIds.settings_push_notification_section_title);
    }
    public static String getStatsInfoLegendTitle()
    {
        return AppStrings.getInstance().getString(StringIds.stats_info_legend_title);
    }
    public static String getTasksMarkAsIncompletePromptButton()
    {
        return AppStrings.getInstance().getString(StringIds.tasks_mark_as_incomplete_prompt_button);
    }
    public static String getTimeClockNotClockedInTitle()
    {
        return AppStrings.getInstance().getString(StringIds.time_clock_not_clocked_in_title);
    }
    public static String getBuzzErrorMessage()
    {
        return AppStrings.getInstance().getString(StringIds.buzz_error_message);
    }
    public static String getChatViewParticipants()
    {
        return AppStrings.getInstance().getString(StringIds.chat_view_participants);
    }
    public static String getGiveCheersInfoAboutTitle()
    {
        return AppStrings.getInstance().getString(StringIds.give_cheers_info_about_title);
    }
    public static String getInsightInfoTopSparkDesc()
    {
        return AppStrings.getInstance().getString(StringIds.insight_info_top_spark_desc);
    }
    public static String getMyCheersPublic()
    {
        return AppStrings.getInstance().getString(StringIds.my_cheers_public);
    }
    public static String getNudgeFeedStatusEmptyTitle()
    {
        return AppStrings.getInstance().getString(StringIds.nudge_feed_status_empty_title);
    }
    public static String getProfileSetupBioTitle()
    {
        return AppStrings.getInstance().getString(StringIds.profile_setup_bio_title);
    }
    public static String getRegisterExistingAccount()
    {
        return AppStrings.getInstance().getString(StringIds.register_existing_account);
    }
    public static String getSettingsSavedAlertMessage()
    {
        return AppStrings.getInstance().getString(StringIds.settings_saved_alert_message);
    }
    public static String getStatsInfoResponseRate()
    {
        return AppStrings.getInstance().getString(StringIds.stats_info_response_rate);
    }
    public static String getTasksMarkAsIncompletePromptMessage()
    {
        return AppStrings.getInstance().getString(StringIds.tasks_mark_as_incomplete_prompt_message);
    }
    public static String getTimeClockUpdateButton()
    {
        return AppStrings.getInstance().getString(StringIds.time_clock_update_button);
    }
    public static String getBuzzErrorTitle()
    {
        return AppStrings.getInstance().getString(StringIds.buzz_error_title);
    }
    /**
     * First name, then last name, in that order, become the first and second format arguments;
     * swapping them at a call site swaps them in the message.
     */
    public static String getCheersDefaultMessage(String userFirstName, String userLastName)
    {
        return AppStrings.getInstance().getFormattedString(StringIds.cheers_default_message, userFirstName, userLastName);
    }
    public static String getGiveCheersMessageTitle()
    {
        return AppStrings.getInstance().getString(StringIds.give_cheers_message_title);
    }
    /**
     * Builds the fraction directly with String.format and no resource lookup, so 3 and 10 give
     * "(3/10)". No division happens, so a zero denominator is simply printed as 0, and negatives
     * keep their sign. With no Locale argument, the default formatting locale applies to the %d
     * digits.
     */
    public static String getFractionLabel(int numerator, int denominator)
    {
        return String.format("(%d/%d)", numerator, denominator);
    }
    /**
     * Also reached through getMyPinHistoryActionbarTitle, which forwards here without change.
     */
    public static String getMyPinHistoryNavTitle() {
        return AppStrings.getInstance().getString(StringIds.my_pin_history_nav_title);
    }
    /**
     * currentPoints, then maxPoints, each as a String.valueOf digit string. Nothing checks that
     * current stays within max, so 120 and 100 are passed on as is.
     */
    public static String getNudgeFeedStatusPointsMessage(int currentPoints, int maxPoints) {
        return AppStrings.getInstance().getFormattedString(StringIds.nudge_feed_status_points_message, String.valueOf(currentPoints), String.valueOf(maxPoints));
    }
    public static String getProfileSetupDatesMessage()
    {
        return AppStrings.getInstance().getString(StringIds.profile_setup_dates_message);
    }
    public static String getRegisterExistingAccountErrorMessage()
    {
        return AppStrings.getInstance().getString(StringIds.register_existing_account_error_message);
    }
    public static String getSettingsSparkTranslations()
    {
        return AppStrings.getInstance().getString(StringIds.settings_spark_translations);
    }
    public static String getStatsInfoResponseRateDesc()
    {
        return AppStrings.getInstance().getString(StringIds.stats_info_response_rate_desc);
    }
    public static String getTasksMarkAsIncompletePromptTitle()
    {
        return AppStrings.getInstance().getString(StringIds.tasks_mark_as_incomplete_prompt_title);
    }
    public static String getUnauthorizedMessage()
    {
        return AppStrings.getInstance().getString(StringIds.unauthorized_message);
    }
    public static String getBuzzListEmptyMessage()
    {
        return AppStrings.getInstance().getString(StringIds.buzz_list_empty_message);
    }
    public static String getCheersDismissButtonTitle()
    {
        return AppStrings.getInstance().getString(StringIds.cheers_dismiss_button_title);
    }
    public static String getGiveCheersRecipientPlaceholder()
    {
        return AppStrings.getInstance().getString(StringIds.give_cheers_recipient_placeholder);
    }
    public static String getInsightSectionHeaderTitle()
    {
        return AppStrings.getInstance().getString(StringIds.insight_section_header_title);
    }
    public static String getMyProfileEmptyMessage()
    {
        return AppStrings.getInstance().getString(StringIds.my_profile_empty_message);
    }
    public static String getNudgeFeedStatusPointsTitle()
    {
        return AppStrings.getInstance().getString(StringIds.nudge_feed_status_points_title);
    }
    public static String getProfileSetupDatesTitle()
    {
        return AppStrings.getInstance().getString(StringIds.profile_setup_dates_title);
    }
    public static String getRegisterExistingAccountErrorTitle()
    {
        return AppStrings.getInstance().getString(StringIds.register_existing_account_error_title);
    }
    public static String getSettingsTasksHeader()
    {
        return AppStrings.getInstance().getString(StringIds.settings_tasks_header);
    }
    public static String getStatsInfoTrendsMessage()
    {
        return AppStrings.getInstance().getString(StringIds.stats_info_trends_message);
    }
    /**
     * selfRecipient goes first and taskName second; the self-only variant,
     * getTasksMarkedCompleteForSelf, takes just the task name.
     */
    public static String getTasksMarkedCompleteForOthers(String selfRecipient, String taskName) {
        return AppStrings.getInstance().getFormattedString(StringIds.tasks_marked_complete_for_others, selfRecipient, taskName);
    }
    public static String getUnauthorizedTitle()
    {
        return AppStrings.getInstance().getString(StringIds.unauthorized_title);
    }
    public static String getBuzzListEmptyTitle()
    {
        return AppStrings.getInstance().getString(StringIds.buzz_list_empty_title);
    }
    public static String getCheersGiveAnotherButtonTitle()
    {
        return AppStrings.getInstance().getString(StringIds.cheers_give_another_button_title);
    }
    public static String getGiveCheersRecipientTitle()
    {
        return AppStrings.getInstance().getString(StringIds.give_cheers_recipient_title);
    }
    public static String getInsightUpdateMessage()
    {
        return AppStrings.getInstance().getString(StringIds.insight_update_message);
    }
    public static String getMyProfileEmptyTitle()
    {
        return AppStrings.getInstance().getString(StringIds.my_profile_empty_title);
    }
    public static String getNudgeFeedSurveyTitle()
    {
        return AppStrings.getInstance().getString(StringIds.nudge_feed_survey_title);
    }
    public static String getProfileSetupGoButton()
    {
        return AppStrings.getInstance().getString(StringIds.profile_setup_go_button);
    }
    public static String getRegisterFirstNameLabel()
    {
        return AppStrings.getInstance().getString(StringIds.register_first_name_label);
    }
    public static String getSettingsTasksIncompletePromptMessage()
    {
        return AppStrings.getInstance().getString(StringIds.settings_tasks_incomplete_prompt_message);
    }
    public static String getStatsInfoTrendsTitle()
    {
        return AppStrings.getInstance().getString(StringIds.stats_info_trends_title);
    }
    /**
     * Only the task name is substituted; the ForOthers variant is the one that also carries a
     * recipient.
     */
    public static String getTasksMarkedCompleteForSelf(String taskName) {
        return AppStrings.getInstance().getFormattedString(StringIds.tasks_marked_complete_for_self, taskName);
    }
    /**
     * userName is substituted as given; the block and report confirmation getters follow the same
     * one-name pattern.
     */
    public static String getUnblockUserConfirmationMessage(String userName)
    {
        return AppStrings.getInstance().getFormattedString(StringIds.unblock_user_confirmation_message, userName);
    }
    public static String getBuzzSearchEmptyMessage()
    {
        return AppStrings.getInstance().getString(StringIds.buzz_search_empty_message);
    }
    /**
     * The argument named nudge is the single substitution in the navigation title.
     */
    public static String getCheersListNavTitle(String nudge) {
        return AppStrings.getInstance().getFormattedString(StringIds.cheers_list_nav_title, nudge);
    }
    public static String getStatsGlobalAverageLegendName()
    {
        return AppStrings.getInstance().getString(StringIds.stats_global_average_legend_name);
    }
    public static String getIntroNudgeBannerLink()
    {
        return AppStrings.getInstance().getString(StringIds.intro_nudge_banner_link);
    }
    public static String getMyProfileTitle()
    {
        return AppStrings.getInstance().getString(StringIds.my_profile_title);
    }
    public static String getNudgeFeedTabTitle()
    {
        return AppStrings.getInstance().getString(StringIds.nudge_feed_tab_title);
    }
    public static String getProfileSetupProgressCompleteLabel()
    {
        return AppStrings.getInstance().getString(StringIds.profile_setup_progress_complete_label);
    }
    public static String getRegisterGroupConfirmationPlaceholder()
    {
        return AppStrings.getInstance().getString(StringIds.register_group_confirmation_placeholder);
    }
    public static String getSettingsTranslationsHeader()
    {
        return AppStrings.getInstance().getString(StringIds.settings_translations_header);
    }
    /**
     * Wraps getPercentOneDecimal in parentheses, so 12.34f becomes "(12.3%)". The value is taken
     * as already a percentage, so 0.5f gives "(0.5%)", not "(50.0%)".
     */
    public static String getParenthesizedPercent(float percent)
    {
        // The outer String.format only inserts already formatted text through %s, so the
        // locale-dependent decimal separator comes from getPercentOneDecimal.
        return String.format("(%s)", getPercentOneDecimal(percent));
    }
    public static String getTasksMarkedAsComplete()
    {
        return AppStrings.getInstance().getString(StringIds.tasks_marked_as_complete);
    }
    public static String getUnknown()
    {
        return AppStrings.getInstance().getString(StringIds.unknown);
    }
    public static String getBuzzSearchEmptyTitle()
    {
        return AppStrings.getInstance().getString(StringIds.buzz_search_empty_title);
    }
    /**
     * firstName, then lastName, in the same order as getCheersDefaultMessage.
     */
    public static String getCheersSuccessMessage(String firstName, String lastName)
    {
        return AppStrings.getInstance().getFormattedString(StringIds.cheers_success_message, firstName, lastName);
    }
    public static String getHelpCenterButton()
    {
        return AppStrings.getInstance().getString(StringIds.help_center_button);
    }
    public static String getIntroNudgeContent()
    {
        return AppStrings.getInstance().getString(StringIds.intro_nudge_content);
    }
    public static String getMyTeamActiveEmptyMessage()
    {
        return AppStrings.getInstance().getString(StringIds.my_team_active_empty_message);
    }
    public static String getNudgeOpenTextSkipButton()
    {
        return AppStrings.getInstance().getString(StringIds.nudge_open_text_skip_button);
    }
    public static String getProfileSetupProgressLabel()
    {
        return AppStrings.getInstance().getString(StringIds.profile_setup_progress_label);
    }
    public static String getRegisterGroupConfirmationSubtitle()
    {
        return AppStrings.getInstance().getString(StringIds.register_group_confirmation_subtitle);
    }
    public static String getShareButtonTitle()
    {
        return AppStrings.getInstance().getString(StringIds.share_button_title);
    }
    public static String getStatsSectionHeaderTitle()
    {
        return AppStrings.getInstance().getString(StringIds.stats_section_header_title);
    }
    /**
     * Same argument order as the complete-for-others message: selfRecipient, then taskName.
     */
    public static String getTasksMarkedIncompleteForOthers(String selfRecipient, String taskName) {
        return AppStrings.getInstance().getFormattedString(StringIds.tasks_marked_incomplete_for_others, selfRecipient, taskName);
    }
    public static String getUnknownPinUpdateDescription()
    {
        return AppStrings.getInstance().getString(StringIds.unknown_pin_update_description);
    }
    public static String getBuzzSearchViewPlaceholder()
    {
        return AppStrings.getInstance().getString(StringIds.buzz_search_view_placeholder);
    }
    public static String getCheersSuccessTitle()
    {
        return AppStrings.getInstance().getString(StringIds.cheers_success_title);
    }
    /**
     * employeeIdLabel is the one substitution in the button text.
     */
    public static String getHoldingUpdateUniqueIdButton(String employeeIdLabel) {
        return AppStrings.getInstance().getFormattedString(StringIds.holding_update_unique_id_button, employeeIdLabel);
    }
    public static String getIntroNudgeFileLink()
    {
        return AppStrings.getInstance().getString(StringIds.intro_nudge_file_link);
    }
    public static String getMyTeamActiveEmptyTitle()
    {
        return AppStrings.getInstance().getString(StringIds.my_team_active_empty_title);
    }
    public static String getNudgeOpenTextSubmitButton()
    {
        return AppStrings.getInstance().getString(StringIds.nudge_open_text_submit_button);
    }
    public static String getProfileSetupSkipButton()
    {
        return AppStrings.getInstance().getString(StringIds.profile_setup_skip_button);
    }
    public static String getRegisterGroupConfirmationTitle()
    {
        return AppStrings.getInstance().getString(StringIds.register_group_confirmation_title);
    }
    public static String getSparkDeleteDialogMessage()
    {
        return AppStrings.getInstance().getString(StringIds.spark_delete_dialog_message);
    }
    public static String getSubmitButtonTitle()
    {
        return AppStrings.getInstance().getString(StringIds.submit_button_title);
    }
    public static String getTasksMarkedIncompleteForSelf(String taskName) {
        return AppStrings.getInstance().getFormattedString(StringIds.tasks_marked_incomplete_for_self, taskName);
    }
    public static String getUpdateUpdateButtonTitle()
    {
        return AppStrings.getInstance().getString(StringIds.update_update_button_title);
    }
    public static String getBuzzShareAction()
    {
        return AppStrings.getInstance().getString(StringIds.buzz_share_action);
    }
    public static String getCompanyTerms()
    {
        return AppStrings.getInstance().getString(StringIds.company_terms);
    }
    /**
     * employeeIdLabel is the one substitution in the placeholder, matching the button getter
     * above.
     */
    public static String getHoldingUpdateUniqueIdPlaceholder(String employeeIdLabel) {
        return AppStrings.getInstance().getFormattedString(StringIds.holding_update_unique_id_placeholder, employeeIdLabel);
    }
    public static String getIntroNudgeFileType()
    {
        return AppStrings.getInstance().getString(StringIds.intro_nudge_file_type);
    }
    public static String getMyTeamActiveTabTitle()
    {
        return AppStrings.getInstance().getString(StringIds.my_team_active_tab_title);
    }
    public static String getNudgeOpenTextTextPlaceholder()
    {
        return AppStrings.getInstance().getString(StringIds.nudge_open_text_text_placeholder);
    }
    public static String getProfileSetupSplashMessage()
    {
        return AppStrings.getInstance().getString(StringIds.profile_setup_splash_message);
    }
    public static String getRegisterGroupSelectionEmptyMessage()
    {
        return AppStrings.getInstance().getString(StringIds.register_group_selection_empty_message);
    }
    public static String getSparkEmptyMessage()
    {
        return AppStrings.getInstance().getString(StringIds.spark_empty_message);
    }
    /**
     * numberOfTasks is both the quantity that picks the plural form and the value shown in it;
     * zero and negatives go through the same call.
     */
    public static String getTasksChecklistFooterTitle(int numberOfTasks) {
        return AppStrings.getInstance().getQuantityString(PluralIds.tasks_checklist_footer_title, numberOfTasks, numberOfTasks);
    }
    /**
     * The count suffix is added only when notificationCount is positive: 5 gives "title (5)",
     * while 0 or -2 gives the bare title. There is no 999+ cap here, so 1500 prints as "(1500)".
     */
    public static String getTasksMoreTabItemWithCount(int notificationCount) {
        String headerTitle = AppStrings.getInstance().getString(StringIds.tasks_more_tab_item);
        // Concatenating the int uses its plain decimal form, with no locale grouping.
        return notificationCount > 0 ? headerTitle + " (" + notificationCount + ")" : headerTitle;
    }
    public static String getUpdateMessage()
    {
        return AppStrings.getInstance().getString(StringIds.update_message);
    }
    public static String getBuzzTabTitle()
    {
        return AppStrings.getInstance().getString(StringIds.buzz_tab_title);
    }
    public static String getTermsCompanyAgreementPrompt()
    {
        return AppStrings.getInstance().getString(StringIds.terms_company_agreement_prompt);
    }
    /**
     * uniqueId is substituted into the success message as given.
     */
    public static String getHoldingUpdateUniqueIdSuccessMessage(String uniqueId) {
        return AppStrings.getInstance().getFormattedString(StringIds.holding_update_unique_id_success_message, uniqueId);
    }
    public static String getIntroNudgePoints()
    {
        return AppStrings.getInstance().getString(StringIds.intro_nudge_points);
    }
    public static String getMyTeamManagerMessagePlaceholderMessage()
    {
        return AppStrings.getInstance().getString(StringIds.my_team_manager_message_placeholder_message);
    }
    public static String getNudgeOpenTextTitle()
    {
        return AppStrings.getInstance().getString(StringIds.nudge_open_text_title);
    }
    public static String getProfileSetupSplashTitle()
    {
        return AppStrings.getInstance().getString(StringIds.profile_setup_splash_title);
    }
    public static String getRegisterGroupSelectionEmptyTitle()
    {
        return AppStrings.getInstance().getString(StringIds.register_group_selection_empty_title);
    }
    public static String getSparkEmptyTitle()
    {
        return AppStrings.getInstance().getString(StringIds.spark_empty_title);
    }
    /**
     * numberOfTasks serves as both the plural quantity and the shown value.
     * getTaskGroupsTaskDueLabel forwards here, so both spellings pick the same form.
     */
    public static String getTasksGroupsTaskDueLabel(int numberOfTasks) {
        return AppStrings.getInstance().getQuantityString(PluralIds.tasks_groups_task_due_label_plural, numberOfTasks, numberOfTasks);
    }
    public static String getTasksNewTaskTitle()
    {
        return AppStrings.getInstance().getString(StringIds.tasks_new_task_title);
    }
    public static String getUpdateTitle()
    {
        return AppStrings.getInstance().getString(StringIds.update_title);
    }
    public static String getCancelButtonTitle()
    {
        return AppStrings.getInstance().getString(StringIds.cancel_button_title);
    }
    public static String getComplianceAgreementPrompt()
    {
        return AppStrings.getInstance().getString(StringIds.compliance_agreement_prompt);
    }
    public static String getHoldingUpdateUniqueIdSuccessTitle()
    {
        return AppStrings.getInstance().getString(StringIds.holding_update_unique_id_success_title);
    }
    public static String getLifetimePoints()
    {
        return AppStrings.getInstance().getString(StringIds.lifetime_points);
    }
    public static String getMyTeamReviewEmptyButtonTitle()
    {
        return AppStrings.getInstance().getString(StringIds.my_team_review_empty_button_title);
    }
    public static String getNudgePoints()
    {
        return AppStrings.getInstance().getString(StringIds.nudge_points);
    }
    public static String getProfileSetupSplashUpdateButton()
    {
        return AppStrings.getInstance().getString(StringIds.profile_setup_splash_update_button);
    }
    public static String getRegisterLastNameLabel()
    {
        return AppStrings.getInstance().getString(StringIds.register_last_name_label);
    }
    public static String getSparkLikesNavTitle()
    {
        return AppStrings.getInstance().getString(StringIds.spark_likes_nav_title);
    }
    /**
     * Also reached through getTaskTimelineUpgradeMessage, which forwards here.
     */
    public static String getTasksTimelineUpgradeMessage()
    {
        return AppStrings.getInstance().getString(StringIds.tasks_timeline_upgrade_message);
    }
    public static String getTasksOneTimeLabel()
    {
        return AppStrings.getInstance().getString(StringIds.tasks_one_time_label);
    }
    public static String getUpdateViewButtonTitle()
    {
        return AppStrings.getInstance().getString(StringIds.update_view_button_title);
    }
    /**
     * Also reached through getAddParticipantsTitle, so both names give the same text.
     */
    public static String getChatAddParticipants()
    {
        return AppStrings.getInstance().getString(StringIds.chat_add_participants);
    }
    /**
     * Also reached through getComposeSparkActionbarTitle, which forwards here.
     */
    public static String getComposeSparkNavTitle()
    {
        return AppStrings.getInstance().getString(StringIds.compose_spark_nav_title);
    }
    /**
     * firstName is the only substitution; holdingWelcomeMessage forwards its argument here
     * unchanged.
     */
    public static String getHoldingWelcomeMessage(String firstName) {
        return AppStrings.getInstance().getFormattedString(StringIds.holding_welcome_message, firstName);
    }
    /**
     * lifetimePoints becomes a digit string, so 2500 arrives as "2500", with no grouping
     * separator.
     */
    public static String getLifetimePointsProgressMessage(int lifetimePoints) {
        return AppStrings.getInstance().getFormattedString(StringIds.lifetime_points_progress_message, String.valueOf(lifetimePoints));
    }
    public static String getMyTeamReviewEmptyMessage()
    {
        return AppStrings.getInstance().getString(StringIds.my_team_review_empty_message);
    }
    /**
     * Also reached through okButtonTitle, which forwards here.
     */
    public static String getOkButtonTitle()
    {
        return AppStrings.getInstance().getString(StringIds.ok_button_title);
    }
    public static String getProfileSetupUploadImageMessage()
    {
        return AppStrings.getInstance().getString(StringIds.profile_setup_upload_image_message);
    }
    public static String getRegisterNameSubtitle()
    {
        return AppStrings.getInstance().getString(StringIds.register_name_subtitle);
    }
    public static String getSparkLikesTitle()
    {
        return AppStrings.getInstance().getString(StringIds.spark_likes_title);
    }
    /**
     * Zero selects a separate incomplete label that shows no count; any other count, including
     * negatives, goes to the plural resource. For example, 0 gives the incomplete label, 1 gives
     * the plural form for one and 3 gives the form for three.
     */
    public static String getTasksAssignToAllCompletedLabel(int count) {
        Context context = AppStrings.getInstance().getContext();
        String labelText;
        if (count == 0) {
            // Read from the Android Context resources rather than through AppStrings, as with the
            // over-100 selection label.
            labelText = context.getResources().getString(StringIds.tasks_assign_to_all_incomplete_label);
        } else {
            // count is passed as both the quantity that picks the form and the format argument
            // shown in it.
            labelText = AppStrings.getInstance().getQuantityString(PluralIds.tasks_assign_to_all_completed_label_plural, count, count);
        }
        return labelText;
    }
    public static String getTasksOverdueHeader()
    {
        return AppStrings.getInstance().getString(StringIds.tasks_overdue_header);
    }
    public static String getUpdateViewTitle()
    {
        return AppStrings.getInstance().getString(StringIds.update_view_title);
    }
    public static String getChatArchivedUserName()
    {
        return AppStrings.getInstance().getString(StringIds.chat_archived_user_name);
    }
    public static String getComposeSparkPlaceholderMessage()
    {
        return AppStrings.getInstance().getString(StringIds.compose_spark_placeholder_message);
    }
    public static String getPointsInfoLifetimePointsDescription()
    {
        return AppStrings.getInstance().getString(StringIds.points_info_lifetime_points_description);
    }
    public static String getLoadMore()
    {
        return AppStrings.getInstance().getString(StringIds.load_more);
    }
    public static String getMyTeamReviewEmptyTitle()
    {
        return AppStrings.getInstance().getString(StringIds.my_team_review_empty_title);
    }
    public static String getOpenLinkErrorMessage()
    {
        return AppStrings.getInstance().getString(StringIds.open_link_error_message);
    }
    public static String getProfileSetupUploadImageTitle()
    {
        return AppStrings.getInstance().getString(StringIds.profile_setup_upload_image_title);
    }
    public static String getRegisterNameTitle()
    {
        return AppStrings.getInstance().getString(StringIds.register_name_title);
    }
    public static String getSparkLikesMessage()
    {
        return AppStrings.getInstance().getString(StringIds.spark_likes_message);
    }
    public static String getTasksAssignToAllLabel()
    {
        return AppStrings.getInstance().getString(StringIds.tasks_assign_to_all_label);
    }
    /**
     * Also reached through tasksPhotoRequiredLabel, which forwards here.
     */
    public static String getTasksPhotoRequiredLabel()
    {
        return AppStrings.getInstance().getString(StringIds.tasks_photo_required_label);
    }
    public static String getUserVetGroupErrorMessage()
    {
        return AppStrings.getInstance().getString(StringIds.user_vet_group_error_message);
    }
    public static String getChatContactsCallToAction()
    {
        return AppStrings.getInstance().getString(StringIds.chat_contacts_call_to_action);
    }
    public static String getComposeSparkUploadingMessage()
    {
        return AppStrings.getInstance().getString(StringIds.compose_spark_uploading_message);
    }
    public static String getInsightCheersGraphsFooterTitle()
    {
        return AppStrings.getInstance().getString(StringIds.insight_cheers_graphs_footer_title);
    }
    public static String getLoadingTitle()
    {
        return AppStrings.getInstance().getString(StringIds.loading_title);
    }
    /**
     * Same rule as the tasks tab: the suffix appears only when reviewCount is above zero, with no
     * upper cap, so 3 gives "title (3)" and 0 gives the bare title.
     */
    public static String getMyTeamReviewTabTitleWithCount(int reviewCount) {
        String headerTitle = AppStrings.getInstance().getString(StringIds.my_team_review_tab_title);
        return reviewCount > 0 ? headerTitle + " (" + reviewCount + ")" : headerTitle;
    }
    public static String getPasswordLabel()
    {
        return AppStrings.getInstance().getString(StringIds.password_label);
    }
    public static String getProfileStartDateLabel()
    {
        return AppStrings.getInstance().getString(StringIds.profile_start_date_label);
    }
    public static String getRegisterPasswordSubtitle()
    {
        return AppStrings.getInstance().getString(StringIds.register_password_subtitle);
    }
    public static String getSparkMoreActionSheetDelete()
    {
        return AppStrings.getInstance().getString(StringIds.spark_more_action_sheet_delete);
    }
    public static String getTasksAssignToAllSelectionLabel()
    {
        return AppStrings.getInstance().getString(StringIds.tasks_assign_to_all_selection_label);
    }
    /**
     * Also reached through tasksPhotoVerificationCompletingMessage, which forwards here.
     */
    public static String getTasksPhotoVerificationCompletingMessage()
    {
        return AppStrings.getInstance().getString(StringIds.tasks_photo_verification_completing_message);
    }
    public static String getUserVetGroupErrorTitle()
    {
        return AppStrings.getInstance().getString(StringIds.user_vet_group_error_title);
    }
    public static String getChatContactsHeader()
    {
        return AppStrings.getInstance().getString(StringIds.chat_contacts_header);
    }
    public static String getConfirmButtonTitle()
    {
        return AppStrings.getInstance().getString(StringIds.confirm_button_title);
    }
    public static String getInsightCheersReceivedGraphsDetailHeaderTitle()
    {
        return AppStrings.getInstance().getString(StringIds.insight_cheers_received_graphs_detail_header_title);
    }
    public static String getLoginAlertTitle()
    {
        return AppStrings.getInstance().getString(StringIds.login_alert_title);
    }
    public static String getMyTeamStatsTabTitle()
    {
        return AppStrings.getInstance().getString(StringIds.my_team_stats_tab_title);
    }
    /**
     * Formats with one decimal under Locale.getDefault(), so the separator follows the device
     * locale: 12.34f gives "12.3%" in English and "12,3%" in German. %% prints a literal percent
     * sign, Java's formatter rounds half-up, and NaN prints as "NaN%".
     */
    public static String getPercentOneDecimal(float percent)
    {
        return String.format(Locale.getDefault(), "%.1f%%", percent);
    }
    public static String getProfileTosTitle()
    {
        return AppStrings.getInstance().getString(StringIds.profile_tos_title);
    }
    public static String getRegisterPasswordTitle()
    {
        return AppStrings.getInstance().getString(StringIds.register_password_title);
    }
    public static String getSparkMoreActionSheetViewLikes()
    {
        return AppStrings.getInstance().getString(StringIds.spark_more_action_sheet_view_likes);
    }
    /**
     * Also reached through tasksAssignToHeader, which forwards here.
     */
    public static String getTasksAssignToHeader()
    {
        return AppStrings.getInstance().getString(StringIds.tasks_assign_to_header);
    }
    public static String getTasksPhotoVerificationDescription()
    {
        return AppStrings.getInstance().getString(StringIds.tasks_photo_verification_description);
    }
    /**
     * userCount is both the plural quantity and the value shown in the active title.
     */
    public static String getUserVetGroupItemActiveTitle(int userCount) {
        return AppStrings.getInstance().getQuantityString(PluralIds.user_vet_group_item_active_title_plural, userCount, userCount);
    }
    public static String getChatDateYesterday()
    {
        return AppStrings.getInstance().getString(StringIds.chat_date_yesterday);
    }
    public static String getConfirmDeleteAccountButton()
    {
        return AppStrings.getInstance().getString(StringIds.confirm_delete_account_button);
    }
    public static String getInsightCheersReceivedGraphsHeaderTitle()
    {
        return AppStrings.getInstance().getString(StringIds.insight_cheers_received_graphs_header_title);
    }
    public static String getLoginCreateAccountButton()
    {
        return AppStrings.getInstance().getString(StringIds.login_create_account_button);
    }
    public static String getNewSparkCancelClearMessage()
    {
        return AppStrings.getInstance().getString(StringIds.new_spark_cancel_clear_message);
    }
    /**
     * Rounds to a whole number under the default locale and appends a percent sign: 49.5f gives
     * "50%" and 49.4f gives "49%". As with the one-decimal variant, the input is a percentage, not
     * a fraction from 0 to 1.
     */
    public static String getPercentNoDecimal(float percent)
    {
        return String.format(Locale.getDefault(), "%.0f%%", percent);
    }
    /**
     * versionName, then versionCode, both already strings, are substituted in that order.
     */
    public static String getProfileVersion(String versionName, String versionCode)
    {
        return AppStrings.getInstance().getFormattedString(StringIds.profile_version, versionName, versionCode);
    }
    public static String getRegisterPhotoConfirmationEdit()
    {
        return AppStrings.getInstance().getString(StringIds.register_photo_confirmation_edit);
    }
    public static String getSparkNoAuthor()
    {
        return AppStrings.getInstance().getString(StringIds.spark_no_author);
    }
    public static String getTasksAssignmentNavTitle()
    {
        return AppStrings.getInstance().getString(StringIds.tasks_assignment_nav_title);
    }
    public static String getTasksPhotoVerificationMessagePlaceholder()
    {
        return AppStrings.getInstance().getString(StringIds.tasks_photo_verification_message_placeholder);
    }
    /**
     * userCount is both the plural quantity and the value shown in the review title.
     */
    public static String getUserVetGroupItemReviewTitle(int userCount) {
        return AppStrings.getInstance().getQuantityString(PluralIds.user_vet_group_item_review_title_plural, userCount, userCount);
    }
    public static String getChatDeleteConfirmMessage()
    {
        return AppStrings.getInstance().getString(StringIds.chat_delete_confirm_message);
    }
    public static String getConfirmDeleteAccountMessage()
    {
        return AppStrings.getInstance().getString(StringIds.confirm_delete_account_message);
    }
    public static String getInsightCheersReceivedSummaryCountMessage()
    {
        return AppStrings.getInstance().getString(StringIds.insight_cheers_received_summary_count_message);
    }
    public static String getLoginForgotPasswordButton()
    {
        return AppStrings.getInstance().getString(StringIds.login_forgot_password_button);
    }
    public static String getNewSparkCancelDeleteMessage()
    {
        return AppStrings.getInstance().getString(StringIds.new_spark_cancel_delete_message);
    }
    public static String getPinEmptyMessage()
    {
        return AppStrings.getInstance().getString(StringIds.pin_empty_message);
    }
    public static String getProfileVetPendingMessage()
    {
        return AppStrings.getInstance().getString(StringIds.profile_vet_pending_message);
    }
    public static String getRegisterPhotoConfirmationUploadCamera()
    {
        return AppStrings.getInstance().getString(StringIds.register_photo_confirmation_upload_camera);
    }
    public static String getSparkPoints()
    {
        return AppStrings.getInstance().getString(StringIds.spark_points);
    }
    public static String getTasksChecklistHeaderDescription()
    {
        return AppStrings.getInstance().getString(StringIds.tasks_checklist_header_description);
    }
    /**
     * Also reached through tasksPhotoVerificationNavTitle, which forwards here.
     */
    public static String getTasksPhotoVerificationNavTitle()
    {
        return AppStrings.getInstance().getString(StringIds.tasks_photo_verification_nav_title);
    }
    public static String getUserVettingConfirmAlertMessage()
    {
        return AppStrings.getInstance().getString(StringIds.user_vetting_confirm_alert_message);
    }
    public static String getChatDeleteConfirmTitle()
    {
        return AppStrings.getInstance().getString(StringIds.chat_delete_confirm_title);
    }
    public static String getConfirmDeleteAccountTitle()
    {
        return AppStrings.getInstance().getString(StringIds.confirm_delete_account_title);
    }
    public static String getInsightCheersReceivedUsersHeaderTitle()
    {
        return AppStrings.getInstance().getString(StringIds.insight_cheers_received_users_header_title);
    }
    public static String getLoginNowButtonTitle()
    {
        return AppStrings.getInstance().getString(StringIds.login_now_button_title);
    }
    public static String getNextButtonTitle()
    {
        return AppStrings.getInstance().getString(StringIds.next_button_title);
    }
    public static String getPinHistoryEmptyTitle()
    {
        return AppStrings.getInstance().getString(StringIds.pin_history_empty_title);
    }
    public static String getProfileVetPendingTitle()
    {
        return AppStrings.getInstance().getString(StringIds.profile_vet_pending_title);
    }
    public static String getRegisterPhotoConfirmationUploadLibrary()
    {
        return AppStrings.getInstance().getString(StringIds.register_photo_confirmation_upload_library);
    }
    public static String getSparkSessionsEmptyMessage()
    {
        return AppStrings.getInstance().getString(StringIds.spark_sessions_empty_message);
    }
    public static String getTasksChecklistHeaderTitle()
    {
        return AppStrings.getInstance().getString(StringIds.tasks_checklist_header_title);
    }
    public static String getTasksPhotoVerificationRequiredMessage()
    {
        return AppStrings.getInstance().getString(StringIds.tasks_photo_verification_required_message);
    }
    public static String getUserVettingConfirmAlertTitle()
    {
        return AppStrings.getInstance().getString(StringIds.user_vetting_confirm_alert_title);
    }
    public static String getChatDeletedMessage()
    {
        return AppStrings.getInstance().getString(StringIds.chat_deleted_message);
    }
    public static String getContactNavTitle()
    {
        return AppStrings.getInstance().getString(StringIds.contact_nav_title);
    }
    public static String getInsightCheersReceivedUsersNavTitle()
    {
        return AppStrings.getInstance().getString(StringIds.insight_cheers_received_users_nav_title);
    }
    public static String getLoginSubmitButton()
    {
        return AppStrings.getInstance().getString(StringIds.login_submit_button);
    }
    public static String getNoNetworkMessage()
    {
        return AppStrings.getInstance().getString(StringIds.no_network_message);
    }
    /**
     * unreadCheers is converted with String.valueOf and substituted as a single argument rather
     * than through a plural resource, so the same resource is used for every count.
     */
    public static String getCheersSummaryUnreadV2(int unreadCheers)
    {
        return AppStrings.getInstance().getFormattedString(StringIds.cheers_summary_unread_v2, String.valueOf(unreadCheers));
    }
    public static String getPublicProfileBlockUserTitle()
    {
        return AppStrings.getInstance().getString(StringIds.public_profile_block_user_title);
    }
    /**
     * Also reached through getRegisterSSORequiredErrorMessage, which forwards here.
     */
    public static String getRegisterSsoRequiredErrorMessage()
    {
        return AppStrings.getInstance().getString(StringIds.register_sso_required_error_message);
    }
    public static String getSparkSessionsEmptyTitle()
    {
        return AppStrings.getInstance().getString(StringIds.spark_sessions_empty_title);
    }
    public static String getTasksChecklistScheduleRecurring()
    {
        return AppStrings.getInstance().getString(StringIds.tasks_checklist_schedule_recurring);
    }
    public static String getTasksRecurringDeleteMessage()
    {
        return AppStrings.getInstance().getString(StringIds.tasks_recurring_delete_message);
    }
    public static String getUserVettingExitAlertMessage()
    {
        return AppStrings.getInstance().getString(StringIds.user_vetting_exit_alert_message);
    }
    /**
     * Also reached through getChatDirectChatInstructionMessage, which forwards here.
     */
    public static String getChatDirectChatCreationInstructionMessage()
    {
        return AppStrings.getInstance().getString(StringIds.chat_direct_chat_creation_instruction_message);
    }
    public static String getContactEmptyMessage()
    {
        return AppStrings.getInstance().getString(StringIds.contact_empty_message);
    }
    public static String getInsightCheersSentGraphsDetailHeaderTitle()
    {
        return AppStrings.getInstance().getString(StringIds.insight_cheers_sent_graphs_detail_header_title);
    }
    public static String getLoginSubtitle()
    {
        return AppStrings.getInstance().getString(StringIds.login_subtitle);
    }
    public static String getNoNetworkRetryMessage()
    {
        return AppStrings.getInstance().getString(StringIds.no_network_retry_message);
    }
    public static String getPleaseWait()
    {
        return AppStrings.getInstance().getString(StringIds.please_wait);
    }
    public static String getPublicProfileEmptyMessage()
    {
        return AppStrings.getInstance().getString(StringIds.public_profile_empty_message);
    }
    public static String getRegisterSuccessResendButtonTitle()
    {
        return AppStrings.getInstance().getString(StringIds.register_success_resend_button_title);
    }
    public static String getSparkSessionsErrorMessage()
    {
        return AppStrings.getInstance().getString(StringIds.spark_sessions_error_message);
    }
    /**
     * numCompleted, then numTotal, as digit strings; nothing checks that the first stays within
     * the second.
     */
    public static String getTasksChecklistTasksCompleted(int numCompleted, int numTotal) {
        return AppStrings.getInstance().getFormattedString(StringIds.tasks_checklist_tasks_completed, String.valueOf(numCompleted), String.valueOf(numTotal));
    }
    public static String getTasksRepeatsDailyLabel()
    {
        return AppStrings.getInstance().getString(StringIds.tasks_repeats_daily_label);
    }
    public static String getUserVettingExitAlertTitle()
    {
        return AppStrings.getInstance().getString(StringIds.user_vetting_exit_alert_title);
    }
    public static String getActivityFeedDeletionErrorMessage()
    {
        return AppStrings.getInstance().getString(StringIds.activity_feed_deletion_error_message);
    }
    /**
     * Also reached through getChatDirectChatInstructionTitle, which forwards here.
     */
    public static String getChatDirectChatCreationInstructionTitle()
    {
        return AppStrings.getInstance().getString(StringIds.chat_direct_chat_creation_instruction_title);
    }
    public static String getContactEmptyTitle()
    {
        return AppStrings.getInstance().getString(StringIds.contact_empty_title);
    }
    public static String getInsightCheersSentGraphsHeaderTitle()
    {
        return AppStrings.getInstance().getString(StringIds.insight_cheers_sent_graphs_header_title);
    }
    public static String getLoginTitle()
    {
        return AppStrings.getInstance().getString(StringIds.login_title);
    }
    public static String getNoNetworkTitle()
    {
        return AppStrings.getInstance().getString(StringIds.no_network_title);
    }
    public static String getPointsInfoAboutPointsDescription()
    {
        return AppStrings.getInstance().getString(StringIds.points_info_about_points_description);
    }
    public static String getPublicProfileEmptyTitle()
    {
        return AppStrings.getInstance().getString(StringIds.public_profile_empty_title);
    }
    public static String getRegisterSuccessSubtitle()
    {
        return AppStrings.getInstance().getString(StringIds.register_success_subtitle);
    }
    public static String getSparkSessionsErrorTitle()
    {
        return AppStrings.getInstance().getString(StringIds.spark_sessions_error_title);
    }
    public static String getTasksCompleteHeader()
    {
        return AppStrings.getInstance().getString(StringIds.tasks_complete_header);
    }
    /**
     * repeatString arrives already built by the caller and is substituted unchanged.
     */
    public static String getTasksRepeatsDetailLabel(String repeatString)
    {
        return AppStrings.getInstance().getFormattedString(StringIds.tasks_repeats_detail_label, repeatString);
    }
    public static String getUserVettingRemoveAlertMessage()
    {
        return AppStrings.getInstance().getString(StringIds.user_vetting_remove_alert_message);
    }
    public static String getActivityFeedEmptyMessage()
    {
        return AppStrings.getInstance().getString(StringIds.activity_feed_empty_message);
    }
    public static String getChatEditName()
    {
        return AppStrings.getInstance().getString(StringIds.chat_edit_name);
    }
    public static String getContactSearchPlaceholder()
    {
        return AppStrings.getInstance().getString(StringIds.contact_search_placeholder);
    }
    public static String getInsightCheersSentSummaryCountMessage()
    {
        return AppStrings.getInstance().getString(StringIds.insight_cheers_sent_summary_count_message);
    }
    public static String getLogoutButtonTitle()
    {
        return AppStrings.getInstance().getString(StringIds.logout_button_title);
    }
    public static String getNudgeAlertBody()
    {
        return AppStrings.getInstance().getString(StringIds.nudge_alert_body);
    }
    public static String getPointsInfoAboutPointsTitle()
    {
        return AppStrings.getInstance().getString(StringIds.points_info_about_points_title);
    }
    public static String getPublicProfileReportUserTitle()
    {
        return AppStrings.getInstance().getString(StringIds.public_profile_report_user_title);
    }
    /**
     * Joins the resource text and the email with a CR LF pair instead of substituting into a
     * format, so the email always sits on its own line after the text, whatever the language. A
     * null registeredEmail is appended as the text "null" by Java string concatenation.
     */
    public static String getRegisterSuccessToast(String registeredEmail) {
        return AppStrings.getInstance().getString(StringIds.register_success_success_toast) + "\r\n" + registeredEmail;
    }
    public static String getSparkSessionPhotoSharingEnabled()
    {
        return AppStrings.getInstance().getString(StringIds.spark_session_photo_sharing_enabled);
    }
    public static String getTasksCompleteLabel()
    {
        return AppStrings.getInstance().getString(StringIds.tasks_complete_label);
    }
    public static String getTasksRepeatsLabel()
    {
        return AppStrings.getInstance().getString(StringIds.tasks_repeats_label);
    }
    public static String getUserVettingRemoveAlertTitle()
    {
        return AppStrings.getInstance().getString(StringIds.user_vetting_remove_alert_title);
    }
    public static String getActivityFeedEmptyTitle()
    {
        return AppStrings.getInstance().getString(StringIds.activity_feed_empty_title);
    }
    public static String getChatEmptyThreadsMessage()
    {
        return AppStrings.getInstance().getString(StringIds.chat_empty_threads_message);
    }
    public static String getCopiedToClipboard()
    {
        return AppStrings.getInstance().getString(StringIds.copied_to_clipboard);
    }
    public static String getInsightCheersSentUsersHeaderTitle()
    {
        return AppStrings.getInstance().getString(StringIds.insight_cheers_sent_users_header_title);
    }
    public static String getMaintenanceMessage()
    {
        return AppStrings.getInstance().getString(StringIds.maintenance_message);
    }
    public static String getNudgeAlertCancel()
    {
        return AppStrings.getInstance().getString(StringIds.nudge_alert_cancel);
    }
    public static String getPointsInfoMyPointsDescription()
    {
        return AppStrings.getInstance().getString(StringIds.points_info_my_points_description);
    }
    public static String getPublicProfileUnblockUserTitle()
    {
        return AppStrings.getInstance().getString(StringIds.public_profile_unblock_user_title);
    }
    public static String getRegisterSuccessTitle()
    {
        return AppStrings.getInstance().getString(StringIds.register_success_title);
    }
    public static String getSparkSessionPointSummaryItemComment()
    {
        return AppStrings.getInstance().getString(StringIds.spark_session_point_summary_item_comment);
    }
    public static String getTasksCompleteListEmptyMessage()
    {
        return AppStrings.getInstance().getString(StringIds.tasks_complete_list_empty_message);
    }
    public static String getTasksSaveTaskButton()
    {
        return AppStrings.getInstance().getString(StringIds.tasks_save_task_button);
    }
    /**
     * Same rounding as getPercentNoDecimal, without the percent sign: 2.5f gives "3" and 1234.4f
     * gives "1234". No grouping separator is added, because the format has no ',' flag.
     */
    public static String getNumberNoDecimal(float number)
    {
        return String.format(Locale.getDefault(), "%.0f", number);
    }
    public static String getActivityFeedNavTitle()
    {
        return AppStrings.getInstance().getString(StringIds.activity_feed_nav_title);
    }
    public static String getChatEmptyThreadsTitle()
    {
        return AppStrings.getInstance().getString(StringIds.chat_empty_threads_title);
    }
    public static String getCopyButtonTitle()
    {
        return AppStrings.getInstance().getString(StringIds.copy_button_title);
    }
    public static String getInsightCheersSentUsersNavTitle()
    {
        return AppStrings.getInstance().getString(StringIds.insight_cheers_sent_users_nav_title);
    }
    public static String getMaintenanceTitle()
    {
        return AppStrings.getInstance().getString(StringIds.maintenance_title);
    }
    public static String getNudgeAlertOk()
    {
        return AppStrings.getInstance().getString(StringIds.nudge_alert_ok);
    }
    public static String getPointsInfoNudgePointsDescription()
    {
        return AppStrings.getInstance().getString(StringIds.points_info_nudge_points_description);
    }
    public static String getPushNotificationTitle()
    {
        return AppStrings.getInstance().getString(StringIds.push_notification_title);
    }
    public static String getRegisterSuccessUpdateEmailButtonTitle()
    {
        return AppStrings.getInstance().getString(StringIds.register_success_update_email_button_title);
    }
    public static String getSparkSessionPointSummaryItemLikesGiven()
    {
        return AppStrings.getInstance().getString(StringIds.spark_session_point_summary_item_likes_given);
    }
    public static String getTasksCompleteListEmptyTitle()
    {
        return AppStrings.getInstance().getString(StringIds.tasks_complete_list_empty_title);
    }
    /**
     * Also reached through tasksSelectAssignmentLabel, which forwards here.
     */
    public static String getTasksSelectAssignmentLabel()
    {
        return AppStrings.getInstance().getString(StringIds.tasks_select_assignment_label);
    }
    public static String getActivityFeedPastTitle()
    {
        return AppStrings.getInstance().getString(StringIds.activity_feed_past_title);
    }
    public static String getChatErrorEmptyMessage()
    {
        return AppStrings.getInstance().getString(StringIds.chat_error_empty_message);
    }
    public static String getDeleteAccountButton()
    {
        return AppStrings.getInstance().getString(StringIds.delete_account_button);
    }
    public static String getInsightCheersSummaryMessage()
    {
        return AppStrings.getInstance().getString(StringIds.insight_cheers_summary_message);
    }
    /**
     * The points at the top level (the user's total, or the top level's own) go in as plain digits.
     * Zero or a negative value is shown as it is.
     */
    public static String getMaxLifetimePointsProgressMessage(int additionalNeeded) {
        return AppStrings.getInstance().getFormattedString(StringIds.max_lifetime_points_progress_message, String.valueOf(additionalNeeded));
    }
    /**
     * Also reached through getNudgeDetailResultsCTABuzzButtonTitle, which forwards here.
     */
    public static String getNudgeDetailResultsCtaBuzzButtonTitle()
    {
        return AppStrings.getInstance().getString(StringIds.nudge_detail_results_cta_buzz_button_title);
    }
    public static String getPointsInfoSparkPointsDescription()
    {
        return AppStrings.getInstance().getString(StringIds.points_info_spark_points_description);
    }
    public static String getQuickLinksEmptyMessage()
    {
        return AppStrings.getInstance().getString(StringIds.quick_links_empty_message);
    }
    /**
     * termsOfUseString goes first and privacyString second; swapping them swaps the two texts in
     * the label.
     */
    public static String getRegisterTermsLabel(String termsOfUseString, String privacyString)
    {
        return AppStrings.getInstance().getFormattedString(StringIds.register_terms_label, termsOfUseString, privacyString);
    }
    public static String getSparkSessionPointSummaryItemLikesReceived()
    {
        return AppStrings.getInstance().getString(StringIds.spark_session_point_summary_item_likes_received);
    }
    public static String getTasksCompletionListNavTitle()
    {
        return AppStrings.getInstance().getString(StringIds.tasks_completion_list_nav_title);
    }
    public static String getTasksSuggestedEmptyMessage()
    {
        return AppStrings.getInstance().getString(StringIds.tasks_suggested_empty_message);
    }
    public static String getActivityFeedTodayTitle()
    {
        return AppStrings.getInstance().getString(StringIds.activity_feed_today_title);
    }
    public static String getChatErrorNoConnection()
    {
        return AppStrings.getInstance().getString(StringIds.chat_error_no_connection);
    }
    public static String getDeleteAlertMessage()
    {
        return AppStrings.getInstance().getString(StringIds.delete_alert_message);
    }
    public static String getInsightCheersSummaryMessageButton()
    {
        return AppStrings.getInstance().getString(StringIds.insight_cheers_summary_message_button);
    }
    public static String getMediaPromptImage()
    {
        return AppStrings.getInstance().getString(StringIds.media_prompt_image);
    }
    /**
     * Also reached through getNudgeDetailResultsCTAChatButtonTitle, which forwards here.
     */
    public static String getNudgeDetailResultsCtaChatButtonTitle()
    {
        return AppStrings.getInstance().getString(StringIds.nudge_detail_results_cta_chat_button_title);
    }
    public static String getPrivacyRegisterTermsLink()
    {
        return AppStrings.getInstance().getString(StringIds.privacy_register_terms_link);
    }
    public static String getQuickLinksEmptyTitle()
    {
        return AppStrings.getInstance().getString(StringIds.quick_links_empty_title);
    }
    public static String getRegisterWelcomeSplashMessage()
    {
        return AppStrings.getInstance().getString(StringIds.register_welcome_splash_message);
    }
    public static String getSparkSessionPointSummaryItemPost()
    {
        return AppStrings.getInstance().getString(StringIds.spark_session_point_summary_item_post);
    }
    public static String getTasksCompletionRequirementAllDescription()
    {
        return AppStrings.getInstance().getString(StringIds.tasks_completion_requirement_all_description);
    }
    public static String getTasksSuggestedEmptyTitle()
    {
        return AppStrings.getInstance().getString(StringIds.tasks_suggested_empty_title);
    }
    public static String getActivityFeedUpdateMessage()
    {
        return AppStrings.getInstance().getString(StringIds.activity_feed_update_message);
    }
    public static String getChatErrorUnableToSendMessage()
    {
        return AppStrings.getInstance().getString(StringIds.chat_error_unable_to_send_message);
    }
    public static String getDeleteAlertTitle()
    {
        return AppStrings.getInstance().getString(StringIds.delete_alert_title);
    }
    public static String getInsightCheersUsersFooterTitle()
    {
        return AppStrings.getInstance().getString(StringIds.insight_cheers_users_footer_title);
    }
    public static String getMediaPromptPlayVideo()
    {
        return AppStrings.getInstance().getString(StringIds.media_prompt_play_video);
    }
    /**
     * Also reached through getNudgeDetailResultsCTACheersButtonTitle, which forwards here.
     */
    public static String getNudgeDetailResultsCtaCheersButtonTitle()
    {
        return AppStrings.getInstance().getString(StringIds.nudge_detail_results_cta_cheers_button_title);
    }
    public static String getProfanityBlockListErrorMessage()
    {
        return AppStrings.getInstance().getString(StringIds.profanity_block_list_error_message);
    }
    public static String getQuickLinksInfoTitle()
    {
        return AppStrings.getInstance().getString(StringIds.quick_links_info_title);
    }
    public static String getRegisterWelcomeSplashPrimaryButtonTitle()
    {
        return AppStrings.getInstance().getString(StringIds.register_welcome_splash_primary_button_title);
    }
    public static String getSparkSessionPointSummaryPointsUnit()
    {
        return AppStrings.getInstance().getString(StringIds.spark_session_point_summary_points_unit);
    }
    public static String getTasksCompletionRequirementAllTitle()
    {
        return AppStrings.getInstance().getString(StringIds.tasks_completion_requirement_all_title);
    }
    public static String getTasksSuggestedTitle()
    {
        return AppStrings.getInstance().getString(StringIds.tasks_suggested_title);
    }
    public static String getAnalyticsDashboardTitle()
    {
        return AppStrings.getInstance().getString(StringIds.analytics_dashboard_title);
    }
    public static String getChatErrorUnableToStartThread()
    {
        return AppStrings.getInstance().getString(StringIds.chat_error_unable_to_start_thread);
    }
    public static String getDeleteButtonTitle()
    {
        return AppStrings.getInstance().getString(StringIds.delete_button_title);
    }
    public static String getInsightDetailCongratulateButtonTitle()
    {
        return AppStrings.getInstance().getString(StringIds.insight_detail_congratulate_button_title);
    }
    public static String getMediaPromptViewPdf()
    {
        return AppStrings.getInstance().getString(StringIds.media_prompt_view_pdf);
    }
    /**
     * Also reached through getNudgeDetailResultsCTAMyProfileButtonTitle, which forwards here.
     */
    public static String getNudgeDetailResultsCtaMyProfileButtonTitle()
    {
        return AppStrings.getInstance().getString(StringIds.nudge_detail_results_cta_my_profile_button_title);
    }
    /**
     * profaneWord is inserted into the message exactly as the caller passes it.
     */
    public static String getProfanityDetectedMessage(String profaneWord)
    {
        return AppStrings.getInstance().getFormattedString(StringIds.profanity_detected_message, profaneWord);
    }
    public static String getQuickLinksMoreFooterTitle()
    {
        return AppStrings.getInstance().getString(StringIds.quick_links_more_footer_title);
    }
    /**
     * userName is the single substitution in the welcome title.
     */
    public static String getRegisterWelcomeSplashTitle(String userName)
    {
        return AppStrings.getInstance().getFormattedString(StringIds.register_welcome_splash_title, userName);
    }
    public static String getSparkSortComments()
    {
        return AppStrings.getInstance().getString(StringIds.spark_sort_comments);
    }
    public static String getTasksCompletionRequirementHeader()
    {
        return AppStrings.getInstance().getString(StringIds.tasks_completion_requirement_header);
    }
    public static String getTasksTakePhotoAndMarkAsCompleteButton()
    {
        return AppStrings.getInstance().getString(StringIds.tasks_take_photo_and_mark_as_complete_button);
    }
    public static String getAppReviewNegativeFollowupAnswerNo()
    {
        return AppStrings.getInstance().getString(StringIds.app_review_negative_followup_answer_no);
    }
    public static String getChatHeaderGroup()
    {
        return AppStrings.getInstance().getString(StringIds.chat_header_group);
    }
    public static String getDoNotShowAgainButtonTitle()
    {
        return AppStrings.getInstance().getString(StringIds.do_not_show_again_button_title);
    }
    public static String getInsightDetailEncourageButtonTitle()
    {
        return AppStrings.getInstance().getString(StringIds.insight_detail_encourage_button_title);
    }
    public static String getMediaPromptVisitLink()
    {
        return AppStrings.getInstance().getString(StringIds.media_prompt_visit_link);
    }
    /**
     * Also reached through getNudgeDetailResultsCTARafButtonTitle, which forwards here.
     */
    public static String getNudgeDetailResultsCtaRafButtonTitle()
    {
        return AppStrings.getInstance().getString(StringIds.nudge_detail_results_cta_raf_button_title);
    }
    public static String getProfileBioLabel()
    {
        return AppStrings.getInstance().getString(StringIds.profile_bio_label);
    }
    public static String getQuickLinksNavTitle()
    {
        return AppStrings.getInstance().getString(StringIds.quick_links_nav_title);
    }
    public static String getRemoveUserButtonTitle()
    {
        return AppStrings.getInstance().getString(StringIds.remove_user_button_title);
    }
    public static String getSparkSortMine()
    {
        return AppStrings.getInstance().getString(StringIds.spark_sort_mine);
    }
    public static String getTasksCompletionRequirementSingleDescription()
    {
        return AppStrings.getInstance().getString(StringIds.tasks_completion_requirement_single_description);
    }
    public static String getTasksTitleLabel()
    {
        return AppStrings.getInstance().getString(StringIds.tasks_title_label);
    }
    public static String getAppReviewNegativeFollowupMessage()
    {
        return AppStrings.getInstance().getString(StringIds.app_review_negative_followup_message);
    }
    public static String getChatHeaderPersonal()
    {
        return AppStrings.getInstance().getString(StringIds.chat_header_personal);
    }
    public static String getDoneButtonTitle()
    {
        return AppStrings.getInstance().getString(StringIds.done_button_title);
    }
    public static String getInsightDetailHighEngagementSparkMessage()
    {
        return AppStrings.getInstance().getString(StringIds.insight_detail_high_engagement_spark_message);
    }
    public static String getMentionEmptyMessage()
    {
        return AppStrings.getInstance().getString(StringIds.mention_empty_message);
    }
    /**
     * Also reached through getNudgeDetailResultsCTASparkButtonTitle, which forwards here.
     */
    public static String getNudgeDetailResultsCtaSparkButtonTitle()
    {
        return AppStrings.getInstance().getString(StringIds.nudge_detail_results_cta_spark_button_title);
    }
    public static String getProfileBirthdayLabel()
    {
        return AppStrings.getInstance().getString(StringIds.profile_birthday_label);
    }
    public static String getReceivedAchievementEmptyTitle()
    {
        return AppStrings.getInstance().getString(StringIds.received_achievement_empty_title);
    }
    public static String getReportContentSuccessMessage()
    {
        return AppStrings.getInstance().getString(StringIds.report_content_success_message);
    }
    public static String getSparkSortPopular()
    {
        return AppStrings.getInstance().getString(StringIds.spark_sort_popular);
    }
    public static String getTasksCompletionRequirementSingleTitle()
    {
        return AppStrings.getInstance().getString(StringIds.tasks_completion_requirement_single_title);
    }
    public static String getTasksTodayHeader()
    {
        return AppStrings.getInstance().getString(StringIds.tasks_today_header);
    }
    public static String getAppReviewNegativeFollowupTitle()
    {
        return AppStrings.getInstance().getString(StringIds.app_review_negative_followup_title);
    }
    public static String getChatImageSendingError()
    {
        return AppStrings.getInstance().getString(StringIds.chat_image_sending_error);
    }
    public static String getEditButtonTitle()
    {
        return AppStrings.getInstance().getString(StringIds.edit_button_title);
    }
    /**
     * topicName is the single substitution; the low-rate message getter takes the same one
     * argument.
     */
    public static String getInsightDetailHighKnowledgeRateMessage(String topicName)
    {
        return AppStrings.getInstance().getFormattedString(StringIds.insight_detail_high_knowledge_rate_message, topicName);
    }
    /**
     * Summarizes a list of names. An empty list returns null rather than text, so callers must
     * handle null; one entry is returned as it is, with no resource lookup; two or more go through
     * the plural resource. Only the first entry's text is shown and the rest are only counted. For
     * example, ["A", "B", "C"] gives additional 2 and the plural form for 2 with the arguments "A"
     * and 2. A null list throws NullPointerException at isEmpty.
     */
    public static String getMentionExtraGroupCount(List<String> games){
        if(games.isEmpty()){
            return null;
        } else if(games.size() == 1){
            return games.get(0);
        } else {
            String firstGroup = games.get(0);
            // additional leaves out the named first entry, so it is at least 1 in this branch.
            int additional = games.size() -1;
            // additional is the quantity that picks the form; the format arguments are firstGroup,
            // then additional, in that order.
            return AppStrings.getInstance().getQuantityString(PluralIds.mention_extra_group_count_plural, additional, firstGroup, additional);
        }

    }
    public static String getNudgeDetailResultsCelebrationCorrectReminder()
    {
        return AppStrings.getInstance().getString(StringIds.nudge_detail_results_celebration_correct_reminder);
    }
    public static String getProfileBirthdayPrivacy()
    {
        return AppStrings.getInstance().getString(StringIds.profile_birthday_privacy);
    }
    public static String getReceivedCheersEmptyTitle()
    {
        return AppStrings.getInstance().getString(StringIds.received_cheers_empty_title);
    }
    public static String getReportContentSuccessTitle()
    {
        return AppStrings.getInstance().getString(StringIds.report_content_success_title);
    }
    public static String getSparkSortRecent()
    {
        return AppStrings.getInstance().getString(StringIds.spark_sort_recent);
    }
    public static String getTasksComposeExitAlertMessage()
    {
        return AppStrings.getInstance().getString(StringIds.tasks_compose_exit_alert_message);
    }
    public static String getTasksTomorrowHeader()
    {
        return AppStrings.getInstance().getString(StringIds.tasks_tomorrow_header);
    }
    public static String getAppReviewPositiveFollowup()
    {
        return AppStrings.getInstance().getString(StringIds.app_review_positive_followup);
    }
    public static String getChatImageSendingMessage()
    {
        return AppStrings.getInstance().getString(StringIds.chat_image_sending_message);
    }
    public static String getEditProfileBirthdayDescription()
    {
        return AppStrings.getInstance().getString(StringIds.edit_profile_birthday_description);
    }
    /**
     * topicName is substituted as in the high-rate variant above.
     */
    public static String getInsightDetailLowKnowledgeRateMessage(String topicName)
    {
        return AppStrings.getInstance().getFormattedString(StringIds.insight_detail_low_knowledge_rate_message, topicName);
    }
    public static String getMigrationAxonifyLoginInstructions()
    {
        return AppStrings.getInstance().getString(StringIds.migration_axonify_login_instructions);
    }
    public static String getNudgeDetailResultsCelebrationSurvey()
    {
        return AppStrings.getInstance().getString(StringIds.nudge_detail_results_celebration_survey);
    }
    public static String getProfileDefaultBio()
    {
        return AppStrings.getInstance().getString(StringIds.profile_default_bio);
    }
    public static String getReferAcceptedInvites()
    {
        return AppStrings.getInstance().getString(StringIds.refer_accepted_invites);
    }
    public static String getReportMessageButtonTitle()
    {
        return AppStrings.getInstance().getString(StringIds.report_message_button_title);
    }
    public static String getSparkSortTeam()
    {
        return AppStrings.getInstance().getString(StringIds.spark_sort_team);
    }
    public static String getTasksComposeExitAlertTitle()
    {
        return AppStrings.getInstance().getString(StringIds.tasks_compose_exit_alert_title);
    }
    public static String getTasksUnassignedIndividualsIncompleteLabel()
    {
        return AppStrings.getInstance().getString(StringIds.tasks_unassigned_individuals_incomplete_label);
    }
    public static String getAppReviewPositiveFollowupAnswerNo()
    {
        return AppStrings.getInstance().getString(StringIds.app_review_positive_followup_answer_no);
    }
    public static String getChatLeave()
    {
        return AppStrings.getInstance().getString(StringIds.chat_leave);
    }
    /**
     * birthday is a caller-formatted string; getEditProfileRemoveButton takes the same kind of
     * value in its one slot.
     */
    public static String getEditProfileDisplayOnProfileLabel(String birthday)
    {
        return AppStrings.getInstance().getFormattedString(StringIds.edit_profile_display_on_profile_label, birthday);
    }
    public static String getInsightDetailNudgeCorrectAnswer()
    {
        return AppStrings.getInstance().getString(StringIds.insight_detail_nudge_correct_answer);
    }
    public static String getMigrationDeleteNudgeTitle()
    {
        return AppStrings.getInstance().getString(StringIds.migration_delete_nudge_title);
    }
    public static String getNudgeFeedCorrectAnswerText()
    {
        return AppStrings.getInstance().getString(StringIds.nudge_feed_correct_answer_text);
    }
    public static String getProfileDefaultBirthday()
    {
        return AppStrings.getInstance().getString(StringIds.profile_default_birthday);
    }
    /**
     * points is converted with String.valueOf, so 50 arrives as "50".
     */
    public static String getReferAcceptedPoints(int points)
    {
        return AppStrings.getInstance().getFormattedString(StringIds.refer_accepted_points, String.valueOf(points));
    }
    public static String getReportUserConfirmationMessage(String userName)
    {
        return AppStrings.getInstance().getFormattedString(StringIds.report_user_confirmation_message, userName);
    }
    public static String getSparkSortTitle()
    {
        return AppStrings.getInstance().getString(StringIds.spark_sort_title);
    }
    public static String getTasksCreateTaskButton()
    {
        return AppStrings.getInstance().getString(StringIds.tasks_create_task_button);
    }
    public static String getTasksUpgradeMessage()
    {
        return AppStrings.getInstance().getString(StringIds.tasks_upgrade_message);
    }
    public static String getAppReviewPositiveFollowupAnswerYes()
    {
        return AppStrings.getInstance().getString(StringIds.app_review_positive_followup_answer_yes);
    }
    public static String getChatLeaveButton()
    {
        return AppStrings.getInstance().getString(StringIds.chat_leave_button);
    }
    public static String getEditProfileRemoveButton(String birthday)
    {
        return AppStrings.getInstance().getFormattedString(StringIds.edit_profile_remove_button, birthday);
    }
    public static String getInsightDetailNudgeFollowUpMessage()
    {
        return AppStrings.getInstance().getString(StringIds.insight_detail_nudge_follow_up_message);
    }
    public static String getMigrationDownloadAxonifyButton()
    {
        return AppStrings.getInstance().getString(StringIds.migration_download_axonify_button);
    }
    public static String getNudgeFeedConfidentialLabel()
    {
        return AppStrings.getInstance().getString(StringIds.nudge_feed_confidential_label);
    }
    public static String getProfileDefaultStartDate()
    {
        return AppStrings.getInstance().getString(StringIds.profile_default_start_date);
    }
    /**
     * pointsAtRisk is passed as digits. The text for the case without points comes from the
     * separate getReferHeaderDescriptionNoPoints, and choosing between them is up to the caller; a
     * zero passed here prints as "0" rather than switching to that variant.
     */
    public static String getReferHeaderDescription(int pointsAtRisk)
    {
        return AppStrings.getInstance().getFormattedString(StringIds.refer_header_description, String.valueOf(pointsAtRisk));
    }
    public static String getSsoButtonTitle()
    {
        return AppStrings.getInstance().getString(StringIds.sso_button_title);
    }
    public static String getSparkSortUnread()
    {
        return AppStrings.getInstance().getString(StringIds.spark_sort_unread);
    }
    public static String getTasksCreatedByLabel(String creatorName)
    {
        return AppStrings.getInstance().getFormattedString(StringIds.tasks_created_by_label, creatorName);
    }
    /**
     * Also reached through getTasksUserSelectionCTAEmptySelections, which forwards here.
     */
    public static String getTasksUserSelectionCtaEmptySelections()
    {
        return AppStrings.getInstance().getString(StringIds.tasks_user_selection_cta_empty_selections);
    }
    public static String getAppReviewPositiveFollowupTitle()
    {
        return AppStrings.getInstance().getString(StringIds.app_review_positive_followup_title);
    }
    public static String getChatLeaveConfirmationMessage()
    {
        return AppStrings.getInstance().getString(StringIds.chat_leave_confirmation_message);
    }
    public static String getEditProfileSaveBirthdayButton()
    {
        return AppStrings.getInstance().getString(StringIds.edit_profile_save_birthday_button);
    }
    public static String getInsightDetailNudgeIncorrectAnswer()
    {
        return AppStrings.getInstance().getString(StringIds.insight_detail_nudge_incorrect_answer);
    }
    public static String getMigrationDownloadTitlePlayStore()
    {
        return AppStrings.getInstance().getString(StringIds.migration_download_title_play_store);
    }
    public static String getNudgeFeedErrorMessage()
    {
        return AppStrings.getInstance().getString(StringIds.nudge_feed_error_message);
    }
    public static String getProfileEditButtonTitle()
    {
        return AppStrings.getInstance().getString(StringIds.profile_edit_button_title);
    }
    public static String getReferHeaderDescriptionNoPoints()
    {
        return AppStrings.getInstance().getString(StringIds.refer_header_description_no_points);
    }
    /**
     * Also reached through getSSOErrorMissingApiKey, which forwards here.
     */
    public static String getSsoErrorMissingApiKey()
    {
        return AppStrings.getInstance().getString(StringIds.sso_error_missing_api_key);
    }
    public static String getSparkSticky()
    {
        return AppStrings.getInstance().getString(StringIds.spark_sticky);
    }
    public static String getTasksDateLabel()
    {
        return AppStrings.getInstance().getString(StringIds.tasks_date_label);
    }
    /**
     * Also reached through getTasksUserSelectionCTAHasSelections, which forwards here.
     */
    public static String getTasksUserSelectionCtaHasSelections()
    {
        return AppStrings.getInstance().getString(StringIds.tasks_user_selection_cta_has_selections);
    }
    public static String getAppReviewQuestionAnswerNo()
    {
        return AppStrings.getInstance().getString(StringIds.app_review_question_answer_no);
    }
    public static String getChatMessageFieldPrompt()
    {
        return AppStrings.getInstance().getString(StringIds.chat_message_field_prompt);
    }
    public static String getEditProfileSaveStartdateButton()
    {
        return AppStrings.getInstance().getString(StringIds.edit_profile_save_startdate_button);
    }
    /**
     * topicName is the single substitution in the subtitle.
     */
    public static String getInsightDetailPercentageSubtitle(String topicName)
    {
        return AppStrings.getInstance().getFormattedString(StringIds.insight_detail_percentage_subtitle, topicName);
    }
    public static String getMigrationHeaderDescription()
    {
        return AppStrings.getInstance().getString(StringIds.migration_header_description);
    }
    public static String getNudgeFeedErrorTitle()
    {
        return AppStrings.getInstance().getString(StringIds.nudge_feed_error_title);
    }
    public static String getProfileEditExitAlertMessage()
    {
        return AppStrings.getInstance().getString(StringIds.profile_edit_exit_alert_message);
    }
    public static String getReferHeaderEmail()
    {
        return AppStrings.getInstance().getString(StringIds.refer_header_email);
    }
    /**
     * Also reached through getSSOErrorMissingToken, which forwards here.
     */
    public static String getSsoErrorMissingToken()
    {
        return AppStrings.getInstance().getString(StringIds.sso_error_missing_token);
    }
    public static String getSparkTabTitle()
    {
        return AppStrings.getInstance().getString(StringIds.spark_tab_title);
    }
    public static String getTasksDeleteTaskButton()
    {
        return AppStrings.getInstance().getString(StringIds.tasks_delete_task_button);
    }
    public static String getTasksUserSelectionEmptyMessage()
    {
        return AppStrings.getInstance().getString(StringIds.tasks_user_selection_empty_message);
    }
    public static String getAppReviewQuestionAnswerYes()
    {
        return AppStrings.getInstance().getString(StringIds.app_review_question_answer_yes);
    }
    /**
     * userName is substituted as given; the left-chat message takes the same one argument.
     */
    public static String getChatMessageUserJoined(String userName)
    {
        return AppStrings.getInstance().getFormattedString(StringIds.chat_message_user_joined, userName);
    }
    /**
     * startDate arrives already formatted by the caller.
     */
    public static String getEditProfileStartDateDescription(String startDate)
    {
        return AppStrings.getInstance().getFormattedString(StringIds.edit_profile_start_date_description, startDate);
    }
    public static String getInsightDetailSparkButtonTitle()
    {
        return AppStrings.getInstance().getString(StringIds.insight_detail_spark_button_title);
    }
    public static String getMigrationHeaderTitle()
    {
        return AppStrings.getInstance().getString(StringIds.migration_header_title);
    }
    public static String getNudgeFeedQuestionCorrectTitle()
    {
        return AppStrings.getInstance().getString(StringIds.nudge_feed_question_correct_title);
    }
    public static String getProfileEditExitAlertTitle()
    {
        return AppStrings.getInstance().getString(StringIds.profile_edit_exit_alert_title);
    }
    /**
     * Same digit conversion as getReferHeaderDescription; the no-points title is a separate getter
     * chosen by the caller.
     */
    public static String getReferHeaderTitle(int pointsAtRisk)
    {
        return AppStrings.getInstance().getFormattedString(StringIds.refer_header_title, String.valueOf(pointsAtRisk));
    }
    /**
     * Also reached through getSSOErrorMissingUserId, which forwards here.
     */
    public static String getSsoErrorMissingUserId()
    {
        return AppStrings.getInstance().getString(StringIds.sso_error_missing_user_id);
    }
    public static String getSparkToastComment()
    {
        return AppStrings.getInstance().getString(StringIds.spark_toast_comment);
    }
    public static String getTasksDescriptionLabel()
    {
        return AppStrings.getInstance().getString(StringIds.tasks_description_label);
    }
    public static String getTasksUserSelectionEmptyTitle()
    {
        return AppStrings.getInstance().getString(StringIds.tasks_user_selection_empty_title);
    }
    public static String getAppReviewQuestionMessage()
    {
        return AppStrings.getInstance().getString(StringIds.app_review_question_message);
    }
    public static String getChatMessageUserLeft(String userName)
    {
        return AppStrings.getInstance().getFormattedString(StringIds.chat_message_user_left, userName);
    }
    /**
     * Also reached through getEmailAddress, which forwards here.
     */
    public static String getEmailAddressLabel()
    {
        return AppStrings.getInstance().getString(StringIds.email_address_label);
    }
    public static String getInsightDetailUpdateButtonTitle()
    {
        return AppStrings.getInstance().getString(StringIds.insight_detail_update_button_title);
    }
    public static String getMigrationLoginDescription()
    {
        return AppStrings.getInstance().getString(StringIds.migration_login_description);
    }
    public static String getNudgeFeedQuestionIncorrectTitle()
    {
        return AppStrings.getInstance().getString(StringIds.nudge_feed_question_incorrect_title);
    }
    public static String getProfileEditFirstNameLabel()
    {
        return AppStrings.getInstance().getString(StringIds.profile_edit_first_name_label);
    }
    public static String getReferHeaderTitleNoPoints()
    {
        return AppStrings.getInstance().getString(StringIds.refer_header_title_no_points);
    }
    /**
     * Also reached through ssoErrorTitle, which forwards here.
     */
    public static String getSsoErrorTitle()
    {
        return AppStrings.getInstance().getString(StringIds.sso_error_title);
    }
    public static String getSparkToastLike()
    {
        return AppStrings.getInstance().getString(StringIds.spark_toast_like);
    }
    /**
     * dueDate is a caller-formatted string, substituted unchanged.
     */
    public static String getTasksDueDateLabel(String dueDate)
    {
        return AppStrings.getInstance().getFormattedString(StringIds.tasks_due_date_label, dueDate);
    }
    public static String getTasksVerificationTitle()
    {
        return AppStrings.getInstance().getString(StringIds.tasks_verification_title);
    }
    /**
     * appName is the single substitution in the review title.
     */
    public static String getAppReviewQuestionTitle(String appName)
    {
        return AppStrings.getInstance().getFormattedString(StringIds.app_review_question_title, appName);
    }
    public static String getChatNameFieldLabel()
    {
        return AppStrings.getInstance().getString(StringIds.chat_name_field_label);
    }
    public static String getErrorGooglePlayServiceMessage()
    {
        return AppStrings.getInstance().getString(StringIds.error_google_play_service_message);
    }
    public static String getInsightEmptyMessage()
    {
        return AppStrings.getInstance().getString(StringIds.insight_empty_message);
    }
    public static String getMigrationLoginTitle()
    {
        return AppStrings.getInstance().getString(StringIds.migration_login_title);
    }
    public static String getNudgeFeedQuizTitle()
    {
        return AppStrings.getInstance().getString(StringIds.nudge_feed_quiz_title);
    }
    public static String getProfileEditGroupsPendingTitle()
    {
        return AppStrings.getInstance().getString(StringIds.profile_edit_groups_pending_title);
    }
    /**
     * unreadCount picks the plural form and is also the shown value, unlike
     * getCheersSummaryUnreadV2, which uses one format resource for every count.
     */
    public static String getReferSummaryLabel(int unreadCount)
    {
        return AppStrings.getInstance().getQuantityString(PluralIds.refer_summary_label_plural, unreadCount, unreadCount);
    }
    /**
     * Also reached through getSSOErrorUnknown, which forwards here.
     */
    public static String getSsoErrorUnknown()
    {
        return AppStrings.getInstance().getString(StringIds.sso_error_unknown);
    }
    public static String getSparkToastPost()
    {
        return AppStrings.getInstance().getString(StringIds.spark_toast_post);
    }
    public static String getTasksEditTaskTitle()
    {
        return AppStrings.getInstance().getString(StringIds.tasks_edit_task_title);
    }
    public static String getTermsAgreeButtonTitle()
    {
        return AppStrings.getInstance().getString(StringIds.terms_agree_button_title);
    }
    /**
     * userName is substituted as given, matching the unblock and report confirmation getters.
     */
    public static String getBlockUserConfirmationMessage(String userName)
    {
        return AppStrings.getInstance().getFormattedString(StringIds.block_user_confirmation_message, userName);
    }
    public static String getChatNewThreadProgress()
    {
        return AppStrings.getInstance().getString(StringIds.chat_new_thread_progress);
    }
    public static String getErrorGooglePlayServiceTitle()
    {
        return AppStrings.getInstance().getString(StringIds.error_google_play_service_title);
    }
    public static String getInsightEmptyTitle()
    {
        return AppStrings.getInstance().getString(StringIds.insight_empty_title);
    }
    public static String getMigrationMigrateAccountButton()
    {
        return AppStrings.getInstance().getString(StringIds.migration_migrate_account_button);
    }
    public static String getNudgeFeedReminderButtonTitle()
    {
        return AppStrings.getInstance().getString(StringIds.nudge_feed_reminder_button_title);
    }
    public static String getProfileEditLastNameLabel()
    {
        return AppStrings.getInstance().getString(StringIds.profile_edit_last_name_label);
    }
    public static String getRegisterAlertTitle()
    {
        return AppStrings.getInstance().getString(StringIds.register_alert_title);
    }
    public static String getSaveButtonTitle()
    {
        return AppStrings.getInstance().getString(StringIds.save_button_title);
    }
    /**
     * Four arguments go in a fixed order: points, message, likes, comments. The three ints become
     * digit strings through String.valueOf and message passes through as given, so 10, "Nice", 3
     * and 1 become the arguments "10", "Nice", "3" and "1".
     */
    public static String getSparkToastTemplate(int points, String message, int likes, int comments){
        return AppStrings.getInstance().getFormattedString(StringIds.spark_toast_template, String.valueOf(points), message, String.valueOf(likes), String.valueOf(comments));
    }
    public static String getTasksEmptyMessage()
    {
        return AppStrings.getInstance().getString(StringIds.tasks_empty_message);
    }
    public static String getTermsAgreementPrompt()
    {
        return AppStrings.getInstance().getString(StringIds.terms_agreement_prompt);
    }
    public static String getBlockedContentMessage()
    {
        return AppStrings.getInstance().getString(StringIds.blocked_content_message);
    }
    public static String getChatReactionError()
    {
        return AppStrings.getInstance().getString(StringIds.chat_reaction_error);
    }
    public static String getFaqLink()
    {
        return AppStrings.getInstance().getString(StringIds.faq_link);
    }
    public static String getInsightInfoAboutMessage()
    {
        return AppStrings.getInstance().getString(StringIds.insight_info_about_message);
    }
    public static String getMigrationMigrateTitle()
    {
        return AppStrings.getInstance().getString(StringIds.migration_migrate_title);
    }
    public static String getNudgeFeedReminderCelebrationButtonTitle()
    {
        return AppStrings.getInstance().getString(StringIds.nudge_feed_reminder_celebration_button_title);
    }
    public static String getProfileEditNavTitle()
    {
        return AppStrings.getInstance().getString(StringIds.profile_edit_nav_title);
    }
    public static String getRegisterCompanyCodeEmailTitle()
    {
        return AppStrings.getInstance().getString(StringIds.register_company_code_email_title);
    }
    public static String getScoreboardNavTitle()
    {
        return AppStrings.getInstance().getString(StringIds.scoreboard_nav_title);
    }
    /** The format of the line that tells the user their rank on a scoreboard (%1$s: the rank). */
    public static String getScoreboardRankFormat()
    {
        return AppStrings.getInstance().getString(StringIds.scoreboard_rank_format);
    }
    public static String getSparkTranslatedMessage()
    {
        return AppStrings.getInstance().getString(StringIds.spark_translated_message);
    }
    public static String getTasksEmptyTitle()
    {
        return AppStrings.getInstance().getString(StringIds.tasks_empty_title);
    }
    public static String getTermsBackMessage()
    {
        return AppStrings.getInstance().getString(StringIds.terms_back_message);
    }
    public static String getBlockedUserPlaceholderName()
    {
        return AppStrings.getInstance().getString(StringIds.blocked_user_placeholder_name);
    }
    /**
     * userName is the single substitution in the report description.
     */
    public static String getChatReportMessageDescription(String userName)
    {
        return AppStrings.getInstance().getFormattedString(StringIds.chat_report_message_description, userName);
    }
    public static String getFeedUpdateMessage()
    {
        return AppStrings.getInstance().getString(StringIds.feed_update_message);
    }
    public static String getInsightInfoAboutTitle()
    {
        return AppStrings.getInstance().getString(StringIds.insight_info_about_title);
    }
    public static String getMoreCheersTitle()
    {
        return AppStrings.getInstance().getString(StringIds.more_cheers_title);
    }
    public static String getNudgeFeedReminderNoPointsButtonTitle()
    {
        return AppStrings.getInstance().getString(StringIds.nudge_feed_reminder_no_points_button_title);
    }
    public static String getProfileEditSaveAlertMessage()
    {
        return AppStrings.getInstance().getString(StringIds.profile_edit_save_alert_message);
    }
    public static String getRegisterCompanyCodeLabel()
    {
        return AppStrings.getInstance().getString(StringIds.register_company_code_label);
    }
    /**
     * itemName is the single substitution; the matching title, getNotOnScoreboardTitle, takes
     * none.
     */
    public static String getNotOnScoreboardMessage(String itemName)
    {
        return AppStrings.getInstance().getFormattedString(StringIds.not_on_scoreboard_message, itemName);
    }
    public static String getSparkViewOriginalButton()
    {
        return AppStrings.getInstance().getString(StringIds.spark_view_original_button);
    }
    public static String getTasksFilterShowAll()
    {
        return AppStrings.getInstance().getString(StringIds.tasks_filter_show_all);
    }
    public static String getTermsRegisterTermsLink()
    {
        return AppStrings.getInstance().getString(StringIds.terms_register_terms_link);
    }
    public static String getBroadcastGroupsEmptyMessage()
    {
        return AppStrings.getInstance().getString(StringIds.broadcast_groups_empty_message);
    }
    public static String getChatReportMessageNavTitle()
    {
        return AppStrings.getInstance().getString(StringIds.chat_report_message_nav_title);
    }
    public static String getForgotPasswordResetButton()
    {
        return AppStrings.getInstance().getString(StringIds.forgot_password_reset_button);
    }
    public static String getInsightInfoCheersReceived()
    {
        return AppStrings.getInstance().getString(StringIds.insight_info_cheers_received);
    }
    /**
     * pointsRequired is converted to digits with String.valueOf, and zero or negatives print as
     * they are.
     */
    public static String getMoreLifetimePointsProgressMessage(int pointsRequired)
    {
        return AppStrings.getInstance().getFormattedString(StringIds.more_lifetime_points_progress_message, String.valueOf(pointsRequired));
    }
    public static String getNudgeFeedReminderReadTitle()
    {
        return AppStrings.getInstance().getString(StringIds.nudge_feed_reminder_read_title);
    }
    public static String getProfileEditSaveAlertTitle()
    {
        return AppStrings.getInstance().getString(StringIds.profile_edit_save_alert_title);
    }
    public static String getRegisterCompanyCodeSubtitle()
    {
        return AppStrings.getInstance().getString(StringIds.register_company_code_subtitle);
    }
    public static String getNotOnScoreboardTitle()
    {
        return AppStrings.getInstance().getString(StringIds.not_on_scoreboard_title);
    }
    public static String getSparkViewTranslationButton()
    {
        return AppStrings.getInstance().getString(StringIds.spark_view_translation_button);
    }
    public static String getTasksFilterShowComplete()
    {
        return AppStrings.getInstance().getString(StringIds.tasks_filter_show_complete);
    }
    public static String getThemeDownloadExitMessage()
    {
        return AppStrings.getInstance().getString(StringIds.theme_download_exit_message);
    }
    public static String getBroadcastGroupsEmptyTitle()
    {
        return AppStrings.getInstance().getString(StringIds.broadcast_groups_empty_title);
    }
    public static String getChatReportMessagePlaceholder()
    {
        return AppStrings.getInstance().getString(StringIds.chat_report_message_placeholder);
    }
    public static String getForgotPasswordSubtitle()
    {
        return AppStrings.getInstance().getString(StringIds.forgot_password_subtitle);
    }
    public static String getInsightInfoCheersReceivedDesc()
    {
        return AppStrings.getInstance().getString(StringIds.insight_info_cheers_received_desc);
    }
    /**
     * Same suffix rule as the other tab titles: a positive count is appended in parentheses, zero
     * or less leaves the title bare, and there is no 999+ cap. getMoreMyTeamTitle forwards here.
     */
    public static String getMoreMyTeamTitleWithCount(int notificationCount) {
        String headerTitle = AppStrings.getInstance().getString(StringIds.more_my_team_title);
        return notificationCount > 0 ? headerTitle + " (" + notificationCount + ")" : headerTitle;
    }
    public static String getNudgeFeedReminderTitle()
    {
        return AppStrings.getInstance().getString(StringIds.nudge_feed_reminder_title);
    }
    /**
     * pendingTopics is the one substitution. emptyGroupsText forwards its categoryTitle argument
     * here, so a category title and a topic list land in the same slot.
     */
    public static String getProfileEditVetGroupUnselected(String pendingTopics)
    {
        return AppStrings.getInstance().getFormattedString(StringIds.profile_edit_vet_group_unselected, pendingTopics);
    }
    public static String getRegisterCompanyCodeTitle()
    {
        return AppStrings.getInstance().getString(StringIds.register_company_code_title);
    }
    /**
     * Also reached through getScoreboardSelectionActionbarTitle, which forwards here.
     */
    public static String getScoreboardSelectionNavTitle()
    {
        return AppStrings.getInstance().getString(StringIds.scoreboard_selection_nav_title);
    }
    public static String getStatsEmptyMessage()
    {
        return AppStrings.getInstance().getString(StringIds.stats_empty_message);
    }
    /**
     * dateString arrives already formatted by the caller.
     */
    public static String getTasksFirstOccurrenceLabel(String dateString)
    {
        return AppStrings.getInstance().getFormattedString(StringIds.tasks_first_occurrence_label, dateString);
    }
    public static String getThemeSkipDownloadLabel()
    {
        return AppStrings.getInstance().getString(StringIds.theme_skip_download_label);
    }
    public static String getBroadcastMessageActivityFeedHeader()
    {
        return AppStrings.getInstance().getString(StringIds.broadcast_message_activity_feed_header);
    }
    /**
     * userName is the single substitution in the success subtitle.
     */
    public static String getChatReportMessageSuccessSubtitle(String userName)
    {
        return AppStrings.getInstance().getFormattedString(StringIds.chat_report_message_success_subtitle, userName);
    }
    public static String getForgotPasswordSuccessEmailTitle()
    {
        return AppStrings.getInstance().getString(StringIds.forgot_password_success_email_title);
    }
    public static String getInsightInfoCheersSent()
    {
        return AppStrings.getInstance().getString(StringIds.insight_info_cheers_sent);
    }
    public static String getMoreRate()
    {
        return AppStrings.getInstance().getString(StringIds.more_rate);
    }
    public static String getNudgeFeedScoresCampaignTitle()
    {
        return AppStrings.getInstance().getString(StringIds.nudge_feed_scores_campaign_title);
    }
    public static String getProfileLocationLabel()
    {
        return AppStrings.getInstance().getString(StringIds.profile_location_label);
    }
    public static String getRegisterCompanyCodeWrongEmailButton()
    {
        return AppStrings.getInstance().getString(StringIds.register_company_code_wrong_email_button);
    }
    public static String getSearchViewPlaceholder()
    {
        return AppStrings.getInstance().getString(StringIds.search_view_placeholder);
    }
    public static String getStatsEmptyTitle()
    {
        return AppStrings.getInstance().getString(StringIds.stats_empty_title);
    }
    public static String getTasksIncompleteHeader()
    {
        return AppStrings.getInstance().getString(StringIds.tasks_incomplete_header);
    }
    public static String getThemeTitle()
    {
        return AppStrings.getInstance().getString(StringIds.theme_title);
    }
    public static String getBroadcastMessageComposeNavTitle()
    {
        return AppStrings.getInstance().getString(StringIds.broadcast_message_compose_nav_title);
    }
    public static String getChatReportMessageSuccessTitle()
    {
        return AppStrings.getInstance().getString(StringIds.chat_report_message_success_title);
    }
    public static String getForgotPasswordSuccessSubtitle()
    {
        return AppStrings.getInstance().getString(StringIds.forgot_password_success_subtitle);
    }
    public static String getInsightInfoCheersSentDesc()
    {
        return AppStrings.getInstance().getString(StringIds.insight_info_cheers_sent_desc);
    }
    public static String getMoreRefer()
    {
        return AppStrings.getInstance().getString(StringIds.more_refer);
    }
    public static String getNudgeFeedScoresTotalTitle()
    {
        return AppStrings.getInstance().getString(StringIds.nudge_feed_scores_total_title);
    }
    public static String getProfileLogoutTitle()
    {
        return AppStrings.getInstance().getString(StringIds.profile_logout_title);
    }
    public static String getRegisterConfirmPasswordLabel()
    {
        return AppStrings.getInstance().getString(StringIds.register_confirm_password_label);
    }
    public static String getSendButtonTitle()
    {
        return AppStrings.getInstance().getString(StringIds.send_button_title);
    }
    public static String getStatsInfoAboutMessage()
    {
        return AppStrings.getInstance().getString(StringIds.stats_info_about_message);
    }
    public static String getTasksIncompleteLabel()
    {
        return AppStrings.getInstance().getString(StringIds.tasks_incomplete_label);
    }
    public static String getThemeUpdateAlertMessage()
    {
        return AppStrings.getInstance().getString(StringIds.theme_update_alert_message);
    }
    public static String getPlaceholderTitle()
    {
        return AppStrings.getInstance().getString(StringIds.placeholder_title);
    }
    /**
     * userName is the only argument; when another user submitted, verificationCompleteByOtherTitle
     * takes both names instead.
     */
    public static String verificationCompleteTitle(String userName)
    {
        return AppStrings.getInstance().getFormattedString(StringIds.verification_complete_title, userName);
    }
    /**
     * The submitting user first, then the user the task was assigned to.
     */
    public static String verificationCompleteByOtherTitle(String submittingUserName, String assignedUserName)
    {
        return AppStrings.getInstance().getFormattedString(StringIds.verification_complete_by_other_title, submittingUserName, assignedUserName);
    }
    public static String getMigrationNewAppLoginInstructions()
    {
        return AppStrings.getInstance().getString(StringIds.migration_new_app_login_instructions);
    }
    public static String getMigrationDownloadButton()
    {
        return AppStrings.getInstance().getString(StringIds.migration_download_button);
    }
    public static String getMigrationDeleteOldAppTitle()
    {
        return AppStrings.getInstance().getString(StringIds.migration_delete_old_app_title);
    }
    /* Other spellings that callers use for the getters above */
    public static String getRegisterSSORequiredErrorMessage() { return getRegisterSsoRequiredErrorMessage(); }
    /**
     * Returns the label text from getEmailAddressLabel. Like every forwarder in this block, it
     * adds nothing of its own, so editing the target getter changes the result under both names.
     */
    public static String getEmailAddress() { return getEmailAddressLabel(); }
    /**
     * categoryTitle is passed as the pendingTopics argument of getProfileEditVetGroupUnselected.
     */
    public static String emptyGroupsText(String categoryTitle) { return getProfileEditVetGroupUnselected(categoryTitle); }
    public static String getScoreboardSelectionActionbarTitle() { return getScoreboardSelectionNavTitle(); }
    public static String getAddParticipantsTitle() { return getChatAddParticipants(); }
    public static String getMyPinHistoryActionbarTitle() { return getMyPinHistoryNavTitle(); }
    public static String getGiveCheersActionbarTitle() { return getGiveCheersNavTitle(); }
    public static String getSparkLikesActionbarTitle() { return getSparkLikesNavTitle(); }
    public static String getComposeSparkActionbarTitle() { return getComposeSparkNavTitle(); }
    public static String getMyCheersActionbarTitle() { return getMyCheersNavTitle(); }
    /**
     * firstName is forwarded unchanged to getHoldingWelcomeMessage.
     */
    public static String holdingWelcomeMessage(String firstName) { return getHoldingWelcomeMessage(firstName); }
    public static String tasksSelectAssignmentLabel() { return getTasksSelectAssignmentLabel(); }
    public static String tasksAssignToHeader() { return getTasksAssignToHeader(); }
    public static String tasksPhotoRequiredLabel() { return getTasksPhotoRequiredLabel(); }
    public static String tasksPhotoVerificationCompletingMessage() { return getTasksPhotoVerificationCompletingMessage(); }
    public static String tasksPhotoVerificationNavTitle() { return getTasksPhotoVerificationNavTitle(); }
    public static String ssoErrorTitle() { return getSsoErrorTitle(); }
    public static String okButtonTitle() { return getOkButtonTitle(); }
    /**
     * The upper-case SSO spellings map one to one onto the Sso getters: unknown, missing token,
     * missing API key and missing user ID.
     */
    public static String getSSOErrorUnknown() { return getSsoErrorUnknown(); }
    public static String getSSOErrorMissingToken() { return getSsoErrorMissingToken(); }
    public static String getSSOErrorMissingApiKey() { return getSsoErrorMissingApiKey(); }
    public static String getSSOErrorMissingUserId() { return getSsoErrorMissingUserId(); }
    /**
     * The CTA spellings map onto the Cta getters, one for each of the six result buttons.
     */
    public static String getNudgeDetailResultsCTARafButtonTitle() { return getNudgeDetailResultsCtaRafButtonTitle(); }
    public static String getNudgeDetailResultsCTASparkButtonTitle() { return getNudgeDetailResultsCtaSparkButtonTitle(); }
    public static String getNudgeDetailResultsCTABuzzButtonTitle() { return getNudgeDetailResultsCtaBuzzButtonTitle(); }
    public static String getNudgeDetailResultsCTAChatButtonTitle() { return getNudgeDetailResultsCtaChatButtonTitle(); }
    public static String getNudgeDetailResultsCTAMyProfileButtonTitle() { return getNudgeDetailResultsCtaMyProfileButtonTitle(); }
    public static String getNudgeDetailResultsCTACheersButtonTitle() { return getNudgeDetailResultsCtaCheersButtonTitle(); }
    /**
     * The two CTA selection spellings map onto getTasksUserSelectionCtaHasSelections and
     * getTasksUserSelectionCtaEmptySelections.
     */
    public static String getTasksUserSelectionCTAHasSelections() { return getTasksUserSelectionCtaHasSelections(); }
    public static String getTasksUserSelectionCTAEmptySelections() { return getTasksUserSelectionCtaEmptySelections(); }
    /**
     * numberOfTasks is forwarded unchanged, so the plural choice is the same as calling
     * getTasksGroupsTaskDueLabel directly.
     */
    public static String getTaskGroupsTaskDueLabel(int numberOfTasks) { return getTasksGroupsTaskDueLabel(numberOfTasks); }
    /**
     * Keeps the count rule of getMoreMyTeamTitleWithCount: the suffix appears only for counts
     * above zero.
     */
    public static String getMoreMyTeamTitle(int notificationCount) { return getMoreMyTeamTitleWithCount(notificationCount); }
    /**
     * Both direct-chat instruction spellings forward to their Creation-named getters.
     */
    public static String getChatDirectChatInstructionTitle() { return getChatDirectChatCreationInstructionTitle(); }
    public static String getChatDirectChatInstructionMessage() { return getChatDirectChatCreationInstructionMessage(); }
    /**
     * Forwards to getTasksTimelineUpgradeMessage with no change.
     */
    public static String getTaskTimelineUpgradeMessage() { return getTasksTimelineUpgradeMessage(); }
}
