package unnamed;

/**
 * Registers and unregisters listeners that receive trim-memory notifications as Integer values.
 */
public interface TrimMemoryRegistry {
  void addOnTrimMemoryListener(Listener<Integer> listener);

  void removeOnTrimMemoryListener(Listener<Integer> listener);
}
