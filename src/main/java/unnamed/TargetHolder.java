/*
 * Holder with a public, mutable Target field and a getter for it.
 */
package unnamed;

public class TargetHolder extends HolderBase {

  public Target target;

  public final Target getTarget() {
    return target;
  }
}
