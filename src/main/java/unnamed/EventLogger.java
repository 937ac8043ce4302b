/*
 * Sends analytics events to an EventBackend, tagging each with a category string: "page_view",
 * "app_interaction" or "life_cycle". The three nested enums fix the allowed event labels, and each
 * track method passes the enum's label plus its category, optionally with attributes taken from
 * EventParams. Page views start timed events on the backend and are remembered in pendingEvents,
 * so flush or release must run to end those timers. Interactions and lifecycle events are one-shot
 * calls that leave no pending state, and the alias methods only forward to the track methods.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EventLogger {

    /**
     * The backend's initEventSink is called here, so a logger built through this constructor or
     * through create has an initialized sink before its first tracking call.
     */
    public EventLogger(EventBackend backend) {
        this.backend = backend;
        backend.initEventSink();
    }

    /**
     * Builds an AnalyticsTracker from the Android Context and passes it to the constructor as the
     * backend, so initEventSink also runs for it.
     */
    public static EventLogger create(Context context) {
        return new EventLogger(new AnalyticsTracker(context));
    }

    /**
     * This field is public and mutable, but initEventSink runs only in the constructor, so a
     * backend assigned here afterwards is used by the track methods without being initialized by
     * this class.
     */
    public EventBackend backend;
    // Label and type of each started page view timer that has not been ended yet
    public List<List<String>> pendingEvents = new ArrayList<>();

    /**
     * Ends every page view timer started since the last flush, in start order, by passing the
     * stored label and category to endTimedEvent, then empties the list. Each start adds its own
     * entry, so a screen tracked twice before a flush gets two endTimedEvent calls. On an empty
     * list the backend is not called.
     */
    public void flush() {
        for (List<String> list : pendingEvents) {
            backend.endTimedEvent(list.get(0), list.get(1));
        }
        // Clearing after the loop rather than removing entries inside it avoids a
        // ConcurrentModificationException from the for-each iterator, and it stops a second flush
        // from ending the same timers again.
        pendingEvents.clear();
    }

    /**
     * Starts a timed page view that carries the params' attributes and records it for flush.
     * Example: trackPageViewWith(PageViewEvent.Settings, p) calls startTimedEvent("settings",
     * "page_view", p.asAttributes()) and appends ["settings", "page_view"] to pendingEvents.
     */
    public void trackPageViewWith(PageViewEvent event, EventParams params) {
        String key = event.label;
        backend.startTimedEvent(key, "page_view", params.asAttributes());
        // Arrays.asList gives a fixed-size two-element list, and flush relies on index 0 being the
        // label and index 1 the category.
        pendingEvents.add(Arrays.asList(key, "page_view"));
    }

    /* Track a page view and start its timer */
    public void trackPageView(PageViewEvent event) {
        String key = event.label;
        // This does the same bookkeeping as trackPageViewWith, but it calls the attribute-less
        // startTimer on the backend. The recorded entry is still ended by flush through
        // endTimedEvent.
        backend.startTimer(key, "page_view");
        pendingEvents.add(Arrays.asList(key, "page_view"));
    }

    /* Track Events related to AppInteractions */
    public void trackInteractionWith(AppInteractionEvent event, EventParams params) {
        String key = event.label;
        // Interactions are not timed, so nothing is added to pendingEvents and flush does not
        // touch them. The attributes are taken from params at call time.
        backend.trackEvent(key, "app_interaction", params.asAttributes());
    }

    /* Track Events related to AppInteractions */
    public void trackInteraction(AppInteractionEvent event) {
        String key = event.label;
        // Attribute-less variant. For example, Logout sends ("logout", "app_interaction") through
        // backend.track.
        backend.track(key, "app_interaction");
    }

    /* Track Events related to LifeCycle */
    public void trackLifeCycleWith(LifeCycleEvent event, EventParams params) {
        String key = event.label;
        // Works like trackInteractionWith but is tagged "life_cycle", and no timer is started.
        // Example: AppForeground with params sends ("app_foreground", "life_cycle",
        // params.asAttributes()).
        backend.trackEvent(key, "life_cycle", params.asAttributes());
    }

    /* Track Events related to LifeCycle */
    public void trackLifeCycle(LifeCycleEvent event) {
        String key = event.label;
        // Untimed lifecycle event without attributes. For example, PushReceived sends
        // ("push_received", "life_cycle").
        backend.track(key, "life_cycle");
    }

    // Other names callers use for the tracking methods above.
    public void registerScreen(PageViewEvent event) { trackPageView(event); }
    /**
     * Like registerScreen and trackScreen(event), this starts a page view timer that stays in
     * pendingEvents until flush or release.
     */
    public void logPageView(PageViewEvent event) { trackPageView(event); }
    public void trackScreen(PageViewEvent event) { trackPageView(event); }
    /**
     * This is the only page view alias that takes params. It routes to the timed-with-attributes
     * path, while the other page view aliases use startTimer.
     */
    public void trackScreen(PageViewEvent event, EventParams params) { trackPageViewWith(event, params); }
    public void logInteraction(AppInteractionEvent event) { trackInteraction(event); }
    public void trackEvent(AppInteractionEvent event) { trackInteraction(event); }
    /**
     * Routes to trackInteractionWith. No alias is defined here for the lifecycle methods, so those
     * are called directly.
     */
    public void trackEvent(AppInteractionEvent event, EventParams params) { trackInteractionWith(event, params); }
    /**
     * Ends all open page view timers through flush. The logger keeps its backend and stays usable
     * afterwards, collecting new timers in the emptied list.
     */
    public void release() { flush(); }

    /**
     * Screens that can be reported as timed page views. Each constant's label is the string the
     * backend receives as the event key. The label field is public, so other code can reuse it, as
     * several AppInteractionEvent constants do.
     */
    public enum PageViewEvent {
        Profile("profile"),
        MyProfile("my_profile"),
        PublicProfile("public_profile"),
        Spark("spark"),
        SparkSessions("spark_sessions"),
        SparkDetail("spark_detail"),
        SparkNew("spark_new"),
        Buzz("buzz"),
        BuzzDetail("buzz_detail"),
        Rank("rank"),
        Feed("feed"),
        ReferFriend("refer_friend"),
        ReferAcceptedInvites("refer_accepted_invites"),
        TermsOfService("terms"),
        CompanyTermsOfService("company_terms"),
        TermsOfUse("terms_of_use"),
        PrivacyPolicy("privacy_policy"),
        Login("login"),
        ForgotPassword("forgot_password"),
        ForgotPasswordSuccess("forgot_password_success"),
        RegisterName("register_name"),
        RegisterEmail("register_email"),
        RegisterPassword("register_password"),
        RegisterSuccess("register_success"),
        RegisterProfilePhoto("register_profile_photo"),
        CompanyCode("company_code"),
        EmployeeID("employee_id"),
        RegisterWelcomeSplash("register_welcome_splash"),
        GroupSelection("group_selection"),
        GroupConfirmation("group_confirmation"),
        VetUsers("vet_users"),
        VetGroups("vet_groups"),
        Update("update"),
        Chat("chat"),
        ChatContacts("chat_contacts"),
        ChatThread("chat_thread"),
        ChatThreadParticipants("chat_thread_participants"),
        ChatThreadRename("chat_thread_rename"),
        ChatThreadAddParticipants("chat_thread_add_participants"),
        ChatMessageReport("chat_message_report"),
        ChatMessageReportSuccess("chat_message_report_success"),
        ChatReactionHistory("chat_reaction_history"),
        WebContent("web_content"),
        BuzzWebContent("buzz_web_content"),
        PinnedContent("pinned_content"),
        ScoreboardSelection("scoreboard_selection"),
        Scoreboard("scoreboard"),
        SparkLikes("spark_likes"),
        Settings("settings"),
        AppReview("app_review"),
        More("more"),
        TeamStats("team_stats"),
        InsightDetail("insight_detail"),
        InsightDetailCheersUsers("insight_detail_cheers_users"),
        InsightDetailCheersPins("insight_detail_cheers_pins"),
        GiveCheers("give_cheers"),
        GiveCheersPinsList("give_cheers_pins_list"),
        GiveCheersCompose("give_cheers_compose"),
        GiveCheersContacts("give_cheers_contacts"),
        GiveCheersSuccess("give_cheers_success"),
        MyCheersList("my_cheers_list"),
        PublicCheersList("public_cheers_list"),
        MyReceivedAchievements("my_received_achievements"),
        MyReceivedCheers("my_received_cheers"),
        TimeClock("time_clock"),
        ProfileSetup("profile_setup"),
        TaskGroups("task_groups"),
        TaskList("task_list"),
        TaskDetail("task_detail"),
        TaskCreate("task_create"),
        TaskEdit("task_edit"),
        TaskChecklistDetail("task_checklist_detail"),
        TaskUserCompletionList("task_user_completion_list"),
        TaskUserSelection("task_user_selection"),
        TaskPhotoVerification("task_photo_verification"),
        SuggestedTaskList("suggested_task_list"),
        NudgeOpenText("nudge_open_text"),
        ComplianceAgreement("compliance_agreement"),
        Maintenance("maintenance"),
        ActivityFeed("activity_feed"),
        AnalyticsDashboard("analytics_dashboard"),
        BroadcastMessageCompose("broadcast_message_compose"),
        BroadcastMessageGroups("broadcast_message_groups"),
        SSOWebView("sso_webview"),
        QuickLinksList("quick_links_list"),
        PhotoDetail("photo_detail"),
        Migration("migration");

        private final String type;
        /**
         * Every page view track method reads this field as the event key.
         */
        public final String label;

        /**
         * Every constant gets the type "page_view" whatever its argument, so only the label
         * differs between constants.
         */
        PageViewEvent(String label) {
            this.type = "page_view";
            this.label = label;
        }
    }

    /**
     * User actions that are reported as untimed app_interaction events. Some labels match page
     * view labels: SparkDetail is "spark_detail" in both enums, and TermsOfService copies the page
     * view's "terms". In such cases the backend calls differ only in the category string passed
     * with the key.
     */
    public enum AppInteractionEvent {
        Refresh("refresh"),
        LoadMore("load_more"),
        RegisterNameSubmit("register_name_submit"),
        RegisterEmailSubmit("register_email_submit"),
        Register("register"),
        Login("login"),
        RedirectToLogin("redirect_to_login"),
        RedirectToRegistration("redirect_to_registration"),
        Logout("logout"),
        LogoutCancel("logout_cancel"),
        ForgotPassword("forgot_password"),
        ResendVerificationEmail("resend_verification_email"),
        UpdateEmailAddress("update_email"),
        CompanyCodeSubmit("company_code_submit"),
        EmployeeIdSubmit("employee_id_submit"),
        EmployeeIdSkip("employee_id_skip"),
        WrongEmail("wrong_email"),
        ResetPasswordSend("reset_password_send"),
        GroupSelectionSubmit("group_selection_submit"),
        GroupConfirmationSubmit("group_confirmation_submit"),
        PhotoFromCamera("photo_from_camera"),
        PhotoFromLibrary("photo_from_library"),
        PhotoSkip("photo_skip"),
        PhotoEdit("photo_edit"),
        PhotoConfirm("photo_confirm"),
        /**
         * Reading PageViewEvent.TermsOfService.label here initializes PageViewEvent first if it
         * has not been initialized yet. This constant's label is therefore "terms", the same
         * string the page view sends.
         */
        TermsOfService(PageViewEvent.TermsOfService.label),
        TermsOfUse(PageViewEvent.TermsOfUse.label),
        PrivacyPolicy(PageViewEvent.PrivacyPolicy.label),
        CompanyTermsOfService(PageViewEvent.CompanyTermsOfService.label),
        TabSelect("tab_select"),
        ReferFriend(PageViewEvent.ReferFriend.label),
        ReferSend("refer_send"),
        ReferCopyLink("refer_copy_link"),
        OpenReferAcceptedInvites("open_refer_accepted_invites"),
        TermsAgree("terms_agree"),
        RateApp("rate_app"),
        Faq("faq"),
        Feedback("feedback"),
        NudgeDetail("nudge_detail"),
        AnswerNudge("answer_nudge"),
        RedirectFromNudge("redirect_from_nudge"),
        VideoPlayback("video_playback"),
        SparkLike("spark_like"),
        SparkUnlike("spark_unlike"),
        SparkDelete("spark_delete"),
        SparkDetail("spark_detail"),
        SparkSessionDetail("spark_session_detail"),
        SparkSort("spark_sort"),
        SparkNew("spark_new"),
        SparkNewCreate("spark_new_create"),
        SparkNewCommentCreate("spark_new_comment_create"),
        SparkNewCancel("spark_new_cancel"),
        SparkNewClear("spark_new_clear"),
        SparkNewDiscard("spark_new_discard"),
        SparkSessionViewPoints("spark_session_view_points"),
        SparkToggleTranslation("spark_toggle_translation"),
        ChatStartThread("chat_start_thread"),
        ChatOpenThread("chat_open_thread"),
        ChatSendMessage("chat_send_message"),
        ChatLoadMore("chat_load_more"),
        ChatStartCustomThread("chat_start_custom_thread"),
        ChatThreadAddParticipants("chat_thread_add_participants"),
        ChatThreadLeave("chat_thread_leave"),
        ChatThreadRename("chat_thread_rename"),
        ChatThreadOptionViewParticipants("chat_thread_option_view_participants"),
        ChatThreadOptionAddParticipants("chat_thread_option_add_participants"),
        ChatThreadOptionRename("chat_thread_option_rename"),
        ChatThreadOptionLeave("chat_thread_option_leave"),
        ChatReportMessageSubmit("chat_message_report_submit"),
        ChatReportMessageCancel("chat_message_report_cancel"),
        ChatMessageOptionCopy("chat_message_option_copy"),
        ChatMessageOptionReport("chat_message_option_report"),
        ChatReactionAdded("chat_reaction_added"),
        ChatReactionRemoved("chat_reaction_removed"),
        ChatMessageDeleted("chat_message_deleted"),
        BuzzOpenMedia("buzz_open_media"),
        BuzzShare("buzz_share"),
        BuzzSearch("buzz_search"),
        BuzzTopicSelected("buzz_topic_selected"),
        BuzzTopicPageSelected("buzz_topic_page_selected"),
        MetricExpand("metric_expand"),
        MetricCollapse("metric_collapse"),
        MetricInfo("metric_info"),
        InsightInfo("insight_info"),
        InsightDetailCheersUsers("insight_detail_cheers_users"),
        InsightDetailCheersPins("insight_detail_cheers_pins"),
        InsightDetailSpark("insight_detail_spark"),
        InsightUpdateApp("insight_update_app"),
        OpenedPublicProfile("opened_public_profile"),
        SavedMyProfile("saved_my_profile"),
        ToggledStartDatePublic("toggled_start_date_public"),
        ToggledBirthDatePublic("toggled_birth_date_public"),
        ToggledLocationGroupsPublic("toggled_location_groups_public"),
        UpdatedStartDate("updated_start_date"),
        UpdatedBirthDate("updated_birth_date"),
        SelectCheersRecipientFromContacts("select_cheers_recipient_from_contacts"),
        SearchCheersRecipient("search_cheers_recipient"),
        ToggleCheersPrivacy("toggle_cheers_privacy"),
        SendCheers("send_cheers"),
        GiveAnotherCheers("give_another_cheers"),
        DismissGiveCheers("dismiss_give_cheers"),
        ViewAchievementPin("view_achievement_pin"),
        ViewCheersPin("view_cheers_pin"),
        PushAccepted("push_accepted"),
        PushDeclined("push_declined"),
        TimeClockRetryValidation("time_clock_retry_validation"),
        TimeClockAllowedInOnError("time_clock_allowed_in_on_error"),
        UpdateUniqueId("update_unique_id"),
        OpenTextUrl("open_text_url"),
        AcceptProfileSetup("accept_profile_setup"),
        SkipProfileSetup("skip_profile_setup"),
        ProfileSetupPhotoNext("profile_setup_photo_next"),
        ProfileSetupBioNext("profile_setup_bio_next"),
        ProfileSetupDatesNext("profile_setup_dates_next"),
        CompleteProfileSetup("complete_profile_setup"),
        ToggleTaskCompleteFilter("toggle_task_complete_filter"),
        RefreshTaskList("refresh_task_list"),
        MarkTaskComplete("mark_task_complete"),
        MarkTaskIncomplete("mark_task_incomplete"),
        OpenTaskCreate("open_task_create"),
        CreateTask("create_task"),
        OpenTaskDetail("open_task_detail"),
        OpenTaskChecklistDetail("open_task_checklist_detail"),
        OpenTaskEdit("open_task_edit"),
        SaveTask("save_task"),
        DeleteTask("delete_task"),
        DeleteTaskConfirm("delete_task_confirm"),
        OpenSuggestedTask("open_suggested_task"),
        ToggleTaskUserCompletionFilter("toggle_task_user_completion_filter"),
        OpenTaskConfirmationDialog("open_task_confirmation_dialog"),
        DisableTaskConfirmationDialog("disable_task_confirmation_dialog"),
        ConfirmTaskConfirmationDialog("confirm_task_confirmation_dialog"),
        CancelTaskConfirmationDialog("cancel_task_confirmation_dialog"),
        TaskPhotoVerificationCancel("task_photo_verification_cancel"),
        TaskPhotoVerificationClear("task_photo_verification_clear"),
        TaskPhotoVerificationDiscard("task_photo_verification_discard"),
        TaskPhotoVerificationAddPhoto("task_photo_verification_add_photo"),
        TaskPhotoVerificationRemovePhoto("task_photo_verification_remove_photo"),
        OpenPhotoDetail("open_photo_detail"),
        SettingsSaveSparkPreferredTranslation("settings_save_spark_preferred_translation"),
        SubmitNudgeOpenText("submit_nudge_open_text"),
        SkipNudgeOpenText("skip_nudge_open_text"),
        ComplianceAgreementAccept("compliance_agreement_accept"),
        ToggleSearchMentionUsers("toggle_search_mention_users"),
        ToggleSearchMentionButton("toggle_search_mention_button"),
        SelectSearchMentionUser("select_search_mention_user"),
        ViewSentMentionUser("view_sent_mention_user"),
        RedirectFromActivityFeed("redirect_from_activity_feed"),
        RemoveActivityFeedItem("remove_activity_feed_item"),
        BulkRemoveActivityFeedItem("bulk_remove_activity_feed_items"),
        /**
         * Shares "analytics_dashboard" with the page view of the same name, taken from that
         * constant's label field.
         */
        AnalyticsDashboard(PageViewEvent.AnalyticsDashboard.label),
        BroadcastMesageUnsend("broadcast_message_unsend"),
        BroadcastMessageSend("broadcast_message_send"),
        BroadcastMessageNewClear("broadcast_message_new_clear"),
        BroadcastMessageNewDiscard("broadcast_message_new_discard"),
        InsightDetailBroadcastMessage("insight_detail_broadcast_message"),
        BroadcastGroupSelectionOpen("broadcast_group_selection_open"),
        BroadcastGroupSendToAll("broadcast_group_send_to_all"),
        BroadcastGroupNext("broadcast_group_next"),
        SSOOpen("sso_open"),
        SSOCancelled("sso_cancelled"),
        SSOLoginSuccess("sso_login_success"),
        SSORegistrationSuccess("sso_registration_success"),
        SSOError("sso_error"),
        OpenQuickLink("open_quick_link"),
        BlockedProfanity("blocked_profanity"),
        ReportUserContent("report_user_content"),
        ToggleUserBlocking("toggle_user_blocking"),
        MigrationOpenAppStore("migration_open_app_store"),
        MigrationOpenAxonify("migration_open_axonify"),
        MigrationOpenSettings("migration_open_settings");

        private final String type;
        /**
         * This field is private to the enum, yet EventLogger's track methods read it. Java allows
         * this because nested types share private access with their enclosing class.
         */
        private final String label;

        /**
         * Every constant gets the type "app_interaction", so the label argument is the only value
         * that varies per constant.
         */
        AppInteractionEvent(String label) {
            this.type = "app_interaction";
            this.label = label;
        }
    }

    /**
     * App and push notification lifecycle moments. They are sent through trackLifeCycle or
     * trackLifeCycleWith as untimed "life_cycle" events.
     */
    public enum LifeCycleEvent {
        AppOpen("app_open"),
        AppOpenLogin("app_open_login"),
        AppClose("app_close"),
        AppForeground("app_foreground"),
        AppBackground("app_background"),
        PushOpened("push_opened"),
        PushReceived("push_received"),
        PushDismissed("push_dismissed");

        private final String type;
        /**
         * Private, but still reachable from the enclosing EventLogger, whose lifecycle track
         * methods use it as the event key.
         */
        private final String label;

        LifeCycleEvent(String label) {
            this.type = "life_cycle";
            this.label = label;
        }
    }
}
