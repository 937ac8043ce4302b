/*
 * Gson fills each feature from the server's JSON by the serialized names: the type from its
 * lowercase name, the enabled flag and the items. Callers read it only through the getters, since
 * the class has no setters.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;

/**
 * One feature switch of the user's company, as the server lists it in the user's features.
 */
public class Feature {
    public enum FeatureType {
        @SerializedName("achievement") ACHIEVEMENT,
        @SerializedName("cheers") CHEERS,
        @SerializedName("chat_compose") CHAT_COMPOSE,
        @SerializedName("chat_custom_group") CHAT_CUSTOM_GROUP,
        @SerializedName("chat_direct") CHAT_DIRECT,
        @SerializedName("chat_report_message") CHAT_REPORT_MESSAGE,
        @SerializedName("chat_teams") CHAT_TEAMS,
        @SerializedName("in_app_translations") IN_APP_TRANSLATIONS,
        @SerializedName("scoreboard") SCOREBOARD,
        @SerializedName("tasks") TASKS,
        @SerializedName("tasks_photo_verification") TASKS_PHOTO_VERIFICATION,
        @SerializedName("user_blocking") USER_BLOCKING
    }

    /**
     * Gson leaves this null when the server sends a type name not listed in FeatureType, so
     * getType can return null.
     */
    @SerializedName("type")
    private FeatureType type;

    @SerializedName("enabled")
    private boolean enabled;

    /**
     * The scoreboards of the SCOREBOARD feature; other features have none.
     */
    @SerializedName("items")
    private List<UserFeatureScoreboard> items;

    public FeatureType getType() {
        return type;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Never null: when the JSON had no items, the shared empty list comes back, and otherwise the
     * parsed list itself, not a copy.
     */
    public List<UserFeatureScoreboard> getItems() {
        return items == null ? Collections.emptyList() : items;
    }
}
