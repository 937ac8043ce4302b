package unnamed;

/** The same checks as {@link StringUtils2}, under the name the nudge cards use. */
public final class StringUtil extends StringUtils2 {
}
