/*
 * Each get call returns a new SuppliedObject; none is cached or shared.
 */
package unnamed;

public final class ObjectSupplier implements InstanceProvider {
  @Override
  public final Object get() {
    return new SuppliedObject();
  }
}
