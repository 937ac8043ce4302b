/*
 * Immutable value object, implemented through AutoValue, that holds a backend name, a Priority and
 * optional extra bytes. New instances come from builder(), and withPriority copies every field
 * except the priority.
 */
package unnamed;

import com.google.android.datatransport.Priority;

import android.util.Base64;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class TransportContext {
    public abstract String getBackendName();

    public abstract Priority getPriority();

    public abstract byte[] getExtras();

    public static Builder builder() {
        // The priority defaults to Priority.DEFAULT, so callers need only set the backend name and
        // the extras.
        return new TransportContexts.Builder().setPriority(Priority.DEFAULT);
    }

    public boolean hasExtras() {
        return getExtras() != null;
    }

    public TransportContext withPriority(Priority priority) {
        // The extras array is passed on as it is, not copied.
        return builder().setBackendName(getBackendName()).setPriority(priority).setExtras(getExtras()).build();
    }

    public final String toString() {
        // Flag 2 is Base64.NO_WRAP, which keeps the encoded extras on one line; null extras print
        // as an empty string.
        return String.format("TransportContext(%s, %s, %s)", getBackendName(), getPriority(),
                getExtras() == null ? "" : Base64.encodeToString(getExtras(), 2));
    }

    @AutoValue.Builder
    public abstract static class Builder {
        public abstract TransportContext build();

        public abstract Builder setBackendName(String backendName);

        public abstract Builder setExtras(byte[] extras);

        public abstract Builder setPriority(Priority priority);
    }
}
