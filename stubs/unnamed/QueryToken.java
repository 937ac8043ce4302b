/*
 * Stands in for the query token of the mentions library behind
 * com.linkedin.android.spyglass.ui.MentionsEditText (not served here): the words typed after the
 * mention prefix, and whether the prefix was typed. Java, so that callers can read it both as
 * properties and through its getters.
 */
package unnamed;

public class QueryToken {

    private final String keywords;
    private final boolean explicit;

    public QueryToken(String keywords, boolean explicit) {
        this.keywords = keywords;
        this.explicit = explicit;
    }

    public String getKeywords() {
        return keywords;
    }

    /** True when the query was started with the mention prefix. */
    public boolean isExplicit() {
        return explicit;
    }

    /** Another name for isExplicit(): a query started with the prefix puts the field in mention mode. */
    public boolean isMentionMode() {
        return explicit;
    }
}
