package unnamed;

/** The same checks as {@link StringUtils2}, under the name most callers use. */
public final class StringUtils extends StringUtils2 {
}
