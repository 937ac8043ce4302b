/*
 * Value holding a name and a list of items, with getters tagged as fields 1 and 2, assembled
 * through a mutable Builder that also produces the shared DEFAULT instance.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Payload {
    public final String name;
    public final List<PayloadItem> items;

    public Payload(String name, List<PayloadItem> items) {
        this.name = name;
        this.items = items;
    }

    @FieldTag(tag = 1)
    public String getName() {
        return name;
    }

    @FieldTag(tag = 2)
    public List<PayloadItem> getItems() {
        return items;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        public String name;
        public List<PayloadItem> items;

        /** Constructs a new empty {@code Builder}. */
        public Builder() {
            // Starting from an empty name and an empty list keeps a built Payload free of nulls
            // unless a setter passes one in.
            name = "";
            items = new ArrayList<PayloadItem>();
        }

        public Payload build() {
            // The unmodifiable wrapper is a view, so later changes made through the builder's list
            // still show in the built Payload.
            return new Payload(name, Collections.unmodifiableList(items));
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setItems(List<PayloadItem> items) {
            this.items = items;
            return this;
        }
    }

    /**
     * Built from a fresh Builder, so it carries the builder defaults.
     */
    public static final Payload DEFAULT = Payload.newBuilder().build();
}
