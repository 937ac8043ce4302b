package unnamed;

/**
 * Single-method interface for objects that can be told to start.
 */
public interface Startable {
  void start();
}
