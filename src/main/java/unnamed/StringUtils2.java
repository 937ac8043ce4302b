package unnamed;

import android.text.TextUtils;

import java.text.Normalizer;

/**
 * Small string checks shared by Java and Kotlin code.
 */
public class StringUtils2 {
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNullOrEmpty(CharSequence text) {
        return isEmpty(text);
    }

    /**
     * Empty or only whitespace.
     */
    public static boolean isBlank(CharSequence text) {
        return text == null || text.toString().trim().isEmpty();
    }

    public static String join(CharSequence delimiter, Iterable<?> parts) {
        return TextUtils.join(delimiter, parts);
    }

    /**
     * "É" becomes "E": letters lose their combining marks.
     */
    public static String removeAccents(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }
}
