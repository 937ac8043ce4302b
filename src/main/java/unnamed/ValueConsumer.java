package unnamed;

/**
 * Receiver of a value with an associated context.
 * 
 * @param <TValue> The type of the value
 * @param <TContext> The type of the context
 */
public interface ValueConsumer<TValue, TContext> {

    /**
     * Passes the value to this consumer.
     *
     * @param value The value
     * @param context The context
     */
    void accept(TValue value, TContext context);

}
