/*
 * Builds analytics events as JSON objects and hands them to an EventSink, either at once or when a
 * timed event ends. buildBaseEvent fills a common header and then the user, device, company and
 * caller-supplied sections; each add...Props method adds its section only if that key is not
 * already present. Timed events wait in pendingEvents under the key eventType + "_" + eventName
 * until endTimedEvent computes their duration and sends them. User and company data come from the
 * session that the constructor loads from UserPreferences. initEventSink must run before any event
 * is sent, because every send goes through eventSink.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * Handle analytics tracking events
 * <p/>
 */

public class AnalyticsTracker implements EventTracker {

    // Analytics log version
    private static final int    LOG_VERSION         = 56;

    // Debug mode
    private static final boolean DEBUG_MODE         = false;

    /**
     * The field is read only by addDeviceProps, which uses its content resolver to read the
     * accessibility setting.
     */
    public Context context;
    /**
     * Null until initEventSink is called; track, trackEvent and endTimedEvent all send through it.
     */
    public EventSink eventSink;

    /**
     * Holds timed events that have started but not yet ended, keyed by eventType + "_" +
     * eventName; each value is the event built at start, including its start timestamp.
     */
    public Map<String, JSONObject> pendingEvents = new HashMap<>();
    public final UserPreferences preferences;

    // Current session
    public User2 session;

    public AnalyticsTracker(Context context) {
        this.context = context;

        preferences = new UserPreferences(context);

        // The session is loaded only after preferences is assigned, because loadSession reads from
        // it.
        loadSession();
    }

    /////////////////////////////////////////////////////////////////////////////
    ///  Tracking Events
    /////////////////////////////////////////////////////////////////////////////

    @Override
    public void startTimer(String eventName, String eventType) {
        startTimedEvent(eventName, eventType, new HashMap<String, Object>());
    }

    @Override
    public void track(String eventName, String eventType) {
        trackEvent(eventName, eventType, new HashMap<String, Object>());
    }

    @Override
    public void startTimedEvent(String eventName, String eventType,
                                Map<String, Object> eventProperties) {
        // The new event, and so its timestamp, is built before any older event with the same key
        // is ended, so the new start time is taken first.
        JSONObject event = buildBaseEvent(eventName, eventType, eventProperties);

        String eventKey = eventType + "_" + eventName;
        // Starting a key that is already pending ends and sends the old event with its duration so
        // far; the new event then replaces it.
        if (pendingEvents.containsKey(eventKey)) {
            // Force a stop
            endTimedEvent(eventName, eventType);
        }

        pendingEvents.put(eventKey, event);
    }

