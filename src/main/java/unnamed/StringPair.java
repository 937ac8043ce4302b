/*
 * Final pair of two strings whose storage comes from its superclass.
 */
package unnamed;

public final class StringPair extends AbstractStringPair {
    public StringPair(String first, String second) {
        super(first, second);
    }
}
