package unnamed;

import com.google.gson.annotations.SerializedName;

/** The company's agreement (its terms, as HTML) and whether the signed-in user has accepted its current version. */
public class AgreementItem {

    @SerializedName("body")
    private String body;

    @SerializedName("accepted")
    private boolean accepted;

    public String getBody() {
        return body;
    }

    public boolean isAccepted() {
        return accepted;
    }
}
