package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * The company's policy as it applies to the signed-in user (user_status/company): restricted until
 * the compliance agreement is accepted, blocked until the terms of use and privacy policy are.
 */
public class CompanyPolicyStatus {

    @SerializedName("restricted")
    private boolean restricted;

    @SerializedName("blocking")
    private boolean blocking;

    @SerializedName("agreement_required")
    private boolean agreementRequired;

    public CompanyPolicyStatus(boolean restricted, boolean blocking) {
        this.restricted = restricted;
        this.blocking = blocking;
    }

    public boolean isRestricted() {
        return restricted;
    }

    public boolean isBlocking() {
        return blocking;
    }

    /** True while the compliance agreement still has to be accepted. */
    public boolean isAgreementRequired() {
        return agreementRequired;
    }
}
