/*
 * Three vetted states with a mapping to and from the integers 0, 1 and 2; the two switch methods
 * are inverses, and any other integer reads back as NOT_VETTED.
 */
package unnamed;

/*
 * Vetted states representing different vetted/re-vetted/status
 */

public enum VettedState {
    NOT_VETTED,
    IS_VETTED,
    RE_VET;

    public static int rawValueFor(final VettedState vs) {
        switch (vs) {
            case IS_VETTED:
                return 1;
            case RE_VET:
                return 2;
            default:
                return 0;
        }
    }

    public static VettedState valueOf(final int vettedStateRawValue) {
        switch (vettedStateRawValue) {
            case 1:
                return IS_VETTED;
            case 2:
                return RE_VET;
            default:
                return NOT_VETTED;
        }
    }
}
