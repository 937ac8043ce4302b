/*
 * Callback with one method that receives a changed Locale.
 */
package unnamed;

import java.util.Locale;

public interface LocaleListener {
    void onLocaleChanged(Locale locale);
}