    @Override
    public void trackEvent(String eventName, String eventType,
                           Map<String, Object> eventProperties) {

        JSONObject event = buildBaseEvent(eventName, eventType, eventProperties);

        try {
            // A duration of -1 marks an event that is sent at once; endTimedEvent writes the
            // elapsed seconds instead.
            event.put("duration", -1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        eventSink.send(event);
    }

    @Override
    public void endTimedEvent(String eventName, String eventType) {
        String eventKey = eventType + "_" + eventName;
        // Ending a key that was never started, or was already ended, does nothing and sends
        // nothing.
        if (pendingEvents.containsKey(eventKey)) {
            JSONObject event = pendingEvents.remove(eventKey);

            try {
                Calendar cal = Calendar.getInstance();
                long currentTime = cal.getTimeInMillis();
                // buildBaseEvent stored the timestamp as a long, so the cast holds; integer
                // division truncates to whole seconds, e.g. a start at 10,000 ms and an end at
                // 12,999 ms give 2999 / 1000 = 2.
                long timeDiff = (currentTime - ((long) event.get("timestamp")))
                        / 1000L;
                event.put("duration", timeDiff);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            eventSink.send(event);
        }
    }

    @Override
    public void initEventSink() {
        this.eventSink = EventSink.getInstance();
    }

    /////////////////////////////////////////////////////////////////////////////
    ///  Building Events
    /////////////////////////////////////////////////////////////////////////////

    /**
     * Add company properties to event
     *
     * @param event JSON event
     * @return JSON event with company props
     */

    public final JSONObject addCompanyProps(JSONObject event) {
        // Returns the event unchanged when company props were already added or there is no
        // session.
        if (event.has("company_props") || this.session == null)
            return event;

        JSONObject companyProps = new JSONObject();
        Company company = this.session.getCompany();
        String companyId = company.getId();

        // When there is no company id, the event gets no company_props key at all.
        if (companyId == null || companyId.isEmpty()) {
            return event;
        }

        try {
            companyProps.put("company_id", Integer.parseInt(companyId));
            companyProps.put("subdomain", company.getSubdomain());
            companyProps.put("leaderboard_disabled", company.isLeaderboardDisabled());
            companyProps.put("chat_enabled", session.isChatEnabled());
            companyProps.put("has_announcement", company.getAnnouncement() != null);
            companyProps.put("has_policy", company.hasPolicy());
            companyProps.put("reg_group_count", company.getRegistrationGroups().size());

            // company_props is put only after every field succeeds, so a JSONException leaves the
            // event without the key rather than with a partial object.
            event.put("company_props", companyProps);

        } catch (JSONException e) {
            return event;
        }

        return event;
    }

    public final JSONObject addDeviceProps(JSONObject event) {
        if (event.has("device_props"))
            return event;

        JSONObject deviceProps = new JSONObject();

        try {
            String locale = Locale.getDefault().toString();
            String countryCode = Locale.getDefault().getCountry();

            // Stays 0 if the setting does not exist, so accessibility is reported true only when
            // the setting reads exactly 1.
            int accessibility = 0;
            try {
                accessibility = Settings.Secure.getInt(
                        context.getContentResolver(),
                        Settings.Secure.ACCESSIBILITY_ENABLED);
            } catch (Settings.SettingNotFoundException ignored) {
            }

            deviceProps.put("locale", locale);
            deviceProps.put("country_code", countryCode);
            deviceProps.put("model", Build.MODEL);
            deviceProps.put("manufacturer", Build.MANUFACTURER);
            deviceProps.put("os_version", Build.VERSION.SDK_INT);
            deviceProps.put("app_version", DeviceInfo.getAppVersion());
            deviceProps.put("timezone", Calendar.getInstance().getTimeZone()
                    .getID());
            deviceProps.put("accessibility", accessibility == 1);
            deviceProps.put("platform", "Android");

            event.put("device_props", deviceProps);

        } catch (JSONException e) {
            return event;
        }

        return event;
    }

    public final JSONObject addEventProps(JSONObject event,
                                     Map<String, Object> eventProperties) {
        if (event.has("event_props"))
            return event;

        // Copies each caller-supplied entry into a nested event_props object; an empty map still
        // yields an empty event_props.
        JSONObject deviceProps = new JSONObject();

        try {
            for (Map.Entry<String, Object> prop : eventProperties.entrySet()) {
                deviceProps.put(prop.getKey(), prop.getValue());
            }

            event.put("event_props", deviceProps);
        } catch (JSONException e) {
            return event;
        }

        return event;
    }

    public final JSONObject addUserProps(JSONObject event) {
        if (event.has("user_props") || this.session == null)
            return event;

        JSONObject userProps = new JSONObject();
        // The three values are read from preferences before the user id check and are stored as
        // score, spark_score and offer_score.
        int score = preferences.getOffset();
        int sparkScore = preferences.getLimit();
        int offerScore = preferences.getCount();

        String userId = this.session.getId();

        // Skip when there is no user id
        if (userId == null || userId.isEmpty()) {
            return event;
        }

        try {
            userProps.put("user_id", Integer.parseInt(userId));
            userProps.put("email", session.getEmail());
            userProps.put("has_photo",
                    !TextUtils.isEmpty(session.getPhotoUrl()));
            userProps.put("score", score);
            userProps.put("spark_score", sparkScore);
            userProps.put("offer_score", offerScore);
            userProps.put("vetted_state",
                    VettedState.rawValueFor(session.getVettedState()));

            RegistrationGroups selectedRegGroups = this.session.getSelectedRegistrationGroups();
            // Both group id arrays are always written, as empty arrays when no registration groups
            // are selected.
            if (selectedRegGroups != null) {
                userProps.put("vetted_group_ids", toIdArray(selectedRegGroups.getVettedGroups()));
                userProps.put("selected_group_ids", toIdArray(selectedRegGroups.getSelectedGroups()));
            } else {
                userProps.put("vetted_group_ids", new JSONArray());
                userProps.put("selected_group_ids", new JSONArray());
            }

            UserProfile userProfile = this.session.getUserProfile();
            // Without a user profile, the start date and birth date keys are left out.
            if (userProfile != null) {
                userProps.put("start_date", userProfile.getStartDate());
                userProps.put("start_date_public", userProfile.isStartDatePublic());
                userProps.put("birth_date", userProfile.getBirthDate());
                userProps.put("birth_date_public", userProfile.isBirthDatePublic());
                userProps.put("location_groups_public", userProfile.isLocationGroupsPublic());
            }

            event.put("user_props", userProps);

        } catch (JSONException e) {
            return event;
        }

        return event;
    }

    /**
     * Collects each group's registration step id in list order; an empty list gives an empty
     * array.
     */
    public final JSONArray toIdArray(List<RegistrationGroup> groups) {
        JSONArray array = new JSONArray();
        for (RegistrationGroup group : groups) {
            array.put(group.getRegStepId());
        }

        return array;
    }

    /**
     * Generate base JSON for event tracking
     *
     * @param eventName       event name
     * @param eventType       event type
     * @param eventProperties event properties
     * @return base JSON object
     */

    public final JSONObject buildBaseEvent(String eventName, String eventType,
                                      Map<String, Object> eventProperties) {

        JSONObject eventJSON = new JSONObject();

        try {
            // Add attribute names
            eventJSON.put("log_version", LOG_VERSION);
            eventJSON.put("debug", DEBUG_MODE);
            eventJSON.put("environment", "Production");
            eventJSON.put("event_type", eventType);
            eventJSON.put("event_name", eventName);
            eventJSON.put("timestamp", Calendar.getInstance()
                    .getTimeInMillis());
            // The header fields come first, then the property sections in the order user, device,
            // company, event. Each add method changes eventJSON in place, so their return values
            // are not needed here.
            addUserProps(eventJSON);
            addDeviceProps(eventJSON);
            addCompanyProps(eventJSON);
            addEventProps(eventJSON, eventProperties);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return eventJSON;
    }

    /**
     * Rereads the stored user into session. Later events use the new user and company values,
     * while events already pending keep the props they were built with.
     */
    public void loadSession() {
        this.session = this.preferences.getUser();
    }
}
