/*
 * Checked exception carrying a DataError, which toString prints; no message or cause is passed to
 * Exception.
 */
package unnamed;

import android.support.annotation.NonNull;

public class RxDataException extends Exception {
    public DataError error;

    public RxDataException(@NonNull DataError error) {
        this.error = error;
    }

    @Override
    public String toString() {
        return "RxFirebaseDataException{" +
                "error=" + error +
                '}';
    }
}
