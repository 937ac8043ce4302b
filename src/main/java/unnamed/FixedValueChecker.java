/*
 * Matches and accepts only inputs that are themselves ValueChecker instances, and always reports
 * order 5.
 */
package unnamed;

public class FixedValueChecker implements ValueChecker {

  @Override
  public boolean matches(Object input) {
    return input instanceof ValueChecker;
  }

  @Override
  public boolean accepts(Object input) {
    return matches(input);
  }

  @Override
  public int getOrder() {
    return 5;
  }
}
