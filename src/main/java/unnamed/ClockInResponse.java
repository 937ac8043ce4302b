package unnamed;

import com.google.gson.annotations.SerializedName;

/** The answer of the time clock check. */
public class ClockInResponse {

    @SerializedName("status")
    private String status;

    public ClockInStatus getStatus() {
        return ClockInStatus.Companion.fromValue(status);
    }
}
