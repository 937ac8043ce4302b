/*
 * Static factory returning a new DefaultStrategy or FallbackStrategy on each call.
 */
package unnamed;

public abstract class StrategyFactory {

    public static Strategy createDefault() {
        return new DefaultStrategy();
    }

    public static Strategy createFallback() {
        return new FallbackStrategy();
    }

}
