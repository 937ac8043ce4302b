package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/** The answer of the maintenance check: whether the server is in maintenance, with its message per language code. */
public class MaintenanceResponse {

    @SerializedName("maintenance_mode_active")
    private boolean maintenanceModeActive;

    @SerializedName("maintenance_messages")
    private Map<String, String> maintenanceMessages;

    public boolean isMaintenanceModeActive() {
        return maintenanceModeActive;
    }

    public Map<String, String> getMaintenanceMessages() {
        return maintenanceMessages;
    }
}
