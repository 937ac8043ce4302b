/*
 * Persists the signed-in user's state in the private SharedPreferences file UserPrefs. The user,
 * the registering user, feature flags and blocked-user lists are stored as JSON strings through
 * JsonHelper, while flags, scores and dates are stored as typed values. The put helpers and
 * removePreference commit synchronously and return whether the write succeeded. Object getters
 * fall back to a default user, an empty UserFeatures or empty blocking storage when the key is
 * missing or does not parse. Block lists are kept per user id, so blocking calls first read the
 * stored user and then act on that user's set.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class UserPreferences implements UserStore, IntSettingsAccessor {
    /**
     * Every getter reads straight from this store, so no value is cached in this object.
     */
    public final SharedPreferences preferences;

    public UserPreferences(final Context context) {
        this(context.getSharedPreferences("UserPrefs", 
            Context.MODE_PRIVATE));
    }

    public UserPreferences(final SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public final boolean putBoolean(String str, boolean z) {
        // Each helper opens its own editor and commits at once. commit blocks the calling thread
        // until the write finishes and returns false on failure, so several puts in a row are
        // separate writes.
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.putBoolean(str, z);
        return edit.commit();
    }

    public final boolean putInt(String str, int i) {
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.putInt(str, i);
        return edit.commit();
    }

    public final boolean putLong(String str, long j) {
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.putLong(str, j);
        return edit.commit();
    }

    public final boolean putString(String str, String str2) {
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.putString(str, str2);
        return edit.commit();
    }

    public String getCurrentUserId() {
        // Falls back to the default user's id when no user is stored.
        return getUser().getUserId();
    }

    /**
     * The stored user takes the id (a registration's user id before sign-in completes).
     */
    public void setCurrentUserId(String userId) {
        setUser(getUser().withId(userId));
    }

    public User2 getRegisteringUser() {
        // An empty string (the key is missing) or a parse that returns null gives User2.empty()
        // instead of null.
        String string = this.preferences.getString("registeringUserObject", "");
        User2 user2 = new JsonHelper().fromJson(string, User2.class);
        return (!StringUtils2.isEmpty(string) && user2 != null) ? user2 : defaultUser();
    }

    public String getRegistrationInProgress() {
        // null means no registration is running, which is what isRegistrationInProgress checks.
        return this.preferences.getString("registrationInProgress", null);
    }

    @Override
    public User2 getUser() {
        String string = this.preferences.getString("USER_OBJECT", "");
        User2 user2 = new JsonHelper().fromJson(string, User2.class);
        return (!StringUtils2.isEmpty(string) && user2 != null) ? user2 : defaultUser();
    }

    public LocalDate getAppReviewDate() {
        // -1 marks an unset date. A stored value is epoch milliseconds, read back as a date in the
        // device's current zone.
        long j = this.preferences.getLong("show_app_review_date", -1);
        if (j != -1) {
            return Instant.ofEpochMilli(j).atZone(ZoneId.systemDefault()).toLocalDate();
        }
        return null;
    }

    public boolean isSoftVersionCheckEnabled() {
        return this.preferences.getBoolean("soft_version_check_enabled", false);
    }

    public UserFeatures getUserFeatures() {
        // Parses the stored JSON on every call, and each feature check below repeats that parse.
        String string = this.preferences.getString("USER_FEATURES_OBJECT", "");
        UserFeatures userFeatures = new JsonHelper().fromJson(string, UserFeatures.class);
        return (!StringUtils2.isEmpty(string) && userFeatures != null) ? userFeatures : new UserFeatures();
    }

    public boolean hasAchievementFeature() {
        // True only when the feature is in the stored set and enabled; a missing feature counts as
        // off, as in the checks that follow.
        Feature feature = getUserFeatures().getFeature(Feature.FeatureType.ACHIEVEMENT);
        if (feature == null || !feature.isEnabled()) {
            return false;
        }
        return true;
    }

    public boolean hasChatReportMessageFeature() {
        Feature feature = getUserFeatures().getFeature(Feature.FeatureType.CHAT_REPORT_MESSAGE);
        if (feature == null || !feature.isEnabled()) {
            return false;
        }
        return true;
    }

    public boolean hasCheersFeature() {
        Feature feature = getUserFeatures().getFeature(Feature.FeatureType.CHEERS);
        if (feature == null || !feature.isEnabled()) {
            return false;
        }
        return true;
    }

    public boolean hasChatCustomGroupFeature() {
        Feature feature = getUserFeatures().getFeature(Feature.FeatureType.CHAT_CUSTOM_GROUP);
        if (feature == null || !feature.isEnabled()) {
            return false;
        }
        return true;
    }

    public boolean hasChatDirectFeature() {
        Feature feature = getUserFeatures().getFeature(Feature.FeatureType.CHAT_DIRECT);
        if (feature == null || !feature.isEnabled()) {
            return false;
        }
        return true;
    }

    public boolean hasChatComposeFeature() {
        Feature feature = getUserFeatures().getFeature(Feature.FeatureType.CHAT_COMPOSE);
        return feature != null && feature.isEnabled();
    }

    public boolean isFirstTimeUser() {
        // Defaults to true until markNotFirstTimeUser stores false.
        return this.preferences.getBoolean("firstTimeUser", true);
    }

    public boolean hasInAppTranslationsFeature() {
        Feature feature = getUserFeatures().getFeature(Feature.FeatureType.IN_APP_TRANSLATIONS);
        if (feature == null || !feature.isEnabled()) {
            return false;
        }
        return true;
    }

    public boolean isRegistrationInProgress() {
        return getRegistrationInProgress() != null;
    }

    public boolean isSparkTranslationPreferred() {
        // Defaults to true when never set, and again after clearAllPreferences removes the key.
        return this.preferences.getBoolean("spark_translation_preferred", true);
    }

    public boolean hasTasksFeature() {
        Feature feature = getUserFeatures().getFeature(Feature.FeatureType.TASKS);
        if (feature == null || !feature.isEnabled()) {
            return false;
        }
        return true;
    }

    public boolean hasTasksPhotoVerificationFeature() {
        Feature feature = getUserFeatures().getFeature(Feature.FeatureType.TASKS_PHOTO_VERIFICATION);
        if (feature == null || !feature.isEnabled()) {
            return false;
        }
        return true;
    }

    public boolean hasChatTeamsFeature() {
        Feature feature = getUserFeatures().getFeature(Feature.FeatureType.CHAT_TEAMS);
        if (feature == null || !feature.isEnabled()) {
            return false;
        }
        return true;
    }

    public boolean isBlocked(Integer userId) {
        // A null id is never treated as blocked; other ids are checked by their decimal string
        // form.
        if (userId == null) {
            return false;
        }
        return isBlockedUser(userId.toString());
    }

    public boolean isBlockedUser(String userId) {
        // Looks only in the current stored user's set, and matching relies on UserId equality for
        // the wrapped string.
        return getBlockedUsersSet().contains(new UserId(userId));
    }

    public boolean hasUserBlockingFeature() {
        Feature feature = getUserFeatures().getFeature(Feature.FeatureType.USER_BLOCKING);
        return feature != null && feature.isEnabled();
    }

    public void clearRegistration() {
        // Passing null to putString removes the key in SharedPreferences, so
        // isRegistrationInProgress becomes false; the registering user is removed next.
        setRegistrationInProgress(null);
        clearRegisteringUser();
    }

    public void clearRegisteringUser() {
        removePreference("registeringUserObject");
    }

    public boolean removePreference(String str) {
        SharedPreferences.Editor edit = this.preferences.edit();
        edit.remove(str);
        return edit.commit();
    }

    public void unblockUser(Context context, String userId) {
        // Does nothing when the user is not blocked. The set is copied because getBlockedUsersSet
        // may return an immutable empty set. The whole map is saved back before UserBlockTracker
        // is told.
        if (isBlockedUser(userId)) {
            HashSet hashSet = new HashSet(getBlockedUsersSet());
            hashSet.remove(new UserId(userId));
            // Blocked users are stored per signed-in user
            Map entries = getBlockedUsers().getEntries();
            entries.put(getUser().getId(), hashSet);
            setBlockedUsers(new LocalUserBlockingStorage(entries));
            UserBlockTracker.setBlocked(context, userId, false);
        }
    }

    public void removeNudgePendingPointsReminder() {
        removePreference("show_nudge_pending_points_reminder");
    }

    public void clearAllPreferences() {
        // Removes each listed key with its own commit. Keys not listed, such as firstTimeUser,
        // blocked_users, profile_setup_required and show_app_review_date, survive. Removed flags
        // read as their getters' defaults again; for example, show_task_confirmation_dialog reads
        // true.
        ArrayList arrayList = new ArrayList();
        arrayList.add("USER_OBJECT");
        arrayList.add("USER_FEATURES_OBJECT");
        arrayList.add("registeringUserObject");
        arrayList.add("existing_chat_toggle");
        arrayList.add("soft_version_check_enabled");

        arrayList.add("campaign_score");
        arrayList.add("lifetime_score");
        arrayList.add("offer_score");
        arrayList.add("spark_score");

        arrayList.add("show_nudge_pending_points_reminder");
        arrayList.add("referred_by_code");
        arrayList.add("referred_company_code");
        arrayList.add("manager_message_read_ids");

        arrayList.add("spark_translation_preferred");
        arrayList.add("show_task_confirmation_dialog");
        arrayList.add("registrationInProgress");
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            removePreference((String) it.next());
        }
    }

    @Override
    public void setUser(User2 user) {
        putString("USER_OBJECT", new JsonHelper().toJson(user));
    }

    @Override
    public boolean isProfileSetupRequired() {
        return this.preferences.getBoolean("profile_setup_required", false);
    }

    /**
     * Alias for isProfileSetupRequired, which defaults to false.
     */
    public boolean getProfileSetupRequired() { return isProfileSetupRequired(); }

    /**
     * The int accessors map to score keys: getCount to campaign_score, getOffset to offer_score,
     * getLimit to spark_score and getMode to lifetime_score, each reading 0 when unset.
     */
    @Override
    public int getCount() {
        return this.preferences.getInt("campaign_score", 0);
    }

    @Override
    public void setCount(int i) {
        putInt("campaign_score", i);
    }

    @Override
    public int getOffset() {
        return this.preferences.getInt("offer_score", 0);
    }

    public void setNudgePendingPointsReminder(boolean z) {
        putBoolean("show_nudge_pending_points_reminder", z);
    }

    @Override
    public void setOffset(int i) {
        putInt("offer_score", i);
    }

    public void setExistingChatToggle(boolean z) {
        putBoolean("existing_chat_toggle", z);
    }

    @Override
    public int getLimit() {
        return this.preferences.getInt("spark_score", 0);
    }

    public void setIntroNudgePendingAnswer(boolean z) {
        putBoolean("intro_nudge_pending_answer", z);
    }

    @Override
    public void setLimit(int i) {
        putInt("spark_score", i);
    }

    public void setIntroNudgePendingPush(boolean z) {
        putBoolean("intro_nudge_pending_push", z);
    }

    @Override
    public void setProfileSetupRequired(boolean z) {
        putBoolean("profile_setup_required", z);
    }

    public void setBlockedUsers(LocalUserBlockingStorage localUserBlockingStorage) {
        putString("blocked_users", new JsonHelper().toJson(localUserBlockingStorage));
    }

    @Override
    public int getMode() {
        return this.preferences.getInt("lifetime_score", 0);
    }

    @Override
    public void setMode(int i) {
        putInt("lifetime_score", i);
    }

    public void setPersistedPushNotificationJson(String str) {
        putString("persisted_push_notification_json", str);
    }

    public String getPersistedPushNotificationJson() {
        // null when never stored. clearAllPreferences does not remove this key.
        return this.preferences.getString("persisted_push_notification_json", null);
    }

    public String getReferredByCode() {
        return this.preferences.getString("referred_by_code", null);
    }

    public void setReferredByCode(String str) {
        putString("referred_by_code", str);
    }

    public void blockUser(Context context, String userId) {
        // Mirrors unblockUser: if the id is not already blocked, it goes into a copy of the
        // current user's set, the whole map is saved and UserBlockTracker is told.
        if (!isBlockedUser(userId)) {
            HashSet hashSet = new HashSet(getBlockedUsersSet());
            hashSet.add(new UserId(userId));
            Map entries = getBlockedUsers().getEntries();
            entries.put(getUser().getId(), hashSet);
            setBlockedUsers(new LocalUserBlockingStorage(entries));
            UserBlockTracker.setBlocked(context, userId, true);
        }
    }

    public String getReferredCompanyCode() {
        return this.preferences.getString("referred_company_code", null);
    }

    public void setReferredCompanyCode(String str) {
        putString("referred_company_code", str);
    }

    public boolean isNudgePendingPointsReminder() {
        // Defaults to true, so removeNudgePendingPointsReminder turns the reminder back on rather
        // than off.
        return this.preferences.getBoolean("show_nudge_pending_points_reminder", true);
    }

    public void setRegisteringUser(User2 user2) {
        putString("registeringUserObject", new JsonHelper().toJson(user2));
    }

    public void saveRegisteringUser(User2 user) {
        setRegisteringUser(user);
    }

    public void markNotFirstTimeUser() {
        putBoolean("firstTimeUser", false);
    }

    public void setRegistrationInProgress(String str) {
        putString("registrationInProgress", str);
    }

    public void setAppReviewDate(LocalDate localDate) {
        if (localDate != null) {
            // Stored as the start of that day in the device zone, so reading it back in the same
            // zone gives the same date; null removes the key instead.
            putLong("show_app_review_date", localDate.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
        } else {
            removePreference("show_app_review_date");
        }
    }

    public final User2 defaultUser() {
        return User2.empty();
    }

    public void setShowTaskConfirmationDialog(boolean z) {
        putBoolean("show_task_confirmation_dialog", z);
    }

    public boolean hasExistingChatToggleChanged() {
        // True when the stored toggle, false if unset, differs from the current user's chat flag.
        return this.preferences.getBoolean("existing_chat_toggle", false) != getUser().isChatEnabled();
    }

    public void setSoftVersionCheckEnabled(boolean z) {
        putBoolean("soft_version_check_enabled", z);
    }

    public boolean isShowTaskConfirmationDialog() {
        // Defaults to true when never set.
        return this.preferences.getBoolean("show_task_confirmation_dialog", true);
    }

    public boolean getShowTaskConfirmationDialog() {
        return isShowTaskConfirmationDialog();
    }

    public void setSparkTranslationPreferred(boolean z) {
        putBoolean("spark_translation_preferred", z);
    }

    public boolean isIntroNudgePendingAnswer() {
        return this.preferences.getBoolean("intro_nudge_pending_answer", false);
    }

    public void setUserFeatures(UserFeatures userFeatures) {
        putString("USER_FEATURES_OBJECT", new JsonHelper().toJson(userFeatures));
    }

    public void saveUserFeatures(UserFeatures userFeatures) {
        setUserFeatures(userFeatures);
    }

    public final Set<UserId> getBlockedUsersSet() {
        // Looks up the set under the current user's id. A missing entry gives an immutable empty
        // set, so callers that change it must copy it first.
        Set set = (Set) getBlockedUsers().getEntries().get(getUser().getId());
        return set == null ? Collections.emptySet() : set;
    }

    public boolean isIntroNudgePendingPush() {
        return this.preferences.getBoolean("intro_nudge_pending_push", false);
    }

    public LocalUserBlockingStorage getBlockedUsers() {
        String string = this.preferences.getString("blocked_users", "");
        LocalUserBlockingStorage localUserBlockingStorage = new JsonHelper().fromJson(string, LocalUserBlockingStorage.class);
        // A missing value or a parse that returns null yields a new empty
        // LocalUserBlockingStorage, so callers never get null.
        return (!StringUtils2.isEmpty(string) && localUserBlockingStorage != null) ? localUserBlockingStorage : new LocalUserBlockingStorage();
    }
}
