package unnamed;

import java.util.Objects;

/** Equality of two values that may be null. */
public final class ObjectUtils {

    private ObjectUtils() {
    }

    public static boolean areEqual(Object first, Object second) {
        return Objects.equals(first, second);
    }
}
