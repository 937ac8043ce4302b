/*
 * Single-method callback that receives an OperationResult together with a string.
 */
package unnamed;

public interface ResultListener2 {
    void onResult(OperationResult operationResult, String str);
}
